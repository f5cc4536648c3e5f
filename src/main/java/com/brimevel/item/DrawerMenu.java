/*
 * Reply envelope whose data list holds ALLINONENews category records. getData hands back the
 * stored list itself, so a change such as setSelected on an entry is seen by everyone holding this
 * response.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DrawerMenu {
    @SerializedName("data")
    private ArrayList<ALLINONENews> mData;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("status_code")
    private String mStatusCode;

    public ArrayList<ALLINONENews> getData() {
        return mData;
    }

    public void setData(ArrayList<ALLINONENews> data) {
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
