/*
 * Checks two ad behaviours of the app under Robolectric. Ad settings served in one launch must
 * survive a second launch made with no network. Methods.showInterAd must run the listener's action
 * on every call while counting the calls in Constant.adCount. setAds writes the five static ad
 * fields that both tests read or overwrite, and AppTestBase resets them before each test.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.brimevel.interfaces.InterAdListener;
import com.brimevel.utils.Constant;
import com.brimevel.utils.Methods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class AboutAdsTest extends AppTestBase {

    /**
     * Overwrites the static ad settings, so a later assertion can pass only if the app writes them
     * again.
     */
    private static void setAds(boolean banner, String bannerId, boolean inter, String interId, int every) {
        Constant.isBannerAd = banner;
        Constant.ad_banner_id = bannerId;
        Constant.isInterAd = inter;
        Constant.ad_inter_id = interId;
        Constant.adShow = every;
    }

    @Test
    public void serverAdSettingsAreStoredForAnOfflineStart() {
        MainActivity online = startApp();
        // The status is FINISHED only after the task has run and delivered its result, so the
        // served settings are in place before the check.
        waitFor("app details", () -> online.loadAbout.getStatus() == AsyncTask.Status.FINISHED);
        assertServed();

        // Blanks the served values, so after the offline launch they can only come back from what
        // the first launch kept.
        setAds(false, "", false, "", 5);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are reported disconnected, so the second launch sees no network at
        // all.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MainActivity offline = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // With no network, MainActivity never creates the loadAbout task.
        assertNull(offline.loadAbout);
        assertServed();
    }

    private static void assertServed() {
        assertTrue(Constant.isBannerAd);
        assertEquals("stub-banner", Constant.ad_banner_id);
        assertTrue(Constant.isInterAd);
        assertEquals("stub-interstitial", Constant.ad_inter_id);
        // The expected 3 comes from the server, not from the 5 that setAds and the per-test reset
        // wrote.
        assertEquals(3, Constant.adShow);
    }

    @Test
    public void everyInterstitialClickRunsItsActionAtOnce() {
        // Interstitials are on with adShow 3, yet the test expects no call to hold back its
        // action.
        setAds(true, "b", true, "i", 3);
        final List<String> actions = new ArrayList<>();
        Methods methods = new Methods(app, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                actions.add(type + position);
            }
        });
        // Seven calls run past two rounds of adShow = 3, and after each call exactly one more
        // action must be recorded.
        for (int i = 0; i < 7; i++) {
            methods.showInterAd(i, "top");
            assertEquals(i + 1, actions.size());
        }
        // The listener records type then position, so the seventh call at i = 6 gives "top6".
        assertEquals("top6", actions.get(6));
        // adCount counts every call, starting from the 0 that is set before each test.
        assertEquals(7, Constant.adCount);
    }
}
