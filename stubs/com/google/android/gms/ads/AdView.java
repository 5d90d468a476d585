/*
 * Stand-in for the outside ad service's banner view (not rebuilt here): an empty placeholder view.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    /**
     * Only this constructor exists here; the real AdView also takes an AttributeSet for layout
     * inflation.
     */
    public AdView(Context context) {
        super(context);
    }
}
