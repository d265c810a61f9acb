// Stand-in for firebase-auth's FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** A wrong password or a malformed credential. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(errorCode, detailMessage);
    }
}
