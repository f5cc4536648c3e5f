// Stand-in for Google Play services' fused location provider. Without Google Play services the
// fixes come from android.location.LocationManager: the last location is the newest one its
// providers know, and updates come from every enabled provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {

    /** Passed to GoogleApiClient.Builder.addApi to name the location API. */
    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {

        /** The LocationManager listener that forwards to each registered listener. */
        private final Map<LocationListener, android.location.LocationListener> mForwarders = new HashMap<>();

        private FusedLocationProviderApi() {
        }

        private static LocationManager getLocationManager(GoogleApiClient client) {
            // Whether the client is connected is never checked, unlike Google Play services, which
            // throws IllegalStateException when these calls get a client that is not yet
            // connected.
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        public Location getLastLocation(GoogleApiClient client) {
            LocationManager locationManager = getLocationManager(client);
            Location newest = null;
            try {
                for (String provider : locationManager.getAllProviders()) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            } catch (SecurityException e) {
                // Without location permission this stub gives null, unlike Google Play services,
                // which throws SecurityException to the caller.
                return null;
            }
            return newest;
        }

        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            final LocationListener listener) {
            LocationManager locationManager = getLocationManager(client);
            removeForwarder(locationManager, listener);
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            mForwarders.put(listener, forwarder);
            try {
                for (String provider : locationManager.getProviders(true)) {
                    // The passive provider repeats the other providers' fixes, so it is left out.
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        locationManager.requestLocationUpdates(provider, request.getInterval(), 0f,
                                forwarder, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                removeForwarder(locationManager, listener);
                // A missing permission comes back here as a failed status rather than as the
                // SecurityException Google Play services throws.
                return new PendingResult<>(new Status(false));
            }
            return new PendingResult<>(new Status(true));
        }

        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            removeForwarder(getLocationManager(client), listener);
            return new PendingResult<>(new Status(true));
        }

        private void removeForwarder(LocationManager locationManager, LocationListener listener) {
            android.location.LocationListener forwarder = mForwarders.remove(listener);
            if (forwarder != null) {
                locationManager.removeUpdates(forwarder);
            }
        }
    }
}
