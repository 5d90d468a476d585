package com.ralvalor.ble;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowAlertDialog;

/** Taps on the drawn buttons, in the middle of where each is drawn and onTouch tests for it. */
final class Taps {
    private Taps() {
    }

    /** The settings button; returns the dialog it opens. */
    static AlertDialog settings(BLE ble) {
        Host.tap(ble, ble.pulseX + 0.5f * ble.primaryButtonWidth, ble.pulseY + 0.5f * ble.primaryButtonHeight);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The info button; returns the dialog it opens. */
    static AlertDialog info(BLE ble) {
        Host.tap(ble, ble.flashX + 0.5f * ble.secondaryButtonWidth, ble.flashY + 0.5f * ble.secondaryButtonHeight);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pause(BLE ble) {
        Host.tap(ble, ble.bgX + 0.5f * ble.pauseButtonWidth, ble.bgY + 0.5f * ble.pauseButtonHeight);
    }

    static void menu(BLE ble) {
        Host.tap(ble, ble.tabX + 0.5f * ble.menuButtonWidth, ble.tabY + 0.5f * ble.menuButtonHeight);
    }
}
