/*
 * Plain JUnit tests of the rules behind sign-in and registration: PasswordValidator's policy and
 * strength meter, PasswordReset's address cleaning, messages and resend cooldown, and
 * PhoneNumberUtils' conversions between local and +63 forms. Each assertion pins an exact message
 * or output at a boundary, so changing a rule or its wording means updating these expectations.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.laundryease.PasswordValidator.Strength;

import org.junit.Test;

/** The rules sign-in and registration rest on: password policy, password reset, phone formats. */
public class AuthRulesTest {

    // Password policy: each rule rejects with its own message; a good password passes.
    @Test
    public void passwordPolicy() {
        // "Ab1#xyz" has 7 characters, one short of the minimum; null gets the same message.
        assertEquals("Password must be at least 8 characters", PasswordValidator.validate("Ab1#xyz").errorMessage);
        assertEquals("Password must be at least 8 characters", PasswordValidator.validate(null).errorMessage);
        // 4 + 125 = 129 characters is rejected, while 4 + 124 = 128 is accepted, so 128 is the
        // longest allowed.
        assertEquals("Password is too long", PasswordValidator.validate("Ab1#" + "x".repeat(125)).errorMessage);
        assertTrue(PasswordValidator.validate("Ab1#" + "xy".repeat(62)).valid);
        // "tala2024bay" has only lowercase letters and digits, two of the four kinds.
        assertEquals("Use a mix of uppercase, lowercase, numbers, and symbols (at least 3 of these)",
                PasswordValidator.validate("tala2024bay").errorMessage);
        // Rejected as common even though it has three kinds and 11 characters.
        assertEquals("That password is too common — choose something more unique",
                PasswordValidator.validate("Password123").errorMessage);
        assertEquals(Strength.TOO_WEAK, PasswordValidator.validate("Laundry123").strength);
        // "aaa" is three of the same character in a row.
        assertEquals("Avoid repeating the same character several times in a row",
                PasswordValidator.validate("Taaala#2024").errorMessage);
        // " Cruz " is matched after trimming and regardless of case against "CRUZ" in the
        // password.
        assertEquals("Password shouldn't contain your name or email",
                PasswordValidator.validate("myCRUZ#2024", "ana@example.com", "Ana", " Cruz ").errorMessage);
        // Short names and missing values don't count.
        PasswordValidator.Result good = PasswordValidator.validate("Ana#Bay2024", null, "Ana", "");
        assertTrue(good.valid);
        // A valid result carries no message.
        assertNull(good.errorMessage);
        assertEquals(Strength.STRONG, good.strength);
    }

    // Strength meter: length, character kinds, repeats and common passwords.
    @Test
    public void passwordStrength() {
        assertEquals(Strength.TOO_WEAK, PasswordValidator.strengthOf(null));
        // The same 7 characters fail on length alone, whatever their variety.
        assertEquals(Strength.TOO_WEAK, PasswordValidator.strengthOf("Ab1#xyz"));
        assertEquals(Strength.TOO_WEAK, PasswordValidator.strengthOf("Qwerty123"));
        // 10 characters of two kinds rate WEAK; "abcdefgh1234", with the same two kinds at 12
        // characters, rates FAIR.
        assertEquals(Strength.WEAK, PasswordValidator.strengthOf("abcdefgh12"));
        // The run "bbb" pulls 8 characters of three kinds down to WEAK, below "Abcdefg1" on the
        // next lines.
        assertEquals(Strength.WEAK, PasswordValidator.strengthOf("Abbb1234"));
        assertEquals(Strength.FAIR, PasswordValidator.strengthOf("Abcdefg1"));
        assertEquals(Strength.FAIR, PasswordValidator.strengthOf("abcdefgh1234"));
        // Adding a symbol to the FAIR "Abcdefg1" gives four kinds and STRONG.
        assertEquals(Strength.STRONG, PasswordValidator.strengthOf("Abcdefg1#"));
        assertEquals(Strength.STRONG, PasswordValidator.strengthOf("Abcdefghij12"));
        // 12 characters of four kinds stay STRONG despite the "bbb" run.
        assertEquals(Strength.STRONG, PasswordValidator.strengthOf("Abbbcdef1#xy"));
    }

    // Forgot password: address checks and the messages shown.
    @Test
    public void resetEmailChecks() {
        // Trims and lowercases the whole address, local part included.
        assertEquals("ana.cruz+home@mail.example.ph", PasswordReset.cleanEmail("  Ana.Cruz+Home@Mail.Example.PH "));
        assertEquals("o'neil@example.com", PasswordReset.cleanEmail("O'Neil@example.com"));
        assertNull(PasswordReset.cleanEmail(null));
        // No dot in the domain, a doubled @, a space and a digit in the last label are each
        // rejected.
        assertNull(PasswordReset.cleanEmail("ana@example"));
        assertNull(PasswordReset.cleanEmail("ana@@example.com"));
        assertNull(PasswordReset.cleanEmail("ana cruz@example.com"));
        assertNull(PasswordReset.cleanEmail("ana@example.c0m"));
        // 243 + 12 = 255 characters is rejected, while 242 + 12 = 254 passes.
        assertNull(PasswordReset.cleanEmail("a".repeat(243) + "@example.com"));
        assertEquals("a".repeat(242) + "@example.com", PasswordReset.cleanEmail("a".repeat(242) + "@example.com"));

        assertEquals("Enter your email address.", PasswordReset.errorFor(null));
        // Whitespace only counts as empty.
        assertEquals("Enter your email address.", PasswordReset.errorFor(" \t"));
        assertEquals("That doesn't look like an email address.", PasswordReset.errorFor("ana@"));
        // Surrounding spaces are trimmed before the check.
        assertNull(PasswordReset.errorFor(" ana@example.com "));

        assertTrue(PasswordReset.sentMessage("ana@example.com").startsWith("If an account exists for ana@example.com,"));
        assertEquals("That doesn't look like an email address.",
                PasswordReset.failureMessage(PasswordReset.Failure.INVALID_EMAIL));
        assertEquals("Couldn't reach the server. Check your connection and try again.",
                PasswordReset.failureMessage(PasswordReset.Failure.NETWORK));
        assertEquals("Too many requests. Please wait a while and try again.",
                PasswordReset.failureMessage(PasswordReset.Failure.TOO_MANY_REQUESTS));
        assertEquals("Couldn't send the reset email. Please try again.",
                PasswordReset.failureMessage(PasswordReset.Failure.OTHER));
    }

    // Forgot password: the 30 s cooldown, rounded up, with a clock set back counting as no time.
    @Test
    public void resetCooldown() {
        long sent = 1_700_000_000_000L;
        // A last-sent time of 0 means nothing was sent, so there is no wait.
        assertEquals(0, PasswordReset.secondsLeft(0, sent));
        assertEquals(30, PasswordReset.secondsLeft(sent, sent));
        assertEquals(30, PasswordReset.secondsLeft(sent, sent + 1));
        // Rounded up: 1 ms elapsed leaves 29.999 s, shown as 30; 29,999 ms elapsed leaves 1 ms,
        // shown as 1.
        assertEquals(1, PasswordReset.secondsLeft(sent, sent + 29_999));
        assertEquals(0, PasswordReset.secondsLeft(sent, sent + 30_000));
        assertEquals(0, PasswordReset.secondsLeft(sent, sent + 3_600_000));
        // A clock 5 s behind the send time counts as no time passed.
        assertEquals(30, PasswordReset.secondsLeft(sent, sent - 5_000));
    }

    // Phone numbers: local 09XXXXXXXXX to +639XXXXXXXXX and back, masking; other shapes pass through.
    @Test
    public void phoneNumberFormats() {
        assertEquals("+639171234567", PhoneNumberUtils.formatToE164("0917 123 4567"));
        assertEquals("+639171234567", PhoneNumberUtils.formatToE164("+63 917 123 4567"));
        // The leading space is dropped, but ten digits is not the local shape, so the number is
        // not converted; twelve digits likewise passes through.
        assertEquals("0917123456", PhoneNumberUtils.formatToE164(" 0917123456"));
        assertEquals("091712345678", PhoneNumberUtils.formatToE164("091712345678"));
        assertNull(PhoneNumberUtils.formatToE164(null));

        assertEquals("09171234567", PhoneNumberUtils.toLocalFormat("+639171234567"));
        assertEquals("09171234567", PhoneNumberUtils.toLocalFormat("+63 917 123 4567"));
        assertEquals("09171234567", PhoneNumberUtils.toLocalFormat("09171234567"));
        // +63 followed by only nine digits is left as is.
        assertEquals("+63917123456", PhoneNumberUtils.toLocalFormat("+63917123456"));
        assertNull(PhoneNumberUtils.toLocalFormat(null));

        String number = "09981234567";
        // Converting to +63 form and back returns the original local number.
        assertEquals(number, PhoneNumberUtils.toLocalFormat(PhoneNumberUtils.formatToE164(number)));
        // Only the country code, the leading 9 and the last four digits stay visible.
        assertEquals("+63 9•• ••• 4567", PhoneNumberUtils.maskPhoneNumber("+639171234567"));
        // A number too short to mask comes back unchanged.
        assertEquals("0917", PhoneNumberUtils.maskPhoneNumber("0917"));
        assertNull(PhoneNumberUtils.maskPhoneNumber(null));
        assertFalse(PhoneNumberUtils.maskPhoneNumber("+639171234567").contains("917123"));
    }
}
