/*
 * Gson fills the fields from the keys named in the annotations. DBHelper instead builds items with
 * the empty constructor and the setters when it reads saved favourites. The Parcel constructor and
 * writeToParcel mirror each other field by field. Related items are NewsItemDao objects
 * themselves, so parceling goes through them recursively, down to as many levels as the server
 * nests.
 */
package com.brimevel.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One news item as the list and detail responses send it. It is Parcelable so whole lists can go
 * to the details screen as an intent extra; the weather field is not in the JSON and only rides
 * on the placeholder item at the top of the home list.
 */
public class NewsItemDao implements Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("cat_id")
    private String mCatId;
    @SerializedName("news_heading")
    private String mNewsHeading;
    @SerializedName("news_description")
    private String mNewsDescription;
    @SerializedName("news_date")
    private String mNewsDate;
    @SerializedName("news_featured_image")
    private String mNewsFeaturedImage;
    @SerializedName("news_type")
    private String mNews_type;
    @SerializedName("news_video_url")
    private String mNews_video_url;
    @SerializedName("url")
    private String mUrl;
    /**
     * An int, so a missing "total_news" key leaves 0, and items rebuilt from the favourites table
     * always have 0.
     */
    @SerializedName("total_news")
    private int mTotalNews;
    @SerializedName("related_content")
    private ArrayList<NewsItemDao> mRelatedContent;
    @SerializedName("galley_image")
    private ArrayList<GalleyImage> mGalleyImage;
    private WeatherInfo mWeatherInfo;

    public NewsItemDao() {
    }

    /**
     * Reads must follow exactly the order and types of writeToParcel. If a field is added to one
     * and not the other, every later field is read from the wrong position.
     */
    protected NewsItemDao(Parcel in) {
        mId = in.readString();
        mCatId = in.readString();
        mNewsHeading = in.readString();
        mNewsDescription = in.readString();
        mNewsDate = in.readString();
        mNewsFeaturedImage = in.readString();
        mNews_type = in.readString();
        mNews_video_url = in.readString();
        mUrl = in.readString();
        mTotalNews = in.readInt();
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null. A missing "related_content" therefore stays null after a round trip rather than
        // becoming an empty list.
        mRelatedContent = in.createTypedArrayList(CREATOR);
        mGalleyImage = in.createTypedArrayList(GalleyImage.CREATOR);
        // The class loader lets the Parcel find WeatherInfo's CREATOR. A null weather written by
        // writeParcelable reads back as null, which is the case for every item except the home
        // placeholder.
        mWeatherInfo = in.readParcelable(WeatherInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCatId);
        dest.writeString(mNewsHeading);
        dest.writeString(mNewsDescription);
        dest.writeString(mNewsDate);
        dest.writeString(mNewsFeaturedImage);
        dest.writeString(mNews_type);
        dest.writeString(mNews_video_url);
        dest.writeString(mUrl);
        // Written between the strings and the lists, matching the readInt in the constructor.
        dest.writeInt(mTotalNews);
        dest.writeTypedList(mRelatedContent);
        dest.writeTypedList(mGalleyImage);
        dest.writeParcelable(mWeatherInfo, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<NewsItemDao> CREATOR = new Creator<NewsItemDao>() {
        @Override
        public NewsItemDao createFromParcel(Parcel in) {
            return new NewsItemDao(in);
        }

        @Override
        public NewsItemDao[] newArray(int size) {
            return new NewsItemDao[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCatId() {
        return mCatId;
    }

    public void setCatId(String catId) {
        mCatId = catId;
    }

    public String getNewsHeading() {
        return mNewsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        mNewsHeading = newsHeading;
    }

    public String getNewsDescription() {
        return mNewsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        mNewsDescription = newsDescription;
    }

    public String getNewsDate() {
        return mNewsDate;
    }

    public void setNewsDate(String newsDate) {
        mNewsDate = newsDate;
    }

    public String getNewsFeaturedImage() {
        return mNewsFeaturedImage;
    }

    public void setNewsFeaturedImage(String newsFeaturedImage) {
        mNewsFeaturedImage = newsFeaturedImage;
    }

    public String getNews_type() {
        return mNews_type;
    }

    public void setNews_type(String news_type) {
        mNews_type = news_type;
    }

    public String getNews_video_url() {
        return mNews_video_url;
    }

    public void setNews_video_url(String news_video_url) {
        mNews_video_url = news_video_url;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getTotalNews() {
        return mTotalNews;
    }

    public ArrayList<NewsItemDao> getRelatedContent() {
        return mRelatedContent;
    }

    public ArrayList<GalleyImage> getGalleyImage() {
        return mGalleyImage;
    }

    public WeatherInfo getWeatherInfo() {
        return mWeatherInfo;
    }

    public void setWeatherInfo(WeatherInfo weatherInfo) {
        mWeatherInfo = weatherInfo;
    }
}
