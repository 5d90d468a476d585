package app.ble.scan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralvalor.ble.BLE;

/** Code 0: the write form's Write button; code 1: the settings dialog's Copy button. */
public class CopyClickListener implements View.OnClickListener {
    private final BLE ble;
    private final int code;

    public CopyClickListener(BLE ble, int code) {
        this.ble = ble;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (code == 0) {
            // Code 0, the write form's Write button: its sending comes with the write form's work.
        } else {
            ClipboardManager clipboard = (ClipboardManager) ble.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("BLE services", ble.statusText));
        }
    }
}
