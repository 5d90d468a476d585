/*
 * Handles two Bluetooth broadcasts. A classic discovery result goes to ble.onDeviceFound, just as
 * an LE scan result does, and a dropped link to the selected device clears the selection and every
 * connection flag.
 */
package tasks;

import android.bluetooth.BluetoothDevice;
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
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // An intent with no device is ignored, whatever its action.
        if (device == null) return;
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            // A result with no RSSI extra reports Short.MIN_VALUE, widened to int.
            ble.onDeviceFound(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())
                && ble.selectedDevice >= 0 && device.getAddress().equals(ble.selectedAddress)) {
            // Only a drop of the device whose address equals selectedAddress resets this state; a
            // disconnect from any other device changes nothing.
            ble.selectedDevice = -1;
            ble.connectionPending = false;
            ble.discoveringServices = false;
            ble.connected = false;
        }
    }
}
