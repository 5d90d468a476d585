/*
 * Robolectric tests of the ad banner and the services listing, checked as views attached to or
 * detached from rootLayout. The banner shows after start, stays off while either dialog is open,
 * and comes back on dismiss and on resume. The revoke button appears only after consent was
 * obtained, and pressing it resets consent. The listing is detached while a connection rebuilds it
 * and comes back once refreshRunnable runs.
 */
package com.ralvalor.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.ump.ConsentInformation;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    /**
     * The flag and the view's parent are checked together, so a flag out of step with the view
     * tree fails.
     */
    private static void assertBanner(BLE ble, boolean attached) {
        assertEquals(attached, BLE.adLayoutAttached);
        assertSame(attached ? ble.rootLayout : null, ble.adLayout.getParent());
    }

    @Test
    public void bannerIsShownAfterStartAndKeptOffWhileADialogIsOpen() {
        ActivityController<BLE> controller = Host.start();
        BLE ble = controller.get();
        assertBanner(ble, true);
        // The same check runs once with the settings dialog and once with the info dialog.
        for (boolean settings : new boolean[] {true, false}) {
            AlertDialog dialog = settings ? Taps.settings(ble) : Taps.info(ble);
            // A refresh while the dialog is open (one comes after each discovery) leaves the banner off.
            ble.mainHandler.post(ble.refreshRunnable);
            // Idling lets the posted refresh run before the banner is checked.
            Host.idle(50);
            assertBanner(ble, false);
            dialog.dismiss();
            Host.idle(50);
            assertBanner(ble, true);
            // Dismissing cleared the open flag, so neither dialog counts as open.
            assertFalse(ble.settingsDialogOpen || ble.infoDialogOpen);
        }
        // Pausing takes the banner off and resuming puts it back, with no dialog involved.
        controller.pause();
        assertBanner(ble, false);
        controller.resume();
        assertBanner(ble, true);
    }

    @Test
    public void revokeIsOfferedAfterAConsentAndResetsIt() {
        ActivityController<BLE> controller = Host.start();
        AlertDialog dialog = Taps.settings(controller.get());
        // Without obtained consent the revoke button is hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.revoke).getVisibility());
        dialog.dismiss();
        // The activity is torn down so the next Host.start builds a new one under the changed
        // status.
        controller.pause().stop().destroy();
        // The test's own call: a user who consented on an earlier start.
        ConsentInformation.setConsentStatus(ConsentInformation.OBTAINED);
        // The finally block sets the status back to NOT_REQUIRED even when an assertion fails, so
        // the shared status does not carry over into other tests.
        try {
            BLE ble = Host.start().get();
            Button revoke = Taps.settings(ble).findViewById(R.id.revoke);
            assertEquals(View.VISIBLE, revoke.getVisibility());
            revoke.performClick();
            // Both BLE's copy and the consent library report UNKNOWN after the click, and the
            // button cannot be pressed again.
            assertEquals(ConsentInformation.UNKNOWN, BLE.consentStatus);
            assertEquals(ConsentInformation.UNKNOWN, ConsentInformation.getConsentStatus());
            assertFalse(revoke.isEnabled());
        } finally {
            ConsentInformation.setConsentStatus(ConsentInformation.NOT_REQUIRED);
        }
    }

    @Test
    public void listingIsDetachedWhileRebuiltAndBackAfterTheRefresh() {
        BLE ble = Host.start().get();
        // Screen 4 with its listing, as the services tab shows it.
        ble.screen = 4;
        // The listing is attached by hand and the flag set to match, so the detach step has
        // something to remove.
        ble.rootLayout.addView(ble.gattLayout);
        ble.gattLayoutAdded = true;
        // Row 0 gets a remote device so connectDevice has something to connect to.
        ble.devices[0] = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        ble.connectDevice(0);
        Host.idle(50);
        // After the posted work runs, the listing is out of rootLayout and the flag agrees.
        assertNull(ble.gattLayout.getParent());
        assertFalse(ble.gattLayoutAdded);
        // As BleGattCallback posts it when the discovery ends.
        ble.uiHandler.post(ble.refreshRunnable);
        Host.idle(50);
        assertSame(ble.rootLayout, ble.gattLayout.getParent());
        // The refresh also clears gattLayoutSuppressed.
        assertFalse(ble.gattLayoutSuppressed);
    }
}
