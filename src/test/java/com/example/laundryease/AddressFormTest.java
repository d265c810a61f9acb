/*
 * Drives the address book's add-address dialog under Robolectric and checks its province,
 * municipality and barangay dropdowns, its use-current-location button and what a save writes
 * under users/{uid}/addresses. A shadow replaces every Geocoder the app creates. It answers
 * reverse lookups from the static list here and forward lookups from the map named, and it records
 * whether a reverse lookup ran on the main thread. Each test sets the device's last GPS fix with
 * deviceAt, fills the shadow, clicks, then calls geocoded so that both the main-looper work and
 * the form's background geocoding have finished before it asserts.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/** Job 7: the address form (StructuredAddressForm) as the address book's add dialog hosts it. */
@Config(shadows = AddressFormTest.DeviceGeocoder.class)
public class AddressFormTest extends AppTest {

    /** The device's geocoder: the same answers for every Geocoder the app makes. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Every getFromLocation call returns this same list object, whatever coordinates or max it
         * is given. Tests add to it, or replace index 0, to change the answer partway through a
         * test.
         */
        static List<android.location.Address> here = new ArrayList<>();
        /**
         * Forward lookups must match the whole query string exactly; a query with no key gets an
         * empty list, so no coordinates come back.
         */
        static Map<String, android.location.Address> named = new HashMap<>();
        /**
         * Sticky: once any reverse lookup runs on the main thread, the flag stays true until
         * reset, so one such call anywhere in a test is caught.
         */
        static boolean askedOnMainThread;

        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            // |= keeps an earlier true. isCurrentThread is true only when this call runs on the
            // main looper's thread.
            askedOnMainThread |= Looper.getMainLooper().isCurrentThread();
            return here;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int max) {
            List<android.location.Address> found = new ArrayList<>();
            // Returns at most one result, whatever max is asked. For example, "3 Luna St,
            // Poblacion, Morong, Bataan" must equal the key character for character.
            if (named.containsKey(name)) found.add(named.get(name));
            return found;
        }

        static void reset() {
            // New containers replace the old ones, so lists handed out in an earlier test are not
            // shared with the next.
            here = new ArrayList<>();
            named = new HashMap<>();
            askedOnMainThread = false;
        }
    }

    @Before
    public void noPlacesKnown() {
        // Static shadow state outlives a single test in the same JVM, so it is emptied before each
        // test.
        DeviceGeocoder.reset();
    }

    /**
     * Maps the parts onto android.location.Address: province to admin area, town to locality,
     * barangay to sub-locality, street to thoroughfare. Tests pass "Balanga" as the locality and
     * expect the form to show "Balanga City". A null barangay leaves the sub-locality unset.
     */
    static android.location.Address place(String province, String town, String barangay,
                                          String street, double lat, double lng) {
        android.location.Address a = new android.location.Address(java.util.Locale.US);
        a.setAdminArea(province);
        a.setLocality(town);
        a.setSubLocality(barangay);
        a.setThoroughfare(street);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    static void deviceAt(Double lat, Double lng) {
        // A null lat means no fix, so the shadow's last known GPS location is set to null; lng is
        // read only when lat is non-null.
        Location fix = null;
        if (lat != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
        }
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Only the GPS provider gets a fix; the tests expect a null fix to produce "Could not get
        // location. Is GPS on?".
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Runs what is posted, waits for the form's geocoding thread, then runs what it posted. */
    static void geocoded() throws Exception {
        // The first idle runs the click's posted work, which hands the lookup to the form's
        // executor.
        idle();
        // The executor is a private static field on the form, so it is read by reflection.
        Field f = StructuredAddressForm.class.getDeclaredField("GEOCODE_EXECUTOR");
        f.setAccessible(true);
        ((ExecutorService) f.get(null)).submit(() -> { }).get();
        // get() on the empty task returns once the executor has run it. The second idle then runs
        // what the geocoding posted back to the main thread.
        idle();
    }

    /** Opens the dropdown and picks the item as the user taps it. */
    static void pick(AutoCompleteTextView view, String item) {
        // The click opens the dropdown, and idle lets its adapter fill before the items are read.
        view.performClick();
        idle();
        ListAdapter items = view.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared with equals, so the given text must match an offered entry
            // exactly.
            if (item.equals(items.getItem(i))) {
                view.setListSelection(i);
                // performCompletion puts the selected entry in the field and fires the item-click
                // listener, as a tap on the entry would, so the form's narrowing logic runs.
                view.performCompletion();
                idle();
                return;
            }
        }
        // Fails the test when the entry is absent, so a misspelt place cannot pass silently.
        fail(item + " not offered");
    }

    static List<Object> offered(AutoCompleteTextView view) {
        List<Object> items = new ArrayList<>();
        // Copies the adapter's current items in order; the copy does not change when the dropdown
        // is filtered again later.
        for (int i = 0; i < view.getAdapter().getCount(); i++) items.add(view.getAdapter().getItem(i));
        return items;
    }

    private AlertDialog openForm(Activity book) {
        click(book.getWindow().getDecorView(), R.id.add_address_button);
        // The add button opens the dialog, so the latest dialog shown is the form; the cast fails
        // if it is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AutoCompleteTextView field(Dialog d, int id) {
        return d.findViewById(id);
    }

    /** The user's saved addresses by name. */
    static Map<Object, DataSnapshot> saved(String uid) {
        Map<Object, DataSnapshot> byName = new HashMap<>();
        for (DataSnapshot a : await(db().child("users").child(uid).child("addresses").get()).getChildren()) {
            // Keys by the stored name value, so a later address with the same name replaces an
            // earlier one in the map.
            byName.put(a.child("name").getValue(), a);
        }
        return byName;
    }

    private void save(AlertDialog d, String name) {
        type(d.getWindow().getDecorView(), R.id.name_edit_text, name);
        type(d.getWindow().getDecorView(), R.id.contact_edit_text, "09181234567");
        // Name and contact are filled before the positive button is pressed; idle then runs the
        // work the save posted.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Province -> municipality -> barangay chain: Bataan preset, each pick narrows and resets the next.
    @Test
    public void dropdownsNarrowProvinceMunicipalityBarangay() {
        signedInCustomer("ana@example.com", "Ana Cruz");
        AlertDialog d = openForm(launch(EditDetailsActivity.class));
        AutoCompleteTextView province = field(d, R.id.province_edit_text);
        AutoCompleteTextView town = field(d, R.id.municipality_edit_text);
        AutoCompleteTextView barangay = field(d, R.id.barangay_edit_text);

        // Province starts as Bataan, so towns are offered at once. Barangays stay empty until a
        // town is picked.
        assertEquals("Bataan", province.getText().toString());
        assertEquals(12, offered(town).size());
        assertTrue(offered(town).contains("Mariveles"));
        assertEquals(0, offered(barangay).size());

        pick(town, "Balanga City");
        // Balanga City yields 25 barangays, the same count AddressRulesTest expects from the
        // lookup table.
        assertEquals(25, offered(barangay).size());
        pick(barangay, "Tenejero");
        assertEquals("Tenejero", barangay.getText().toString());

        // Switching the town clears the chosen barangay and replaces the list with Morong's five,
        // in the asserted order.
        pick(town, "Morong");
        assertEquals("", barangay.getText().toString());
        assertEquals(List.of("Binaritan", "Mabayo", "Nagbalayong", "Poblacion", "Sabang"), offered(barangay));

        // Picking the same province again still resets town and barangay, so the reset runs on any
        // pick, not only on a change.
        pick(province, "Bataan");
        assertEquals("", town.getText().toString());
        assertEquals("", barangay.getText().toString());
        assertEquals(0, offered(barangay).size());
    }

    // Auto-locate: permission asked, then the fix in Balanga fills the form and its coordinates are saved.
    @Test
    public void autoLocateInBalangaFillsTheFormAndKeepsTheFix() throws Exception {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        EditDetailsActivity book = launch(EditDetailsActivity.class);
        AlertDialog d = openForm(book);
        deviceAt(14.6790, 120.5410);
        DeviceGeocoder.here.add(place("Bataan", "Balanga", "Tenejero", "Rizal St", 14.6790, 120.5410));

        // Without the permission, the click only requests it; the form stays untouched until the
        // result arrives.
        d.findViewById(R.id.btn_use_current_location).performClick();
        idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(book).getLastRequestedPermission()
                .requestedPermissions[0]);
        assertEquals("", field(d, R.id.municipality_edit_text).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting alone does not resume the flow; the activity's result callback must also
        // receive the request code with a granted result.
        book.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        geocoded();
        assertFalse("reverse geocoding kept off the main thread", DeviceGeocoder.askedOnMainThread);
        assertEquals("Location detected — please double-check the fields below.", toast());
        assertEquals("Bataan", field(d, R.id.province_edit_text).getText().toString());
        // The geocoder's "Balanga" is shown as "Balanga City", the name the town list uses.
        assertEquals("Balanga City", field(d, R.id.municipality_edit_text).getText().toString());
        assertEquals("Tenejero", field(d, R.id.barangay_edit_text).getText().toString());
        assertEquals("Rizal St", text(d.getWindow().getDecorView(), R.id.house_street_edit_text));

        save(d, "Home");
        assertEquals("Saved", toast());
        DataSnapshot saved = saved(uid).get("Home");
        // Saved as street, barangay, town, province joined by commas; the latitude and longitude
        // of the fix are kept and compared within 1e-9.
        assertEquals("Rizal St, Tenejero, Balanga City, Bataan", saved.child("address").getValue());
        assertEquals(14.6790, saved.child("latitude").getValue(Double.class), 1e-9);
        assertEquals(120.5410, saved.child("longitude").getValue(Double.class), 1e-9);
    }

    // Auto-locate refusals: permission denied, no fix, a fix outside Bataan (fields left alone).
    @Test
    public void autoLocateRefusesNoPermissionNoFixAndOutsideBataan() throws Exception {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        EditDetailsActivity book = launch(EditDetailsActivity.class);
        AlertDialog d = openForm(book);
        AutoCompleteTextView town = field(d, R.id.municipality_edit_text);

        d.findViewById(R.id.btn_use_current_location).performClick();
        // A denied result shows a toast and never reaches the fix or the geocoder.
        book.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Location permission is required to auto-locate your address.", toast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted this time, but with no last known fix the form stops at the
        // GPS toast.
        deviceAt(null, null);
        d.findViewById(R.id.btn_use_current_location).performClick();
        idle();
        assertEquals("Could not get location. Is GPS on?", toast());

        pick(town, "Orani");
        pick(field(d, R.id.barangay_edit_text), "Tapulao");
        type(d.getWindow().getDecorView(), R.id.house_street_edit_text, "9 Mango St");
        deviceAt(14.5995, 120.9842);
        DeviceGeocoder.here.add(place("Metro Manila", "Manila", "Ermita", "Taft Ave", 14.5995, 120.9842));
        // This fix is in Metro Manila, so the form refuses it and keeps the values picked and
        // typed by hand.
        d.findViewById(R.id.btn_use_current_location).performClick();
        geocoded();
        assertTrue(toast().startsWith("We currently only deliver within Bataan."));
        save(d, "Home");
        // Waits for any lookup the save started; named is empty here, so no coordinates come back,
        // and the Manila fix must not be stored either.
        geocoded();
        DataSnapshot saved = saved(uid).get("Home");
        assertEquals("9 Mango St, Tapulao, Orani, Bataan", saved.child("address").getValue());
        assertFalse("Manila fix discarded", saved.hasChild("latitude"));
    }

    // Auto-locate in Bataan clears a barangay, or a municipality and barangay, that it cannot match.
    @Test
    public void autoLocateClearsWhatItCannotMatch() throws Exception {
        signedInCustomer("ana@example.com", "Ana Cruz");
        AlertDialog d = openForm(launch(EditDetailsActivity.class));
        AutoCompleteTextView town = field(d, R.id.municipality_edit_text);
        AutoCompleteTextView barangay = field(d, R.id.barangay_edit_text);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(14.6790, 120.5410);
        pick(town, "Orani");
        pick(barangay, "Tapulao");

        // The town matches Balanga City, but "Nowhere" is not one of its barangays, so the
        // barangay is cleared rather than kept from Orani.
        DeviceGeocoder.here.add(place("Bataan", "Balanga", "Nowhere", "Rizal St", 14.6790, 120.5410));
        d.findViewById(R.id.btn_use_current_location).performClick();
        geocoded();
        assertEquals("Balanga City", town.getText().toString());
        assertEquals("", barangay.getText().toString());

        pick(barangay, "Tenejero");
        // Replaces the answer in place, on the very list the shadow returns.
        DeviceGeocoder.here.set(0, place("Bataan", "Nowhere", null, "Rizal St", 14.6790, 120.5410));
        d.findViewById(R.id.btn_use_current_location).performClick();
        geocoded();
        // An unknown town clears the town and barangay, and leaves no barangays to offer.
        assertEquals("", town.getText().toString());
        assertEquals("", barangay.getText().toString());
        assertEquals(0, offered(barangay).size());
    }

    // Forward geocoding: a typed address (or a located one edited by hand) is saved with the geocoder's coordinates.
    @Test
    public void typedAddressIsForwardGeocoded() throws Exception {
        String uid = signedInCustomer("ana@example.com", "Ana Cruz").getUid();
        EditDetailsActivity book = launch(EditDetailsActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(14.6790, 120.5410);
        DeviceGeocoder.here.add(place("Bataan", "Balanga", "Tenejero", "Rizal St", 14.6790, 120.5410));
        // The forward lookup is keyed by the composed one-line address, so these keys follow the
        // compose format exactly.
        DeviceGeocoder.named.put("7 Mabini St, Tenejero, Balanga City, Bataan",
                place("Bataan", "Balanga", "Tenejero", "Mabini St", 14.6801, 120.5399));

        DeviceGeocoder.named.put("3 Luna St, Poblacion, Morong, Bataan",
                place("Bataan", "Morong", "Poblacion", "Luna St", 14.6790, 120.2680));

        AlertDialog d = openForm(book);
        pick(field(d, R.id.municipality_edit_text), "Morong");
        pick(field(d, R.id.barangay_edit_text), "Poblacion");
        type(d.getWindow().getDecorView(), R.id.house_street_edit_text, "3 Luna St");
        save(d, "Beach house");
        // Waits for the forward lookup the save started before the second dialog opens.
        geocoded();

        d = openForm(book);
        d.findViewById(R.id.btn_use_current_location).performClick();
        geocoded();
        // Editing the street after locating makes the save take the forward lookup's coordinates
        // (14.6801, 120.5399) rather than those of the located fix (14.6790, 120.5410).
        type(d.getWindow().getDecorView(), R.id.house_street_edit_text, "7 Mabini St");
        save(d, "Home");
        geocoded();

        DataSnapshot typed = saved(uid).get("Beach house");
        assertEquals("3 Luna St, Poblacion, Morong, Bataan", typed.child("address").getValue());
        // The latitude happens to equal the device fix, but the longitude 120.2680 shows these
        // coordinates came from the forward lookup.
        assertEquals(14.6790, typed.child("latitude").getValue(Double.class), 1e-9);
        assertEquals(120.2680, typed.child("longitude").getValue(Double.class), 1e-9);
        DataSnapshot edited = saved(uid).get("Home");
        assertEquals("7 Mabini St, Tenejero, Balanga City, Bataan", edited.child("address").getValue());
        assertEquals(14.6801, edited.child("latitude").getValue(Double.class), 1e-9);
        assertEquals(120.5399, edited.child("longitude").getValue(Double.class), 1e-9);
    }
}
