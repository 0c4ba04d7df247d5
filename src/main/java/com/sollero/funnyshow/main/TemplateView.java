/*
 * A TextView that shows a native ad's headline; AdViewHelper builds it in code, and the
 * AttributeSet constructor also lets layouts inflate it.
 */
package com.sollero.funnyshow.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows a native ad's headline.
 */
public class TemplateView extends TextView {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setText(nativeAd.getHeadline());
    }
}
