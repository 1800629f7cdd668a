/*
 * Stand-in for LocationServices of play-services-location (com.google.android.gms.location).
 * The real fused provider needs Google Play services on the device, which can't run here. See
 * FusedLocationProviderClient here: it answers from Android's own LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
