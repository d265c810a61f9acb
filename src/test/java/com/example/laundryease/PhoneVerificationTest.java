/*
 * Drives the phone verification dialog on top of a registration screen and checks what the user
 * sees and what its listener hears. Each test starts from showDialog, which shows the dialog for
 * one number and records each listener callback as a line in heard. The codes the user would
 * receive are read back from log lines tagged CallableFunctions. The tests then type into the code
 * field, tap buttons, advance the main looper's clock or change the stored code's expiry, and
 * compare the dialog's texts, visibility and heard against the expected outcome.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 19: phone verification through the sendOtp and verifyOtp functions. */
public class PhoneVerificationTest extends AppTest {

    /**
     * Listener callbacks in the order they arrive, as "verified <phone>" or "cancelled"; the tests
     * compare the whole list, so an extra or repeated callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    private PhoneVerificationDialog dialog;
    private View view;
    private ActivityController<RegisterActivity> host;

    @Before
    public void showDialog() {
        // The host activity is set up and the looper run before the dialog is added to its
        // fragment manager.
        host = Robolectric.buildActivity(RegisterActivity.class).setup();
        idle();
        // The number is given with spaces; the checks below expect it back without them, as
        // 09171234567 in the text log and +639171234567 when verified.
        dialog = PhoneVerificationDialog.newInstance("0917 123 4567");
        dialog.setOnVerificationListener(new PhoneVerificationDialog.OnVerificationListener() {
            @Override
            public void onVerificationSuccess(String verifiedPhone) {
                heard.add("verified " + verifiedPhone);
            }

            @Override
            public void onVerificationCancelled() {
                heard.add("cancelled");
            }
        });
        dialog.show(host.get().getSupportFragmentManager(), "PhoneVerificationDialog");
        idle();
        // Taken only after show has been run through idle(), since a dialog fragment's view exists
        // once the fragment manager has created it.
        view = dialog.getView();
    }

    /** The codes texted to the number so far (the user's phone). */
    private static List<String> texted() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : logs("CallableFunctions")) {
            // Matches only messages to the number without spaces and keeps the six digits before
            // the final period; a log line in any other form is skipped, so an empty list means no
            // code was texted.
            Matcher m = Pattern.compile("^SMS to 09171234567: .* code is (\\d{6})\\.").matcher(item.msg);
            if (m.find()) codes.add(m.group(1));
        }
        return codes;
    }

    private void enter(String code) {
        type(view, R.id.et_otp, code);
        click(view, R.id.btn_verify_otp);
    }

    private CharSequence error() {
        return ((TextInputLayout) view.findViewById(R.id.til_otp)).getError();
    }

    // A code is texted at once; a short or wrong code is refused; the texted one verifies the number.
    @Test
    public void textedCodeVerifiesTheNumber() {
        // The shown number keeps its last four digits and masks the digits before them.
        assertEquals("+63 9•• ••• 4567", text(view, R.id.tv_phone_number));
        assertEquals(1, texted().size());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_otp).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_send_code).getVisibility());

        enter("12");
        assertEquals("Enter the code we texted you", error().toString());
        String code = texted().get(0);
        // Picks a six-digit code that differs from the texted one, so this entry is wrong whatever
        // code was sent.
        enter(code.equals("000000") ? "111111" : "000000");
        assertEquals("That code is not right. Check the text message and try again.", error().toString());
        assertEquals(List.of(), heard);

        enter(code);
        assertNull(error());
        assertEquals(List.of("verified +639171234567"), heard);
        assertFalse(dialog.isAdded());
    }

    // The screen rotates while the code is checked: the verified number still reaches the listener.
    @Test
    public void verifiedWhileRotating() {
        // The tap goes through performClick and the activity is recreated before idle() runs, so
        // the code check answers only after the rotation.
        type(view, R.id.et_otp, texted().get(0));
        view.findViewById(R.id.btn_verify_otp).performClick();
        host.recreate();
        idle();
        assertEquals(List.of("verified +639171234567"), heard);
    }

    // Resend waits out a 60 s countdown; an expired code sends the user to Resend; Cancel reports a cancel.
    @Test
    public void resendCountdownExpiredCodeAndCancel() {
        assertEquals(View.GONE, view.findViewById(R.id.btn_resend_code).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("Resend in 29s", text(view, R.id.tv_countdown));
        assertEquals(View.GONE, view.findViewById(R.id.btn_resend_code).getVisibility());
        // Another 30 s brings the total past 60 s, so the countdown has run out: its label goes
        // and Resend appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, view.findViewById(R.id.tv_countdown).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_resend_code).getVisibility());

        // The server's five minutes are up (its clock is the wall clock, not the looper's).
        await(db().child("otp_codes").child("09171234567").child("expiresAt")
                .setValue(System.currentTimeMillis() - 1));
        // The same first code that would have verified in the first test is now refused as
        // expired.
        enter(texted().get(0));
        assertEquals("That code expired. Tap Resend for a new one.", error().toString());

        // Resend texts a second code and restarts the countdown, which hides Resend again.
        click(view, R.id.btn_resend_code);
        assertEquals(2, texted().size());
        assertEquals(View.GONE, view.findViewById(R.id.btn_resend_code).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_countdown).getVisibility());

        // Cancel dismisses the dialog and reports a single cancel; heard holds no verification
        // from this test.
        click(view, R.id.btn_cancel);
        assertEquals(List.of("cancelled"), heard);
        assertFalse(dialog.isAdded());
    }
}
