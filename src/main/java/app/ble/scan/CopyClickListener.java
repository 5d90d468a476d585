/*
 * Serves two buttons, chosen by code. The Write button turns the typed text into bytes in the
 * selected format and byte order and hands them to ble.writeSelected; when the text does not
 * parse, it plays the error sound instead. The Copy button puts ble.servicesText on the clipboard
 * as plain text.
 */
package app.ble.scan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ralvalor.ble.BLE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Code 0: the write form's Write button; code 1: the settings dialog's Copy button. */
public class CopyClickListener implements View.OnClickListener {
    private final BLE ble;
    private final int code;

    public CopyClickListener(BLE ble, int code) {
        this.ble = ble;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (code == 0) {
            // The untrimmed text is kept in dataText; only a trimmed copy is converted.
            ble.dataText = ble.writeDataInput.getText().toString();
            byte[] bytes = toBytes(ble.dataText.trim(), ble.byteFormat, ble.littleEndian);
            // Unparsable text writes nothing; the error sound plays only when one is loaded and
            // sound is on.
            if (bytes == null) {
                if (ble.errorSound != 0 && ble.soundEnabled)
                    ble.soundPool.play(ble.errorSound, ble.errorVolume, ble.errorVolume, 0, 0, 1.0F);
                return;
            }
            ble.writeSelected(bytes);
        } else {
            ClipboardManager clipboard = (ClipboardManager) ble.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("BLE services", ble.servicesText));
        }
    }

    /**
     * The typed text as bytes: 0 ASCII, 1 hexadecimal (up to 8 digits, one byte per two digits), 2 a 32-bit integer,
     * 3 a 32-bit float; numbers in the given byte order. Null when the text does not fit the format.
     */
    private static byte[] toBytes(String text, int format, boolean littleEndian) {
        if (format == 0) return text.getBytes(StandardCharsets.US_ASCII);
        // Numbers are put into a four-byte buffer in the requested order, then cut down to length.
        ByteBuffer buffer = ByteBuffer.allocate(4).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        int length = 4;
        try {
            if (format == 1) {
                int value = GattUtils.parseHex(text);
                length = (text.length() + 1) / 2;
                // parseHex returns -1 for bad text, which is also the value of FFFFFFFF, so that
                // exact text is let through; nine or more digits give a length above 4 and are
                // refused.
                if (length > 4 || (value == -1 && !text.equalsIgnoreCase("FFFFFFFF"))) return null;
                buffer.putInt(value);
            } else if (format == 2) {
                buffer.putInt(Integer.parseInt(text));
            } else {
                buffer.putFloat(Float.parseFloat(text));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        byte[] bytes = new byte[length];
        // Big-endian keeps the last bytes and little-endian the first. For "2A19" the length is 2
        // and the buffer holds 00 00 2A 19 or 19 2A 00 00, giving 2A 19 or 19 2A.
        System.arraycopy(buffer.array(), littleEndian ? 0 : 4 - length, bytes, 0, length);
        return bytes;
    }
}
