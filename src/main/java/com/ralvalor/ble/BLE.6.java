package com.ralvalor.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import receiver.FoundReceiver;

import app.ble.scan.BleTask;
import app.ble.scan.CopyClickListener;
import scan.DeviceScanCallback;
import scan.FormatChangeListener;
import scan.GattClient;

import util.LayoutMath;

public class BLE extends Activity implements View.OnTouchListener {

	public static boolean bluetoothSupported;
	public static boolean bleSupported;
	public static boolean bluetoothEnabled;
	public static BluetoothAdapter bluetoothAdapter;
	public static boolean adsRequested;
	public static boolean adsInitialized;
	public static int modeIndex;
	public static boolean adsFailed;
	public static boolean initDoneFlag;
	public static boolean adLoaded;
	public static boolean overlayVisible;

	public SharedPreferences prefs;
	public Thread startupThread;
	public Handler uiHandler;
	public SoundPool soundPool;
	public int densityDpi;
	public float listRight;
	public float screenHeightPx;
	public Vibrator vibrator;
	public float Yoffset;
	public float Xoffset;
	public FrameLayout frameLayout;
	public float viewWidth;
	public RelativeLayout mainOverlayLayout;
	public LinearLayout deviceListLayout;
	public float deviceHeight;
	public float mainScrollTop;
	public float mainScrollLeft;
	public float mainScrollWidth;
	public float mainScrollHeight;
	public long lastTouchTime;
	public long clockNow;
	public RelativeLayout formOverlayLayout;
	public LinearLayout formLayout;
	public float formTopMargin;
	public float formLeftMargin;
	public boolean asciiSelected;
	public float formWidth;
	public float formHeight;
	public boolean fourthButtonPressed;
	public RadioButton ascii;
	public float mainGraphTouchStartY;
	public float savedX;
	public RadioButton hex;
	public float savedY;
	public boolean fifthButtonPressed;
	public RadioButton int32;
	public float connectButtonTop;
	public RelativeLayout adLayout;
	public RadioButton float32;
	public float connectButtonLeft;
	public boolean floatRadioSelected;
	public Button bt3;
	public float connectButtonWidth;
	public EditText d2;
	public float connectButtonHeight;
	public float farRight;
	public long lastEventTime;
	public float statusY;	// Height reserved at the top for the banner.
	public ScrollView scrollView;
	public GattClient gattClient;
	public final boolean featureFlag;
	public final boolean adsEnabled;
	public boolean connectedFlag;
	public boolean connectingFlag;
	public boolean hasLocationPermission;
	public boolean locationAsked;
	public boolean mainOverlayAdded;
	public boolean formOverlayAdded;
	public boolean coarseGranted;
	public boolean connectable;
	public boolean isBound;
	public int screenMode;
	public int previousScreenMode;
	public boolean pausedTimeFlag;
	public boolean stayAwake;
	public boolean soundOn;
	public int clickSoundId;
	public int connectedSoundId;
	public final float soundVolume;
	public final float dashGap;
	public boolean vibrateOn;
	public boolean autoscaleSelected;
	public final int vibrateDuration;
	public boolean connecting;
	public String dataText;
	public int byteFormat; // 0=ASCII; 1=hex; 2=32-bit int; 3=32 bit float.
	public int fourByteFormat;
	public boolean littleEndian;
	public boolean stopRequested;
	public boolean workerRunning;
	public Thread workerThread;
	public int permissionRequestState;	// 0=Uninitialized; 4=Location permission granted.
	public boolean scanActive;
	public int deviceCount;
	public boolean serviceScrollVisible;
	public boolean tabGFlag;
	public boolean tabAFlag;
	public boolean tabBFlag;
	public boolean charScrollVisible;
	public boolean scrollBarVisible;
	public boolean deviceScrollVisible;
	public int deviceCount2;
	public boolean drawFlagA;
	public boolean drawFlagB;
	public boolean drawFlagC;
	public boolean drawFlagD;
	public boolean drawFlagE;
	public boolean drawFlagF;
	public boolean drawFlagG;
	public boolean drawFlagH;
	public boolean drawFlagI;
	public float graphElapsed;
	public long clockBase;
	public long clockOffset;
	public boolean backgroundFlag;
	public boolean scrollFlag;
	public float savedScrollX;
	public float savedScrollY;
	public boolean mainGraphAutoscale;
	public boolean levelGraphAutoscale;
	public final boolean[] itemSelectedFlags;
	public boolean receiversRegistered;
	public final Handler mainHandler;
	public final BleTask refreshRunnable;
	public final BleTask hideRunnable;
	public final DeviceScanCallback leScanCallback;
	public final BleTask periodicRunnable;
	public final FoundReceiver foundReceiver;
	public final BleTask delayedRunnableA;
	public final BleTask delayedRunnableB;
	public final BleTask delayedRunnableC;

		/**
		 * Handles the system "Back" key: returns to the previous screen or finishes the activity.
		 */
		@Override
		public final void onBackPressed()
		{
			// Play the click sound.

			if(screenMode==7)
			{			
				// clickSoundId is zeroed in onPause after the pool is released, so this guard also
				// skips play when no pool is loaded.
				if((clickSoundId!=0)&&soundOn)
					soundPool.play(clickSoundId, soundVolume, soundVolume, 0, 0, dashGap);
				
				// Vibrate if autoscaleSelected and vibrateOn are both True:
				
				if(autoscaleSelected && vibrateOn)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				// Returns to whichever screen opened mode 7, restoring its overlay if that screen
				// uses one.
				screenMode=previousScreenMode;

				// Add main Bluetooth form if appropriate:
				if (screenMode==4 && !mainOverlayAdded && !connecting) {
				    
					// Each overlay flag mirrors whether that view is attached. addView on a view
					// that already has a parent throws IllegalStateException, so every add and
					// remove checks and updates its flag.
					frameLayout.addView(mainOverlayLayout);
					mainOverlayAdded = true;
					
				}
				
			    if(screenMode==12 &&!formOverlayAdded){																		
					frameLayout.addView(formOverlayLayout);
					formOverlayAdded = true;
					}
					return;
			}
			else if(screenMode==8)
			{			
				if((clickSoundId!=0)&&soundOn)
					soundPool.play(clickSoundId, soundVolume, soundVolume, 0, 0, dashGap);
				
				// Vibrate if autoscaleSelected and vibrateOn are both True:
				
				if(autoscaleSelected && vibrateOn)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				// Modes 8, 9 and 10 always fall back to screen 5, whichever screen opened them.
				screenMode=5;
				return;
			}
			else if(screenMode==9)
			{			
				if((clickSoundId!=0)&&soundOn)
					soundPool.play(clickSoundId, soundVolume, soundVolume, 0, 0, dashGap);
				
				// Vibrate if autoscaleSelected and vibrateOn are both True:
				
				if(autoscaleSelected && vibrateOn)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				screenMode=5;
				return;
			}
			else if(screenMode==10)
			{			
				if((clickSoundId!=0)&&soundOn)
					soundPool.play(clickSoundId, soundVolume, soundVolume, 0, 0, dashGap);
				
				// Vibrate if autoscaleSelected and vibrateOn are both True:
				
				if(autoscaleSelected && vibrateOn)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				screenMode=5;
				return;
			}
			
		    else if(screenMode==12)
			{
				if((clickSoundId!=0)&&soundOn)
					soundPool.play(clickSoundId, soundVolume, soundVolume, 0, 0, dashGap);
				
				// Vibrate if autoscaleSelected and vibrateOn are both True:
				
				if(autoscaleSelected && vibrateOn)
					vibrator.vibrate(vibrateDuration);	// Vibrate the device (number is duration in milliseconds).

				screenMode=5;
			    // The write form overlay belongs only to mode 12, so it is detached when leaving
			    // that mode.
			    if(formOverlayAdded)
			    {
			    	frameLayout.removeView(formOverlayLayout);
					formOverlayAdded = false;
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
			overlayVisible=false;
			
			if (adsEnabled)
			{
				// Static fields survive a recreated activity in the same process, so the ad state
				// is reset here on every create.
				initDoneFlag=false;
				adsRequested=false;adsInitialized=false;adsFailed=false;
				modeIndex=0;
				connectGatt();
			}
			
			// Volume control.

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			densityDpi = displayMetrics.densityDpi;
			listRight=getResources().getDisplayMetrics().widthPixels;
			screenHeightPx=getResources().getDisplayMetrics().heightPixels;
			// Initial values.

			permissionRequestState = 0;	// Uninitialized permission request state.
			hasLocationPermission = false;
			locationAsked = false;
			
			mainOverlayAdded = false;
			formOverlayAdded = false;
			
			connecting = false;

			// itemSelectedFlags must hold at least 20 entries or this throws.
			for(int i=0;i<20;i++)
				itemSelectedFlags[i] = false;

			// Vibrator
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			// This flag gates every vibrate call in onBackPressed, so a device without a vibrator
			// never vibrates even with vibrateOn set.
			autoscaleSelected=vibrator.hasVibrator();

			soundOn=true;
			vibrateOn=false;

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
			float	   contentTop = (float) Math.ceil(listRight / 320.0f * 50.0f) + 2.0f;
			// Reserves a banner band scaled from a 320x50 unit to the screen width, plus 2 px. For
			// a 1080 px wide screen, 1080/320*50 = 168.75, which rounds up to 169, plus 2 gives
			// 171. statusY keeps this height even when ads are off and contentTop drops to 0.
			statusY = contentTop;
			if(!adsEnabled)
				contentTop = 0.0f;	// No space reserved at the top.

			float	   contentHeight=screenHeightPx-contentTop;
			float	   heightScale=contentHeight/1920.0f;
			float	   dispL=listRight;
			float	   widthScale=dispL/1080.0f;
			
			// Fit a 1080x1920 area into the available space, centred.
			if(heightScale<widthScale)
			{
				// Height is the tighter limit, so the 1080x1920 design is scaled by heightScale
				// and centred horizontally. A 1200x1920 screen with no banner gives heightScale
				// 1.0 and widthScale 1.11, so viewWidth is 1080 and Xoffset is (1200-1080)/2 = 60.
				// Equal scales take the else branch.
				Yoffset = contentTop;
				deviceHeight = contentHeight;
				viewWidth = heightScale * 1080.0f;
				Xoffset = (dispL - viewWidth) * 0.5f;
			}

			else
			{
				Xoffset=0.0f;
				viewWidth = dispL;
				deviceHeight = widthScale * 1920.0f;
				Yoffset = LayoutMath.centerOffset(contentHeight, deviceHeight, 0.5f, contentTop);
			}
				
			// These fractions are of the fitted design area, not the screen. On a 1080x1920 area
			// with zero offsets they give top 342, left 122, right 958, width 836, bottom 1692 and
			// height 1350.
			connectButtonTop = 0.178125f * deviceHeight + Yoffset;
			connectButtonLeft = 0.11296296f * viewWidth + Xoffset;
			farRight = viewWidth * 0.88703704f + Xoffset;
			connectButtonWidth = farRight-connectButtonLeft;
			connectButtonHeight = deviceHeight * 0.88125f + Yoffset - connectButtonTop;
			// The scroll area is inset by 1.5% of the panel on each side. With a 1350 px panel,
			// the top moves down by 20.25 and the height becomes 1350*0.97 = 1309.5.
			mainScrollTop=connectButtonHeight * 0.015f + connectButtonTop;
			mainScrollLeft=0.015f * connectButtonWidth + connectButtonLeft;
			mainScrollHeight=connectButtonHeight * 0.985f + connectButtonTop - mainScrollTop;
			mainScrollWidth=connectButtonWidth * 0.985f + connectButtonLeft - mainScrollLeft;
			// The write form uses the same rectangle as the device list, so both overlays occupy
			// the same place.
			formTopMargin=mainScrollTop;formLeftMargin=mainScrollLeft;
			formHeight=mainScrollHeight;formWidth=mainScrollWidth;
			
			mainOverlayLayout = new RelativeLayout(this);
			// Create a ScrollView for the layout
			scrollView = new ScrollView(this);
			
			// Create a LinearLayout for the layout
			deviceListLayout = new LinearLayout(this);
			deviceListLayout.setOrientation(LinearLayout.VERTICAL);
			
			// Add a TextView to the layout
			TextView tv3 = new TextView(this);
			tv3.setText("After connecting to a BLE device, a list of Services, Characteristics and Descriptors for that device will appear here.");
			tv3.setTextSize(12);
			tv3.setPadding(10, 10, 10, 10);
			deviceListLayout.addView(tv3);
			scrollView.setBackgroundColor(Color.rgb(40, 40, 40));

			// Add the LinearLayout to the ScrollView
			scrollView.addView(deviceListLayout);

			// Add the ScrollView to mainOverlayLayout
			// Create a RelativeLayout.LayoutParams object with the fixed width and height
			RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams((int) mainScrollWidth, (int) mainScrollHeight);

			// Set the margins
			scrollParams.leftMargin = (int) mainScrollLeft;
			scrollParams.topMargin = (int) mainScrollTop;

			// Add the ScrollView to the mainOverlayLayout
			mainOverlayLayout.addView(scrollView, scrollParams);
			
			// Initialize uiHandler:
			uiHandler = new Handler();
			formOverlayLayout= new RelativeLayout(this);
			ScrollView formView= new ScrollView(this);
			
			// Create a LinearLayout to display the UI elements from top to bottom
			formLayout = new LinearLayout(this);
			formLayout.setOrientation(LinearLayout.VERTICAL);

			// Label for the format selection
			TextView tv_2= new TextView(this);
			tv_2.setText("Format:");
			tv_2.setTextSize(12);tv_2.setPadding(10,10,10,10 );
			formLayout.addView(tv_2);			
			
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
			TextView cv = new TextView(this);
			cv.setText("Data:");

			cv.setTextSize(12);cv.setPadding(10, 28, 10, 10);
			formLayout.addView(cv);
			
			// Create an EditText for the desired data to write to the selected characteristic or descriptor:
			
			d2 = new EditText(this);
			d2.setText(dataText);
			d2.setMinLines(2);
			formLayout.addView(d2);
			
			TextView cv2 = new TextView(this);
			cv2.setText(" ");
			cv2.setTextSize(12);cv2.setPadding(10, 0, 10, 0);
			formLayout.addView(cv2);

			// Create a button to write the desired data to the selected characteristic or descriptor:
			 bt3 = new Button(this);
			bt3.setText("Write");
			bt3.setTextSize(16);
			bt3.setPadding(50, 16, 50, 30);
			formLayout.addView(bt3);
			
			formView.setBackgroundColor(Color.rgb(40, 40, 40));
			// Add the LinearLayout to the ScrollView
			formView.addView(formLayout);

			// Add the ScrollView to formOverlayLayout
			// Create a RelativeLayout.LayoutParams object with the fixed width and height
			RelativeLayout.LayoutParams formsScrollParams = new RelativeLayout.LayoutParams((int) formWidth, (int) formHeight);

			// Set the margins
			formsScrollParams.leftMargin = (int) formLeftMargin;
			formsScrollParams.topMargin = (int) formTopMargin;
			
			// Add the ScrollView to the formOverlayLayout
			formOverlayLayout.addView(formView, formsScrollParams);
			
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
			bt3.setOnClickListener(new CopyClickListener(this, 0));
			rg.setOnCheckedChangeListener(new FormatChangeListener( this));
			uiHandler = new Handler();
	        frameLayout = new FrameLayout(this);
			
	        clockNow=System.currentTimeMillis();
	        lastTouchTime=clockNow;
	        lastEventTime=clockNow;
		       
	        startupThread = new Thread(new BleTask(this,2));
			startupThread.start();

	        gattClient = new GattClient(this, this);
  	        gattClient.setOnTouchListener(this);
            frameLayout.addView(gattClient);
			setContentView(frameLayout);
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
				coarseGranted = true;
				isBound=true;
			} else if (grantResults.length > 0) {
				permissionRequestState = 1;
				coarseGranted = false;
			}
			break;

		case 9:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 2;
				// isBound takes the earlier coarseGranted result, so it is true only when both
				// requests were granted.
				connectable=true;isBound=coarseGranted;
			} else if (grantResults.length > 0) {
				permissionRequestState = 2;
				connectable=false;
			}
			break;
		case 10:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 1;
				coarseGranted = true;
				isBound=true;
			} else if (grantResults.length > 0) {
				permissionRequestState = 1;
				coarseGranted = false;
			}
			break;

		case 11:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission is granted
				permissionRequestState = 2;
				connectable=true;isBound=coarseGranted;
			} else if (grantResults.length > 0) {
				permissionRequestState = 2;
				connectable=false;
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
		gattClient.running = true;
		// A new thread is started on every resume. onPause stops it by clearing running and
		// joining, so the two must stay paired.
		gattClient.thread = new Thread(gattClient);
		gattClient.thread.start();
		connecting=false;
		drawFlagA=false;
		drawFlagB=false;
		drawFlagC=false;
		drawFlagD=false;
		drawFlagE=false;
		drawFlagF=false;
		drawFlagG=false;
		drawFlagH=false;
		drawFlagI=false;
		graphElapsed=0.0f;
		scrollFlag=false;
		deviceCount2=0;
		deviceCount=0;
		
		// Request the ad, or show it again if it is already loaded.
		if(adsEnabled)
		{
			if(!adsInitialized)
				mainHandler.post(refreshRunnable);
			else
			{
				if(!connectedFlag && !connectingFlag)
				{
					if(adLoaded && !overlayVisible)
					{
						// Add ad on top.
						frameLayout.addView(adLayout);
						overlayVisible = true;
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
		final IntentFilter intentFilter = new IntentFilter(
		BluetoothDevice.ACTION_FOUND);
		// One receiver is registered for two actions. The single unregisterReceiver call in
		// onPause removes both registrations.
		registerReceiver(foundReceiver, intentFilter);
		final IntentFilter intentFilter2 = new IntentFilter(
				BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(foundReceiver, intentFilter2);
		if(pausedTimeFlag)
		{pausedTimeFlag=false;
		// Adds the time spent paused to clockOffset. Pausing at 10,000 ms and resuming at 13,500
		// ms adds 3,500. pausedTimeFlag is set only when onPause saw backgroundFlag false.
		clockOffset+=System.currentTimeMillis()-clockBase;}
			
		/* Initialise shared preferences & editor*/
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		// The fields act as first-run defaults. A key is written only if it is absent, then every
		// value is read back, so stored choices override the fields.
		SharedPreferences.Editor editor = prefs.edit();

		/* Set default values when first run e.g. when installing a new or upgrading to a new version*/
		if (!prefs.contains("SoundOn")) {
			editor.putBoolean("SoundOn", soundOn );}

		if (!prefs.contains("vibrateOn")) {
			editor.putBoolean("vibrateOn", vibrateOn );}
			
		if (!prefs.contains("stayAwake")) {
			editor.putBoolean("stayAwake", stayAwake );
		}
			
		if (!prefs.contains("MainGraph_autoscale")) {
			editor.putBoolean("MainGraph_autoscale", mainGraphAutoscale );}
		if (!prefs.contains("LevelGraph_autoscale")) {
			editor.putBoolean("LevelGraph_autoscale", levelGraphAutoscale );}
		if (!prefs.contains("Screen")) {
			editor.putInt("Screen", screenMode );}

		if (!prefs.contains("four_byte_FORMAT")) {
			editor.putInt("four_byte_FORMAT", fourByteFormat );
		}
		if (!prefs.contains("LittleEndian")) {
			editor.putBoolean("LittleEndian", littleEndian );
		}
			
		// commit() writes synchronously, so the reads below see the defaults just stored.
		editor.commit();

		/* Get shared preferences states */
   soundOn = prefs.getBoolean("SoundOn", soundOn);
   vibrateOn = prefs.getBoolean("vibrateOn", vibrateOn);
   stayAwake = prefs.getBoolean("stayAwake", stayAwake);
   mainGraphAutoscale = prefs.getBoolean("MainGraph_autoscale", mainGraphAutoscale);
   levelGraphAutoscale = prefs.getBoolean("LevelGraph_autoscale", levelGraphAutoscale);
   // screenMode must be loaded before the overlay check below, which restores the device list only
   // for screen 4.
   screenMode = prefs.getInt("Screen", screenMode);
   fourByteFormat= prefs.getInt("four_byte_FORMAT", fourByteFormat);
   littleEndian = prefs.getBoolean("LittleEndian", littleEndian);
 
 		if(stayAwake)	// Keep the screen on.		 
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
   
   ascii.setSoundEffectsEnabled(soundOn);
   hex.setSoundEffectsEnabled(soundOn);
   int32.setSoundEffectsEnabled(soundOn);
   float32.setSoundEffectsEnabled(soundOn);
   
   d2.setSoundEffectsEnabled(soundOn);
   bt3.setSoundEffectsEnabled(soundOn);

		    asciiSelected = false;
		    fourthButtonPressed = false;
		    fifthButtonPressed = false;
		    floatRadioSelected = false;
		    deviceScrollVisible=false;
		  	serviceScrollVisible=false;
		  	charScrollVisible=false;
			  scrollBarVisible=false;tabGFlag=false;tabAFlag=false;tabBFlag=false;
			  savedX=savedScrollX;savedY=savedScrollY;
		
		    for(int i=0;i<20;i++)
		    	itemSelectedFlags[i] = false;
		    
			// Add main Bluetooth form if appropriate:

			if (screenMode==4 && !mainOverlayAdded && !connecting) {
				frameLayout.addView(mainOverlayLayout);
				mainOverlayAdded = true;
			}

			// Initialize soundpool:

			soundPool = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
			// Load the sounds
			clickSoundId=soundPool.load(this, R.raw.clcik, 1);
			// Sound ids are reloaded on each resume because onPause releases the pool.
			connectedSoundId=soundPool.load(this, R.raw.smash2, 1);
			receiversRegistered=true;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
			gattClient.running = false;
		    try {
		      // Blocks the UI thread until the drawing thread returns after seeing running set to
		      // false.
		      gattClient.thread.join();
		    } catch (InterruptedException e) {
		      e.printStackTrace();
		    }
		    if(mainHandler!=null)
		    {mainHandler.removeCallbacks(hideRunnable);
		    mainHandler.removeCallbacks(refreshRunnable);}
		   if( adLoaded && overlayVisible)
		   {frameLayout.removeView(adLayout);
		   overlayVisible=false;}
		    if(uiHandler!=null)
		    	{uiHandler.removeCallbacks(delayedRunnableA);
		    	uiHandler.removeCallbacks(delayedRunnableB);
		    	uiHandler.removeCallbacks(delayedRunnableC);}
			soundPool.release();
			// Zeroed so the click guards skip play on the released pool.
			connectedSoundId=0;clickSoundId=0;
			try
			{
				// Throws IllegalArgumentException when the receiver is not registered, and that
				// case is ignored.
				unregisterReceiver(foundReceiver);
			}
			catch(IllegalArgumentException e)
			{
			}
			
			if(!backgroundFlag)
			{
				clockBase =System.currentTimeMillis();
				pausedTimeFlag=true;
			}
			// Overlays are detached while screenMode still names the screen that owns them. The
			// reset to previousScreenMode below must stay after these checks.
			if(screenMode==4 && mainOverlayAdded)
			{
				frameLayout.removeView(mainOverlayLayout);
				mainOverlayAdded = false;
			}
		    if(screenMode==12 && formOverlayAdded)
		    {
		    	frameLayout.removeView(formOverlayLayout);
				formOverlayAdded = false;
		    }
		    // Transient screens are not restored after a pause. The activity resumes on the screen
		    // that opened them.
		    if(screenMode==7 || screenMode==8|| screenMode==9 || screenMode==10|| screenMode==12)
		    {
		    	screenMode=previousScreenMode;
		    }

			resetState();

			 if(uiHandler!=null)
				 uiHandler.removeCallbacks(periodicRunnable);
			 disconnectGatt();					
			// Stop Bluetooth LE scanning.

			if(bluetoothAdapter!=null)					// Bluetooth supported
				if(scanActive && isBound)
				{
					// Scanning is stopped only when it is marked active and isBound is set.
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
	
}
