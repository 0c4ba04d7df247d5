/*
 * Shared by the Robolectric tests: reads the catalog file and starts MainActivity the way the
 * launcher would. It also drains the paused main looper so posted work, such as fragment commits
 * and network callbacks, runs before the asserts.
 */
package com.sollero.funnyshow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The stubs/ catalog, the app's start on it, and waits on the main looper.
 */
public class TestSupport {
    /**
     * A relative path, so it is resolved against the working directory the tests run in.
     */
    public static final String CATALOG = "stubs/catalog.json";

    public static String catalogJson() throws IOException {
        return Files.readString(Paths.get(CATALOG));
    }

    public static List<VideoModel> catalog() throws IOException {
        // The anonymous TypeToken subclass keeps the List element type that erasure would
        // otherwise drop.
        return new Gson().fromJson(catalogJson(), new TypeToken<List<VideoModel>>() {
        }.getType());
    }

    /**
     * Launches MainActivity as the launcher does, with the catalog as its "videos".
     */
    public static MainActivity launchMain() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("videos", catalogJson());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper, for 5 s at most, until done holds; then lets the views lay out.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms bound the wait to about 5 s. The sleep gives HTTP threads time, and
        // idle then runs the callbacks they posted. If done never holds, the loop just ends and
        // the caller's asserts fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    public static void settle() {
        // Advances the looper clock by 100 ms, running anything due in that time, including layout
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
