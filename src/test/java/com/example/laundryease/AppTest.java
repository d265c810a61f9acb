/*
 * Base class for the app's Robolectric tests. Before each test, startApp registers every content
 * provider the package lists, wipes the database root and clears the shared OrderManager order.
 * After each test, stopApp drops the FirebaseApp instances. Helpers idle the main looper so that
 * posted work has run; await relies on this and fails at once, rather than blocking, when a task
 * is still pending. signedInCustomer chains account creation, email verification with the code
 * read from the FirebaseAuth log, and a profile write. placeOrder and line write orders in a fixed
 * shape for the screens under test.
 */
package com.example.laundryease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's Robolectric tests: starts each test as the device would start the app (the
 * manifest's content providers, Firebase's init provider among them, which Robolectric doesn't
 * create), with an empty database, no accounts and an empty cart, and plays the user's mailbox
 * and the shop's side.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set afresh by startApp before each test.
     */
    protected Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS lists the manifest's providers. Each class is loaded by name and set up
        // under its own authority; a class that cannot be loaded throws and fails the test.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        // Deleting the root gives each test an empty database; it runs after the providers so that
        // Firebase is initialised first.
        db().setValue(null);
        OrderManager.getInstance().clearOrder();
        // Runs whatever the wipe and the cart reset posted before the test body starts.
        idle();
    }

    @After
    public void stopApp() {
        // Clearing the instances lets the next test's providers initialise the default app again.
        FirebaseApp.clearInstancesForTest();
    }

    protected static void idle() {
        // Runs the tasks now due on the main looper; delayed tasks wait until the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the task is done; returns its result. */
    protected static <T> T await(Task<T> task) {
        idle();
        // A task still pending after idling fails here. getResult throws if the task completed
        // with a failure.
        assertEquals("task finished", true, task.isComplete());
        return task.getResult();
    }

    protected static DatabaseReference db() {
        // The database instance at the app's configured URL; every test reads and writes through
        // this root.
        return FirebaseDatabase.getInstance(Config.FIREBASE_URL).getReference();
    }

    protected static FirebaseAuth auth() {
        return FirebaseAuth.getInstance();
    }

    /** The one-time code of the newest email the auth stand-in logged for the address. */
    protected static String mailedCode(String email) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuth")) {
            // Requiring a space before the address and a comma after it keeps a longer address
            // that ends the same way from matching.
            if (item.msg.contains(" " + email + ",")) {
                // The code is the text after the last space. Later matches overwrite earlier ones,
                // so the newest entry wins; null means none was logged.
                code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Creates a verified email account, signed in, and its users/{uid} profile. */
    protected static FirebaseUser signedInCustomer(String email, String name) {
        FirebaseUser user = await(auth().createUserWithEmailAndPassword(email, "Secret#123")).getUser();
        // Sending verification logs the code that mailedCode reads, so this must come before
        // applyActionCode.
        await(user.sendEmailVerification());
        await(auth().applyActionCode(mailedCode(email)));
        Map<String, Object> profile = new HashMap<>();
        profile.put("fullName", name);
        profile.put("email", email);
        profile.put("contactNumber", "09171234567");
        profile.put("houseStreet", "12 Rizal St");
        profile.put("barangay", "Tenejero");
        profile.put("municipality", "Balanga City");
        profile.put("province", "Bataan");
        // The address field equals the four parts joined as Address.compose joins them.
        profile.put("address", "12 Rizal St, Tenejero, Balanga City, Bataan");
        profile.put("latitude", 14.6760);
        profile.put("longitude", 120.5360);
        await(db().child("users").child(user.getUid()).setValue(profile));
        return user;
    }

    protected static <A extends Activity> A launch(Class<A> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static <A extends Activity> A launch(Class<A> activity, Intent intent) {
        // setup() moves the activity through create, start and resume; idle then runs what those
        // steps posted.
        A started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The activity the given one started last, or null. */
    protected static Class<?> startedActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // null when the activity started nothing.
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An intent naming a class that is not on the classpath fails the test.
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        // Only the latest toast is reported, so each check must follow the action it expects.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static List<ShadowLog.LogItem> logs(String tag) {
        return ShadowLog.getLogsForTag(tag);
    }

    /** Writes an order as Checkout does (Pending, two items, ₱540 in all); returns its key. */
    protected static String placeOrder(String uid, String pickupOption, String paymentMethod, Object timestamp) {
        // push() makes a new key without writing anything; the key serves both as the child name
        // and as the orderId field.
        String id = db().child("orders").push().getKey();
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", id);
        order.put("userId", uid);
        order.put("customerName", "Ana Cruz");
        order.put("address", "12 Rizal St, Tenejero, Balanga City, Bataan");
        order.put("contactNumber", "09171234567");
        order.put("pickupOption", pickupOption);
        order.put("paymentMethod", paymentMethod);
        order.put("items", Arrays.asList(line("Wash & Fold", 2, 200), line("Comforter", 1, 90)));
        order.put("baseCost", 490.0);
        order.put("deliveryFee", 50);
        // 2 × 200 + 1 × 90 = 490 base, plus the 50 delivery fee, gives 540.
        order.put("totalCost", 540.0);
        order.put("status", "Pending");
        // lastUpdated gets the server timestamp on write, while the caller chooses timestamp.
        order.put("lastUpdated", ServerValue.TIMESTAMP);
        order.put("timestamp", timestamp);
        await(db().child("orders").child(id).setValue(order));
        return id;
    }

    /** An order line as Checkout writes it into orders/{id}/items. */
    protected static Map<String, Object> line(String name, int quantity, double unitPrice) {
        Map<String, Object> line = new HashMap<>();
        line.put("itemName", name);
        line.put("quantity", quantity);
        line.put("unitPrice", unitPrice);
        line.put("services", "Regular");
        return line;
    }

    /** The texts of every dialog on screen. */
    protected static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing contribute text.
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Depth-first, one line per TextView; buttons are TextViews, so their labels are included
        // too.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
