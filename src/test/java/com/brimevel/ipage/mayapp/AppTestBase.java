package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.stubserver.StubServer;
import com.brimevel.utils.Constant;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub server once (unless -Dnews.server points elsewhere) before the app's Constant
 * reads its URLs, and drives the app as a user would: through SplashActivity into MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    private static boolean picassoRouted;

    static {
        if (System.getProperty("news.server") == null) {
            try {
                server = StubServer.start(0, new File("stubs/data"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("news.server", server.url());
            System.setProperty("weather.server", server.url());
        }
    }

    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not create manifest providers; Picasso.get() needs this one.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brimevel.ipage.mayapp.com.squareup.picasso");
        if (!picassoRouted) {
            // The app's image hosts are fixed; like a device's hosts file, send them to this machine's server.
            HttpUrl stub = HttpUrl.get(Constant.SERVER_URL);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build()).build())).build();
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new OkHttp3Downloader(client)).build());
            picassoRouted = true;
        }
        // The app keeps its session in statics; each test starts as a fresh launch.
        Constant.arrayList_cat.clear();
        Constant.arrayList_home_subcat.clear();
        Constant.arrayList_sub_subcat.clear();
        Constant.arrayList_subcat.clear();
        Constant.POPUP_ACTIVE = 0;
        Constant.STICKY_ACTIVE = 0;
        Constant.pushNID = "0";
        Constant.weatherInfo = null;
        MainActivity.isHome = false;
    }

    /** Runs the main looper until the condition holds, letting network answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches SplashActivity with location granted and returns the MainActivity it opens. */
    protected MainActivity startApp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup().get();
    }

    /** The texts of the shown TextViews below root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Lays out the list at a phone size so its rows exist, then returns their texts. */
    protected static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }
}
