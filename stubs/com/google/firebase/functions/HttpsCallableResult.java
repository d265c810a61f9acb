/*
 * Stand-in for com.google.firebase.functions.HttpsCallableResult of the Cloud Functions client,
 * which cannot be had here.
 */
package com.google.firebase.functions;

/** What a callable function returned. */
public class HttpsCallableResult {

    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
