/*
 * Shadows SurfaceView so that each view gets its own Holder, whose surface always reports valid
 * and whose canvas draws into a bitmap of the display's size. Host calls create to fire the view's
 * callbacks. Each unlockCanvasAndPost then copies the bitmap into the shared static frame and
 * raises frames, which Host.frames polls from the test thread. reset clears both before every
 * start.
 */
package com.ralvalor.ble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's screen: Robolectric's surface has no buffer, so this shadow hands every SurfaceView a surface that is
 * valid and a canvas on a bitmap of the display's size. Each posted frame is copied to {@link #frame}.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
    /**
     * volatile because the render thread writes these fields while the test thread reads them.
     */
    public static volatile Bitmap frame;
    public static volatile int frames;
    /**
     * 360 x 640 dp at xxhdpi (3 px per dp) is 1080 x 1920 px, the size the tests' qualifiers ask
     * for.
     */
    public static int width = 1080, height = 1920;

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Tells the view's callbacks that its surface exists and has the display's size, as a phone does. */
    public static void create(SurfaceView view) {
        SurfaceHolder h = view.getHolder();
        // The cast holds because getHolder is shadowed to return a Holder. Every callback the view
        // registered is told of the surface first and then of its size.
        for (SurfaceHolder.Callback c : ((Holder) h).getCallbacks()) {
            c.surfaceCreated(h);
            c.surfaceChanged(h, 0, width, height);
        }
    }

    public static void reset() {
        frame = null;
        frames = 0;
    }

    static class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Bitmap bitmap;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            // The bitmap is made on the first lock and reused, so each frame draws over the last
            // one's pixels. A later change to width or height doesn't resize it.
            if (bitmap == null) bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // Copies the bitmap, so the test reads a fixed snapshot while the render thread goes
            // on drawing into the shared one.
            frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, width, height);
        }
    }
}
