/*
 * Tests the comments screen opened from an article's menu. It covers the served comments of the
 * story shown at that moment, posting a new comment, refusing a blank one, and the label shown
 * when there are none. It reuses ArticleTest's helpers to reach the screen. shown waits for an
 * exact comment count together with the matching label state, then lays the list out and returns
 * its texts, a header line and a body line per comment.
 */
package com.brimevel.ipage.mayapp;

import static com.brimevel.ipage.mayapp.ArticleTest.loaded;
import static com.brimevel.ipage.mayapp.ArticleTest.menu;
import static com.brimevel.ipage.mayapp.ArticleTest.next;
import static com.brimevel.ipage.mayapp.ArticleTest.openFromBulletin;
import static com.brimevel.ipage.mayapp.ArticleTest.swipeTo;
import static com.brimevel.ipage.mayapp.ArticleTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.utils.Constant;
import com.brimevel.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class CommentTest extends AppTestBase {

    static NewsCommentActivity comments(NewsDetailsActivity article) {
        // The menu item starts NewsCommentActivity, and next sends its intent through a Parcel
        // before building it.
        menu(article).performIdentifierAction(R.id.comment_news, 0);
        return next(article);
    }

    static List<String> shown(NewsCommentActivity screen, int count) {
        ListView list = screen.findViewById(R.id.listView_comment);
        // The count and the no-comments label must agree: the label is visible only for zero
        // comments and gone otherwise, so a half-updated screen is not accepted.
        waitFor(count + " comments", () -> list.getCount() == count && screen.findViewById(R.id.tv_no_comments).getVisibility() == (count == 0 ? View.VISIBLE : View.GONE));
        // Measures and lays the ListView out at a phone size so its rows exist before the texts
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    @Test
    public void articleCommentsListServedOnesAndPostANewOne() {
        MainActivity main = startApp();
        waitFor("home news", () -> {
            RecyclerView news = main.findViewById(R.id.recyclerView_newsbycat);
            return news != null && news.getAdapter() != null && news.getAdapter().getItemCount() > 2;
        });
        // Comments follow the shown story: open the second one and swipe back to the first.
        tap(main.findViewById(R.id.recyclerView_newsbycat), R.id.rl_news, "Shimla toy train adds a weekend service");
        NewsDetailsActivity article = next(main);
        loaded(article, "Shimla toy train adds a weekend service", null);
        swipeTo(article, false, "Shimla ridge gets a new heritage walk");
        NewsCommentActivity screen = comments(article);
        // Each comment gives two texts: the name, two spaces and the date, then the body. The
        // newer comment comes first.
        assertEquals(Arrays.asList("Asha  2025-03-14 12:10:00", "Lovely walk, did it last week.",
                "Ravi  2025-03-14 11:05:00", "Is it open in the evening?"), shown(screen, 2));

        ((EditText) screen.findViewById(R.id.et_name)).setText("Mira");
        ((EditText) screen.findViewById(R.id.et_email)).setText("mira@mail.test");
        ((EditText) screen.findViewById(R.id.et_comment)).setText("Walked it today, well signposted.");
        screen.findViewById(R.id.button_post).performClick();
        // After posting, the screen must show three comments, with the new one on top under the
        // posted name.
        List<String> rows = shown(screen, 3);
        assertTrue(rows.get(0), rows.get(0).startsWith("Mira  "));
        assertEquals("Walked it today, well signposted.", rows.get(1));
        // The comment field is emptied after a successful post.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefusedAndAnArticleWithoutCommentsSaysSo() {
        NewsCommentActivity screen = comments(openFromBulletin(startApp(), "Evening bulletin: power cuts in three towns"));
        // This article has no comments, so zero rows and a visible label are expected.
        shown(screen, 0);

        ((EditText) screen.findViewById(R.id.et_comment)).setText("   ");
        screen.findViewById(R.id.button_post).performClick();
        assertEquals(screen.getString(R.string.enter_comment), ShadowToast.getTextOfLatestToast());
        // Asks the server directly for news 1006's first page, to show the refused comment was
        // never posted.
        assertTrue(JsonUtils.getJSONString(Constant.SERVER_URL + "getallcomments?NewsId=1006&pag=1").contains("\"data\":[]"));
    }
}
