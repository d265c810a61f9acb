/*
 * Converts Philippine mobile numbers between the local 11-digit form and the E.164 form, and masks
 * them for display. All three methods are static and stateless, and numbers not in the expected
 * shape pass through with only whitespace removed.
 */
package com.example.laundryease;

public class PhoneNumberUtils {

    /**
     * Formats a local PH phone number (09XXXXXXXXX) to E.164 (+639XXXXXXXXX).
     */
    public static String formatToE164(String phoneNumber) {
        if (phoneNumber == null) return null;
        // Example: "0917 123 4567" becomes "09171234567", which has 11 characters and starts with
        // 09, so the result is "+639171234567". Any other input, including one already in E.164,
        // comes back unchanged apart from whitespace.
        String cleaned = phoneNumber.replaceAll("\\s+", "");
        if (cleaned.startsWith("09") && cleaned.length() == 11) {
            return "+63" + cleaned.substring(1);
        }
        return cleaned;
    }

    /**
     * Converts E.164 (+639XXXXXXXXX) back to local format (09XXXXXXXXX).
     */
    public static String toLocalFormat(String e164Number) {
        if (e164Number == null) return null;
        String cleaned = e164Number.replaceAll("\\s+", "");
        if (cleaned.startsWith("+639") && cleaned.length() == 13) {
            // substring(3) drops "+63", so "+639171234567" becomes "09171234567".
            return "0" + cleaned.substring(3);
        }
        return cleaned;
    }

    /**
     * Masks a phone number for display (e.g. +63 9•• ••• 1234).
     */
    public static String maskPhoneNumber(String e164Number) {
        if (e164Number == null || e164Number.length() < 13) return e164Number;
        // +63 9XX XXX XXXX
        StringBuilder sb = new StringBuilder();
        // Keeps the first four characters and the last four, so "+639171234567" gives "+63 9•• •••
        // 4567". Whitespace is not stripped here, so the input must already be compact.
        sb.append(e164Number.substring(0, 3)).append(" ");
        sb.append(e164Number.substring(3, 4)).append("•• ");
        sb.append("••• ");
        sb.append(e164Number.substring(e164Number.length() - 4));
        return sb.toString();
    }
}
