/*
 * Part of the stand-in for the Cloud Functions client: the project's callable functions
 * (submitRating, sendOtp, verifyOtp), whose server cannot be had here, run in this process
 * against the default database of the Realtime Database stand-in.
 */
package com.google.firebase.functions;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.functions.FirebaseFunctionsException.Code;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The server side of the callable functions. A one-time code lives at otp_codes/{phoneNumber}
 * as {code, expiresAt} until it is used; the SMS gateway cannot be had here, so sendOtp logs the
 * text message it would send.
 */
final class CallableFunctions {

    private static final String TAG = "CallableFunctions";
    private static final long OTP_LIFETIME_MS = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private CallableFunctions() {
    }

    /** Runs the named function for the caller (null when signed out). */
    static Task<Object> run(String name, Object data, String uid) {
        Map<?, ?> arguments = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        try {
            switch (name) {
                case "submitRating":
                    return submitRating(arguments, uid);
                case "sendOtp":
                    return sendOtp(arguments);
                case "verifyOtp":
                    return verifyOtp(arguments);
                default:
                    throw failure(Code.NOT_FOUND, "The function " + name + " does not exist.");
            }
        } catch (FirebaseFunctionsException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Stores the caller's ratings and comment on a finished order of theirs that has no rating
     * yet: riderRating, washQualityRating, ratingComment and ratedAt on orders/{orderId}.
     */
    private static Task<Object> submitRating(Map<?, ?> data, String uid)
            throws FirebaseFunctionsException {
        if (uid == null) {
            throw failure(Code.UNAUTHENTICATED, "Please sign in to rate your order.");
        }
        Object orderId = data.get("orderId");
        if (!(orderId instanceof String) || ((String) orderId).isEmpty()) {
            throw failure(Code.INVALID_ARGUMENT, "Tell us which order you are rating.");
        }
        Long riderRating = rating(data.get("riderRating"));
        Long washQualityRating = rating(data.get("washQualityRating"));
        if (riderRating == null || washQualityRating == null) {
            throw failure(Code.INVALID_ARGUMENT,
                    "Each rating must be a whole number of stars from 1 to 5.");
        }
        Object comment = data.get("comment");
        DatabaseReference order = FirebaseDatabase.getInstance().getReference("orders")
                .child((String) orderId);
        return order.get().onSuccessTask(snapshot -> {
            if (!snapshot.exists()) {
                throw failure(Code.NOT_FOUND, "We couldn't find that order.");
            }
            if (!uid.equals(snapshot.child("userId").getValue())) {
                throw failure(Code.PERMISSION_DENIED, "You can only rate your own orders.");
            }
            Object status = snapshot.child("status").getValue();
            if (!"Delivered".equals(status) && !"Completed".equals(status)
                    && !"Picked Up".equals(status)) {
                throw failure(Code.FAILED_PRECONDITION,
                        "You can rate an order once it has been delivered, picked up or completed.");
            }
            if (snapshot.hasChild("riderRating")) {
                throw failure(Code.FAILED_PRECONDITION, "You have already rated this order.");
            }
            Map<String, Object> update = new HashMap<>();
            update.put("riderRating", riderRating);
            update.put("washQualityRating", washQualityRating);
            update.put("ratingComment", comment instanceof String ? ((String) comment).trim() : "");
            update.put("ratedAt", ServerValue.TIMESTAMP);
            return order.updateChildren(update).onSuccessTask(done -> success());
        });
    }

    /** Makes a new 6-digit code for the number, valid for five minutes, and texts it. */
    private static Task<Object> sendOtp(Map<?, ?> data) throws FirebaseFunctionsException {
        String phoneNumber = phoneNumber(data);
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        Map<String, Object> entry = new HashMap<>();
        entry.put("code", code);
        entry.put("expiresAt", System.currentTimeMillis() + OTP_LIFETIME_MS);
        return otpRef(phoneNumber).setValue(entry).onSuccessTask(done -> {
            Log.i(TAG, "SMS to " + phoneNumber + ": Your LaundryEase verification code is "
                    + code + ". It expires in 5 minutes.");
            return success();
        });
    }

    /** Accepts the number's current code once; the code is used up when accepted. */
    private static Task<Object> verifyOtp(Map<?, ?> data) throws FirebaseFunctionsException {
        String phoneNumber = phoneNumber(data);
        Object code = data.get("code");
        if (!(code instanceof String) || ((String) code).trim().isEmpty()) {
            throw failure(Code.INVALID_ARGUMENT, "Enter the code we texted you.");
        }
        DatabaseReference ref = otpRef(phoneNumber);
        return ref.get().onSuccessTask(snapshot -> {
            if (!snapshot.exists()) {
                throw failure(Code.FAILED_PRECONDITION,
                        "No code has been sent to this number. Ask for a code first.");
            }
            Long expiresAt = snapshot.child("expiresAt").getValue(Long.class);
            if (expiresAt == null || System.currentTimeMillis() > expiresAt) {
                throw failure(Code.DEADLINE_EXCEEDED, "That code has expired. Ask for a new one.");
            }
            if (!((String) code).trim().equals(snapshot.child("code").getValue())) {
                throw failure(Code.INVALID_ARGUMENT,
                        "That code is not right. Check the text message and try again.");
            }
            return ref.setValue(null).onSuccessTask(done -> success());
        });
    }

    private static String phoneNumber(Map<?, ?> data) throws FirebaseFunctionsException {
        Object phoneNumber = data.get("phoneNumber");
        if (!(phoneNumber instanceof String) || ((String) phoneNumber).trim().isEmpty()) {
            throw failure(Code.INVALID_ARGUMENT, "A phone number is needed.");
        }
        return ((String) phoneNumber).trim();
    }

    private static DatabaseReference otpRef(String phoneNumber) {
        return FirebaseDatabase.getInstance().getReference("otp_codes").child(phoneNumber);
    }

    /** A whole number of stars from 1 to 5, or null. */
    private static Long rating(Object value) {
        if (!(value instanceof Number)) return null;
        double stars = ((Number) value).doubleValue();
        if (stars != Math.rint(stars) || stars < 1 || stars > 5) return null;
        return (long) stars;
    }

    private static Task<Object> success() {
        return Tasks.forResult(Collections.singletonMap("success", true));
    }

    private static FirebaseFunctionsException failure(Code code, String message) {
        return new FirebaseFunctionsException(message, code);
    }
}
