/*
 * Shows either the favorites or the library list, chosen by the constructor flag, by loading the
 * list stored under that screen's key and handing it to a FavoriteAdapter. onCreate sets an empty
 * list. onCreateView then finds and configures the RecyclerView before loading, because the load
 * attaches the adapter to it. The fragment and the adapter share one list object, so deletes and
 * later taps agree on positions, and a tap opens the chosen video.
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
import com.sollero.funnyshow.common.utils.LocalStorage;
import com.sollero.funnyshow.module.base.BaseFragment;
import com.sollero.funnyshow.module.base.OnItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SavedVideosFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView recyclerView;
    private List<VideoModel> videos;
    private final String storageKey;

    /**
     * The key is used both here to read the list and by the adapter to save it after deletes, so
     * the two screens keep separate lists.
     */
    public SavedVideosFragment(boolean isFavoriteScreen) {
        this.storageKey = isFavoriteScreen ? "key_favorite" : "key_library";
    }

    /**
     * Needs recyclerView to be set first; setupRecyclerView guarantees this. When nothing is
     * stored under the key, no adapter is attached and videos keeps the empty list from onCreate.
     */
    private void loadSavedVideos() {
        String json = LocalStorage.load(getContext(), this.storageKey);
        if (json != null) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<VideoModel>>() {
            }.getType();
            // Gson builds an ArrayList here, which the adapter can remove from when a delete is
            // tapped.
            this.videos = gson.fromJson(json, listType);
            // The fragment serves as the click listener, and the adapter gets the same key the
            // list was read from.
            FavoriteAdapter adapter = new FavoriteAdapter(getContext(), this.videos, this, this.storageKey);
            this.recyclerView.setAdapter(adapter);
        }
    }

    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.trending_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDivider.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(itemDivider);

        loadSavedVideos();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position comes from the adapter, which indexes this same list, deletes included.
        VideoModel selectedVideo = this.videos.get(position);
        this.openVideo(selectedVideo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives onItemClick a non-null list before any view exists; it is replaced only when
        // stored data is found.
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
