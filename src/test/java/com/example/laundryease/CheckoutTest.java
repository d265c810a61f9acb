/*
 * Robolectric tests that drive CheckoutActivity from a filled cart and a stored profile to the
 * order written in the Realtime Database, reading fees and totals off the screen after each tap.
 * Each test signs a customer in, builds the cart with fillCart and launches the activity. It then
 * checks views, toasts, dialogs and the started activity, and reads orders and activity_logs back.
 * DeviceGeocoder replaces the platform Geocoder for the whole class through @Config, and its
 * static PLACES map and slow latch must be set before the activity is launched. finishLocating and
 * awaitTokenRequest wait for the activity's background work and hand its results back to the main
 * looper, so the assertions see finished values.
 */
package com.example.laundryease;

import static com.example.laundryease.NormalWashTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Job 12: Checkout, from the cart and the profile to the placed order. */
@Config(shadows = CheckoutTest.DeviceGeocoder.class)
public class CheckoutTest extends AppTest {

    // Job 12: profile details, line items with remove, pickup option, rush fee, payment, fee; order and log written.
    @Test
    public void placesGcashOrderWithDeliveryAndRush() throws Exception {
        // The checks below expect the profile made at sign-in: its name, address and contact
        // number, and a pin that the order copies as pickupLatitude 14.676.
        FirebaseUser user = signedInCustomer("eva@example.com", "Eva Garcia");
        fillCart();
        CheckoutActivity activity = launch(CheckoutActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals("Eva Garcia", text(root, R.id.name_text_view));
        assertEquals("12 Rizal St, Tenejero, Balanga City, Bataan", text(root, R.id.address_text_view));
        assertEquals("09171234567", text(root, R.id.contact_text_view));
        // Whites is read at child 0 and Shoes at child 2. Shoes shows ₱500.00 because its line is
        // 2 × ₱250.
        ViewGroup table = activity.findViewById(R.id.order_summary_table);
        assertEquals("Whites (x1)", text(table.getChildAt(0), R.id.lineItemName));
        assertEquals("Shoes (x2)", text(table.getChildAt(2), R.id.lineItemName));
        assertEquals("₱500.00", text(table.getChildAt(2), R.id.lineItemPrice));
        // Base cost is the cart's sum, 1 × ₱60 + 2 × ₱250 = ₱560. With the pick-up-only fee the
        // total is 560 + 93 = ₱653, and the rush row stays hidden until the box is ticked.
        assertEquals("₱560.00", text(root, R.id.base_cost_text));
        assertEquals("16.7 km · ₱93 (pick-up only: half rate)", text(root, R.id.delivery_distance_text));
        assertEquals("₱93.00", text(root, R.id.delivery_fee_text));
        assertEquals("₱653.00", text(root, R.id.total_cost_text));
        assertEquals(View.GONE, activity.findViewById(R.id.rush_fee_row).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delivery_range_warning_text).getVisibility());

        // Ticking rush adds ₱100. Switching to pickup and delivery drops the half rate, doubling
        // the fee from ₱93 to ₱186, so the sticky total becomes 560 + 100 + 186 = ₱846.
        click(root, R.id.checkRushOrder);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rush_fee_row).getVisibility());
        assertEquals("₱100.00", text(root, R.id.rush_fee_text));
        click(root, R.id.radio_pickup_delivery);
        assertEquals("16.7 km · ₱186", text(root, R.id.delivery_distance_text));
        assertEquals("₱846.00", text(root, R.id.stickyTotalText));
        // Removing the ₱60 Whites line leaves one child in the table and recomputes the total as
        // 846 − 60 = ₱786, the figure the stored order must carry.
        click(table.getChildAt(0), R.id.lineItemRemove);
        assertEquals(1, table.getChildCount());
        assertEquals("₱786.00", text(root, R.id.total_cost_text));

        // GCash is chosen before placing the order. awaitTokenRequest then waits out the app's
        // token request, so the toast, the start of OrdersActivity and the emptied cart can be
        // checked.
        click(root, R.id.gcashCard);
        click(root, R.id.btn_place_order);
        awaitTokenRequest();
        assertEquals("Service booked successfully!", toast());
        assertEquals(OrdersActivity.class, startedActivity(activity));
        assertTrue(activity.isFinishing());
        assertTrue(OrderManager.getInstance().getOrderItems().isEmpty());

        // Exactly one order must exist. Its baseCost of 500 is the Shoes line alone, because
        // Whites was removed before placing.
        DataSnapshot order = only(await(db().child("orders").get()));
        assertEquals(user.getUid(), order.child("userId").getValue());
        assertEquals("Eva Garcia", order.child("customerName").getValue());
        assertEquals("GCash", order.child("paymentMethod").getValue());
        assertEquals("Pickup and Delivery", order.child("pickupOption").getValue());
        assertEquals("Pending", order.child("status").getValue());
        assertEquals(true, order.child("rushOrder").getValue());
        assertEquals(Arrays.asList(100.0, 186.0, 500.0, 786.0, 14.676), numbers(order,
                "rushFee", "deliveryFee", "baseCost", "totalCost", "pickupLatitude"));
        // Only the Shoes item survives the removal, stored with its option key, quantity and unit
        // price rather than its line total.
        DataSnapshot item = only(order.child("items"));
        assertEquals("Shoes", item.child("itemName").getValue());
        assertEquals("deep_clean", item.child("optionKey").getValue());
        assertEquals(Arrays.asList(2.0, 250.0), numbers(item, "quantity", "unitPrice"));
        // A single log entry is written, naming the order by OrderIds.shortId of the order's
        // database key.
        DataSnapshot log = only(await(db().child("activity_logs").get()));
        assertEquals("Order Placed", log.child("action").getValue());
        assertEquals("eva@example.com", log.child("userEmail").getValue());
        assertEquals("Order #" + OrderIds.shortId(order.getKey()), log.child("target").getValue());
    }

    // Job 12: the checks before an order: signed in, a cart, details, Bataan, inside the service area.
    @Test
    public void placeOrderChecks() {
        // With nobody signed in, the activity must toast and finish before any cart check.
        CheckoutActivity activity = launch(CheckoutActivity.class);
        assertEquals("Please login to proceed.", toast());
        assertTrue(activity.isFinishing());

        // Each later check launches a fresh activity and reads the toast from tapping Place order.
        // The cart is checked before the profile, so the empty-cart message comes even though the
        // profile from sign-in still exists.
        FirebaseUser user = signedInCustomer("fe@example.com", "Fe Ramos");
        assertEquals("Your cart is empty.", placeOrder(launch(CheckoutActivity.class)));
        fillCart();
        // Writing null deletes the users/{uid} node, so with a full cart the missing details are
        // what stops the order.
        await(db().child("users").child(user.getUid()).setValue(null));
        assertEquals("Please provide your delivery details.", placeOrder(launch(CheckoutActivity.class)));

        // This profile has a pin and full details but a Pampanga province, so only the Bataan rule
        // rejects it. startsWith allows more text after the first sentence.
        await(db().child("users").child(user.getUid()).setValue(map("fullName", "Fe Ramos",
                "contactNumber", "09181234567", "address", "Lazatin Blvd, San Fernando, Pampanga",
                "province", "Pampanga", "latitude", 14.5500, "longitude", 120.5900)));
        assertTrue(placeOrder(launch(CheckoutActivity.class)).startsWith("Sorry, we currently only deliver within Bataan."));

        // A Bataan profile with a pin gives 16.7 km, as in the first test. Lowering
        // maxServiceMeters to 15000 then puts it outside the area: the quote, the warning and a
        // dialog replace the fee, and no order node is written.
        await(db().child("users").child(user.getUid()).setValue(map("fullName", "Fe Ramos",
                "contactNumber", "09181234567", "address", "Tenejero, Balanga City, Bataan",
                "province", "Bataan", "latitude", 14.6760, "longitude", 120.5360)));
        await(db().child("catalog").setValue(map("fees", map("delivery", map("maxServiceMeters", 15000)))));
        activity = launch(CheckoutActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals("16.7 km · outside delivery area", text(root, R.id.delivery_distance_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delivery_range_warning_text).getVisibility());
        assertTrue(text(root, R.id.delivery_range_warning_text).contains("We deliver within 15 km."));
        click(root, R.id.btn_place_order);
        assertTrue(dialogTexts().contains("Outside our delivery area"));
        assertNull(await(db().child("orders").get()).getValue());
    }

    // Job 12: a profile address without a pin is located by the geocoder: exact, area only, or not at all.
    @Test
    public void locatesTheAddressBeforeQuoting() throws Exception {
        FirebaseUser user = signedInCustomer("gil@example.com", "Gil Tan");
        fillCart();
        // PLACES and slow are static and outlive a test. The map is cleared, and a closed latch
        // holds every lookup until countDown.
        DeviceGeocoder.PLACES.clear();
        DeviceGeocoder.slow = new CountDownLatch(1);
        // The geocoder is asked for the profile's joined address, so the PLACES entry below is an
        // exact hit.
        unpinnedProfile(user, "12 Rizal St");
        DeviceGeocoder.PLACES.put("12 Rizal St, Tenejero, Balanga City, Bataan", new double[]{14.6000, 120.5600});
        CheckoutActivity activity = launch(CheckoutActivity.class);
        View root = activity.getWindow().getDecorView();
        // While the lookup is held, the quote shows the locating text and Place order is refused
        // with a toast.
        assertEquals("Locating your address…", text(root, R.id.delivery_distance_text));
        assertEquals("Still locating your address — please try again in a moment.", placeOrder(activity));
        // Opening the latch lets the held lookup answer. finishLocating then waits for it and
        // delivers the result, which is also saved to the profile as latitude 14.6.
        DeviceGeocoder.slow.countDown();
        finishLocating(activity);
        assertEquals("7.9 km · ₱57 (pick-up only: half rate)", text(root, R.id.delivery_distance_text));
        assertEquals(14.6, ((Number) await(db().child("users").child(user.getUid())
                .child("latitude").get()).getValue()).doubleValue(), 1e-9);

        // unpinnedProfile replaces the whole users node, dropping the latitude saved above. The
        // street is unknown, but the area string with the country added is found, so the quote is
        // marked approx. and nothing is saved back.
        unpinnedProfile(user, "9 Unknown St");
        DeviceGeocoder.PLACES.put("Tenejero, Balanga City, Bataan, Philippines", new double[]{14.6000, 120.5600});
        activity = launch(CheckoutActivity.class);
        finishLocating(activity);
        assertEquals("7.9 km (approx.) · ₱57 (pick-up only: half rate)",
                text(activity.getWindow().getDecorView(), R.id.delivery_distance_text));
        assertNull(await(db().child("users").child(user.getUid()).child("latitude").get()).getValue());

        // With no known places the fee cannot be worked out: the fee view shows a dash and Place
        // order opens a dialog.
        DeviceGeocoder.PLACES.clear();
        activity = launch(CheckoutActivity.class);
        finishLocating(activity);
        root = activity.getWindow().getDecorView();
        assertEquals("Address location needed to work out the delivery fee", text(root, R.id.delivery_distance_text));
        assertEquals("—", text(root, R.id.delivery_fee_text));
        click(root, R.id.btn_place_order);
        assertTrue(dialogTexts().contains("We couldn't locate your address"));
    }

    // Job 12: paying by QR Ph opens the QR dialog with the total and reference; closing it goes to Orders.
    @Test
    public void qrPhOrderOpensTheQrDialog() throws Exception {
        signedInCustomer("hana@example.com", "Hana Lim");
        fillCart();
        CheckoutActivity activity = launch(CheckoutActivity.class);
        View root = activity.getWindow().getDecorView();
        // The same cart at the default pick-up-only rate gives 560 + 93 = ₱653.00, which the QR
        // dialog shows as the amount.
        click(root, R.id.qrphCard);
        click(root, R.id.btn_place_order);
        awaitTokenRequest();
        assertEquals("Service booked! Scan the code to pay.", toast());
        DataSnapshot order = only(await(db().child("orders").get()));
        assertEquals("QR Ph", order.child("paymentMethod").getValue());
        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("₱653.00", ((TextView) qr.findViewById(R.id.qrphDialogAmount)).getText().toString());
        assertEquals("Reference: Order #" + OrderIds.shortId(order.getKey()),
                ((TextView) qr.findViewById(R.id.qrphReferenceText)).getText().toString());
        // OrdersActivity is started only once the QR dialog is dismissed and the looper has run
        // the dismiss handling.
        assertNull(startedActivity(activity));
        qr.dismiss();
        idle();
        assertEquals(OrdersActivity.class, startedActivity(activity));
    }

    /** Cart: a normal wash (₱60) and two pairs of shoes, deep clean (₱250 each), at the default prices. */
    private void fillCart() {
        // idle() lets the store's start finish before any activity reads prices from it.
        PriceCatalogStore.get(app).start();   // as sign-in does
        idle();
        // Whites is one ₱60 normal wash with an empty add-on list; Shoes is two items at ₱250 with
        // null add-ons.
        OrderItem whites = new OrderItem("Whites", "Wash Only (₱60)", 60, 1);
        whites.setSelection("normal_wash", "white", "wash_only", Collections.<String>emptyList());
        OrderItem shoes = new OrderItem("Shoes", "Deep Clean", 250, 2);
        shoes.setSelection("other", "shoes", "deep_clean", null);
        OrderManager.getInstance().addItem(whites);
        OrderManager.getInstance().addItem(shoes);
    }

    /** The shop-side profile with its address in parts but no map pin. */
    private static void unpinnedProfile(FirebaseUser user, String street) {
        // setValue replaces the whole node, so any pin left from earlier is gone. The address
        // joins the street with the fixed barangay, municipality and province, matching the key a
        // test puts in PLACES for an exact hit.
        await(db().child("users").child(user.getUid()).setValue(map("fullName", "Gil Tan",
                "contactNumber", "09191234567", "houseStreet", street, "barangay", "Tenejero",
                "municipality", "Balanga City", "province", "Bataan",
                "address", street + ", Tenejero, Balanga City, Bataan")));
    }

    /** Waits for the app's FCM token request (none here: no Play services) and delivers its answer. */
    private static void awaitTokenRequest() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);   // token requests run one at a time, in order
        // A listener of its own is added on a direct executor. Its completion stands for the app's
        // earlier request having finished.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(Runnable::run, task -> done.countDown());
        // The test fails if no answer comes within 30 seconds. idle() then runs what the app
        // posted to the main looper in response.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        idle();
    }

    /**
     * Taps Place order and returns the latest toast for the caller to compare.
     */
    private static String placeOrder(CheckoutActivity activity) {
        click(activity.getWindow().getDecorView(), R.id.btn_place_order);
        return toast();
    }

    /** Waits for the activity's address lookup to finish, then delivers its answer. */
    private static void finishLocating(CheckoutActivity activity) throws Exception {
        // geocodeExecutor is private, so reflection reads it. Waiting on an empty task's Future
        // covers the lookup only if the executor runs tasks one after another. idle() then
        // delivers the posted result to the views.
        Field field = CheckoutActivity.class.getDeclaredField("geocodeExecutor");
        field.setAccessible(true);
        ((ExecutorService) field.get(activity)).submit(() -> { }).get();
        idle();
    }

    /**
     * Fails the test unless the node has exactly one child, and returns that child; used for
     * orders, items and logs.
     */
    private static DataSnapshot only(DataSnapshot parent) {
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : parent.getChildren()) children.add(child);
        assertEquals(1, children.size());
        return children.get(0);
    }

    /**
     * The database returns whole numbers as Long and fractions as Double, so each value is read
     * through Number. A missing key gives null and a NullPointerException.
     */
    private static List<Double> numbers(DataSnapshot node, String... keys) {
        List<Double> out = new ArrayList<>();
        for (String key : keys) out.add(((Number) node.child(key).getValue()).doubleValue());
        return out;
    }

    /** The device's geocoder: knows only the places a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Maps an address string to {latitude, longitude}; a lookup for any other string finds
         * nothing.
         */
        static final Map<String, double[]> PLACES = new HashMap<>();
        /**
         * volatile because lookups run on the activity's executor while the test swaps latches.
         * The starting latch of zero lets lookups answer at once.
         */
        static volatile CountDownLatch slow = new CountDownLatch(0);   // answers once opened

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int max)
                throws InterruptedException {
            // The wait's result is ignored, so after ten seconds a still-closed latch lets the
            // lookup go ahead anyway. max is ignored, and at most one address comes back.
            slow.await(10, TimeUnit.SECONDS);
            double[] place = PLACES.get(name);
            if (place == null) return Collections.emptyList();
            android.location.Address found = new android.location.Address(java.util.Locale.US);
            found.setLatitude(place[0]);
            found.setLongitude(place[1]);
            return Collections.singletonList(found);
        }
    }
}
