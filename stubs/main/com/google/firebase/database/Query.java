// Stand-in for Firebase Realtime Database queries (com.google.firebase.database), which is not served:
// a location plus key filters (orderByKey, endAt, limitToLast) over the in-memory tree.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    final String endAt;
    final int limit;

    Query(FirebaseDatabase db, List<String> path, String endAt, int limit) {
        this.db = db;
        this.path = path;
        this.endAt = endAt;
        this.limit = limit;
    }

    /** Children are always ordered by key here. */
    public Query orderByKey() {
        return new Query(db, path, endAt, limit);
    }

    /** Keeps children whose key is <= key. */
    public Query endAt(String key) {
        return new Query(db, path, key, limit);
    }

    /** Keeps the last n children by key. */
    public Query limitToLast(int n) {
        // n is not checked, and n <= 0 means no limit here; Firebase throws for a limit that is
        // not positive.
        return new Query(db, path, endAt, n);
    }

    /** Calls l now with the current snapshot, then after each change at or below this location. */
    public ValueEventListener addValueEventListener(ValueEventListener l) {
        return db.listen(this, l);
    }

    /** Calls l once with the current snapshot. */
    public void addListenerForSingleValueEvent(ValueEventListener l) {
        db.unlisten(path, db.listen(this, l));
    }

    /** Removes l from the listeners registered at this location (any query there). */
    public void removeEventListener(ValueEventListener l) {
        db.unlisten(path, l);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** What this query sees of the tree at root. */
    @SuppressWarnings("unchecked")
    Object view(Object root) {
        Object node = FirebaseDatabase.at(root, path);
        if (!(node instanceof Map) || (endAt == null && limit <= 0)) return node;
        TreeMap<String, Object> all = (TreeMap<String, Object>) node;
        TreeMap<String, Object> kept = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        kept.putAll(endAt == null ? all : all.headMap(endAt, true));
        while (limit > 0 && kept.size() > limit) kept.pollFirstEntry();
        return kept.isEmpty() ? null : kept;
    }

    DataSnapshot snapshot(Object root) {
        return new DataSnapshot(key(), view(root));
    }
}
