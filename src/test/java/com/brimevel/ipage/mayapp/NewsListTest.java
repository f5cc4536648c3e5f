/*
 * Checks HomeNewFragment lists against the stub server. The tests cover paging on scroll until an
 * empty page, refresh restarting at page 1, row content and popup actions, Home sub-category
 * chips, and loading dialogs that go when an answer arrives or the screen leaves. They also cover
 * empty views with retry, and the toolbar menu's radio, live TV and search entries. asked slices
 * server.requests() from the size noted after startApp, so assertions see only the paths requested
 * by the test itself. openFromDrawer, popupItem and assertArticle wrap the drawer tap, the row
 * popup and the check of the article intent.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.item.NewsItemDao;
import com.brimevel.network.ApiClient;
import com.brimevel.stubserver.StubServer;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.List;

public class NewsListTest extends AppTestBase {

    /**
     * Path of one bulletin page; the page number is appended, as in BULLETIN + 3.
     */
    private static final String BULLETIN = "/newsbycatgid?&news_cat_id=30648&pag=";

    @Test
    public void scrollingToTheEndAppendsPagesUntilAnEmptyOneAndRefreshStartsOver() {
        MainActivity main = startApp();
        // Noted after startup, so asked(start) holds only requests made from here on.
        int start = server.requests().size();
        HomeNewFragment list = (HomeNewFragment) openFromDrawer(main, "News Bulletin");
        RecyclerView news = newsList(list);
        // The first page holds 10 items.
        assertEquals(10, news.getAdapter().getItemCount());

        // Scrolling far past the end asks for page 2; it holds 2 items, so the count becomes 12.
        news.scrollBy(0, 100000);
        waitFor("page 2", () -> news.getAdapter().getItemCount() == 12);
        news.scrollBy(0, 100000);
        assertEquals("Exam results to be declared on Monday", texts(news.findViewHolderForAdapterPosition(11).itemView).get(0));
        // Lets the online client's outstanding calls finish before the request log is read.
        waitForAnswers(ApiClient.getOnlineClient(app));
        // Reaching the end again asked for page 3; it added nothing, so the count stays at 12.
        assertTrue(asked(start).contains(BULLETIN + 3));
        news.scrollBy(0, -200);
        news.scrollBy(0, 100000);
        waitForAnswers(ApiClient.getOnlineClient(app));
        // After that empty page, returning to the end asks for no page 4: paging has stopped.
        assertFalse(asked(start).contains(BULLETIN + 4));

        // Refresh reloads from page 1: the count returns to 10, and page 1 is requested after page
        // 3.
        list.onRefresh();
        news.scrollBy(0, -100000);
        waitFor("page 1 again", () -> news.getAdapter().getItemCount() == 10);
        assertTrue(asked(start).lastIndexOf(BULLETIN + 1) > asked(start).indexOf(BULLETIN + 3));
    }

    @Test
    public void rowsShowTheNewsAndTheirPopupSharesAndSavesAndATapOpensTheArticle() {
        MainActivity main = startApp();
        RecyclerView news = newsList(openFromDrawer(main, "News Bulletin"));
        rows(news);
        // Position 8 is a video item: its texts are heading, description and a relative time.
        View video = news.findViewHolderForAdapterPosition(8).itemView;
        List<String> shown = texts(video);
        assertEquals("Night bulletin: cold wave warning issued", shown.get(0));
        assertEquals("Temperatures may drop below zero in high areas.", shown.get(1).trim());
        // The time reads as a count and a unit, singular or plural, followed by "ago".
        assertTrue(shown.get(2), shown.get(2).matches("\\d+ (second|minute|hour|day|month|year)s? ago"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.imageView_latest_play).getVisibility());
        View row = news.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.imageView_latest_play).getVisibility());

        DBHelper db = new DBHelper(app);
        // Popup entry 1 toggles the row's favourite for id 1003: the first pick saves it and the
        // second removes it.
        popupItem(row, 1);
        assertTrue(db.isFav("1003"));
        popupItem(row, 1);
        assertFalse(db.isFav("1003"));
        // Popup entry 0 shares the row through a wrapped intent whose text is the server's detail
        // URL for 1003.
        popupItem(row, 0);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "newdetail?NewsId=1003", share.getStringExtra(Intent.EXTRA_TEXT));

        // Tapping the row opens the article list at position 1.
        row.performClick();
        assertArticle(main, 1, "1003");
    }

    @Test
    public void homeChipsListTheSubCategoriesAndATapLoadsItsNews() {
        MainActivity main = startApp();
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag("Home");
        // The Home pager's child fragments exist once its tabs load; the first is the Himachal
        // tab.
        waitFor("home tabs", () -> pager.getChildFragmentManager().getFragments().size() > 0);
        Fragment himachal = pager.getChildFragmentManager().getFragments().get(0);
        RecyclerView chips = himachal.getView().findViewById(R.id.list_home_menue_subcatg);
        waitFor("chips", () -> chips.getAdapter() != null);
        // The chips list the sub-categories in order, and the first chip's news (Shimla) is shown
        // by default.
        assertEquals(List.of("Shimla", "Kangra", "Mandi"), rows(chips));
        RecyclerView news = newsList(himachal);
        waitFor("Shimla news", () -> news.getAdapter() != null && rows(news).contains("Shimla toy train adds a weekend service"));

        // Tapping the second chip replaces the list with Kangra news and marks that chip selected.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor("Kangra news", () -> rows(news).contains("Kangra tea gardens start the spring plucking"));
        assertFalse(rows(news).contains("Shimla toy train adds a weekend service"));
        assertTrue(chips.findViewHolderForAdapterPosition(1).itemView.isSelected());
        int shown = news.getAdapter().getItemCount();
        // Tapping the already selected chip does not change what the list shows.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForAnswers(ApiClient.getOnlineClient(app));
        assertEquals(shown, news.getAdapter().getItemCount());
    }

    @Test
    public void scrollsToTheEndWhileAPageLoadsAskForItOnce() {
        MainActivity main = startApp();
        int start = server.requests().size();
        RecyclerView news = newsList(openFromDrawer(main, "News Bulletin"));
        // End, back up, and end again, all before page 2 arrives: page 2 is appended only once (10
        // + 2 = 12, not 14), and page 3 is never asked.
        news.scrollBy(0, 100000);
        news.scrollBy(0, -200);
        news.scrollBy(0, 100000);
        waitForAnswers(ApiClient.getOnlineClient(app));
        assertEquals(12, news.getAdapter().getItemCount());
        assertFalse(asked(start).contains(BULLETIN + 3));
    }

    @Test
    public void refreshOfASubMenuWithoutSubCategoriesLetsTheDialogGo() {
        MainActivity main = startApp();
        HomeNewFragment sports = HomeNewFragment.newInstance("7", true, false, 0);
        main.loadFrag(sports, "Sports", main.getSupportFragmentManager());
        shownList(main);
        // The refresh shows a dialog that must close once its answer arrives.
        sports.onRefresh();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForAnswers(ApiClient.getOnlineClient(app));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingHomeWhileItsNewsLoadsLetsItsDialogGo() {
        MainActivity main = startApp();
        waitForAnswers(ApiClient.getOnlineClient(app));
        HomeNewFragment home = FragmentManager.findFragment(shownList(main));
        Dialog dialog;
        // While the server is held, refresh shows a dialog and Sports replaces Home; once
        // released, the answer arrives for a detached fragment and must still close the dialog.
        synchronized (server) {
            home.onRefresh();
            dialog = ShadowDialog.getLatestDialog();
            main.loadFrag(HomeNewFragment.newInstance("7", true, false, 0), "Sports", main.getSupportFragmentManager());
            waitFor("home to close", () -> !home.isAdded());
        }
        waitForAnswers(ApiClient.getOnlineClient(app));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLostConnectionShowsTheEmptyViewWithTheError() throws Exception {
        MainActivity main = startApp();
        waitForAnswers(ApiClient.getOnlineClient(app));
        // The stub server is stopped so the bulletin request fails; finally restarts it on the
        // same port with the same data for later tests.
        server.stop();
        try {
            View empty = openFromDrawer(main, "News Bulletin").getView().findViewById(R.id.ll_empty);
            assertEquals(main.getString(R.string.server_no_conn), texts(empty).get(0));
        } finally {
            server = StubServer.start(new URI(server.url()).getPort(), new File("stubs/data"));
        }
    }

    @Test
    public void aFailedAnswerShowsTheEmptyViewAndRetryAsksAgain() {
        // Saves category 99 as the user's category; its request fails, so My Category opens on the
        // empty view.
        new SharedPref(app).setCat("99");
        MainActivity main = startApp();
        int start = server.requests().size();
        Fragment saved = openFromDrawer(main, main.getString(R.string.my_category));
        View empty = saved.getView().findViewById(R.id.ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.server_no_conn), texts(empty).get(0));

        saved.getView().findViewById(R.id.button_empty_try).performClick();
        // Retry hides the empty view at once, then shows it again when the second attempt fails,
        // so page 1 of category 99 is asked for twice.
        assertEquals(View.GONE, empty.getVisibility());
        waitFor("retry answer", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(2, asked(start).stream().filter("/newsbycatgid?&news_cat_id=99&pag=1"::equals).count());
    }

    @Test
    public void menuOpensRadioOnTopAndLiveTvShowsThePanel() {
        MainActivity main = startApp();
        FragmentManager fm = main.getSupportFragmentManager();
        // menu_tv opens a Radio list over the hidden Home, with "Radio" as both the tag and the
        // title.
        menu(main).performIdentifierAction(R.id.menu_tv, 0);
        fm.executePendingTransactions();
        Fragment radio = fm.findFragmentById(R.id.frame_nav);
        assertEquals("Radio", radio.getTag());
        assertEquals("Radio", main.getSupportActionBar().getTitle());
        assertTrue(fm.findFragmentByTag("Home").isHidden());
        waitFor("radio news", () -> newsList(radio).getAdapter() != null);
        assertEquals("Radio hour: folk songs of the valleys", rows(newsList(radio)).get(0));

        // Back removes Radio, shows Home again with a null title, and shows the header image.
        main.onBackPressed();
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("Radio"));
        assertFalse(fm.findFragmentByTag("Home").isHidden());
        assertNull(main.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, main.headerImg.getVisibility());

        // After eight seconds the live panel is there; its close button hides it, and menu_LiveTv
        // shows it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        main.draggablePanel.findViewById(R.id.closeLiveTV).performClick();
        assertEquals(View.GONE, main.draggablePanel.getVisibility());
        menu(main).performIdentifierAction(R.id.menu_LiveTv, 0);
        assertEquals(View.VISIBLE, main.draggablePanel.getVisibility());
    }

    @Test
    public void searchListsPagedResultsAndOpensAnArticleButIgnoresABlankQuery() {
        MainActivity main = startApp();
        int start = server.requests().size();
        SearchView search = (SearchView) menu(main).findItem(R.id.menu_search).getActionView();
        // A blank query leaves Home in place and sends no search request.
        search.setQuery("   ", true);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Home", main.getSupportFragmentManager().findFragmentById(R.id.frame_nav).getTag());

        // "the" opens the search screen, which asks for page 1 once and shows 10 results; reaching
        // the end brings in 9 more, for 19.
        search.setQuery("the", true);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(main.getString(R.string.search), main.getSupportActionBar().getTitle());
        RecyclerView results = main.getSupportFragmentManager().findFragmentById(R.id.frame_nav).getView().findViewById(R.id.recyclerView);
        waitFor("results", () -> results.getAdapter() != null);
        assertEquals(List.of("/search?&search=the&pag=1"), asked(start).stream().filter(r -> r.startsWith("/search")).toList());
        assertEquals(10, results.getAdapter().getItemCount());
        assertEquals("Shimla ridge gets a new heritage walk", rows(results).get(0));

        results.scrollBy(0, 100000);
        waitFor("page 2", () -> results.getAdapter().getItemCount() == 19);
        // The row is scrolled into view and laid out so that position 2 has a view holder to
        // click.
        results.scrollToPosition(2);
        rows(results);
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertArticle(main, 2, "1004");
    }

    private static Fragment openFromDrawer(MainActivity main, String name) {
        RecyclerView drawer = main.findViewById(R.id.recyclerView_main);
        rows(drawer);
        drawer.findViewHolderForAdapterPosition(texts(drawer).indexOf(name)).itemView.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.frame_nav);
        // A failed load leaves the list without an adapter, so the wait also ends when the empty
        // view shows.
        waitFor(name, () -> newsList(f).getAdapter() != null || f.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        return f;
    }

    private static RecyclerView newsList(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView_newsbycat);
    }

    /**
     * Requests from index from to the end of the server's log.
     */
    private static List<String> asked(int from) {
        List<String> all = server.requests();
        return all.subList(from, all.size());
    }

    /** The toolbar's menu, once the home news has put its items there. */
    private static Menu menu(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        waitFor("the news menu", () -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        return toolbar.getMenu();
    }

    /**
     * The heart icon opens a popup window; idling shows it, and the item at index is clicked in
     * its list.
     */
    private void popupItem(View row, int index) {
        row.findViewById(R.id.imageView_home_latest_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, index, index);
    }

    /**
     * The started intent targets NewsContentDetailActivity with pos set, and its cid list holds
     * the item with the given id at that position.
     */
    private static void assertArticle(MainActivity main, int pos, String id) {
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pos, open.getIntExtra("pos", -1));
        assertEquals(id, open.<NewsItemDao>getParcelableArrayListExtra("cid").get(pos).getId());
    }
}
