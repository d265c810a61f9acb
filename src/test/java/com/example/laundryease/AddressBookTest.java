/*
 * Robolectric tests of EditDetailsActivity, the address book, for a signed-in customer whose
 * record is seeded with two saved addresses before each test. One test walks selection: the listed
 * rows, the refusal without a choice, the Address handed back as the result, and a destroyed
 * screen ignoring later writes. The other adds through the form dialog, first with a field missing
 * and then complete, and edits a saved entry in place. Rows are read by forcing a layout of the
 * recycler, and dialogs are reached as the latest one Robolectric recorded.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 13: the address book (EditDetailsActivity) lists, adds, edits and hands one back. */
@Config(shadows = AddressFormTest.DeviceGeocoder.class)
public class AddressBookTest extends AppTest {

    /**
     * Set in setup and used to seed and read back this customer's addresses.
     */
    private String uid;

    @Before
    public void twoSavedAddresses() {
        // Runs first so the geocoder shadow starts each test from its reset state.
        AddressFormTest.DeviceGeocoder.reset();
        uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        // The fixed keys a1 and a2 let the tests check the key handed back and read an entry by
        // key.
        saveAddress("a1", "Home", "12 Rizal St", "Tenejero", "Balanga City", 14.6760, 120.5360);
        saveAddress("a2", "Office", "4 Roman Hwy", "Lamao", "Limay", 14.5300, 120.5900);
    }

    private void saveAddress(String key, String name, String street, String barangay, String town,
                             double lat, double lng) {
        Map<String, Object> a = new HashMap<>();
        a.put("name", name);
        a.put("houseStreet", street);
        a.put("barangay", barangay);
        a.put("municipality", town);
        a.put("province", "Bataan");
        // The stored line is built with the app's own compose, so the rows expect e.g. "12 Rizal
        // St, Tenejero, Balanga City, Bataan".
        a.put("address", Address.compose(street, barangay, town, "Bataan"));
        a.put("contactNumber", "09171234567");
        a.put("latitude", lat);
        a.put("longitude", lng);
        await(db().child("users").child(uid).child("addresses").child(key).setValue(a));
    }

    /** The rows on screen: "name | address | contact". */
    private static List<String> rows(Activity book) {
        RecyclerView list = book.findViewById(R.id.address_recycler_view);
        // Measuring and laying out at 1080 by 1920 makes the recycler attach rows for what fits in
        // that size, which are the children read below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.name_text_view) + " | " + text(row, R.id.address_text_view)
                    + " | " + text(row, R.id.contact_text_view));
        }
        return rows;
    }

    private static View row(Activity book, int position) {
        // rows is called for its layout; the index is a child index, which equals the adapter
        // position while the list is not scrolled.
        rows(book);
        return ((RecyclerView) book.findViewById(R.id.address_recycler_view)).getChildAt(position);
    }

    // Saved addresses listed; Enter needs a choice; the chosen one goes back to Checkout; a closed book stops listening.
    @Test
    public void listsAddressesAndHandsBackTheChosenOne() {
        EditDetailsActivity book = launch(EditDetailsActivity.class);
        assertEquals(List.of(
                "Home | 12 Rizal St, Tenejero, Balanga City, Bataan | 09171234567",
                "Office | 4 Roman Hwy, Lamao, Limay, Bataan | 09171234567"), rows(book));

        // With nothing chosen, Enter must refuse and keep the screen open.
        click(book.getWindow().getDecorView(), R.id.enter_button);
        assertEquals("Please select an address", toast());
        assertEquals(false, book.isFinishing());

        // Tapping the second row, Office, makes it the choice.
        row(book, 1).performClick();
        idle();
        click(book.getWindow().getDecorView(), R.id.enter_button);
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        Address chosen = (Address) shadowOf(book).getResultIntent().getSerializableExtra("selectedAddress");
        assertEquals("Office", chosen.getName());
        // The key arrives even though Address keeps it out of the database, because the extra uses
        // Java serialization.
        assertEquals("a2", chosen.getKey());
        assertEquals("4 Roman Hwy, Lamao, Limay, Bataan", chosen.getAddress());
        assertEquals(14.5300, chosen.getLatitude(), 1e-9);

        // A second book is opened and destroyed, then a third address is written; its adapter
        // staying at 2 shows the closed screen no longer takes updates.
        ActivityController<EditDetailsActivity> closed = Robolectric.buildActivity(EditDetailsActivity.class).setup();
        idle();
        closed.destroy();
        saveAddress("a3", "Farm", "1 Palay Rd", "Bangkal", "Abucay", 14.7200, 120.5300);
        assertEquals(2, ((RecyclerView) closed.get().findViewById(R.id.address_recycler_view)).getAdapter().getItemCount());
    }

    // Add (a missing field refused, then saved and listed) and edit in place through the address form.
    @Test
    public void addsAndEditsThroughTheAddressForm() throws Exception {
        EditDetailsActivity book = launch(EditDetailsActivity.class);
        click(book.getWindow().getDecorView(), R.id.add_address_button);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = d.getWindow().getDecorView();
        assertEquals("Add New Address", text(form, R.id.dialog_title_text_view));
        type(form, R.id.name_edit_text, "Mother's house");
        type(form, R.id.contact_edit_text, "09281112222");
        // Barangay is left unpicked, so the save is refused and the list keeps two rows.
        AddressFormTest.pick((AutoCompleteTextView) d.findViewById(R.id.municipality_edit_text), "Samal");
        type(form, R.id.house_street_edit_text, "2 Sampaguita St");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("All fields are required", toast());
        assertEquals(2, rows(book).size());

        click(book.getWindow().getDecorView(), R.id.add_address_button);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        form = d.getWindow().getDecorView();
        type(form, R.id.name_edit_text, "Mother's house");
        type(form, R.id.contact_edit_text, "09281112222");
        AddressFormTest.pick((AutoCompleteTextView) d.findViewById(R.id.municipality_edit_text), "Samal");
        AddressFormTest.pick((AutoCompleteTextView) d.findViewById(R.id.barangay_edit_text), "Gugo");
        type(form, R.id.house_street_edit_text, "2 Sampaguita St");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AddressFormTest.geocoded();
        assertEquals("Saved", toast());
        // The expected row ends in Bataan although no province was typed.
        assertTrue(rows(book).contains("Mother's house | 2 Sampaguita St, Gugo, Samal, Bataan | 09281112222"));
        assertEquals(3, rows(book).size());

        // Home's row is found by its text because adding an entry may change the row order.
        row(book, rows(book).indexOf("Home | 12 Rizal St, Tenejero, Balanga City, Bataan | 09171234567"))
                .findViewById(R.id.edit_button).performClick();
        idle();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        form = d.getWindow().getDecorView();
        assertEquals("Edit Address", text(form, R.id.dialog_title_text_view));
        assertEquals("Home", text(form, R.id.name_edit_text));
        assertEquals("Balanga City", text(form, R.id.municipality_edit_text));
        assertEquals("Tenejero", text(form, R.id.barangay_edit_text));
        assertEquals("12 Rizal St", text(form, R.id.house_street_edit_text));
        // Only the name changes; the other fields keep what the form loaded.
        type(form, R.id.name_edit_text, "Home (Ana)");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Reading a1 shows the edit kept its key, with the full line and latitude unchanged.
        DataSnapshot home = await(db().child("users").child(uid).child("addresses").child("a1").get());
        assertEquals("Home (Ana)", home.child("name").getValue());
        assertEquals("12 Rizal St, Tenejero, Balanga City, Bataan", home.child("address").getValue());
        assertEquals(14.6760, home.child("latitude").getValue(Double.class), 1e-9);
        // Still three rows, so the edit added no new entry.
        assertEquals(3, rows(book).size());
        assertTrue(rows(book).contains("Home (Ana) | 12 Rizal St, Tenejero, Balanga City, Bataan | 09171234567"));
    }
}
