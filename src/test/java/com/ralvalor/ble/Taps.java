/*
 * Each helper works out the centre of a button from that button's position and size fields on BLE
 * and taps it through Host.tap; the dialog helpers return Robolectric's latest recorded dialog.
 */
package com.ralvalor.ble;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowAlertDialog;

/** Taps on the drawn buttons, in the middle of where each is drawn and onTouch tests for it. */
final class Taps {
    private Taps() {
    }

    /** The settings button; returns the dialog it opens. */
    static AlertDialog settings(BLE ble) {
        // A button at x 40 with width 100 is tapped at x 90; if the tap opens no dialog, the
        // earlier dialog or null comes back.
        Host.tap(ble, ble.settingsButtonX + 0.5f * ble.settingsButtonWidth, ble.settingsButtonY + 0.5f * ble.settingsButtonHeight);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The info button; returns the dialog it opens. */
    static AlertDialog info(BLE ble) {
        Host.tap(ble, ble.infoButtonX + 0.5f * ble.infoButtonWidth, ble.infoButtonY + 0.5f * ble.infoButtonHeight);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pause(BLE ble) {
        Host.tap(ble, ble.pauseButtonX + 0.5f * ble.pauseButtonWidth, ble.pauseButtonY + 0.5f * ble.pauseButtonHeight);
    }

    static void menu(BLE ble) {
        Host.tap(ble, ble.menuButtonX + 0.5f * ble.menuButtonWidth, ble.menuButtonY + 0.5f * ble.menuButtonHeight);
    }
}
