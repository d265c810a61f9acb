/*
 * Stand-in for com.google.firebase.functions.FirebaseFunctionsException of the Cloud Functions
 * client, which cannot be had here.
 */
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/** A failed call: the function's status code and its readable message. */
public class FirebaseFunctionsException extends FirebaseException {

    /** The status codes a callable function can fail with. */
    public enum Code {
        OK,
        CANCELLED,
        UNKNOWN,
        INVALID_ARGUMENT,
        DEADLINE_EXCEEDED,
        NOT_FOUND,
        ALREADY_EXISTS,
        PERMISSION_DENIED,
        RESOURCE_EXHAUSTED,
        FAILED_PRECONDITION,
        ABORTED,
        OUT_OF_RANGE,
        UNIMPLEMENTED,
        INTERNAL,
        UNAVAILABLE,
        DATA_LOSS,
        UNAUTHENTICATED
    }

    private final Code code;

    FirebaseFunctionsException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
