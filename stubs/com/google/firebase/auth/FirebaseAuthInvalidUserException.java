// Stand-in for firebase-auth's FirebaseAuthInvalidUserException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** No account for the address (or it was deleted). */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(@NonNull String errorCode, @NonNull String detailMessage) {
        super(errorCode, detailMessage);
    }
}
