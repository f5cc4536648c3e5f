/*
 * Shows one news article in full: its headline, date, HTML body in a WebView, an image slider, an
 * optional YouTube video, related stories and banner ads. An article can arrive from a push
 * notification as a bare id, or as a position in a list of items passed through the intent;
 * swiping left or right then moves through that list. Each page change shows the cached item right
 * away, then calls callNewsDetailApi, whose response replaces newsItemDao and refreshes the views
 * through setVariables and setSlider. The fields newsItemDao, pageIndex and newsItemDaoArrayList
 * are shared state that the swipe handlers, menu actions and network callback all read and write.
 */
package com.brimevel.ipage.mayapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.adapter.AdapterNewsByCat;
import com.brimevel.item.GalleyImage;
import com.brimevel.item.NewsDetailResponse;
import com.brimevel.item.NewsItemDao;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.Methods;
import com.brimevel.utils.OnSwipeTouchListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the article being shown in newsItemDao and the browsing position in pageIndex, and keeps
 * both in step with the views as the user swipes or a detail response arrives.
 */
public class NewsDetailsActivity extends BaseActivity {

    private WebView webView;
    private WebSettings webSettings;
    private String newsId;
    private RecyclerView relatedContentRecyclerView;
    private TextView textView_title;
    private AdView adView;
    private AdView adView2;
    /**
     * lladview2 wraps adView2, the in-article banner, and stays hidden until setVariables finds a
     * description without an embedded video.
     */
    private View lladview2, news_add_view;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    public static final String FROM_TAG = "from";
    public static final String FROM_RELATED_CONTENT = "related_content";
    /**
     * Set in onCreate when the screen was opened from a push, so that going back restarts the app
     * instead of returning to a task that may be empty.
     */
    private Boolean isFromPush = false;

    private TextView textView_date;
    CoordinatorLayout content_main_detail;
    private LinearLayout ll_share;
    /**
     * Must match one of the labels in showFontPopup, because both the dialog's checked row and
     * applyWebviewFontSize look it up by string.
     */
    private String selectedWebviewFontItem = "Regular";
    private FloatingActionButton fab;
    /**
     * Null until the player view reports onReady, so every use checks for null first.
     */
    private YouTubePlayer youTubePlayer;
    private FrameLayout frameLayout;
    private View viewPager_newsdetails;
    private View viewOverlay;
    private SliderLayout sliderLayout;
    private GridLayoutManager gridLayoutManager;
    private ApiService apiService;
    private NewsItemDao newsItemDao;
    private ProgressDialog progressDialog;
    private Methods methods;
    private DBHelper dbHelper;
    private Toolbar toolbar_news;
    private AdapterNewsByCat myAdapter;
    private ArrayList<NewsItemDao> arrayListRelatedContents;
    private ArrayList<GalleyImage> galleyImages;
    private ArrayList<NewsItemDao> newsItemDaoArrayList;
    /**
     * Remembers the tapped item so its position can be found again once prepareData has removed
     * entries from the list.
     */
    private NewsItemDao cuurentItem;
    /**
     * Index into newsItemDaoArrayList of the article shown; nextPage and previousPage move it by
     * one and keep it within the list.
     */
    private int pageIndex = 0;
    private MenuItem menuItemFav;
    private Boolean isFullScreen = false;
    private AdView adViewBottom;
    private TextView nationalNews;
    YouTubePlayerView youTubePlayerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity go through
        // its inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        // Builds the Retrofit service once; loadNewsDetails reuses it for every page.
        apiService = ApiClient.getOnlineClient(this).create(ApiService.class);
        lladview2 = findViewById(R.id.lladview2);
        adView2 = lladview2.findViewById(R.id.adView);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        adViewBottom = findViewById(R.id.adView_main);
        news_add_view = findViewById(R.id.ll_adView);
        // The in-article ad stays hidden until setVariables decides the description can carry it.
        lladview2.setVisibility(View.GONE);
        dbHelper = new DBHelper(this);
        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());
        methods.setStatusColor(getWindow());
        // The player has to be initialized before the view is added as a lifecycle observer
        // further down, and youTubePlayer stays null until onReady fires.
        initializeYoutubePlayer();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while a detail request is running; only
        // the callbacks and onStop close it.
        progressDialog.setCancelable(false);

        content_main_detail = findViewById(R.id.content_main_detail);
        viewPager_newsdetails = findViewById(R.id.viewPager_newsdetails);
        toolbar_news = findViewById(R.id.toolbar_news);
        viewOverlay = findViewById(R.id.viewOverlay);
        toolbar_news.setTitle("");
        setSupportActionBar(toolbar_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        frameLayout = findViewById(R.id.youtube_fragment);
        ll_share = findViewById(R.id.ll_share_details);
        adView = findViewById(R.id.adView);
        nationalNews = findViewById(R.id.nationalNews);
        textView_date = findViewById(R.id.textView_date_details);
        textView_title = findViewById(R.id.textView_title_detail);
        webView = findViewById(R.id.webView_news_details);


        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Applies the default "Regular" size before any content is loaded.
        applyWebviewFontSize(selectedWebviewFontItem);
        textView_title.setTypeface(methods.getFontMedium());

        relatedContentRecyclerView = findViewById(R.id.list_related_content);
        // A span count of 1 makes the grid a single vertical list of related stories.
        gridLayoutManager = new GridLayoutManager(this, 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(relatedContentRecyclerView.getContext(), gridLayoutManager.getOrientation());
        relatedContentRecyclerView.addItemDecoration(dividerItemDecoration);
        relatedContentRecyclerView.setLayoutManager(gridLayoutManager);
        relatedContentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        relatedContentRecyclerView.setHasFixedSize(true);

        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.enableBackgroundPlayback(false);

        initSlider();
        fab = findViewById(R.id.fab);

        //if news is coming from push notification, otherwise get Parcelable array of news item
        if (!Constant.pushNID.equals("0")) {
            isFromPush = true;
            // A push carries only an id, so newsItemDaoArrayList stays null and swiping has no
            // list to move through until the list is set.
            newsId = Constant.pushNID;
            Constant.selected_news_pos = 0;
            Constant.pushNID = "0";
        } else {
            newsItemDaoArrayList = getIntent().getParcelableArrayListExtra("cid");
            // With no list and no push id, the activity closes. newsId stays null, so the
            // callNewsDetailApi call below does nothing.
            if (newsItemDaoArrayList == null) {
                showToast("Invalid News. news id" + Constant.pushNID);
                finish();
            } else {
                pageIndex = getIntent().getIntExtra("pos", 0);
                Log.i("pageIndex", "pageIndex before prepare data " + pageIndex);
                // The item is taken before prepareData removes entries. For example, with [header,
                // a, b] and pos 2 the item is b; after prepareData the list is [a, b] and indexOf
                // returns 1.
                cuurentItem = newsItemDaoArrayList.get(pageIndex);
                prepareData(newsItemDaoArrayList);
                pageIndex = newsItemDaoArrayList.indexOf(cuurentItem);
                Log.i("pageIndex", "pageIndex after prepare data " + pageIndex);
                newsItemDao = newsItemDaoArrayList.get(pageIndex);
                if (newsItemDao != null) {
                    newsId = newsItemDao.getId();
                    // Shows the cached copy of the item right away; the network response will
                    // overwrite these views later.
                    setVariables(newsItemDao);
                }
            }
        }
        methods.showBannerAd(adViewBottom);
        // Called on both paths. In the push case this fetch is the only source of the article's
        // content.
        callNewsDetailApi(newsId);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemDao != null) {
                    // A missing or empty video URL ends in the same toast as an unready player or
                    // an id that cannot be extracted.
                    if (newsItemDao.getNews_video_url() == null || newsItemDao.getNews_video_url().equalsIgnoreCase("")) {
                        showToast("Unsupported video");
                    } else {
                        String youtubeID = methods.getYoutubeVideoId(newsItemDao.getNews_video_url());
                        // Playback needs both a ready player and a non-empty extracted id. The
                        // slider is hidden and the player frame shown in its place; handlePlayer
                        // restores the slider on the next page change.
                        if (youTubePlayer != null && !youtubeID.equalsIgnoreCase("")) {
                            viewOverlay.setBackgroundColor(getResources().getColor(R.color.black));
                            youTubePlayer.loadVideo(youtubeID, 0);
                            fab.setVisibility(View.GONE);
                            sliderLayout.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.VISIBLE);
                        } else {
                            showToast("Unsupported video");
                        }
                    }
                } else {
                    showToast("Unsupported video");
                }
            }
        });

        nationalNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNational();
            }
        });

        // A right swipe goes back one article and a left swipe goes forward, over the list given
        // at launch.
        viewPager_newsdetails.setOnTouchListener(new OnSwipeTouchListener(this) {

            @Override
            public void onSwipeRight() {
                previousPage();
            }

            @Override
            public void onSwipeLeft() {
                nextPage();
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_details, menu);
        menuItemFav = menu.findItem(R.id.item_fav);
        try {
            // newsItemDao can still be null here in the push case before the response arrives; the
            // catch keeps the menu from failing, and setVariables sets the icon again later.
            setFavImage(dbHelper.isFav(newsItemDao.getId()), menuItemFav);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item_font:
                showFontPopup();
                break;
            case R.id.item_share:
                if (newsItemDao != null) methods.newShareNews(newsItemDao);
                break;
            case R.id.item_fav:
                // Toggles the favourite in the database and swaps the icon to match. Until a
                // push-opened article has loaded, newsItemDao is null and there is nothing to save.
                if (newsItemDao == null) break;
                if (dbHelper.isFav(newsItemDao.getId())) {
                    dbHelper.removeFav(newsItemDao.getId());
                    setFavImage(false, menuItemFav);
                } else {
                    dbHelper.addFav(newsItemDao);
                    setFavImage(true, menuItemFav);
                }
                break;
            case R.id.comment_news:
                showCommentScreen();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCommentScreen() {
        Intent intent = new Intent(this, NewsCommentActivity.class);
        // Uses newsId, the id of the shown article: callNewsDetailApi sets it on every swipe.
        intent.putExtra("id", newsId);
        startActivity(intent);
    }

    /**
     * Goes back from the video frame to the slider when the page changes, pausing the video. The
     * fab is hidden here, and setFab shows it again once the new article's type is known.
     */
    private void handlePlayer() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
            fab.setVisibility(View.GONE);
            sliderLayout.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void nextPage() {
        // The index is raised before the bounds check and pulled back if it runs past the end. For
        // example, with 3 items and pageIndex 2 it becomes 3, the toast shows, and it is reset to
        // 2.
        pageIndex++;
        if (newsItemDaoArrayList != null && pageIndex <= newsItemDaoArrayList.size() - 1) {
            newsItemDao = newsItemDaoArrayList.get(pageIndex);
            showAnim(R.anim.slide_in_right);
            handlePlayer();
            callNewsDetailApi(newsItemDao.getId());
        } else {
            Toast.makeText(this, "That's all.", Toast.LENGTH_SHORT).show();
            pageIndex = newsItemDaoArrayList != null ? newsItemDaoArrayList.size() - 1 : 0;
        }
    }

    private void previousPage() {
        // At the first article a right swipe leaves the screen as back does, so a push-opened
        // screen restarts the app.
        if (pageIndex == 0) {
            onBackPressed();
        } else {
            pageIndex--;
            if (pageIndex < newsItemDaoArrayList.size()) {
                newsItemDao = newsItemDaoArrayList.get(pageIndex);
                showAnim(android.R.anim.slide_in_left);
                handlePlayer();
                callNewsDetailApi(newsItemDao.getId());
            }
        }

    }

    private void showFontPopup() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final String fonts[] = {"Small", "Regular", "Large", "Extra Large"};
        // The checked row is the index of the current label, for example 1 for "Regular"; tapping
        // a row applies it and closes the dialog.
        alertDialogBuilder.setSingleChoiceItems(fonts, Arrays.asList(fonts).indexOf(selectedWebviewFontItem), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedWebviewFontItem = Arrays.asList(fonts).get(i);
                applyWebviewFontSize(selectedWebviewFontItem);
                dialogInterface.cancel();
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Your preferred Fonts.");
        // The positive button is labelled Cancel and only closes the dialog, leaving the current
        // size as it was.
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void initSlider() {
        sliderLayout = findViewById(R.id.slider);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Slides change every 3000 ms while auto-cycling is on.
        sliderLayout.setDuration(3000);
    }

    /**
     * Rebuilds the slider from scratch: the featured image always comes first, then one slide per
     * gallery entry. Image paths are relative and are joined to a fixed host prefix.
     */
    private void setSlider(NewsItemDao newsItemDao) {
        sliderLayout.removeAllSliders();
        DefaultSliderView defaultSliderView = new DefaultSliderView(this);
        defaultSliderView.image("https://portal.example/" + newsItemDao.getNewsFeaturedImage()).setScaleType(BaseSliderView.ScaleType.Fit);
        // The slider library calls Picasso.with, which Picasso 2.71828 no longer has.
        defaultSliderView.setPicasso(Picasso.get());
        defaultSliderView.bundle(new Bundle());
        // The relative path is also stored under "extra" in each slide's bundle.
        defaultSliderView.getBundle().putString("extra", newsItemDao.getNewsFeaturedImage());
        sliderLayout.addSlider(defaultSliderView);
        final ArrayList<GalleyImage> galleyImages = newsItemDao.getGalleyImage();
        // An empty gallery, which is not the same as a null one, stops auto-cycling, since only
        // the featured image slide is left, and a non-empty one starts it again. A null gallery
        // leaves the slider as it was.
        if (galleyImages != null && galleyImages.size() == 0) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setEnabled(false);
        } else if (galleyImages != null) {
            sliderLayout.startAutoCycle();
            sliderLayout.setEnabled(true);
        }
        if (galleyImages != null) {
            for (int i = 0; i < galleyImages.size(); i++) {
                DefaultSliderView defaultSliderView1 = new DefaultSliderView(this);
                defaultSliderView1.setPicasso(Picasso.get());
                // Every gallery entry adds a slide, but the image and bundle are set only when its
                // URL is non-empty.
                if (galleyImages.get(i).getImgUrl() != null && !galleyImages.get(i).getImgUrl().equalsIgnoreCase("")) {
                    defaultSliderView1.image("https://portal.example/" + galleyImages.get(i).getImgUrl()).setScaleType(BaseSliderView.ScaleType.Fit);
                    defaultSliderView1.bundle(new Bundle());
                    defaultSliderView1.getBundle().putString("extra", galleyImages.get(i).getImgUrl());
                }
                sliderLayout.addSlider(defaultSliderView1);
            }
        }

    }

    private void showAnim(int animId) {
        // An id of 0 means no animation.
        if (animId != 0) {
            final Animation animationIn = AnimationUtils.loadAnimation(this, animId);
            content_main_detail.startAnimation(animationIn);
        }
    }

    /**
     * Fills the header views, share action, body and slider from one item. It is called with the
     * cached item at launch and again with the item from each detail response.
     */
    private void setVariables(final NewsItemDao newsItemDao) {
        Log.i("Detail", "pageIndex ::" + pageIndex);
        // setFab reads the field newsItemDao rather than this parameter, so callers assign the
        // field before calling here.
        setFab();
        textView_title.setText(newsItemDao.getNewsHeading());
        textView_date.setText(newsItemDao.getNewsDate());

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.newShareNews(newsItemDao);
            }
        });

        lladview2.setVisibility(View.GONE);
        if (isDescriptionPresent(newsItemDao)) {
            // The in-article banner is shown only for descriptions that do not contain "youtub",
            // so it is kept away from embedded videos.
            if (!newsItemDao.getNewsDescription().contains("youtub")) {
                news_add_view.setVisibility(View.VISIBLE);
                methods.showBannerAd(adView2);
                lladview2.setVisibility(View.VISIBLE);
            }

            // The CSS sets a bundled font, grey justified text, and images no wider than the page,
            // so article HTML fits the single-column layout.
            String style = "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/pop_med.ttf\")}" + "body,* {font-family: MyFont; color:#878787; font-size: 13px;" + "text-align: justify;}img{max-width:100%;height:auto; border-radius: 3px;}</style>";
            // Wrapping the description in a div and parsing it with Jsoup produces a full document
            // with a head, which the script element is appended to.
            Document doc = Jsoup.parse(style + "<div>" + newsItemDao.getNewsDescription() + "</div>");
            // Twitter widget script so embedded tweets render
            doc.head().appendElement("script").attr("type", "text/javascript").attr("src", "https://platform.twitter.com/widgets.js");
            String text = doc.toString();
            webView.loadDataWithBaseURL("", text, "text/html", "utf-8", null);
        } else {
            // An article without a body clears the one shown before.
            webView.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
        }
        setSlider(newsItemDao);
        try {
            // menuItemFav is null until the options menu is created; setFavImage ignores null, and
            // the catch covers failures from the lookup.
            setFavImage(dbHelper.isFav(newsItemDao.getId()), menuItemFav);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setFab() {
        if (newsItemDao != null) {
            String type = newsItemDao.getNews_type();
            // Only the type "image" hides the play button, so any other type, including null-safe
            // values the server may add, shows it; a null type throws here.
            if (type.equals("image")) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the filled or outline heart icon; it does nothing when the menu item does not exist
     * yet.
     */
    public void setFavImage(Boolean isFav, MenuItem menuItemFav) {
        if (menuItemFav != null) {
            if (isFav) {
                menuItemFav.setIcon(getResources().getDrawable(R.drawable.fav_hover));
            } else {
                menuItemFav.setIcon(getResources().getDrawable(R.drawable.fav));
            }
        }
    }

    private void loadNewsDetails(String newsId) {
        if (progressDialog != null)
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        // Runs asynchronously; the callbacks return on the main thread, which is why they can
        // touch views directly.
        apiService.getNewsDetail(newsId).enqueue(new Callback<NewsDetailResponse>() {
            @Override
            public void onResponse(Call<NewsDetailResponse> call, Response<NewsDetailResponse> response) {
                if (progressDialog != null)
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                NewsDetailResponse newsDetailResponse = response.body();
                // The body is read only when isSuccessful is true, because Retrofit returns a null
                // body for error responses. The status code is compared as a string. On success
                // the article from the server replaces newsItemDao.
                if (response.isSuccessful() && newsDetailResponse.getStatusCode().equalsIgnoreCase("200")) {
                    newsItemDao = newsDetailResponse.getData().get(0);
                    setVariables(newsItemDao);
                    arrayListRelatedContents = newsDetailResponse.getData().get(0).getRelatedContent();
                    galleyImages = newsDetailResponse.getData().get(0).getGalleyImage();

                    // The related-stories adapter is replaced only when the list is non-empty, so
                    // an empty response leaves the earlier article's related stories in place.
                    if (arrayListRelatedContents != null && arrayListRelatedContents.size() > 0) {
                        myAdapter = new AdapterNewsByCat(NewsDetailsActivity.this, arrayListRelatedContents);
                        relatedContentRecyclerView.setAdapter(myAdapter);
                        myAdapter.hideHeader();
                    }

                    // setVariables has already rebuilt the slider; this rebuilds it again only
                    // when the response carries gallery images.
                    if (galleyImages != null && galleyImages.size() > 0) {
                        setSlider(newsDetailResponse.getData().get(0));
                    }
                }
                // The bottom-of-article banner is requested after every response, successful or
                // not.
                methods.showBannerAd(adView);
            }

            @Override
            public void onFailure(Call<NewsDetailResponse> call, Throwable t) {
                if (progressDialog != null)
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                showToast(getString(R.string.server_no_conn));
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();

        // A dialog still showing when the activity is no longer visible would hold a window for an
        // activity that may be destroyed.
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
    }

    private void initializeYoutubePlayer() {
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer theYouTubePlayer) {
                youTubePlayer = theYouTubePlayer;
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back does nothing while isFullScreen is true. Otherwise a push-opened screen restarts
        // the app from the splash screen.
        if (!isFullScreen) {
            if (isFromPush) {
                loadLandingPage();
            } else {
                super.onBackPressed();
            }
        }

    }

    private void loadLandingPage() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the current task, this screen included, and
        // starts the splash screen as the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Maps the four dialog labels to WebView text sizes, ignoring case; any other label leaves the
     * current size unchanged.
     */
    private void applyWebviewFontSize(String fontSize) {
        Log.i("webSettings", "font size ::" + fontSize);
        if (fontSize.equalsIgnoreCase("Small")) {
            webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
        } else if (fontSize.equalsIgnoreCase("Regular")) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (fontSize.equalsIgnoreCase("Large")) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        } else if (fontSize.equalsIgnoreCase("Extra Large")) {
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        }
    }

    private void callNewsDetailApi(String newsId) {
        this.newsId = newsId;
        // With no network, a toast is shown and nothing is fetched; a null id is skipped without
        // any message.
        if (methods.isNetworkAvailable()) {
            if (newsId != null) {
                loadNewsDetails(newsId);
            }
        } else {
            Toast.makeText(this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickNational() {
        Intent intent = new Intent(this, MainActivity.class);
        // The NATIONAL value under FROM_TAG tells MainActivity which section to open, and finish
        // keeps this screen out of the back stack.
        intent.putExtra(FROM_TAG, MainActivity.NATIONAL);
        startActivity(intent);
        finish();
    }

    /**
     * Removes the leading header and every "add_item" entry in place, so that pageIndex counts
     * only real articles. It modifies the same list the caller holds.
     */
    private void prepareData(ArrayList<NewsItemDao> newsItemDaos) {
        removeHeaderifHome(newsItemDaos);
        int size = newsItemDaos.size();
        for (int i = 0; i < size; i++) {
            Log.i("prepareData", "prepareData pos ::" + i + ": newsItemDaos.get(i).getNews_type() :" + newsItemDaos.get(i).getNews_type());
            if (newsItemDaos.get(i).getNews_type().equalsIgnoreCase("add_item")) {
                Log.i("prepareData", "prepareData pos ::" + i);
                newsItemDaos.remove(i);
                // The bound is lowered and the index stays after each removal, so the loop does
                // not read past the shortened list and checks the entry that moved into place.
                size--;
                i--;
            }
        }
    }

    /**
     * Expects a non-empty list, because get(0) throws IndexOutOfBoundsException on an empty one.
     */
    private void removeHeaderifHome(ArrayList<NewsItemDao> newsItemDaos) {
        if (newsItemDaos.get(0).getNews_type().equalsIgnoreCase("header_item")) {
            newsItemDaos.remove(0);
        }
    }

    /**
     * Null and empty descriptions both count as absent, and setVariables then clears the WebView
     * and leaves the in-article ad hidden.
     */
    private boolean isDescriptionPresent(NewsItemDao newsItemDao) {
        return newsItemDao.getNewsDescription() != null && !newsItemDao.getNewsDescription().equalsIgnoreCase("");
    }
}
