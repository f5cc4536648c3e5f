package com.brimevel.utils;

import android.content.Context;
import android.util.Log;

import com.brimevel.interfaces.AdConsentListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Looks up the user's ad consent and then lets the listener go on; Methods reads the same status
 * when it builds each ad request (personalized or "npa").
 */
public class AdConsent {

    private Context context;
    private AdConsentListener adConsentListener;

    public AdConsent(Context context, AdConsentListener adConsentListener) {
        this.context = context;
        this.adConsentListener = adConsentListener;
    }

    public void checkForConsent() {
        ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
        Log.d("AdConsent", "consent status: " + consentStatus);
        adConsentListener.onConsentUpdate();
    }
}
