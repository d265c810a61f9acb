/*
 * Stand-in for com.google.firebase.database.DatabaseException of the Firebase Realtime Database
 * client, which cannot be had here.
 */
package com.google.firebase.database;

/** Thrown when a value cannot be written or converted to the requested type. */
public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
