package com.example.laundryease;

import java.util.Map;

/**
 * On-device delivery-fee estimator.
 *
 * Formula: within flatMaxMeters -> flatFee; beyond -> baseFee + perKm *
 * ceil(distanceKm); always capped at maxFee; pickup-only -> half of the
 * capped fee, rounded half-up.
 */
public final class DeliveryFeeCalculator {

    private DeliveryFeeCalculator() {}

    /** Mean Earth radius used by the haversine distance. */
    private static final double EARTH_RADIUS_METERS = 6_371_000.0;

    private static final int METERS_PER_KM = 1_000;

    /**
     * Immutable view of the fee-formula parameters. Use {@link #defaults()}
     * or {@link #fromMap(Map)}; {@link #fromMap} already clamps and falls
     * back per-field.
     */
    public static final class Settings {
        public final double flatMaxMeters;
        public final double flatFee;
        public final double baseFee;
        public final double perKm;
        public final double maxFee;
        public final double maxServiceMeters;

        public Settings(double flatMaxMeters, double flatFee, double baseFee,
                        double perKm, double maxFee, double maxServiceMeters) {
            this.flatMaxMeters = flatMaxMeters;
            this.flatFee = flatFee;
            this.baseFee = baseFee;
            this.perKm = perKm;
            this.maxFee = maxFee;
            this.maxServiceMeters = maxServiceMeters;
        }

        /** Default fee parameters. */
        public static Settings defaults() {
            return new Settings(500, 30, 50, 8, 500, 20000);
        }

        /**
         * Builds Settings from the config map, falling back to
         * {@link #defaults()} for any missing/invalid field. A NaN, infinite
         * or below-minimum value falls back to the default; the minimum is
         * 0 for every field except maxServiceMeters, whose minimum is 1.
         *
         * @param raw the raw settings map (may be null)
         */
        public static Settings fromMap(Map<String, Object> raw) {
            Settings d = defaults();
            if (raw == null) return d;
            return new Settings(
                    pick(raw.get("flatMaxMeters"), 0, d.flatMaxMeters),
                    pick(raw.get("flatFee"), 0, d.flatFee),
                    pick(raw.get("baseFee"), 0, d.baseFee),
                    pick(raw.get("perKm"), 0, d.perKm),
                    pick(raw.get("maxFee"), 0, d.maxFee),
                    pick(raw.get("maxServiceMeters"), 1, d.maxServiceMeters));
        }

        /** Missing/non-finite/below-min falls back to the default. */
        private static double pick(Object v, double min, double fallback) {
            if (!(v instanceof Number)) return fallback;
            double n = ((Number) v).doubleValue();
            if (Double.isNaN(n) || Double.isInfinite(n) || n < min) return fallback;
            return n;
        }
    }

    /**
     * Estimates the delivery fee for a route distance. Beyond the flat
     * zone the distance is charged in whole kilometers (rounded up).
     *
     * @param distanceMeters route distance in meters, non-negative
     * @param pickupOnly     true for the pick-up-only (half-rate) option
     * @param settings       the effective fee configuration to apply
     * @return the estimated fee in whole pesos
     * @throws IllegalArgumentException if distanceMeters is negative
     */
    public static int calculateFee(int distanceMeters, boolean pickupOnly, Settings settings) {
        if (distanceMeters < 0) {
            throw new IllegalArgumentException(
                    "distanceMeters must not be negative, got " + distanceMeters);
        }
        double fee; // peso fee based on the distance tier
        if (distanceMeters <= settings.flatMaxMeters) {
            fee = settings.flatFee;
        } else {
            int kmCharged = ceilDiv(distanceMeters, METERS_PER_KM);  // billed in whole km
            fee = settings.baseFee + settings.perKm * kmCharged;
        }
        // cap first, then apply the pick-up-only discount
        int feeFinal = (int) Math.round(Math.min(fee, settings.maxFee));
        return pickupOnly ? halve(feeFinal) : feeFinal;
    }

    /**
     * Whether a distance falls outside the configured service area.
     */
    public static boolean isOutOfServiceRange(int distanceMeters, Settings settings) {
        return distanceMeters > settings.maxServiceMeters;
    }

    /**
     * calculateFee, but from raw lat/lng pairs; the distance is rounded to
     * whole meters first.
     */
    public static int calculateFeeForCoordinates(double shopLat, double shopLng,
                                                 double customerLat, double customerLng,
                                                 boolean pickupOnly, Settings settings) {
        return calculateFee(roundedDistanceMeters(shopLat, shopLng, customerLat, customerLng),
                pickupOnly, settings);
    }

    /** isOutOfServiceRange, but from raw lat/lng like
     *  calculateFeeForCoordinates. */
    public static boolean isOutOfServiceRangeForCoordinates(double shopLat, double shopLng,
                                                            double customerLat, double customerLng,
                                                            Settings settings) {
        return isOutOfServiceRange(roundedDistanceMeters(shopLat, shopLng, customerLat, customerLng), settings);
    }

    /** Rounded whole-meter distance for the fee formula. */
    public static int roundedDistanceMeters(double lat1, double lng1,
                                            double lat2, double lng2) {
        return (int) Math.round(distanceInMeters(lat1, lng1, lat2, lng2));
    }

    /** Raw haversine distance in meters (unrounded). */
    public static double distanceInMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                 + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                 * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_METERS * (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static int ceilDiv(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }

    /** Half of a whole-peso fee, rounded half-up. */
    private static int halve(int fee) {
        return (int) Math.round(fee / 2.0);
    }
}
