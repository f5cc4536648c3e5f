// Stand-in for the AdMob mediation adapter: only its class is named, as the key of the
// network extras in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
