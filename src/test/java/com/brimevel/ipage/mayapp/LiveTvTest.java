/*
 * Checks the timed parts of MainActivity and the live channel screen. The live TV panel appears at
 * eight seconds, and its player loops through the video ids the server serves. The sticky news
 * banner shows from five to fifty seconds and opens its article when tapped. Methods.openTV starts
 * TvPlay, which plays a channel until it is closed. RecordingPlayer implements the library's
 * YouTubePlayer and counts what the app asks of it, so the test can call onReady and onStateChange
 * on the top fragment directly.
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brimevel.utils.Methods;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.BooleanProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveTvTest extends AppTestBase {

    @Test
    public void panelComesAfterEightSecondsAndLoopsServedVideos() {
        MainActivity main = startApp();
        RecordingPlayer player = new RecordingPlayer();
        LiveTVTopFragment top;
        // The stub server answers one request at a time: holding it keeps the live list back
        // until the player is ready.
        synchronized (server) {
            // At 7000 ms no panel fragment exists yet; by 8000 ms the online TV fragment has been
            // added.
            idleUntil(7000);
            assertFalse(has(main, LiveTVTopFragment.class));
            idleUntil(8000);
            assertTrue(has(main, OnLineTVFragment.class));
            top = (LiveTVTopFragment) find(main, LiveTVTopFragment.class);
            // onReady is called while the server is held, so no live list can have arrived, and
            // nothing is loaded yet: loading waits for the list.
            top.onReady(player);
            assertTrue(player.loaded.isEmpty());
        }
        waitFor("the first live video", () -> !player.loaded.isEmpty());
        // One load follows the list's arrival; five ENDED states load five more, and after the
        // fifth id the list wraps, so six ids are recorded with the first id repeated.
        for (int i = 0; i < 5; i++) top.onStateChange(player, PlayerState.ENDED);
        assertEquals(Arrays.asList("Qx7hSnow001", "Fm2tTrail02", "Rd1FolkHr03", "Pg4KangraV5", "Bl6ColdWv06",
                "Qx7hSnow001"), player.loaded);

        // An UNSTARTED state is followed by one idle second and a single draw of the decor into a
        // bitmap, so drawing-driven panel steps run; the panel must then be minimized.
        top.onStateChange(player, PlayerState.UNSTARTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(main.draggablePanel.isMinimized());

        // Closing while playing pauses once; after a PAUSED state, closing again adds no pause.
        main.draggablePanel.closeToLeft();
        assertEquals(1, player.pauses);
        top.onStateChange(player, PlayerState.PAUSED);
        main.draggablePanel.closeToRight();
        assertEquals(1, player.pauses);
        top.onStateChange(player, PlayerState.PLAYING);
        // After PLAYING, the close button pauses a second time and hides the whole panel.
        top.getView().findViewById(R.id.closeLiveTV).performClick();
        assertEquals(View.GONE, main.draggablePanel.getVisibility());
        assertEquals(2, player.pauses);
    }

    @Test
    public void stickyBannerOpensItsArticle() {
        MainActivity main = startApp();
        View banner = main.findViewById(R.id.news_sticky_text_container);
        // The banner is still hidden at 4000 ms and shown by 5000 ms, with the heading of the
        // served sticky news.
        idleUntil(4000);
        assertEquals(View.GONE, banner.getVisibility());
        idleUntil(5000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        String heading = ((TextView) main.findViewById(R.id.news_sticky_text)).getText().toString();
        assertEquals("Highway reopens after landslide clearance", heading);
        // A click hides the banner and starts NewsDetailsActivity, which is built from that
        // started intent and must show the same heading.
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the sticky article", () -> texts(details.getWindow().getDecorView()).contains(heading));
    }

    @Test
    public void stickyBannerHidesAfterFiftySeconds() {
        MainActivity main = startApp();
        View banner = main.findViewById(R.id.news_sticky_text_container);
        // The banner is still visible at 49000 ms and hidden by 50000 ms.
        idleUntil(49000);
        assertEquals(View.VISIBLE, banner.getVisibility());
        idleUntil(50000);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void liveChannelPlaysUntilClosed() {
        MainActivity main = startApp();
        // openTV starts a TvPlay whose views show the channel's video id; its close button
        // finishes it.
        new Methods(main).openTV();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TvPlay play = Robolectric.buildActivity(TvPlay.class, intent).setup().get();
        assertTrue(texts(play.getWindow().getDecorView()).contains("cEBJuTJc498"));
        play.findViewById(R.id.closeLiveTV).performClick();
        assertTrue(play.isFinishing());
    }

    private static boolean has(MainActivity main, Class<?> type) {
        return find(main, type) != null;
    }

    /**
     * Returns the first fragment of the given class in getFragments order, or null; has relies on
     * that null.
     */
    private static Fragment find(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** The player the library hands its listeners; records what the app asks of it. */
    private static class RecordingPlayer implements YouTubePlayer {
        /**
         * Ids in the order loadVideo received them; the start time is ignored.
         */
        final List<String> loaded = new ArrayList<>();
        /**
         * Counts pause calls; the other player methods do nothing, and addListener and
         * removeListener report false.
         */
        int pauses;

        @Override public void loadVideo(String id, float start) { loaded.add(id); }
        @Override public void pause() { pauses++; }
        @Override public void cueVideo(String id, float start) { }
        @Override public void play() { }
        @Override public void nextVideo() { }
        @Override public void previousVideo() { }
        @Override public void playVideoAt(int index) { }
        @Override public void setLoop(boolean loop) { }
        @Override public void setShuffle(boolean shuffle) { }
        @Override public void mute() { }
        @Override public void unMute() { }
        @Override public void isMutedAsync(BooleanProvider callback) { }
        @Override public void setVolume(int volume) { }
        @Override public void seekTo(float time) { }
        @Override public void setPlaybackRate(PlaybackRate rate) { }
        @Override public void toggleFullscreen() { }
        @Override public boolean addListener(YouTubePlayerListener listener) { return false; }
        @Override public boolean removeListener(YouTubePlayerListener listener) { return false; }
    }
}
