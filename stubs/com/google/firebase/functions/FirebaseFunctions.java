/*
 * Stand-in for com.google.firebase.functions.FirebaseFunctions of the Cloud Functions client.
 * The client and the project's functions server cannot be had here, so the callable functions
 * the app uses run in this process (see CallableFunctions) against the database stand-in.
 */
package com.google.firebase.functions;

/** Entry point to the project's callable functions. */
public class FirebaseFunctions {

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    private FirebaseFunctions() {
    }

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
