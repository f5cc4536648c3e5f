/*
 * Category entry whose id, name and sub-category count are read from cid, category_name and
 * total_sub_cat, plus a selection flag. Unlike ALLINONENews, its mapped fields carry @Expose, so
 * they are still read by a Gson set to exclude fields without it.
 */
package com.brimevel.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemCat {

    @Expose
    @SerializedName("cid")
    private String id;

    @Expose
    @SerializedName("total_sub_cat")
    private String totalSubCat;

    @Expose
    @SerializedName("category_name")
    private String name;

    private
    boolean isSelected;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalSubCat(String totalSubCat) {
        this.totalSubCat = totalSubCat;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The caller chooses the starting selection here. Objects parsed by Gson never run this
     * constructor.
     */
    public ItemCat(String catId, String catTitle, String totalSubCat, boolean isSelected) {
        this.id = catId;
        this.name = catTitle;
        this.totalSubCat = totalSubCat;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotalSubCat() {
        return totalSubCat;
    }

}
