// Stand-in for firebase-auth's AuthCredential: a credential from another provider.
package com.google.firebase.auth;

/** A provider's credential for FirebaseAuth.signInWithCredential. */
public class AuthCredential {

    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
