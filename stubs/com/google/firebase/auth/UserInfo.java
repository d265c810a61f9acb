// Stand-in for firebase-auth's UserInfo: one sign-in provider linked to an account.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** A provider linked to a FirebaseUser. */
public interface UserInfo {

    /** "password" or "google.com". */
    @NonNull
    String getProviderId();
}
