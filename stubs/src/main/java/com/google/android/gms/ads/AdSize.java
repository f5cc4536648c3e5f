// Stand-in for the Google Mobile Ads banner size; no ad is drawn, so a size only names itself.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
