/*
 * Stand-in for the outside ad service's consent information (not rebuilt here). It asks no one: the consent
 * status is NOT_REQUIRED until a caller sets another, and reset() makes it UNKNOWN.
 */
package com.google.android.ump;

public class ConsentInformation {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    /**
     * The status is static here, shared by the whole process, and the class has a setter; the real
     * status is read through an instance, which has no such setter.
     */
    private static int status = NOT_REQUIRED;

    public static int getConsentStatus() {
        return status;
    }

    public static void setConsentStatus(int s) {
        status = s;
    }

    /** Withdraws the consent: the status goes back to UNKNOWN. */
    public static void reset() {
        status = UNKNOWN;
    }
}
