// Stand-in for firebase-auth's FirebaseAuthException, under the real FirebaseException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

/** An authentication failure with the SDK's error code, e.g. "ERROR_EMAIL_ALREADY_IN_USE". */
public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }
}
