/*
 * Drives the app under test through Robolectric the way a phone and its user would. start turns on
 * both Bluetooth features and the adapter, takes the activity through its lifecycle, hands its
 * SurfaceView a surface via HostSurface, and waits for the loader. The touch helpers pass
 * MotionEvents straight to the activity's onTouch and then idle. idle advances the paused main
 * looper in 10 ms slices and sleeps briefly so the render thread can draw. frames waits on
 * HostSurface's posted-frame count, and the static last lets each start stop the drawing of the
 * activity before it.
 */
package com.ralvalor.ble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric as BLE's host: a phone with Bluetooth LE present and switched on. It builds the activity through the
 * activity controller as the system does, gives its SurfaceView a surface, and runs the main looper.
 */
public final class Host {
    private Host() {
    }

    /**
     * Set only when start returns, and read only by the next start.
     */
    private static ActivityController<BLE> last;

    /** Starts BLE and waits until its start-up loader is done, as a user waits for the main screen. */
    public static ActivityController<BLE> start() {
        // The activity of an earlier start in this process stops drawing first.
        if (last != null && last.get().scanView != null) last.get().scanView.running = false;
        Application app = RuntimeEnvironment.getApplication();
        // Both features are declared, so a check for either classic or LE Bluetooth finds it
        // present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Zeroes the frame counter before the new activity draws, so a later frames(n) counts only
        // this activity's frames.
        HostSurface.reset();
        // Follows the system's order (create, start, resume, then visible), so every lifecycle
        // callback runs before the test touches the activity.
        ActivityController<BLE> controller = Robolectric.buildActivity(BLE.class).create().start().resume().visible();
        BLE ble = controller.get();
        // Fires surfaceCreated and surfaceChanged on the view's callbacks; without this the render
        // loop never gets a surface.
        if (ble.scanView != null) HostSurface.create(ble.scanView);
        // Wall-clock cap of 20 s: if loadingDone never turns true, the loop ends anyway and start
        // still returns.
        long end = System.currentTimeMillis() + 20000;
        while (!ble.loadingDone && System.currentTimeMillis() < end) idle(50);
        // A further 200 ms of looper time lets the first work on the main screen run.
        idle(200);
        return last = controller;
    }

    /** Answers each permission dialog the app opens with "Allow", as a user would, until it asks no more. */
    public static void allowPermissions(BLE ble) {
        // getLastRequestedPermission keeps returning the same request until a new one is made, so
        // seeing the answered one again means no dialog is open.
        Object answered = null;
        // At most ten rounds, so a chain of requests that never ends cannot hold the test.
        for (int i = 0; i < 10; i++) {
            idle(200);
            ShadowActivity.PermissionsRequest request = shadowOf(ble).getLastRequestedPermission();
            if (request == null || request == answered) return;
            answered = request;
            shadowOf(ble.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every permission is reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            // Calls the activity's callback directly, as the framework would once the dialog
            // closes; the grant above makes later permission checks agree with it.
            ble.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** One touch event on BLE's screen, as the system hands it to the view's touch listener. */
    public static void touch(BLE ble, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0; the event is built fresh for
        // each call.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ble.onTouch(ble.scanView, event);
        // Recycled right after delivery, so the activity must not keep the event; the 20 ms idle
        // then lets posted work run.
        event.recycle();
        idle(20);
    }

    public static void tap(BLE ble, float x, float y) {
        // Idles first, so handlers posted by earlier steps run before the finger goes down.
        idle(50);
        touch(ble, MotionEvent.ACTION_DOWN, x, y);
        touch(ble, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger put down at (x0, y0), moved in steps to (x1, y1) and lifted there. */
    public static void drag(BLE ble, float x0, float y0, float x1, float y1) {
        touch(ble, MotionEvent.ACTION_DOWN, x0, y0);
        // Eight equal steps that end on the lift point: from y0 = 100 to y1 = 500 the moves arrive
        // at 150, 200, … 500.
        for (int i = 1; i <= 8; i++) touch(ble, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8);
        touch(ble, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Runs the main looper for the given milliseconds of the app's time, letting other threads work meanwhile. */
    public static void idle(long ms) {
        // Slices of 10 ms round the time up: ms = 25 runs slices at 0, 10 and 20, which is 30 ms
        // of looper time.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                // idleFor moves only the looper's clock; the 2 ms real sleep gives other threads
                // wall-clock time to run.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until the render thread has posted n more frames. */
    public static Bitmap frames(int n) {
        // The target is relative to the count now, so frames posted earlier don't count. After 20
        // s of waiting it returns whatever frame there is, which is null if none was ever posted.
        int target = HostSurface.frames + n;
        long end = System.currentTimeMillis() + 20000;
        while (HostSurface.frames < target && System.currentTimeMillis() < end) idle(20);
        return HostSurface.frame;
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        // The file must have a parent path, as target/ble-screen.png does.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
