/*
 * Keeps ble.byteFormat in step with the write form's checked format button, and CopyClickListener
 * reads it when Write is pressed.
 */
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
        // An id that matches none of the four buttons leaves byteFormat unchanged.
        if (checkedId == ble.ascii.getId()) ble.byteFormat = 0;
        else if (checkedId == ble.hex.getId()) ble.byteFormat = 1;
        else if (checkedId == ble.int32.getId()) ble.byteFormat = 2;
        else if (checkedId == ble.float32.getId()) ble.byteFormat = 3;
    }
}
