package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one sub-category row; the count of its own sub-categories stays a string as sent.
 */
public class ItemSubCat {
    @SerializedName("cid")
    private String mId;
    @SerializedName("category_name")
    private String mName;
    @SerializedName("total_sub_cat")
    private String mTotal_sub_cat;
    @SerializedName("lang")
    private String mLang;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getTotal_sub_cat() {
        return mTotal_sub_cat;
    }

    public String getLang() {
        return mLang;
    }
}
