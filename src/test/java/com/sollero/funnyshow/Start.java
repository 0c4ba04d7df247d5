/*
 * Prints each screen's rows rather than asserting on them. The trending rows come straight from
 * the videos extra, while the suggestions need the server's answer over HTTP, hence the wait. The
 * 2000dp height lets every row lay out, so the child loops reach all of them.
 */
package com.sollero.funnyshow;

import static com.sollero.funnyshow.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.sollero.funnyshow.main.MainActivity;
import com.sollero.funnyshow.module.watch.WatchingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import youtube.api.SearchServer;

/**
 * The app's start in its host, Robolectric (mvn -q test -Dtest=Start): runs the search stand-in,
 * launches MainActivity with the stubs/ catalog as "videos", taps the first trending row and
 * prints what the screens list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = SearchServer.start(TestSupport.CATALOG);
        MainActivity main = TestSupport.launchMain();
        RecyclerView trending = main.findViewById(R.id.trending_recyclerView);
        System.out.println("Trending:");
        // Only laid-out rows are children, and getChildCount counts those, not the adapter's
        // items.
        for (int i = 0; i < trending.getChildCount(); i++) {
            System.out.println("  " + text(trending.getChildAt(i), R.id.titleItemTrending_textview) + " | "
                    + text(trending.getChildAt(i), R.id.channelNameItemTrending_textview) + " | "
                    + text(trending.getChildAt(i), R.id.viewsTimeItemTrending_textview));
        }

        trending.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the watch screen is
        // built by hand from that intent.
        WatchingActivity watch = Robolectric.buildActivity(WatchingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("Watching: " + text(watch.getWindow().getDecorView(), R.id.titleWatch_textview));
        RecyclerView suggestions = watch.findViewById(R.id.suggest_recyclerView);
        // The asynchronous search callback sets the suggestions, so the test must wait for them.
        TestSupport.waitFor(() -> suggestions.getAdapter() != null);
        System.out.println("Suggestions:");
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            System.out.println("  " + text(suggestions.getChildAt(i), R.id.titleItemSuggest_textview));
        }
        server.stop(0);
    }
}
