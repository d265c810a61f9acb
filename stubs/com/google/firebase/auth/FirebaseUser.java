// Stand-in for firebase-auth's FirebaseUser: an account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * One account: uid, email, password, display name, providers ("password",
 * "google.com") and whether its email is verified.
 */
public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    final String email;
    String password;
    String displayName;
    boolean emailVerified;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    @NonNull
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : providers) {
            data.add(() -> provider);
        }
        return data;
    }

    /** Nothing to fetch: this object is the account itself. */
    @NonNull
    public Task<Void> reload() {
        return auth.later(() -> null);
    }

    /** Logs the verification email with the code that applyActionCode takes. */
    @NonNull
    public Task<Void> sendEmailVerification() {
        return auth.later(() -> {
            auth.sendVerificationEmail(this);
            return null;
        });
    }

    /** Deletes the account and, if it is signed in, signs it out. */
    @NonNull
    public Task<Void> delete() {
        return auth.later(() -> {
            auth.delete(this);
            return null;
        });
    }
}
