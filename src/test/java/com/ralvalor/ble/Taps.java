package com.ralvalor.ble;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings and info buttons' taps, until start-up computes their touch rectangles: what onTouch does for
 * each button once the tap is inside it (the banner is detached, then the button's dialog opens).
 */
final class Taps {
    private Taps() {
    }

    /** Stands for a tap on the settings button (onTouch: primary button). */
    static AlertDialog settings(BLE ble) {
        detachBanner(ble);
        ble.showSettingsDialog();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Stands for a tap on the info button (onTouch: secondary button). */
    static AlertDialog info(BLE ble) {
        detachBanner(ble);
        ble.showInfoDialog();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void detachBanner(BLE ble) {
        if (BLE.adLoaded && BLE.overlayVisible) {
            ble.rootLayout.removeView(ble.adLayout);
            BLE.overlayVisible = false;
        }
    }
}
