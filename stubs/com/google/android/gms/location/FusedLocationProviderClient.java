// Stand-in for play-services-location's FusedLocationProviderClient: answers from
// the device's LocationManager instead of Google Play services.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The current location is the newest last-known location of the gps, network or
 * fused provider, or null when none has one. The task completes on the main looper.
 */
public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The priority and the token are not used: the answer comes at once. */
    @SuppressLint("MissingPermission") // the caller checks the permission; a SecurityException fails the task
    @NonNull
    public Task<Location> getCurrentLocation(int priority, @Nullable CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                LocationManager locationManager = context.getSystemService(LocationManager.class);
                Location newest = null;
                for (String provider : PROVIDERS) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
                source.setResult(newest);
            } catch (RuntimeException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
