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
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(String.format("00:11:22:33:%02X:%02X", n / 256, n % 256));
        if (name != null) shadowOf(d).setName(name);
        return d;
    }

    static void advertise(BluetoothDevice d, int rssi) {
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
        assertEquals(5, ble.permissionRequestState);
        assertTrue(ble.hasLocationPermission && ble.isBound && ble.connectable);
        assertTrue(ble.scanActive);
        advertise(device(1, "Thermometer"), -60);
        advertise(device(2, null), -75);
        advertise(device(1, "Thermometer"), -58);
        assertEquals(2, ble.deviceCount);
        assertEquals(2, ble.listDeviceCount);
        assertEquals("Thermometer", ble.deviceNames[0]);
        assertNull(ble.deviceNames[1]);
        assertEquals(2, ble.connectionCounts[0]);
        assertEquals(-58, ble.currentLevels[0]);
        assertEquals(-58f, ble.levelMaxima[0], 0f);
        assertEquals(-60f, ble.levelMinima[0], 0f);
        Host.frames(2);
    }

    @Test
    public void pauseStopsTheScanAndResumeStartsItAgain() {
        ActivityController<BLE> controller = Host.start();
        BLE ble = controller.get();
        Host.allowPermissions(ble);
        controller.pause();
        assertFalse(ble.scanActive);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        controller.resume();
        Host.allowPermissions(ble);
        assertTrue(ble.scanActive);
    }

    @Test
    public void foundBroadcastAddsADeviceAndAclDisconnectEndsTheConnection() {
        BLE ble = scanning();
        BluetoothDevice d = device(7, "Tag");
        ble.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -66));
        Host.idle(20);
        assertEquals(1, ble.deviceCount);
        assertEquals(-66, ble.currentLevels[0]);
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
        ble.connectionCounts[0] = 9;
        ble.historyHead[0] = 5;
        ble.paletteIndex = 11;
        ble.onDeviceFound(device(1, "A"), -50);
        ble.onDeviceFound(device(2, "B"), -52);
        assertEquals(1, ble.connectionCounts[0]);
        assertEquals(1, ble.historyHead[0]);
        assertEquals(ble.paletteRed[11], ble.colorRed[0]);
        assertEquals(0, ble.colorIndex[1]);
        assertEquals(ble.paletteBlue[0], ble.colorBlue[1]);
    }

    @Test
    public void deviceTablesStopAtOneHundredAndSkipRemovedAddresses() {
        BLE ble = scanning();
        for (int i = 0; i < 101; i++) ble.onDeviceFound(device(i, null), -70);
        assertEquals(100, ble.deviceCount);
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
        for (int i = 0; i < 201; i++) ble.onDeviceFound(d, -40 - i % 50);
        assertEquals(1, ble.historyHead[0]);
        assertEquals(-40 - 200 % 50, ble.levelHistory[0][0]);
        assertEquals(201, ble.connectionCounts[0]);
        ble.backgroundFlag = true;
        ble.onDeviceFound(d, -1);
        assertEquals(201, ble.connectionCounts[0]);
    }
}
