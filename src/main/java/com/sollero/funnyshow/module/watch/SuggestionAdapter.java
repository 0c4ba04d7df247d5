/*
 * Shows search results as suggestion rows in a RecyclerView. Each row shows title, channel,
 * publish time and a thumbnail loaded with Glide. onCreateViewHolder inflates a row and the holder
 * caches its views. onBindViewHolder fills them from the SearchModel at that position. Taps go
 * back to the OnItemClickListener with the adapter position, which the caller uses to index its
 * own list. The list is held as given, so the caller's list and these positions must stay in step.
 */
package com.sollero.funnyshow.module.watch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.common.entity.SearchModel;
import com.sollero.funnyshow.common.entity.SnippetVideo;
import com.sollero.funnyshow.common.utils.FormatUtils;
import com.sollero.funnyshow.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
     */
    private final List<SearchModel> items;
    /**
     * May be null; taps are then ignored.
     */
    private final OnItemClickListener listener;
    /**
     * Used for Glide requests and for formatting the publish time, not for inflating rows.
     */
    private final Context context;

    public SuggestionAdapter(Context context, List<SearchModel> items, OnItemClickListener listener) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.listener = listener;
        this.context = context;
    }

    /**
     * Inner (non-static) class so that onClick can reach the adapter's listener.
     */
    class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView titleView;
        protected TextView channelView;
        protected TextView publishedTimeView;
        protected ImageView thumbnailView;

        SuggestionViewHolder(View v) {
            super(v);
            // The whole row is the click target, not just one of its child views.
            v.setOnClickListener(this);

            this.titleView = v.findViewById(R.id.titleItemSuggest_textview);
            this.channelView = v.findViewById(R.id.channelNameItemSuggest_textview);
            this.publishedTimeView = v.findViewById(R.id.viewsTimeItemSuggest_textview);
            this.thumbnailView = v.findViewById(R.id.thumbnail_suggest);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the holder's current adapter position, which the listener treats as an
                // index into the same list that was given to this adapter.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suggestion, viewGroup, false);
        return new SuggestionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        // A null entry or a null snippet binds nothing for that row.
        SearchModel video = items.get(position);
        if (video != null) {
            SnippetVideo snippet = video.getSnippet();
            if (snippet != null) {
                String title = snippet.getTitle();
                if (title != null && !title.isEmpty()) {
                    holder.titleView.setText(title);
                }

                String channel = snippet.getChannelTitle();
                if (channel != null && !channel.isEmpty()) {
                    holder.channelView.setText(channel);
                }

                // Load image thumbnail
                String urlThumbnail = null;
                // The medium thumbnail is used first and the default one only when medium is null.
                // If both are null, no URL is set and the image is not loaded.
                if (snippet.getThumbnails().getMedium() != null) {
                    urlThumbnail = snippet.getThumbnails().getMedium().getUrl();
                } else if (snippet.getThumbnails().getmDefault() != null) {
                    urlThumbnail = snippet.getThumbnails().getmDefault().getUrl();
                }

                if (urlThumbnail != null && !urlThumbnail.isEmpty()) {
                    // Shows loading_thumbnail while loading and no_thumbnail if the load fails,
                    // center-cropped to fit the row.
                    Glide.with(context).load(urlThumbnail)
                            .placeholder(R.drawable.loading_thumbnail)
                            .error(R.drawable.no_thumbnail)
                            .centerCrop()
                            .into(holder.thumbnailView);
                }

                bindPublishedAt(holder, snippet.getPublishedAt());
            }

        }
    }

    private void bindPublishedAt(SuggestionViewHolder holder, String publishedAt) {
        // A null publish time becomes an empty string, so the formatter never receives null.
        if (publishedAt == null) {
            publishedAt = "";
        }
        holder.publishedTimeView.setText(FormatUtils.formatPublishedTime(context, publishedAt));
    }
}
