/*
 * Shows a non-cancelable dialog that confirms the user controls a phone number by having backend
 * callable functions send and check a one-time code. The number arrives through the newInstance
 * arguments. onCreate normalises it into an E.164 form, used for display and the success callback,
 * and a local form, which is sent to the backend. onViewCreated binds the views and sends a code
 * at once, unless the dialog is restored after a rotation; a successful send reveals the code
 * field and starts a 60-second countdown that gates Resend. verifyEnteredCode reports success
 * through deliverResult, onDestroy reports a cancel otherwise, and the shared resultDelivered flag
 * ensures the listener hears at most one outcome.
 */
package com.example.laundryease;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerificationDialog extends DialogFragment {

    private static final String TAG = "PhoneVerify";

    public interface OnVerificationListener {
        /** Code verified. */
        void onVerificationSuccess(String verifiedPhone);
        /** The chosen number already belongs to another account. */
        default void onNumberAlreadyRegistered() {}
        /** Dismissed without verifying. */
        default void onVerificationCancelled() {}
    }

    private TextView tvPhoneNumber;
    private TextView tvCountdown;
    private Button btnSendCode;
    private Button btnVerifyOtp;
    private Button btnResendCode;
    private Button btnCancel;
    private LinearLayout layoutOtp;
    private TextInputLayout tilOtp;
    private EditText etOtp;
    private ProgressBar progressBar;

    /**
     * Both are derived once in onCreate; localNumber is what the backend receives, and e164Number
     * is what the listener receives.
     */
    private String e164Number;
    private String localNumber;
    private CountDownTimer countDownTimer;
    /**
     * Held only in this field, not in the arguments bundle, so a dialog recreated by the system
     * has no listener until the host sets it again.
     */
    private OnVerificationListener listener;

    /**
     * True once the verification outcome has been reported.
     * Guards against double-firing: a successful verify dismisses the dialog, then
     * onDestroy fires too — without this the listener could be called twice.
     */
    private boolean resultDelivered = false;

    /**
     * Cloud Functions carry the OTP flow. The client never generates or compares
     * a code itself.
     */
    private final FirebaseFunctions functions = FirebaseFunctions.getInstance();

    public static PhoneVerificationDialog newInstance(String phoneNumber) {
        PhoneVerificationDialog dialog = new PhoneVerificationDialog();
        Bundle args = new Bundle();
        args.putString("contactNumber", phoneNumber);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnVerificationListener(OnVerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot dismiss the dialog; it closes only through Cancel
        // or a successful verify, both of which use dismissAllowingStateLoss.
        setCancelable(false);
        if (getArguments() != null) {
            String raw = getArguments().getString("contactNumber");
            e164Number = PhoneNumberUtils.formatToE164(raw);
            // Passing through E.164 first makes both fields consistent whatever form the caller
            // gave: "0917 123 4567" yields "+639171234567" and "09171234567".
            localNumber = PhoneNumberUtils.toLocalFormat(e164Number);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phone_verification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvPhoneNumber = view.findViewById(R.id.tv_phone_number);
        tvCountdown = view.findViewById(R.id.tv_countdown);
        btnSendCode = view.findViewById(R.id.btn_send_code);
        btnVerifyOtp = view.findViewById(R.id.btn_verify_otp);
        btnResendCode = view.findViewById(R.id.btn_resend_code);
        btnCancel = view.findViewById(R.id.btn_cancel);
        layoutOtp = view.findViewById(R.id.layout_otp);
        tilOtp = view.findViewById(R.id.til_otp);
        etOtp = view.findViewById(R.id.et_otp);
        progressBar = view.findViewById(R.id.progress_bar);

        // Shows the masked E.164 form, for example "+63 9•• ••• 4567", rather than the full
        // number.
        tvPhoneNumber.setText(PhoneNumberUtils.maskPhoneNumber(e164Number));

        btnSendCode.setOnClickListener(v -> sendCode());
        btnVerifyOtp.setOnClickListener(v -> verifyEnteredCode());
        // Resend reuses sendCode, so a successful resend hides Resend again and restarts the
        // 60-second countdown.
        btnResendCode.setOnClickListener(v -> sendCode());
        // Cancel only dismisses the dialog; the cancel callback is sent from onDestroy, which runs
        // as a result of the dismiss.
        btnCancel.setOnClickListener(v -> dismissAllowingStateLoss());

        // Send the code straight away; a dialog recreated after a rotation shows the field for the
        // code already sent instead of sending another.
        if (savedInstanceState == null) {
            sendCode();
        } else {
            btnSendCode.setVisibility(View.GONE);
            layoutOtp.setVisibility(View.VISIBLE);
            startCountdown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The width matches the screen, and the window's default background is cleared so
                // the inflated layout supplies its own look.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    // ---- OTP flow ------------------------------------------------------------

    /** Asks the backend to send a code to the number. */
    private void sendCode() {
        // Disables every input while the request is in flight, so the user cannot start a second
        // send or verify until this one returns.
        setLoading(true);

        Map<String, Object> data = new HashMap<>();
        data.put("phoneNumber", localNumber);

        functions.getHttpsCallable("sendOtp")
                .call(data)
                .addOnSuccessListener(result -> {
                    // Callbacks can arrive after the fragment has been removed; isAdded guards
                    // against touching the views of a dismissed dialog.
                    if (!isAdded()) return;
                    setLoading(false);
                    btnSendCode.setVisibility(View.GONE);
                    layoutOtp.setVisibility(View.VISIBLE);
                    startCountdown();
                })
                .addOnFailureListener(e -> {
                    // Logged before the isAdded check, so failures are recorded even when the
                    // dialog is gone.
                    Log.w(TAG, "sendOtp failed", e);
                    if (!isAdded()) return;
                    setLoading(false);
                    Toast.makeText(getContext(), "Couldn't send the code: " + friendlyMessage(e),
                            Toast.LENGTH_LONG).show();
                });
    }

    /** Asks the backend to check the entered code. */
    private void verifyEnteredCode() {
        String code = etOtp.getText().toString().trim();
        // Only a lower bound is checked locally; whether the code is right is decided solely by
        // the verifyOtp function.
        if (code.length() < 4) {
            tilOtp.setError("Enter the code we texted you");
            return;
        }
        tilOtp.setError(null);
        setLoading(true);

        Map<String, Object> data = new HashMap<>();
        data.put("phoneNumber", localNumber);
        data.put("code", code);

        functions.getHttpsCallable("verifyOtp")
                .call(data)
                .addOnSuccessListener(result -> {
                    // Success is reported even if the dialog was already removed, so a verified
                    // number is not lost; the views are left alone in that case.
                    if (!isAdded()) {
                        deliverResult();
                        return;
                    }
                    setLoading(false);
                    deliverResult();
                })
                .addOnFailureListener(e -> {
                    Log.w(TAG, "verifyOtp failed", e);
                    if (!isAdded()) return;
                    setLoading(false);
                    // DEADLINE_EXCEEDED is treated as an expired code and points the user to
                    // Resend; every other failure shows the message from friendlyMessage.
                    if (e instanceof FirebaseFunctionsException
                            && ((FirebaseFunctionsException) e).getCode()
                            == FirebaseFunctionsException.Code.DEADLINE_EXCEEDED) {
                        tilOtp.setError("That code expired. Tap Resend for a new one.");
                    } else {
                        tilOtp.setError(friendlyMessage(e));
                    }
                });
    }

    /**
     * Pulls the readable message out of a Functions exception and shows it as-is.
     */
    private String friendlyMessage(Exception e) {
        // Only messages from FirebaseFunctionsException are shown to the user; any other exception
        // type, or a null or empty message, yields the generic "Please try again."
        if (e instanceof FirebaseFunctionsException) {
            String message = e.getMessage();
            if (message != null && !message.isEmpty()) {
                return message;
            }
        }
        return "Please try again.";
    }

    private void deliverResult() {
        if (resultDelivered) {
            return;
        }
        // The flag is set before the listener is called and the dialog is dismissed, so the
        // onDestroy that follows the dismiss sees it and does not also report a cancel.
        resultDelivered = true;
        if (listener != null) {
            listener.onVerificationSuccess(e164Number);
        }
        // A dialog already removed (a rotation destroyed it) has nothing left to dismiss.
        if (isAdded()) dismissAllowingStateLoss();
    }

    private void startCountdown() {
        btnResendCode.setVisibility(View.GONE);
        tvCountdown.setVisibility(View.VISIBLE);
        // Cancelling the previous timer keeps two timers from both writing the label and toggling
        // Resend after a resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60000 ms in total with 1000 ms ticks; onTick shows whole seconds by integer
        // division, so 59400 ms left reads "Resend in 59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setText("Resend in " + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                btnResendCode.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    private void setLoading(boolean loading) {
        // The null checks let this run even if a view was not bound.
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (btnSendCode != null) btnSendCode.setEnabled(!loading);
        if (btnVerifyOtp != null) btnVerifyOtp.setEnabled(!loading);
        if (btnResendCode != null) btnResendCode.setEnabled(!loading);
        if (etOtp != null) etOtp.setEnabled(!loading);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps onTick and onFinish from touching views after the dialog is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismissed with no verified number. Two cases to ignore:
        //   - resultDelivered: success already fired its callback.
        //   - isChangingConfigurations(): it's a rotation/recreation, not a real cancel.
        boolean rotating = getActivity() != null && getActivity().isChangingConfigurations();
        // Example: tapping Cancel dismisses with resultDelivered false and no configuration
        // change, so onVerificationCancelled fires once; after a successful verify the flag is
        // already true and nothing fires.
        if (!resultDelivered && !rotating && listener != null) {
            resultDelivered = true;
            listener.onVerificationCancelled();
        }
    }
}
