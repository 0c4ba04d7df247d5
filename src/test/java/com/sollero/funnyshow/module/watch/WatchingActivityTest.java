/*
 * Checks WatchingActivity against a local search server started once for the class. It covers what
 * the screen shows and plays, the related suggestions and their fallback, saving to favorites and
 * library, ads, player start failures, back, and which intents the activity lets start. Each test
 * builds the activity from the same extras a list row sends.
 */
package com.sollero.funnyshow.module.watch;

import static com.sollero.funnyshow.TestSupport.settle;
import static com.sollero.funnyshow.TestSupport.text;
import static com.sollero.funnyshow.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.TestSupport;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.common.utils.FormatUtils;
import com.sollero.funnyshow.common.utils.LocalStorage;
import com.sollero.funnyshow.network.ApiConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import youtube.api.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class WatchingActivityTest {
    /**
     * Shared by every test in the class; tests that repoint the base URL put it back so the rest
     * still reach the server.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startSearchServer() throws Exception {
        server = SearchServer.start(TestSupport.CATALOG);
    }

    @AfterClass
    public static void stopSearchServer() {
        server.stop(0);
    }

    /**
     * Opens the watch screen on catalog video i, as a list row does.
     */
    private static WatchingActivity watch(int i) throws Exception {
        // Mirrors BaseFragment.openVideo, putting the chosen catalog model under videoInfo and the
        // raw catalog JSON under videos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchingActivity.class)
                .putExtra("videoInfo", TestSupport.catalog().get(i))
                .putExtra("videos", TestSupport.catalogJson());
        // setup runs the lifecycle to resumed; the related search is only enqueued by then, and
        // its answer arrives later on the main looper.
        return Robolectric.buildActivity(WatchingActivity.class, intent).setup().get();
    }

    private static RecyclerView suggestions(WatchingActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.suggest_recyclerView);
        // Waits up to 5 s for the search callback to set the adapter.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a row that is not laid out, which would throw here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheVideoAndPlaysIt() throws Exception {
        WatchingActivity activity = watch(0);
        assertEquals("Cat meets cucumber", text(activity.getWindow().getDecorView(), R.id.titleWatch_textview));
        assertEquals("Pet Laughs", text(activity.getWindow().getDecorView(), R.id.channelNameWatch_textview));
        // The watch screen shows the view count without the publish time.
        assertEquals("1.2M views", text(activity.getWindow().getDecorView(), R.id.viewsTimeWatch_textview));
        YouTubePlayerView player = activity.findViewById(R.id.player_watch);
        assertEquals("vid00000001", player.getVideoId());
        assertTrue(player.isPlaying());
        // The window is switched to fullscreen on start.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // The third catalog video has no statistics, so its views line is hidden.
        assertEquals(View.GONE, watch(2).findViewById(R.id.viewsTimeWatch_textview).getVisibility());
    }

    @Test
    public void suggestsTheOtherCatalogVideos() throws Exception {
        RecyclerView list = suggestions(watch(0));
        // Three of the four catalog videos appear, since the one being watched is not suggested.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Dog learns to skate", text(row(list, 0), R.id.titleItemSuggest_textview));
        assertEquals("Pet Laughs", text(row(list, 0), R.id.channelNameItemSuggest_textview));
        // Search results carry no statistics, so a suggestion row shows only the publish time.
        assertEquals(FormatUtils.formatPublishedTime(list.getContext(), "2026-12-10T08:30:00Z"),
                text(row(list, 0), R.id.viewsTimeItemSuggest_textview));
    }

    @Test
    public void suggestionsFallBackToTheVideosExtraOnAnError() throws Exception {
        String url = System.getProperty(ApiConstants.BASE_URL_PROPERTY);
        // A path the server does not serve makes the search fail, while the base URL keeps its
        // trailing slash.
        System.setProperty(ApiConstants.BASE_URL_PROPERTY, url + "missing/");
        try {
            // The fallback lists all four videos from the videos extra, including the one being
            // watched.
            assertEquals(4, suggestions(watch(0)).getAdapter().getItemCount());
        } finally {
            // System properties are JVM-wide, so the URL is restored even if the assert fails.
            System.setProperty(ApiConstants.BASE_URL_PROPERTY, url);
        }
    }

    @Test
    public void tappedSuggestionPlaysAndIsSavedWithItsOwnData() throws Exception {
        WatchingActivity activity = watch(0);
        RecyclerView list = suggestions(activity);
        RecyclerView.Adapter<?> first = list.getAdapter();
        // The tap plays the suggestion in the same activity.
        row(list, 0).performClick();

        assertEquals("vid00000002", ((YouTubePlayerView) activity.findViewById(R.id.player_watch)).getVideoId());
        assertEquals("Dog learns to skate", text(activity.getWindow().getDecorView(), R.id.titleWatch_textview));
        // The suggestion came from a search result, so it has no view count and the views text is
        // empty.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.viewsTimeWatch_textview));
        // The tap starts a new related search; waiting for a different adapter shows that its
        // answer has arrived.
        waitFor(() -> list.getAdapter() != first);
        // The video watched before is now among the suggestions, at the top of the list.
        assertEquals("Cat meets cucumber", text(row(list, 0), R.id.titleItemSuggest_textview));

        // The saved suggestion carries no view count of the video watched before it.
        activity.findViewById(R.id.favorite_button).performClick();
        VideoModel[] saved = new Gson().fromJson(LocalStorage.load(activity, "key_favorite"), VideoModel[].class);
        assertEquals("vid00000002", saved[0].getId());
        assertNull(saved[0].getStatistics());
    }

    @Test
    public void aTapThatCannotPlayToastsAndCloses() throws Exception {
        WatchingActivity activity = watch(0);
        // Called directly with a null view and row 0; the expected outcome is a toast and a
        // finishing activity.
        activity.onItemClick(null, 0);
        assertEquals("Can't play video, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesNewestFirstWithoutRepeatsAndKeepsAtMost100() throws Exception {
        // A full favorites list made of 100 copies of the fourth catalog video.
        List<VideoModel> old = new ArrayList<>(Collections.nCopies(100, TestSupport.catalog().get(3)));
        LocalStorage.save(RuntimeEnvironment.getApplication(), "key_favorite", new Gson().toJson(old));
        WatchingActivity activity = watch(0);

        activity.findViewById(R.id.favorite_button).performClick();
        // The first tap gives 101 entries, cut back to 100 by dropping the last one. The second
        // tap finds the video already saved and still leaves a single copy at the front.
        activity.findViewById(R.id.favorite_button).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        VideoModel[] favorites = new Gson().fromJson(LocalStorage.load(activity, "key_favorite"), VideoModel[].class);
        assertEquals(100, favorites.length);
        assertEquals("vid00000001", favorites[0].getId());
        // Older entries stay as they are, repeats included; only the saved video's earlier copy is
        // removed.
        assertEquals("vid00000004", favorites[1].getId());

        activity.findViewById(R.id.later_button).performClick();
        VideoModel[] library = new Gson().fromJson(LocalStorage.load(activity, "key_library"), VideoModel[].class);
        // later writes the same video to key_library, a separate list.
        assertEquals(1, library.length);
    }

    @Test
    public void nativeAdShowsInTheTemplateOrTheAreaHides() throws Exception {
        WatchingActivity unfilled = watch(0);
        // Without an ad handed in, the template view stays hidden.
        assertEquals(View.GONE, unfilled.findViewById(R.id.ads_area).getVisibility());
        assertEquals(View.GONE, unfilled.findViewById(R.id.admob_view).getVisibility());

        AdLoader.handInForTest(new NativeAd("Watch ad"));
        WatchingActivity filled = watch(0);
        // A filled ad shows in admob_view, while ads_area stays hidden either way.
        assertEquals(View.GONE, filled.findViewById(R.id.ads_area).getVisibility());
        assertEquals(View.VISIBLE, filled.findViewById(R.id.admob_view).getVisibility());
        assertEquals("Watch ad", text(filled.getWindow().getDecorView(), R.id.admob_view));
    }

    @Test
    public void playerStartFailureShowsTheDialogOrTheErrorToast() throws Exception {
        WatchingActivity activity = watch(0);
        YouTubePlayerView player = activity.findViewById(R.id.player_watch);
        // SERVICE_MISSING brings up a dialog the user can act on.
        activity.onInitializationFailure(player, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The result for request code 1 starts the player again, even when cancelled, so it has
        // now been initialised twice.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(2, player.getInitializations());

        activity.onInitializationFailure(player, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        // DEVELOPER_KEY_INVALID instead shows the error toast with the result's name.
        assertEquals(activity.getString(R.string.error_player, "DEVELOPER_KEY_INVALID"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesWithRightOutAndSkipsThePendingSuggestions() throws Exception {
        WatchingActivity activity = watch(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // A full second plus a settle gives the pending search time to answer; the adapter stays
        // unset, because the closing activity ignores the result.
        Thread.sleep(1000);
        settle();
        assertNull(((RecyclerView) activity.findViewById(R.id.suggest_recyclerView)).getAdapter());
    }

    @Test
    public void youtubeLinksAreNotStarted() throws Exception {
        WatchingActivity activity = watch(0);
        // A view intent aimed at the YouTube app package is dropped and never recorded.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:vid00000001")).setPackage("com.google.android.youtube"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.startActivity(new Intent(Intent.ACTION_SEND));
        // Other intents still go through.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
