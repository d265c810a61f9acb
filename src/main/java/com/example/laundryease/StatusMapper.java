/*
 * Translates the raw status strings stored on an order into what a customer sees: a simplified
 * label, a position on a progress timeline, a short description and a color. The label, the
 * timeline index and the color all come from the toCustomerLabel overloads, so a new raw status
 * must be added to the label switch before the other methods can place it. toStepIndex keeps its
 * own coarser four-position switch over raw statuses. The hasRider flag moves an "Accepted" order
 * on to "Rider Assigned". The pick-up-only flag swaps in shop-collection wording for the last two
 * stages and selects the shorter step list. All methods are static and keep no state.
 */
package com.example.laundryease;

import android.content.Context;

import java.util.Locale;

/**
 * Centralizes the mapping from raw order statuses to the simplified labels,
 * timeline positions, descriptions and colors shown to customers.
 */
public class StatusMapper {

    /**
     * Ordered stages for orders with delivery. A status's timeline index is its label's position
     * in this array, so reordering or renaming an entry changes those indices and must stay in
     * step with the strings returned by toCustomerLabel.
     */
    public static final String[] CUSTOMER_STEPS = {
            "Order Received",
            "Rider Assigned",
            "Rider on the Way",
            "Being Washed",
            "Ready for Delivery",
            "Out for Delivery",
            "Delivered"
    };

    /**
     * Six-stage list for shop pick-up orders. Its first four entries match CUSTOMER_STEPS, so an
     * early status gets the same index in both lists. The last two entries only match labels
     * produced by pickupOnlyLabel.
     */
    public static final String[] PICKUP_ONLY_STEPS = {
            "Order Received",
            "Rider Assigned",
            "Rider on the Way",
            "Being Washed",
            "Ready for Pick-up",
            "Picked Up"
    };

    /**
     * Folds the several raw spellings of each stage into one customer label, for example "Out for
     * pick-up", "Out for Pick-up" and "Out for Pickup". A null status counts as a new order.
     */
    public static String toCustomerLabel(String rawStatus) {
        if (rawStatus == null) return "Order Received";

        switch (rawStatus) {
            case "Pending":
            case "Accepted":
                return "Order Received";

            case "Rider Assigned":
            case "Waiting for Rider Confirmation":
                return "Rider Assigned";

            case "Out for Pickup":
            case "Arrived at Shop":
            case "Arrived at Customer":
            case "Out for pick-up":
            case "Out for Pick-up":
                return "Rider on the Way";

            case "Picked Up":
            case "Processing":
            case "Laundry Picked Up":
            case "Received at the Shop":
                return "Being Washed";

            case "Ready for Collection":
            case "Ready for Delivery":
            case "Waiting for Delivery Rider Confirmation":
            case "Ready for Pick Up":
            case "Ready for Pick-Up":
                return "Ready for Delivery";

            case "Out for Delivery":
                return "Out for Delivery";

            case "Delivered":
            case "Completed":
                return "Delivered";

            case "Rejected":
                return "Order Rejected";

            case "Cancelled":
                return "Cancelled";

            // Unknown statuses pass through unchanged, so they are shown as they are. They then
            // find no timeline step (index -1) and get the default color.
            default:
                return rawStatus;
        }
    }

    /**
     * An order still marked "Accepted" but already holding a rider is shown one step further on,
     * as "Rider Assigned". Every other status ignores hasRider.
     */
    public static String toCustomerLabel(String rawStatus, boolean hasRider) {
        if (hasRider && "Accepted".equals(rawStatus)) {
            return "Rider Assigned";
        }
        return toCustomerLabel(rawStatus);
    }

    /**
     * Treats an option as pick-up-only unless it mentions "delivery" in any case. Null or
     * "Pick-up" gives true, and "Home Delivery" gives false.
     */
    public static boolean isPickupOnly(String pickupOption) {
        if (pickupOption == null) return true;
        return !pickupOption.toLowerCase(Locale.ROOT).contains("delivery");
    }

    /**
     * Returns the pick-up wording for the last two stages, or null so the caller falls back to the
     * delivery mapping. "Delivered" and "Completed" both become "Picked Up".
     */
    private static String pickupOnlyLabel(String rawStatus) {
        if (rawStatus == null) return null;
        switch (rawStatus) {
            case "Ready for Collection":
            case "Ready for Delivery":
            case "Waiting for Delivery Rider Confirmation":
            case "Ready for Pick Up":
            case "Ready for Pick-Up":
                return "Ready for Pick-up";

            case "Picked Up":
            case "Delivered":
            case "Completed":
                return "Picked Up";

            default:
                return null;
        }
    }

    /**
     * The pick-up wording is tried first. For a pick-up-only "Completed" order this returns
     * "Picked Up" before the hasRider and general mappings are consulted.
     */
    public static String toCustomerLabel(String rawStatus, boolean hasRider, boolean isPickupOnly) {
        if (isPickupOnly) {
            String pickup = pickupOnlyLabel(rawStatus);
            if (pickup != null) return pickup;
        }
        return toCustomerLabel(rawStatus, hasRider);
    }

    /**
     * Index 1 here is "Rider Assigned" in CUSTOMER_STEPS, which keeps it in line with
     * toCustomerLabel(rawStatus, true).
     */
    public static int toTimelineIndex(String rawStatus, boolean hasRider) {
        if (hasRider && "Accepted".equals(rawStatus)) {
            return 1;
        }
        return toTimelineIndex(rawStatus);
    }

    /**
     * Looks the label up in the list chosen by stepsFor. "Completed" with isPickupOnly true gives
     * "Picked Up", index 5 of PICKUP_ONLY_STEPS. "Ready for Pick Up" with isPickupOnly false gives
     * "Ready for Delivery", index 4 of CUSTOMER_STEPS.
     */
    public static int toTimelineIndex(String rawStatus, boolean hasRider, boolean isPickupOnly) {
        String customerLabel = toCustomerLabel(rawStatus, hasRider, isPickupOnly);
        String[] steps = stepsFor(isPickupOnly);
        for (int i = 0; i < steps.length; i++) {
            if (steps[i].equals(customerLabel)) {
                return i;
            }
        }
        // Reached for "Order Rejected", "Cancelled" and unknown raw statuses, which have no step,
        // so callers must handle -1.
        return -1;
    }

    /**
     * Unlike the timeline index, this 1 is on toStepIndex's four-position scale, where 1 already
     * covers every stage from rider assignment up to ready.
     */
    public static int toStepIndex(String rawStatus, boolean hasRider) {
        if (hasRider && "Accepted".equals(rawStatus)) return 1;
        return toStepIndex(rawStatus);
    }

    /**
     * Pick-up-only orders move to 2 once ready and to 3 once collected. Other statuses use the
     * delivery scale; for example, "Ready for Collection" on a delivery order stays at 1.
     */
    public static int toStepIndex(String rawStatus, boolean hasRider, boolean isPickupOnly) {
        if (isPickupOnly) {
            String pickupLabel = pickupOnlyLabel(rawStatus);
            if ("Ready for Pick-up".equals(pickupLabel)) return 2;
            if ("Picked Up".equals(pickupLabel)) return 3;
        }
        return toStepIndex(rawStatus, hasRider);
    }

    /**
     * A name that is null, empty or only whitespace counts as no rider.
     */
    public static boolean hasRider(String riderName) {
        return riderName != null && !riderName.trim().isEmpty();
    }

    public static String[] stepsFor(boolean isPickupOnly) {
        return isPickupOnly ? PICKUP_ONLY_STEPS : CUSTOMER_STEPS;
    }

    /**
     * Delivery-list variant with no rider or pick-up adjustment, so "Accepted" maps to 0 here even
     * when a rider exists.
     */
    public static int toTimelineIndex(String rawStatus) {
        String customerLabel = toCustomerLabel(rawStatus);
        for (int i = 0; i < CUSTOMER_STEPS.length; i++) {
            if (CUSTOMER_STEPS[i].equals(customerLabel)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes a customer label, not a raw status, so it expects the output of a toCustomerLabel
     * overload. A raw status such as "Processing", which differs from its label, yields an empty
     * string.
     */
    public static String toCustomerDescription(String customerLabel) {
        if (customerLabel == null) return "";
        switch (customerLabel) {
            case "Order Received":
                return "We have your service request";
            case "Rider Assigned":
                return "A rider has been assigned to your order";
            case "Rider on the Way":
                return "Your rider is picking up your laundry and bringing it to the shop";
            case "Being Washed":
                return "Your laundry is at the shop and being cleaned";
            case "Ready for Delivery":
                return "Your laundry is clean and ready";
            case "Out for Delivery":
                return "Your rider is bringing your laundry to you";
            case "Delivered":
                return "Enjoy your fresh laundry";
            case "Ready for Pick-up":
                return "Your laundry is clean and waiting for you at the shop";
            case "Picked Up":
                return "You've collected your laundry. Enjoy!";
            case "Order Rejected":
                return "Sorry, we couldn't accept this order";
            case "Cancelled":
                return "This order was cancelled";
            default:
                return "";
        }
    }

    /**
     * Coarse scale: 0 received, 1 in progress (from rider assignment through ready), 2 out for
     * delivery, 3 delivered. Null, "Rejected", "Cancelled" and unknown statuses all give 0.
     */
    public static int toStepIndex(String rawStatus) {
        if (rawStatus == null) return 0;
        switch (rawStatus) {
            case "Pending":
            case "Accepted":
                return 0;
            case "Rider Assigned":
            case "Out for Pickup":
            case "Picked Up":
            case "Arrived at Shop":
            case "Processing":
            case "Ready for Collection":
            case "Ready for Delivery":
            case "Waiting for Rider Confirmation":
            case "Waiting for Delivery Rider Confirmation":
            case "Arrived at Customer":
            case "Out for pick-up":
            case "Out for Pick-up":
            case "Laundry Picked Up":
            case "Received at the Shop":
            case "Ready for Pick Up":
            case "Ready for Pick-Up":
                return 1;
            case "Out for Delivery":
                return 2;
            case "Delivered":
            case "Completed":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Defaults to no rider and delivery mode, so an "Accepted" order gets the pending color here.
     */
    public static int toStatusColor(Context context, String rawStatus) {
        return toStatusColor(context, rawStatus, false);
    }

    public static int toStatusColor(Context context, String rawStatus, boolean hasRider) {
        return toStatusColor(context, rawStatus, hasRider, false);
    }

    /**
     * Colors follow the label, so the two ready labels share one color and the two final labels
     * share another. Pick-up-only and delivery orders therefore move through the same color
     * progression.
     */
    public static int toStatusColor(
            Context context,
            String rawStatus,
            boolean hasRider,
            boolean isPickupOnly
    ) {
        String customerLabel = toCustomerLabel(rawStatus, hasRider, isPickupOnly);
        // The label is never null here, because every toCustomerLabel path returns a non-null
        // string. A null raw status becomes "Order Received".
        switch (customerLabel) {
            case "Order Received":
                return context.getColor(R.color.status_pending);
            case "Rider Assigned":
            case "Rider on the Way":
            case "Being Washed":
                return context.getColor(R.color.status_in_progress);
            case "Ready for Delivery":
            case "Ready for Pick-up":
            case "Out for Delivery":
                return context.getColor(R.color.status_out_for_delivery);
            case "Delivered":
            case "Picked Up":
                return context.getColor(R.color.status_delivered);
            case "Order Rejected":
                return context.getColor(R.color.status_rejected);
            case "Cancelled":
                return context.getColor(R.color.status_cancelled);
            default:
                return context.getColor(R.color.on_surface_variant);
        }
    }
}
