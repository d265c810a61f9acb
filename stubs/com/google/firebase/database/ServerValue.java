/*
 * Stand-in for com.google.firebase.database.ServerValue of the Firebase Realtime Database client,
 * which cannot be had here.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** Placeholder values that the database fills in when the write is applied. */
public class ServerValue {

    /** Becomes the write's time in milliseconds since the epoch. */
    public static final Map<String, String> TIMESTAMP =
            Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
