/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase of the Firebase Realtime Database
 * client. The client and its server cannot be had here, so this package keeps each database as
 * one tree in memory and serves the app's reads, writes and listeners from it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One database, kept in memory for the life of the process: one tree per database URL. Writes
 * apply at once; listener callbacks and task results are posted to the main looper, so they run
 * after the call that caused them returns. Writing null at the root empties a database.
 */
public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    /** The tree: sorted maps for inner nodes; String, Boolean, Long or Double leaves; null when empty. */
    private Object root;
    private final List<Query.Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /** The default database, at the URL the default FirebaseApp's options give. */
    public static FirebaseDatabase getInstance() {
        String url = FirebaseApp.getInstance().getOptions().getDatabaseUrl();
        if (url == null) {
            throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify "
                    + "DatabaseURL within FirebaseApp or from your getInstance() call.");
        }
        return getInstance(url);
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.replaceAll("/+$", "");
        FirebaseDatabase database = INSTANCES.get(key);
        if (database == null) {
            database = new FirebaseDatabase();
            INSTANCES.put(key, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // ---- package internals -------------------------------------------------------------------

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    synchronized Object read(List<String> path) {
        return Values.at(root, path);
    }

    /**
     * Applies the writes (absolute path to new value) together, then tells every listener whose
     * location they touch. The task completes after those callbacks.
     */
    synchronized Task<Void> write(Map<List<String>, Object> writes) {
        long now = System.currentTimeMillis();
        Map<List<String>, Object> nodes = new LinkedHashMap<>();
        for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
            nodes.put(write.getKey(), Values.toNode(write.getValue(), now));
        }
        for (Map.Entry<List<String>, Object> node : nodes.entrySet()) {
            root = Values.setAt(root, node.getKey(), 0, node.getValue());
        }
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            for (List<String> path : nodes.keySet()) {
                if (related(registration.query.path, path)) {
                    registration.update(registration.query.filter(read(registration.query.path)), false);
                    break;
                }
            }
        }
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(() -> done.setResult(null));
        return done.getTask();
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        registration.update(registration.query.filter(read(registration.query.path)), true);
    }

    /**
     * Removes the listener from the query; when the query is a plain reference, also from every
     * query at the same location.
     */
    synchronized void unregister(Query query, Object listener) {
        for (Iterator<Query.Registration> it = registrations.iterator(); it.hasNext(); ) {
            Query.Registration registration = it.next();
            if (registration.listener() == listener && registration.query.path.equals(query.path)
                    && (query.isDefault() || registration.query.sameFilter(query))) {
                registration.active = false;
                it.remove();
            }
        }
    }

    /** A key unique to this process whose order is the order of creation. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = RANDOM.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        }
        return new String(key);
    }

    /** True when one path is the other or lies under it. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }
}
