/*
 * A started service that gets the device location from Google Play services' fused provider and
 * turns it into weather data. listenFetchingLocation starts it with a main-thread ResultReceiver.
 * onStartCommand stores that receiver and connects the client, or starts updates if it is already
 * connected. onConnected does an immediate lookup from the last known location and then requests
 * low-power periodic updates, each of which can trigger further lookups up to a cap. Each
 * successful reply is parsed into a WeatherInfo, cached in Constant.weatherInfo and sent to the
 * receiver, while failures are logged and toasted.
 */
package com.brimevel.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.brimevel.item.WeatherInfo;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiWeatherService;
import com.brimevel.reciever.WeatherResultReciever;
import com.brimevel.utils.Constant;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationFetchingService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = "location-intent-service";
    /**
     * Counts the lookups started by onLocationChanged. Once it reaches 3 it stays there for this
     * service instance, and later updates only record the location.
     */
    private int locationTriggerCount = 0;

    protected GoogleApiClient mGoogleApiClient;

    protected LocationRequest mLocationRequest;

    ConnectionResult mConnectionResult;

    /**
     * Updated by the last known location and by every update, including those past the lookup cap.
     */
    private Location mCurrentLocation;

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 60000L;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 30000L;

    private Retrofit retrofit;
    /**
     * Replaced on each start with a non-null intent, so the most recent caller of
     * listenFetchingLocation gets the results.
     */
    private ResultReceiver resultReceiver;

    /**
     * The constant's name is the extra key. listenFetchingLocation writes it and onStartCommand
     * reads it.
     */
    private enum PARAM {
        RESULT_RECEIVER
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The client and the request are built here because onStartCommand, which always runs
        // after onCreate, uses both.
        buildGoogleApiClient();
        createLocationRequest();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.WEATHER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks (toasts) run on the main looper on any VM, as on Android.
                .callbackExecutor(ApiClient.mainThreadExecutor)
                .build();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            resultReceiver = intent.getParcelableExtra(PARAM.RESULT_RECEIVER.name());
        }

        // An already connected client will not call onConnected again, so updates are started
        // directly. Otherwise connect() leads to onConnected, which starts them.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            } else {
                mGoogleApiClient.connect();
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The method stops only when both fine and coarse are denied; either one granted is enough
        // to go on.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        if (mLastLocation != null) {
            Log.d(TAG, "location onConnected");
            mCurrentLocation = mLastLocation;
            Log.d(TAG, "Got location:: latitude :" + mLastLocation.getLatitude() + " Longitude ::" + mLastLocation.getLongitude());

            // Only latitude and longitude are copied, and they are the only fields getWeatherInfo
            // reads.
            Location location = new Location("GPS");
            location.setLatitude(mLastLocation.getLatitude());
            location.setLongitude(mLastLocation.getLongitude());
            getWeatherInfo(location);
        } else {
            Log.d(TAG, "No location detected");
        }
        // Periodic updates start in both cases; with no last location, the first update brings
        // the first weather lookup.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "Connection suspended");
        // After reconnecting, onConnected runs again, does a fresh last-location lookup and
        // re-registers updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        // No reconnect is tried here. The client stays disconnected until the next onStartCommand
        // calls connect().
        mConnectionResult = connectionResult;
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        Log.d(TAG, "location onLocationChanged locationTriggerCount: " + locationTriggerCount);
        Log.d(TAG, "Got location:: latitude :" + mCurrentLocation.getLatitude() + " Longitude ::" + mCurrentLocation.getLongitude());
        // Trace: with counts 0, 1 and 2 the method increments and looks up, so three updates give
        // three lookups. The fourth sees 3 and returns.
        if (locationTriggerCount >= 3) {
            return;
        }
        locationTriggerCount++;
        getWeatherInfo(location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "location service destroyed");
        // Updates are removed before disconnecting because the fused API needs a connected client
        // to unregister this listener.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    protected void createLocationRequest() {
        // The interval asks for about one update per minute, and the fastest interval lets updates
        // come up to twice that often but no faster. Low-power priority favours coarse fixes.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }

    protected void startLocationUpdates() {
        Log.d(TAG, "call Location updates");
        // Registers this service as the listener, so fixes arrive in onLocationChanged.
        PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                status.isSuccess();
            }
        });
    }

    protected void stopLocationUpdates() {
        PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
        pendingResult.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                status.isSuccess();
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Ends the service when the app's task is removed. onDestroy then stops updates and
        // disconnects.
        stopSelf();
    }

    private void handleLocationUpdate(ResultReceiver resultReceiver, WeatherInfo weatherInfo) {
        Bundle bundle = new Bundle();
        // WeatherInfo is stored under "result" and sent with result code 1100. With no receiver,
        // the value is kept only in Constant.weatherInfo.
        bundle.putParcelable("result", weatherInfo);

        if (resultReceiver != null) {
            resultReceiver.send(1100, bundle);
        }
    }

    /**
     * The receiver's Handler is bound to the main looper, so the callback runs on the main thread.
     * Each call replaces the receiver held by the running service.
     */
    public static void listenFetchingLocation(Context context, WeatherResultReciever.ResultReceiverCallBack callBack) {
        WeatherResultReciever weatherResultReciever = new WeatherResultReciever<>(new Handler(context.getMainLooper()));
        weatherResultReciever.setReceiver(callBack);

        Intent serviceIntent = new Intent(context, LocationFetchingService.class);
        serviceIntent.putExtra(PARAM.RESULT_RECEIVER.name(), weatherResultReciever);
        context.startService(serviceIntent);
    }

    private void getWeatherInfo(final Location location) {

        ApiWeatherService weatherService = retrofit.create(ApiWeatherService.class);
        // Coordinates become strings by concatenation; for example 12.97 becomes "12.97".
        Call<JsonObject> call = weatherService.getWeatherInfo("" + location.getLatitude(), "" + location.getLongitude(), "YOUR_OPENWEATHERMAP_API_KEY");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Non-2xx replies are dropped without reaching the receiver or the toast.
                if (response.isSuccessful()) {

                    JsonObject object = response.body();
                    Log.d("Weather Api ::", object.toString());
                    // The code expects a reply shaped like {weather:[{icon}], main:{temp}, name}.
                    // The first weather entry supplies the icon, and temp is read as a string.
                    String iconStr = object.getAsJsonArray("weather").get(0).getAsJsonObject().get("icon").getAsString();
                    String temp = object.getAsJsonObject("main").get("temp").getAsString();
                    String region = object.get("name").getAsString();

                    WeatherInfo weatherInfo = new WeatherInfo(region, temp, iconStr);
                    // This static cache lets other code read the latest weather without holding a
                    // receiver.
                    Constant.weatherInfo = weatherInfo;
                    handleLocationUpdate(resultReceiver, weatherInfo);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i("Exception", t.toString());
                // Network and conversion errors land here. The toast can be shown because
                // callbacks run on the main looper.
                showToast("Exception " + t.toString());
            }
        });
    }

    public void showToast(String msg) {
        Toast.makeText(LocationFetchingService.this, msg, Toast.LENGTH_LONG).show();
    }

}
