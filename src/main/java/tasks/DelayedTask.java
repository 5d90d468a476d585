package tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.ble.BLE;

/** Receives the Bluetooth broadcasts that onResume registers for. */
public class DelayedTask extends BroadcastReceiver {
    private final int code;
    private final BLE ble;

    public DelayedTask(int code, BLE ble) {
        this.code = code;
        this.ble = ble;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
