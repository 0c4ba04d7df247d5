/*
 * Fragments extend this to open a tapped video in WatchingActivity.
 */
package com.sollero.funnyshow.module.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.module.watch.WatchingActivity;

/**
 * A list screen that opens its videos on the watch screen.
 */
public class BaseFragment extends Fragment {

    /**
     * Opens the watch screen on the video, with the hosting activity's "videos" list passed on.
     */
    protected void openVideo(VideoModel video) {
        Intent intent = new Intent(getContext(), WatchingActivity.class);
        intent.putExtra("videoInfo", video);
        // The host's raw JSON is passed on unparsed; the watch screen falls back to it when the
        // related search fails.
        intent.putExtra("videos", getActivity().getIntent().getStringExtra("videos"));
        startActivity(intent);
    }
}
