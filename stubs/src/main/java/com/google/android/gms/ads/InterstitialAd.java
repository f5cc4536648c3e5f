// Stand-in for the Google Mobile Ads interstitial. It never loads an ad: isLoaded() stays false,
// show() does nothing and every load is reported to the listener as failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** Reported for every load: there is never an ad to show. */
    private static final int NO_FILL = 3;

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    // Nothing is ever requested, so the unit id is not kept.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
