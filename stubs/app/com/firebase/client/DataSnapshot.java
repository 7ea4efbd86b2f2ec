// Stand-in for the Firebase client's DataSnapshot (stubs/: no Firebase server can be had here):
// a copy of the value at a path of the in-process tree, taken when the event is delivered.
package com.firebase.client;

import java.util.Map;

/**
 * Unlike the real DataSnapshot, this one has no getKey, getRef or getChildren.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String key : Firebase.keys(path)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(key) : null;
        }
        return new DataSnapshot(v);
    }

    public boolean exists() {
        return value != null;
    }

    /** A leaf's value, or a Map of the children. */
    public Object getValue() {
        return value;
    }
}
