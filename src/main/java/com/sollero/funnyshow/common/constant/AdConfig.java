/*
 * Two mutable static switches that AdViewHelper reads before every native ad load.
 */
package com.sollero.funnyshow.common.constant;

/**
 * The ads switches: native ads show only when both are on.
 */
public class AdConfig {
    public static boolean adsEnabled = true;
    public static boolean nativeAdsEnabled = true;
}
