/*
 * Shows one laundry order to the customer and keeps it current. A value listener on the order
 * record redraws the status banner and timeline, the details, rider, payment, proof photo and
 * rating card. A second listener on the matching receipt record fills the receipt card. Both paths
 * write into the same receipt views, so the snapshot that arrives last sets their text, and the
 * receiptVisibleFromOrder flag stops the receipt listener from hiding a card the order path has
 * shown. Cancelling, sending a payment reference and rating are user actions that write back
 * through the database, a reference saver or a callable cloud function.
 */
package com.example.laundryease;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Customer-facing order details screen.
 *
 * <p>Listens to {@code orders/{orderId}} and {@code receipts/{orderId}} and shows the status
 * timeline, rider info, receipt, online payment reference and rating. Both listeners are detached
 * in {@link #onDestroy()}.
 */
public class OrderDetailsActivity extends AppCompatActivity {

    /**
     * Detail text views filled by bindOrderInfo on every order snapshot. All view fields are
     * looked up once in initializeViews, which onCreate calls before any listener can fire.
     */
    private TextView nameTv, contactTv, addressTv, itemsTv, pickupTv, paymentTv, totalTv;
    private TextView orderDateChip;
    private TextView cancelNote;
    private Button cancelBtn;
    /**
     * orderRef and orderListener are kept as a pair, so loadOrder and onDestroy can detach exactly
     * the listener that was attached. Both stay null until the first orderId arrives.
     */
    private DatabaseReference orderRef;
    private ValueEventListener orderListener;

    private MaterialCardView statusBannerCard;
    private ImageView statusBannerIcon;
    private TextView statusBannerLabel, statusBannerSubtitle;
    private LinearLayout stepperContainer;
    private LinearLayout riderInfoSection, rejectionSection, proofSection;
    private TextView riderNameDisplay, riderGpsStatus, rejectionReasonText;
    private TextView paymentStatusBadge;
    private LinearLayout paymentReferenceSection;
    private TextInputLayout paymentRefLayout;
    private TextInputEditText paymentRefInput;
    private Button paymentRefSend;
    private TextView paymentRefStatus;
    /**
     * Set once a snapshot carrying a saved reference has been seen, so later snapshots never
     * overwrite what the customer is typing into the reference field.
     */
    private boolean paymentRefPrefilled = false;
    private ImageView deliveryProofImage;

    private MaterialCardView receiptLayout;
    private TableLayout receiptItemsTable;
    private TextView receiptItemsSubtotal;
    private TextView receiptDeliveryRiderTv, receiptProcessedByTv;
    private TextView receiptSubtotalTv;
    /**
     * Like orderRef, receiptRef and its listener are replaced on each loadOrder and removed in
     * onDestroy.
     */
    private DatabaseReference receiptRef;
    private ValueEventListener receiptListener;
    /**
     * True while the latest order snapshot says a receipt was sent. The receipt listener reads it
     * so that a missing receipts record does not hide a card the order path has just shown.
     */
    private boolean receiptVisibleFromOrder = false;

    private ScrollView mainScrollView;

    /**
     * Id of the order on screen. loadOrder sets it, and cancellation, payment reference and rating
     * read it; the last two return early while it is still null.
     */
    private String orderId;

    // Rating: shown once the order is Delivered, Completed or Picked Up. The submitRating
    // cloud function stores it.
    private MaterialCardView ratingCard;
    private LinearLayout ratingFormSection;
    private LinearLayout ratingSubmittedSection;
    private RatingBar riderRatingBar, washQualityRatingBar;
    private RatingBar riderRatingBarReadOnly, washQualityRatingBarReadOnly;
    private TextInputEditText feedbackCommentEditText;
    private Button submitRatingButton;

    /**
     * initializeViews has to run before loadOrder, because the listeners that loadOrder attaches
     * write straight into the view fields. If the launching intent carries no orderId, no listener
     * is attached and the screen keeps its layout defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        initializeViews();

        String incomingOrderId = getIntent().getStringExtra("orderId");
        if (incomingOrderId != null) {
            loadOrder(incomingOrderId);
        }

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        cancelBtn.setOnClickListener(v -> showCancelConfirmation());
    }

    /**
     * setIntent makes later getIntent calls see the new extras. loadOrder then moves both
     * listeners to the new order.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reused activity: refresh the screen for the order in the new intent.
        setIntent(intent);
        String incomingOrderId = intent.getStringExtra("orderId");
        if (incomingOrderId != null) {
            // The reference field belongs to the previous order.
            paymentRefPrefilled = false;
            paymentRefInput.setText(null);
            loadOrder(incomingOrderId);
        }
    }

    /**
     * Detaching first matters: a reused activity would otherwise keep receiving the previous
     * order's snapshots and mix them into the screen. Both references point into the same database
     * instance, under orders and receipts, keyed by the same id.
     */
    private void loadOrder(String orderId) {
        this.orderId = orderId;

        // Remove old listeners before attaching new ones
        if (orderRef != null && orderListener != null) orderRef.removeEventListener(orderListener);
        if (receiptRef != null && receiptListener != null)
            receiptRef.removeEventListener(receiptListener);

        orderRef = FirebaseDatabase
                .getInstance(Config.FIREBASE_URL)
                .getReference("orders").child(orderId);

        receiptRef = FirebaseDatabase
                .getInstance(Config.FIREBASE_URL)
                .getReference("receipts").child(orderId);

        listenForOrderUpdates();
        listenForReceiptUpdates(orderId);
    }

    /**
     * Every order snapshot redraws the screen in a fixed order. A snapshot that cannot be read as
     * an Order, for example a deleted record, is ignored, so the last drawn state stays on screen.
     */
    private void listenForOrderUpdates() {
        orderListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Order order = snapshot.getValue(Order.class);
                if (order == null) return;

                bindOrderInfo(order);
                updateCancelButtonVisibility(order.getStatus());
                // This step reads raw snapshot children rather than Order getters, so
                // riderLocation, isPaid, paymentReference and deliveryProofUrl come straight from
                // the record.
                bindStaffAndRiderFields(snapshot);
                bindReceiptFromOrder(order);
                bindRatingSection(snapshot, order);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        orderRef.addValueEventListener(orderListener);
    }

    /**
     * Fills the receipt card from the separate receipts record. Missing numbers read as 0, and
     * missing text shows the placeholder from bindReceiptView.
     */
    private void listenForReceiptUpdates(String orderId) {
        Log.d("OrderDetails", "Listening for receipt at path: receipts/" + orderId);
        receiptListener = receiptRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An absent record hides the card only when the order path has not already shown a
                // receipt. Otherwise the values drawn from the order stay.
                if (!snapshot.exists()) {
                    Log.d("OrderDetails", "Snapshot does not exist for receipt: " + orderId);
                    if (receiptLayout != null && !receiptVisibleFromOrder)
                        receiptLayout.setVisibility(View.GONE);
                    return;
                }

                Log.d("OrderDetails", "Receipt data found! Showing layout.");
                if (receiptLayout != null) {
                    receiptLayout.setVisibility(View.VISIBLE);
                    // Auto-scroll to receipt once it appears
                    receiptLayout.postDelayed(() -> {
                        if (mainScrollView != null)
                            mainScrollView.fullScroll(View.FOCUS_DOWN);
                    }, 500);
                }

                // Header
                String displayId = snapshot.child("orderId").getValue(String.class);
                if (displayId == null || displayId.isEmpty()) displayId = orderId;
                bindReceiptView(R.id.receipt_order_id, OrderIds.display(displayId));

                // generatedAt wins. timestamp is tried only when generatedAt is absent or not
                // numeric. With neither present, the date view keeps whatever it showed before.
                long generatedAt = getLong(snapshot.child("generatedAt"));
                if (generatedAt == 0) generatedAt = getLong(snapshot.child("timestamp"));
                if (generatedAt > 0) {
                    String dateStr = new SimpleDateFormat("MMM d, yyyy · h:mm a", Locale.getDefault())
                            .format(new Date(generatedAt));
                    bindReceiptView(R.id.receipt_date, dateStr);
                }

                bindReceiptView(R.id.receipt_customer, snapshot.child("customerName").getValue(String.class));
                bindReceiptView(R.id.receipt_contact, snapshot.child("contactNumber").getValue(String.class));
                bindReceiptView(R.id.receipt_address, snapshot.child("address").getValue(String.class));

                // Itemized items table
                double baseCost = getDouble(snapshot.child("baseCost"));
                double deliveryFee = getDouble(snapshot.child("deliveryFee"));
                double total = snapshot.hasChild("totalCost")
                        ? getDouble(snapshot.child("totalCost")) : baseCost + deliveryFee;

                List<ReceiptItemEntry> entries = new ArrayList<>();
                // Lines without itemName are dropped. A missing quantity, or one of 0 or less,
                // counts as 1, and unitPrice is taken only when stored as a number; otherwise the
                // table falls back to catalog or services pricing.
                for (DataSnapshot itemSnap : snapshot.child("items").getChildren()) {
                    String name = itemSnap.child("itemName").getValue(String.class);
                    if (name == null) continue;
                    ReceiptItemEntry e = new ReceiptItemEntry();
                    e.itemName = name;
                    e.services = itemSnap.child("services").getValue(String.class);
                    Long qtyVal = itemSnap.child("quantity").getValue(Long.class);
                    e.quantity = (qtyVal != null && qtyVal > 0) ? qtyVal.intValue() : 1;
                    Object up = itemSnap.child("unitPrice").getValue();
                    if (up instanceof Number) e.unitPrice = ((Number) up).doubleValue();
                    entries.add(e);
                }
                // baseCost is the subtotal that the table's residual calculation reconciles
                // against.
                bindReceiptItemsTable(entries, baseCost);

                // Assignment row
                bindReceiptView(R.id.receipt_pickup, snapshot.child("pickupOption").getValue(String.class));
                // The two placeholders differ: a missing pickup rider reads "Not assigned", a
                // missing delivery rider reads "None".
                String pickupRider = snapshot.child("riderName").getValue(String.class);
                bindReceiptView(R.id.receipt_rider,
                        (pickupRider != null && !pickupRider.isEmpty()) ? pickupRider : "Not assigned");
                String deliveryRider = snapshot.child("deliveryRiderName").getValue(String.class);
                bindReceiptView(R.id.receipt_delivery_rider,
                        (deliveryRider != null && !deliveryRider.isEmpty()) ? deliveryRider : "None");
                String staffName = snapshot.child("staffName").getValue(String.class);
                bindReceiptView(R.id.receipt_processed_by, staffName);

                // Billing
                bindReceiptView(R.id.receipt_payment_method, snapshot.child("paymentMethod").getValue(String.class));
                // Amounts use the device locale with two decimals after the peso sign, so the
                // decimal separator may be a comma.
                bindReceiptView(R.id.receipt_subtotal,
                        String.format(Locale.getDefault(), "₱%.2f", baseCost));
                bindReceiptView(R.id.receipt_delivery_fee,
                        String.format(Locale.getDefault(), "₱%.2f", deliveryFee));
                bindReceiptView(R.id.receipt_total,
                        String.format(Locale.getDefault(), "₱%.2f", total));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("OrderDetails", "Database error: " + error.getMessage());
            }
        });
    }

    /**
     * Reads a numeric field stored either as a number or as text. Text is stripped of everything
     * but digits and dots before parsing, so "₱1,250.00" becomes 1250.0. Null, other types, or a
     * remainder that does not parse, such as "1.2.3", give 0.
     */
    private double getDouble(DataSnapshot snap) {
        if (snap == null || snap.getValue() == null) return 0;
        Object val = snap.getValue();
        if (val instanceof Number) return ((Number) val).doubleValue();
        if (val instanceof String) {
            try { return Double.parseDouble(((String) val).replaceAll("[^\\d.]", "")); } catch (Exception e) { return 0; }
        }
        return 0;
    }

    /**
     * Unlike getLongFromObject, text is not parsed here. Only numbers count, so a timestamp stored
     * as a string reads as 0.
     */
    private long getLong(DataSnapshot snap) {
        if (snap == null || snap.getValue() == null) return 0;
        Object val = snap.getValue();
        if (val instanceof Number) return ((Number) val).longValue();
        return 0;
    }

    /**
     * Null or empty values show a dash, and an id missing from the layout is skipped.
     */
    private void bindReceiptView(int id, String val) {
        TextView v = findViewById(id);
        if (v != null) v.setText((val != null && !val.isEmpty()) ? val : "—");
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Itemized receipt table
    // ─────────────────────────────────────────────────────────────────────────────

    // Matches "₱150" / "₱150.50" inside a services string such as "Fold (₱20), Steam Press (₱538)".
    private static final Pattern PESO_AMOUNT_PATTERN = Pattern.compile("₱\\s*(\\d+(?:\\.\\d+)?)");

    // Base prices for known catalog items, keyed by lowercased item name.
    private static final Map<String, BasePrice> ITEM_BASE_PRICES = new HashMap<>();
    static {
        // Keys must stay lowercase because lookupBasePrice lowercases the item name before
        // matching. perKg only adds the "/kg" suffix to estimates; it never changes the
        // arithmetic.
        ITEM_BASE_PRICES.put("comforter",   new BasePrice(70, true));   // ₱70/kg
        ITEM_BASE_PRICES.put("curtains",    new BasePrice(70, true));   // ₱70/kg
        ITEM_BASE_PRICES.put("bed sheets",  new BasePrice(70, true));   // ₱70/kg
        ITEM_BASE_PRICES.put("towels",      new BasePrice(70, true));   // ₱70/kg
        ITEM_BASE_PRICES.put("bag",         new BasePrice(70, true));   // ₱70/kg
        ITEM_BASE_PRICES.put("shoes",       new BasePrice(150, false)); // ₱150/each
        ITEM_BASE_PRICES.put("jackets",     new BasePrice(350, false)); // ₱350/each
        ITEM_BASE_PRICES.put("helmet",      new BasePrice(150, false)); // ₱150/each
    }

    /**
     * Immutable catalog entry pairing a price with its unit.
     */
    private static class BasePrice {
        final double price;
        final boolean perKg; // true = price per kg  |  false = price per item
        BasePrice(double price, boolean perKg) { this.price = price; this.perKg = perKg; }
    }

    /** Plain holder for item data shared between bindReceiptItemsTable and bindReceiptFromOrder. */
    private static class ReceiptItemEntry {
        String itemName;
        String services;
        /**
         * Defaults to 1. The table divides by quantity when it spreads a line total into a unit
         * price.
         */
        int quantity = 1;
        /** Explicit per-unit price stored on the order item (preferred over fallback logic). */
        Double unitPrice;
    }

    /** Returns the services total parsed from the services string, or null if none found. */
    private Double parseServicesPrice(String services) {
        // Every amount in the string is summed, so "Wash (₱50), Iron (₱25.50)" gives 75.5. A
        // string with no peso amount returns null rather than 0, so callers can tell an unpriced
        // line from a free one.
        if (services == null || services.isEmpty()) return null;
        Matcher m = PESO_AMOUNT_PATTERN.matcher(services);
        double total = 0;
        boolean found = false;
        while (m.find()) {
            found = true;
            total += Double.parseDouble(m.group(1));
        }
        return found ? total : null;
    }

    /** Matches an item name against the catalog. Returns null for anything unmatched. */
    private BasePrice lookupBasePrice(String itemName) {
        // Trims and lowercases with the root locale, so " Comforter " matches "comforter". Other
        // spellings, such as "Comforters", do not match.
        if (itemName == null) return null;
        return ITEM_BASE_PRICES.get(itemName.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Fills the receipt items table. Each line's unit price resolves, in order:
     * <ol>
     *   <li>{@link ReceiptItemEntry#unitPrice};</li>
     *   <li>the catalog base price, plus any priced services on the line;</li>
     *   <li>{@link #parseServicesPrice} — the line's services total.</li>
     * </ol>
     * Whatever the known prices leave of {@code expectedSubtotal} is attributed to the catalog or
     * unpriced lines where that is unambiguous (see {@link ReceiptMath}).
     */
    private void bindReceiptItemsTable(List<ReceiptItemEntry> items, double expectedSubtotal) {
        // Row 0 is the header from the layout. Every later child, rows and dividers alike, is
        // rebuilt on each call, so repeated snapshots never stack duplicate rows.
        if (receiptItemsTable == null) return;

        // Remove all data rows (keep index 0 = header)
        while (receiptItemsTable.getChildCount() > 1)
            receiptItemsTable.removeViewAt(1);

        // priceExplicit sums known unit prices times quantity. priceFromServices sums only the
        // services part of catalog lines, because their base price is left to the residual. The
        // four lists run parallel to items: every branch below adds exactly one entry to each, so
        // index i always refers to the same line.
        double priceExplicit = 0;
        double priceFromServices = 0;
        int nCountedAtCatalog = 0;
        int nUnknown = 0;
        List<String> sources = new ArrayList<>();            // "explicit" | "fallback" | "unknown"
        List<Double> explicitUnitPrices = new ArrayList<>(); // only for "explicit"
        List<BasePrice> catalogBasePrices = new ArrayList<>(); // only for "fallback"
        List<Double> serviceUnitPrices = new ArrayList<>();    // only for "fallback"

        // ── Pass 1: resolve every line to a source, and total what is known ─────────────────
        for (ReceiptItemEntry item : items) {
            // A stored unitPrice is used as is, even when the services text also carries prices.
            if (item.unitPrice != null) {
                sources.add("explicit");
                explicitUnitPrices.add(item.unitPrice);
                catalogBasePrices.add(null);
                serviceUnitPrices.add(null);
                priceExplicit += item.unitPrice * item.quantity;
            } else {
                BasePrice base = lookupBasePrice(item.itemName);
                if (base != null) {
                    sources.add("fallback");
                    explicitUnitPrices.add(null);
                    catalogBasePrices.add(base);
                    // A catalog item may also carry priced services, added per unit.
                    Double s = parseServicesPrice(item.services);
                    double serviceEach = (s != null) ? s : 0;
                    serviceUnitPrices.add(serviceEach);
                    priceFromServices += serviceEach * item.quantity;
                    nCountedAtCatalog++;
                } else {
                    // A line outside the catalog whose services hold prices counts as explicitly
                    // priced at the services total. For example, "Wash (₱50)" with quantity 2 adds
                    // 100 to priceExplicit.
                    Double parsed = parseServicesPrice(item.services);
                    if (parsed != null) {
                        // The services total is this line's unit price.
                        sources.add("explicit");
                        explicitUnitPrices.add(parsed);
                        catalogBasePrices.add(null);
                        serviceUnitPrices.add(null);
                        priceExplicit += parsed * item.quantity;
                    } else {
                        sources.add("unknown");
                        nUnknown++;
                        explicitUnitPrices.add(null);
                        catalogBasePrices.add(null);
                        serviceUnitPrices.add(null);
                    }
                }
            }
        }

        // ── Pass 2: what the known prices leave of the subtotal ─────────────────────────────
        double residual = expectedSubtotal - priceExplicit - priceFromServices;
        Double unknownAbsorbs = ReceiptMath.loneUnpricedTotal(residual, nCountedAtCatalog, nUnknown);

        // ── Pass 3: render ──────────────────────────────────────────────────────────────────
        for (int i = 0; i < items.size(); i++) {
            ReceiptItemEntry item = items.get(i);
            String src = sources.get(i);

            // The item cell shows the services in brackets after the name when there are any.
            String servicesDisplay = (item.services != null && !item.services.isEmpty())
                    ? item.itemName + " (" + item.services + ")"
                    : item.itemName;

            String unitPriceStr = "—";
            if ("explicit".equals(src)) {
                unitPriceStr = String.format(Locale.getDefault(), "₱%.2f", explicitUnitPrices.get(i));
            } else if ("unknown".equals(src) && unknownAbsorbs != null) {
                unitPriceStr = String.format(Locale.getDefault(), "₱%.2f", unknownAbsorbs / item.quantity);
            } else if ("fallback".equals(src)) {
                BasePrice base = catalogBasePrices.get(i);
                double perUnitService = serviceUnitPrices.get(i);
                // In the example above, the lone comforter shows (280 + 1 × 20) / 1 = ₱300.00, so
                // the rows add up to the subtotal. Several catalog lines cannot split the
                // residual, so each shows an estimate, such as "~₱70.00/kg". The "/kg" suffix is
                // dropped once services are added, as in "~₱90.00".
                if (nCountedAtCatalog == 1) {
                    // The only catalog line takes the whole remainder plus its own services.
                    double total = residual + item.quantity * perUnitService;
                    unitPriceStr = String.format(Locale.getDefault(), "₱%.2f", total / item.quantity);
                } else {
                    // Several catalog lines: show an estimate from the catalog price.
                    unitPriceStr = "~₱" + String.format(Locale.getDefault(), "%.2f", base.price + perUnitService)
                            + (base.perKg && perUnitService == 0 ? "/kg" : "");
                }
            }

            // Divider before each row (except first)
            if (receiptItemsTable.getChildCount() > 1) {
                View div = new View(this);
                TableLayout.LayoutParams divP = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                div.setLayoutParams(divP);
                div.setBackgroundColor(ContextCompat.getColor(this, R.color.divider));
                receiptItemsTable.addView(div);
            }

            receiptItemsTable.addView(buildItemRow(item.quantity, servicesDisplay, unitPriceStr));
        }

        // Show items subtotal
        if (receiptItemsSubtotal != null)
            receiptItemsSubtotal.setText(
                    String.format(Locale.getDefault(), "Subtotal: ₱%.2f", expectedSubtotal));
    }

    /**
     * Adds three cells in the table's column order: quantity, item text, unit price.
     */
    private TableRow buildItemRow(int qty, String item, String unitPrice) {
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        row.addView(makeCell(String.valueOf(qty), Gravity.CENTER));
        row.addView(makeCell(item, Gravity.START | Gravity.CENTER_VERTICAL));
        row.addView(makeCell(unitPrice, Gravity.END | Gravity.CENTER_VERTICAL));
        return row;
    }

    /**
     * Each cell uses 12 sp text with 4 dp horizontal and 7 dp vertical padding, converted to
     * pixels on every call.
     */
    private TextView makeCell(String text, int gravity) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(gravity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(ContextCompat.getColor(this, R.color.on_surface));
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
        tv.setPadding(h, v, h, v);
        return tv;
    }

    /**
     * Builds the same receipt from the order record when the order says a receipt was sent, and
     * hides the card otherwise. The views are shared with the receipt listener, so the two sources
     * overwrite each other in arrival order. Here the total comes straight from getTotalCost, and
     * the date format has no separator dot.
     */
    private void bindReceiptFromOrder(Order order) {
        if (order != null && order.isReceiptSent()) {
            receiptVisibleFromOrder = true;
            if (receiptLayout != null) receiptLayout.setVisibility(View.VISIBLE);

            // Header
            String displayId = order.getOrderId();
            if (displayId == null || displayId.isEmpty()) displayId = orderId;
            bindReceiptView(R.id.receipt_order_id, OrderIds.display(displayId));

            // receiptSentAt wins, and the order timestamp is the fallback. Either may be a number
            // or numeric text.
            long ts = getLongFromObject(order.getReceiptSentAt());
            if (ts == 0) ts = getLongFromObject(order.getTimestamp());
            if (ts > 0) {
                String dateStr = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())
                        .format(new Date(ts));
                bindReceiptView(R.id.receipt_date, dateStr);
            }

            bindReceiptView(R.id.receipt_customer, order.getCustomerName());
            bindReceiptView(R.id.receipt_contact, order.getContactNumber());
            bindReceiptView(R.id.receipt_address, order.getAddress());

            // Itemized items
            List<ReceiptItemEntry> entries = new ArrayList<>();
            if (order.getItems() != null) {
                for (OrderItem item : order.getItems()) {
                    // Null entries and nameless items are skipped. A quantity of 0 or less is
                    // raised to 1, which keeps the table's per-unit divisions away from zero.
                    if (item == null || item.getItemName() == null) continue;
                    ReceiptItemEntry e = new ReceiptItemEntry();
                    e.itemName = item.getItemName();
                    e.services = item.getServices();
                    e.quantity = item.getQuantity() > 0 ? item.getQuantity() : 1;
                    e.unitPrice = item.getUnitPrice();
                    entries.add(e);
                }
            }
            bindReceiptItemsTable(entries, order.getBaseCost());

            // Assignment
            bindReceiptView(R.id.receipt_pickup, order.getPickupOption());
            bindReceiptView(R.id.receipt_rider,
                    order.getRiderName() != null && !order.getRiderName().isEmpty()
                            ? order.getRiderName() : "Not assigned");
            bindReceiptView(R.id.receipt_delivery_rider,
                    order.getDeliveryRiderName() != null && !order.getDeliveryRiderName().isEmpty()
                            ? order.getDeliveryRiderName() : "None");
            bindReceiptView(R.id.receipt_processed_by, order.getStaffName());

            // Billing
            bindReceiptView(R.id.receipt_payment_method, order.getPaymentMethod());
            bindReceiptView(R.id.receipt_subtotal,
                    String.format(Locale.getDefault(), "₱%.2f", order.getBaseCost()));
            bindReceiptView(R.id.receipt_delivery_fee,
                    String.format(Locale.getDefault(), "₱%.2f", order.getDeliveryFee()));
            bindReceiptView(R.id.receipt_total,
                    String.format(Locale.getDefault(), "₱%.2f", order.getTotalCost()));
        } else {
            receiptVisibleFromOrder = false;
            if (receiptLayout != null) receiptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts numbers or digit strings. Anything else gives 0, including "12.5", which
     * Long.parseLong rejects.
     */
    private long getLongFromObject(Object val) {
        if (val instanceof Number) return ((Number) val).longValue();
        if (val instanceof String) {
            try { return Long.parseLong((String) val); } catch (Exception e) { return 0; }
        }
        return 0;
    }

    // ─────────────────────────────────────────────────────────────────────────────

    private void bindStaffAndRiderFields(DataSnapshot snapshot) {
        // Rider info — show pickup name, delivery name takes priority
        String pickupRider = snapshot.child("riderName").getValue(String.class);
        // The delivery rider name wins over the pickup rider. When both are empty, the whole rider
        // section is hidden.
        String deliveryRider = snapshot.child("deliveryRiderName").getValue(String.class);
        String displayRider = (deliveryRider != null && !deliveryRider.isEmpty()) ? deliveryRider : pickupRider;

        if (displayRider != null && !displayRider.isEmpty()) {
            riderInfoSection.setVisibility(View.VISIBLE);
            riderNameDisplay.setText(displayRider);
        } else {
            riderInfoSection.setVisibility(View.GONE);
        }

        // Rider live location
        DataSnapshot locSnap = snapshot.child("riderLocation");
        // The age is computed once per snapshot, using the device clock against updatedAt in epoch
        // milliseconds: an update 45,000 ms old shows "45s ago". It does not tick between
        // snapshots. The line appears only for an "active" status with a Long timestamp.
        if (locSnap.exists()) {
            String gpsStatus = locSnap.child("gpsStatus").getValue(String.class);
            Object updObj = locSnap.child("updatedAt").getValue();
            if ("active".equals(gpsStatus) && updObj instanceof Long) {
                long ageSec = (System.currentTimeMillis() - (Long) updObj) / 1000;
                riderGpsStatus.setText("📍 Rider location updated " + ageSec + "s ago");
                riderGpsStatus.setVisibility(View.VISIBLE);
            } else {
                riderGpsStatus.setVisibility(View.GONE);
            }
        }

        // Rejection reason
        String rejectionReason = snapshot.child("rejectionReason").getValue(String.class);
        if (rejectionReason != null && !rejectionReason.isEmpty()) {
            rejectionSection.setVisibility(View.VISIBLE);
            rejectionReasonText.setText(rejectionReason);
        } else {
            rejectionSection.setVisibility(View.GONE);
        }

        // Payment status badge
        Object isPaidObj = snapshot.child("isPaid").getValue();
        // Only a stored Boolean true counts as paid. A missing field or the string "true" shows
        // Unpaid with the pending badge.
        boolean isPaid = Boolean.TRUE.equals(isPaidObj);
        paymentStatusBadge.setText(isPaid ? "Paid" : "Unpaid");
        paymentStatusBadge.setBackgroundResource(isPaid ? R.drawable.badge_paid_bg : R.drawable.badge_pending_bg);
        paymentStatusBadge.setTextColor(ContextCompat.getColor(this,
                isPaid ? R.color.status_delivered : R.color.on_surface));

        // The paid flag computed here decides whether the reference form may appear.
        bindPaymentReference(snapshot, isPaid);

        // Delivery proof photo
        String proofUrl = snapshot.child("deliveryProofUrl").getValue(String.class);
        // Glide's with(this) ties the image load to this activity's lifecycle.
        if (proofUrl != null && !proofUrl.isEmpty()) {
            proofSection.setVisibility(View.VISIBLE);
            Glide.with(this).load(proofUrl).centerCrop().into(deliveryProofImage);
        } else {
            proofSection.setVisibility(View.GONE);
        }
    }

    /**
     * Only "Pending" allows cancelling. The note appears for every other status except the five
     * final ones. Those final statuses, and a null status, show neither the button nor the note.
     */
    private void updateCancelButtonVisibility(String status) {
        boolean canCancel = "Pending".equals(status);
        cancelBtn.setVisibility(canCancel ? View.VISIBLE : View.GONE);

        if (!canCancel && status != null) {
            // Show explanatory note for non-cancellable active statuses
            if (!status.equals("Rejected") && !status.equals("Cancelled")
                    && !status.equals("Delivered") && !status.equals("Picked Up")
                    && !status.equals("Completed")) {
                cancelNote.setVisibility(View.VISIBLE);
                cancelNote.setText("Service cannot be cancelled — your order has already been accepted.");
            } else {
                cancelNote.setVisibility(View.GONE);
            }
        } else {
            cancelNote.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the status again just before writing and refuses unless it is still "Pending",
     * refreshing the button for the status it found. The four fields change together in one
     * updateChildren call, and on success the screen closes.
     */
    private void cancelOrder(String orderId) {
        DatabaseReference ref = FirebaseDatabase
                .getInstance(Config.FIREBASE_URL)
                .getReference("orders").child(orderId);

        // Read current status before cancelling to guard against race
        ref.child("status").get().addOnSuccessListener(snapshot -> {
            String currentStatus = snapshot.getValue(String.class);
            if (!"Pending".equals(currentStatus)) {
                Toast.makeText(this,
                        "This service can no longer be cancelled — it has already been accepted.",
                        Toast.LENGTH_SHORT).show();
                updateCancelButtonVisibility(currentStatus);
                return;
            }

            Map<String, Object> update = new HashMap<>();
            update.put("status", "Cancelled");
            // cancelledAt and lastUpdated are filled in by the database server, not the device
            // clock.
            update.put("cancelledAt", ServerValue.TIMESTAMP);
            update.put("cancelledBy", "customer");
            update.put("lastUpdated", ServerValue.TIMESTAMP);

            ref.updateChildren(update).addOnSuccessListener(aVoid -> {
                // The log names the order by its last five characters, so "abc12345" becomes
                // "12345". Ids shorter than five characters are kept whole.
                logActivity("Cancelled Order", "Order #" + OrderIds.shortId(orderId));
                Toast.makeText(this, "Service cancelled.", Toast.LENGTH_SHORT).show();
                finish();
            });
        });
    }

    /**
     * Appends an entry under a new push key in activity_logs, and writes nothing when no user is
     * signed in. The timestamp here comes from the device clock, unlike the server timestamps on
     * the order update.
     */
    private void logActivity(String action, String details) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        Map<String, Object> log = new HashMap<>();
        log.put("userEmail", user.getEmail());
        log.put("action", action);
        log.put("target", details);
        log.put("timestamp", System.currentTimeMillis());
        log.put("role", "customer");
        log.put("uid", user.getUid());
        FirebaseDatabase.getInstance(Config.FIREBASE_URL)
                .getReference("activity_logs").push().setValue(log);
    }

    /**
     * Also wires the payment reference and rating buttons, whose handlers need the view fields
     * found here.
     */
    private void initializeViews() {
        nameTv = findViewById(R.id.detail_name);
        contactTv = findViewById(R.id.detail_contact);
        addressTv = findViewById(R.id.detail_address);
        itemsTv = findViewById(R.id.detail_items);
        pickupTv = findViewById(R.id.detail_pickup);
        paymentTv = findViewById(R.id.detail_payment);
        totalTv = findViewById(R.id.detail_total);
        orderDateChip = findViewById(R.id.orderDateChip);
        cancelBtn = findViewById(R.id.cancel_order_btn);
        cancelNote = findViewById(R.id.cancelNoteText);

        statusBannerCard = findViewById(R.id.statusBannerCard);
        statusBannerIcon = findViewById(R.id.statusBannerIcon);
        statusBannerLabel = findViewById(R.id.statusBannerLabel);
        statusBannerSubtitle = findViewById(R.id.statusBannerSubtitle);
        stepperContainer = findViewById(R.id.stepperContainer);

        riderInfoSection = findViewById(R.id.riderInfoSection);
        riderNameDisplay = findViewById(R.id.riderNameDisplay);
        riderGpsStatus = findViewById(R.id.riderGpsStatus);

        rejectionSection = findViewById(R.id.rejectionSection);
        rejectionReasonText = findViewById(R.id.rejectionReasonText);

        paymentStatusBadge = findViewById(R.id.paymentStatusBadge);
        paymentReferenceSection = findViewById(R.id.paymentReferenceSection);
        paymentRefLayout = findViewById(R.id.paymentRefLayout);
        paymentRefInput = findViewById(R.id.paymentRefInput);
        paymentRefSend = findViewById(R.id.paymentRefSend);
        paymentRefStatus = findViewById(R.id.paymentRefStatus);
        paymentRefSend.setOnClickListener(v -> sendPaymentReference());
        proofSection = findViewById(R.id.proofSection);
        deliveryProofImage = findViewById(R.id.deliveryProofImage);

        receiptLayout = findViewById(R.id.receipt_layout);
        receiptItemsTable = findViewById(R.id.receipt_items_table);
        receiptItemsSubtotal = findViewById(R.id.receipt_items_subtotal);
        receiptDeliveryRiderTv = findViewById(R.id.receipt_delivery_rider);
        receiptProcessedByTv = findViewById(R.id.receipt_processed_by);
        receiptSubtotalTv = findViewById(R.id.receipt_subtotal);

        mainScrollView = findViewById(R.id.orderDetailsScrollView);

        ratingCard = findViewById(R.id.ratingCard);
        ratingFormSection = findViewById(R.id.ratingFormSection);
        ratingSubmittedSection = findViewById(R.id.ratingSubmittedSection);
        riderRatingBar = findViewById(R.id.riderRatingBar);
        washQualityRatingBar = findViewById(R.id.washQualityRatingBar);
        riderRatingBarReadOnly = findViewById(R.id.riderRatingBarReadOnly);
        washQualityRatingBarReadOnly = findViewById(R.id.washQualityRatingBarReadOnly);
        feedbackCommentEditText = findViewById(R.id.feedbackCommentEditText);
        submitRatingButton = findViewById(R.id.submitRatingButton);
        submitRatingButton.setOnClickListener(v -> submitRating());
    }

    // ── Online payment reference ──
    // Only a QR Ph / GCash order that is still unpaid and not rejected or cancelled accepts one.
    private void bindPaymentReference(DataSnapshot snapshot, boolean isPaid) {
        // The section shows only for the two online payment methods, only while unpaid, and not
        // after rejection or cancellation. Otherwise the method returns before touching the form.
        String payMethod = snapshot.child("paymentMethod").getValue(String.class);
        String status = snapshot.child("status").getValue(String.class);
        boolean eligible = "QR Ph".equals(payMethod) || "GCash".equals(payMethod);
        boolean exhausted = "Rejected".equals(status) || "Cancelled".equals(status);
        boolean show = eligible && !isPaid && !exhausted;
        paymentReferenceSection.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) return;

        String ref = snapshot.child("paymentReference").getValue(String.class);
        // A saved reference is echoed in the status line on every snapshot, but copied into the
        // input only the first time, and only if the input is empty.
        if (ref != null && !ref.isEmpty()) {
            paymentRefStatus.setText("Reference sent: " + ref + ". Staff will match it to your payment.");
            paymentRefStatus.setVisibility(View.VISIBLE);
            if (!paymentRefPrefilled
                    && (paymentRefInput.getText() == null || paymentRefInput.getText().length() == 0)) {
                paymentRefInput.setText(ref);
            }
            paymentRefPrefilled = true;
        } else {
            paymentRefStatus.setVisibility(View.GONE);
        }
    }

    /**
     * PaymentReference.errorFor validates the input, and a null result also clears an earlier
     * error on the field. The cleaned value is saved, and the send button stays disabled until the
     * saver calls back either way, so a second tap cannot start another save meanwhile.
     */
    private void sendPaymentReference() {
        if (orderId == null) return;
        String typed = paymentRefInput.getText() != null
                ? paymentRefInput.getText().toString() : "";
        String error = PaymentReference.errorFor(typed);
        paymentRefLayout.setError(error);
        if (error != null) return;

        paymentRefSend.setEnabled(false);
        PaymentReferenceSaver.save(orderId, PaymentReference.clean(typed),
                new PaymentReferenceSaver.Callback() {
            @Override
            public void onSaved(String reference) {
                paymentRefSend.setEnabled(true);
                Toast.makeText(OrderDetailsActivity.this,
                        "Reference sent.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String message) {
                paymentRefSend.setEnabled(true);
                paymentRefLayout.setError(message);
            }
        });
    }

    /**
     * The lambda reads the orderId field when Yes is tapped, not when the dialog opens.
     */
    private void showCancelConfirmation() {
        new AlertDialog.Builder(this)
                .setTitle("Cancel Service")
                .setMessage("Are you sure?")
                .setPositiveButton("Yes", (dialog, which) -> cancelOrder(orderId))
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * StatusMapper supplies the banner label, its description and the timeline index. It works
     * from the raw status, whether a rider is named, and whether the order is pickup only.
     */
    private void bindOrderInfo(Order order) {
        boolean hasRider = StatusMapper.hasRider(order.getRiderName());
        boolean pickupOnly = StatusMapper.isPickupOnly(order.getPickupOption());
        String customerStatus = StatusMapper.toCustomerLabel(order.getStatus(), hasRider, pickupOnly);
        statusBannerLabel.setText(customerStatus);
        statusBannerSubtitle.setText(StatusMapper.toCustomerDescription(customerStatus));
        renderStatusTimeline(StatusMapper.toTimelineIndex(order.getStatus(), hasRider, pickupOnly),
                StatusMapper.stepsFor(pickupOnly));

        nameTv.setText(order.getCustomerName());
        contactTv.setText(order.getContactNumber());
        addressTv.setText(order.getAddress());
        pickupTv.setText(order.getPickupOption());
        paymentTv.setText(order.getPaymentMethod());
        totalTv.setText(String.format(Locale.getDefault(), "Total: ₱%.2f", order.getTotalCost()));

        // The date is shown only when the timestamp maps to a Long. Otherwise the chip keeps its
        // previous text.
        if (order.getTimestamp() instanceof Long) {
            orderDateChip.setText(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                    .format(new Date((Long) order.getTimestamp())));
        }

        // Each item becomes one "name (xN)" line, and trim removes the final newline. Null entries
        // (index gaps) are skipped.
        StringBuilder items = new StringBuilder();
        if (order.getItems() != null) {
            for (OrderItem item : order.getItems()) {
                if (item == null) continue;
                items.append(item.getItemName()).append(" (x").append(item.getQuantity()).append(")\n");
            }
        }
        itemsTv.setText(items.toString().trim());
    }

    // Steps come from StatusMapper; a negative index hides the timeline.
    private void renderStatusTimeline(int currentStep, String[] steps) {
        // All step views are rebuilt on each call. With four steps and currentStep 1, step 0 is
        // done, step 1 is active, and steps 2 and 3 are inactive; the titles of steps 0 and 1 use
        // the primary colour. With currentStep 3, every dot shows done.
        stepperContainer.removeAllViews();
        if (currentStep < 0) {
            stepperContainer.setVisibility(View.GONE);
            return;
        }
        stepperContainer.setVisibility(View.VISIBLE);
        final int primary = ContextCompat.getColor(this, R.color.primary);
        final int divider = ContextCompat.getColor(this, R.color.divider);
        final int onVariant = ContextCompat.getColor(this, R.color.on_surface_variant);
        final int last = steps.length - 1;

        for (int i = 0; i < steps.length; i++) {
            // A step is done once passed; the current step counts as done only when it is the last.
            boolean done = i < currentStep || (i == currentStep && i == last);
            boolean current = (i == currentStep) && !done;
            boolean reached = i <= currentStep;

            LinearLayout step = new LinearLayout(this);
            step.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout dotCol = new LinearLayout(this);
            dotCol.setOrientation(LinearLayout.VERTICAL);
            dotCol.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams dotColLp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dotColLp.setMarginEnd(dp(16));
            step.addView(dotCol, dotColLp);

            View dot = new View(this);
            dot.setBackgroundResource(
                    done ? R.drawable.step_circle_done
                            : (current ? R.drawable.step_circle_active : R.drawable.step_circle_inactive));
            dotCol.addView(dot, new LinearLayout.LayoutParams(dp(28), dp(28)));

            if (i < last) {
                View line = new View(this);
                // The connector takes the primary colour only below steps already passed, so the
                // line under the current step stays grey.
                line.setBackgroundColor(i < currentStep ? primary : divider);
                LinearLayout.LayoutParams lineLp =
                        new LinearLayout.LayoutParams(dp(2), 0, 1f);
                lineLp.topMargin = dp(2);
                lineLp.bottomMargin = dp(2);
                dotCol.addView(line, lineLp);
            }

            LinearLayout textCol = new LinearLayout(this);
            textCol.setOrientation(LinearLayout.VERTICAL);
            // Bottom padding separates the steps; the last step has none.
            textCol.setPadding(0, 0, 0, i < last ? dp(16) : 0);

            TextView title = new TextView(this);
            title.setText(steps[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(reached ? primary : onVariant);
            textCol.addView(title);

            TextView desc = new TextView(this);
            desc.setText(StatusMapper.toCustomerDescription(steps[i]));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            desc.setTextColor(onVariant);
            textCol.addView(desc);

            step.addView(textCol, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            stepperContainer.addView(step, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Converts density-independent pixels to pixels, dropping any fraction.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Detaching both listeners stops database callbacks from touching the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderRef != null && orderListener != null)
            orderRef.removeEventListener(orderListener);
        if (receiptRef != null && receiptListener != null)
            receiptRef.removeEventListener(receiptListener);
    }

    // ─────────────────────────────────────────────────────────────
    // Rating
    // ─────────────────────────────────────────────────────────────

    private void bindRatingSection(DataSnapshot snapshot, Order order) {
        String status = order.getStatus();
        // Only finished orders can be rated.
        boolean ratable = "Delivered".equals(status)
                || "Completed".equals(status) || "Picked Up".equals(status);
        if (!ratable) {
            ratingCard.setVisibility(View.GONE);
            return;
        }
        ratingCard.setVisibility(View.VISIBLE);
        // The presence of riderRating alone marks the order as rated and switches to the read-only
        // bars. If washQualityRating is missing, its bar then shows 0 stars.
        boolean submitted = snapshot.child("riderRating").exists();
        if (submitted) {
            ratingFormSection.setVisibility(View.GONE);
            ratingSubmittedSection.setVisibility(View.VISIBLE);
            Long riderValue = snapshot.child("riderRating").getValue(Long.class);
            Long qualityValue = snapshot.child("washQualityRating").getValue(Long.class);
            riderRatingBarReadOnly.setRating(riderValue != null ? riderValue : 0);
            washQualityRatingBarReadOnly.setRating(qualityValue != null ? qualityValue : 0);
        } else {
            ratingFormSection.setVisibility(View.VISIBLE);
            ratingSubmittedSection.setVisibility(View.GONE);
        }
    }

    /**
     * Both bars must be above zero. The stars are cast to int, so any fraction is dropped: 4.5
     * becomes 4. After success the button stays disabled, and the form gives way to the read-only
     * view only when an order snapshot carries riderRating. On failure the button is enabled again
     * for another try.
     */
    private void submitRating() {
        float riderStars = riderRatingBar.getRating();
        float qualityStars = washQualityRatingBar.getRating();
        if (riderStars <= 0 || qualityStars <= 0) {
            Toast.makeText(this, "Please rate both the rider and the wash quality.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (orderId == null) return;
        submitRatingButton.setEnabled(false);
        String comment = feedbackCommentEditText.getText() != null
                ? feedbackCommentEditText.getText().toString().trim() : "";

        Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("riderRating", (int) riderStars);
        data.put("washQualityRating", (int) qualityStars);
        data.put("comment", comment);

        FirebaseFunctions.getInstance()
                .getHttpsCallable("submitRating").call(data)
                .addOnSuccessListener(result ->
                        Toast.makeText(this, "Thanks for your feedback!", Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> {
                    Log.w("OrderDetails", "submitRating failed", e);
                    submitRatingButton.setEnabled(true);
                    Toast.makeText(this, ratingErrorMessage(e), Toast.LENGTH_LONG).show();
                });
    }

    /** Turns a failed submitRating call into a message for the customer. */
    private String ratingErrorMessage(Exception e) {
        // Timeouts and an unreachable server get a fixed connection message. Other function errors
        // show the server's message if it has one. Any other exception, or an empty message, gets
        // the generic text.
        if (e instanceof FirebaseFunctionsException) {
            FirebaseFunctionsException.Code code = ((FirebaseFunctionsException) e).getCode();
            if (code == FirebaseFunctionsException.Code.UNAVAILABLE
                    || code == FirebaseFunctionsException.Code.DEADLINE_EXCEEDED) {
                return "Couldn't reach the server. Check your connection and try again.";
            }
            String message = e.getMessage();
            if (message != null && !message.isEmpty()) return message;
        }
        return "Couldn't submit your rating. Please try again.";
    }
}
