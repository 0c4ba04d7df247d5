/*
 * Binds a stored list of videos to RecyclerView rows, each showing title, channel, thumbnail and a
 * views-and-date line, with a native ad in the first row only. The adapter shares its list with
 * the caller. Tapping the delete button removes that video from the list, saves the rest as JSON
 * through LocalStorage under the adapter's key, and then tells the RecyclerView the row is gone.
 * Any other tap on a row goes to the click listener with the row's current adapter position, and
 * the caller uses that position to index the same list.
 */
package com.sollero.funnyshow.module.trending;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.common.entity.SnippetVideo;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.common.utils.FormatUtils;
import com.sollero.funnyshow.common.utils.LocalStorage;
import com.sollero.funnyshow.main.AdViewHelper;
import com.sollero.funnyshow.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {
    private final OnItemClickListener itemClickListener;
    private final Context context;
    private final Gson gson = new Gson();
    /**
     * This is the key the list is saved under after a delete. It has to be the key the list was
     * read from, so that the next load sees the delete.
     */
    private final String storageKey;
    private final List<VideoModel> videos;

    public FavoriteAdapter(Context context, List<VideoModel> list, OnItemClickListener onItemClickListener, String key) {
        // Keeps the given list itself rather than a copy, so deletes here change the caller's list
        // too and positions keep matching it. A null list gives an empty adapter.
        this.videos = list != null ? list : new ArrayList<>();
        this.itemClickListener = onItemClickListener;
        this.context = context;
        this.storageKey = key;
    }

    /**
     * A non-zero count gives the formatted count, " - " and the formatted date, while zero gives
     * only the date. A null date is passed on as an empty string, so the formatter never receives
     * null.
     */
    private void bindViewsAndTime(FavoriteViewHolder holder, long viewCount, String publishedAt) {
        String time = publishedAt == null ? "" : publishedAt;

        if (viewCount != 0) {
            String views = FormatUtils.formatViewCount(this.context, viewCount);
            String formattedDate = FormatUtils.formatPublishedTime(this.context, time);
            holder.viewsTimeView.setText(views + " - " + formattedDate);
        } else {
            String formattedDate = FormatUtils.formatPublishedTime(this.context, time);
            holder.viewsTimeView.setText(formattedDate);
        }
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            final VideoModel video = this.videos.get(position);
            final SnippetVideo snippetVideo = video.getSnippet();

            String title = snippetVideo.getTitle();
            if (title != null && !title.isEmpty()) holder.titleView.setText(title);

            String channelName = snippetVideo.getChannelTitle();
            if (channelName != null && !channelName.isEmpty()) holder.channelView.setText(channelName);

            // Uses the first thumbnail size that exists, from largest down: maxres, standard,
            // high, medium. For example, with no maxres but a standard entry, the standard URL is
            // used; with none of the four, the URL is null.
            final String thumbnail;
            if (snippetVideo.getThumbnails().getMaxres() != null) {
                thumbnail = snippetVideo.getThumbnails().getMaxres().getUrl();
            } else if (snippetVideo.getThumbnails().getStandard() != null) {
                thumbnail = snippetVideo.getThumbnails().getStandard().getUrl();
            } else if (snippetVideo.getThumbnails().getHigh() != null) {
                thumbnail = snippetVideo.getThumbnails().getHigh().getUrl();
            } else if (snippetVideo.getThumbnails().getMedium() != null) {
                thumbnail = snippetVideo.getThumbnails().getMedium().getUrl();
            } else {
                thumbnail = null;
            }

            // A null or empty URL skips Glide, so the image view keeps its current content.
            // Otherwise the placeholder shows while loading, and the no-thumbnail image shows on
            // error.
            if (thumbnail != null && !thumbnail.isEmpty()) {
                Glide.with(this.context)
                        .load(thumbnail)
                        .placeholder(R.drawable.loading_thumbnail)
                        .error(R.drawable.no_thumbnail)
                        .centerCrop()
                        .into(holder.thumbnailView);
            }

            // Missing statistics count as zero views, so only the date is shown.
            long viewCount = video.getStatistics() != null ? video.getStatistics().getViewCount() : 0;
            this.bindViewsAndTime(holder, viewCount, snippetVideo.getPublishedAt());

            // Only the first item hosts a native ad
            if (holder.adContainer != null) {
                if (position == 0) {
                    AdViewHelper.showNativeAd(holder.adContainer, this.context);
                } else {
                    // Hiding the container here also clears the ad this holder showed if it was
                    // last bound to row 0.
                    holder.adContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while binding, such as a video with no snippet or thumbnails, is
            // printed, and the row stays as far as binding got.
            e.printStackTrace();
        }
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * One listener serves both the whole row and its delete button; onClick tells them apart by
     * the clicked view's id.
     */
    class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected FrameLayout adContainer;
        protected TextView channelView;
        protected TextView titleView;
        protected TextView viewsTimeView;
        protected ImageView thumbnailView;

        FavoriteViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            this.titleView = itemView.findViewById(R.id.titleItemTrending_textview);
            this.channelView = itemView.findViewById(R.id.channelNameItemTrending_textview);
            this.viewsTimeView = itemView.findViewById(R.id.viewsTimeItemTrending_textview);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail_trending);
            this.adContainer = itemView.findViewById(R.id.admob_native_item_trending);

            // The item layout must contain the delete button, since the lookup result is used
            // without a null check.
            View delete = itemView.findViewById(R.id.delete_button);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            if (v.getId() == R.id.delete_button) {
                // The video is removed first, so both the saved JSON and the count the
                // RecyclerView sees leave it out. For example, deleting position 1 of three videos
                // saves a two-item list and then animates row 1 out.
                FavoriteAdapter.this.videos.remove(position);

                // Persist the remaining list under the same key
                LocalStorage.save(v.getContext(), FavoriteAdapter.this.storageKey, gson.toJson(FavoriteAdapter.this.videos));
                FavoriteAdapter.this.notifyItemRemoved(position);
                return;
            }

            // Without a listener, row taps do nothing, while delete still works.
            if (FavoriteAdapter.this.itemClickListener != null) {
                FavoriteAdapter.this.itemClickListener.onItemClick(v, position);
            }
        }
    }
}
