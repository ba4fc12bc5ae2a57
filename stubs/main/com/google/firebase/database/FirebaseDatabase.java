// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served:
// a small working in-memory JSON tree per FirebaseApp with value listeners and key queries.
// The tree is copy-on-write, so snapshots never change after they are taken.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();

    /** Key order: integer keys (as numbers) first, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final Map<FirebaseApp, FirebaseDatabase> INSTANCES = new IdentityHashMap<>();
    private static long lastPush;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    /** One database per app instance. */
    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app, a -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, List.of());
    }

    /**
     * Hands the first snapshot to the listener at once on the calling thread, and onCancelled is
     * never called, whereas real Firebase posts value events to the main thread and calls
     * onCancelled when a read is denied.
     */
    ValueEventListener listen(Query query, ValueEventListener l) {
        DataSnapshot now;
        synchronized (this) {
            registrations.add(new Registration(query, l));
            now = query.snapshot(root);
        }
        l.onDataChange(now);
        return l;
    }

    synchronized void unlisten(List<String> path, ValueEventListener l) {
        registrations.removeIf(r -> r.listener == l && r.query.path.equals(path));
    }

    /** Writes value (already plain) at path, then tells the listeners whose view changed. */
    void write(List<String> path, Object value) {
        List<Registration> fire = new ArrayList<>();
        List<DataSnapshot> snaps = new ArrayList<>();
        synchronized (this) {
            Object before = root;
            root = put(root, path, 0, value);
            for (Registration r : registrations) {
                List<String> p = r.query.path;
                boolean related = startsWith(path, p) || startsWith(p, path);
                Object now = related ? r.query.view(root) : null;
                if (related && !Objects.equals(r.query.view(before), now)) {
                    fire.add(r);
                    snaps.add(new DataSnapshot(r.query.key(), now));
                }
            }
        }
        for (int i = 0; i < fire.size(); i++) {
            synchronized (this) {
                if (!registrations.contains(fire.get(i))) continue;
            }
            // Listeners run on the writing thread right after the write, not posted to the main
            // thread as real Firebase does.
            fire.get(i).listener.onDataChange(snaps.get(i));
        }
    }

    /** A unique child key; later keys sort after earlier ones. */
    static synchronized String nextPushKey() {
        // Keys here are a dash plus 15 hex digits of a microsecond counter, unlike real push IDs,
        // which are 20 characters built from a timestamp and random bits.
        lastPush = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
        return String.format("-%015x", lastPush);
    }

    static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    static Object at(Object node, List<String> path) {
        for (String k : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return node;
    }

    /** A copy of node with value at path[i..]; empty maps vanish. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) m.putAll((Map<String, Object>) node);
        Object child = put(m.get(path.get(i)), path, i + 1, value);
        if (child == null) m.remove(path.get(i));
        else m.put(path.get(i), child);
        return m.isEmpty() ? null : m;
    }

    /** Gson tree to plain values: sorted maps, Long, Double, String, Boolean; null for nothing. */
    static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal d = p.getAsBigDecimal();
            try {
                return d.longValueExact();
            } catch (ArithmeticException notWhole) {
                return d.doubleValue();
            }
        }
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) putSome(m, String.valueOf(i), fromJson(a.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                putSome(m, c.getKey(), fromJson(c.getValue()));
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void putSome(Map<String, Object> m, String k, Object v) {
        if (v != null) m.put(k, v);
    }

    /** Plain value back to a Gson tree; maps keyed 0..n-1 become arrays. */
    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        Map<?, ?> m = (Map<?, ?>) v;
        if (isArray(m)) {
            JsonArray a = new JsonArray();
            for (Object c : m.values()) a.add(toJson(c));
            return a;
        }
        JsonObject o = new JsonObject();
        m.forEach((k, c) -> o.add((String) k, toJson(c)));
        return o;
    }

    /** A caller-owned copy: Map in key order, List for maps keyed 0..n-1, or the leaf. */
    static Object toJava(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> m = (Map<?, ?>) v;
        if (isArray(m)) {
            List<Object> list = new ArrayList<>();
            for (Object c : m.values()) list.add(toJava(c));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, c) -> out.put((String) k, toJava(c)));
        return out;
    }

    /**
     * Treats a map as an array only when its keys are exactly 0..n-1, whereas real Firebase also
     * gives a List with null gaps when more than half the indexes up to the largest key are
     * present.
     */
    private static boolean isArray(Map<?, ?> m) {
        for (int i = 0; i < m.size(); i++) {
            if (!m.containsKey(String.valueOf(i))) return false;
        }
        return true;
    }

    private static Integer asInt(String s) {
        if (!s.matches("0|-?[1-9]\\d{0,9}")) return null;
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException tooBig) {
            return null;
        }
    }
}
