/*
 * Checks how prices move from the catalog node of the database into the screens, and how
 * PriceCatalog turns a raw map into options, items, add-ons and fees. The two Job 11 tests write
 * catalogs through db(), start or restart the PriceCatalogStore singleton and read the screens and
 * the cart. coldStart clears the singleton by reflection, so the next get works from the copy
 * cached in the price_catalog preferences. The other tests call PriceCatalog directly, build input
 * maps with NormalWashTest.map, and list keys, labels and names through small helpers to compare
 * order as well as content.
 */
package com.example.laundryease;

import static com.example.laundryease.NormalWashTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Job 11, the live price list, and the PriceCatalog rules (fallbacks, pricing, labels). */
public class PriceCatalogTest extends AppTest {

    // Job 11: read only after sign-in, shown live on the open screen, cached for a cold start.
    @Test
    public void liveCatalogReachesScreenAndCache() throws Exception {
        // Clears the singleton first, so this test gets its own store whatever earlier tests left
        // behind.
        coldStart();
        PriceCatalogStore store = PriceCatalogStore.get(app);
        // Written before the store starts, with nobody signed in.
        await(db().child("catalog").setValue(washOnly(65)));
        store.start();
        idle();
        // No user is signed in, so the store has not taken the written 65 and still gives the
        // built-in default of 60.
        assertEquals(60, washPrice(store.catalog()), 0);

        signedInCustomer("cora@example.com", "Cora Reyes");
        // After sign-in, the open screen shows the 65 written earlier.
        NormalWashActivity activity = launch(NormalWashActivity.class);
        RadioButton radio = (RadioButton) ((ViewGroup) activity.findViewById(R.id.washTypeRadioGroup)).getChildAt(0);
        assertEquals("Wash Only (₱65)", radio.getText().toString());
        radio.performClick();

        await(db().child("catalog").setValue(washOnly(80)));
        // One second of looper time lets the live update reach the screen; the radio is looked up
        // again and must still be checked, so the choice survives the new prices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        radio = (RadioButton) ((ViewGroup) activity.findViewById(R.id.washTypeRadioGroup)).getChildAt(0);
        assertEquals("Wash Only (₱80)", radio.getText().toString());
        assertTrue(radio.isChecked());
        // The price summary follows the new price, shown with two decimals.
        assertEquals("₱80.00", text(activity.getWindow().getDecorView(), R.id.priceSummaryText));

        coldStart();
        // A fresh store gets 80 from the cache without a new read from the database.
        assertEquals(80, washPrice(PriceCatalogStore.get(app).catalog()), 0);

        SharedPreferences prefs = app.getSharedPreferences("price_catalog", 0);
        // Corrupt cached JSON must not break a cold start: the store falls back to the defaults
        // and deletes the bad entry.
        prefs.edit().putString("raw_json", "{not json").commit();
        coldStart();
        assertEquals(60, washPrice(PriceCatalogStore.get(app).catalog()), 0);
        assertNull(prefs.getString("raw_json", null));
    }

    // Job 11: a price change re-prices the cart on Checkout; a withdrawn item leaves it, with a notice.
    @Test
    public void checkoutRepricesCartWhenPricesChange() {
        signedInCustomer("dan@example.com", "Dan Lopez");
        Map<String, Object> catalog = washOnly(65);
        catalog.put("items", map(
                "shoes", map("name", "Shoes", "unit", "piece", "price", 250),
                "bag", map("name", "Bag", "price", 70)));
        await(db().child("catalog").setValue(catalog));
        PriceCatalogStore.get(app).start();   // as sign-in does
        idle();
        // Whites carries a normal-wash selection and Shoes an other-item selection, so both can be
        // priced again; Old Blanket has no selection, so the new catalog leaves its price
        // untouched.
        OrderItem whites = new OrderItem("Whites", "Wash Only (₱65)", 65, 1);
        whites.setSelection("normal_wash", "white", "wash_only", Collections.<String>emptyList());
        OrderItem shoes = new OrderItem("Shoes", "Standard", 250, 2);
        shoes.setSelection("other", "shoes", null, null);
        OrderManager.getInstance().addItem(whites);
        OrderManager.getInstance().addItem(shoes);
        OrderManager.getInstance().addItem(new OrderItem("Old Blanket", "Standard", 90, 1));
        CheckoutActivity activity = launch(CheckoutActivity.class);
        View root = activity.getWindow().getDecorView();
        // 65 × 1 + 250 × 2 + 90 × 1 = 655.
        assertEquals("₱655.00", text(root, R.id.base_cost_text));
        // No notice dialog is expected before the catalog changes.
        assertEquals("", dialogTexts());

        // The new catalog raises wash_only to 72.5 and drops shoes, keeping only bag among the
        // items.
        catalog = washOnly(72.5);
        catalog.put("items", map("bag", map("name", "Bag", "price", 70)));
        await(db().child("catalog").setValue(catalog));
        String notice = dialogTexts();
        assertTrue(notice, notice.contains("Some prices were updated"));
        // A whole old price shows without decimals and a fractional new one with two.
        assertTrue(notice, notice.contains("Whites: price is now ₱72.50 (was ₱65)."));
        assertTrue(notice, notice.contains("Shoes is no longer available and was removed."));
        // Shoes leaves the cart and the other two keep their order.
        assertEquals(Arrays.asList(whites.getItemName(), "Old Blanket"), names(OrderManager.getInstance().getOrderItems()));
        assertEquals("Wash Only (₱72.50)", whites.getServices());
        // 72.50 × 1 + 90 × 1 = 162.50 once Shoes is gone.
        assertEquals("₱162.50", text(root, R.id.base_cost_text));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.order_summary_table)).getChildCount());
    }

    // fromMap: absent node gives the defaults; each bad section falls back alone; good ones are kept.
    @Test
    public void fromMapFallsBackPerSection() {
        // null stands for an absent catalog node and yields the built-in defaults checked below.
        PriceCatalog d = PriceCatalog.fromMap(null);
        assertEquals(Arrays.asList("wash_only", "wash_dry_fold"), optionKeys(d.normalWash().options));
        assertEquals(75, d.normalWash().option("wash_dry_fold").price, 0);
        assertEquals(Arrays.asList("White", "Colored", "Mixed"), labels(d.normalWash().clothesTypes));
        assertEquals(8, d.items().size());
        assertEquals("Comforter", d.items().get(0).name);
        assertEquals("Bag", d.items().get(7).name);
        assertEquals(100, d.rushFee(), 0);
        assertEquals(500, d.deliveryFees().flatMaxMeters, 0);
        assertEquals(1, d.activeAddOns(PriceCatalog.GROUP_NORMAL_WASH).size());

        // Each entry here is invalid (no price, blank label, negative price, a non-map entry, no
        // name, text where a number belongs), so every section drops to its default, while the
        // valid delivery flatFee of 40 is kept.
        PriceCatalog bad = PriceCatalog.fromMap(map(
                "normalWash", map("options", map(
                        "a", map("label", "No price"),
                        "b", map("label", " ", "price", 10),
                        "c", map("label", "Negative", "price", -5))),
                "items", map("x", map("name", "No price"), "y", "junk", "z", map("price", 5)),
                "addOns", map("q", map("label", "Free?")),
                "fees", map("rushFee", "lots", "delivery", map("flatFee", 40))));
        assertEquals(60, washPrice(bad), 0);
        assertEquals(8, bad.items().size());
        // Three add-ons across the two groups are the defaults, since the only add-on given has no
        // price.
        assertEquals(3, bad.activeAddOns(PriceCatalog.GROUP_OTHER).size()
                + bad.activeAddOns(PriceCatalog.GROUP_NORMAL_WASH).size());
        assertEquals(100, bad.rushFee(), 0);
        assertEquals(40, bad.deliveryFees().flatFee, 0);
        // Delivery fields fall back one by one: flatFee keeps 40 while maxServiceMeters takes its
        // default.
        assertEquals(20000, bad.deliveryFees().maxServiceMeters, 0);

        // Valid sections are kept, and defaults fill in only the parts that are absent or
        // unusable.
        PriceCatalog good = PriceCatalog.fromMap(map(
                "normalWash", map("options", map(
                        "z", map("label", "Zeta", "price", 90, "sortOrder", 1),
                        "b", map("label", "Beta", "price", 0, "sortOrder", 2),
                        "a", map("label", "Alpha", "price", 70, "sortOrder", 2)),
                        "minKg", 3, "maxKg", "9"),
                "items", map(
                        "mat", map("name", "Mat", "unit", "box", "price", 40),
                        "cap", map("name", "Cap", "unit", "piece", "price", 30, "active", false),
                        "bad", map("name", "Bad")),
                "addOns", map("p", map("label", "Perfume", "price", 12, "group", "weird")),
                "fees", map("rushFee", 0)));
        // Options come out by sortOrder; a and b share order 2 and come out a before b, and a
        // price of 0 is accepted.
        assertEquals(Arrays.asList("z", "a", "b"), optionKeys(good.normalWash().options));
        assertEquals(Arrays.asList("White", "Colored", "Mixed"), labels(good.normalWash().clothesTypes));
        assertEquals(3, good.normalWash().minKg, 0);
        // maxKg given as the text "9" is not taken and 8 is used; extraPerKg, not given, takes 20.
        assertEquals(8, good.normalWash().maxKg, 0);
        assertEquals(20, good.normalWash().extraPerKg, 0);
        // The item without a price is dropped; the inactive Cap stays in items() and comes before
        // Mat.
        assertEquals(Arrays.asList("Cap", "Mat"), itemNames(good.items()));
        // A unit of "box" counts as per-kg, while "piece" does not.
        assertTrue(good.item("mat").isPerKg());
        assertTrue(!good.item("cap").active && !good.item("cap").isPerKg());
        // An unknown group puts the add-on in GROUP_OTHER.
        assertEquals("Perfume", good.activeAddOns(PriceCatalog.GROUP_OTHER).get(0).label);
        // A rush fee of 0 is valid and kept, unlike the text "lots" above.
        assertEquals(0, good.rushFee(), 0);
        assertEquals(50, good.deliveryFees().baseFee, 0);
    }

    // price(): unit price and services text, or null for an incomplete, unknown or inactive choice.
    @Test
    public void priceChecksTheSelection() {
        PriceCatalog c = PriceCatalog.defaults();
        // fabric_conditioner is listed twice but charged once: 75 + 15 = 90.
        PriceCatalog.Priced wash = c.price("normal_wash", "white", "wash_dry_fold",
                Arrays.asList("fabric_conditioner", "fabric_conditioner"));
        assertEquals(90, wash.unitPrice, 0);
        assertEquals("Wash, Dry & Fold (₱75), Fabric Conditioner (+₱15)", wash.services);
        assertNull(c.price("normal_wash", "white", null, null));
        // stain_removal is refused as an add-on for normal wash.
        assertNull(c.price("normal_wash", "white", "wash_only", Arrays.asList("stain_removal")));
        // 340 less the add-ons' 50 and 40 leaves 250 for shoes with deep_clean; the option shows
        // in the services text without a price.
        PriceCatalog.Priced shoes = c.price("other", "shoes", "deep_clean",
                Arrays.asList("stain_removal", "vacuum_sealed"));
        assertEquals(340, shoes.unitPrice, 0);
        assertEquals("Deep Clean, Stain Removal (+₱50), Vacuum Sealed (+₱40)", shoes.services);
        // Shoes need an option, and an unknown option or an unknown item is refused too.
        assertNull(c.price("other", "shoes", null, null));
        assertNull(c.price("other", "shoes", "dry_clean", null));
        assertNull(c.price("other", "sofa", null, null));
        // Towels take no normal-wash add-on, and an option given for towels is ignored, their
        // services reading Normal Wash.
        assertNull(c.price("other", "towels", null, Arrays.asList("fabric_conditioner")));
        assertEquals("Normal Wash", c.price("other", "towels", "ignored", null).services);

        PriceCatalog mixed = PriceCatalog.fromMap(map(
                "items", map("cap", map("name", "Cap", "unit", "piece", "price", 30.333),
                        "old", map("name", "Old", "price", 10, "active", false)),
                "addOns", map("gone", map("label", "Gone", "price", 5, "active", false))));
        // 30.333 is priced to the cent, 30.33, and an item without options is described as
        // Standard.
        assertEquals(30.33, mixed.price("other", "cap", null, null).unitPrice, 0);
        assertEquals("Standard", mixed.price("other", "cap", null, null).services);
        // Inactive items and add-ons are refused even though they have a price.
        assertNull(mixed.price("other", "old", null, null));
        assertNull(mixed.price("other", "cap", null, Arrays.asList("gone")));

        // Card labels differ by item: towels per kg, helmet with From, jackets a plain price; a
        // fractional price shows two decimals, and money(12.5) keeps two as well.
        assertEquals("₱70/kg", PriceCatalog.cardPriceLabel(c.item("towels")));
        assertEquals("From ₱50", PriceCatalog.cardPriceLabel(c.item("helmet")));
        assertEquals("₱350", PriceCatalog.cardPriceLabel(c.item("jackets")));
        assertEquals("₱30.33", PriceCatalog.cardPriceLabel(mixed.item("cap")));
        assertEquals("12.50", PriceCatalog.money(12.5));
    }

    /** Forgets the store as a new process would; it reads its cache again on first use. */
    private static void coldStart() throws Exception {
        // Sets the private static field instance to null, so the next PriceCatalogStore.get builds
        // a new store; this depends on that field's name.
        Field instance = PriceCatalogStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A catalog with only the wash_only option at the given price and a rush fee of 150; the other
     * sections are left to their defaults.
     */
    private static Map<String, Object> washOnly(double price) {
        return map("normalWash", map("options", map("wash_only", map("label", "Wash Only", "price", price))),
                "fees", map("rushFee", 150));
    }

    /**
     * The wash_only price, which the tests use to tell which catalog a store holds.
     */
    private static double washPrice(PriceCatalog catalog) {
        return catalog.normalWash().option("wash_only").price;
    }

    /**
     * Keys in list order, so the assertions check sorting as well as content.
     */
    private static List<String> optionKeys(List<PriceCatalog.Option> options) {
        List<String> out = new ArrayList<>();
        for (PriceCatalog.Option o : options) out.add(o.key);
        return out;
    }

    private static List<String> labels(List<PriceCatalog.Option> options) {
        List<String> out = new ArrayList<>();
        for (PriceCatalog.Option o : options) out.add(o.label);
        return out;
    }

    private static List<String> itemNames(List<PriceCatalog.Item> items) {
        List<String> out = new ArrayList<>();
        for (PriceCatalog.Item i : items) out.add(i.name);
        return out;
    }

    private static List<String> names(List<OrderItem> items) {
        List<String> out = new ArrayList<>();
        for (OrderItem i : items) out.add(i.getItemName());
        return out;
    }
}
