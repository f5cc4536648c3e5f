/*
 * One related news entry: category id and name, numeric id, date, featured image, heading, type
 * and view count. All are read by Gson under the keys shown, and every field except the id is a
 * raw string.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

public class RelatedContent {
    @SerializedName("cat_id")
    private String mCatId;
    @SerializedName("category_name")
    private String mCategoryName;
    /**
     * The id is a boxed Long: a JSON number such as 1024 is read into it, and it stays null when
     * the key is absent, so unboxing getId() into a long would then throw a NullPointerException.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("news_date")
    private String mNewsDate;
    @SerializedName("news_featured_image")
    private String mNewsFeaturedImage;
    @SerializedName("news_heading")
    private String mNewsHeading;
    @SerializedName("news_type")
    private String mNewsType;
    /**
     * The view count stays text, so "35" must go through Long.parseLong or similar before any
     * numeric use, and a null or non-numeric value must be handled.
     */
    @SerializedName("total_views")
    private String mTotalViews;

    public String getCatId() {
        return mCatId;
    }

    public void setCatId(String catId) {
        mCatId = catId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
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

    public String getNewsHeading() {
        return mNewsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        mNewsHeading = newsHeading;
    }

    public String getNewsType() {
        return mNewsType;
    }

    public void setNewsType(String newsType) {
        mNewsType = newsType;
    }

    public String getTotalViews() {
        return mTotalViews;
    }

    public void setTotalViews(String totalViews) {
        mTotalViews = totalViews;
    }

}
