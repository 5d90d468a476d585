/*
 * Handles the GATT client events of one Bluetooth LE connection and turns them into state on a
 * shared BLE object: a ring log of values, a per-device RSSI history, and a catalog of the remote
 * services, characteristics and descriptors. A successful service discovery fills flat tables
 * where each service stores a start offset and a count into the characteristic table, and each
 * characteristic does the same into the descriptor table. It also builds a plain-text report in
 * servicesText and a list of TextViews in gattListLayout. The read, write and change handlers
 * later log an event only when its object equals the entry at characteristicIndex or
 * descriptorIndex in those tables, splitting each value into log entries of at most 8 bytes at
 * charHeadIndex. A connect event starts an RSSI read and service discovery when connectGranted is
 * set, and a disconnect of the current gatt clears the selection.
 */
package app.ble.scan;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.graphics.Color;
import android.widget.TextView;

import com.ralvalor.ble.BLE;

import java.util.List;
import java.util.Locale;

/**
 * Keeps no state of its own besides ble: each callback reads and writes that object's public
 * fields and returns nothing, so every effect of an event shows up there.
 */
public final class BleGattCallback extends BluetoothGattCallback {
    /**
     * Every handler below reads and writes this object. onServicesDiscovered also passes it to
     * each TextView constructor as the Context.
     */
    public final BLE ble;

    /**
     * Stores the given BLE object as is, with no check; all callbacks below go through it.
     */
    public BleGattCallback(BLE ble) {
        this.ble = ble;
    }

    /**
     * Logs a pushed characteristic value under kind 0x04, but only for the characteristic selected
     * at characteristicIndex; events for any other characteristic are dropped without a trace.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] bytes = characteristic.getValue();

        // Events are ignored while scanPaused is set or while no service is selected
        // (selectedService below 0). In that case nothing is logged and the details scroll is left
        // alone.
        if (ble.scanPaused || ble.selectedService < 0) {
            return;
        }

        // The negative test comes first, so the table is never indexed with -1. equals compares
        // the event's characteristic with the one stored by onServicesDiscovered, so only the
        // selected characteristic passes.
        if (ble.characteristicIndex < 0 || !ble.characteristics[ble.characteristicIndex].equals(characteristic)) {
            return;
        }

        bytes = characteristic.getValue();
        // A null value is treated as empty. The chunk loop then does not run, and only the scroll
        // reset at the end takes effect.
        if (bytes == null) bytes = new byte[0];

        // Log the value in chunks of up to 8 bytes
        int pos = 0;
        // first tells the opening chunk from its continuations, and pos keeps walking through
        // bytes across all chunks of one value.
        boolean first = true;
        int total = bytes.length;
        // Splits the value into log entries of at most 8 bytes. A 20-byte value gives chunks of 8,
        // 8 and 4 as total goes 20, 12, 4 and then -4, which ends the loop.
        while (total > 0) {
            int chunkLength = total;
            if (chunkLength > 8) {
                chunkLength = 8;
            }

            // The entry is labelled with the 4-hex-digit short UUID that onServicesDiscovered
            // built for the selected characteristic, for example "2A19".
            ble.logShortUuids[ble.charHeadIndex] = ble.shortCharUuids[ble.characteristicIndex];

            // Continuation chunks are marked by adding 5 to the operation code
            ble.logEntryKinds[ble.charHeadIndex] = 0x04;
            // For the 20-byte example the three entries get kinds 0x04, 0x09 and 0x09.
            if (first == false) {
                ble.logEntryKinds[ble.charHeadIndex] = ble.logEntryKinds[ble.charHeadIndex] + 0x05;
            }

            // Wall-clock milliseconds are read again for each chunk, so the chunks of one value
            // can carry slightly different times.
            ble.charLastUpdate[ble.charHeadIndex] = System.currentTimeMillis();

            // The slot is cleared first because the loop below appends to it, and the slot may
            // still hold text from an entry written one ring cycle earlier.
            ble.valueStrings[ble.charHeadIndex] = "";

            // Only the first valueLengths bytes of the row are meaningful; the rest of the row
            // keeps whatever an older entry left there. Each valueBytes row must hold at least 8
            // bytes.
            ble.valueLengths[ble.charHeadIndex] = chunkLength;
            for (int b = 0; b < chunkLength; b = b + 1) {
                ble.valueBytes[ble.charHeadIndex][b] = bytes[pos];
                // Each byte is cast straight to char, one char per byte with no charset decoding;
                // for example, bytes 0x41 0x42 give "AB".
                ble.valueStrings[ble.charHeadIndex] = ble.valueStrings[ble.charHeadIndex] + (char) bytes[pos];
                pos = pos + 1;
            }

            // A pushed value carries no status argument, so entries from this handler are always
            // marked successful.
            ble.logEntrySuccess[ble.charHeadIndex] = true;

            // The byte order is copied into each entry when it is logged, so a later change to
            // littleEndian leaves entries already in the log unchanged.
            ble.valueLittleEndian[ble.charHeadIndex] = ble.littleEndian;

            // charCount counts every entry ever written and is never wrapped here, unlike
            // charHeadIndex.
            ble.charCount = ble.charCount + 1;
            // charHeadIndex moves around a ring: after slot 100 is written it goes back to 0.
            // Slots 0 through 100 are therefore used, the oldest entry is overwritten, and every
            // log array must hold at least 101 entries.
            if (ble.charHeadIndex < 100) {
                ble.charHeadIndex = ble.charHeadIndex + 1;
            } else {
                ble.charHeadIndex = 0;
            }

            first = false;
            // Subtracting 8 even after the last, shorter chunk makes total zero or negative and
            // ends the loop.
            total = total - 8;
        }

        // Ends any drag in progress and puts detailsScroll back to 0. This runs for every event
        // that passed the guards, even an empty value that logged nothing.
        ble.detailsDragging = false;
        ble.detailsScroll = 0;
    }

    /**
     * Logs the result of a characteristic read under kind 0x00, with continuations at 0x05, and
     * marks every chunk with whether status equals GATT_SUCCESS. The guards and chunking match
     * onCharacteristicChanged.
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A paused scan or no selected service discards the read result entirely.
        if (ble.scanPaused || ble.selectedService < 0) {
            return;
        }

        // Only a read of the characteristic stored at characteristicIndex is logged; reads of any
        // other characteristic are ignored.
        if (ble.characteristicIndex < 0 || !ble.characteristics[ble.characteristicIndex].equals(characteristic)) {
            return;
        }

        // The value is fetched once, after the guards. Whatever the characteristic holds is
        // logged, even when status reports a failure.
        byte[] bytes = characteristic.getValue();
        if (bytes == null) bytes = new byte[0];

        int pos = 0;
        boolean first = true;
        int total = bytes.length;
        while (total > 0) {
            int chunkLength = total;
            if (chunkLength > 8) {
                chunkLength = 8;
            }

            ble.logShortUuids[ble.charHeadIndex] = ble.shortCharUuids[ble.characteristicIndex];

            // Kind 0x00 marks a read. A 10-byte read logs kind 0x00 with 8 bytes, then kind 0x05
            // with 2 bytes.
            ble.logEntryKinds[ble.charHeadIndex] = 0x00;
            if (first == false) {
                ble.logEntryKinds[ble.charHeadIndex] = ble.logEntryKinds[ble.charHeadIndex] + 0x05;
            }

            ble.charLastUpdate[ble.charHeadIndex] = System.currentTimeMillis();

            ble.valueStrings[ble.charHeadIndex] = "";

            ble.valueLengths[ble.charHeadIndex] = chunkLength;
            for (int b = 0; b < chunkLength; b = b + 1) {
                ble.valueBytes[ble.charHeadIndex][b] = bytes[pos];
                ble.valueStrings[ble.charHeadIndex] = ble.valueStrings[ble.charHeadIndex] + (char) bytes[pos];
                pos = pos + 1;
            }

            // All chunks of one read share the same success flag, because status is fixed for the
            // whole callback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ble.logEntrySuccess[ble.charHeadIndex] = true;
            }
            else {
                ble.logEntrySuccess[ble.charHeadIndex] = false;
            }

            // Records the byte order in effect when this entry was logged.
            ble.valueLittleEndian[ble.charHeadIndex] = ble.littleEndian;

            ble.charCount = ble.charCount + 1;
            // The same ring rule as above applies: after slot 100 the head returns to 0.
            if (ble.charHeadIndex < 100) {
                ble.charHeadIndex = ble.charHeadIndex + 1;
            } else {
                ble.charHeadIndex = 0;
            }

            first = false;
            total = total - 8;
        }

        // Ends any drag and puts detailsScroll back to 0 after the read is logged.
        ble.detailsDragging = false;
        ble.detailsScroll = 0;
    }

    /**
     * Logs a write confirmation under kind 0x02, with continuations at 0x07. The bytes logged are
     * the characteristic's value as it stands when the callback runs.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (ble.scanPaused || ble.selectedService < 0) {
            return;
        }

        // Writes to characteristics other than the selected one are dropped.
        if (ble.characteristicIndex < 0 || !ble.characteristics[ble.characteristicIndex].equals(characteristic)) {
            return;
        }

        byte[] bytes = characteristic.getValue();
        // A null value becomes an empty array, so a write with no value logs nothing but still
        // resets the scroll.
        if (bytes == null) bytes = new byte[0];

        int pos = 0;
        boolean first = true;
        int total = bytes.length;
        while (total > 0) {
            int chunkLength = total;
            if (chunkLength > 8) {
                chunkLength = 8;
            }

            ble.logShortUuids[ble.charHeadIndex] = ble.shortCharUuids[ble.characteristicIndex];

            // Kind 0x02 marks a write. A 17-byte write logs kinds 0x02, 0x07 and 0x07 with 8, 8
            // and 1 bytes.
            ble.logEntryKinds[ble.charHeadIndex] = 0x02;
            if (first == false) {
                ble.logEntryKinds[ble.charHeadIndex] = ble.logEntryKinds[ble.charHeadIndex] + 0x05;
            }

            ble.charLastUpdate[ble.charHeadIndex] = System.currentTimeMillis();

            ble.valueStrings[ble.charHeadIndex] = "";

            ble.valueLengths[ble.charHeadIndex] = chunkLength;
            for (int b = 0; b < chunkLength; b = b + 1) {
                ble.valueBytes[ble.charHeadIndex][b] = bytes[pos];
                ble.valueStrings[ble.charHeadIndex] = ble.valueStrings[ble.charHeadIndex] + (char) bytes[pos];
                pos = pos + 1;
            }

            // A failed write still logs its bytes, with logEntrySuccess set to false on each
            // chunk.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ble.logEntrySuccess[ble.charHeadIndex] = true;
            }
            else {
                ble.logEntrySuccess[ble.charHeadIndex] = false;
            }

            ble.valueLittleEndian[ble.charHeadIndex] = ble.littleEndian;

            // charCount grows by one per chunk, so the 17-byte example adds 3.
            ble.charCount = ble.charCount + 1;
            if (ble.charHeadIndex < 100) {
                ble.charHeadIndex = ble.charHeadIndex + 1;
            } else {
                ble.charHeadIndex = 0;
            }

            first = false;
            total = total - 8;
        }

        ble.detailsDragging = false;
        ble.detailsScroll = 0;
    }

    /**
     * Tracks the link state of a connection. A connect marks discovery as running and clears
     * connectionPending; a disconnect of the current gatt clears the selection. Any other newState
     * is ignored.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == android.bluetooth.BluetoothProfile.STATE_CONNECTED) {
            // discoveringServices is set before discovery is even requested, and only a successful
            // onServicesDiscovered clears it.
            ble.discoveringServices = true;
            ble.connectionPending = false;
            // rssiBusy is cleared first, so it stays false when connectGranted is not set and no
            // RSSI read is requested.
            ble.rssiBusy = false;

            if (ble.connectGranted) {
                // The requests go through ble.gatt, not the gatt argument. readRemoteRssi returns
                // true when the request was started, and then rssiBusy stays true until
                // onReadRemoteRssi clears it.
                ble.rssiBusy = ble.gatt.readRemoteRssi();
                // The boolean result of discoverServices is not stored, so only the later
                // onServicesDiscovered shows whether discovery ran.
                ble.gatt.discoverServices();
            }
        }
        else if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
            // The gatt object is closed on disconnect only while the connect permission is granted.
            if (ble.connectGranted) {
                // Closes the gatt object from the event, which can be a different object from
                // ble.gatt.
                gatt.close();
            }

            // Only a disconnect of the gatt held in ble.gatt resets the selection. An event from
            // another gatt object leaves selectedDevice and the flags unchanged; selectedDevice -1
            // means no device is selected.
            if (gatt.equals(ble.gatt)) {
                ble.selectedDevice = -1;
                ble.connectionPending = false;
                ble.discoveringServices = false;

                ble.connected = false;
            }
        }
    }

    /**
     * Logs a descriptor read under kind 0x01, with continuations at 0x06. For descriptors with
     * short UUID 2902 or 2900 it then decodes the value into descriptorValue and re-lays out the
     * view.
     */
    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (ble.scanPaused || ble.selectedService < 0) {
            return;
        }

        // A descriptor event also needs a selected characteristic. The match is made against the
        // descriptors table entry at descriptorIndex, which onServicesDiscovered filled.
        if (ble.characteristicIndex < 0 || ble.descriptorIndex < 0 ||
                !ble.descriptors[ble.descriptorIndex].equals(descriptor)) {
            return;
        }

        // The full value is kept in bytes, because the 2902 and 2900 decoding below reads it after
        // the chunk loop has finished.
        byte[] bytes = descriptor.getValue();
        if (bytes == null) bytes = new byte[0];

        int pos = 0;
        boolean first = true;
        int total = bytes.length;
        while (total > 0) {
            int chunkLength = total;
            if (chunkLength > 8) {
                chunkLength = 8;
            }

            // Descriptor entries are labelled with the short descriptor UUID, not the
            // characteristic's.
            ble.logShortUuids[ble.charHeadIndex] = ble.shortDescriptorUuids[ble.descriptorIndex];

            // Kind 0x01 marks a descriptor read; a 12-byte value logs kinds 0x01 and 0x06.
            ble.logEntryKinds[ble.charHeadIndex] = 0x01;
            if (first == false) {
                ble.logEntryKinds[ble.charHeadIndex] = ble.logEntryKinds[ble.charHeadIndex] + 0x05;
            }

            ble.charLastUpdate[ble.charHeadIndex] = System.currentTimeMillis();

            ble.valueStrings[ble.charHeadIndex] = "";

            ble.valueLengths[ble.charHeadIndex] = chunkLength;
            for (int b = 0; b < chunkLength; b = b + 1) {
                ble.valueBytes[ble.charHeadIndex][b] = bytes[pos];
                ble.valueStrings[ble.charHeadIndex] = ble.valueStrings[ble.charHeadIndex] + (char) bytes[pos];
                pos = pos + 1;
            }

            // The read status sets the success flag of every chunk.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ble.logEntrySuccess[ble.charHeadIndex] = true;
            }
            else {
                ble.logEntrySuccess[ble.charHeadIndex] = false;
            }

            ble.valueLittleEndian[ble.charHeadIndex] = ble.littleEndian;

            ble.charCount = ble.charCount + 1;
            if (ble.charHeadIndex < 100) {
                ble.charHeadIndex = ble.charHeadIndex + 1;
            } else {
                ble.charHeadIndex = 0;
            }

            first = false;
            total = total - 8;
        }

        // Resets the scroll before the descriptor-specific handling below, so it happens for every
        // descriptor that passed the guards.
        ble.detailsDragging = false;
        ble.detailsScroll = 0;

        // Little-endian 16-bit value of the descriptor
        if (ble.shortDescriptorUuids[ble.descriptorIndex].equals("2902")) {
            // shortDescriptorUuids entries are built in upper case, so the comparison above works
            // for these all-digit values. A UUID shorter than 8 characters is stored as "?" and
            // matches neither case.
            ble.descriptorPanelShown = false;
            ble.lastDescriptorUuid = "2902";

            ble.descriptorValue = 0;
            // Only the first two bytes of the full value count: {0x01, 0x00} gives 1, {0x34, 0x12}
            // gives 0x1234 = 4660, a single byte 0x02 gives 2, and an empty value gives 0. The &
            // 0xFF stops sign extension, so byte 0x80 adds 128, not -128.
            if (bytes.length >= 1) {
                ble.descriptorValue = ble.descriptorValue + (bytes[0] & 0xFF);
                if (bytes.length >= 2) {
                    ble.descriptorValue = ble.descriptorValue + ((bytes[1] & 0xFF) << 8);
                }
            }

            // descriptorValue and lastDescriptorUuid are set before layoutFromGraphTop runs, so it
            // sees the new values.
            ble.layoutFromGraphTop();
        }

        // 2900 is decoded the same way. At most one of the two branches can run, since the short
        // UUID equals only one string.
        if (ble.shortDescriptorUuids[ble.descriptorIndex].equals("2900")) {
            ble.descriptorPanelShown = false;
            ble.lastDescriptorUuid = "2900";

            ble.descriptorValue = 0;
            if (bytes.length >= 1) {
                ble.descriptorValue = ble.descriptorValue + (bytes[0] & 0xFF);
                if (bytes.length >= 2) {
                    ble.descriptorValue = ble.descriptorValue + ((bytes[1] & 0xFF) << 8);
                }
            }

            // Runs only after descriptorValue and lastDescriptorUuid hold the new 2900 value.
            ble.layoutFromGraphTop();
        }
    }

    /**
     * Logs a descriptor write under kind 0x03, with continuations at 0x08. Like onDescriptorRead,
     * it then decodes 2902 and 2900 values into descriptorValue.
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (ble.scanPaused || ble.selectedService < 0) {
            return;
        }

        // Only a write to the descriptor stored at descriptorIndex is logged; the characteristic
        // must also be selected.
        if (ble.characteristicIndex < 0 || ble.descriptorIndex < 0 ||
                !ble.descriptors[ble.descriptorIndex].equals(descriptor)) {
            return;
        }

        // The value is the one the descriptor object holds when the callback runs, and it is
        // logged even if status reports a failure.
        byte[] bytes = descriptor.getValue();
        if (bytes == null) bytes = new byte[0];

        int pos = 0;
        boolean first = true;
        int total = bytes.length;
        while (total > 0) {
            int chunkLength = total;
            if (chunkLength > 8) {
                chunkLength = 8;
            }

            ble.logShortUuids[ble.charHeadIndex] = ble.shortDescriptorUuids[ble.descriptorIndex];

            // Kind 0x03 marks a descriptor write; a 9-byte value logs kind 0x03 with 8 bytes and
            // then kind 0x08 with 1 byte.
            ble.logEntryKinds[ble.charHeadIndex] = 0x03;
            if (first == false) {
                ble.logEntryKinds[ble.charHeadIndex] = ble.logEntryKinds[ble.charHeadIndex] + 0x05;
            }

            ble.charLastUpdate[ble.charHeadIndex] = System.currentTimeMillis();

            ble.valueStrings[ble.charHeadIndex] = "";

            ble.valueLengths[ble.charHeadIndex] = chunkLength;
            for (int b = 0; b < chunkLength; b = b + 1) {
                ble.valueBytes[ble.charHeadIndex][b] = bytes[pos];
                ble.valueStrings[ble.charHeadIndex] = ble.valueStrings[ble.charHeadIndex] + (char) bytes[pos];
                pos = pos + 1;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                ble.logEntrySuccess[ble.charHeadIndex] = true;
            }
            else {
                ble.logEntrySuccess[ble.charHeadIndex] = false;
            }

            ble.valueLittleEndian[ble.charHeadIndex] = ble.littleEndian;

            ble.charCount = ble.charCount + 1;
            if (ble.charHeadIndex < 100) {
                ble.charHeadIndex = ble.charHeadIndex + 1;
            } else {
                ble.charHeadIndex = 0;
            }

            first = false;
            total = total - 8;
        }

        ble.detailsDragging = false;
        ble.detailsScroll = 0;

        // Writing 2902 updates the same panel fields as reading it, so descriptorValue follows the
        // bytes just written; for example {0x02, 0x00} gives 2.
        if (ble.shortDescriptorUuids[ble.descriptorIndex].equals("2902")) {
            ble.descriptorPanelShown = false;
            ble.lastDescriptorUuid = "2902";

            ble.descriptorValue = 0;
            if (bytes.length >= 1) {
                ble.descriptorValue = ble.descriptorValue + (bytes[0] & 0xFF);
                if (bytes.length >= 2) {
                    ble.descriptorValue = ble.descriptorValue + ((bytes[1] & 0xFF) << 8);
                }
            }

            // Re-lays out only after the decoded value is stored.
            ble.layoutFromGraphTop();
        }

        // Same decoding for a written 2900 descriptor.
        if (ble.shortDescriptorUuids[ble.descriptorIndex].equals("2900")) {
            ble.descriptorPanelShown = false;
            ble.lastDescriptorUuid = "2900";

            ble.descriptorValue = 0;
            if (bytes.length >= 1) {
                ble.descriptorValue = ble.descriptorValue + (bytes[0] & 0xFF);
                if (bytes.length >= 2) {
                    ble.descriptorValue = ble.descriptorValue + ((bytes[1] & 0xFF) << 8);
                }
            }

            ble.layoutFromGraphTop();
        }
    }

    /**
     * Stores an RSSI reading in the selected device's history, but only when the scan is not
     * paused and selectedDevice lies between 0 and deviceCount - 1. Otherwise the reading is
     * dropped, yet rssiBusy is cleared either way so a new read can be requested.
     */
    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        if (!ble.scanPaused &&
                ble.selectedDevice >= 0 &&
                ble.selectedDevice < ble.deviceCount) {
            // Each device has a ring of 200 readings. historyHead gives the slot to overwrite, so
            // the levelHistory and seenTimestamps rows need at least 200 entries.
            ble.levelHistory[ble.selectedDevice][ble.historyHead[ble.selectedDevice]] = rssi;
            // Times in the history are stored relative to clockOffset rather than as raw
            // wall-clock values.
            ble.seenTimestamps[ble.selectedDevice][ble.historyHead[ble.selectedDevice]] = System.currentTimeMillis() - ble.clockOffset;
            ble.historyHead[ble.selectedDevice] = ble.historyHead[ble.selectedDevice] + 1;
            // With the head at 199, the reading goes into slot 199 and the head becomes 200, which
            // is reset to 0.
            if (ble.historyHead[ble.selectedDevice] >= 200) {
                ble.historyHead[ble.selectedDevice] = 0;
            }

            // readingCounts counts every reading, including those later overwritten in the ring,
            // so it can exceed 200.
            ble.readingCounts[ble.selectedDevice] = ble.readingCounts[ble.selectedDevice] + 1;

            // currentLevels holds the latest RSSI. levelMaxima keeps the highest value seen and
            // levelMinima the lowest.
            ble.currentLevels[ble.selectedDevice] = rssi;
            if (rssi > ble.levelMaxima[ble.selectedDevice]) {
                ble.levelMaxima[ble.selectedDevice] = rssi;
            }

            if (rssi < ble.levelMinima[ble.selectedDevice]) {
                ble.levelMinima[ble.selectedDevice] = rssi;
            }

            // lastRssiTime keeps raw wall-clock time, unlike the offset times in seenTimestamps.
            ble.lastRssiTime = System.currentTimeMillis();
        }

        // Clearing rssiBusy lets the next RSSI read be requested, even when the reading above was
        // dropped.
        ble.rssiBusy = false;
    }

    /**
     * On success, walks every service, characteristic and descriptor. Each one adds lines to
     * servicesText and TextViews to gattListLayout, and each is recorded in the flat tables,
     * capped at 500, 2800 and 1800 rows. On failure it calls ble.disconnect(). In both cases
     * refreshRunnable is posted through uiHandler.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // discoveringServices is cleared only here, on a successful discovery.
            ble.discoveringServices = false;

            // servicesText starts empty for each successful discovery.
            ble.servicesText = "";

            // The header takes selectedName and selectedAddress from ble, not from the gatt
            // object.
            ble.servicesText = ble.servicesText + "Device Name = " + ble.selectedName;
            ble.servicesText = ble.servicesText + "\nAddress = " + ble.selectedAddress;

            // The view rows read "Device:" and "Address:", while the text report uses "Device Name
            // =" and "Address ="; the two listings are built side by side but are worded
            // differently.
            String deviceText = "Device: " + ble.selectedName;
            // ble is passed as the Context for each TextView, and views are appended to
            // gattListLayout in listing order.
            TextView deviceTextView = new TextView(ble);
            deviceTextView.setText(deviceText);
            deviceTextView.setTextColor(Color.rgb(240, 240, 240));
            deviceTextView.setTextSize(12);
            // The device header rows share a grey (110, 110, 110) background. The address row's
            // bottom padding of 10 separates it from the first service.
            deviceTextView.setBackgroundColor(Color.rgb(110, 110, 110));
            deviceTextView.setPadding(12, 10, 12, 2);
            ble.gattListLayout.addView(deviceTextView);

            String deviceAddrText = "Address: " + ble.selectedAddress;
            TextView deviceAddrTextView = new TextView(ble);
            deviceAddrTextView.setText(deviceAddrText);
            deviceAddrTextView.setTextColor(Color.rgb(180, 180, 180));
            deviceAddrTextView.setTextSize(11);
            deviceAddrTextView.setBackgroundColor(Color.rgb(110, 110, 110));
            deviceAddrTextView.setPadding(12, 0, 12, 10);
            ble.gattListLayout.addView(deviceAddrTextView);

            // Services are walked in the order getServices returns them. Each service adds four
            // rows and four text lines before its characteristics.
            List<BluetoothGattService> services = gatt.getServices();
            for (int i = 0; i < services.size(); i = i + 1) {
                BluetoothGattService service = services.get(i);

                int type = service.getType();
                int instance = service.getInstanceId();
                // String.valueOf of a UUID gives the 36-character lowercase form, for example
                // "0000180f-0000-1000-8000-00805f9b34fb", and its first 8 characters become the
                // prefix used for the name.
                String uuid = String.valueOf(service.getUuid());
                String serviceUuidPrefix = "";

                // A string shorter than 8 characters leaves the prefix empty, and the name stays
                // "(????)"; for example, String.valueOf gives "null" when getUuid returns null.
                if (uuid.length() >= 8) {
                    serviceUuidPrefix = uuid.substring(0, 8);
                }

                String name = "(????)";
                if (serviceUuidPrefix.length() > 0) {
                    name = "";

                    // A negative result from parseHex is shown as "(?????)". Every other value is
                    // compared with the fixed numbers below.
                    int uuidValue = GattUtils.parseHex(serviceUuidPrefix);

                    if (uuidValue < 0) {
                        name = name + "(?????)";
                    }
                    else if (uuidValue == 0x1800) {
                        // Each branch tests the parsed prefix against one number and writes that
                        // number in hex followed by a name; the first match wins.
                        name = name + "0x1800 (Generic Access)";
                    }
                    else if (uuidValue == 0x1801) {
                        name = name + "0x1801 (Generic Attribute)";
                    }
                    else if (uuidValue == 0x1802) {
                        name = name + "0x1802 (Immediate Alert)";
                    }
                    else if (uuidValue == 0x1803) {
                        name = name + "0x1803 (Link Loss)";
                    }
                    else if (uuidValue == 0x1804) {
                        name = name + "0x1804 (Tx Power)";
                    }
                    else if (uuidValue == 0x1805) {
                        name = name + "0x1805 (Current Time Service)";
                    }
                    else if (uuidValue == 0x1806) {
                        name = name + "0x1806 (Reference Time Update Service)";
                    }
                    else if (uuidValue == 0x1807) {
                        name = name + "0x1807 (Next DST Change Service)";
                    }
                    else if (uuidValue == 0x1808) {
                        name = name + "0x1808 (Glucose)";
                    }
                    else if (uuidValue == 0x1809) {
                        name = name + "0x1809 (Health Thermometer)";
                    }
                    else if (uuidValue == 0x180A) {
                        name = name + "0x180A (Device Information)";
                    }
                    else if (uuidValue == 0x180D) {
                        name = name + "0x180D (Heart Rate)";
                    }
                    else if (uuidValue == 0x180E) {
                        name = name + "0x180E (Phone Alert Status Service)";
                    }
                    else if (uuidValue == 0x180F) {
                        name = name + "0x180F (Battery Service)";
                    }
                    else if (uuidValue == 0x1810) {
                        name = name + "0x1810 (Blood Pressure)";
                    }
                    else if (uuidValue == 0x1811) {
                        name = name + "0x1811 (Alert Notification Service)";
                    }
                    else if (uuidValue == 0x1812) {
                        name = name + "0x1812 (Human Interface Device)";
                    }
                    else if (uuidValue == 0x1813) {
                        name = name + "0x1813 (Scan Parameters)";
                    }
                    else if (uuidValue == 0x1814) {
                        name = name + "0x1814 (Running Speed and Cadence)";
                    }
                    else if (uuidValue == 0x1815) {
                        name = name + "0x1815 (Automation IO)";
                    }
                    else if (uuidValue == 0x1816) {
                        name = name + "0x1816 (Cycling Speed and Cadence)";
                    }
                    else if (uuidValue == 0x1818) {
                        name = name + "0x1818 (Cycling Power)";
                    }
                    else if (uuidValue == 0x1819) {
                        name = name + "0x1819 (Location and Navigation)";
                    }
                    else if (uuidValue == 0x181A) {
                        name = name + "0x181A (Environmental Sensing)";
                    }
                    else if (uuidValue == 0x181B) {
                        name = name + "0x181B (Body Composition)";
                    }
                    else if (uuidValue == 0x181C) {
                        name = name + "0x181C (User Data)";
                    }
                    else if (uuidValue == 0x181D) {
                        name = name + "0x181D (Weight Scale)";
                    }
                    else if (uuidValue == 0x181E) {
                        name = name + "0x181E (Bond Management Service)";
                    }
                    else if (uuidValue == 0x181F) {
                        name = name + "0x181F (Continuous Glucose Monitoring)";
                    }
                    else if (uuidValue == 0x1820) {
                        name = name + "0x1820 (Internet Protocol Support Service)";
                    }
                    else if (uuidValue == 0x1821) {
                        name = name + "0x1821 (Indoor Positioning)";
                    }
                    else if (uuidValue == 0x1822) {
                        name = name + "0x1822 (Pulse Oximeter Service)";
                    }
                    else if (uuidValue == 0x1823) {
                        name = name + "0x1823 (HTTP Proxy)";
                    }
                    else if (uuidValue == 0x1824) {
                        name = name + "0x1824 (Transport Discovery)";
                    }
                    else if (uuidValue == 0x1825) {
                        name = name + "0x1825 (Object Transfer Service)";
                    }
                    else if (uuidValue == 0x1826) {
                        name = name + "0x1826 (Fitness Machine)";
                    }
                    else if (uuidValue == 0x1827) {
                        name = name + "0x1827 (Mesh Provisioning Service)";
                    }
                    else if (uuidValue == 0x1828) {
                        name = name + "0x1828 (Mesh Proxy Service)";
                    }
                    else if (uuidValue == 0x1829) {
                        name = name + "0x1829 (Reconnection Configuration)";
                    }
                    else if (uuidValue == 0x183A) {
                        name = name + "0x183A (Insulin Delivery)";
                    }
                    else if (uuidValue == 0x183B) {
                        name = name + "0x183B (Binary Sensor)";
                    }
                    else if (uuidValue == 0x183C) {
                        name = name + "0x183C (Emergency Configuration)";
                    }
                    else if (uuidValue == 0x183D) {
                        name = name + "0x183D (Authorization Control)";
                    }
                    else if (uuidValue == 0x183E) {
                        name = name + "0x183E (Physical Activity Monitor)";
                    }
                    else if (uuidValue == 0x183F) {
                        name = name + "0x183F (Elapsed Time)";
                    }
                    else if (uuidValue == 0x1840) {
                        name = name + "0x1840 (Generic Health Sensor)";
                    }
                    else if (uuidValue == 0x1843) {
                        name = name + "0x1843 (Audio Input Control)";
                    }
                    else if (uuidValue == 0x1844) {
                        name = name + "0x1844 (Volume Control)";
                    }
                    else if (uuidValue == 0x1845) {
                        name = name + "0x1845 (Volume Offset Control)";
                    }
                    else if (uuidValue == 0x1846) {
                        name = name + "0x1846 (Coordinated Set Identification)";
                    }
                    else if (uuidValue == 0x1847) {
                        name = name + "0x1847 (Device Time)";
                    }
                    else if (uuidValue == 0x1848) {
                        name = name + "0x1848 (Media Control)";
                    }
                    else if (uuidValue == 0x1849) {
                        name = name + "0x1849 (Generic Media Control)";
                    }
                    else if (uuidValue == 0x184A) {
                        name = name + "0x184A (Constant Tone Extension)";
                    }
                    else if (uuidValue == 0x184B) {
                        name = name + "0x184B (Telephone Bearer)";
                    }
                    else if (uuidValue == 0x184C) {
                        name = name + "0x184C (Generic Telephone Bearer)";
                    }
                    else if (uuidValue == 0x184D) {
                        name = name + "0x184D (Microphone Control)";
                    }
                    else if (uuidValue == 0x184E) {
                        name = name + "0x184E (Audio Stream Control)";
                    }
                    else if (uuidValue == 0x184F) {
                        name = name + "0x184F (Broadcast Audio Scan)";
                    }
                    else if (uuidValue == 0x1850) {
                        name = name + "0x1850 (Published Audio Capabilities)";
                    }
                    else if (uuidValue == 0x1851) {
                        name = name + "0x1851 (Basic Audio Announcement)";
                    }
                    else if (uuidValue == 0x1852) {
                        name = name + "0x1852 (Broadcast Audio Announcement)";
                    }
                    else if (uuidValue == 0x1853) {
                        name = name + "0x1853 (Common Audio)";
                    }
                    else if (uuidValue == 0x1854) {
                        name = name + "0x1854 (Hearing Aid)";
                    }
                    else if (uuidValue == 0x1855) {
                        name = name + "0x1855 (TMAS)";
                    }
                    else if (uuidValue == 0x1856) {
                        name = name + "0x1856 (Public Broadcast Announcement)";
                    }
                    else if (uuidValue == 0x1857) {
                        name = name + "0x1857 (Electronic Shelf Label)";
                    }
                    else if (uuidValue == 0x1858) {
                        name = name + "0x1858 (Gaming Audio)";
                    }
                    else if (uuidValue == 0x1859) {
                        name = name + "0x1859 (Mesh Proxy Solicitation Announcement)";
                    }
                    else if (serviceUuidPrefix.substring(0, 4).equals("0000")) {
                        // An unlisted prefix that starts with four zeros shows only its last four
                        // digits: "0000fff0" gives "0xFFF0 (Custom Service)". substring(0, 4) is
                        // in range because the prefix here always has 8 characters.
                        name = name + "0x" + serviceUuidPrefix.substring(4, 8).toUpperCase(Locale.US) + " (Custom Service)";
                    }
                    else {
                        // Any other unlisted prefix shows all eight digits in upper case, for
                        // example "6e400001" gives "0x6E400001 (Custom Service)".
                        name = name + "0x" + serviceUuidPrefix.toUpperCase(Locale.US) + " (Custom Service)";
                    }
                }

                String nameText = "Service: " + name;
                // A blank line separates services in the text report; the service block itself is
                // not indented.
                ble.servicesText = ble.servicesText + "\n\n" + nameText + "\n";
                TextView serviceNameTextView = new TextView(ble);
                serviceNameTextView.setText(nameText);
                serviceNameTextView.setTextColor(Color.rgb(130, 130, 200));
                // setTranslationY shifts the drawn row down by 10 pixels without changing the
                // space the layout gives it.
                serviceNameTextView.setTranslationY(10);
                serviceNameTextView.setTextSize(12);
                // The three levels are set apart by background constants on BLE and by text tints:
                // blue for services, red for characteristics and green for descriptors.
                serviceNameTextView.setBackgroundColor(BLE.serviceLineColor);
                serviceNameTextView.setPadding(12, 8, 12, 10);
                ble.gattListLayout.addView(serviceNameTextView);

                String uuidText = "UUID: " + uuid;
                ble.servicesText = ble.servicesText + uuidText + "\n";
                TextView serviceUuidTextView = new TextView(ble);
                serviceUuidTextView.setText(uuidText);
                serviceUuidTextView.setTextColor(Color.rgb(180, 180, 180));
                serviceUuidTextView.setTextSize(11);
                serviceUuidTextView.setBackgroundColor(BLE.serviceLineColor);
                serviceUuidTextView.setPadding(12, 0, 12, 2);
                ble.gattListLayout.addView(serviceUuidTextView);

                String typeBuf = "Service Type: ";
                if (type == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
                    typeBuf = typeBuf + "Primary";
                }
                else if (type == BluetoothGattService.SERVICE_TYPE_SECONDARY) {
                    typeBuf = typeBuf + "Secondary";
                }
                else {
                    // Types other than primary and secondary are written by plain string
                    // concatenation with a null reference.
                    typeBuf = typeBuf + null;
                }
                ble.servicesText = ble.servicesText + typeBuf + "\n";
                TextView typeTextView = new TextView(ble);
                typeTextView.setText(typeBuf);
                typeTextView.setTextColor(Color.rgb(180, 180, 180));
                typeTextView.setTextSize(11);
                typeTextView.setBackgroundColor(BLE.serviceLineColor);
                typeTextView.setPadding(12, 0, 12, 2);
                ble.gattListLayout.addView(typeTextView);

                // The instance id comes from the service and is shown as a decimal number.
                String instanceBuf = "Instance: " + instance;
                ble.servicesText = ble.servicesText + instanceBuf + "\n";
                TextView instanceTextView = new TextView(ble);
                instanceTextView.setText(instanceBuf);
                instanceTextView.setTextColor(Color.rgb(180, 180, 180));
                instanceTextView.setTextSize(11);
                instanceTextView.setBackgroundColor(BLE.serviceLineColor);
                instanceTextView.setPadding(12, 0, 12, 8);
                ble.gattListLayout.addView(instanceTextView);

                // The list is fetched once and used both to size the table range and to build the
                // rows below.
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();

                // Record the service, capping its characteristic count at the table size
                if (ble.serviceCount < 500) {
                    // Each row is written at serviceCount before the count goes up, so
                    // serviceCount is always the number of filled rows. uuid still holds the
                    // service UUID here; the characteristic loop below overwrites it.
                    ble.serviceObjects[ble.serviceCount] = service;
                    ble.serviceNames[ble.serviceCount] = name;
                    ble.serviceTypes[ble.serviceCount] = type;

                    ble.serviceUuids[ble.serviceCount] = uuid.toUpperCase(Locale.US);
                    ble.serviceInstances[ble.serviceCount] = instance;

                    // A service's characteristics occupy characteristics[serviceFirstCharacteristic[i]] up to, but
                    // not including, serviceFirstCharacteristic[i] + serviceCharacteristicCounts[i]. The count is clipped so this
                    // range never passes 2800; for example, 5 characteristics with characteristicCount at
                    // 2797 are recorded as 3.
                    int rows = characteristics.size();
                    if (ble.characteristicCount + rows > 2800) { rows = 2800 - ble.characteristicCount; }
                    ble.serviceCharacteristicCounts[ble.serviceCount] = rows;
                    // The start offset is taken before any of this service's characteristics are
                    // added below, so it is the index where the first of them will land.
                    ble.serviceFirstCharacteristic[ble.serviceCount] = ble.characteristicCount;

                    ble.serviceCount = ble.serviceCount + 1;
                }
                else if (ble.readPending == false) {
                    ble.serviceTableFull = true;
                }

                // Every characteristic gets its text and views even when the characteristic table
                // is full; only the table rows are capped.
                for (int j = 0; j < characteristics.size(); j = j + 1) {
                    BluetoothGattCharacteristic characteristic = characteristics.get(j);

                    // uuid is reused for the characteristic, and later for each descriptor; the
                    // service's UUID was already stored and shown above.
                    uuid = String.valueOf(characteristic.getUuid());
                    String charUuidPrefix = "";

                    if (uuid.length() >= 8) {
                        charUuidPrefix = uuid.substring(0, 8);
                    }

                    int instanceId = characteristic.getInstanceId();
                    int permissions = characteristic.getPermissions();
                    int properties = characteristic.getProperties();
                    int writeType = characteristic.getWriteType();

                    String charName = "(????)";
                    if (charUuidPrefix.length() > 0) {
                        // The label comes from GattUtils.describeCharacteristic and is both shown
                        // and stored in characteristicNames.
                        charName = GattUtils.describeCharacteristic(charUuidPrefix);
                    }

                    String permissionBuf = "Permissions: ";
                    permissionBuf = permissionBuf + GattUtils.describePermissions(permissions);

                    String propertiesBuf = "Properties: ";
                    propertiesBuf = propertiesBuf + GattUtils.describeProperties(properties);

                    String writeTypeBuf = "Write Type: ";
                    // The write type, like properties and permissions, is turned into text by
                    // GattUtils from its raw int.
                    writeTypeBuf = writeTypeBuf + GattUtils.describeWriteType(writeType);

                    String charTitleBuf = "Characteristic: " + charName;
                    // In the text report, characteristic lines are indented by four spaces and
                    // descriptor lines by eight. Each appended piece ends with the indent for the
                    // line that follows.
                    ble.servicesText = ble.servicesText + "\n    " + charTitleBuf + "\n    ";
                    TextView charTitleTextView = new TextView(ble);
                    charTitleTextView.setText(charTitleBuf);
                    charTitleTextView.setTextColor(Color.rgb(200, 130, 130));
                    // translationX 20 indents characteristic rows and 40 indents descriptor rows,
                    // to match the text report.
                    charTitleTextView.setTranslationX(20);
                    charTitleTextView.setTranslationY(4);
                    charTitleTextView.setTextSize(12);
                    charTitleTextView.setBackgroundColor(BLE.characteristicLineColor);
                    charTitleTextView.setPadding(12, 6, 12, 4);
                    ble.gattListLayout.addView(charTitleTextView);

                    String uuidBuf = "UUID: " + uuid;
                    ble.servicesText = ble.servicesText + uuidBuf + "\n    ";
                    TextView charUuidTextView = new TextView(ble);
                    charUuidTextView.setText(uuidBuf);
                    charUuidTextView.setTextColor(Color.rgb(180, 180, 180));
                    charUuidTextView.setTranslationX(20);
                    charUuidTextView.setTextSize(11);
                    charUuidTextView.setBackgroundColor(BLE.characteristicLineColor);
                    charUuidTextView.setPadding(12, 0, 12, 2);
                    ble.gattListLayout.addView(charUuidTextView);

                    ble.servicesText = ble.servicesText + propertiesBuf + "\n    ";
                    TextView propertiesTextView = new TextView(ble);
                    propertiesTextView.setText(propertiesBuf);
                    propertiesTextView.setTextColor(Color.rgb(180, 180, 180));
                    propertiesTextView.setTranslationX(20);
                    propertiesTextView.setTextSize(11);
                    propertiesTextView.setBackgroundColor(BLE.characteristicLineColor);
                    propertiesTextView.setPadding(12, 0, 12, 2);
                    ble.gattListLayout.addView(propertiesTextView);

                    ble.servicesText = ble.servicesText + writeTypeBuf + "\n    ";
                    TextView writeTypeTextView = new TextView(ble);
                    writeTypeTextView.setText(writeTypeBuf);
                    writeTypeTextView.setTextColor(Color.rgb(180, 180, 180));
                    writeTypeTextView.setTranslationX(20);
                    writeTypeTextView.setTextSize(11);
                    writeTypeTextView.setBackgroundColor(BLE.characteristicLineColor);
                    writeTypeTextView.setPadding(12, 0, 12, 2);
                    ble.gattListLayout.addView(writeTypeTextView);

                    String charInstanceBuf = "Instance: " + instanceId;
                    ble.servicesText = ble.servicesText + charInstanceBuf + "\n";
                    TextView charInstanceTextView = new TextView(ble);
                    charInstanceTextView.setText(charInstanceBuf);
                    charInstanceTextView.setTextColor(Color.rgb(180, 180, 180));
                    charInstanceTextView.setTranslationX(20);
                    charInstanceTextView.setTextSize(11);
                    charInstanceTextView.setBackgroundColor(BLE.characteristicLineColor);
                    charInstanceTextView.setPadding(12, 0, 12, 6);
                    ble.gattListLayout.addView(charInstanceTextView);

                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();

                    // characteristicCount counts across all services, so this slot is the same global offset
                    // that serviceFirstCharacteristic stored for the service.
                    if (ble.characteristicCount < 2800) {
                        // Rows fill in discovery order, so the entries of one service sit next to
                        // each other, as its start offset and count require.
                        ble.characteristics[ble.characteristicCount] = characteristic;

                        ble.characteristicNames[ble.characteristicCount] = charName;
                        ble.characteristicUuids[ble.characteristicCount] = uuid.toUpperCase(Locale.US);

                        if (uuid.length() >= 8) {
                            // characteristicUuids holds the upper-case form, so characters 4 to 8
                            // give the short part, for example "00002A19-..." gives "2A19". The
                            // value handlers use this short form as the log label.
                            ble.shortCharUuids[ble.characteristicCount] = ble.characteristicUuids[ble.characteristicCount].substring(4, 8);
                        }
                        else {
                            // A UUID string shorter than 8 characters gets the placeholder "?".
                            ble.shortCharUuids[ble.characteristicCount] = "?";
                        }

                        ble.characteristicInstances[ble.characteristicCount] = instanceId;

                        // Properties and write type are stored as raw ints, alongside the text
                        // form already shown.
                        ble.characteristicProperties[ble.characteristicCount] = properties;

                        ble.characteristicWriteTypes[ble.characteristicCount] = writeType;

                        // Descriptors use the same offset-and-count scheme, capped at 1800.
                        // characteristicFirstDescriptor holds the start index in the descriptor tables and
                        // characteristicDescriptorCounts holds the clipped count.
                        int rows = descriptors.size();
                        if (ble.descriptorCount + rows > 1800) { rows = 1800 - ble.descriptorCount; }
                        ble.characteristicDescriptorCounts[ble.characteristicCount] = rows;
                        // For example, with descriptorCount at 1799 and 3 descriptors, the
                        // recorded count is 1. The start index is taken before this
                        // characteristic's descriptors are added below.
                        ble.characteristicFirstDescriptor[ble.characteristicCount] = ble.descriptorCount;

                        ble.characteristicCount = ble.characteristicCount + 1;
                    }
                    else if (ble.notifyPending == false) {
                        ble.characteristicTableFull = true;
                    }

                    // Every descriptor gets text and views even when the descriptor table is full.
                    for (int k = 0; k < descriptors.size(); k = k + 1) {
                        BluetoothGattDescriptor descriptor = descriptors.get(k);

                        uuid = String.valueOf(descriptor.getUuid());
                        String descUuidPrefix = "";

                        if (uuid.length() >= 8) {
                            descUuidPrefix = uuid.substring(0, 8);
                        }

                        permissions = descriptor.getPermissions();

                        // name is reused for descriptors. The service name was already stored and
                        // shown above, and the next service resets it at the top of its loop.
                        name = "(????)";
                        if (descUuidPrefix.length() > 0) {
                            name = "";

                            // Descriptor prefixes are parsed and named the same way as services,
                            // against a different set of numbers.
                            int uuidValue = GattUtils.parseHex(descUuidPrefix);

                            if (uuidValue < 0) {
                                name = name + "(?????)";
                            } else if (uuidValue == 0x2900) {
                                name = name + "0x2900 (Characteristic Extended Properties)";
                            } else if (uuidValue == 0x2901) {
                                name = name + "0x2901 (Characteristic User Description)";
                            } else if (uuidValue == 0x2902) {
                                name = name + "0x2902 (Client Characteristic Configuration)";
                            } else if (uuidValue == 0x2903) {
                                name = name + "0x2903 (Server Characteristic Configuration)";
                            } else if (uuidValue == 0x2904) {
                                name = name + "0x2904 (Characteristic Presentation Format)";
                            } else if (uuidValue == 0x2905) {
                                name = name + "0x2905 (Characteristic Aggregate Format)";
                            } else if (uuidValue == 0x2906) {
                                name = name + "0x2906 (Valid Range)";
                            } else if (uuidValue == 0x2907) {
                                name = name + "0x2907 (External Report Reference)";
                            } else if (uuidValue == 0x2908) {
                                name = name + "0x2908 (Report Reference)";
                            } else if (uuidValue == 0x2909) {
                                name = name + "0x2909 (Number of Digitals)";
                            } else if (uuidValue == 0x290A) {
                                name = name + "0x290A (Value Trigger Setting)";
                            } else if (uuidValue == 0x290B) {
                                name = name + "0x290B (Environmental Sensing Configuration)";
                            } else if (uuidValue == 0x290C) {
                                name = name + "0x290C (Environmental Sensing Measurement)";
                            } else if (uuidValue == 0x290D) {
                                name = name + "0x290D (Environmental Sensing Trigger Setting)";
                            } else if (uuidValue == 0x290E) {
                                name = name + "0x290E (Time Trigger Setting)";
                            } else if (uuidValue == 0x290F) {
                                name = name + "0x290F (Complete BR-EDR Transport Block Data)";
                            } else if (uuidValue == 0x2910) {
                                name = name + "0x2910 (Observation Schedule)";
                            } else if (uuidValue == 0x2911) {
                                name = name + "0x2911 (Valid Range and Accuracy)";
                            } else if (descUuidPrefix.substring(0, 4).equals("0000")) {
                                name = name + "0x" + descUuidPrefix.substring(4, 8).toUpperCase(Locale.US) + " (Custom Descriptor)";
                            } else {
                                name = name + "0x" + descUuidPrefix.toUpperCase(Locale.US) + " (Custom Descriptor)";
                            }
                        }

                        permissionBuf = "Permissions: ";
                        // permissionBuf is rebuilt from the descriptor's own permissions.
                        permissionBuf = permissionBuf + GattUtils.describePermissions(permissions);

                        String descTitleBuf = "Descriptor: " + name;
                        // Descriptor lines in the text report start on a new line indented by
                        // eight spaces.
                        ble.servicesText = ble.servicesText + "\n        " + descTitleBuf + "\n        ";
                        TextView descTitleTextView = new TextView(ble);
                        descTitleTextView.setText(descTitleBuf);
                        descTitleTextView.setTextColor(Color.rgb(130, 200, 130));
                        // translationX 40 places descriptor rows one level deeper than
                        // characteristic rows.
                        descTitleTextView.setTranslationX(40);
                        descTitleTextView.setTranslationY(4);
                        descTitleTextView.setTextSize(12);
                        descTitleTextView.setBackgroundColor(BLE.descriptorLineColor);
                        descTitleTextView.setPadding(12, 4, 12, 4);
                        ble.gattListLayout.addView(descTitleTextView);

                        uuidBuf = "UUID: " + uuid;
                        ble.servicesText = ble.servicesText + uuidBuf + "\n";
                        TextView descUuidTextView = new TextView(ble);
                        descUuidTextView.setText(uuidBuf);
                        descUuidTextView.setTextColor(Color.rgb(180, 180, 180));
                        descUuidTextView.setTranslationX(40);
                        descUuidTextView.setTextSize(11);
                        descUuidTextView.setBackgroundColor(BLE.descriptorLineColor);
                        descUuidTextView.setPadding(12, 0, 12, 4);
                        ble.gattListLayout.addView(descUuidTextView);

                        // The descriptor table is capped at 1800, and descriptorCount counts across
                        // all characteristics.
                        if (ble.descriptorCount < 1800) {
                            // Descriptor rows fill in discovery order, matching the start index
                            // recorded for the owning characteristic.
                            ble.descriptors[ble.descriptorCount] = descriptor;

                            ble.descriptorNames[ble.descriptorCount] = name;
                            ble.descriptorUuids[ble.descriptorCount] = uuid.toUpperCase(Locale.US);

                            if (uuid.length() >= 8) {
                                // The short form, such as "2902" or "2900", is what
                                // onDescriptorRead and onDescriptorWrite compare against.
                                ble.shortDescriptorUuids[ble.descriptorCount] = ble.descriptorUuids[ble.descriptorCount].substring(4, 8);
                            }
                            else {
                                ble.shortDescriptorUuids[ble.descriptorCount] = "?";
                            }

                            ble.descriptorCount = ble.descriptorCount + 1;
                        }
                        else if (ble.mtuPending == false) {
                            ble.descriptorTableFull = true;
                        }
                    }
                }
            }

            // servicesPending is cleared and connected is set only after all tables, text and
            // views have been built.
            ble.servicesPending = false;

            ble.connected = true;
        } else {
            // A failed discovery leaves the tables, text and views unchanged and hands the
            // connection to ble.disconnect().
            ble.disconnect();
        }

        // The refresh is posted after either outcome, so the UI picks up the new state or the
        // disconnect.
        ble.uiHandler.post(ble.refreshRunnable);
    }
}
