/*
 * Stand-in for the outside ad service's banner size constants (not rebuilt here).
 */
package com.google.android.gms.ads;

/**
 * Sizes here carry no dimensions; the real BANNER is 320 by 50 dp.
 */
public class AdSize {
    /** The standard banner size. */
    public static final AdSize BANNER = new AdSize();
}
