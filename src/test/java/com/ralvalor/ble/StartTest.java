/*
 * Starts the BLE activity on a 360 by 640 dp xxhdpi screen with native graphics. It checks that
 * the root layout is the content view's first child and holds the scan view, and that the render
 * thread runs. After two frames it pauses the activity and checks that the thread has ended.
 */
package com.ralvalor.ble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startsRendersAndPauses() throws Exception {
        ActivityController<BLE> controller = Host.start();
        BLE ble = controller.get();
        assertFalse(ble.isFinishing());
        ViewGroup content = ble.findViewById(android.R.id.content);
        assertSame(ble.rootLayout, content.getChildAt(0));
        assertSame(ble.rootLayout, ble.scanView.getParent());
        Thread render = ble.scanView.thread;
        assertTrue(render.isAlive());
        Host.frames(2);
        controller.pause();
        // This check runs right after pause, so pause must not return until the render thread has
        // ended.
        assertFalse(render.isAlive());
        assertFalse(ble.scanView.running);
    }
}
