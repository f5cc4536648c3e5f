/*
 * One entry of a LiveTVResponse list: a video id and a date, kept as the raw strings sent under
 * news_video_id and news_date, with no parsing or format check.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

public class LiveTVData {
    @SerializedName("news_video_id")
    private String mNewsVideoId;
    @SerializedName("news_date")
    private String mNewsDate;

    public String getNewsDate() {
        return mNewsDate;
    }

    public void setNewsDate(String newsDate) {
        mNewsDate = newsDate;
    }

    public String getNewsVideoId() {
        return mNewsVideoId;
    }

    public void setNewsVideoId(String newsVideoId) {
        mNewsVideoId = newsVideoId;
    }

}
