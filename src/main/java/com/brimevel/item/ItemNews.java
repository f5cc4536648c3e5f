/*
 * Plain value holder. Its fields are set only through the constructor and it has no setters, so a
 * changed item has to be built again.
 */
package com.brimevel.item;

import java.util.ArrayList;

/**
 * News item of the older home feed, built field by field from the JSON sections; every value stays
 * the string the server sent.
 */
public class ItemNews {

    private String id, catId, catName, type, heading, desc, videoId, videoUrl, date, image, totalViews;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show up in
     * this item.
     */
    private ArrayList<String> gallery;

    /**
     * Eleven of the twelve parameters are Strings, so two values passed in swapped order still
     * compile; arguments must follow this exact order.
     */
    public ItemNews(String id, String catId, String catName, String type, String heading, String desc,
                    String videoId, String videoUrl, String date, String image, String totalViews, ArrayList<String> gallery) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.type = type;
        this.heading = heading;
        this.desc = desc;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.date = date;
        this.image = image;
        this.totalViews = totalViews;
        this.gallery = gallery;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getHeading() {
        return heading;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
