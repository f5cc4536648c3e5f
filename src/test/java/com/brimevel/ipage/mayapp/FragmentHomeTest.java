/*
 * Hosts a FragmentHome in MainActivity under the tag "Home2" and checks every section against the
 * home JSON fetched again from Constant.URL_HOME. The first test compares section sizes and
 * headings, the national bulletin's grid layout, a touch on a health row, and View all opening
 * FragmentLatest over a hidden home. The second points the static URL_HOME at a missing path so
 * the load fails, checks the empty view and toast, then restores the URL and retries. The third
 * empties three section lists and checks that their View all buttons still open a FragmentLatest.
 * headings collects the news_heading of every item in a section array.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brimevel.utils.Constant;
import com.brimevel.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentHomeTest extends AppTestBase {

    @Test
    public void hostedHomeFillsItsSectionsAndOpensRowsAndViewAll() throws Exception {
        MainActivity main = startApp();
        FragmentManager fm = main.getSupportFragmentManager();
        FragmentHome home = new FragmentHome();
        main.loadFrag(home, "Home2", fm);
        // Idling the main looper lets loadFrag's transaction run, so home.getView() is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getView();
        // The scroll view becomes visible only once the sections are filled, so it marks the
        // answer's arrival.
        waitFor("home sections", () -> root.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);

        // The same answer the fragment loaded; every section array sits under ALL_IN_ONE_NEWS.
        JSONObject sections = new JSONObject(JsonUtils.getJSONString(Constant.URL_HOME)).getJSONObject("ALL_IN_ONE_NEWS");
        assertEquals(sections.getJSONArray("bulletin_himachal").length(),
                ((ViewPager) root.findViewById(R.id.viewPager_home)).getAdapter().getCount());
        // grids and keys are parallel arrays: index i pairs a list's view id with its JSON key,
        // and the key is the assertion message when a count differs.
        int[] grids = {R.id.recyclerView_home, R.id.recyclerView_home_entertainment, R.id.recyclerView_home_audio};
        String[] keys = {"video_abhi_abhi", "entertainment_masala", "radio_abhi_abhi"};
        for (int i = 0; i < grids.length; i++) {
            assertEquals(keys[i], sections.getJSONArray(keys[i]).length(),
                    ((RecyclerView) root.findViewById(grids[i])).getAdapter().getItemCount());
        }
        RecyclerView health = root.findViewById(R.id.recyclerView_health);
        List<String> healthHeadings = headings(sections, "health_lifestyle");
        // containsAll checks that every heading is present but not their order or any extra rows.
        assertTrue(rows(health).containsAll(healthHeadings));

        // National bulletin: rows 0 and 3 span the grid, the others pair up.
        RecyclerView national = root.findViewById(R.id.recyclerView_bul_nat);
        List<String> nationalHeadings = headings(sections, "bulletin_national");
        // At least four items are needed so that child 3 exists for the span checks below.
        assertTrue(nationalHeadings.size() >= 4);
        assertTrue(rows(national).containsAll(nationalHeadings));
        // Row 0 spans the full width; rows 1 and 2 share a top edge and are narrower, so they sit
        // side by side; row 3 spans again.
        assertEquals(national.getWidth(), national.getChildAt(0).getWidth());
        assertEquals(national.getChildAt(1).getTop(), national.getChildAt(2).getTop());
        assertTrue(national.getChildAt(1).getWidth() < national.getWidth());
        assertEquals(national.getWidth(), national.getChildAt(3).getWidth());

        // A tap on a health row opens that story.
        View row = health.getChildAt(1);
        // The tap is sent as raw DOWN and UP events 50 ms apart at one point, 10 px into child 1,
        // so the list's own touch handling sees it as a tap.
        health.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        health.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
        NewsDetailsActivity story = ArticleTest.next(main);
        // The opened story loads asynchronously; its title must become the second health heading.
        waitFor("the tapped story", () -> healthHeadings.get(1).equals(ArticleTest.title(story)));

        root.findViewById(R.id.textView_viewall_bul_nat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment latest = fm.findFragmentByTag(main.getString(R.string.bulletin_national));
        assertTrue(latest instanceof FragmentLatest);
        // View all for the national bulletin passes "nat" as the list type.
        assertEquals("nat", latest.getArguments().getString("type"));
        // The home fragment is hidden, not removed, while the full list is on top.
        assertTrue(home.isHidden());
        assertEquals(main.getString(R.string.bulletin_national), main.getSupportActionBar().getTitle());
        assertTrue(rows(latest.getView().findViewById(R.id.recyclerView)).containsAll(nationalHeadings));
    }

    @Test
    public void failedLoadShowsTheServerMessageAndRetryLoadsAgain() {
        MainActivity main = startApp();
        FragmentHome home = new FragmentHome();
        String url = Constant.URL_HOME;
        // URL_HOME is static and read when the fragment loads; the finally block restores it so a
        // failed wait does not leave later tests pointing at the missing path.
        Constant.URL_HOME = Constant.SERVER_URL + "no-such-home";
        View root;
        try {
            main.loadFrag(home, "Home2", main.getSupportFragmentManager());
            shadowOf(Looper.getMainLooper()).idle();
            root = home.getView();
            waitFor("empty view", () -> root.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        } finally {
            Constant.URL_HOME = url;
        }
        assertEquals(main.getString(R.string.server_no_conn),
                ((TextView) root.findViewById(R.id.textView_empty_msg)).getText().toString());
        // The same server_no_conn message is shown in the empty view and as a toast.
        assertEquals(main.getString(R.string.server_no_conn), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.scrollView).getVisibility());

        // The URL is restored by now, so the retry loads the real sections and hides the empty
        // view.
        root.findViewById(R.id.button_empty_try).performClick();
        waitFor("home sections", () -> root.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(((RecyclerView) root.findViewById(R.id.recyclerView_health)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void viewAllOfAnEmptySectionOpensAnEmptyList() {
        MainActivity main = startApp();
        FragmentHome home = new FragmentHome();
        main.loadFrag(home, "Home2", main.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("home sections", () -> home.getView().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        // as an answer with these sections empty leaves them
        home.arrayList_video.clear();
        home.arrayList_entertainment.clear();
        home.arrayList_audio.clear();
        // Each View all must open a FragmentLatest even though its source list is empty.
        for (int id : new int[]{R.id.textView_viewall_latest, R.id.textView_viewall_photo, R.id.textView_viewall_audio}) {
            home.getView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_nav) instanceof FragmentLatest);
            // Back pops the FragmentLatest so the next id is clicked on the home screen again.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Throws if the section is missing or an item lacks news_heading, which fails the test.
     */
    private static List<String> headings(JSONObject sections, String key) throws Exception {
        JSONArray items = sections.getJSONArray(key);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) out.add(items.getJSONObject(i).getString("news_heading"));
        return out;
    }
}
