/*
 * Stand-in for the outside ad service's listener base class (not rebuilt here): a banner's events go to a
 * subclass of it, and the stand-in sends none.
 */
package com.google.android.gms.ads;

/**
 * The real AdListener has empty callbacks such as onAdLoaded; this stub declares none.
 */
public abstract class AdListener {
}
