/*
 * Reply envelope whose data list Gson fills with NewsComment entries, next to msg and status_code.
 * The status stays a string, so "status_code":"200" is compared as text. getData returns null, not
 * an empty list, when data is absent.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentResponse {
    @SerializedName("data")
    private ArrayList<NewsComment> mData;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("status_code")
    private String mStatusCode;

    public ArrayList<NewsComment> getData() {
        return mData;
    }

    public void setData(ArrayList<NewsComment> data) {
        mData = data;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(String statusCode) {
        mStatusCode = statusCode;
    }
}
