/*
 * Copies the settings dialog's check boxes and radio buttons into BLE's fields when Done is
 * pressed. It then applies the two settings that act at once, the keep-screen-on window flag and
 * the write form's click sounds, and calls saveSettings last, after every field holds its new
 * value.
 */
package app.ble.scan;

import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.ralvalor.ble.BLE;

/** The settings dialog's Done button: applies the dialog's controls and saves them. */
public class SettingsDoneListener implements DialogInterface.OnClickListener {
    private final BLE ble;
    /**
     * Dialog controls captured at construction and read only when Done is pressed.
     */
    private final CheckBox sound, wake, vibrate, autoscaleLevels, autoscaleTimeAxis;
    private final RadioButton ascii, integer, float4, little, big;

    public SettingsDoneListener(BLE ble, CheckBox sound, CheckBox wake, CheckBox vibrate, CheckBox autoscaleLevels,
            CheckBox autoscaleTimeAxis, RadioButton ascii, RadioButton integer, RadioButton float4,
            RadioButton little, RadioButton big) {
        this.ble = ble;
        this.sound = sound;
        this.wake = wake;
        this.vibrate = vibrate;
        this.autoscaleLevels = autoscaleLevels;
        this.autoscaleTimeAxis = autoscaleTimeAxis;
        this.ascii = ascii;
        this.integer = integer;
        this.float4 = float4;
        this.little = little;
        this.big = big;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ble.soundEnabled = sound.isChecked();
        ble.stayAwake = wake.isChecked();
        ble.vibrationEnabled = vibrate.isChecked();
        ble.levelGraphAutoscale = autoscaleLevels.isChecked();
        ble.mainGraphAutoscale = autoscaleTimeAxis.isChecked();
        // Each checked button overwrites the format and the last one wins; with none of the three
        // checked, fourByteFormat keeps its old value.
        if (ascii.isChecked()) ble.fourByteFormat = 0;
        if (integer.isChecked()) ble.fourByteFormat = 2;
        if (float4.isChecked()) ble.fourByteFormat = 3;
        // In the same way, littleEndian stays as it was when neither byte-order button is checked.
        if (little.isChecked()) ble.littleEndian = true;
        if (big.isChecked()) ble.littleEndian = false;
        // The window flag is set here as well, so the setting holds even if the stay-awake box was
        // never toggled.
        if (ble.stayAwake) ble.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else ble.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The write form's controls click as the sound setting says, as onResume sets them.
        ble.ascii.setSoundEffectsEnabled(ble.soundEnabled);
        ble.hex.setSoundEffectsEnabled(ble.soundEnabled);
        ble.int32.setSoundEffectsEnabled(ble.soundEnabled);
        ble.float32.setSoundEffectsEnabled(ble.soundEnabled);
        ble.writeDataInput.setSoundEffectsEnabled(ble.soundEnabled);
        ble.writeSendButton.setSoundEffectsEnabled(ble.soundEnabled);
        // Saved only after every field above has been set.
        ble.saveSettings();
    }
}
