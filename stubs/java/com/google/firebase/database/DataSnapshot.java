/* Stand-in for Firebase's DataSnapshot: a copy of the value at a path of the in-memory tree. */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        Object node = value;
        for (String level : FirebaseDatabase.split(name)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(level) : null;
        }
        return new DataSnapshot(node);
    }

    /** Long, Double, String, Boolean, a Map for a level, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }
}
