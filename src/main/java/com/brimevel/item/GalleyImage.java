package com.brimevel.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One gallery picture of a news item; the URL is a path relative to the image host. Parcelable
 * because it travels inside NewsItemDao.
 */
public class GalleyImage implements Parcelable {
    @SerializedName("img_url")
    private String mImgUrl;

    protected GalleyImage(Parcel in) {
        mImgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleyImage> CREATOR = new Creator<GalleyImage>() {
        @Override
        public GalleyImage createFromParcel(Parcel in) {
            return new GalleyImage(in);
        }

        @Override
        public GalleyImage[] newArray(int size) {
            return new GalleyImage[size];
        }
    };

    public String getImgUrl() {
        return mImgUrl;
    }
}
