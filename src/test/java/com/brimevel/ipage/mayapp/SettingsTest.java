/*
 * Exercises the category chooser, reached both from the drawer's My category entry and from the
 * settings screen, and checks that the chosen category is saved and later shown as checked. The
 * static helpers read a ListView's labels, click a row by its label and open the chooser through
 * settings.
 */
package com.brimevel.ipage.mayapp;

import static com.brimevel.ipage.mayapp.ArticleTest.next;
import static com.brimevel.ipage.mayapp.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.utils.SharedPref;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTestBase {

    /**
     * Labels come from String.valueOf of each item, so each item type's toString decides them.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add(String.valueOf(list.getItemAtPosition(i)));
        return names;
    }

    /**
     * Clicks the row with that label, passing its position as the id too; a missing name gives
     * position -1.
     */
    static void choose(SelectCategoriesActivity chooser, String name) {
        ListView list = chooser.findViewById(R.id.listView_select_cat);
        int position = names(list).indexOf(name);
        list.performItemClick(null, position, position);
    }

    static SelectCategoriesActivity chooserFromSettings(MainActivity main) {
        tap(main.findViewById(R.id.recyclerView_main), R.id.ll_nav, main.getString(R.string.settings));
        SettingActivity settings = next(main);
        settings.findViewById(R.id.tv_choose_category).performClick();
        // peek leaves the intent queued, so next(settings) can still use it after the extra is
        // checked.
        Intent intent = shadowOf(settings).peekNextStartedActivity();
        assertEquals("setting", intent.getStringExtra("from"));
        return next(settings);
    }

    @Test
    public void myCategoryAsksForOneThenOpensTheChosenOne() {
        MainActivity main = startApp();
        // The first My category tap, before any category is chosen, opens the chooser with
        // from=setting.
        tap(main.findViewById(R.id.recyclerView_main), R.id.ll_nav, main.getString(R.string.my_category));
        assertEquals("setting", shadowOf(main).peekNextStartedActivity().getStringExtra("from"));
        SelectCategoriesActivity chooser = next(main);
        assertEquals(Arrays.asList("Home", "News Bulletin", "Entertainment", "Health & Lifestyle", "Sports", "Videos", "Radio"),
                names(chooser.findViewById(R.id.listView_select_cat)));
        choose(chooser, "Sports");
        assertTrue(chooser.isFinishing());

        // Once Sports is chosen, the same drawer entry lists that category's news under the My
        // category title.
        tap(main.findViewById(R.id.recyclerView_main), R.id.ll_nav, main.getString(R.string.my_category));
        RecyclerView news = shownList(main);
        waitFor("sports news", () -> news.getAdapter() != null && rows(news).contains("Local team wins the state football cup"));
        assertEquals(main.getString(R.string.my_category), main.getSupportActionBar().getTitle());
    }

    @Test
    public void settingsOpensTheCategoryChooser() {
        SelectCategoriesActivity chooser = chooserFromSettings(startApp());
        // No row is checked while no category has been chosen.
        assertEquals(-1, ((ListView) chooser.findViewById(R.id.listView_select_cat)).getCheckedItemPosition());
    }

    @Test
    public void chosenCategoryOutlivesThePrefsObjectAndStartsChecked() {
        MainActivity main = startApp();
        choose(chooserFromSettings(main), "Sports");
        // A new SharedPref reads back "7", the Sports id, so the choice is stored rather than held
        // only in one object.
        assertEquals("7", new SharedPref(app).getCat());
        ListView list = chooserFromSettings(main).findViewById(R.id.listView_select_cat);
        // When reopened, the chooser checks the saved Sports row.
        assertEquals(names(list).indexOf("Sports"), list.getCheckedItemPosition());
    }
}
