/*
 * Plays one video in the YouTube player and lists suggestions under it. The video comes from the
 * "videoInfo" extra, with title, channel and view count. Half a second after start, suggestions
 * for that video are requested. If the request fails or the body is missing, the list is built
 * from the "videos" extra instead. Tapping a suggestion loads it in the same player, refreshes
 * suggestions for it and scrolls to the top. currentVideo is shared by the player, the suggestion
 * request and the two save buttons, which store it in JSON lists. searchResults backs both the
 * adapter and the position lookup on tap.
 */
package com.sollero.funnyshow.module.watch;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.common.constant.AdConfig;
import com.sollero.funnyshow.common.entity.IdSearch;
import com.sollero.funnyshow.common.entity.SearchModel;
import com.sollero.funnyshow.common.entity.SnippetVideo;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.common.utils.FormatUtils;
import com.sollero.funnyshow.common.utils.LocalStorage;
import com.sollero.funnyshow.main.AdViewHelper;
import com.sollero.funnyshow.main.TemplateView;
import com.sollero.funnyshow.module.base.OnItemClickListener;
import com.sollero.funnyshow.network.ApiClient;
import com.sollero.funnyshow.network.ApiConstants;
import com.sollero.funnyshow.network.g_search_video.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchingActivity extends BaseWatchActivity implements OnItemClickListener {

    /**
     * Set by onBackPressed. The delayed task checks it so that no suggestions load after the user
     * has left.
     */
    private boolean backPressed = false;
    private YouTubePlayerView playerView;
    /**
     * Null until onInitializationSuccess; onResume and playVideoAt check it first.
     */
    private YouTubePlayer player;
    /**
     * Never null after initViews; replaced on each suggestion tap.
     */
    private VideoModel currentVideo;
    /**
     * The adapter wraps this same list, so a tapped position indexes it directly.
     */
    private List<SearchModel> searchResults;
    private final Gson gson = new Gson();
    private TextView titleView;
    private TextView channelView;
    private TextView viewsView;
    private RecyclerView suggestRecycler;
    private NestedScrollView scrollView;
    private FrameLayout adsArea;
    private TemplateView adView;
    /**
     * The native ad currently shown, kept so it can be destroyed.
     */
    private NativeAd nativeAd = null;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watching);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The timer is created in initViews during onCreate, so it is set here.
        timer.cancel();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // Resumes playback on return to the screen; does nothing before the player is ready.
            player.play();
        }
    }

    /**
     * Init views
     */
    private void initViews() {
        playerView = findViewById(R.id.player_watch);
        titleView = findViewById(R.id.titleWatch_textview);
        channelView = findViewById(R.id.channelNameWatch_textview);
        viewsView = findViewById(R.id.viewsTimeWatch_textview);
        suggestRecycler = findViewById(R.id.suggest_recyclerView);
        scrollView = findViewById(R.id.watch_scroll);
        adsArea = findViewById(R.id.ads_area);
        adView = findViewById(R.id.admob_view);

        suggestRecycler.setHasFixedSize(true);
        suggestRecycler.setLayoutManager(new LinearLayoutManager(this));
        suggestRecycler.setNestedScrollingEnabled(false);

        // Get video object
        Intent intent = getIntent();
        // If the extra is missing, an empty VideoModel takes its place so later currentVideo calls
        // still have an object. When the extra is present, its snippet is used without a null
        // check.
        currentVideo = (VideoModel)intent.getSerializableExtra("videoInfo");

        if (currentVideo == null) {
            currentVideo = new VideoModel();
        } else {
            SnippetVideo snippet = currentVideo.getSnippet();

            String title = snippet.getTitle();
            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
            }

            String channelTitle = snippet.getChannelTitle();
            if (channelTitle != null && !channelTitle.isEmpty()) {
                channelView.setText(channelTitle);
            }

            // Statistics decide the views line: with them it shows the formatted count, without
            // them it is hidden.
            if (currentVideo.getStatistics() != null) {
                long count = currentVideo.getStatistics().getViewCount();
                viewsView.setText(FormatUtils.formatViewCount(this, count));
            } else {
                viewsView.setVisibility(View.GONE);
            }
        }

        // Ends in onInitializationSuccess here or onInitializationFailure in the base class.
        playerView.initialize(ApiConstants.API_KEY, this);

        // One-shot timer: the task runs once, 500 ms later, on the timer's own thread, not the UI
        // thread. onDestroy cancels it and ends that thread.
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!backPressed) {
                    loadSuggestions(currentVideo.getId());
                }
            }
        };

        timer.schedule(task, 500);

        findViewById(R.id.favorite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToList("key_favorite");
            }
        });

        findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToList("key_library");
            }
        });

        // Both ad flags must be on; otherwise the ad area keeps its layout default.
        if (AdConfig.adsEnabled && AdConfig.nativeAdsEnabled) {
            loadNativeAd();
        }
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            // OnLoadedListener implementation.
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Only one native ad is held at a time. The previous one is destroyed before being
                // replaced, and onDestroy releases the last. One that arrives after onDestroy is
                // released at once.
                if (isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                if (WatchingActivity.this.nativeAd != null) {
                    WatchingActivity.this.nativeAd.destroy();
                }
                WatchingActivity.this.nativeAd = nativeAd;

                // A loaded ad replaces the placeholder area with the template view.
                adsArea.setVisibility(View.GONE);
                adView.setNativeAd(WatchingActivity.this.nativeAd);
                adView.setVisibility(View.VISIBLE);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // On failure the helper hides the ad area.
                AdViewHelper.hideAdArea(adsArea, adsArea.getContext());
            }
        };
        builder.withAdListener(adListener);

        // Video ads inside the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }

    /**
     * Scroll event
     */
    private void scrollToAnimatedValue(ValueAnimator animator) {
        int val = (int) animator.getAnimatedValue();
        scrollView.scrollTo(0, val);
    }

    /**
     * Play a video by position
     */
    private void playVideoAt(int position) {
        // If the player is not ready yet, this starts initialization and drops the tap, so the
        // user has to tap again.
        if (player == null) {
            getPlayerProvider().initialize(ApiConstants.API_KEY, this);
            return;
        }

        // Position comes from the adapter and indexes the same list it shows.
        SearchModel video = searchResults.get(position);
        // Replaces currentVideo with one that holds only the suggestion's id and snippet.
        setCurrentVideo(video);

        if (video != null) {
            // Plays the suggestion by its video id in the existing player, without a new activity.
            player.loadVideo(video.getId().getVideoId());
            SnippetVideo snippet = video.getSnippet();

            String title = snippet.getTitle();
            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
            }

            String channelTitle = snippet.getChannelTitle();
            if (channelTitle != null && !channelTitle.isEmpty()) {
                channelView.setText(channelTitle);
            }

            // Suggestions carry no statistics, so the old count is cleared rather than left
            // showing.
            viewsView.setText("");
            // Fetches new suggestions for the video now playing, which replaces the adapter when
            // they arrive.
            loadSuggestions(video.getId().getVideoId());

            // Scroll to top
            ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), 0);
            // Scrolls smoothly from the current offset to 0 over 500 ms; from 1200, each frame
            // sets a smaller Y until it reaches 0.
            animator.setDuration(500);
            animator.addUpdateListener(animation -> scrollToAnimatedValue(animation));
            animator.start();
        }
    }

    /**
     * Set current video
     */
    private void setCurrentVideo(SearchModel video) {
        if (video == null) {
            return;
        }
        // The new model has no statistics, so a video saved after a tap is stored without a view
        // count.
        currentVideo = new VideoModel();
        currentVideo.setId(video.getId().getVideoId());
        currentVideo.setSnippet(video.getSnippet());
    }

    /**
     * Update suggestion
     */
    private void updateSuggestions() {
        // The read-only wrapper stops the adapter from changing the list while keeping its
        // positions the same as searchResults.
        SuggestionAdapter suggestAdapter = new SuggestionAdapter(WatchingActivity.this, Collections.unmodifiableList(searchResults), WatchingActivity.this);
        suggestRecycler.setAdapter(suggestAdapter);
    }


    /**
     * Load suggestion from VideoId
     */
    public void loadSuggestions(String videoId) {
        // Requests suggestions for videoId with the fixed arguments below and the API key; both
        // callbacks finish by rebuilding the adapter.
        ApiClient.searchVideos(new Callback<SearchResponse>() {

            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                try {
                    // A missing body throws here and is caught below, so the fallback list is
                    // used.
                    searchResults = response.body().getItems();
                    updateSuggestions();
                } catch (NullPointerException npe) {
                    searchResults = buildSearchResults();
                    updateSuggestions();
                }

            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // On network failure the list passed in the intent is shown instead.
                searchResults = buildSearchResults();
                updateSuggestions();
            }
        }, "snippet", videoId, "video", 10, ApiConstants.API_KEY);
    }


    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider playerProvider, YouTubePlayer player, boolean wasRestored) {
        // Kept for onResume and playVideoAt.
        this.player = player;
        this.player.addFullscreenControlFlag(8);
        int controlFlags = this.player.getFullscreenControlFlags();
        // Leaves orientation to the system while the player is in use.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        controlFlags |= 4;
        this.player.setFullscreenControlFlags(controlFlags);
        this.player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        this.player.setPlaybackEventListener(playerListener);

        // When the player restored its own state it keeps it; only a fresh start loads
        // currentVideo.
        if (!wasRestored) {
            this.player.loadVideo(currentVideo.getId());
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Any exception while switching videos shows a toast and closes the screen.
        try {
            playVideoAt(position);
        } catch (Exception e) {
            Toast.makeText(this, "Can't play video, please try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Intents whose text contains the YouTube app package are dropped without a word; all
        // others start as usual.
        if (!intent.toString().contains("com.google.android.youtube")) {
            super.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the activity finishes so a delayed task that has not run yet skips loading.
        backPressed = true;
        super.onBackPressed();

        // No enter animation; the screen leaves with right_out.
        overridePendingTransition(0, R.anim.right_out);
    }

    YouTubePlayer.PlaybackEventListener playerListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            // Each buffering event hides the system bars again, so immersive mode returns after
            // the user brings them back.
            hideSystemUi();
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onSeekTo(int position) {
        }

    };

    /**
     * Add to watch later or favorite
     *
     * @param keyList storage key of the list
     */
    private void addToList(String keyList) {
        // Each list is stored as JSON under its key, newest first. Saving moves the current video
        // to the front. The list is trimmed to 99 before the insert, so it holds at most 100.
        String oldJsonList = LocalStorage.load(this, keyList);

        List<VideoModel> list;
        // No saved list under this key yet means a new empty list.
        if (oldJsonList != null) {
            list = gson.fromJson(oldJsonList, new TypeToken<ArrayList<VideoModel>>() {
            }.getType());

            // Find is current video existed in list
            for (int i = 0; i < list.size(); i++) {
                // Only the first entry with the same id is removed, so the video then appears
                // once, at the front.
                if (list.get(i).getId().equals(currentVideo.getId())) {
                    list.remove(i);
                    break;
                }
            }

            // Remove the last elements
            while (list.size() >= 100) {
                // With 100 stored and the video not among them, one is dropped from the end, and
                // the insert below brings it back to 100.
                list.remove(list.size() - 1);
            }
        } else {
            list = new ArrayList<>();
        }

        // Add new element
        list.add(0, currentVideo);
        String newJsonList = gson.toJson(list);
        LocalStorage.save(this, keyList, newJsonList);

        Toast.makeText(this, "Done", Toast.LENGTH_SHORT).show();
    }

    /**
     * Build search results from Video List
     */
    private List<SearchModel> buildSearchResults() {
        Intent intent = getIntent();
        // JSON list of VideoModel passed by the caller. Without it the fallback is an empty list.
        String oldJsonList = intent.getStringExtra("videos");

        List<VideoModel> videos = new ArrayList<>();
        if (oldJsonList != null) {
            videos = gson.fromJson(oldJsonList, new TypeToken<ArrayList<VideoModel>>() {
            }.getType());
        }

        List<SearchModel> results = new ArrayList<>();
        for (VideoModel videoModel : videos) {
            // Each VideoModel becomes a SearchModel with its id wrapped in an IdSearch. This gives
            // playVideoAt the same getId().getVideoId() path as real search results.
            SearchModel searchModel = new SearchModel();
            IdSearch idSearch = new IdSearch();
            idSearch.setVideoId(videoModel.getId());
            searchModel.setId(idSearch);
            searchModel.setSnippet(videoModel.getSnippet());
            results.add(searchModel);
        }

        return results;
    }

    /**
     * Hides system ui
     */
    private void hideSystemUi() {
        Window window = getWindow();
        // Lays the content out under the bars and hides the status and navigation bars in
        // immersive mode, so they come back only when the user swipes.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

}
