package settings;

import android.view.View;
import android.widget.Button;

import com.ralvalor.ble.BLE;

import z1.k_2;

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
        k_2.reset();
        BLE.modeIndex = k_2.getConsentStatus();
        BLE.initDoneFlag = true;
        revoke.setEnabled(false);
    }
}
