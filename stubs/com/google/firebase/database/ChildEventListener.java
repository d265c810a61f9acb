/*
 * Stand-in for com.google.firebase.database.ChildEventListener of the Firebase Realtime Database
 * client, which cannot be had here.
 */
package com.google.firebase.database;

/** Receives changes to the children of a location (or query) on the main thread. */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
