/*
 * Applies the stay-awake box as it is toggled: it sets ble.stayAwake and adds or clears
 * FLAG_KEEP_SCREEN_ON on the activity's window, so the screen behaviour changes before Done is
 * pressed.
 */
package app.ble.scan;

import android.view.WindowManager;
import android.widget.CompoundButton;

import com.ralvalor.ble.BLE;

/** The settings dialog's stay-awake box: keeps the screen on, or lets it go off, at once. */
public class StayAwakeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final BLE ble;

    public StayAwakeCheckListener(BLE ble) {
        this.ble = ble;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ble.stayAwake = isChecked;
        if (isChecked) ble.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else ble.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
