/*
 * Checks the settings dialog, back navigation, pause and resume on transient screens, and the info
 * dialog, with every test starting the app through Host. The dialogs come from Taps, and their
 * views are reached by resource id or by find, a depth-first search of the view tree by class and
 * text prefix. Results are read from the activity's fields, its window flags, and Robolectric's
 * shadows of the sound pool, vibrator, clipboard and started activities.
 */
package com.ralvalor.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private static boolean keepsScreenOn(BLE ble) {
        // Tests the keep-screen-on bit of the window's flags.
        return (ble.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** The first view under root of the given class whose text starts with text (any text when null). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // A match needs the class and, when text is given, a text prefix; the cast means any type
        // searched with text must be a TextView. Children are searched in order, depth first, so
        // the first in layout order wins, and null means none.
        if (type.isInstance(root)
                && (text == null || ((TextView) root).getText().toString().startsWith(text))) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void doneAppliesEachSettingAndItSurvivesAPauseAndAStart() {
        ActivityController<BLE> controller = Host.start();
        BLE ble = controller.get();
        AlertDialog dialog = Taps.settings(ble);
        // Every setting is turned away from its start value.
        ((CheckBox) dialog.findViewById(R.id.checkBoxSoundOn)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkBoxStayAwake)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.checkBoxVibrate)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBoxAutoscaleLevels)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.checkBoxAutoscaleTime)).setChecked(false);
        ((RadioButton) dialog.findViewById(R.id.radioButton_float2)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.radioButton_big)).setChecked(true);
        // The positive button applies the settings and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        assertFalse(dialog.isShowing());
        // Turning sound off reaches the views at once: the send button's sound effects are off.
        assertFalse(ble.writeSendButton.isSoundEffectsEnabled());
        // Full teardown, so the next start is a new activity that can only get the settings from
        // what was saved.
        controller.pause().stop().destroy();

        BLE again = Host.start().get();
        assertFalse(again.soundEnabled);
        assertFalse(again.stayAwake);
        assertFalse(keepsScreenOn(again));
        assertTrue(again.vibrationEnabled);
        assertTrue(again.levelGraphAutoscale);
        assertFalse(again.mainGraphAutoscale);
        // radioButton_float2 reads back as fourByteFormat 3, and radioButton_big as littleEndian
        // false.
        assertEquals(3, again.fourByteFormat);
        assertFalse(again.littleEndian);
    }

    @Test
    public void stayAwakeBoxSetsAndClearsTheWindowFlagAtOnce() {
        BLE ble = Host.start().get();
        assertTrue(keepsScreenOn(ble));
        CheckBox wake = Taps.settings(ble).findViewById(R.id.checkBoxStayAwake);
        wake.setChecked(false);
        // The flag follows the box as soon as it is checked, before any Done.
        assertFalse(keepsScreenOn(ble));
        wake.setChecked(true);
        assertTrue(keepsScreenOn(ble));
    }

    @Test
    public void copyPutsTheServicesListingOnTheClipboard() {
        BLE ble = Host.start().get();
        AlertDialog before = Taps.settings(ble);
        // Copy is hidden while no services listing is ready.
        assertEquals(View.INVISIBLE, before.findViewById(R.id.buttonCopy).getVisibility());
        before.dismiss();
        // What a finished discovery leaves (BleGattCallback.onServicesDiscovered).
        ble.servicesText = "Device Name = Tag\nAddress = 00:11:22:33:44:55";
        ble.servicesPending = false;
        Button copy = Taps.settings(ble).findViewById(R.id.buttonCopy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) ble.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold the listing text exactly.
        assertEquals(ble.servicesText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backReturnsFromEachScreenWithClickAndVibration() {
        BLE ble = Host.start().get();
        ble.vibrationEnabled = true;
        ShadowSoundPool pool = shadowOf(ble.soundPool);
        // The menu returns to the screen that opened it, with that screen's listing.
        ble.previousScreen = 4;
        ble.screen = 7;
        ble.onBackPressed();
        assertEquals(4, ble.screen);
        // Returning to screen 4 puts the GATT layout back under the root.
        assertSame(ble.rootLayout, ble.gattLayout.getParent());
        assertTrue(pool.wasResourcePlayed(R.raw.clcik));
        // The vibrator shadow gives the length of the last vibration, which must be
        // vibrateDuration.
        assertEquals(ble.vibrateDuration, shadowOf(ble.vibrator).getMilliseconds());
        for (int screen : new int[] {8, 9, 10}) {
            // The played list is cleared each round, so every back must play the click again.
            pool.clearPlayed();
            ble.screen = screen;
            ble.onBackPressed();
            assertEquals(5, ble.screen);
            assertTrue(pool.wasResourcePlayed(R.raw.clcik));
        }
        // The write form, as its screen opens it.
        ble.screen = 12;
        ble.rootLayout.addView(ble.writeLayout);
        ble.writeLayoutAdded = true;
        // Back from 12 takes the form off the root and returns to 5; one more back at 5 finishes
        // the activity.
        ble.onBackPressed();
        assertEquals(5, ble.screen);
        assertNull(ble.writeLayout.getParent());
        ble.onBackPressed();
        assertTrue(ble.isFinishing());
    }

    @Test
    public void pauseOnATransientScreenResumesWhereBackLeads() {
        ActivityController<BLE> controller = Host.start();
        BLE ble = controller.get();
        for (int screen : new int[] {8, 9, 10}) {
            // previousScreen is 3 each round, yet resume lands on 5, so these screens don't resume
            // to previousScreen.
            ble.previousScreen = 3;
            ble.screen = screen;
            controller.pause().resume();
            assertEquals(5, ble.screen);
        }
        // The menu opened over the write form: the form comes back with its screen.
        ble.previousScreen = 12;
        ble.screen = 7;
        controller.pause().resume();
        assertEquals(12, ble.screen);
        // The write form is attached under the root again.
        assertSame(ble.rootLayout, ble.writeLayout.getParent());
    }

    @Test
    public void infoShowsTheGuidePageAndThePermissionNote() {
        BLE ble = Host.start().get();
        View shown = Taps.info(ble).getWindow().getDecorView();
        WebView guide = find(shown, WebView.class, null);
        // The guide is loaded from the app's assets.
        assertEquals("file:///android_asset/index_ble_analyser.html", shadowOf(guide).getLastLoadedUrl());
        // No permission was granted in this test, so the location note is expected.
        assertTrue(find(shown, TextView.class, "App does not have Location Permission") != null);
    }

    @Test
    public void linksOpenTheirPagesInAViewer() {
        BLE ble = Host.start().get();
        View shown = Taps.info(ble).getWindow().getDecorView();
        // Matched by text prefix; the first label keeps its leading spaces.
        String[] links = {"    Tap here for more apps", "Tap here for Privacy Policy"};
        int[] urls = {R.string.more_apps_url, R.string.privacy_policy_url};
        for (int i = 0; i < 2; i++) {
            find(shown, TextView.class, links[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each round reads the one
            // its own click started.
            Intent intent = shadowOf(ble.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(ble.getString(urls[i]), intent.getDataString());
        }
    }
}
