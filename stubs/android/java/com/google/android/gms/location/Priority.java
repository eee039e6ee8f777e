/*
 * Stand-in for Play services' location Priority constants (no Play services on this JVM host).
 * Own code; only what the app calls.
 */
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {
    }
}
