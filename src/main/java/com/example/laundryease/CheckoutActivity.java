package com.example.laundryease;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CheckoutActivity extends AppCompatActivity {

    private LinearLayout itemsContainer;
    private TextView nameTextView, addressTextView, contactTextView, stickyTotalText;
    private TextView baseCostText, deliveryFeeText, deliveryDistanceText, totalCostText, deliveryRangeWarningText;
    private Button placeOrderButton;
    private CheckBox rushOrderCheckBox;
    private View rushFeeRow;
    private TextView rushFeeText;

    /**
     * Current rush-order fee (₱) from the live price catalog.
     */
    private double rushFeeAmount() {
        return priceStore.catalog().rushFee();
    }

    private OrderManager orderManager;
    private FirebaseAuth mAuth;
    private DatabaseReference userDatabase, ordersDatabase;

    // Store location, used as the origin for delivery distance and fee.
    private static final double STORE_LATITUDE = 14.536674;
    private static final double STORE_LONGITUDE = 120.593996;

    private static final int EDIT_DETAILS_REQUEST = 1;
    /** Live admin-set prices / service area / delivery fees (wired in onStart). */
    private PriceCatalogStore priceStore;

    /** Re-quote the cart and rebuild the table whenever the admin changes a price. */
    private final PriceCatalogStore.Listener priceListener = () -> {
        if (itemsContainer == null) return;
        repriceCart();
        refreshTable();
    };

    private RadioGroup pickupOptionsGroup;      // "Pickup only" vs "Pickup and delivery"

    // ---- Payment selection ----
    private static final String PAY_COD = "Cash on Delivery";
    private static final String PAY_GCASH = "GCash";
    private static final String PAY_QRPH = "QR Ph";

    private MaterialCardView codCard, gcashCard, qrphCard;
    private String selectedPayment = PAY_COD;

    // The fee is pinned to the delivery address: we geocode the address ourselves and always measure
    // door-to-store. When the exact address can't be found, the barangay centre is used instead and
    // the coordinates are marked approximate.
    private boolean locatingAddress = false;
    private boolean coordinatesApproximate = false;

    private final java.util.concurrent.ExecutorService geocodeExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    private Address selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        orderManager = OrderManager.getInstance();
        priceStore = PriceCatalogStore.get(this);
        mAuth = FirebaseAuth.getInstance();

        // --- Bind Views ---
        itemsContainer = findViewById(R.id.order_summary_table);
        nameTextView = findViewById(R.id.name_text_view);
        addressTextView = findViewById(R.id.address_text_view);
        contactTextView = findViewById(R.id.contact_text_view);
        stickyTotalText = findViewById(R.id.stickyTotalText);
        baseCostText = findViewById(R.id.base_cost_text);
        deliveryFeeText = findViewById(R.id.delivery_fee_text);
        deliveryDistanceText = findViewById(R.id.delivery_distance_text);
        totalCostText = findViewById(R.id.total_cost_text);
        deliveryRangeWarningText = findViewById(R.id.delivery_range_warning_text);
        placeOrderButton = findViewById(R.id.btn_place_order);
        rushOrderCheckBox = findViewById(R.id.checkRushOrder);
        rushFeeRow = findViewById(R.id.rush_fee_row);
        rushFeeText = findViewById(R.id.rush_fee_text);

        rushOrderCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updatePriceBreakdown());

        // --- Firebase Setup ---
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            String userId = currentUser.getUid();
            FirebaseDatabase database = FirebaseDatabase.getInstance(Config.FIREBASE_URL);
            userDatabase = database.getReference("users").child(userId);
            ordersDatabase = database.getReference("orders");

            loadUserData();

            pickupOptionsGroup = findViewById(R.id.pickup_options);
            pickupOptionsGroup.check(R.id.radio_pickup_only);
            pickupOptionsGroup.setOnCheckedChangeListener((group, checkedId) -> updatePriceBreakdown());
        } else {
            Toast.makeText(this, "Please login to proceed.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // --- Payment card selection ---
        codCard = findViewById(R.id.codCard);
        gcashCard = findViewById(R.id.gcashCard);
        qrphCard = findViewById(R.id.qrphCard);
        setupPaymentSelection();

        // --- Listeners ---
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        placeOrderButton.setOnClickListener(v -> placeOrder());
        findViewById(R.id.edit_button).setOnClickListener(v -> {
            Intent intent = new Intent(CheckoutActivity.this, EditDetailsActivity.class);
            startActivityForResult(intent, EDIT_DETAILS_REQUEST);
        });

        // "Add address" card — pick an address in EditDetails.
        findViewById(R.id.addAddressButton).setOnClickListener(v -> {
            Intent intent = new Intent(CheckoutActivity.this, EditDetailsActivity.class);
            startActivityForResult(intent, EDIT_DETAILS_REQUEST);
        });

        findViewById(R.id.addMoreItemsButton).setOnClickListener(v ->
                startActivity(new Intent(CheckoutActivity.this, LaundryOptionsActivity.class)));

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setSelectedItemId(R.id.nav_make_another_order);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_profile) {
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
            } else if (id == R.id.nav_make_another_order) {
                startActivity(new Intent(this, LaundryOptionsActivity.class));
                return true;
            } else if (id == R.id.nav_orders) {
                startActivity(new Intent(this, OrdersActivity.class));
                return true;
            }
            return false;
        });

        refreshTable();
    }

    /** Wires the payment cards so exactly one is selected at a time (shown by the stroke colour). */
    private void setupPaymentSelection() {
        final int selected = ContextCompat.getColor(this, R.color.primary);
        final int idle = ContextCompat.getColor(this, R.color.divider);

        codCard.setOnClickListener(v -> {
            selectedPayment = PAY_COD;
            codCard.setStrokeColor(selected);
            gcashCard.setStrokeColor(idle);
            qrphCard.setStrokeColor(idle);
        });
        gcashCard.setOnClickListener(v -> {
            selectedPayment = PAY_GCASH;
            gcashCard.setStrokeColor(selected);
            codCard.setStrokeColor(idle);
            qrphCard.setStrokeColor(idle);
        });
        qrphCard.setOnClickListener(v -> {
            selectedPayment = PAY_QRPH;
            qrphCard.setStrokeColor(selected);
            codCard.setStrokeColor(idle);
            gcashCard.setStrokeColor(idle);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_DETAILS_REQUEST && resultCode == RESULT_OK && data != null) {
            selectedAddress = (Address) data.getSerializableExtra("selectedAddress");
            coordinatesApproximate = false; // fresh address — re-resolve below
            if (selectedAddress != null) {
                nameTextView.setText(selectedAddress.getName());
                addressTextView.setText(selectedAddress.getAddress());
                contactTextView.setText(selectedAddress.getContactNumber());
            }
            // Re-quote the price for the new address and re-resolve its coordinates (forward-geocoded
            // if this fresh address has none yet).
            updatePriceBreakdown();
            ensureAddressCoordinates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        geocodeExecutor.shutdown();
    }

    // ── Live price catalog wiring ──────────────────────────────────────────
    // Track the catalog while this screen is visible, so the breakdown + totals refresh in realtime.
    @Override
    protected void onStart() {
        super.onStart();
        priceStore.start();
        priceStore.addListener(priceListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        priceStore.removeListener(priceListener);
    }

    /**
     * Re-quotes every cart line against the live catalog: removes lines whose service/add-on was
     * discontinued, and updates unit prices that changed since they were added. Returns true when
     * anything was removed or repriced. Legacy lines with no item keys are left untouched.
     */
    private boolean repriceCart() {
        PriceCatalog catalog = priceStore.catalog();
        java.util.List<String> notices = new java.util.ArrayList<>();
        java.util.Iterator<OrderItem> it = orderManager.getOrderItems().iterator();
        while (it.hasNext()) {
            OrderItem item = it.next();
            if (item.getItemKey() == null || item.getGroup() == null) continue;
            PriceCatalog.Priced priced = catalog.price(item.getGroup(), item.getItemKey(),
                    item.getOptionKey(), item.getAddOnKeys());
            if (priced == null) {
                it.remove();
                notices.add(item.getItemName() + " is no longer available and was removed.");
                continue;
            }
            if (Math.abs(priced.unitPrice - item.getUnitPrice()) > 0.001) {
                notices.add(item.getItemName() + ": price is now ₱" + PriceCatalog.money(priced.unitPrice)
                        + " (was ₱" + PriceCatalog.money(item.getUnitPrice()) + ").");
                item.setUnitPrice(priced.unitPrice);
            }
            if (!priced.services.equals(item.getServices())) {
                item.setServices(priced.services);
            }
        }
        if (!notices.isEmpty()) {
            new MaterialAlertDialogBuilder(this)
                    .setTitle("Some prices were updated")
                    .setMessage(android.text.TextUtils.join("\n\n", notices)
                            + "\n\nPlease check your total before placing the order.")
                    .setPositiveButton("OK", null)
                    .show();
        }
        return !notices.isEmpty();
    }

    private void placeOrder() {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) return;

        if (orderManager.getOrderItems().isEmpty()) {
            Toast.makeText(this, "Your cart is empty.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Re-quote against the live catalog once more — a price change published between the
        // checkout listener firing and this tap must not be booked at the stale figure.
        if (repriceCart()) { refreshTable(); return; }

        String finalName = nameTextView.getText().toString();
        String finalAddress = addressTextView.getText().toString();
        String finalContact = contactTextView.getText().toString();

        if (finalName.isEmpty() || finalName.equals("Name") ||
                finalAddress.isEmpty() || finalAddress.equals("Address") ||
                finalContact.isEmpty() || finalContact.equals("Contact Number")) {
            Toast.makeText(this, "Please provide your delivery details.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Hard block for non-Bataan province.
        if (isSelectedAddressOutsideBataan()) {
            Toast.makeText(this,
                    "Sorry, we currently only deliver within Bataan. Please choose or update your delivery address.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The fee is computed from the delivery address ONLY (stored coordinates → geocoded fallback).
        // If the address can't be located, block rather than guess a fee.
        if (locatingAddress) {
            Toast.makeText(this, "Still locating your address — please try again in a moment.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasCoordinates()) {
            showAddressNotLocatedDialog();
            return;
        }

        // Hard block for addresses outside the service radius.
        if (isCurrentAddressOutOfRange()) {
            showOutsideDeliveryAreaDialog();
            return;
        }

        placeOrderButton.setEnabled(false);
        saveOrderToDatabase(currentUser.getUid(), finalName, finalAddress, finalContact);
    }

    private void saveOrderToDatabase(String userId, String name, String address, String contact) {
        String orderId = ordersDatabase.push().getKey();
        if (orderId == null) {
            placeOrderButton.setEnabled(true);
            return;
        }

        int pickupSelectedId = pickupOptionsGroup.getCheckedRadioButtonId();
        String pickupOption = pickupSelectedId != -1
                ? ((RadioButton) findViewById(pickupSelectedId)).getText().toString()
                : "Pickup Only";

        // Customer name from the linked Firebase Auth profile; fall back to the stored one.
        FirebaseUser authUser = mAuth.getCurrentUser();
        String authName = (authUser != null && authUser.getDisplayName() != null) ? authUser.getDisplayName() : "";
        String customerName = authName.isEmpty() ? name : authName;

        // Grab this device's FCM token so the server can push this customer realtime order updates.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    String token = task.isSuccessful() ? task.getResult() : null;

                    Map<String, Object> orderData = new HashMap<>();
                    orderData.put("orderId", orderId);
                    orderData.put("userId", userId);
                    if (token != null) orderData.put("customerFcmToken", token);
                    orderData.put("isPickupAssigned", false);
                    orderData.put("isDeliveryAssigned", false);
                    orderData.put("lastUpdated", ServerValue.TIMESTAMP);

                    orderData.put("customerName", customerName);
                    orderData.put("address", address);
                    orderData.put("contactNumber", contact);
                    orderData.put("pickupOption", pickupOption);
                    orderData.put("paymentMethod", selectedPayment);

                    // Rush order flag + separate fee (a separate, non-distance charge)
                    boolean isRushOrder = isRushOrderSelected();
                    double rushOrderFee = isRushOrder ? rushFeeAmount() : 0.0;
                    orderData.put("rushOrder", isRushOrder);
                    orderData.put("rushFee", rushOrderFee);

                    // Save delivery address coordinates so the dispatch map can show the drop-off point
                    if (selectedAddress != null) {
                        if (selectedAddress.getLatitude() != null) orderData.put("pickupLatitude", selectedAddress.getLatitude());
                        if (selectedAddress.getLongitude() != null) orderData.put("pickupLongitude", selectedAddress.getLongitude());
                    }

                    // Delivery fee — always recomputed here from the stored address coordinates.
                    int deliveryFee = computeCurrentDeliveryFee();
                    if (isCurrentAddressOutOfRange()) {
                        orderData.put("deliveryDistanceFlagged", true);
                    }
                    // Flag orders that were pinned to the barangay centre rather than the exact door.
                    if (coordinatesApproximate) orderData.put("coordinatesApproximate", true);

                    List<Map<String, Object>> standardizedItems = new ArrayList<>();
                    for (OrderItem item : orderManager.getOrderItems()) {
                        Map<String, Object> itemMap = new HashMap<>();
                        itemMap.put("itemName", item.getItemName());
                        itemMap.put("quantity", item.getQuantity());
                        itemMap.put("unitPrice", item.getUnitPrice());
                        itemMap.put("services", item.getServices());
                        // Catalog item keys, so the price can be recomputed from the catalog.
                        // Legacy (key-less) items carry none.
                        if (item.getItemKey() != null) {
                            itemMap.put("group", item.getGroup());
                            itemMap.put("itemKey", item.getItemKey());
                            if (item.getOptionKey() != null) itemMap.put("optionKey", item.getOptionKey());
                            if (item.getAddOnKeys() != null && !item.getAddOnKeys().isEmpty()) {
                                itemMap.put("addOnKeys", new ArrayList<>(item.getAddOnKeys()));
                            }
                        }
                        standardizedItems.add(itemMap);
                    }

                    orderData.put("items", standardizedItems);

                    double baseCost = orderManager.getTotalCost();
                    double totalCost = baseCost + deliveryFee + rushOrderFee;

                    orderData.put("baseCost", baseCost);
                    orderData.put("deliveryFee", deliveryFee);
                    orderData.put("totalCost", totalCost);

                    orderData.put("status", "Pending");
                    orderData.put("timestamp", ServerValue.TIMESTAMP);

                    ordersDatabase.child(orderId).setValue(orderData)
                            .addOnSuccessListener(aVoid -> {
                                // Write an activity log for the admin Activity Log section
                                DatabaseReference logsRef = FirebaseDatabase.getInstance(Config.FIREBASE_URL)
                                        .getReference("activity_logs").push();
                                Map<String, Object> logData = new HashMap<>();
                                logData.put("userEmail", authUser != null ? authUser.getEmail() : "unknown");
                                logData.put("action", "Order Placed");
                                logData.put("target", "Order #" + OrderIds.shortId(orderId));
                                logData.put("timestamp", ServerValue.TIMESTAMP);
                                logData.put("uid", authUser != null ? authUser.getUid() : "unknown");
                                logData.put("role", "customer");
                                logsRef.setValue(logData);

                                orderManager.clearOrder();
                                if (PAY_QRPH.equals(selectedPayment)) {
                                    Toast.makeText(this, "Service booked! Scan the code to pay.",
                                            Toast.LENGTH_LONG).show();
                                    QrPhPaymentDialog.show(this, orderId, totalCost, this::goToOrders);
                                } else {
                                    Toast.makeText(this, "Service booked successfully!", Toast.LENGTH_LONG).show();
                                    goToOrders();
                                }
                            })
                            .addOnFailureListener(e -> {
                                Toast.makeText(this, "Failed to book service: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                placeOrderButton.setEnabled(true);
                            });
                });
    }

    /** Returns to the main Orders screen after a successful booking (cart already cleared). */
    private void goToOrders() {
        Intent intent = new Intent(CheckoutActivity.this, OrdersActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void loadUserData() {
        userDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String name = snapshot.child("fullName").getValue(String.class);
                    String addr = snapshot.child("address").getValue(String.class);
                    String phone = snapshot.child("contactNumber").getValue(String.class);
                    Double lat = snapshot.child("latitude").getValue(Double.class);
                    Double lng = snapshot.child("longitude").getValue(Double.class);

                    if (name != null) nameTextView.setText(name);
                    if (addr != null) addressTextView.setText(addr);
                    if (phone != null) contactTextView.setText(phone);

                    // Ensure selectedAddress is always populated from user profile on load
                    if (addr != null) {
                        selectedAddress = new Address(name, addr, phone);
                        selectedAddress.setProvince(snapshot.child("province").getValue(String.class));
                        selectedAddress.setMunicipality(snapshot.child("municipality").getValue(String.class));
                        selectedAddress.setBarangay(snapshot.child("barangay").getValue(String.class));
                        selectedAddress.setHouseStreet(snapshot.child("houseStreet").getValue(String.class));

                        if (lat != null && lng != null) {
                            selectedAddress.setLatitude(lat);
                            selectedAddress.setLongitude(lng);
                        }
                    }
                }

                // Quote the price for the (now loaded) address, then resolve its coordinates —
                // forward-geocoding the saved text if it has none yet. Either way
                // updatePriceBreakdown runs again.
                updatePriceBreakdown();
                ensureAddressCoordinates();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(CheckoutActivity.this, "Error loading user data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuild the table (and the live breakdown) whenever this screen regains focus, so an order
        // edited in the Cart is reflected here immediately on back-navigation.
        if (itemsContainer != null) { repriceCart(); refreshTable(); }
    }

    /** Rebuilds the order summary table from the current order and recomputes the live price breakdown. */
    private void refreshTable() {
        itemsContainer.removeAllViews();
        List<OrderItem> items = orderManager.getOrderItems();
        // Recompute the delivery fee / totals from the current order items & the saved address, so
        // returning from the Cart (where the user may have removed an item) updates the breakdown
        // immediately.
        updatePriceBreakdown();
        if (items == null || items.isEmpty()) return;

        int hairline = (int) (1 * getResources().getDisplayMetrics().density);
        boolean first = true;
        for (OrderItem item : items) {
            if (!first) {
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, hairline));
                divider.setBackgroundColor(ContextCompat.getColor(this, R.color.divider));
                itemsContainer.addView(divider);
            }
            first = false;

            View row = getLayoutInflater().inflate(R.layout.item_line_item, itemsContainer, false);
            ((TextView) row.findViewById(R.id.lineItemName))
                    .setText(item.getItemName() + " (x" + item.getQuantity() + ")");
            ((TextView) row.findViewById(R.id.lineItemServices)).setText(item.getServices());
            ((TextView) row.findViewById(R.id.lineItemPrice))
                    .setText(String.format("₱%.2f", item.getTotalPrice()));

            ImageButton remove = row.findViewById(R.id.lineItemRemove);
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(v -> {
                orderManager.removeItem(item);
                refreshTable();
            });

            itemsContainer.addView(row);
        }
    }

    // ---- Delivery fee / range ----------------------------------------------

    private boolean isPickupOnlySelected() {
        return pickupOptionsGroup == null
                || pickupOptionsGroup.getCheckedRadioButtonId() != R.id.radio_pickup_delivery;
    }

    private boolean isRushOrderSelected() {
        return rushOrderCheckBox != null && rushOrderCheckBox.isChecked();
    }

    // ---- Delivery area (Bataan only, service radius) -----------------------

    /** Hard block: non-Bataan provinces are rejected outright. Missing province is allowed. */
    private boolean isSelectedAddressOutsideBataan() {
        if (selectedAddress == null) return false;
        String province = selectedAddress.getProvince();
        if (province == null || province.trim().isEmpty()) return false;
        return !province.trim().equalsIgnoreCase("Bataan");
    }

    /** True when the current address has geocoded/captured coordinates to measure from. */
    private boolean hasCoordinates() {
        return selectedAddress != null
                && selectedAddress.getLatitude() != null
                && selectedAddress.getLongitude() != null;
    }

    /**
     * Resolves {@link #selectedAddress} to coordinates if it has none yet, from its full street line —
     * or, failing that, from its barangay / municipality. Marks the fix approximate when we had to
     * fall back to the area; the result is persisted only when exact. No-op when the address already
     * has coordinates, has nothing to look up, or a lookup is in flight. The selected address is
     * tracked by identity so a stale callback re-triggers a lookup for the newer address.
     */
    private void ensureAddressCoordinates() {
        if (selectedAddress == null || hasCoordinates() || locatingAddress) return;
        final Address target = selectedAddress;
        // Addresses with parts are composed into a street line; otherwise the free-text line is used.
        final boolean hasParts = !android.text.TextUtils.isEmpty(target.getMunicipality())
                || !android.text.TextUtils.isEmpty(target.getBarangay());
        final String exactQuery = hasParts
                ? Address.compose(target.getHouseStreet(), target.getBarangay(),
                        target.getMunicipality(), target.getProvince())
                : (target.getAddress() == null ? "" : target.getAddress().trim());
        final String areaQuery = hasParts
                ? Address.compose(null, target.getBarangay(), target.getMunicipality(), target.getProvince())
                : "";
        if (exactQuery.isEmpty()) return;
        locatingAddress = true;
        updatePriceBreakdown(); // shows "Locating your address…" while we resolve
        // Geocode off the main thread, falling back to the barangay centre when the exact street
        // can't be found.
        geocodeExecutor.execute(() -> {
            double[] coords = geocode(exactQuery);
            boolean approximate = false;
            if (coords == null && !areaQuery.isEmpty() && !areaQuery.equals(exactQuery)) {
                coords = geocode(areaQuery);
                approximate = coords != null;
            }
            final double[] found = coords;
            final boolean isApprox = approximate;
            runOnUiThread(() -> {
                locatingAddress = false;
                if (isFinishing() || isDestroyed()) return;
                if (selectedAddress != target) { ensureAddressCoordinates(); return; }
                if (found != null) {
                    target.setLatitude(found[0]);
                    target.setLongitude(found[1]);
                    coordinatesApproximate = isApprox;
                    if (!isApprox) persistCoordinates(target); // don't cache an area-level fallback
                }
                updatePriceBreakdown();
            });
        });
    }

    /** Forward-geocodes free-text to {latitude, longitude}, or null if it can't be resolved. */
    @androidx.annotation.Nullable
    private double[] geocode(String query) {
        if (!android.location.Geocoder.isPresent()) return null;
        android.location.Geocoder geocoder = new android.location.Geocoder(this, Locale.getDefault());
        // Retry with ", Philippines" appended when the bare query misses.
        for (String q : new String[]{query, query + ", Philippines"}) {
            try {
                List<android.location.Address> results = geocoder.getFromLocationName(q, 1);
                if (results != null && !results.isEmpty()) {
                    return new double[]{ results.get(0).getLatitude(), results.get(0).getLongitude() };
                }
            } catch (java.io.IOException e) {
                Log.w("CheckoutActivity", "Geocoding failed for \"" + q + "\"", e);
            }
        }
        return null;
    }

    /** Best-effort cache of a geocoded fix onto the saved address, so future address pickers / fee
     *  quotes have coordinates. Touches only latitude/longitude; silently skips if not signed in. */
    private void persistCoordinates(Address address) {
        FirebaseUser user = mAuth.getCurrentUser();
        if (user == null) return;
        Map<String, Object> coords = new HashMap<>();
        coords.put("latitude", address.getLatitude());
        coords.put("longitude", address.getLongitude());
        DatabaseReference ref = userDatabase;
        if (address.getKey() != null) {
            ref = userDatabase.child("addresses").child(address.getKey());
        }
        ref.updateChildren(coords);
    }

    /** Shown when the delivery address can't be located on the map, so no fee can be computed. */
    private void showAddressNotLocatedDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("We couldn't locate your address")
                .setMessage("We need to find your address on the map to work out the delivery fee. "
                        + "Please edit your address and try \"Auto-locate my address\", then place the "
                        + "order again.")
                .setPositiveButton("Edit address", (d, which) -> {
                    Intent editDetails = new Intent(CheckoutActivity.this, EditDetailsActivity.class);
                    startActivityForResult(editDetails, EDIT_DETAILS_REQUEST);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Explains the service-radius cap and routes the customer back to change their address. */
    private void showOutsideDeliveryAreaDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle("Outside our delivery area")
                .setMessage(DeliveryText.outsideAreaDialogMessage(
                        currentDistanceMeters(), deliverySettings()))
                .setPositiveButton("Change address", (d, which) -> {
                    Intent editDetails = new Intent(CheckoutActivity.this, EditDetailsActivity.class);
                    startActivityForResult(editDetails, EDIT_DETAILS_REQUEST);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Rounded distance from the store to the current address, or -1 if unknown. */
    private int currentDistanceMeters() {
        if (!hasCoordinates()) return -1;
        return DeliveryFeeCalculator.roundedDistanceMeters(STORE_LATITUDE, STORE_LONGITUDE,
                selectedAddress.getLatitude(), selectedAddress.getLongitude());
    }

    /**
     * Delivery fee for the current order, always recomputed from the stored address coordinates
     * and the live delivery settings. 0 when the address has no coordinates.
     */
    private int computeCurrentDeliveryFee() {
        if (selectedAddress == null
                || selectedAddress.getLatitude() == null || selectedAddress.getLongitude() == null) {
            return 0;
        }
        return DeliveryFeeCalculator.calculateFeeForCoordinates(
                STORE_LATITUDE, STORE_LONGITUDE,
                selectedAddress.getLatitude(), selectedAddress.getLongitude(),
                isPickupOnlySelected(), deliverySettings());
    }

    /** Current admin-set delivery-fee/service-area numbers, snapshotted from the live catalog. */
    private DeliveryFeeCalculator.Settings deliverySettings() {
        return priceStore.catalog().deliveryFees();
    }

    private boolean isCurrentAddressOutOfRange() {
        if (selectedAddress == null
                || selectedAddress.getLatitude() == null || selectedAddress.getLongitude() == null) {
            return false;
        }
        return DeliveryFeeCalculator.isOutOfServiceRangeForCoordinates(
                STORE_LATITUDE, STORE_LONGITUDE,
                selectedAddress.getLatitude(), selectedAddress.getLongitude(),
                deliverySettings());
    }

    /** Refreshes the price breakdown + delivery distance/range notice for the current address. */
    private void updatePriceBreakdown() {
        double baseCost = orderManager.getTotalCost();
        int deliveryFee = computeCurrentDeliveryFee();
        double rushFee = isRushOrderSelected() ? rushFeeAmount() : 0.0;
        double total = baseCost + deliveryFee + rushFee;

        baseCostText.setText(String.format("₱%.2f", baseCost));
        deliveryFeeText.setText(hasCoordinates()
                ? String.format("₱%.2f", (double) deliveryFee) : "—");
        rushFeeRow.setVisibility(rushFee > 0 ? View.VISIBLE : View.GONE);
        rushFeeText.setText(String.format("₱%.2f", rushFee));
        totalCostText.setText(String.format("₱%.2f", total));
        stickyTotalText.setText(String.format("₱%.2f", total));

        boolean outOfRange = isCurrentAddressOutOfRange();
        if (hasCoordinates()) {
            int distance = currentDistanceMeters();
            deliveryDistanceText.setText(outOfRange
                    ? DeliveryText.outsideAreaSummary(distance, coordinatesApproximate)
                    : DeliveryText.feeSummary(distance, deliveryFee, isPickupOnlySelected(),
                            coordinatesApproximate));
        } else {
            deliveryDistanceText.setText(locatingAddress
                    ? "Locating your address…"
                    : "Address location needed to work out the delivery fee");
        }
        if (outOfRange) {
            deliveryRangeWarningText.setText(DeliveryText.outsideAreaWarning(
                    currentDistanceMeters(), deliverySettings()));
        }
        deliveryRangeWarningText.setVisibility(outOfRange ? View.VISIBLE : View.GONE);
    }
}
