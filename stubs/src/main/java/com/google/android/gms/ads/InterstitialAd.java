// Stand-in for the Google Mobile Ads interstitial. It never loads an ad: isLoaded() stays false
// and show() does nothing, so the app runs its click action at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    // Nothing is ever requested, so the unit id, the request and the listener are not kept.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
