/*
 * Runs the sign-up screen end to end against the test database and authentication: a full two-step
 * registration, completing a profile after Google sign-in, and Google sign-in started from the
 * sign-up screen. Helpers stand in for actions a user would take: pick taps an address dropdown
 * entry, locate feeds a GPS fix and presses auto-locate, and googleAccount puts a Google account
 * on the device. settle runs the main looper until background work finishes. Results are read from
 * field errors, toasts, the started activity and the profile saved under users/<uid>.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

/** Jobs 5, 6 and Google on the sign-up screen: register, complete a profile, continue with Google. */
public class RegisterTest extends AppTest {

    @Before
    public void notificationsAllowed() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    // Job 5: step 1 checks, a taken number, password policy and meter, account made, email sent, profile saved.
    @Test
    public void registersAccount() throws Exception {
        // Marks 09171234567 as taken, stored under its hashed key.
        await(db().child("phone_index").child(phoneKey("09171234567")).setValue(true));
        // An account with this email already exists, so the first attempt to create the account
        // fails; signing out leaves the screen with no user.
        await(auth().createUserWithEmailAndPassword("ben@example.com", "Secret#123"));
        auth().signOut();
        RegisterActivity register = launch(RegisterActivity.class);
        View root = register.getWindow().getDecorView();
        ViewFlipper steps = root.findViewById(R.id.viewFlipper);

        // With every field empty, the last name error is the one checked.
        click(root, R.id.validateStep1);
        assertEquals("Last name is required", error(root, R.id.lastName));
        type(root, R.id.lastName, "Cruz");
        type(root, R.id.firstName, "Ana");
        type(root, R.id.middleName, "Reyes");
        // The province is already filled in.
        assertEquals("Bataan", text(root, R.id.province));
        pick(root, R.id.municipality, "Balanga City");
        pick(root, R.id.barangay, "Tenejero");
        type(root, R.id.houseStreet, "12 Rizal St");
        // Supplies the coordinates later checked as the saved latitude.
        locate(root, 14.6760, 120.5360);
        // Ten digits, one short.
        type(root, R.id.contactNumber, "0917123456");
        type(root, R.id.email, "ben@example.com");
        click(root, R.id.validateStep1);
        assertEquals("Contact number must be 11 digits", error(root, R.id.contactNumber));
        type(root, R.id.contactNumber, "09171234567");
        click(root, R.id.validateStep1);
        assertEquals("This phone number is already registered to another account",
                error(root, R.id.contactNumber));
        // A taken number keeps the user on step 1, child 0 of the flipper.
        assertEquals(0, steps.getDisplayedChild());
        type(root, R.id.contactNumber, "09981234567");
        click(root, R.id.validateStep1);
        assertEquals(1, steps.getDisplayedChild());

        // The meter: eight lowercase letters is Weak; upper case, lower case and a digit is Fair;
        // adding a symbol at twelve characters is Strong.
        type(root, R.id.password, "abcdefgh");
        assertEquals("Weak password", text(root, R.id.passwordStrengthLabel));
        type(root, R.id.password, "Abcdefgh1");
        assertEquals("Fair password", text(root, R.id.passwordStrengthLabel));
        type(root, R.id.password, "Cruz#Bay2024");
        assertEquals("Strong password", text(root, R.id.passwordStrengthLabel));
        click(root, R.id.validateStep2);
        // A Strong password is still refused on submit because it contains the last name typed in
        // step 1.
        assertEquals("Password shouldn't contain your name or email", error(root, R.id.password));
        type(root, R.id.password, "Tala#Bay2024");
        type(root, R.id.confirmPassword, "Tala#Bay2025");
        click(root, R.id.validateStep2);
        assertEquals("Passwords do not match", error(root, R.id.confirmPassword));

        // The email is taken: the user goes back and changes it; the checked number is kept.
        type(root, R.id.confirmPassword, "Tala#Bay2024");
        click(root, R.id.validateStep2);
        // Account creation runs on background threads, so the looper is run until its failure
        // toast appears.
        settle(() -> toast() != null && toast().startsWith("Authentication failed"));
        assertEquals("Authentication failed: The email address is already in use by another account.",
                toast());
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(root.findViewById(R.id.validateStep2).isEnabled());
        click(root, R.id.backBtn);
        type(root, R.id.email, "ana@example.com");
        // Step 1 passes again after the email change and moves straight to step 2.
        click(root, R.id.validateStep1);
        assertEquals(1, steps.getDisplayedChild());
        click(root, R.id.validateStep2);
        // Waits until the sign-up finishes the activity.
        settle(register::isFinishing);

        assertEquals("Registration successful. Please verify your email.", toast());
        // The new user is signed out at once, pending email verification.
        assertNull(auth().getCurrentUser());
        assertEquals(MainActivity.class, startedActivity(register));
        // Applies the verification code from the mailed message, then signs in to read the
        // profile.
        await(auth().applyActionCode(mailedCode("ana@example.com")));
        FirebaseUser user = await(auth().signInWithEmailAndPassword("ana@example.com", "Tala#Bay2024")).getUser();
        assertTrue(user.isEmailVerified());
        DataSnapshot profile = await(db().child("users").child(user.getUid()).get());
        // The full name joins first, middle and last names; the address joins house and street,
        // barangay, municipality and province with commas.
        assertEquals("Ana Reyes Cruz", profile.child("fullName").getValue());
        assertEquals("ana@example.com", profile.child("email").getValue());
        assertEquals("09981234567", profile.child("contactNumber").getValue());
        assertEquals("12 Rizal St, Tenejero, Balanga City, Bataan", profile.child("address").getValue());
        // The phone is stored as not yet verified.
        assertEquals(false, profile.child("phoneVerified").getValue());
        assertEquals(14.6760, (Double) profile.child("latitude").getValue(), 1e-9);
    }

    // Job 6: a Google account without a profile completes it; back press abandons and signs out.
    @Test
    public void completesGoogleProfile() {
        googleAccount("juan@gmail.com", "Juan Dela Cruz");
        MainActivity login = launch(MainActivity.class);
        click(login.getWindow().getDecorView(), R.id.googleSignInBtn);
        // Google sign-in with no profile starts the sign-up screen with an intent, reused here to
        // launch that screen in profile-completion mode.
        Intent completion = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = launch(RegisterActivity.class, completion);
        View root = register.getWindow().getDecorView();

        assertEquals("Finish setting up your account", text(root, R.id.step1Title));
        assertEquals("Save and continue", text(root, R.id.validateStep1));
        // The display name is split before its last word: the last word becomes the last name and
        // the rest the first name.
        assertEquals("Juan Dela", text(root, R.id.firstName));
        assertEquals("Cruz", text(root, R.id.lastName));
        assertEquals("juan@gmail.com", text(root, R.id.email));
        // The Google email can't be edited, and the login link and the Google section are hidden
        // in this mode.
        assertFalse(root.findViewById(R.id.email).isEnabled());
        assertEquals(View.GONE, root.findViewById(R.id.loginLink).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.googleSignUpSection).getVisibility());

        pick(root, R.id.municipality, "Orani");
        pick(root, R.id.barangay, "Wawa");
        type(root, R.id.houseStreet, "5 Mabini St");
        locate(root, 14.7200, 120.5400);
        type(root, R.id.contactNumber, "09181234567");
        click(root, R.id.validateStep1);
        settle(register::isFinishing);
        assertEquals("You're all set. Welcome to LaundryEase!", toast());
        // The profile is saved under the signed-in Google user's uid.
        String uid = auth().getUid();
        DataSnapshot profile = await(db().child("users").child(uid).get());
        assertEquals("Juan Dela Cruz", profile.child("fullName").getValue());
        assertEquals("juan@gmail.com", profile.child("email").getValue());
        assertEquals("09181234567", profile.child("contactNumber").getValue());

        // A second completion screen from the same intent; leaving it with Back signs the user out
        // and finishes it.
        RegisterActivity abandoned = launch(RegisterActivity.class, completion);
        abandoned.getOnBackPressedDispatcher().onBackPressed();
        assertNull(auth().getCurrentUser());
        assertTrue(abandoned.isFinishing());
    }

    // Job 4 on the sign-up screen: no account on the phone, a new Google user, a returning one.
    @Test
    public void continueWithGoogleOnSignUp() {
        // No credential service and no device account, so Google sign-up finds nothing and says
        // so, and the button is usable again.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        RegisterActivity register = launch(RegisterActivity.class);
        View root = register.getWindow().getDecorView();
        click(root, R.id.googleSignUpBtn);
        assertEquals("No Google account found on this phone. Add one in Settings and try again.", toast());
        assertTrue(root.findViewById(R.id.googleSignUpBtn).isEnabled());

        // With an account present, a user with no profile is switched in place to completion mode
        // without the screen closing.
        googleAccount("maria@gmail.com", "Maria");
        click(root, R.id.googleSignUpBtn);
        assertEquals("Finish setting up your account", text(root, R.id.step1Title));
        assertEquals("Maria", text(root, R.id.firstName));
        assertEquals("maria@gmail.com", text(root, R.id.email));
        assertFalse(register.isFinishing());

        // Gives that user a profile, so the next Google sign-up on a fresh screen finds it and
        // signs in instead.
        await(db().child("users").child(auth().getUid()).child("fullName").setValue("Maria"));
        auth().signOut();
        register = launch(RegisterActivity.class);
        click(register.getWindow().getDecorView(), R.id.googleSignUpBtn);
        assertEquals("You already have an account \u2014 signing you in.", toast());
        assertEquals(MainActivity.class, startedActivity(register));
        assertTrue(register.isFinishing());
    }

    /**
     * Returns null when the field has no error, so tests can use assertEquals and assertNull
     * alike.
     */
    private static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Picks an entry of an address dropdown, as a tap on it does. */
    private static void pick(View root, int id, String value) {
        AutoCompleteTextView field = root.findViewById(id);
        ListAdapter entries = field.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (value.equals(entries.getItem(i))) {
                // false keeps the dropdown from filtering and popping up; the item listener is
                // then called with the entry's position and a null parent and view, as a tap
                // would, because setText alone doesn't fire it.
                field.setText(value, false);
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        // An entry that isn't in the list fails the test instead of being typed in as free text.
        throw new AssertionError(value + " is not offered");
    }

    /**
     * Presses auto-locate where the device knows its place but its geocoder names none, so the
     * typed address stays and its coordinates are the device's (the forward geocoder of typed
     * addresses never answers under Robolectric: it times out after 15 s).
     */
    private void locate(View root, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // Feeds the fix to the shadow location manager, so a request for the current place gets
        // it.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        click(root, R.id.btnUseCurrentLocation);
        // This toast shows the geocoder named no address while the coordinates were kept.
        assertEquals("Couldn't determine address from location. Coordinates were still captured.", toast());
    }

    /** Runs the main looper until done, for up to 10 s of work on the app's background threads. */
    private static void settle(BooleanSupplier done) {
        // A wall-clock deadline, because the work runs on real background threads that looper time
        // doesn't advance.
        long end = System.nanoTime() + 10_000_000_000L;
        // do-while runs the looper at least once, even if done is already true.
        do {
            idle();
        } while (!done.getAsBoolean() && System.nanoTime() < end);
        // Fails with a message if the deadline passed first.
        assertTrue("finished in time", done.getAsBoolean());
    }

    /** The shop's phone_index key: SHA-256 of the digits, lowercase hex. */
    private static String phoneKey(String phone) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(phone.getBytes(StandardCharsets.UTF_8))) {
            // %02x on a byte gives two digits even for a negative byte, since Formatter adds 256
            // to it.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The device's Google account, and no system credential service (as without Play services). */
    private void googleAccount(String email, String name) {
        Bundle data = new Bundle();
        data.putString("displayName", name);
        // The account type com.google marks it as a Google account, and the display name travels
        // in the account's user data.
        AccountManager.get(app).addAccountExplicitly(new Account(email, "com.google"), null, data);
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    }
}
