/*
 * Resets the ad consent, copies the status it now reports into BLE.consentStatus, sets
 * BLE.initDoneFlag and disables the button, so the same dialog cannot reset consent twice.
 */
package settings;

import android.view.View;
import android.widget.Button;

import com.google.android.ump.ConsentInformation;
import com.ralvalor.ble.BLE;

/** The settings dialog's revoke button: withdraws the ad consent and disables itself. */
public class RevokeClickListener implements View.OnClickListener {
    private final BLE ble;
    private final Button revoke;

    public RevokeClickListener(BLE ble, Button revoke) {
        this.ble = ble;
        this.revoke = revoke;
    }

    @Override
    public void onClick(View v) {
        ConsentInformation.reset();
        // The status is read back after the reset; AdsTest expects UNKNOWN here.
        BLE.consentStatus = ConsentInformation.getConsentStatus();
        BLE.initDoneFlag = true;
        revoke.setEnabled(false);
    }
}
