// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth), which the
// registry does not serve: accounts and the signed-in user live in memory.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Email/password and Google sign-in against accounts kept in memory, one set per
 * FirebaseApp instance (as the real SDK keeps one FirebaseAuth per app): a new
 * FirebaseApp starts with no account and no signed-in user. Calls complete on the
 * main looper, as the SDK's do. Emails can't be sent: each one is logged under the
 * tag "FirebaseAuth" with its one-time code.
 */
public class FirebaseAuth {

    private static final String TAG = "FirebaseAuth";

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    /** Accounts by lowercased email. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    /** Email-verification codes not yet used. */
    private final Map<String, FirebaseUser> verificationCodes = new HashMap<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    /** The default app's instance; throws, as the SDK does, when no FirebaseApp is initialized. */
    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp defaultApp = FirebaseApp.getInstance();
        if (instance == null || instance.app != defaultApp) {
            instance = new FirebaseAuth(defaultApp);
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        FirebaseUser user = currentUser;
        return user != null ? user.getUid() : null;
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        return later(() -> {
            FirebaseUser user = accounts.get(key(email));
            if (user == null) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted.");
            }
            if (user.password == null || !user.password.equals(password)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        "The password is invalid or the user does not have a password.");
            }
            return signIn(user);
        });
    }

    /** Creates an unverified "password" account and signs it in. */
    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        return later(() -> {
            if (accounts.containsKey(key(email))) {
                throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account.");
            }
            FirebaseUser user = newAccount(email);
            user.password = password;
            user.providers.add("password");
            return signIn(user);
        });
    }

    /**
     * Signs in the account named by a Google credential's ID token, creating it when
     * there is none; the account is verified and gets the "google.com" provider.
     */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        return later(() -> {
            String email;
            String name;
            try {
                // The ID token is JWT-shaped: its second part is base64url JSON.
                String payload = credential.idToken.split("\\.")[1];
                JSONObject claims = new JSONObject(new String(
                        Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
                email = claims.getString("email");
                name = claims.optString("name", null);
            } catch (Exception e) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                        "The supplied auth credential is malformed or has expired.");
            }
            FirebaseUser user = accounts.get(key(email));
            if (user == null) {
                user = newAccount(email);
            }
            if (!user.providers.contains(credential.provider)) {
                user.providers.add(credential.provider);
            }
            if (user.displayName == null) {
                user.displayName = name;
            }
            user.emailVerified = true;
            return signIn(user);
        });
    }

    /** Logs the reset email; an address with no account fails with FirebaseAuthInvalidUserException. */
    @NonNull
    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        return later(() -> {
            if (!accounts.containsKey(key(email))) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted.");
            }
            Log.i(TAG, "Password reset email to " + email);
            return null;
        });
    }

    /** Follows an email-verification link: the code logged by sendEmailVerification. */
    @NonNull
    public Task<Void> applyActionCode(@NonNull String code) {
        return later(() -> {
            FirebaseUser user = verificationCodes.remove(code);
            if (user == null) {
                throw new FirebaseAuthException("ERROR_INVALID_ACTION_CODE",
                        "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.");
            }
            user.emailVerified = true;
            return null;
        });
    }

    public void signOut() {
        currentUser = null;
    }

    void sendVerificationEmail(FirebaseUser user) {
        String code = UUID.randomUUID().toString();
        verificationCodes.put(code, user);
        Log.i(TAG, "Verification email to " + user.email + ", code: " + code);
    }

    void delete(FirebaseUser user) {
        accounts.remove(key(user.email));
        verificationCodes.values().removeIf(u -> u == user);
        if (currentUser == user) {
            currentUser = null;
        }
    }

    /** Runs work on the main looper and completes the task with its result or exception. */
    <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private FirebaseUser newAccount(String email) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(this, uid, email);
        accounts.put(key(email), user);
        return user;
    }

    private AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
