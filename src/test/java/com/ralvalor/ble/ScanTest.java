/*
 * Tests BLE's scanning through Robolectric's Bluetooth shadows. device builds fake devices whose
 * addresses come from a number, advertise hands a reading to the app's registered LE scan
 * callback, and scanning starts the app and grants its permissions so the scan runs. The tests
 * then check the device tables the activity fills (names, counts, levels, history ring, colours),
 * its broadcast receiver, and touch gestures on the list, the check columns, the record screen and
 * the bar graph. The gesture tests aim their touches with geometry fields the activity computes
 * during layout.
 */
package com.ralvalor.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    static BluetoothDevice device(int n, String name) {
        // n is split into a high and a low byte: n = 300 gives 00:11:22:33:01:2C. Numbers up to
        // 65535 give distinct addresses, and the same n always gives the same address.
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(String.format("00:11:22:33:%02X:%02X", n / 256, n % 256));
        if (name != null) shadowOf(d).setName(name);
        return d;
    }

    static void advertise(BluetoothDevice d, int rssi) {
        // Reaches the app only while its scan callback is registered with the adapter. The scan
        // record is empty.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(d, rssi, new byte[0]);
        Host.idle(20);
    }

    static BLE scanning() {
        BLE ble = Host.start().get();
        Host.allowPermissions(ble);
        return ble;
    }

    @Test
    public void scanFillsTheDeviceList() {
        BLE ble = scanning();
        // Checks that after allowPermissions the request state stands at 5, all three permission
        // flags are set and the scan is running.
        assertEquals(5, ble.permissionRequestState);
        assertTrue(ble.hasLocationPermission && ble.scanAllowed && ble.connectGranted);
        assertTrue(ble.scanActive);
        advertise(device(1, "Thermometer"), -60);
        advertise(device(2, null), -75);
        // Device 1 again, so the count stays at 2. Its readings of -60 then -58 give readingCounts
        // 2, a current level of -58, a maximum of -58 and a minimum of -60.
        advertise(device(1, "Thermometer"), -58);
        assertEquals(2, ble.deviceCount);
        assertEquals(2, ble.listDeviceCount);
        assertEquals("Thermometer", ble.deviceNames[0]);
        assertNull(ble.deviceNames[1]);
        assertEquals(2, ble.readingCounts[0]);
        assertEquals(-58, ble.currentLevels[0]);
        assertEquals(-58f, ble.levelMaxima[0], 0f);
        assertEquals(-60f, ble.levelMinima[0], 0f);
        // Lets the drawing code run twice with these two devices in its tables.
        Host.frames(2);
    }

    @Test
    public void pauseStopsTheScanAndResumeStartsItAgain() {
        ActivityController<BLE> controller = Host.start();
        BLE ble = controller.get();
        Host.allowPermissions(ble);
        controller.pause();
        assertFalse(ble.scanActive);
        // Checks the adapter as well, so the callback must really be unregistered and not only the
        // flag cleared.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        controller.resume();
        // Permission requests made on resume are answered before the scan is checked.
        Host.allowPermissions(ble);
        assertTrue(ble.scanActive);
    }

    @Test
    public void foundBroadcastAddsADeviceAndAclDisconnectEndsTheConnection() {
        BLE ble = scanning();
        BluetoothDevice d = device(7, "Tag");
        // RSSI goes in as a short, the type the system uses for this extra.
        ble.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -66));
        Host.idle(20);
        assertEquals(1, ble.deviceCount);
        assertEquals(-66, ble.currentLevels[0]);
        // Fakes a connection to the found device by setting the selection fields directly; the
        // disconnect broadcast for its address must clear them.
        ble.selectedDevice = 0;
        ble.selectedAddress = d.getAddress();
        ble.connected = true;
        ble.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        Host.idle(20);
        assertEquals(-1, ble.selectedDevice);
        assertFalse(ble.connected);
    }

    @Test
    public void newSlotGetsFreshValuesAndTheNextColour() {
        BLE ble = scanning();
        // A slot left behind by a removed device keeps old data until a new device takes it.
        ble.readingCounts[0] = 9;
        ble.historyHead[0] = 5;
        ble.paletteIndex = 11;
        ble.onDeviceFound(device(1, "A"), -50);
        ble.onDeviceFound(device(2, "B"), -52);
        assertEquals(1, ble.readingCounts[0]);
        assertEquals(1, ble.historyHead[0]);
        assertEquals(ble.paletteRed[11], ble.colorRed[0]);
        assertEquals(0, ble.colorIndex[1]);
        assertEquals(ble.paletteBlue[0], ble.colorBlue[1]);
    }

    @Test
    public void deviceTablesStopAtOneHundredAndSkipRemovedAddresses() {
        BLE ble = scanning();
        // 101 devices for 100 slots: the 101st (n = 100) is dropped.
        for (int i = 0; i < 101; i++) ble.onDeviceFound(device(i, null), -70);
        assertEquals(100, ble.deviceCount);
        // A swipe removes row 3 and remembers its address. Device 3 advertising again is then
        // ignored, while device 100, which never got a slot, fills the freed place at index 99.
        ble.onEntrySwiped(3);
        assertEquals(99, ble.deviceCount);
        ble.onDeviceFound(device(3, null), -70);
        assertEquals(99, ble.deviceCount);
        ble.onDeviceFound(device(100, null), -70);
        assertEquals(100, ble.deviceCount);
        assertEquals(device(100, null).getAddress(), ble.deviceAddresses[99]);
    }

    @Test
    public void historyRingWrapsAtTwoHundredAndPauseDropsReadings() {
        BLE ble = scanning();
        BluetoothDevice d = device(1, null);
        // 201 readings in a 200-slot ring. Reading 200 (-40 - 200 % 50 = -40) wraps to slot 0 and
        // moves the head to 1, while readingCounts keeps the total of 201.
        for (int i = 0; i < 201; i++) ble.onDeviceFound(d, -40 - i % 50);
        assertEquals(1, ble.historyHead[0]);
        assertEquals(-40 - 200 % 50, ble.levelHistory[0][0]);
        assertEquals(201, ble.readingCounts[0]);
        // While paused, a reading changes nothing, not even the count.
        ble.scanPaused = true;
        ble.onDeviceFound(d, -1);
        assertEquals(201, ble.readingCounts[0]);
    }

    /** Three advertising devices, shown on the tab whose icon is at (x, y). */
    static BLE threeDevicesOn(BLE ble, float[] tab) {
        // Levels of -60, -70 and -80 for Dev1, Dev2 and Dev3.
        for (int i = 1; i <= 3; i++) advertise(device(i, "Dev" + i), -50 - 10 * i);
        Host.tap(ble, tab[0], tab[1]);
        return ble;
    }

    static float[] listTab(BLE ble) {
        // Centre of the list tab; the icon is taken as square, so its width also serves as its
        // height.
        return new float[] {ble.entriesTabLeft + 0.5f * ble.entriesTabWidth, ble.entriesTabTop + 0.5f * ble.entriesTabWidth};
    }

    static float rowY(BLE ble, int row) {
        // Centre of a row in screen coordinates: with listTop 300, row height 100 and no scroll,
        // row 1 is at 300 + 1.5 × 100 = 450.
        return ble.listTop + (row + 0.5f) * ble.entryRowHeight - ble.entryScroll;
    }

    @Test
    public void swipedDeviceLeavesTheListAndStaysOut() {
        BLE ble = scanning();
        threeDevicesOn(ble, listTab(ble));
        assertEquals(3, ble.screen);
        float x = ble.listLeft + 0.3f * (ble.listRightEdge - ble.listLeft);
        // Starts 30% across the list and moves right by 60% of entrySwipeWidth plus 6% of the
        // view's width. Removing Dev2 moves Dev3 up to index 1.
        Host.drag(ble, x, rowY(ble, 1), x + 0.6f * ble.entrySwipeWidth + 0.06f * ble.viewWidth, rowY(ble, 1));
        assertEquals(2, ble.deviceCount);
        assertEquals("Dev3", ble.deviceNames[1]);
        // Dev2 advertises again, at a stronger level, and still stays out.
        advertise(device(2, "Dev2"), -40);
        assertEquals(2, ble.deviceCount);
    }

    @Test
    public void longPressLiftsARowAndDroppingItReorders() {
        BLE ble = scanning();
        threeDevicesOn(ble, listTab(ble));
        float x = ble.listLeft + 0.3f * (ble.listRightEdge - ble.listLeft);
        // Connected to Dev1: its RSSI readings must follow it to its new row.
        ble.selectedDevice = 0;
        Host.touch(ble, android.view.MotionEvent.ACTION_DOWN, x, rowY(ble, 0));
        // 900 ms of looper time with the finger held down, after which the row must be lifted for
        // reordering.
        Host.idle(900);
        assertTrue(ble.entryReordering);
        Host.touch(ble, android.view.MotionEvent.ACTION_MOVE, x, rowY(ble, 1));
        Host.touch(ble, android.view.MotionEvent.ACTION_MOVE, x, rowY(ble, 2));
        Host.touch(ble, android.view.MotionEvent.ACTION_UP, x, rowY(ble, 2));
        // Dropping row 0 on row 2 moves Dev1 to the end and shifts the others up. Levels move with
        // the names, so index 0 holds Dev2's -70, and the selection follows Dev1 to 2.
        assertEquals("Dev2", ble.deviceNames[0]);
        assertEquals("Dev3", ble.deviceNames[1]);
        assertEquals("Dev1", ble.deviceNames[2]);
        assertEquals(-70, ble.currentLevels[0]);
        assertEquals(2, ble.selectedDevice);
    }

    @Test
    public void checkColumnShowsAndHidesADeviceInTheGraphs() {
        BLE ble = scanning();
        for (int i = 1; i <= 2; i++) advertise(device(i, "Dev" + i), -60);
        assertEquals(0, ble.screen);
        // Middle of the check column, 1.5 rows below the table top, which is the row of Dev2.
        float x = 0.5f * (ble.padTableLeft + ble.toggleMaxX), y = ble.padTableTop + 1.5f * ble.toggleRowHeight;
        Host.tap(ble, x, y);
        assertFalse(ble.shownInGraphs[1]);
        assertTrue(ble.shownInGraphs[0]);
        // An upward drag that ends in the column scrolls; it is no tap.
        Host.drag(ble, x, y + 2 * ble.toggleRowHeight, x, y);
        assertFalse(ble.shownInGraphs[1]);
        // A second tap on the same cell shows Dev2 again.
        Host.tap(ble, x, y);
        assertTrue(ble.shownInGraphs[1]);
        Host.frames(2);
    }

    @Test
    public void radarTableTicksADeviceAndTheRecordButtonRestartsAveraging() {
        BLE ble = scanning();
        threeDevicesOn(ble, new float[] {ble.recordTabLeft + 0.5f * ble.recordTabWidth, ble.recordTabTop + 0.5f * ble.recordTabWidth});
        assertEquals(2, ble.screen);
        float x = 0.5f * (ble.recordListLeft + ble.recordToggleMaxX);
        // Middle of the first row of the record list, minus its scroll.
        Host.tap(ble, x, ble.recordListTop + 0.5f * ble.deviceRowHeight - ble.deviceScrollPos);
        assertTrue(ble.shownOnRadar[0]);
        Host.frames(2);
        // -99 is stored first, so the check shows the button replaced it with Dev1's live -60.
        ble.averageValues[0] = -99;
        Host.tap(ble, ble.averageIconX + 0.5f * ble.recordButtonWidth, ble.averageIconY + 0.5f * ble.recordButtonHeight);
        assertTrue(ble.averagingActive);
        assertEquals(-60f, ble.averageValues[0], 0f);
        Host.frames(2);
    }

    @Test
    public void pauseButtonFreezesTheLiveDataAndResumes() {
        BLE ble = scanning();
        BluetoothDevice d = device(1, "Dev1");
        advertise(d, -60);
        // After Taps.pause the scan is paused, so the next -40 reading is dropped and the count
        // stays at 1.
        Taps.pause(ble);
        assertTrue(ble.scanPaused);
        advertise(d, -40);
        assertEquals(1, ble.readingCounts[0]);
        long offset = ble.clockOffset;
        Host.idle(100);
        Taps.pause(ble);
        assertFalse(ble.scanPaused);
        // clockOffset is only checked to have grown across the pause, not by how much.
        assertTrue(ble.clockOffset > offset);
        advertise(d, -40);
        assertEquals(2, ble.readingCounts[0]);
    }

    @Test
    public void oneFingerPansTheBarGraph() {
        BLE ble = scanning();
        advertise(device(1, "Dev1"), -60);
        Host.frames(2);
        float before = ble.axisMin;
        // Middle of the plot across, 30% of the way down.
        float x = ble.plotLeft + 0.5f * ble.plotWidth, y = ble.plotTop + 0.3f * ble.plotHeight;
        Host.touch(ble, android.view.MotionEvent.ACTION_DOWN, x, y);
        Host.touch(ble, android.view.MotionEvent.ACTION_MOVE, x, y + 0.25f * ble.plotHeight);
        Host.frames(2);
        Host.touch(ble, android.view.MotionEvent.ACTION_UP, x, y + 0.25f * ble.plotHeight);
        Host.frames(2);
        // Dragging down by a quarter of the plot shows higher levels, and the pan stays after the finger lifts.
        assertEquals(before + 0.25f * (ble.axisMax - ble.axisMin), ble.axisMin, 1.0f);
        // levelFloor must equal the panned axisMin exactly.
        assertEquals(ble.axisMin, ble.levelFloor, 0.0f);
        // A pan that the system cancels stays as well.
        Host.touch(ble, android.view.MotionEvent.ACTION_DOWN, x, y + 0.25f * ble.plotHeight);
        Host.touch(ble, android.view.MotionEvent.ACTION_MOVE, x, y);
        Host.frames(2);
        Host.touch(ble, android.view.MotionEvent.ACTION_CANCEL, x, y);
        Host.frames(2);
        // Dragging back up by the same quarter returns the minimum to where it was, within 1.
        assertEquals(before, ble.axisMin, 1.0f);
    }
}
