/*
 * Turns each received FCM message into a high-priority system notification. The title and body
 * come from the data payload first, then the notification payload, then fixed defaults. An
 * optional orderId decides whether a tap opens OrderDetailsActivity for that order or the
 * OrdersActivity list. Each notification gets a time-based request code and id so it does not
 * overwrite earlier ones.
 */
package com.example.laundryease;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Data payload is preferred
        String title = remoteMessage.getData().get("title");
        if (title == null && remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
        }
        // The title falls back to a fixed text, while a missing body becomes an empty string.
        if (title == null) title = "Service Update";

        String body = remoteMessage.getData().get("body");
        if (body == null && remoteMessage.getNotification() != null) {
            body = remoteMessage.getNotification().getBody();
        }
        if (body == null) body = "";

        String orderId = remoteMessage.getData().get("orderId");
        sendNotification(title, body, orderId);
    }

    private void sendNotification(String title, String messageBody, String orderId) {
        Intent intent;
        // An empty orderId is handled like a missing one and opens the orders list.
        if (orderId != null && !orderId.isEmpty()) {
            intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("orderId", orderId);
            // With CLEAR_TOP and SINGLE_TOP, an existing OrderDetailsActivity in the task is
            // brought forward and given the new intent instead of a second copy stacking up.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(this, OrdersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from rewriting the
        // orderId extra of an earlier notification's PendingIntent. FLAG_IMMUTABLE is required
        // from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = "laundry_status_updates";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from Android 8. Creating one with an existing id again does not reset the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Laundry Status Updates", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The id comes from the time, so notifications stack instead of replacing each other. Two
        // posted in the same millisecond would share an id.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }
}
