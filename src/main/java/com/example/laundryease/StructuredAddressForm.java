/*
 * Drives an address form made of three pick-only dropdowns and a free-text house/street field, and
 * produces coordinates for the entered address. Coordinates are cached in lastLatitude and
 * lastLongitude. Auto-locate fills them from a device fix, and resolveCoordinates fills them by
 * forward geocoding the composed address. Choosing a dropdown item or typing in the house/street
 * field clears them, so a user change is not paired with an earlier fix. Geocoding runs on one
 * shared background thread, and each result is posted back to the main thread before it touches
 * views or the cache. The programmaticUpdate flag marks text written by the code itself, so the
 * house/street watcher does not clear the cache for it.
 */
package com.example.laundryease;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Encapsulates the structured address fields for the Bataan-only service area:
 * Province, Municipality/City and Barangay dropdowns, a House/Street field, and
 * an "Auto-locate" button that detects the device's location. It fills the
 * fields when the detected location is within Bataan; the user can always
 * confirm or correct the result using the dropdowns.
 */
class StructuredAddressForm {

    /**
     * Receives resolved coordinates. Both values are null when nothing could be resolved.
     */
    interface GeocodeCallback {
        void onResolved(Double latitude, Double longitude);
    }

    /**
     * Implemented by the host screen, which asks for ACCESS_FINE_LOCATION. Once the permission is
     * granted, the host can call retryLocateAfterPermissionGranted to resume.
     */
    interface LocationPermissionRequester {
        void requestLocationPermission();
    }

    /**
     * Static and single-threaded, so geocoding requests from every form instance run one at a time
     * in submission order. This keeps the blocking Geocoder calls off the main thread.
     */
    private static final ExecutorService GEOCODE_EXECUTOR = Executors.newSingleThreadExecutor();

    private final Activity activity;
    private final AutoCompleteTextView provinceView;
    private final AutoCompleteTextView municipalityView;
    private final AutoCompleteTextView barangayView;
    private final EditText houseStreetView;
    private final MaterialButton locateButton;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationPermissionRequester permissionRequester;

    /**
     * Coordinates for the current address, or null when unknown. They are package-visible, and the
     * code here writes them only from the main thread.
     */
    Double lastLatitude;
    Double lastLongitude;
    /**
     * True while the code itself writes into a field, so afterTextChanged can tell those writes
     * apart from user typing.
     */
    private boolean programmaticUpdate = false;

    /**
     * The house/street view and the locate button may be null. The three dropdown views are used
     * without null checks, so they must be supplied.
     */
    StructuredAddressForm(
            Activity activity,
            AutoCompleteTextView provinceView,
            AutoCompleteTextView municipalityView,
            AutoCompleteTextView barangayView,
            EditText houseStreetView,
            MaterialButton locateButton,
            LocationPermissionRequester permissionRequester
    ) {
        this.activity = activity;
        this.provinceView = provinceView;
        this.municipalityView = municipalityView;
        this.barangayView = barangayView;
        this.houseStreetView = houseStreetView;
        this.locateButton = locateButton;
        this.permissionRequester = permissionRequester;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        setUpDropdowns();
        watchForManualEdits();

        if (locateButton != null) {
            locateButton.setOnClickListener(v -> onLocateClicked());
        }
    }

    /**
     * Each selection narrows the next list and clears the fields below it, because a municipality
     * or barangay left over from the old parent would no longer fit.
     */
    private void setUpDropdowns() {
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_list_item_1,
                PhilippineAddressData.PROVINCES
        );
        provinceView.setAdapter(provinceAdapter);
        // A null key listener blocks typing, so values come only from the list or from code, and a
        // tap opens the list instead.
        provinceView.setKeyListener(null);
        provinceView.setOnClickListener(v -> provinceView.showDropDown());
        provinceView.setOnItemClickListener((parent, view, position, id) -> {
            refreshMunicipalitySuggestions(provinceAdapter.getItem(position));
            // Clearing goes through setMunicipality, which also reloads the barangay list for the
            // now-empty municipality.
            setMunicipality(null);
            setBarangay(null);
            invalidateCoordinates();
        });

        municipalityView.setKeyListener(null);
        municipalityView.setOnClickListener(v -> municipalityView.showDropDown());
        municipalityView.setOnItemClickListener((parent, view, position, id) -> {
            refreshBarangaySuggestions(municipalityView.getText().toString());
            setBarangay(null);
            invalidateCoordinates();
        });
        // Seeds the lists from any text already in the fields, so a prefilled address offers
        // matching municipalities and barangays straight away.
        refreshMunicipalitySuggestions(provinceView.getText().toString());

        barangayView.setKeyListener(null);
        barangayView.setOnClickListener(v -> barangayView.showDropDown());
        barangayView.setOnItemClickListener((parent, view, position, id) -> {
            invalidateCoordinates();
        });
        refreshBarangaySuggestions(municipalityView.getText().toString());

        // If there is only one province, preselect it so the user isn't asked to
        // pick the obvious.
        if (provinceView.getText().toString().trim().isEmpty() && PhilippineAddressData.PROVINCES.size() == 1) {
            provinceView.setText(PhilippineAddressData.PROVINCES.get(0), false);
            refreshMunicipalitySuggestions(PhilippineAddressData.PROVINCES.get(0));
        }
    }

    /**
     * Replaces the adapter rather than updating it. The list comes from PhilippineAddressData for
     * whatever province string is given, including an empty one.
     */
    private void refreshMunicipalitySuggestions(String province) {
        List<String> municipalities = PhilippineAddressData.municipalitiesFor(province);
        municipalityView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, municipalities));
    }

    private void refreshBarangaySuggestions(String municipality) {
        List<String> barangays = PhilippineAddressData.barangaysFor(municipality);
        barangayView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, barangays));
    }

    private void watchForManualEdits() {
        TextWatcher invalidateOnEdit = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only user typing clears the cache. Writes made by reverse geocoding or by
                // setHouseStreet are wrapped in programmaticUpdate.
                if (!programmaticUpdate) {
                    invalidateCoordinates();
                }
            }
        };

        if (houseStreetView != null) {
            houseStreetView.addTextChangedListener(invalidateOnEdit);
        }
    }

    /**
     * Forces resolveCoordinates to geocode again on its next call.
     */
    private void invalidateCoordinates() {
        lastLatitude = null;
        lastLongitude = null;
    }

    /**
     * Without the fine-location permission nothing is fetched: the host is asked to request it and
     * the method returns. The flow resumes only through retryLocateAfterPermissionGranted.
     */
    @SuppressLint("MissingPermission") // permission is explicitly checked before calling
    private void onLocateClicked() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionRequester.requestLocationPermission();
            return;
        }

        // Disabling the button keeps the user from starting a second request while one is pending.
        // Both listeners re-enable it.
        if (locateButton != null) {
            locateButton.setEnabled(false);
            locateButton.setText("Locating...");
        }

        CancellationTokenSource cts = new CancellationTokenSource();
        // Asks for a single current fix at balanced-power priority rather than for ongoing
        // updates. A null location means none could be obtained.
        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cts.getToken())
                .addOnSuccessListener(location -> {
                    resetLocateButton();
                    if (location != null) {
                        // Coordinates are stored before reverse geocoding, so they stay captured
                        // even if geocoding fails or finds nothing. They are dropped only if the
                        // place is judged to be outside Bataan.
                        lastLatitude = location.getLatitude();
                        lastLongitude = location.getLongitude();
                        reverseGeocodeAndFill(location);
                    } else {
                        Toast.makeText(activity, "Could not get location. Is GPS on?", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(e -> {
                    resetLocateButton();
                    Toast.makeText(activity, "Location error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Restores the enabled state and the idle label after either outcome of a locate request.
     */
    private void resetLocateButton() {
        if (locateButton != null) {
            locateButton.setEnabled(true);
            locateButton.setText("Auto-locate my address");
        }
    }

    /** Re-run auto-locate after ACCESS_FINE_LOCATION is granted. */
    void retryLocateAfterPermissionGranted() {
        // Runs the permission check again, so if the permission is still missing the host is asked
        // once more.
        onLocateClicked();
    }

    /**
     * Uses Android's Geocoder.getFromLocation (reverse geocoding, off the main
     * thread) to turn a raw GPS fix back into a human-readable address, then, on
     * the main thread, maps as much of that result as possible onto this app's
     * own province/municipality/barangay dropdowns. If the detected location is
     * outside Bataan, the fields are left untouched, the captured coordinates are
     * discarded, and the user picks their address from the dropdowns.
     */
    private void reverseGeocodeAndFill(Location location) {
        // The handler is bound to the main looper, so the blocks posted from the worker thread run
        // on the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        GEOCODE_EXECUTOR.execute(() -> {
            List<android.location.Address> results;
            try {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                // Asks for at most one result. This call blocks on I/O, which is why it runs on
                // GEOCODE_EXECUTOR.
                results = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                // On an I/O failure the fields are left alone, and the coordinates stored by
                // onLocateClicked remain.
                mainHandler.post(() -> Toast.makeText(activity, "Geocoding failed, but coordinates were captured.", Toast.LENGTH_SHORT).show());
                return;
            }
            mainHandler.post(() -> {
                if (results == null || results.isEmpty()) {
                    Toast.makeText(activity, "Couldn't determine address from location. Coordinates were still captured.", Toast.LENGTH_SHORT).show();
                    return;
                }

                android.location.Address result = results.get(0);

                String geocodedProvince = result.getAdminArea();
                // Municipality falls back to locality when subAdminArea is absent, and the
                // barangay is read from subLocality.
                String geocodedMunicipality = result.getSubAdminArea() != null ? result.getSubAdminArea() : result.getLocality();
                String geocodedBarangay = result.getSubLocality();
                // Prefer featureName (often a street number/building) then thoroughfare (street).
                String houseStreet = buildHouseStreet(result);

                // Log the raw result to see which address components the Geocoder filled in.
                Log.d("StructuredAddressForm", "Geocoder result — adminArea=" + result.getAdminArea()
                        + " subAdminArea=" + result.getSubAdminArea()
                        + " locality=" + result.getLocality()
                        + " subLocality=" + result.getSubLocality()
                        + " addressLine=" + (result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : null));

                // A location is considered "Bataan" if adminArea, subAdminArea or locality
                // matches it exactly, or if the full address line mentions it.
                String matchedProvince = matchKnownProvince(
                        geocodedProvince,
                        result.getSubAdminArea(),
                        result.getLocality(),
                        result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : null
                );
                // Only a match on Bataan fills the form. A known province other than Bataan is
                // treated like an unknown one.
                boolean isBataan = matchedProvince != null && matchedProvince.equalsIgnoreCase("Bataan");

                // Held for the whole fill, so setting house/street below does not clear the
                // coordinates just captured.
                programmaticUpdate = true;

                if (isBataan) {
                    // setProvince also reloads the municipality list, which has to happen before a
                    // municipality is written.
                    setProvince("Bataan");

                    String matchedMunicipality = matchKnownMunicipality(
                            geocodedMunicipality,
                            result.getLocality(),
                            result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : null
                    );
                    if (matchedMunicipality != null) {
                        municipalityView.setText(matchedMunicipality, false);
                        // The barangay list is reloaded for the matched municipality first, since
                        // matchKnownBarangay searches that municipality's barangays.
                        refreshBarangaySuggestions(matchedMunicipality);

                        String matchedBarangay = matchKnownBarangay(
                                geocodedBarangay,
                                matchedMunicipality,
                                result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : null
                        );
                        // Unmatched: the barangay is cleared for the user to pick manually below.
                        barangayView.setText(matchedBarangay != null ? matchedBarangay : "", false);
                    } else {
                        // With no municipality match, both lower fields are emptied, so no value
                        // from a previous address stays under the new province.
                        setMunicipality(null);
                        barangayView.setText("", false);
                        Log.d("StructuredAddressForm", "Could not match municipality from: municipality="
                                + geocodedMunicipality + " locality=" + result.getLocality()
                                + " addressLine=" + (result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : null));
                    }
                    // An empty house/street result keeps whatever the user had already typed.
                    if (houseStreet != null && !houseStreet.isEmpty() && houseStreetView != null) {
                        houseStreetView.setText(houseStreet);
                    }
                }
                // If not in Bataan, leave Province/Municipality/Barangay untouched.

                programmaticUpdate = false;

                // Outside Bataan the fix is discarded, so resolveCoordinates will geocode whatever
                // address the user then picks.
                if (!isBataan) {
                    invalidateCoordinates();
                    Toast.makeText(
                            activity,
                            "We currently only deliver within Bataan. This location looks like it's outside our service area — please select your address using the fields below instead.",
                            Toast.LENGTH_LONG
                    ).show();
                } else {
                    Toast.makeText(activity, "Location detected — please double-check the fields below.", Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    /**
     * Returns this app's own PROVINCES entry if any of the given geocoded fields
     * match it exactly (case-insensitive), or if the full address line contains it.
     */
    private String matchKnownProvince(String geocodedAdminArea, String subAdminArea, String locality, String fullAddressLine) {
        // Checks the fields from broadest to narrowest and accepts the first exact hit. The
        // address-line substring test is the loosest, so it runs last. For example, with adminArea
        // null and subAdminArea " bataan ", the match is the list's "Bataan" entry, if PROVINCES
        // holds it.
        String exactMatch = matchProvinceExact(geocodedAdminArea);
        if (exactMatch != null) return exactMatch;

        exactMatch = matchProvinceExact(subAdminArea);
        if (exactMatch != null) return exactMatch;

        exactMatch = matchProvinceExact(locality);
        if (exactMatch != null) return exactMatch;

        // The first province in list order that appears anywhere in the line wins, compared in
        // lower case.
        if (fullAddressLine != null) {
            for (String knownProvince : PhilippineAddressData.PROVINCES) {
                if (fullAddressLine.toLowerCase(Locale.ROOT).contains(knownProvince.toLowerCase(Locale.ROOT))) {
                    return knownProvince;
                }
            }
        }

        return null;
    }

    /**
     * Trims the input and compares it ignoring case. The value returned uses the list's own
     * spelling.
     */
    private String matchProvinceExact(String geocodedAdminArea) {
        if (geocodedAdminArea == null) return null;
        for (String knownProvince : PhilippineAddressData.PROVINCES) {
            if (knownProvince.equalsIgnoreCase(geocodedAdminArea.trim())) {
                return knownProvince;
            }
        }
        return null;
    }

    /**
     * Only reached once isBataan is true, which is why the Bataan list is searched directly.
     */
    private String matchKnownMunicipality(String geocodedMunicipality, String locality, String fullAddressLine) {
        String match = matchMunicipalityExact(geocodedMunicipality);
        if (match != null) return match;

        match = matchMunicipalityExact(locality);
        if (match != null) return match;

        // Last resort: search the full address line for any Bataan municipality
        // name mentioned anywhere.
        if (fullAddressLine != null) {
            String haystack = fullAddressLine.toLowerCase(Locale.ROOT);
            for (String knownMunicipality : PhilippineAddressData.municipalitiesFor("Bataan")) {
                // Drops " City" before the substring test, so a line that names the place without
                // the suffix still matches. List order decides which of several contained names
                // wins.
                String candidate = knownMunicipality.replace(" City", "").toLowerCase(Locale.ROOT);
                if (haystack.contains(candidate)) {
                    return knownMunicipality;
                }
            }
        }
        return null;
    }

    /**
     * For example, a list entry "X City" matches a geocoded "x city" or "X". The removal of "
     * City" is case-sensitive, so only that exact spelling is stripped from the list entry.
     */
    private String matchMunicipalityExact(String geocodedMunicipality) {
        if (geocodedMunicipality == null) return null;
        String normalized = geocodedMunicipality.trim();
        for (String knownMunicipality : PhilippineAddressData.municipalitiesFor("Bataan")) {
            // Also compare without the " City" suffix for a more lenient match.
            if (knownMunicipality.equalsIgnoreCase(normalized)
                    || knownMunicipality.replace(" City", "").equalsIgnoreCase(normalized)) {
                return knownMunicipality;
            }
        }
        return null;
    }

    /**
     * Tries an exact, case-insensitive match on subLocality first, then any barangay of the
     * municipality that appears in the address line. Returns null when neither matches or when no
     * municipality is given.
     */
    private String matchKnownBarangay(String geocodedBarangay, String municipality, String fullAddressLine) {
        if (municipality == null) return null;

        if (geocodedBarangay != null) {
            String normalized = geocodedBarangay.trim();
            for (String knownBarangay : PhilippineAddressData.barangaysFor(municipality)) {
                if (knownBarangay.equalsIgnoreCase(normalized)) {
                    return knownBarangay;
                }
            }
        }

        if (fullAddressLine != null) {
            String haystack = fullAddressLine.toLowerCase(Locale.ROOT);
            for (String knownBarangay : PhilippineAddressData.barangaysFor(municipality)) {
                if (haystack.contains(knownBarangay.toLowerCase(Locale.ROOT))) {
                    return knownBarangay;
                }
            }
        }

        return null;
    }

    private String buildHouseStreet(android.location.Address result) {
        StringBuilder builder = new StringBuilder();
        // featureName is skipped when it repeats the street. For example, "12" and "Rizal St" give
        // "12 Rizal St", "Rizal St" twice gives "Rizal St", and both null gives an empty string,
        // never null.
        if (result.getFeatureName() != null && !result.getFeatureName().equals(result.getThoroughfare())) {
            builder.append(result.getFeatureName());
        }
        if (result.getThoroughfare() != null) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(result.getThoroughfare());
        }
        return builder.toString();
    }

    /**
     * Forward-geocodes the manually-entered structured fields into coordinates
     * (off the main thread) when the auto-located values haven't already set
     * them. Geocoding results are delivered on the main thread.
     */
    void resolveCoordinates(GeocodeCallback callback) {
        // Cached coordinates and a blank address both answer synchronously, before this method
        // returns. Only the geocoding path answers later on the main thread, so callers must
        // handle either timing.
        if (lastLatitude != null && lastLongitude != null) {
            callback.onResolved(lastLatitude, lastLongitude);
            return;
        }

        // Built from the trimmed field values. A blank result means there is nothing to geocode.
        String fullAddress = Address.compose(getHouseStreet(), getBarangay(), getMunicipality(), getProvince());
        if (fullAddress.trim().isEmpty()) {
            callback.onResolved(null, null);
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // An I/O failure or an empty result leaves both values null.
        GEOCODE_EXECUTOR.execute(() -> {
            Double lat = null;
            Double lng = null;
            try {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                List<android.location.Address> results = geocoder.getFromLocationName(fullAddress, 1);
                if (results != null && !results.isEmpty()) {
                    lat = results.get(0).getLatitude();
                    lng = results.get(0).getLongitude();
                }
            } catch (IOException ignored) {
                // Leave coordinates null.
            }
            Double finalLat = lat;
            Double finalLng = lng;
            // The result, even a null pair, replaces the cache on the main thread before the
            // callback runs. A null pair means the next call geocodes again.
            mainHandler.post(() -> {
                lastLatitude = finalLat;
                lastLongitude = finalLng;
                callback.onResolved(finalLat, finalLng);
            });
        });
    }

    /**
     * The getters return trimmed text. A missing house/street view reads as an empty string.
     */
    String getProvince() {
        return provinceView.getText().toString().trim();
    }

    String getMunicipality() {
        return municipalityView.getText().toString().trim();
    }

    String getBarangay() {
        return barangayView.getText().toString().trim();
    }

    String getHouseStreet() {
        return houseStreetView != null ? houseStreetView.getText().toString().trim() : "";
    }

    /**
     * Writing the province reloads municipality suggestions. Unlike a user selection, it leaves
     * municipality, barangay and coordinates as they are.
     */
    void setProvince(String value) {
        provinceView.setText(value != null ? value : "", false);
        refreshMunicipalitySuggestions(value);
    }

    void setMunicipality(String value) {
        municipalityView.setText(value != null ? value : "", false);
        refreshBarangaySuggestions(value);
    }

    void setBarangay(String value) {
        programmaticUpdate = true;
        barangayView.setText(value != null ? value : "", false);
        programmaticUpdate = false;
    }

    /**
     * Does nothing when the form has no house/street view. The write is wrapped in
     * programmaticUpdate, so setting the street from code does not clear cached coordinates.
     */
    void setHouseStreet(String value) {
        if (houseStreetView == null) {
            return;
        }
        programmaticUpdate = true;
        houseStreetView.setText(value != null ? value : "");
        programmaticUpdate = false;
    }
}
