package com.ralvalor.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import callbacks.AdEventListener;
import app.ble.scan.BleGattCallback;
import app.ble.scan.BleTask;
import app.ble.scan.ListenerHelper;

import g.n_2;

import tasks.DelayedTask;

import util.StringUtil;

import z1.f_2;
import z1.g_2;
import z1.h_2;
import z1.j_2;

public class BLE extends Activity implements View.OnTouchListener
{
    public SharedPreferences prefs;
    /* geometry of a descriptor list row */
    public float boxWidth;
    public float boxHeight;
    public Paint bluePanelPaint;    // scroll bar track
    public Paint progressPaint;     // scroll bar thumb
    public float boxInset;
    public float boxRightInset;
    public float labelX;
    public float labelY;
    public float listRight;
    public Paint boxPaint;
    public Paint borderPaint;
    public float scrollBarLeft;

    public final boolean useLiveAdUnit = true;
    public final boolean adsEnabled = true;

    public boolean connectedFlag = false;
    public boolean connectingFlag = false;
    public boolean hasLocationPermission = false;
    public boolean locationAsked = false;
    public boolean mainOverlayAdded = false;
    public boolean formOverlayAdded = false;
    public boolean coarseGranted = false;
    public boolean connectable = false;
    public boolean isBound = false;
    public int screenMode = 0;
    public int previousScreenMode = 0;
    public boolean pausedTimeFlag = false;
    public boolean stayAwake = true;
    public boolean soundOn = true;
    public int clickSoundId = 0;
    public int errorSoundId = 0;
    public final float soundVolume = 1.0f;
    public final float dashGap = 1.2f;
    public final float errorVolume = 0.15f;
    public boolean vibrateOn = true;
    public boolean settingsChanged = false;
    public final int refreshDelay = 50;

    public boolean autoscaleSelected = false;
    public String statusText = "";
    public boolean showStatus = true;
    public String dataText = "";
    public int formatIndex = 0;
    public int dataIndex = 0;
    public final byte[] dataBuffer = new byte[256];
    public int byteFormat = 0;
    public boolean littleEndian = true;

    /* scanning and device list */
    public boolean hasBluetooth = false;
    public boolean listVisible = false;
    public Thread workerThread = null;
    public int sampleIndex = 0;
    public boolean connecting = false;
    public boolean scanning = false;
    public boolean scanRequested = false;
    public boolean scanPaused = false;
    public boolean readyFlag = false;
    public boolean listChanged = false;
    public long scanStartTime = 0L;
    public String selectedName = "";
    public String selectedAddress = "";
    public int selectedType = 0;
    public int selectedFlags = 0;
    public int selectedBond = 0;
    public int selectedDevice = -1;
    public int deviceCount = 0;
    /**
     * The per-device arrays are parallel and indexed by device slot, with room for at most 100
     * devices.
     */
    public final String[] deviceNames = new String[100];
    public final String[] deviceAddresses = new String[100];
    public final BluetoothDevice[] devices = new BluetoothDevice[100];
    /**
     * Each device keeps up to 200 history samples, with a timestamp for each in seenTimestamps.
     */
    public final int[][] levelHistory = new int[100][200];
    public final long[][] seenTimestamps = new long[100][200];
    public final int[] rssiValues = new int[100];
    public final int[] deviceTypes = new int[100];
    public final int[] bondStates = new int[100];
    public final boolean[] deviceConnected = new boolean[100];
    public final int[] historyHead = new int[100];
    public final int[] historyCounts = new int[100];
    public final int[] sampleCounts = new int[100];
    public final float[] averageRssi = new float[100];
    public final int[] levelFlags = new int[100];
    public int removedCount = 0;
    /**
     * Up to 300 removed addresses are held, three times the number of device slots.
     */
    public final String[] removedAddresses = new String[300];
    public final float[] minLevels = new float[100];
    public final float[] maxLevels = new float[100];
    public final boolean[] selectedCells = new boolean[100];
    public final float[] levels = new float[100];
    public final float[] levelTops = new float[100];
    public final float[] levelBases = new float[100];
    public final long[] levelTimes = new long[100];
    public boolean touchActive = false;
    public boolean showDetail = false;
    public boolean listScrollVisible = false;
    public long lastTouchTime = 0L;

    /* services, characteristics and descriptors */
    public int serviceCount = 0;
    public int characteristicCount = 0;
    public int totalDescriptors = 0;
    public int selectedService = -1;
    public int selectedCharacteristic = -1;
    public int selectedDescriptor = -1;
    public boolean servicesDiscovered = false;
    public boolean readPending = false;
    public boolean writePending = false;
    public boolean notifyPending = false;
    public boolean indicatePending = false;
    public boolean mtuPending = false;
    /**
     * The service, characteristic and descriptor tables are parallel arrays with fixed capacities
     * of 500, 2800 and 1800 entries.
     */
    public final BluetoothGattService[] services = new BluetoothGattService[500];
    public final String[] serviceNames = new String[500];
    public final int[] serviceTypes = new int[500];
    public final String[] serviceUuids = new String[500];
    public final int[] serviceInstances = new int[500];
    public final int[] serviceCharStart = new int[500];
    public final int[] serviceCharCount = new int[500];
    public final BluetoothGattCharacteristic[] characteristics = new BluetoothGattCharacteristic[2800];
    public final String[] characteristicNames = new String[2800];
    public final String[] characteristicUuids = new String[2800];
    public final String[] characteristicLabels = new String[2800];
    public final int[] characteristicInstances = new int[2800];
    public final int[] characteristicProperties = new int[2800];
    public final int[] characteristicWriteTypes = new int[2800];
    public final int[] characteristicPermissions = new int[2800];
    public final int[] characteristicHandles = new int[2800];
    public final BluetoothGattDescriptor[] descriptors = new BluetoothGattDescriptor[1800];
    public final String[] descriptorNames = new String[1800];
    public final String[] descriptorUuids = new String[1800];
    public final String[] descriptorLabels = new String[1800];

    /* read and notified values */
    public int valueCount = 0;
    public int valueHead = 0;
    /**
     * The value log holds 101 entries, and each keeps at most 8 raw bytes in valueBytes.
     */
    public final String[] valueNames = new String[101];
    public final int[] valueProperties = new int[101];
    public final String[] valueStrings = new String[101];
    public final int[] valueLengths = new int[101];
    public final byte[][] valueBytes = new byte[101][8];
    public final long[] valueTimes = new long[101];
    public final boolean[] valueHasData = new boolean[101];
    public final boolean[] valueNotify = new boolean[101];

    /* touch and scrolling */
    public float touchStartX = 0.0f;
    public float touchStartY = 0.0f;
    public boolean dragging = false;
    public boolean dragMoved = false;
    public long touchDownTime = 0L;
    public String inputText = "";
    public float serviceScrollY = 0.0f;
    public boolean serviceScrollVisible = false;
    public boolean characteristicTouched = false;
    public float characteristicScrollY = 0.0f;
    public int characteristicOffset = 0;
    public boolean characteristicScrollVisible = false;
    public boolean descriptorTouched = false;
    public float descriptorScrollMax = 0.0f;
    public int descriptorOffset = 0;    // index of the first descriptor of the selected characteristic
    public boolean descriptorScrollVisible = false;
    public boolean valueTouched = false;
    public float valueScrollY = 0.0f;
    public boolean valueScrollVisible = false;
    public float deviceScrollY = 0.0f;
    public boolean deviceTouched = false;
    public boolean deviceScrollVisible = false;
    public int pressedIndex = -1;
    public float graphScrollY = 0.0f;
    public boolean graphTouched = false;

    public int colorIndex = 0;
    public final int[] deviceColors = {181, 25, 41, 214, 25, 193, 208, 120, 152, 16, 126, 70};
    public final int[] barColors = {86, 196, 112, 220, 165, 41, 95, 80, 196, 200, 81, 120};
    public final int[] lineColors = {80, 74, 208, 60, 174, 183, 27, 174, 25, 154, 37, 70};
    public float colorPhase = 0.0f;
    public int paletteIndex = 0;
    public int touchedDevice = -1;

    /* graph */
    public boolean graphDragging = false;
    public float graphDragStart = 0.0f;
    public boolean showNames = false;
    public boolean showAddresses = false;
    public boolean showRssi = false;
    public boolean showGraph = false;
    public boolean sortByRssi = false;
    public boolean sortByName = false;
    public float graphOffset = 0.0f;
    public boolean graphPaused = false;
    public boolean zoomActive = false;
    public boolean panActive = false;
    public boolean pinchActive = false;
    public float thresholdRssi = -50.0f;
    public float alertRssi = -50.0f;
    public float pinchStartDistance = 0.0f;
    public long lastScanTime = 0L;
    public long lastUpdateTime = 0L;
    public boolean scanTimedOut = false;
    public boolean continuousScan = false;
    public boolean restartScan = true;
    public int scanDuration = 30000;
    public float rssiMin = -100.0f;
    public float rssiMax = -20.0f;
    public boolean autoscale = true;
    public boolean logScale = false;
    public float panX = 0.0f;
    public float panY = 0.0f;
    public float xScale = 1.0f;
    public float yScale = 1.0f;
    public float xOffset = 0.0f;
    public float yOffset = 0.0f;
    public float graphMin = -100.0f;
    public float graphMax = -20.0f;
    public float levelMin = -100.0f;
    public float levelMax = -20.0f;
    public boolean mainGraphAutoscale = true;
    public boolean levelGraphAutoscale = false;
    public boolean smoothGraph = false;
    public final boolean[] deviceFlags = new boolean[20];
    public final int[] deviceStates = new int[20];
    public final boolean[] deviceHidden = new boolean[20];
    public final int[] deviceOrder = new int[20];
    public int filterCount = 0;
    public final Path path = new Path();
    public boolean pathStarted = false;
    public boolean pathClosed = false;
    public int pathPoints = 0;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the main thread.
     */
    public final Handler mainHandler = new Handler();
    public final BleTask refreshTask = new BleTask(this, 6);
    public final BleTask hideTask = new BleTask(this, 7);
    public final BleGattCallback gattCallback = new BleGattCallback(this);
    public boolean scanRunning = false;
    public final BleTask pollTask = new BleTask(this, 8);
    public final BleTask tickTask = new BleTask(this, 9);
    public final ListenerHelper leScanCallback = new ListenerHelper(this);
    public final BleTask periodicTask = new BleTask(this, 0);
    public final DelayedTask delayedTask = new DelayedTask(7, this);
    public final BleTask statusTask = new BleTask(this, 3);
    public final BleTask scanTask = new BleTask(this, 4);
    public final BleTask connectTask = new BleTask(this, 5);

    /* Draws the scrollable list of descriptors of the selected characteristic */
    public static void drawDescriptorList(BLE ble) {
        float left = ble.listLeft;
        float scrollLeft = ble.scrollBarLeft;
        float top = ble.listTop;
        float bottom = ble.listBottom;
        float height = bottom - top;
        float rowHeight = ble.rowHeight;
        // The extra row counts the trailing hint, and the last 10% of the page stays reachable.
        // For example, 5 descriptors, rowHeight 40 and height 200 give 6*40 - 180 = 60.
        ble.descriptorScrollMax = (ble.descriptorCount + 1) * rowHeight - 0.9f * height;   // stop scrolling at 90% of the page
        if (ble.descriptorScrollMax < 0.0f) {
            ble.descriptorScrollMax = 0.0f;
        }
        // A shrunken list is not clamped at once: each redraw moves the scroll back by one pixel
        // until it is within range again.
        if (ble.descriptorScrollY > ble.descriptorScrollMax) {
            ble.descriptorScrollY -= 1.0f;    // list got shorter, ease back towards the end
        }
        // This is the first row that is at least partly visible. For example, a scroll of 50 with
        // rowHeight 40 starts at index 1.
        int index = (int) Math.floor(ble.descriptorScrollY / rowHeight);
        if (index < 0) {
            index = 0;
        }
        // The first row starts above the top by the part of a row already scrolled past, so with
        // the numbers above y = top - 10.
        float y = top - ble.descriptorScrollY % ble.rowHeight;
        if (ble.descriptorCount > 0) {
            // Drawing stops at the bottom edge or after the trailing row at index ==
            // descriptorCount, whichever comes first.
            while (y < bottom && index <= ble.descriptorCount) {
                // The trailing row does not advance y. It is always the last one drawn, because
                // index then passes descriptorCount.
                if (index == ble.descriptorCount) {
                    ble.canvas.drawRect(left + ble.boxInset, y + ble.boxInset, ble.boxWidth + left - ble.boxRightInset, y + ble.boxHeight, ble.boxPaint);
                    ble.canvas.drawText("None. (Read/Write on Characterisitic)", ble.labelX + left, ble.labelY + y, ble.labelPaint);
                } else {
                    int offset = ble.descriptorOffset;
                    // selectedDescriptor is an absolute index, so it is shifted by
                    // descriptorOffset before being compared with the row index within this list.
                    if (index == ble.selectedDescriptor - offset) {
                        ble.drawDescriptorRow(left, y, offset + index, true);
                    } else {
                        ble.drawDescriptorRow(left, y, offset + index, false);
                    }
                    y += ble.rowHeight;
                }
                index++;
            }
        } else {
            // With no descriptors, the scroll bar below is never shown, because
            // descriptorScrollMax is 0.
            ble.canvas.drawText("No Descriptors. ", ble.buttonWidth * 0.01f + left, ble.buttonHeight * 0.1f + top, ble.emptyTextPaint);
        }
        // cover rows that were drawn outside the list area
        ble.canvas.drawRect(left, top - ble.rowHeight, ble.listRight, top, ble.borderPaint);
        ble.canvas.drawRect(scrollLeft, top - ble.rowHeight, ble.listRight, bottom + ble.rowHeight, ble.borderPaint);
        ble.canvas.drawRect(left, bottom, ble.listRight, ble.buttonTop + ble.buttonHeight + 2.0f, ble.borderPaint);
        // The scroll bar only appears when the content is longer than the page.
        if (ble.descriptorScrollVisible && ble.descriptorScrollMax > 0.0f) {
            ble.canvas.drawRect(scrollLeft, top, ble.scrollBarRight, bottom, ble.bluePanelPaint);
            // The thumb length is height/total and its start is scrollY/total. With max 60 and
            // height 200, total is 260, so at scroll 60 the thumb covers 0.23 to 1.0 of the track
            // and ends exactly at the bottom.
            float total = ble.descriptorScrollMax + height;
            float thumbStart = ble.descriptorScrollY / total;
            ble.canvas.drawRect(scrollLeft, thumbStart * height + top, ble.scrollBarRight, (thumbStart + height / total) * height + top, ble.progressPaint);
        }
    }

    public static void loadAdBanner(BLE ble) {
        // Nothing is built unless ads are available. In that case adLayout stays as it was and
        // adLoaded is not set.
        if (adsAvailable) {
            boolean displayAds = ble.adsEnabled;

            if (displayAds) {
                ble.adLayout = new RelativeLayout(ble);
                // The banner spans the list width and uses adHeight, at the top-left of its
                // layout.
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams((int) ble.listRight, (int) ble.adHeight);
                adParams.leftMargin = 0;
                adParams.topMargin = (int) 0.0f;

                LinearLayout linearLayout = new LinearLayout(ble);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                if (displayAds) {
                    j_2 adView = new h_2(ble);
                    adView.setAdSize(g_2.h);
                    adView.setAdListener(new AdEventListener());
                    if (ble.useLiveAdUnit) {
                        // Both branches use the same unit id string, so useLiveAdUnit has no
                        // effect here.
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    } else {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    }

                    n_2 adRequestBuilder = new n_2(9);
                    adView.a(new f_2(adRequestBuilder));
                    linearLayout.addView(adView);
                }
                // adLayout only receives the banner container here. Placing adLayout on screen
                // happens elsewhere.
                ble.adLayout.addView(linearLayout, adParams);
                // This is set as soon as the request has been issued, not when an ad arrives.
                adLoaded = true;
            }
        }
    }

    /* Two upper-case hex digits of a byte, high nibble first */
    public static String toHex(byte value) {
        String toHex = "";
        // The mask keeps the high nibble of negative bytes within 0..15 before the shift.
        int upperNibble = (value & 240) >>> 4;
        int lowerNibble = value & 15;
        for (int digit = 0; digit < 2; digit++) {
            if (upperNibble == 0) {
                toHex = StringUtil.concat(toHex, "0");
            }
            if (upperNibble == 1) {
                toHex = StringUtil.concat(toHex, "1");
            }
            if (upperNibble == 2) {
                toHex = StringUtil.concat(toHex, "2");
            }
            if (upperNibble == 3) {
                toHex = StringUtil.concat(toHex, "3");
            }
            if (upperNibble == 4) {
                toHex = StringUtil.concat(toHex, "4");
            }
            if (upperNibble == 5) {
                toHex = StringUtil.concat(toHex, "5");
            }
            if (upperNibble == 6) {
                toHex = StringUtil.concat(toHex, "6");
            }
            if (upperNibble == 7) {
                toHex = StringUtil.concat(toHex, "7");
            }
            if (upperNibble == 8) {
                toHex = StringUtil.concat(toHex, "8");
            }
            if (upperNibble == 9) {
                toHex = StringUtil.concat(toHex, "9");
            }
            if (upperNibble == 10) {
                toHex = StringUtil.concat(toHex, "A");
            }
            if (upperNibble == 11) {
                toHex = StringUtil.concat(toHex, "B");
            }
            if (upperNibble == 12) {
                toHex = StringUtil.concat(toHex, "C");
            }
            if (upperNibble == 13) {
                toHex = StringUtil.concat(toHex, "D");
            }
            if (upperNibble == 14) {
                toHex = StringUtil.concat(toHex, "E");
            }
            if (upperNibble == 15) {
                toHex = StringUtil.concat(toHex, "F");
            }
            upperNibble = lowerNibble;
        }
        return toHex;
    }

    /* Maps an RSSI from -100 to -55 dBm onto slotCount buckets; 0 dBm (no reading) gives bucket 0 */
    public static int rssiToIndex(int rssi, int slotCount) {
        int idx = 0;
        // A reading of 0 and anything at or below -100 fall into bucket 0.
        if (rssi != 0 && rssi > -100) {
            if (rssi <= -55) {
                // For example, -77 with 10 slots gives floor(23/45*10) = 5. Exactly -55 gives 10,
                // which is clamped to 9.
                idx = (int) Math.floor((float) (rssi - -100) / 45.0f * (float) slotCount);
                if (idx < 0) idx = 0;
                // slotCount must be at least 1. With 0, an in-range reading returns -1.
                if (idx >= slotCount) idx = slotCount - 1;
            } else {
                // Anything stronger than -55 dBm saturates in the top bucket.
                idx = slotCount - 1;
            }
        }
        return idx;
    }
}
