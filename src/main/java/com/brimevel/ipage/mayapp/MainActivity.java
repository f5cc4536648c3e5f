/*
 * Main screen of the app: a drawer of news categories whose items swap fragments into frame_nav, a
 * banner ad, a timed sticky news banner, a weather hand-off to the home pager, and a draggable
 * live TV panel. onCreate builds AdConsent and then calls _init. _init wires the views, loads
 * about data and starts the consent check, fills the drawer from Constant.arrayList_cat, opens the
 * first item or the bulletin fragment, and schedules the sticky banner. Navigation runs through
 * clickListenerNav and then loadFrag, which keeps the toolbar title and the header logo in step
 * with the fragment's tag.
 */
package com.brimevel.ipage.mayapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.AsyncTask.LoadAbout;
import com.brimevel.adapter.AdapterNavigation;
import com.brimevel.interfaces.AboutListener;
import com.brimevel.interfaces.AdConsentListener;
import com.brimevel.interfaces.ClickListener;
import com.brimevel.item.ALLINONENews;
import com.brimevel.item.WeatherInfo;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.brimevel.reciever.WeatherResultReciever;
import com.brimevel.service.LocationFetchingService;
import com.brimevel.utils.AdConsent;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.Methods;
import com.brimevel.utils.SharedPref;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the weather result callback, the listener for the draggable panel, and the receiver of
 * the live TV top fragment's start signal.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        WeatherResultReciever.ResultReceiverCallBack<WeatherInfo>,
        DraggableListener, LiveTVTopFragment.OnLiveVideoStartListener {

    FragmentManager fm;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    Toolbar toolbar;
    /**
     * Static, so it is shared by every instance. It is reset to false on each drawer click and set
     * to true only when category id "1" with subcategories is opened.
     */
    public static boolean isHome = false;
    public static final String NATIONAL = "national";
    public ImageView headerImg;

    private View appbarMain;
    public static final String FROM_TAG = "from";
    /**
     * Category id passed to HomeNewFragment when the activity is reached with FROM_TAG equal to
     * NATIONAL.
     */
    public static final String CATGBULETIN = "30648";
    private FrameLayout frame_nav;

    NavigationView navigationView;
    DrawerLayout drawer;

    ActionBarDrawerToggle toggle;

    AdapterNavigation adapterNavigation;
    /**
     * Copy of Constant.arrayList_cat that backs the drawer adapter; the positions from drawer
     * clicks index into this list.
     */
    ArrayList<ALLINONENews> arrayList_cat;

    ApiService apiService;

    DBHelper dbHelper;
    public AdConsent adConsent;

    Methods methods;

    private View news_add_view;
    private FrameLayout news_sticky_text_container;

    private SharedPref sharedPref;

    RecyclerView recyclerView_main;

    public DraggablePanel draggablePanel;

    LoadAbout loadAbout;

    /**
     * Holds the most recent top fragment, so pauseVideo acts on the panel that is currently shown.
     */
    private LiveTVTopFragment liveTVTopFragment;
    /**
     * Launch intent captured in onCreate. onNewIntent does not replace it, so loadCatsOnline
     * always reads the extras of the first intent.
     */
    private Intent mIntent;

    Handler mExitHandler = new Handler();
    Runnable mExitRunnable;
    /**
     * Double-press exit flag: set by the first back press at the root and cleared by mExitRunnable
     * 2000 ms later.
     */
    Boolean mRecentlyBackPressed = false;
    private AdView adView;
    LinearLayout ll_adView;
    private TextView news_sticky_text;

    private boolean firstTime = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity go through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    private void _init() {
        // Registers this activity, which implements the weather ResultReceiverCallBack, so that
        // location and weather results arrive in onSuccess and onError.
        LocationFetchingService.listenFetchingLocation(this, this);
        mExitRunnable = new Runnable() {
            @Override
            public void run() {
                mRecentlyBackPressed = false;
            }
        };
        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        adView = findViewById(R.id.adView_main);
        appbarMain = findViewById(R.id.appbarMain);
        news_add_view = findViewById(R.id.ll_adView);

        frame_nav = findViewById(R.id.frame_nav);

        methods = new Methods(MainActivity.this);
        methods.forceRTLIfSupported(getWindow());
        methods.setStatusColor(getWindow());
        sharedPref = new SharedPref(this);

        dbHelper = new DBHelper(this);

        apiService = ApiClient.getOnlineClient(MainActivity.this).create(ApiService.class);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerImg = (ImageView) findViewById(R.id.home_logo);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar to the header logo; loadFrag and onBackPressed switch
        // between the title and the logo later on.
        getSupportActionBar().setTitle(null);
        fm = getSupportFragmentManager();

        arrayList_cat = new ArrayList<>();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state after the toggle
        // is attached.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        recyclerView_main = findViewById(R.id.recyclerView_main);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(MainActivity.this);
        recyclerView_main.setLayoutManager(mLayoutManager1);
        recyclerView_main.setItemAnimator(new DefaultItemAnimator());
        recyclerView_main.setHasFixedSize(true);
        recyclerView_main.setNestedScrollingEnabled(false);

        news_sticky_text = findViewById(R.id.news_sticky_text);
        news_sticky_text_container = findViewById(R.id.news_sticky_text_container);
        news_sticky_text_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a sticky news id exists. The id is passed through the shared
                // Constant.pushNID field, and the banner is hidden once the details screen opens.
                if (!Constant.STICKY_ID.equalsIgnoreCase("")) {
                    Constant.pushNID = Constant.STICKY_ID;
                    Intent intent = new Intent(MainActivity.this, NewsDetailsActivity.class);
                    startActivity(intent);
                    news_sticky_text_container.setVisibility(View.GONE);
                }
            }
        });

        // Online: the banner container is shown or hidden by the ad result and about data is
        // fetched, with the consent check after it is stored. Offline: cached about data is read
        // and consent is checked at once. In both cases the categories load afterwards, then the
        // sticky banner is scheduled from the landing data.
        if (methods.isNetworkAvailable()) {
            methods.showBannerAd(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    news_add_view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    news_add_view.setVisibility(View.GONE);
                }
            });
            loadAboutData();
        } else {
            dbHelper.getAbout();
            adConsent.checkForConsent();
            methods.showToast(getString(R.string.net_not_conn));
        }
        // Runs on both branches, so the drawer and the first fragment appear even without a
        // network connection.
        loadCatsOnline();
        handleSticky();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mIntent = getIntent();
        adConsent = new AdConsent(this, new AdConsentListener() {
            @Override
            public void onConsentUpdate() {

            }
        });
        // Must follow the AdConsent construction above, because the offline branch of _init calls
        // adConsent.checkForConsent at once.
        _init();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a new intent while the activity is already running. Only FROM_TAG equal to
        // NATIONAL reloads the content, with the bulletin fragment; any other intent is ignored
        // here.
        if (intent != null && intent.getStringExtra(FROM_TAG) != null
                && intent.getStringExtra(FROM_TAG).equals(NATIONAL)) {
            loadBuitinFragMent();
        }
    }

    private void loadBuitinFragMent() {
        Fragment fragment = new HomeNewFragment();
        // Because the tag NATIONAL is not "Home", loadFrag sets the toolbar title to "national"
        // and hides the header logo.
        fragment = HomeNewFragment.newInstance(CATGBULETIN, false, false, 0);
        loadFrag(fragment, NATIONAL, fm);
    }

    private void loadAddinFragment() {
        // Calls initAdd only when the fragment tagged "Home" exists and is a SubCatPagerFragment;
        // any other case does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Home");
        if (fragment != null && fragment instanceof SubCatPagerFragment) {
            ((SubCatPagerFragment) fragment).initAdd();
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, then pops fragments, then goes through the
        // double-press exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (fm.getBackStackEntryCount() != 0) {
                // The new title comes from the tag of the fragment at index backStackCount - 1 in
                // fm.getFragments(). A "Home" tag brings back the logo instead of a title.
                if (fm.getFragments().get(fm.getBackStackEntryCount() - 1).getTag().equalsIgnoreCase("Home")) {
                    getSupportActionBar().setTitle(null);
                    headerImg.setVisibility(View.VISIBLE);
                } else {
                    getSupportActionBar().setTitle(fm.getFragments().get(fm.getBackStackEntryCount() - 1).getTag());
                }
                super.onBackPressed();
            } else {
                // Example: presses at 0 s and 1.5 s finish the activity. Presses at 0 s and 2.5 s
                // do not, because the runnable has cleared the flag by then and the second press
                // counts as a first press again.
                if (mRecentlyBackPressed) {
                    // Removes the pending reset so that it cannot fire after finish.
                    mExitHandler.removeCallbacks(mExitRunnable);
                    mRecentlyBackPressed = false;
                    finish();
                } else {
                    mRecentlyBackPressed = true;
                    Toast.makeText(this, getResources().getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
                    mExitHandler.postDelayed(mExitRunnable, 2000);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        // Any view that uses this activity as its click listener just closes the drawer.
        drawer.closeDrawer(GravityCompat.START);
    }

    public void loadFrag(Fragment f1, String name, FragmentManager fm) {

        // popBackStack is asynchronous, so the count does not change during the loop; one pop is
        // queued for each entry, which clears the stack before the replace.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.frame_nav, f1, name);
        // Allows the commit after the state has been saved, for example from onNewIntent or a
        // delayed callback; such a change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();

        // change the toolbar title while open new fragment
        if (name.equalsIgnoreCase("Home")) {
            getSupportActionBar().setTitle(null);
            headerImg.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle(name);
            headerImg.setVisibility(View.GONE);
        }


    }

    // load about us data from server and store in local database
    public void loadAboutData() {
        loadAbout = new LoadAbout(new AboutListener() {
            @Override
            public void onStart() {

            }

            // Stores the about data and then checks consent, whatever value the success string
            // carries. Online, consent is therefore checked only after this task ends.
            @Override
            public void onEnd(String success) {
                dbHelper.addtoAbout();
                adConsent.checkForConsent();
            }

        });
        loadAbout.execute(Constant.APP_DETAILS_URL);
    }


    private void loadCatsOnline() {
        // Clears both the list and the position map first, so repeated calls rebuild them without
        // duplicate entries.
        arrayList_cat.clear();
        navDrawritemPosMap.clear();
        addMapData(Constant.arrayList_cat);
        arrayList_cat.addAll(Constant.arrayList_cat);
        adapterNavigation = new AdapterNavigation(MainActivity.this, arrayList_cat, clickListenerNav);
        recyclerView_main.setAdapter(adapterNavigation);
        // The live TV popup is scheduled only on the default path. A launch with FROM_TAG equal to
        // NATIONAL opens the bulletin and never schedules it.
        if (mIntent.getStringExtra(FROM_TAG) != null && mIntent.getStringExtra(FROM_TAG).equals(NATIONAL)) {
            loadBuitinFragMent();
        } else {
            clickListenerNav.onClick(0);
            handleHomePopup();
        }
    }

    /**
     * Maps each category id to its index in the drawer list. For a duplicate id, the later index
     * overwrites the earlier one.
     */
    private HashMap<String, Integer> navDrawritemPosMap = new HashMap<>();

    private void addMapData(ArrayList<ALLINONENews> responseList) {
        for (int i = 0; i < responseList.size(); i++) {
            navDrawritemPosMap.put(responseList.get(i).getCid(), i);
        }
    }

    private int getPositionOfnewsinDrawer(String catID) {
        // The catID must be in the map: a missing key returns null, and unboxing that null throws
        // NullPointerException.
        return navDrawritemPosMap.get(catID);
    }

    ClickListener clickListenerNav = new ClickListener() {
        @Override
        public void onClick(int position) {
            Fragment fragment;
            // The drawer closes and isHome is cleared for every item, including those that only
            // start another screen, such as "-3".
            drawer.closeDrawer(GravityCompat.START);
            isHome = false;

            // A saved category opens its news list; with none saved the user is sent to pick
            // categories, with "setting" passed under FROM_TAG.
            if (arrayList_cat.get(position).getCid().equals("-2")) {
                if (!sharedPref.getCat().equals("")) {

                    String catg_id = sharedPref.getCat();
                    fragment = new HomeNewFragment();
                    fragment = HomeNewFragment.newInstance(catg_id, false, false, 0);
                    loadFrag(fragment, arrayList_cat.get(position).getCategoryName(), fm);
                } else {
                    Intent intent = new Intent(MainActivity.this, SelectCategoriesActivity.class);
                    intent.putExtra(FROM_TAG, "setting");
                    startActivity(intent);
                }
            } else {
                if (arrayList_cat.get(position).getCid().equals("-3")) {
                    Intent intent = new Intent(MainActivity.this, IReporterActivity.class);
                    startActivity(intent);
                } else if (arrayList_cat.get(position).getCid().equals("-4")) {
                    fragment = new FragmentFav();
                    loadFrag(fragment, getString(R.string.favourite), fm);

                } else if (arrayList_cat.get(position).getCid().equals("-5")) {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (arrayList_cat.get(position).getCid().equals("-6")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the app name followed by the store link built from this
                    // package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                } else if (arrayList_cat.get(position).getCid().equals("-7")) {

                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(intent);

                } else if (!arrayList_cat.get(position).getCid().equals("13")) {
                    // Categories with "0" subcategories open a single news list. Any other count
                    // opens a pager of subcategories.
                    if (arrayList_cat.get(position).getMtotal_sub_cat().equals("0")) {

                        fragment = new HomeNewFragment();
                        fragment = HomeNewFragment.newInstance(arrayList_cat.get(position).getCid(), false, false, 0);
                        loadFrag(fragment, arrayList_cat.get(position).getCategoryName(), fm);
                    } else {

                        if (arrayList_cat.get(position).getCid().equalsIgnoreCase("1"))
                            isHome = true;

                        fragment = new SubCatPagerFragment();
                        Bundle bundle = new Bundle();
                        // The pager receives the drawer position. Only position 0 gets "Home" in
                        // param2; every other position gets an empty string.
                        bundle.putInt("param1", position);
                        if (position == 0)
                            bundle.putString("param2", "Home");
                        else
                            bundle.putString("param2", "");
                        fragment.setArguments(bundle);
                        loadFrag(fragment, arrayList_cat.get(position).getCategoryName(), fm);
                    }
                }
            }
        }
    };


    @Override
    public void onSuccess(WeatherInfo data) {
        // A null result is dropped, so the weather view keeps what it last showed.
        if (data != null) {
            updateWeatherData(data);
        }
    }

    @Override
    public void onError(Exception exception) {
        // Every location or weather failure shows the same message, whatever the exception was.
        showToast("Unable to find your location.");
    }

    private void updateWeatherData(WeatherInfo weatherResponse) {
        // The cast assumes that a fragment tagged "Home" is a SubCatPagerFragment. Nothing happens
        // when no such fragment exists or its pager is not ready.
        SubCatPagerFragment fragment = (SubCatPagerFragment) fm.findFragmentByTag("Home");
        if (fragment != null && weatherResponse != null) {
            if (fragment.myPagerAdapter != null && fragment.viewPager != null) {
                // Asks the pager adapter for the page at the current position, so the weather
                // reaches only the page in view, cast to HomeNewFragment.
                HomeNewFragment homeNewFragment = (HomeNewFragment) fragment.myPagerAdapter.instantiateItem(fragment.viewPager, fragment.viewPager.getCurrentItem());
                if (homeNewFragment != null) {
                    homeNewFragment.updateWeatherInfo(weatherResponse);
                }
            }
        }

    }

    private void handleHomePopup() {
        // The network check happens only when the popup is scheduled; 8000 ms later the live TV
        // panel opens without checking again.
        if (Constant.POPUP_ACTIVE == 1 && methods.isNetworkAvailable()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLiveTVPopUp();
                        }
                    });
                }
            }, 8000);
        }
    }

    private void handleSticky() {
        // When active, the text is set at once, the banner appears with the bubble animation at 5
        // s, and it hides at 50 s, giving about 45 s on screen.
        if (Constant.STICKY_ACTIVE == 1) {
            news_sticky_text.setText(Constant.STICKY_TEXT);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Shows the banner only if it is still hidden, so a banner that is already
                    // visible is not animated a second time.
                    if (news_sticky_text_container.getVisibility() == View.GONE) {
                        news_sticky_text_container.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bubble);
                        news_sticky_text_container.startAnimation(animShow);
                    }
                }
            }, 5000);
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Hides the banner only if it is still visible; a banner that was tapped and
                    // hidden stays hidden.
                    if (news_sticky_text_container.getVisibility() == View.VISIBLE) {
                        news_sticky_text_container.setVisibility(View.GONE);
                    }
                }
            }, 50000);
        } else {
            news_sticky_text_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onButtonShowPopupWindowClick(View view) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.add_popup, null);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The popup is 50 px narrower than the screen; on a 1080 px wide display it is 1030 px
        // wide. The final true makes the window focusable.
        int width = size.x - 50;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final WebView webView = (WebView) popupView.findViewById(R.id.ll_add_popup);
        final ProgressBar progressBar = (ProgressBar) popupView.findViewById(R.id.addPrgrss);

        webView.loadUrl(Constant.POPUP_URL);

        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar stays visible until the first page load finishes.
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // A touch anywhere on the popup content dismisses it.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the web popup always opens the live TV panel next.
                showLiveTVPopUp();
            }
        });
    }

    @Override
    public void onMaximized() {
    }

    @Override
    public void onMinimized() {
    }

    @Override
    public void onClosedToLeft() {
        // Closing the panel to either side pauses playback; maximizing and minimizing do nothing.
        pauseVideo();
    }

    @Override
    public void onClosedToRight() {
        pauseVideo();
    }

    public void showLiveTVPopUp() {
        initializeDraggablePanel();
    }

    private void initializeDraggablePanel() {
        // Each call creates a new top fragment and replaces the field, so pauseVideo targets the
        // panel shown last.
        liveTVTopFragment = new LiveTVTopFragment();
        // Attaches the live TV fragments to the top and bottom components
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        // The fragment manager and both fragments are set before initializeView, which builds the
        // panel from them.
        draggablePanel.setTopFragment(liveTVTopFragment);
        Fragment onLinetvBottomFragment = new OnLineTVFragment();
        draggablePanel.setClickToMaximizeEnabled(true);
        draggablePanel.setBottomFragment(onLinetvBottomFragment);
        draggablePanel.setDraggableListener(this);
        draggablePanel.initializeView();
    }

    /**
     * Pause video when draggable is closed.
     */
    private void pauseVideo() {
        // Guards against a close event before any panel has been created; a paused or stopped
        // fragment is left alone.
        if (liveTVTopFragment != null) {
            if (liveTVTopFragment.isPlaying()) {
                liveTVTopFragment.pause();
            }
        }
    }

    private void playVideo() {
    }

    @Override
    public void onLiveVideoStart() {
        // When the top fragment reports that video started, a maximized panel collapses to its
        // minimized size; a panel that is already minimized is left as it is.
        if (draggablePanel.isMaximized()) {
            draggablePanel.minimize();
        }
    }
}
