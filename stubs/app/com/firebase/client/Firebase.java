// Stand-in for the Firebase client (com.firebase.client), stubs/: the real client talks only to a Firebase
// server, and none can be had here. This is a small working database in the process: one tree of values,
// loaded at first use from firebase.json (stubs/app), addressed by the path of the URL after its host.
// Events come on the main looper, as the real client's do.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class Firebase {
    private static final Object lock = new Object();
    private static Map<String, Object> root;
    private static final List<Firebase> watched = new ArrayList<>();
    private static long lastKeyTime;
    private static int keySeq;

    private final List<String> path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public Firebase(String url) {
        int host = url.indexOf("://");
        int slash = url.indexOf('/', host < 0 ? 0 : host + 3);
        path = keys(slash < 0 ? "" : url.substring(slash));
    }

    private Firebase(List<String> path) {
        this.path = path;
    }

    /**
     * Does nothing in this stub, whereas the real client needs a context set here before use.
     */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String childPath) {
        List<String> p = new ArrayList<>(path);
        p.addAll(keys(childPath));
        return new Firebase(p);
    }

    /** A child whose key is unique and sorts in the order the keys were made. */
    public Firebase push() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            keySeq = now == lastKeyTime ? keySeq + 1 : 0;
            lastKeyTime = now;
            return child(String.format("%013d%04d", now, keySeq));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void setValue(Object value) {
        List<Firebase> toTell = new ArrayList<>();
        synchronized (lock) {
            Map<String, Object> node = tree();
            for (int i = 0; i < path.size() - 1; i++) {
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                // Removing the last child leaves an empty map above it, which exists() still
                // reports; the real database drops empty nodes.
                node.remove(getKey());
            } else {
                node.put(getKey(), copy(value));
            }
            // Every listener at, above or below the path is called again even if its own value did
            // not change; the real client raises a value event only when its data changes.
            for (Firebase f : watched) {
                if (related(f.path, path)) {
                    toTell.add(f);
                }
            }
        }
        for (Firebase f : toTell) {
            for (ValueEventListener l : f.listeners) {
                f.deliver(l);
            }
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** Called now and again on each change at, below or above this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (lock) {
            listeners.add(listener);
            if (!watched.contains(this)) {
                watched.add(this);
            }
        }
        deliver(listener);
        return listener;
    }

    /** The value at a path of the tree (a copy), for the back end's stand-in that runs beside the app. */
    public static Object valueAt(String path) {
        return new Firebase(keys(path)).read();
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private Object read() {
        synchronized (lock) {
            Object v = tree();
            for (String key : path) {
                v = v instanceof Map ? ((Map<?, ?>) v).get(key) : null;
            }
            return copy(v);
        }
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String k : path.split("/")) {
            if (!k.isEmpty()) {
                keys.add(k);
            }
        }
        return keys;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            m.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return m;
    }

    private static Map<String, Object> tree() {
        if (root == null) {
            try (InputStream in = Firebase.class.getResourceAsStream("/firebase.json")) {
                root = fromJson(new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()));
            } catch (Exception e) {
                throw new IllegalStateException("firebase.json", e);
            }
        }
        return root;
    }

    private static Map<String, Object> fromJson(JSONObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.opt(k);
            m.put(k, v instanceof JSONObject ? fromJson((JSONObject) v) : v);
        }
        return m;
    }
}
