/*
 * Lets a signed-in user pick one of their saved addresses, or add and edit addresses, and returns
 * the pick to the calling screen. A live database listener on users/{uid}/addresses keeps
 * addressList in step with the stored data, and the adapter renders that list and tracks which row
 * is selected. The add/edit dialog builds a StructuredAddressForm, which gathers the address parts
 * and resolves coordinates before the record is written back. That write then reaches the list
 * again through the same listener. The Enter button puts the selected Address in the result Intent
 * under "selectedAddress" with RESULT_OK.
 */
package com.example.laundryease;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class EditDetailsActivity extends AppCompatActivity {

    private static final String DB_URL = Config.FIREBASE_URL;
    /**
     * Passed to the permission request in the dialog and matched in onRequestPermissionsResult to
     * recognise the answer.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;

    private RecyclerView addressRecyclerView;
    private AddressAdapter addressAdapter;
    /**
     * Shared with the adapter and refilled in place by the database listener, so list positions
     * and adapter positions stay the same.
     */
    private List<Address> addressList;
    private String userId;
    private DatabaseReference userAddressesRef;
    /**
     * Kept so onDestroy can detach the listener registered in loadAddresses.
     */
    private ValueEventListener addressesListener;
    /**
     * Replaced each time the dialog opens, so a permission result is handed to the most recently
     * opened form.
     */
    private StructuredAddressForm addressForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_details);

        addressRecyclerView = findViewById(R.id.address_recycler_view);
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same list instance, so later clear/add calls plus
        // notifyDataSetChanged are enough to refresh it.
        addressList = new ArrayList<>();
        addressAdapter = new AddressAdapter(addressList, this);
        addressRecyclerView.setAdapter(addressAdapter);

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUid();
            FirebaseDatabase database = FirebaseDatabase.getInstance(DB_URL);
            userAddressesRef = database.getReference("users").child(userId).child("addresses");
            loadAddresses();
        } else {
            Toast.makeText(this, "Please login to continue", Toast.LENGTH_SHORT).show();
            // Returning here skips the button wiring, and userAddressesRef stays null, which
            // onDestroy checks for.
            finish();
            return;
        }

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        // A null address with position -1 opens the dialog in add mode.
        findViewById(R.id.add_address_button).setOnClickListener(v -> showAddEditAddressDialog(null, -1));
        findViewById(R.id.enter_button).setOnClickListener(v -> {
            int selectedPosition = addressAdapter.getSelectedPosition();
            // The size check guards against a selection left over after the listener rebuilt a
            // shorter list.
            if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition < addressList.size()) {
                Address selectedAddress = addressList.get(selectedPosition);
                Intent result = new Intent();
                result.putExtra("selectedAddress", selectedAddress);
                setResult(Activity.RESULT_OK, result);
                finish();
            } else {
                Toast.makeText(this, "Please select an address", Toast.LENGTH_SHORT).show();
            }
        });

        // A tap only moves the selection; nothing is returned until Enter is pressed.
        addressAdapter.setOnItemClickListener(position -> addressAdapter.setSelectedPosition(position));
        addressAdapter.setOnEditClickListener(position -> {
            // Positions outside the current list are ignored.
            if (position >= 0 && position < addressList.size()) {
                showAddEditAddressDialog(addressList.get(position), position);
            }
        });
    }

    /**
     * Fires once with the current data and again on every change under the addresses node. Each
     * call rebuilds the list from scratch, so saves made in the dialog appear without a manual
     * reload.
     */
    private void loadAddresses() {
        addressesListener = userAddressesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                addressList.clear();
                if (snapshot.exists()) {
                    for (DataSnapshot addressSnapshot : snapshot.getChildren()) {
                        // Children that cannot be mapped to Address come back null and are
                        // skipped.
                        Address address = addressSnapshot.getValue(Address.class);
                        if (address != null) {
                            // The push key is stored on the object so an edit can write back to
                            // the same child.
                            address.setKey(addressSnapshot.getKey());
                            addressList.add(address);
                        }
                    }
                }
                // A full refresh is needed because the list was cleared and refilled, not changed
                // item by item.
                addressAdapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Shows the error; the list keeps whatever it last held.
                Toast.makeText(EditDetailsActivity.this, "Database error: " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userAddressesRef != null && addressesListener != null) {
            // Without this the listener would keep firing into a destroyed activity.
            userAddressesRef.removeEventListener(addressesListener);
        }
    }

    private void showAddEditAddressDialog(Address addressToEdit, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_address, null);
        builder.setView(dialogView);

        EditText nameEditText = dialogView.findViewById(R.id.name_edit_text);
        EditText contactEditText = dialogView.findViewById(R.id.contact_edit_text);
        AutoCompleteTextView provinceEditText = dialogView.findViewById(R.id.province_edit_text);
        AutoCompleteTextView municipalityEditText = dialogView.findViewById(R.id.municipality_edit_text);
        AutoCompleteTextView barangayEditText = dialogView.findViewById(R.id.barangay_edit_text);
        EditText houseStreetEditText = dialogView.findViewById(R.id.house_street_edit_text);
        MaterialButton btnUseCurrentLocation = dialogView.findViewById(R.id.btn_use_current_location);
        TextView titleTextView = dialogView.findViewById(R.id.dialog_title_text_view);

        // Structured address form with current-location auto-fill; asks for
        // location permission when needed.
        addressForm = new StructuredAddressForm(this, provinceEditText, municipalityEditText,
                barangayEditText, houseStreetEditText, btnUseCurrentLocation,
                ()-> ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST_CODE));

        if (addressToEdit != null) {
            titleTextView.setText("Edit Address");
            nameEditText.setText(addressToEdit.getName());
            contactEditText.setText(addressToEdit.getContactNumber());
            addressForm.setProvince(addressToEdit.getProvince());
            addressForm.setMunicipality(addressToEdit.getMunicipality());
            addressForm.setBarangay(addressToEdit.getBarangay());
            addressForm.setHouseStreet(addressToEdit.getHouseStreet());
            // The stored coordinates are given to the form directly so an edit starts from the
            // saved location.
            addressForm.lastLatitude = addressToEdit.getLatitude();
            addressForm.lastLongitude = addressToEdit.getLongitude();
        } else {
            titleTextView.setText("Add New Address");
        }

        builder.setPositiveButton("Save", (dialog, which) -> {
            String name = nameEditText.getText().toString().trim();
            String contactNumber = contactEditText.getText().toString().trim();
            String province = addressForm.getProvince();
            String city = addressForm.getMunicipality();
            String barangay = addressForm.getBarangay();
            String houseStreet = addressForm.getHouseStreet();

            // If any field is empty it shows a toast and saves nothing.
            if (name.isEmpty() || contactNumber.isEmpty() || province.isEmpty() || city.isEmpty() || barangay.isEmpty() || houseStreet.isEmpty()) {
                Toast.makeText(this, "All fields are required", Toast.LENGTH_SHORT).show();
                return;
            }

            // The record is built and written only once the form supplies lat/lng through its
            // callback.
            addressForm.resolveCoordinates((lat, lng) -> {
                Address newAddress = new Address(name, houseStreet, barangay, city, province, contactNumber);
                newAddress.setLatitude(lat);
                newAddress.setLongitude(lng);

                // An edit overwrites the existing child by its key; a new address gets a fresh
                // push key. Either way, setValue replaces the whole node with newAddress.
                DatabaseReference targetRef = (addressToEdit != null)
                        ? userAddressesRef.child(addressToEdit.getKey())
                        : userAddressesRef.push();

                targetRef.setValue(newAddress)
                        .addOnSuccessListener(aVoid -> Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show())
                        .addOnFailureListener(e -> Toast.makeText(this, "Failed to save", Toast.LENGTH_SHORT).show());
            });
        });

        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The form may already be gone from an earlier dialog, so the null check guards
                // the retry.
                if (addressForm != null) addressForm.retryLocateAfterPermissionGranted();
            } else {
                Toast.makeText(this, "Location permission is required to auto-locate your address.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
