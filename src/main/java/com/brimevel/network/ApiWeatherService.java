/*
 * Sends latitude, longitude and a key as query parameters to the weather endpoint and returns the
 * reply as raw JSON.
 */
package com.brimevel.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiWeatherService {

    @POST("data/2.5/weather?")
    Call<JsonObject> getWeatherInfo(@Query("lat") String lat, @Query("lon") String lon, @Query("appid") String apiKey);

}
