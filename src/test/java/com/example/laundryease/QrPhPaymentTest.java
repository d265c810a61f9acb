/*
 * Walks through the QR Ph payment dialog for an order written straight to the database for a
 * signed-in customer. The test opens the dialog over a Checkout screen and checks the QR image and
 * texts. It then sends a bad and a good payment reference, watches the dialog react when the
 * order's isPaid flag is set, and closes it through the positive button to see the close callback
 * run.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Job 16: the QR Ph payment dialog that Checkout opens after a QR Ph order. */
public class QrPhPaymentTest extends AppTest {

    // Job 16: QR from assets, amount and reference, payment reference sent, "paid" once the shop marks it.
    @Test
    public void payByQrPh() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        // push() is used only to make a new key; the order is written under it below.
        String id = db().child("orders").push().getKey();
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", id);
        order.put("userId", uid);
        order.put("paymentMethod", "QR Ph");
        order.put("totalCost", 1250.0);
        order.put("status", "Pending");
        await(db().child("orders").child(id).setValue(order));
        CheckoutActivity checkout = launch(CheckoutActivity.class);
        // A one-element array, so the lambda can set it.
        boolean[] closed = {false};
        QrPhPaymentDialog.show(checkout, id, 1250.0, () -> closed[0] = true);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        ImageView qr = dialog.findViewById(R.id.qrphImage);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // A decoded bitmap with a width shows the QR asset was loaded, and the missing-QR text
        // stays hidden.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
        assertEquals(View.GONE, root.findViewById(R.id.qrphMissingText).getVisibility());
        // The amount shows with a thousands separator and two decimals.
        assertEquals("₱1,250.00", text(root, R.id.qrphDialogAmount));
        assertEquals("Reference: Order #" + OrderIds.shortId(id), text(root, R.id.qrphReferenceText));

        TextInputLayout field = dialog.findViewById(R.id.qrphRefLayout);
        type(root, R.id.qrphRefInput, "12");
        click(root, R.id.qrphRefSend);
        // A too-short reference is refused at the field, and nothing reaches the order.
        assertEquals("That looks too short. Copy the whole reference number.", String.valueOf(field.getError()));
        assertFalse(await(db().child("orders").child(id).get()).hasChild("paymentReference"));

        // The reference is stored in upper case with the double space collapsed, and the field is
        // rewritten with the stored form.
        type(root, R.id.qrphRefInput, "qr-7788  9900");
        click(root, R.id.qrphRefSend);
        assertEquals("QR-7788 9900", await(db().child("orders").child(id + "/paymentReference").get()).getValue());
        assertEquals("QR-7788 9900", text(root, R.id.qrphRefInput));
        assertEquals(View.VISIBLE, root.findViewById(R.id.qrphRefStatus).getVisibility());
        assertEquals("Reference sent. Staff will match it to your payment.", text(root, R.id.qrphRefStatus));
        assertEquals(View.GONE, root.findViewById(R.id.qrphConfirmedText).getVisibility());

        // Setting isPaid on the server is enough to change the dialog, so it follows the order
        // live.
        await(db().child("orders").child(id + "/isPaid").setValue(true));
        assertEquals(View.VISIBLE, root.findViewById(R.id.qrphConfirmedText).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.qrphRefSection).getVisibility());

        // The positive button closes the dialog and runs the callback given to show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(closed[0]);
    }
}
