package com.ralvalor.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        level.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(level);
        return service;
    }

    /** Connects to a played device with one service, discovered, and selects its characteristic. */
    static BLE connected() {
        BLE ble = ScanTest.scanning();
        BluetoothDevice d = ScanTest.device(1, "Battery");
        ScanTest.advertise(d, -50);
        ble.connectDevice(0);
        Host.idle(50);
        shadowOf(ble.gatt).addDiscoverableService(service());
        shadowOf(d).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Host.idle(50);
        ble.selectedService = 0;
        ble.characteristicIndex = 0;
        ble.descriptorIndex = -1;
        return ble;
    }

    @Test
    public void valueLogSplitsIntoEntriesOfEightBytesAndWrapsAtOneHundredAndOne() {
        BLE ble = connected();
        BluetoothGattCharacteristic level = ble.characteristics[0];
        byte[] value = new byte[20];
        for (int i = 0; i < 20; i++) value[i] = (byte) i;
        level.setValue(value);
        ble.gattCallback.onCharacteristicChanged(ble.gatt, level);
        assertEquals(3, ble.charCount);
        assertEquals(8, ble.valueLengths[0]);
        assertEquals(4, ble.valueLengths[2]);
        assertEquals(19, ble.valueBytes[2][3]);
        level.setValue(new byte[] {1});
        for (int i = 0; i < 98; i++) ble.gattCallback.onCharacteristicChanged(ble.gatt, level);
        assertEquals(0, ble.charHeadIndex);
        ble.gattCallback.onCharacteristicRead(ble.gatt, level, BluetoothGatt.GATT_FAILURE);
        assertEquals(1, ble.charHeadIndex);
        assertFalse(ble.charHasValue[0]);
        // A characteristic without a value logs nothing and does not stop the callback.
        level.setValue((byte[]) null);
        ble.gattCallback.onCharacteristicRead(ble.gatt, level, BluetoothGatt.GATT_SUCCESS);
        assertEquals(1, ble.charHeadIndex);
    }

    /** Types text into the write form, picks the format and presses Write; returns the bytes the device got. */
    static byte[] write(BLE ble, int format, String text) {
        android.widget.RadioButton[] buttons = {ble.ascii, ble.hex, ble.int32, ble.float32};
        buttons[format].setChecked(true);
        ble.d2.setText(text);
        ble.bt3.performClick();
        Host.idle(20);
        return shadowOf(ble.gatt).getLatestWrittenBytes();
    }

    @Test
    public void writeFormTurnsTextIntoBytesInEachFormatAndByteOrder() {
        BLE ble = connected();
        ble.littleEndian = true;
        assertArrayEquals(new byte[] {'O', 'K'}, write(ble, 0, "OK"));
        assertArrayEquals(new byte[] {0x19, 0x2A}, write(ble, 1, "2A19"));
        assertArrayEquals(new byte[] {0x10, 0x27, 0, 0}, write(ble, 2, "10000"));
        assertArrayEquals(new byte[] {0, 0, (byte) 0x80, 0x3F}, write(ble, 3, "1.0"));
        ble.littleEndian = false;
        assertArrayEquals(new byte[] {0x2A, 0x19}, write(ble, 1, "2A19"));
        assertArrayEquals(new byte[] {0, 0, 0x27, 0x10}, write(ble, 2, "10000"));
        assertArrayEquals(new byte[] {0x3F, (byte) 0x80, 0, 0}, write(ble, 3, "1.0"));
        assertEquals(3, ble.byteFormat);
        // Text that does not fit its format writes nothing.
        assertArrayEquals(new byte[] {0x3F, (byte) 0x80, 0, 0}, write(ble, 2, "ten"));
        assertArrayEquals(new byte[] {0x3F, (byte) 0x80, 0, 0}, write(ble, 1, "0x10"));
    }

    @Test
    public void gattUtilsDescribeAndParseRules() {
        assertEquals("READ, WRITE", app.ble.scan.GattUtils.describePermissions(0x11));
        assertEquals("", app.ble.scan.GattUtils.describePermissions(0));
        assertEquals("READ, NOTIFY", app.ble.scan.GattUtils.describeProperties(0x12));
        assertEquals(0x2A19, app.ble.scan.GattUtils.parseHex("2a19"));
        assertEquals(-1, app.ble.scan.GattUtils.parseHex(""));
        assertEquals(-1, app.ble.scan.GattUtils.parseHex("0x10"));
        assertEquals(Integer.MIN_VALUE, app.ble.scan.GattUtils.parseHex("80000000"));
    }
}
