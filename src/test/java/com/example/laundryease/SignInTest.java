/*
 * Drives the login screen under Robolectric through four jobs: email and password sign-in, staying
 * signed in, password reset and Google sign-in. Each test seeds accounts or data through the
 * inherited helpers, launches MainActivity, types into and clicks its views, then checks the
 * toast, the next started activity or service, whether the activity finishes, and who the current
 * auth user is. Before each test the price catalog's static instance is cleared, so prices are
 * read as a fresh process would read them. Reset mails are counted from log lines tagged
 * "FirebaseAuth", and the Google tests register a device account and turn off the credential
 * service.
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
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 1-4 on the login screen: sign in, stay signed in, forgot password, continue with Google. */
public class SignInTest extends AppTest {

    @Before
    public void freshPriceList() throws Exception {
        // A new process starts with no price list store: the app keeps it in a static field.
        Field store = PriceCatalogStore.class.getDeclaredField("instance");
        // getDeclaredField plus setAccessible lets the test write the field whatever its access.
        // set(null, null) treats it as a static field, ignores the null target and clears it, so
        // the next PriceCatalogStore.get builds a new store.
        store.setAccessible(true);
        store.set(null, null);
    }

    // Job 1: a verified account goes home: service, price list, home screen; the permission is asked.
    @Test
    public void verifiedAccountSignsInAndGoesHome() {
        // Seeding a rush fee of 77 before sign-in lets the last assertion show that the catalog
        // was loaded from the database after login.
        await(db().child("catalog/fees/rushFee").setValue(77));
        signedInCustomer("ana@example.com", "Ana Cruz");
        // The verified account stays, but nobody is signed in, so the login form shows instead of
        // the app jumping straight home.
        auth().signOut();

        MainActivity login = launch(MainActivity.class);
        // No permission was granted in this test, so launching alone must have asked for the
        // notification permission, before any input.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        View root = login.getWindow().getDecorView();
        // The padded address must still sign in; the account lookup trims it and lowercases it.
        type(root, R.id.email, " ana@example.com ");
        type(root, R.id.password, "Secret#123");
        click(root, R.id.loginBtn);

        assertEquals("Login successful.", toast());
        assertEquals(NotificationService.class.getName(),
                shadowOf(login).getNextStartedService().getComponent().getClassName());
        assertEquals(LaundryOptionsActivity.class, startedActivity(login));
        assertTrue(login.isFinishing());
        // The delta of 0.001 lets the double 77.0 match the stored integer 77.
        assertEquals(77.0, PriceCatalogStore.get(app).catalog().rushFee(), 0.001);
    }

    // Job 1: empty fields, a wrong password and an unverified email keep the user on the login screen.
    @Test
    public void badSignInsStayOnLogin() {
        // Creating the account signs it in but leaves it unverified; signing out puts the app back
        // on the form.
        await(auth().createUserWithEmailAndPassword("ben@example.com", "Secret#123"));
        auth().signOut();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity login = launch(MainActivity.class);
        View root = login.getWindow().getDecorView();

        type(root, R.id.email, "ben@example.com");
        // Only the email is filled in here, so validation must stop the click before any auth
        // call.
        click(root, R.id.loginBtn);
        assertEquals("Please enter email and password", toast());

        type(root, R.id.password, "Wrong#123");
        click(root, R.id.loginBtn);
        // The failure toast carries the exception's text after a fixed prefix, so only the prefix
        // is checked; passing toast() as the message shows the real text if the check fails.
        assertTrue(toast(), toast().startsWith("Authentication failed: "));
        assertNull(auth().getCurrentUser());

        // The right password passes auth for the unverified account, so the app itself must sign
        // back out, which is why the current user is null again.
        type(root, R.id.password, "Secret#123");
        click(root, R.id.loginBtn);
        assertEquals("Please verify your email first. Check your inbox.", toast());
        assertNull(auth().getCurrentUser());
        // The loading overlay shown during sign-in must be hidden again on this rejection path.
        assertEquals(View.GONE, root.findViewById(R.id.loadingOverlay).getVisibility());
        assertNull(startedActivity(login));
        assertFalse(login.isFinishing());
    }

    // Job 1: the password is checked as typed at registration, which keeps spaces at its ends.
    @Test
    public void passwordSignsInAsTyped() {
        // The trailing space is part of the registered password.
        FirebaseUser user = await(auth().createUserWithEmailAndPassword("cara@example.com", "Tala#Bay2024 ")).getUser();
        await(user.sendEmailVerification());
        // applyActionCode uses up the logged verification code and marks the account verified,
        // which sign-in requires.
        await(auth().applyActionCode(mailedCode("cara@example.com")));
        auth().signOut();
        MainActivity login = launch(MainActivity.class);
        View root = login.getWindow().getDecorView();
        type(root, R.id.email, "cara@example.com");
        // Sign-in compares passwords with equals, so if the app trimmed this input it would fail
        // as a wrong password.
        type(root, R.id.password, "Tala#Bay2024 ");
        click(root, R.id.loginBtn);
        assertEquals("Login successful.", toast());
        assertEquals(LaundryOptionsActivity.class, startedActivity(login));
    }

    // Job 2: a signed-in verified user goes straight home; an unverified one is signed out.
    @Test
    public void staysSignedInOnlyWhenVerified() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The customer stays signed in here, so launching must skip the form and go home.
        signedInCustomer("ana@example.com", "Ana Cruz");
        MainActivity verified = launch(MainActivity.class);
        assertEquals(LaundryOptionsActivity.class, startedActivity(verified));
        assertTrue(verified.isFinishing());

        // Creating this account signs it in in place of the verified one, so the next launch sees
        // an unverified current user.
        await(auth().createUserWithEmailAndPassword("ben@example.com", "Secret#123"));
        MainActivity unverified = launch(MainActivity.class);
        assertEquals("Please verify your email before logging in.", toast());
        assertNull(auth().getCurrentUser());
        assertNull(startedActivity(unverified));
    }

    // Job 3: reset link checks, sent for a known address, "sent" for an unknown one, 30 s cooldown.
    // (MainActivity reads System.currentTimeMillis(): instrumented, it follows the looper's clock.)
    @Test
    @Config(instrumentedPackages = "com.example.laundryease.MainActivity")
    public void forgotPasswordSendsResetLink() {
        // An account exists for this address, so the later reset really sends a mail for it.
        signedInCustomer("ana@example.com", "Ana Cruz");
        auth().signOut();
        MainActivity login = launch(MainActivity.class);
        // The text typed on the login form must carry over into the dialog's email field.
        type(login.getWindow().getDecorView(), R.id.email, "nobody");
        click(login.getWindow().getDecorView(), R.id.forgotPassword);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView email = dialog.findViewById(R.id.fpEmail);
        TextInputLayout layout = dialog.findViewById(R.id.fpEmailLayout);
        TextView status = dialog.findViewById(R.id.fpStatus);
        assertEquals("nobody", email.getText().toString());
        View send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        send.performClick();
        idle();
        // The error is on the TextInputLayout, not in a toast, and the dialog stays open, which is
        // why later clicks reuse the same button.
        assertEquals("That doesn't look like an email address.", layout.getError().toString());
        // Blank input counts as empty after trimming, which gives a different message from the
        // bad-format one.
        email.setText("  ");
        send.performClick();
        idle();
        assertEquals("Enter your email address.", layout.getError().toString());

        // No account has this address, yet the dialog must show the same "sent" text, with the
        // address trimmed and lowercased, as for a real one.
        email.setText("Nobody@Example.com");
        send.performClick();
        idle();
        assertNull(layout.getError());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(PasswordReset.sentMessage("nobody@example.com"), status.getText().toString());

        // The previous send started the 30-second cooldown even though it went to an unknown
        // address, so this request is refused and no mail is logged.
        email.setText(" ANA@example.com");
        send.performClick();
        idle();
        assertEquals("Please wait 30 seconds before asking again.", layout.getError().toString());
        assertEquals(0, resetMails("ana@example.com"));

        // Advancing the main looper by 31 s moves the clock that the instrumented MainActivity
        // reads, so the cooldown has expired for the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        send.performClick();
        idle();
        assertNull(layout.getError());
        assertEquals(PasswordReset.sentMessage("ana@example.com"), status.getText().toString());
        assertEquals(1, resetMails("ana@example.com"));
    }

    // Job 4: Google with no profile goes to profile completion (also on the next start); with one, home.
    @Test
    public void continueWithGoogle() {
        // A device account with no credential service is the only Google setup these tests
        // provide.
        googleAccount("juan@gmail.com", "Juan Dela Cruz");
        MainActivity login = launch(MainActivity.class);
        click(login.getWindow().getDecorView(), R.id.googleSignInBtn);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("complete_profile", false));
        assertEquals("juan@gmail.com", auth().getCurrentUser().getEmail());
        // Profile completion opens on top of the login screen, so login is not finished.
        assertFalse(login.isFinishing());

        // The Google user is still signed in and still has no profile, so a fresh start must again
        // route to profile completion.
        MainActivity restarted = launch(MainActivity.class);
        next = shadowOf(restarted).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("complete_profile", false));

        // A fullName under users/<uid> is enough for the app to count the profile as complete.
        await(db().child("users").child(auth().getUid()).child("fullName").setValue("Juan Dela Cruz"));
        auth().signOut();
        login = launch(MainActivity.class);
        click(login.getWindow().getDecorView(), R.id.googleSignInBtn);
        assertEquals(LaundryOptionsActivity.class, startedActivity(login));
        assertTrue(login.isFinishing());
    }

    // Job 4: a phone without a Google account says so.
    @Test
    public void googleWithoutAccountOnPhone() {
        // No device account is registered here, and the credential service is off.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        MainActivity login = launch(MainActivity.class);
        click(login.getWindow().getDecorView(), R.id.googleSignInBtn);
        assertEquals("No Google account found on this phone. Add one in Settings and try again.", toast());
        assertNull(auth().getCurrentUser());
        assertEquals(View.GONE, login.findViewById(R.id.loadingOverlay).getVisibility());
    }

    /**
     * Counts log entries whose message equals the exact text for this address; the test passes
     * trimmed, lowercase addresses, so the app must send them in that form to be counted.
     */
    private static long resetMails(String email) {
        return logs("FirebaseAuth").stream()
                .filter(item -> item.msg.equals("Password reset email to " + email)).count();
    }

    /** The device's Google account, and no system credential service (as without Play services). */
    private void googleAccount(String email, String name) {
        // The display name goes in the account's user data under "displayName".
        Bundle data = new Bundle();
        data.putString("displayName", name);
        AccountManager.get(app).addAccountExplicitly(new Account(email, "com.google"), null, data);
        // Every caller gets the credential service turned off along with the account.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    }
}
