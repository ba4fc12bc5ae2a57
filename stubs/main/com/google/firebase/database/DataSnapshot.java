// Stand-in for Firebase Realtime Database snapshots (com.google.firebase.database), which is not served:
// an unchanging view of one location (or query) of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> out.add(new DataSnapshot((String) k, v)));
        }
        return out;
    }

    /** Map, List (children keyed 0..n-1), Long, Double, String, Boolean, or null. */
    public Object getValue() {
        return FirebaseDatabase.toJava(value);
    }

    /** The value mapped onto cls by Gson; null when absent. */
    public <T> T getValue(Class<T> cls) {
        // Gson maps fields here; Firebase maps through getters, setters and public fields.
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.toJson(value), cls);
    }
}
