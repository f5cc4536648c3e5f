/*
 * Checks the weather card on the home list. LocationFetchingService is built by hand from the
 * intent MainActivity started, and it is fed locations through the shadow LocationManager. The
 * test server answers each lookup with the listed city nearest the coordinates, and the card then
 * shows that city, its temperature and day or night colours. Tests move the device by advancing
 * the main looper one update interval and simulating a new fix. settle() reaches each service's
 * private retrofit field to wait for its answers.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.service.LocationFetchingService;
import com.brimevel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

public class WeatherTest extends AppTestBase {

    private LocationManager locations;

    @Before
    public void setLocation() {
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each test starts with a last known fix at 31.1, 77.17, which the server answers as
        // Shimla.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(31.1, 77.17));
    }

    @Test
    public void homeCardShowsWeatherAtDeviceLocation() {
        MainActivity main = startApp();
        waitFor("home news", () -> card(main) != null);
        runService(main);
        waitFor("weather", () -> texts(card(main)).contains("Shimla"));
        View card = card(main);
        // 286.4 K at Shimla, icon "02d": day colours.
        assertEquals("[13°C, Namaste, Shimla]", texts(card).toString());
        assertColours(card, main.getColor(R.color.white), main.getColor(R.color.black));
        // The lookup result is also kept in the static Constant.weatherInfo.
        assertEquals("Shimla", Constant.weatherInfo.getCityName());
    }

    @Test
    public void withNoKnownLocationTheFirstFixBringsWeather() {
        // With no last known fix, the service has nothing to look up until simulateLocation
        // delivers the first fix.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = startApp();
        waitFor("home news", () -> card(main) != null);
        runService(main);
        shadowOf(locations).simulateLocation(at(31.1, 77.17));
        waitFor("weather", () -> texts(card(main)).contains("Shimla"));
    }

    @Test
    public void locationUpdatesLookUpAtMostThreeTimes() throws Exception {
        MainActivity main = startApp();
        waitFor("home news", () -> card(main) != null);
        LocationFetchingService service = runService(main);
        waitFor("weather", () -> texts(card(main)).contains("Shimla"));
        move(main, 28.6, 77.2, "New Delhi");
        // 303.2 K, icon "01n": night colours.
        assertEquals("[30°C, Namaste, New Delhi]", texts(card(main)).toString());
        assertColours(card(main), main.getColor(R.color.black90), main.getColor(R.color.white));
        move(main, 32.24, 77.19, "Manali");
        assertEquals("6°C", texts(card(main)).get(0));
        move(main, 19.07, 72.88, "Mumbai");
        // A fourth update, at 51.5, -0.12, is allowed to run and its answers are settled, yet the
        // card still shows Mumbai: after the first lookup, only three updates change the card.
        nextUpdate();
        shadowOf(locations).simulateLocation(at(51.5, -0.12));
        settle(service);
        assertTrue(texts(card(main)).contains("Mumbai"));
    }

    @Test
    public void lookupNeedsPermissionAndServerFailureShowsToast() throws Exception {
        MainActivity main = startApp();
        // The intent is taken once, and both services below are built from it.
        Intent service = shadowOf(main).getNextStartedService();
        String url = Constant.WEATHER_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            Constant.WEATHER_URL = server.url().replaceFirst(":\\d+/", ":" + closed.getLocalPort() + "/");
        }
        try {
            int toasts = ShadowToast.shownToastCount();
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationFetchingService denied = Robolectric.buildService(LocationFetchingService.class, service).create().startCommand(0, 1).get();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationFetchingService granted = Robolectric.buildService(LocationFetchingService.class, service).create().startCommand(0, 1).get();
            // The failure toast's text starts with "Exception".
            waitFor("failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exception"));
            settle(denied, granted);
            // Exactly one toast was added, from the granted service's connection failure; the
            // service started without location permission adds none.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        } finally {
            // WEATHER_URL is static, so it is put back even when an assertion fails; otherwise
            // later tests would keep the closed port.
            Constant.WEATHER_URL = url;
        }
    }

    /**
     * getNextStartedService takes the intent off the queue, so this works once for each service
     * that MainActivity started.
     */
    private static LocationFetchingService runService(MainActivity main) {
        Intent service = shadowOf(main).getNextStartedService();
        return Robolectric.buildService(LocationFetchingService.class, service).create().startCommand(0, 1).get();
    }

    private void move(MainActivity main, double lat, double lon, String city) {
        // Advancing the main looper by one update interval before the fix lets that fix be handled
        // as the next update.
        nextUpdate();
        shadowOf(locations).simulateLocation(at(lat, lon));
        waitFor(city, () -> texts(card(main)).contains(city));
    }

    /** Updates come once a minute (LocationFetchingService's interval). */
    private static void nextUpdate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationFetchingService.UPDATE_INTERVAL_IN_MILLISECONDS));
    }

    /** Lets the answers to every lookup the services made arrive. */
    private static void settle(LocationFetchingService... services) throws ReflectiveOperationException {
        Field retrofit = LocationFetchingService.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        Retrofit[] clients = new Retrofit[services.length];
        for (int i = 0; i < services.length; i++) clients[i] = (Retrofit) retrofit.get(services[i]);
        waitForAnswers(clients);
    }

    private static Location at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Stamps the fix with the current wall-clock time and elapsed-realtime time.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Null until the news list exists, or while no attached row holds the w_bag card; callers poll
     * it through waitFor.
     */
    private static View card(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView_newsbycat);
        if (list == null) return null;
        rows(list);
        return list.findViewById(R.id.w_bag);
    }

    /**
     * The background must be a ColorDrawable, and the title, city and temperature texts must all
     * have the same text colour.
     */
    private static void assertColours(View card, int background, int text) {
        assertEquals(background, ((ColorDrawable) card.getBackground()).getColor());
        for (int id : new int[]{R.id.w_title, R.id.w_cityName, R.id.txt_temp}) {
            assertEquals(text, ((TextView) card.findViewById(id)).getCurrentTextColor());
        }
    }
}
