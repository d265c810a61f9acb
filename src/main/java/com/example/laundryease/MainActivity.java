/*
 * Runs the login screen, with email/password sign-in, Google sign-in and a password reset dialog.
 * onStart reloads any signed-in user and routes only email-verified accounts onward, signing the
 * rest out. Verified users go through routeVerifiedUser: accounts without a password provider and
 * without a saved profile are sent to RegisterActivity to complete it, and the rest go to
 * enterApp. enterApp starts notifications, stores the FCM token, starts the price catalog, opens
 * LaundryOptionsActivity and finishes this screen. loadingOverlay covers the form while these
 * asynchronous calls run and is hidden on paths that keep the user here.
 */
package com.example.laundryease;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Request code that tags the notification permission request made in
     * requestNotificationPermission.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 101;

    private FirebaseAuth mAuth;
    private View loadingOverlay;
    private EditText emailEditText;
    private EditText passwordEditText;
    /**
     * Wall-clock millis of the last reset request Firebase accepted, or 0 before any.
     * PasswordReset.secondsLeft uses it for the resend cooldown. As an instance field, it starts
     * again at 0 whenever the activity is recreated.
     */
    private long lastResetRequestAt = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        View mainView = findViewById(R.id.main);
        if (mainView != null) {
            // EdgeToEdge lets content draw under the system bars, so the root is padded by their
            // insets to keep the form clear of them.
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        mAuth = FirebaseAuth.getInstance();
        loadingOverlay = findViewById(R.id.loadingOverlay);

        // Initialize form views
        emailEditText = findViewById(R.id.email);
        passwordEditText = findViewById(R.id.password);
        Button loginButton = findViewById(R.id.loginBtn);

        // Each listener is wired only when its view exists in the inflated layout.
        if (loginButton != null) {
            loginButton.setOnClickListener(v -> loginUser());
        }

        Button googleSignInBtn = findViewById(R.id.googleSignInBtn);
        if (googleSignInBtn != null) {
            googleSignInBtn.setOnClickListener(v -> signInWithGoogle());
        }

        TextView forgotPassword = findViewById(R.id.forgotPassword);
        if (forgotPassword != null) {
            forgotPassword.setOnClickListener(v -> showForgotPasswordDialog());
        }

        TextView createAccount = findViewById(R.id.createAccount);
        if (createAccount != null) {
            createAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Asks on every onCreate, but the request is made only on Android 13+ and only while the
        // permission is missing.
        requestNotificationPermission();
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); on older
        // versions notifications need no request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_CODE);
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on each return to this screen as well as on launch. A signed-in user is reloaded
        // because isEmailVerified reads a locally cached flag that changes only after a reload.
        // The listener reads mAuth again instead of the captured user, and it does not check
        // whether the reload succeeded.
        super.onStart();
        // Check if user is already signed in and verified
        com.google.firebase.auth.FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            // Refresh user to check verification status
            currentUser.reload().addOnCompleteListener(task -> {
                if (mAuth.getCurrentUser() != null && mAuth.getCurrentUser().isEmailVerified()) {
                    routeVerifiedUser(mAuth.getCurrentUser());
                } else {
                    if (mAuth.getCurrentUser() != null) {
                        // If they are logged in but NOT verified, sign them out so they stay on login screen
                        mAuth.signOut();
                        Toast.makeText(this, "Please verify your email before logging in.", Toast.LENGTH_LONG).show();
                    }
                    loadingOverlay.setVisibility(View.GONE);
                }
            });
        } else {
            loadingOverlay.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches this device's FCM registration token and writes it under users/<uid>/fcmToken in the
     * Realtime Database at Config.FIREBASE_URL. With no signed-in user it does nothing. A failed
     * token fetch is ignored, and the write's result is not observed. The uid is taken from the
     * user read at call time.
     */
    private void updateFCMToken() {
        com.google.firebase.auth.FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String token = task.getResult();
                        com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance(Config.FIREBASE_URL);
                        database.getReference("users").child(user.getUid()).child("fcmToken").setValue(token);
                    }
                });
        }
    }

    private void startNotificationService() {
        Intent serviceIntent = new Intent(this, NotificationService.class);
        startService(serviceIntent);
    }

    /**
     * Sends a verified user to the right place. A Google-only account with
     * no profile yet is sent to complete it before the app opens.
     */
    private void routeVerifiedUser(com.google.firebase.auth.FirebaseUser user) {
        // A user with a password provider enters directly without a profile check; only accounts
        // lacking one are checked.
        if (!isGoogleOnlyAccount(user)) {
            enterApp();
            return;
        }
        // The profile check is asynchronous, so the overlay stays visible until its callback
        // routes the user.
        GoogleAuthHelper.checkProfile(user.getUid(), hasProfile -> {
            if (hasProfile) {
                enterApp();
            } else {
                openProfileCompletion();
            }
        });
    }

    /** True when the account has no password sign-in. */
    private boolean isGoogleOnlyAccount(com.google.firebase.auth.FirebaseUser user) {
        // Returns false as soon as any provider id is "password". An empty provider list, or one
        // without a password entry, returns true.
        for (com.google.firebase.auth.UserInfo provider : user.getProviderData()) {
            if ("password".equals(provider.getProviderId())) {
                return false;
            }
        }
        return true;
    }

    /** Opens the home screen. Only ever called for a verified account. */
    private void enterApp() {
        // The side effects run before navigation, and finish() removes the login screen from the
        // back stack so Back does not return to it. The overlay is left visible because the
        // activity is closing.
        startNotificationService();
        updateFCMToken();
        PriceCatalogStore.get(this).start();

        Intent intent = new Intent(MainActivity.this, LaundryOptionsActivity.class);
        startActivity(intent);
        finish();
    }

    /** Asks a Google account for the details the profile still needs. */
    private void openProfileCompletion() {
        loadingOverlay.setVisibility(View.GONE);
        Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
        // This extra is what separates this launch from the create-account link, which opens
        // RegisterActivity with no extras. This activity stays open underneath.
        intent.putExtra("complete_profile", true);
        startActivity(intent);
    }

    // Unverified Google accounts are refused until they confirm their email.
    private void signInWithGoogle() {
        loadingOverlay.setVisibility(View.VISIBLE);
        // The helper reports hasProfile itself, so this path needs no separate checkProfile call
        // as routeVerifiedUser does.
        GoogleAuthHelper.signIn(this, new GoogleAuthHelper.SignInCallback() {
            @Override
            public void onSignedIn(com.google.firebase.auth.FirebaseUser user, boolean hasProfile) {
                if (!user.isEmailVerified()) {
                    // Signs out so the unverified Google session is not left active.
                    mAuth.signOut();
                    loadingOverlay.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this,
                            "Please verify your email first. Check your inbox.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (hasProfile) {
                    enterApp();
                } else {
                    openProfileCompletion();
                }
            }

            @Override
            public void onCancelled() {
                // The user backed out of Google's account picker.
                loadingOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                loadingOverlay.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Lets a customer ask Firebase to email them a password reset link.
     *
     * The dialog is prefilled with whatever they already typed on the login
     * form.
     */
    private void showForgotPasswordDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_forgot_password, null);
        TextInputLayout emailLayout = dialogView.findViewById(R.id.fpEmailLayout);
        TextInputEditText emailInput = dialogView.findViewById(R.id.fpEmail);
        TextView statusText = dialogView.findViewById(R.id.fpStatus);

        // Copies the login form's current email text as the starting value.
        emailInput.setText(emailEditText.getText());

        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle("Reset your password")
                .setView(dialogView)
                .setPositiveButton("Send link", null)
                .setNegativeButton("Close", null)
                .create();

        dialog.setOnShowListener(d -> {
            // The button exists only once the dialog is shown, which is why it is looked up in
            // onShow.
            Button send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            send.setOnClickListener(v -> {
                CharSequence typed = emailInput.getText();
                // Null text is treated as an empty string before validation.
                String raw = typed == null ? "" : typed.toString();

                String problem = PasswordReset.errorFor(raw);
                // A valid address yields a null problem, which clears any earlier error. The old
                // status is hidden on every attempt.
                emailLayout.setError(problem);
                statusText.setVisibility(View.GONE);
                if (problem != null) {
                    return;
                }

                // A positive wait is in seconds and blocks the send until the cooldown from
                // lastResetRequestAt runs out.
                long wait = PasswordReset.secondsLeft(lastResetRequestAt, System.currentTimeMillis());
                if (wait > 0) {
                    emailLayout.setError("Please wait " + wait + " seconds before asking again.");
                    return;
                }

                // Validation runs on the raw text, but the cleaned address is what gets sent and
                // what appears in the sent message.
                String recoveryEmail = PasswordReset.cleanEmail(raw);
                // Disabled while the request is pending so repeated taps cannot send several
                // emails. It is re-enabled on any outcome.
                send.setEnabled(false);

                mAuth.sendPasswordResetEmail(recoveryEmail).addOnCompleteListener(task -> {
                    send.setEnabled(true);
                    Exception error = task.getException();

                    // An address with no account is treated like a sent link.
                    if (task.isSuccessful()
                            || error instanceof com.google.firebase.auth.FirebaseAuthInvalidUserException) {
                        // The cooldown starts only after an accepted or no-account result. Network
                        // and other failures let the user retry at once.
                        lastResetRequestAt = System.currentTimeMillis();
                        statusText.setText(PasswordReset.sentMessage(recoveryEmail));
                        statusText.setVisibility(View.VISIBLE);
                    } else {
                        Log.w(TAG, "sendPasswordResetEmail failed", error);
                        emailLayout.setError(PasswordReset.failureMessage(failureOf(error)));
                    }
                });
            });
        });

        dialog.show();
    }

    /**
     * Maps a reset failure to PasswordReset.Failure by exception class. A null or unrecognised
     * exception matches no instanceof check and becomes OTHER.
     */
    private static PasswordReset.Failure failureOf(Exception error) {
        if (error instanceof com.google.firebase.auth.FirebaseAuthInvalidCredentialsException) {
            return PasswordReset.Failure.INVALID_EMAIL;
        }
        if (error instanceof com.google.firebase.FirebaseNetworkException) {
            return PasswordReset.Failure.NETWORK;
        }
        if (error instanceof com.google.firebase.FirebaseTooManyRequestsException) {
            return PasswordReset.Failure.TOO_MANY_REQUESTS;
        }
        return PasswordReset.Failure.OTHER;
    }

    private void loginUser() {
        // The email is trimmed but the password is not, so spaces inside a password are preserved.
        // A whitespace-only email counts as empty.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Show loader
        loadingOverlay.setVisibility(View.VISIBLE);
        Log.d(TAG, "Attempting to sign in...");

        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        com.google.firebase.auth.FirebaseUser user = mAuth.getCurrentUser();
                        
                        // A null user is handled like an unverified one: sign out and stay on the
                        // form.
                        if (user != null && user.isEmailVerified()) {
                            // Success and verified! Proceed to the app
                            Toast.makeText(MainActivity.this, "Login successful.", Toast.LENGTH_SHORT).show();
                            // A user who just signed in with a password has a password provider,
                            // so routeVerifiedUser goes straight to enterApp.
                            routeVerifiedUser(user);
                        } else {
                            // Logged in but NOT verified
                            mAuth.signOut();
                            Toast.makeText(MainActivity.this, "Please verify your email first. Check your inbox.", Toast.LENGTH_LONG).show();
                            loadingOverlay.setVisibility(View.GONE);
                        }
                    } else {
                        loadingOverlay.setVisibility(View.GONE);
                        Log.w(TAG, "signInWithEmail:failure", task.getException());
                        Toast.makeText(MainActivity.this, "Authentication failed: " + task.getException().getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
