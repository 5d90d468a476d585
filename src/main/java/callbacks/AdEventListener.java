package callbacks;

/** Listener handed to the ad banner; the app reacts to no ad event. */
public class AdEventListener {
    public AdEventListener() {
    }
}
