package com.example.laundryease;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Validation and messages for "forgot password" — pure, synchronous and Android-free.
 */
public final class PasswordReset {

    /** Minimum wait between two reset emails. */
    public static final long COOLDOWN_MS = 30_000L;

    /** Longest address accepted. */
    private static final int MAX_EMAIL_LENGTH = 254;

    private static final Pattern EMAIL = Pattern.compile(
            "^[a-z0-9._%+'-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,}$");

    private PasswordReset() {}

    /** Trimmed and lowercased, or null when it cannot possibly be an address. */
    public static String cleanEmail(String email) {
        if (email == null) return null;
        String clean = email.trim().toLowerCase(Locale.ROOT);
        if (clean.isEmpty() || clean.length() > MAX_EMAIL_LENGTH) return null;
        return EMAIL.matcher(clean).matches() ? clean : null;
    }

    /** null when the text can be sent; an inline message when it cannot. */
    public static String errorFor(String email) {
        if (email == null || email.trim().isEmpty()) {
            return "Enter your email address.";
        }
        return cleanEmail(email) == null
                ? "That doesn't look like an email address."
                : null;
    }

    /** The success line; it does not confirm that an account exists for the address. */
    public static String sentMessage(String email) {
        return "If an account exists for " + email
                + ", we've sent a link to reset your password. "
                + "Check your inbox, and your spam folder too.";
    }

    /** One sentence per way this can fail. */
    public static String failureMessage(Failure failure) {
        switch (failure) {
            case INVALID_EMAIL:       return "That doesn't look like an email address.";
            case NETWORK:             return "Couldn't reach the server. Check your connection and try again.";
            case TOO_MANY_REQUESTS:   return "Too many requests. Please wait a while and try again.";
            case OTHER:
            default:                  return "Couldn't send the reset email. Please try again.";
        }
    }

    /**
     * Whole seconds left on the cooldown since the last email was sent; 0 when another may
     * be sent. A clock earlier than the last send counts as no time elapsed.
     */
    public static long secondsLeft(long lastSentAtMillis, long nowMillis) {
        if (lastSentAtMillis <= 0) return 0;
        long elapsed = nowMillis - lastSentAtMillis;
        if (elapsed < 0) elapsed = 0;
        long remaining = COOLDOWN_MS - elapsed;
        if (remaining <= 0) return 0;
        return (remaining + 999) / 1000; // round UP, so "0" really means "you may send again"
    }

    /** What went wrong, so the UI can phrase it. */
    public enum Failure {
        /** The address itself was rejected. */
        INVALID_EMAIL,
        /** Could not reach the server at all. */
        NETWORK,
        /** Too many requests for now. */
        TOO_MANY_REQUESTS,
        /** Anything else. */
        OTHER
    }
}
