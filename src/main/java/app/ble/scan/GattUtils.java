/*
 * Turns Android GATT characteristic fields into readable text for display. Three of the methods
 * take an integer bit mask and build a comma-separated list of the names whose bits are set. Each
 * tests its flags in a fixed order and then trims the last separator. describeCharacteristic first
 * runs the UUID text through parseHex, which signals bad input with a negative number, then
 * compares the value with a long chain of standard 16-bit characteristic numbers. Anything
 * unmatched gets a custom label built from the original text. All members are static and share no
 * mutable state beyond the constant NONE, which serves as zero throughout, so no call order is
 * required.
 */
package app.ble.scan;

import android.bluetooth.BluetoothGattCharacteristic;

import com.ralvalor.ble.BLE;

import java.util.Locale;

/**
 * Declared abstract so it is not instantiated directly. Every member is static and is reached
 * through the class name; the describe methods rely only on their arguments, the framework
 * constants and parseHex.
 */
public abstract class GattUtils extends BLE {

    /* Permissions */
    public static final int
            NONE                    =    0;

    /**
     * Returns the names of the set permission bits joined by ", ". The names follow the order of
     * the tests below, not bit order. Zero, or a mask with none of these eight bits, gives an
     * empty string, and bits outside these eight are ignored. For example, PERMISSION_READ |
     * PERMISSION_WRITE_ENCRYPTED yields "READ, ENCRYPTED WRITE".
     */
    public static String describePermissions(int permissions) {
        // Built by concatenation. Every appended name ends in ", ", so whenever anything was
        // appended the trim at the end has exactly two separator characters to drop.
        String s = "";
        // Masking with one framework flag leaves either zero or that flag's own positive value, so
        // comparing with NONE is the same as asking whether the bit is set. The tests are
        // independent, so one mask can produce several names.
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_READ) > NONE) s += "READ, ";
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_WRITE) > NONE) s += "WRITE, ";
        // Plain, encrypted and MITM-protected reads are separate bits. A mask carrying more than
        // one of them lists each of them.
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED) > NONE) s += "ENCRYPTED READ, ";
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM) > NONE) s += "MITM ENCRYPTED READ, ";
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED) > NONE) s += "ENCRYPTED WRITE, ";
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM) > NONE) s += "MITM ENCRYPTED WRITE, ";
        // Signed writes follow the same pattern. Signed and MITM-signed are distinct bits, each
        // checked on its own.
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED) > NONE) s += "SIGNED WRITE, ";
        if ((permissions & BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM) > NONE) s += "MITM SIGNED WRITE, ";
        // Drops the trailing ", " left by the last name. The length guard matters: on an empty
        // string, substring(0, -2) would throw StringIndexOutOfBoundsException, so a mask with no
        // known bits returns "" instead.
        if (s.length() > NONE) s = s.substring(NONE, s.length() - 2);
        // The result is never null; "no matching flags" is reported as an empty string.
        return s;
    }

    /* Gatt Properties */
    public static String describeProperties(int properties) {
        // Works like describePermissions, but over the eight characteristic property flags, which
        // state the operations a characteristic supports. A sensor value with PROPERTY_READ |
        // PROPERTY_NOTIFY gives "READ, NOTIFY". Zero or unknown bits give an empty string.
        String s = "";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > NONE) s += "READ, ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > NONE) s += "WRITE, ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > NONE) s += "NOTIFY, ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > NONE) s += "INDICATE, ";
        // Write-without-response is printed after NOTIFY and INDICATE because output order comes
        // only from the sequence of these tests. It does not follow the flags' numeric values.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > NONE) s += "WRITE WITHOUT RESPONSE, ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > NONE) s += "BROADCAST, ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) > NONE) s += "SIGNED WRITE, ";
        if ((properties & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) > NONE) s += "EXTENDED PROPERTIES, ";
        // Worked case: for PROPERTY_WRITE alone, s is "WRITE, " (7 characters). substring(0, 5)
        // leaves "WRITE". An empty s is returned unchanged.
        if (s.length() > NONE) s = s.substring(NONE, s.length() - 2);
        return s;
    }

    /* Gatt Write Type */
    public static String describeWriteType(int writeType) {
        // Reads the write type as a bit mask, like the other two methods. The framework's three
        // write-type constants are separate bits, so a single write type produces a single label;
        // WRITE_TYPE_NO_RESPONSE gives "Write Without Response". A value carrying none of the
        // three bits, zero included, yields an empty string.
        String s = "";
        // Labels here use mixed case, unlike the upper-case names in the other two methods.
        // Callers comparing text need to match that exactly.
        if ((writeType & BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) > NONE) s += "Default, ";
        if ((writeType & BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) > NONE) s += "Write Without Response, ";
        if ((writeType & BluetoothGattCharacteristic.WRITE_TYPE_SIGNED) > NONE) s += "Signed, ";
        // Same separator trim. For WRITE_TYPE_SIGNED alone, "Signed, " becomes "Signed".
        if (s.length() > NONE) s = s.substring(NONE, s.length() - 2);
        return s;
    }

    /**
     * Expects the UUID as bare hex digits, without dashes or a 0x prefix, such as "2a19" or
     * "00002a19". A dash or any other non-hex character makes parseHex return -1, which produces
     * "(?????)". A null argument throws NullPointerException inside parseHex. Known numbers get a
     * fixed label that repeats the number in upper case, whatever case the input used. Anything
     * else reaches the custom branch at the end.
     */
    public static String describeCharacteristic(String uuidHex) {
        // parseHex keeps only the value of the last eight digits. So for the 32-digit
        // "00002a0000001000800000805f9b34fb", the value comes from "5f9b34fb" and matches no
        // entry. The final branch then labels it "0x2A00 (Custom Characteristic)" from characters
        // 4 to 8.
        int uuid = parseHex(uuidHex);
        // Any negative parse lands here, not only bad characters. An empty string gives -1. Eight
        // valid digits whose first is 8 through f wrap below zero, so "80000000" also returns
        // "(?????)".
        if (uuid < NONE) return "(?????)"; /* Invalid Hex Characters */
        // Each test compares the parsed number with one 16-bit characteristic number, and the
        // first match returns. The entries run in ascending order and each appears once, so
        // reordering them would change only how many comparisons run, never the result.
        if (uuid == 0x2A00) return "0x2A00 (Device Name)";
        if (uuid == 0x2A01) return "0x2A01 (Appearance)";
        if (uuid == 0x2A02) return "0x2A02 (Peripheral Privacy Flag)";
        if (uuid == 0x2A03) return "0x2A03 (Reconnection Address)";
        if (uuid == 0x2A04) return "0x2A04 (Peripheral Preferred Connection Parameters)";
        if (uuid == 0x2A05) return "0x2A05 (Service Changed)";
        if (uuid == 0x2A06) return "0x2A06 (Alert Level)";
        if (uuid == 0x2A07) return "0x2A07 (Tx Power Level)";
        if (uuid == 0x2A08) return "0x2A08 (Date Time)";
        if (uuid == 0x2A09) return "0x2A09 (Day of Week)";
        if (uuid == 0x2A0A) return "0x2A0A (Day Date Time)";
        if (uuid == 0x2A0B) return "0x2A0B (Exact Time 100)";
        if (uuid == 0x2A0C) return "0x2A0C (Exact Time 256)";
        if (uuid == 0x2A0D) return "0x2A0D (DST Offset)";
        if (uuid == 0x2A0E) return "0x2A0E (Time Zone)";
        if (uuid == 0x2A0F) return "0x2A0F (Local Time Information)";
        if (uuid == 0x2A10) return "0x2A10 (Secondary Time Zone)";
        if (uuid == 0x2A11) return "0x2A11 (Time with DST)";
        if (uuid == 0x2A12) return "0x2A12 (Time Accuracy)";
        if (uuid == 0x2A13) return "0x2A13 (Time Source)";
        if (uuid == 0x2A14) return "0x2A14 (Reference Time Information)";
        if (uuid == 0x2A15) return "0x2A15 (Time Broadcast)";
        if (uuid == 0x2A16) return "0x2A16 (Time Update Control Point)";
        if (uuid == 0x2A17) return "0x2A17 (Time Update State)";
        if (uuid == 0x2A18) return "0x2A18 (Glucose Measurement)";
        // Worked case: "2A19", "2a19" and "00002a19" all parse to 10777, which is 0x2A19. Each
        // returns this label after the negative check and 26 equality tests.
        if (uuid == 0x2A19) return "0x2A19 (Battery Level)";
        if (uuid == 0x2A1A) return "0x2A1A (Battery Power State)";
        if (uuid == 0x2A1B) return "0x2A1B (Battery Level State)";
        if (uuid == 0x2A1C) return "0x2A1C (Temperature Measurement)";
        if (uuid == 0x2A1D) return "0x2A1D (Temperature Type)";
        if (uuid == 0x2A1E) return "0x2A1E (Intermediate Temperature)";
        if (uuid == 0x2A1F) return "0x2A1F (Temperature Celsius)";
        if (uuid == 0x2A20) return "0x2A20 (Temperature Fahrenheit)";
        if (uuid == 0x2A21) return "0x2A21 (Measurement Interval)";
        if (uuid == 0x2A22) return "0x2A22 (Boot Keyboard Input Report)";
        if (uuid == 0x2A23) return "0x2A23 (System ID)";
        if (uuid == 0x2A24) return "0x2A24 (Model Number String)";
        if (uuid == 0x2A25) return "0x2A25 (Serial Number String)";
        if (uuid == 0x2A26) return "0x2A26 (Firmware Revision String)";
        if (uuid == 0x2A27) return "0x2A27 (Hardware Revision String)";
        if (uuid == 0x2A28) return "0x2A28 (Software Revision String)";
        if (uuid == 0x2A29) return "0x2A29 (Manufacturer Name String)";
        if (uuid == 0x2A2A) return "0x2A2A (IEEE 11073-20601 Regulatory Certification Data List)";
        if (uuid == 0x2A2B) return "0x2A2B (Current Time)";
        if (uuid == 0x2A2C) return "0x2A2C (Magnetic Declination)";
        // 0x2A2D and 0x2A2E have no entry, so they skip the rest of the chain and get the custom
        // label.
        if (uuid == 0x2A2F) return "0x2A2F (Position 2D)";
        if (uuid == 0x2A30) return "0x2A30 (Position 3D)";
        if (uuid == 0x2A31) return "0x2A31 (Scan Refresh)";
        if (uuid == 0x2A32) return "0x2A32 (Boot Keyboard Output Report)";
        if (uuid == 0x2A33) return "0x2A33 (Boot Mouse Input Report)";
        if (uuid == 0x2A34) return "0x2A34 (Glucose Measurement Context)";
        if (uuid == 0x2A35) return "0x2A35 (Blood Pressure Measurement)";
        if (uuid == 0x2A36) return "0x2A36 (Intermediate Cuff Pressure)";
        if (uuid == 0x2A37) return "0x2A37 (Heart Rate Measurement)";
        if (uuid == 0x2A38) return "0x2A38 (Body Sensor Location)";
        if (uuid == 0x2A39) return "0x2A39 (Heart Rate Control Point)";
        if (uuid == 0x2A3A) return "0x2A3A (Removable)";
        if (uuid == 0x2A3B) return "0x2A3B (Service Required)";
        if (uuid == 0x2A3C) return "0x2A3C (Scientific Temperature Celsius)";
        if (uuid == 0x2A3D) return "0x2A3D (String)";
        if (uuid == 0x2A3E) return "0x2A3E (Network Availability)";
        if (uuid == 0x2A3F) return "0x2A3F (Alert Status)";
        if (uuid == 0x2A40) return "0x2A40 (Ringer Control point)";
        if (uuid == 0x2A41) return "0x2A41 (Ringer Setting)";
        if (uuid == 0x2A42) return "0x2A42 (Alert Category ID Bit Mask)";
        if (uuid == 0x2A43) return "0x2A43 (Alert Category ID)";
        if (uuid == 0x2A44) return "0x2A44 (Alert Notification Control Point)";
        if (uuid == 0x2A45) return "0x2A45 (Unread Alert Status)";
        if (uuid == 0x2A46) return "0x2A46 (New Alert)";
        if (uuid == 0x2A47) return "0x2A47 (Supported New Alert Category)";
        if (uuid == 0x2A48) return "0x2A48 (Supported Unread Alert Category)";
        if (uuid == 0x2A49) return "0x2A49 (Blood Pressure Feature)";
        if (uuid == 0x2A4A) return "0x2A4A (HID Information)";
        if (uuid == 0x2A4B) return "0x2A4B (Report Map)";
        if (uuid == 0x2A4C) return "0x2A4C (HID Control Point)";
        if (uuid == 0x2A4D) return "0x2A4D (Report)";
        if (uuid == 0x2A4E) return "0x2A4E (Protocol Mode)";
        if (uuid == 0x2A4F) return "0x2A4F (Scan Interval Window)";
        if (uuid == 0x2A50) return "0x2A50 (PnP ID)";
        if (uuid == 0x2A51) return "0x2A51 (Glucose Feature)";
        if (uuid == 0x2A52) return "0x2A52 (Record Access Control Point)";
        if (uuid == 0x2A53) return "0x2A53 (RSC Measurement)";
        if (uuid == 0x2A54) return "0x2A54 (RSC Feature)";
        if (uuid == 0x2A55) return "0x2A55 (SC Control Point)";
        if (uuid == 0x2A56) return "0x2A56 (Digital)";
        if (uuid == 0x2A57) return "0x2A57 (Digital Output)";
        if (uuid == 0x2A58) return "0x2A58 (Analog)";
        if (uuid == 0x2A59) return "0x2A59 (Analog Output)";
        if (uuid == 0x2A5A) return "0x2A5A (Aggregate)";
        if (uuid == 0x2A5B) return "0x2A5B (CSC Measurement)";
        if (uuid == 0x2A5C) return "0x2A5C (CSC Feature)";
        if (uuid == 0x2A5D) return "0x2A5D (Sensor Location)";
        if (uuid == 0x2A5E) return "0x2A5E (PLX Spot-Check Measurement)";
        if (uuid == 0x2A5F) return "0x2A5F (PLX Continuous Measurement Characteristic)";
        if (uuid == 0x2A60) return "0x2A60 (PLX Features)";
        // 0x2A61 has no entry between its neighbours and falls through to the custom label.
        if (uuid == 0x2A62) return "0x2A62 (Pulse Oximetry Control Point)";
        if (uuid == 0x2A63) return "0x2A63 (Cycling Power Measurement)";
        if (uuid == 0x2A64) return "0x2A64 (Cycling Power Vector)";
        if (uuid == 0x2A65) return "0x2A65 (Cycling Power Feature)";
        if (uuid == 0x2A66) return "0x2A66 (Cycling Power Control Point)";
        if (uuid == 0x2A67) return "0x2A67 (Location and Speed Characteristic)";
        if (uuid == 0x2A68) return "0x2A68 (Navigation)";
        if (uuid == 0x2A69) return "0x2A69 (Position Quality)";
        if (uuid == 0x2A6A) return "0x2A6A (LN Feature)";
        if (uuid == 0x2A6B) return "0x2A6B (LN Control Point)";
        if (uuid == 0x2A6C) return "0x2A6C (Elevation)";
        if (uuid == 0x2A6D) return "0x2A6D (Pressure)";
        if (uuid == 0x2A6E) return "0x2A6E (Temperature)";
        if (uuid == 0x2A6F) return "0x2A6F (Humidity)";
        if (uuid == 0x2A70) return "0x2A70 (True Wind Speed)";
        if (uuid == 0x2A71) return "0x2A71 (True Wind Direction)";
        if (uuid == 0x2A72) return "0x2A72 (Apparent Wind Speed)";
        if (uuid == 0x2A73) return "0x2A73 (Apparent Wind Direction)";
        if (uuid == 0x2A74) return "0x2A74 (Gust Factor)";
        if (uuid == 0x2A75) return "0x2A75 (Pollen Concentration)";
        if (uuid == 0x2A76) return "0x2A76 (UV Index)";
        if (uuid == 0x2A77) return "0x2A77 (Irradiance)";
        if (uuid == 0x2A78) return "0x2A78 (Rainfall)";
        if (uuid == 0x2A79) return "0x2A79 (Wind Chill)";
        if (uuid == 0x2A7A) return "0x2A7A (Heat Index)";
        if (uuid == 0x2A7B) return "0x2A7B (Dew Point)";
        // 0x2A7C is not listed; it reaches the custom label.
        if (uuid == 0x2A7D) return "0x2A7D (Descriptor Value Changed)";
        if (uuid == 0x2A7E) return "0x2A7E (Aerobic Heart Rate Lower Limit)";
        if (uuid == 0x2A7F) return "0x2A7F (Aerobic Threshold)";
        if (uuid == 0x2A80) return "0x2A80 (Age)";
        if (uuid == 0x2A81) return "0x2A81 (Anaerobic Heart Rate Lower Limit)";
        if (uuid == 0x2A82) return "0x2A82 (Anaerobic Heart Rate Upper Limit)";
        if (uuid == 0x2A83) return "0x2A83 (Anaerobic Threshold)";
        if (uuid == 0x2A84) return "0x2A84 (Aerobic Heart Rate Upper Limit)";
        if (uuid == 0x2A85) return "0x2A85 (Date of Birth)";
        if (uuid == 0x2A86) return "0x2A86 (Date of Threshold Assessment)";
        if (uuid == 0x2A87) return "0x2A87 (Email Address)";
        if (uuid == 0x2A88) return "0x2A88 (Fat Burn Heart Rate Lower Limit)";
        if (uuid == 0x2A89) return "0x2A89 (Fat Burn Heart Rate Upper Limit)";
        if (uuid == 0x2A8A) return "0x2A8A (First Name)";
        if (uuid == 0x2A8B) return "0x2A8B (Five Zone Heart Rate Limits)";
        if (uuid == 0x2A8C) return "0x2A8C (Gender)";
        if (uuid == 0x2A8D) return "0x2A8D (Heart Rate Max)";
        if (uuid == 0x2A8E) return "0x2A8E (Height)";
        if (uuid == 0x2A8F) return "0x2A8F (Hip Circumference)";
        if (uuid == 0x2A90) return "0x2A90 (Last Name)";
        if (uuid == 0x2A91) return "0x2A91 (Maximum Recommended Heart Rate)";
        if (uuid == 0x2A92) return "0x2A92 (Resting Heart Rate)";
        if (uuid == 0x2A93) return "0x2A93 (Sport Type for Aerobic and Anaerobic Thresholds)";
        if (uuid == 0x2A94) return "0x2A94 (Three Zone Heart Rate Limits)";
        if (uuid == 0x2A95) return "0x2A95 (Two Zone Heart Rate Limit)";
        if (uuid == 0x2A96) return "0x2A96 (VO2 Max)";
        if (uuid == 0x2A97) return "0x2A97 (Waist Circumference)";
        if (uuid == 0x2A98) return "0x2A98 (Weight)";
        if (uuid == 0x2A99) return "0x2A99 (Database Change Increment)";
        if (uuid == 0x2A9A) return "0x2A9A (User Index)";
        if (uuid == 0x2A9B) return "0x2A9B (Body Composition Feature)";
        if (uuid == 0x2A9C) return "0x2A9C (Body Composition Measurement)";
        if (uuid == 0x2A9D) return "0x2A9D (Weight Measurement)";
        if (uuid == 0x2A9E) return "0x2A9E (Weight Scale Feature)";
        if (uuid == 0x2A9F) return "0x2A9F (User Control Point)";
        if (uuid == 0x2AA0) return "0x2AA0 (Magnetic Flux Density - 2D)";
        if (uuid == 0x2AA1) return "0x2AA1 (Magnetic Flux Density - 3D)";
        if (uuid == 0x2AA2) return "0x2AA2 (Language)";
        if (uuid == 0x2AA3) return "0x2AA3 (Barometric Pressure Trend)";
        if (uuid == 0x2AA4) return "0x2AA4 (Bond Management Control Point)";
        if (uuid == 0x2AA5) return "0x2AA5 (Bond Management Features)";
        if (uuid == 0x2AA6) return "0x2AA6 (Central Address Resolution)";
        if (uuid == 0x2AA7) return "0x2AA7 (CGM Measurement)";
        if (uuid == 0x2AA8) return "0x2AA8 (CGM Feature)";
        if (uuid == 0x2AA9) return "0x2AA9 (CGM Status)";
        if (uuid == 0x2AAA) return "0x2AAA (CGM Session Start Time)";
        if (uuid == 0x2AAB) return "0x2AAB (CGM Session Run Time)";
        if (uuid == 0x2AAC) return "0x2AAC (CGM Specific Ops Control Point)";
        if (uuid == 0x2AAD) return "0x2AAD (Indoor Positioning Configuration)";
        if (uuid == 0x2AAE) return "0x2AAE (Latitude)";
        if (uuid == 0x2AAF) return "0x2AAF (Longitude)";
        if (uuid == 0x2AB0) return "0x2AB0 (Local North Coordinate)";
        if (uuid == 0x2AB1) return "0x2AB1 (Local East Coordinate)";
        if (uuid == 0x2AB2) return "0x2AB2 (Floor Number)";
        if (uuid == 0x2AB3) return "0x2AB3 (Altitude)";
        if (uuid == 0x2AB4) return "0x2AB4 (Uncertainty)";
        if (uuid == 0x2AB5) return "0x2AB5 (Location Name)";
        if (uuid == 0x2AB6) return "0x2AB6 (URI)";
        if (uuid == 0x2AB7) return "0x2AB7 (HTTP Headers)";
        if (uuid == 0x2AB8) return "0x2AB8 (HTTP Status Code)";
        if (uuid == 0x2AB9) return "0x2AB9 (HTTP Entity Body)";
        if (uuid == 0x2ABA) return "0x2ABA (HTTP Control Point)";
        if (uuid == 0x2ABB) return "0x2ABB (HTTPS Security)";
        if (uuid == 0x2ABC) return "0x2ABC (TDS Control Point)";
        if (uuid == 0x2ABD) return "0x2ABD (OTS Feature)";
        if (uuid == 0x2ABE) return "0x2ABE (Object Name)";
        if (uuid == 0x2ABF) return "0x2ABF (Object Type)";
        if (uuid == 0x2AC0) return "0x2AC0 (Object Size)";
        if (uuid == 0x2AC1) return "0x2AC1 (Object First-Created)";
        if (uuid == 0x2AC2) return "0x2AC2 (Object Last-Modified)";
        if (uuid == 0x2AC3) return "0x2AC3 (Object ID)";
        if (uuid == 0x2AC4) return "0x2AC4 (Object Properties)";
        if (uuid == 0x2AC5) return "0x2AC5 (Object Action Control Point)";
        if (uuid == 0x2AC6) return "0x2AC6 (Object List Control Point)";
        if (uuid == 0x2AC7) return "0x2AC7 (Object List Filter)";
        if (uuid == 0x2AC8) return "0x2AC8 (Object Changed)";
        if (uuid == 0x2AC9) return "0x2AC9 (Resolvable Private Address Only)";
        // 0x2ACA and 0x2ACB are not listed and fall through.
        if (uuid == 0x2ACC) return "0x2ACC (Fitness Machine Feature)";
        if (uuid == 0x2ACD) return "0x2ACD (Treadmill Data)";
        if (uuid == 0x2ACE) return "0x2ACE (Cross Trainer Data)";
        if (uuid == 0x2ACF) return "0x2ACF (Step Climber Data)";
        if (uuid == 0x2AD0) return "0x2AD0 (Stair Climber Data)";
        if (uuid == 0x2AD1) return "0x2AD1 (Rower Data)";
        if (uuid == 0x2AD2) return "0x2AD2 (Indoor Bike Data)";
        if (uuid == 0x2AD3) return "0x2AD3 (Training Status)";
        if (uuid == 0x2AD4) return "0x2AD4 (Supported Speed Range)";
        if (uuid == 0x2AD5) return "0x2AD5 (Supported Inclination Range)";
        if (uuid == 0x2AD6) return "0x2AD6 (Supported Resistance Level Range)";
        if (uuid == 0x2AD7) return "0x2AD7 (Supported Heart Rate Range)";
        if (uuid == 0x2AD8) return "0x2AD8 (Supported Power Range)";
        if (uuid == 0x2AD9) return "0x2AD9 (Fitness Machine Control Point)";
        if (uuid == 0x2ADA) return "0x2ADA (Fitness Machine Status)";
        if (uuid == 0x2ADB) return "0x2ADB (Mesh Provisioning Data In)";
        if (uuid == 0x2ADC) return "0x2ADC (Mesh Provisioning Data Out)";
        if (uuid == 0x2ADD) return "0x2ADD (Mesh Proxy Data In)";
        if (uuid == 0x2ADE) return "0x2ADE (Mesh Proxy Data Out)";
        // 0x2ADF is not listed and falls through.
        if (uuid == 0x2AE0) return "0x2AE0 (Average Current)";
        if (uuid == 0x2AE1) return "0x2AE1 (Average Voltage)";
        if (uuid == 0x2AE2) return "0x2AE2 (Boolean)";
        if (uuid == 0x2AE3) return "0x2AE3 (Chromatic Distance from Planckian)";
        if (uuid == 0x2AE4) return "0x2AE4 (Chromaticity Coordinates)";
        if (uuid == 0x2AE5) return "0x2AE5 (Chromaticity in CCT and Duv Values)";
        if (uuid == 0x2AE6) return "0x2AE6 (Chromaticity Tolerance)";
        if (uuid == 0x2AE7) return "0x2AE7 (CIE 13.31995 Color Rendering Index)";
        if (uuid == 0x2AE8) return "0x2AE8 (Coefficient)";
        if (uuid == 0x2AE9) return "0x2AE9 (Correlated Color Temperature)";
        if (uuid == 0x2AEA) return "0x2AEA (Count 16)";
        if (uuid == 0x2AEB) return "0x2AEB (Count 24)";
        if (uuid == 0x2AEC) return "0x2AEC (Country Code)";
        if (uuid == 0x2AED) return "0x2AED (Date UTC)";
        if (uuid == 0x2AEE) return "0x2AEE (Electric Current)";
        if (uuid == 0x2AEF) return "0x2AEF (Electric Current Range)";
        if (uuid == 0x2AF0) return "0x2AF0 (Electric Current Specification)";
        if (uuid == 0x2AF1) return "0x2AF1 (Electric Current Statistics)";
        if (uuid == 0x2AF2) return "0x2AF2 (Energy)";
        if (uuid == 0x2AF3) return "0x2AF3 (Energy in a Period of Day)";
        if (uuid == 0x2AF4) return "0x2AF4 (Event Statistics)";
        if (uuid == 0x2AF5) return "0x2AF5 (Fixed String 16)";
        if (uuid == 0x2AF6) return "0x2AF6 (Fixed String 24)";
        if (uuid == 0x2AF7) return "0x2AF7 (Fixed String 36)";
        if (uuid == 0x2AF8) return "0x2AF8 (Fixed String 8)";
        if (uuid == 0x2AF9) return "0x2AF9 (Generic Level)";
        if (uuid == 0x2AFA) return "0x2AFA (Global Trade Item Number)";
        if (uuid == 0x2AFB) return "0x2AFB (Illuminance)";
        if (uuid == 0x2AFC) return "0x2AFC (Luminous Efficacy)";
        if (uuid == 0x2AFD) return "0x2AFD (Luminous Energy)";
        if (uuid == 0x2AFE) return "0x2AFE (Luminous Exposure)";
        if (uuid == 0x2AFF) return "0x2AFF (Luminous Flux)";
        if (uuid == 0x2B00) return "0x2B00 (Luminous Flux Range)";
        if (uuid == 0x2B01) return "0x2B01 (Luminous Intensity)";
        if (uuid == 0x2B02) return "0x2B02 (Mass Flow)";
        if (uuid == 0x2B03) return "0x2B03 (Perceived Lightness)";
        if (uuid == 0x2B04) return "0x2B04 (Percentage 8)";
        if (uuid == 0x2B05) return "0x2B05 (Power)";
        if (uuid == 0x2B06) return "0x2B06 (Power Specification)";
        if (uuid == 0x2B07) return "0x2B07 (Relative Runtime in a Current Range)";
        if (uuid == 0x2B08) return "0x2B08 (Relative Runtime in a Generic Level Range)";
        if (uuid == 0x2B09) return "0x2B09 (Relative Value in a Voltage Range)";
        if (uuid == 0x2B0A) return "0x2B0A (Relative Value in an Illuminance Range)";
        if (uuid == 0x2B0B) return "0x2B0B (Relative Value in a Period of Day)";
        if (uuid == 0x2B0C) return "0x2B0C (Relative Value in a Temperature Range)";
        if (uuid == 0x2B0D) return "0x2B0D (Temperature 8)";
        if (uuid == 0x2B0E) return "0x2B0E (Temperature 8 in a Period of Day)";
        if (uuid == 0x2B0F) return "0x2B0F (Temperature 8 Statistics)";
        if (uuid == 0x2B10) return "0x2B10 (Temperature Range)";
        if (uuid == 0x2B11) return "0x2B11 (Temperature Statistics)";
        if (uuid == 0x2B12) return "0x2B12 (Time Decihour 8)";
        if (uuid == 0x2B13) return "0x2B13 (Time Exponential 8)";
        if (uuid == 0x2B14) return "0x2B14 (Time Hour 24)";
        if (uuid == 0x2B15) return "0x2B15 (Time Millisecond 24)";
        if (uuid == 0x2B16) return "0x2B16 (Time Second 16)";
        if (uuid == 0x2B17) return "0x2B17 (Time Second 8)";
        if (uuid == 0x2B18) return "0x2B18 (Voltage)";
        if (uuid == 0x2B19) return "0x2B19 (Voltage Specification)";
        if (uuid == 0x2B1A) return "0x2B1A (Voltage Statistics)";
        if (uuid == 0x2B1B) return "0x2B1B (Volume Flow)";
        if (uuid == 0x2B1C) return "0x2B1C (Chromaticity Coordinate)";
        if (uuid == 0x2B1D) return "0x2B1D (RC Feature)";
        if (uuid == 0x2B1E) return "0x2B1E (RC Settings)";
        if (uuid == 0x2B1F) return "0x2B1F (Reconnection Configuration Control Point)";
        if (uuid == 0x2B20) return "0x2B20 (IDD Status Changed)";
        if (uuid == 0x2B21) return "0x2B21 (IDD Status)";
        if (uuid == 0x2B22) return "0x2B22 (IDD Annunciation Status)";
        if (uuid == 0x2B23) return "0x2B23 (IDD Features)";
        if (uuid == 0x2B24) return "0x2B24 (IDD Status Reader Control Point)";
        if (uuid == 0x2B25) return "0x2B25 (IDD Command Control Point)";
        if (uuid == 0x2B26) return "0x2B26 (IDD Command Data)";
        if (uuid == 0x2B27) return "0x2B27 (IDD Record Access Control Point)";
        if (uuid == 0x2B28) return "0x2B28 (IDD History Data)";
        if (uuid == 0x2B29) return "0x2B29 (Client Supported Features)";
        if (uuid == 0x2B2A) return "0x2B2A (Database Hash)";
        if (uuid == 0x2B2B) return "0x2B2B (BSS Control Point)";
        if (uuid == 0x2B2C) return "0x2B2C (BSS Response)";
        if (uuid == 0x2B2D) return "0x2B2D (Emergency ID)";
        if (uuid == 0x2B2E) return "0x2B2E (Emergency Text)";
        if (uuid == 0x2B2F) return "0x2B2F (ACS Status)";
        if (uuid == 0x2B30) return "0x2B30 (ACS Data In)";
        if (uuid == 0x2B31) return "0x2B31 (ACS Data Out Notify)";
        if (uuid == 0x2B32) return "0x2B32 (ACS Data Out Indicate)";
        if (uuid == 0x2B33) return "0x2B33 (ACS Control Point)";
        if (uuid == 0x2B34) return "0x2B34 (Enhanced Blood Pressure Measurement)";
        if (uuid == 0x2B35) return "0x2B35 (Enhanced Intermediate Cuff Pressure)";
        if (uuid == 0x2B36) return "0x2B36 (Blood Pressure Record)";
        if (uuid == 0x2B37) return "0x2B37 (Registered User)";
        if (uuid == 0x2B38) return "0x2B38 (BREDR Handover Data)";
        if (uuid == 0x2B39) return "0x2B39 (Bluetooth SIG Data)";
        if (uuid == 0x2B3A) return "0x2B3A (Server Supported Features)";
        if (uuid == 0x2B3B) return "0x2B3B (Physical Activity Monitor Features)";
        if (uuid == 0x2B3C) return "0x2B3C (General Activity Instantaneous Data)";
        if (uuid == 0x2B3D) return "0x2B3D (General Activity Summary Data)";
        if (uuid == 0x2B3E) return "0x2B3E (CardioRespiratory Activity Instantaneous Data)";
        if (uuid == 0x2B3F) return "0x2B3F (CardioRespiratory Activity Summary Data)";
        if (uuid == 0x2B40) return "0x2B40 (Step Counter Activity Summary Data)";
        if (uuid == 0x2B41) return "0x2B41 (Sleep Activity Instantaneous Data)";
        if (uuid == 0x2B42) return "0x2B42 (Sleep Activity Summary Data)";
        if (uuid == 0x2B43) return "0x2B43 (Physical Activity Monitor Control Point)";
        if (uuid == 0x2B44) return "0x2B44 (Activity Current Session)";
        if (uuid == 0x2B45) return "0x2B45 (Physical Activity Session Descriptor)";
        if (uuid == 0x2B46) return "0x2B46 (Preferred Units)";
        if (uuid == 0x2B47) return "0x2B47 (High Resolution Height)";
        if (uuid == 0x2B48) return "0x2B48 (Middle Name)";
        if (uuid == 0x2B49) return "0x2B49 (Stride Length)";
        if (uuid == 0x2B4A) return "0x2B4A (Handedness)";
        if (uuid == 0x2B4B) return "0x2B4B (Device Wearing Position)";
        if (uuid == 0x2B4C) return "0x2B4C (Four Zone Heart Rate Limits)";
        if (uuid == 0x2B4D) return "0x2B4D (High Intensity Exercise Threshold)";
        if (uuid == 0x2B4E) return "0x2B4E (Activity Goal)";
        if (uuid == 0x2B4F) return "0x2B4F (Sedentary Interval Notification)";
        if (uuid == 0x2B50) return "0x2B50 (Caloric Intake)";
        if (uuid == 0x2B51) return "0x2B51 (TMAP Role)";
        // Values from 0x2B52 through 0x2B76 have no entries. Each of them runs the whole chain and
        // ends at the custom label.
        if (uuid == 0x2B77) return "0x2B77 (Audio Input State)";
        if (uuid == 0x2B78) return "0x2B78 (Gain Settings Attribute)";
        if (uuid == 0x2B79) return "0x2B79 (Audio Input Type)";
        if (uuid == 0x2B7A) return "0x2B7A (Audio Input Status)";
        if (uuid == 0x2B7B) return "0x2B7B (Audio Input Control Point)";
        if (uuid == 0x2B7C) return "0x2B7C (Audio Input Description)";
        if (uuid == 0x2B7D) return "0x2B7D (Volume State)";
        if (uuid == 0x2B7E) return "0x2B7E (Volume Control Point)";
        if (uuid == 0x2B7F) return "0x2B7F (Volume Flags)";
        if (uuid == 0x2B80) return "0x2B80 (Volume Offset State)";
        if (uuid == 0x2B81) return "0x2B81 (Audio Location)";
        if (uuid == 0x2B82) return "0x2B82 (Volume Offset Control Point)";
        if (uuid == 0x2B83) return "0x2B83 (Audio Output Description)";
        if (uuid == 0x2B84) return "0x2B84 (Set Identity Resolving Key)";
        if (uuid == 0x2B85) return "0x2B85 (Coordinated Set Size)";
        if (uuid == 0x2B86) return "0x2B86 (Set Member Lock)";
        if (uuid == 0x2B87) return "0x2B87 (Set Member Rank)";
        if (uuid == 0x2B88) return "0x2B88 (Encrypted Data Key Material)";
        if (uuid == 0x2B89) return "0x2B89 (Apparent Energy 32)";
        if (uuid == 0x2B8A) return "0x2B8A (Apparent Power)";
        // 0x2B8B is not listed and falls through.
        if (uuid == 0x2B8C) return "0x2B8C (CO2 Concentration)";
        if (uuid == 0x2B8D) return "0x2B8D (Cosine of the Angle)";
        if (uuid == 0x2B8E) return "0x2B8E (Device Time Feature)";
        if (uuid == 0x2B8F) return "0x2B8F (Device Time Parameters)";
        if (uuid == 0x2B90) return "0x2B90 (Device Time)";
        if (uuid == 0x2B91) return "0x2B91 (Device Time Control Point)";
        if (uuid == 0x2B92) return "0x2B92 (Time Change Log Data)";
        if (uuid == 0x2B93) return "0x2B93 (Media Player Name)";
        if (uuid == 0x2B94) return "0x2B94 (Media Player Icon Object ID)";
        if (uuid == 0x2B95) return "0x2B95 (Media Player Icon URL)";
        if (uuid == 0x2B96) return "0x2B96 (Track Changed)";
        if (uuid == 0x2B97) return "0x2B97 (Track Title)";
        if (uuid == 0x2B98) return "0x2B98 (Track Duration)";
        if (uuid == 0x2B99) return "0x2B99 (Track Position)";
        if (uuid == 0x2B9A) return "0x2B9A (Playback Speed)";
        if (uuid == 0x2B9B) return "0x2B9B (Seeking Speed)";
        if (uuid == 0x2B9C) return "0x2B9C (Current Track Segments Object ID)";
        if (uuid == 0x2B9D) return "0x2B9D (Current Track Object ID)";
        if (uuid == 0x2B9E) return "0x2B9E (Next Track Object ID)";
        if (uuid == 0x2B9F) return "0x2B9F (Parent Group Object ID)";
        if (uuid == 0x2BA0) return "0x2BA0 (Current Group Object ID)";
        if (uuid == 0x2BA1) return "0x2BA1 (Playing Order)";
        if (uuid == 0x2BA2) return "0x2BA2 (Playing Orders Supported)";
        if (uuid == 0x2BA3) return "0x2BA3 (Media State)";
        if (uuid == 0x2BA4) return "0x2BA4 (Media Control Point)";
        if (uuid == 0x2BA5) return "0x2BA5 (Media Control Point Opcodes Supported)";
        if (uuid == 0x2BA6) return "0x2BA6 (Search Results Object ID)";
        if (uuid == 0x2BA7) return "0x2BA7 (Search Control Point)";
        if (uuid == 0x2BA8) return "0x2BA8 (Energy 32)";
        if (uuid == 0x2BA9) return "0x2BA9 (Media Player Icon Object Type)";
        if (uuid == 0x2BAA) return "0x2BAA (Track Segments Object Type)";
        if (uuid == 0x2BAB) return "0x2BAB (Track Object Type)";
        if (uuid == 0x2BAC) return "0x2BAC (Group Object Type)";
        if (uuid == 0x2BAD) return "0x2BAD (Constant Tone Extension Enable)";
        if (uuid == 0x2BAE) return "0x2BAE (Advertising Constant Tone Extension Minimum Length)";
        if (uuid == 0x2BAF) return "0x2BAF (Advertising Constant Tone Extension Minimum Transmit Count)";
        if (uuid == 0x2BB0) return "0x2BB0 (Advertising Constant Tone Extension Transmit Duration)";
        if (uuid == 0x2BB1) return "0x2BB1 (Advertising Constant Tone Extension Interval)";
        if (uuid == 0x2BB2) return "0x2BB2 (Advertising Constant Tone Extension PHY)";
        if (uuid == 0x2BB3) return "0x2BB3 (Bearer Provider Name)";
        if (uuid == 0x2BB4) return "0x2BB4 (Bearer UCI)";
        if (uuid == 0x2BB5) return "0x2BB5 (Bearer Technology)";
        if (uuid == 0x2BB6) return "0x2BB6 (Bearer URI Schemes Supported List)";
        if (uuid == 0x2BB7) return "0x2BB7 (Bearer Signal Strength)";
        if (uuid == 0x2BB8) return "0x2BB8 (Bearer Signal Strength Reporting Interval)";
        if (uuid == 0x2BB9) return "0x2BB9 (Bearer List Current Calls)";
        if (uuid == 0x2BBA) return "0x2BBA (Content Control ID)";
        if (uuid == 0x2BBB) return "0x2BBB (Status Flags)";
        if (uuid == 0x2BBC) return "0x2BBC (Incoming Call Target Bearer URI)";
        if (uuid == 0x2BBD) return "0x2BBD (Call State)";
        if (uuid == 0x2BBE) return "0x2BBE (Call Control Point)";
        if (uuid == 0x2BBF) return "0x2BBF (Call Control Point Optional Opcodes)";
        if (uuid == 0x2BC0) return "0x2BC0 (Termination Reason)";
        if (uuid == 0x2BC1) return "0x2BC1 (Incoming Call)";
        if (uuid == 0x2BC2) return "0x2BC2 (Call Friendly Name)";
        if (uuid == 0x2BC3) return "0x2BC3 (Mute)";
        if (uuid == 0x2BC4) return "0x2BC4 (Sink ASE)";
        if (uuid == 0x2BC5) return "0x2BC5 (Source ASE)";
        if (uuid == 0x2BC6) return "0x2BC6 (ASE Control Point)";
        if (uuid == 0x2BC7) return "0x2BC7 (Broadcast Audio Scan Control Point)";
        if (uuid == 0x2BC8) return "0x2BC8 (Broadcast Receive State)";
        if (uuid == 0x2BC9) return "0x2BC9 (Sink PAC)";
        if (uuid == 0x2BCA) return "0x2BCA (Sink Audio Locations)";
        if (uuid == 0x2BCB) return "0x2BCB (Source PAC)";
        if (uuid == 0x2BCC) return "0x2BCC (Source Audio Locations)";
        if (uuid == 0x2BCD) return "0x2BCD (Available Audio Contexts)";
        if (uuid == 0x2BCE) return "0x2BCE (Supported Audio Contexts)";
        if (uuid == 0x2BCF) return "0x2BCF (Ammonia Concentration)";
        if (uuid == 0x2BD0) return "0x2BD0 (Carbon Monoxide Concentration)";
        if (uuid == 0x2BD1) return "0x2BD1 (Methane Concentration)";
        if (uuid == 0x2BD2) return "0x2BD2 (Nitrogen Dioxide Concentration)";
        if (uuid == 0x2BD3) return "0x2BD3 (Non-Methane Volatile Organic Compounds Concentration)";
        if (uuid == 0x2BD4) return "0x2BD4 (Ozone Concentration)";
        if (uuid == 0x2BD5) return "0x2BD5 (Particulate Matter, PM1 Concentration)";
        if (uuid == 0x2BD6) return "0x2BD6 (Particulate Matter, PM2.5 Concentration)";
        if (uuid == 0x2BD7) return "0x2BD7 (Particulate Matter, PM10 Concentration)";
        if (uuid == 0x2BD8) return "0x2BD8 (Sulfur Dioxide Concentration)";
        if (uuid == 0x2BD9) return "0x2BD9 (Sulfur Hexafluoride Concentration)";
        if (uuid == 0x2BDA) return "0x2BDA (Hearing Aid Features)";
        if (uuid == 0x2BDB) return "0x2BDB (Hearing Aid Preset Control Point)";
        if (uuid == 0x2BDC) return "0x2BDC (Active Preset Index)";
        if (uuid == 0x2BDD) return "0x2BDD (Stored Health Observations)";
        if (uuid == 0x2BDE) return "0x2BDE (Fixed String 64)";
        if (uuid == 0x2BDF) return "0x2BDF (High Temperature)";
        if (uuid == 0x2BE0) return "0x2BE0 (High Voltage)";
        if (uuid == 0x2BE1) return "0x2BE1 (Light Distribution)";
        if (uuid == 0x2BE2) return "0x2BE2 (Light Output)";
        if (uuid == 0x2BE3) return "0x2BE3 (Light Source Type)";
        if (uuid == 0x2BE4) return "0x2BE4 (Noise)";
        if (uuid == 0x2BE5) return "0x2BE5 (Relative Runtime in a Correlated Color Temperature Range)";
        if (uuid == 0x2BE6) return "0x2BE6 (Time Second 32)";
        if (uuid == 0x2BE7) return "0x2BE7 (VOC Concentration)";
        if (uuid == 0x2BE8) return "0x2BE8 (Voltage Frequency)";
        if (uuid == 0x2BE9) return "0x2BE9 (Battery Critical Status)";
        if (uuid == 0x2BEA) return "0x2BEA (Battery Health Status)";
        if (uuid == 0x2BEB) return "0x2BEB (Battery Health Information)";
        if (uuid == 0x2BEC) return "0x2BEC (Battery Information)";
        if (uuid == 0x2BED) return "0x2BED (Battery Level Status)";
        if (uuid == 0x2BEE) return "0x2BEE (Battery Time Status)";
        if (uuid == 0x2BEF) return "0x2BEF (Estimated Service Date)";
        if (uuid == 0x2BF0) return "0x2BF0 (Battery Energy Status)";
        if (uuid == 0x2BF1) return "0x2BF1 (Observation Schedule Changed)";
        if (uuid == 0x2BF2) return "0x2BF2 (Current Elapsed Time)";
        if (uuid == 0x2BF3) return "0x2BF3 (Health Sensor Features)";
        if (uuid == 0x2BF4) return "0x2BF4 (GHS Control Point)";
        if (uuid == 0x2BF5) return "0x2BF5 (LE GATT Security Levels)";
        if (uuid == 0x2BF6) return "0x2BF6 (ESL Address)";
        if (uuid == 0x2BF7) return "0x2BF7 (AP Sync Key Material)";
        if (uuid == 0x2BF8) return "0x2BF8 (ESL Response Key Material)";
        if (uuid == 0x2BF9) return "0x2BF9 (ESL Current Absolute Time)";
        if (uuid == 0x2BFA) return "0x2BFA (ESL Display Information)";
        if (uuid == 0x2BFB) return "0x2BFB (ESL Image Information)";
        if (uuid == 0x2BFC) return "0x2BFC (ESL Sensor Information)";
        if (uuid == 0x2BFD) return "0x2BFD (ESL LED Information)";
        if (uuid == 0x2BFE) return "0x2BFE (ESL Control Point)";
        if (uuid == 0x2BFF) return "0x2BFF (UDI for Medical Devices)";
        // The table ends at 0x2C04. Larger values, and every value below 0x2A00, take the custom
        // branch.
        if (uuid == 0x2C00) return "0x2C00 (GMAP Role)";
        if (uuid == 0x2C01) return "0x2C01 (UGG Features)";
        if (uuid == 0x2C02) return "0x2C02 (UGT Features)";
        if (uuid == 0x2C03) return "0x2C03 (BGS Features)";
        if (uuid == 0x2C04) return "0x2C04 (BGR Features)";
        // Builds the fallback from the original text, not the parsed number. When the first four
        // characters are "0000", only characters 4 to 8 are shown, so "0000fff1" gives "0xFFF1
        // (Custom Characteristic)". Otherwise the whole string is upper-cased, so "1234abcd" gives
        // "0x1234ABCD (Custom Characteristic)". This needs at least four characters, and at least
        // eight when they start with "0000". Shorter input such as "ff" or "0000" throws
        // StringIndexOutOfBoundsException here.
        return uuidHex.substring(0, 4).equals("0000") ? "0x" + uuidHex.substring(4, 8).toUpperCase(Locale.US) + " (Custom Characteristic)" :
                "0x" + uuidHex.toUpperCase(Locale.US) + " (Custom Characteristic)";
    }

    /**
     * Converts hex digits of either case into an int, and returns -1 for an empty string or for
     * any character outside 0-9, A-F and a-f. There is no handling for a prefix or a sign, so
     * "0x2A" fails on the x. Only the last eight digits contribute to the value.
     */
    public static int parseHex(String hexString) {
        // Running total. Digits are added from the right with their weight already applied, so
        // earlier partial sums never need shifting.
        int value = NONE;
        // Declared outside the loop and reassigned for each character. Every branch that does not
        // return sets it before it is used.
        int digit;
        // Weight of the digit at the current position. It starts at 1 for the rightmost digit and
        // is multiplied by 16 after each one.
        int placeValue = 1;
        // placeValue is still 1 at this point, so this is the empty-string test.
        if (hexString.length() < placeValue) return -1;
        // Walks from the last character to the first so that placeValue is the place value of the
        // current digit: 1, 16, 256 and so on.
        for (int position = hexString.length() - placeValue; position >= NONE; --position) {
            // The char is widened to its UTF-16 code unit, so the ranges below are numeric
            // comparisons. 48-57 are '0'-'9', 65-70 are 'A'-'F', and 97-102 are 'a'-'f'.
            int character = hexString.charAt(position);
            // Subtracting 48 maps '0'-'9' to 0-9. Subtracting 55 or 87 maps both 'A' (65) and 'a'
            // (97) to 10, so both cases of a letter give the same digit. Any other character, such
            // as a space, a dash or the x of a prefix, ends the parse with -1 even if the digits
            // to its right were valid.
            if (character >= 48 && character <= 57) digit = character - 48;
            else if (character >= 65 && character <= 70)
                digit = character - 55;
            else if (character >= 97 && character <= 102)
                digit = character - 87;
            else return -1;
            if (digit < NONE) return -1;
            // Worked case for "2a00": the loop adds 0*1, 0*16, 10*256 and 2*4096, giving 10752,
            // which is 0x2A00.
            value += digit * placeValue;
            // After the eighth digit, placeValue is 16^8 = 2^32, which wraps to 0 in an int. Digits
            // further left are still checked for validity but add nothing. The sum wraps as well:
            // an eighth digit of 8 or more makes the result negative, so "80000000" gives
            // Integer.MIN_VALUE.
            placeValue *= 16;
        }
        // A valid result can equal the -1 error value. "ffffffff", or any longer string ending in
        // those eight digits, sums to all ones, which wraps to -1. describeCharacteristic
        // therefore treats every negative result as invalid, without telling the cases apart.
        return value;
    }

}
