/*
 * Shows the signed-in user's orders in a RecyclerView, newest first, updated live from the
 * Firebase Realtime Database. onCreate builds the shared list and adapter and resolves the orders
 * reference. onStart attaches a value listener on orders whose userId matches, and each snapshot
 * rebuilds the list, sorts it, refreshes the adapter and toggles an empty-state view. onStop
 * removes the listener, and a bottom navigation bar switches to the profile or order-making
 * screens.
 */
package com.example.laundryease;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrdersActivity extends AppCompatActivity {

    private static final String TAG = "OrdersActivity";
    private RecyclerView ordersRecyclerView;
    private OrderAdapter orderAdapter;
    /**
     * The same list instance is given to OrderAdapter; the listener changes it in place so
     * notifyDataSetChanged picks up the new contents.
     */
    private List<Order> orderList;
    private View emptyOrdersContainer;

    /**
     * Null when no user was signed in at creation; onStart checks it before listening.
     */
    private DatabaseReference ordersRef;
    private ValueEventListener ordersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        // Bind UI components
        ordersRecyclerView = findViewById(R.id.orders_recycler_view);
        emptyOrdersContainer = findViewById(R.id.emptyOrdersContainer);
        
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderList = new ArrayList<>();
        orderAdapter = new OrderAdapter(this, orderList);
        ordersRecyclerView.setAdapter(orderAdapter);

        // Setup Action Button for Empty State
        View makeOrderBtn = findViewById(R.id.makeOrderBtn);
        // The button may be absent from the layout, so it is wired only if found.
        if (makeOrderBtn != null) {
            makeOrderBtn.setOnClickListener(v -> goToMakeOrder());
        }

        // Listen for real-time updates from Firebase
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            ordersRef = FirebaseDatabase.getInstance(Config.FIREBASE_URL).getReference("orders");
        } else {
            Toast.makeText(this, "Please login to view your services.", Toast.LENGTH_SHORT).show();
            // finish() does not end this method, so the navigation setup below still runs; onStart
            // then skips listening because ordersRef is null.
            finish();
        }

        // Setup Bottom Navigation
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setSelectedItemId(R.id.nav_orders);
        // Selecting the current tab returns true and does nothing; other destinations start their
        // activity and finish this one so screens do not pile up.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_profile) {
                startActivity(new Intent(this, ProfileActivity.class));
                finish();
                return true;
            } else if (id == R.id.nav_make_another_order) {
                startActivity(new Intent(this, LaundryOptionsActivity.class));
                finish();
                return true;
            } else if (id == R.id.nav_orders) {
                return true;
            }
            return false;
        });
    }

    public void goToMakeOrder() {
        Intent intent = new Intent(this, LaundryOptionsActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
    }

    private void listenForOrders(String userId) {
        Query query = ordersRef.orderByChild("userId").equalTo(userId);
        
        // Fires with the whole matching result set each time any matching order changes.
        ordersListener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is rebuilt from scratch on every snapshot, so removed orders disappear.
                orderList.clear();

                for (DataSnapshot ds : snapshot.getChildren()) {
                    // A child that fails to map to Order is logged and skipped, so one bad record
                    // does not blank the list.
                    try {
                        Order order = ds.getValue(Order.class);
                        if (order != null) {
                            // The database key becomes the order id because it is not part of the
                            // mapped fields.
                            order.setOrderId(ds.getKey());
                            orderList.add(order);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing order: " + ds.getKey(), e);
                    }
                }

                // Sort list by timestamp (Newest first)
                Collections.sort(orderList, (a, b) -> {
                    // Non-Long timestamps count as 0 and sort last. Comparing tB to tA reverses
                    // the natural order, so 2000 comes before 1000.
                    long tA = (a.getTimestamp() instanceof Long) ? (Long) a.getTimestamp() : 0;
                    long tB = (b.getTimestamp() instanceof Long) ? (Long) b.getTimestamp() : 0;
                    return Long.compare(tB, tA);
                });

                orderAdapter.notifyDataSetChanged();
                
                // Toggle empty container visibility (Set VISIBLE if empty, GONE if has data)
                if (emptyOrdersContainer != null) {
                    // The empty-state view and the list are always given opposite visibilities.
                    emptyOrdersContainer.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
                }
                if (ordersRecyclerView != null) {
                    ordersRecyclerView.setVisibility(orderList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The list keeps whatever it last showed.
                Log.e(TAG, "Database error: " + error.getMessage());
                Toast.makeText(OrdersActivity.this, "Failed to load services: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Listening starts here and stops in onStop, so updates arrive only while the activity is
        // visible.
        if (ordersRef != null && user != null) listenForOrders(user.getUid());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ordersRef != null && ordersListener != null) {
            ordersRef.removeEventListener(ordersListener);
        }
    }
}
