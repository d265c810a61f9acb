// Stand-in for play-services-location's LocationServices: Google Play services,
// which the real client talks to, is on no device here.
package com.google.android.gms.location;

import android.app.Activity;

import androidx.annotation.NonNull;

/** Entry point to the fused location client. */
public class LocationServices {

    private LocationServices() {}

    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
