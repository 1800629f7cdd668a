/*
 * Stand-in for FusedLocationProviderClient of play-services-location
 * (com.google.android.gms.location). The real one needs Google Play services on the device,
 * which can't run here. getLastLocation answers from Android's own LocationManager: the newest
 * last known fix over its providers, or null, through a real completed Task. Without a location
 * permission the Task fails with the SecurityException, as the real client's does.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            if (locationManager != null) {
                for (String provider : locationManager.getProviders(false)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (newest == null
                            || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }
}
