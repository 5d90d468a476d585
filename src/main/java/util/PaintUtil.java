/*
 * Supports chained paint setup: each call applies one setting to the Paint passed in and returns a
 * new default Paint, so the caller has to keep its own reference to the one it configured.
 */
package util;

import android.graphics.Paint;

/** Each helper finishes the paint passed in with one more setting and returns a fresh Paint for the next step. */
public class PaintUtil {
    public static Paint setStyleAndCreate(Paint prev, Paint.Style style) {
        prev.setStyle(style);
        // The returned Paint carries none of prev's settings.
        return new Paint();
    }

    public static Paint setTextSizeAndCreate(Paint prev, float size) {
        prev.setTextSize(size);
        return new Paint();
    }

    public static Paint setAlignAndCreate(Paint prev, Paint.Align align) {
        prev.setTextAlign(align);
        return new Paint();
    }
}
