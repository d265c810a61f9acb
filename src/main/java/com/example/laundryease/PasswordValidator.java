package com.example.laundryease;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Central password policy. Pure static logic, no Android or Firebase dependencies.
 */
public final class PasswordValidator {

    public static final int MIN_LENGTH = 8;

    /**
     * Passwords that satisfy the character rules below and are still far too easy to guess.
     */
    private static final Set<String> COMMON_PASSWORDS = new HashSet<>(Arrays.asList(
            "password", "password1", "12345678", "123456789", "1234567890",
            "qwerty123", "qwertyuiop", "letmein11", "welcome123", "iloveyou1",
            "admin1234", "abc123456", "11111111", "00000000",
            "password123", "changeme1", "laundry123", "philippines1"));

    private static final Pattern LOWER = Pattern.compile("[a-z]");
    private static final Pattern UPPER = Pattern.compile("[A-Z]");
    private static final Pattern DIGIT = Pattern.compile("\\d");
    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9]");
    /** Three or more of the same character in a row, e.g. "aaa" or "111". */
    private static final Pattern REPEATED_CHAR = Pattern.compile("(.)\\1{2,}");

    private PasswordValidator() {}

    public enum Strength { TOO_WEAK, WEAK, FAIR, STRONG }

    public static final class Result {
        public final boolean valid;
        /** Human-readable reason when not valid, otherwise null. */
        public final String errorMessage;
        /** Rough quality of the password, always computed. */
        public final Strength strength;

        private Result(boolean valid, String errorMessage, Strength strength) {
            this.valid = valid;
            this.errorMessage = errorMessage;
            this.strength = strength;
        }
    }

    /**
     * Validate a password. {@code contextValues} are values derived from the user that the
     * password must not contain (name, email).
     */
    public static Result validate(String password, String... contextValues) {
        if (password == null) {
            password = "";
        }

        if (password.length() < MIN_LENGTH) {
            return new Result(false, "Password must be at least " + MIN_LENGTH + " characters",
                    strengthOf(password));
        }
        if (password.length() > 128) {
            return new Result(false, "Password is too long", strengthOf(password));
        }

        int classes = 0;
        if (LOWER.matcher(password).find()) classes++;
        if (UPPER.matcher(password).find()) classes++;
        if (DIGIT.matcher(password).find()) classes++;
        if (SPECIAL.matcher(password).find()) classes++;

        // Require at least three character types.
        if (classes < 3) {
            return new Result(false,
                    "Use a mix of uppercase, lowercase, numbers, and symbols (at least 3 of these)",
                    strengthOf(password));
        }

        if (COMMON_PASSWORDS.contains(password.toLowerCase(Locale.US))) {
            return new Result(false,
                    "That password is too common — choose something more unique", Strength.TOO_WEAK);
        }

        if (REPEATED_CHAR.matcher(password).find()) {
            return new Result(false, "Avoid repeating the same character several times in a row",
                    strengthOf(password));
        }

        String lowered = password.toLowerCase(Locale.US);
        for (String value : contextValues) {
            if (value == null) continue;
            String needle = value.trim().toLowerCase(Locale.US);
            // Only treat the value as a problem once it is long enough that matching is
            // meaningful (avoids rejecting passwords for containing a 1-letter initial).
            if (needle.length() >= 4 && lowered.contains(needle)) {
                return new Result(false, "Password shouldn't contain your name or email",
                        strengthOf(password));
            }
        }

        return new Result(true, null, strengthOf(password));
    }

    /** Score a password for the strength meter. Never throws. */
    public static Strength strengthOf(String password) {
        if (password == null) password = "";
        if (password.length() < MIN_LENGTH) return Strength.TOO_WEAK;

        int classes = 0;
        if (LOWER.matcher(password).find()) classes++;
        if (UPPER.matcher(password).find()) classes++;
        if (DIGIT.matcher(password).find()) classes++;
        if (SPECIAL.matcher(password).find()) classes++;

        boolean common = COMMON_PASSWORDS.contains(password.toLowerCase(Locale.US));
        boolean repeated = REPEATED_CHAR.matcher(password).find();
        if (common) return Strength.TOO_WEAK;

        int score = 0;
        if (password.length() >= MIN_LENGTH) score++;
        if (password.length() >= 12) score++;
        if (classes >= 3) score++;
        if (classes >= 4) score++;
        if (repeated) score--;

        if (score <= 1) return Strength.WEAK;
        if (score == 2) return Strength.FAIR;
        return Strength.STRONG;
    }
}
