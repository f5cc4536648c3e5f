/*
 * Holds only a data list of NamaskarDatum. Any msg or status_code keys in the reply are not
 * mapped, and Gson drops them.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NamskarResponse {
    @SerializedName("data")
    private List<NamaskarDatum> mData;

    public List<NamaskarDatum> getData() {
        return mData;
    }

    public void setData(List<NamaskarDatum> data) {
        mData = data;
    }
}
