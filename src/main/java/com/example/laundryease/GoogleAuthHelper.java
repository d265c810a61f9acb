/*
 * Signs the user in with Google and then into Firebase, and tells the caller whether a profile
 * record exists. signIn asks Credential Manager for a Google ID token credential and passes the
 * response to handleCredential. handleCredential checks the credential type, extracts the token,
 * turns it into a Firebase credential and signs in. A successful sign-in ends with checkProfile,
 * so onSignedIn carries the profile flag. Each failure point reports through SignInCallback
 * instead of throwing.
 */
package com.example.laundryease;

import android.app.Activity;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * "Continue with Google" flow: Credential Manager's Sign in with Google
 * option (google-id SDK) -> Google ID token -> Firebase credential ->
 * FirebaseAuth user. The Web OAuth client ID lives in
 * R.string.default_web_client_id.
 */
public final class GoogleAuthHelper {

    private static final String TAG = "GoogleAuthHelper";

    /** Outcome → caller-specific UI handling. */
    public interface SignInCallback {
        /** Google sign-in succeeded and FirebaseAuth has a current user. */
        void onSignedIn(FirebaseUser user, boolean hasProfile);
        /** User dismissed the account picker — stay quiet. */
        void onCancelled();
        /** Needs to be shown to the user (no Google account, network, …). */
        void onError(String message);
    }

    /** Whether users/{uid} exists in the Realtime Database. */
    public interface ProfileCallback {
        /**
         * The value is false only when the read succeeds and users/{uid} holds no data.
         */
        void onResult(boolean hasProfile);
    }

    private GoogleAuthHelper() {}

    /**
     * The request carries one option, Sign in with Google, bound to the web client ID, and results
     * arrive on the activity's main executor. The CancellationSignal is not kept, so the request
     * cannot be cancelled from here.
     */
    public static void signIn(Activity activity, SignInCallback callback) {
        CredentialManager credentialManager = CredentialManager.create(activity);

        GetSignInWithGoogleOption googleOption = new GetSignInWithGoogleOption
                .Builder(activity.getString(R.string.default_web_client_id))
                .build();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleOption)
                .build();

        credentialManager.getCredentialAsync(
                activity,
                request,
                new CancellationSignal(),
                ContextCompat.getMainExecutor(activity),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleCredential(result.getCredential(), callback);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        Log.w(TAG, "getCredential failed", e);
                        // A dismissal maps to onCancelled, a missing account gets its own message,
                        // and any other failure passes the exception message through.
                        if (e instanceof GetCredentialCancellationException) {
                            callback.onCancelled();
                        } else if (e instanceof NoCredentialException) {
                            callback.onError("No Google account found on this phone. Add one in Settings and try again.");
                        } else {
                            callback.onError("Google sign-in failed: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Anything other than a CustomCredential of the Google ID token type is reported as an error,
     * because only that type can be parsed below.
     */
    private static void handleCredential(Credential credential, SignInCallback callback) {
        if (!(credential instanceof CustomCredential)
                || !GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
                .equals(credential.getType())) {
            callback.onError("Unexpected sign-in response. Please try again.");
            return;
        }

        final String idToken;
        // createFrom parses the credential's data bundle, and any parsing failure is caught
        // broadly and turned into a user message.
        try {
            GoogleIdTokenCredential googleIdTokenCredential =
                    GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
            idToken = googleIdTokenCredential.getIdToken();
        } catch (Exception e) {
            Log.e(TAG, "Couldn't read Google ID token", e);
            callback.onError("Couldn't read your Google account. Please try again.");
            return;
        }

        // Only the ID token is supplied; the access-token argument is null.
        AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(firebaseCredential)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "signInWithCredential failed", task.getException());
                        // The exception can be absent on a failed task, so "unknown error" stands
                        // in for the reason.
                        String reason = task.getException() != null
                                ? task.getException().getMessage() : "unknown error";
                        callback.onError("Google sign-in failed: " + reason);
                        return;
                    }
                    // The current user is read again after success and guarded against null before
                    // the profile check.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user == null) {
                        callback.onError("Google sign-in failed. Please try again.");
                        return;
                    }
                    // onSignedIn is called only after the profile read answers, with the result of
                    // that read.
                    checkProfile(user.getUid(), hasProfile ->
                            callback.onSignedIn(user, hasProfile));
                });
    }

    /**
     * Checks whether users/{uid} exists.
     */
    public static void checkProfile(String uid, ProfileCallback callback) {
        // This is a one-time read, so no listener stays attached. Any data at users/{uid} counts
        // as a profile.
        FirebaseDatabase.getInstance(Config.FIREBASE_URL)
                .getReference("users")
                .child(uid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        callback.onResult(snapshot.exists());
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Fail open (treat as having a profile) rather than
                        // force-sending a good customer to the profile form
                        // on a transient database error.
                        Log.w(TAG, "profile check failed", error.toException());
                        callback.onResult(true);
                    }
                });
    }
}
