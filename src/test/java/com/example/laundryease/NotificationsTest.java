/*
 * Robolectric tests of the app's notifications. NotificationService is started against orders
 * written straight to the database, and MyFirebaseMessagingService is fed RemoteMessages directly.
 * The test plays the shop by updating order fields with shop(). It reads posted notifications with
 * shown(), which clears them so each call sees only what the last update caused, and records in
 * opened the intent the last one opens.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 17 and 18: order notifications from NotificationService and push messages. */
public class NotificationsTest extends AppTest {

    // Job 17: a new customer label, a receipt and a rider within 500 m each notify once and open the order.
    @Test
    public void statusReceiptAndNearbyRider() {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        // A second order under another user id checks that only the signed-in customer's orders
        // notify.
        String id = placeOrder(uid);
        String others = placeOrder("someone-else");
        // The service starts after both orders exist. The first shown() drops anything posted at
        // start-up, so later checks begin empty.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        idle();
        shown();

        shop(id, "status", "Accepted"); // still "Order Received"
        shop(others, "status", "Out for Delivery");
        assertEquals(Collections.emptyList(), shown());
        // Setting status and riderName in one update changes the customer label to Rider Assigned,
        // which notifies once and opens OrderDetailsActivity with the order id.
        Map<String, Object> rider = new HashMap<>();
        rider.put("status", "Accepted");
        rider.put("riderName", "Ben Santos");
        shop(id, rider);
        assertEquals(Arrays.asList("Order Update: Order " + OrderIds.display(id) + " is now: Rider Assigned"), shown());
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("orderId"));
        // location() keeps the pickup's longitude, so distance comes only from latitude: 0.018° ×
        // about 111 km per degree is about 2 km, and 0.0025° is about 280 m, inside 500 m.
        shop(id, "riderLocation", location(14.6940)); // about 2 km away
        assertEquals(Collections.emptyList(), shown());
        shop(id, "riderLocation", location(14.6785)); // about 280 m away
        assertEquals(Arrays.asList("Rider Nearby: Your rider is almost at your location!"), shown());
        // A closer fix while already near posts nothing, so the nearby alert fires only once.
        shop(id, "riderLocation", location(14.6770)); // still near
        assertEquals(Collections.emptyList(), shown());
        shop(id, "receiptSent", true);
        assertEquals(Arrays.asList("Receipt Ready: Your receipt for Order " + OrderIds.display(id) + " is ready."),
                shown());
    }

    // Job 18: a push with an orderId opens that order; one without opens the orders list.
    @Test
    public void pushOpensOrderOrOrdersList() {
        MyFirebaseMessagingService service =
                Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The gcm.n keys make RemoteMessage carry a notification title and body; orderId travels
        // as data.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Order update");
        push.putString("gcm.n.body", "Your laundry is out for delivery.");
        push.putString("orderId", "-NxYz8Qa1bC4393");
        service.onMessageReceived(new RemoteMessage(push));
        assertEquals(Arrays.asList("Order update: Your laundry is out for delivery."), shown());
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("-NxYz8Qa1bC4393", opened.getStringExtra("orderId"));

        // A data-only message with just a body falls back to the Service Update title and opens
        // the orders list.
        Bundle data = new Bundle();
        data.putString("body", "Thanks for choosing LaundryEase!");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(Arrays.asList("Service Update: Thanks for choosing LaundryEase!"), shown());
        assertEquals(OrdersActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Wraps one field in a map. updateChildren changes only the given keys and leaves the rest of
     * the order as written.
     */
    private static void shop(String id, String field, Object value) {
        Map<String, Object> update = new HashMap<>();
        update.put(field, value);
        shop(id, update);
    }

    private static void shop(String id, Map<String, Object> update) {
        await(db().child("orders").child(id).updateChildren(update));
    }

    /**
     * Longitude is fixed at the pickup's 120.5360.
     */
    private static Map<String, Object> location(double latitude) {
        Map<String, Object> location = new HashMap<>();
        location.put("latitude", latitude);
        location.put("longitude", 120.5360);
        return location;
    }

    /** The intent the last notification shown opens. */
    private Intent opened;

    /** "title: text" of each notification shown with an intent to open, which the user then clears. */
    private List<String> shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Notifications with no content intent are skipped. cancelAll afterwards means the
            // next call sees only new ones.
            if (n.contentIntent == null) continue;
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
            opened = shadowOf(n.contentIntent).getSavedIntent();
        }
        manager.cancelAll();
        return shown;
    }

    /** Writes an order as Checkout does, picked up at the customer's Balanga City address. */
    private static String placeOrder(String uid) {
        // push().getKey() makes a new unique key on the device. The order is written under that
        // key with status Pending and the Balanga City pickup point.
        String id = db().child("orders").push().getKey();
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", id);
        order.put("userId", uid);
        order.put("pickupOption", "Pickup and Delivery");
        order.put("paymentMethod", "Cash");
        order.put("pickupLatitude", 14.6760);
        order.put("pickupLongitude", 120.5360);
        order.put("totalCost", 540.0);
        order.put("status", "Pending");
        await(db().child("orders").child(id).setValue(order));
        return id;
    }
}
