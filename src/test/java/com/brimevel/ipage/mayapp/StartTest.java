/*
 * Checks that launching the app ends on the main screen with a drawer of served categories, Home
 * first and the favourites entry included, and a home news list that fills with more than one row.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensMainWithServedCategoriesAndFirstCategoryNews() {
        MainActivity main = startApp();
        RecyclerView drawer = main.findViewById(R.id.recyclerView_main);
        List<String> entries = rows(drawer);
        assertEquals("Home", entries.get(0));
        assertTrue(entries.contains("News Bulletin"));
        assertTrue(entries.contains(main.getString(R.string.favourite)));

        // Home's first tab (Himachal) picks its first chip (Shimla) and lists that news.
        waitFor("home news", () -> {
            // The list may not exist yet while the home screen is being built, hence the null
            // checks before the count.
            RecyclerView news = main.findViewById(R.id.recyclerView_newsbycat);
            return news != null && news.getAdapter() != null && news.getAdapter().getItemCount() > 1;
        });
        List<String> shown = rows(main.findViewById(R.id.recyclerView_newsbycat));
        System.out.println(shown);
    }
}
