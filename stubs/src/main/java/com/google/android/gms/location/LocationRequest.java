// Stand-in for Google Play services' location request. LocationManager (which serves this
// stand-in) takes one time between updates per provider: the interval.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    private long mInterval;

    public void setInterval(long millis) {
        mInterval = millis;
    }

    public long getInterval() {
        return mInterval;
    }

    // LocationManager has no lower bound apart from the interval, so this one is not kept.
    public void setFastestInterval(long millis) {
    }

    // Every enabled provider is asked whatever the priority, so it is not kept.
    public void setPriority(int priority) {
    }
}
