/*
 * Runs the app once on the host and writes a snapshot of its screen to a PNG file.
 */
package com.ralvalor.ble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts BLE on its Robolectric host (a 1080x1920 phone with Bluetooth LE on) and saves what its screen shows to
 * target/ble-screen.png. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        Host.start();
        // Half a second of looper time before waiting for three new frames, so the saved image is
        // drawn after start-up has settled.
        Host.idle(500);
        File out = new File("target/ble-screen.png");
        Host.save(Host.frames(3), out);
        System.out.println("BLE's screen: " + out.getAbsolutePath());
    }
}
