// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not served here).
// Each database URL gets its own tree kept in memory. Writes replace nodes along the path (nodes are never
// mutated in place, so a snapshot stays as it was); value listeners are told the current value when added and
// again whenever the value under their path changes, on the main Looper as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String DEFAULT_URL = "";
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private static final Gson GSON = new Gson();

    /** Integer-like keys first, in numeric order, then the other keys in string order. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a);
            Integer ib = intKey(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private final Object lock = new Object();
    /** null, String, Long, Double, Boolean, or an unmodifiable sorted map of child key to node. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private boolean persistenceEnabled;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(DEFAULT_URL);
    }

    public static FirebaseDatabase getInstance(String url) {
        String key = url == null ? DEFAULT_URL : url.trim();
        while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
        synchronized (INSTANCES) {
            FirebaseDatabase db = INSTANCES.get(key);
            if (db == null) {
                db = new FirebaseDatabase();
                INSTANCES.put(key, db);
            }
            return db;
        }
    }

    /**
     * Only stores the flag here, and nothing is written to disk. The real client throws a
     * DatabaseException when this is called after the instance has been used, and this stub has no
     * such check.
     */
    public void setPersistenceEnabled(boolean enabled) {
        synchronized (lock) {
            persistenceEnabled = enabled;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    // ---- tree operations used by DatabaseReference ----

    void write(List<String> path, Object value) {
        Object node = toNode(value);
        List<Runnable> events = new ArrayList<>();
        synchronized (lock) {
            List<Registration> affected = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                if (isPrefix(path, r.path) || isPrefix(r.path, path)) {
                    affected.add(r);
                    before.add(nodeAt(root, r.path));
                }
            }
            root = replace(root, path, 0, node);
            for (int i = 0; i < affected.size(); i++) {
                Registration r = affected.get(i);
                Object now = nodeAt(root, r.path);
                if (!Objects.equals(before.get(i), now)) events.add(r.event(now));
            }
        }
        for (Runnable e : events) post(e);
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Runnable initial;
        synchronized (lock) {
            Registration r = new Registration(path, listener);
            registrations.add(r);
            initial = r.event(nodeAt(root, path));
        }
        post(initial);
    }

    void removeListener(List<String> path, ValueEventListener listener) {
        synchronized (lock) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.listener == listener && r.path.equals(path)) {
                    r.active = false;
                    it.remove();
                }
            }
        }
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        volatile boolean active = true;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        Runnable event(final Object node) {
            final String key = path.isEmpty() ? null : path.get(path.size() - 1);
            return new Runnable() {
                @Override
                public void run() {
                    if (active) listener.onDataChange(new DataSnapshot(key, node));
                }
            };
        }
    }

    /**
     * When there is no main Looper, as on a plain JVM, the event runs at once on the calling
     * thread. The real Android client always hands listener callbacks to the main thread.
     */
    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    @SuppressWarnings("unchecked")
    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) children.putAll((Map<String, Object>) node);
        String key = path.get(i);
        Object child = replace(children.get(key), path, i + 1, value);
        if (child == null) children.remove(key);
        else children.put(key, child);
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    // ---- paths and keys ----

    static List<String> parsePath(List<String> base, String path) {
        if (path == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> out = new ArrayList<>(base);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            checkKey(segment, path);
            out.add(segment);
        }
        return Collections.unmodifiableList(out);
    }

    private static void checkKey(String key, String context) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                throw new DatabaseException("Invalid Firebase Database path: " + context
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }

    private static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        if (key.length() > 1 && (key.charAt(0) == '0' || key.startsWith("-0"))) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- value conversion ----

    /** Converts what the app passes to setValue into a stored node. */
    @SuppressWarnings("unchecked")
    static Object toNode(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Double || value instanceof Float) return number(((Number) value).doubleValue());
        if (value instanceof Number) {
            Number n = (Number) value;
            if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
            return number(n.doubleValue());
        }
        if (value instanceof Map) {
            TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into strings here, while the real client rejects a
                // Map whose keys are not Strings.
                String key = String.valueOf(e.getKey());
                checkKey(key, key);
                if (key.isEmpty() || key.contains("/")) throw new DatabaseException("Invalid key: " + key);
                Object child = toNode(e.getValue());
                if (child != null) children.put(key, child);
            }
            return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
        }
        if (value instanceof Collection) return indexed(((Collection<Object>) value).toArray());
        // The real client refuses to serialize arrays and asks for Lists instead. This stub stores
        // an array like a List, keyed by index.
        if (value.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(value)];
            for (int i = 0; i < items.length; i++) items[i] = Array.get(value, i);
            return indexed(items);
        }
        if (value instanceof JsonElement) return fromJson((JsonElement) value);
        // Other objects go through Gson, which reads every non-transient field, private ones
        // included. The real client maps a custom class through its public getters and public
        // fields, so the stored children can differ.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object indexed(Object[] items) {
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        for (int i = 0; i < items.length; i++) {
            Object child = toNode(items[i]);
            if (child != null) children.put(String.valueOf(i), child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    private static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) map.put(e.getKey(), e.getValue());
            return toNode(map);
        }
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            Object[] items = new Object[array.size()];
            for (int i = 0; i < items.length; i++) items[i] = array.get(i);
            return indexed(items);
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            String s = p.getAsString();
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                try {
                    return Long.parseLong(s);
                } catch (NumberFormatException ignored) {
                    // too large for a long: stored as a double
                }
            }
            return number(Double.parseDouble(s));
        }
        return p.getAsString();
    }

    /** Whole numbers are stored (and read back) as Long, others as Double. */
    private static Object number(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) <= (double) Long.MAX_VALUE) return (long) d;
        return d;
    }

    /** What DataSnapshot.getValue() hands out: a fresh Map, List (array-like keys) or leaf value. */
    @SuppressWarnings("unchecked")
    static Object toValue(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> children = (Map<String, Object>) node;
        int max = -1;
        boolean arrayLike = true;
        for (String key : children.keySet()) {
            Integer index = intKey(key);
            if (index == null || index < 0) {
                arrayLike = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (arrayLike && max < 2 * children.size()) {
            List<Object> list = new ArrayList<>(max + 1);
            for (int i = 0; i <= max; i++) list.add(toValue(children.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) map.put(e.getKey(), toValue(e.getValue()));
        return map;
    }
}
