// Stand-in for the YouTube Android Player API's player (see YouTubePlayerSupportFragment).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    void play();

    void release();

    void setFullscreenControlFlags(int flags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /**
     * This stub defines only DEFAULT; the YouTube Android Player API also has MINIMAL and
     * CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT
    }
}
