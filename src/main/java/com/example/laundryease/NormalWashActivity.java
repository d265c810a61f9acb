/*
 * Builds one normal-wash order item from a live price catalog. bindCatalog rebuilds the clothes
 * chips, wash radios and add-on checkboxes from PriceCatalogStore and restores any previous picks
 * whose keys still exist. It runs in onCreate, in onStart, and on each onPricesChanged while the
 * screen is started. The selection is held as catalog keys rather than view state, and the binding
 * flag keeps listeners from overwriting it during a rebuild. updateLivePrice animates a running
 * total. Checkout re-prices through catalog.price, adds an OrderItem to the shared OrderManager
 * and then opens CheckoutActivity.
 */
package com.example.laundryease;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NormalWashActivity extends AppCompatActivity implements PriceCatalogStore.Listener {

    private PriceCatalogStore priceStore;
    private OrderManager orderManager;

    private TextView priceSummaryText;
    private TextView minMaxInfoText;
    private TextView extraKgInfoText;
    private Button checkoutButton;

    private RadioGroup washTypeRadioGroup;
    private ChipGroup clothesTypeChipGroup;
    private LinearLayout addOnsContainer;

    // Keys of the clothes type and wash option the customer picked.
    private String selectedClothesKey;
    private String selectedOptionKey;

    // Add-ons the customer ticked. Kept separately from the views so
    // rebuilding them from a new catalog keeps the selection.
    private final Set<String> selectedAddOnKeys = new LinkedHashSet<>();

    // Guards listeners while we repaint the groups from a new catalog.
    private boolean binding = false;

    /**
     * Last price painted by the animator. The next animation starts from it, so a change
     * mid-animation continues from the shown value, and the first one rises from ₱0.00.
     */
    private double currentAnimatedPrice = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_wash);

        orderManager = OrderManager.getInstance();
        priceStore = PriceCatalogStore.get(this);

        clothesTypeChipGroup = findViewById(R.id.clothesTypeChipGroup);
        washTypeRadioGroup = findViewById(R.id.washTypeRadioGroup);
        addOnsContainer = findViewById(R.id.normalWashAddOnsContainer);
        priceSummaryText = findViewById(R.id.priceSummaryText);
        minMaxInfoText = findViewById(R.id.minMaxInfoText);
        extraKgInfoText = findViewById(R.id.extraKgInfoText);
        checkoutButton = findViewById(R.id.checkoutButton);

        findViewById(R.id.backButton).setOnClickListener(v -> finish());

        clothesTypeChipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> {
            // Returns early while bindCatalog clears and re-checks chips, so the rebuild cannot
            // wipe selectedClothesKey.
            if (binding) return;
            selectedClothesKey = null;
            if (!checkedIds.isEmpty()) {
                // Only the first checked chip is read; its tag holds the catalog key.
                View chip = group.findViewById(checkedIds.get(0));
                if (chip != null && chip.getTag() instanceof String) {
                    selectedClothesKey = (String) chip.getTag();
                }
            }
            updateLivePrice();
        });

        washTypeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (binding) return;
            View radio = group.findViewById(checkedId);
            // A radio without a String tag, or no radio at all, leaves the wash option unselected.
            selectedOptionKey = (radio != null && radio.getTag() instanceof String)
                    ? (String) radio.getTag() : null;
            updateLivePrice();
        });

        checkoutButton.setOnClickListener(v -> {
            // Moves to checkout only when the item was actually added.
            if (addItemsToOrder()) {
                Intent intent = new Intent(NormalWashActivity.this, CheckoutActivity.class);
                startActivity(intent);
            }
        });

        // Builds the options once here; onStart rebuilds them again right after.
        bindCatalog();

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Each tab starts a new activity and leaves this one on the back stack.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_profile) {
                startActivity(new Intent(NormalWashActivity.this, ProfileActivity.class));
                return true;
            } else if (id == R.id.nav_make_another_order) {
                startActivity(new Intent(NormalWashActivity.this, LaundryOptionsActivity.class));
                return true;
            } else if (id == R.id.nav_orders) {
                startActivity(new Intent(NormalWashActivity.this, OrdersActivity.class));
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The store is started, then listened to, and then rebound, which picks up any prices that
        // changed while the listener was removed in onStop.
        priceStore.start();
        priceStore.addListener(this);
        bindCatalog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        priceStore.removeListener(this);
    }

    @Override
    public void onPricesChanged() {
        bindCatalog();
    }

    /**
     * Rebuilds every option in this screen from the current catalog.
     *
     * The clothes types, the wash options and their prices and the add-ons
     * all come from the catalog.
     */
    private void bindCatalog() {
        // Set for the entire rebuild so no group or checkbox listener updates selection or price
        // in the middle of it.
        binding = true;

        PriceCatalog catalog = priceStore.catalog();
        PriceCatalog.NormalWash wash = catalog.normalWash();
        LayoutInflater inflater = LayoutInflater.from(this);

        clothesTypeChipGroup.removeAllViews();
        boolean keptClothes = false;
        for (PriceCatalog.Option clothes : wash.clothesTypes) {
            Chip chip = (Chip) inflater.inflate(
                    R.layout.item_clothes_chip, clothesTypeChipGroup, false);
            // Fresh generated ids keep each rebuilt chip and radio unique, since the groups track
            // their checked child by id.
            chip.setId(View.generateViewId());
            chip.setText(clothes.label);
            chip.setTag(clothes.key);
            clothesTypeChipGroup.addView(chip);
            // Restores the earlier pick by key. If that key is gone from the new catalog, the pick
            // is cleared below.
            if (clothes.key.equals(selectedClothesKey)) {
                chip.setChecked(true);
                keptClothes = true;
            }
        }
        if (!keptClothes) {
            selectedClothesKey = null;
        }

        washTypeRadioGroup.removeAllViews();
        boolean keptOption = false;
        for (PriceCatalog.Option option : wash.options) {
            RadioButton radio = (RadioButton) inflater.inflate(
                    R.layout.item_wash_radio, washTypeRadioGroup, false);
            radio.setId(View.generateViewId());
            // The label shows the option's price formatted by PriceCatalog.money.
            radio.setText(option.label + " (₱" + PriceCatalog.money(option.price) + ")");
            radio.setTag(option.key);
            washTypeRadioGroup.addView(radio);
            if (option.key.equals(selectedOptionKey)) {
                radio.setChecked(true);
                keptOption = true;
            }
        }
        if (!keptOption) {
            selectedOptionKey = null;
        }

        addOnsContainer.removeAllViews();
        Set<String> activeAddOnKeys = new LinkedHashSet<>();
        // Only add-ons the catalog lists as active for "normal_wash" get a box. A ticked key keeps
        // its checked state across rebuilds.
        for (PriceCatalog.AddOn addOn : catalog.activeAddOns("normal_wash")) {
            CheckBox box = (CheckBox) inflater.inflate(R.layout.item_addon_check, addOnsContainer, false);
            box.setText(addOn.label + " (+₱" + PriceCatalog.money(addOn.price) + ")");
            box.setTag(addOn.key);
            box.setChecked(selectedAddOnKeys.contains(addOn.key));
            // The listener is attached after setChecked, so restoring a box's state does not fire
            // it.
            box.setOnCheckedChangeListener((button, checked) -> {
                if (binding) return;
                if (checked) {
                    selectedAddOnKeys.add(addOn.key);
                } else {
                    selectedAddOnKeys.remove(addOn.key);
                }
                updateLivePrice();
            });
            addOnsContainer.addView(box);
            activeAddOnKeys.add(addOn.key);
        }
        // Drop selections for add-ons that are no longer active.
        selectedAddOnKeys.retainAll(activeAddOnKeys);
        // The add-on area is hidden when the catalog has no active add-ons for this service.
        addOnsContainer.setVisibility(activeAddOnKeys.isEmpty() ? View.GONE : View.VISIBLE);

        minMaxInfoText.setText(String.format(Locale.US,
                "Min: %skg | Normal Max: %skg",
                PriceCatalog.money(wash.minKg), PriceCatalog.money(wash.maxKg)));

        // The extra-kg note appears only when the catalog sets a positive surcharge.
        if (wash.extraPerKg > 0) {
            extraKgInfoText.setVisibility(View.VISIBLE);
            extraKgInfoText.setText(String.format(Locale.US,
                    "Extra ₱%s per kg applies after %skg",
                    PriceCatalog.money(wash.extraPerKg), PriceCatalog.money(wash.maxKg)));
        } else {
            extraKgInfoText.setVisibility(View.GONE);
        }

        // The flag is cleared first, then the total is recomputed once for the restored selection.
        binding = false;
        updateLivePrice();
    }

    /**
     * The live total is the chosen wash option's price plus each selected add-on the catalog still
     * has as active; the clothes type adds nothing. For example, an option at 120 with add-ons at
     * 20 and 15 shows ₱155.00. Keys the catalog no longer knows add 0.
     */
    private void updateLivePrice() {
        PriceCatalog catalog = priceStore.catalog();
        double total = 0.0;

        PriceCatalog.Option option = catalog.normalWash().option(selectedOptionKey);
        if (option != null) {
            total += option.price;
        }

        for (String key : selectedAddOnKeys) {
            PriceCatalog.AddOn addOn = catalog.addOn(key);
            if (addOn != null && addOn.active) {
                total += addOn.price;
            }
        }

        animatePriceChange(total);
    }

    private void animatePriceChange(double targetPrice) {
        // Each change starts a new 300 ms animation from the last painted value to the target,
        // using float precision.
        ValueAnimator animator = ValueAnimator.ofFloat((float) currentAnimatedPrice, (float) targetPrice);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            priceSummaryText.setText(String.format(Locale.getDefault(), "₱%.2f", value));
            currentAnimatedPrice = value;
        });
        animator.start();
    }

    private boolean addItemsToOrder() {
        PriceCatalog catalog = priceStore.catalog();

        // Clothes type is checked before wash type, so the user sees one prompt at a time.
        if (selectedClothesKey == null) {
            Toast.makeText(this, "Please select a clothes type", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedOptionKey == null) {
            Toast.makeText(this, "Please select a wash type", Toast.LENGTH_SHORT).show();
            return false;
        }

        String clothesLabel = null;
        // Looks up the display label for the chosen clothes key. It stays null if the key is no
        // longer in the catalog.
        for (PriceCatalog.Option clothes : catalog.normalWash().clothesTypes) {
            if (clothes.key.equals(selectedClothesKey)) {
                clothesLabel = clothes.label;
            }
        }

        List<String> addOnKeys = new ArrayList<>(selectedAddOnKeys);
        // The item's price comes from the catalog's own pricing of the keys, not from the animated
        // total. A null result is treated as a selection the catalog can no longer price.
        PriceCatalog.Priced priced = catalog.price(
                "normal_wash", selectedClothesKey, selectedOptionKey, addOnKeys);

        if (clothesLabel == null || priced == null) {
            // The selection no longer matches the catalog; rebuild and ask again.
            Toast.makeText(this, "That option isn't available any more. Please choose again.",
                    Toast.LENGTH_LONG).show();
            bindCatalog();
            return false;
        }

        // Quantity starts at 1. setSelection stores the catalog keys alongside the label and
        // price.
        OrderItem item = new OrderItem(clothesLabel, priced.services, priced.unitPrice, 1);
        item.setSelection("normal_wash", selectedClothesKey, selectedOptionKey, addOnKeys);
        orderManager.addItem(item);
        return true;
    }
}
