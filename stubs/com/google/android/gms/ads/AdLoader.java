// Stand-in for Google Mobile Ads, an ad service that is not had here (see README): no ad is ever served.
// A load answers no fill through the AdListener, on the main thread, unless a test handed in an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private static NativeAd handedIn;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * For tests only: the next load delivers this ad.
     */
    public static void handInForTest(NativeAd nativeAd) {
        handedIn = nativeAd;
    }

    /**
     * The request is ignored and nothing is fetched. The handed-in ad is static, so the next load
     * on any AdLoader takes it and clears it.
     */
    public void loadAd(AdRequest request) {
        NativeAd nativeAd = handedIn;
        handedIn = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeAd != null && nativeAdListener != null) {
                nativeAdListener.onNativeAdLoaded(nativeAd);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
