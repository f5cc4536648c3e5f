/*
 * Reply envelope for a list of ItemSubCat entries with msg and status_code. Its accessors use
 * m-prefixed names (getmSubCatgData, getmMsg, getmStatusCode), not the getData and getMsg forms of
 * the other envelopes.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsSubCatgResponse {

    @SerializedName("data")
    private ArrayList<ItemSubCat> mSubCatgData;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("status_code")
    private String mStatusCode;

    public ArrayList<ItemSubCat> getmSubCatgData() {
        return mSubCatgData;
    }

    public void setmSubCatgData(ArrayList<ItemSubCat> mSubCatgData) {
        this.mSubCatgData = mSubCatgData;
    }

    public String getmMsg() {
        return mMsg;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getmStatusCode() {
        return mStatusCode;
    }

    public void setmStatusCode(String mStatusCode) {
        this.mStatusCode = mStatusCode;
    }
}
