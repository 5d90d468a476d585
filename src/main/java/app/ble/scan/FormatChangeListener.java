package app.ble.scan;

import android.widget.RadioGroup;

import com.ralvalor.ble.BLE;

/** The write form's format buttons: ASCII, hexadecimal, 32-bit integer or 32-bit float. */
public class FormatChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final BLE ble;

    public FormatChangeListener(BLE ble) {
        this.ble = ble;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
