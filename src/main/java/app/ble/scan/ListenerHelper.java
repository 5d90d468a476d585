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
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }
}
