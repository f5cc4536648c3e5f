/*
 * Holds one category record that Gson builds from JSON. The category id, name, parent id, post
 * count, sub-category count and lang value all arrive as strings under the serialized names shown.
 * isSelected is local selection state. Any key missing from the JSON leaves its field null.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

public class ALLINONENews {
    /**
     * Counts stay as text: "postcount":"12" is kept as the string "12", so callers must parse it
     * and handle null or non-numeric values.
     */
    @SerializedName("postcount")
    private String mPostcount;
    @SerializedName("parent_id")
    private String mParentId;
    @SerializedName("cid")
    private String mCid;
    @SerializedName("category_name")
    private String mCategoryName;
    @SerializedName("lang")
    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @SerializedName("total_sub_cat")
    private String mtotal_sub_cat;
    /**
     * This field has no SerializedName, so under a default Gson setup it is matched by its own
     * name "isSelected" and is otherwise false.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMtotal_sub_cat() {
        return mtotal_sub_cat;
    }

    public void setMtotal_sub_cat(String mtotal_sub_cat) {
        this.mtotal_sub_cat = mtotal_sub_cat;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getCid() {
        return mCid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public String getPostcount() {
        return mPostcount;
    }

    public void setPostcount(String postcount) {
        mPostcount = postcount;
    }

    /**
     * Only cid, name, total and the selection flag are set here; parent id, post count and lang
     * stay null. With no no-arg constructor, Gson creates parsed instances without calling this
     * one.
     */
    public ALLINONENews(String cid, String name, String total, boolean selected) {
        this.mCategoryName = name;
        this.mCid = cid;
        this.isSelected = selected;
        this.mtotal_sub_cat = total;
    }
}
