/*
 * Reply envelope with an ArrayList of NewsItemDao plus msg and status_code strings. It matches
 * NewsDetailResponse except for the declared list type, so its getData result can be passed
 * wherever an ArrayList is required.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsListResponse {
    @SerializedName("data")
    private ArrayList<NewsItemDao> mData;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("status_code")
    private String mStatusCode;

    public ArrayList<NewsItemDao> getData() {
        return mData;
    }

    public void setData(ArrayList<NewsItemDao> data) {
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
