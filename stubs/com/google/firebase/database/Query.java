/*
 * Stand-in for com.google.firebase.database.Query of the Firebase Realtime Database client, which
 * cannot be had here. Served from the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * A location, optionally narrowed to the children whose child {@code orderBy} equals a string.
 * Listeners get their first callback with the current data, then one after each write that
 * changes what they see.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    /** Child path given to orderByChild, or null. */
    private final String orderBy;
    /** Value given to equalTo, or null. */
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener, null));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, null, listener));
        return listener;
    }

    /** Calls the listener once with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> result = new TaskCompletionSource<>();
        DataSnapshot snapshot = snapshot();
        FirebaseDatabase.post(() -> result.setResult(snapshot));
        return result.getTask();
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(this, listener);
    }

    // ---- package internals -------------------------------------------------------------------

    boolean isDefault() {
        return orderBy == null && equalTo == null;
    }

    boolean sameFilter(Query other) {
        return Objects.equals(orderBy, other.orderBy) && Objects.equals(equalTo, other.equalTo);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private DataSnapshot snapshot() {
        return new DataSnapshot(key(), filter(database.read(path)));
    }

    /** The part of the node at this location that the query lets through. */
    Object filter(Object node) {
        if (orderBy == null || equalTo == null) {
            return node;
        }
        if (!(node instanceof Map)) {
            return null;
        }
        TreeMap<String, Object> kept = new TreeMap<>(Values.KEY_ORDER);
        for (Map.Entry<String, Object> child : Values.children(node).entrySet()) {
            if (equalTo.equals(Values.at(child.getValue(), Values.split(orderBy)))) {
                kept.put(child.getKey(), child.getValue());
            }
        }
        return kept.isEmpty() ? null : kept;
    }

    /** One listener on one query, with the data it saw last. */
    static final class Registration {

        final Query query;
        private final ValueEventListener valueListener;
        private final ChildEventListener childListener;
        private Object last;
        boolean active = true;

        Registration(Query query, ValueEventListener valueListener,
                     ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        Object listener() {
            return valueListener != null ? valueListener : childListener;
        }

        /** Posts the callbacks that the move from the last data seen to {@code now} calls for. */
        void update(Object now, boolean first) {
            Object before = last;
            last = now;
            if (valueListener != null) {
                if (first || !Objects.equals(before, now)) {
                    DataSnapshot snapshot = new DataSnapshot(query.key(), now);
                    post(() -> valueListener.onDataChange(snapshot));
                }
                return;
            }
            Map<String, Object> old = Values.children(before);
            Map<String, Object> current = Values.children(now);
            for (Map.Entry<String, Object> child : old.entrySet()) {
                if (!current.containsKey(child.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                    post(() -> childListener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : current.entrySet()) {
                if (!old.containsKey(child.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                    String previousKey = previous;
                    post(() -> childListener.onChildAdded(snapshot, previousKey));
                }
                previous = child.getKey();
            }
            previous = null;
            for (Map.Entry<String, Object> child : current.entrySet()) {
                Object was = old.get(child.getKey());
                if (was != null && !was.equals(child.getValue())) {
                    DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                    String previousKey = previous;
                    post(() -> childListener.onChildChanged(snapshot, previousKey));
                }
                previous = child.getKey();
            }
        }

        /** Posts the callback, which runs only if the listener is still attached by then. */
        private void post(Runnable callback) {
            FirebaseDatabase.post(() -> {
                if (active) {
                    callback.run();
                }
            });
        }
    }
}
