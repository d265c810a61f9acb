package com.example.laundryease;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the live shop price list from the Realtime Database and keeps it in an
 * in-memory holder the new-booking form reads.
 *
 *   * the last catalog that loaded is cached locally (raw JSON), so the form
 *     opens with real prices even on a cold start before/without network;
 *   * a cancelled listener clears the attached flag, so a later
 *     {@link #start()} attaches again;
 *   * before the first fetch, with nothing cached, the form uses
 *     {@link PriceCatalog#defaults()}.
 */
public final class PriceCatalogStore {

    public interface Listener {
        void onPricesChanged();
    }

    private static final String TAG = "PriceCatalogStore";
    private static final String PREFS = "price_catalog";
    private static final String KEY_RAW = "raw_json";

    private static PriceCatalogStore instance;

    public static synchronized PriceCatalogStore get(Context context) {
        if (instance == null) {
            instance = new PriceCatalogStore(context.getApplicationContext());
        }
        return instance;
    }

    private final SharedPreferences prefs;
    private volatile PriceCatalog current = PriceCatalog.defaults();
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    private DatabaseReference dbRef;
    private ValueEventListener dbListener;
    private boolean attached = false;

    private PriceCatalogStore(Context appContext) {
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Hydrate from the last good catalog so the form opens with real prices
        // before/without network. A cached blob that no longer parses is dropped.
        String raw = prefs.getString(KEY_RAW, null);
        if (raw != null) {
            try {
                current = PriceCatalog.fromMap(jsonToMap(new JSONObject(raw)));
            } catch (JSONException ex) {
                Log.w(TAG, "Ignoring unreadable saved price list", ex);
                prefs.edit().remove(KEY_RAW).apply();
            }
        }
    }

    public PriceCatalog catalog() {
        return current;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (attached) return;
        // Wait until a user is signed in.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) return;

        dbRef = FirebaseDatabase.getInstance(Config.FIREBASE_URL).getReference("catalog");
        dbListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Object value = snapshot.getValue();
                @SuppressWarnings("unchecked")
                Map<String, Object> raw = (value instanceof Map) ? (Map<String, Object>) value : null;
                current = PriceCatalog.fromMap(raw);
                save(raw);
                for (Listener l : listeners) l.onPricesChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Allow a later start() to attach again.
                Log.w(TAG, "Price list listener cancelled: " + error.getMessage());
                synchronized (PriceCatalogStore.this) {
                    attached = false;
                }
            }
        };
        dbRef.addValueEventListener(dbListener);
        attached = true;
    }

    private void save(Map<String, Object> raw) {
        try {
            if (raw == null) {
                prefs.edit().remove(KEY_RAW).apply();
            } else {
                prefs.edit().putString(KEY_RAW, new JSONObject(raw).toString()).apply();
            }
        } catch (Exception ex) {
            Log.w(TAG, "Couldn't save the price list for offline use", ex);
        }
    }

    // ---------------------------------------------------------------------------
    // JSON → Map, so a cached catalog parses into the same nested Map/List
    // shape the RTDB SDK yields.
    // ---------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                list.add(fromJson(arr.get(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
