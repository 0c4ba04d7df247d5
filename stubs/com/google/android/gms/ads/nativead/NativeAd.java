// Stand-in for Google Mobile Ads, an ad service that is not had here (see README): no ad is ever served.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    /**
     * Built directly here; the real NativeAd is abstract.
     */
    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
