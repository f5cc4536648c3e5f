// Stand-in for the YouTube Android Player API's fragment. Playback needs the YouTube app, which
// is not here, so the player only keeps the id of the video it is asked to load and shows it as
// text: that is what would play.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private String mVideoId;
    private TextView mVideoView;

    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void loadVideo(String videoId) {
            showVideo(videoId);
        }

        @Override
        public void release() {
            showVideo(null);
        }

        // Style, play and full screen belong to the real player's surface, which is absent.
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void play() {
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }
    };

    public YouTubePlayerSupportFragment() {
    }

    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, mPlayer, false);
    }

    private void showVideo(String videoId) {
        mVideoId = videoId;
        if (mVideoView != null) {
            mVideoView.setText(videoId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVideoView = new TextView(inflater.getContext());
        mVideoView.setText(mVideoId);
        return mVideoView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoView = null;
    }
}
