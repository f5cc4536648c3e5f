/*
 * Shows a live-TV popup as a full-width window pinned to the top of the screen and pushed down by
 * the "size" intent extra, with the dimming behind it cleared so the screen below stays visible.
 * It initialises the YouTube player fragment from its layout and loads a fixed video once the
 * player is ready; tapping the close view finishes the activity.
 */
package com.brimevel.ipage.mayapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brimevel.utils.Methods;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class TvPlay extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar load;
    private TextView empty;
    private String url;
    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_tv_popup);

        TextView CloseLiveTV = findViewById(R.id.closeLiveTV);
        CloseLiveTV.setOnClickListener(this);
        // Touches outside the popup do not close it; only the close view does.
        setFinishOnTouchOutside(false);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        // With TOP gravity, y is the downward offset from the top edge; a missing extra gives 0,
        // so the popup sits flush at the top.
        wlp.y = getIntent().getIntExtra("size", 0);
        // Clearing FLAG_DIM_BEHIND leaves the content under the popup undimmed.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // initialize the youtube player
        YouTubePlayerSupportFragment youTubePlayerSupportFragment = (YouTubePlayerSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.youtubeFragment);
        // findFragmentById returns null if the layout lacks youtubeFragment, and this call would
        // then throw.
        youTubePlayerSupportFragment.initialize("YOUR_YOUTUBE_API_KEY",
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        youTubePlayer.loadVideo("cEBJuTJc498");
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });
    }

    private void loading() {
        load.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    private void loadComplete() {
        load.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    /**
     * A null message keeps whatever text the empty view already shows.
     */
    private void error(String message) {
        load.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
        if (message != null) {
            empty.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
