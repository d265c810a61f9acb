/*
 * Stand-in for com.google.firebase.database.DatabaseError of the Firebase Realtime Database
 * client, which cannot be had here.
 */
package com.google.firebase.database;

/**
 * Why a listener was cancelled. The in-memory database has no rules and no network, so it never
 * cancels a listener; the class exists for the listeners' signatures.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
