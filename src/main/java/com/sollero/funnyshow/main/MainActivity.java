/*
 * Hosts one fragment at a time in fragment_container, where three buttons each swap in a fresh
 * screen. The SavedVideosFragment flag picks favorites (true) or library (false).
 */
package com.sollero.funnyshow.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollero.funnyshow.R;
import com.sollero.funnyshow.module.trending.SavedVideosFragment;
import com.sollero.funnyshow.module.trending.TrendingFragment;

/**
 * The launcher: shows the trending list first, and the favorites or the library on their
 * buttons. The trending list is this activity's "videos" extra.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.trending_button).setOnClickListener(v -> show(new TrendingFragment()));
        findViewById(R.id.favorites_button).setOnClickListener(v -> show(new SavedVideosFragment(true)));
        findViewById(R.id.library_button).setOnClickListener(v -> show(new SavedVideosFragment(false)));
        // On recreation the fragment manager restores the fragment that was shown, so the first
        // trending screen is added only on a fresh start.
        if (savedInstanceState == null) {
            show(new TrendingFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace drops the current fragment and nothing goes on the back stack. commit runs later
        // on the main looper, which is why the tests settle after each tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
