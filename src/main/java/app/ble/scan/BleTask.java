/*
 * Runs one of nine jobs on the shared BLE activity, chosen by the integer code. Codes 0, 4 and 5
 * post the same instance again on uiHandler, so each forms a loop. Code 0 ticks until this
 * runnable is removed from the handler; codes 4 and 5 stop once their guard flags turn false. Code
 * 1 loops on its own thread until workerRunning is cleared or the thread is interrupted. The other
 * codes run once per post and add or remove views in rootLayout, and the gattLayoutAdded and
 * adLayoutAttached flags keep each view from being added twice.
 */
package app.ble.scan;

import android.Manifest;
import android.os.Build;

import com.ralvalor.ble.BLE;

/** The activity's posted and threaded jobs, one class, chosen by code. */
public class BleTask implements Runnable {
    /**
     * The activity whose fields and views every job reads and changes.
     */
    private final BLE ble;
    /**
     * Picks the job in run; a value outside 0 to 8 reaches the default branch and does nothing.
     */
    private final int code;

    public BleTask(BLE ble, int code) {
        this.ble = ble;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 0:
                // Periodic tick on the UI thread: one permission request at a time, the adapter state, the scan.
                requestNextPermission();
                // Refreshed on every tick so the permission step and the scan see the current
                // adapter state; with no adapter it counts as disabled.
                BLE.bluetoothEnabled = BLE.bluetoothAdapter != null && BLE.bluetoothAdapter.isEnabled();
                ble.startScan();
                // Posting this same instance again every 150 ms keeps the tick going; only
                // removing it from uiHandler ends it.
                ble.uiHandler.postDelayed(this, 150);
                break;
            case 1:
                // Worker thread: polls the connected device's RSSI and repeats the read while auto-read is on.
                while (ble.workerRunning) {
                    // An RSSI read starts only when none is outstanding and more than 500 ms have
                    // passed since lastRssiTime.
                    if (ble.connected && ble.connectGranted && !ble.rssiBusy && ble.gatt != null
                            && System.currentTimeMillis() - ble.lastRssiTime > 500) {
                        // readRemoteRssi returns true when the request went out, which marks a
                        // read as outstanding; a false return leaves rssiBusy clear, so the next
                        // pass tries again.
                        ble.rssiBusy = ble.gatt.readRemoteRssi();
                    }
                    // Auto-read waits until more than 500 ms have passed since lastActionTime, so
                    // repeated reads are at least that far apart.
                    if (ble.autoReadEnabled && ble.connected
                            && System.currentTimeMillis() - ble.lastActionTime > 500) {
                        ble.readSelected();
                    }
                    try {
                        // The 50 ms pause sets the polling rate, about twenty passes a second,
                        // until workerRunning turns false.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker at once, even while workerRunning is still
                        // true.
                        return;
                    }
                }
                break;
            case 2:
                // Startup loader on startupThread: layout, paints and bitmaps, then loadingDone.
                ble.computeLayout();
                break;
            case 3:
                // The held device list row lifts for reordering.
                if (ble.longPressPending && ble.entryTouching && ble.touchedEntry >= 0) {
                    // The lift happens only if the press is still pending and the finger is still
                    // on a valid row; clearing the flag makes it happen once per press.
                    ble.longPressPending = false;
                    ble.entryReordering = true;
                    // Locking the scroll at its present offset holds the list still while the row
                    // is dragged.
                    ble.entryScrollLocked = ble.entryScroll;
                    // A sound ID of 0 is skipped, as is playback with sound turned off.
                    if (ble.clickSound != 0 && ble.soundEnabled)
                        ble.soundPool.play(ble.clickSound, ble.clickVolume, ble.clickVolume, 0, 0, ble.clickRate);
                    if (ble.hasVibrator && ble.vibrationEnabled) ble.vibrator.vibrate(ble.vibrateDuration);
                }
                break;
            case 4:
                // Scrolls the list up while a lifted row is held at its top edge.
                if (ble.autoScrollUp && ble.entryReordering) {
                    // Each tick moves up a tenth of a row, never below 0; with entryRowHeight 120
                    // that is 12 px every 10 ms.
                    ble.entryScrollLocked = Math.max(0.0f, ble.entryScrollLocked - ble.entryRowHeight * 0.1f);
                    ble.entryScroll = ble.entryScrollLocked;
                    // The job posts itself again only while its guard holds, so clearing
                    // autoScrollUp or entryReordering stops it on the next tick.
                    ble.uiHandler.postDelayed(this, 10);
                }
                break;
            case 5:
                // Scrolls the list down while a lifted row is held at its bottom edge.
                if (ble.autoScrollDown && ble.entryReordering) {
                    // The same step downwards, capped at entryScrollMax.
                    ble.entryScrollLocked = Math.min(ble.entryScrollMax, ble.entryScrollLocked + ble.entryRowHeight * 0.1f);
                    ble.entryScroll = ble.entryScrollLocked;
                    ble.uiHandler.postDelayed(this, 10);
                }
                break;
            case 6:
                // refreshRunnable: after a discovery, a closed dialog or the ad start, the services listing
                // comes back on screen 4, the banner is built once and shown unless a dialog is open.
                ble.gattLayoutSuppressed = false;
                // Only screen 4 shows the listing, and the flag keeps addView from being called on
                // a view that already has a parent.
                if (ble.screen == 4 && !ble.gattLayoutAdded) {
                    ble.rootLayout.addView(ble.gattLayout);
                    ble.gattLayoutAdded = true;
                }
                // The banner is loaded by the first refresh that finds it not yet loaded.
                if (!BLE.adLoaded) BLE.loadAdBanner(ble);
                // The banner is attached once, never while either dialog is open;
                // SettingsDismissListener clears those flags and posts this job again.
                if (BLE.adLoaded && !BLE.adLayoutAttached && !ble.infoDialogOpen && !ble.settingsDialogOpen) {
                    ble.rootLayout.addView(ble.adLayout);
                    BLE.adLayoutAttached = true;
                }
                break;
            case 7:
                // hideRunnable: takes the banner off the screen.
                if (BLE.adLoaded && BLE.adLayoutAttached) {
                    ble.rootLayout.removeView(ble.adLayout);
                    BLE.adLayoutAttached = false;
                }
                break;
            case 8:
                // detachGattTask: the services listing is detached while connectDevice rebuilds it.
                if (ble.gattLayoutAdded) {
                    // Clearing the flag lets the next refresh on screen 4 add the listing back.
                    ble.rootLayout.removeView(ble.gattLayout);
                    ble.gattLayoutAdded = false;
                }
                break;
            default:
                break;
        }
    }

    // States 0, 1, 2 and 4 ask for the next permission; 3 marks a request waiting for its answer.
    private void requestNextPermission() {
        // From Android 12 (VERSION_CODES.S) Bluetooth access is split into scan and connect
        // permissions; older releases ask for BLUETOOTH and BLUETOOTH_ADMIN instead.
        boolean newBluetooth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        switch (ble.permissionRequestState) {
            case 0:
                ask(newBluetooth ? 8 : 10, newBluetooth ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.BLUETOOTH);
                break;
            case 1:
                ask(newBluetooth ? 9 : 11, newBluetooth ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH_ADMIN);
                break;
            case 2:
                // Fine location is asked for only once the adapter is on; until then state 2 is
                // checked again on each tick.
                if (BLE.bluetoothEnabled) ask(0, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 4:
                ask(15, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            default:
                break;
        }
    }

    private void ask(int requestCode, String permission) {
        // The state is set before the request so that the next 150 ms tick falls through to the
        // default branch instead of asking again.
        ble.permissionRequestState = 3;
        ble.requestPermissions(new String[] {permission}, requestCode);
    }
}
