package com.ralvalor.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.util.Locale;

import app.ble.scan.BleGattCallback;
import app.ble.scan.BleScanView;
import app.ble.scan.BleTask;
import app.ble.scan.CopyClickListener;
import app.ble.scan.FormatChangeListener;
import app.ble.scan.GattUtils;
import app.ble.scan.LinkClickListener;
import app.ble.scan.ListenerHelper;
import app.ble.scan.SettingsChangeListener;
import app.ble.scan.SettingsDismissListener;
import app.ble.scan.SettingsDoneListener;
import app.ble.scan.StayAwakeCheckListener;
import callbacks.AdEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.ump.ConsentInformation;
import settings.RevokeClickListener;
import tasks.DelayedTask;
import util.LayoutMath;
import util.PaintUtil;
import util.StringUtil;

/**
 * As a concrete class implementing View.OnTouchListener, BLE must define onTouch(View,
 * MotionEvent). Returning true from onTouch consumes the event, so the touched view's own handling
 * does not run for it.
 */
public class BLE extends Activity implements View.OnTouchListener {
    /**
     * Static fields belong to the class rather than to one activity instance. They keep their
     * values when Android destroys and recreates this activity within the same process, and go
     * back to false only when the process starts again.
     */
    public static boolean bluetoothSupported;
    public static boolean bleSupported;
    public static boolean bluetoothEnabled;
    /**
     * A static reference outlives every instance of this activity. Whatever adapter is stored here
     * stays reachable after onDestroy until it is overwritten or the process ends.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static boolean adsRequested;
    public static boolean adsInitialized;
    public static int consentStatus;
    public static boolean adsFailed;
    public static boolean initDoneFlag;
    /**
     * Read together with adLayoutAttached. The settings and info buttons detach adLayout only when
     * both are true.
     */
    public static boolean adLoaded;
    public static boolean adLayoutAttached;
    /**
     * Color.rgb always sets alpha to 255, so this packs to 0xFF36466E (54 = 0x36, 70 = 0x46, 110 =
     * 0x6E). As a Java int the result is negative because the top bit is set.
     */
    public static final int serviceLineColor = Color.rgb(54, 70, 110);
    /**
     * These are the same three channel values as serviceLineColor, rotated so red carries 110, giving
     * 0xFF6E3646.
     */
    public static final int characteristicLineColor = Color.rgb(110, 54, 70);
    /**
     * Green carries 110 here, giving 0xFF366E46. The three colours differ only in which channel holds
     * the 110.
     */
    public static final int descriptorLineColor = Color.rgb(54, 110, 70);
    /**
     * Edits made through prefs.edit() take effect only after apply() or commit() on that editor.
     * apply() updates the in-memory values at once and writes to storage later, while commit()
     * writes synchronously and returns whether the write succeeded.
     */
    public SharedPreferences prefs;
    /**
     * Instance fields with no initializer start at 0.0f, 0L, 0, false or null. Every Paint, Bitmap
     * and view reference in this class stays null until something assigns it.
     */
    public float recordToggleMaxX;
    public float gattTabLeft;
    /* geometry of a descriptor list row */
    public float descBoxWidth;
    /**
     * initPaints reads every size below and passes it into a paint at that moment. Set them before
     * the call: a float is passed by value, so changing a field afterwards never reaches a paint
     * that already exists. A size still at its default of 0 gives a paint with text size 0.
     */
    public float smallLabelTextSize;
    public float smallValueTextSize;
    public float valueTextSize;
    public float infoTextSize;
    public float deviceLabelTextSize;
    /**
     * Every paint field stays null until initPaints runs, so any drawing that uses one before that
     * call dereferences null.
     */
    public Paint tealBasePaint;
    public Paint tealFillBase;
    public Paint greenBasePaint;
    public Paint steelBaseFill;
    public Bitmap arrowBitmap;
    /**
     * No field is guarded by a lock, including startupThread and workerThread, and only the flags read
     * across threads (loadingDone, layoutReady, surfaceReady, padBusy, stickBusy, workerRunning) are
     * volatile. Any other value written on a background thread is only guaranteed visible on the
     * main thread after a hand-off that creates a happens-before edge, such as Handler.post or a
     * synchronized block.
     */
    public Thread startupThread;
    public float largeValueTextSize;
    public long recordDownTime;
    public float gattTabTop;
    public float descBoxHeight;
    public float descBoxInset;
    public float descBoxRightInset;
    public float labelX;
    public float labelY;
    public float deviceCountTextSize;
    public Paint grayBaseFill;
    public Paint lightGreyBase;
    public Paint darkFillPaint;
    public Paint darkFillAlt;
    public Bitmap dotBitmap;
    public Handler uiHandler;
    public float pickRowHeight;
    public float gattTabWidth;
    public float pickScroll;
    public float gattTabHeight;
    public float timePlotTop;
    public float detailsTabLeft;
    public float padTableLeft;
    public float timePlotLeft;
    public float firstPointerX;
    public Paint iconBarPaint;
    public Paint darkFillAltTwo;
    public Paint strokeGrayBlue;
    public Paint strokeFaintGray;
    public Bitmap averagingBitmap;
    public BluetoothGattCharacteristic characteristic;
    public float graphTop;
    public float graphTopReset;
    public float detailsTabTop;
    public float padTableRight;
    public float timePlotWidth;
    public float firstPointerY;
    public float detailsTabWidth;
    public float padTableTop;
    public float timePlotHeight;
    public Paint blackStrokeBase;
    public Paint blackFillBase;
    public Paint darkNameText;
    public Paint darkAddressText;
    public Bitmap connectBitmap;
    /**
     * An open BluetoothGatt keeps its client registration until close() is called, and
     * disconnect() alone does not release it. Overwriting this field without closing the old
     * object leaves that registration held.
     */
    public BluetoothGatt gatt;
    public float secondPointerX;
    public float detailsTabHeight;
    public float padTableBottom;
    public float detailButtonTop;
    public float gridTextSize;
    public float deviceCheckTextSize;
    public float headerTextSize;
    public float popupSmallTextSize;
    public Paint dimFillPaint;
    public Paint darkGreenPaint;
    public Paint strokeDarkGreen;
    public Paint strokeLightGray;
    public Bitmap ringBitmap;
    public float headerSmallTextSize;
    public float rowTextSize;
    public float buttonTextSize;
    public float subtitleTextSize;
    public float distanceTextSize;
    public float secondaryDistanceTextSize;
    public float serviceTextSize;
    public float axisTextSize;
    public float addressTextSize;
    public float scanLabelTextSize;
    public Paint strokeTranslucentBlue;
    public Paint steelBluePaint;
    public Paint steelBlueFillAlt;
    public Paint cyanFillPaint;
    public Bitmap settingsOnBitmap;
    public float scanCountTextSize;
    public float scanCheckTextSize;
    public float addressTitleTextSize;
    public float characteristicTextSize;
    public float dataTextSize;
    public float descriptorTextSize;
    public float popupTitleTextSize;
    public float noteTextSize;
    public float listLabelTextSize;
    public float serviceScrollMax;
    public Paint cyanFillAlt;
    public Paint blueGridPaint;
    public Paint faintBlueGridPaint;
    public Paint lightBlueStrokePaint;
    public Bitmap settingsOffBitmap;
    public float characteristicScrollMax;
    public float toggleScrollMax;
    public float entryScrollMax;
    public float draggedEntryY;
    public float entrySwipeOffset;
    public float labelSize;
    public float footerTextSize;
    public float listCheckTextSize;
    public float listCountTextSize;
    public float popupCenterTextSize;
    public Paint whiteOutlinePaint;
    public Paint darkStrokePaint;
    public Paint blackStrokePaint;
    public Paint strokeSteelPaint;
    public Bitmap pausedBitmap;
    /**
     * A SoundPool holds native audio resources until release() is called. Calling release() frees
     * them immediately, without waiting for this reference to be dropped and garbage collected.
     */
    public SoundPool soundPool;
    public float secondPointerY;
    public float connectIconX;
    public float pickDragStartY;
    public float firstPointerStartX;
    public float connectIconY;
    public float pickScrollAtDown;
    public float firstPointerStartY;
    public float pickButtonWidth;
    public float plotTop;
    public Paint brightBluePaint;
    public Paint steelBlueFillPaint;
    public Paint steelBlueTextPaint;
    public Paint blueTextFillPaint;
    public Bitmap liveBitmap;
    public float serviceRowHeight;
    public float popupTextSize;
    public float pickScrollMax;
    public float addressColumnX;
    public float centerLevelSpeed;
    public float averageBottom;
    public float averageLeft;
    public float averageRight;
    public float averageTextY;
    public Paint cyanTextPaint;
    public Paint traceLinePaint;
    public Paint steelFillPaint;
    public Paint yellowGreenPaint;
    public Bitmap menuOnBitmap;
    public float averageTop;
    public float barBottom;
    public float barWidth;
    public float barsHeight;
    public float borderInset;
    public float charBoxInset;
    public float charBoxRightInset;
    public float charLabelX;
    public float charLabelY;
    public Paint steelTextPaint;
    public Paint cyanBluePaint;
    public Paint cyanSmallPaint;
    public Paint yellowFillPaint;
    public Bitmap menuOffBitmap;
    public float characteristicTextY;
    public long pickDownTime;
    public float secondPointerStartX;
    public float pickButtonHeight;
    public float plotLeft;
    public float serviceScroll;
    public float secondPointerStartY;
    public float readButtonLeft;
    public float stickTableLeft;
    public float plotWidth;
    public Paint barTopPaint;
    public Paint barFillPaint;
    public Paint barLabelPaint;
    public Paint activeIconPaint;
    public Bitmap infoOnBitmap;
    public float readButtonTop;
    public float stickTableRight;
    public float serviceListLeft;
    public float plotHeight;
    public float toggleRowHeight;
    public float sliderStartX;
    public float readButtonWidth;
    public float stickTableTop;
    public float serviceListEdgeX;
    public Paint tealFillPaint;
    public Paint tealOutlinePaint;
    public Paint deviceSubtitlePaint;
    public Paint hintTextPaint;
    public Bitmap infoOffBitmap;
    /**
     * Dots per inch. initPaints scales several stroke widths from it, so it must be set first.
     * Left at 0, those widths come out as 0, which Android draws as a one-pixel hairline.
     */
    public int densityDpi;
    public float toggleScroll;
    public float screenWidth;
    public float readButtonHeight;
    public float stickTableBottom;
    public float maxBaseline;
    public float screenHeight;
    public Paint serviceNamePaint;
    public Paint cyanLightPaint;
    public Paint monoTextPaintGray;
    public Paint charNamePaint;
    public Bitmap padTabOnBitmap;
    public float minBaseline;
    public float serviceListTop;
    public float labelHeight;
    public float iconYb;
    public float checkBaseline;
    public float checkBottom;
    public float checkCenterX;
    public float checkLeft;
    public float checkRight;
    public float checkTop;
    public Paint charUuidPaint;
    public Paint charValuePaint;
    public Paint descNamePaint;
    public Paint descUuidPaint;
    public Bitmap padTabOffBitmap;
    public float colAddressRight;
    public float colEyeLeft;
    public float colEyeRight;
    public float colNameRight;
    public float colRssiRight;
    public float descBoxBottom;
    public float descDividerX;
    public float descGradientX;
    public Paint goldTextPaint;
    public Paint charWriteTypePaint;
    public Paint rightAlignGrayText;
    public Paint centerRightTextPaint;
    public Bitmap stickTabOnBitmap;
    /**
     * Calling vibrate() through this field needs android.permission.VIBRATE declared in the
     * manifest. Without it the call throws SecurityException.
     */
    public Vibrator vibrator;
    public float serviceDragStartY;
    public float sliderOffset;
    public float autoReadButtonLeft;
    public float listLeft;
    public float serviceListBottom;
    public float serviceScrollAtDown;
    public float autoReadButtonTop;
    public float listRightEdge;
    public float yOffset;
    public Paint cyanRightAlign;
    public Paint lightTextSmallAlt;
    public Paint cyanRightText;
    public Paint greenCenterHeading;
    public Bitmap stickTabOffBitmap;
    public float characteristicListLeft;
    public float xOffset;
    public float averageIconX;
    public float averageBaseline;
    public float addressBaseline;
    public float rssiBaseline;
    public float checkboxCenterX;
    public float descLabelX;
    public float descLabelY;
    public float descTextX;
    public Paint goldCenterMid;
    public Paint silverCenterPaint;
    public Paint greenCenterBold;
    public Paint grayLabelPaint;
    public Bitmap recordTabOnBitmap;
    public FrameLayout rootLayout;
    public long serviceDownTime;
    public float viewWidth;
    public float autoReadButtonWidth;
    public float listTop;
    public float characteristicListEdgeX;
    public float averageIconY;
    public float descTextY;
    public float dotStep;
    public float dragLeftX;
    public float dragRightX;
    public Paint grayLabelSmall;
    public Paint goldRightText;
    public Paint yellowRightText;
    public Paint dimYellowPaint;
    public Bitmap recordTabOffBitmap;
    public RelativeLayout gattLayout;
    public float autoReadButtonHeight;
    public float listBottom;
    public float characteristicListTop;
    public float recordButtonWidth;
    public float characteristicRowHeight;
    public float settingsButtonX;
    public float notifyButtonLeft;
    public float characteristicListBottom;
    public Paint yellowCenterText;
    public Paint lightGreyStroke;
    public Paint lightTextMediumAlt;
    public Paint lightGrayLabel;
    public Bitmap entriesTabOnBitmap;
    public LinearLayout gattListLayout;
    public float recordButtonHeight;
    public float sectionTop;
    public float characteristicScroll;
    public float toggleDragStartY;
    public float settingsButtonY;
    public float notifyButtonTop;
    public float entrySwipeWidth;
    public float descriptorListLeft;
    public Paint darkGrayRule;
    public Paint darkGreyFillPaint;
    public Paint deviceRowPaint;
    public Paint deviceRowSelectedPaint;
    public Bitmap entriesTabOffBitmap;
    public float contentLeft;
    public float toggleDragStartX;
    public float settingsButtonWidth;
    public float notifyButtonWidth;
    public float scrollBarLeft;
    public float checkColumnLeft;
    public float iconYc;
    public float charRowHeightSpan;
    public float nameColumnLeft;
    public Paint emptyServiceBoxPaint;
    public Paint navyBluePaint;
    public Paint darkNavyPaint;
    public Paint charBoxPaint;
    public Bitmap gattTabOnBitmap;
    public float viewHeight;
    public float mainScrollTop;
    public float mainScrollLeft;
    public float mainScrollWidth;
    public float mainScrollHeight;
    public float eyeX;
    public float frameSeconds;
    public float gradientX;
    public float graphPanelBottom;
    public float graphPanelLeft;
    public Paint charRowSelectedPaint;
    public Paint charRowPaint;
    public Paint boxPaint;
    public Paint descRowSelectedPaint;
    public Bitmap gattTabOffBitmap;
    public float graphPanelRight;
    public float graphPanelTop;
    /**
     * Number of rows in the characteristic list for the selected service. It is refreshed from
     * serviceCharacteristicCounts whenever that list or its tab is touched.
     */
    public int shownCharacteristicCount;
    public float toggleScrollAtDown;
    public float settingsButtonHeight;
    public float notifyButtonHeight;
    public float descriptorListTop;
    public float recordListLeft;
    public float sectionBottom;
    public float toggleMaxX;
    public float pauseButtonX;
    public Paint descRowPaint;
    public Paint grayLargeText;
    public Paint grayCenterLarge;
    public Paint tableNamePaint;
    public Bitmap detailsTabOnBitmap;
    public float writeButtonLeft;
    public float descriptorListBottom;
    public float rssiColumnLeft;
    public float listRight;
    public float contentRight;
    public float averageColumnLeft;
    public float iconBarTop;
    public float headerAverageX;
    public float headerBaseY;
    public Paint greenRightPaint;
    public Paint goldCenterPaint;
    public Paint silverCenterSmall;
    public Paint greenCenterSmall;
    public Bitmap detailsTabOffBitmap;
    public float headerDeviceX;
    public float headerEyeX;
    public float headerMaxX;
    public long toggleDownTime;
    public long elapsedOffset;
    public float pauseButtonY;
    public float writeButtonTop;
    public float pickListLeft;
    public float recordListTop;
    public float headerHeight;
    public float minMaxColumnLeft;
    public long lastFrameTime;
    public Paint grayLeftText;
    public Paint grayLeftSmall;
    public Paint grayCenterSmall;
    public Paint yellowBrightPaint;
    public Bitmap bitmap26;
    public float pauseButtonWidth;
    public float writeButtonWidth;
    public float serviceBoxLeft;
    public float pickListEdgeX;
    public float recordListBottom;
    public float characteristicDragStartY;
    public float pauseButtonHeight;
    public long clockNow;
    public Paint yellowDimSmall;
    public Paint yellowCenterPaint;
    public Paint grayRuleFill;
    public Paint grayRuleAlt;
    public Bitmap bitmap27;
    public float writeButtonHeight;
    public float serviceBoxTop;
    public float pickListTop;
    public float rowTopOffset;
    public float dataLabelY;
    public float iconBarBottom;
    public float headerMaxY;
    public float headerRssiX;
    public boolean infoButtonPressed;
    public Paint lightTextRuleAlt;
    public Paint grayDimPaint;
    public Paint darkGrayFill;
    public Paint darkGrayFillAlt;
    public Bitmap bitmap28;
    public RelativeLayout writeLayout;
    public float characteristicScrollAtDown;
    public float infoButtonX;
    public float bit0ButtonLeft;
    public float serviceBoxWidth;
    public float pickListBottom;
    public float headerY;
    public float listHeight;
    public float markerPivotX;
    public long infoButtonPressTime;
    public Paint grayBoldText;
    public Paint addressPaintSelected;
    public Paint addressPaint;
    public Paint radarNamePaint;
    public Bitmap bitmap29;
    public LinearLayout formLayout;
    public float formTopMargin;
    public long characteristicDownTime;
    public float infoButtonY;
    public float bit0ButtonTop;
    public float formLeftMargin;
    public float serviceBoxHeight;
    public float markerPivotY;
    public float messageX;
    public boolean settingsButtonPressed;
    public Paint rssiPaintHigh;
    public Paint rssiPaintMid;
    public Paint rssiPaintLow;
    public Paint greenCenterText;
    /**
     * Matrix is mutable. Calls like postScale and postTranslate compose onto the transform it
     * already holds, so reusing it builds up the effect unless reset() or set() runs first.
     */
    public Matrix matrix = new Matrix();
    public float entryRowHeight;
    public float infoButtonWidth;
    public float bit0ButtonWidth;
    public float servicesTabRight;
    public float formWidth;
    public float formHeight;
    public float messageY;
    public float nameBaseline;
    public float nameColumnX;
    public long settingsButtonPressTime;
    public Paint greyCenterText;
    public Paint rssiPaint;
    public Paint averagePaintSelected;
    public Paint averagePaint;
    public float lineSpacing;
    public float rowHeight;
    public float rowBottomOffset;
    public int loadingProgress;
    public float infoButtonHeight;
    public float bit0ButtonHeight;
    public float serviceBoxBottom;
    public float columnSplitX;
    public float textInset;
    public float uuidOffsetX;
    public boolean recordButtonPressed;
    public Paint bluePlainTextPaint;
    public Paint grayBlueTextPaint;
    public Paint grayCenterPlain;
    public Paint yellowTextPaint;
    public float nameBaselineY;
    public float logLabelX;
    public float descriptorScroll;
    public int signalBarCount;
    public float menuButtonX;
    public float bit1ButtonLeft;
    public float floatValue286;
    public float floatValue287;
    public float checkMarkBaseline;
    public float hexStartX;
    public long recordButtonPressTime;
    public Paint yellowDimPaint;
    public Paint yellowRightPaint;
    public Paint grayRuleStroke;
    public Paint checkBgPaint;
    public float entryScroll;
    public float menuButtonY;
    public float bit1ButtonTop;
    public float hexStepX;
    public float logValueX;
    public float nameOffsetX;
    public float nameTextBaseline;
    public float nameTextOffset;
    public float plotBottom;
    public boolean readButtonPressed;
    public Paint checkPaint;
    public Paint checkColumnPaint;
    public Paint darkGrayPaint;
    public Paint cellPaint;
    public RadioButton ascii;
    public float floatValue299;
    /**
     * Number of rows in the descriptor list for the selected characteristic. The row just past the
     * last one (row == shownDescriptorCount) selects the characteristic value instead.
     */
    public int shownDescriptorCount;
    public float stickScrollAtDown;
    public float menuButtonWidth;
    public float bit1ButtonWidth;
    public float intX;
    public float floatX;
    public float plotRight;
    public float ringIconX;
    public long readButtonPressTime;
    public Paint grayTextRule;
    public Paint grayCenterLabel;
    public Paint statusNamePaint;
    public Paint darkTextPaint;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public RadioButton hex;
    public float timeLevelMin;
    public float menuButtonHeight;
    public float bit1ButtonHeight;
    public float ringIconY;
    public float radarBottom;
    public float radarBottomEdge;
    public float radarBottomLimit;
    public float radarCenterX;
    public boolean writeButtonPressed;
    public Paint lightGrayTextPaint;
    public Paint grayTextBase;
    public Paint grayTextLarge;
    public Paint nameTextPaint;
    public RadioButton int32;
    public float panelTop;
    public float padTabLeft;
    public float averageTextX;
    public float rssiTextX;
    public float radarCenterY;
    public float radarCenterYBase;
    public float radarLabelX;
    public float radarLabelY;
    public long writeButtonPressTime;
    public Paint grayFillText;
    public Paint emptyPaint;
    public Paint gradientLinePaint;
    public Paint redBorderPaint;
    public RelativeLayout adLayout;
    public RadioButton float32;
    public float entryDownY;
    public float panelLeft;
    public float padTabTop;
    public float radarLeft;
    public float radarMidY;
    public float radarOffsetY;
    public float radarRadius;
    public boolean connectFlash;
    public Paint greenBorderPaint;
    public Paint grayBorderPaint;
    public Paint lightGrayFillPaint;
    public Paint lightTextMedium;
    public Button writeSendButton;
    public float descriptorDragStartY;
    public float entryDownX;
    public float windowMs;
    /**
     * These two feed initPaints directly. panelWidth sets the shared border stroke width and
     * panelHeight sets the text size of emptyPaint, both read once when the paints are built.
     */
    public float panelWidth;
    public float padTabWidth;
    public float minMaxTextX;
    public float radarFrameLeft;
    public float radarFrameRight;
    public float radarTop;
    public long pickButtonPressTime;
    public Paint centerLightText;
    public Paint lightSmallText;
    public Paint greenTextRight;
    public Paint lightGreenFill;
    public EditText writeDataInput;
    public float descriptorScrollAtDown;
    public float entryScrollStart;
    public float padTabHeight;
    public float designHeight;
    public float charBoxLeft;
    public float panelHeight;
    public float checkboxLeft;
    public float scrollbarRight;
    public boolean bit0ButtonPressed;
    public Paint yellowGreenFill;
    public Paint khakiTextPaint;
    public Paint greenFillText;
    public Paint greenSmallText;
    public long descriptorDownTime;
    public float stickTabLeft;
    public float charBoxTop;
    public float checkboxRight;
    public float checkboxTop;
    public float radarFrameTop;
    public float radarWidth;
    public long bit0ButtonPressTime;
    public Paint goldSmallPaint;
    public Paint goldLargePaint;
    public Paint greySmallPaint;
    public Paint greyLargePaint;
    /**
     * Scroll value frozen when an entry is touched. Reordering and swiping hold entryScroll at
     * this value, so the list does not move under the finger.
     */
    public float entryScrollLocked;
    public float stickTabTop;
    public float sliderTop;
    public float charBoxWidth;
    public float rawFrameMs;
    public float rowBaselineY;
    public float rowBottom;
    public boolean bit1ButtonPressed;
    public Paint grayStrokeFill;
    public Paint grayFillLight;
    public Paint goldFillPaint;
    public Paint greenFillLarge;
    public long lastEventTime;
    public float deviceRowHeight;
    public float stickTabWidth;
    public float sliderLeft;
    public float charBoxHeight;
    public float adHeight; // Height reserved at the top for the banner.
    public float checkboxBottom;
    public float rowBottomEdge;
    public long bit1ButtonPressTime;
    public Paint greenStrokePaint;
    public Paint greenBrightStroke;
    public Paint goldStrokePaint;
    public Paint grayBandStroke;
    public float deviceScrollPos;
    public float stickTabHeight;
    public float sliderWidth;
    public float charBoxRight;
    public float entriesTabLeft;
    public float sliderTolerance;
    public float charBoxBottom;
    public Paint blackBasePaint;
    public Paint navyFillPaint;
    public Paint borderPaint;
    public Paint darkRuleStroke;
    public Paint progressPaint; // scroll bar thumb
    public float entriesTabTop;
    public float sliderBottom;
    public float entriesTabWidth;
    public float sliderRight;
    public float entriesTabHeight;
    public float recordTabLeft;
    public Paint bluePanelPaint; // scroll bar track
    public Paint sectionPaintLeft;
    public Paint charcoalPaint;
    public Paint pinkTextPaint;
    public Paint greenTextSmall;
    public float rowIconLeft;
    public ScrollView scrollView;
    public float rowIconRight;
    public float rowTextRight;
    public float rowTop;
    public float rowTopEdge;
    public float rssiColumnX;
    public float rssiX;
    public float scrollbarLeft;
    public Paint sandTextPaint;
    public Paint roseTextPaint;
    public Paint floatPaint;
    public Paint floatPaintAlt;
    public Paint intPaintAlt;
    public float selectBoxBottom;
    public float selectBoxLeft;
    public float selectBoxRight;
    public float selectBoxTop;
    public float selectHeaderBottom;
    public float selectHeaderLeft;
    public float selectHeaderRight;
    public Paint intPaint;
    public Paint hexOddPaint;
    public Paint greyTextSmall;
    public Paint hexOddAltPaint;
    public Paint brickTextPaint;
    public float selectHeaderTop;
    public float selectTextX;
    public float selectTextY;
    public float selectionTextX;
    public float serviceBoxInset;
    public float serviceBoxRightInset;
    public float serviceDividerX;
    public Paint notifyLabelPaint;
    public Paint mintTextPaint;
    public Paint silverTextSmall;
    public Paint whiteTextSmall;
    public Paint mintTextSmall;
    public float serviceLabelX;
    public float serviceLabelY;
    public float serviceTextY;
    public float statusBaseline;
    public float textStartX;
    public float timePanelBottom;
    public Paint notifyFadePaint;
    public Paint charcoalFillPaint;
    public Paint silverTextBase;
    public Paint valueDescPaint;
    public Paint activePaint;
    /**
     * A Canvas draws into the Bitmap it was constructed with or last given through setBitmap.
     * Assigning one of the Bitmap fields to a different object does not redirect this canvas.
     */
    public Canvas canvas;
    public float recordDragStartY;
    public float recordTabTop;
    public float timePanelLeft;
    public float timePanelRight;
    public float timePanelTop;
    public float timePlotBottom;
    public float timePlotRight;
    public Paint iconPaint;
    public Paint colorFilterRed;
    public Paint colorFilterGreen;
    public Paint colorFilterBlue;
    public Paint colorFilterYellow;
    public BleScanView scanView;
    public float detailsDragStartY;
    public float recordDragStartX;
    public float recordTabWidth;
    public float descBoxLeft;
    public float detailsScrollAtDown;
    public float recordScrollAtDown;
    public float recordTabHeight;
    public float descBoxTop;
    /**
     * These paints set a colour filter but no colour of their own. They only change the pixels of
     * whatever is drawn through them, such as a bitmap.
     */
    public Paint colorFilterCyan;
    public Paint colorFilterMagenta;
    public Paint colorFilterOrange;
    public Paint colorFilterPurple;
    public Bitmap bitmap30;
    public Toast toast;
    public float floatValue423;
    public float floatValue424;
    public float floatValue425;
    public float floatValue426;
    public float floatValue427;
    public float floatValue428;
    public float floatValue429;
    public float floatValue430;
    public float floatValue431;
    public Paint colorFilterLime;
    public Paint colorFilterBlueGreen;
    public Paint colorFilterBrown;
    public Paint colorFilterOlive;
    public Bitmap bitmap31;
    /**
     * useLiveAdUnit and adsEnabled are finals, assigned once by their initializers during
     * construction. After that they never change.
     */
    public final boolean useLiveAdUnit = true;
    public final boolean adsEnabled = true;
    public boolean infoDialogOpen = false;
    public boolean settingsDialogOpen = false;
    public boolean hasLocationPermission = false;
    public boolean locationAsked = false;
    /**
     * Guards rootLayout.addView/removeView. Android throws if a view that already has a parent is
     * added again, so every add is behind this flag.
     */
    public boolean gattLayoutAdded = false;
    public boolean writeLayoutAdded = false;
    public boolean scanGranted = false;
    public boolean connectGranted = false;
    public boolean scanAllowed = false;
    /**
     * Screen numbers as set by the tabs and buttons in onTouch: 0 pad, 1 stick, 2 record list, 3
     * entry list, 4 settings, 5 details, 7 menu, 8 services, 9 characteristics, 10 descriptors, 12
     * write input.
     */
    public int screen = 0;
    /**
     * Screen to return to when leaving the menu (7). It is also stored when the write screen (12)
     * opens.
     */
    public int previousScreen = 0;
    public boolean pausedTimeFlag = false;
    public boolean stayAwake = true;
    public boolean soundEnabled = true;
    /**
     * A SoundPool sound id. Zero means no sound is loaded, so no click plays.
     */
    public int clickSound = 0;
    public int errorSound = 0;
    /**
     * clickVolume, clickRate, errorVolume and vibrateDuration are finals assigned once during
     * construction. Everywhere after that they behave as constants for this instance.
     */
    public final float clickVolume = 1.0f;
    public final float clickRate = 1.2f;
    public final float errorVolume = 0.15f;
    public boolean vibrationEnabled = true;
    public boolean hasVibrator = false;
    public final int vibrateDuration = 50;
    /**
     * While true, screen 4 is shown without attaching gattLayout.
     */
    public boolean gattLayoutSuppressed = false;
    public String servicesText;
    public boolean servicesPending = true;
    public String dataText;
    public int byteFormat = 0; // 0=ASCII; 1=hex; 2=32-bit int; 3=32 bit float.
    public int intValue13;
    /**
     * The final applies to the reference only. bytes can never point at a different array, but its
     * elements remain writable by any code that can reach this public field.
     */
    public final byte[] bytes = new byte[256];
    /**
     * 0, 2 and 3 select the ascii, integer and float radio buttons. The value is stored as
     * "four_byte_FORMAT".
     */
    public int fourByteFormat = 0;
    public boolean littleEndian = true; //little Endian
    /* scanning and device list */
    public boolean stopRequested = false;
    public volatile boolean workerRunning = false;
    public Thread workerThread = null;
    public int permissionRequestState = 0; // 0=Uninitialized; 4=Location permission granted.
    public boolean discoveringServices = false;
    public boolean scanActive = false;
    public boolean connectionPending = false;
    public boolean connected = false;
    public boolean rssiBusy = false;
    public volatile boolean padBusy = false;
    public long lastRssiTime = 0L;
    public String selectedName;
    public String selectedAddress;
    public int selectedRed = 0;
    public int selectedGreen = 0;
    public int selectedBlue = 0;
    public int selectedDevice = -1;
    public int deviceCount = 0;
    /**
     * This and the other final arrays below keep one length for the life of the instance. An index
     * at or past that length throws ArrayIndexOutOfBoundsException, because the array cannot grow
     * in place.
     */
    /**
     * The per-device arrays are parallel and indexed by device slot, with room for at most 100
     * devices.
     */
    /**
     * All per-device arrays share one slot index. compactEntries and moveEntry shift every one of
     * them together, so any new per-device array has to be added to both.
     */
    public final String[] deviceNames = new String[100];
    public final String[] deviceAddresses = new String[100];
    public final BluetoothDevice[] devices = new BluetoothDevice[100];
    /**
     * Each device keeps up to 200 history samples, with a timestamp for each in seenTimestamps.
     */
    /**
     * Each device has a ring of 200 RSSI samples, and historyHead gives the next slot to be written.
     */
    public final int[][] levelHistory = new int[100][200];
    public final long[][] seenTimestamps = new long[100][200];
    public final int[] historyHead = new int[100];
    public final int[] readingCounts = new int[100];
    public final int[] currentLevels = new int[100];
    /**
     * One flag per entry row on the pad and stick lists, flipped by a short tap in the toggle
     * column. Indexed by row, which is checked against listDeviceCount before use.
     */
    public final boolean[] shownInGraphs = new boolean[100];
    public final int[] colorRed = new int[100];
    public final int[] colorGreen = new int[100];
    public final int[] colorBlue = new int[100];
    public final float[] levels = new float[100];
    public final int[] colorIndex = new int[100];
    public int removedCount = 0;
    /**
     * Up to 300 removed addresses are held, three times the number of device slots.
     */
    public final String[] removedAddresses = new String[300];
    public final float[] targetAngles = new float[100];
    public final float[] dotAngles = new float[100];
    /**
     * One flag per entry row on the record list, flipped the same way as shownInGraphs.
     */
    public final boolean[] shownOnRadar = new boolean[100];
    public final float[] levelMaxima = new float[100];
    public final float[] levelMinima = new float[100];
    public final float[] averageValues = new float[100];
    public final long[] averageWeightsMs = new long[100];
    public boolean autoReadEnabled = false;
    public boolean notifyEnabled = false;
    public boolean valueRowSelected = false;
    public long lastActionTime = 0L;
    /* services, characteristics and descriptors */
    public int serviceCount = 0;
    public int characteristicCount = 0;
    public int descriptorCount = 0;
    /**
     * A value of -1 means nothing is selected. Read, write and notify act only when selectedService
     * and characteristicIndex are both 0 or more.
     */
    public int selectedService = -1;
    public int characteristicIndex = -1;
    public int descriptorIndex = -1;
    public boolean readPending = false;
    public boolean serviceTableFull = false;
    public boolean notifyPending = false;
    public boolean characteristicTableFull = false;
    public boolean mtuPending = false;
    public boolean descriptorTableFull = false;
    /**
     * The service, characteristic and descriptor tables are parallel arrays with fixed capacities
     * of 500, 2800 and 1800 entries.
     */
    public final BluetoothGattService[] serviceObjects = new BluetoothGattService[500];
    public final String[] serviceNames = new String[500];
    public final int[] serviceTypes = new int[500];
    public final String[] serviceUuids = new String[500];
    public final int[] serviceInstances = new int[500];
    /**
     * Indexed by service number: how many characteristics that service has.
     * serviceFirstCharacteristic gives the global index of its first one, so row r of the list is
     * characteristic r + first.
     */
    public final int[] serviceCharacteristicCounts = new int[500];
    public final int[] serviceFirstCharacteristic = new int[500];
    public final BluetoothGattCharacteristic[] characteristics = new BluetoothGattCharacteristic[2800];
    public final String[] characteristicNames = new String[2800];
    public final String[] characteristicUuids = new String[2800];
    public final String[] shortCharUuids = new String[2800];
    public final int[] characteristicInstances = new int[2800];
    /**
     * Indexed by global characteristic index: the property bit mask tested by the read (0x02),
     * notify (0x10) and write (0x04, 0x08, 0x40) buttons.
     */
    public final int[] characteristicProperties = new int[2800];
    public final int[] characteristicWriteTypes = new int[2800];
    public final int[] characteristicDescriptorCounts = new int[2800];
    public final int[] characteristicFirstDescriptor = new int[2800];
    public final BluetoothGattDescriptor[] descriptors = new BluetoothGattDescriptor[1800];
    public final String[] descriptorNames = new String[1800];
    public final String[] descriptorUuids = new String[1800];
    public final String[] shortDescriptorUuids = new String[1800];
    /* read and notified values */
    public int charCount = 0;
    public int charHeadIndex = 0;
    /**
     * The value log holds 101 entries, and each keeps at most 8 raw bytes in valueBytes.
     */
    public final String[] logShortUuids = new String[101];
    public final int[] logEntryKinds = new int[101];
    public final String[] valueStrings = new String[101];
    public final int[] valueLengths = new int[101];
    /**
     * Only the outer array of valueBytes is fixed. Any row can be replaced by assigning a new
     * byte[] to valueBytes[i], so rows need not share a length and a row can be null.
     */
    public final byte[][] valueBytes = new byte[101][8];
    public final long[] charLastUpdate = new long[101];
    public final boolean[] logEntrySuccess = new boolean[101];
    public final boolean[] valueLittleEndian = new boolean[101];
    public float detailsScrollMax = 0.0f;
    public float detailsScroll = 0.0f;
    public boolean serviceListDragging = false;
    public boolean tabGFlag = false;
    public long descriptorValue = 0L;
    public String lastDescriptorUuid;
    public float floatValue437;
    public boolean detailsDragging = false;
    public boolean tabBFlag = false;
    public float floatValue438;
    public int firstShownCharacteristic = 0;
    public boolean characteristicListDragging = false;
    public boolean descriptorPanelShown = false;
    public float descriptorScrollMax = 0.0f;
    public int firstShownDescriptor = 0; // index of the first descriptor of the selected characteristic
    public boolean descriptorListDragging = false;
    public volatile boolean stickBusy = false;
    public float floatValue440;
    public boolean toggleListDragging = false;
    public float floatValue441;
    public boolean entryTouching = false;
    public boolean entryReordering = false;
    public int touchedEntry = -1;
    public float deviceScrollMax = 0.0f;
    public boolean recordListDragging = false;
    public int listDeviceCount = 0;
    public final int[] paletteRed = {181, 25, 41, 214, 25, 193, 208, 120, 152, 16, 126, 70};
    public final int[] paletteGreen = {86, 196, 112, 220, 165, 41, 95, 80, 196, 200, 81, 120};
    public final int[] paletteBlue = {80, 74, 208, 60, 174, 183, 27, 174, 25, 154, 37, 70};
    public float floatValue443;
    public int paletteIndex = 0;
    public int pickedEntry = -1;
    public boolean drawFlagA = false;
    public float floatValue444;
    public boolean drawFlagB = false;
    public boolean drawFlagC = false;
    public boolean drawFlagD = false;
    public boolean drawFlagE = false;
    public boolean drawFlagF = false;
    public boolean drawFlagG = false;
    public float floatValue445;
    public boolean drawFlagH = false;
    public boolean drawFlagI = false;
    public boolean entrySwiping = false;
    public boolean entryOverSlider = false;
    public float radarCenterLevel = -50.0f;
    public float targetCenterLevel = -50.0f;
    public float averagingTime = 0.0f;
    public long clockBase = 0L;
    public long clockOffset = 0L;
    public boolean scanPaused = false;
    public boolean scrollFlag = false;
    public boolean showBars = true;
    public int timeWindowBaseMs = 30000;
    public float scrollOffsetMs = -100.0f;
    public float timeAxisMin = -20.0f;
    public boolean showTimeGraph = true;
    public boolean sliderDragging = false;
    public float padScrollAtDown = 0.0f;
    public float scrollOffsetX = 0.0f;
    public float padBarCountAtDown = 1.0f;
    public float barCountScaled = 1.0f;
    public float timeLevelMax = 0.0f;
    public float timeAxisMax = 0.0f;
    public float axisMin = -100.0f;
    public float axisMax = -20.0f;
    public float levelFloor = -100.0f;
    public float levelCeil = -20.0f;
    public boolean mainGraphAutoscale = true;
    public boolean levelGraphAutoscale = false;
    public boolean notificationActive = false;
    public final boolean[] pointerActive = new boolean[20];
    public final int[] pointerOrder = new int[20];
    public final boolean[] pointerOnPad = new boolean[20];
    public final int[] pointerIndices = new int[20];
    public int padPointerCount = 0;
    /**
     * path is final, but Path itself is mutable. Calls such as moveTo and lineTo keep adding to
     * the same contours until reset() or rewind() clears them.
     */
    public final Path path = new Path();
    public boolean receiversRegistered = false;
    public boolean sliderMoved = false;
    public int intValue38;
    /**
     * mainHandler is final, as are the BleTask, ListenerHelper, BleGattCallback and
     * DelayedTask fields after it. All of them are fixed once construction finishes. The non-final
     * handler field above can be reassigned, but these never can.
     */
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the main thread.
     */
    public final Handler mainHandler = new Handler();
    public final BleTask refreshRunnable = new BleTask(this, 6);
    public final BleTask hideRunnable = new BleTask(this, 7);
    public final ListenerHelper leScanCallback = new ListenerHelper(this);
    public boolean autoScrollDown = false;
    public final BleTask detachGattTask = new BleTask(this, 8);
    public final BleTask task4 = new BleTask(this, 9);
    public final BleGattCallback gattCallback = new BleGattCallback(this);
    public final BleTask periodicRunnable = new BleTask(this, 0);
    public final DelayedTask foundReceiver = new DelayedTask(7, this);
    public final BleTask longPressTask = new BleTask(this, 3);
    public final BleTask scrollUpTask = new BleTask(this, 4);
    public final BleTask scrollDownTask = new BleTask(this, 5);
    public boolean autoScrollUp;
    public boolean averagingActive;
    public boolean characteristicMoved;
    public boolean descriptorMoved;
    public boolean entryTapCandidate;
    public volatile boolean layoutReady;
    public volatile boolean loadingDone;
    public boolean longPressArmed;
    public boolean longPressPending;
    public boolean padChanged;
    public boolean pickListDragging;
    public boolean pickMoved;
    public boolean serviceMoved;
    public boolean stickReady;
    public volatile boolean surfaceReady;


    /* Draws the scrollable list of descriptors of the selected characteristic */
    public static void drawDescriptorList(BLE ble) {
        float left = ble.descriptorListLeft;
        float scrollLeft = ble.scrollBarLeft;
        float top = ble.descriptorListTop;
        float bottom = ble.descriptorListBottom;
        float height = bottom - top;
        float rowHeight = ble.rowHeight;
        // The extra row counts the trailing hint, and the last 10% of the page stays reachable.
        // For example, 5 descriptors, rowHeight 40 and height 200 give 6*40 - 180 = 60.
        ble.descriptorScrollMax = (ble.shownDescriptorCount + 1) * rowHeight - 0.9f * height;   // stop scrolling at 90% of the page
        if (ble.descriptorScrollMax < 0.0f) {
            ble.descriptorScrollMax = 0.0f;
        }
        // A shrunken list is not clamped at once: each redraw moves the scroll back by one pixel
        // until it is within range again.
        if (ble.descriptorScroll > ble.descriptorScrollMax) {
            ble.descriptorScroll -= 1.0f;    // list got shorter, ease back towards the end
        }
        // This is the first row that is at least partly visible. For example, a scroll of 50 with
        // rowHeight 40 starts at index 1.
        int index = (int) Math.floor(ble.descriptorScroll / rowHeight);
        if (index < 0) {
            index = 0;
        }
        // The first row starts above the top by the part of a row already scrolled past, so with
        // the numbers above y = top - 10.
        float y = top - ble.descriptorScroll % ble.rowHeight;
        if (ble.shownDescriptorCount > 0) {
            // Drawing stops at the bottom edge or after the trailing row at index ==
            // descriptorCount, whichever comes first.
            while (y < bottom && index <= ble.shownDescriptorCount) {
                // The trailing row does not advance y. It is always the last one drawn, because
                // index then passes descriptorCount.
                if (index == ble.shownDescriptorCount) {
                    ble.canvas.drawRect(left + ble.descBoxInset, y + ble.descBoxInset, ble.descBoxWidth + left - ble.descBoxRightInset, y + ble.descBoxHeight, ble.boxPaint);
                    ble.canvas.drawText("None. (Read/Write on Characterisitic)", ble.labelX + left, ble.labelY + y, ble.hintTextPaint);
                } else {
                    int offset = ble.firstShownDescriptor;
                    // selectedDescriptor is an absolute index, so it is shifted by
                    // descriptorOffset before being compared with the row index within this list.
                    if (index == ble.descriptorIndex - offset) {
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
            ble.canvas.drawText("No Descriptors. ", ble.panelWidth * 0.01f + left, ble.panelHeight * 0.1f + top, ble.emptyPaint);
        }
        // cover rows that were drawn outside the list area
        ble.canvas.drawRect(left, top - ble.rowHeight, ble.screenWidth, top, ble.borderPaint);
        ble.canvas.drawRect(scrollLeft, top - ble.rowHeight, ble.screenWidth, bottom + ble.rowHeight, ble.borderPaint);
        ble.canvas.drawRect(left, bottom, ble.screenWidth, ble.panelTop + ble.panelHeight + 2.0f, ble.borderPaint);
        // The scroll bar only appears when the content is longer than the page.
        if (ble.descriptorListDragging && ble.descriptorScrollMax > 0.0f) {
            ble.canvas.drawRect(scrollLeft, top, ble.scrollbarRight, bottom, ble.bluePanelPaint);
            // The thumb length is height/total and its start is scrollY/total. With max 60 and
            // height 200, total is 260, so at scroll 60 the thumb covers 0.23 to 1.0 of the track
            // and ends exactly at the bottom.
            float total = ble.descriptorScrollMax + height;
            float thumbStart = ble.descriptorScroll / total;
            ble.canvas.drawRect(scrollLeft, thumbStart * height + top, ble.scrollbarRight, (thumbStart + height / total) * height + top, ble.progressPaint);
        }
    }

    public static void loadAdBanner(BLE ble) {
        // Nothing is built unless ads are available. In that case adLayout stays as it was and
        // adLoaded is not set.
        if (adsInitialized) {
            boolean displayAds = ble.adsEnabled;

            if (displayAds) {
                ble.adLayout = new RelativeLayout(ble);
                // The banner spans the screen width and uses adHeight, at the top-left of its
                // layout.
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams((int) ble.screenWidth, (int) ble.adHeight);
                adParams.leftMargin = 0;
                adParams.topMargin = 0;

                LinearLayout linearLayout = new LinearLayout(ble);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                if (displayAds) {
                    BaseAdView adView = new AdView(ble);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdListener(new AdEventListener());
                    if (ble.useLiveAdUnit) {
                        // Both branches use the same unit id string, so useLiveAdUnit has no
                        // effect here.
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    } else {
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    }

                    adView.loadAd(new AdRequest.Builder().build());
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
        String hexDigits = "";
        // The mask keeps the high nibble of negative bytes within 0..15 before the shift.
        int upperNibble = (value & 240) >>> 4;
        int lowerNibble = value & 15;
        for (int digit = 0; digit < 2; digit++) {
            if (upperNibble == 0) {
                hexDigits = StringUtil.concat(hexDigits, "0");
            }
            if (upperNibble == 1) {
                hexDigits = StringUtil.concat(hexDigits, "1");
            }
            if (upperNibble == 2) {
                hexDigits = StringUtil.concat(hexDigits, "2");
            }
            if (upperNibble == 3) {
                hexDigits = StringUtil.concat(hexDigits, "3");
            }
            if (upperNibble == 4) {
                hexDigits = StringUtil.concat(hexDigits, "4");
            }
            if (upperNibble == 5) {
                hexDigits = StringUtil.concat(hexDigits, "5");
            }
            if (upperNibble == 6) {
                hexDigits = StringUtil.concat(hexDigits, "6");
            }
            if (upperNibble == 7) {
                hexDigits = StringUtil.concat(hexDigits, "7");
            }
            if (upperNibble == 8) {
                hexDigits = StringUtil.concat(hexDigits, "8");
            }
            if (upperNibble == 9) {
                hexDigits = StringUtil.concat(hexDigits, "9");
            }
            if (upperNibble == 10) {
                hexDigits = StringUtil.concat(hexDigits, "A");
            }
            if (upperNibble == 11) {
                hexDigits = StringUtil.concat(hexDigits, "B");
            }
            if (upperNibble == 12) {
                hexDigits = StringUtil.concat(hexDigits, "C");
            }
            if (upperNibble == 13) {
                hexDigits = StringUtil.concat(hexDigits, "D");
            }
            if (upperNibble == 14) {
                hexDigits = StringUtil.concat(hexDigits, "E");
            }
            if (upperNibble == 15) {
                hexDigits = StringUtil.concat(hexDigits, "F");
            }
            upperNibble = lowerNibble;
        }
        return hexDigits;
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

    /**
     * Draws the visible rows of the device list, its border strips and, when enabled, its
     * scrollbar; it also recalculates deviceScrollMax.
     */
    public static void drawRadarTable(BLE ble) {
        float left = ble.recordListLeft;
        float right = ble.listRight;
        float top = ble.recordListTop;
        float bottom = ble.recordListBottom;
        float visibleHeight = bottom - top;
        float deviceRowHeight = ble.deviceRowHeight;
        // The list may scroll until only 10% of the visible height is still filled; 10 rows of 50
        // with 300 visible give a maximum of 500 - 270 = 230.
        if ((ble.deviceScrollMax = ble.listDeviceCount * deviceRowHeight - 0.9F * visibleHeight) < 0.0F) {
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
        if (ble.listDeviceCount <= 0) {
            ble.canvas.drawText("No BLE devices found yet", ble.panelWidth * 0.02F + left, ble.panelHeight * 0.06F + top, ble.emptyPaint);
        } else {
            for (; textY < bottom && start < ble.listDeviceCount; textY += ble.deviceRowHeight, start++) {
                // RSSI history is a ring buffer of 200 entries; take the newest one
                int head = ble.historyHead[start];
                int last = head - 1;
                if (last < 0) {
                    // The ring holds 200 entries, so with head 0 the newest entry is at index 199.
                    last = head + 199;
                }
                int rssi = ble.levelHistory[start][last];
                boolean paused = ble.scanPaused;
                long[][] times = ble.seenTimestamps;
                long age;
                if (paused) {
                    // While scanning is paused, age is measured against the pause time, so rows do
                    // not keep fading during the pause; the stored times are offsets from
                    // clockOffset.
                    age = ble.clockBase - ble.clockOffset - times[start][last];
                } else {
                    age = System.currentTimeMillis() - ble.clockOffset - times[start][last];
                }
                int packets = ble.readingCounts[start];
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
                boolean[] onRadar = ble.shownOnRadar;
                if (onRadar[start]) {
                    ble.canvas.drawRect(left + ble.checkboxLeft, textY + ble.checkboxTop, left + ble.checkboxRight, textY + ble.checkboxBottom, ble.grayRuleStroke);
                    // The check mark is centred in the box by moving it left by half its measured
                    // width.
                    float halfWidth = ble.checkPaint.measureText("\u2714") * 0.5F;
                    ble.canvas.drawText("\u2714", ble.checkboxCenterX + left - halfWidth, textY + ble.checkMarkBaseline, ble.checkPaint);
                } else {
                    ble.canvas.drawRect(left + ble.checkboxLeft, textY + ble.checkboxTop, left + ble.checkboxRight, textY + ble.checkboxBottom, ble.checkBgPaint);
                }
                ble.canvas.drawRect(left + ble.nameColumnLeft, textY + ble.rowTopOffset, left + ble.rssiColumnLeft, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas canvas = ble.canvas;
                float nameX = left + ble.nameColumnLeft;
                canvas.drawLine(nameX, textY + ble.rowTopOffset, nameX, textY + ble.rowBottomOffset, ble.darkRuleStroke);
                String s = ble.deviceNames[start];
                // A device with no name or no address is shown as "???".
                if (s == null) {
                    s = "???";
                }
                if (onRadar[start]) {
                    // This paint is shared, so its colour is set again for each connected device
                    // before the name is drawn.
                    ble.radarNamePaint.setColor(Color.rgb(ble.colorRed[start], ble.colorGreen[start], ble.colorBlue[start]));
                    ble.canvas.drawText(s, ble.nameColumnLeft + left + ble.textInset, textY + ble.nameBaselineY, ble.radarNamePaint);
                } else {
                    ble.canvas.drawText(s, ble.nameColumnLeft + left + ble.textInset, textY + ble.nameBaselineY, ble.greyCenterText);
                }
                String address = ble.deviceAddresses[start];
                if (address == null) {
                    address = "???";
                }
                if (onRadar[start]) {
                    ble.canvas.drawText(address, ble.nameColumnLeft + left + ble.textInset, textY + ble.addressBaseline, ble.addressPaintSelected);
                } else {
                    ble.canvas.drawText(address, ble.nameColumnLeft + left + ble.textInset, textY + ble.addressBaseline, ble.addressPaint);
                }
                ble.canvas.drawRect(left + ble.rssiColumnLeft, textY + ble.rowTopOffset, left + ble.averageColumnLeft, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas rssiCanvas = ble.canvas;
                float rssiX = left + ble.rssiColumnLeft;
                rssiCanvas.drawLine(rssiX, textY + ble.rowTopOffset, rssiX, textY + ble.rowBottomOffset, ble.darkRuleStroke);
                // An RSSI value is shown only once packets have arrived, and a reading of 0 is
                // left blank.
                if (hasPackets) {
                    String rssiText = String.valueOf(rssi);
                    if (rssi != 0) {
                        int rssiBand = rssiToIndex(rssi, ble.signalBarCount);
                        if (onRadar[start]) {
                            // Buckets from rssiToIndex below 3 use the weak paint, 3 and 4 the
                            // medium paint, and higher buckets the strength paint.
                            if (rssiBand < 3) {
                                if (fading) {
                                    ble.rssiPaintLow.setAlpha(opacity);
                                }
                                ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiPaintLow);
                                if (fading) {
                                    // The alpha is set back to 255 because the same paint is used
                                    // for rows that are not fading.
                                    ble.rssiPaintLow.setAlpha(255);
                                }
                            } else if (rssiBand < 5) {
                                if (fading) {
                                    ble.rssiPaintMid.setAlpha(opacity);
                                }
                                ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiPaintMid);
                                if (fading) {
                                    ble.rssiPaintMid.setAlpha(255);
                                }
                            } else {
                                if (fading) {
                                    ble.rssiPaintHigh.setAlpha(opacity);
                                }
                                ble.canvas.drawText(rssiText, ble.rssiTextX, textY + ble.rssiBaseline, ble.rssiPaintHigh);
                                if (fading) {
                                    ble.rssiPaintHigh.setAlpha(255);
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
                ble.canvas.drawRect(left + ble.averageColumnLeft, textY + ble.rowTopOffset, left + ble.minMaxColumnLeft, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas intervalCanvas = ble.canvas;
                float averageX = left + ble.averageColumnLeft;
                intervalCanvas.drawLine(averageX, textY + ble.rowTopOffset, averageX, textY + ble.rowBottomOffset, ble.darkRuleStroke);
                // The default locale decides the decimal separator.
                String averageText = String.format(Locale.getDefault(), "%.1f", ble.averageValues[start]);
                if (onRadar[start]) {
                    ble.canvas.drawText(averageText, ble.averageTextX, textY + ble.averageBaseline, ble.averagePaintSelected);
                } else {
                    ble.canvas.drawText(averageText, ble.averageTextX, textY + ble.averageBaseline, ble.averagePaint);
                }
                ble.canvas.drawRect(left + ble.minMaxColumnLeft, textY + ble.rowTopOffset, left + ble.listRight, textY + ble.rowBottomOffset, ble.cellPaint);
                Canvas countCanvas = ble.canvas;
                float minMaxX = left + ble.minMaxColumnLeft;
                countCanvas.drawLine(minMaxX, textY + ble.rowTopOffset, minMaxX, textY + ble.rowBottomOffset, ble.darkRuleStroke);
                // The min and max values are cut to whole numbers toward zero for display.
                String maxText = String.valueOf((int) ble.levelMaxima[start]);
                String minText = String.valueOf((int) ble.levelMinima[start]);
                if (onRadar[start]) {
                    ble.canvas.drawText(maxText, ble.minMaxTextX, textY + ble.maxBaseline, ble.bluePlainTextPaint);
                    ble.canvas.drawText(minText, ble.minMaxTextX, textY + ble.minBaseline, ble.bluePlainTextPaint);
                } else {
                    ble.canvas.drawText(maxText, ble.minMaxTextX, textY + ble.maxBaseline, ble.grayBlueTextPaint);
                    ble.canvas.drawText(minText, ble.minMaxTextX, textY + ble.minBaseline, ble.grayBlueTextPaint);
                }
            }
        }
        // The border strips are drawn after the rows so they cover any row that sticks out above
        // or below the list.
        ble.canvas.drawRect(left, top - ble.deviceRowHeight, ble.screenWidth, top, ble.borderPaint);
        ble.canvas.drawRect(right, top, ble.screenWidth, bottom, ble.borderPaint);
        ble.canvas.drawRect(left, bottom, ble.screenWidth, ble.panelTop + ble.panelHeight + 2.0F, ble.borderPaint);
        if (ble.recordListDragging && ble.deviceScrollMax > 0.0F) {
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

    /**
     * Draws the two-column log of characteristic reads, writes and notifications, newest at the
     * bottom, and recalculates detailsScrollMax.
     */
    public static void drawValueLog(BLE ble) {
        ble.canvas.drawRect(ble.contentLeft, ble.sectionTop, ble.columnSplitX, ble.sectionBottom, ble.sectionPaintLeft);
        ble.canvas.drawRect(ble.columnSplitX, ble.sectionTop, ble.contentRight, ble.sectionBottom, ble.charcoalPaint);
        int counter = ble.charCount;
        // No more than 100 rows are drawn, even though the ring has 101 slots.
        if (counter >= 101) {
            counter = 100;
        }
        // the log is a ring buffer of 101 entries; start from the newest one
        int head = ble.charHeadIndex;
        int n = head - 1;
        if (n < 0) {
            // With head 0 the newest entry is in slot 100.
            n = head + 100;
        }
        float step = ble.lineSpacing;
        // The log may scroll until only 5% of the visible span is still filled; with 30 rows of 20
        // and a span of 200 the maximum is 600 - 190 = 410.
        if ((ble.detailsScrollMax = counter * step - ble.charRowHeightSpan * 0.95F) < 0.0F) {
            ble.detailsScrollMax = 0.0F;
        }
        if (ble.detailsScroll > ble.detailsScrollMax) {
            ble.detailsScroll -= 1.0F;
        }
        int start = (int) Math.floor(ble.detailsScroll / step);
        if (start < 0) {
            start = 0;
        }
        float rowOffset = ble.detailsScroll % ble.lineSpacing;
        // Rows are drawn from the bottom upwards with the newest at the bottom, so the partial-row
        // offset is added here instead of subtracted.
        float textY = ble.sectionBottom - ble.headerHeight + rowOffset;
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
            long age = ble.clockNow - ble.charLastUpdate[i];
            int[] logEntryKinds = ble.logEntryKinds;
            int property = logEntryKinds[i];
            String[] logShortUuids = ble.logShortUuids;
            // Properties 0, 2 and 4 draw the name in green and 1 and 3 in pink; any other value
            // draws no name.
            if (property != 0 && property != 2 && property != 4) {
                if (property == 1 || property == 3) {
                    ble.canvas.drawText(logShortUuids[i], ble.contentLeft + ble.uuidOffsetX, textY, ble.pinkTextPaint);
                }
            } else {
                ble.canvas.drawText(logShortUuids[i], ble.contentLeft + ble.uuidOffsetX, textY, ble.greenTextSmall);
            }
            // highlight of a fresh entry fades out within 300 ms
            int highlightAlpha;
            if (age < 300L) {
                // Under 100 ms the alpha drops by 1.3 per ms (age 50 gives 190); from 100 ms it
                // falls linearly from 255 to 0 at 300 ms (age 200 gives 127).
                highlightAlpha = (int) (255.0F - (age < 100L ? age * 1.3F : (age - 100L) / 200.0F * 255.0F));
                if (highlightAlpha < 0) {
                    highlightAlpha = 0;
                }
                if (highlightAlpha > 255) {
                    highlightAlpha = 255;
                }
            } else {
                highlightAlpha = 0;
            }
            int labelType = logEntryKinds[i];
            // Values below 2 are labelled Read, 2 and 3 Write, and 4 Notify; any other value gets
            // no label.
            if (labelType < 2) {
                ble.canvas.drawText("  Read:", ble.contentLeft + ble.logLabelX, textY, ble.mintTextPaint);
                if (age < 300L) {
                    ble.mintTextSmall.setAlpha(highlightAlpha);
                    // A second copy is drawn on top with the fading alpha, which gives the short
                    // highlight on a fresh entry.
                    ble.canvas.drawText("  Read:", ble.contentLeft + ble.logLabelX, textY, ble.mintTextSmall);
                }
            } else if (labelType != 2 && labelType != 3) {
                if (labelType == 4) {
                    ble.canvas.drawText("Notify:", ble.contentLeft + ble.logLabelX, textY, ble.notifyLabelPaint);
                    if (age < 300L) {
                        ble.notifyFadePaint.setAlpha(highlightAlpha);
                        ble.canvas.drawText("Notify:", ble.contentLeft + ble.logLabelX, textY, ble.notifyFadePaint);
                    }
                }
            } else {
                ble.canvas.drawText(" Write:", ble.contentLeft + ble.logLabelX, textY, ble.silverTextSmall);
                if (age < 300L) {
                    ble.whiteTextSmall.setAlpha(highlightAlpha);
                    ble.canvas.drawText(" Write:", ble.contentLeft + ble.logLabelX, textY, ble.whiteTextSmall);
                }
            }
            boolean hasValue = ble.logEntrySuccess[i];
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
                    int byteFormat = ble.fourByteFormat;
                    if (byteFormat == 0) {
                        ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.logValueX, textY, ble.sandTextPaint);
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
                        int intValue = (highByte & 0xff) << 24 | low;
                        ble.canvas.drawText(String.valueOf(intValue), ble.contentLeft + ble.intX, textY, ble.intPaintAlt);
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
                        float floatValue = buf.getFloat(0);
                        ble.canvas.drawText(String.valueOf(floatValue), ble.contentLeft + ble.floatX, textY, ble.floatPaintAlt);
                    }
                } else {
                    ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.logValueX, textY, ble.sandTextPaint);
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
                    int byteFormat = ble.fourByteFormat;
                    if (byteFormat == 0) {
                        ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.logValueX, textY, ble.roseTextPaint);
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
                        int intValue = (highByte & 0xff) << 24 | low;
                        ble.canvas.drawText(String.valueOf(intValue), ble.contentLeft + ble.intX, textY, ble.intPaint);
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
                        float floatValue = buf.getFloat(0);
                        ble.canvas.drawText(String.valueOf(floatValue), ble.contentLeft + ble.floatX, textY, ble.floatPaint);
                    }
                } else {
                    ble.canvas.drawText(valueStrings[i], ble.contentLeft + ble.logValueX, textY, ble.roseTextPaint);
                }
            }
            textY -= ble.lineSpacing;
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
        ble.canvas.drawRect(ble.contentLeft, top - 1.0F, ble.contentRight, top - ble.lineSpacing, ble.borderPaint);
        Canvas canvas = ble.canvas;
        float left = ble.contentLeft;
        float bottom = ble.sectionBottom;
        canvas.drawRect(left, 1.0F + bottom, ble.contentRight, ble.lineSpacing + bottom, ble.borderPaint);
        // The scrollbar appears only when more than a tenth of a row can be scrolled.
        if (ble.detailsScrollMax > ble.lineSpacing * 0.1F) {
            ble.canvas.drawRect(ble.contentRight, ble.sectionTop, ble.scrollbarRight, ble.sectionBottom, ble.bluePanelPaint);
            float pos = ble.detailsScroll;
            float max = ble.detailsScrollMax;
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

    // Builds every paint used to draw the screens; each helper call finishes the previous paint and returns a fresh one
    public final void initPaints() {
        // Call only after densityDpi, panelWidth, panelHeight and every text size field hold
        // their final values. Each call makes new Paint objects, so a reference taken from an
        // earlier call keeps the old settings. The order of steps matters: each helper call is
        // handed the paint configured just before it. Moving a setter below the next helper call
        // therefore changes what that call receives.
        this.tealBasePaint = new Paint();
        this.tealBasePaint.setColor(Color.rgb(97, 175, 186));
        this.tealBasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The header size goes in alongside tealBasePaint. The next two helper calls repeat that
        // size, and the three after them use headerSmallTextSize.
        this.tealFillBase = PaintUtil.setTextSizeAndCreate(this.tealBasePaint, this.headerTextSize);
        this.tealFillBase.setColor(Color.rgb(68, 210, 231));
        this.tealFillBase.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenBasePaint = PaintUtil.setTextSizeAndCreate(this.tealFillBase, this.headerTextSize);
        this.greenBasePaint.setColor(Color.rgb(110, 200, 155));
        this.greenBasePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelBaseFill = PaintUtil.setTextSizeAndCreate(this.greenBasePaint, this.headerSmallTextSize);
        this.steelBaseFill.setColor(Color.rgb(100, 160, 180));
        this.steelBaseFill.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayBaseFill = PaintUtil.setTextSizeAndCreate(this.steelBaseFill, this.headerSmallTextSize);
        this.grayBaseFill.setColor(Color.rgb(150, 150, 150));
        this.grayBaseFill.setStyle(Paint.Style.FILL_AND_STROKE);
        this.lightGreyBase = PaintUtil.setTextSizeAndCreate(this.grayBaseFill, this.headerSmallTextSize);
        this.lightGreyBase.setColor(Color.rgb(210, 210, 210));
        // From here the chain switches to the style helper. No text size is passed, so any sizes
        // on these paints come only from their explicit setTextSize calls.
        this.darkFillPaint = PaintUtil.setStyleAndCreate(this.lightGreyBase, Paint.Style.FILL_AND_STROKE);
        this.darkFillPaint.setColor(Color.rgb(40, 40, 40));
        this.darkFillAlt = PaintUtil.setStyleAndCreate(this.darkFillPaint, Paint.Style.FILL_AND_STROKE);
        this.darkFillAlt.setColor(Color.rgb(40, 40, 40));
        this.iconBarPaint = PaintUtil.setStyleAndCreate(this.darkFillAlt, Paint.Style.FILL_AND_STROKE);
        this.iconBarPaint.setColor(Color.rgb(40, 40, 40));
        this.darkFillAltTwo = PaintUtil.setStyleAndCreate(this.iconBarPaint, Paint.Style.FILL_AND_STROKE);
        this.darkFillAltTwo.setColor(Color.rgb(40, 40, 40));
        this.strokeGrayBlue = PaintUtil.setStyleAndCreate(this.darkFillAltTwo, Paint.Style.FILL_AND_STROKE);
        // Alpha 200 of 255 leaves about 78% opacity over a one-pixel stroke.
        this.strokeGrayBlue.setColor(Color.argb(200, 150, 150, 155));
        this.strokeGrayBlue.setStrokeWidth(1.0F);
        this.strokeFaintGray = PaintUtil.setStyleAndCreate(this.strokeGrayBlue, Paint.Style.STROKE);
        // Alpha 50 of 255 is about 20% opacity, giving a faint three-pixel line.
        this.strokeFaintGray.setColor(Color.argb(50, 150, 150, 155));
        this.strokeFaintGray.setStrokeWidth(3.0F);
        this.blackStrokeBase = PaintUtil.setStyleAndCreate(this.strokeFaintGray, Paint.Style.STROKE);
        this.blackStrokeBase.setColor(Color.argb(255, 50, 50, 50));
        // Width is ceil(dpi × 3 / 160), cast to int after rounding up. For example, 160 dpi gives
        // 3, 420 dpi gives ceil(7.875) = 8 and 480 dpi gives 9, so the line never falls below the
        // exact scaled width.
        this.blackStrokeBase.setStrokeWidth((int) Math.ceil(this.densityDpi * 3.0F / 160.0F));
        // A plain new Paint starts from Android defaults rather than from the chain above. Nothing
        // here sets its style, so it keeps the default FILL.
        this.blackFillBase = new Paint();
        this.blackFillBase.setColor(Color.argb(255, 0, 0, 0));
        // Same rounding with a factor of 2. For example, 160 dpi gives 2 and 420 dpi gives
        // ceil(5.25) = 6.
        this.blackFillBase.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 160.0F));
        this.darkNameText = new Paint();
        this.darkNameText.setColor(Color.argb(255, 0, 20, 0));
        // The cast drops the fraction of gridTextSize before use, so 15.7 is passed as 15.
        this.darkAddressText = PaintUtil.setTextSizeAndCreate(this.darkNameText, (int) this.gridTextSize);
        this.darkAddressText.setColor(Color.argb(255, 0, 20, 0));
        // The cast binds to gridTextSize before the multiply, so the size is the whole part times
        // 0.9. For example, 15.7 gives 15 × 0.9 = 13.5, not 14.13.
        this.darkAddressText.setTextSize((int) this.gridTextSize * 0.9F);
        // A text scale of 0.8 draws glyphs at 80% of their normal width while keeping their
        // height.
        this.darkAddressText.setTextScaleX(0.8F);
        // reset puts the matrix at identity, so the green-axis hue rotation of 90 degrees set next
        // is its only change. mx is reused further down for the tint filters.
        ColorMatrix mx = new ColorMatrix();
        mx.reset();
        mx.setRotate(1, 90.0F);
        ColorMatrixColorFilter filterx = new ColorMatrixColorFilter(mx);
        this.dimFillPaint = new Paint();
        // This paint gets a colour filter and no colour. It only alters what is drawn through it,
        // and the alpha of 100 of 255 then leaves about 39% opacity.
        this.dimFillPaint.setColorFilter(filterx);
        this.dimFillPaint.setAlpha(100);
        this.darkGreenPaint = new Paint();
        this.darkGreenPaint.setColor(Color.argb(255, 0, 20, 0));
        // The cast drops the fraction of axisTextSize, so 12.9 is passed as 12.
        this.strokeDarkGreen = PaintUtil.setTextSizeAndCreate(this.darkGreenPaint, (int) this.axisTextSize);
        this.strokeDarkGreen.setColor(Color.argb(255, 0, 0, 0));
        this.strokeDarkGreen.setStrokeWidth(1.0F);
        this.strokeLightGray = PaintUtil.setStyleAndCreate(this.strokeDarkGreen, Paint.Style.FILL_AND_STROKE);
        this.strokeLightGray.setColor(Color.rgb(140, 140, 140));
        this.strokeLightGray.setStrokeWidth(1.0F);
        this.strokeTranslucentBlue = PaintUtil.setStyleAndCreate(this.strokeLightGray, Paint.Style.STROKE);
        this.strokeTranslucentBlue.setColor(Color.argb(120, 120, 140, 120));
        this.strokeTranslucentBlue.setStrokeWidth(3.0F);
        this.steelBluePaint = PaintUtil.setStyleAndCreate(this.strokeTranslucentBlue, Paint.Style.STROKE);
        this.steelBluePaint.setColor(Color.rgb(120, 145, 175));
        // The helper call received STROKE. This setStyle replaces that style, so the paint ends up
        // as FILL_AND_STROKE.
        this.steelBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A text size of 0 is passed here and in the next three helper calls. None of the four
        // paints sets a size of its own afterwards, so only their colour, style and stroke width
        // are set from this code.
        this.steelBlueFillAlt = PaintUtil.setTextSizeAndCreate(this.steelBluePaint, 0.0F);
        this.steelBlueFillAlt.setColor(Color.rgb(120, 145, 175));
        this.steelBlueFillAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanFillPaint = PaintUtil.setTextSizeAndCreate(this.steelBlueFillAlt, 0.0F);
        this.cyanFillPaint.setColor(Color.rgb(68, 210, 231));
        this.cyanFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanFillAlt = PaintUtil.setTextSizeAndCreate(this.cyanFillPaint, 0.0F);
        this.cyanFillAlt.setColor(Color.rgb(68, 210, 231));
        this.cyanFillAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.blueGridPaint = PaintUtil.setTextSizeAndCreate(this.cyanFillAlt, 0.0F);
        // Alpha 120 of 255 is about 47% opacity. The paint below uses 60 (about 24%) for a fainter
        // line of the same hue.
        this.blueGridPaint.setColor(Color.argb(120, 120, 140, 200));
        this.blueGridPaint.setStrokeWidth(1.0F);
        this.faintBlueGridPaint = PaintUtil.setStyleAndCreate(this.blueGridPaint, Paint.Style.STROKE);
        this.faintBlueGridPaint.setColor(Color.argb(60, 120, 140, 200));
        this.faintBlueGridPaint.setStrokeWidth(1.0F);
        this.lightBlueStrokePaint = PaintUtil.setStyleAndCreate(this.faintBlueGridPaint, Paint.Style.STROKE);
        this.lightBlueStrokePaint.setColor(Color.rgb(120, 140, 200));
        this.lightBlueStrokePaint.setStrokeWidth(1.0F);
        this.whiteOutlinePaint = PaintUtil.setStyleAndCreate(this.lightBlueStrokePaint, Paint.Style.STROKE);
        this.whiteOutlinePaint.setColor(Color.rgb(255, 255, 255));
        // The helper was already given STROKE, so this call leaves the style unchanged. The stroke
        // width of 2 that follows applies to the outline.
        this.whiteOutlinePaint.setStyle(Paint.Style.STROKE);
        this.whiteOutlinePaint.setStrokeWidth(2.0F);
        this.darkStrokePaint = new Paint();
        this.darkStrokePaint.setColor(Color.rgb(40, 40, 40));
        this.darkStrokePaint.setStrokeWidth(1.0F);
        this.blackStrokePaint = PaintUtil.setStyleAndCreate(this.darkStrokePaint, Paint.Style.STROKE);
        this.blackStrokePaint.setColor(Color.rgb(0, 0, 0));
        this.blackStrokePaint.setStrokeWidth(1.0F);
        this.strokeSteelPaint = PaintUtil.setStyleAndCreate(this.blackStrokePaint, Paint.Style.STROKE);
        this.strokeSteelPaint.setColor(Color.rgb(120, 145, 175));
        this.strokeSteelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The button size is passed on three consecutive helper calls. The third paint then
        // overrides its own size just below.
        this.brightBluePaint = PaintUtil.setTextSizeAndCreate(this.strokeSteelPaint, this.buttonTextSize);
        this.brightBluePaint.setColor(Color.rgb(116, 157, 254));
        this.brightBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelBlueFillPaint = PaintUtil.setTextSizeAndCreate(this.brightBluePaint, this.buttonTextSize);
        this.steelBlueFillPaint.setColor(Color.rgb(120, 145, 175));
        this.steelBlueFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelBlueTextPaint = PaintUtil.setTextSizeAndCreate(this.steelBlueFillPaint, this.buttonTextSize);
        this.steelBlueTextPaint.setColor(Color.rgb(120, 145, 175));
        this.steelBlueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The final size is 0.8 × buttonTextSize, replacing any size from the helper. For example,
        // a button size of 40 gives 32.
        this.steelBlueTextPaint.setTextSize(this.buttonTextSize * 0.8F);
        this.blueTextFillPaint = new Paint();
        this.blueTextFillPaint.setColor(Color.rgb(116, 157, 254));
        this.blueTextFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanTextPaint = PaintUtil.setTextSizeAndCreate(this.blueTextFillPaint, this.buttonTextSize);
        this.cyanTextPaint.setColor(Color.rgb(68, 210, 231));
        this.cyanTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.traceLinePaint = PaintUtil.setTextSizeAndCreate(this.cyanTextPaint, this.buttonTextSize);
        this.traceLinePaint.setColor(Color.rgb(255, 255, 255));
        this.traceLinePaint.setStyle(Paint.Style.STROKE);
        this.traceLinePaint.setStrokeWidth(2.0F);
        this.steelFillPaint = new Paint();
        this.steelFillPaint.setColor(Color.rgb(120, 145, 175));
        this.steelFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // labelSize must be set before this method, like the other sizes. It feeds this run of
        // paints and barLabelPaint further down.
        this.yellowGreenPaint = PaintUtil.setTextSizeAndCreate(this.steelFillPaint, this.labelSize);
        this.yellowGreenPaint.setColor(Color.rgb(180, 180, 120));
        this.yellowGreenPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.steelTextPaint = PaintUtil.setTextSizeAndCreate(this.yellowGreenPaint, this.labelSize);
        this.steelTextPaint.setColor(Color.rgb(120, 145, 175));
        this.steelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The final size is 0.8 × labelSize. For example, 20 gives 16.
        this.steelTextPaint.setTextSize(this.labelSize * 0.8F);
        this.cyanBluePaint = new Paint();
        this.cyanBluePaint.setColor(Color.rgb(68, 210, 231));
        this.cyanBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanSmallPaint = PaintUtil.setTextSizeAndCreate(this.cyanBluePaint, this.labelSize);
        this.cyanSmallPaint.setColor(Color.rgb(68, 210, 231));
        this.cyanSmallPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The final size is 1.5 × labelSize. For example, 20 gives 30.
        this.cyanSmallPaint.setTextSize(this.labelSize * 1.5F);
        this.yellowFillPaint = new Paint();
        this.yellowFillPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.barTopPaint = PaintUtil.setTextSizeAndCreate(this.yellowFillPaint, this.labelSize);
        this.barTopPaint.setColor(Color.rgb(255, 255, 255));
        this.barTopPaint.setStyle(Paint.Style.STROKE);
        // Width is (int)(dpi / 180 × 3), which truncates rather than rounds. For example, 160 dpi
        // gives 2.67, cut to 2, and 480 dpi gives 8. Any density below 60 truncates to 0, a
        // hairline.
        this.barTopPaint.setStrokeWidth((int) (this.densityDpi / 180.0F * 3.0F));
        this.barFillPaint = new Paint();
        this.barFillPaint.setColor(Color.rgb(255, 255, 255));
        this.barFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A stroke width of 1 only matters for the stroke half of FILL_AND_STROKE, where it widens
        // shapes by half a pixel on each side.
        this.barFillPaint.setStrokeWidth(1.0F);
        this.barLabelPaint = new Paint();
        this.barLabelPaint.setColor(Color.rgb(255, 255, 255));
        this.barLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.barLabelPaint.setTextSize(this.labelSize);
        // This is a separate matrix from mx. Here the 90-degree hue rotation turns around the red
        // axis (index 0) instead of the green one.
        ColorMatrix matrix = new ColorMatrix();
        matrix.reset();
        matrix.setRotate(0, 90.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        this.activeIconPaint = new Paint();
        this.activeIconPaint.setColorFilter(filter);
        // Alpha 100 of 255, about 39%, fades whatever is drawn through this filter.
        this.activeIconPaint.setAlpha(100);
        this.tealFillPaint = new Paint();
        // Alpha 235 of 255 is about 92% opacity, so a little of what lies beneath shows through.
        this.tealFillPaint.setColor(Color.argb(235, 105, 185, 192));
        this.tealOutlinePaint = PaintUtil.setStyleAndCreate(this.tealFillPaint, Paint.Style.FILL_AND_STROKE);
        this.tealOutlinePaint.setColor(Color.argb(200, 50, 110, 120));
        this.tealOutlinePaint.setStrokeWidth(1.0F);
        this.deviceSubtitlePaint = PaintUtil.setStyleAndCreate(this.tealOutlinePaint, Paint.Style.STROKE);
        this.deviceSubtitlePaint.setColor(Color.argb(255, 160, 160, 160));
        // The style passed in was STROKE and nothing here changes it. Text drawn with this paint
        // is therefore outlined, not filled.
        this.deviceSubtitlePaint.setTextSize(this.subtitleTextSize);
        this.hintTextPaint = PaintUtil.setStyleAndCreate(this.deviceSubtitlePaint, Paint.Style.FILL_AND_STROKE);
        this.hintTextPaint.setColor(Color.rgb(120, 120, 120));
        this.hintTextPaint.setTextSize(this.subtitleTextSize);
        this.serviceNamePaint = PaintUtil.setStyleAndCreate(this.hintTextPaint, Paint.Style.FILL_AND_STROKE);
        this.serviceNamePaint.setColor(Color.argb(255, 220, 220, 220));
        this.serviceNamePaint.setTextSize(this.serviceTextSize);
        this.serviceNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text is drawn at 80% width. The service name, characteristic name and descriptor name
        // paints all share this 0.8 scale.
        this.serviceNamePaint.setTextScaleX(0.8F);
        this.cyanLightPaint = new Paint();
        this.cyanLightPaint.setColor(Color.argb(255, 78, 226, 239));
        this.cyanLightPaint.setTextSize(this.serviceTextSize);
        this.monoTextPaintGray = PaintUtil.setStyleAndCreate(this.cyanLightPaint, Paint.Style.FILL_AND_STROKE);
        this.monoTextPaintGray.setColor(Color.argb(255, 160, 160, 160));
        this.monoTextPaintGray.setTextSize(this.serviceTextSize);
        this.monoTextPaintGray.setTextScaleX(0.75F);
        this.monoTextPaintGray.setStyle(Paint.Style.FILL_AND_STROKE);
        // Monospace gives every character the same advance, so strings of equal length line up in
        // columns. The 0.75 scale then narrows each character by a quarter.
        this.monoTextPaintGray.setTypeface(Typeface.MONOSPACE);
        this.charNamePaint = new Paint();
        this.charNamePaint.setColor(Color.argb(255, 220, 220, 220));
        this.charNamePaint.setTextSize(this.characteristicTextSize);
        this.charNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.charNamePaint.setTextScaleX(0.8F);
        this.charUuidPaint = new Paint();
        this.charUuidPaint.setColor(Color.argb(255, 160, 160, 160));
        this.charUuidPaint.setTextSize(this.characteristicTextSize);
        // The UUID paints use narrower scales (0.73 here, 0.7 for descriptors) than the matching
        // name paints at 0.8, so long identifiers take less width.
        this.charUuidPaint.setTextScaleX(0.73F);
        this.charUuidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.charUuidPaint.setTypeface(Typeface.MONOSPACE);
        this.charValuePaint = new Paint();
        this.charValuePaint.setColor(Color.argb(255, 220, 220, 220));
        this.charValuePaint.setTextSize(this.characteristicTextSize);
        this.charValuePaint.setTextScaleX(0.73F);
        this.descNamePaint = PaintUtil.setStyleAndCreate(this.charValuePaint, Paint.Style.FILL_AND_STROKE);
        this.descNamePaint.setColor(Color.argb(255, 220, 220, 220));
        this.descNamePaint.setTextSize(this.descriptorTextSize);
        this.descNamePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.descNamePaint.setTextScaleX(0.8F);
        this.descUuidPaint = new Paint();
        this.descUuidPaint.setColor(Color.argb(255, 160, 160, 160));
        // The descriptor UUID size is 0.9 × descriptorTextSize. For example, 20 gives 18.
        this.descUuidPaint.setTextSize(this.descriptorTextSize * 0.9F);
        this.descUuidPaint.setTextScaleX(0.7F);
        this.descUuidPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.descUuidPaint.setTypeface(Typeface.MONOSPACE);
        this.goldTextPaint = new Paint();
        this.goldTextPaint.setColor(Color.argb(255, 200, 180, 120));
        this.goldTextPaint.setTextSize(this.serviceTextSize);
        this.charWriteTypePaint = PaintUtil.setStyleAndCreate(this.goldTextPaint, Paint.Style.FILL_AND_STROKE);
        this.charWriteTypePaint.setColor(Color.argb(255, 150, 140, 180));
        this.charWriteTypePaint.setTextSize(this.serviceTextSize);
        this.charWriteTypePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.charWriteTypePaint.setTextScaleX(0.8F);
        this.rightAlignGrayText = new Paint();
        this.rightAlignGrayText.setColor(Color.argb(255, 190, 190, 190));
        this.rightAlignGrayText.setTextSize(this.serviceTextSize);
        this.rightAlignGrayText.setStyle(Paint.Style.FILL_AND_STROKE);
        // With right alignment, the x given to drawText is where the text ends. Values of
        // different lengths therefore share a right edge.
        this.centerRightTextPaint = PaintUtil.setAlignAndCreate(this.rightAlignGrayText, android.graphics.Paint.Align.RIGHT);
        this.centerRightTextPaint.setColor(Color.argb(255, 190, 190, 190));
        // The final size is 0.9 × serviceTextSize, replacing the size passed in with the previous
        // paint.
        this.centerRightTextPaint.setTextSize(this.serviceTextSize * 0.9F);
        this.centerRightTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.cyanRightAlign = PaintUtil.setAlignAndCreate(this.centerRightTextPaint, android.graphics.Paint.Align.RIGHT);
        this.cyanRightAlign.setColor(Color.argb(255, 78, 226, 239));
        this.cyanRightAlign.setTextSize(this.characteristicTextSize);
        this.lightTextSmallAlt = PaintUtil.setStyleAndCreate(this.cyanRightAlign, Paint.Style.FILL_AND_STROKE);
        this.lightTextSmallAlt.setColor(Color.argb(255, 220, 220, 220));
        this.lightTextSmallAlt.setTextSize(this.descriptorTextSize);
        this.cyanRightText = PaintUtil.setStyleAndCreate(this.lightTextSmallAlt, Paint.Style.FILL_AND_STROKE);
        this.cyanRightText.setColor(Color.argb(255, 78, 226, 239));
        this.cyanRightText.setTextSize(this.deviceLabelTextSize);
        this.greenCenterHeading = PaintUtil.setStyleAndCreate(this.cyanRightText, Paint.Style.FILL_AND_STROKE);
        this.greenCenterHeading.setColor(Color.rgb(78, 170, 93));
        this.greenCenterHeading.setTextSize(this.deviceCountTextSize);
        this.greenCenterHeading.setStyle(Paint.Style.FILL_AND_STROKE);
        // With centre alignment, the x given to drawText is the middle of the text. A string is
        // therefore centred on that x whatever its length.
        this.goldCenterMid = PaintUtil.setAlignAndCreate(this.greenCenterHeading, android.graphics.Paint.Align.CENTER);
        this.goldCenterMid.setColor(Color.rgb(190, 165, 55));
        this.goldCenterMid.setTextSize(this.deviceCountTextSize);
        this.goldCenterMid.setStyle(Paint.Style.FILL_AND_STROKE);
        this.silverCenterPaint = PaintUtil.setAlignAndCreate(this.goldCenterMid, android.graphics.Paint.Align.CENTER);
        this.silverCenterPaint.setColor(Color.rgb(180, 180, 180));
        this.silverCenterPaint.setTextSize(this.deviceCountTextSize);
        this.silverCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenCenterBold = PaintUtil.setAlignAndCreate(this.silverCenterPaint, android.graphics.Paint.Align.CENTER);
        this.greenCenterBold.setColor(Color.rgb(78, 170, 93));
        this.greenCenterBold.setTextSize(this.deviceCountTextSize);
        // The style helper is given a centred paint here. The alignment of the paint returned is
        // set only by the helper, since no setTextAlign follows.
        this.grayLabelPaint = PaintUtil.setStyleAndCreate(this.greenCenterBold, Paint.Style.FILL_AND_STROKE);
        this.grayLabelPaint.setColor(Color.rgb(120, 120, 120));
        this.grayLabelPaint.setTextSize(this.deviceLabelTextSize);
        this.grayLabelSmall = PaintUtil.setStyleAndCreate(this.grayLabelPaint, Paint.Style.FILL_AND_STROKE);
        this.grayLabelSmall.setColor(Color.rgb(120, 120, 120));
        this.grayLabelSmall.setTextSize(this.deviceCountTextSize);
        this.grayLabelSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        // Centred, in the same gray (120, 120, 120) as the two paints above, at
        // deviceCountTextSize.
        this.goldRightText = PaintUtil.setAlignAndCreate(this.grayLabelSmall, android.graphics.Paint.Align.CENTER);
        this.goldRightText.setColor(Color.rgb(120, 120, 120));
        this.goldRightText.setTextSize(this.deviceCountTextSize);
        this.yellowRightText = PaintUtil.setStyleAndCreate(this.goldRightText, Paint.Style.FILL_AND_STROKE);
        this.yellowRightText.setColor(Color.rgb(226, 226, 39));
        this.yellowRightText.setTextSize(this.deviceLabelTextSize);
        this.dimYellowPaint = PaintUtil.setStyleAndCreate(this.yellowRightText, Paint.Style.FILL_AND_STROKE);
        // Alpha 50 of 255, about 20%, gives a faded copy of the full yellow (226, 226, 39) set
        // just above.
        this.dimYellowPaint.setColor(Color.argb(50, 226, 226, 39));
        this.dimYellowPaint.setTextSize(this.deviceLabelTextSize);
        this.yellowCenterText = PaintUtil.setStyleAndCreate(this.dimYellowPaint, Paint.Style.FILL_AND_STROKE);
        this.yellowCenterText.setColor(Color.rgb(226, 226, 39));
        this.yellowCenterText.setTextSize(this.deviceCountTextSize);
        this.lightGreyStroke = PaintUtil.setStyleAndCreate(this.yellowCenterText, Paint.Style.FILL_AND_STROKE);
        this.lightGreyStroke.setColor(Color.rgb(150, 150, 150));
        // Stroke widths in this run are a fixed 2 pixels and do not scale with densityDpi.
        this.lightGreyStroke.setStrokeWidth(2.0F);
        this.lightTextMediumAlt = PaintUtil.setStyleAndCreate(this.lightGreyStroke, Paint.Style.STROKE);
        this.lightTextMediumAlt.setColor(Color.rgb(120, 120, 120));
        this.lightTextMediumAlt.setStrokeWidth(2.0F);
        this.lightGrayLabel = PaintUtil.setStyleAndCreate(this.lightTextMediumAlt, Paint.Style.STROKE);
        this.lightGrayLabel.setColor(Color.rgb(240, 240, 240));
        // deviceCheckTextSize is applied to a paint whose style arrived as STROKE, so text drawn
        // with it is outlined.
        this.lightGrayLabel.setTextSize(this.deviceCheckTextSize);
        this.darkGrayRule = PaintUtil.setStyleAndCreate(this.lightGrayLabel, Paint.Style.STROKE);
        this.darkGrayRule.setColor(Color.rgb(70, 70, 70));
        this.darkGreyFillPaint = PaintUtil.setStyleAndCreate(this.darkGrayRule, Paint.Style.FILL_AND_STROKE);
        this.darkGreyFillPaint.setColor(Color.rgb(29, 29, 29));
        this.deviceRowPaint = PaintUtil.setStyleAndCreate(this.darkGreyFillPaint, Paint.Style.FILL_AND_STROKE);
        this.deviceRowPaint.setColor(Color.rgb(80, 80, 80));
        // This pair differs only in colour: deviceRowPaint is gray (80) and deviceRowSelectedPaint
        // is navy (33, 55, 125). emptyServiceBoxPaint and navyBluePaint below repeat the same two
        // colours.
        this.deviceRowSelectedPaint = PaintUtil.setStyleAndCreate(this.deviceRowPaint, Paint.Style.FILL_AND_STROKE);
        this.deviceRowSelectedPaint.setColor(Color.rgb(33, 55, 125));
        this.emptyServiceBoxPaint = PaintUtil.setStyleAndCreate(this.deviceRowSelectedPaint, Paint.Style.FILL_AND_STROKE);
        this.emptyServiceBoxPaint.setColor(Color.rgb(80, 80, 80));
        this.navyBluePaint = PaintUtil.setStyleAndCreate(this.emptyServiceBoxPaint, Paint.Style.FILL_AND_STROKE);
        this.navyBluePaint.setColor(Color.rgb(33, 55, 125));
        this.darkNavyPaint = PaintUtil.setStyleAndCreate(this.navyBluePaint, Paint.Style.FILL_AND_STROKE);
        this.darkNavyPaint.setColor(serviceLineColor);
        this.charBoxPaint = PaintUtil.setStyleAndCreate(this.darkNavyPaint, Paint.Style.FILL_AND_STROKE);
        this.charBoxPaint.setColor(Color.rgb(80, 80, 80));
        this.charRowSelectedPaint = PaintUtil.setStyleAndCreate(this.charBoxPaint, Paint.Style.FILL_AND_STROKE);
        // The characteristic row colours pair a darker red (120, 35, 52) with charRowPaint (110,
        // 54, 70). Descriptor rows use the same pattern in green further down.
        this.charRowSelectedPaint.setColor(Color.rgb(120, 35, 52));
        this.charRowPaint = PaintUtil.setStyleAndCreate(this.charRowSelectedPaint, Paint.Style.FILL_AND_STROKE);
        this.charRowPaint.setColor(characteristicLineColor);
        this.boxPaint = PaintUtil.setStyleAndCreate(this.charRowPaint, Paint.Style.FILL_AND_STROKE);
        this.boxPaint.setColor(Color.rgb(80, 80, 80));
        this.descRowSelectedPaint = PaintUtil.setStyleAndCreate(this.boxPaint, Paint.Style.FILL_AND_STROKE);
        this.descRowSelectedPaint.setColor(Color.rgb(33, 125, 55));
        this.descRowPaint = PaintUtil.setStyleAndCreate(this.descRowSelectedPaint, Paint.Style.FILL_AND_STROKE);
        this.descRowPaint.setColor(descriptorLineColor);
        this.grayLargeText = PaintUtil.setStyleAndCreate(this.descRowPaint, Paint.Style.FILL_AND_STROKE);
        this.grayLargeText.setColor(Color.argb(255, 160, 160, 160));
        this.grayLargeText.setTextSize(this.rowTextSize);
        this.grayLargeText.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterLarge = PaintUtil.setAlignAndCreate(this.grayLargeText, android.graphics.Paint.Align.CENTER);
        this.grayCenterLarge.setColor(Color.rgb(120, 120, 120));
        this.grayCenterLarge.setTextSize(this.rowTextSize);
        this.grayCenterLarge.setStyle(Paint.Style.FILL_AND_STROKE);
        this.tableNamePaint = PaintUtil.setAlignAndCreate(this.grayCenterLarge, android.graphics.Paint.Align.CENTER);
        this.tableNamePaint.setColor(Color.argb(255, 78, 226, 239));
        // scanLabelTextSize and scanCountTextSize drive the scan paints here, the same way the
        // device sizes drive the run above.
        this.tableNamePaint.setTextSize(this.scanLabelTextSize);
        this.greenRightPaint = PaintUtil.setStyleAndCreate(this.tableNamePaint, Paint.Style.FILL_AND_STROKE);
        this.greenRightPaint.setColor(Color.rgb(78, 170, 93));
        this.greenRightPaint.setTextSize(this.scanCountTextSize);
        this.greenRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.goldCenterPaint = PaintUtil.setAlignAndCreate(this.greenRightPaint, android.graphics.Paint.Align.CENTER);
        this.goldCenterPaint.setColor(Color.rgb(190, 165, 55));
        this.goldCenterPaint.setTextSize(this.scanCountTextSize);
        this.goldCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.silverCenterSmall = PaintUtil.setAlignAndCreate(this.goldCenterPaint, android.graphics.Paint.Align.CENTER);
        this.silverCenterSmall.setColor(Color.rgb(180, 180, 180));
        this.silverCenterSmall.setTextSize(this.scanCountTextSize);
        this.silverCenterSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenCenterSmall = PaintUtil.setAlignAndCreate(this.silverCenterSmall, android.graphics.Paint.Align.CENTER);
        this.greenCenterSmall.setColor(Color.rgb(78, 170, 93));
        this.greenCenterSmall.setTextSize(this.scanCountTextSize);
        this.grayLeftText = PaintUtil.setStyleAndCreate(this.greenCenterSmall, Paint.Style.FILL_AND_STROKE);
        this.grayLeftText.setColor(Color.rgb(120, 120, 120));
        this.grayLeftText.setTextSize(this.scanLabelTextSize);
        this.grayLeftSmall = PaintUtil.setStyleAndCreate(this.grayLeftText, Paint.Style.FILL_AND_STROKE);
        this.grayLeftSmall.setColor(Color.rgb(120, 120, 120));
        this.grayLeftSmall.setTextSize(this.scanCountTextSize);
        this.grayLeftSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterSmall = PaintUtil.setAlignAndCreate(this.grayLeftSmall, android.graphics.Paint.Align.CENTER);
        this.grayCenterSmall.setColor(Color.rgb(120, 120, 120));
        this.grayCenterSmall.setTextSize(this.scanCountTextSize);
        this.yellowBrightPaint = PaintUtil.setStyleAndCreate(this.grayCenterSmall, Paint.Style.FILL_AND_STROKE);
        this.yellowBrightPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowBrightPaint.setTextSize(this.scanLabelTextSize);
        this.yellowDimSmall = PaintUtil.setStyleAndCreate(this.yellowBrightPaint, Paint.Style.FILL_AND_STROKE);
        // Same 20% alpha yellow as dimYellowPaint, at the scan label size.
        this.yellowDimSmall.setColor(Color.argb(50, 226, 226, 39));
        this.yellowDimSmall.setTextSize(this.scanLabelTextSize);
        this.yellowCenterPaint = PaintUtil.setStyleAndCreate(this.yellowDimSmall, Paint.Style.FILL_AND_STROKE);
        this.yellowCenterPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowCenterPaint.setTextSize(this.scanCountTextSize);
        this.grayRuleFill = PaintUtil.setStyleAndCreate(this.yellowCenterPaint, Paint.Style.FILL_AND_STROKE);
        this.grayRuleFill.setColor(Color.rgb(150, 150, 150));
        this.grayRuleFill.setStrokeWidth(2.0F);
        this.grayRuleAlt = PaintUtil.setStyleAndCreate(this.grayRuleFill, Paint.Style.STROKE);
        this.grayRuleAlt.setColor(Color.rgb(120, 120, 120));
        this.grayRuleAlt.setStrokeWidth(2.0F);
        this.lightTextRuleAlt = PaintUtil.setStyleAndCreate(this.grayRuleAlt, Paint.Style.STROKE);
        this.lightTextRuleAlt.setColor(Color.rgb(240, 240, 240));
        this.lightTextRuleAlt.setTextSize(this.scanCheckTextSize);
        this.grayDimPaint = PaintUtil.setStyleAndCreate(this.lightTextRuleAlt, Paint.Style.STROKE);
        this.grayDimPaint.setColor(Color.rgb(70, 70, 70));
        this.darkGrayFill = PaintUtil.setStyleAndCreate(this.grayDimPaint, Paint.Style.FILL_AND_STROKE);
        this.darkGrayFill.setColor(Color.rgb(29, 29, 29));
        this.darkGrayFillAlt = PaintUtil.setStyleAndCreate(this.darkGrayFill, Paint.Style.FILL_AND_STROKE);
        this.darkGrayFillAlt.setColor(Color.rgb(80, 80, 80));
        this.grayBoldText = PaintUtil.setStyleAndCreate(this.darkGrayFillAlt, Paint.Style.FILL_AND_STROKE);
        this.grayBoldText.setColor(Color.argb(255, 160, 160, 160));
        this.grayBoldText.setTextSize(this.addressTitleTextSize);
        this.grayBoldText.setStyle(Paint.Style.FILL_AND_STROKE);
        this.addressPaintSelected = PaintUtil.setAlignAndCreate(this.grayBoldText, android.graphics.Paint.Align.CENTER);
        this.addressPaintSelected.setColor(Color.argb(255, 160, 160, 160));
        this.addressPaintSelected.setTextSize(this.addressTextSize);
        this.addressPaint = PaintUtil.setStyleAndCreate(this.addressPaintSelected, Paint.Style.FILL_AND_STROKE);
        this.addressPaint.setColor(Color.rgb(120, 120, 120));
        this.addressPaint.setTextSize(this.addressTextSize);
        this.radarNamePaint = PaintUtil.setStyleAndCreate(this.addressPaint, Paint.Style.FILL_AND_STROKE);
        this.radarNamePaint.setColor(Color.argb(255, 78, 226, 239));
        this.radarNamePaint.setTextSize(this.listLabelTextSize);
        // These three paints have the same size, listCountTextSize, and differ only in colour:
        // green, gold and light gray. The two after them are centred in green and gray.
        this.rssiPaintHigh = PaintUtil.setStyleAndCreate(this.radarNamePaint, Paint.Style.FILL_AND_STROKE);
        this.rssiPaintHigh.setColor(Color.rgb(78, 170, 93));
        this.rssiPaintHigh.setTextSize(this.listCountTextSize);
        this.rssiPaintHigh.setStyle(Paint.Style.FILL_AND_STROKE);
        this.rssiPaintMid = PaintUtil.setAlignAndCreate(this.rssiPaintHigh, android.graphics.Paint.Align.CENTER);
        this.rssiPaintMid.setColor(Color.rgb(190, 165, 55));
        this.rssiPaintMid.setTextSize(this.listCountTextSize);
        this.rssiPaintMid.setStyle(Paint.Style.FILL_AND_STROKE);
        this.rssiPaintLow = PaintUtil.setAlignAndCreate(this.rssiPaintMid, android.graphics.Paint.Align.CENTER);
        this.rssiPaintLow.setColor(Color.rgb(180, 180, 180));
        this.rssiPaintLow.setTextSize(this.listCountTextSize);
        this.rssiPaintLow.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenCenterText = PaintUtil.setAlignAndCreate(this.rssiPaintLow, android.graphics.Paint.Align.CENTER);
        this.greenCenterText.setColor(Color.rgb(78, 170, 93));
        this.greenCenterText.setTextSize(this.listCountTextSize);
        this.greyCenterText = PaintUtil.setStyleAndCreate(this.greenCenterText, Paint.Style.FILL_AND_STROKE);
        this.greyCenterText.setColor(Color.rgb(120, 120, 120));
        this.greyCenterText.setTextSize(this.listLabelTextSize);
        this.rssiPaint = PaintUtil.setStyleAndCreate(this.greyCenterText, Paint.Style.FILL_AND_STROKE);
        this.rssiPaint.setColor(Color.rgb(120, 120, 120));
        this.rssiPaint.setTextSize(this.listCountTextSize);
        this.rssiPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.averagePaintSelected = PaintUtil.setAlignAndCreate(this.rssiPaint, android.graphics.Paint.Align.CENTER);
        // The selected distance paint is green (120, 180, 140) and the plain one gray (120). Both
        // are centred at distanceTextSize.
        this.averagePaintSelected.setColor(Color.rgb(120, 180, 140));
        this.averagePaintSelected.setTextSize(this.distanceTextSize);
        this.averagePaintSelected.setStyle(Paint.Style.FILL_AND_STROKE);
        this.averagePaint = PaintUtil.setAlignAndCreate(this.averagePaintSelected, android.graphics.Paint.Align.CENTER);
        this.averagePaint.setColor(Color.rgb(120, 120, 120));
        this.averagePaint.setTextSize(this.distanceTextSize);
        this.averagePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.bluePlainTextPaint = PaintUtil.setAlignAndCreate(this.averagePaint, android.graphics.Paint.Align.CENTER);
        this.bluePlainTextPaint.setColor(Color.rgb(120, 140, 200));
        this.bluePlainTextPaint.setTextSize(this.secondaryDistanceTextSize);
        this.bluePlainTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayBlueTextPaint = PaintUtil.setAlignAndCreate(this.bluePlainTextPaint, android.graphics.Paint.Align.CENTER);
        this.grayBlueTextPaint.setColor(Color.rgb(120, 120, 120));
        this.grayBlueTextPaint.setTextSize(this.secondaryDistanceTextSize);
        this.grayBlueTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterPlain = PaintUtil.setAlignAndCreate(this.grayBlueTextPaint, android.graphics.Paint.Align.CENTER);
        this.grayCenterPlain.setColor(Color.rgb(120, 120, 120));
        this.grayCenterPlain.setTextSize(this.listCountTextSize);
        this.yellowTextPaint = PaintUtil.setStyleAndCreate(this.grayCenterPlain, Paint.Style.FILL_AND_STROKE);
        this.yellowTextPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowTextPaint.setTextSize(this.listLabelTextSize);
        this.yellowDimPaint = PaintUtil.setStyleAndCreate(this.yellowTextPaint, Paint.Style.FILL_AND_STROKE);
        this.yellowDimPaint.setColor(Color.argb(50, 226, 226, 39));
        this.yellowDimPaint.setTextSize(this.listLabelTextSize);
        this.yellowRightPaint = PaintUtil.setStyleAndCreate(this.yellowDimPaint, Paint.Style.FILL_AND_STROKE);
        this.yellowRightPaint.setColor(Color.rgb(226, 226, 39));
        this.yellowRightPaint.setTextSize(this.listCountTextSize);
        this.grayRuleStroke = PaintUtil.setStyleAndCreate(this.yellowRightPaint, Paint.Style.FILL_AND_STROKE);
        this.grayRuleStroke.setColor(Color.rgb(150, 150, 150));
        this.grayRuleStroke.setStrokeWidth(2.0F);
        this.checkBgPaint = PaintUtil.setStyleAndCreate(this.grayRuleStroke, Paint.Style.STROKE);
        this.checkBgPaint.setColor(Color.rgb(120, 120, 120));
        this.checkBgPaint.setStrokeWidth(2.0F);
        this.checkPaint = PaintUtil.setStyleAndCreate(this.checkBgPaint, Paint.Style.STROKE);
        this.checkPaint.setColor(Color.rgb(240, 240, 240));
        // listCheckTextSize goes on a paint whose style arrived as STROKE, so text drawn with it
        // is outlined.
        this.checkPaint.setTextSize(this.listCheckTextSize);
        this.checkColumnPaint = PaintUtil.setStyleAndCreate(this.checkPaint, Paint.Style.STROKE);
        this.checkColumnPaint.setColor(Color.rgb(70, 70, 70));
        this.darkGrayPaint = PaintUtil.setStyleAndCreate(this.checkColumnPaint, Paint.Style.FILL_AND_STROKE);
        this.darkGrayPaint.setColor(Color.rgb(29, 29, 29));
        this.cellPaint = PaintUtil.setStyleAndCreate(this.darkGrayPaint, Paint.Style.FILL_AND_STROKE);
        this.cellPaint.setColor(Color.rgb(80, 80, 80));
        this.grayTextRule = PaintUtil.setStyleAndCreate(this.cellPaint, Paint.Style.FILL_AND_STROKE);
        this.grayTextRule.setColor(Color.argb(255, 160, 160, 160));
        // footerTextSize must be set before this method. It also feeds grayCenterLabel and
        // grayTextBase below.
        this.grayTextRule.setTextSize(this.footerTextSize);
        this.grayTextRule.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayCenterLabel = PaintUtil.setAlignAndCreate(this.grayTextRule, android.graphics.Paint.Align.CENTER);
        this.grayCenterLabel.setColor(Color.argb(255, 120, 120, 120));
        this.grayCenterLabel.setTextSize(this.footerTextSize);
        this.statusNamePaint = PaintUtil.setStyleAndCreate(this.grayCenterLabel, Paint.Style.FILL_AND_STROKE);
        this.statusNamePaint.setColor(Color.rgb(240, 240, 240));
        this.statusNamePaint.setTextSize(this.valueTextSize);
        this.darkTextPaint = PaintUtil.setStyleAndCreate(this.statusNamePaint, Paint.Style.FILL_AND_STROKE);
        this.darkTextPaint.setColor(Color.argb(255, 120, 120, 120));
        this.darkTextPaint.setTextSize(this.smallLabelTextSize);
        this.lightGrayTextPaint = PaintUtil.setStyleAndCreate(this.darkTextPaint, Paint.Style.FILL_AND_STROKE);
        this.lightGrayTextPaint.setColor(Color.rgb(240, 240, 240));
        this.lightGrayTextPaint.setTextSize(this.smallValueTextSize);
        this.grayTextBase = PaintUtil.setStyleAndCreate(this.lightGrayTextPaint, Paint.Style.FILL_AND_STROKE);
        this.grayTextBase.setColor(Color.argb(255, 160, 160, 160));
        this.grayTextBase.setTextSize(this.footerTextSize);
        this.grayTextLarge = PaintUtil.setStyleAndCreate(this.grayTextBase, Paint.Style.FILL_AND_STROKE);
        this.grayTextLarge.setColor(Color.argb(255, 160, 160, 160));
        this.grayTextLarge.setTextSize(this.noteTextSize);
        this.nameTextPaint = PaintUtil.setStyleAndCreate(this.grayTextLarge, Paint.Style.FILL_AND_STROKE);
        this.nameTextPaint.setColor(Color.rgb(250, 125, 125));
        this.nameTextPaint.setTextSize(this.valueTextSize);
        this.grayFillText = PaintUtil.setStyleAndCreate(this.nameTextPaint, Paint.Style.FILL_AND_STROKE);
        this.grayFillText.setColor(Color.argb(255, 160, 160, 160));
        this.grayFillText.setTextSize(this.valueTextSize);
        this.emptyPaint = PaintUtil.setStyleAndCreate(this.grayFillText, Paint.Style.FILL_AND_STROKE);
        this.emptyPaint.setColor(Color.argb(255, 160, 160, 160));
        // This size scales with panelHeight rather than a text size field. For example, a height
        // of 600 gives 600 × 0.027 = 16.2.
        this.emptyPaint.setTextSize(this.panelHeight * 0.027F);
        this.gradientLinePaint = PaintUtil.setStyleAndCreate(this.emptyPaint, Paint.Style.FILL_AND_STROKE);
        this.gradientLinePaint.setColor(Color.argb(255, 255, 255, 255));
        this.gradientLinePaint.setStyle(Paint.Style.STROKE);
        // Width is floor(panelWidth × 0.01), raised to at least 1. For example, 250 gives 2 and
        // 150 gives 1, while 90 gives 0.9, which floors to 0 and is raised to 1 so the border
        // still shows.
        float strokeWidth = (float) Math.floor(this.panelWidth * 0.01F);
        if (strokeWidth < 1.0F) {
            strokeWidth = 1.0F;
        }

        this.gradientLinePaint.setStrokeWidth(strokeWidth);
        // The next three border paints start from new Paint and reuse the same strokeWidth. All
        // four borders are therefore equally thick.
        this.redBorderPaint = new Paint();
        this.redBorderPaint.setColor(Color.argb(255, 110, 54, 70));
        this.redBorderPaint.setStyle(Paint.Style.STROKE);
        this.redBorderPaint.setStrokeWidth(strokeWidth);
        this.greenBorderPaint = new Paint();
        this.greenBorderPaint.setColor(Color.argb(255, 54, 110, 70));
        this.greenBorderPaint.setStyle(Paint.Style.STROKE);
        this.greenBorderPaint.setStrokeWidth(strokeWidth);
        this.grayBorderPaint = new Paint();
        this.grayBorderPaint.setColor(Color.rgb(80, 80, 80));
        this.grayBorderPaint.setStyle(Paint.Style.STROKE);
        this.grayBorderPaint.setStrokeWidth(strokeWidth);
        this.lightGrayFillPaint = new Paint();
        this.lightGrayFillPaint.setColor(Color.argb(255, 180, 180, 180));
        // Style is left at the default FILL. The style helper on the next line is then handed this
        // paint.
        this.lightGrayFillPaint.setTextSize(this.popupTitleTextSize);
        this.lightTextMedium = PaintUtil.setStyleAndCreate(this.lightGrayFillPaint, Paint.Style.FILL_AND_STROKE);
        this.lightTextMedium.setColor(Color.argb(255, 170, 170, 170));
        this.lightTextMedium.setTextSize(this.popupTextSize);
        this.lightTextMedium.setStyle(Paint.Style.FILL_AND_STROKE);
        this.centerLightText = PaintUtil.setAlignAndCreate(this.lightTextMedium, android.graphics.Paint.Align.CENTER);
        this.centerLightText.setColor(Color.argb(255, 160, 160, 160));
        this.centerLightText.setTextSize(this.popupCenterTextSize);
        this.lightSmallText = PaintUtil.setStyleAndCreate(this.centerLightText, Paint.Style.FILL_AND_STROKE);
        this.lightSmallText.setColor(Color.argb(255, 160, 160, 160));
        this.lightSmallText.setTextSize(this.popupSmallTextSize);
        this.greenTextRight = PaintUtil.setStyleAndCreate(this.lightSmallText, Paint.Style.FILL_AND_STROKE);
        this.greenTextRight.setColor(Color.rgb(78, 170, 93));
        this.greenTextRight.setTextSize(this.valueTextSize);
        this.lightGreenFill = PaintUtil.setStyleAndCreate(this.greenTextRight, Paint.Style.FILL_AND_STROKE);
        this.lightGreenFill.setColor(Color.rgb(120, 200, 120));
        this.lightGreenFill.setStyle(Paint.Style.FILL_AND_STROKE);
        // This paint's own size ends at valueTextSize because of the setTextSize that follows,
        // whatever the helper does with largeValueTextSize.
        this.yellowGreenFill = PaintUtil.setTextSizeAndCreate(this.lightGreenFill, this.largeValueTextSize);
        this.yellowGreenFill.setColor(Color.rgb(226, 226, 39));
        this.yellowGreenFill.setTextSize(this.valueTextSize);
        this.khakiTextPaint = PaintUtil.setStyleAndCreate(this.yellowGreenFill, Paint.Style.FILL_AND_STROKE);
        this.khakiTextPaint.setColor(Color.rgb(180, 180, 120));
        this.khakiTextPaint.setTextSize(this.valueTextSize);
        this.greenFillText = PaintUtil.setStyleAndCreate(this.khakiTextPaint, Paint.Style.FILL_AND_STROKE);
        this.greenFillText.setColor(Color.rgb(78, 170, 93));
        this.greenFillText.setTextSize(this.valueTextSize);
        this.greenSmallText = PaintUtil.setStyleAndCreate(this.greenFillText, Paint.Style.FILL_AND_STROKE);
        this.greenSmallText.setColor(Color.rgb(78, 170, 93));
        // Each colour in this run comes in two sizes, valueTextSize and largeValueTextSize. The
        // green, gold and grey paints follow the same pattern.
        this.greenSmallText.setTextSize(this.largeValueTextSize);
        this.goldSmallPaint = PaintUtil.setStyleAndCreate(this.greenSmallText, Paint.Style.FILL_AND_STROKE);
        this.goldSmallPaint.setColor(Color.rgb(190, 165, 55));
        this.goldSmallPaint.setTextSize(this.valueTextSize);
        this.goldLargePaint = PaintUtil.setStyleAndCreate(this.goldSmallPaint, Paint.Style.FILL_AND_STROKE);
        this.goldLargePaint.setColor(Color.rgb(190, 165, 55));
        this.goldLargePaint.setTextSize(this.largeValueTextSize);
        this.greySmallPaint = PaintUtil.setStyleAndCreate(this.goldLargePaint, Paint.Style.FILL_AND_STROKE);
        this.greySmallPaint.setColor(Color.rgb(180, 180, 180));
        this.greySmallPaint.setTextSize(this.valueTextSize);
        this.greyLargePaint = PaintUtil.setStyleAndCreate(this.greySmallPaint, Paint.Style.FILL_AND_STROKE);
        this.greyLargePaint.setColor(Color.rgb(180, 180, 180));
        this.greyLargePaint.setTextSize(this.largeValueTextSize);
        this.grayStrokeFill = PaintUtil.setStyleAndCreate(this.greyLargePaint, Paint.Style.FILL_AND_STROKE);
        this.grayStrokeFill.setColor(Color.rgb(110, 110, 110));
        this.grayFillLight = PaintUtil.setStyleAndCreate(this.grayStrokeFill, Paint.Style.FILL_AND_STROKE);
        this.grayFillLight.setColor(Color.rgb(170, 170, 170));
        this.goldFillPaint = PaintUtil.setStyleAndCreate(this.grayFillLight, Paint.Style.FILL_AND_STROKE);
        this.goldFillPaint.setColor(Color.rgb(210, 175, 50));
        this.greenFillLarge = PaintUtil.setStyleAndCreate(this.goldFillPaint, Paint.Style.FILL_AND_STROKE);
        this.greenFillLarge.setColor(Color.rgb(100, 220, 100));
        this.greenStrokePaint = PaintUtil.setStyleAndCreate(this.greenFillLarge, Paint.Style.FILL_AND_STROKE);
        this.greenStrokePaint.setColor(Color.rgb(70, 160, 70));
        this.greenStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Width is ceil(dpi × 2 / 240). For example, 240 dpi gives 2, 320 gives ceil(2.67) = 3 and
        // 480 gives 4. The next three paints use the same formula, so their lines stay equally
        // thick.
        this.greenStrokePaint.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.greenBrightStroke = new Paint();
        this.greenBrightStroke.setColor(Color.rgb(100, 200, 100));
        this.greenBrightStroke.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenBrightStroke.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.goldStrokePaint = new Paint();
        this.goldStrokePaint.setColor(Color.rgb(210, 175, 50));
        this.goldStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.goldStrokePaint.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.grayBandStroke = new Paint();
        this.grayBandStroke.setColor(Color.rgb(170, 170, 170));
        this.grayBandStroke.setStyle(Paint.Style.FILL_AND_STROKE);
        this.grayBandStroke.setStrokeWidth((int) Math.ceil(this.densityDpi * 2.0F / 240.0F));
        this.blackBasePaint = new Paint();
        this.blackBasePaint.setColor(Color.rgb(10, 10, 10));
        this.navyFillPaint = PaintUtil.setStyleAndCreate(this.blackBasePaint, Paint.Style.FILL_AND_STROKE);
        this.navyFillPaint.setColor(Color.rgb(33, 55, 125));
        this.borderPaint = PaintUtil.setStyleAndCreate(this.navyFillPaint, Paint.Style.FILL_AND_STROKE);
        this.borderPaint.setColor(Color.rgb(0, 0, 0));
        this.darkRuleStroke = PaintUtil.setStyleAndCreate(this.borderPaint, Paint.Style.FILL_AND_STROKE);
        this.darkRuleStroke.setColor(Color.rgb(40, 40, 40));
        this.darkRuleStroke.setStrokeWidth(2.0F);
        this.progressPaint = PaintUtil.setStyleAndCreate(this.darkRuleStroke, Paint.Style.FILL_AND_STROKE);
        this.progressPaint.setColor(Color.rgb(40, 140, 180));
        this.bluePanelPaint = PaintUtil.setStyleAndCreate(this.progressPaint, Paint.Style.FILL_AND_STROKE);
        this.bluePanelPaint.setColor(Color.rgb(50, 60, 80));
        this.sectionPaintLeft = PaintUtil.setStyleAndCreate(this.bluePanelPaint, Paint.Style.FILL_AND_STROKE);
        this.sectionPaintLeft.setColor(Color.rgb(50, 50, 50));
        this.charcoalPaint = PaintUtil.setStyleAndCreate(this.sectionPaintLeft, Paint.Style.FILL_AND_STROKE);
        this.charcoalPaint.setColor(Color.rgb(25, 25, 25));
        this.pinkTextPaint = PaintUtil.setStyleAndCreate(this.charcoalPaint, Paint.Style.FILL_AND_STROKE);
        this.pinkTextPaint.setColor(Color.rgb(200, 115, 132));
        // The data paints all use dataTextSize and monospace, so characters sit in fixed columns.
        // The scale differs per group: 0.75 for some and 0.9 for others, so mixing them on one
        // line breaks the alignment between columns.
        this.pinkTextPaint.setTextSize(this.dataTextSize);
        this.pinkTextPaint.setTextScaleX(0.75F);
        this.pinkTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.pinkTextPaint.setTypeface(Typeface.MONOSPACE);
        this.greenTextSmall = new Paint();
        this.greenTextSmall.setColor(Color.rgb(53, 185, 75));
        this.greenTextSmall.setTextSize(this.dataTextSize);
        this.greenTextSmall.setTextScaleX(0.75F);
        this.greenTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greenTextSmall.setTypeface(Typeface.MONOSPACE);
        this.sandTextPaint = new Paint();
        this.sandTextPaint.setColor(Color.rgb(220, 195, 135));
        this.sandTextPaint.setTextSize(this.dataTextSize);
        this.sandTextPaint.setTextScaleX(0.9F);
        this.sandTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.sandTextPaint.setTypeface(Typeface.MONOSPACE);
        this.roseTextPaint = new Paint();
        this.roseTextPaint.setColor(Color.rgb(220, 100, 120));
        this.roseTextPaint.setTextSize(this.dataTextSize);
        this.roseTextPaint.setTextScaleX(0.9F);
        this.roseTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.roseTextPaint.setTypeface(Typeface.MONOSPACE);
        this.floatPaint = new Paint();
        this.floatPaint.setColor(Color.rgb(75, 220, 135));
        this.floatPaint.setTextSize(this.dataTextSize);
        this.floatPaint.setTextScaleX(0.9F);
        this.floatPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.floatPaint.setTypeface(Typeface.MONOSPACE);
        // Right-aligned monospace means numbers of different lengths end at the same x, so their
        // digits line up by place value.
        this.floatPaintAlt = PaintUtil.setAlignAndCreate(this.floatPaint, android.graphics.Paint.Align.RIGHT);
        this.floatPaintAlt.setColor(Color.rgb(220, 150, 150));
        this.floatPaintAlt.setTextSize(this.dataTextSize);
        this.floatPaintAlt.setTextScaleX(0.9F);
        this.floatPaintAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.floatPaintAlt.setTypeface(Typeface.MONOSPACE);
        this.intPaintAlt = PaintUtil.setAlignAndCreate(this.floatPaintAlt, android.graphics.Paint.Align.RIGHT);
        this.intPaintAlt.setColor(Color.rgb(70, 170, 220));
        this.intPaintAlt.setTextSize(this.dataTextSize);
        this.intPaintAlt.setTextScaleX(0.9F);
        this.intPaintAlt.setStyle(Paint.Style.FILL_AND_STROKE);
        this.intPaintAlt.setTypeface(Typeface.MONOSPACE);
        this.intPaint = PaintUtil.setAlignAndCreate(this.intPaintAlt, android.graphics.Paint.Align.RIGHT);
        this.intPaint.setColor(Color.rgb(220, 150, 150));
        this.intPaint.setTextSize(this.dataTextSize);
        this.intPaint.setTextScaleX(0.9F);
        this.intPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.intPaint.setTypeface(Typeface.MONOSPACE);
        this.hexOddPaint = PaintUtil.setAlignAndCreate(this.intPaint, android.graphics.Paint.Align.RIGHT);
        this.hexOddPaint.setColor(Color.argb(255, 220, 220, 220));
        this.hexOddPaint.setTextSize(this.dataTextSize);
        this.hexOddPaint.setTextScaleX(0.9F);
        this.hexOddPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.hexOddPaint.setTypeface(Typeface.MONOSPACE);
        this.greyTextSmall = new Paint();
        this.greyTextSmall.setColor(Color.argb(255, 170, 170, 170));
        this.greyTextSmall.setTextSize(this.dataTextSize);
        this.greyTextSmall.setTextScaleX(0.9F);
        this.greyTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.greyTextSmall.setTypeface(Typeface.MONOSPACE);
        // These paints start from new Paint, so they get the default left alignment. Only the
        // paints built through the align helper are right-aligned.
        this.hexOddAltPaint = new Paint();
        this.hexOddAltPaint.setColor(Color.argb(255, 200, 40, 40));
        this.hexOddAltPaint.setTextSize(this.dataTextSize);
        this.hexOddAltPaint.setTextScaleX(0.9F);
        this.hexOddAltPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.hexOddAltPaint.setTypeface(Typeface.MONOSPACE);
        this.brickTextPaint = new Paint();
        this.brickTextPaint.setColor(Color.argb(255, 170, 70, 70));
        this.brickTextPaint.setTextSize(this.dataTextSize);
        this.brickTextPaint.setTextScaleX(0.9F);
        this.brickTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.brickTextPaint.setTypeface(Typeface.MONOSPACE);
        this.notifyLabelPaint = new Paint();
        this.notifyLabelPaint.setColor(Color.rgb(93, 120, 205));
        this.notifyLabelPaint.setTextSize(this.dataTextSize);
        this.notifyLabelPaint.setTextScaleX(0.75F);
        this.notifyLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.notifyLabelPaint.setTypeface(Typeface.MONOSPACE);
        this.mintTextPaint = new Paint();
        this.mintTextPaint.setColor(Color.rgb(120, 200, 175));
        this.mintTextPaint.setTextSize(this.dataTextSize);
        this.mintTextPaint.setTextScaleX(0.75F);
        this.mintTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mintTextPaint.setTypeface(Typeface.MONOSPACE);
        this.silverTextSmall = new Paint();
        this.silverTextSmall.setColor(Color.rgb(200, 200, 200));
        this.silverTextSmall.setTextSize(this.dataTextSize);
        this.silverTextSmall.setTextScaleX(0.75F);
        this.silverTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.silverTextSmall.setTypeface(Typeface.MONOSPACE);
        this.whiteTextSmall = new Paint();
        this.whiteTextSmall.setColor(Color.rgb(255, 255, 255));
        this.whiteTextSmall.setTextSize(this.dataTextSize);
        this.whiteTextSmall.setTextScaleX(0.75F);
        this.whiteTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.whiteTextSmall.setTypeface(Typeface.MONOSPACE);
        this.mintTextSmall = new Paint();
        this.mintTextSmall.setColor(Color.rgb(160, 250, 220));
        this.mintTextSmall.setTextSize(this.dataTextSize);
        this.mintTextSmall.setTextScaleX(0.75F);
        this.mintTextSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mintTextSmall.setTypeface(Typeface.MONOSPACE);
        this.notifyFadePaint = new Paint();
        this.notifyFadePaint.setColor(Color.rgb(130, 160, 255));
        this.notifyFadePaint.setTextSize(this.dataTextSize);
        this.notifyFadePaint.setTextScaleX(0.75F);
        this.notifyFadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.notifyFadePaint.setTypeface(Typeface.MONOSPACE);
        this.charcoalFillPaint = new Paint();
        this.charcoalFillPaint.setColor(Color.rgb(50, 50, 50));
        this.silverTextBase = PaintUtil.setStyleAndCreate(this.charcoalFillPaint, Paint.Style.FILL_AND_STROKE);
        this.silverTextBase.setColor(Color.rgb(210, 210, 210));
        // A text scale of 0.85 narrows info text slightly. The next paint uses the same size and
        // scale in a darker gray.
        this.silverTextBase.setTextSize(this.infoTextSize);
        this.silverTextBase.setTextScaleX(0.85F);
        this.valueDescPaint = PaintUtil.setStyleAndCreate(this.silverTextBase, Paint.Style.FILL_AND_STROKE);
        this.valueDescPaint.setColor(Color.rgb(165, 165, 165));
        this.valueDescPaint.setTextSize(this.infoTextSize);
        this.valueDescPaint.setTextScaleX(0.85F);
        this.valueDescPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // reset returns mx to identity before each new setting. This way nothing from the hue
        // rotation earlier carries into the filters below.
        mx.reset();
        // Red is multiplied by 1.5, green by 1.3 and blue by 0.8, with alpha left unchanged.
        // Results clamp at 255, so a red of 200 becomes 255, not 300.
        mx.setScale(1.5F, 1.3F, 0.8F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.activePaint = new Paint();
        this.activePaint.setColorFilter(filter);
        mx.reset();
        // Saturation 0 turns every pixel gray. With alpha 100 of 255, the image drawn through this
        // paint comes out as a faded gray version.
        mx.setSaturation(0.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.iconPaint = new Paint();
        this.iconPaint.setColorFilter(filter);
        this.iconPaint.setAlpha(100);
        mx.reset();
        // Each of these setScale filters multiplies red, green and blue by its own factor and
        // leaves alpha unchanged. A white pixel therefore comes out as 255 × factor per channel,
        // about (181, 86, 80) here, and a black pixel stays black. Images drawn white take the
        // tint exactly.
        mx.setScale(0.70980394F, 0.3372549F, 0.3137255F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterRed = new Paint();
        this.colorFilterRed.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.09803922F, 0.76862746F, 0.2901961F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterGreen = new Paint();
        this.colorFilterGreen.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.16078432F, 0.4392157F, 0.8156863F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterBlue = new Paint();
        this.colorFilterBlue.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.8392157F, 0.8627451F, 0.23529412F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterYellow = new Paint();
        this.colorFilterYellow.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.09803922F, 0.64705884F, 0.68235296F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterCyan = new Paint();
        this.colorFilterCyan.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.75686276F, 0.16078432F, 0.7176471F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterMagenta = new Paint();
        this.colorFilterMagenta.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.8156863F, 0.37254903F, 0.105882354F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterOrange = new Paint();
        this.colorFilterOrange.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.47058824F, 0.3137255F, 0.68235296F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterPurple = new Paint();
        this.colorFilterPurple.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.59607846F, 0.76862746F, 0.09803922F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterLime = new Paint();
        this.colorFilterLime.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.0627451F, 0.78431374F, 0.6039216F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterBlueGreen = new Paint();
        this.colorFilterBlueGreen.setColorFilter(filter);
        mx.reset();
        mx.setScale(0.49411765F, 0.31764707F, 0.14509805F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterBrown = new Paint();
        this.colorFilterBrown.setColorFilter(filter);
        mx.reset();
        // Same per-channel tint. For example, a white pixel comes out as about (70, 120, 70).
        mx.setScale(0.27450982F, 0.47058824F, 0.27450982F, 1.0F);
        filter = new ColorMatrixColorFilter(mx);
        this.colorFilterOlive = new Paint();
        this.colorFilterOlive.setColorFilter(filter);
    }

    public final void showInfoDialog() {
        infoDialogOpen=true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        ScrollView scroll=new ScrollView(this);
        LinearLayout info=new LinearLayout(this);
        TextView titleTextView = new TextView(this),guideIntroView = new TextView(this);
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
        guideIntroView.setText("A brief guide to this app follows:");

        guideIntroView.setTextSize(12);

        guideIntroView.setPadding(4, 8, 4, 8);
        WebView guideView=new WebView(this);
        info.addView(guideIntroView);
        info.addView(guideView);
        scroll.addView(info);

        guideView.loadUrl("file:///android_asset/index_ble_analyser.html");

        dialogBuilder.setView(scroll);

        final Dialog dialog=dialogBuilder.create();
         // Code 1 marks this as the info dialog. The settings dialog passes 0.
         dialog.setOnDismissListener(new SettingsDismissListener(this,1));
         dialog.show();

        // The size is applied after show(), so it overrides the size the dialog chose when shown.
        // The dialog takes 95% of the screen width and height, centred.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Set the width and height
               lp.width = (int) (screenWidth * 0.95f);
        lp.height = (int) (screenHeight * 0.95f);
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
            shownInGraphs[i - 1] = shownInGraphs[i];
            colorRed[i - 1] = colorRed[i];
            colorGreen[i - 1] = colorGreen[i];
            colorBlue[i - 1] = colorBlue[i];
            colorIndex[i - 1] = colorIndex[i];
            historyHead[i - 1] = historyHead[i];
            readingCounts[i - 1] = readingCounts[i];
            levels[i - 1] = levels[i];
            // History rows are copied element by element rather than by row reference, so every
            // slot keeps its own 200-entry arrays. Copying references would leave two slots
            // sharing one row.
            for (int j = 0; j < 200; j++) {
                levelHistory[i - 1][j] = levelHistory[i][j];
                seenTimestamps[i - 1][j] = seenTimestamps[i][j];
            }
            currentLevels[i - 1] = currentLevels[i];
            targetAngles[i - 1] = targetAngles[i];
            dotAngles[i - 1] = dotAngles[i];
            shownOnRadar[i - 1] = shownOnRadar[i];
            levelMaxima[i - 1] = levelMaxima[i];
            levelMinima[i - 1] = levelMinima[i];
            averageValues[i - 1] = averageValues[i];
            averageWeightsMs[i - 1] = averageWeightsMs[i];
        }
    }

    public final void showSettingsDialog() {
        settingsDialogOpen=true;

        LayoutInflater li = LayoutInflater.from(this);
        View settingsView = li.inflate(com.ralvalor.ble.R.layout.settings,
                null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);dialogBuilder.setView(settingsView);
        CheckBox sound = settingsView.findViewById(com.ralvalor.ble.R.id.checkBoxSoundOn);
        final CheckBox wake = settingsView.findViewById(com.ralvalor.ble.R.id.checkBoxStayAwake);
        final CheckBox vibrate = settingsView.findViewById(com.ralvalor.ble.R.id.checkBoxVibrate);
        CheckBox autoscaleLevels = settingsView.findViewById(com.ralvalor.ble.R.id.checkBoxAutoscaleLevels);
        CheckBox autoscaleTimeAxis = settingsView.findViewById(com.ralvalor.ble.R.id.checkBoxAutoscaleTime);
        final Button copyButton = settingsView.findViewById(com.ralvalor.ble.R.id.buttonCopy);
        RadioButton ascii=settingsView.findViewById(R.id.radioButton_ascii2),integer=settingsView.findViewById(R.id.radioButton_integer2),float4=settingsView.findViewById(R.id.radioButton_float2);
        RadioButton little= settingsView.findViewById(R.id.radioButton_little), big=settingsView.findViewById(R.id.radioButton_big);
         final Button revoke=settingsView.findViewById(com.ralvalor.ble.R.id.revoke);

        // The revoke button is shown only when ads are enabled and consentStatus is REQUIRED or OBTAINED. Enabling
        // ads also clears initDoneFlag each time this dialog opens.
        if(adsEnabled){
            initDoneFlag=false;
        if((consentStatus==ConsentInformation.REQUIRED)||(consentStatus==ConsentInformation.OBTAINED)){
            revoke.setVisibility(View.VISIBLE);
            revoke.setEnabled(true);}
        else {
            revoke.setVisibility(View.INVISIBLE);
        }}
        else revoke.setVisibility(View.INVISIBLE);

        if(servicesPending)copyButton.setVisibility(View.INVISIBLE);
            else copyButton.setVisibility(View.VISIBLE);
if(littleEndian)little.setChecked(true);
        else big.setChecked(true);
         sound.setChecked(soundEnabled);
         wake.setChecked(stayAwake);
             vibrate.setChecked(vibrationEnabled);
           autoscaleLevels.setChecked(levelGraphAutoscale);
      autoscaleTimeAxis.setChecked(mainGraphAutoscale);

        // Every control's click sound follows the current soundEnabled setting.
        copyButton.setSoundEffectsEnabled(soundEnabled);

        sound.setSoundEffectsEnabled(soundEnabled);

        wake.setSoundEffectsEnabled(soundEnabled);
        vibrate.setSoundEffectsEnabled(soundEnabled);
        autoscaleLevels.setSoundEffectsEnabled(soundEnabled);
        autoscaleTimeAxis.setSoundEffectsEnabled(soundEnabled);
        ascii.setSoundEffectsEnabled(soundEnabled);
        integer.setSoundEffectsEnabled(soundEnabled);
        float4.setSoundEffectsEnabled(soundEnabled);
        little.setSoundEffectsEnabled(soundEnabled);
        big.setSoundEffectsEnabled(soundEnabled);
        revoke.setSoundEffectsEnabled(soundEnabled);
        // Only fourByteFormat values 0, 2 and 3 have a matching radio button. Any other value leaves the
        // group unchecked.
        if(fourByteFormat==0)ascii.setChecked(true);
        if(fourByteFormat==2)integer.setChecked(true);
        if(fourByteFormat==3)float4.setChecked(true);

        dialogBuilder.setPositiveButton("Done",new SettingsDoneListener(this,sound, wake,vibrate, autoscaleLevels,autoscaleTimeAxis,ascii,integer,float4,little,big));

        final AlertDialog s=dialogBuilder.create();
        s.setOnDismissListener(new SettingsDismissListener(this,0));
        s.show();

       s.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(soundEnabled);
        s.getButton(DialogInterface.BUTTON_NEGATIVE).setSoundEffectsEnabled(soundEnabled);
 final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                final Window window = s.getWindow();
                lp.copyFrom(window.getAttributes());
                // Set the width and height
        lp.width = (int) (screenWidth * 0.95f);
               lp.height = (int) (screenHeight * 0.95f);
                lp.x=0;
                lp.y=0;
                lp.gravity=Gravity.CENTER;
                 window.setAttributes (lp);

        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not trigger them.
        wake.setOnCheckedChangeListener(new StayAwakeCheckListener(this));
        revoke.setOnClickListener(new RevokeClickListener(this,revoke));
        sound.setOnCheckedChangeListener(new SettingsChangeListener(this, copyButton, sound, wake,
                vibrate,autoscaleLevels,autoscaleTimeAxis, ascii,integer,float4,little,big,revoke));
       copyButton.setOnClickListener(new CopyClickListener(this,1));
    }

    /**
     * Derives the bar and label positions from graphTop. With panelHeight 1000 and graphTop 100,
     * this gives iconBarTop 115, iconBarBottom 180, detailButtonTop 147.5 minus half of labelHeight, and
     * sectionTop 195. Setting descriptorPanelShown lets stopUpdates restore the layout from graphTopReset.
     */
    public final void layoutFromGraphTop() {
        iconBarTop = graphTop + panelHeight * 0.015f;
        iconBarBottom = iconBarTop + panelHeight * 0.065f;
        detailButtonTop = iconBarTop + panelHeight * 0.065f*.5f - labelHeight * .5f;
        dataLabelY = detailButtonTop;
        iconYc = detailButtonTop;
        iconYb = detailButtonTop;
        sectionTop = iconBarBottom + panelHeight * 0.015f;
        charRowHeightSpan = sectionBottom - sectionTop;
        descriptorPanelShown = true;
    }

    public final void initLevelArrays() {
        // elapsedOffset becomes the current time minus clockOffset, and the graph clock restarts
        // at 0.
        elapsedOffset = System.currentTimeMillis() - clockOffset;
        averagingTime = 0;

        for (int i = 0; i < deviceCount; i++) {

            levelMaxima[i] = levelMinima[i] = averageValues[i] = currentLevels[i];
            averageWeightsMs[i] = 0;
        }
    }

    /**
     * These keys are the stored preference names. Renaming one leaves the old value behind under
     * the old key. commit() writes synchronously on the calling thread.
     */
    public final void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SoundOn", soundEnabled);
        editor.putBoolean("vibrateOn", vibrationEnabled);
        editor.putBoolean("stayAwake", stayAwake);
        editor.putBoolean("MainGraph_autoscale", mainGraphAutoscale);
        editor.putBoolean("LevelGraph_autoscale", levelGraphAutoscale);
        editor.putInt("Screen", screen);
        editor.putInt("four_byte_FORMAT", fourByteFormat);
        editor.putBoolean("LittleEndian", littleEndian);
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
        boolean selected = shownInGraphs[fromIndex];
        int type = colorRed[fromIndex];
        int flags = colorGreen[fromIndex];
        int bond = colorBlue[fromIndex];
        int pending = colorIndex[fromIndex];
        int head = historyHead[fromIndex];
        int connCount = readingCounts[fromIndex];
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
        int sampleCount = currentLevels[fromIndex];
        float top = targetAngles[fromIndex];
        float base = dotAngles[fromIndex];
        boolean isConnected = shownOnRadar[fromIndex];
        float min = levelMaxima[fromIndex];
        float scale = levelMinima[fromIndex];
        float avg = averageValues[fromIndex];
        long statusTime = averageWeightsMs[fromIndex];
        if (toIndex < fromIndex) {
            // Copies run in descending order here so each source slot is read before it is
            // overwritten.
            for (i = fromIndex - 1; i >= toIndex; i--) {
                deviceNames[i + 1] = deviceNames[i];
                deviceAddresses[i + 1] = deviceAddresses[i];
                devices[i + 1] = devices[i];
                shownInGraphs[i + 1] = shownInGraphs[i];
                colorRed[i + 1] = colorRed[i];
                colorGreen[i + 1] = colorGreen[i];
                colorBlue[i + 1] = colorBlue[i];
                colorIndex[i + 1] = colorIndex[i];
                historyHead[i + 1] = historyHead[i];
                readingCounts[i + 1] = readingCounts[i];
                levels[i + 1] = levels[i];
                for (int j = 0; j < 200; j++) {
                    levelHistory[i+1][j]=levelHistory[i][j];
                    seenTimestamps[i+1][j]=seenTimestamps[i][j];
                }
                currentLevels[i + 1] = currentLevels[i];
                targetAngles[i + 1] = targetAngles[i];
                dotAngles[i + 1] = dotAngles[i];
                shownOnRadar[i + 1] = shownOnRadar[i];
                levelMaxima[i + 1] = levelMaxima[i];
                levelMinima[i + 1] = levelMinima[i];
                averageValues[i + 1] = averageValues[i];
                averageWeightsMs[i + 1] = averageWeightsMs[i];
            }
        } else {
            compactEntries(fromIndex + 1, toIndex);
        }
        deviceNames[toIndex] = name;
        deviceAddresses[toIndex] = address;
        devices[toIndex] = device;
        shownInGraphs[toIndex] = selected;
        colorRed[toIndex] = type;
        colorGreen[toIndex] = flags;
        colorBlue[toIndex] = bond;
        colorIndex[toIndex] = pending;
        historyHead[toIndex] = head;
        readingCounts[toIndex] = connCount;
        levels[toIndex] = level;
        for (i = 0; i < 200; i++) {
            seenTimestamps[toIndex][i] = savedSeen[i];
            levelHistory[toIndex][i] = savedLevels[i];
        }
        currentLevels[toIndex] = sampleCount;
        targetAngles[toIndex] = top;
        dotAngles[toIndex] = base;
        shownOnRadar[toIndex] = isConnected;
        levelMaxima[toIndex] = min;
        levelMinima[toIndex] = scale;
        averageValues[toIndex] = avg;
        averageWeightsMs[toIndex] = statusTime;
        // The connection's RSSI readings follow the connected device to its new row.
        if (selectedDevice == fromIndex) selectedDevice = toIndex;
        else if (fromIndex < selectedDevice && selectedDevice <= toIndex) selectedDevice--;
        else if (toIndex <= selectedDevice && selectedDevice < fromIndex) selectedDevice++;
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
        gattLayoutSuppressed = true;
        uiHandler.post(detachGattTask);
        try {
            // This blocks the calling thread for 350 ms. If that is the handler's thread, the
            // posted detachGattTask runs only after this method returns.
            Thread.sleep(350L);
        } catch (InterruptedException e) {}
        gattListLayout.removeAllViews();
        servicesText = "";
        servicesPending = true;
        charCount = 0;
        charHeadIndex = 0;
        selectedDevice = index;
        BluetoothDevice device = devices[index];
        selectedName = deviceNames[index];
        selectedAddress = deviceAddresses[index];
        selectedRed = colorRed[index];
        selectedGreen = colorGreen[index];
        selectedBlue = colorBlue[index];
        connectionPending = true;
        if (connectGranted) {
            // autoConnect is false, so this is a direct connection attempt. Results arrive through
            // gattCallback. Without the connect permission, gatt stays null while connectionPending is still true.
            gatt = device.connectGatt(this, false, gattCallback);
        }
        selectedDevice = index;
    }

    public final void disconnect() {
        // Notifications are turned off here while gatt is still open, before it is closed and
        // dropped.
        stopUpdates();
        if (gatt != null) {
            if (connectGranted) {
                gatt.disconnect();
                if (gatt != null) {
                    gatt.close();
                }
            }
            gatt = null;
        }
        selectedDevice = -1;
        connected = false;
        connectionPending = false;
        discoveringServices = false;
        serviceCount = 0;
        characteristicCount = 0;
        descriptorCount = 0;
        readPending = false;
        serviceTableFull = false;
        notifyPending = false;
        characteristicTableFull = false;
        mtuPending = false;
        descriptorTableFull = false;
        selectedService = -1;
        characteristicIndex = -1;
        descriptorIndex = -1;
    }

    public final void setNotification(boolean enable) {
        if (selectedService >= 0 && characteristicIndex >= 0) {
            if (gatt != null && connectGranted) {
                // The characteristic and the flag are recorded only when the call succeeds.
                // stopUpdates relies on notificationActive to switch notifications off again later.
                if (gatt.setCharacteristicNotification(characteristics[characteristicIndex], enable)) {
                    notifyCharacteristic = characteristics[characteristicIndex];
                    notificationActive = enable;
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
        if (descriptorPanelShown) {
            iconBarTop = graphTopReset + panelHeight * 0.015f;
            iconBarBottom = iconBarTop + panelHeight * 0.065f;
            detailButtonTop = iconBarTop + panelHeight * 0.065f*.5f - labelHeight * .5f;
            dataLabelY = detailButtonTop;
            iconYc = detailButtonTop;
            iconYb = detailButtonTop;
            sectionTop = iconBarBottom + panelHeight * 0.015f;
            charRowHeightSpan = sectionBottom - sectionTop;
            descriptorPanelShown = false;
        }
        valueRowSelected = false;
        autoReadEnabled = false;
        notifyEnabled = false;
        if (notificationActive && gatt != null) {
            if (connectGranted) {
                gatt.setCharacteristicNotification(notifyCharacteristic, false);
            }
            notificationActive = false;
        }
    }

    public final void readSelected() {
        if (selectedService >= 0 && characteristicIndex >= 0) {
            if (gatt != null && connectGranted) {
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
        if (selectedService >= 0 && characteristicIndex >= 0) {
            // A negative descriptorIndex means the characteristic itself is the target. Otherwise
            // the selected descriptor is written.
            if (descriptorIndex < 0) {
                if (gatt != null) {
                    // Only bits 0 to 15 are sent. For example, 0x1234 becomes {0x34, 0x12},
                    // 0x12345 becomes {0x45, 0x23}, and -1 becomes {0xFF, 0xFF}.
                    byte[] bytes = {(byte) (0xffL & value), (byte) ((value & 0xff00L) >> 8)};
                    (characteristic = characteristics[characteristicIndex]).setValue(bytes);
                    if (connectGranted) {
                        gatt.writeCharacteristic(characteristic);
                    }
                }
            } else if (gatt != null) {
                byte[] bytes = {(byte) (0xffL & value), (byte) ((value & 0xff00L) >> 8)};
                BluetoothGattDescriptor descriptor = descriptors[descriptorIndex];
                descriptor.setValue(bytes);
                if (connectGranted) {
                    gatt.writeDescriptor(descriptor);
                }
            }
        }
    }

		/**
		 * Handles the system "Back" key: returns to the previous screen or finishes the activity.
		 */
		@Override
		public final void onBackPressed()
		{
			// Play the click sound.

			if(screen==7)
			{			
				// clickSound is zeroed in onPause after the pool is released, so this guard also
				// skips play when no pool is loaded.
				if((clickSound!=0)&&soundEnabled)
					soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, clickRate);
				
				// Vibrate if the device has a vibrator and vibration is on:
				
				if(hasVibrator && vibrationEnabled)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				// Returns to whichever screen opened mode 7, restoring its overlay if that screen
				// uses one.
				screen=previousScreen;

				// Add main Bluetooth form if appropriate:
				if (screen==4 && !gattLayoutAdded && !gattLayoutSuppressed) {
				    
					// Each overlay flag mirrors whether that view is attached. addView on a view
					// that already has a parent throws IllegalStateException, so every add and
					// remove checks and updates its flag.
					rootLayout.addView(gattLayout);
					gattLayoutAdded = true;
					
				}
				
			    if(screen==12 &&!writeLayoutAdded){																		
					rootLayout.addView(writeLayout);
					writeLayoutAdded = true;
					}
					return;
			}
			else if(screen==8)
			{			
				if((clickSound!=0)&&soundEnabled)
					soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, clickRate);
				
				// Vibrate if the device has a vibrator and vibration is on:
				
				if(hasVibrator && vibrationEnabled)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				// Modes 8, 9 and 10 always fall back to screen 5, whichever screen opened them.
				screen=5;
				return;
			}
			else if(screen==9)
			{			
				if((clickSound!=0)&&soundEnabled)
					soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, clickRate);
				
				// Vibrate if the device has a vibrator and vibration is on:
				
				if(hasVibrator && vibrationEnabled)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				screen=5;
				return;
			}
			else if(screen==10)
			{			
				if((clickSound!=0)&&soundEnabled)
					soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, clickRate);
				
				// Vibrate if the device has a vibrator and vibration is on:
				
				if(hasVibrator && vibrationEnabled)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				screen=5;
				return;
			}
			
		    else if(screen==12)
			{
				if((clickSound!=0)&&soundEnabled)
					soundPool.play(clickSound, clickVolume, clickVolume, 0, 0, clickRate);
				
				// Vibrate if the device has a vibrator and vibration is on:
				
				if(hasVibrator && vibrationEnabled)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				screen=5;
			    // The write form overlay belongs only to mode 12, so it is detached when leaving
			    // that mode.
			    if(writeLayoutAdded)
			    {
			    	rootLayout.removeView(writeLayout);
					writeLayoutAdded = false;
			    }
				return;
			}
			
			// Any other screen mode closes the activity.
			finish();
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			// requestWindowFeature must run before any content is set, so it comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().getDecorView();
			super.onCreate(savedInstanceState);
			
			adLoaded=false;
			adLayoutAttached=false;
			
			if (adsEnabled)
			{
				// Static fields survive a recreated activity in the same process, so the ad state
				// is reset here on every create.
				initDoneFlag=false;
				adsRequested=false;adsInitialized=false;adsFailed=false;
				consentStatus=ConsentInformation.UNKNOWN;
				startAds();
			}
			
			// Volume control.

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			densityDpi = displayMetrics.densityDpi;
			screenWidth=getResources().getDisplayMetrics().widthPixels;
			screenHeight=getResources().getDisplayMetrics().heightPixels;
			// Initial values.

			permissionRequestState = 0;	// Uninitialized permission request state.
			hasLocationPermission = false;
			locationAsked = false;
			
			gattLayoutAdded = false;
			writeLayoutAdded = false;
			
			gattLayoutSuppressed = false;

			// pointerActive must hold at least 20 entries or this throws.
			for(int i=0;i<20;i++)
				pointerActive[i] = false;

			// Vibrator
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			// This flag gates every vibrate call in onBackPressed, so a device without a vibrator
			// never vibrates even with vibrateOn set.
			hasVibrator=vibrator.hasVibrator();

			soundEnabled=true;
			vibrationEnabled=false;

			// Determine if the device has the required Bluetooth capability.

			bluetoothSupported			= getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
			bleSupported				= getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);	// False if not available.

			bluetoothAdapter = null;
			if(bluetoothSupported)
			{
				bluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();
				if(bluetoothAdapter == null)
				{
					// getDefaultAdapter() can return null even when the feature is reported. Both
					// flags are cleared so the check below closes the activity.
					bluetoothSupported = false;	// Bluetooth not supported even though it has a system feature as such.
					bleSupported = false;
				}
			}
				
			if(!bluetoothSupported || !bleSupported)	// If FEATURE_BLUETOOTH or FEATURE_BLUETOOTH_LE not present on this device:
			{
				Toast.makeText(getApplicationContext(),
				"No Bluetooth Low Energy capability detected on this device!", Toast.LENGTH_LONG).show();
				// finish() only schedules the close, so onCreate keeps running. Everything below
				// must tolerate a null bluetoothAdapter, as the check below does.
				finish();
			}
			
			if(bluetoothAdapter!=null)
			    bluetoothEnabled = bluetoothAdapter.isEnabled();

			// LAYOUT PARAMETERS.
			float	   contentTop = (float) Math.ceil(screenWidth / 320.0f * 50.0f) + 2.0f;
			// Reserves a banner band scaled from a 320x50 unit to the screen width, plus 2 px. For
			// a 1080 px wide screen, 1080/320*50 = 168.75, which rounds up to 169, plus 2 gives
			// 171. adHeight keeps this height even when ads are off and contentTop drops to 0.
			adHeight = contentTop;
			if(!adsEnabled)
				contentTop = 0.0f;	// No space reserved at the top.

			float	   contentHeight=screenHeight-contentTop;
			float	   heightScale=contentHeight/1920.0f;
			float	   availableWidth=screenWidth;
			float	   widthScale=availableWidth/1080.0f;
			
			// Fit a 1080x1920 area into the available space, centred.
			if(heightScale<widthScale)
			{
				// Height is the tighter limit, so the 1080x1920 design is scaled by heightScale
				// and centred horizontally. A 1200x1920 screen with no banner gives heightScale
				// 1.0 and widthScale 1.11, so viewWidth is 1080 and xOffset is (1200-1080)/2 = 60.
				// Equal scales take the else branch.
				yOffset = contentTop;
				viewHeight = contentHeight;
				viewWidth = heightScale * 1080.0f;
				xOffset = (availableWidth - viewWidth) * 0.5f;
			}

			else
			{
				xOffset=0.0f;
				viewWidth = availableWidth;
				viewHeight = widthScale * 1920.0f;
				yOffset = LayoutMath.centerOffset(contentHeight, viewHeight, 0.5f, contentTop);
			}
				
			// These fractions are of the fitted design area, not the screen. On a 1080x1920 area
			// with zero offsets they give top 342, left 122, right 958, width 836, bottom 1692 and
			// height 1350.
			panelTop = 0.178125f * viewHeight + yOffset;
			panelLeft = 0.11296296f * viewWidth + xOffset;
			scrollbarRight = viewWidth * 0.88703704f + xOffset;
			panelWidth = scrollbarRight-panelLeft;
			panelHeight = viewHeight * 0.88125f + yOffset - panelTop;
			// The scroll area is inset by 1.5% of the panel on each side. With a 1350 px panel,
			// the top moves down by 20.25 and the height becomes 1350*0.97 = 1309.5.
			mainScrollTop=panelHeight * 0.015f + panelTop;
			mainScrollLeft=0.015f * panelWidth + panelLeft;
			mainScrollHeight=panelHeight * 0.985f + panelTop - mainScrollTop;
			mainScrollWidth=panelWidth * 0.985f + panelLeft - mainScrollLeft;
			// The write form uses the same rectangle as the device list, so both overlays occupy
			// the same place.
			formTopMargin=mainScrollTop;formLeftMargin=mainScrollLeft;
			formHeight=mainScrollHeight;formWidth=mainScrollWidth;
			
			gattLayout = new RelativeLayout(this);
			// Create a ScrollView for the layout
			scrollView = new ScrollView(this);
			
			// Create a LinearLayout for the layout
			gattListLayout = new LinearLayout(this);
			gattListLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Add a TextView to the layout
			TextView gattHintView = new TextView(this);
			gattHintView.setText("After connecting to a BLE device, a list of Services, Characteristics and Descriptors for that device will appear here.");
			gattHintView.setTextSize(12);
			gattHintView.setPadding(10, 10, 10, 10);
			gattListLayout.addView(gattHintView);
			scrollView.setBackgroundColor(Color.rgb(40, 40, 40));

			// Add the LinearLayout to the ScrollView
			scrollView.addView(gattListLayout);

			// Add the ScrollView to gattLayout
			// Create a RelativeLayout.LayoutParams object with the fixed width and height
			RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams((int) mainScrollWidth, (int) mainScrollHeight);

			// Set the margins
			scrollParams.leftMargin = (int) mainScrollLeft;
			scrollParams.topMargin = (int) mainScrollTop;

			// Add the ScrollView to the gattLayout
			gattLayout.addView(scrollView, scrollParams);
			
			// Initialize uiHandler:
			uiHandler = new Handler();
			writeLayout= new RelativeLayout(this);
			ScrollView formView= new ScrollView(this);
			
			// Create a LinearLayout to display the UI elements from top to bottom
			formLayout = new LinearLayout(this);
			formLayout.setOrientation(LinearLayout.VERTICAL);

			// Label for the format selection
			TextView formatLabel= new TextView(this);
			formatLabel.setText("Format:");
			formatLabel.setTextSize(12);formatLabel.setPadding(10,10,10,10 );
			formLayout.addView(formatLabel);			
			
			RadioGroup rg = new RadioGroup(this); //create the RadioGroup
			rg.setOrientation(RadioGroup.VERTICAL);
			
			ascii = new RadioButton(this);
			hex = new RadioButton(this);
			int32 = new RadioButton(this);
			float32 = new RadioButton(this);
			
			rg.addView(ascii);
			rg.addView(hex);
			rg.addView(int32);
			rg.addView(float32);
			ascii.setText("ASCII");
			hex.setText("Hexadecimal");
			int32.setText("32-bit Integer");
			float32.setText("32-bit Float");
			ascii.setTextSize(14.0f);
			hex.setTextSize(14.0f);
			int32.setTextSize(14.0f);
			float32.setTextSize(14.0f);
			formLayout.addView(rg);
			
			// Add a TextView to the layout
			TextView dataLabel = new TextView(this);
			dataLabel.setText("Data:");

			dataLabel.setTextSize(12);dataLabel.setPadding(10, 28, 10, 10);
			formLayout.addView(dataLabel);
			
			// Create an EditText for the desired data to write to the selected characteristic or descriptor:
			
			writeDataInput = new EditText(this);
			writeDataInput.setText(dataText);
			writeDataInput.setMinLines(2);
			formLayout.addView(writeDataInput);
			
			TextView spacerView = new TextView(this);
			spacerView.setText(" ");
			spacerView.setTextSize(12);spacerView.setPadding(10, 0, 10, 0);
			formLayout.addView(spacerView);

			// Create a button to write the desired data to the selected characteristic or descriptor:
			 writeSendButton = new Button(this);
			writeSendButton.setText("Write");
			writeSendButton.setTextSize(16);
			writeSendButton.setPadding(50, 16, 50, 30);
			formLayout.addView(writeSendButton);
			
			formView.setBackgroundColor(Color.rgb(40, 40, 40));
			// Add the LinearLayout to the ScrollView
			formView.addView(formLayout);

			// Add the ScrollView to writeLayout
			// Create a RelativeLayout.LayoutParams object with the fixed width and height
			RelativeLayout.LayoutParams formsScrollParams = new RelativeLayout.LayoutParams((int) formWidth, (int) formHeight);

			// Set the margins
			formsScrollParams.leftMargin = (int) formLeftMargin;
			formsScrollParams.topMargin = (int) formTopMargin;
			
			// Add the ScrollView to the writeLayout
			writeLayout.addView(formView, formsScrollParams);
			
			// Only values 0 to 3 check a button. Any other byteFormat leaves the group with
			// nothing checked.
			if(byteFormat==0)
			    ascii.setChecked(true);
			if(byteFormat==1)
			    hex.setChecked(true);
			if(byteFormat==2)
			    int32.setChecked(true);
			if(byteFormat==3)
			    float32.setChecked(true);
			
			// Set an OnClickListener for the button, which writes the
			// desired data to the selected characteristic or descriptor.
			writeSendButton.setOnClickListener(new CopyClickListener(this, 0));
			rg.setOnCheckedChangeListener(new FormatChangeListener( this));
			uiHandler = new Handler();
	        rootLayout = new FrameLayout(this);
			
	        clockNow=System.currentTimeMillis();
	        toggleDownTime=clockNow;
	        lastEventTime=clockNow;
		       
	        startupThread = new Thread(new BleTask(this,2));
			startupThread.start();

	        scanView = new BleScanView(this, this);
  	        scanView.setOnTouchListener(this);
            rootLayout.addView(scanView);
			setContentView(rootLayout);
			}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
			final int[] grantResults){
		// If request is cancelled, the result arrays are empty.

	    switch (requestCode) {
        // Location permission request code
		case 0:
			// An empty result array means the request was cancelled, and the state is then left
			// untouched.
			if (grantResults.length>0) {
				if (grantResults[0]==PackageManager.PERMISSION_GRANTED) {
					// Only a grant moves the state to 4. A denial records that the user was asked
					// but leaves the state as it was.
					permissionRequestState = 4;
					locationAsked = true;
				    hasLocationPermission = true;
			        lastEventTime=System.currentTimeMillis();

				} else {
					locationAsked = true;
					hasLocationPermission = false;
			        lastEventTime=System.currentTimeMillis();

					Toast.makeText(this, 
							"Location Permission has been denied.  " +
							"Bluetooth Discovery requires the Location Permission.  " +
							"You can change the granted permissions for this app in the Android setttings.", 
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		// Requests 8 and 10 are handled identically, as are 9 and 11.
		case 8:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 1;
				scanGranted = true;
				scanAllowed=true;
			} else if (grantResults.length > 0) {
				permissionRequestState = 1;
				scanGranted = false;
			}
			break;

		case 9:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 2;
				// scanAllowed takes the earlier scanGranted result, so it is true only when both
				// requests were granted.
				connectGranted=true;scanAllowed=scanGranted;
			} else if (grantResults.length > 0) {
				permissionRequestState = 2;
				connectGranted=false;
			}
			break;
		case 10:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 1;
				scanGranted = true;
				scanAllowed=true;
			} else if (grantResults.length > 0) {
				permissionRequestState = 1;
				scanGranted = false;
			}
			break;

		case 11:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 2;
				connectGranted=true;scanAllowed=scanGranted;
			} else if (grantResults.length > 0) {
				permissionRequestState = 2;
				connectGranted=false;
			}
			break;

            case 15:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    permissionRequestState = 5;
                } else if (grantResults.length > 0) {
                    // Request 15 moves to state 5 whether it was granted or denied.
                    permissionRequestState = 5;
                }
                break;
        }
    }

	@Override
	public final void onResume() {
		// Initialize everything necessary for the BLE activity:
		super.onResume();
		scanView.running = true;
		// A new thread is started on every resume. onPause stops it by clearing running and
		// joining, so the two must stay paired.
		scanView.thread = new Thread(scanView);
		scanView.thread.start();
		gattLayoutSuppressed=false;
		drawFlagA=false;
		drawFlagB=false;
		drawFlagC=false;
		drawFlagD=false;
		drawFlagE=false;
		drawFlagF=false;
		drawFlagG=false;
		drawFlagH=false;
		drawFlagI=false;
		averagingTime=0.0f;
		scrollFlag=false;
		listDeviceCount=0;
		deviceCount=0;
		
		// Request the ad, or show it again if it is already loaded.
		if(adsEnabled)
		{
			if(!adsInitialized)
				mainHandler.post(refreshRunnable);
			else
			{
				if(!infoDialogOpen && !settingsDialogOpen)
				{
					if(adLoaded && !adLayoutAttached)
					{
						// Add ad on top.
						rootLayout.addView(adLayout);
						adLayoutAttached = true;
					}
				}
			}
		}
	
		// Reset on every resume so any permission sequence starts over.
		permissionRequestState = 0;
			
		stopRequested = false;
		workerRunning = true;
		workerThread = new Thread(new BleTask(this,1));
		workerThread.setPriority(Thread.NORM_PRIORITY);
		workerThread.start();

		// The first run is 150 ms after resume. onPause removes it again.
		uiHandler.postDelayed(periodicRunnable, 150);

		// Register BroadcastReceiver
		final IntentFilter foundFilter = new IntentFilter(
		BluetoothDevice.ACTION_FOUND);
		// One receiver is registered for two actions. The single unregisterReceiver call in
		// onPause removes both registrations.
		registerReceiver(foundReceiver, foundFilter);
		final IntentFilter disconnectFilter = new IntentFilter(
				BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(foundReceiver, disconnectFilter);
		if(pausedTimeFlag)
		{pausedTimeFlag=false;
		// Adds the time spent paused to clockOffset. Pausing at 10,000 ms and resuming at 13,500
		// ms adds 3,500. pausedTimeFlag is set only when onPause saw scanPaused false.
		clockOffset+=System.currentTimeMillis()-clockBase;}
			
		/* Initialise shared preferences & editor*/
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		// The fields act as first-run defaults. A key is written only if it is absent, then every
		// value is read back, so stored choices override the fields.
		SharedPreferences.Editor editor = prefs.edit();

		/* Set default values when first run e.g. when installing a new or upgrading to a new version*/
		if (!prefs.contains("SoundOn")) {
			editor.putBoolean("SoundOn", soundEnabled );}

		if (!prefs.contains("vibrateOn")) {
			editor.putBoolean("vibrateOn", vibrationEnabled );}
			
		if (!prefs.contains("stayAwake")) {
			editor.putBoolean("stayAwake", stayAwake );
		}
			
		if (!prefs.contains("MainGraph_autoscale")) {
			editor.putBoolean("MainGraph_autoscale", mainGraphAutoscale );}
		if (!prefs.contains("LevelGraph_autoscale")) {
			editor.putBoolean("LevelGraph_autoscale", levelGraphAutoscale );}
		if (!prefs.contains("Screen")) {
			editor.putInt("Screen", screen );}

		if (!prefs.contains("four_byte_FORMAT")) {
			editor.putInt("four_byte_FORMAT", fourByteFormat );
		}
		if (!prefs.contains("LittleEndian")) {
			editor.putBoolean("LittleEndian", littleEndian );
		}
			
		// commit() writes synchronously, so the reads below see the defaults just stored.
		editor.commit();

		/* Get shared preferences states */
   soundEnabled = prefs.getBoolean("SoundOn", soundEnabled);
   vibrationEnabled = prefs.getBoolean("vibrateOn", vibrationEnabled);
   stayAwake = prefs.getBoolean("stayAwake", stayAwake);
   mainGraphAutoscale = prefs.getBoolean("MainGraph_autoscale", mainGraphAutoscale);
   levelGraphAutoscale = prefs.getBoolean("LevelGraph_autoscale", levelGraphAutoscale);
   // screen must be loaded before the overlay check below, which restores the device list only
   // for screen 4.
   screen = prefs.getInt("Screen", screen);
   fourByteFormat= prefs.getInt("four_byte_FORMAT", fourByteFormat);
   littleEndian = prefs.getBoolean("LittleEndian", littleEndian);
 
 		if(stayAwake)	// Keep the screen on.		 
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
   
   ascii.setSoundEffectsEnabled(soundEnabled);
   hex.setSoundEffectsEnabled(soundEnabled);
   int32.setSoundEffectsEnabled(soundEnabled);
   float32.setSoundEffectsEnabled(soundEnabled);
   
   writeDataInput.setSoundEffectsEnabled(soundEnabled);
   writeSendButton.setSoundEffectsEnabled(soundEnabled);

		    settingsButtonPressed = false;
		    recordButtonPressed = false;
		    writeButtonPressed = false;
		    connectFlash = false;
		    recordListDragging=false;
		  	serviceListDragging=false;
		  	characteristicListDragging=false;
			  descriptorListDragging=false;tabGFlag=false;detailsDragging=false;tabBFlag=false;
			  stickScrollAtDown=scrollOffsetMs;timeLevelMin=timeAxisMin;
		
		    for(int i=0;i<20;i++)
		    	pointerActive[i] = false;
		    
			// Add main Bluetooth form if appropriate:

			if (screen==4 && !gattLayoutAdded && !gattLayoutSuppressed) {
				rootLayout.addView(gattLayout);
				gattLayoutAdded = true;
			}
			if (screen==12 && !writeLayoutAdded) {
				rootLayout.addView(writeLayout);
				writeLayoutAdded = true;
			}

			// Initialize soundpool:

			soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
			// Load the sounds
			clickSound=soundPool.load(this, R.raw.clcik, 1);
			// Sound ids are reloaded on each resume because onPause releases the pool.
			errorSound=soundPool.load(this, R.raw.smash2, 1);
			receiversRegistered=true;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
			scanView.running = false;
		    try {
		      // Blocks the UI thread until the drawing thread returns after seeing running set to
		      // false.
		      scanView.thread.join();
		    } catch (InterruptedException e) {
		      e.printStackTrace();
		    }
		    if(mainHandler!=null)
		    {mainHandler.removeCallbacks(hideRunnable);
		    mainHandler.removeCallbacks(refreshRunnable);}
		   if( adLoaded && adLayoutAttached)
		   {rootLayout.removeView(adLayout);
		   adLayoutAttached=false;}
		    if(uiHandler!=null)
		    	{uiHandler.removeCallbacks(longPressTask);
		    	uiHandler.removeCallbacks(scrollUpTask);
		    	uiHandler.removeCallbacks(scrollDownTask);}
			soundPool.release();
			// Zeroed so the click guards skip play on the released pool.
			errorSound=0;clickSound=0;
			try
			{
				// Throws IllegalArgumentException when the receiver is not registered, and that
				// case is ignored.
				unregisterReceiver(foundReceiver);
			}
			catch(IllegalArgumentException e)
			{
			}
			
			if(!scanPaused)
			{
				clockBase =System.currentTimeMillis();
				pausedTimeFlag=true;
			}
			// Overlays are detached while screen still names the screen that owns them. The
			// reset to previousScreen below must stay after these checks.
			if(screen==4 && gattLayoutAdded)
			{
				rootLayout.removeView(gattLayout);
				gattLayoutAdded = false;
			}
		    if(screen==12 && writeLayoutAdded)
		    {
		    	rootLayout.removeView(writeLayout);
				writeLayoutAdded = false;
		    }
		    // Transient screens are not restored after a pause. The activity resumes on the screen
		    // that opened 7 or 12, and on 5 for 8, 9 and 10, as back does.
		    if(screen==7 || screen==12)
		    {
		    	screen=previousScreen;
		    }
		    if(screen==8 || screen==9 || screen==10) screen=5;

			saveSettings();

			 if(uiHandler!=null)
				 uiHandler.removeCallbacks(periodicRunnable);
			 disconnect();					
			// Stop Bluetooth LE scanning.

			if(bluetoothAdapter!=null)					// Bluetooth supported
				if(scanActive && scanAllowed)
				{
					// Scanning is stopped only when it is marked active and scanAllowed is set.
					bluetoothAdapter.stopLeScan(leScanCallback);
					scanActive=false;
				}
			if(workerRunning)
			{
				// Cleared before the join so a worker that checks this flag can finish. The join
				// then waits for it.
				workerRunning = false;
				if(workerThread!=null)
				{
				    try
				    {
				    	workerThread.join();
			        }
				    catch (InterruptedException e)
				    {
					    e.printStackTrace();
				    }
				    workerThread=null;
				}
			}
			// Waits for the startup task if it is still running, so it does not continue after the
			// pause.
			if(startupThread.isAlive())
			{
			    try
			    {
				    startupThread.join();
			    }
			    catch (InterruptedException e)
			    {
				    e.printStackTrace();
			    }	
			}
		
	}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (surfaceReady && layoutReady) {
            int actionMasked = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            int pointerCount = event.getPointerCount();
            int pointerId = event.getPointerId(actionIndex);
            // The pointer arrays have 20 slots, and every release loop walks exactly 20. More than
            // 20 pointers are never examined.
            int trackedCount = pointerCount > 20 ? 20 : pointerCount;
            int pointer = 0;
            int[] order;
            boolean[] onPad;
            boolean[] active;
            // Follow the pointers held on a pad and release them all once one leaves it
            while (true) {
                order = pointerOrder;
                onPad = pointerOnPad;
                active = pointerActive;
                if (pointer >= trackedCount) {
                    break;
                }
                checkPointer: {
                    if (active[pointer]) {
                        float x = event.getX(pointerIndices[pointer]);
                        float y = event.getY(pointerIndices[pointer]);
                        // The bounds tested depend on the current screen. Pad (0) and stick (1)
                        // have separate rectangles, but both count their fingers in the same
                        // padPointerCount.
                        int mode = screen;
                        if (mode == 0) {
                            if (onPad[pointer]) {
                                float top = plotTop;
                                // Bounds are strict on all four sides. A finger exactly on the
                                // edge counts as having left.
                                if (y > top && y < top + plotHeight) {
                                    float left = plotLeft;
                                    if (x > left && x < left + plotWidth) {
                                        // Only the two positions are stored. Any order other than
                                        // 1 writes the second pointer's coordinates.
                                        if (order[pointer] == 1) {
                                            firstPointerX = x;
                                            firstPointerY = y;
                                            break checkPointer;
                                        }
                                        secondPointerX = x;
                                        secondPointerY = y;
                                        break checkPointer;
                                    }
                                }
                                // Once any pad finger slides out, the whole pad gesture ends. The
                                // pad returns to rest and every pad finger is dropped, so a
                                // remaining finger cannot keep steering from a stale start point.
                                active[pointer] = false;
                                // The rest values are written only after padBusy reads false. The
                                // loop sleeps 1 ms per check and blocks this thread until then.
                                while (padBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                padScrollAtDown = scrollOffsetX;
                                levelFloor = axisMin;
                                padBarCountAtDown = barCountScaled;
                                levelCeil = axisMax;
                                // Marks the pad values as changed so the reset is picked up like
                                // any other pad movement.
                                padChanged = true;
                                // The count is reset before the slots are cleared. A new first
                                // finger can then start a gesture on the next ACTION_DOWN.
                                padPointerCount = 0;
                                for (int other = 0; other < 20; other++) {
                                    if (active[other] && onPad[other]) {
                                        active[other] = false;
                                    }
                                }
                            }
                        } else if (mode == 1) {
                            if (onPad[pointer]) {
                                float top = timePlotTop;
                                if (y > top && y < top + timePlotHeight) {
                                    float left = timePlotLeft;
                                    if (x > left && x < left + timePlotWidth) {
                                        if (order[pointer] == 1) {
                                            firstPointerX = x;
                                            firstPointerY = y;
                                            break checkPointer;
                                        }
                                        secondPointerX = x;
                                        secondPointerY = y;
                                        break checkPointer;
                                    }
                                }
                                active[pointer] = false;
                                while (stickBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // stickReady stays false for as long as the centre and default
                                // values are being written. It is set back to true only after
                                // every stick pointer has been dropped.
                                stickReady = false;
                                stickScrollAtDown = scrollOffsetMs;
                                timeLevelMin = timeAxisMin;
                                // timeWindowBaseMs is an int, so the float default is truncated toward
                                // zero here, as in the other stick resets.
                                timeWindowBaseMs = (int) windowMs;
                                timeLevelMax = timeAxisMax;
                                padPointerCount = 0;
                                for (int other = 0; other < 20; other++) {
                                    if (active[other] && onPad[other]) {
                                        active[other] = false;
                                    }
                                }
                                stickReady = true;
                            }
                        } else if (mode == 2 && onPad[pointer]) {
                            if (y > 0.0F && y < 0.0F && x > 0.0F && x < 0.0F) {
                                if (order[pointer] == 1) {
                                    firstPointerX = x;
                                    firstPointerY = y;
                                } else {
                                    secondPointerX = x;
                                    secondPointerY = y;
                                }
                            } else {
                                active[pointer] = false;
                                padPointerCount = 0;
                                for (int other = 0; other < 20; other++) {
                                    if (active[other] && onPad[other]) {
                                        active[other] = false;
                                    }
                                }
                            }
                        }
                    }
                }
                pointer++;
            }
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked != MotionEvent.ACTION_UP) {
                    if (actionMasked != MotionEvent.ACTION_MOVE) {
                        if (actionMasked != MotionEvent.ACTION_CANCEL) {
                            if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                                // ACTION_POINTER_UP: a finger other than the last one lifted.
                                if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                    // Lifting either pad finger ends the whole two-finger gesture.
                                    // The pad or stick goes back to rest before the other slots
                                    // are released.
                                    if (active[pointerId]) {
                                        if (onPad[pointerId]) {
                                            int mode = screen;
                                            if (mode == 0) {
                                                while (padBusy) {
                                                    try {
                                                        Thread.sleep(1L);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                padScrollAtDown = scrollOffsetX;
                                                levelFloor = axisMin;
                                                padBarCountAtDown = barCountScaled;
                                                levelCeil = axisMax;
                                                padChanged = true;
                                            } else if (mode == 1) {
                                                while (stickBusy) {
                                                    try {
                                                        Thread.sleep(1L);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                stickScrollAtDown = scrollOffsetMs;
                                                timeLevelMin = timeAxisMin;
                                                timeWindowBaseMs = (int) windowMs;
                                                timeLevelMax = timeAxisMax;
                                                stickReady = true;
                                            }
                                            padPointerCount = 0;
                                            for (int other = 0; other < 20; other++) {
                                                if (active[other] && onPad[other]) {
                                                    active[other] = false;
                                                }
                                            }
                                        }
                                        // Cleared after the loop, which only touches slots that
                                        // are both active and onPad. This also releases a tracked
                                        // slot that was not on the pad.
                                        active[pointerId] = false;
                                    }
                                    // Lifting any one finger ends every list drag, slider drag and
                                    // entry gesture. It also cancels a pending long press, so a
                                    // multi-finger touch never completes a tap or reorder.
                                    toggleListDragging = false;
                                    detailsDragging = false;
                                    pickListDragging = false;
                                    recordListDragging = false;
                                    serviceListDragging = false;
                                    characteristicListDragging = false;
                                    descriptorListDragging = false;
                                    sliderDragging = false;
                                    entryTouching = false;
                                    entryReordering = false;
                                    entrySwiping = false;
                                    autoScrollUp = false;
                                    autoScrollDown = false;
                                    entryOverSlider = false;
                                    if (longPressPending) {
                                        longPressPending = false;
                                        uiHandler.removeCallbacks(longPressTask);
                                    }
                                }
                            } else {
                                // ACTION_POINTER_DOWN: an extra finger landed while another is
                                // already down.
                                float x = event.getX(actionIndex);
                                float y = event.getY(actionIndex);
                                // A second pointer only joins a pad that already holds exactly one
                                if (!active[pointerId]) {
                                    // The slot is cleared before the hit test, so nothing left
                                    // over from an earlier gesture stays in it. The event index is
                                    // recorded here so the tracking loop can read this pointer's
                                    // coordinates later.
                                    active[pointerId] = false;
                                    onPad[pointerId] = false;
                                    pointerIndices[pointerId] = actionIndex;
                                    int mode = screen;
                                    if (mode == 0) {
                                        float top = plotTop;
                                        if (y > top && y < top + plotHeight) {
                                            float left = plotLeft;
                                            if (x > left && x < left + plotWidth) {
                                                int count = padPointerCount;
                                                if (count == 1) {
                                                    active[pointerId] = true;
                                                    onPad[pointerId] = true;
                                                    // With count fixed at 1 this is always 2. The new
                                                    // finger becomes the second pointer and its start
                                                    // and current positions are the touch point.
                                                    int position = count + 1;
                                                    padPointerCount = position;
                                                    order[pointerId] = position;
                                                    if (position == 1) {
                                                        firstPointerStartX = x;
                                                        firstPointerX = x;
                                                        firstPointerStartY = y;
                                                        firstPointerY = y;
                                                    } else {
                                                        secondPointerStartX = x;
                                                        secondPointerX = x;
                                                        secondPointerStartY = y;
                                                        secondPointerY = y;
                                                    }
                                                } else {
                                                    // A third finger, or one landing on an empty pad, is
                                                    // left untracked.
                                                    active[pointerId] = false;
                                                }
                                            }
                                        }
                                    } else if (mode == 1) {
                                        float top = timePlotTop;
                                        if (y > top && y < top + timePlotHeight) {
                                            float left = timePlotLeft;
                                            if (x > left && x < left + timePlotWidth) {
                                                int count = padPointerCount;
                                                if (count == 1) {
                                                    active[pointerId] = true;
                                                    onPad[pointerId] = true;
                                                    int position = count + 1;
                                                    padPointerCount = position;
                                                    order[pointerId] = position;
                                                    if (position == 1) {
                                                        firstPointerStartX = x;
                                                        firstPointerX = x;
                                                        firstPointerStartY = y;
                                                        firstPointerY = y;
                                                    } else {
                                                        secondPointerStartX = x;
                                                        secondPointerX = x;
                                                        secondPointerStartY = y;
                                                        secondPointerY = y;
                                                    }
                                                } else {
                                                    active[pointerId] = false;
                                                }
                                            }
                                        }
                                    } else if (mode == 3) {
                                        float top = timePlotTop;
                                        if (y > top && y < top + timePlotHeight) {
                                            float left = timePlotLeft;
                                            if (x > left && x < left + timePlotWidth) {
                                                int count = padPointerCount;
                                                if (count == 1) {
                                                    active[pointerId] = true;
                                                    onPad[pointerId] = true;
                                                    int position = count + 1;
                                                    padPointerCount = position;
                                                    order[pointerId] = position;
                                                    if (position == 1) {
                                                        firstPointerStartX = x;
                                                        firstPointerX = x;
                                                        firstPointerStartY = y;
                                                        firstPointerY = y;
                                                    } else {
                                                        secondPointerStartX = x;
                                                        secondPointerX = x;
                                                        secondPointerStartY = y;
                                                        secondPointerY = y;
                                                    }
                                                } else {
                                                    active[pointerId] = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // ACTION_CANCEL: the system took the gesture away. Every tracking and
                            // drag flag is cleared, as on a lift, without any tap being completed.
                            if (active[pointerId]) {
                                if (onPad[pointerId]) {
                                    int mode = screen;
                                    if (mode == 0) {
                                        while (padBusy) {
                                            try {
                                                Thread.sleep(1L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        padScrollAtDown = scrollOffsetX;
                                        levelFloor = axisMin;
                                        padBarCountAtDown = barCountScaled;
                                        levelCeil = axisMax;
                                        padChanged = true;
                                    } else if (mode == 1) {
                                        while (stickBusy) {
                                            try {
                                                Thread.sleep(1L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        stickScrollAtDown = scrollOffsetMs;
                                        timeLevelMin = timeAxisMin;
                                        timeWindowBaseMs = (int) windowMs;
                                        timeLevelMax = timeAxisMax;
                                        stickReady = true;
                                    }
                                    padPointerCount = 0;
                                    for (int other = 0; other < 20; other++) {
                                        if (active[other] && onPad[other]) {
                                            active[other] = false;
                                        }
                                    }
                                }
                                active[pointerId] = false;
                            }
                            toggleListDragging = false;
                            detailsDragging = false;
                            pickListDragging = false;
                            recordListDragging = false;
                            serviceListDragging = false;
                            characteristicListDragging = false;
                            descriptorListDragging = false;
                            sliderDragging = false;
                            entryTouching = false;
                            entryReordering = false;
                            entrySwiping = false;
                            autoScrollUp = false;
                            autoScrollDown = false;
                            entryOverSlider = false;
                            if (longPressPending) {
                                longPressPending = false;
                                uiHandler.removeCallbacks(longPressTask);
                            }
                        }
                    } else {
                        // ACTION_MOVE. Coordinates come from actionIndex, which for a move event
                        // is the first pointer in the event.
                        float x = event.getX(actionIndex);
                        float y = event.getY(actionIndex);
                        // Entry gestures on screen 3 continue only while the finger stays above
                        // the list bottom plus one row height. Past that, every entry state is
                        // dropped.
                        if (screen == 3 && entryTouching) {
                            float bottom = listBottom;
                            float rowHeight = entryRowHeight;
                            if (y < bottom + rowHeight) {
                                float row = entryRowHeight;
                                // Keeps the dragged row centred on the finger. With y = 400 and
                                // row height 80, the row is drawn from 360.
                                draggedEntryY = y - 0.5F * row;
                                if (entryReordering) {
                                    // While reordering, the list scroll is held at the locked
                                    // value. Only the auto-scroll tasks move it on.
                                    entryScroll = entryScrollLocked;
                                    // Hovering the dragged entry over the slider stops upward
                                    // auto-scroll. Dropping it there opens the entry on release
                                    // instead of moving it.
                                    if (y >= sliderTop && y <= sliderBottom && x >= sliderLeft) {
                                        entryOverSlider = true;
                                        autoScrollUp = false;
                                    } else {
                                        entryOverSlider = false;
                                        // Scroll the list while a dragged entry is held near its top or bottom
                                        if (y < row * 0.25F + listTop) {
                                            if (!autoScrollUp) {
                                                autoScrollUp = true;
                                                uiHandler.postDelayed(scrollUpTask, 5L);
                                            }
                                        } else {
                                            autoScrollUp = false;
                                        }
                                    }
                                    if (y > listBottom - entryRowHeight * 0.45F) {
                                        if (!autoScrollDown) {
                                            autoScrollDown = true;
                                            uiHandler.postDelayed(scrollDownTask, 5L);
                                        }
                                    } else {
                                        autoScrollDown = false;
                                    }
                                } else if (!entrySwiping) {
                                    float moved = y - entryDownY;
                                    float scroll = entryScrollStart - moved;
                                    float max = entryScrollMax;
                                    // The upper bound is applied first and zero second. If the
                                    // maximum is negative, the result is 0.
                                    if (!(scroll > max)) {
                                        max = scroll;
                                    }
                                    entryScroll = max < 0.0F ? 0.0F : max;
                                }
                                // The long press is cancelled once the finger moves more than 10
                                // px up or down from the touch point.
                                if (longPressArmed) {
                                    float downY = entryDownY;
                                    if (y > downY + 10.0F || y < downY - 10.0F) {
                                        longPressArmed = false;
                                        longPressPending = false;
                                        uiHandler.removeCallbacks(longPressTask);
                                    }
                                }
                                // Tap slop scales with screen width. On a 1080 px wide screen,
                                // vertical travel over 21.6 px cancels the tap. Horizontal travel
                                // over 54 px turns the touch into a swipe and cancels the long
                                // press.
                                if (entryTapCandidate) {
                                    float width = viewWidth;
                                    float verticalSlop = width * 0.02F;
                                    float downY = entryDownY;
                                    if (y > downY + verticalSlop || y < downY - verticalSlop) {
                                        entryTapCandidate = false;
                                    }
                                    float horizontalSlop = width * 0.05F;
                                    float downX = entryDownX;
                                    if (x > downX + horizontalSlop || x < downX - horizontalSlop) {
                                        entryTapCandidate = false;
                                        entrySwiping = true;
                                        longPressArmed = false;
                                        longPressPending = false;
                                        uiHandler.removeCallbacks(longPressTask);
                                    }
                                }
                                // During a swipe the row follows the finger sideways and the list
                                // does not scroll. Drifting a full row height up or down abandons
                                // the swipe.
                                if (entrySwiping) {
                                    entrySwipeOffset = x - entryDownX;
                                    entryScroll = entryScrollLocked;
                                    float downY = entryDownY;
                                    float tolerance = entryRowHeight;
                                    if (y > downY + tolerance || y < downY - tolerance) {
                                        entrySwiping = false;
                                    }
                                }
                            } else {
                                entryTouching = false;
                                entrySwiping = false;
                                entryReordering = false;
                            }
                        }
                        if (detailsDragging) {
                            // This scroll adds the finger travel where the lists subtract it, so
                            // it moves the opposite way. From 50, moving down 30 gives 80, clamped
                            // to [0, detailsScrollMax].
                            float moved = y - detailsDragStartY;
                            float scroll = detailsScrollAtDown + moved;
                            float max = detailsScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            detailsScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (toggleListDragging) {
                            float moved = y - toggleDragStartY;
                            float scroll = toggleScrollAtDown - moved;
                            float max = toggleScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            toggleScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (pickListDragging) {
                            float moved = y - pickDragStartY;
                            // Moving more than 2% of the screen height marks the drag as moved, so
                            // the release is not taken as a tap. On a 1920 px tall screen that is
                            // 38.4 px. The flag is never cleared during the drag, so moving back
                            // does not restore the tap.
                            if (Math.abs(moved) > designHeight * 0.02F) {
                                pickMoved = true;
                            }
                            float scroll = pickScrollAtDown - moved;
                            float max = pickScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            pickScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (recordListDragging) {
                            float moved = y - recordDragStartY;
                            float scroll = recordScrollAtDown - moved;
                            float max = deviceScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            deviceScrollPos = max < 0.0F ? 0.0F : max;
                        }
                        if (serviceListDragging) {
                            float moved = y - serviceDragStartY;
                            if (Math.abs(moved) > designHeight * 0.02F) {
                                serviceMoved = true;
                            }
                            float scroll = serviceScrollAtDown - moved;
                            float max = serviceScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            serviceScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (characteristicListDragging) {
                            float moved = y - characteristicDragStartY;
                            if (Math.abs(moved) > designHeight * 0.02F) {
                                characteristicMoved = true;
                            }
                            float scroll = characteristicScrollAtDown - moved;
                            float max = characteristicScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            characteristicScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (descriptorListDragging) {
                            float moved = y - descriptorDragStartY;
                            if (Math.abs(moved) > designHeight * 0.02F) {
                                descriptorMoved = true;
                            }
                            float scroll = descriptorScrollAtDown - moved;
                            float max = descriptorScrollMax;
                            if (scroll > max) {
                                scroll = max;
                            }
                            descriptorScroll = scroll < 0.0F ? 0.0F : scroll;
                        }
                        if (sliderDragging) {
                            // Once the finger has moved 3% of the screen width from its start
                            // (32.4 px at 1080 px), the slider counts as moved. It stays so until
                            // the next touch-down on the slider.
                            if (!sliderMoved) {
                                float slop = viewWidth * 0.03F;
                                float startX = sliderStartX;
                                if (x > startX + slop || x < startX - slop) {
                                    sliderMoved = true;
                                }
                            }
                            sliderOffset = x - sliderStartX;
                            float bottom = sliderBottom;
                            float tolerance = sliderTolerance;
                            // Straying more than sliderTolerance above or below the slider band
                            // ends the drag. The later release then triggers nothing.
                            if (y > bottom + tolerance || y < sliderTop - tolerance) {
                                sliderDragging = false;
                            }
                        }
                    }
                } else {
                    // ACTION_UP: the last finger lifted. Each active gesture is finished here, and
                    // a short, unmoved drag counts as a tap.
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    // Auto-scroll flags are cleared first, so a posted scroll task sees them off
                    // once the finger is gone.
                    autoScrollUp = false;
                    autoScrollDown = false;
                    if (screen == 3 && entryTouching) {
                        float bottom = listBottom;
                        float rowHeight = entryRowHeight;
                        if (y < bottom + rowHeight) {
                            // Row under the finger, in list coordinates taken from the locked
                            // scroll. With top 200, locked scroll 120, y 300 and row height 50,
                            // floor(220 / 50) = 4.
                            int row = (int) Math.floor((y - listTop + entryScrollLocked) / rowHeight);
                            if (entryReordering) {
                                if (y >= sliderTop && y <= sliderBottom && x >= sliderLeft) {
                                    autoScrollUp = false;
                                    entryOverSlider = true;
                                    connectDevice(touchedEntry);
                                } else {
                                    int from = touchedEntry;
                                    // The target row is clamped to [0, listDeviceCount - 1] before
                                    // moving. Dropping above the list moves to the first entry and
                                    // dropping below it moves to the last.
                                    if (row != from) {
                                        if (row < 0) {
                                            row = 0;
                                        }
                                        int last = listDeviceCount - 1;
                                        moveEntry(from, row > last ? last : row);
                                    }
                                }
                            } else if (entrySwiping) {
                                float downY = entryDownY;
                                float tolerance = entryRowHeight;
                                // A swipe completes only if the finger is still within one row
                                // height of where it went down. The sideways travel must also
                                // exceed half of entrySwipeWidth: over 150 px for a width of 300.
                                if (y > downY - tolerance && y < downY + tolerance) {
                                    entryScroll = entryScrollLocked;
                                    if (Math.abs(x - entryDownX) > entrySwipeWidth * 0.5F) {
                                        onEntrySwiped(touchedEntry);
                                    }
                                }
                            } else {
                                float moved = y - entryDownY;
                                float scroll = entryScrollStart - moved;
                                float max = entryScrollMax;
                                if (!(scroll > max)) {
                                    max = scroll;
                                }
                                entryScroll = max < 0.0F ? 0.0F : max;
                            }
                        }
                    }
                    // Entry state and any pending long press are cleared after the branches above
                    // have read them, so every release starts the next touch clean.
                    entryTouching = false;
                    entryReordering = false;
                    entrySwiping = false;
                    entryOverSlider = false;
                    if (longPressPending) {
                        longPressPending = false;
                        uiHandler.removeCallbacks(longPressTask);
                    }
                    // A pad finger that lifts last returns the pad or stick to rest, using the
                    // same busy wait as the other release paths.
                    if (active[pointerId]) {
                        if (onPad[pointerId]) {
                            int mode = screen;
                            if (mode == 0) {
                                while (padBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                padScrollAtDown = scrollOffsetX;
                                levelFloor = axisMin;
                                padBarCountAtDown = barCountScaled;
                                levelCeil = axisMax;
                                padChanged = true;
                            } else if (mode == 1) {
                                while (stickBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                stickScrollAtDown = scrollOffsetMs;
                                timeLevelMin = timeAxisMin;
                                timeWindowBaseMs = (int) windowMs;
                                timeLevelMax = timeAxisMax;
                                stickReady = true;
                            }
                            padPointerCount = 0;
                            for (int other = 0; other < 20; other++) {
                                if (active[other] && onPad[other]) {
                                    active[other] = false;
                                }
                            }
                        }
                        active[pointerId] = false;
                    }
                    // The final scroll is computed from the release point before the drag flag is
                    // cleared, so the last movement is not lost.
                    if (detailsDragging) {
                        float moved = y - detailsDragStartY;
                        float scroll = detailsScrollAtDown + moved;
                        float max = detailsScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        detailsScroll = max < 0.0F ? 0.0F : max;
                        detailsDragging = false;
                    }
                    if (toggleListDragging) {
                        float moved = y - toggleDragStartY;
                        float scroll = toggleScrollAtDown - moved;
                        float max = toggleScrollMax;
                        if (scroll > max) {
                            scroll = max;
                        }
                        toggleScroll = scroll < 0.0F ? 0.0F : scroll;
                        toggleListDragging = false;
                        float startX = toggleDragStartX;
                        float maxX = toggleMaxX;
                        // A short tap in the toggle column flips the entry's flag
                        if (startX < maxX && x < maxX && System.currentTimeMillis() - toggleDownTime < 3000L) {
                            float rowHeight = toggleRowHeight;
                            if (Math.abs(moved) < rowHeight * 1.5F) {
                                // Row from list coordinates: with scroll 80, y 260, list top 200
                                // and row height 40, floor(140 / 40) = 3.
                                int row = (int) Math.floor((toggleScroll + y - (screen == 1 ? stickTableTop : padTableTop)) / rowHeight);
                                if (row >= 0 && row < listDeviceCount) {
                                    shownInGraphs[row] ^= true;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                }
                            }
                        }
                    }
                    if (pickListDragging) {
                        float moved = y - pickDragStartY;
                        float scroll = pickScrollAtDown - moved;
                        float max = pickScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        pickScroll = max < 0.0F ? 0.0F : max;
                        pickListDragging = false;
                        // A pick-list tap needs no slop-marked movement and a release within 3 s.
                        // It only records the row in pickedEntry. The pick button acts on it.
                        if (!pickMoved && System.currentTimeMillis() - pickDownTime < 3000L) {
                            int row = (int) Math.floor((pickScroll + y - pickListTop) / pickRowHeight);
                            if (row >= 0 && row < listDeviceCount) {
                                pickedEntry = row;
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                            }
                        }
                    }
                    if (serviceListDragging) {
                        float moved = y - serviceDragStartY;
                        float scroll = serviceScrollAtDown - moved;
                        float max = serviceScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        serviceScroll = max < 0.0F ? 0.0F : max;
                        serviceListDragging = false;
                        if (!serviceMoved && System.currentTimeMillis() - serviceDownTime < 3000L) {
                            // The row is computed from the scroll just clamped above. It is
                            // accepted only when there is at least one service and the row is
                            // below serviceCount.
                            int row = (int) Math.floor((serviceScroll + y - serviceListTop) / serviceRowHeight);
                            if (row >= 0) {
                                int count = serviceCount;
                                if (row < count && count > 0) {
                                    // Choosing a different service stops running operations and
                                    // resets the characteristic and descriptor selection and
                                    // scroll. Tapping the current service only returns to the
                                    // details screen.
                                    if (selectedService != row) {
                                        stopUpdates();
                                        characteristicIndex = -1;
                                        descriptorIndex = -1;
                                        characteristicScroll = 0.0F;
                                        descriptorScroll = 0.0F;
                                        selectedService = row;
                                        int sound = clickSound;
                                        if (sound != 0 && soundEnabled) {
                                            SoundPool pool = soundPool;
                                            float volume = clickVolume;
                                            pool.play(sound, volume, volume, 0, 0, clickRate);
                                        }
                                        if (hasVibrator && vibrationEnabled) {
                                            vibrator.vibrate(vibrateDuration);
                                        }
                                        screen = 5;
                                    } else {
                                        int sound = clickSound;
                                        if (sound != 0 && soundEnabled) {
                                            SoundPool pool = soundPool;
                                            float volume = clickVolume;
                                            pool.play(sound, volume, volume, 0, 0, clickRate);
                                        }
                                        if (hasVibrator && vibrationEnabled) {
                                            vibrator.vibrate(vibrateDuration);
                                        }
                                        screen = 5;
                                    }
                                }
                            }
                        }
                    }
                    if (characteristicListDragging) {
                        float moved = y - characteristicDragStartY;
                        float scroll = characteristicScrollAtDown - moved;
                        float max = characteristicScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        characteristicScroll = max < 0.0F ? 0.0F : max;
                        characteristicListDragging = false;
                        if (!characteristicMoved && System.currentTimeMillis() - characteristicDownTime < 3000L) {
                            int row = (int) Math.floor((characteristicScroll + y - characteristicListTop) / characteristicRowHeight);
                            if (row >= 0 && row < shownCharacteristicCount && serviceCount > 0) {
                                // List rows are local to the service. With
                                // firstShownCharacteristic 6, row 2 selects global characteristic
                                // 8.
                                int index = row + firstShownCharacteristic;
                                if (characteristicIndex != index) {
                                    // Running operations stop before the selection changes. The
                                    // descriptor choice and its scroll reset because they belong
                                    // to the previous characteristic.
                                    stopUpdates();
                                    descriptorIndex = -1;
                                    descriptorScroll = 0.0F;
                                    characteristicIndex = index;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    screen = 5;
                                } else {
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    screen = 5;
                                }
                            }
                        }
                    }
                    if (descriptorListDragging) {
                        float moved = y - descriptorDragStartY;
                        float scroll = descriptorScrollAtDown - moved;
                        float max = descriptorScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        descriptorScroll = max < 0.0F ? 0.0F : max;
                        descriptorListDragging = false;
                        if (!descriptorMoved && System.currentTimeMillis() - descriptorDownTime < 3000L) {
                            int row = (int) Math.floor((descriptorScroll + y - descriptorListTop) / rowHeight);
                            if (row >= 0 && row < shownDescriptorCount && serviceCount > 0) {
                                // Same offset scheme as characteristics: row plus
                                // firstShownDescriptor gives the global descriptor index.
                                int index = row + firstShownDescriptor;
                                if (descriptorIndex != index) {
                                    stopUpdates();
                                    descriptorIndex = index;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                } else {
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                }
                                screen = 5;
                            } else if (row >= 0 && row == shownDescriptorCount && serviceCount > 0) {
                                // The row after the descriptors selects the characteristic value itself
                                if (descriptorIndex != -1) {
                                    // Operations are stopped only when switching away from a
                                    // descriptor. Re-selecting the value row keeps them running.
                                    stopUpdates();
                                }
                                valueRowSelected = true;
                                descriptorIndex = -1;
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                                screen = 5;
                            }
                        }
                    }
                    if (recordListDragging) {
                        float moved = y - recordDragStartY;
                        float scroll = recordScrollAtDown - moved;
                        float max = deviceScrollMax;
                        // Record-list release uses the same clamp to [0, deviceScrollMax] and the
                        // same 3 s and 1.5-row tap rules as the toggle list.
                        if (scroll > max) {
                            scroll = max;
                        }
                        deviceScrollPos = scroll < 0.0F ? 0.0F : scroll;
                        recordListDragging = false;
                        float startX = recordDragStartX;
                        float maxX = recordToggleMaxX;
                        if (startX < maxX && x < maxX && System.currentTimeMillis() - recordDownTime < 3000L) {
                            float rowHeight = deviceRowHeight;
                            if (Math.abs(moved) < 1.5F * rowHeight) {
                                int row = (int) Math.floor((y + deviceScrollPos - recordListTop) / rowHeight);
                                if (row >= 0 && row < listDeviceCount) {
                                    shownOnRadar[row] ^= true;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                }
                            }
                        }
                    }
                    if (sliderDragging) {
                        if (!sliderMoved) {
                            float slop = viewWidth * 0.03F;
                            float startX = sliderStartX;
                            if (x > startX + slop || x < startX - slop) {
                                sliderMoved = true;
                            }
                        }
                        // The offset is updated from the release point so the threshold below sees
                        // the final position. Crossing half the slider width fires the swipe only
                        // if the slop was exceeded first.
                        float offset = sliderOffset = x - sliderStartX;
                        if (sliderMoved && Math.abs(offset) > sliderWidth * 0.5F) {
                            disconnect();
                        }
                        sliderDragging = false;
                    }
                }
            } else {
                // ACTION_DOWN: the first finger of a gesture. The hit tests below do not exclude
                // one another. Later tests read screen again, so a tab switch earlier in this
                // block changes which screen-specific areas respond to the same touch.
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                int mode = screen;
                if (mode == 0) {
                    float top = plotTop;
                    if (y > top && y < top + plotHeight) {
                        float left = plotLeft;
                        if (x > left && x < left + plotWidth) {
                            active[pointerId] = true;
                            onPad[pointerId] = true;
                            // The first finger on the pad always starts a fresh gesture as pointer
                            // 1. Any earlier count is overwritten.
                            padPointerCount = 1;
                            order[pointerId] = 1;
                            firstPointerStartX = x;
                            firstPointerX = x;
                            firstPointerStartY = y;
                            firstPointerY = y;
                            // The pad starts from rest at touch-down. Movement is then measured
                            // from the start point just stored.
                            padScrollAtDown = scrollOffsetX;
                            levelFloor = axisMin;
                        }
                    }
                }
                if (mode == 1) {
                    float top = timePlotTop;
                    if (y > top && y < top + timePlotHeight) {
                        float left = timePlotLeft;
                        if (x > left && x < left + timePlotWidth) {
                            active[pointerId] = true;
                            onPad[pointerId] = true;
                            padPointerCount = 1;
                            order[pointerId] = 1;
                            firstPointerStartX = x;
                            firstPointerX = x;
                            firstPointerStartY = y;
                            firstPointerY = y;
                            stickScrollAtDown = scrollOffsetMs;
                            timeLevelMin = timeAxisMin;
                        }
                    }
                }
                float settingsLeft = settingsButtonX;
                if (x > settingsLeft && x < settingsLeft + settingsButtonWidth) {
                    float top = settingsButtonY;
                    if (y > top && y < top + settingsButtonHeight && !settingsDialogOpen) {
                        settingsButtonPressed = true;
                        settingsButtonPressTime = System.currentTimeMillis();
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // The overlay is detached before the button's action runs, so the action
                        // starts with it gone.
                        if (adLoaded && adLayoutAttached) {
                            rootLayout.removeView(adLayout);
                            adLayoutAttached = false;
                        }
                        showSettingsDialog();
                    }
                }
                float pauseLeft = pauseButtonX;
                if (x > pauseLeft && x < pauseLeft + pauseButtonWidth) {
                    float top = pauseButtonY;
                    if (y > top && y < top + pauseButtonHeight) {
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // clockOffset adds up all paused time in milliseconds. Paused at 10000
                        // with 1000 already counted, then resumed at 12500, gives 3500.
                        if (scanPaused) {
                            scanPaused = false;
                            clockOffset += System.currentTimeMillis() - clockBase;
                        } else {
                            scanPaused = true;
                            clockBase = System.currentTimeMillis();
                        }
                    }
                }
                float infoLeft = infoButtonX;
                if (x > infoLeft && x < infoLeft + infoButtonWidth) {
                    float top = infoButtonY;
                    if (y > top && y < top + infoButtonHeight && !infoDialogOpen) {
                        infoButtonPressed = true;
                        infoButtonPressTime = System.currentTimeMillis();
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        if (adLoaded && adLayoutAttached) {
                            rootLayout.removeView(adLayout);
                            adLayoutAttached = false;
                        }
                        showInfoDialog();
                    }
                }
                float menuLeft = menuButtonX;
                if (x > menuLeft && x < menuLeft + menuButtonWidth) {
                    float top = menuButtonY;
                    if (y > top && y < top + menuButtonHeight) {
                        // The menu button drops every drag and the picked entry, so the menu list
                        // starts with no selection.
                        toggleListDragging = false;
                        pickedEntry = -1;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                        // The menu button opens screen 7 and returns to the previous screen
                        int current = screen;
                        if (current == 7) {
                            // Returning from the menu restores previousScreen. The settings view
                            // is re-attached only if it is not already attached and not
                            // suppressed, and the write view is re-attached for screen 12.
                            if ((screen = previousScreen) == 4 && !gattLayoutAdded && !gattLayoutSuppressed) {
                                rootLayout.addView(gattLayout);
                                gattLayoutAdded = true;
                            }
                            if (screen == 12 && !writeLayoutAdded) {
                                rootLayout.addView(writeLayout);
                                writeLayoutAdded = true;
                            }
                        } else {
                            // The layouts are detached before previousScreen is stored, and screen
                            // still holds the old value during that step. The same screen is then
                            // restored on the way back.
                            if (current == 4 && gattLayoutAdded) {
                                rootLayout.removeView(gattLayout);
                                gattLayoutAdded = false;
                            }
                            if (screen == 12 && writeLayoutAdded) {
                                rootLayout.removeView(writeLayout);
                                writeLayoutAdded = false;
                            }
                            previousScreen = screen;
                            screen = 7;
                        }
                    }
                }
                float padTabX = padTabLeft;
                if (x > padTabX && x < padTabX + padTabWidth) {
                    float top = padTabTop;
                    if (y > top && y < top + padTabHeight) {
                        // Every tab stops running operations and releases all 20 pointer slots,
                        // not only pad ones. No finger or drag from the old screen can carry into
                        // the new one.
                        stopUpdates();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        // updateLatestLevels() runs while screen still holds the previous value.
                        updateLatestLevels();
                        toggleListDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        // Any overlaid input layout belonging to the screen being left is detached
                        // before screen changes. Otherwise settings or write views would stay over
                        // the new screen.
                        if (screen == 4 && gattLayoutAdded) {
                            rootLayout.removeView(gattLayout);
                            gattLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 0;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                    }
                }
                float stickTabX = stickTabLeft;
                if (x > stickTabX && x < stickTabX + stickTabWidth) {
                    float top = stickTabTop;
                    if (y > top && y < top + stickTabHeight) {
                        stopUpdates();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        toggleListDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        if (screen == 4 && gattLayoutAdded) {
                            rootLayout.removeView(gattLayout);
                            gattLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 1;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                    }
                }
                float entriesTabX = entriesTabLeft;
                if (x > entriesTabX && x < entriesTabX + entriesTabWidth) {
                    float top = entriesTabTop;
                    if (y > top && y < top + entriesTabHeight) {
                        stopUpdates();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        toggleListDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        if (screen == 4 && gattLayoutAdded) {
                            rootLayout.removeView(gattLayout);
                            gattLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 3;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                    }
                }
                float recordTabX = recordTabLeft;
                if (x > recordTabX && x < recordTabX + recordTabWidth) {
                    float top = recordTabTop;
                    if (y > top && y < top + recordTabHeight) {
                        stopUpdates();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        recordButtonPressed = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        toggleListDragging = false;
                        pickListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        if (screen == 4 && gattLayoutAdded) {
                            rootLayout.removeView(gattLayout);
                            gattLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 2;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                    }
                }
                float gattLeft = gattTabLeft;
                if (x > gattLeft && x < gattLeft + gattTabWidth) {
                    float top = gattTabTop;
                    if (y > top && y < top + gattTabHeight) {
                        // Tapping the settings tab while already on settings plays the error sound
                        // and changes nothing.
                        if (screen != 4) {
                            stopUpdates();
                            padPointerCount = 0;
                            for (int other = 0; other < 20; other++) {
                                active[other] = false;
                            }
                            toggleListDragging = false;
                            recordListDragging = false;
                            serviceListDragging = false;
                            characteristicListDragging = false;
                            descriptorListDragging = false;
                            entryTouching = false;
                            sliderDragging = false;
                            pickListDragging = false;
                            if (screen == 12 && writeLayoutAdded) {
                                rootLayout.removeView(writeLayout);
                                writeLayoutAdded = false;
                            }
                            screen = 4;
                            // The settings view is attached here unless it is already attached or
                            // suppressed.
                            if (!gattLayoutAdded && !gattLayoutSuppressed) {
                                rootLayout.addView(gattLayout);
                                gattLayoutAdded = true;
                            }
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    }
                }
                // The details tab does not call stopUpdates. It only clears the
                // auto-read, notify and value-row flags, and it releases the pressed states of
                // read and write.
                float detailsLeft = detailsTabLeft;
                if (x > detailsLeft && x < detailsLeft + detailsTabWidth) {
                    float top = detailsTabTop;
                    if (y > top && y < top + detailsTabHeight) {
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        toggleListDragging = false;
                        detailsDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        readButtonPressed = false;
                        writeButtonPressed = false;
                        if (screen == 4 && gattLayoutAdded) {
                            rootLayout.removeView(gattLayout);
                            gattLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 5;
                        autoReadEnabled = false;
                        notifyEnabled = false;
                        valueRowSelected = false;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateDuration);
                        }
                    }
                }
                if (screen == 2) {
                    float recordLeft = averageIconX;
                    if (x > recordLeft && x < recordLeft + recordButtonWidth) {
                        float top = averageIconY;
                        // The record button responds only when bluetoothEnabled is true.
                        // onRecordButton runs before the button is shown as pressed.
                        if (y > top && y < top + recordButtonHeight && bluetoothEnabled) {
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            onRecordButton();
                            recordButtonPressed = true;
                            recordButtonPressTime = System.currentTimeMillis();
                        }
                    }
                }
                if (screen == 3 && x > listLeft && x < listRightEdge) {
                    float top = listTop;
                    if (y > top && y < listBottom) {
                        entryDownY = y;
                        entryDownX = x;
                        // Snapshot of the scroll at touch-down. Plain drags scroll relative to it.
                        float scrollStart = entryScrollStart = entryScroll;
                        float rowHeight = entryRowHeight;
                        draggedEntryY = y - 0.5F * rowHeight;
                        entryTouching = true;
                        // Entry under the finger: with top 200, scroll 100, y 330 and row height
                        // 60, floor(230 / 60) = 3. Touches below the last entry give a row index
                        // of listDeviceCount or more. They are tracked but arm nothing.
                        int entry = (int) Math.floor((y - top + scrollStart) / rowHeight);
                        // Holding an entry arms the long-press task
                        if (entry >= 0 & entry < listDeviceCount) {
                            touchedEntry = entry;
                            longPressPending = true;
                            // After 800 ms without cancellation, longPressTask runs. The move,
                            // lift and cancel paths remove it again.
                            uiHandler.postDelayed(longPressTask, 800L);
                            longPressArmed = true;
                            entryTapCandidate = true;
                        } else {
                            touchedEntry = -1;
                            longPressArmed = false;
                            entryTapCandidate = false;
                        }
                        // Locks the scroll at touch-down for reordering and swiping. Reordering
                        // starts off and is switched on outside this handler.
                        entryScrollLocked = entryScroll;
                        entryReordering = false;
                        entryOverSlider = false;
                    }
                }
                // shownScreen is read once, so only one of the screen 5, 7, 8, 9 and 10 blocks
                // runs. A screen change made inside that block shows from the next event on.
                int shownScreen = screen;
                int[] characteristicCounts = serviceCharacteristicCounts;
                if (shownScreen == 5) {
                    float servicesLeft = serviceBoxLeft;
                    if (x > servicesLeft && x < servicesLeft + serviceBoxWidth) {
                        float top = serviceBoxTop;
                        if (y > top && y < top + serviceBoxHeight) {
                            // The services list opens only when services exist. Otherwise the
                            // error sound plays.
                            if (serviceCount > 0) {
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                                screen = 8;
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float characteristicsLeft = charBoxLeft;
                    if (x > characteristicsLeft && x < characteristicsLeft + charBoxWidth) {
                        float top = charBoxTop;
                        if (y > top && y < top + charBoxHeight) {
                            int service = selectedService;
                            if (service >= 0) {
                                // A service must be selected, and its characteristic count must be
                                // between 1 and characteristicCount, before the list opens.
                                // serviceFirstCharacteristic is read only in that case.
                                int count = characteristicCounts[service];
                                shownCharacteristicCount = count;
                                if (count > 0 && count <= characteristicCount) {
                                    firstShownCharacteristic = serviceFirstCharacteristic[service];
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    screen = 9;
                                } else {
                                    int sound = errorSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = errorVolume;
                                        pool.play(sound, volume, volume, 0, 0, 1.0F);
                                    }
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float descriptorsLeft = descBoxLeft;
                    if (x > descriptorsLeft && x < descriptorsLeft + descBoxWidth) {
                        float top = descBoxTop;
                        if (y > top && y < top + descBoxHeight) {
                            int service = selectedService;
                            if (service >= 0) {
                                int count = characteristicCounts[service];
                                shownCharacteristicCount = count;
                                int characteristic = characteristicIndex;
                                if (characteristic >= 0) {
                                    shownCharacteristicCount = count;
                                    if (count > 0 && count <= characteristicCount) {
                                        // Indexed by global characteristic index, like
                                        // characteristicProperties. The count must be between 1
                                        // and descriptorCount.
                                        int descriptors = characteristicDescriptorCounts[characteristic];
                                        shownDescriptorCount = descriptors;
                                        if (descriptors > 0 && descriptors <= descriptorCount) {
                                            firstShownDescriptor = characteristicFirstDescriptor[characteristic];
                                            int sound = clickSound;
                                            if (sound != 0 && soundEnabled) {
                                                SoundPool pool = soundPool;
                                                float volume = clickVolume;
                                                pool.play(sound, volume, volume, 0, 0, clickRate);
                                            }
                                            if (hasVibrator && vibrationEnabled) {
                                                vibrator.vibrate(vibrateDuration);
                                            }
                                            screen = 10;
                                        } else {
                                            int sound = errorSound;
                                            if (sound != 0 && soundEnabled) {
                                                SoundPool pool = soundPool;
                                                float volume = errorVolume;
                                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                                            }
                                        }
                                    } else {
                                        int sound = errorSound;
                                        if (sound != 0 && soundEnabled) {
                                            SoundPool pool = soundPool;
                                            float volume = errorVolume;
                                            pool.play(sound, volume, volume, 0, 0, 1.0F);
                                        }
                                    }
                                } else {
                                    int sound = errorSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = errorVolume;
                                        pool.play(sound, volume, volume, 0, 0, 1.0F);
                                    }
                                }
                                if (descriptorCount <= 0) {
                                    int sound = errorSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = errorVolume;
                                        pool.play(sound, volume, volume, 0, 0, 1.0F);
                                    }
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float readLeft = readButtonLeft;
                    int[] properties = characteristicProperties;
                    if (x > readLeft && x < readLeft + readButtonWidth) {
                        float top = readButtonTop;
                        if (y > top && y < top + readButtonHeight) {
                            int characteristic = characteristicIndex;
                            // Property bit 0x02: the characteristic can be read
                            boolean readable = characteristic >= 0 && (properties[characteristic] & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
                            // A selected descriptor can always be read. A characteristic can be
                            // read only when it has property bit 0x02.
                            if (descriptorIndex >= 0 || readable) {
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                                readButtonPressed = true;
                                readButtonPressTime = System.currentTimeMillis();
                                // The pressed state and its timestamp are set before readSelected
                                // runs.
                                readSelected();
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float autoReadLeft = autoReadButtonLeft;
                    if (x > autoReadLeft && x < autoReadLeft + autoReadButtonWidth) {
                        float top = autoReadButtonTop;
                        if (y > top && y < top + autoReadButtonHeight) {
                            int characteristic = characteristicIndex;
                            boolean readable = characteristic >= 0 && (properties[characteristic] & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
                            if (descriptorIndex >= 0 || readable) {
                                // Auto-read toggles only under the same readability rule as the
                                // read button. When nothing readable is selected, it is forced
                                // off.
                                if (autoReadEnabled) {
                                    autoReadEnabled = false;
                                } else {
                                    autoReadEnabled = true;
                                }
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                            } else {
                                autoReadEnabled = false;
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float notifyLeft = notifyButtonLeft;
                    if (x > notifyLeft && x < notifyLeft + notifyButtonWidth) {
                        float top = notifyButtonTop;
                        if (y > top && y < top + notifyButtonHeight) {
                            int characteristic = characteristicIndex;
                            int props;
                            // Property bit 0x10: the characteristic supports notifications
                            if (characteristic >= 0 && ((props = properties[characteristic]) & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 && descriptorIndex < 0) {
                                if (notifyEnabled) {
                                    notifyEnabled = false;
                                } else {
                                    notifyEnabled = true;
                                }
                                // Receives the state just toggled, so true means notifications are
                                // being switched on.
                                setNotification(notifyEnabled);
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                            } else {
                                notifyEnabled = false;
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float writeLeft = writeButtonLeft;
                    if (x > writeLeft && x < writeLeft + writeButtonWidth) {
                        float top = writeButtonTop;
                        if (y > top && y < top + writeButtonHeight) {
                            int characteristic = characteristicIndex;
                            // Property bits 0x04, 0x08 and 0x40: the characteristic accepts writes
                            boolean writable = characteristic >= 0 && (properties[characteristic] & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE)) > 0;
                            // A selected descriptor can always be written. A characteristic needs
                            // at least one of the three write bits.
                            if (descriptorIndex >= 0 || writable) {
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                                writeButtonPressed = true;
                                writeButtonPressTime = System.currentTimeMillis();
                                // Storing previousScreen lets the menu round trip bring the write
                                // screen back. Focus moves to the input once its layout is
                                // attached.
                                previousScreen = screen;
                                screen = 12;
                                if (!writeLayoutAdded) {
                                    rootLayout.addView(writeLayout);
                                    writeLayoutAdded = true;
                                }
                                writeDataInput.requestFocus();
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    // Touching inside the details area on screen 5 starts a drag of detailsScroll.
                    // The area bounds are inclusive.
                    if (x >= contentLeft && x <= contentRight && y >= sectionTop && y <= sectionBottom) {
                        detailsScrollAtDown = detailsScroll;
                        detailsDragStartY = y;
                        detailsDragging = true;
                    }
                    if (descriptorPanelShown) {
                        // The two buttons flip bit 0 and bit 1 of the descriptor value
                        if (lastDescriptorUuid.equals("2902")) {
                            float bit0Left = bit0ButtonLeft;
                            if (x >= bit0Left && x <= bit0Left + bit0ButtonWidth) {
                                float top = bit0ButtonTop;
                                if (y >= top && y <= top + bit0ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 1L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    bit0ButtonPressed = true;
                                    bit0ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    // Clearing uses a 16-bit mask, so bits above 15 are dropped as
                                    // well. Value 3 becomes 2, and value 2 becomes 3.
                                    writeSelected(bitSet ? value & 0xfffeL : value | 1L);
                                }
                            }
                            float bit1Left = bit1ButtonLeft;
                            if (x >= bit1Left && x <= bit1Left + bit1ButtonWidth) {
                                float top = bit1ButtonTop;
                                if (y >= top && y <= top + bit1ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 2L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    bit1ButtonPressed = true;
                                    bit1ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    // Clearing bit 1 uses 0xfffd, which also drops bits above 15.
                                    // Value 3 becomes 1, and value 1 becomes 3.
                                    writeSelected(bitSet ? value & 0xfffdL : value | 2L);
                                }
                            }
                        } else if (lastDescriptorUuid.equals("2900")) {
                            float bit0Left = bit0ButtonLeft;
                            if (x >= bit0Left && x <= bit0Left + bit0ButtonWidth) {
                                float top = bit0ButtonTop;
                                if (y >= top && y <= top + bit0ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 1L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    bit0ButtonPressed = true;
                                    bit0ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    writeSelected(bitSet ? value & 0xfffeL : value | 1L);
                                }
                            }
                            float bit1Left = bit1ButtonLeft;
                            if (x >= bit1Left && x <= bit1Left + bit1ButtonWidth) {
                                float top = bit1ButtonTop;
                                if (y >= top && y <= top + bit1ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 2L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    bit1ButtonPressed = true;
                                    bit1ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    writeSelected(bitSet ? value & 0xfffdL : value | 2L);
                                }
                            }
                        }
                    }
                } else if (shownScreen == 7) {
                    float pickLeft = connectIconX;
                    if (x > pickLeft && x < pickLeft + pickButtonWidth) {
                        float top = connectIconY;
                        if (y > top && y < top + pickButtonHeight) {
                            // The pick button needs Bluetooth on and a picked entry. With
                            // Bluetooth on but no pick it does nothing, not even the error sound.
                            if (bluetoothEnabled) {
                                if (pickedEntry >= 0) {
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateDuration);
                                    }
                                    connectFlash = true;
                                    pickButtonPressTime = System.currentTimeMillis();
                                    connectDevice(pickedEntry);
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    // The hit box reaches one row height past pickListEdgeX. A drag starts
                    // unmoved, so a quick release can become a tap.
                    if (x > pickListLeft && x < pickListEdgeX + pickRowHeight && y > pickListTop && y < pickListBottom) {
                        pickDragStartY = y;
                        pickScrollAtDown = pickScroll;
                        pickDownTime = System.currentTimeMillis();
                        pickListDragging = true;
                        pickMoved = false;
                    }
                } else if (shownScreen == 8) {
                    if (serviceCount > 0) {
                        if (x > serviceListLeft && x < serviceListEdgeX + serviceRowHeight && y > serviceListTop && y < serviceListBottom) {
                            serviceDragStartY = y;
                            serviceScrollAtDown = serviceScroll;
                            serviceDownTime = System.currentTimeMillis();
                            serviceListDragging = true;
                            serviceMoved = false;
                        }
                    } else {
                        // With no services to list, any touch on the services screen returns to
                        // details.
                        screen = 5;
                    }
                } else if (shownScreen == 9) {
                    if (x > serviceBoxLeft && x < servicesTabRight && y > serviceBoxTop && y < serviceBoxBottom) {
                        if (serviceCount > 0) {
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            screen = 8;
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    } else if (serviceCount > 0 && selectedService >= 0) {
                        int service = selectedService;
                        // The assignment inside the condition also refreshes
                        // shownCharacteristicCount for the selected service. The drag start caches
                        // that service's first index for the release handler.
                        if ((shownCharacteristicCount = characteristicCounts[service]) > 0) {
                            if (x > characteristicListLeft && x < characteristicListEdgeX + characteristicRowHeight && y > characteristicListTop && y < characteristicListBottom) {
                                characteristicDragStartY = y;
                                characteristicScrollAtDown = characteristicScroll;
                                characteristicDownTime = System.currentTimeMillis();
                                characteristicListDragging = true;
                                characteristicMoved = false;
                                firstShownCharacteristic = serviceFirstCharacteristic[service];
                            }
                        } else {
                            screen = 5;
                        }
                    } else {
                        screen = 5;
                    }
                } else if (shownScreen == 10) {
                    if (x > serviceBoxLeft && x < servicesTabRight && y > serviceBoxTop && y < serviceBoxBottom) {
                        if (serviceCount > 0) {
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateDuration);
                            }
                            screen = 8;
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    } else if (x > charBoxLeft && x < charBoxRight && y > charBoxTop && y < charBoxBottom) {
                        int service = selectedService;
                        if (service >= 0) {
                            int count = characteristicCounts[service];
                            shownCharacteristicCount = count;
                            if (count > 0 && count <= characteristicCount) {
                                firstShownCharacteristic = serviceFirstCharacteristic[service];
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateDuration);
                                }
                                screen = 9;
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    } else if (serviceCount > 0 && characteristicIndex >= 0) {
                        int characteristic = characteristicIndex;
                        // The descriptor count for the selected characteristic is refreshed here.
                        // An empty list returns to details.
                        if ((shownDescriptorCount = characteristicDescriptorCounts[characteristic]) > 0) {
                            if (x > descriptorListLeft && x < scrollBarLeft + rowHeight && y > descriptorListTop && y < descriptorListBottom) {
                                descriptorDragStartY = y;
                                descriptorScrollAtDown = descriptorScroll;
                                descriptorDownTime = System.currentTimeMillis();
                                descriptorListDragging = true;
                                descriptorMoved = false;
                                firstShownDescriptor = characteristicFirstDescriptor[characteristic];
                            }
                        } else {
                            screen = 5;
                        }
                    } else {
                        screen = 5;
                    }
                }
                // Read again because the blocks above may have changed screen back to 5.
                int finalScreen = screen;
                // The pad and stick screens share one toggle list: the same scroll, row height and
                // shownInGraphs, each with its own bounds.
                boolean inPadList = finalScreen == 0 && x > padTableLeft && x < padTableRight + toggleRowHeight && y > padTableTop && y < padTableBottom;
                if (finalScreen == 1 && x > stickTableLeft && x < stickTableRight + toggleRowHeight && y > stickTableTop && y < stickTableBottom || inPadList) {
                    toggleDragStartY = y;
                    toggleDragStartX = x;
                    toggleScrollAtDown = toggleScroll;
                    toggleDownTime = System.currentTimeMillis();
                    toggleListDragging = true;
                }
                if (screen == 2 && x > recordListLeft && x < listRight + deviceRowHeight && y > recordListTop && y < recordListBottom) {
                    recordDragStartY = y;
                    recordDragStartX = x;
                    recordScrollAtDown = deviceScrollPos;
                    recordDownTime = System.currentTimeMillis();
                    recordListDragging = true;
                }
                // The slider is tested on every screen. Any touch inside its inclusive bounds
                // starts a fresh drag with zero offset.
                if (x >= sliderLeft && x <= sliderRight && y >= sliderTop && y <= sliderBottom) {
                    sliderOffset = 0.0F;
                    sliderStartX = x;
                    sliderMoved = false;
                    sliderDragging = true;
                }
            }
        }
        // Throttle touch handling
        try {
            // Every event, including ignored ones, sleeps 20 ms on this thread. That limits
            // handling to about 50 events per second.
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    // Starts the ad service through its stand-in: the consent state, then the banner via refreshRunnable.
    // It runs in onCreate before any view exists, so it touches none.
    public final void startAds() {
        adsRequested = true;
        consentStatus = ConsentInformation.getConsentStatus();
        initDoneFlag = true;
        adsInitialized = true;
        mainHandler.post(refreshRunnable);
    }

    // The record button on the radar screen restarts the averaging.
    public final void onRecordButton() {
        initLevelArrays();
        averagingActive = true;
    }

    // A sideways swipe on device list row i removes that device; its address stays out of the list.
    public final void onEntrySwiped(int i) {
        if (removedCount < 300) removedAddresses[removedCount++] = deviceAddresses[i];
        if (i == selectedDevice) disconnect();
        else if (selectedDevice > i) selectedDevice--;
        compactEntries(i + 1, deviceCount - 1);
        deviceCount--;
        listDeviceCount = deviceCount;
        if (pickedEntry > i) pickedEntry--;
        else if (pickedEntry == i) pickedEntry = -1;
        if (touchedEntry > i) touchedEntry--;
        else if (touchedEntry == i) touchedEntry = -1;
    }

    // Hands one advertisement (device and signal level) to the device tables.
    public final void onDeviceFound(BluetoothDevice device, int rssi) {
        if (scanPaused) return;
        String address = device.getAddress();
        int i = 0;
        while (i < deviceCount && !address.equals(deviceAddresses[i])) i++;
        if (i == deviceCount) {
            for (int r = 0; r < removedCount; r++) if (address.equals(removedAddresses[r])) return;
            if (deviceCount >= 100) return;
            // A new slot: every per-device value starts afresh, since a removed or reordered slot keeps old data.
            int k = paletteIndex;
            paletteIndex = (paletteIndex + 1) % 12;
            colorIndex[i] = k;
            colorRed[i] = paletteRed[k];
            colorGreen[i] = paletteGreen[k];
            colorBlue[i] = paletteBlue[k];
            devices[i] = device;
            deviceAddresses[i] = address;
            // The name needs the connect permission from Android 12 on.
            deviceNames[i] = connectGranted ? device.getName() : null;
            historyHead[i] = 0;
            readingCounts[i] = 0;
            levels[i] = levelMaxima[i] = levelMinima[i] = averageValues[i] = rssi;
            averageWeightsMs[i] = 0;
            targetAngles[i] = dotAngles[i] = 0.0f;
            shownInGraphs[i] = true;
            shownOnRadar[i] = false;
        }
        levelHistory[i][historyHead[i]] = rssi;
        seenTimestamps[i][historyHead[i]] = System.currentTimeMillis() - clockOffset;
        historyHead[i] = historyHead[i] + 1;
        if (historyHead[i] >= 200) historyHead[i] = 0;
        readingCounts[i] = readingCounts[i] + 1;
        currentLevels[i] = rssi;
        if (rssi > levelMaxima[i]) levelMaxima[i] = rssi;
        if (rssi < levelMinima[i]) levelMinima[i] = rssi;
        // The render thread reads the counts, so they are published once the slot is filled.
        if (i == deviceCount) {
            deviceCount = i + 1;
            listDeviceCount = deviceCount;
        }
    }

    public final void startScan() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && scanAllowed && !scanActive) {
            bluetoothAdapter.startLeScan(leScanCallback);
            scanActive = true;
        }
    }

    // Computes the screen layout from the base layout of onCreate, then the paints and bitmaps.
    // The bands above and below the main panel are fractions of the design area (xOffset, yOffset,
    // viewWidth x viewHeight); everything inside the panel is a fraction of its width and height.
    public final void computeLayout() {
        float left = panelLeft, top = panelTop, w = panelWidth, h = panelHeight;
        float right = scrollbarRight, bottom = top + h;
        // Every list stops at edge; its scroll bar runs from there to scrollbarRight.
        float edge = right - 0.03f * w, listWidth = edge - left;
        designHeight = viewHeight;
        signalBarCount = 7;

        // Text sizes, read by initPaints and by the baselines below
        footerTextSize = 0.028f * h;
        valueTextSize = 0.026f * h;
        largeValueTextSize = 0.03f * h;
        smallLabelTextSize = smallValueTextSize = noteTextSize = infoTextSize = 0.022f * h;
        deviceLabelTextSize = deviceCountTextSize = 0.027f * h;
        deviceCheckTextSize = scanCheckTextSize = listCheckTextSize = 0.03f * h;
        gridTextSize = 0.027f * h;
        addressTextSize = headerTextSize = buttonTextSize = addressTitleTextSize = dataTextSize = 0.022f * h;
        headerSmallTextSize = secondaryDistanceTextSize = 0.02f * h;
        rowTextSize = labelSize = subtitleTextSize = distanceTextSize = 0.024f * h;
        scanLabelTextSize = scanCountTextSize = listLabelTextSize = listCountTextSize = 0.026f * h;
        serviceTextSize = characteristicTextSize = descriptorTextSize = 0.024f * h;
        axisTextSize = 0.028f * h;
        popupTitleTextSize = popupTextSize = popupCenterTextSize = popupSmallTextSize = 0.024f * h;

        // Top band: the six tab icons in a row, then the status strip just above the panel
        float icon = 0.13f * viewWidth;
        padTabWidth = padTabHeight = stickTabWidth = stickTabHeight = recordTabWidth = recordTabHeight = icon;
        entriesTabWidth = entriesTabHeight = gattTabWidth = gattTabHeight = icon;
        detailsTabWidth = detailsTabHeight = icon;
        padTabLeft = xOffset + 0.0314f * viewWidth;
        stickTabLeft = xOffset + 0.1928f * viewWidth;
        recordTabLeft = xOffset + 0.3542f * viewWidth;
        entriesTabLeft = xOffset + 0.5156f * viewWidth;
        gattTabLeft = xOffset + 0.677f * viewWidth;
        detailsTabLeft = xOffset + 0.8384f * viewWidth;
        padTabTop = stickTabTop = recordTabTop = entriesTabTop = gattTabTop = detailsTabTop = yOffset + 0.008f * viewHeight;
        sliderLeft = dragLeftX = left;
        sliderRight = dragRightX = right;
        sliderTop = yOffset + 0.09f * viewHeight;
        sliderBottom = top - 0.005f * viewHeight;
        sliderWidth = right - left;
        sliderTolerance = sliderBottom - sliderTop;
        borderInset = 0.005f * w;
        textStartX = left + 0.02f * w;
        messageX = left + 0.5f * w;
        statusBaseline = sliderTop + 0.4f * sliderTolerance;
        messageY = sliderTop + 0.6f * sliderTolerance;
        nameBaseline = sliderTop + 0.8f * sliderTolerance;

        // Bottom band: ring, pause, menu, settings and info icons
        settingsButtonWidth = settingsButtonHeight = infoButtonWidth = infoButtonHeight = icon;
        pauseButtonWidth = pauseButtonHeight = menuButtonWidth = menuButtonHeight = icon;
        ringIconY = pauseButtonY = menuButtonY = settingsButtonY = infoButtonY = yOffset + 0.904f * viewHeight;
        ringIconX = xOffset + 0.0586f * viewWidth;
        pauseButtonX = xOffset + 0.2469f * viewWidth;
        menuButtonX = xOffset + 0.4352f * viewWidth;
        settingsButtonX = xOffset + 0.6235f * viewWidth;
        infoButtonX = xOffset + 0.8118f * viewWidth;

        // Screens 0 and 1: the device table (one rectangle for both) above the graph panel
        padTableLeft = stickTableLeft = left;
        padTableTop = stickTableTop = top + 0.04f * h;
        padTableRight = stickTableRight = edge;
        padTableBottom = stickTableBottom = top + 0.4f * h;
        toggleRowHeight = 0.05f * h;
        colEyeLeft = 0.0f;
        colEyeRight = 0.1f * listWidth;
        colNameRight = 0.5f * listWidth;
        colAddressRight = 0.83f * listWidth;
        colRssiRight = listWidth;
        toggleMaxX = padTableLeft + colEyeRight;
        rowTopEdge = 0.05f * toggleRowHeight;
        rowBottomEdge = 0.95f * toggleRowHeight;
        checkCenterX = 0.05f * listWidth;
        checkLeft = checkCenterX - 0.25f * toggleRowHeight;
        checkRight = checkCenterX + 0.25f * toggleRowHeight;
        checkTop = 0.25f * toggleRowHeight;
        checkBottom = 0.75f * toggleRowHeight;
        checkBaseline = 0.5f * toggleRowHeight + 0.35f * scanCheckTextSize;
        nameTextOffset = 0.02f * listWidth;
        nameTextBaseline = 0.5f * toggleRowHeight + 0.35f * scanLabelTextSize;
        rowBaselineY = 0.5f * toggleRowHeight + 0.35f * rowTextSize;
        eyeX = left + 0.05f * listWidth;
        nameColumnX = left + 0.3f * listWidth;
        addressColumnX = left + 0.665f * listWidth;
        rssiColumnX = left + 0.915f * listWidth;
        headerY = padTableTop - 0.01f * h;
        graphPanelLeft = timePanelLeft = left;
        graphPanelTop = timePanelTop = top + 0.42f * h;
        graphPanelRight = timePanelRight = right;
        graphPanelBottom = timePanelBottom = bottom;
        plotLeft = timePlotLeft = left + 0.12f * w;
        plotTop = timePlotTop = graphPanelTop + 0.03f * h;
        plotRight = timePlotRight = right - 0.03f * w;
        plotBottom = timePlotBottom = bottom - 0.06f * h;
        plotWidth = timePlotWidth = plotRight - plotLeft;
        plotHeight = timePlotHeight = plotBottom - plotTop;

        // Screen 3: the device list fills the panel. Its rows and the radar table's rows share the
        // row height and the name, address and RSSI baselines.
        listLeft = left;
        listTop = top;
        listRightEdge = edge;
        listBottom = bottom;
        listHeight = h;
        entryRowHeight = deviceRowHeight = 0.1f * h;
        entrySwipeWidth = listWidth;
        rowIconLeft = 0.0f;
        rowIconRight = 0.62f * listWidth;
        rowTextRight = listWidth;
        rowTop = 0.04f * entryRowHeight;
        rowBottom = 0.96f * entryRowHeight;
        nameOffsetX = 0.02f * listWidth;
        nameBaselineY = 0.42f * entryRowHeight;
        addressBaseline = 0.8f * entryRowHeight;
        rssiBaseline = 0.45f * entryRowHeight;
        rssiX = 0.81f * listWidth;
        barWidth = 0.02f * listWidth;
        barsHeight = 0.4f * entryRowHeight;
        barBottom = 0.88f * entryRowHeight;

        // Screen 2: radar face in a light frame, the averaging strip, then the radar table. The
        // scale's centre lies below the face so that the +-34.5 degree arc spans its width.
        float inset = 0.012f * w;
        radarFrameLeft = left;
        radarFrameRight = right;
        radarFrameTop = radarMidY = top;
        radarLeft = left + inset;
        radarTop = top + inset;
        radarWidth = w - 2.0f * inset;
        radarBottom = top + 0.32f * h;
        radarBottomEdge = top + 0.36f * h;
        radarBottomLimit = top + 0.37f * h;
        radarRadius = 0.5f * radarWidth / (float) Math.sin(Math.toRadians(34.5));
        radarCenterX = radarLeft + 0.5f * radarWidth;
        radarCenterY = radarTop + 0.01f * h + 0.98f * radarRadius;
        radarLabelX = radarCenterX;
        radarLabelY = radarCenterY - 0.45f * radarRadius;
        // The dot and arrow bitmaps turn about a pivot 0.6 radius below the dot's centre.
        float dot = 0.05f * w;
        markerPivotX = 0.5f * dot;
        markerPivotY = 0.5f * dot + 0.6f * radarRadius;
        radarOffsetY = 0.0f;
        radarCenterYBase = radarCenterY - markerPivotY - radarOffsetY;
        averageLeft = left;
        averageRight = right;
        averageTop = top + 0.37f * h;
        averageBottom = top + 0.43f * h;
        averageTextY = averageTop + 0.03f * h + 0.35f * headerSmallTextSize;
        recordButtonWidth = recordButtonHeight = 0.05f * h;
        averageIconX = right - 0.01f * w - recordButtonWidth;
        averageIconY = averageTop + 0.005f * h;
        headerMaxY = top + 0.46f * h;
        headerBaseY = top + 0.49f * h;
        recordListLeft = left;
        recordListTop = top + 0.5f * h;
        listRight = edge;
        recordListBottom = bottom;
        checkColumnLeft = 0.0f;
        nameColumnLeft = 0.1f * listWidth;
        rssiColumnLeft = 0.55f * listWidth;
        averageColumnLeft = 0.7f * listWidth;
        minMaxColumnLeft = 0.85f * listWidth;
        recordToggleMaxX = recordListLeft + nameColumnLeft;
        textInset = 0.02f * listWidth;
        rowTopOffset = 0.04f * deviceRowHeight;
        rowBottomOffset = 0.96f * deviceRowHeight;
        checkboxCenterX = 0.05f * listWidth;
        checkboxLeft = checkboxCenterX - 0.2f * deviceRowHeight;
        checkboxRight = checkboxCenterX + 0.2f * deviceRowHeight;
        checkboxTop = 0.3f * deviceRowHeight;
        checkboxBottom = 0.7f * deviceRowHeight;
        checkMarkBaseline = 0.5f * deviceRowHeight + 0.35f * listCheckTextSize;
        averageBaseline = 0.5f * deviceRowHeight + 0.35f * distanceTextSize;
        maxBaseline = 0.42f * deviceRowHeight;
        minBaseline = 0.82f * deviceRowHeight;
        headerEyeX = left + 0.05f * listWidth;
        headerDeviceX = left + 0.325f * listWidth;
        headerRssiX = rssiTextX = left + 0.625f * listWidth;
        headerAverageX = averageTextX = left + 0.775f * listWidth;
        headerMaxX = minMaxTextX = left + 0.925f * listWidth;

        // Screen 5: service, characteristic and descriptor boxes, indented like a tree and joined
        // by the connector lines; screens 8, 9 and 10 list their rows from the same boxes down.
        float boxHeight = 0.09f * h;
        serviceLabelX = serviceBoxLeft = left;
        charLabelX = charBoxLeft = left + 0.06f * w;
        descLabelX = descBoxLeft = left + 0.12f * w;
        gradientX = left + 0.03f * w;
        descGradientX = left + 0.09f * w;
        serviceLabelY = top + 0.03f * h;
        serviceBoxTop = top + 0.04f * h;
        charLabelY = top + 0.165f * h;
        charBoxTop = top + 0.175f * h;
        descLabelY = top + 0.3f * h;
        descBoxTop = top + 0.31f * h;
        serviceBoxHeight = charBoxHeight = descBoxHeight = boxHeight;
        serviceBoxBottom = serviceBoxTop + boxHeight;
        charBoxBottom = charBoxTop + boxHeight;
        descBoxBottom = descBoxTop + boxHeight;
        servicesTabRight = charBoxRight = edge;
        serviceBoxWidth = edge - serviceBoxLeft;
        charBoxWidth = edge - charBoxLeft;
        descBoxWidth = edge - descBoxLeft;
        serviceBoxInset = serviceBoxRightInset = charBoxInset = charBoxRightInset = 0.005f * w;
        descBoxInset = descBoxRightInset = 0.005f * w;
        serviceDividerX = edge - serviceBoxRightInset;
        descDividerX = edge - descBoxRightInset;
        selectionTextX = descTextX = descBoxLeft + 0.02f * w;
        serviceTextY = serviceBoxTop + 0.5f * boxHeight + 0.35f * subtitleTextSize;
        characteristicTextY = charBoxTop + 0.5f * boxHeight + 0.35f * subtitleTextSize;
        descTextY = descBoxTop + 0.5f * boxHeight + 0.35f * subtitleTextSize;
        labelX = descTextX - descBoxLeft;
        labelY = descTextY - descBoxTop;
        serviceListLeft = serviceBoxLeft;
        serviceListTop = serviceBoxTop;
        characteristicListLeft = charBoxLeft;
        characteristicListTop = charBoxTop;
        descriptorListLeft = descBoxLeft;
        descriptorListTop = descBoxTop;
        serviceListEdgeX = characteristicListEdgeX = scrollBarLeft = edge;
        serviceListBottom = characteristicListBottom = descriptorListBottom = bottom;
        serviceRowHeight = characteristicRowHeight = rowHeight = boxHeight;

        // Screen 5 below the boxes: the read, auto-read, notify and write buttons, then the value
        // log to the panel bottom. While a descriptor's bit panel shows (descriptorPanelShown), graphTop
        // moves the log down to make room for it under the buttons.
        labelHeight = 0.05f * h;
        sectionBottom = bottom;
        graphTop = graphTopReset = descBoxBottom;
        layoutFromGraphTop();
        descriptorPanelShown = false;
        graphTop = graphTopReset + 0.08f * h;
        readButtonTop = autoReadButtonTop = notifyButtonTop = writeButtonTop = detailButtonTop;
        readButtonHeight = autoReadButtonHeight = notifyButtonHeight = writeButtonHeight = labelHeight;
        readButtonWidth = autoReadButtonWidth = notifyButtonWidth = writeButtonWidth = 0.22f * w;
        readButtonLeft = left + 0.0125f * w;
        autoReadButtonLeft = left + 0.2625f * w;
        notifyButtonLeft = left + 0.5125f * w;
        writeButtonLeft = left + 0.7625f * w;
        bit0ButtonTop = bit1ButtonTop = sectionTop + 0.015f * h;
        bit0ButtonHeight = bit1ButtonHeight = labelHeight;
        bit0ButtonWidth = bit1ButtonWidth = 0.22f * w;
        bit0ButtonLeft = left + 0.5125f * w;
        bit1ButtonLeft = left + 0.7625f * w;
        contentLeft = left;
        contentRight = edge;
        columnSplitX = left + 0.3f * w;
        uuidOffsetX = 0.01f * w;
        logLabelX = 0.17f * w;
        hexStartX = 0.31f * w;
        hexStepX = 0.045f * w;
        logValueX = 0.69f * w;
        intX = floatX = 0.96f * w;
        lineSpacing = 1.3f * dataTextSize;
        headerHeight = 0.01f * h;

        // Screen 7: header, device pick list and the connect button in a strip at the bottom
        selectHeaderLeft = selectBoxLeft = pickListLeft = left;
        selectHeaderRight = selectBoxRight = right;
        selectHeaderTop = top;
        selectHeaderBottom = top + 0.06f * h;
        selectTextX = left + 0.02f * w;
        selectTextY = top + 0.03f * h + 0.35f * axisTextSize;
        pickListTop = top + 0.07f * h;
        pickListEdgeX = edge;
        pickListBottom = bottom - 0.14f * h;
        pickRowHeight = 0.08f * h;
        selectBoxTop = bottom - 0.13f * h;
        selectBoxBottom = bottom;
        pickButtonWidth = 0.3f * w;
        pickButtonHeight = 0.1f * h;
        connectIconX = left + 0.5f * (w - pickButtonWidth);
        connectIconY = selectBoxTop + 0.015f * h;
        loadingProgress = 5;

        initPaints();
        loadingProgress = 10;

        // Placeholder bitmaps, each scaled to the touch area it stands for
        padTabOffBitmap = loadBitmap(R.drawable.tab_bars_off, padTabWidth, padTabHeight);
        padTabOnBitmap = loadBitmap(R.drawable.tab_bars_on, padTabWidth, padTabHeight);
        stickTabOffBitmap = loadBitmap(R.drawable.tab_time_off, stickTabWidth, stickTabHeight);
        stickTabOnBitmap = loadBitmap(R.drawable.tab_time_on, stickTabWidth, stickTabHeight);
        recordTabOffBitmap = loadBitmap(R.drawable.tab_radar_off, recordTabWidth, recordTabHeight);
        recordTabOnBitmap = loadBitmap(R.drawable.tab_radar_on, recordTabWidth, recordTabHeight);
        entriesTabOffBitmap = loadBitmap(R.drawable.tab_list_off, entriesTabWidth, entriesTabHeight);
        entriesTabOnBitmap = loadBitmap(R.drawable.tab_list_on, entriesTabWidth, entriesTabHeight);
        gattTabOffBitmap = loadBitmap(R.drawable.tab_gatt_off, gattTabWidth, gattTabHeight);
        gattTabOnBitmap = loadBitmap(R.drawable.tab_gatt_on, gattTabWidth, gattTabHeight);
        detailsTabOffBitmap = loadBitmap(R.drawable.tab_rw_off, detailsTabWidth, detailsTabHeight);
        detailsTabOnBitmap = loadBitmap(R.drawable.tab_rw_on, detailsTabWidth, detailsTabHeight);
        menuOffBitmap = loadBitmap(R.drawable.menu_off, menuButtonWidth, menuButtonHeight);
        menuOnBitmap = loadBitmap(R.drawable.menu_on, menuButtonWidth, menuButtonHeight);
        liveBitmap = loadBitmap(R.drawable.live, pauseButtonWidth, pauseButtonHeight);
        pausedBitmap = loadBitmap(R.drawable.paused, pauseButtonWidth, pauseButtonHeight);
        settingsOnBitmap = loadBitmap(R.drawable.settings_on, settingsButtonWidth, settingsButtonHeight);
        settingsOffBitmap = loadBitmap(R.drawable.settings_off, settingsButtonWidth, settingsButtonHeight);
        infoOnBitmap = loadBitmap(R.drawable.info_on, infoButtonWidth, infoButtonHeight);
        infoOffBitmap = loadBitmap(R.drawable.info_off, infoButtonWidth, infoButtonHeight);
        connectBitmap = loadBitmap(R.drawable.connect, pickButtonWidth, pickButtonHeight);
        averagingBitmap = loadBitmap(R.drawable.averaging, recordButtonWidth, recordButtonHeight);
        ringBitmap = loadBitmap(R.drawable.ring, icon, icon);
        dotBitmap = loadBitmap(R.drawable.radar_dot, dot, dot);
        arrowBitmap = loadBitmap(R.drawable.arrow, dot, 1.5f * dot);
        layoutReady = true;
        loadingDone = true;
    }

    // Decodes a drawable and scales it to w x h; each bitmap steps the loading ring once.
    public final Bitmap loadBitmap(int id, float w, float h) {
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), (int) w, (int) h, true);
        loadingProgress++;
        return bitmap;
    }

    // Writes the bytes to the selected descriptor, or else to the selected characteristic.
    public final void writeSelected(byte[] bytes) {
        if (selectedService >= 0 && characteristicIndex >= 0 && gatt != null && connectGranted) {
            if (descriptorIndex < 0) {
                characteristic = characteristics[characteristicIndex];
                characteristic.setValue(bytes);
                gatt.writeCharacteristic(characteristic);
            } else {
                descriptors[descriptorIndex].setValue(bytes);
                gatt.writeDescriptor(descriptors[descriptorIndex]);
            }
        }
        lastActionTime = System.currentTimeMillis();
    }

    // One service row in the service-box geometry; the selected service is drawn on navy.
    public static void drawServiceRow(BLE ble, int i, float x, float y) {
        ble.canvas.drawRect(x + ble.serviceBoxInset, y + ble.serviceBoxInset, x + ble.serviceBoxWidth - ble.serviceBoxRightInset, y + ble.serviceBoxHeight, i == ble.selectedService ? ble.navyBluePaint : ble.darkNavyPaint);
        drawRowText(ble, ble.serviceNames[i], ble.serviceNamePaint, ble.serviceUuids[i], ble.monoTextPaintGray, x, y, ble.serviceBoxHeight);
    }

    // One characteristic row in the characteristic-box geometry: name and UUID on the left, its
    // properties and write type on the right. The selected characteristic is drawn in dark red.
    public static void drawCharacteristicRow(BLE ble, int i, float x, float y) {
        ble.canvas.drawRect(x + ble.charBoxInset, y + ble.charBoxInset, x + ble.charBoxWidth - ble.charBoxRightInset, y + ble.charBoxHeight, i == ble.characteristicIndex ? ble.charRowSelectedPaint : ble.charRowPaint);
        drawRowText(ble, ble.characteristicNames[i], ble.charNamePaint, ble.characteristicUuids[i], ble.charUuidPaint, x, y, ble.charBoxHeight);
        float right = x + ble.charBoxWidth - ble.charBoxRightInset - ble.labelX;
        String s = GattUtils.describeProperties(ble.characteristicProperties[i]);
        ble.canvas.drawText(s, right - ble.charValuePaint.measureText(s), y + 0.42f * ble.charBoxHeight, ble.charValuePaint);
        s = GattUtils.describeWriteType(ble.characteristicWriteTypes[i]);
        ble.canvas.drawText(s, right - ble.charWriteTypePaint.measureText(s), y + 0.8f * ble.charBoxHeight, ble.charWriteTypePaint);
    }

    public static void drawDescriptorRow(BLE ble, int index, float x, float y) {
        ble.drawDescriptorRow(x, y, index, true);
    }

    // One descriptor row in the descriptor-box geometry; the selected descriptor is drawn in green.
    public final void drawDescriptorRow(float x, float y, int index, boolean selected) {
        canvas.drawRect(x + descBoxInset, y + descBoxInset, x + descBoxWidth - descBoxRightInset, y + descBoxHeight, selected ? descRowSelectedPaint : descRowPaint);
        drawRowText(this, descriptorNames[index], descNamePaint, descriptorUuids[index], descUuidPaint, x, y, descBoxHeight);
    }

    // The name line and the UUID line of a service, characteristic or descriptor row.
    public static void drawRowText(BLE ble, String name, Paint namePaint, String uuid, Paint uuidPaint, float x, float y, float height) {
        if (name == null) name = "???";
        if (uuid == null) uuid = "???";
        ble.canvas.drawText(name, x + ble.labelX, y + 0.42f * height, namePaint);
        ble.canvas.drawText(uuid, x + ble.labelX, y + 0.8f * height, uuidPaint);
    }

    // Screen 7: the devices to connect to, the picked one on navy.
    public static void drawDeviceSelectList(BLE ble) {
        ble.pickScrollMax = Math.max(0.0f, ble.listDeviceCount * ble.pickRowHeight - 0.9f * (ble.pickListBottom - ble.pickListTop));
        // A list that got shorter eases back one pixel a frame, as the other lists do.
        if (ble.pickScroll > ble.pickScrollMax) ble.pickScroll -= 1.0f;
        if (ble.listDeviceCount <= 0) ble.canvas.drawText("No BLE devices found yet", ble.panelWidth * 0.02f + ble.pickListLeft, ble.panelHeight * 0.06f + ble.pickListTop, ble.emptyPaint);
        drawSelectList(ble, 0, ble.listDeviceCount, ble.pickListLeft, ble.pickListTop, ble.pickListEdgeX, ble.pickListBottom, ble.pickRowHeight, ble.pickScroll, ble.pickScrollMax, ble.pickListDragging);
    }

    // Screen 8: the services of the connected device.
    public static void drawServiceSelectList(BLE ble) {
        ble.serviceScrollMax = Math.max(0.0f, ble.serviceCount * ble.serviceRowHeight - 0.9f * (ble.serviceListBottom - ble.serviceListTop));
        if (ble.serviceScroll > ble.serviceScrollMax) ble.serviceScroll -= 1.0f;
        drawSelectList(ble, 1, ble.serviceCount, ble.serviceListLeft, ble.serviceListTop, ble.serviceListEdgeX, ble.serviceListBottom, ble.serviceRowHeight, ble.serviceScroll, ble.serviceScrollMax, ble.serviceListDragging);
    }

    // Screen 9: the characteristics of the selected service.
    public static void drawCharacteristicSelectList(BLE ble) {
        ble.characteristicScrollMax = Math.max(0.0f, ble.shownCharacteristicCount * ble.characteristicRowHeight - 0.9f * (ble.characteristicListBottom - ble.characteristicListTop));
        if (ble.characteristicScroll > ble.characteristicScrollMax) ble.characteristicScroll -= 1.0f;
        drawSelectList(ble, 2, ble.shownCharacteristicCount, ble.characteristicListLeft, ble.characteristicListTop, ble.characteristicListEdgeX, ble.characteristicListBottom, ble.characteristicRowHeight, ble.characteristicScroll, ble.characteristicScrollMax, ble.characteristicListDragging);
    }

    /**
     * Draws the visible rows of a select list (kind 0 devices, 1 services, 2 characteristics of
     * the selected service) scrolled by scroll, then masks what lies outside left..edge x
     * top..bottom and, while the list is dragged, draws its scroll bar.
     */
    public static void drawSelectList(BLE ble, int kind, int count, float left, float top, float edge, float bottom, float rowHeight, float scroll, float max, boolean dragging) {
        int i = (int) Math.floor(scroll / rowHeight);
        if (i < 0) i = 0;
        for (float y = top - scroll % rowHeight; y < bottom && i < count; y += rowHeight, i++) {
            if (kind == 0) drawPickRow(ble, i, left, y);
            else if (kind == 1) drawServiceRow(ble, i, left, y);
            else drawCharacteristicRow(ble, ble.firstShownCharacteristic + i, left, y);
        }
        ble.canvas.drawRect(left, top - rowHeight, ble.screenWidth, top, ble.borderPaint);
        ble.canvas.drawRect(edge, top, ble.screenWidth, bottom, ble.borderPaint);
        ble.canvas.drawRect(left, bottom, ble.screenWidth, ble.panelTop + ble.panelHeight + 2.0f, ble.borderPaint);
        if (dragging && max > 0.0f) {
            float height = bottom - top;
            float start = scroll / (max + height);
            ble.canvas.drawRect(edge, top, ble.scrollbarRight, bottom, ble.bluePanelPaint);
            ble.canvas.drawRect(edge, start * height + top, ble.scrollbarRight, (start + height / (max + height)) * height + top, ble.progressPaint);
        }
    }

    // One row of the screen-7 list: name in the device's colour, address, and the latest RSSI.
    public static void drawPickRow(BLE ble, int i, float x, float y) {
        float rowHeight = ble.pickRowHeight;
        ble.canvas.drawRect(x, y + 0.04f * rowHeight, ble.pickListEdgeX, y + 0.96f * rowHeight, i == ble.pickedEntry ? ble.deviceRowSelectedPaint : ble.deviceRowPaint);
        String s = ble.deviceNames[i];
        if (s == null) s = "???";
        ble.cyanRightText.setColor(Color.rgb(ble.colorRed[i], ble.colorGreen[i], ble.colorBlue[i]));
        ble.canvas.drawText(s, x + ble.nameOffsetX, y + 0.42f * rowHeight, ble.cyanRightText);
        s = ble.deviceAddresses[i];
        if (s == null) s = "???";
        ble.canvas.drawText(s, x + ble.nameOffsetX, y + 0.82f * rowHeight, ble.grayLabelPaint);
        int last = ble.historyHead[i] - 1;
        if (last < 0) last += 200;
        int rssi = ble.levelHistory[i][last];
        if (ble.readingCounts[i] > 0 && rssi != 0) {
            int level = rssiToIndex(rssi, ble.signalBarCount);
            Paint paint = level < 3 ? ble.silverCenterPaint : level < 5 ? ble.goldCenterMid : ble.greenCenterHeading;
            ble.canvas.drawText(String.valueOf(rssi), x + ble.rssiX, y + 0.5f * rowHeight + 0.35f * ble.deviceCountTextSize, paint);
        }
    }

    // Screen 5: the read, auto-read, notify and write buttons, usable under the rules onTouch
    // applies to them. Read and write stay lit for 1200 ms after a press.
    public static void drawDetailButtons(BLE ble) {
        int characteristic = ble.characteristicIndex;
        int properties = characteristic >= 0 ? ble.characteristicProperties[characteristic] : 0;
        boolean descriptor = ble.descriptorIndex >= 0;
        boolean readable = descriptor || (properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
        long now = System.currentTimeMillis();
        if (now - ble.readButtonPressTime > 1200) ble.readButtonPressed = false;
        if (now - ble.writeButtonPressTime > 1200) ble.writeButtonPressed = false;
        drawButton(ble, "Read", ble.readButtonLeft, ble.readButtonTop, ble.readButtonWidth, ble.readButtonHeight, readable, ble.readButtonPressed);
        drawButton(ble, "Auto Read", ble.autoReadButtonLeft, ble.autoReadButtonTop, ble.autoReadButtonWidth, ble.autoReadButtonHeight, readable, ble.autoReadEnabled);
        drawButton(ble, "Notify", ble.notifyButtonLeft, ble.notifyButtonTop, ble.notifyButtonWidth, ble.notifyButtonHeight, !descriptor && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0, ble.notifyEnabled);
        drawButton(ble, "Write", ble.writeButtonLeft, ble.writeButtonTop, ble.writeButtonWidth, ble.writeButtonHeight, descriptor || (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE)) > 0, ble.writeButtonPressed);
    }

    // A button box with its label centred: gray while unusable, blue while lit, navy otherwise.
    public static void drawButton(BLE ble, String label, float x, float y, float w, float h, boolean enabled, boolean lit) {
        ble.canvas.drawRect(x, y, x + w, y + h, !enabled ? ble.boxPaint : lit ? ble.progressPaint : ble.navyFillPaint);
        ble.canvas.drawText(label, x + 0.5f * w, y + 0.5f * h + 0.35f * ble.popupTextSize, ble.lightTextMedium);
    }

    /**
     * The panel of a 0x2902 or 0x2900 descriptor value, shown under the detail buttons while
     * descriptorPanelShown holds: the value and two buttons that flip its bits 0 and 1, lit for 1200 ms
     * after a press.
     */
    public final void drawDescriptorPanel() {
        float top = bit0ButtonTop - 0.2f * bit0ButtonHeight;
        float bottom = bit0ButtonTop + 1.2f * bit0ButtonHeight;
        canvas.drawRect(contentLeft, top, scrollbarRight, bottom, tealFillPaint);
        canvas.drawRect(contentLeft, top, scrollbarRight, bottom, tealOutlinePaint);
        canvas.drawText("0x" + lastDescriptorUuid + " = " + String.format(Locale.US, "0x%04X", descriptorValue), contentLeft + labelX, bit0ButtonTop + 0.5f * bit0ButtonHeight + 0.35f * axisTextSize, darkGreenPaint);
        boolean clientConfiguration = "2902".equals(lastDescriptorUuid);
        long now = System.currentTimeMillis();
        if (now - bit0ButtonPressTime > 1200) bit0ButtonPressed = false;
        if (now - bit1ButtonPressTime > 1200) bit1ButtonPressed = false;
        drawButton(this, (clientConfiguration ? "Notify " : "Reliable ") + ((descriptorValue & 1L) > 0L ? "on" : "off"), bit0ButtonLeft, bit0ButtonTop, bit0ButtonWidth, bit0ButtonHeight, true, bit0ButtonPressed);
        drawButton(this, (clientConfiguration ? "Indicate " : "Aux write ") + ((descriptorValue & 2L) > 0L ? "on" : "off"), bit1ButtonLeft, bit1ButtonTop, bit1ButtonWidth, bit1ButtonHeight, true, bit1ButtonPressed);
    }
}
