package com.example.laundryease;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Locale;

/**
 * Writes the customer's payment reference onto their order. It writes
 * `paymentReference` and nothing else.
 */
public final class PaymentReferenceSaver {

    public interface Callback {
        void onSaved(String cleanReference);
        /** A single sentence the customer can act on. */
        void onFailed(String message);
    }

    private PaymentReferenceSaver() {}

    public static void save(String orderKey, String cleanReference, Callback callback) {
        DatabaseReference ref = FirebaseDatabase.getInstance(Config.FIREBASE_URL)
                .getReference("orders")
                .child(orderKey)
                .child("paymentReference");

        ref.setValue(cleanReference)
                .addOnSuccessListener(unused -> callback.onSaved(cleanReference))
                .addOnFailureListener(e -> callback.onFailed(messageFor(e)));
    }

    /**
     * What to tell the customer. A failure mentioning "permission" (matched
     * case-insensitively) is reported as the order already being marked as paid;
     * anything else as a connection problem.
     */
    static String messageFor(Exception failure) {
        String detail = failure == null || failure.getMessage() == null
                ? "" : failure.getMessage();
        if (detail.toLowerCase(Locale.ROOT).contains("permission")) {
            return "This order has already been marked as paid, "
                    + "so the reference can't be changed.";
        }
        return "Couldn't send the reference. Check your connection and try again.";
    }
}
