// Stand-in for firebase-auth's GoogleAuthProvider: wraps a Google ID token.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Makes the credential of a Google account from its ID token. */
public class GoogleAuthProvider {

    private GoogleAuthProvider() {}

    /** The access token is not used. */
    @NonNull
    public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}
