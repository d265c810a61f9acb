/*
 * Robolectric test that writes a normal-wash catalog, launches NormalWashActivity and checks that
 * its chips, wash radios and add-ons are built from that catalog. It also checks that checkout is
 * refused until a type and a wash are picked, that the total follows the toggles, and that the
 * chosen item lands in the cart before CheckoutActivity starts. The map helper here is also
 * imported by CheckoutTest.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 9: booking a normal wash from the live price list. */
public class NormalWashTest extends AppTest {

    // Job 9: chips, radios and add-ons come from the shop's catalog; checks; live total; cart; Checkout.
    @Test
    public void booksNormalWashFromTheShopsPrices() {
        signedInCustomer("ana@example.com", "Ana Cruz");
        // Options and clothes types carry sortOrder. The add-ons mix groups, and one has active
        // false, so the screen must filter them.
        await(db().child("catalog").setValue(map(
                "normalWash", map(
                        "options", map(
                                "wash_only", map("label", "Wash Only", "price", 65, "sortOrder", 1),
                                "premium", map("label", "Premium Wash", "price", 110, "sortOrder", 2)),
                        "clothesTypes", map(
                                "white", map("label", "Whites", "sortOrder", 1),
                                "dark", map("label", "Darks", "sortOrder", 2)),
                        "maxKg", 7),
                "addOns", map(
                        "softener", map("label", "Softener", "price", 15, "group", "normal_wash"),
                        "scent", map("label", "Extra Scent", "price", 10.5, "group", "normal_wash"),
                        "stain", map("label", "Stain Removal", "price", 50, "group", "other"),
                        "old", map("label", "Old Perfume", "price", 5, "group", "normal_wash",
                                "active", false)))));
        NormalWashActivity activity = launch(NormalWashActivity.class);
        View root = activity.getWindow().getDecorView();
        ViewGroup chips = activity.findViewById(R.id.clothesTypeChipGroup);
        ViewGroup radios = activity.findViewById(R.id.washTypeRadioGroup);
        ViewGroup addOns = activity.findViewById(R.id.normalWashAddOnsContainer);

        assertEquals(Arrays.asList("Whites", "Darks"), texts(chips));
        assertEquals(Arrays.asList("Wash Only (₱65)", "Premium Wash (₱110)"), texts(radios));
        // Only the two active normal_wash add-ons appear, Extra Scent before Softener even though
        // Softener is written first. A fractional price shows two decimals and a whole price shows
        // none.
        assertEquals(Arrays.asList("Extra Scent (+₱10.50)", "Softener (+₱15)"), texts(addOns));
        // The 7 kg maximum comes from maxKg; the 5 kg minimum is not in the catalog.
        assertEquals("Min: 5kg | Normal Max: 7kg", text(root, R.id.minMaxInfoText));

        // The clothes type is checked before the wash type, and neither refusal adds to the cart.
        click(root, R.id.checkoutButton);
        assertEquals("Please select a clothes type", toast());
        chips.getChildAt(1).performClick();
        click(root, R.id.checkoutButton);
        assertEquals("Please select a wash type", toast());
        assertEquals(0, OrderManager.getInstance().getOrderItems().size());

        // Premium ₱110 + Extra Scent ₱10.50 + Softener ₱15 gives ₱135.50. Clicking Extra Scent
        // again removes it, leaving 110 + 15 = ₱125.00.
        radios.getChildAt(1).performClick();
        addOns.getChildAt(0).performClick();
        addOns.getChildAt(1).performClick();
        settle();
        assertEquals("₱135.50", text(root, R.id.priceSummaryText));
        addOns.getChildAt(0).performClick();
        settle();
        assertEquals("₱125.00", text(root, R.id.priceSummaryText));

        // The cart item names the clothes type, lists the wash and then the add-ons, and stores
        // their sum as the unit price. It keeps only the remaining add-on's key.
        click(root, R.id.checkoutButton);
        List<OrderItem> cart = OrderManager.getInstance().getOrderItems();
        assertEquals(1, cart.size());
        assertEquals("Darks", cart.get(0).getItemName());
        assertEquals("Premium Wash (₱110), Softener (+₱15)", cart.get(0).getServices());
        assertEquals(125, cart.get(0).getUnitPrice(), 0.001);
        assertEquals(1, cart.get(0).getQuantity());
        assertEquals(Arrays.asList("softener"), cart.get(0).getAddOnKeys());
        assertEquals(CheckoutActivity.class, startedActivity(activity));
    }

    /** Lets the total's count-up animation finish. */
    private static void settle() {
        // Advances the main looper's clock by one second, running everything due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Pairs the arguments as key, value, key, value into a LinkedHashMap, which keeps insertion
     * order. Keys must be Strings, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
