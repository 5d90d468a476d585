package com.ralvalor.ble;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * An Activity that draws the BLE device list and the characteristic log straight onto a Canvas;
 * the static draw helpers read its layout, paints and state from the public fields.
 */
public class BLE extends Activity implements View.OnTouchListener {
    public Paint bluePanelPaint;
    public Paint progressPaint;
    public Paint selectedIntervalPaint;
    public Paint intervalPaint;
    public Paint selectedCountPaint;
    public Paint countPaint;
    public float panelRight;
    public float countTopBaseline;
    public Paint selectedNamePaint;
    public float countBottomBaseline;
    public Paint rssiStrengthPaint;
    public Vibrator vibrator;
    public float intervalBaseline;
    public Paint checkColumnPaint;
    public float addressBaseline;
    public float rssiBaseline;
    public Paint borderPaint;
    public float checkboxCenterX;
    public float sectionTop;
    public Paint cellPaint;
    public float contentLeft;
    public float checkColumnLeft;
    public Paint checkboxCheckedPaint;
    public float charRowHeightSpan;
    public float nameColumnLeft;
    public float listLeft;
    public Paint namePaint;
    public float sectionBottom;
    public float rssiColumnLeft;
    public float listRight;
    public Paint rssiPaint;
    public Paint dividerPaint;
    public float contentRight;
    public float intervalColumnLeft;
    public float listTop;
    public float headerHeight;
    public float countColumnLeft;
    public float listBottom;
    public long currentTimeMs;
    public float rowTopOffset;
    public Paint checkPaint;
    public Paint sectionPaintLeft;
    public float rowHeight;
    public float rowBottomOffset;
    public Paint checkboxPaint;
    public Paint charcoalPaint;
    public float columnSplitX;
    public float textInset;
    public Paint selectedAddressPaint;
    public Paint greenTextSmall;
    public float uuidOffsetX;
    public float nameBaseline;
    public Paint addressPaint;
    public Paint pinkTextPaint;
    public float labelX2;
    public int rssiRange;
    public float graphLeft;
    public float graphTop;
    public float graphRight;
    public float graphBottom;
    public float checkMarkBaseline;
    public Paint emptyPaint;
    public Paint hexOddPaint;
    public float hexStartX;
    public Paint rssiMediumPaint;
    public Paint notifyLabelPaint;
    public float hexStepX;
    public Paint rssiWeakPaint;
    public Paint mintTextPaint;
    public float touchStartX;
    public float textSize;
    public float lineSpacing;
    public float buttonWidth;
    public float buttonHeight;
    public float buttonGap;
    public Paint silverTextSmall;
    public float intX;
    public Paint greyTextSmall;
    public float floatX;
    public float viewTop;
    public float intervalTextX;
    public Paint sandTextPaint;
    public float rssiTextX;
    public Paint whiteTextSmall;
    public float viewWidth;
    public float countTextX;
    public Paint mintTextSmall;
    public float viewHeight;
    public float checkboxLeft;
    public Paint notifyFadePaint;
    public float scrollbarRight;
    public float checkboxRight;
    public Paint roseTextPaint;
    public float checkboxTop;
    public Paint hexOddAltPaint;
    public float deviceRowHeight;
    public float checkboxBottom;
    public Paint brickTextPaint;
    public float deviceScrollPos;
    public Paint floatPaintAlt;
    public Paint floatPaint;
    public Paint intPaintAlt;
    public Canvas canvas;
    public float scrollVelocity;
    public Paint intPaint;
    public Toast toast;
    public boolean bluetoothSupported;
    public boolean bluetoothEnabled;
    public boolean scanning;
    public boolean connecting;
    public boolean connected;
    public boolean redrawPending;
    public int activePointerId;
    public int secondPointerId;
    public boolean multiTouch;
    public int byteFormat;
    public boolean littleEndian;
    public final String[] dname;
    public final String[] dadr;
    /**
     * Each device has a ring of 200 RSSI samples, and rssiHead gives the next slot to be written.
     */
    public final int[][] rssiHistory;
    public final long[][] rssiTimes;
    public final int[] rssiHead;
    public final int[] packetCounts;
    public final int[] ledR;
    public final int[] ledG;
    public final int[] ledB;
    public final int[] deviceFlags;
    public final boolean[] deviceConnected;
    public final float[] mn;
    public final float[] mx;
    public final float[] avg;
    public boolean showGraph;
    public int selectedIndex;
    public boolean autoScroll;
    public int charCount;
    public int charHead;
    public final String[] uuidNames;
    public final int[] charProperties;
    public final String[] valueStrings;
    public final int[] valueLengths;
    public final byte[][] valueBytes;
    public final long[] charLastUpdate;
    public final boolean[] charHasValue;
    public float charScrollMax;
    public float charScrollPos;
    public boolean charScrollbarEnabled;
    public float deviceScrollMax;
    public boolean deviceScrollbarEnabled;
    public int deviceCount;
    public boolean vibrateOnTouch;
    public long pauseTime;
    public long scanStartTime;
    public boolean scanPaused;
    public int screenMode;

    /**
     * Draws the visible rows of the device list, its border strips and, when enabled, its
     * scrollbar; it also recalculates deviceScrollMax.
     */
    public static void drawDeviceList2(BLE ble) {
        float left = ble.listLeft;
        float right = ble.listRight;
        float top = ble.listTop;
        float bottom = ble.listBottom;
        float visibleHeight = bottom - top;
        float deviceRowHeight = ble.deviceRowHeight;
        // The list may scroll until only 10% of the visible height is still filled; 10 rows of 50
        // with 300 visible give a maximum of 500 - 270 = 230.
        if ((ble.deviceScrollMax = ble.deviceCount * deviceRowHeight - 0.9F * visibleHeight) < 0.0F) {
            ble.deviceScrollMax = 0.0F;
        }
        float scrollPos = ble.deviceScrollPos;
        if (scrollPos > ble.deviceScrollMax) {
            // An overshoot is pulled back by only one unit per redraw, so the list eases back
            // rather than jumping.
            ble.deviceScrollPos = scrollPos - 1.0F;
        }
        // Index of the first row that is wholly or partly visible.
        int start = (int) Math.floor(ble.deviceScrollPos / deviceRowHeight);
        if (start < 0) {
            start = 0;
        }
        // Starting above the top by the scrolled part of a row makes the first row appear partly
        // hidden.
        float textY = top - ble.deviceScrollPos % ble.deviceRowHeight;
        if (ble.deviceCount <= 0) {
            ble.canvas.drawText("No BLE devices found yet", ble.viewWidth * 0.02F + left, ble.viewHeight * 0.06F + top, ble.emptyPaint);
        } else {
            for (; textY < bottom && start < ble.deviceCount; textY += ble.deviceRowHeight, start++) {
                // RSSI history is a ring buffer of 200 entries; take the newest one
                int head = ble.rssiHead[start];
                int last = head - 1;
                if (last < 0) {
                    // The ring holds 200 entries, so with head 0 the newest entry is at index 199.
                    last = head + 199;
                }
                int rssi = ble.rssiHistory[start][last];
                boolean paused = ble.scanPaused;
                long[][] times = ble.rssiTimes;
                long age;
                if (paused) {
                    // While scanning is paused, age is measured against the pause time, so rows do
                    // not keep fading during the pause; the stored times are offsets from
                    // scanStartTime.
                    age = ble.pauseTime - ble.scanStartTime - times[start][last];
                } else {
                    age = System.currentTimeMillis() - ble.scanStartTime - times[start][last];
                }
                int packets = ble.packetCounts[start];
                boolean fading = true;
                boolean hasPackets = packets > 0;
                int opacity;
                // devices not seen for more than 7 s fade out over the next 3 s
                if (age > 7000L) {
                    float fade = (age - 7000L) / 3000.0F;
                    // Capping the fade at 0.73 keeps stale devices at an opacity of about 68
                    // instead of letting them vanish; age 8500 ms gives fade 0.5 and opacity 127.
                    if (fade > 0.73F) {
                        fade = 0.73F;
                    }
                    opacity = (int) (255.0F - fade * 255.0F);
                    if (opacity < 0) {
                        opacity = 0;
                    }
                    if (opacity > 255) {
                        opacity = 255;
                    }
                } else {
                    opacity = 255;
                    fading = false;
                }
                ble.canvas.drawRect(left + ble.checkColumnLeft, textY + ble.rowTopOffset, left + ble.nameColumnLeft, textY + ble.rowBottomOffset, ble.checkColumnPaint);
                boolean[] deviceConnected = ble.deviceConnected;
                if (deviceConnected[start]) {
                    ble.canvas.drawRect(left + ble.checkboxLeft, textY + ble.checkboxTop, left + ble.checkboxRight, textY + ble.checkboxBottom, ble.checkboxCheckedPaint);
                    // The check mark is centred in the box by moving it left by half its measured
                    // width.
                    float halfWidth = ble.checkPaint.measureText("\u2714") * 0.5F;
                    ble.canvas.drawText("\u2714", ble.checkboxCenterX + left - halfWidth, textY + ble.checkMarkBaseline, ble.checkPaint);
                } else {
                    ble.canvas.drawRect(left + ble.checkboxLeft, textY + ble.checkboxTop, left + ble.checkboxRight, textY + ble.checkboxBottom, ble.checkboxPaint);
                }
                ble.canvas.drawRect(left + ble.nameColumnLeft, textY + ble.rowTopOffset, left + ble.rssiColumnLeft, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas canvas = ble.canvas;
                float nameX = left + ble.nameColumnLeft;
                canvas.drawLine(nameX, textY + ble.rowTopOffset, nameX, textY + ble.rowBottomOffset, ble.dividerPaint);
                String s = ble.dname[start];
                // A device with no name or no address is shown as "???".
                if (s == null) {
                    s = "???";
                }
                if (deviceConnected[start]) {
                    // This paint is shared, so its colour is set again for each connected device
                    // before the name is drawn.
                    ble.selectedNamePaint.setColor(Color.rgb(ble.ledR[start], ble.ledG[start], ble.ledB[start]));
                    ble.canvas.drawText(s, ble.nameColumnLeft + left + ble.textInset, textY + ble.nameBaseline, ble.selectedNamePaint);
                } else {
                    ble.canvas.drawText(s, ble.nameColumnLeft + left + ble.textInset, textY + ble.nameBaseline, ble.namePaint);
                }
                String address = ble.dadr[start];
                if (address == null) {
                    address = "???";
                }
                if (deviceConnected[start]) {
                    ble.canvas.drawText(address, ble.nameColumnLeft + left + ble.textInset, textY + ble.addressBaseline, ble.selectedAddressPaint);
                } else {
                    ble.canvas.drawText(address, ble.nameColumnLeft + left + ble.textInset, textY + ble.addressBaseline, ble.addressPaint);
                }
                ble.canvas.drawRect(left + ble.rssiColumnLeft, textY + ble.rowTopOffset, left + ble.intervalColumnLeft, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas rssiCanvas = ble.canvas;
                float rssiX = left + ble.rssiColumnLeft;
                rssiCanvas.drawLine(rssiX, textY + ble.rowTopOffset, rssiX, textY + ble.rowBottomOffset, ble.dividerPaint);
                // An RSSI value is shown only once packets have arrived, and a reading of 0 is
                // left blank.
                if (hasPackets) {
                    String rssiText = String.valueOf(rssi);
                    if (rssi != 0) {
                        int dRSSI = rssiToIndex(rssi, ble.rssiRange);
                        if (deviceConnected[start]) {
                            // Buckets from rssiToIndex below 3 use the weak paint, 3 and 4 the
                            // medium paint, and higher buckets the strength paint.
                            if (dRSSI < 3) {
                                if (fading) {
                                    ble.rssiWeakPaint.setAlpha(opacity);
                                }
                                ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiWeakPaint);
                                if (fading) {
                                    // The alpha is set back to 255 because the same paint is used
                                    // for rows that are not fading.
                                    ble.rssiWeakPaint.setAlpha(255);
                                }
                            } else if (dRSSI < 5) {
                                if (fading) {
                                    ble.rssiMediumPaint.setAlpha(opacity);
                                }
                                ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiMediumPaint);
                                if (fading) {
                                    ble.rssiMediumPaint.setAlpha(255);
                                }
                            } else {
                                if (fading) {
                                    ble.rssiStrengthPaint.setAlpha(opacity);
                                }
                                ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiStrengthPaint);
                                if (fading) {
                                    ble.rssiStrengthPaint.setAlpha(255);
                                }
                            }
                        } else {
                            if (fading) {
                                ble.rssiPaint.setAlpha(opacity);
                            }
                            ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiPaint);
                            if (fading) {
                                ble.rssiPaint.setAlpha(255);
                            }
                        }
                    }
                }
                ble.canvas.drawRect(left + ble.intervalColumnLeft, textY + ble.rowTopOffset, left + ble.countColumnLeft, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas intervalCanvas = ble.canvas;
                float intervalX = left + ble.intervalColumnLeft;
                intervalCanvas.drawLine(intervalX, textY + ble.rowTopOffset, intervalX, textY + ble.rowBottomOffset, ble.dividerPaint);
                // The default locale decides the decimal separator.
                String intervalText = String.format(Locale.getDefault(), "%.1f", ble.avg[start]);
                if (deviceConnected[start]) {
                    ble.canvas.drawText(intervalText, ble.intervalTextX, textY + ble.intervalBaseline, ble.selectedIntervalPaint);
                } else {
                    ble.canvas.drawText(intervalText, ble.intervalTextX, textY + ble.intervalBaseline, ble.intervalPaint);
                }
                ble.canvas.drawRect(left + ble.countColumnLeft, textY + ble.rowTopOffset, left + ble.listRight, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas countCanvas = ble.canvas;
                float countX = left + ble.countColumnLeft;
                countCanvas.drawLine(countX, textY + ble.rowTopOffset, countX, textY + ble.rowBottomOffset, ble.dividerPaint);
                // The min and max values are cut to whole numbers toward zero for display.
                String s2 = String.valueOf((int) ble.mn[start]);
                String s3 = String.valueOf((int) ble.mx[start]);
                if (deviceConnected[start]) {
                    ble.canvas.drawText(s2, ble.countTextX, textY + ble.countTopBaseline, ble.selectedCountPaint);
                    ble.canvas.drawText(s3, ble.countTextX, textY + ble.countBottomBaseline, ble.selectedCountPaint);
                } else {
                    ble.canvas.drawText(s2, ble.countTextX, textY + ble.countTopBaseline, ble.countPaint);
                    ble.canvas.drawText(s3, ble.countTextX, textY + ble.countBottomBaseline, ble.countPaint);
                }
            }
        }
        // The border strips are drawn after the rows so they cover any row that sticks out above
        // or below the list.
        ble.canvas.drawRect(left, top - ble.deviceRowHeight, ble.panelRight, top, ble.borderPaint);
        ble.canvas.drawRect(right, top, ble.panelRight, bottom, ble.borderPaint);
        ble.canvas.drawRect(left, bottom, ble.panelRight, ble.viewTop + ble.viewHeight + 2.0F, ble.borderPaint);
        if (ble.deviceScrollbarEnabled && ble.deviceScrollMax > 0.0F) {
            ble.canvas.drawRect(right, top, ble.scrollbarRight, bottom, ble.bluePanelPaint);
            float pos = ble.deviceScrollPos;
            float total = ble.deviceScrollMax + visibleHeight;
            float offset = pos / total;
            // The thumb starts at pos/total of the track and its length is visible/total of it;
            // pos 115, max 230 and visible 300 give total 530, a start at 65 and a length of about
            // 170.
            ble.canvas.drawRect(right, offset * visibleHeight + top, ble.scrollbarRight, (offset + visibleHeight / total) * visibleHeight + top, ble.progressPaint);
        }
    }

    public static void dispatchTouchUp(BLE ble, int pointer, float x, float y) {
        ble.touchUp(x, y, pointer, false);
    }

    public static void dispatchTouchDown(BLE ble, int pointer, float x, float y) {
        ble.touchDown(x, y, pointer, false);
    }

    public static void dispatchTouchMove(BLE ble, int pointer, float x, float y) {
        ble.touchMove(x, y, pointer, false);
    }

    /**
     * Draws the two-column log of characteristic reads, writes and notifications, newest at the
     * bottom, and recalculates charScrollMax.
     */
    public static void drawCharacteristics2(BLE ble) {
        ble.canvas.drawRect(ble.contentLeft, ble.sectionTop, ble.columnSplitX, ble.sectionBottom, ble.sectionPaintLeft);
        ble.canvas.drawRect(ble.columnSplitX, ble.sectionTop, ble.contentRight, ble.sectionBottom, ble.charcoalPaint);
        int counter = ble.charCount;
        // No more than 100 rows are drawn, even though the ring has 101 slots.
        if (counter >= 101) {
            counter = 100;
        }
        // the log is a ring buffer of 101 entries; start from the newest one
        int head = ble.charHead;
        int n = head - 1;
        if (n < 0) {
            // With head 0 the newest entry is in slot 100.
            n = head + 100;
        }
        float step = ble.rowHeight;
        // The log may scroll until only 5% of the visible span is still filled; with 30 rows of 20
        // and a span of 200 the maximum is 600 - 190 = 410.
        if ((ble.charScrollMax = counter * step - ble.charRowHeightSpan * 0.95F) < 0.0F) {
            ble.charScrollMax = 0.0F;
        }
        float scrollMax = ble.charScrollMax;
        if (scrollMax > scrollMax) {
            ble.charScrollMax = scrollMax - 1.0F;
        }
        int start = (int) Math.floor(ble.charScrollPos / step);
        if (start < 0) {
            start = 0;
        }
        float toffset = ble.charScrollPos % ble.rowHeight;
        // Rows are drawn from the bottom upwards with the newest at the bottom, so the partial-row
        // offset is added here instead of subtracted.
        float textY = ble.sectionBottom - ble.headerHeight + toffset;
        // Skipping start rows moves back from the newest entry; a negative index wraps around the
        // 101-slot ring.
        int i = n - start;
        int remaining = counter - start;
        if (i < 0) {
            i += 101;
        }
        float top;
        while (true) {
            top = ble.sectionTop;
            // Stops at the top of the section or when every logged entry has been drawn.
            if (!(textY > top) || remaining <= 0) {
                break;
            }
            long age = ble.currentTimeMs - ble.charLastUpdate[i];
            int[] charProperties = ble.charProperties;
            int property = charProperties[i];
            String[] uuidNames = ble.uuidNames;
            // Properties 0, 2 and 4 draw the name in green and 1 and 3 in pink; any other value
            // draws no name.
            if (property != 0 && property != 2 && property != 4) {
                if (property == 1 || property == 3) {
                    ble.canvas.drawText(uuidNames[i], ble.contentLeft + ble.uuidOffsetX, textY, ble.pinkTextPaint);
                }
            } else {
                ble.canvas.drawText(uuidNames[i], ble.contentLeft + ble.uuidOffsetX, textY, ble.greenTextSmall);
            }
            // highlight of a fresh entry fades out within 300 ms
            int ralpha;
            if (age < 300L) {
                // Under 100 ms the alpha drops by 1.3 per ms (age 50 gives 190); from 100 ms it
                // falls linearly from 255 to 0 at 300 ms (age 200 gives 127).
                ralpha = (int) (255.0F - (age < 100L ? age * 1.3F : (age - 100L) / 200.0F * 255.0F));
                if (ralpha < 0) {
                    ralpha = 0;
                }
                if (ralpha > 255) {
                    ralpha = 255;
                }
            } else {
                ralpha = 0;
            }
            int labelType = charProperties[i];
            // Values below 2 are labelled Read, 2 and 3 Write, and 4 Notify; any other value gets
            // no label.
            if (labelType < 2) {
                ble.canvas.drawText("  Read:", ble.contentLeft + ble.labelX2, textY, ble.mintTextPaint);
                if (age < 300L) {
                    ble.mintTextSmall.setAlpha(ralpha);
                    // A second copy is drawn on top with the fading alpha, which gives the short
                    // highlight on a fresh entry.
                    ble.canvas.drawText("  Read:", ble.contentLeft + ble.labelX2, textY, ble.mintTextSmall);
                }
            } else if (labelType != 2 && labelType != 3) {
                if (labelType == 4) {
                    ble.canvas.drawText("Notify:", ble.contentLeft + ble.labelX2, textY, ble.notifyLabelPaint);
                    if (age < 300L) {
                        ble.notifyFadePaint.setAlpha(ralpha);
                        ble.canvas.drawText("Notify:", ble.contentLeft + ble.labelX2, textY, ble.notifyFadePaint);
                    }
                }
            } else {
                ble.canvas.drawText(" Write:", ble.contentLeft + ble.labelX2, textY, ble.silverTextSmall);
                if (age < 300L) {
                    ble.whiteTextSmall.setAlpha(ralpha);
                    ble.canvas.drawText(" Write:", ble.contentLeft + ble.labelX2, textY, ble.whiteTextSmall);
                }
            }
            boolean hasValue = ble.charHasValue[i];
            int[] valueLengths = ble.valueLengths;
            String[] valueStrings = ble.valueStrings;
            byte[][] valueBytes = ble.valueBytes;
            // Entries without a value use the same layout as entries with one, but drawn with a
            // different set of paints.
            if (hasValue) {
                float tx = ble.contentLeft + ble.hexStartX;
                int k = valueLengths[i];
                // Each byte is drawn as hex one step apart, and paints alternate between even and
                // odd positions.
                for (int j = 0; j < k; j++) {
                    String s = toHex(valueBytes[i][j]);
                    if (j % 2 == 0) {
                        ble.canvas.drawText(s, tx, textY, ble.greyTextSmall);
                    } else {
                        ble.canvas.drawText(s, tx, textY, ble.hexOddPaint);
                    }
                    tx += ble.hexStepX;
                }
                // Only 4-byte values can be shown as an int (format 2) or a float (format 3);
                // format 0 shows the stored string, and any other format shows nothing here.
                if (k == 4) {
                    int byteFormat = ble.byteFormat;
                    if (byteFormat == 0) {
                        ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.touchStartX, textY, ble.sandTextPaint);
                    } else if (byteFormat == 2) {
                        int low;
                        byte highByte;
                        if (ble.littleEndian) {
                            byte[] bytes = valueBytes[i];
                            // Each byte is masked with 0xff before shifting so a negative byte
                            // does not sign-extend into the upper bits; little-endian puts the
                            // least significant byte at index 0.
                            low = bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16;
                            highByte = bytes[3];
                        } else {
                            byte[] bytes = valueBytes[i];
                            low = bytes[3] & 0xff | (bytes[2] & 0xff) << 8 | (bytes[1] & 0xff) << 16;
                            highByte = bytes[0];
                        }
                        // The high byte is shifted to bit 24, so its top bit becomes the sign of
                        // the result; little-endian bytes 01 00 00 80 give 0x80000001 =
                        // -2147483647.
                        int ddd = (highByte & 0xff) << 24 | low;
                        ble.canvas.drawText(String.valueOf(ddd), ble.contentLeft + ble.intX, textY, ble.intPaintAlt);
                    } else if (byteFormat == 3) {
                        // ByteBuffer reads big-endian by default, so little-endian input is
                        // reversed first; little-endian bytes 00 00 80 3F become 3F 80 00 00,
                        // which reads as 1.0f.
                        byte[] bytes = new byte[4];
                        if (ble.littleEndian) {
                            byte[] source = valueBytes[i];
                            bytes[3] = source[0];
                            bytes[2] = source[1];
                            bytes[1] = source[2];
                            bytes[0] = source[3];
                        } else {
                            byte[] source = valueBytes[i];
                            bytes[0] = source[0];
                            bytes[1] = source[1];
                            bytes[2] = source[2];
                            bytes[3] = source[3];
                        }
                        ByteBuffer buf = ByteBuffer.allocate(4);
                        buf.put(bytes);
                        float precison_ff = buf.getFloat(0);
                        ble.canvas.drawText(String.valueOf(precison_ff), ble.contentLeft + ble.floatX, textY, ble.floatPaintAlt);
                    }
                } else {
                    ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.touchStartX, textY, ble.sandTextPaint);
                }
            } else {
                float tx = ble.contentLeft + ble.hexStartX;
                int k = valueLengths[i];
                for (int j = 0; j < k; j++) {
                    String s = toHex(valueBytes[i][j]);
                    if (j % 2 == 0) {
                        ble.canvas.drawText(s, tx, textY, ble.brickTextPaint);
                    } else {
                        ble.canvas.drawText(s, tx, textY, ble.hexOddAltPaint);
                    }
                    tx += ble.hexStepX;
                }
                if (k == 4) {
                    int byteFormat = ble.byteFormat;
                    if (byteFormat == 0) {
                        ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.touchStartX, textY, ble.roseTextPaint);
                    } else if (byteFormat == 2) {
                        int low;
                        byte highByte;
                        if (ble.littleEndian) {
                            byte[] bytes = valueBytes[i];
                            low = bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16;
                            highByte = bytes[3];
                        } else {
                            byte[] bytes = valueBytes[i];
                            low = bytes[3] & 0xff | (bytes[2] & 0xff) << 8 | (bytes[1] & 0xff) << 16;
                            highByte = bytes[0];
                        }
                        int ddd = (highByte & 0xff) << 24 | low;
                        ble.canvas.drawText(String.valueOf(ddd), ble.contentLeft + ble.intX, textY, ble.intPaint);
                    } else if (byteFormat == 3) {
                        byte[] bytes = new byte[4];
                        if (ble.littleEndian) {
                            byte[] source = valueBytes[i];
                            bytes[3] = source[0];
                            bytes[2] = source[1];
                            bytes[1] = source[2];
                            bytes[0] = source[3];
                        } else {
                            byte[] source = valueBytes[i];
                            bytes[0] = source[0];
                            bytes[1] = source[1];
                            bytes[2] = source[2];
                            bytes[3] = source[3];
                        }
                        ByteBuffer buf = ByteBuffer.allocate(4);
                        buf.put(bytes);
                        float precison_ff = buf.getFloat(0);
                        ble.canvas.drawText(String.valueOf(precison_ff), ble.contentLeft + ble.floatX, textY, ble.floatPaint);
                    }
                } else {
                    ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.touchStartX, textY, ble.roseTextPaint);
                }
            }
            textY -= ble.rowHeight;
            remaining--;
            int previous = i - 1;
            if (previous < 0) {
                // Stepping back from slot 0 wraps to slot 100, the last of the 101 ring slots.
                i += 100;
                continue;
            }
            i = previous;
        }
        // The strips above and below the section cover rows that reach past its edges, because the
        // first and last rows are drawn only partly inside it.
        ble.canvas.drawRect(ble.contentLeft, top - 1.0F, ble.contentRight, top - ble.rowHeight, ble.borderPaint);
        Canvas canvas = ble.canvas;
        float left = ble.contentLeft;
        float bottom = ble.sectionBottom;
        canvas.drawRect(left, 1.0F + bottom, ble.contentRight, ble.rowHeight + bottom, ble.borderPaint);
        // The scrollbar appears only when more than a tenth of a row can be scrolled.
        if (ble.charScrollMax > ble.rowHeight * 0.1F) {
            ble.canvas.drawRect(ble.contentRight, ble.sectionTop, ble.scrollbarRight, ble.sectionBottom, ble.bluePanelPaint);
            float pos = ble.charScrollPos;
            float max = ble.charScrollMax;
            float span = ble.charRowHeightSpan;
            float total = max + span;
            float offset = pos / total;
            Canvas scrollCanvas = ble.canvas;
            float barLeft = ble.contentRight;
            float barBottom = ble.sectionBottom;
            // The thumb runs upwards from the bottom, because scroll position 0 shows the newest
            // row at the bottom.
            scrollCanvas.drawRect(barLeft, barBottom - offset * span, ble.scrollbarRight, barBottom - (offset + span / total) * span, ble.progressPaint);
        }
    }
}
