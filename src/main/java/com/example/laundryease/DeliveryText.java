package com.example.laundryease;

import java.util.Locale;

/**
 * User-facing text for delivery distance, fee and service-area messages.
 */
public final class DeliveryText {

    private DeliveryText() {}

    /** Meters → km text with one decimal, locale-stable (Locale.US), and
     *  no trailing ".0": 2000 → "2", 1500 → "1.5". */
    public static String km(double meters) {
        String s = String.format(Locale.US, "%.1f", meters / 1000.0);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /**
     * Distance and fee summary, e.g. "1.5 km · ₱30".
     */
    public static String feeSummary(int distanceMeters, int fee, boolean pickupOnly, boolean approximate) {
        StringBuilder sb = new StringBuilder(km(distanceMeters)).append(" km");
        if (approximate) sb.append(" (approx.)");
        sb.append(" \u00b7 \u20b1").append(fee);
        if (pickupOnly) sb.append(" (pick-up only: half rate)");
        return sb.toString();
    }

    /** Summary text for a distance outside the delivery area. */
    public static String outsideAreaSummary(int distanceMeters, boolean approximate) {
        return km(distanceMeters) + " km" + (approximate ? " (approx.)" : "") + " \u00b7 outside delivery area";
    }

    /**
     * Warning naming the actual distance and the configured service limit.
     */
    public static String outsideAreaWarning(int distanceMeters, DeliveryFeeCalculator.Settings settings) {
        return "This address is " + km(distanceMeters) + " km from our shop, which is outside our delivery area."
                + " We deliver within " + km(settings.maxServiceMeters) + " km."
                + " Please choose a closer address.";
    }

    /**
     * Outside-range dialog body: the same warning text as
     * outsideAreaWarning, plus guidance for fixing a misplaced pin.
     */
    public static String outsideAreaDialogMessage(int distanceMeters, DeliveryFeeCalculator.Settings settings) {
        return outsideAreaWarning(distanceMeters, settings)
                + "\n\nIf the pin on the map looks wrong, edit your address and try"
                + " \"Auto-locate my address\".";
    }
}
