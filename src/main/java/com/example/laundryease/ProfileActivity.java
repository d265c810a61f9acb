/*
 * Reads the signed-in customer's record once and fills the profile views; without a signed-in user
 * the screen closes with a toast before anything is set up. The bottom bar keeps this tab selected
 * and swaps this screen for the orders or laundry-options screen. The binding made in onCreate is
 * shared with the database callback, which may arrive later.
 */
package com.example.laundryease;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.example.laundryease.databinding.ActivityProfileBinding;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the signed-in customer's users/{uid} record: name, email, contact number and
 * address, with the name's initials in the avatar. The gear opens the settings screen.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used later by the read's callback.
     */
    private ActivityProfileBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Toast.makeText(this, "Please login to continue", Toast.LENGTH_SHORT).show();
            finish();
            // Returning stops setup, so no listeners are attached and no read starts without a
            // user.
            return;
        }

        binding.settingsIcon.setOnClickListener(v ->
                startActivity(new Intent(this, SettingsActivity.class)));

        // Setup Bottom Navigation
        binding.bottomNavigation.setSelectedItemId(R.id.nav_profile);
        // Reselecting profile just accepts; the other tabs start their screen and finish this one
        // so it is not left behind; any other id returns false, and the bar does not show it
        // selected.
        binding.bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_profile) {
                return true;
            } else if (id == R.id.nav_make_another_order) {
                startActivity(new Intent(this, LaundryOptionsActivity.class));
                finish();
                return true;
            } else if (id == R.id.nav_orders) {
                startActivity(new Intent(this, OrdersActivity.class));
                finish();
                return true;
            }
            return false;
        });

        loadProfile(currentUser.getUid());
    }

    private void loadProfile(String userId) {
        // A single read rather than a live listener: edits made elsewhere show only when the
        // screen is created again.
        FirebaseDatabase.getInstance(Config.FIREBASE_URL).getReference("users").child(userId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // With no record the views keep their layout text.
                        if (!snapshot.exists()) return;
                        // A missing child reads as null, which a TextView shows as empty.
                        String name = snapshot.child("fullName").getValue(String.class);
                        String email = snapshot.child("email").getValue(String.class);
                        String contact = snapshot.child("contactNumber").getValue(String.class);
                        String address = snapshot.child("address").getValue(String.class);

                        binding.nameTextView.setText(name);
                        binding.nameValue.setText(name);
                        binding.avatarInitials.setText(initialsOf(name));
                        binding.emailValue.setText(email);
                        // The contact number appears twice, in the header and in the details.
                        binding.contactTextViewHeader.setText(contact);
                        binding.contactValue.setText(contact);
                        binding.addressValue.setText(address);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On failure only a toast is shown; the views stay as laid out.
                        Toast.makeText(ProfileActivity.this, "Error loading user data", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** First letters of the first and last words, upper case: "Juan Dela Cruz" gives "JC". */
    private static String initialsOf(String name) {
        if (name == null || name.trim().isEmpty()) return "";
        // Trimming first keeps split from yielding an empty first word; a one-word name like "Ana"
        // gives "A".
        String[] words = name.trim().split("\\s+");
        // Every word has at least one character after the whitespace split, so substring(0, 1)
        // cannot fail.
        String initials = words[0].substring(0, 1);
        if (words.length > 1) {
            initials += words[words.length - 1].substring(0, 1);
        }
        return initials.toUpperCase();
    }
}
