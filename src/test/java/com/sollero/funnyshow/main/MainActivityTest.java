/*
 * Checks MainActivity's screen switching, the trending rows built from the catalog extra, their ad
 * slots, and the watch intent that a row tap sends. Every list screen uses the
 * trending_recyclerView id, so one lookup serves all three.
 */
package com.sollero.funnyshow.main;

import static com.sollero.funnyshow.TestSupport.launchMain;
import static com.sollero.funnyshow.TestSupport.settle;
import static com.sollero.funnyshow.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.TestSupport;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.common.utils.FormatUtils;
import com.sollero.funnyshow.common.utils.LocalStorage;
import com.sollero.funnyshow.module.trending.SavedVideosFragment;
import com.sollero.funnyshow.module.trending.TrendingFragment;
import com.sollero.funnyshow.module.watch.WatchingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The very tall screen lets every catalog row lay out, so findViewHolderForAdapterPosition finds
 * each one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainActivityTest {

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.trending_recyclerView);
    }

    private static Object shown(MainActivity activity) {
        // Returns whatever fragment the last committed transaction left in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void opensOnTrendingAndShowsEachList() throws Exception {
        // One video is stored before launch, so the library screen later has exactly one row.
        LocalStorage.save(RuntimeEnvironment.getApplication(), "key_library", new Gson().toJson(TestSupport.catalog().subList(0, 1)));
        MainActivity activity = launchMain();
        assertTrue(shown(activity) instanceof TrendingFragment);
        // One row per catalog video; the trending list needs no server.
        assertEquals(4, list(activity).getAdapter().getItemCount());
        // No fill: row 0's ad slot hides.
        assertEquals(View.GONE, list(activity).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.admob_native_item_trending).getVisibility());

        // Nothing is stored under key_favorite: no adapter.
        activity.findViewById(R.id.favorites_button).performClick();
        // Fragment transactions commit asynchronously, so the looper must run before the new
        // screen exists.
        settle();
        assertTrue(shown(activity) instanceof SavedVideosFragment);
        assertNull(list(activity).getAdapter());

        activity.findViewById(R.id.library_button).performClick();
        settle();
        // The library shows the one video stored before launch.
        assertEquals(1, list(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.trending_button).performClick();
        settle();
        assertTrue(shown(activity) instanceof TrendingFragment);
    }

    @Test
    public void trendingRowsShowVideoAndAdSlots() throws Exception {
        // The ad is handed in before launch, and row 0 then shows its headline.
        AdLoader.handInForTest(new NativeAd("Trending ad"));
        MainActivity activity = launchMain();
        RecyclerView list = list(activity);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cat meets cucumber", text(first, R.id.titleItemTrending_textview));
        assertEquals("Pet Laughs", text(first, R.id.channelNameItemTrending_textview));
        // The views text and the publish time are joined by a dash. The time is computed when the
        // assert runs, so the expectation moves with the clock just as the row does.
        assertEquals("1.2M views - " + FormatUtils.formatPublishedTime(activity, "2026-11-30T10:00:00Z"),
                text(first, R.id.viewsTimeItemTrending_textview));
        // The thumbnail view has a drawable after binding.
        assertNotNull(((ImageView) first.findViewById(R.id.thumbnail_trending)).getDrawable());
        // Row 0 holds the ad; a row off the 4-step holds none.
        assertEquals(View.VISIBLE, first.findViewById(R.id.admob_view).getVisibility());
        // In trending rows the headline lands in admob_view.
        assertEquals("Trending ad", text(first, R.id.admob_view));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, second.findViewById(R.id.admob_view).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.admob_native_item_trending).getVisibility());

        // No statistics: only the date.
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(FormatUtils.formatPublishedTime(activity, "2026-12-14T18:00:00Z"),
                text(third, R.id.viewsTimeItemTrending_textview));
    }

    @Test
    public void rowTapOpensWatchScreenOnThatVideo() throws Exception {
        MainActivity activity = launchMain();
        // Row 1 is the second catalog video.
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WatchingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("vid00000002", ((VideoModel) started.getSerializableExtra("videoInfo")).getId());
        // The videos extra is forwarded unchanged, equal to the catalog file's text.
        assertEquals(TestSupport.catalogJson(), started.getStringExtra("videos"));
    }
}
