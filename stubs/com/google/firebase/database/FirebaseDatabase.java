/*
 * Stand-in for the Firebase Realtime Database client, which no registry reachable here serves. It
 * replaces the game's online server with one in-memory tree per process, seeded from database.json
 * beside this file (what only the server's admin writes), and has only the members the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<DatabaseReference> watched = new ArrayList<>();
    private final List<ValueEventListener> watchers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private FirebaseDatabase() {
        root.put(".info", new TreeMap<>(Collections.singletonMap("connected", true)));
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
            root.putAll((Map<String, Object>) toData(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("database.json", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * Keeps nothing: the tree lives as long as the process.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    Object read(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    /**
     * Stores the value at the path, creating the path, then delivers the current data again to every
     * value listener at, above or below it.
     */
    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Map<String, Object> node = root;
        // An empty path throws here; the real client writes the whole tree.
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof Map)) node.put(key, new TreeMap<String, Object>());
            node = (Map<String, Object>) node.get(key);
        }
        // A null stays as a key, so the parent's getChildren still lists it; the real client
        // removes the child.
        node.put(path.get(path.size() - 1), value);
        for (int i = 0; i < watched.size(); i++) {
            List<String> at = watched.get(i).path;
            int common = Math.min(at.size(), path.size());
            if (at.subList(0, common).equals(path.subList(0, common))) deliver(watched.get(i), watchers.get(i));
        }
    }

    void watch(DatabaseReference reference, ValueEventListener listener) {
        watched.add(reference);
        watchers.add(listener);
        deliver(reference, listener);
    }

    void deliver(DatabaseReference reference, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(reference.snapshot()));
    }

    /**
     * Copies a value into the tree's own form: strings, booleans, whole numbers as Long, other
     * numbers, maps, JSON objects, and beans such as User by their public fields under their
     * property names.
     */
    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) return value;
        // A Float loses its fraction here; the real client keeps it.
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> data = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) data.put(entry.getKey().toString(), toData(entry.getValue()));
        } else if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, toData(((JSONObject) value).opt(key)));
            }
        } else {
            try {
                for (Field field : value.getClass().getFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.get(value) == null) continue;
                    PropertyName name = field.getAnnotation(PropertyName.class);
                    data.put(name != null ? name.value() : field.getName(), toData(field.get(value)));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return data;
    }
}
