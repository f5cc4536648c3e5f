package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.network.ApiClient;
import com.brimevel.stubserver.StubServer;
import com.brimevel.utils.Constant;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub server (unless -Dnews.server points elsewhere) before the app's Constant reads
 * its URLs, starts each test as a fresh launch, and drives the app as a user would: through
 * SplashActivity into MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    private static LruCache images;

    static {
        if (System.getProperty("news.server") == null) {
            try {
                server = StubServer.start(0, new File("stubs/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("news.server", server.url());
            System.setProperty("weather.server", server.url());
        }
    }

    protected Application app;
    /** The clock when MainActivity was created: its timers count from here. */
    private long mainCreated;

    @Before
    public void setUpApp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The server as it starts, without the news and comments that earlier tests posted.
        if (server != null) server.reset();
        // Robolectric does not create manifest providers; Picasso.get() needs this one.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brimevel.ipage.mayapp.com.squareup.picasso");
        if (images == null) {
            // The app's image hosts are fixed; like a device's hosts file, send them to this machine's server.
            HttpUrl stub = HttpUrl.get(Constant.SERVER_URL);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build()).build())).build();
            images = new LruCache(app);
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new OkHttp3Downloader(client)).memoryCache(images).build());
        }
        images.clear();
        // The app keeps its session in statics; each test starts as a fresh launch.
        Constant.NAMASKAR_TEXT = "";
        Constant.POPUP_ACTIVE = 0;
        Constant.STICKY_ACTIVE = 0;
        Constant.STICKY_TEXT = "";
        Constant.STICKY_ID = "";
        Constant.adCount = 0;
        Constant.adShow = 5;
        Constant.ad_banner_id = "";
        Constant.ad_inter_id = "";
        Constant.isBannerAd = false;
        Constant.isInterAd = false;
        Constant.arrayList_cat.clear();
        Constant.arrayList_home_subcat.clear();
        Constant.arrayList_sub_subcat.clear();
        Constant.arrayList_subcat.clear();
        Constant.arrayList_topstories.clear();
        Constant.isPage = "";
        Constant.itemCurrentNews = null;
        Constant.itemNewsCurrent = null;
        Constant.pushNID = "0";
        Constant.search_text = "";
        Constant.selected_news_pos = 0;
        Constant.weatherInfo = null;
        MainActivity.isHome = false;
    }

    /** Lets the calls and tasks this test started finish here, not in the next test. */
    @After
    public void finishCalls() {
        waitForAnswers(ApiClient.getOnlineClient(app));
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

    /**
     * Runs the main looper until no call of these clients and no AsyncTask is pending, and their
     * results have been handled.
     */
    protected static void waitForAnswers(Retrofit... clients) {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        BooleanSupplier quiet = () -> {
            for (Retrofit client : clients) {
                Dispatcher calls = ((OkHttpClient) client.callFactory()).dispatcher();
                if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) return false;
            }
            return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
        };
        do {
            waitFor("answers", quiet);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!quiet.getAsBoolean());
    }

    /** Runs the main looper until millis after MainActivity's creation, which must lie ahead. */
    protected void idleUntil(long millis) {
        long now = SystemClock.uptimeMillis();
        assertTrue("already " + (now - mainCreated) + " ms after the start", now <= mainCreated + millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(mainCreated + millis - now));
    }

    /** Launches SplashActivity with location granted and returns the MainActivity it opens. */
    protected MainActivity startApp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity to start", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        mainCreated = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup().get();
    }

    /** The news list of the screen in MainActivity's frame, once its transaction has run. */
    protected static RecyclerView shownList(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_nav).getView().findViewById(R.id.recyclerView_newsbycat);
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
