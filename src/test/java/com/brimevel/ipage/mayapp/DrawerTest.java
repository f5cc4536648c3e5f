/*
 * Drives MainActivity's navigation drawer under Robolectric and checks what each row opens. News
 * Bulletin opens a plain list, Entertainment opens a tabbed SubCatPagerFragment, and Home returns
 * to the pager whose tabs come from the cached home sub-categories. Each test starts the app and
 * taps rows through tapDrawer, which runs pending fragment transactions so the new screen in
 * frame_nav can be read at once. Other tests cover rate and share intents, the two-press back
 * exit, a tabs screen that leaves before its answer, and NATIONAL launches that open the bulletin.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brimevel.utils.Constant;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DrawerTest extends AppTestBase {

    /**
     * Titles of the Home pager's tabs, in the order its TabLayout shows them.
     */
    private static final List<String> HOME_TABS = List.of("Himachal", "National", "World");

    @Test
    public void drawerOpensListsForPlainCategoriesAndTabsForOthersWithHomeTabsCached() {
        MainActivity main = startApp();
        FragmentManager fm = main.getSupportFragmentManager();
        // The home tabs fill in asynchronously, so the test waits for at least one before it
        // compares the whole list.
        waitFor("home tabs", () -> tabs(fm.findFragmentByTag("Home")).size() > 0);
        assertEquals(HOME_TABS, tabs(fm.findFragmentByTag("Home")));
        // The three home sub-categories are also kept in the static
        // Constant.arrayList_home_subcat, and the later return to Home depends on that list.
        assertEquals(3, Constant.arrayList_home_subcat.size());

        tapDrawer(main, "News Bulletin");
        assertEquals("News Bulletin", main.getSupportActionBar().getTitle());
        // The header image is shown only on Home; other screens hide it.
        assertEquals(View.GONE, main.headerImg.getVisibility());
        assertBulletin(main);

        tapDrawer(main, "Entertainment");
        // Entertainment has sub-categories, so frame_nav holds a pager rather than a news list.
        Fragment pager = fm.findFragmentById(R.id.frame_nav);
        assertTrue(pager instanceof SubCatPagerFragment);
        waitFor("entertainment tabs", () -> tabs(pager).size() > 0);
        assertEquals(List.of("Cinema", "Music"), tabs(pager));

        tapDrawer(main, "Home");
        // the tabs are there before any answer could arrive: the cached home set was used
        assertEquals(HOME_TABS, tabs(fm.findFragmentByTag("Home")));
        // Returning to Home clears the action bar title to null rather than setting a home title.
        assertNull(main.getSupportActionBar().getTitle());
    }

    @Test
    public void aHomeOfTwoSubCategoriesShowsTheirTabsFreshAndCached() {
        MainActivity main = startApp();
        FragmentManager fm = main.getSupportFragmentManager();
        waitFor("home tabs", () -> tabs(fm.findFragmentByTag("Home")).size() > 0);
        tapDrawer(main, "Entertainment");
        // its answer arrives as the home's: a home of two sub-categories
        MainActivity.isHome = true;
        Fragment pager = fm.findFragmentById(R.id.frame_nav);
        waitFor("two tabs", () -> tabs(pager).size() > 0);
        tapDrawer(main, "Home");
        assertEquals(List.of("Cinema", "Music"), tabs(fm.findFragmentByTag("Home")));
    }

    @Test
    public void leavingTabsBeforeTheirAnswerOpensTheNextScreen() {
        MainActivity main = startApp();
        Fragment pager;
        // the server answers only after the tabs screen has gone
        synchronized (server) {
            tapDrawer(main, "Entertainment");
            pager = main.getSupportFragmentManager().findFragmentById(R.id.frame_nav);
            tapDrawer(main, "News Bulletin");
            waitFor("the tabs to go", () -> pager.getActivity() == null);
        }
        assertBulletin(main);
    }

    @Test
    public void rateAndShareRowsStartTheirIntents() {
        MainActivity main = startApp();
        tapDrawer(main, main.getString(R.string.rate_app));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market: details link for the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.brimevel.ipage.mayapp"), rate.getData());

        tapDrawer(main, main.getString(R.string.share_app));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the app name, a dash, then the store link for the same package.
        assertEquals("MayApp - http://play.google.com/store/apps/details?id=com.brimevel.ipage.mayapp",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerAndOnlyASecondPressWithinTwoSecondsExits() {
        MainActivity main = startApp();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back press only closes the drawer and shows no exit
        // toast.
        main.onBackPressed();
        // nothing draws under Robolectric, so the closing slide is stepped by hand
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        main.onBackPressed();
        // This back press, with the drawer closed, only warns and starts a two-second window.
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2100 ms is past the window, so this press counts as a first press again, warns, and
        // restarts the window without finishing.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1500 ms after the previous press is inside the new window, so this second press finishes
        // the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nationalStartAndNewIntentOpenTheBulletin() {
        MainActivity main = startApp();
        Intent national = new Intent(app, MainActivity.class).putExtra("from", MainActivity.NATIONAL);
        // callActivityOnNewIntent hands the NATIONAL intent to the running activity, as a relaunch
        // of an existing task would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, national);
        assertBulletin(main);
        assertEquals(MainActivity.NATIONAL, main.getSupportFragmentManager().findFragmentById(R.id.frame_nav).getTag());

        // An activity created with the same intent opens the bulletin directly and never adds the
        // Home fragment.
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, national).setup().get();
        assertNull(fresh.getSupportFragmentManager().findFragmentByTag("Home"));
        assertBulletin(fresh);
    }

    /**
     * Waits for the shown list to get an adapter, then checks the bulletin's first heading.
     */
    private static void assertBulletin(MainActivity main) {
        RecyclerView news = shownList(main);
        waitFor("bulletin news", () -> news.getAdapter() != null);
        assertEquals("Morning bulletin: rain expected in the hills", rows(news).get(0));
    }

    /**
     * Finds the row by the index of name among the drawer's texts and clicks the view holder at
     * that adapter position.
     */
    private static void tapDrawer(MainActivity main, String name) {
        RecyclerView drawer = main.findViewById(R.id.recyclerView_main);
        // Reading the rows first gives the drawer a layout pass, so view holders exist before
        // findViewHolderForAdapterPosition is called.
        rows(drawer);
        drawer.findViewHolderForAdapterPosition(texts(drawer).indexOf(name)).itemView.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Needs the fragment's view to exist; a tab with no text is added as "null" by String.valueOf.
     */
    private static List<String> tabs(Fragment pager) {
        List<String> out = new ArrayList<>();
        TabLayout tabs = pager.getView().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }
}
