/*
 * Binds a list of videos to RecyclerView rows with title, channel, thumbnail and a views-and-date
 * line, like the favorites rows but without delete. Each holder records the position it was last
 * bound to. Taps report that position to the listener, and ad callbacks check it when they arrive.
 * When both ad flags are on, rows 0, 4, 8 and so on request their own native ad: a loaded ad goes
 * into the template view, and a failed load falls back to the helper's ad in the container. All
 * other rows hide both ad views.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.common.constant.AdConfig;
import com.sollero.funnyshow.common.entity.SnippetVideo;
import com.sollero.funnyshow.common.entity.VideoModel;
import com.sollero.funnyshow.common.utils.FormatUtils;
import com.sollero.funnyshow.main.AdViewHelper;
import com.sollero.funnyshow.main.TemplateView;
import com.sollero.funnyshow.module.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {
    private final OnItemClickListener itemClickListener;
    private final Context context;
    private final List<VideoModel> videos;

    /**
     * The list is kept as given and only read; a null list gives an empty adapter.
     */
    public TrendingAdapter(Context context, List<VideoModel> list, OnItemClickListener onItemClickListener) {
        this.videos = list != null ? list : new ArrayList<>();
        this.itemClickListener = onItemClickListener;
        this.context = context;
    }

    /**
     * A non-zero count gives the formatted count, " - " and the formatted date. Zero views, for
     * instance from missing statistics, gives only the date. A null date is formatted as an empty
     * string.
     */
    private void bindViewsAndTime(TrendingViewHolder holder, long viewCount, String publishedAt) {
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
    public void onBindViewHolder(final TrendingViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            final VideoModel video = this.videos.get(position);
            // Stored before anything else can fail, because taps and late ad callbacks read it
            // after binding ends.
            holder.position = position;
            final SnippetVideo snippetVideo = video.getSnippet();

            String title = snippetVideo.getTitle();
            if (title != null && !title.isEmpty()) holder.titleView.setText(title);

            String channelName = snippetVideo.getChannelTitle();
            if (channelName != null && !channelName.isEmpty()) holder.channelView.setText(channelName);

            final String thumbnail;
            // Uses the first size present, from maxres down to medium. With none, no image is
            // loaded and the view keeps its current content.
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

            if (thumbnail != null && !thumbnail.isEmpty()) {
                Glide.with(this.context)
                        .load(thumbnail)
                        .placeholder(R.drawable.loading_thumbnail)
                        .error(R.drawable.no_thumbnail)
                        .centerCrop()
                        .into(holder.thumbnailView);
            }

            // Missing statistics count as zero views.
            long viewCount = video.getStatistics() != null ? video.getStatistics().getViewCount() : 0;
            this.bindViewsAndTime(holder, viewCount, snippetVideo.getPublishedAt());

            // Every fourth item hosts a native ad when ads are enabled
            if (holder.adContainer != null) {
                // For example, position 8 gives 8 % 4 == 0 and loads an ad if both flags are on,
                // while position 5 hides the ad views. Each bind of such a row starts a new
                // request.
                if (position % 4 == 0 && AdConfig.nativeAdsEnabled && AdConfig.adsEnabled) {
                    holder.loadNativeAd();
                } else {
                    holder.adContainer.setVisibility(View.GONE);
                    // The template view is used here without a null check, so a layout that has
                    // the ad container also needs the template view.
                    holder.adView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A binding failure is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trending, parent, false);
        return new TrendingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    class TrendingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The ad shown in the template view, kept so it can be destroyed when a newer one replaces
         * it.
         */
        private NativeAd nativeAd = null;
        /**
         * Row this holder was last bound to; 0 until the first bind.
         */
        protected int position = 0;
        protected FrameLayout adContainer;
        protected TextView channelView;
        protected TextView titleView;
        protected TextView viewsTimeView;
        protected ImageView thumbnailView;
        private TemplateView adView;

        TrendingViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            this.titleView = itemView.findViewById(R.id.titleItemTrending_textview);
            this.channelView = itemView.findViewById(R.id.channelNameItemTrending_textview);
            this.viewsTimeView = itemView.findViewById(R.id.viewsTimeItemTrending_textview);
            this.thumbnailView = itemView.findViewById(R.id.thumbnail_trending);
            this.adContainer = itemView.findViewById(R.id.admob_native_item_trending);
            this.adView = itemView.findViewById(R.id.admob_view);
        }

        /**
         * Sets up a loader for the fixed ad unit with a loaded-ad handler, a failure handler and
         * muted video, then sends one default request. Both handlers run later and read the
         * holder's position at that moment, not the position at request time.
         */
        private void loadNativeAd() {
            AdLoader.Builder builder =
                    new AdLoader.Builder(this.adContainer.getContext(), "ca-app-pub-0000000000000000/0000000000");

            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    // A holder rebound to a row without an ad slot drops an ad that arrives late.
                    if (position % 4 != 0) {
                        ad.destroy();
                        return;
                    }
                    // Destroys the ad shown before, so only the latest one is held.
                    if (nativeAd != null) nativeAd.destroy();
                    nativeAd = ad;

                    // The template takes the container's place, hiding any helper ad put there
                    // after an earlier failure.
                    adContainer.setVisibility(View.GONE);
                    adView.setNativeAd(nativeAd);
                    adView.setVisibility(View.VISIBLE);
                }
            });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // On a failed load, the container gets the helper's ad instead, unless the
                    // holder was rebound to a row without an ad slot. The template view is left as
                    // it was.
                    if (position % 4 == 0) AdViewHelper.showNativeAd(adContainer, context);
                }
            });

            VideoOptions videoOptions =
                    new VideoOptions.Builder().setStartMuted(true).build();

            NativeAdOptions adOptions =
                    new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);
            // The loader is built only after all options are set, so the request uses them.
            builder.build().loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void onClick(View v) {
            if (TrendingAdapter.this.itemClickListener != null) {
                TrendingAdapter.this.itemClickListener.onItemClick(v, position);
            }
        }
    }
}
