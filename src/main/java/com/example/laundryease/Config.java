package com.example.laundryease;

/**
 * Client configuration values shared across the app.
 */
public class Config {

    // Firebase
    public static final String FIREBASE_URL =
            "https://app-database.example/";
    public static final String STORAGE_BUCKET = "gs://app-storage.example";

    // Shop (pick-up / drop-off origin) used for the delivery-fee estimate
    public static final double SHOP_LATITUDE = 14.536674;
    public static final double SHOP_LONGITUDE = 120.593996;

    // PhilSMS; the token is empty by default
    public static final String PHILSMS_API_TOKEN = "";
    public static final String PHILSMS_SENDER_ID = "PhilSMS";
}
