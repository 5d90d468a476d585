/*
 * Stand-in for the outside ad service's banner view base class (not rebuilt here).
 * It is a plain empty view that keeps the banner's place; it loads and shows no ad.
 */
package z1;

import android.content.Context;
import android.widget.FrameLayout;

import callbacks.AdEventListener;

public abstract class j_2 extends FrameLayout {
    private g_2 adSize;
    private String adUnitId;
    private AdEventListener adListener;

    public j_2(Context context) {
        super(context);
    }

    public void setAdSize(g_2 size) {
        adSize = size;
    }

    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /** Takes the ad request; the stand-in serves nothing for it. */
    public void a(f_2 request) {
    }
}
