// Stand-in for firebase-auth's AuthResult: the outcome of a sign-in.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

/** The result of a successful sign-in or account creation. */
public interface AuthResult {

    @Nullable
    FirebaseUser getUser();
}
