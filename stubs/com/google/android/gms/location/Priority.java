// Stand-in for play-services-location's Priority constants.
package com.google.android.gms.location;

/** Location request priorities, with the real library's values. */
public final class Priority {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private Priority() {}
}
