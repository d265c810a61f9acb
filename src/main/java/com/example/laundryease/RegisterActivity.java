/*
 * Runs a two-step account signup screen backed by Firebase Authentication and the Realtime
 * Database, plus a one-step variant that completes the profile of a user already signed in with
 * Google. Step 1 validates the name, address, contact and email fields, then asks the database
 * whether a SHA-256 key of the phone number already exists under phone_index. Only a pass for the
 * exact current number unlocks Step 2, or the profile save in complete-profile mode. Step 2
 * validates the password, resolves the address to coordinates, creates the auth user, can run
 * phone OTP, sends a verification email and writes users/{uid}. The fields availableContactNumber,
 * isCheckingPhone, completeProfileMode and phoneVerifiedThisSession carry state between these
 * asynchronous callbacks, and a failed profile write rolls the signup back.
 */
package com.example.laundryease;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts both flows in one ViewFlipper: Step 1 holds the fields checked by checkStep1, and Step 2
 * holds the password fields checked by checkStep2.
 */
public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";
    /**
     * These request codes let onRequestPermissionsResult tell the notification request, made by
     * the Step 2 button, from the location request, made through the address form; they only need
     * to differ from each other.
     */
    private static final int NOTIFICATION_PERMISSION_CODE = 101;
    private static final int LOCATION_PERMISSION_CODE = 102;
    // Feature flag for phone OTP verification during signup. While `false`,
    // the signup flow never calls into PhoneVerificationDialog, so no SMS is sent.
    private static final boolean PHONE_OTP_ENABLED = false;
    // Switches between the Step 1 and Step 2 forms.
    private ViewFlipper viewFlipper;
    /**
     * Step indicator pills. moveToStep1 and moveToStep2 swap their active and inactive
     * backgrounds, and complete-profile mode hides the second one.
     */
    private View step1Pill;
    private View step2Pill;
    private TextView step1Title, step1Subtitle;
    private EditText lastNameEditText, firstNameEditText, middleNameEditText, emailEditText,
            contactNumberEditText, passwordEditText, confirmPasswordEditText;
    /**
     * Meter views refreshed by updatePasswordStrengthUi on every password edit; if either view is
     * absent, the meter is skipped entirely.
     */
    private ProgressBar passwordStrengthBar;
    private TextView passwordStrengthLabel;
    private AutoCompleteTextView provinceEditText, municipalityEditText, barangayEditText;
    private EditText houseStreetEditText;
    private MaterialButton btnUseCurrentLocation;
    /**
     * Owns the province, municipality, barangay and street inputs. Every address value that gets
     * saved is read through its getters rather than from the text fields, and resolveCoordinates
     * supplies the latitude and longitude.
     */
    private StructuredAddressForm addressForm;

    // Google sign-up UI (hidden in "complete profile" mode for already-signed-in users).
    private View googleSignUpSection;
    private TextView loginLink;
    private Button googleSignUpBtn;

    // Intent flag: complete the profile of a signed-in user that has no profile row yet.
    public static final String EXTRA_COMPLETE_PROFILE = "complete_profile";
    /**
     * Set once by enterCompleteProfileMode and never cleared. While true, a passing Step 1 saves
     * the profile directly, abortUnverifiedRegistration keeps the auth user, and a successful save
     * finishes without signing out.
     */
    private boolean completeProfileMode = false;
    private FirebaseAuth mAuth;
    /**
     * Root reference of the Realtime Database at Config.FIREBASE_URL; the phone_index and users
     * nodes are read and written under it.
     */
    private DatabaseReference mDatabase;

    private Button validateStep1, validateStep2, backBtn;

    /**
     * Contact number that passed the phone_index availability check on the Step 1 button.
     * Cleared whenever a different number is checked, so the Step 1 -> Step 2
     * transition only succeeds when the CURRENT field value was checked (not a previous
     * check for a different number).
     */
    private String availableContactNumber;
    /** Guards against double-submits and button spamming while the async check is in flight. */
    private boolean isCheckingPhone = false;
    /** Whether the current signup session already completed phone OTP verification. */
    private boolean phoneVerifiedThisSession = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge lets content draw behind the system bars, so the listener below pads the
        // root view by the bar insets to keep the form out from under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_register);

        View mainView = findViewById(R.id.main);
        if (mainView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance(Config.FIREBASE_URL).getReference();

        // Initialize Views
        viewFlipper = findViewById(R.id.viewFlipper);
        step1Pill = findViewById(R.id.step1Pill);
        step2Pill = findViewById(R.id.step2Pill);
        lastNameEditText = findViewById(R.id.lastName);
        firstNameEditText = findViewById(R.id.firstName);
        middleNameEditText = findViewById(R.id.middleName);
        contactNumberEditText = findViewById(R.id.contactNumber);
        emailEditText = findViewById(R.id.email);

        validateStep1 = findViewById(R.id.validateStep1);

        provinceEditText = findViewById(R.id.province);
        municipalityEditText = findViewById(R.id.municipality);
        barangayEditText = findViewById(R.id.barangay);
        houseStreetEditText = findViewById(R.id.houseStreet);
        btnUseCurrentLocation = findViewById(R.id.btnUseCurrentLocation);
        // The form invokes this lambda when it needs location access. The answer comes back
        // through onRequestPermissionsResult under LOCATION_PERMISSION_CODE and is forwarded to
        // retryLocateAfterPermissionGranted.
        addressForm = new StructuredAddressForm(this, provinceEditText, municipalityEditText,
                barangayEditText, houseStreetEditText, btnUseCurrentLocation,
                // Asks for the location permission when the address form needs it.
                () -> ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_CODE));

        passwordEditText = findViewById(R.id.password);
        confirmPasswordEditText = findViewById(R.id.confirmPassword);
        passwordStrengthBar = findViewById(R.id.passwordStrengthBar);
        passwordStrengthLabel = findViewById(R.id.passwordStrengthLabel);
        validateStep2 = findViewById(R.id.validateStep2);
        backBtn = findViewById(R.id.backBtn);
        loginLink = findViewById(R.id.loginLink);
        step1Title = findViewById(R.id.step1Title);
        step1Subtitle = findViewById(R.id.step1Subtitle);
        googleSignUpSection = findViewById(R.id.googleSignUpSection);
        googleSignUpBtn = findViewById(R.id.googleSignUpBtn);

        // Live password-strength meter.
        if (passwordEditText != null) {
            // Recomputes the meter after each edit; only afterTextChanged does work, because only
            // the final text matters and not the changed range.
            passwordEditText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override public void afterTextChanged(Editable s) {
                    updatePasswordStrengthUi(s.toString());
                }
            });
        }

        // Button Listeners
        if (validateStep1 != null) {
            // Step 1 never advances directly: beginStep1Validation runs the format checks and the
            // asynchronous phone lookup first.
            validateStep1.setOnClickListener(v -> beginStep1Validation());
        }

        if (backBtn != null) {
            backBtn.setOnClickListener(v -> moveToStep1());
        }

        if (validateStep2 != null) {
            validateStep2.setOnClickListener(v -> {
                // On Android 13 (API 33) and later, posting notifications needs a runtime grant.
                // When it is missing, the request is made and registerUser runs later from
                // onRequestPermissionsResult; otherwise registration starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
                    } else {
                        registerUser();
                    }
                } else {
                    registerUser();
                }
            });
        }

        if (loginLink != null) {
            loginLink.setOnClickListener(v -> {
                // Leaves signup for MainActivity and finishes this screen, so Back does not return
                // here.
                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                finish();
            });
        }

        if (googleSignUpBtn != null) {
            googleSignUpBtn.setOnClickListener(v -> signUpWithGoogle());
        }

        // Launched for a signed-in user that is missing its profile.
        if (getIntent().getBooleanExtra(EXTRA_COMPLETE_PROFILE, false)) {
            // If no user is signed in, enterCompleteProfileMode receives null and closes the
            // screen.
            enterCompleteProfileMode(mAuth.getCurrentUser());
        }
    }

    private void signUpWithGoogle() {
        // Disabled for the whole sign-in round trip so repeated taps cannot start overlapping
        // sign-ins; each of the three callbacks turns it back on.
        googleSignUpBtn.setEnabled(false);
        GoogleAuthHelper.signIn(this, new GoogleAuthHelper.SignInCallback() {
            @Override
            public void onSignedIn(FirebaseUser user, boolean hasProfile) {
                googleSignUpBtn.setEnabled(true);
                // An existing profile row means the account is already complete, so the user goes
                // straight to MainActivity. Otherwise the signed-in user is switched into
                // complete-profile mode on this same screen.
                if (hasProfile) {
                    Toast.makeText(RegisterActivity.this,
                            "You already have an account \u2014 signing you in.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    finish();
                } else {
                    enterCompleteProfileMode(user);
                }
            }

            @Override
            public void onCancelled() {
                googleSignUpBtn.setEnabled(true);
            }

            @Override
            public void onError(String message) {
                googleSignUpBtn.setEnabled(true);
                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Switches the existing Step 1 UI into "complete your profile" mode for a user who
     * signed in with Google but has no users/{uid} profile row yet. Reuses the email
     * signup layout (name, phone, address) with the email prefilled and locked and
     * without the password step -- the Firebase Auth user already exists.
     */
    private void enterCompleteProfileMode(FirebaseUser user) {
        // Without a signed-in user there is nothing to complete, so the screen closes.
        if (user == null) {
            finish();
            return;
        }
        // Keeps a repeated call from prefilling the fields again or registering a second back
        // callback.
        if (completeProfileMode) return;
        completeProfileMode = true;

        // Pre-fill name from the Google display name: the last word becomes the
        // last name, everything before it the first name.
        String googleName = user.getDisplayName();
        // Prefill happens only while the first-name field is still empty, so text the user typed
        // is not overwritten. Example: the display name "Alpha Beta Gamma" splits on runs of
        // whitespace into three parts, giving first name "Alpha Beta" and last name "Gamma". A
        // single word fills only the first name.
        if (!TextUtils.isEmpty(googleName) && TextUtils.isEmpty(firstNameEditText.getText())) {
            String[] parts = googleName.trim().split("\\s+");
            if (parts.length == 1) {
                firstNameEditText.setText(parts[0]);
            } else {
                firstNameEditText.setText(TextUtils.join(" ", Arrays.copyOfRange(parts, 0, parts.length - 1)));
                lastNameEditText.setText(parts[parts.length - 1]);
            }
        }
        // The disabled field is still validated by checkStep1, while finishProfileCompletion
        // prefers the auth user's email over its text.
        emailEditText.setText(user.getEmail());
        // The email comes from the Google account and can't be changed here.
        emailEditText.setEnabled(false);

        // Relabel the existing Step 1 screen; the Step 2 pill is hidden.
        step1Title.setText(R.string.finish_setup_title);
        step1Subtitle.setText(R.string.finish_setup_hint);
        // The Step 1 button now finishes setup. beginStep1Validation and the phone check branch on
        // completeProfileMode and call finishProfileCompletion instead of moveToStep2.
        validateStep1.setText(R.string.finish_setup_button);
        if (step2Pill != null) step2Pill.setVisibility(View.GONE);

        // No "already have an account?" link from the user's perspective anymore --
        // they're already signed in. The system-back/back-arrow press abandons
        // profile completion, so sign out of the in-progress Google session.
        if (loginLink != null) loginLink.setVisibility(View.GONE);
        if (googleSignUpSection != null) googleSignUpSection.setVisibility(View.GONE);
        // Forces Step 1 to be the visible page, since the Step 2 password does not apply to an
        // auth user that already exists.
        moveToStep1();
        // Registered with this activity as its lifecycle owner and enabled from the start, so it
        // takes over back presses for the rest of the screen's life.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mAuth.signOut();
                finish();
            }
        });
    }

    private void finishProfileCompletion(String contactNumber) {
        // The auth session is read again here because the profile may be completed some time after
        // the Google sign-in; without a user there is no uid to save under.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            Toast.makeText(this, "Your session expired. Please sign in again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The auth account's email wins; the locked field is only a fallback when the account
        // reports none.
        String email = currentUser.getEmail() != null ? currentUser.getEmail() : emailEditText.getText().toString().trim();
        String lastName = lastNameEditText.getText().toString().trim();
        String firstName = firstNameEditText.getText().toString().trim();
        String middleName = middleNameEditText != null ? middleNameEditText.getText().toString().trim() : "";
        String province = addressForm.getProvince();
        String municipality = addressForm.getMunicipality();
        String barangay = addressForm.getBarangay();
        String houseStreet = addressForm.getHouseStreet();

        // Step 1 stays disabled through the coordinate lookup and the save. saveUserToDatabase
        // re-enables it only on failure; on success it finishes the activity.
        setStep1Loading(true);
        Toast.makeText(this, "Locating your address...", Toast.LENGTH_SHORT).show();
        // Values are captured before the asynchronous lookup, so later edits to the fields cannot
        // change what is saved. saveUserToDatabase leaves out either coordinate when it is null.
        addressForm.resolveCoordinates((latitude, longitude) ->
                saveUserToDatabase(currentUser, email, lastName, firstName, middleName,
                        houseStreet, barangay, municipality, province, latitude, longitude, contactNumber));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both notification outcomes lead to registerUser. An empty grant array, which an
        // interrupted request delivers, counts as a denial.
        if (requestCode == NOTIFICATION_PERMISSION_CODE) {
            // Proceed with account creation whether the user grants or denies the
            // notification permission (denied just means status updates can't be pushed).
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registerUser();
            } else {
                Toast.makeText(this, "Notifications permission denied. You won't receive status updates.", Toast.LENGTH_LONG).show();
                registerUser();
            }
        } else if (requestCode == LOCATION_PERMISSION_CODE) {
            // A granted location permission lets the address form retry the locate it had to
            // abandon; a denial only shows a hint and leaves the fields for manual entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                addressForm.retryLocateAfterPermissionGranted();
            } else {
                Toast.makeText(this, "Location permission is required to auto-locate your address.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void moveToStep2() {
        // Child index 1 of the flipper is the password page; the pills mirror which page is
        // active.
        viewFlipper.setDisplayedChild(1);
        if (step1Pill != null) step1Pill.setBackgroundResource(R.drawable.step_pill_inactive);
        if (step2Pill != null) step2Pill.setBackgroundResource(R.drawable.step_pill_active);
    }

    /**
     * Shows child 0 and restores the pill highlight. Also used after rollbacks and failed
     * re-checks to send the user back to the phone field.
     */
    private void moveToStep1() {
        viewFlipper.setDisplayedChild(0);
        if (step1Pill != null) step1Pill.setBackgroundResource(R.drawable.step_pill_active);
        if (step2Pill != null) step2Pill.setBackgroundResource(R.drawable.step_pill_inactive);
    }

    /**
     * Returns at the first failure, so one error shows per tap, in this order: last name, first
     * name, the four address parts, contact length, then email. The middle name is optional and is
     * not checked.
     */
    private boolean checkStep1() {
        String lastName = lastNameEditText.getText().toString().trim();
        String firstName = firstNameEditText.getText().toString().trim();
        String contact = contactNumberEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();

        if (TextUtils.isEmpty(lastName)) {
            lastNameEditText.setError("Last name is required");
            return false;
        }
        if (TextUtils.isEmpty(firstName)) {
            firstNameEditText.setError("First name is required");
            return false;
        }
        if (TextUtils.isEmpty(addressForm.getProvince())) {
            provinceEditText.setError("Province is required");
            return false;
        }
        if (TextUtils.isEmpty(addressForm.getMunicipality())) {
            municipalityEditText.setError("Municipality/City is required");
            return false;
        }
        if (TextUtils.isEmpty(addressForm.getBarangay())) {
            barangayEditText.setError("Barangay is required");
            return false;
        }
        if (TextUtils.isEmpty(addressForm.getHouseStreet())) {
            houseStreetEditText.setError("House number and street are required");
            return false;
        }
        // Only the trimmed length is compared: a value of 11 characters passes, while 10 or 12
        // fails.
        if (contact.length() != 11) {
            contactNumberEditText.setError("Contact number must be 11 digits");
            return false;
        }
        // Patterns.EMAIL_ADDRESS is Android's built-in address pattern; the empty test comes
        // first, so an empty field gets the same message.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEditText.setError("Enter a valid email address");
            return false;
        }
        return true;
    }

    /**
     * Runs Step 1's field-format checks, then -- if the current contact number has not
     * already passed the phone_index check -- kicks off the async availability check instead
     * of advancing. Only a successful check (see {@code checkContactNumberAvailable})
     * actually reaches {@code moveToStep2()}.
     */
    private void beginStep1Validation() {
        // Ignores taps while a phone lookup or a profile save holds Step 1 in its loading state.
        if (isCheckingPhone) return;

        if (!checkStep1()) {
            return;
        }

        String contact = contactNumberEditText.getText().toString().trim();
        // Coming back to Step 1 with an unchanged number, for example after pressing Back on Step
        // 2, skips a second lookup.
        if (availableContactNumber != null && contact.equals(availableContactNumber)) {
            // This exact number was already checked as available.
            if (completeProfileMode) {
                finishProfileCompletion(contact);
                return;
            }
            moveToStep2();
            return;
        }

        // A different number than the last one that was checked (or no check has been done at all).
        availableContactNumber = null;
        setStep1Loading(true);
        checkContactNumberAvailable(contact);
    }

    /** Single-value lookup (NOT a realtime listener) -- we only care about right now. */
    private void checkContactNumberAvailable(String contact) {
        // The number is looked up by its hashed key, which is built from digits only, so
        // separators the user typed do not change the key.
        String phoneKey = hashPhoneKey(contact);
        // A single-value read calls onDataChange once with the node's current contents. An
        // existing node at phone_index/{key} means the number is taken.
        mDatabase.child("phone_index").child(phoneKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Loading is cleared before branching so the button works again after
                        // either outcome; finishProfileCompletion then sets it again for the save.
                        setStep1Loading(false);
                        if (snapshot.exists()) {
                            contactNumberEditText.setError("This phone number is already registered to another account");
                        } else {
                            // Recording the exact string that passed lets beginStep1Validation and
                            // registerUser confirm later that the field still holds it.
                            availableContactNumber = contact;
                            if (completeProfileMode) {
                                finishProfileCompletion(contact);
                                return;
                            }
                            moveToStep2();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A failed read, for example one denied by database rules, leaves
                        // availableContactNumber null, so the user must tap again to retry.
                        setStep1Loading(false);
                        Toast.makeText(RegisterActivity.this, "Couldn't check phone number, please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hashes the digits of a phone number into its phone_index key (SHA-256, lowercase hex).
     * getBytes() is called with an explicit Charset rather than relying on the
     * platform default, so the key stays the same across devices.
     */
    private static String hashPhoneKey(String phone) {
        // Example: "0917-123-4567" becomes "09171234567" before hashing, so formatting does not
        // change the key.
        String cleanPhone = phone.replaceAll("[^0-9]", "");
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(cleanPhone.getBytes(StandardCharsets.UTF_8));
            // SHA-256 yields 32 bytes, so the builder is sized for the 64 hex characters it will
            // hold.
            StringBuilder hexString = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Unsigned byte value (0x00-0xFF), zero-padded to two hex digits.
                String hex = Integer.toHexString(b & 0xff);
                // Example: byte 0x0A gives "a" and is padded to "0a"; byte -1 masks to 255 and
                // gives "ff".
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen; the
            // error is rethrown unchecked instead of returning a bad key.
            throw new RuntimeException(e);
        }
    }

    /**
     * On success the session is marked verified and onVerified runs, which sends the verification
     * email and saves the profile. A number that is already taken, or a cancel, rolls back the
     * auth user that was just created.
     */
    private void showPhoneVerificationDialog(String phoneNumber, FirebaseUser newlyCreatedUser, Runnable onVerified) {
        PhoneVerificationDialog dialog = PhoneVerificationDialog.newInstance(phoneNumber);
        dialog.setOnVerificationListener(new PhoneVerificationDialog.OnVerificationListener() {
            @Override
            public void onVerificationSuccess(String verifiedE164Phone) {
                // Set before onVerified runs so saveUserToDatabase records phoneVerified as true
                // and stores the verified number.
                phoneVerifiedThisSession = true;
                onVerified.run();
            }

            @Override
            public void onNumberAlreadyRegistered() {
                abortUnverifiedRegistration(newlyCreatedUser);
                // Clearing the remembered pass forces a fresh phone_index lookup before Step 2 can
                // be reached again.
                availableContactNumber = null;
                moveToStep1();
                contactNumberEditText.setError("This phone number is already registered to another account");
            }

            @Override
            public void onVerificationCancelled() {
                abortUnverifiedRegistration(newlyCreatedUser);
                Toast.makeText(RegisterActivity.this, "Phone verification is required to create an account.", Toast.LENGTH_LONG).show();
            }
        });
        dialog.show(getSupportFragmentManager(), "PhoneVerificationDialog");
    }

    /**
     * Rolls back a registration whose phone verification or profile write failed. In
     * complete-profile mode only Step 1's loading state is reset. Otherwise Step 2 is re-enabled
     * and the newly created account (if any) is deleted before signing out.
     */
    private void abortUnverifiedRegistration(FirebaseUser newlyCreatedUser) {
        if (completeProfileMode) {
            setStep1Loading(false);
            return;
        }
        validateStep2.setEnabled(true);
        if (newlyCreatedUser != null) {
            // Sign-out runs in the completion listener after the delete finishes, whether or not
            // the delete succeeded, so the two calls never overlap.
            newlyCreatedUser.delete().addOnCompleteListener(task -> mAuth.signOut());
        } else {
            mAuth.signOut();
        }
    }

    private void setStep1Loading(boolean loading) {
        // isCheckingPhone is only changed here, so it always matches the disabled state of the
        // Step 1 button.
        isCheckingPhone = loading;
        if (validateStep1 != null) {
            validateStep1.setEnabled(!loading);
        }
    }

    private boolean checkStep2() {
        // The password text is not trimmed, so leading or trailing spaces count as part of it,
        // matching what registerUser passes to account creation.
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        // Read whatever name fields exist -- tolerant of them not being wired
        // into this screen in every edit.
        String email = emailEditText != null ? emailEditText.getText().toString() : "";
        String firstName = firstNameEditText != null ? firstNameEditText.getText().toString() : "";
        String lastName = lastNameEditText != null ? lastNameEditText.getText().toString() : "";

        // The email and names are handed to the validator along with the password; its Result
        // carries the verdict and the message shown on the field.
        PasswordValidator.Result result =
                PasswordValidator.validate(password, email, firstName, lastName);
        if (!result.valid) {
            passwordEditText.setError(result.errorMessage);
            return false;
        }
        // The match check runs only after the password itself passes, so the confirm field shows
        // an error only for a valid but mismatched password.
        if (!password.equals(confirmPassword)) {
            confirmPasswordEditText.setError("Passwords do not match");
            return false;
        }
        return true;
    }

    /**
     * Updates the strength meter under the password field; it is hidden while the
     * password is empty.
     */
    private void updatePasswordStrengthUi(String password) {
        if (passwordStrengthBar == null || passwordStrengthLabel == null) return;
        boolean empty = TextUtils.isEmpty(password);
        passwordStrengthBar.setVisibility(empty ? View.GONE : View.VISIBLE);
        passwordStrengthLabel.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) return;

        // Maps each strength to a progress step and a color: STRONG 4, FAIR 3, WEAK 2, and any
        // other value 1, with the weak color and label reused for that fallback.
        PasswordValidator.Strength strength = PasswordValidator.strengthOf(password);
        int progress;
        int colorRes;
        int labelRes;
        switch (strength) {
            case STRONG:
                progress = 4;
                colorRes = R.color.strength_strong;
                labelRes = R.string.password_strength_strong;
                break;
            case FAIR:
                progress = 3;
                colorRes = R.color.strength_fair;
                labelRes = R.string.password_strength_fair;
                break;
            case WEAK:
                progress = 2;
                colorRes = R.color.strength_weak;
                labelRes = R.string.password_strength_weak;
                break;
            default:
                progress = 1;
                colorRes = R.color.strength_weak;
                labelRes = R.string.password_strength_weak;
                break;
        }

        passwordStrengthBar.setProgress(progress);
        // The tint and the label color come from the same resource, so the bar and the text always
        // agree.
        passwordStrengthBar.setProgressTintList(
                ContextCompat.getColorStateList(this, colorRes));
        passwordStrengthLabel.setText(getString(labelRes));
        passwordStrengthLabel.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    private void registerUser() {
        if (!checkStep2()) {
            return;
        }

        // Safety net: Step 1's button should never let Step 2 be reached without a passing
        // phone_index check of this exact number, but re-check before creating the account.
        String currentContact = contactNumberEditText.getText().toString().trim();
        // Example: if the pass was recorded for one number and the field now holds another, the
        // user is sent back to Step 1 to run the lookup again.
        if (availableContactNumber == null || !currentContact.equals(availableContactNumber)) {
            Toast.makeText(this, "Please re-check your phone number first.", Toast.LENGTH_LONG).show();
            moveToStep1();
            return;
        }

        // The email is trimmed here and in finishProfileCompletion, but the password is used
        // exactly as typed.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        final String lastName = lastNameEditText.getText().toString().trim();
        final String firstName = firstNameEditText.getText().toString().trim();
        final String middleName = middleNameEditText != null ? middleNameEditText.getText().toString().trim() : "";
        final String contactNumber = currentContact;
        final String province = addressForm.getProvince();
        final String municipality = addressForm.getMunicipality();
        final String barangay = addressForm.getBarangay();
        final String houseStreet = addressForm.getHouseStreet();

        // Stays disabled for the whole asynchronous chain; it is re-enabled on an auth failure, by
        // the rollback, or by the failure path in saveUserToDatabase.
        validateStep2.setEnabled(false);
        Toast.makeText(this, "Locating your address...", Toast.LENGTH_SHORT).show();
        addressForm.resolveCoordinates((latitude, longitude) -> {
            Toast.makeText(this, "Creating account...", Toast.LENGTH_SHORT).show();
            // Creating the account also signs the new user in, which is why mAuth.getCurrentUser()
            // is read right after success.
            mAuth.createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, task -> {
                        if (task.isSuccessful()) {
                            FirebaseUser currentUser = mAuth.getCurrentUser();
                            if (currentUser != null) {
                                // Runs after phone verification when that is enabled and
                                // immediately otherwise, so both paths share one send-and-save
                                // sequence.
                                Runnable afterPhoneVerification = () -> {
                                    sendVerificationEmail(currentUser);
                                    saveUserToDatabase(currentUser, email, lastName, firstName, middleName,
                                            houseStreet, barangay, municipality, province, latitude, longitude, contactNumber);
                                };
                                if (PHONE_OTP_ENABLED) {
                                    showPhoneVerificationDialog(contactNumber, currentUser, afterPhoneVerification);
                                } else {
                                    afterPhoneVerification.run();
                                }
                            }
                        } else {
                            validateStep2.setEnabled(true);
                            Log.w(TAG, "createUserWithEmail:failure", task.getException());
                            // The exception's message is shown as-is, for example when the email
                            // is already in use or is badly formatted.
                            Toast.makeText(this, "Authentication failed: " + task.getException().getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        });
    }

    /**
     * The result only produces a toast or a log entry; registration continues whether or not the
     * email is sent.
     */
    private void sendVerificationEmail(FirebaseUser user) {
        user.sendEmailVerification().addOnCompleteListener(emailTask -> {
            if (emailTask.isSuccessful()) {
                Toast.makeText(this, "Verification email sent to " + user.getEmail(), Toast.LENGTH_LONG).show();
            } else {
                Log.e(TAG, "sendEmailVerification", emailTask.getException());
                Toast.makeText(this, "Failed to send verification email.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveUserToDatabase(FirebaseUser firebaseUser, String email, String lastName,
                                   String firstName, String middleName, String houseStreet,
                                   String barangay, String municipality, String province,
                                   Double latitude, Double longitude, String contactNumber) {
        String uid = firebaseUser.getUid();

        // The messaging token is fetched first so it can be stored with the profile; if fetching
        // fails, an empty string is saved and the signup still completes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(tokenTask -> {
            String fcmToken = "";
            if (tokenTask.isSuccessful()) {
                fcmToken = tokenTask.getResult();
            }

            // The composed single-line address is stored alongside the four separate parts.
            String composedAddress = Address.compose(houseStreet, barangay, municipality, province);

            Map<String, Object> userMap = new HashMap<>();
            userMap.put("email", email);
            userMap.put("lastName", lastName);
            userMap.put("firstName", firstName);
            userMap.put("middleName", middleName);
            userMap.put("address", composedAddress);
            userMap.put("houseStreet", houseStreet);
            userMap.put("barangay", barangay);
            userMap.put("municipality", municipality);
            userMap.put("province", province);
            // Missing coordinates are left out rather than written as null.
            if (latitude != null) userMap.put("latitude", latitude);
            if (longitude != null) userMap.put("longitude", longitude);
            userMap.put("contactNumber", contactNumber);
            // Record whether the phone number was verified by OTP in this session.
            userMap.put("phoneVerified", phoneVerifiedThisSession);
            if (phoneVerifiedThisSession) {
                userMap.put("verifiedPhoneNumber", contactNumber);
            }
            userMap.put("fcmToken", fcmToken);
            // Example: first name "Alpha", an empty middle name and last name "Gamma" give "Alpha
            // Gamma"; with middle name "Beta" the result is "Alpha Beta Gamma".
            userMap.put("fullName", (firstName + " " + (TextUtils.isEmpty(middleName) ? "" : middleName + " ") + lastName).trim());

            // setValue replaces the whole users/{uid} node with this map, so any earlier children
            // at that path are dropped.
            mDatabase.child("users").child(uid).setValue(userMap)
                    .addOnSuccessListener(aVoid -> {
                        Log.d(TAG, "Database write successful.");
                        // A completed Google profile keeps the user signed in and just closes this
                        // screen. An email signup signs out and opens MainActivity, so the new
                        // account is not left signed in while its email is unverified.
                        if (completeProfileMode) {
                            Toast.makeText(this, "You're all set. Welcome to LaundryEase!", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(this, "Registration successful. Please verify your email.", Toast.LENGTH_LONG).show();
                            mAuth.signOut();
                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                            finish();
                        }
                    })
                    .addOnFailureListener(e -> {
                        // Both the Step 1 and Step 2 buttons are re-enabled because the save can
                        // come from either flow. The rollback then deletes the new auth user in
                        // email signup but keeps the Google user in complete-profile mode.
                        validateStep2.setEnabled(true);
                        setStep1Loading(false);
                        abortUnverifiedRegistration(firebaseUser);
                        Log.w(TAG, "Database write failed.", e);
                        Toast.makeText(this, "Database error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    });
        });
    }

}
