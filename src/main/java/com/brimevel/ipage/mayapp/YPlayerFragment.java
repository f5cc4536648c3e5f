/*
 * A YouTube player fragment that loads the video ID given to newInstance once initialize() runs,
 * either called directly or through the default InitializeListener's startVideo. It is its own
 * initialization and fullscreen callback: on success it keeps the player, hands fullscreen layout
 * to the app and shows the fullscreen button. Any switch into fullscreen is undone and passed to
 * the MediaFullScreenListener so the host can present the video itself, and stopVideo releases the
 * kept player.
 */
package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YPlayerFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener,
    YouTubePlayer.OnFullscreenListener{
    private static final String KEY_VIDEO_ID = "VIDEO_ID";
    private String mVideoId;
    private YouTubePlayer mPlayer;
    boolean mIsFullScreen;
    /**
     * Set only through the setter or newInstance and not stored in the arguments, so a fragment
     * re-created by the framework has it null until it is set again.
     */
    private MediaFullScreenListener fullScreenListener;

    public InitializeListener getmInitializeListener() {
        return mInitializeListener;
    }

    public void setFullScreenListener(MediaFullScreenListener mediaFullScreenListener){
        fullScreenListener = mediaFullScreenListener;
    }



    public interface MediaFullScreenListener{
        void startFullScreen();
    }

    /**
     * Default listener, active until setmInitializeListener replaces it; stopVideo does nothing
     * before the first successful initialization.
     */
    private InitializeListener mInitializeListener = new InitializeListener() {
        @Override
        public void startVideo() {
            initialize();
        }

        @Override
        public void stopVideo() {
            // A released player can't be used again; a later startVideo initializes anew, and
            // onInitializationSuccess stores the new player.
            if(mPlayer != null) mPlayer.release();
        }
    };

    public interface InitializeListener{
        void startVideo();

        void stopVideo();
    }

    /**
     * Passing this routes the result to onInitializationSuccess or onInitializationFailure below,
     * using the key in apiKey at the time of the call.
     */
    public void initialize(){
        Log.i("tag3", "initialize ::" + mVideoId);
        initialize(apiKey,this);
    }

    public void setmInitializeListener(InitializeListener mInitializeListener) {
        this.mInitializeListener = mInitializeListener;
    }

    /**
     * The video ID goes into the arguments Bundle, while the listener is only held in a field.
     */
    public static YPlayerFragment newInstance(String videoId, MediaFullScreenListener mediaFullScreenListener) {
        YPlayerFragment fragment = new YPlayerFragment();
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_ID, videoId);
        fragment.setArguments(args);
        fragment.setFullScreenListener(mediaFullScreenListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments mVideoId stays null.
        if (getArguments() != null) {
            mVideoId = getArguments().getString(KEY_VIDEO_ID);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer mPlayer, boolean wasRestored) {
        Log.i("tag3", "onInitializationSuccess ::wasRestored"+wasRestored);
        this.mPlayer = mPlayer;
        // FULLSCREEN_FLAG_CUSTOM_LAYOUT tells the player that the app handles the fullscreen
        // layout itself, which onFullscreen relies on.
        mPlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        mPlayer.setOnFullscreenListener(this);
        mPlayer.setFullscreen(false);
        mPlayer.setShowFullscreenButton(true);
        // wasRestored is true when the player picks up its earlier state, for example after
        // re-creation, so playback resumes instead of reloading the video from the start.
        if (!wasRestored) {
            mPlayer.loadVideo(mVideoId);
        } else {
            mPlayer.play();
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        Log.i("tag3", "onFullscreen"+String.valueOf(fullscreen));
        // Leaving full screen, also through the cancel below, needs nothing. Entering it is
        // cancelled immediately and the listener is told to handle it, so a null listener throws.
        if (!fullscreen) return;
        mPlayer.setFullscreen(false);
        fullScreenListener.startFullScreen();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }

    /**
     * Public, so a host can replace the key before calling initialize().
     */
    public String apiKey = "YOUR_YOUTUBE_API_KEY";
}
