/*
 * Shows a video list, passed as JSON in the hosting activity's intent, in a RecyclerView of
 * trending rows, and opens a video when its row is tapped. onCreate sets an empty list.
 * onCreateView then configures the RecyclerView, parses the intent extra and attaches a
 * TrendingAdapter. The adapter reads the same list the fragment keeps, so tap positions index it
 * directly.
 */
package com.sollero.funnyshow.module.trending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.module.base.BaseFragment;
import com.sollero.funnyshow.module.base.OnItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrendingFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView recyclerView;
    private List<VideoModel> videos;

    /**
     * Needs the RecyclerView set first and the fragment attached to an activity, since the
     * activity is used without a null check.
     */
    private void loadIntentVideos() {
        // The video list arrives as JSON in the hosting activity's intent
        String json = this.getActivity().getIntent().getStringExtra("videos");
        // Without the "videos" extra, no adapter is attached and videos keeps the empty list from
        // onCreate.
        if (json != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<VideoModel>>() {
            }.getType();
            this.videos = gson.fromJson(json, listType);
            // The adapter gets a read-only view of the same list, so its positions match
            // this.videos in onItemClick.
            TrendingAdapter adapter = new TrendingAdapter(this.getContext(), Collections.unmodifiableList(this.videos), this);
            this.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Layout and divider are set up before loading, and loading needs recyclerView to be assigned
     * here first.
     */
    private void setupRecyclerView(View view) {
        this.recyclerView = view.findViewById(R.id.trending_recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDivider = new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL);
        itemDivider.setDrawable(getResources().getDrawable(R.drawable.divider));
        this.recyclerView.addItemDecoration(itemDivider);

        this.loadIntentVideos();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position is the one the holder stored when it was bound.
        VideoModel selectedVideo = this.videos.get(position);
        this.openVideo(selectedVideo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.videos = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending, container, false);
        this.setupRecyclerView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
