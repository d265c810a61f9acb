/*
 * Checks the helpers behind the order screens directly, plus the receipt table that
 * OrderDetailsActivity draws from a receipts record. StatusMapper turns a raw shop status into the
 * customer's label, a four-dot card step and a timeline index. OrderIds shortens keys, and
 * ReceiptMath, PaymentReference and PaymentReferenceSaver decide prices, cleaned references and
 * error messages. Only receiptTable touches the database and a screen: it rewrites one record and
 * reads the table rows back after each write.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the order screens rest on: statuses, order ids, receipts and payment references. */
public class OrderRulesTest extends AppTest {

    // StatusMapper: raw shop statuses become the customer's labels, for delivery and pickup-only orders.
    @Test
    public void statusLabels() {
        // A null status reads as Order Received.
        assertEquals("Order Received", StatusMapper.toCustomerLabel(null, false, false));
        // The second argument moves Accepted to Rider Assigned. The third switches delivery
        // wording to pickup wording, as the Ready for Collection and Completed cases below show.
        assertEquals("Order Received", StatusMapper.toCustomerLabel("Accepted", false, false));
        assertEquals("Rider Assigned", StatusMapper.toCustomerLabel("Accepted", true, false));
        assertEquals("Rider on the Way", StatusMapper.toCustomerLabel("Out for Pick-up", true, false));
        assertEquals("Being Washed", StatusMapper.toCustomerLabel("Received at the Shop", true, false));
        assertEquals("Ready for Delivery", StatusMapper.toCustomerLabel("Ready for Collection", true, false));
        assertEquals("Ready for Pick-up", StatusMapper.toCustomerLabel("Ready for Collection", true, true));
        assertEquals("Delivered", StatusMapper.toCustomerLabel("Completed", true, false));
        assertEquals("Picked Up", StatusMapper.toCustomerLabel("Completed", true, true));
        // Rejected gives the same label whatever the other two arguments are.
        assertEquals("Order Rejected", StatusMapper.toCustomerLabel("Rejected", false, true));
        // On Hold keeps its own text.
        assertEquals("On Hold", StatusMapper.toCustomerLabel("On Hold", false, false));
        assertEquals(true, StatusMapper.isPickupOnly("Pickup Only"));
        assertEquals(false, StatusMapper.isPickupOnly("Pickup and Delivery"));
        // A blank rider name counts as no rider.
        assertEquals(false, StatusMapper.hasRider("  "));
        assertEquals("Your laundry is clean and waiting for you at the shop",
                StatusMapper.toCustomerDescription("Ready for Pick-up"));
    }

    // StatusMapper: the card's four progress dots and the details timeline step.
    @Test
    public void statusSteps() {
        // Pending is dot 0 and Accepted and Ready for Delivery share dot 1. The out-for and
        // ready-for-pick-up states sit on dot 2, and Delivered and Completed on dot 3.
        assertEquals(0, StatusMapper.toStepIndex("Pending", false, false));
        assertEquals(1, StatusMapper.toStepIndex("Accepted", true, false));
        assertEquals(1, StatusMapper.toStepIndex("Ready for Delivery", true, false));
        assertEquals(2, StatusMapper.toStepIndex("Out for Delivery", true, false));
        assertEquals(3, StatusMapper.toStepIndex("Delivered", true, false));
        assertEquals(2, StatusMapper.toStepIndex("Ready for Pick Up", true, true));
        assertEquals(3, StatusMapper.toStepIndex("Completed", true, true));
        // Cancelled falls back to the first dot rather than a separate value.
        assertEquals(0, StatusMapper.toStepIndex("Cancelled", false, false));

        // The timeline index is finer than the dots. Out for Delivery is step 5 of the seven-step
        // delivery timeline, while a pickup-only Delivered is 5, the last of six steps.
        assertEquals(1, StatusMapper.toTimelineIndex("Accepted", true, false));
        assertEquals(5, StatusMapper.toTimelineIndex("Out for Delivery", true, false));
        assertEquals(4, StatusMapper.toTimelineIndex("Ready for Collection", true, true));
        assertEquals(5, StatusMapper.toTimelineIndex("Delivered", true, true));
        // Rejected has no timeline position and returns -1.
        assertEquals(-1, StatusMapper.toTimelineIndex("Rejected", false, false));
        assertEquals(7, StatusMapper.stepsFor(false).length);
        assertEquals(6, StatusMapper.stepsFor(true).length);
    }

    // OrderIds: the customer sees "#" and the key's last five characters.
    @Test
    public void orderIds() {
        // The display form is # plus the last five characters: -NxYz8Qa1bC4393 ends in C4393.
        assertEquals("#C4393", OrderIds.display("-NxYz8Qa1bC4393"));
        // A leading # on the input is not doubled.
        assertEquals("#C4393", OrderIds.display("#-NxYz8Qa1bC4393"));
        // A three-character key is shown whole.
        assertEquals("#AB1", OrderIds.display("AB1"));
        // shortId maps null to an empty string.
        assertEquals("", OrderIds.shortId(null));
    }

    // ReceiptMath: a lone unpriced line takes the rest of the subtotal, and only then.
    @Test
    public void loneUnpricedLine() {
        // With 0 as the second argument and 1 as the third, the first comes back as the total:
        // (250, 0, 1) gives 250.0. Changing either count gives null.
        assertEquals(250.0, ReceiptMath.loneUnpricedTotal(250, 0, 1), 0.001);
        assertNull(ReceiptMath.loneUnpricedTotal(250, 1, 1));
        assertNull(ReceiptMath.loneUnpricedTotal(250, 0, 2));
        // A remainder of 0.004 is below one centavo and gives null.
        assertNull(ReceiptMath.loneUnpricedTotal(0.004, 0, 1));
    }

    // PaymentReference: what a typed reference becomes, and why one is refused.
    @Test
    public void paymentReferences() {
        // clean trims the text, collapses runs of spaces and tabs to single spaces and upper-cases
        // it; hyphens stay.
        assertEquals("GC 1234-5678", PaymentReference.clean("  gc  1234-5678\t"));
        assertNull(PaymentReference.errorFor("gc 1234-5678"));
        // Blank and null input share the same empty-input message.
        assertEquals("Enter the reference number from your payment receipt.", PaymentReference.errorFor("   "));
        assertEquals("Enter the reference number from your payment receipt.", PaymentReference.errorFor(null));
        assertEquals("Use only letters, numbers, spaces and hyphens.", PaymentReference.errorFor("GC#1234"));
        // a 1 is three characters long and is refused as too short.
        assertEquals("That looks too short. Copy the whole reference number.", PaymentReference.errorFor("a 1"));
        // 41 characters is too long, while the 40-character reference in the next check passes
        // through clean at full length.
        assertEquals("That is too long. Copy only the reference number.",
                PaymentReference.errorFor("1234567890123456789012345678901234567890A"));
        assertEquals(40, PaymentReference.clean("1234567890123456789012345678901234567890").length());
    }

    // PaymentReferenceSaver: a refused write reads as "already paid", anything else as the connection.
    @Test
    public void referenceSaveFailures() {
        // A Permission denied message maps to the already-paid text.
        assertEquals("This order has already been marked as paid, so the reference can't be changed.",
                PaymentReferenceSaver.messageFor(new Exception("Firebase Database error: Permission denied")));
        String connection = "Couldn't send the reference. Check your connection and try again.";
        assertEquals(connection, PaymentReferenceSaver.messageFor(new Exception("Network error")));
        // An exception with no message, and a null exception, both fall back to the connection
        // message.
        assertEquals(connection, PaymentReferenceSaver.messageFor(new Exception()));
        assertEquals(connection, PaymentReferenceSaver.messageFor(null));
    }

    // The receipt table (receipts/{id}): stored, catalogue, services and lone unpriced prices.
    @Test
    public void receiptTable() {
        // A customer is signed in so the screen can open. The receipt is stored under key -Nr1,
        // and no order is placed for it.
        signedInCustomer("ana@example.com", "Ana Cruz");
        Map<String, Object> receipt = new HashMap<>();
        receipt.put("baseCost", 640);
        // The expected rows add up to the baseCost: Comforter 300, Wash & Fold 2 × 150 and Express
        // Dry 40 make 640, the subtotal shown. The price column shows unit prices, not line
        // totals.
        receipt.put("items", Arrays.asList(item("Comforter", "Fold (₱20)", 1, null),
                item("Wash & Fold", "Regular", 2, 150), item("Express Dry", "Dry (₱40)", 1, null)));
        await(db().child("receipts").child("-Nr1").setValue(receipt));
        OrderDetailsActivity screen = launch(OrderDetailsActivity.class,
                new Intent(app, OrderDetailsActivity.class).putExtra("orderId", "-Nr1"));
        assertEquals(Arrays.asList("1|Comforter (Fold (₱20))|₱300.00", "2|Wash & Fold (Regular)|₱150.00",
                "1|Express Dry (Dry (₱40))|₱40.00"), rows(screen));
        assertEquals("Subtotal: ₱640.00", text(screen.getWindow().getDecorView(), R.id.receipt_items_subtotal));

        // Neither line has a unitPrice or a priced services label, and there are two of them, so
        // no lone-line remainder applies, as loneUnpricedTotal gives null for two. Each shows a
        // tilde-marked estimate instead, per kg for Curtains.
        receipt.put("items", Arrays.asList(item("Curtains", null, 2, null), item("Shoes", "", 1, null)));
        await(db().child("receipts").child("-Nr1").setValue(receipt));
        assertEquals(Arrays.asList("2|Curtains|~₱70.00/kg", "1|Shoes|~₱150.00"), rows(screen));

        // A single unpriced Gown line of quantity 2 against baseCost 500 shows ₱250.00, the 500
        // split over the two pieces.
        receipt.put("baseCost", 500);
        receipt.put("items", Arrays.asList(item("Gown", "Dry clean", 2, null)));
        await(db().child("receipts").child("-Nr1").setValue(receipt));
        assertEquals(Arrays.asList("2|Gown (Dry clean)|₱250.00"), rows(screen));
    }

    /**
     * Builds one receipt line; services and unitPrice may be null to model lines without them.
     */
    private static Map<String, Object> item(String name, String services, int quantity, Integer unitPrice) {
        Map<String, Object> item = new HashMap<>();
        item.put("itemName", name);
        item.put("services", services);
        item.put("quantity", quantity);
        item.put("unitPrice", unitPrice);
        return item;
    }

    /**
     * Skips child 0, the header row, and any child that is not a TableRow. Each remaining row's
     * quantity, name and price cells are joined with |.
     */
    private static List<String> rows(OrderDetailsActivity screen) {
        TableLayout table = screen.findViewById(R.id.receipt_items_table);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            View child = table.getChildAt(i);
            if (!(child instanceof TableRow)) continue;
            TableRow row = (TableRow) child;
            rows.add(cell(row, 0) + "|" + cell(row, 1) + "|" + cell(row, 2));
        }
        return rows;
    }

    private static String cell(TableRow row, int i) {
        return ((TextView) row.getChildAt(i)).getText().toString();
    }
}
