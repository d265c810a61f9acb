/*
 * Books one item in OtherServicesActivity against a price list written to catalog before the
 * screen opens, then checks the cart handed to checkout. The catalog holds items with several
 * options, a per-kg price, a single option and an inactive item, plus add-ons from two groups.
 * Only active items and add-ons of group other are expected on screen. The single test walks
 * through selection, quantity steps, wash method, an add-on and a live price change, checking the
 * estimate at each step. It ends with the OrderManager cart holding one line, and cardTexts reads
 * labels from the grid, the add-on list and the wash method radio group.
 */
package com.example.laundryease;

import static com.example.laundryease.NormalWashTest.map;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 10: booking other services (shoes, comforters…) from the live price list. */
public class OtherServicesTest extends AppTest {

    // Job 10: item cards, one selection, quantity, wash method, add-ons, estimate, checks, cart, Checkout.
    @Test
    public void booksOneItemWithMethodQuantityAndAddOn() {
        signedInCustomer("ben@example.com", "Ben Santos");
        // Rug is inactive and Softener belongs to normal_wash, so neither is expected on this
        // screen.
        await(db().child("catalog").setValue(map(
                "items", map(
                        "shoes", map("name", "Shoes", "unit", "piece", "sortOrder", 1, "options", map(
                                "basic", map("label", "Basic Clean", "price", 150, "sortOrder", 1),
                                "deep", map("label", "Deep Clean", "price", 250, "sortOrder", 2))),
                        "comforter", map("name", "Comforter", "unit", "kg", "price", 70, "sortOrder", 2),
                        "jacket", map("name", "Jackets", "unit", "piece", "sortOrder", 3, "options", map(
                                "dry", map("label", "Dry Clean", "price", 350))),
                        "rug", map("name", "Rug", "price", 90, "active", false)),
                "addOns", map(
                        "stain", map("label", "Stain Removal", "price", 50, "group", "other"),
                        "softener", map("label", "Softener", "price", 15, "group", "normal_wash")))));
        OtherServicesActivity activity = launch(OtherServicesActivity.class);
        View root = activity.getWindow().getDecorView();
        ViewGroup grid = activity.findViewById(R.id.servicesGrid);
        assertEquals(Arrays.asList("Shoes", "Comforter", "Jackets"), cardTexts(grid, R.id.service_name));
        // Shoes has two options and shows its lowest, Comforter a per-kg price, and Jackets its
        // one option's price.
        assertEquals(Arrays.asList("From ₱150", "₱70/kg", "₱350"), cardTexts(grid, R.id.service_price));
        ViewGroup addOns = activity.findViewById(R.id.addOnsContainer);
        assertEquals(Arrays.asList("Stain Removal (+₱50)"), cardTexts(addOns, 0));

        View shoes = grid.getChildAt(0), comforter = grid.getChildAt(1), jackets = grid.getChildAt(2);
        // Checkout without a selected item is refused with a toast.
        click(root, R.id.checkoutButton);
        assertEquals("Please select an item", toast());

        // Selecting Comforter starts it at 1 kg. It has no options, so the wash method card stays
        // hidden and the estimate is 1 × 70.
        comforter.performClick();
        assertEquals("1 kg", text(comforter, R.id.service_quantity));
        assertEquals(View.GONE, activity.findViewById(R.id.washMethodCard).getVisibility());
        assertEquals("₱70.00", text(root, R.id.priceSummaryText));
        // Stepping down to 0 kg gives a ₱0.00 estimate, and Checkout then refuses as if nothing
        // were selected.
        click(comforter, R.id.service_minus);
        assertEquals("0 kg", text(comforter, R.id.service_quantity));
        assertEquals("₱0.00", text(root, R.id.priceSummaryText));
        click(root, R.id.checkoutButton);
        assertEquals("Please select an item", toast());

        // Jackets has a single option, so it is shown as a fixed label instead of radio buttons.
        jackets.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.washMethodFixedLabel).getVisibility());
        assertEquals("Dry Clean (₱350)", text(root, R.id.washMethodFixedLabel));

        // Only one item can be selected at a time. Choosing Shoes resets Jackets to 0 and starts
        // Shoes at 1, with its first option checked.
        shoes.performClick();
        assertEquals("0", text(jackets, R.id.service_quantity));
        assertEquals("1", text(shoes, R.id.service_quantity));
        ViewGroup methods = activity.findViewById(R.id.washTypeRadioGroup);
        assertEquals(Arrays.asList("Basic Clean (₱150)", "Deep Clean (₱250)"), cardTexts(methods, 0));
        assertEquals(true, ((RadioButton) methods.getChildAt(0)).isChecked());
        assertEquals("₱150.00", text(root, R.id.priceSummaryText));
        click(shoes, R.id.service_plus);
        // The plus on an unselected card does nothing, so Comforter stays at 0 kg.
        click(comforter, R.id.service_plus);
        assertEquals("2", text(shoes, R.id.service_quantity));
        assertEquals("0 kg", text(comforter, R.id.service_quantity));
        methods.getChildAt(1).performClick();
        addOns.getChildAt(0).performClick();
        // Deep Clean 250 plus Stain Removal 50, times 2, gives ₱600.00.
        assertEquals("₱600.00", text(root, R.id.priceSummaryText));
        await(db().child("catalog").child("items").child("shoes").child("options").child("deep")
                .child("price").setValue(260));   // the shop's price change reaches the open screen
        // The radio group is looked up again after the price change, and Deep Clean stays checked.
        methods = activity.findViewById(R.id.washTypeRadioGroup);
        assertEquals("Deep Clean (₱260)", ((TextView) methods.getChildAt(1)).getText().toString());
        assertEquals(true, ((RadioButton) methods.getChildAt(1)).isChecked());
        // (260 + 50) × 2 gives ₱620.00.
        assertEquals("₱620.00", text(root, R.id.priceSummaryText));

        // The cart line's unit price is option plus add-on, 260 + 50 = 310, with the add-on named
        // in its services text.
        click(root, R.id.checkoutButton);
        List<OrderItem> cart = OrderManager.getInstance().getOrderItems();
        assertEquals(1, cart.size());
        assertEquals("Shoes", cart.get(0).getItemName());
        assertEquals("Deep Clean, Stain Removal (+₱50)", cart.get(0).getServices());
        assertEquals(310, cart.get(0).getUnitPrice(), 0.001);
        assertEquals(2, cart.get(0).getQuantity());
        assertEquals(CheckoutActivity.class, startedActivity(activity));
    }

    /** The text of the view with the id in each child (the child itself when id is 0). */
    private static List<String> cardTexts(ViewGroup group, int id) {
        // Returns one string per child; an id of 0 reads the child itself as a TextView, as for
        // the add-on and radio rows.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            out.add(id == 0 ? ((TextView) child).getText().toString() : text(child, id));
        }
        return out;
    }
}
