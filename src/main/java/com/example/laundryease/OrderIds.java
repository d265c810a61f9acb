package com.example.laundryease;

/**
 * Formats order IDs for display.
 *
 * The Firebase key (/orders/{key}) is never changed — these helpers only format
 * what the user sees: "#" + the last {@value #SHORT_LENGTH} characters.
 */
public final class OrderIds {

    public static final int SHORT_LENGTH = 5;

    private OrderIds() {}

    /** Last {@value #SHORT_LENGTH} characters of the raw Firebase order id (no "#"). */
    public static String shortId(String orderId) {
        if (orderId == null) return "";
        String id = orderId.startsWith("#") ? orderId.substring(1) : orderId;
        if (id.length() > SHORT_LENGTH) {
            return id.substring(id.length() - SHORT_LENGTH);
        }
        return id;
    }

    /** "#4393C" — last {@value #SHORT_LENGTH} chars of the full key. */
    public static String display(String orderId) {
        return "#" + shortId(orderId);
    }
}
