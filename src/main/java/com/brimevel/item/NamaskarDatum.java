package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

/**
 * Landing data: the greeting shown over the weather card and the switches for the live TV popup
 * and the sticky news banner; the two flags are 1 when on, and a missing key leaves 0.
 */
public class NamaskarDatum {
    @SerializedName("namaskar_text")
    private String mNamaskarText;
    @SerializedName("popup_active")
    private int mPopupActive;
    @SerializedName("sticky_active")
    private int mStickyActive;
    @SerializedName("sticky_text")
    private String mStickyText;
    @SerializedName("sticky_id")
    private String mStickyId;

    public String getNamaskarText() {
        return mNamaskarText;
    }

    public int getPopupActive() {
        return mPopupActive;
    }

    public int getStickyActive() {
        return mStickyActive;
    }

    public String getStickyText() {
        return mStickyText;
    }

    public String getStickyId() {
        return mStickyId;
    }
}
