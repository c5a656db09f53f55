/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a copy of the data at
 * one path of the in-memory tree.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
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

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot child = this;
        for (String key : DatabaseReference.split(path)) {
            child = new DataSnapshot(key, child.value instanceof Map ? ((Map<?, ?>) child.value).get(key) : null);
        }
        return child;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) children.add(new DataSnapshot(entry.getKey().toString(), entry.getValue()));
        }
        return children;
    }

    /**
     * A Boolean or String as stored, or a bean such as User filled through its setters.
     */
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) return type.cast(value);
        try {
            // Fills the bean only through one-argument setters named from each key, so public
            // fields stay unset, unlike the Firebase client, which also fills public fields; a
            // non-map value becomes IllegalArgumentException here.
            T bean = type.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String name = entry.getKey().toString();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) method.invoke(bean, entry.getValue());
                }
            }
            return bean;
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Cannot read " + key + " as " + type.getName(), e);
        }
    }
}
