/*
 * Wind reading with deg and speed as primitive doubles. A missing key leaves 0.0, so an absent
 * value cannot be told apart from a real zero.
 */
package com.brimevel.item;

import com.google.gson.annotations.SerializedName;

public class Wind {
    @SerializedName("deg")
    private double mDeg;
    @SerializedName("speed")
    private double mSpeed;

    public double getDeg() {
        return mDeg;
    }

    public void setDeg(double deg) {
        mDeg = deg;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(double speed) {
        mSpeed = speed;
    }

}
