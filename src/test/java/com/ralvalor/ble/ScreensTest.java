/*
 * Each test gets a freshly started activity from Host.start and pauses it afterwards. Checks read
 * the HostSurface frame bitmap and compare pixels at positions taken from the activity's own
 * layout fields. addDevice and addDeviceAndGattData write test data straight into the activity's
 * arrays, so the screens can be drawn without a scan or a connection.
 */
package com.ralvalor.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start-up loader, the screens it makes drawable and the tab icons that switch between them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    private ActivityController<BLE> controller;
    private BLE ble;

    @Before
    public void start() {
        controller = Host.start();
        ble = controller.get();
    }

    // Ends the render thread, which would otherwise go on posting frames into the next test.
    @After
    public void pause() {
        controller.pause();
    }

    @Test
    public void loaderLeavesTheLoadingScreen() {
        assertTrue(ble.loadingDone);
        assertTrue(ble.layoutReady);
        assertTrue(ble.surfaceReady);
        assertEquals(35, ble.loadingProgress);
        // The main screen shows the lit tab icon of screen 0 where the loading ring was.
        assertLit(Host.frames(2), ble.padTabOnBitmap, ble.padTabLeft, ble.padTabTop);
    }

    @Test
    public void everyScreenDrawsAFrame() {
        addDeviceAndGattData();
        // The render thread is taken once, so each screen must draw two frames with that same
        // thread still alive; a screen whose drawing ends the thread fails the check.
        Thread render = ble.scanView.thread;
        for (int screen : new int[] {0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 12}) {
            ble.screen = screen;
            // Counted before waiting, so the two frames must be new ones drawn with this screen
            // set.
            int before = HostSurface.frames;
            Host.frames(2);
            assertTrue("screen " + screen, render.isAlive());
            assertTrue("screen " + screen, HostSurface.frames >= before + 2);
        }
    }

    @Test
    public void tabIconsSwitchScreens() {
        tapAndCheck(ble.stickTabLeft, ble.stickTabTop, ble.stickTabWidth, 1, ble.stickTabOnBitmap);
        tapAndCheck(ble.padTabLeft, ble.padTabTop, ble.padTabWidth, 0, ble.padTabOnBitmap);
        tapAndCheck(ble.recordTabLeft, ble.recordTabTop, ble.recordTabWidth, 2, ble.recordTabOnBitmap);
        tapAndCheck(ble.entriesTabLeft, ble.entriesTabTop, ble.entriesTabWidth, 3, ble.entriesTabOnBitmap);
        tapAndCheck(ble.gattTabLeft, ble.gattTabTop, ble.gattTabWidth, 4, ble.gattTabOnBitmap);
        tapAndCheck(ble.detailsTabLeft, ble.detailsTabTop, ble.detailsTabWidth, 5, ble.detailsTabOnBitmap);
        // The menu icon opens screen 7 and, tapped again, goes back to the screen before it.
        tapAndCheck(ble.menuButtonX, ble.menuButtonY, ble.menuButtonWidth, 7, ble.menuOnBitmap);
        // A second tap on the menu returns to screen 5, the one open before it, and shows the
        // menu's off icon.
        tapAndCheck(ble.menuButtonX, ble.menuButtonY, ble.menuButtonWidth, 5, ble.menuOffBitmap);
    }

    @Test
    public void scrolledListsEaseBackAndShowTheirTrackBesideTheList() {
        // Past its end, the value log eases back one pixel a frame.
        ble.detailsScroll = 500.0f;
        ble.screen = 5;
        Host.frames(3);
        assertTrue(ble.detailsScroll < 500.0f);
        // A touched, scrollable device list draws its scroll track right of the list, not over it.
        for (int i = 0; i < 30; i++) addDevice(i);
        ble.entryTouching = true;
        ble.screen = 3;
        Bitmap frame = Host.frames(2);
        int y = (int) (ble.listTop + 0.5f * ble.entryRowHeight);
        // Halfway between the list's right edge and scrollbarRight, 2 px above the list's bottom,
        // the pixel must be the track colour, while 2 px left of the list it must be black.
        assertEquals(Color.rgb(50, 60, 80), frame.getPixel((int) (0.5f * (ble.listRightEdge + ble.scrollbarRight)), (int) ble.listBottom - 2));
        assertEquals(Color.BLACK, frame.getPixel((int) ble.listLeft - 2, y));
    }

    private void tapAndCheck(float x, float y, float size, int screen, Bitmap lit) {
        // Taps the centre of the square icon.
        Host.tap(ble, x + 0.5f * size, y + 0.5f * size);
        assertEquals(screen, ble.screen);
        assertLit(Host.frames(2), lit, x, y);
    }

    // The frame shows the bitmap's solid colour at the left middle of where it is drawn.
    private static void assertLit(Bitmap frame, Bitmap lit, float x, float y) {
        // Samples 5% in from the left edge at half height, so a 100 × 80 icon gives (5, 40). The
        // sample must not be black, which keeps a blank frame from passing. The frame is read at
        // the icon's position rounded up.
        int dx = (int) (0.05f * lit.getWidth()), dy = lit.getHeight() / 2;
        assertNotEquals(Color.BLACK, lit.getPixel(dx, dy));
        assertEquals(lit.getPixel(dx, dy), frame.getPixel((int) Math.ceil(x) + dx, (int) Math.ceil(y) + dy));
    }

    private void addDevice(int i) {
        ble.deviceNames[i] = "Sensor " + i;
        // The address ends in 10 + i written in decimal, so each of 30 devices gets a different
        // one.
        ble.deviceAddresses[i] = "00:11:22:33:44:" + (10 + i);
        ble.colorRed[i] = 214;
        ble.colorGreen[i] = 220;
        ble.colorBlue[i] = 60;
        ble.colorIndex[i] = i % 12;
        ble.levelHistory[i][0] = ble.currentLevels[i] = -60;
        // Stamped as now on the app's clock, which is wall time minus clockOffset.
        ble.seenTimestamps[i][0] = System.currentTimeMillis() - ble.clockOffset;
        ble.historyHead[i] = 1;
        ble.readingCounts[i] = 1;
        ble.shownInGraphs[i] = true;
        // Only device 0 is ticked for the radar.
        ble.shownOnRadar[i] = i == 0;
        // The chained assignment sets both counts to i + 1, so adding 0 to 29 in order leaves 30.
        ble.listDeviceCount = ble.deviceCount = i + 1;
    }

    // One seen device, one service with a notifying characteristic and its 0x2902 descriptor, all
    // selected, and one read value in the log with the descriptor's bit panel shown.
    private void addDeviceAndGattData() {
        addDevice(0);
        ble.serviceNames[0] = "Battery Service";
        ble.serviceUuids[0] = "0000180F-0000-1000-8000-00805F9B34FB";
        ble.serviceCharacteristicCounts[0] = 1;
        ble.characteristicNames[0] = "0x2A19 (Battery Level)";
        ble.characteristicUuids[0] = "00002A19-0000-1000-8000-00805F9B34FB";
        ble.characteristicProperties[0] = 0x12;
        ble.characteristicWriteTypes[0] = 2;
        ble.characteristicDescriptorCounts[0] = 1;
        ble.descriptorNames[0] = "Client Characteristic Configuration";
        ble.descriptorUuids[0] = "00002902-0000-1000-8000-00805F9B34FB";
        ble.serviceCount = ble.characteristicCount = ble.descriptorCount = 1;
        ble.shownCharacteristicCount = ble.shownDescriptorCount = 1;
        ble.selectedService = ble.characteristicIndex = ble.descriptorIndex = 0;
        ble.logShortUuids[0] = "2A19";
        ble.valueStrings[0] = "d";
        ble.valueLengths[0] = 1;
        ble.valueBytes[0][0] = 100;
        ble.logEntrySuccess[0] = true;
        ble.charCount = ble.charHeadIndex = 1;
        ble.lastDescriptorUuid = "2902";
        ble.descriptorValue = 1;
        // Called last, after every count and index above is set.
        ble.layoutFromGraphTop();
    }
}
