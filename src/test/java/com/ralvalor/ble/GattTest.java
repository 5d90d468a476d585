/*
 * Robolectric tests that play a Bluetooth device through shadows. The device advertises one
 * battery service whose level characteristic can be read, notified and written. The tests tap the
 * activity's drawn controls at the coordinates it exposes, to connect, browse services,
 * characteristics and descriptors, read, notify, write and disconnect. Helpers build the service,
 * connect by taps and drive the write form, and answers from the device are fed in by calling
 * ble.gattCallback directly. Each test then checks BLE's tables, its value log and the bytes the
 * shadow GATT last received.
 */
package com.ralvalor.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GattTest {
    /**
     * Standard 16-bit Bluetooth assigned numbers written out with the base UUID: the Battery
     * Service here, then Battery Level and the Client Characteristic Configuration descriptor.
     */
    static final UUID SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** A played device: one battery service with a readable, notifiable, writable level and its 0x2902 descriptor. */
    static BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The descriptor gives the descriptor screen a row 0 to pick and the bit buttons a value
        // to change.
        level.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(level);
        return service;
    }

    /**
     * Taps the centre of a rectangle: left 10, top 20, width 100 and height 40 give the point (60,
     * 40).
     */
    static void tap(BLE ble, float left, float top, float width, float height) {
        Host.tap(ble, left + 0.5f * width, top + 0.5f * height);
    }

    /** Picks device row 0 in the menu and taps the connect icon; the played device accepts and has one service. */
    static void connectByTaps(BLE ble) {
        // The menu is opened only when screen 7 is not already showing, so the helper works from
        // any screen, including an open menu.
        if (ble.screen != 7) Taps.menu(ble);
        assertEquals(7, ble.screen);
        // Row 0 spans from pickListLeft to pickListEdgeX and is one row high; tapping its centre
        // picks the first device.
        tap(ble, ble.pickListLeft, ble.pickListTop, ble.pickListEdgeX - ble.pickListLeft, ble.pickRowHeight);
        assertEquals(0, ble.pickedEntry);
        tap(ble, ble.connectIconX, ble.connectIconY, ble.pickButtonWidth, ble.pickButtonHeight);
        // The connect tap leaves a pending connection and a gatt object whose shadow can be set
        // up.
        assertTrue(ble.connectionPending);
        BluetoothGattService service = service();
        // The service and its notification permission are put on the shadow before the connection
        // is reported, so they are there for the discovery that follows.
        shadowOf(ble.gatt).addDiscoverableService(service);
        shadowOf(ble.gatt).allowCharacteristicNotification(service.getCharacteristic(LEVEL));
        // Reports a successful connection from the shadow device, which reaches the app's GATT
        // callback.
        shadowOf(ble.devices[0]).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The idle gives the connection and discovery callbacks time to run before the caller
        // checks the tables.
        Host.idle(400);
    }

    /** Connects to a played device with one service, discovered, and selects its characteristic. */
    static BLE connected() {
        BLE ble = ScanTest.scanning();
        ScanTest.advertise(ScanTest.device(1, "Battery"), -50);
        connectByTaps(ble);
        // Service 0, characteristic 0 and no descriptor (-1): the selection that the value-log and
        // write-form tests rely on.
        ble.selectedService = 0;
        ble.characteristicIndex = 0;
        ble.descriptorIndex = -1;
        return ble;
    }

    @Test
    public void connectAndDiscoveryFillTheTablesAndTheServicesOverlay() {
        BLE ble = ScanTest.scanning();
        ScanTest.advertise(ScanTest.device(1, "Battery"), -50);
        connectByTaps(ble);
        assertTrue(ble.connected);
        // Once discovery has finished, neither the pending-connect nor the discovering flag
        // remains set.
        assertFalse(ble.connectionPending || ble.discoveringServices);
        assertEquals("Battery", ble.selectedName);
        // One service with one characteristic that has one descriptor, counted both in total and
        // per parent.
        assertEquals(1, ble.serviceCount);
        assertEquals(1, ble.characteristicCount);
        assertEquals(1, ble.descriptorCount);
        assertEquals(1, ble.serviceCharacteristicCounts[0]);
        assertEquals(1, ble.characteristicDescriptorCounts[0]);
        assertTrue(ble.servicesText.contains("0x2A19 (Battery Level)"));
        assertTrue(ble.gattListLayout.getChildCount() > 0);
        // The tab is tapped at a centre computed from gattTabWidth on both axes.
        Host.tap(ble, ble.gattTabLeft + 0.5f * ble.gattTabWidth, ble.gattTabTop + 0.5f * ble.gattTabWidth);
        assertEquals(4, ble.screen);
        assertSame(ble.rootLayout, ble.gattLayout.getParent());
        // The worker polls the connection's RSSI; the device's answer lands in its history.
        ble.gattCallback.onReadRemoteRssi(ble.gatt, -42, BluetoothGatt.GATT_SUCCESS);
        assertFalse(ble.rssiBusy);
        // The answer goes into slot 0 of currentLevels and clears rssiBusy, so the worker may ask
        // again.
        assertEquals(-42, ble.currentLevels[0]);
        // Waits up to three seconds for the worker's next readRemoteRssi, whose true return sets
        // rssiBusy again.
        long end = System.currentTimeMillis() + 3000;
        while (!ble.rssiBusy && System.currentTimeMillis() < end) Host.idle(50);
        assertTrue(ble.rssiBusy);
    }

    @Test
    public void browseReadNotifyDescriptorBitsAndWriteFormEachLogTheirValue() {
        BLE ble = ScanTest.scanning();
        ScanTest.advertise(ScanTest.device(1, "Battery"), -50);
        connectByTaps(ble);
        tap(ble, ble.detailsTabLeft, ble.detailsTabTop, ble.detailsTabWidth, ble.detailsTabWidth);
        assertEquals(5, ble.screen);
        tap(ble, ble.serviceBoxLeft, ble.serviceBoxTop, ble.serviceBoxWidth, ble.serviceBoxHeight);
        assertEquals(8, ble.screen);
        // One frame is drawn before the list is tapped, so its rows exist at the coordinates the
        // tap uses.
        Host.frames(1);
        tap(ble, ble.serviceListLeft, ble.serviceListTop, ble.serviceListEdgeX - ble.serviceListLeft, ble.serviceRowHeight);
        assertEquals(5, ble.screen);
        assertEquals(0, ble.selectedService);
        tap(ble, ble.charBoxLeft, ble.charBoxTop, ble.charBoxWidth, ble.charBoxHeight);
        assertEquals(9, ble.screen);
        Host.frames(1);
        tap(ble, ble.characteristicListLeft, ble.characteristicListTop,
                ble.characteristicListEdgeX - ble.characteristicListLeft, ble.characteristicRowHeight);
        assertEquals(0, ble.characteristicIndex);

        // Setting the value on the discovered characteristic decides what the next read reports.
        BluetoothGattCharacteristic level = ble.characteristics[0];
        level.setValue(new byte[] {42});
        tap(ble, ble.readButtonLeft, ble.readButtonTop, ble.readButtonWidth, ble.readButtonHeight);
        // One read logs one entry, with 42 as its first byte and marked successful.
        assertEquals(1, ble.charCount);
        assertEquals(42, ble.valueBytes[0][0]);
        assertTrue(ble.logEntrySuccess[0]);

        // Auto-read repeats the read from the worker thread until it is tapped off.
        tap(ble, ble.autoReadButtonLeft, ble.autoReadButtonTop, ble.autoReadButtonWidth, ble.autoReadButtonHeight);
        assertTrue(ble.autoReadEnabled);
        // Polls for up to three seconds until the worker's auto-read has logged a second entry.
        long end = System.currentTimeMillis() + 3000;
        while (ble.charCount < 2 && System.currentTimeMillis() < end) Host.idle(50);
        tap(ble, ble.autoReadButtonLeft, ble.autoReadButtonTop, ble.autoReadButtonWidth, ble.autoReadButtonHeight);
        assertFalse(ble.autoReadEnabled);
        // The idle lets a read already in flight finish before the count is taken; n is where the
        // next log entry goes.
        Host.idle(100);
        int n = ble.charCount;
        assertTrue(n >= 2);

        // Notifying needs the notify property alone, not the read one.
        ble.characteristicProperties[0] &= ~BluetoothGattCharacteristic.PROPERTY_READ;
        tap(ble, ble.notifyButtonLeft, ble.notifyButtonTop, ble.notifyButtonWidth, ble.notifyButtonHeight);
        assertTrue(ble.notifyEnabled && ble.notificationActive);
        level.setValue(new byte[] {43});
        // Calling the change callback directly stands for a notification from the device; its
        // entry lands at index n.
        ble.gattCallback.onCharacteristicChanged(ble.gatt, level);
        assertEquals(43, ble.valueBytes[n][0]);
        tap(ble, ble.notifyButtonLeft, ble.notifyButtonTop, ble.notifyButtonWidth, ble.notifyButtonHeight);
        assertFalse(ble.notificationActive);
        // The read bit is restored so the descriptor steps start from the characteristic's full
        // properties.
        ble.characteristicProperties[0] |= BluetoothGattCharacteristic.PROPERTY_READ;

        tap(ble, ble.descBoxLeft, ble.descBoxTop, ble.descBoxWidth, ble.descBoxHeight);
        assertEquals(10, ble.screen);
        Host.frames(1);
        tap(ble, ble.descriptorListLeft, ble.descriptorListTop, ble.scrollBarLeft - ble.descriptorListLeft, ble.rowHeight);
        assertEquals(0, ble.descriptorIndex);
        // The descriptor starts as 01 00, and the descriptor read logs entry n + 1.
        ble.descriptors[0].setValue(new byte[] {1, 0});
        tap(ble, ble.readButtonLeft, ble.readButtonTop, ble.readButtonWidth, ble.readButtonHeight);
        assertEquals(n + 2, ble.charCount);
        assertTrue(ble.descriptorPanelShown);
        Host.frames(2);
        tap(ble, ble.bit1ButtonLeft, ble.bit1ButtonTop, ble.bit1ButtonWidth, ble.bit0ButtonHeight);
        // Tapping bit 1 on 01 00 ORs 0x02 into the low byte, so 03 00 is written and logged as
        // entry n + 3.
        assertArrayEquals(new byte[] {3, 0}, shadowOf(ble.gatt).getLatestWrittenBytes());
        assertEquals(n + 3, ble.charCount);

        // The write button opens screen 12 with the write form attached and its input focused;
        // "hi" in ASCII writes 'h', 'i' and logs entry n + 4.
        tap(ble, ble.writeButtonLeft, ble.writeButtonTop, ble.writeButtonWidth, ble.writeButtonHeight);
        assertEquals(12, ble.screen);
        assertSame(ble.rootLayout, ble.writeLayout.getParent());
        assertTrue(ble.writeDataInput.hasFocus());
        assertArrayEquals(new byte[] {'h', 'i'}, write(ble, 0, "hi"));
        assertEquals(n + 4, ble.charCount);
        // The services tab takes the write form off the screen, as every other tab does.
        Host.tap(ble, ble.gattTabLeft + 0.5f * ble.gattTabWidth, ble.gattTabTop + 0.5f * ble.gattTabWidth);
        assertEquals(4, ble.screen);
        assertEquals(null, ble.writeLayout.getParent());
    }

    @Test
    public void aReconnectOnAListScreenIsSafeAndSwipingTheStatusStripDisconnects() {
        BLE ble = ScanTest.scanning();
        ScanTest.advertise(ScanTest.device(1, "Battery"), -50);
        connectByTaps(ble);
        // Walks down to the characteristic list (screen 9) with service 0 selected.
        Taps.menu(ble);
        tap(ble, ble.detailsTabLeft, ble.detailsTabTop, ble.detailsTabWidth, ble.detailsTabWidth);
        tap(ble, ble.serviceBoxLeft, ble.serviceBoxTop, ble.serviceBoxWidth, ble.serviceBoxHeight);
        tap(ble, ble.serviceListLeft, ble.serviceListTop, ble.serviceListEdgeX - ble.serviceListLeft, ble.serviceRowHeight);
        tap(ble, ble.charBoxLeft, ble.charBoxTop, ble.charBoxWidth, ble.charBoxHeight);
        assertEquals(9, ble.screen);
        // Connect again from the menu opened on the characteristic list.
        Taps.menu(ble);
        // A second connection from the menu opened on that list rebuilds the tables under the
        // screen that shows them.
        connectByTaps(ble);
        // Back on the list with nothing selected, the same tap goes on to the details screen.
        Taps.menu(ble);
        // The reconnect clears the service selection, and closing the menu goes back to screen 5.
        assertEquals(-1, ble.selectedService);
        assertEquals(5, ble.screen);
        // Drags across the status strip at its vertical middle, from 10% to 90% of the slider's
        // width.
        float y = 0.5f * (ble.sliderTop + ble.sliderBottom);
        Host.drag(ble, ble.sliderLeft + 0.1f * ble.sliderWidth, y, ble.sliderLeft + 0.9f * ble.sliderWidth, y);
        // The swipe ends the connection, drops gatt and empties the service table.
        assertFalse(ble.connected);
        assertEquals(null, ble.gatt);
        assertEquals(0, ble.serviceCount);
    }

    @Test
    public void valueLogSplitsIntoEntriesOfEightBytesAndWrapsAtOneHundredAndOne() {
        BLE ble = connected();
        BluetoothGattCharacteristic level = ble.characteristics[0];
        // A 20-byte value splits into entries of 8, 8 and 4 bytes; the third holds bytes 16 to 19,
        // so its index 3 is 19.
        byte[] value = new byte[20];
        for (int i = 0; i < 20; i++) value[i] = (byte) i;
        level.setValue(value);
        ble.gattCallback.onCharacteristicChanged(ble.gatt, level);
        assertEquals(3, ble.charCount);
        assertEquals(8, ble.valueLengths[0]);
        assertEquals(4, ble.valueLengths[2]);
        assertEquals(19, ble.valueBytes[2][3]);
        level.setValue(new byte[] {1});
        // 3 entries plus 98 make 101, so the head wraps back to 0.
        for (int i = 0; i < 98; i++) ble.gattCallback.onCharacteristicChanged(ble.gatt, level);
        assertEquals(0, ble.charHeadIndex);
        // A failed read still logs an entry, at slot 0, which moves the head to 1 and marks the
        // entry unsuccessful.
        ble.gattCallback.onCharacteristicRead(ble.gatt, level, BluetoothGatt.GATT_FAILURE);
        assertEquals(1, ble.charHeadIndex);
        assertFalse(ble.logEntrySuccess[0]);
        // A characteristic without a value logs nothing and does not stop the callback.
        level.setValue((byte[]) null);
        ble.gattCallback.onCharacteristicRead(ble.gatt, level, BluetoothGatt.GATT_SUCCESS);
        assertEquals(1, ble.charHeadIndex);
        // Selecting descriptor 0 sends the read down the descriptor path, where a null value also
        // logs nothing.
        ble.descriptorIndex = 0;
        ble.descriptors[0].setValue(null);
        ble.gattCallback.onDescriptorRead(ble.gatt, ble.descriptors[0], BluetoothGatt.GATT_SUCCESS);
        assertEquals(1, ble.charHeadIndex);
    }

    /** Types text into the write form, picks the format and presses Write; returns the bytes the device got. */
    static byte[] write(BLE ble, int format, String text) {
        android.widget.RadioButton[] buttons = {ble.ascii, ble.hex, ble.int32, ble.float32};
        // Checking the radio button is what sets byteFormat, as the format test's byteFormat
        // assertion shows.
        buttons[format].setChecked(true);
        ble.writeDataInput.setText(text);
        ble.writeSendButton.performClick();
        Host.idle(20);
        // Returns the bytes the shadow received last; these stay the same when nothing new was
        // written.
        return shadowOf(ble.gatt).getLatestWrittenBytes();
    }

    @Test
    public void writeFormTurnsTextIntoBytesInEachFormatAndByteOrder() {
        // Little-endian is set on the field directly, skipping the settings dialog.
        BLE ble = connected();
        ble.littleEndian = true;
        assertArrayEquals(new byte[] {'O', 'K'}, write(ble, 0, "OK"));
        // Hexadecimal 2A19 is two bytes, with the low byte first in little-endian order.
        assertArrayEquals(new byte[] {0x19, 0x2A}, write(ble, 1, "2A19"));
        // 10000 is 0x2710, stored as 10 27 00 00 in little-endian order.
        assertArrayEquals(new byte[] {0x10, 0x27, 0, 0}, write(ble, 2, "10000"));
        // The float 1.0 has the bit pattern 0x3F800000, so little-endian order puts 80 3F at the
        // end.
        assertArrayEquals(new byte[] {0, 0, (byte) 0x80, 0x3F}, write(ble, 3, "1.0"));
        ble.littleEndian = false;
        assertArrayEquals(new byte[] {0x2A, 0x19}, write(ble, 1, "2A19"));
        // In big-endian order the same numbers come out most significant byte first.
        assertArrayEquals(new byte[] {0, 0, 0x27, 0x10}, write(ble, 2, "10000"));
        assertArrayEquals(new byte[] {0x3F, (byte) 0x80, 0, 0}, write(ble, 3, "1.0"));
        // The last format written was float, so byteFormat is 3.
        assertEquals(3, ble.byteFormat);
        // Text that does not fit its format writes nothing.
        assertArrayEquals(new byte[] {0x3F, (byte) 0x80, 0, 0}, write(ble, 2, "ten"));
        // "ten" fails Integer.parseInt and "0x10" fails parseHex, so the float bytes from before
        // remain the latest write.
        assertArrayEquals(new byte[] {0x3F, (byte) 0x80, 0, 0}, write(ble, 1, "0x10"));
    }

    @Test
    public void gattUtilsDescribeAndParseRules() {
        // 0x11 combines PERMISSION_READ (0x01) and PERMISSION_WRITE (0x10); 0 gives an empty
        // string.
        assertEquals("READ, WRITE", app.ble.scan.GattUtils.describePermissions(0x11));
        assertEquals("", app.ble.scan.GattUtils.describePermissions(0));
        // 0x12 combines PROPERTY_READ (0x02) and PROPERTY_NOTIFY (0x10).
        assertEquals("READ, NOTIFY", app.ble.scan.GattUtils.describeProperties(0x12));
        assertEquals(0x2A19, app.ble.scan.GattUtils.parseHex("2a19"));
        // Empty text and a 0x prefix both count as unparsable and give -1.
        assertEquals(-1, app.ble.scan.GattUtils.parseHex(""));
        assertEquals(-1, app.ble.scan.GattUtils.parseHex("0x10"));
        // Eight digits with the top bit set come out as a negative int rather than failing.
        assertEquals(Integer.MIN_VALUE, app.ble.scan.GattUtils.parseHex("80000000"));
    }
}
