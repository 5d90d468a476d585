package com.ralvalor.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ble.scan.BleGattCallback;
import app.ble.scan.BleScanView;
import app.ble.scan.BleTask;
import app.ble.scan.CopyClickListener;
import app.ble.scan.LinkClickListener;
import app.ble.scan.SettingsChangeListener;
import app.ble.scan.SettingsDismissListener;
import app.ble.scan.SettingsDoneListener;
import app.ble.scan.StayAwakeCheckListener;

import graph.GraphRenderer;

import settings.RevokeClickListener;

public class BLE extends Activity implements View.OnTouchListener {

    public static int modeIndex;
    public static boolean initDoneFlag;
    public SharedPreferences prefs;
    public Handler handler;
    public BluetoothGattCharacteristic characteristic;
    public float graphTop;
    public float graphTopReset;
    public BluetoothGatt gatt;
    public float iconYa;
    public float listRight;
    public float screenHeightPx;
    public float labelHeight;
    public float iconYb;
    public LinearLayout deviceListLayout;
    public float graphLeft;
    public float iconYc;
    public float charRowHeightSpan;
    public float bottomBound;
    public float iconBarTop;
    public long elapsedOffset;
    public float dataLabelY;
    public float iconBarBottom;
    public float graphLeftPad;
    public float gridpX;
    public int gridN;
    public float transformX;
    public float gridStep;
    public float labelX2;
    public float circleRadius;
    public Paint grayTitleText;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public GraphRenderer bleService;
    public float buttonHeight;
    public Canvas canvas;
    public BleScanView gattClient;
    public final boolean hasBluetooth;
    public final boolean adsEnabled;
    public boolean connectedFlag;
    public boolean connectingFlag;
    public boolean hasLocationPermission;
    public boolean hasBle;
    public int screenMode;
    public boolean stayAwake;
    public boolean soundOn;
    public int xTouchFirst;
    public int yTouchFirst;
    public final float soundVolume;
    public final float errorVolume;
    public final float dashGap;
    public boolean vibrateOn;
    public boolean safeToDraw;
    public final int historyLength;
    public boolean refreshPending;
    public String dataText;
    public boolean listVisible;
    /**
     * 0, 2 and 3 select the ascii, integer and float radio buttons. The value is stored as
     * "four_byte_FORMAT".
     */
    public int byteSwap;
    public boolean byteSwapMode;//little Endian
    public boolean serviceReady;
    public boolean connecting;
    public boolean connected;
    public String selectedName;
    public String selectedAddress;
    public int selectedType;
    public int selectedFlags;
    public int selectedBond;
    public int selectedDevice;
    public int deviceCount;
    /**
     * All per-device arrays share one slot index. compactEntries and moveEntry shift every one of
     * them together, so any new per-device array has to be added to both.
     */
    public final String[] deviceNames;
    public final String[] deviceAddresses;
    public final BluetoothDevice[] devices;
    public final int[][] levelHistory;
    public final long[][] seenTimestamps;
    public final int[] historyHead;
    public final int[] connectionCounts;
    public final int[] sampleCounts;
    public final boolean[] selectedCells;
    public final int[] colorRed;
    public final int[] colorGreen;
    public final int[] bondValues;
    public final float[] levels;
    public final int[] pendingFlags;
    public final float[] levelTops;
    public final float[] levelBases;
    public final boolean[] deviceConnected;
    public final float[] minLevels;
    public final float[] cellScales;
    public final float[] averageValues;
    public final long[] levelTimes;
    public boolean repeatRead;
    public boolean repeatWrite;
    public boolean repeatNotify;
    public long lastActionTime;
    public int serviceCount;
    public int characteristicCount;
    public int descriptorCount;
    /**
     * A value of -1 means nothing is selected. Read, write and notify act only when selectedIndex
     * and characteristicIndex are both 0 or more.
     */
    public int selectedIndex;
    public int characteristicIndex;
    public int descriptorIndex;
    public boolean readPending;
    public boolean writePending;
    public boolean notifyPending;
    public boolean indicatePending;
    public boolean mtuPending;
    public boolean pairingPending;
    public final BluetoothGattCharacteristic[] characteristics;
    public final BluetoothGattDescriptor[] descriptors;
    public int rxCount;
    public int txCount;
    public boolean layoutDirty;
    public float graphElapsed;
    public long clockOffset;
    public int screenWidthReference;
    public boolean mainGraphAutoscale;
    public boolean levelGraphAutoscale;
    public boolean notifyEnabled;
    public final BleTask pollTask;
    public final BleGattCallback gattCallback;

    public final void showInfoDialog() {
        connectedFlag=true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        ScrollView scroll=new ScrollView(this);
        LinearLayout info=new LinearLayout(this);
        TextView titleTextView = new TextView(this),greetingsView = new TextView(this);
        info.setOrientation(LinearLayout.VERTICAL);
        LinearLayout title=new LinearLayout(this);title.setOrientation(LinearLayout.HORIZONTAL);
       titleTextView.setText("Info");

        titleTextView.setTextSize(20);

        titleTextView.setPadding(4, 12, 4, 16);
       title.addView(titleTextView);

        TextView moreAppsView=new TextView(this);
        moreAppsView.setText("    Tap here for more apps from Sample Studio");
        moreAppsView.setTextColor(Color.rgb(30,170,250));
        moreAppsView.setTextSize(12);

        moreAppsView.setPadding(4, 12, 4, 22);
        title.addView(moreAppsView);
        moreAppsView.setOnClickListener(new LinkClickListener(this,moreAppsView,0));

        info.addView(title);

      TextView privacyPolicyMsg = new TextView(this);
                privacyPolicyMsg.setText("Tap here for Privacy Policy");
        privacyPolicyMsg.setTextColor(Color.rgb(30,170,250));
                privacyPolicyMsg.setTextSize(12);

        privacyPolicyMsg.setPadding(4, 22, 4, 30);
        privacyPolicyMsg.setOnClickListener(new LinkClickListener(this,privacyPolicyMsg,1));

        info.addView(privacyPolicyMsg);
// The location notice appears only while the permission is missing.
if(!hasLocationPermission){
        TextView appLocationProblem=new TextView(this);
    appLocationProblem.setText( "App does not have Location Permission.  This permission is required for Bluetooth discovery.  You can change permissions for apps in the android settings on your device.  Also check that if there is a general location services setting, that it is enabled.");
    appLocationProblem.setTextColor(Color.rgb(190,170,100));
    appLocationProblem.setTextSize(12);
    appLocationProblem.setPadding(4, 22, 4, 26);
    info.addView(appLocationProblem);}
        greetingsView.setText("A brief guide to this app follows:");

        greetingsView.setTextSize(12);

        greetingsView.setPadding(4, 8, 4, 8);
        WebView pasteHTML=new WebView(this);
        info.addView(greetingsView);
        info.addView(pasteHTML);
        scroll.addView(info);

        pasteHTML.loadUrl("file:///android_asset/index_ble_analyser.html");

        dialogBuilder.setView(scroll);

        final Dialog dialog=dialogBuilder.create();
         // Code 1 marks this as the info dialog. The settings dialog passes 0.
         dialog.setOnDismissListener(new SettingsDismissListener(this,1));
         dialog.show();

        // The size is applied after show(), so it overrides the size the dialog chose when shown.
        // The dialog takes 95% of listRight and of the screen height, centred.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Set the width and height
               lp.width = (int) (listRight * 0.95f);
        lp.height = (int) (screenHeightPx * 0.95f);
                lp.x=0;
                lp.y=0;
                lp.gravity=Gravity.CENTER;
                 window.setAttributes (lp);
    }

    // Moves the entries from fromIndex to toIndex one place down.
    public final void compactEntries(int fromIndex, int toIndex) {
        // Entries are copied in ascending order so each one is read before the step that
        // overwrites it. For example, compactEntries(3, 5) copies 3 to 2, then 4 to 3, then 5 to
        // 4. Slot fromIndex-1 is lost and slot toIndex keeps its old values, so the caller must
        // refill that slot or stop counting it. fromIndex must be at least 1.
        for (int i = fromIndex; i <= toIndex; i++) {
            deviceNames[i - 1] = deviceNames[i];
            deviceAddresses[i - 1] = deviceAddresses[i];
            devices[i - 1] = devices[i];
            selectedCells[i - 1] = selectedCells[i];
            colorRed[i - 1] = colorRed[i];
            colorGreen[i - 1] = colorGreen[i];
            bondValues[i - 1] = bondValues[i];
            pendingFlags[i - 1] = pendingFlags[i];
            historyHead[i - 1] = historyHead[i];
            connectionCounts[i - 1] = connectionCounts[i];
            levels[i - 1] = levels[i];
            // History rows are copied element by element rather than by row reference, so every
            // slot keeps its own 200-entry arrays. Copying references would leave two slots
            // sharing one row.
            for (int j = 0; j < 200; j++) {
                levelHistory[i - 1][j] = levelHistory[i][j];
                seenTimestamps[i - 1][j] = seenTimestamps[i][j];
            }
            sampleCounts[i - 1] = sampleCounts[i];
            levelTops[i - 1] = levelTops[i];
            levelBases[i - 1] = levelBases[i];
            deviceConnected[i - 1] = deviceConnected[i];
            minLevels[i - 1] = minLevels[i];
            cellScales[i - 1] = cellScales[i];
            averageValues[i - 1] = averageValues[i];
            levelTimes[i - 1] = levelTimes[i];
        }
    }

    public final void showSettingsDialog() {
        connectingFlag=true;

        LayoutInflater li = LayoutInflater.from(this);
        View theView = li.inflate(com.ralvalor.ble.R.layout.settings,
                null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);dialogBuilder.setView(theView);
        CheckBox sound = theView.findViewById(com.ralvalor.ble.R.id.checkBoxSoundOn);
        final CheckBox wake = theView.findViewById(com.ralvalor.ble.R.id.checkBoxStayAwake);
        final CheckBox vibrate = theView.findViewById(com.ralvalor.ble.R.id.checkBoxVibrate);
        CheckBox autoscaleLevels = theView.findViewById(com.ralvalor.ble.R.id.checkBoxAutoscaleLevels);
        CheckBox autoscaleTimeAxis = theView.findViewById(com.ralvalor.ble.R.id.checkBoxAutoscaleTime);
        final Button cp = theView.findViewById(com.ralvalor.ble.R.id.buttonCopy);
        RadioGroup g2=theView.findViewById(R.id.radiogroup2);
        RadioButton ascii=theView.findViewById(R.id.radioButton_ascii2),integer=theView.findViewById(R.id.radioButton_integer2),float4=theView.findViewById(R.id.radioButton_float2);
        RadioGroup g3=theView.findViewById(R.id.radiogroup3);
        RadioButton little= theView.findViewById(R.id.radioButton_little), big=theView.findViewById(R.id.radioButton_big);
         final Button revoke=theView.findViewById(com.ralvalor.ble.R.id.revoke);

        // The revoke button is shown only when ads are enabled and modeIndex is 2 or 3. Enabling
        // ads also clears initDoneFlag each time this dialog opens.
        if(adsEnabled){
            initDoneFlag=false;
        if((modeIndex==2)||(modeIndex==3)){
            revoke.setVisibility(View.VISIBLE);
            revoke.setEnabled(true);}
        else {
            revoke.setVisibility(View.INVISIBLE);
        }}
        else revoke.setVisibility(View.INVISIBLE);

        if(listVisible)cp.setVisibility(View.INVISIBLE);
            else cp.setVisibility(View.VISIBLE);
if(byteSwapMode)little.setChecked(true);
        else big.setChecked(true);
         sound.setChecked(soundOn);
         wake.setChecked(stayAwake);
             vibrate.setChecked(vibrateOn);
           autoscaleLevels.setChecked(levelGraphAutoscale);
      autoscaleTimeAxis.setChecked(mainGraphAutoscale);

        // Every control's click sound follows the current soundOn setting.
        cp.setSoundEffectsEnabled(soundOn);

        sound.setSoundEffectsEnabled(soundOn);

        wake.setSoundEffectsEnabled(soundOn);
        vibrate.setSoundEffectsEnabled(soundOn);
        autoscaleLevels.setSoundEffectsEnabled(soundOn);
        autoscaleTimeAxis.setSoundEffectsEnabled(soundOn);
        ascii.setSoundEffectsEnabled(soundOn);
        integer.setSoundEffectsEnabled(soundOn);
        float4.setSoundEffectsEnabled(soundOn);
        little.setSoundEffectsEnabled(soundOn);
        big.setSoundEffectsEnabled(soundOn);
        revoke.setSoundEffectsEnabled(soundOn);
        // Only byteSwap values 0, 2 and 3 have a matching radio button. Any other value leaves the
        // group unchecked.
        if(byteSwap==0)ascii.setChecked(true);
        if(byteSwap==2)integer.setChecked(true);
        if(byteSwap==3)float4.setChecked(true);

        dialogBuilder.setPositiveButton("Done",new SettingsDoneListener(this,sound, wake,vibrate, autoscaleLevels,autoscaleTimeAxis,ascii,integer,float4,little,big));

        final AlertDialog s=dialogBuilder.create();
        s.setOnDismissListener(new SettingsDismissListener(this,0));
        s.show();

       s.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(soundOn);
        s.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(soundOn);
 final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                final Window window = s.getWindow();
                lp.copyFrom(window.getAttributes());
                // Set the width and height
        lp.width = (int) (listRight * 0.95f);
               lp.height = (int) (screenHeightPx * 0.95f);
                lp.x=0;
                lp.y=0;
                lp.gravity=Gravity.CENTER;
                 window.setAttributes (lp);

        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not trigger them.
        wake.setOnCheckedChangeListener(new StayAwakeCheckListener(this));
        revoke.setOnClickListener(new RevokeClickListener(this,revoke));
        sound.setOnCheckedChangeListener(new SettingsChangeListener(this, cp, sound, wake,
                vibrate,autoscaleLevels,autoscaleTimeAxis, ascii,integer,float4,little,big,revoke));
       cp.setOnClickListener(new CopyClickListener(this,1));
    }

    /**
     * Derives the bar and label positions from graphTop. With buttonHeight 1000 and graphTop 100,
     * this gives iconBarTop 115, iconBarBottom 180, iconYa 147.5 minus half of labelHeight, and
     * graphLeft 195. Setting layoutDirty lets stopUpdates restore the layout from graphTopReset.
     */
    public final void layoutFromGraphTop() {
        iconBarTop = graphTop + buttonHeight * 0.015f;
        iconBarBottom = iconBarTop + buttonHeight * 0.065f;
        iconYa = iconBarTop + buttonHeight * 0.065f*.5f - labelHeight * .5f;
        dataLabelY = iconYa;
        iconYc = iconYa;
        iconYb = iconYa;
        graphLeft = iconBarBottom + buttonHeight * 0.015f;
        charRowHeightSpan = bottomBound - graphLeft;
        layoutDirty = true;
    }

    public final void initLevelArrays() {
        // elapsedOffset becomes the current time minus clockOffset, and the graph clock restarts
        // at 0.
        elapsedOffset = System.currentTimeMillis() - clockOffset;
        graphElapsed = 0;

        for (int i = 0; i < deviceCount; i++) {

            minLevels[i] = cellScales[i] = averageValues[i] = sampleCounts[i];
            levelTimes[i] = 0;
        }
    }

    /**
     * These keys are the stored preference names. Renaming one leaves the old value behind under
     * the old key. commit() writes synchronously on the calling thread.
     */
    public final void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SoundOn", soundOn);
        editor.putBoolean("vibrateOn", vibrateOn);
        editor.putBoolean("stayAwake", stayAwake);
        editor.putBoolean("MainGraph_autoscale", mainGraphAutoscale);
        editor.putBoolean("LevelGraph_autoscale", levelGraphAutoscale);
        editor.putInt("Screen", screenMode);
        editor.putInt("four_byte_FORMAT", byteSwap);
        editor.putBoolean("LittleEndian", byteSwapMode);
        editor.commit();
    }

    /**
     * Moves the entry at fromIndex to toIndex and shifts the entries in between one place toward
     * fromIndex. For example, moving 1 to 4 shifts 2, 3 and 4 down to 1, 2 and 3, then puts the
     * saved entry at 4. With equal indexes the entry is put back unchanged.
     */
    public final void moveEntry(int fromIndex, int toIndex) {
        String name = deviceNames[fromIndex];
        String address = deviceAddresses[fromIndex];
        BluetoothDevice device = devices[fromIndex];
        boolean selected = selectedCells[fromIndex];
        int type = colorRed[fromIndex];
        int flags = colorGreen[fromIndex];
        int bond = bondValues[fromIndex];
        int pending = pendingFlags[fromIndex];
        int head = historyHead[fromIndex];
        int connCount = connectionCounts[fromIndex];
        // The history rows are copied out because the shift below overwrites the source slot's
        // rows in place.
        long[] savedSeen = new long[200];
        int[] savedLevels = new int[200];
        float level = levels[fromIndex];

        int i;
        for (i = 0; i < 200; i++) {
            savedSeen[i] = seenTimestamps[fromIndex][i];
            savedLevels[i] = levelHistory[fromIndex][i];
        }
        int sampleCount = sampleCounts[fromIndex];
        float top = levelTops[fromIndex];
        float base = levelBases[fromIndex];
        boolean isConnected = deviceConnected[fromIndex];
        float min = minLevels[fromIndex];
        float scale = cellScales[fromIndex];
        float avg = averageValues[fromIndex];
        long statusTime = levelTimes[fromIndex];
        if (toIndex < fromIndex) {
            // Copies run in descending order here so each source slot is read before it is
            // overwritten.
            for (i = fromIndex - 1; i >= toIndex; i--) {
                deviceNames[i + 1] = deviceNames[i];
                deviceAddresses[i + 1] = deviceAddresses[i];
                devices[i + 1] = devices[i];
                selectedCells[i + 1] = selectedCells[i];
                colorRed[i + 1] = colorRed[i];
                colorGreen[i + 1] = colorGreen[i];
                bondValues[i + 1] = bondValues[i];
                pendingFlags[i + 1] = pendingFlags[i];
                historyHead[i + 1] = historyHead[i];
                connectionCounts[i + 1] = connectionCounts[i];
                levels[i + 1] = levels[i];
                for (int j = 0; j < 200; j++) {
                    levelHistory[i+1][j]=levelHistory[i][j];
                    seenTimestamps[i+1][j]=seenTimestamps[i][j];
                }
                sampleCounts[i + 1] = sampleCounts[i];
                levelTops[i + 1] = levelTops[i];
                levelBases[i + 1] = levelBases[i];
                deviceConnected[i + 1] = deviceConnected[i];
                minLevels[i + 1] = minLevels[i];
                cellScales[i + 1] = cellScales[i];
                averageValues[i + 1] = averageValues[i];
                levelTimes[i + 1] = levelTimes[i];
            }
        } else {
            compactEntries(fromIndex + 1, toIndex);
        }
        deviceNames[toIndex] = name;
        deviceAddresses[toIndex] = address;
        devices[toIndex] = device;
        selectedCells[toIndex] = selected;
        colorRed[toIndex] = type;
        colorGreen[toIndex] = flags;
        bondValues[toIndex] = bond;
        pendingFlags[toIndex] = pending;
        historyHead[toIndex] = head;
        connectionCounts[toIndex] = connCount;
        levels[toIndex] = level;
        for (i = 0; i < 200; i++) {
            seenTimestamps[toIndex][i] = savedSeen[i];
            levelHistory[toIndex][i] = savedLevels[i];
        }
        sampleCounts[toIndex] = sampleCount;
        levelTops[toIndex] = top;
        levelBases[toIndex] = base;
        deviceConnected[toIndex] = isConnected;
        minLevels[toIndex] = min;
        cellScales[toIndex] = scale;
        averageValues[toIndex] = avg;
        levelTimes[toIndex] = statusTime;
    }

    // Sets each device's level to the newest entry of its 200-entry ring buffer.
    public final void updateLatestLevels() {
        for (int i = 0; i < deviceCount; i++) {
            int head = historyHead[i];
            // historyHead is the next write position, so the newest sample sits just before it.
            // When head is 0 this wraps to 199, the last slot of the 200-entry row.
            int last = head - 1;
            if (last < 0) {
                last = head + 199;
            }
            levels[i] = levelHistory[i][last];
        }
    }

    public final void connectDevice(int index) {
        // disconnect() sets selectedDevice to -1 and clears all selection indexes, so the selected
        // device is set again below.
        disconnect();
        refreshPending = true;
        handler.post(pollTask);
        try {
            // This blocks the calling thread for 350 ms. If that is the handler's thread, the
            // posted pollTask runs only after this method returns.
            Thread.sleep(350L);
        } catch (InterruptedException e) {}
        deviceListLayout.removeAllViews();
        dataText = "";
        listVisible = true;
        rxCount = 0;
        txCount = 0;
        selectedDevice = index;
        BluetoothDevice device = devices[index];
        selectedName = deviceNames[index];
        selectedAddress = deviceAddresses[index];
        selectedType = colorRed[index];
        selectedFlags = colorGreen[index];
        selectedBond = bondValues[index];
        connecting = true;
        if (hasBle) {
            // autoConnect is false, so this is a direct connection attempt. Results arrive through
            // gattCallback. Without BLE, gatt stays null while connecting is still true.
            gatt = device.connectGatt(this, false, gattCallback);
        }
        selectedDevice = index;
    }

    public final void disconnect() {
        // Notifications are turned off here while gatt is still open, before it is closed and
        // dropped.
        stopUpdates();
        if (gatt != null) {
            if (hasBle) {
                gatt.disconnect();
                if (gatt != null) {
                    gatt.close();
                }
            }
            gatt = null;
        }
        selectedDevice = -1;
        connected = false;
        connecting = false;
        serviceReady = false;
        serviceCount = 0;
        characteristicCount = 0;
        descriptorCount = 0;
        readPending = false;
        writePending = false;
        notifyPending = false;
        indicatePending = false;
        mtuPending = false;
        pairingPending = false;
        selectedIndex = -1;
        characteristicIndex = -1;
        descriptorIndex = -1;
    }

    public final void setNotification(boolean enable) {
        if (selectedIndex >= 0 && characteristicIndex >= 0) {
            if (gatt != null && hasBle) {
                // The characteristic and the flag are recorded only when the call succeeds.
                // stopUpdates relies on notifyEnabled to switch notifications off again later.
                if (gatt.setCharacteristicNotification(characteristics[characteristicIndex], enable)) {
                    notifyCharacteristic = characteristics[characteristicIndex];
                    notifyEnabled = enable;
                }
            }
        }
        // The time is stamped even when no selection or connection allowed the call.
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Ends repeated read, write and notify actions and turns off any enabled notification. It is
     * safe to call repeatedly, because both the layout restore and the notification shutdown clear
     * their own flags.
     */
    public final void stopUpdates() {
        // Restores the layout computed from graphTopReset
        if (layoutDirty) {
            iconBarTop = graphTopReset + buttonHeight * 0.015f;
            iconBarBottom = iconBarTop + buttonHeight * 0.065f;
            iconYa = iconBarTop + buttonHeight * 0.065f*.5f - labelHeight * .5f;
            dataLabelY = iconYa;
            iconYc = iconYa;
            iconYb = iconYa;
            graphLeft = iconBarBottom + buttonHeight * 0.015f;
            charRowHeightSpan = bottomBound - graphLeft;
            layoutDirty = false;
        }
        repeatNotify = false;
        repeatRead = false;
        repeatWrite = false;
        if (notifyEnabled && gatt != null) {
            if (hasBle) {
                gatt.setCharacteristicNotification(notifyCharacteristic, false);
            }
            notifyEnabled = false;
        }
    }

    public final void readSelected() {
        if (selectedIndex >= 0 && characteristicIndex >= 0) {
            if (gatt != null && hasBle) {
                // The same selection rule applies as for writes: with no descriptor selected the
                // characteristic is read. The value arrives through gattCallback.
                if (descriptorIndex < 0) {
                    gatt.readCharacteristic(characteristics[characteristicIndex]);
                } else {
                    gatt.readDescriptor(descriptors[descriptorIndex]);
                }
            }
        }
        lastActionTime = System.currentTimeMillis();
    }

    // Writes the low two bytes of value, least significant byte first.
    public final void writeSelected(long value) {
        if (selectedIndex >= 0 && characteristicIndex >= 0) {
            // A negative descriptorIndex means the characteristic itself is the target. Otherwise
            // the selected descriptor is written.
            if (descriptorIndex < 0) {
                if (gatt != null) {
                    // Only bits 0 to 15 are sent. For example, 0x1234 becomes {0x34, 0x12},
                    // 0x12345 becomes {0x45, 0x23}, and -1 becomes {0xFF, 0xFF}.
                    byte[] bytes = {(byte) (int) (0xffL & value), (byte) (int) ((value & 0xff00L) >> 8)};
                    (characteristic = characteristics[characteristicIndex]).setValue(bytes);
                    if (hasBle) {
                        gatt.writeCharacteristic(characteristic);
                    }
                }
            } else if (gatt != null) {
                byte[] bytes = {(byte) (int) (0xffL & value), (byte) (int) ((value & 0xff00L) >> 8)};
                BluetoothGattDescriptor descriptor = descriptors[descriptorIndex];
                descriptor.setValue(bytes);
                if (hasBle) {
                    gatt.writeDescriptor(descriptor);
                }
            }
        }
    }
}
