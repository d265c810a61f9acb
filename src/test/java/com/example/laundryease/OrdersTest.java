/*
 * Drives OrdersActivity, the signed-in customer's list of orders, against orders written straight
 * to the database. Orders are placed with fixed creation times so newest-first sorting can be
 * checked, and one order belongs to another user to show filtering by owner. After the list is
 * drawn, database writes are expected to update the visible cards in place, including after the
 * screen has been stopped and restarted. dots reads a card's four progress dots by comparing
 * drawable constant states.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 14: the customer's orders list (OrdersActivity and its cards). */
public class OrdersTest extends AppTest {

    // Job 14: the user's orders newest first, with status chip, progress dots and total; a tap opens the details.
    @Test
    public void ordersNewestFirstAndTapOpensDetails() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        // Times 900,000 ms apart fix the order: newer sorts first, and the other user's order in
        // between must not appear at all.
        String older = placeOrder(uid, 1_700_000_000_000L, "Pickup and Delivery");
        String newer = placeOrder(uid, 1_700_000_900_000L, "Pickup Only");
        placeOrder("someone-else", 1_700_000_500_000L, "Pickup Only");
        Map<String, Object> shop = new HashMap<>();
        shop.put("status", "Out for Delivery");
        shop.put("riderName", "Ben Santos");
        shop.put("items/1", null); // a gap in the item indexes reads as a null item
        shop.put("items/2", line("Curtains", 1, 150));
        // Out for Delivery with a rider puts the older card on the third dot.
        await(db().child("orders").child(older).updateChildren(shop));
        // Pickup-only Ready for Pick Up shows the Ready for Pick-up label and also three lit dots.
        await(db().child("orders").child(newer + "/status").setValue("Ready for Pick Up"));

        OrdersActivity screen = launch(OrdersActivity.class);
        RecyclerView list = screen.findViewById(R.id.orders_recycler_view);
        assertEquals(View.GONE, screen.findViewById(R.id.emptyOrdersContainer).getVisibility());
        // There are two cards, not three, because the third order belongs to someone-else.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals(OrderIds.display(newer), text(first, R.id.orderIdText));
        assertEquals("Ready for Pick-up", text(first, R.id.statusChip));
        assertEquals(Arrays.asList(true, true, true, false), dots(first));
        assertEquals(OrderIds.display(older), text(second, R.id.orderIdText));
        assertEquals("Out for Delivery", text(second, R.id.statusChip));
        assertEquals(Arrays.asList(true, true, true, false), dots(second));
        // The total stays ₱540.00 after the item edit.
        assertEquals("₱540.00", text(second, R.id.orderTotalText));

        // The shop delivers: the card follows.
        await(db().child("orders").child(older + "/status").setValue("Delivered"));
        // The write reaches the card already on screen without a relaunch, and Delivered lights
        // the fourth dot.
        assertEquals("Delivered", text(list.getChildAt(1), R.id.statusChip));
        assertEquals(Arrays.asList(true, true, true, true), dots(list.getChildAt(1)));

        // Tapping the newer card starts OrderDetailsActivity with that order's key as orderId.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newer, details.getStringExtra("orderId"));
    }

    // Job 14: no orders of one's own shows the empty state; signed out, the screen closes.
    @Test
    public void emptyStateAndSignedOut() {
        // Launched with nobody signed in, the screen shows a toast and finishes.
        OrdersActivity signedOut = launch(OrdersActivity.class);
        assertEquals("Please login to view your services.", toast());
        assertTrue(signedOut.isFinishing());

        signedInCustomer("ana@example.com", "Ana Cruz");
        // The only order belongs to another user, so the list is hidden and the empty state is
        // shown.
        placeOrder("someone-else", 1_700_000_000_000L, "Pickup Only");
        OrdersActivity screen = launch(OrdersActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyOrdersContainer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.orders_recycler_view).getVisibility());
        click(screen.getWindow().getDecorView(), R.id.makeOrderBtn);
        assertEquals(LaundryOptionsActivity.class, startedActivity(screen));
    }

    // Job 14: back from an order's details, the list still follows the shop's changes.
    @Test
    public void listStaysLiveAfterReturningFromDetails() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        String order = placeOrder(uid, 1_700_000_000_000L, "Pickup and Delivery");
        // A controller is used instead of launch so the lifecycle can be stepped by hand.
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.orders_recycler_view);
        assertEquals("Order Received", text(list.getChildAt(0), R.id.statusChip));

        list.getChildAt(0).performClick();
        // Pause, stop, restart and resume play out leaving for the details screen and coming back.
        // The later Rejected write must still reach the card.
        controller.pause().stop();
        controller.restart().resume();
        await(db().child("orders").child(order + "/status").setValue("Rejected"));
        assertEquals("Order Rejected", text(list.getChildAt(0), R.id.statusChip));
    }

    /**
     * Every order here is paid in cash; only the owner, time and pickup option vary.
     */
    private static String placeOrder(String uid, long time, String pickupOption) {
        return placeOrder(uid, pickupOption, "Cash", time);
    }

    /** Which of the card's four progress dots are lit. */
    private List<Boolean> dots(View card) {
        // A dot counts as lit when its background's constant state is the same object as that of
        // step_dot_active.
        Object lit = app.getDrawable(R.drawable.step_dot_active).getConstantState();
        List<Boolean> dots = new ArrayList<>();
        for (int id : new int[] {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4}) {
            dots.add(card.findViewById(id).getBackground().getConstantState() == lit);
        }
        return dots;
    }
}
