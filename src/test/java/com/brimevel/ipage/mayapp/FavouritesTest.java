/*
 * Checks the Favourite screen and the DBHelper table behind it. news builds NewsItemDao fixtures
 * that are saved with addFav, and favourites opens the screen from the drawer and returns its
 * list. The tests then check the order of rows, opening a row, the heart, share and play buttons,
 * the no_fav text when nothing is saved, and that saved rows persist across DBHelper instances.
 * Stores are made through one helper and read back through fresh ones, so each check reads what
 * was written to the database. Headings and the tap, row, next and loaded helpers come from
 * ArticleTest.
 */
package com.brimevel.ipage.mayapp;

import static com.brimevel.ipage.mayapp.ArticleTest.loaded;
import static com.brimevel.ipage.mayapp.ArticleTest.next;
import static com.brimevel.ipage.mayapp.ArticleTest.row;
import static com.brimevel.ipage.mayapp.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.item.NewsItemDao;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FavouritesTest extends AppTestBase {

    /**
     * The headings are shared with ArticleTest so that the same strings identify rows and articles
     * in both tests.
     */
    static final String MORNING = ArticleTest.MORNING, HIGHWAY = ArticleTest.HIGHWAY, NIGHT = ArticleTest.NIGHT;

    /**
     * Builds a saved-news fixture: an empty videoUrl makes an "image" item, anything else makes a
     * "video" item, and mUrl is the server's detail URL for the id, which the share test expects
     * back.
     */
    static NewsItemDao news(String id, String heading, String videoUrl) {
        NewsItemDao news = new NewsItemDao();
        news.setId(id);
        news.setNewsHeading(heading);
        news.setNewsDescription("<p>" + heading + ".</p>");
        news.setNewsDate("2025-03-14 08:00:00");
        news.setNewsFeaturedImage("images/" + id + ".jpg");
        news.setNews_type(videoUrl.isEmpty() ? "image" : "video");
        news.setNews_video_url(videoUrl);
        news.setmUrl(Constant.SERVER_URL + "newdetail?NewsId=" + id);
        return news;
    }

    /** Opens Favourite from the drawer and returns its list. */
    static RecyclerView favourites(MainActivity main) {
        tap(main.findViewById(R.id.recyclerView_main), R.id.ll_nav, main.getString(R.string.favourite));
        // The drawer tap may not have committed yet, so the test waits until the fragment tagged
        // with the favourite string is a FragmentFav.
        waitFor("favourites", () -> main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.favourite)) instanceof FragmentFav);
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.favourite)).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void drawerFavouriteListsSavedNewsAndOpensTheTappedOne() {
        MainActivity main = startApp();
        DBHelper db = new DBHelper(app);
        // Both items are saved before the screen opens, so the list shows them when it first
        // loads.
        db.addFav(news("1002", MORNING, ""));
        db.addFav(news("1003", HIGHWAY, ""));
        db.close();
        RecyclerView list = favourites(main);
        List<String> shown = rows(list);
        // MORNING was added first and must be listed before HIGHWAY; if HIGHWAY is missing, its
        // index is -1 and the first check fails too.
        assertTrue(shown.toString(), shown.indexOf(MORNING) < shown.indexOf(HIGHWAY) && shown.indexOf(MORNING) >= 0);
        tap(list, R.id.rl_news, HIGHWAY);
        NewsDetailsActivity article = next(main);
        assertEquals(HIGHWAY, ArticleTest.title(article));
        loaded(article, HIGHWAY, null);
    }

    @Test
    public void favouriteRowHeartRemovesItShareSharesAndPlayPlays() {
        MainActivity main = startApp();
        DBHelper db = new DBHelper(app);
        db.addFav(news("1002", MORNING, ""));
        db.addFav(news("1023", NIGHT, "https://www.youtube.com/watch?v=Bl6ColdWv06"));
        RecyclerView list = favourites(main);

        // The heart on a saved row removes only that row's id: 1002 goes and 1023 stays.
        row(list, MORNING).findViewById(R.id.imageView_home_latest_fav).performClick();
        assertFalse(db.isFav("1002"));
        assertTrue(db.isFav("1023"));
        db.close();
        // After removal the row's heart is drawn from R.drawable.fav.
        assertEquals(R.drawable.fav, shadowOf(((ImageView) row(list, MORNING).findViewById(R.id.imageView_home_latest_fav)).getDrawable()).getCreatedFromResId());
        // A second tap saves the item again, which is checked through a new helper.
        row(list, MORNING).findViewById(R.id.imageView_home_latest_fav).performClick();
        DBHelper again = new DBHelper(app);
        assertTrue(again.isFav("1002"));
        again.close();

        row(list, MORNING).findViewById(R.id.ll_share_newsbycat).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // The share button starts a chooser-style intent whose wrapped EXTRA_INTENT carries the
        // item's mUrl as its text.
        assertEquals(Constant.SERVER_URL + "newdetail?NewsId=1002", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // An image item hides its play button, while the video item shows one.
        assertEquals(View.GONE, row(list, MORNING).findViewById(R.id.imageView_latest_play).getVisibility());
        row(list, NIGHT).findViewById(R.id.imageView_latest_play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Play opens the video link with ACTION_VIEW; the expected data uses http where the saved
        // URL uses https.
        assertEquals("http://www.youtube.com/watch?v=Bl6ColdWv06", play.getDataString());
    }

    @Test
    public void favouritesWithNothingSavedShowEmptyText() {
        MainActivity main = startApp();
        RecyclerView list = favourites(main);
        // With nothing saved, the list is hidden and the only text on the screen is the no_fav
        // message.
        assertEquals(View.GONE, list.getVisibility());
        View root = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.favourite)).getView();
        assertEquals(List.of(main.getString(R.string.no_fav)), texts(root));
    }

    @Test
    public void favouritesOutliveTheHelperAndTakeIdsAsValues() {
        DBHelper db = new DBHelper(app);
        db.addFav(news("1002", MORNING, ""));
        db.addFav(news("1023", NIGHT, "https://www.youtube.com/watch?v=Bl6ColdWv06"));
        db.close();

        DBHelper again = new DBHelper(app);
        assertTrue(again.isFav("1023"));
        // The id is matched as a plain value, so a string containing quotes matches no row even
        // though two rows exist.
        assertFalse(again.isFav("1002' OR '1'='1"));
        List<String> saved = new ArrayList<>();
        for (NewsItemDao item : again.getFav()) saved.add(item.getId() + " " + item.getNewsHeading() + " " + item.getNews_type() + " " + item.getmUrl());
        // getFav returns the items in the order they were added, with the type derived from the
        // video URL and the detail URL kept intact.
        assertEquals(List.of("1002 " + MORNING + " image " + Constant.SERVER_URL + "newdetail?NewsId=1002",
                "1023 " + NIGHT + " video " + Constant.SERVER_URL + "newdetail?NewsId=1023"), saved);
        // A removal made through one helper is seen by a helper opened later: one row is left.
        again.removeFav("1002");
        again.close();
        DBHelper third = new DBHelper(app);
        assertFalse(third.isFav("1002"));
        assertEquals(1, third.getFav().size());
        third.close();
    }
}
