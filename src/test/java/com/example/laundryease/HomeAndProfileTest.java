/*
 * Robolectric tests of the signed-in home screen, the profile and its settings. They check which
 * activity each button or bottom-navigation item starts, and that log out signs the user out and
 * clears the task. A signed-out launch of the profile must toast and close.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

/** Jobs 8 and 20: the home screen, the profile and log out. */
public class HomeAndProfileTest extends AppTest {

    /**
     * Selecting the item runs its listener as a tap would. idle() lets that listener start its
     * activity, and the class of the started activity is returned.
     */
    private static Class<?> navigate(Activity from, int item) {
        ((BottomNavigationView) from.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
        return startedActivity(from);
    }

    // Home: Normal Wash, Other Services, and the bottom navigation to Profile and Orders.
    @Test
    public void homeOpensBookingsProfileAndOrders() {
        signedInCustomer("juan@example.com", "Juan Dela Cruz");
        LaundryOptionsActivity home = launch(LaundryOptionsActivity.class);
        View screen = home.getWindow().getDecorView();

        click(screen, R.id.normal_wash_button);
        assertEquals(NormalWashActivity.class, startedActivity(home));
        click(screen, R.id.other_services_button);
        assertEquals(OtherServicesActivity.class, startedActivity(home));
        assertEquals(ProfileActivity.class, navigate(home, R.id.nav_profile));
        assertEquals(OrdersActivity.class, navigate(home, R.id.nav_orders));
    }

    // Profile: the user's users/{uid} details, settings, log out back to the login screen.
    @Test
    public void profileShowsTheUserAndLogOutReturnsToLogin() {
        signedInCustomer("juan@example.com", "Juan Dela Cruz");
        ProfileActivity profile = launch(ProfileActivity.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Juan Dela Cruz", text(screen, R.id.nameTextView));
        assertEquals("Juan Dela Cruz", text(screen, R.id.name_value));
        // Initials take the first letters of the first and last words of a three-word name, giving
        // JC rather than JD.
        assertEquals("JC", text(screen, R.id.avatarInitials));
        assertEquals("juan@example.com", text(screen, R.id.email_value));
        assertEquals("09171234567", text(screen, R.id.contact_value));
        assertEquals("12 Rizal St, Tenejero, Balanga City, Bataan", text(screen, R.id.address_value));

        click(screen, R.id.settings_icon);
        assertEquals(SettingsActivity.class, startedActivity(profile));
        // Moving to Orders from the bottom bar also finishes the profile screen.
        assertEquals(OrdersActivity.class, navigate(profile, R.id.nav_orders));
        assertTrue(profile.isFinishing());

        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings.getWindow().getDecorView(), R.id.logout_button);
        // Log out must restart MainActivity with both task flags. Masking the flags ignores any
        // others the intent carries.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Firebase Auth must have no current user afterwards, and the settings screen must be
        // finishing.
        assertNull(auth().getCurrentUser());
        assertTrue(settings.isFinishing());
    }

    // Profile without a signed-in user: asked to log in, screen closed.
    @Test
    public void profileNeedsASignedInUser() {
        ProfileActivity profile = launch(ProfileActivity.class);
        assertEquals("Please login to continue", toast());
        assertTrue(profile.isFinishing());
    }
}
