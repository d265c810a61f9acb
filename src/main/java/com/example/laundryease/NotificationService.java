/*
 * Runs as a foreground service that watches the signed-in user's orders in the Firebase Realtime
 * Database. It posts a local notification when an order's customer-facing status label changes,
 * when its receipt flag turns true, or when the rider's reported location comes within the
 * proximity threshold of the pickup point. onStartCommand builds a query on orders whose userId
 * matches and attaches one child listener. onChildAdded only records a baseline per order, while
 * onChildChanged compares each new snapshot against three per-order maps so each alert fires once
 * per transition. onDestroy detaches the listener.
 */
package com.example.laundryease;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import java.util.HashMap;
import java.util.Map;

public class NotificationService extends Service {

    private static final String TAG = "NotificationService";
    /**
     * Used only by the persistent foreground notification; event alerts go to a separate
     * high-importance channel registered in showLocalNotification.
     */
    private static final String CHANNEL_ID = "laundry_service_channel";
    private Query ordersQuery;
    private ChildEventListener statusListener;
    /**
     * These three maps are keyed by the Firebase order key and hold the last value seen, so an
     * alert fires only on a change; onChildRemoved clears all three for a deleted order.
     */
    private Map<String, String> lastKnownStatuses = new HashMap<>();
    private Map<String, Boolean> lastKnownReceiptStates = new HashMap<>();
    private Map<String, Boolean> lastKnownNearbyState = new HashMap<>(); // Track if we already notified for proximity
    /**
     * Stops a second listener from being attached when onStartCommand runs again; onCancelled
     * resets it so a later start command can attach afresh.
     */
    private boolean isListenerAttached = false;
    /**
     * Only pre-incremented successors of this value are used, each serving as both a notification
     * id and a PendingIntent request code.
     */
    private int lastNotificationId = (int) System.currentTimeMillis(); // Each notification gets its own id

    /**
     * Compared against the output of Location.distanceBetween, which is in meters.
     */
    private static final float PROXIMITY_THRESHOLD_METERS = 500.0f; // Notify when within 500m

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the channel first so it exists when the foreground notification that names it
        // is posted on Android 8 and later.
        createNotificationChannel();
        
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("LaundryEase is active")
                .setContentText("Monitoring your order status...")
                .setSmallIcon(R.drawable.ic_laundry)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        // Id 1 is reserved for this persistent notification; alerts take their ids from
        // lastNotificationId.
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getUid is null when nobody is signed in; then nothing is attached, but the service still
        // returns START_STICKY.
        String userId = FirebaseAuth.getInstance().getUid();
        if (userId != null && !isListenerAttached) {
            DatabaseReference dbRef = FirebaseDatabase.getInstance(Config.FIREBASE_URL).getReference("orders");
            ordersQuery = dbRef.orderByChild("userId").equalTo(userId);
            attachListener();
            isListenerAttached = true;
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // comes back through this method, which never reads the intent.
        return START_STICKY;
    }

    private void attachListener() {
        statusListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
                // Initialize state
                String orderId = snapshot.getKey();
                if (orderId == null) return;

                // Only a baseline is recorded here, with no alert, so the first onChildChanged has
                // a value to compare against; the nearby map is not seeded, and a missing entry
                // reads as not nearby.
                String status = snapshot.child("status").getValue(String.class);
                if (status != null) {
                    // The mapped customer label is stored rather than the raw status, so later
                    // comparisons are between labels.
                    lastKnownStatuses.put(orderId, customerLabel(snapshot, status));
                }

                boolean receiptSent = isReceiptSent(snapshot);
                lastKnownReceiptStates.put(orderId, receiptSent);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
                String orderId = snapshot.getKey();
                if (orderId == null) return;

                String newStatus = snapshot.child("status").getValue(String.class);
                if (newStatus != null) {
                    String label = customerLabel(snapshot, newStatus);
                    String oldStatus = lastKnownStatuses.get(orderId);

                    // Alerts only when a baseline exists and the label differs. Two raw statuses
                    // that map to the same label give no alert, while a riderName change alone can
                    // change the label and trigger one.
                    if (oldStatus != null && !label.equals(oldStatus)) {
                        showLocalNotification("Order Update", "Order " + OrderIds.display(orderId) + " is now: " + label, orderId);
                    }
                    // Stored even when no alert fires, so the next change is compared against this
                    // label.
                    lastKnownStatuses.put(orderId, label);
                }

                // Real-time proximity check
                checkRiderProximity(snapshot, orderId);

                boolean currentReceiptSent = isReceiptSent(snapshot);
                // An order with no recorded receipt state counts as not sent, so a true value then
                // triggers the alert.
                boolean lastReceiptSent = Boolean.TRUE.equals(lastKnownReceiptStates.get(orderId));
                
                // Fires only on the false-to-true edge; a flag that stays true on later updates
                // does not repeat it.
                if (currentReceiptSent && !lastReceiptSent) {
                    showLocalNotification("Receipt Ready", "Your receipt for Order " + OrderIds.display(orderId) + " is ready.", orderId);
                }
                lastKnownReceiptStates.put(orderId, currentReceiptSent);
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                String orderId = snapshot.getKey();
                lastKnownStatuses.remove(orderId);
                lastKnownReceiptStates.remove(orderId);
                lastKnownNearbyState.remove(orderId);
            }

            @Override public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {}
            // Clearing the flag lets the next onStartCommand build a new query and attach again.
            @Override public void onCancelled(@NonNull DatabaseError error) { isListenerAttached = false; }
        };
        ordersQuery.addChildEventListener(statusListener);
    }

    /**
     * Uses the same inputs OrderAdapter passes to StatusMapper (raw status, whether a rider is
     * named, whether pickup-only), so alerts and order cards show the same wording.
     */
    private String customerLabel(DataSnapshot orderSnapshot, String rawStatus) {
        boolean riderAssigned = StatusMapper.hasRider(orderSnapshot.child("riderName").getValue(String.class));
        boolean pickupOnly = StatusMapper.isPickupOnly(orderSnapshot.child("pickupOption").getValue(String.class));
        return StatusMapper.toCustomerLabel(rawStatus, riderAssigned, pickupOnly);
    }

    private void checkRiderProximity(DataSnapshot snapshot, String orderId) {
        DataSnapshot riderLocSnap = snapshot.child("riderLocation");
        // Returns without touching the nearby map when there is no rider location; the check below
        // does the same when any coordinate is missing.
        if (!riderLocSnap.exists()) return;

        Double riderLat = riderLocSnap.child("latitude").getValue(Double.class);
        Double riderLng = riderLocSnap.child("longitude").getValue(Double.class);
        Double pickupLat = snapshot.child("pickupLatitude").getValue(Double.class);
        Double pickupLng = snapshot.child("pickupLongitude").getValue(Double.class);

        if (riderLat != null && riderLng != null && pickupLat != null && pickupLng != null) {
            float[] results = new float[1];
            // distanceBetween writes the distance in meters into results[0]; a one-element array
            // is enough because only the distance is read.
            Location.distanceBetween(riderLat, riderLng, pickupLat, pickupLng, results);
            float distance = results[0];

            // For example, 480 m and exactly 500 m count as nearby, while 520 m does not.
            boolean isCurrentlyNearby = distance <= PROXIMITY_THRESHOLD_METERS;
            boolean wasNearby = Boolean.TRUE.equals(lastKnownNearbyState.get(orderId));

            // Alerts once on entering the radius. If the rider moves back beyond 500 m the stored
            // state becomes false, so entering again alerts again.
            if (isCurrentlyNearby && !wasNearby) {
                showLocalNotification("Rider Nearby", "Your rider is almost at your location!", orderId);
            }
            
            lastKnownNearbyState.put(orderId, isCurrentlyNearby);
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; older versions rely on the builder
        // priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Laundry Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(serviceChannel);
            }
        }
    }

    private boolean isReceiptSent(DataSnapshot snapshot) {
        // True, 1 and "TRUE" all count as sent, and a fractional 1.5 truncates to 1 and counts
        // too. 0, 2, "yes", null or a missing child count as not sent.
        Object val = snapshot.child("receiptSent").getValue();
        if (val instanceof Boolean) return (Boolean) val;
        if (val instanceof Number) return ((Number) val).intValue() == 1;
        if (val instanceof String) return "true".equalsIgnoreCase((String) val);
        return false;
    }

    private void showLocalNotification(String title, String message, String orderId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String eventChannelId = "laundry_event_channel";

        // Registered before every alert so the high-importance channel exists on first use;
        // registering an existing id again does not change the importance the user sees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(eventChannelId, "Status Updates", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        // With CLEAR_TOP and SINGLE_TOP, an existing OrderDetailsActivity is reused and activities
        // above it are cleared, instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // Safety: ensure unique request codes to prevent intent overwriting
        int notificationId = ++lastNotificationId;
        // The same number is the notification id at notify, so each alert stays separate instead
        // of replacing the previous one. FLAG_IMMUTABLE stops the intent's extras from being
        // altered by the system or other apps.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, eventChannelId)
                .setSmallIcon(R.drawable.ic_laundry)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (manager != null) manager.notify(notificationId, builder.build());
    }

    /**
     * Started, not bound: returning null refuses binding.
     */
    @Override public IBinder onBind(Intent intent) { return null; }
    @Override public void onDestroy() {
        // Both are still null if no user was signed in at any start command.
        if (ordersQuery != null && statusListener != null) {
            ordersQuery.removeEventListener(statusListener);
        }
        super.onDestroy();
    }
}
