/*
 * Holds the fixed status strings for drivers and orders, grouped into driver availability, the
 * customer-facing order lifecycle, pickup and delivery steps, and rider steps. Java string
 * equality is case-sensitive, so a value checked against these must match exactly, including
 * spaces and capitals: "Out for Delivery" matches, "out for delivery" does not.
 */
package com.example.laundryease;

/**
 * Canonical order and driver status strings used for status comparisons.
 */
public final class SharedStatus {

    /**
     * A private constructor keeps this a holder of static constants that is never instantiated.
     */
    private SharedStatus() {}

    // Driver status values.
    public static final String DRIVER_IDLE = "Idle";
    public static final String DRIVER_BUSY = "Busy";
    public static final String DRIVER_OFFLINE = "Offline";

    // ── Core order lifecycle (customer-facing) ─────────────────────────────
    public static final String PENDING = "Pending";
    public static final String ACCEPTED = "Accepted";
    public static final String PROCESSING = "Processing";
    public static final String CANCELLED = "Cancelled";
    public static final String REJECTED = "Rejected";
    public static final String DELIVERED = "Delivered";

    // ── Pickup/delivery steps ──────────────────────────────────────────────
    public static final String READY_FOR_COLLECTION = "Ready for Collection";
    public static final String READY_FOR_DELIVERY = "Ready for Delivery";
    public static final String OUT_FOR_DELIVERY = "Out for Delivery";

    // ── Rider order statuses ───────────────────────────────────────────────
    public static final String RIDER_ASSIGNED = "Rider Assigned";
    /**
     * OUT_FOR_PICKUP and OUT_FOR_DELIVERY are separate values that differ only in their last word.
     */
    public static final String OUT_FOR_PICKUP = "Out for Pickup";
    public static final String ARRIVED_AT_SHOP = "Arrived at Shop";
    public static final String PICKED_UP = "Picked Up";
}
