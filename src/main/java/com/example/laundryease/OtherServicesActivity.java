/*
 * Lets the customer pick one "other" service item from the live price catalog, set its quantity,
 * choose a wash method when the item offers several, tick add-ons and see a running estimate.
 * Checkout turns the choice into an order item on the shared order manager and then opens the
 * checkout screen. The selection lives in fields that survive screen rebuilds. The whole screen is
 * rebuilt from the catalog on create, on every resume and whenever the catalog store reports new
 * prices; each rebuild drops choices for items or add-ons that are no longer offered. The store's
 * listener is only registered between onStart and onStop.
 */
package com.example.laundryease;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OtherServicesActivity extends AppCompatActivity implements PriceCatalogStore.Listener {

    private OrderManager orderManager;
    private PriceCatalogStore priceStore;
    /**
     * Quantity per item key. A missing key reads as 0. Because updateItemStates zeroes every
     * unselected card, only the selected item ever keeps a nonzero quantity.
     */
    private final Map<String, Integer> quantities = new HashMap<>();
    /**
     * Both view maps are emptied and refilled on each rebuildCards, so they only ever hold views
     * for cards that are currently shown.
     */
    private final Map<String, TextView> quantityTextViews = new HashMap<>();
    private final Map<String, MaterialCardView> itemLayouts = new HashMap<>();

    private String selectedItem = null; // Only one item can be selected
    private String selectedOptionKey = null;          // wash method, when the item has options
    /**
     * Chosen add-on keys in tick order. Unlike the option key, they are kept when the selected
     * item changes. Keys for add-ons that are no longer offered are removed in rebuildAddOns.
     */
    private final Set<String> selectedAddOnKeys = new LinkedHashSet<>();

    private GridLayout servicesGrid;
    private MaterialCardView washMethodCard;
    private TextView washMethodTitle;
    private RadioGroup washTypeRadioGroup;
    private TextView washMethodFixedLabel;
    private LinearLayout addOnsContainer;
    private TextView priceSummaryText;

    /** Guard against the RadioGroup / CheckBox listeners echoing our own programmatic updates. */
    private boolean binding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeViews must run before bindCatalog, because every rebuild step writes into the
        // view fields it assigns.
        setContentView(R.layout.activity_other_services);

        orderManager = OrderManager.getInstance();
        priceStore = PriceCatalogStore.get(this);
        initializeViews();
        bindCatalog();

        // Back button
        findViewById(R.id.backButton).setOnClickListener(v -> finish());

        // Checkout button with validation
        findViewById(R.id.checkoutButton).setOnClickListener(v -> {
            // addItemsToOrder shows its own toast and returns false on any problem, so navigation
            // happens only after an item was actually added.
            if (addItemsToOrder()) {
                Intent intent = new Intent(this, CheckoutActivity.class);
                startActivity(intent);
            }
        });

        // Setup bottom navigation
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();

                // Returning true tells the bottom navigation to show the tapped entry as selected.
                // Ids not listed here fall through to false.
                if (itemId == R.id.nav_profile) {
                    startActivity(new Intent(OtherServicesActivity.this, ProfileActivity.class));
                    return true;
                } else if (itemId == R.id.nav_make_another_order) {
                    Intent intent = new Intent(OtherServicesActivity.this, LaundryOptionsActivity.class);
                    startActivity(intent);
                    return true;
                } else if (itemId == R.id.nav_orders) {
                    Intent orderIntent = new Intent(OtherServicesActivity.this, OrdersActivity.class);
                    startActivity(orderIntent);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The store is started before this screen listens, and the listener is removed in onStop
        // so a stopped screen does not rebuild its views.
        priceStore.start();
        priceStore.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        priceStore.removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start each visit with nothing selected.
        selectedItem = null;
        selectedOptionKey = null;
        quantities.clear();
        selectedAddOnKeys.clear();
        bindCatalog();
    }

    @Override
    public void onPricesChanged() {
        bindCatalog();
    }

    private void initializeViews() {
        servicesGrid = findViewById(R.id.servicesGrid);
        washMethodCard = findViewById(R.id.washMethodCard);
        washMethodTitle = findViewById(R.id.washMethodTitle);
        washTypeRadioGroup = findViewById(R.id.washTypeRadioGroup);
        washMethodFixedLabel = findViewById(R.id.washMethodFixedLabel);
        addOnsContainer = findViewById(R.id.addOnsContainer);
        priceSummaryText = findViewById(R.id.priceSummaryText);

        washTypeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Ignored while binding is set: rebuilding the radio buttons calls setChecked, which
            // would otherwise overwrite selectedOptionKey with a half-built state.
            if (binding) return;
            View checked = group.findViewById(checkedId);
            // Each radio button carries its option key as its tag. A checked id with no view, or a
            // tag that is not a String, clears the option.
            selectedOptionKey = checked != null && checked.getTag() instanceof String
                    ? (String) checked.getTag() : null;
            updateEstimatedTotal();
        });
    }

    /** (Re)builds the whole screen from the current catalog. Safe to call any time. */
    private void bindCatalog() {
        // The order matters. rebuildCards recreates the view maps and prunes stale selections
        // before updateItemStates and the wash-method section read them. The total is computed
        // last, once the option and add-ons have settled.
        rebuildCards();
        updateItemStates();
        updateWashMethodSection();
        rebuildAddOns();
        updateEstimatedTotal();
    }

    private void rebuildCards() {
        PriceCatalog catalog = priceStore.catalog();
        servicesGrid.removeAllViews();
        quantityTextViews.clear();
        itemLayouts.clear();

        LayoutInflater inflater = LayoutInflater.from(this);
        Set<String> liveKeys = new LinkedHashSet<>();

        for (PriceCatalog.Item item : catalog.items()) {
            // Inactive items get no card and stay out of liveKeys, so any selection or quantity
            // for them is dropped at the end of this method.
            if (!item.active) continue;
            String itemKey = item.key;
            liveKeys.add(itemKey);

            MaterialCardView card = (MaterialCardView)
                    inflater.inflate(R.layout.item_service_card, servicesGrid, false);
            ((TextView) card.findViewById(R.id.service_name)).setText(item.name);
            ((TextView) card.findViewById(R.id.service_price)).setText(PriceCatalog.cardPriceLabel(item));
            TextView quantityView = card.findViewById(R.id.service_quantity);
            TextView minus = card.findViewById(R.id.service_minus);
            TextView plus = card.findViewById(R.id.service_plus);

            itemLayouts.put(itemKey, card);
            quantityTextViews.put(itemKey, quantityView);

            // Restores the checked look and quantity label of a selection that survived the
            // rebuild.
            card.setChecked(itemKey.equals(selectedItem));
            quantityView.setText(quantityLabel(itemKey));

            // Click to select the item (and make it the only one)
            card.setOnClickListener(v -> {
                // Switching to a different item zeroes the old one and forgets the wash method,
                // since option keys belong to one item. Add-ons are kept.
                if (selectedItem != null && !selectedItem.equals(itemKey)) {
                    // Unselect the old item - reset its quantity
                    setQuantity(selectedItem, 0);
                    selectedOptionKey = null;
                }
                selectedItem = itemKey;
                // A newly selected item starts at 1 so it can be checked out straight away.
                // Tapping the already selected card keeps its current quantity.
                if (getQuantity(itemKey) == 0) {
                    setQuantity(itemKey, 1);
                }
                updateItemStates();
                updateWashMethodSection();
            });

            minus.setOnClickListener(v -> {
                if (!itemKey.equals(selectedItem)) return; // Don't allow changing quantity if not selected
                int q = getQuantity(itemKey);
                // Quantity 3 becomes 2. At quantity 1 a tap goes to 0 and unselects the item,
                // which also hides the wash-method section.
                if (q > 1) {
                    setQuantity(itemKey, q - 1);
                } else {
                    // Going to 0 - unselect the item
                    setQuantity(itemKey, 0);
                    selectedItem = null;
                    selectedOptionKey = null;
                    updateItemStates();
                    updateWashMethodSection();
                }
                updateEstimatedTotal();
            });
            plus.setOnClickListener(v -> {
                if (!itemKey.equals(selectedItem)) return; // Don't allow changing quantity if not selected
                // There is no upper limit. setQuantity already refreshes the label and the total.
                int q = getQuantity(itemKey) + 1;
                setQuantity(itemKey, q);
                updateItemStates();
            });

            servicesGrid.addView(card);
        }

        if (liveKeys.isEmpty()) {
            // No active items to show.
            TextView empty = new TextView(this);
            empty.setText("No special services are available right now.");
            empty.setTextColor(ContextCompat.getColor(this, R.color.on_surface_variant));
            empty.setPadding(0, 16, 0, 16);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(0, 2, 1f));
            params.width = 0;
            servicesGrid.addView(empty, params);
        }

        // Drop selections for items that disappeared or were switched off.
        if (selectedItem != null && !liveKeys.contains(selectedItem)) {
            selectedItem = null;
            selectedOptionKey = null;
        }
        // The iterator's remove is used so that entries can be deleted while the key set is being
        // walked.
        for (Iterator<String> it = quantities.keySet().iterator(); it.hasNext(); ) {
            if (!liveKeys.contains(it.next())) it.remove();
        }
    }

    private int getQuantity(String item) {
        Integer q = quantities.get(item);
        return q != null ? q : 0;
    }

    private String quantityLabel(String itemKey) {
        int q = getQuantity(itemKey);
        PriceCatalog.Item item = priceStore.catalog().item(itemKey);
        // Per-kg items show, for example, "3 kg". Other items, and keys no longer in the catalog,
        // show the bare number.
        return item != null && item.isPerKg() ? q + " kg" : String.valueOf(q);
    }

    private void setQuantity(String item, int q) {
        quantities.put(item, q);
        TextView tv = quantityTextViews.get(item);
        // No label is shown for an item without a card; the map entry is still written.
        if (tv != null) tv.setText(quantityLabel(item));
        updateEstimatedTotal();
    }

    /**
     * Each unselected card is reset through setQuantity, so the total is recomputed once per card.
     */
    private void updateItemStates() {
        // Update visual state of all items
        for (Map.Entry<String, MaterialCardView> entry : itemLayouts.entrySet()) {
            String itemKey = entry.getKey();
            MaterialCardView card = entry.getValue();
            boolean isSelected = itemKey.equals(selectedItem);
            card.setChecked(isSelected);
            
            // Reset quantity display if not selected
            if (!isSelected) {
                setQuantity(itemKey, 0);
            }
        }
    }

    private void updateWashMethodSection() {
        // Set before removeAllViews and setChecked and cleared on both exits, so the radio
        // listener ignores changes made while rebuilding.
        binding = true;
        washTypeRadioGroup.removeAllViews();

        PriceCatalog.Item item = selectedItem == null ? null : priceStore.catalog().item(selectedItem);
        // With no selection, an item missing from the catalog, or an item without options, the
        // whole method card is hidden and no option key is kept.
        if (item == null || !item.hasOptions()) {
            // Items without a wash method need no method section at all.
            selectedOptionKey = null;
            washMethodCard.setVisibility(View.GONE);
            washTypeRadioGroup.setVisibility(View.GONE);
            washMethodFixedLabel.setVisibility(View.GONE);
            binding = false;
            updateEstimatedTotal();
            return;
        }

        washMethodCard.setVisibility(View.VISIBLE);
        washMethodTitle.setText("Wash method");

        if (item.options.size() > 1) {
            washTypeRadioGroup.setVisibility(View.VISIBLE);
            washMethodFixedLabel.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            boolean restored = false;
            for (PriceCatalog.Option option : item.options) {
                RadioButton rb = (RadioButton) inflater.inflate(
                        R.layout.item_wash_radio, washTypeRadioGroup, false);
                // Each button gets a generated id, because the RadioGroup tracks the checked
                // button by id and rebuilt buttons must not share one.
                rb.setId(View.generateViewId());
                rb.setText(option.label + " (₱" + PriceCatalog.money(option.price) + ")");
                rb.setTag(option.key);
                washTypeRadioGroup.addView(rb);
                if (option.key.equals(selectedOptionKey)) {
                    rb.setChecked(true);
                    restored = true;
                }
            }
            // If the remembered key is not among this item's options, the first option is checked
            // and recorded here, because the listener is muted. For example, with options A and B
            // and a remembered key C that was withdrawn, A becomes the wash method.
            if (!restored) {
                RadioButton first = (RadioButton) washTypeRadioGroup.getChildAt(0);
                first.setChecked(true);
                selectedOptionKey = (String) first.getTag();
            }
        } else {
            // Exactly one price: show it, there is nothing to choose between.
            PriceCatalog.Option only = item.options.get(0);
            // A single option is recorded directly so that pricing and checkout see it without any
            // user choice.
            selectedOptionKey = only.key;
            washTypeRadioGroup.setVisibility(View.GONE);
            washMethodFixedLabel.setVisibility(View.VISIBLE);
            washMethodFixedLabel.setText(only.label + " (₱" + PriceCatalog.money(only.price) + ")");
        }

        binding = false;
        updateEstimatedTotal();
    }

    private void rebuildAddOns() {
        binding = true;
        addOnsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        Set<String> liveKeys = new LinkedHashSet<>();

        // Only add-ons offered for the "other" category are listed. Each checkbox's state comes
        // from the remembered keys.
        for (PriceCatalog.AddOn addOn : priceStore.catalog().activeAddOns("other")) {
            CheckBox check = (CheckBox) inflater.inflate(
                    R.layout.item_addon_check, addOnsContainer, false);
            check.setText(addOn.label + " (+₱" + PriceCatalog.money(addOn.price) + ")");
            check.setTag(addOn.key);
            check.setChecked(selectedAddOnKeys.contains(addOn.key));
            check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (binding) return;
                if (isChecked) selectedAddOnKeys.add(addOn.key);
                else selectedAddOnKeys.remove(addOn.key);
                updateEstimatedTotal();
            });
            addOnsContainer.addView(check);
            liveKeys.add(addOn.key);
        }

        // Drop add-ons that are no longer offered.
        selectedAddOnKeys.retainAll(liveKeys);
        binding = false;
    }

    /** The option the screen is currently showing for an item, or null when it has none. */
    private String effectiveOptionKey(PriceCatalog.Item item) {
        if (!item.hasOptions()) return null;
        if (selectedOptionKey != null) return selectedOptionKey;
        // Falls back to the only option of a single-option item when no key has been recorded. An
        // item with several options and no choice yields null.
        return item.options.size() == 1 ? item.options.get(0).key : null;
    }

    /**
     * The estimate shown on screen: the catalog's unit price for the selected item, option
     * and add-ons, times the quantity.
     */
    private void updateEstimatedTotal() {
        // setQuantity can reach this method before initializeViews has assigned the summary view;
        // until then nothing is shown.
        if (priceSummaryText == null) return;
        double total = 0;
        if (selectedItem != null) {
            PriceCatalog.Item item = priceStore.catalog().item(selectedItem);
            if (item != null) {
                // The catalog prices the item, option and add-ons together. A null result, for
                // example for an option the catalog rejects, leaves the total at 0. A unit price
                // of 120 with quantity 3 shows ₱360.00.
                PriceCatalog.Priced priced = priceStore.catalog().price(
                        "other", selectedItem, effectiveOptionKey(item),
                        new ArrayList<>(selectedAddOnKeys));
                if (priced != null) {
                    total = priced.unitPrice * getQuantity(selectedItem);
                }
            }
        }
        priceSummaryText.setText(String.format("₱%.2f", total));
    }

    private boolean addItemsToOrder() {
        if (selectedItem == null) {
            Toast.makeText(this, "Please select an item", Toast.LENGTH_SHORT).show();
            return false;
        }

        PriceCatalog catalog = priceStore.catalog();
        PriceCatalog.Item item = catalog.item(selectedItem);
        // The catalog may have changed since the cards were drawn, so the item is checked again.
        // The screen is then rebuilt, which drops the stale selection.
        if (item == null || !item.active) {
            Toast.makeText(this, "That item isn't available any more.", Toast.LENGTH_LONG).show();
            bindCatalog();
            return false;
        }

        String optionKey = effectiveOptionKey(item);
        // Only items with several options can reach this check, since single-option items fall
        // back in effectiveOptionKey.
        if (item.hasOptions() && optionKey == null) {
            Toast.makeText(this, "Please select a wash method", Toast.LENGTH_SHORT).show();
            return false;
        }

        int quantity = getQuantity(selectedItem);
        if (quantity <= 0) {
            Toast.makeText(this, "Please select a quantity", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The same add-on list, in tick order, is used for pricing and stored on the order item,
        // so the saved selection matches the prices.
        List<String> addOnKeys = new ArrayList<>(selectedAddOnKeys);
        PriceCatalog.Priced priced = catalog.price(
                "other", selectedItem, optionKey, addOnKeys);
        if (priced == null) {
            Toast.makeText(this, "One of those options isn't available any more. Please choose again.",
                    Toast.LENGTH_LONG).show();
            // Rebuilding prunes add-ons and resets the wash method to an option the catalog still
            // offers before the customer tries again.
            bindCatalog();
            return false;
        }

        // The selection is stored on the order item together with the prices just resolved.
        OrderItem orderItem = new OrderItem(item.name, priced.services, priced.unitPrice, quantity);
        orderItem.setSelection("other", selectedItem, optionKey, addOnKeys);
        // The selection is not cleared here. onResume clears it when the customer comes back to
        // this screen.
        orderManager.addItem(orderItem);
        return true;
    }
}
