/*
 * Clears the open flag of the dialog that closed and asks for a refresh, whose banner step
 * attaches the banner only when neither flag is set.
 */
package app.ble.scan;

import android.content.DialogInterface;

import com.ralvalor.ble.BLE;

/** Closing the settings (code 0) or info (code 1) dialog frees its button and brings the ad banner back. */
public class SettingsDismissListener implements DialogInterface.OnDismissListener {
    private final BLE ble;
    private final int code;

    public SettingsDismissListener(BLE ble, int code) {
        this.ble = ble;
        this.code = code;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any code other than 0 counts as the info dialog.
        if (code == 0) ble.settingsDialogOpen = false;
        else ble.infoDialogOpen = false;
        // The flag is cleared first, so the refresh sees the dialog as closed.
        ble.mainHandler.post(ble.refreshRunnable);
    }
}
