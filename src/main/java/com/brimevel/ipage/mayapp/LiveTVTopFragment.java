/*
 * Fetches a list of live TV news entries over Retrofit and plays their YouTube video ids one after
 * another in an embedded player, looping back to the first entry after the last. onCreate starts
 * the request and onCreateView initializes the player by hand with this fragment as its listener.
 * initVideo loads the current entry once both the list and the player exist. State callbacks keep
 * a playing flag, advance the index on ENDED and notify the host activity. The host activity must
 * implement OnLiveVideoStartListener, and it is cast to MainActivity when the close button hides
 * its panel.
 */
package com.brimevel.ipage.mayapp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brimevel.item.LiveTVData;
import com.brimevel.item.LiveTVResponse;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveTVTopFragment extends Fragment implements View.OnClickListener, YouTubePlayerListener {

    private ApiService apiService;

    YouTubePlayerView youTubePlayerView;
    /**
     * Index into videoList of the entry being played. ENDED advances it and wraps it to 0 after
     * the last entry.
     */
    private int videoNo = 0;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    FragmentManager fragmentManager;
    private OnLiveVideoStartListener mListener;
    private ArrayList<LiveTVData> videoList;
    /**
     * Set true on UNSTARTED and PLAYING and false on PAUSED; the other states leave it as it was.
     */
    boolean mYouTubePlayerIsplaying = false;
    /**
     * Null until onReady stores the player; initVideo and pause both call methods on it.
     */
    YouTubePlayer mYouTubePlayer;

    /**
     * Contract the host activity must implement, which onAttach enforces.
     */
    public interface OnLiveVideoStartListener {
        void onLiveVideoStart();
    }
    /**
     * Storing the strings as fragment arguments lets Android restore them when it re-creates the
     * fragment.
     */
    public static LiveTVTopFragment newInstance(String param1, String param2) {
        LiveTVTopFragment fragment = new LiveTVTopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LiveTVTopFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because onAttach runs before onCreate.
        apiService = ApiClient.getOnlineClient(getActivity()).create(ApiService.class);
        // Starts empty so that initVideo has a list to check before the response arrives.
        videoList = new ArrayList<>();

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The request is sent before the view and player exist.
        getLiveTVNews();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.live_tv_popup, container, false);
        view.findViewById(R.id.closeLiveTV).setOnClickListener(this);
        youTubePlayerView = view.findViewById(R.id.youtube_player_view);
        // Automatic initialization is off so that initialize(this) registers this fragment as the
        // listener that receives onReady.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        youTubePlayerView.initialize(this);

        // As a lifecycle observer, the player view follows the fragment's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.enableBackgroundPlayback(false);
        return view;
    }

    private void initVideo() {

        // A null or empty list loads nothing, and no retry happens here. A later call from onReady
        // or from the response loads the video instead.
        if (!(videoList == null || videoList.size() <= 0)) {
            Log.i("Youtube video id", videoList.get(videoNo).getNewsVideoId());
            Log.i("Youtube video id onready", videoList.get(videoNo).getNewsVideoId());
            String videoId = videoList.get(videoNo).getNewsVideoId();
            // The second argument is the start time in seconds, so each video plays from the
            // beginning.
            mYouTubePlayer.loadVideo(videoId, 0);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach, so mListener is non-null
        // from attach until onDetach.
        if (context instanceof OnLiveVideoStartListener) {
            mListener = (OnLiveVideoStartListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLiveVideoStartListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after it detaches.
        mListener = null;
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeLiveTV:
                ((MainActivity) getActivity()).draggablePanel.setVisibility(View.GONE);
                // Pauses only when the player exists and the flag says it is playing.
                if (mYouTubePlayer != null && mYouTubePlayerIsplaying) mYouTubePlayer.pause();
                break;
            default:
                break;
        }
    }

    public boolean isPlaying() {
        return mYouTubePlayerIsplaying;
    }

    /**
     * Expects onReady to have stored the player first.
     */
    public void pause() {
        mYouTubePlayer.pause();
    }

    @Override
    public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {

    }

    @Override
    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float v) {

    }

    @Override
    public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError playerError) {

    }

    @Override
    public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
        // The player must be stored before initVideo, because initVideo loads through
        // mYouTubePlayer.
        this.mYouTubePlayer = youTubePlayer;
        initVideo();
    }

    @Override
    public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState playerState) {
        switch (playerState) {
            case UNKNOWN:
                break;
            // UNSTARTED counts as the start of playback: it sets the flag and notifies the host.
            case UNSTARTED:
                Log.i("Youtube", "onPAUSED");
                mYouTubePlayerIsplaying = true;
                mListener.onLiveVideoStart();
                break;
            case ENDED:
                Log.i("Youtube video end", videoList.get(videoNo).getNewsVideoId());
                Log.i("Youtube", "onVideoEnded");
                // Example with three entries: when index 2 ends, videoNo becomes 3, which equals
                // the size, so it resets to 0 and entry 0 loads next.
                videoNo = videoNo + 1;
                if (videoNo == videoList.size()) {
                    videoNo = 0;
                }
                if (videoNo <= videoList.size() - 1)
                    youTubePlayer.loadVideo(videoList.get(videoNo).getNewsVideoId(), 0);
                break;
            case PLAYING:
                Log.i("Youtube", "onPLAYING");
                mYouTubePlayerIsplaying = true;
                break;
            case PAUSED:
                Log.i("Youtube", "onPAUSED");
                mYouTubePlayerIsplaying = false;
                break;
            case BUFFERING:
                break;
            case VIDEO_CUED:
                break;
        }

    }

    @Override
    public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float v) {

    }

    @Override
    public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String s) {

    }

    @Override
    public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float v) {

    }

    /**
     * The request starts in onCreate, so it races player readiness: whichever of the response and
     * onReady comes second starts the first video.
     */
    private void getLiveTVNews() {
        Log.i("Loading", "getLiveTVData");

        apiService.getLiveTVNews().enqueue(new Callback<LiveTVResponse>() {
            @Override
            public void onResponse(Call<LiveTVResponse> call, Response<LiveTVResponse> response) {
                // Retrofit's body() is null for a non-2xx HTTP response, so the null check below
                // also covers HTTP errors.
                if (response != null) {
                    LiveTVResponse liveTVResponse = response.body();
                    if (liveTVResponse != null && "200".equalsIgnoreCase(liveTVResponse.getStatusCode())) {
                        // Only a status code of "200", compared case-insensitively, replaces the
                        // list; any other response keeps the previous (initially empty) list. A
                        // player that is already ready starts the first video.
                        videoList = liveTVResponse.getData();
                        if (mYouTubePlayer != null) initVideo();
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveTVResponse> call, Throwable t) {
                // A failed request is only logged, so the list keeps its current contents and
                // nothing retries the request.
                Log.i("Loading", t.toString());
            }
        });
    }



}
