/*
 * Checks both AdConfig switches, then asks the ads SDK for a native ad. The ad arrives in a
 * callback that fills the container, and a failure callback hides it, so the container keeps its
 * earlier state while a load is pending.
 */
package com.sollero.funnyshow.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.sollero.funnyshow.common.constant.AdConfig;

/**
 * Shows the app's native ad in a container, or hides the container.
 */
public class AdViewHelper {

    /**
     * Loads a native ad into a TemplateView in the container when ads are on. The container hides
     * when ads are off or the load fails.
     */
    public static void showNativeAd(FrameLayout container, Context context) {
        // Either switch being off is enough to hide the area without making any request.
        if (!AdConfig.adsEnabled || !AdConfig.nativeAdsEnabled) {
            hideAdArea(container, context);
            return;
        }
        new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(nativeAd -> {
                    TemplateView adView = new TemplateView(context, null);
                    adView.setNativeAd(nativeAd);
                    // Clearing first means a second fill of the same container replaces the
                    // earlier ad instead of stacking under it.
                    container.removeAllViews();
                    container.addView(adView);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        hideAdArea(container, context);
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    public static void hideAdArea(FrameLayout area, Context context) {
        // GONE rather than INVISIBLE, so the empty slot takes no space in its row.
        area.setVisibility(View.GONE);
    }
}
