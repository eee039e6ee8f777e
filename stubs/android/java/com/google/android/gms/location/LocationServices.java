/*
 * Stand-in for Play services' LocationServices (no Play services on this JVM host): hands out the
 * stand-in fused client, which asks android.location.LocationManager. Own code; only what the app
 * calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
