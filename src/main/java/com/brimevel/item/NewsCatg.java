/*
 * Maps the JSON key ALL_IN_ONE_NEWS, matched exactly including case, to a list of ALLINONENews.
 * The list is null when that key is missing.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsCatg {
    @SerializedName("ALL_IN_ONE_NEWS")
    private List<ALLINONENews> mALLINONENEWS;

    public List<ALLINONENews> getALLINONENEWS() {
        return mALLINONENEWS;
    }

    public void setALLINONENEWS(List<ALLINONENews> aLLINONENEWS) {
        mALLINONENEWS = aLLINONENEWS;
    }

}
