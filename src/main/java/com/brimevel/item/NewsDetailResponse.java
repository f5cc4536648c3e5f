/*
 * Reply envelope whose data is declared as a List of NewsItemDao, for which Gson supplies an
 * ArrayList. msg and status_code stay strings, and data is null when absent.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsDetailResponse {
    @SerializedName("data")
    private List<NewsItemDao> mData;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("status_code")
    private String mStatusCode;

    public List<NewsItemDao> getData() {
        return mData;
    }

    public void setData(List<NewsItemDao> data) {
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
