/*
 * Stand-in for Play services' fused location client (no Play services on this JVM host): hands on
 * to android.location.LocationManager (which Robolectric serves) and answers with the Task type of
 * play-services-tasks. High accuracy asks the GPS provider, any other priority the network
 * provider; the last location is the newest one any enabled provider knows. Own code; only what
 * the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class FusedLocationProviderClient {
    private final Context context;
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        String provider = priority == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        TaskCompletionSource<Location> result = new TaskCompletionSource<>();
        try {
            manager.getCurrentLocation(provider, null, context.getMainExecutor(), result::trySetResult);
        } catch (RuntimeException e) {
            result.trySetException(e);
        }
        return result.getTask();
    }

    public Task<Location> getLastLocation() {
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(best);
    }
}
