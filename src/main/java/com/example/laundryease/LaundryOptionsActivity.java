package com.example.laundryease;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class LaundryOptionsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_options);

        // Find the Normal Wash button
        View normalWashButton = findViewById(R.id.normal_wash_button);
        normalWashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to start the NormalWashActivity
                Intent intent = new Intent(LaundryOptionsActivity.this, NormalWashActivity.class);
                startActivity(intent);
            }
        });

        // Find the Other Services button
        View otherServicesButton = findViewById(R.id.other_services_button);
        otherServicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an Intent to start the OtherServicesActivity
                Intent intent = new Intent(LaundryOptionsActivity.this, OtherServicesActivity.class);
                startActivity(intent);
            }
        });

        // Find the BottomNavigationView in the layout
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Set up the listener for when an item is selected
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Handle navigation item clicks using if-else
                int itemId = item.getItemId();

                if (itemId == R.id.nav_profile) {
                    // --- PROFILE ICON LOGIC ---
                    Intent profileIntent = new Intent(LaundryOptionsActivity.this, ProfileActivity.class);
                    startActivity(profileIntent);
                    return true;

                } else if (itemId == R.id.nav_make_another_order) {
                    // --- MAKE ANOTHER ORDER ICON LOGIC ---
                    // Already on this screen.
                    return true;

                }else if (itemId == R.id.nav_orders) {
                    // --- ORDERS ICON LOGIC ---
                    Intent ordersIntent = new Intent(LaundryOptionsActivity.this, OrdersActivity.class);
                    startActivity(ordersIntent);
                    return true;
                }

                return false;
            }
        });
    }
}
