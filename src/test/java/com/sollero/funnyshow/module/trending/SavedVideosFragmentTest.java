/*
 * Checks the favorites and library screens, which are built from lists stored as JSON: the ad on
 * their first row, the ad switches, and row deletion.
 */
package com.sollero.funnyshow.module.trending;

import static com.sollero.funnyshow.TestSupport.launchMain;
import static com.sollero.funnyshow.TestSupport.settle;
import static com.sollero.funnyshow.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.TestSupport;
import com.sollero.funnyshow.common.constant.AdConfig;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.common.utils.LocalStorage;
import com.sollero.funnyshow.main.MainActivity;
import com.sollero.funnyshow.main.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SavedVideosFragmentTest {

    /**
     * Taps a screen button and settles so the new fragment's list is in place before it is
     * returned.
     */
    private static RecyclerView openSaved(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        settle();
        return activity.findViewById(R.id.trending_recyclerView);
    }

    /**
     * Writes the first count catalog videos as a JSON array, the format the saved screens read and
     * write.
     */
    private static void store(String key, int count) throws Exception {
        LocalStorage.save(RuntimeEnvironment.getApplication(), key, new Gson().toJson(TestSupport.catalog().subList(0, count)));
    }

    @Test
    public void favoritesShowTheHelperAdOnTheFirstRowOnly() throws Exception {
        store("key_favorite", 3);
        MainActivity activity = launchMain();
        AdLoader.handInForTest(new NativeAd("Saved ad"));
        RecyclerView list = openSaved(activity, R.id.favorites_button);

        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cat meets cucumber", text(first, R.id.titleItemTrending_textview));
        FrameLayout adContainer = first.findViewById(R.id.admob_native_item_trending);
        // Here the ad goes through AdViewHelper: the container turns visible with a TemplateView
        // as its child.
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertEquals("Saved ad", ((TemplateView) adContainer.getChildAt(0)).getText().toString());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Rows past the first keep the container hidden.
        assertEquals(View.GONE, second.findViewById(R.id.admob_native_item_trending).getVisibility());
    }

    @Test
    public void adsOffHideTheHelperSlot() throws Exception {
        store("key_favorite", 1);
        // AdConfig is static, so the switch is restored in finally for the tests that follow.
        AdConfig.nativeAdsEnabled = false;
        try {
            RecyclerView list = openSaved(launchMain(), R.id.favorites_button);
            // With a switch off, the helper hides the slot without making a request.
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.admob_native_item_trending).getVisibility());
        } finally {
            AdConfig.nativeAdsEnabled = true;
        }
    }

    @Test
    public void deleteRewritesTheListAndTapsOpenTheShownVideo() throws Exception {
        store("key_library", 2);
        MainActivity activity = launchMain();
        RecyclerView list = openSaved(activity, R.id.library_button);

        // Deleting row 0 rewrites key_library at once with the remaining video.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        settle();
        VideoModel[] stored = new Gson().fromJson(LocalStorage.load(activity, "key_library"), VideoModel[].class);
        assertEquals(1, stored.length);
        assertEquals("vid00000002", stored[0].getId());
        // The adapter drops the row too, so the list and the stored JSON agree.
        assertEquals(1, list.getAdapter().getItemCount());

        // The remaining row, now at position 0, opens its own video, not the deleted one that used
        // to sit there.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoModel opened = (VideoModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("videoInfo");
        assertEquals("vid00000002", opened.getId());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        // Deleting the last video stores an empty JSON array rather than removing the key. No
        // settle is needed, because the save is visible at once.
        assertEquals("[]", LocalStorage.load(activity, "key_library"));
        assertFalse(list.getAdapter().getItemCount() > 0);
    }
}
