// Stand-in for Google Mobile Ads, an ad service that is not had here (see README): no ad is ever served.
package com.google.android.gms.ads;

/**
 * Only onAdFailedToLoad exists here; the real class has more callbacks, such as onAdLoaded.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
