/*
 * Drives OrderDetailsActivity for a customer's order by writing shop-side changes straight into
 * the database and checking the screen after each write. Each test places an order, opens the
 * screen with the order key as the orderId extra, then alternates awaited database writes with
 * checks on text, visibility, dialogs and toasts. Writes made after the screen is open are
 * expected to show without reopening it, so the screen is expected to keep listening to the order.
 * Writes made before opening test the first render instead. reachedSteps reads the timeline by
 * title colour, and yes confirms the latest dialog.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ServerValue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Job 15: one order's details screen (OrderDetailsActivity) as the shop moves the order on. */
public class OrderDetailsTest extends AppTest {

    // Job 15: banner, timeline, details, rider with GPS age, paid badge, proof photo and rating card follow the order.
    @Test
    public void detailsFollowTheShop() {
        // This uses the private placeOrder overload, so the order is Pickup and Delivery with a
        // server timestamp. A fresh order reads as Order Received, with only the first timeline
        // step reached.
        String id = placeOrder(signedInCustomer("ana@example.com", "Ana Cruz").getUid(), "Cash");
        OrderDetailsActivity screen = open(id);
        View root = screen.getWindow().getDecorView();
        assertEquals("Order Received", text(root, R.id.statusBannerLabel));
        assertEquals("We have your service request", text(root, R.id.statusBannerSubtitle));
        assertEquals(1, reachedSteps(screen));
        assertEquals("Ana Cruz", text(root, R.id.detail_name));
        assertEquals("09171234567", text(root, R.id.detail_contact));
        // Items are listed one per line as name and quantity, in index order.
        assertEquals("Wash & Fold (x2)\nComforter (x1)", text(root, R.id.detail_items));
        Map<String, Object> gap = new HashMap<>();
        gap.put("items/1", null); // a gap in the item indexes reads as a null item
        gap.put("items/2", line("Curtains", 1, 150));
        // After index 1 is removed and index 2 is written, the list skips the null entry instead
        // of showing a blank line. The total below still reads ₱540.00, so it is expected not to
        // follow the edited lines.
        await(db().child("orders").child(id).updateChildren(gap));
        assertEquals("Wash & Fold (x2)\nCurtains (x1)", text(root, R.id.detail_items));
        assertEquals("Pickup and Delivery", text(root, R.id.detail_pickup));
        // The same order shape shows a ₱490.00 subtotal in receiptFromOrderOrRecord, so 50 sits
        // between subtotal and total.
        assertEquals("Total: ₱540.00", text(root, R.id.detail_total));
        assertEquals("Unpaid", text(root, R.id.paymentStatusBadge));
        assertEquals(View.VISIBLE, root.findViewById(R.id.cancel_order_btn).getVisibility());
        // Every optional section starts hidden for an unpaid, unassigned, pending cash order.
        for (int gone : new int[] {R.id.riderInfoSection, R.id.rejectionSection, R.id.paymentReferenceSection,
                R.id.proofSection, R.id.ratingCard, R.id.receipt_layout}) {
            assertEquals(View.GONE, root.findViewById(gone).getVisibility());
        }

        Map<String, Object> location = new HashMap<>();
        location.put("latitude", 14.67);
        location.put("longitude", 120.53);
        location.put("gpsStatus", "active");
        // updatedAt is 45,000 ms in the past, which the GPS line is expected to render as 45s ago.
        location.put("updatedAt", System.currentTimeMillis() - 45_000);
        Map<String, Object> shop = new HashMap<>();
        shop.put("status", "Out for Pickup");
        shop.put("riderName", "Ben Santos");
        shop.put("riderLocation", location);
        // One update moves the status, rider and location together, so the banner, timeline, rider
        // section and cancel controls all change from one write.
        await(db().child("orders").child(id).updateChildren(shop));
        assertEquals("Rider on the Way", text(root, R.id.statusBannerLabel));
        assertEquals(3, reachedSteps(screen));
        assertEquals("Ben Santos", text(root, R.id.riderNameDisplay));
        assertEquals("📍 Rider location updated 45s ago", text(root, R.id.riderGpsStatus));
        assertEquals(View.VISIBLE, root.findViewById(R.id.riderGpsStatus).getVisibility());
        // Once the order leaves Pending, the cancel button gives way to a note explaining why.
        assertEquals(View.GONE, root.findViewById(R.id.cancel_order_btn).getVisibility());
        assertEquals("Service cannot be cancelled — your order has already been accepted.",
                text(root, R.id.cancelNoteText));

        Glide.with(screen).pauseRequests(); // no download: only the request handed to Glide is read
        // The shop map is reused, so it is cleared first; otherwise this update would write the
        // rider fields again.
        shop.clear();
        shop.put("status", "Delivered");
        shop.put("isPaid", true);
        shop.put("deliveryProofUrl", "https://storage.example/proof/" + id + ".jpg");
        await(db().child("orders").child(id).updateChildren(shop));
        assertEquals("Delivered", text(root, R.id.statusBannerLabel));
        // Delivered lights all seven timeline titles.
        assertEquals(7, reachedSteps(screen));
        assertEquals("Paid", text(root, R.id.paymentStatusBadge));
        assertEquals(View.VISIBLE, root.findViewById(R.id.proofSection).getVisibility());
        // Glide stores its request on the view under glide_custom_view_target_tag, and the
        // request's string form is expected to include the proof URL.
        assertTrue(String.valueOf(root.findViewById(R.id.deliveryProofImage)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("/proof/" + id + ".jpg"));
        assertEquals(View.GONE, root.findViewById(R.id.cancelNoteText).getVisibility());
        // Delivery reveals the rating card and hides the cancel note.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ratingCard).getVisibility());
    }

    // Job 15: a rejected order shows the shop's reason and no timeline or cancel button.
    @Test
    public void rejectionReason() {
        // The status and reason are written before the screen opens, so the first render must
        // already handle the rejected state.
        String id = placeOrder(signedInCustomer("ana@example.com", "Ana Cruz").getUid(), "Cash");
        Map<String, Object> shop = new HashMap<>();
        shop.put("status", "Rejected");
        shop.put("rejectionReason", "We are fully booked today.");
        await(db().child("orders").child(id).updateChildren(shop));
        View root = open(id).getWindow().getDecorView();
        assertEquals("Order Rejected", text(root, R.id.statusBannerLabel));
        assertEquals("We are fully booked today.", text(root, R.id.rejectionReasonText));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rejectionSection).getVisibility());
        // Rejected has no timeline position (toTimelineIndex gives -1 in OrderRulesTest), so the
        // whole stepper is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.stepperContainer).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cancel_order_btn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.cancelNoteText).getVisibility());
    }

    // Job 15: cancel while Pending; refused once the shop has accepted meanwhile.
    @Test
    public void cancelWhilePending() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        String id = placeOrder(uid, "Cash");
        OrderDetailsActivity screen = open(id);
        // The cancel button only opens a confirmation dialog; nothing is written until yes
        // confirms it.
        click(screen.getWindow().getDecorView(), R.id.cancel_order_btn);
        yes();
        assertEquals("Service cancelled.", toast());
        // After confirming, the screen closes. The stored order carries the new status, who
        // cancelled, and a cancelledAt that the database stored as a number.
        assertTrue(screen.isFinishing());
        DataSnapshot order = await(db().child("orders").child(id).get());
        assertEquals("Cancelled", order.child("status").getValue());
        assertEquals("customer", order.child("cancelledBy").getValue());
        assertTrue(order.child("cancelledAt").getValue() instanceof Long);
        // This reads the first entry under activity_logs. The log target uses the short id, not
        // the full key.
        DataSnapshot log = await(db().child("activity_logs").get()).getChildren().iterator().next();
        assertEquals("Cancelled Order", log.child("action").getValue());
        assertEquals("Order #" + OrderIds.shortId(id), log.child("target").getValue());

        String accepted = placeOrder(uid, "Cash");
        screen = open(accepted);
        click(screen.getWindow().getDecorView(), R.id.cancel_order_btn);
        // The shop accepts between the dialog opening and the confirmation. The test expects the
        // cancel to be refused by the status at confirm time, not the status when the button was
        // tapped.
        await(db().child("orders").child(accepted + "/status").setValue("Accepted"));
        yes();
        assertEquals("This service can no longer be cancelled — it has already been accepted.", toast());
        assertFalse(screen.isFinishing());
        assertEquals("Accepted", await(db().child("orders").child(accepted + "/status").get()).getValue());
        // The refusal leaves the stored status untouched and the screen open, with the cancel
        // button hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_order_btn).getVisibility());
    }

    // Job 15: the receipt card, from the order (receiptSent) or from the shop's receipts/{id} record.
    @Test
    public void receiptFromOrderOrRecord() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        String id = placeOrder(uid, "Cash");
        Map<String, Object> shop = new HashMap<>();
        shop.put("status", "Delivered");
        shop.put("riderName", "Ben Santos");
        shop.put("staffName", "Lea Reyes");
        // receiptSent on the order is enough to show the receipt card without any receipts record.
        shop.put("receiptSent", true);
        await(db().child("orders").child(id).updateChildren(shop));
        View root = open(id).getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.receipt_layout).getVisibility());
        assertEquals(OrderIds.display(id), text(root, R.id.receipt_order_id));
        assertEquals("Ana Cruz", text(root, R.id.receipt_customer));
        assertEquals("Ben Santos", text(root, R.id.receipt_rider));
        // Only riderName is set; it is expected under receipt_rider, while receipt_delivery_rider
        // shows None.
        assertEquals("None", text(root, R.id.receipt_delivery_rider));
        assertEquals("Lea Reyes", text(root, R.id.receipt_processed_by));
        assertEquals("₱490.00", text(root, R.id.receipt_subtotal));
        assertEquals("₱540.00", text(root, R.id.receipt_total));

        String other = placeOrder(uid, "GCash");
        Map<String, Object> receipt = new HashMap<>();
        receipt.put("orderId", other);
        receipt.put("customerName", "Ana C. Cruz");
        receipt.put("paymentMethod", "GCash");
        receipt.put("baseCost", 300);
        receipt.put("deliveryFee", 60);
        // This order has no receiptSent, so the receipts/{id} record alone brings up the card. The
        // card shows the record's customerName rather than the order's.
        await(db().child("receipts").child(other).setValue(receipt));
        root = open(other).getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.receipt_layout).getVisibility());
        assertEquals("Ana C. Cruz", text(root, R.id.receipt_customer));
        assertEquals("Not assigned", text(root, R.id.receipt_rider));
        // baseCost 300 plus deliveryFee 60 gives ₱360.00. With no rider on the order or the
        // record, receipt_rider reads Not assigned.
        assertEquals("₱360.00", text(root, R.id.receipt_total));
    }

    // Job 15: an online payment's reference is checked and sent until the shop marks the order paid.
    @Test
    public void paymentReference() {
        String id = placeOrder(signedInCustomer("ana@example.com", "Ana Cruz").getUid(), "GCash");
        OrderDetailsActivity screen = open(id);
        View root = screen.getWindow().getDecorView();
        TextInputLayout field = screen.findViewById(R.id.paymentRefLayout);
        // The reference section shows for a GCash order that is not yet paid.
        assertEquals(View.VISIBLE, root.findViewById(R.id.paymentReferenceSection).getVisibility());
        // # is outside the allowed characters, so the input is refused with an error on the layout
        // and nothing is written.
        type(root, R.id.paymentRefInput, "GC#12");
        click(root, R.id.paymentRefSend);
        assertEquals("Use only letters, numbers, spaces and hyphens.", String.valueOf(field.getError()));
        assertFalse(await(db().child("orders").child(id).get()).hasChild("paymentReference"));

        // Before saving, the outer spaces are trimmed, the double space collapses to one and
        // letters are upper-cased, giving GC 1234 5678.
        type(root, R.id.paymentRefInput, " gc 1234  5678 ");
        click(root, R.id.paymentRefSend);
        assertEquals("Reference sent.", toast());
        // A successful send clears the earlier field error.
        assertNull(field.getError());
        assertEquals("GC 1234 5678", await(db().child("orders").child(id + "/paymentReference").get()).getValue());
        assertEquals("Reference sent: GC 1234 5678. Staff will match it to your payment.",
                text(root, R.id.paymentRefStatus));

        // Marking the order paid hides the whole reference section, so no further reference can be
        // entered.
        await(db().child("orders").child(id + "/isPaid").setValue(true));
        assertEquals(View.GONE, root.findViewById(R.id.paymentReferenceSection).getVisibility());
        assertEquals("Paid", text(root, R.id.paymentStatusBadge));
    }

    // Job 15: rating a delivered order through submitRating; refused once signed out.
    @Test
    public void rating() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        String id = placeOrder(uid, "Cash");
        String other = placeOrder(uid, "Cash");
        await(db().child("orders").child(id + "/status").setValue("Delivered"));
        await(db().child("orders").child(other + "/status").setValue("Completed"));
        OrderDetailsActivity screen = open(id);
        View root = screen.getWindow().getDecorView();
        // With both bars at zero, the submit is refused before anything is written.
        click(root, R.id.submitRatingButton);
        assertEquals("Please rate both the rider and the wash quality.", toast());

        ((RatingBar) screen.findViewById(R.id.riderRatingBar)).setRating(4);
        ((RatingBar) screen.findViewById(R.id.washQualityRatingBar)).setRating(5);
        // The comment's outer spaces are trimmed when it is saved.
        type(root, R.id.feedbackCommentEditText, " Fast and clean ");
        click(root, R.id.submitRatingButton);
        // idle runs pending work so the result toast exists before it is read.
        idle();
        assertEquals("Thanks for your feedback!", toast());
        DataSnapshot order = await(db().child("orders").child(id).get());
        // The ratings read back as Long, the type the database returns for whole numbers.
        assertEquals(4L, order.child("riderRating").getValue());
        assertEquals(5L, order.child("washQualityRating").getValue());
        assertEquals("Fast and clean", order.child("ratingComment").getValue());
        // After submitting, the form is swapped for a read-only summary holding the submitted
        // values.
        assertEquals(View.GONE, root.findViewById(R.id.ratingFormSection).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ratingSubmittedSection).getVisibility());
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.riderRatingBarReadOnly)).getRating(), 0);

        // The second order is Completed, which is also expected to offer the rating form. Signed
        // out, the submit is refused, the button stays enabled for another try, and no rating is
        // stored.
        auth().signOut();
        screen = open(other);
        ((RatingBar) screen.findViewById(R.id.riderRatingBar)).setRating(3);
        ((RatingBar) screen.findViewById(R.id.washQualityRatingBar)).setRating(3);
        click(screen.getWindow().getDecorView(), R.id.submitRatingButton);
        idle();
        assertEquals("Please sign in to rate your order.", toast());
        assertTrue(screen.findViewById(R.id.submitRatingButton).isEnabled());
        assertFalse(await(db().child("orders").child(other).get()).hasChild("riderRating"));
    }

    /**
     * Launches the details screen for one order key, passed as the orderId extra.
     */
    private OrderDetailsActivity open(String id) {
        return launch(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class).putExtra("orderId", id));
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog, then idles so the
     * confirmed action runs.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** How many timeline steps have been reached (their titles in the primary colour). */
    private int reachedSteps(OrderDetailsActivity screen) {
        // Counts the children of stepperContainer whose title colour equals R.color.primary. Any
        // change to how reached steps are coloured changes this count.
        ViewGroup steps = screen.findViewById(R.id.stepperContainer);
        int reached = 0;
        for (int i = 0; i < steps.getChildCount(); i++) {
            // Each step is a ViewGroup whose second child is a ViewGroup holding the title as its
            // first child. Any change to the step layout breaks these casts.
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) steps.getChildAt(i)).getChildAt(1)).getChildAt(0);
            if (title.getCurrentTextColor() == app.getColor(R.color.primary)) reached++;
        }
        // A Pickup and Delivery order uses the seven-step timeline; stepsFor(true) in
        // OrderRulesTest has six.
        assertEquals(7, steps.getChildCount());
        return reached;
    }

    /**
     * All orders here are Pickup and Delivery with a server-side timestamp; only the payment
     * method varies.
     */
    private static String placeOrder(String uid, String paymentMethod) {
        return placeOrder(uid, "Pickup and Delivery", paymentMethod, ServerValue.TIMESTAMP);
    }
}
