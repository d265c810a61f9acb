package com.example.laundryease;

import java.util.Locale;

/**
 * Format validation for the payment receipt reference a customer enters after paying.
 * It says nothing about whether the reference is genuine.
 *
 * Android-free and synchronous.
 */
public final class PaymentReference {

    public static final int MIN_LENGTH = 4;
    public static final int MAX_LENGTH = 40;

    private PaymentReference() {}

    /** The normalized reference, or null when it is not a usable reference. */
    public static String clean(String raw) {
        if (raw == null) return null;
        // Collapse runs of spaces and tabs, keep the hyphens.
        String s = raw.trim().replaceAll("[ \\t]+", " ").toUpperCase(Locale.ROOT);
        if (s.length() < MIN_LENGTH || s.length() > MAX_LENGTH) return null;
        // Only letters, digits, spaces and hyphens.
        if (!s.matches("[A-Z0-9 -]+")) return null;
        return s;
    }

    /** Plain-language reason for the input box, or null when {@link #clean} would accept it. */
    public static String errorFor(String raw) {
        if (clean(raw) != null) return null;
        String s = raw == null ? "" : raw.trim().replaceAll("[ \\t]+", " ");
        if (s.isEmpty()) {
            return "Enter the reference number from your payment receipt.";
        }
        if (!s.toUpperCase(Locale.ROOT).matches("[A-Z0-9 -]+")) {
            return "Use only letters, numbers, spaces and hyphens.";
        }
        if (s.length() < MIN_LENGTH) {
            return "That looks too short. Copy the whole reference number.";
        }
        return "That is too long. Copy only the reference number.";
    }
}
