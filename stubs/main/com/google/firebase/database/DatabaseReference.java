// Stand-in for Firebase Realtime Database references (com.google.firebase.database), which is not served:
// a path in the in-memory tree; writes map objects through Gson and complete at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, 0);
    }

    /** A reference below this one; "a/b/c" paths are fine. */
    public DatabaseReference child(String pathString) {
        // No key check here; Firebase throws on '.', '#', '$', '[' or ']'.
        List<String> p = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) p.add(part);
        }
        return new DatabaseReference(db, List.copyOf(p));
    }

    /** A new child with a unique key that sorts after all earlier pushed keys. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    /** Replaces the value here; null (or an empty object) removes it. */
    public Task<Void> setValue(Object value) {
        Object plain = value == null ? null : FirebaseDatabase.fromJson(FirebaseDatabase.GSON.toJsonTree(value));
        db.write(path, plain);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** The last path segment, or null at the root. */
    public String getKey() {
        return key();
    }
}
