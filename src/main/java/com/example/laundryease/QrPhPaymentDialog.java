/*
 * Shows a payment dialog for one order: it formats the total, decodes the QR image from assets,
 * and lets the customer submit a payment reference. If the image cannot be loaded, a missing-image
 * message replaces the payment steps. While the dialog is open, a realtime-database listener on
 * the order's isPaid flag reveals a confirmation and hides the reference section once the flag is
 * true. Dismissing sets a shared closed flag that turns late database and save callbacks into
 * no-ops, removes the listener and then notifies the caller.
 */
package com.example.laundryease;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * QR-Ph payment popup: shows the static QR asset with the amount and order reference,
 * lets the customer send a payment reference, and reports when the order is marked paid.
 */
public class QrPhPaymentDialog {

    private static final String TAG = "QrPhPaymentDialog";
    /**
     * Opened twice per load: once to read dimensions and once to decode the pixels.
     */
    private static final String ASSET_FILE = "payment_qrph.jpg";

    /**
     * onClosed runs from the dismiss listener, after the isPaid listener has been removed.
     */
    public interface Callback {
        void onClosed();
    }

    public static void show(Activity activity, String orderId, double grandTotal, Callback callback) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_qrph_payment, null);

        TextView qrphDialogAmount       = dialogView.findViewById(R.id.qrphDialogAmount);
        ImageView qrphImage             = dialogView.findViewById(R.id.qrphImage);
        TextView qrphMissingText        = dialogView.findViewById(R.id.qrphMissingText);
        TextView qrphDialogInstructions = dialogView.findViewById(R.id.qrphDialogInstructions);
        TextView qrphReferenceText      = dialogView.findViewById(R.id.qrphReferenceText);
        TextView qrphConfirmedText      = dialogView.findViewById(R.id.qrphConfirmedText);
        View qrphRefSection             = dialogView.findViewById(R.id.qrphRefSection);
        TextInputLayout qrphRefLayout   = dialogView.findViewById(R.id.qrphRefLayout);
        TextInputEditText qrphRefInput  = dialogView.findViewById(R.id.qrphRefInput);
        MaterialButton qrphRefSend      = dialogView.findViewById(R.id.qrphRefSend);
        TextView qrphRefStatus          = dialogView.findViewById(R.id.qrphRefStatus);

        // Separators follow the default locale, so 1234.5 shows as ₱1,234.50 where commas group
        // thousands.
        qrphDialogAmount.setText(String.format(Locale.getDefault(), "₱%,.2f", grandTotal));
        qrphReferenceText.setText("Reference: Order #" + OrderIds.shortId(orderId));

        Bitmap staticQr = loadQrAsset(activity);
        if (staticQr != null) {
            qrphImage.setImageBitmap(staticQr);
            qrphImage.setVisibility(View.VISIBLE);
        } else {
            // Without the image, the instructions, the order reference and the reference-entry
            // section are hidden, leaving only the missing-image notice.
            qrphMissingText.setVisibility(View.VISIBLE);
            qrphDialogInstructions.setVisibility(View.GONE);
            qrphReferenceText.setVisibility(View.GONE);
            qrphRefSection.setVisibility(View.GONE);
        }

        // A null listener still lets the button dismiss the dialog, which runs the dismiss
        // listener below.
        AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(dialogView)
                .setPositiveButton("Close", null)
                .setCancelable(true)
                .create();

        // A one-element array gives the lambdas and anonymous classes a mutable flag they can
        // share, since captured locals must be effectively final.
        final boolean[] closed = {false};

        // Watch the order's isPaid flag.
        DatabaseReference orderIsPaidRef = FirebaseDatabase.getInstance(Config.FIREBASE_URL)
                .getReference("orders")
                .child(orderId)
                .child("isPaid");
        ValueEventListener isPaidListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Events arriving after dismissal are ignored, so the views of a closed dialog are
                // never touched.
                if (closed[0]) {
                    return;
                }
                // The value is null when the node is absent, and null and false are treated alike.
                // Nothing here re-shows the section once it is hidden.
                if (Boolean.TRUE.equals(snapshot.getValue(Boolean.class))) {
                    qrphConfirmedText.setVisibility(View.VISIBLE);
                    qrphRefSection.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // The failure is only logged, and the dialog keeps working without paid-status
                // updates.
                Log.w(TAG, "isPaid listener cancelled", error.toException());
            }
        };
        orderIsPaidRef.addValueEventListener(isPaidListener);

        qrphRefSend.setOnClickListener(v -> {
            // A null editor text is treated as empty and goes through the same validation.
            String raw = qrphRefInput.getText() != null ? qrphRefInput.getText().toString() : "";
            String error = PaymentReference.errorFor(raw);
            // A null error clears any earlier message, and each attempt also hides the previous
            // status.
            qrphRefLayout.setError(error);
            qrphRefStatus.setVisibility(View.GONE);
            if (error != null) {
                return;
            }
            // The button stays disabled until one of the save callbacks re-enables it, which
            // blocks repeat submissions while a save is pending.
            qrphRefSend.setEnabled(false);
            String cleaned = PaymentReference.clean(raw);
            PaymentReferenceSaver.save(orderId, cleaned,
                    new PaymentReferenceSaver.Callback() {
                        @Override
                        public void onSaved(String referenceNumber) {
                            if (closed[0]) {
                                return;
                            }
                            qrphRefSend.setEnabled(true);
                            // The field shows the reference the saver returned, which may differ
                            // from what was typed.
                            qrphRefInput.setText(referenceNumber);
                            qrphRefStatus.setText("Reference sent. Staff will match it to your payment.");
                            qrphRefStatus.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailed(String message) {
                            if (closed[0]) {
                                return;
                            }
                            qrphRefSend.setEnabled(true);
                            qrphRefLayout.setError(message);
                        }
                    });
        });

        // The flag is set first so pending callbacks bail out, then the listener is detached, and
        // only then is the caller told.
        dialog.setOnDismissListener(d -> {
            closed[0] = true;
            orderIsPaidRef.removeEventListener(isPaidListener);
            callback.onClosed();
        });

        dialog.show();
    }

    private static Bitmap loadQrAsset(Activity activity) {
        AssetManager assets = activity.getAssets();
        // 520 dp converted to pixels, for example density 2.0 gives 1040 px.
        int targetPx = Math.round(520f * activity.getResources().getDisplayMetrics().density);
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This pass reads only the dimensions without allocating pixels, and the stream is
            // reopened because decoding consumes it.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = assets.open(ASSET_FILE)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSizeFor(bounds.outWidth, targetPx);
            try (InputStream in = assets.open(ASSET_FILE)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which selects the fallback layout in
            // show.
            return null;
        }
    }

    /**
     * Returns the largest power of two that keeps the decoded width at or above the target. For a
     * width of 4000 and a target of 1040, 4000/2=2000 passes and 4000/4=1000 fails, so 2 is
     * returned and the decode is 2000 px wide. A source narrower than twice the target stays at 1.
     * A negative width, as set when bounds decoding fails, also gives 1.
     */
    private static int sampleSizeFor(int srcWidth, int targetPx) {
        int size = 1;
        // Guards the loop: with a target of zero or less the condition would always hold and size
        // would keep doubling.
        if (targetPx <= 0) {
            return size;
        }
        while (srcWidth / (size * 2) >= targetPx) {
            size *= 2;
        }
        return size;
    }
}
