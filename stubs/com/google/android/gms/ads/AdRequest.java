/*
 * Stand-in for the outside ad service's ad request and its builder (not rebuilt here); they carry nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    /**
     * Unlike the real builder, this one has no setters, only build().
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
