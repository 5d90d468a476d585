/*
 * Keeps the settings dialog's own controls in step with its sound check box. Each change turns the
 * click sound of all twelve views on or off together; ble is not touched here.
 */
package app.ble.scan;

import android.view.View;
import android.widget.CompoundButton;

import com.ralvalor.ble.BLE;

/** The settings dialog's sound box: the dialog's own controls click as it says. */
public class SettingsChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final BLE ble;
    private final View[] views;

    public SettingsChangeListener(BLE ble, View copy, View sound, View wake, View vibrate, View autoscaleLevels,
            View autoscaleTimeAxis, View ascii, View integer, View float4, View little, View big, View revoke) {
        this.ble = ble;
        // The order of the array does not matter, since every view gets the same setting.
        this.views = new View[] {copy, sound, wake, vibrate, autoscaleLevels, autoscaleTimeAxis, ascii, integer,
                float4, little, big, revoke};
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Nothing is stored on ble here; SettingsDoneListener sets ble.soundEnabled when Done is
        // pressed.
        for (View v : views) v.setSoundEffectsEnabled(isChecked);
    }
}
