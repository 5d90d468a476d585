/*
 * Forwards each LE scan result's device and signal strength to ble.onDeviceFound through
 * uiHandler; the advertisement bytes are not passed on.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ralvalor.ble.BLE;

/** Receives LE scan results and hands each advertisement to the activity. */
public class ListenerHelper implements BluetoothAdapter.LeScanCallback {
    private final BLE ble;

    public ListenerHelper(BLE ble) {
        this.ble = ble;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        // Results may come on a binder thread; the device tables are changed on the UI thread only.
        ble.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable captures this result's device and rssi, so each post reports its
                // own values even if more results arrive before it runs.
                ble.onDeviceFound(device, rssi);
            }
        });
    }
}
