/*
 * Drives the article screen as a user would. It opens stories from the News Bulletin drawer entry,
 * the sticky banner, a push id or a list built in the test. It then checks the body, slider,
 * related stories, swipe paging, the toolbar menu and the video button. The static helpers build
 * on one another, and CommentTest reuses them: bulletin taps the drawer, openFromBulletin taps a
 * news row, next starts the activity from the sent intent, and loaded waits for the detail answer.
 * Swipes are fed as raw touch events straight to the pager's touch listener.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.item.NewsItemDao;
import com.brimevel.network.ApiClient;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;
import com.daimajia.slider.library.SliderLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleTest extends AppTestBase {

    /**
     * Headings from the server's bulletin. The tests rely on MORNING coming first, MORNING being
     * followed by HIGHWAY, and NIGHT being followed by TOURISTS, which is last.
     */
    static final String MORNING = "Morning bulletin: rain expected in the hills";
    static final String HIGHWAY = "Highway reopens after landslide clearance";
    static final String BUS_FARES = "Bus fares revised on rural routes";
    static final String NIGHT = "Night bulletin: cold wave warning issued";
    static final String TOURISTS = "Tourist arrivals rise over the long weekend";

    /** The row of list showing text (a drawer entry or a news row), laid out as on a phone. */
    static View row(RecyclerView list, String text) {
        // Lays the list out first, because only rows that are bound and laid out exist as children
        // to search.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts yields whole strings and contains compares them for equality, so the heading
            // must be the full text of one TextView in the row.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every text the list showed, which helps when a heading has
        // changed on the server.
        throw new AssertionError(text + " not in " + texts(list));
    }

    static void tap(RecyclerView list, int id, String text) {
        // The click goes to the view with that id inside the row, for example R.id.ll_nav for a
        // drawer entry or R.id.rl_news for a news row, not to the row itself.
        row(list, text).findViewById(id).performClick();
    }

    /** Starts the activity that from started, with its intent sent through a Parcel as on a device. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back puts every extra through real marshalling, so
        // a Parcelable that writes and reads its fields differently shows up here.
        intent.writeToParcel(parcel, 0);
        // The read must start from the beginning of the written data; without the rewind
        // createFromParcel would read past its end.
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            // Builds whatever class the intent names, so the result can be a subclass such as
            // NewsContentDetailActivity. The cast to T is unchecked, so a wrong expected type
            // fails only at the caller's assignment.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the News Bulletin category from the drawer and waits for its first page. */
    static RecyclerView bulletin(MainActivity main) {
        tap(main.findViewById(R.id.recyclerView_main), R.id.ll_nav, "News Bulletin");
        RecyclerView list = shownList(main);
        // The test takes an adapter with more than one item as a sign that the first page has
        // arrived.
        waitFor("bulletin news", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    static NewsDetailsActivity openFromBulletin(MainActivity main, String heading) {
        tap(bulletin(main), R.id.rl_news, heading);
        NewsDetailsActivity article = next(main);
        assertEquals(heading, title(article));
        // Passing null as before means any related-stories adapter that is set counts as loaded.
        loaded(article, heading, null);
        return article;
    }

    static String title(Activity article) {
        return ((TextView) article.findViewById(R.id.textView_title_detail)).getText().toString();
    }

    /** Waits for the article's detail answer: it brings a new list of related stories. */
    static void loaded(Activity article, String heading, RecyclerView.Adapter<?> before) {
        RecyclerView related = article.findViewById(R.id.list_related_content);
        // A matching heading is not enough on its own: the related adapter must also differ from
        // before, which marks that this article's detail answer has been handled.
        waitFor(heading, () -> heading.equals(title(article)) && related.getAdapter() != before);
    }

    static void swipeTo(Activity article, boolean left, String heading) {
        // Captures the adapter shown now, so loaded waits for a new one rather than accepting the
        // previous article's list.
        RecyclerView.Adapter<?> before = ((RecyclerView) article.findViewById(R.id.list_related_content)).getAdapter();
        swipe(article, left);
        loaded(article, heading, before);
    }

    /**
     * Reads the favourites straight from the database through a fresh DBHelper and closes it after
     * the single query.
     */
    boolean isFav(String id) {
        DBHelper db = new DBHelper(app);
        boolean fav = db.isFav(id);
        db.close();
        return fav;
    }

    static Menu menu(Activity article) {
        return ((Toolbar) article.findViewById(R.id.toolbar_news)).getMenu();
    }

    static void swipe(Activity article, boolean left) {
        View pager = article.findViewById(R.id.viewPager_newsdetails);
        View.OnTouchListener listener = shadowOf(pager).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // A left swipe moves the finger from x = 300 to x = 20 and a right swipe from 20 to 300.
        // Both run at y = 200 with a midpoint move at x = 160.
        float from = left ? 300 : 20, to = left ? 20 : 300;
        // DOWN, MOVE and UP are stamped 0, 20 and 40 ms after the same down time, as one gesture.
        listener.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
        listener.onTouch(pager, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
        listener.onTouch(pager, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
    }

    @Test
    public void listRowOpensArticleWithBodySliderAndRelatedStories() {
        MainActivity main = startApp();
        tap(bulletin(main), R.id.rl_news, BUS_FARES);
        NewsDetailsActivity article = next(main);
        // A list row opens the NewsContentDetailActivity subtype, not the base screen.
        assertTrue(article instanceof NewsContentDetailActivity);
        assertEquals(BUS_FARES, title(article));
        loaded(article, BUS_FARES, null);

        assertEquals("2025-03-10 19:00:00", ((TextView) article.findViewById(R.id.textView_date_details)).getText().toString());
        String html = shadowOf((WebView) article.findViewById(R.id.webView_news_details)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>The new fares apply from the first of the month.</p>"));
        // This article has no video, so the play button stays hidden; the NIGHT article in the
        // video test shows it.
        assertEquals(View.GONE, article.findViewById(R.id.fab).getVisibility());
        // featured image, then the one gallery image, then round again
        SliderLayout slider = article.findViewById(R.id.slider);
        // Starts at slide 0, then reads three slides while stepping forward without animation. The
        // third read shows the slider wrapping back to the featured image.
        slider.setCurrentPosition(0);
        List<String> slides = new ArrayList<>();
        for (int i = 0; i < 3; i++, slider.moveNextPosition(false)) slides.add(slider.getCurrentSlider().getUrl());
        assertEquals(Arrays.asList("https://portal.example/images/1012.jpg", "https://portal.example/images/1012a.jpg",
                "https://portal.example/images/1012.jpg"), slides);
        RecyclerView related = article.findViewById(R.id.list_related_content);
        List<String> shown = rows(related);
        // The related list holds other stories and never the open one.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(MORNING, HIGHWAY, "Water supply schedule changed for the week")));
        assertFalse(shown.contains(BUS_FARES));

        // A related story opens a further NewsContentDetailActivity in the same way a list row
        // does.
        tap(related, R.id.rl_news, MORNING);
        NewsDetailsActivity next = next(article);
        assertTrue(next instanceof NewsContentDetailActivity);
        loaded(next, MORNING, null);
    }

    @Test
    public void stickyPushIdLoadsArticleAndBackRestartsApp() {
        MainActivity main = startApp();
        // The sticky banner opens the HIGHWAY article directly. Back from it restarts the app
        // through SplashActivity.
        main.findViewById(R.id.news_sticky_text_container).performClick();
        NewsDetailsActivity article = next(main);
        loaded(article, HIGHWAY, null);
        article.onBackPressed();
        Intent splash = shadowOf(article).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the old task is cleared and no
        // other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }

    @Test
    public void swipeLeftOpensNextArticleOfTheList() {
        NewsDetailsActivity article = openFromBulletin(startApp(), MORNING);
        // A left swipe on MORNING loads the story that follows it in the bulletin.
        swipeTo(article, true, HIGHWAY);
    }

    @Test
    public void swipeStopsAtListEndAndLeavesBeforeFirst() {
        MainActivity main = startApp();
        NewsDetailsActivity article = openFromBulletin(main, NIGHT);
        swipeTo(article, true, TOURISTS);
        // TOURISTS is last, so a further left swipe only shows a toast and keeps the article. A
        // right swipe then goes back to NIGHT.
        swipe(article, true);
        assertEquals("That's all.", ShadowToast.getTextOfLatestToast());
        swipeTo(article, false, NIGHT);

        NewsDetailsActivity first = openFromBulletin(main, MORNING);
        // MORNING is first, so a right swipe finishes the screen instead of loading anything.
        swipe(first, false);
        assertTrue(first.isFinishing());
    }

    @Test
    public void menuSetsFontSizeSharesSavesAndOpensComments() {
        NewsDetailsActivity article = openFromBulletin(startApp(), MORNING);
        menu(article).performIdentifierAction(R.id.item_font, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 of the font list is "Extra Large", which the test expects to set the WebView to
        // LARGEST.
        assertEquals("Extra Large", dialog.getListView().getItemAtPosition(3));
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals(WebSettings.TextSize.LARGEST, ((WebView) article.findViewById(R.id.webView_news_details)).getSettings().getTextSize());

        menu(article).performIdentifierAction(R.id.item_share, 0);
        Intent share = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text is SERVER_URL +
        // "newdetail?NewsId=" plus the article id, which is 1002 for MORNING.
        assertEquals(Constant.SERVER_URL + "newdetail?NewsId=1002", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu(article).performIdentifierAction(R.id.item_fav, 0);
        assertTrue(isFav("1002"));
        // Saving switches the menu icon to fav_hover, checked by the resource it was created from.
        assertEquals(R.drawable.fav_hover, shadowOf(menu(article).findItem(R.id.item_fav).getIcon()).getCreatedFromResId());

        menu(article).performIdentifierAction(R.id.comment_news, 0);
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen receives the news id under the extra "id".
        assertEquals("1002", comments.getStringExtra("id"));

        // The national news button opens MainActivity with "from" = "national" and finishes the
        // article.
        article.findViewById(R.id.nationalNews).performClick();
        Intent national = shadowOf(article).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), national.getComponent().getClassName());
        assertEquals("national", national.getStringExtra("from"));
        assertTrue(article.isFinishing());
    }

    @Test
    public void favouriteTogglesBackAndForth() {
        NewsDetailsActivity article = openFromBulletin(startApp(), MORNING);
        menu(article).performIdentifierAction(R.id.item_fav, 0);
        // A second toggle removes the favourite and puts the plain fav icon back.
        menu(article).performIdentifierAction(R.id.item_fav, 0);
        assertFalse(isFav("1002"));
        assertEquals(R.drawable.fav, shadowOf(menu(article).findItem(R.id.item_fav).getIcon()).getCreatedFromResId());
    }

    @Test
    public void videoButtonPlaysOnlyOnceThePlayerIsReady() {
        NewsDetailsActivity article = openFromBulletin(startApp(), NIGHT);
        View fab = article.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Before the player is ready, the button only shows a toast and leaves the player hidden.
        fab.performClick();
        assertEquals("Unsupported video", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, article.findViewById(R.id.youtube_fragment).getVisibility());

        // What a device does for the player: the system reports the network, then its page reports ready.
        ConnectivityManager cm = article.getSystemService(ConnectivityManager.class);
        // Fires every registered network callback with the active network, then idles so the
        // player's listeners run on the main looper.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idle();
        // The player's WebView is found by a depth-first search under the player view.
        WebView player = webView(article.findViewById(R.id.youtube_player_view));
        YouTubePlayerBridge page = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // Sends both ready signals through the bridge object the page would call, in the order
        // IFrame API first and then the player.
        page.sendYouTubeIFrameAPIReady();
        page.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, article.findViewById(R.id.youtube_fragment).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.slider).getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        // The video is loaded through a javascript: URL that starts playback at second 0.0.
        assertEquals("javascript:loadVideo('Bl6ColdWv06',0.0)", shadowOf(player).getLastLoadedUrl());
        swipeTo(article, true, TOURISTS);
        // Swiping to another article pauses the video.
        assertEquals("javascript:pauseVideo()", shadowOf(player).getLastLoadedUrl());
    }

    /** Opens the article screen on a list of these ids, as a list row does; a null id is an ad entry. */
    NewsDetailsActivity openList(String... ids) {
        // Each item carries only an id, a type and an image path. A null id gives type "add_item"
        // and the path "images/null.jpg".
        ArrayList<NewsItemDao> list = new ArrayList<>();
        for (String id : ids) {
            NewsItemDao item = new NewsItemDao();
            item.setId(id);
            item.setNews_type(id == null ? "add_item" : "image");
            item.setNewsFeaturedImage("images/" + id + ".jpg");
            list.add(item);
        }
        // The list goes in under the extra "cid", and the screen opens on its first item, as the
        // two list tests below show.
        return Robolectric.buildActivity(NewsDetailsActivity.class, new Intent(app, NewsDetailsActivity.class).putParcelableArrayListExtra("cid", list)).setup().get();
    }

    @Test
    public void swipeSkipsAdEntriesInARow() {
        // Two ad entries sit between 1002 and 1003, so one left swipe must skip both and land on
        // HIGHWAY.
        NewsDetailsActivity article = openList("1002", null, null, "1003");
        loaded(article, MORNING, null);
        swipeTo(article, true, HIGHWAY);
    }

    @Test
    public void swipeToArticleWithoutBodyClearsBodyAndInArticleAd() {
        // 1016 loads with a body and the in-article ad. 1029 has no body, so swiping to it loads
        // "" into the WebView and hides lladview2.
        NewsDetailsActivity article = openList("1016", "1029");
        loaded(article, "Local team wins the state football cup", null);
        assertEquals(View.VISIBLE, article.findViewById(R.id.lladview2).getVisibility());
        swipeTo(article, true, "Cricket trials held at Dharamshala stadium");
        assertEquals("", shadowOf((WebView) article.findViewById(R.id.webView_news_details)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, article.findViewById(R.id.lladview2).getVisibility());
    }

    @Test
    public void pushArticleThatDidNotLoadIgnoresFavouriteAndShare() {
        // A push id that never loads means the menu has no article to act on, so neither favourite
        // nor share starts an activity.
        Constant.pushNID = "999";
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class).setup().get();
        // Nothing appears on screen to wait for, so the test waits until every call and task of
        // the online client is done.
        waitForAnswers(ApiClient.getOnlineClient(app));
        menu(article).performIdentifierAction(R.id.item_fav, 0);
        menu(article).performIdentifierAction(R.id.item_share, 0);
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void swipeRightOnPushArticleRestartsApp() {
        // With pushNID set, the screen opens that article without any intent extra, and a right
        // swipe restarts the app through SplashActivity.
        Constant.pushNID = "1003";
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class).setup().get();
        loaded(article, HIGHWAY, null);
        swipe(article, false);
        assertEquals(SplashActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first WebView found depth-first, or null when there is none under view.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The ViewGroup check comes first in the loop condition, so getChildCount is only reached
        // for groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
