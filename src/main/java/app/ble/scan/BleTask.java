package app.ble.scan;

import com.ralvalor.ble.BLE;

/** The activity's posted and threaded jobs, one class, chosen by code. */
public class BleTask implements Runnable {
    private final BLE ble;
    private final int code;

    public BleTask(BLE ble, int code) {
        this.ble = ble;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 6:
                // refreshRunnable: after a discovery, a closed dialog or the ad start, the services listing
                // comes back on screen 4, the banner is built once and shown unless a dialog is open.
                ble.settingsLayoutSuppressed = false;
                if (ble.screen == 4 && !ble.settingsLayoutAdded) {
                    ble.rootLayout.addView(ble.settingsLayout);
                    ble.settingsLayoutAdded = true;
                }
                if (!BLE.adLoaded) BLE.loadAdBanner(ble);
                if (BLE.adLoaded && !BLE.overlayVisible && !ble.infoDialogOpen && !ble.settingsDialogOpen) {
                    ble.rootLayout.addView(ble.adLayout);
                    BLE.overlayVisible = true;
                }
                break;
            case 7:
                // hideRunnable: takes the banner off the screen.
                if (BLE.adLoaded && BLE.overlayVisible) {
                    ble.rootLayout.removeView(ble.adLayout);
                    BLE.overlayVisible = false;
                }
                break;
            case 8:
                // pollTask: the services listing is detached while connectDevice rebuilds it.
                if (ble.settingsLayoutAdded) {
                    ble.rootLayout.removeView(ble.settingsLayout);
                    ble.settingsLayoutAdded = false;
                }
                break;
            default:
                break;
        }
    }
}
