package app.ble.scan;

import com.ralvalor.ble.BLE;

/** The activity's posted and threaded jobs, one class, chosen by code. */
public class BleTask implements Runnable {
    private final BLE ble;
    private final int code;

    public BleTask(BLE ble, int code) {
        this.ble = ble;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 2:
                // Startup loader on startupThread: layout, paints and bitmaps, then loadingDone.
                ble.computeLayout();
                break;
            default:
                break;
        }
    }
}
