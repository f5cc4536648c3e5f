package com.brimevel.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimevel.utils.Constant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit client for the news server. Callbacks are posted to the main looper, so the
 * callers may touch views in them on any VM, not only where Retrofit detects Android itself.
 */
public class ApiClient {

    private static Retrofit retrofit;

    // Posts to the main looper; LocationFetchingService's weather client uses it too.
    public static final Executor mainThreadExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Retrofit getOnlineClient(Context context) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThreadExecutor)
                    .build();
        }
        return retrofit;
    }
}
