package com.brimevel.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Current weather for the device's area as the weather lookup gives it: the temperature stays the
 * Kelvin string sent by the server and the icon is the server's icon code, such as "01d".
 * Parcelable so it can be sent through a ResultReceiver bundle.
 */
public class WeatherInfo implements Parcelable {
    private String mCityName;
    private String mTemp;
    private String mIconUrl;

    public WeatherInfo(String cityName, String temp, String iconUrl) {
        mCityName = cityName;
        mTemp = temp;
        mIconUrl = iconUrl;
    }

    protected WeatherInfo(Parcel in) {
        mCityName = in.readString();
        mTemp = in.readString();
        mIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCityName);
        dest.writeString(mTemp);
        dest.writeString(mIconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    public String getCityName() {
        return mCityName;
    }

    public String getTemp() {
        return mTemp;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
