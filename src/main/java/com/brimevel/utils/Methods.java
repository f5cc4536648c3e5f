/*
 * Gathers helpers that act through one Android Context: network and package checks, screen width,
 * window styling, and intents that open the TV screen, YouTube or a share chooser. It also loads
 * AdMob banners and interstitials, building each request from the stored consent status either
 * plain or with the npa extra. The share methods store the item being shared in fields that
 * saveImageforShare and the inner LoadShare task read later, so the item must be set before either
 * runs. showInterAd works only on an instance made with the listener constructor, since only that
 * one loads an interstitial and keeps the listener it calls back.
 */
package com.brimevel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brimevel.interfaces.InterAdListener;
import com.brimevel.ipage.mayapp.TvPlay;
import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.ItemNews;
import com.brimevel.item.NewsItemDao;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Methods {

    /**
     * Every intent, resource lookup and system service in this class goes through this context.
     */
    private Context _context;
    private Typeface typeface;

    /**
     * Replaced by a fresh instance on each loadInter call; stays null when the one-argument
     * constructor is used.
     */
    private InterstitialAd mInterstitial;
    /**
     * Share state: shareNews sets itemNews and clears newsItemDao, newShareNews sets only
     * newsItemDao, and the share code checks newsItemDao first.
     */
    private ItemNews itemNews;
    private NewsItemDao newsItemDao;
    /**
     * Receives onClick(pos, type) from showInterAd, either at once or after the interstitial
     * closes.
     */
    private InterAdListener interAdListener;

    /**
     * Loads the font asset once per instance; getFontMedium hands back this same Typeface.
     */
    public Methods(Context context) {
        this._context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/pop_med.ttf");
    }

    /**
     * loadInter runs before the listener is stored, which works because loading never calls the
     * listener; the first interstitial request starts as soon as the object is built.
     */
    public Methods(Context context, InterAdListener interAdListener) {
        this._context = context;
        this.loadInter();
        this.interAdListener = interAdListener;
        typeface = Typeface.createFromAsset(_context.getAssets(), "fonts/pop_med.ttf");
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device counts as online if mobile or Wi-Fi is connected or connecting; any other
        // network type is ignored.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (netInfo != null && netInfo.isConnectedOrConnecting()) || (netInfo2 != null && netInfo2.isConnectedOrConnecting());
    }

    /**
     * Returns the default display's width in pixels, as reported by the WindowManager.
     */
    public int getScreenWidth() {
        Display display = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        size.x = display.getWidth();
        size.y = display.getHeight();
        return size.x;
    }

    public void openTV() {
        Intent intent = new Intent(_context, TvPlay.class);
        _context.startActivity(intent);
    }

    /**
     * On API 21 and above the layout extends under a transparent status bar; older versions leave
     * the window unchanged.
     */
    public void setStatusColor(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the app's enabled flag, so an installed but disabled package counts as absent; an
     * unknown name throws NameNotFoundException, which maps to false.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            PackageManager pm = _context.getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo(packagename, 0);
            return appinfo.enabled;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the vnd.youtube scheme when the YouTube app is installed and enabled, else a web watch
     * URL; both carry the id from getYoutubeVideoId, which is empty when no pattern matches.
     */
    public void startVideoPlay(String video_url) {
        Intent i;
        if (isPackageInstalled("com.google.android.youtube")) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + getYoutubeVideoId(video_url)));
        } else {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + getYoutubeVideoId(video_url)));
        }
        _context.startActivity(i);
    }

    /**
     * isFav is unboxed, so it must not be null; true shows the highlighted drawable.
     */
    public void setFavImage(Boolean isFav, ImageView img) {
        if (isFav) {
            img.setImageDrawable(_context.getResources().getDrawable(R.drawable.fav_hover));
        } else {
            img.setImageDrawable(_context.getResources().getDrawable(R.drawable.fav));
        }
    }

    /**
     * Only the ItemNews field is set here, so saveImageforShare shares that item's site link.
     */
    public void shareNews(ItemNews News) {
        itemNews = News;
        newsItemDao = null;
        saveImageforShare("https://news.example/" + itemNews.getImage(), itemNews.getImage());
    }

    /**
     * Leaves itemNews untouched; because newsItemDao is now non-null, saveImageforShare shares the
     * dao's url.
     */
    public void newShareNews(NewsItemDao newsItemDao) {
        this.newsItemDao = newsItemDao;
        saveImageforShare("https://news.example/" + this.newsItemDao.getNewsFeaturedImage(), this.newsItemDao.getNewsFeaturedImage());
    }

    private void saveImageforShare(String img_url, String file_name) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/html");
        // The second setType replaces the first, so the intent goes out as text/plain.
        share.setType("text/plain");
        // A NewsItemDao set through newShareNews gives its url; an ItemNews gives its site link.
        share.putExtra(Intent.EXTRA_TEXT, newsItemDao != null ? newsItemDao.getmUrl() : "https://news.example/?p=" + itemNews.getId());
        // Wrapping the intent in a chooser shows the app picker with the share_news title on every
        // share.
        _context.startActivity(Intent.createChooser(share, _context.getResources().getString(R.string.share_news)));

    }

    /**
     * Switches the decor view to right-to-left only when the isRTL string resource is exactly
     * "true" and the device runs API 17 or above, where setLayoutDirection exists.
     */
    public void forceRTLIfSupported(Window window) {
        if (_context.getResources().getString(R.string.isRTL).equals("true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

    }

    public void showToast(String text) {
        Toast.makeText(_context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Only when Constant.isBannerAd is set: creates a BANNER-sized AdView with the configured unit
     * id, appends it to the container and loads a plain request; each call adds another view.
     */
    private void showPersonalizedAds(LinearLayout adContainer) {
        if (Constant.isBannerAd) {
            AdView adView = new AdView(_context);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(Constant.ad_banner_id);
            adView.setAdSize(AdSize.BANNER);
            adContainer.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Same as the personalized container variant, except the request carries the npa=1 extra
     * through AdMobAdapter, which asks for non-personalized ads.
     */
    private void showNonPersonalizedAds(LinearLayout adContainer) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (Constant.isBannerAd) {
            AdView adView = new AdView(_context);
            AdRequest adRequest = new AdRequest.Builder()
                                           .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                           .build();
            adView.setAdUnitId(Constant.ad_banner_id);
            adView.setAdSize(AdSize.BANNER);
            adContainer.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Loads into an existing view without setting a unit id or size, so the view must already have
     * both; the request carries the npa extra.
     */
    private void showNonPersonalizedAds(AdView adView) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (Constant.isBannerAd) {
            AdRequest adRequest = new AdRequest.Builder()
                                           .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                           .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Plain request into an existing view, which must already carry its unit id and size.
     */
    private void showPersonalizedAds(AdView adView) {
        if (Constant.isBannerAd) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Does nothing offline; only the NON_PERSONALIZED consent status picks the npa request, and
     * every other status, including unknown, gets a personalized one.
     */
    public void showBannerAd(LinearLayout adContainer) {
        if (isNetworkAvailable()) {
            if (ConsentInformation.getInstance(_context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                showNonPersonalizedAds(adContainer);
            } else {
                showPersonalizedAds(adContainer);
            }
        }
    }

    /**
     * Same consent choice as the container variant, applied to an AdView the caller already
     * placed.
     */
    public void showBannerAd(AdView adView) {
        if (isNetworkAvailable()) {
            if (ConsentInformation.getInstance(_context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                showNonPersonalizedAds(adView);
            } else {
                showPersonalizedAds(adView);
            }
        }
    }

    /**
     * Always makes a new InterstitialAd, but requests an ad only when Constant.isInterAd is set;
     * otherwise the instance never loads and isLoaded stays false. Here only PERSONALIZED consent
     * gives a plain request, so unknown consent gets npa, the reverse of the banner path.
     */
    private void loadInter() {
        mInterstitial = new InterstitialAd(_context);
        if (Constant.isInterAd) {
            AdRequest adRequest;
            if (ConsentInformation.getInstance(_context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
                adRequest = new AdRequest.Builder().build();
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequest = new AdRequest.Builder()
                                      .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                      .build();
            }
            mInterstitial.setAdUnitId(Constant.ad_inter_id);
            mInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Counts every call in the shared Constant.adCount, so the cadence spans all Methods
     * instances; adShow must be nonzero. With adShow 3, calls 1 and 2 fire the listener at once,
     * and call 3 shows the ad if loaded and fires the listener on close, or fires it at once if
     * not loaded.
     */
    public void showInterAd(final int pos, final String type) {
        Constant.adCount += 1;
        if (Constant.adCount % Constant.adShow == 0) {
            // The listener is attached before show so that closing the ad is what continues the
            // user's action.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interAdListener.onClick(pos, type);
                    super.onAdClosed();
                }
            });
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
            } else {
                interAdListener.onClick(pos, type);
            }
            // Starts the next request right after showing; the shown ad keeps its listener because
            // loadInter swaps in a new object rather than reusing this one.
            loadInter();
        } else {
            interAdListener.onClick(pos, type);
        }
    }

    public Typeface getFontMedium() {
        return typeface;
    }

    /**
     * Does nothing for a null view or without network; the asset page loads and the client is set
     * only while the view is GONE, so a later call on a visible view changes only the JavaScript
     * and background settings.
     */
    public void loadWebAdd(final WebView ll_web_add) {
        if (ll_web_add == null || !isNetworkAvailable()) {
            return;
        }
        ll_web_add.getSettings().setJavaScriptEnabled(true);
        ll_web_add.setBackgroundColor(Color.TRANSPARENT);
        if (ll_web_add.getVisibility() == View.GONE) {
            ll_web_add.setVisibility(View.VISIBLE);
            ll_web_add.loadUrl("file:///android_asset/lead_ad.html");
            ll_web_add.setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("Web Add", "URL: "+ url);
                    super.shouldOverrideUrlLoading(view, url);
                    // Any URL starting with http, https included, stays inside the WebView by
                    // returning false.
                    if (url.startsWith("http")){
                        return false;
                    }
                    // Other schemes go to the system as ACTION_VIEW; when no app can open one, the
                    // toast says so, and returning true keeps the WebView from loading it.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        _context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(_context, "Not supported on your device.", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Returns the first match of the pattern, or an empty string if nothing matches.
     */
    public String getYoutubeVideoId(String video_url) {
        String videoId = "";

        // Regex
        String regExp = new StringBuilder()
                .append("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?")
                .append("feature=player_embedded&v=|%2Fvideos%2F|embed%")
                .append("\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*")
                .toString();

        // The lookbehind anchors on common YouTube URL markers, plain or percent-encoded, and the
        // match runs up to the first #, &, ? or newline, so only the id text is captured.
        Pattern compiledPattern = Pattern.compile(regExp);
        Matcher matcher = compiledPattern.matcher(video_url);
        if (matcher.find()) {
            videoId = matcher.group();
        }
        return videoId;
    }

    /**
     * Inner task, so it reads the outer newsItemDao and context; takes the image URL as its first
     * parameter, downloads it in the background, and opens the share chooser on the main thread.
     */
    public class LoadShare extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... fileUrl) {

            String filePath = null;
            // The cache file name is guessed from the URL alone, so two URLs that guess the same
            // name share one cached file.
            String fileName = URLUtil.guessFileName(fileUrl[0], null, null);
            File cacheFile = null;
            try {
                File baseDir = _context.getExternalCacheDir();
                cacheFile = new File(baseDir.getAbsoluteFile(), fileName);
                // An existing cached file is reused without checking its size or content.
                if (cacheFile.exists()) {
                    filePath = cacheFile.getPath();
                } else {
                    Log.i("Local filename:", "" + fileName);
                    // The file is created before downloading and deleted again unless the whole
                    // download lands in it.
                    cacheFile.createNewFile();

                    URL url = new URL(fileUrl[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);

                    urlConnection.connect();

                    FileOutputStream fileOutput = new FileOutputStream(cacheFile);
                    InputStream inputStream = urlConnection.getInputStream();

                    int totalSize = urlConnection.getContentLength();
                    int downloadedSize = 0;

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // Reads 1 KB chunks until the stream is exhausted; the running byte count
                    // feeds the Content-Length check below.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        Log.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
                    }
                    fileOutput.close();
                    inputStream.close();
                    urlConnection.disconnect();
                    // A path comes back only when the byte count matches Content-Length; when the
                    // length is unknown (-1), the path stays null.
                    if (downloadedSize == totalSize) {
                        filePath = cacheFile.getPath();
                    } else {
                        cacheFile.delete();
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // new URL runs after createNewFile, so a malformed URL also leaves an empty file
                // that is removed here.
                if (cacheFile != null) {
                    cacheFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O error the path is null, so the share goes out without an image, and
                // the partial file is removed.
                filePath = null;
                if (cacheFile != null) {
                    cacheFile.delete();
                }
            }
            Log.i("filepath:", " " + filePath);

            return filePath;
        }


        @Override
        protected void onPostExecute(String imagePath) {

            // Only a dao set by newShareNews produces a share; with only itemNews set, the task
            // finishes without opening anything.
            if (newsItemDao!=null){
                Spanned spanned = Html.fromHtml(newsItemDao.getNewsDescription());
                char[] chars = new char[spanned.length()];
                TextUtils.getChars(spanned, 0, spanned.length(), chars, 0);
                // The link is built from the dao's id, unlike saveImageforShare, which shares the
                // dao's own url.
                String shareLink = "Click here for details.\n https://news.example/?p=" + newsItemDao.getId();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_SUBJECT, newsItemDao.getNewsHeading());

                // The video URL must be non-null; when its trimmed text is non-empty it sits
                // between the heading and the link.
                if (!newsItemDao.getNews_video_url().trim().isEmpty()){
                    share.putExtra(Intent.EXTRA_TEXT, newsItemDao.getNewsHeading() + "\n\n" +
                    newsItemDao.getNews_video_url()+"\n\n" + shareLink);
                }else{
                    share.putExtra(Intent.EXTRA_TEXT, newsItemDao.getNewsHeading() + "\n\n" + shareLink);
                }

                if (imagePath != null) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
                }
                _context.startActivity(Intent.createChooser(share, _context.getResources().getString(R.string.share_news)));
            }

            super.onPostExecute(imagePath);
        }
    }

}
