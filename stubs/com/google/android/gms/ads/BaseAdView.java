/*
 * Stand-in for the outside ad service's banner view base class (not rebuilt here).
 * It is a plain empty view that keeps the banner's place; it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    /**
     * The real SDK throws IllegalStateException when the size or ad unit ID is set twice; this
     * stub just overwrites it.
     */
    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /** Takes the ad request; the stand-in serves nothing for it. */
    public void loadAd(AdRequest request) {
    }
}
