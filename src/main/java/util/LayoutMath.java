/*
 * Places a length inside a larger one at a fraction of the space left over.
 */
package util;

public class LayoutMath {
    /** Offset that places 'used' inside 'available' at the given fraction of the space left, from base. */
    public static float centerOffset(float available, float used, float fraction, float base) {
        // With base 10, available 100, used 40 and fraction 0.5 the result is 10 + 60 × 0.5 = 40.
        return base + (available - used) * fraction;
    }
}
