/*
 * Overrides no AdListener method, so the banner's ad events run the base class's handlers.
 */
package callbacks;

import com.google.android.gms.ads.AdListener;

/** Listener handed to the ad banner; the app reacts to no ad event. */
public class AdEventListener extends AdListener {
    public AdEventListener() {
    }
}
