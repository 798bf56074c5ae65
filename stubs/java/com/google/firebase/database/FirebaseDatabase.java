/*
 * Stand-in for the Firebase Realtime Database client: a small working replacement, since its
 * server can't be had here. One in-memory tree per process (per Application), seeded from
 * database.json in stubs/resources; listeners hear of changes on the main looper.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Application process;
    private final Map<String, Object> root;
    private final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastKey;

    private FirebaseDatabase(Application process) {
        this.process = process;
        this.root = seed();
    }

    /**
     * Firebase keeps one default instance per app, in sync with its server; this one is a fresh
     * in-memory tree, seeded again from database.json whenever the current Application changes,
     * and nothing written here is saved.
     */
    public static synchronized FirebaseDatabase getInstance() {
        Application process = ActivityThread.currentApplication();
        if (instance == null || instance.process != process) {
            instance = new FirebaseDatabase(process);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /**
     * Nothing checks the path here, whereas Firebase throws on the characters it forbids in keys.
     */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The value stored at a path: null where nothing is, a copy of the level where one is. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String name : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(name);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) copy(value));
        } else {
            Map<String, Object> level = root;
            for (String name : path.subList(0, path.size() - 1)) {
                Object next = level.get(name);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    level.put(name, next);
                }
                level = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (value == null) level.remove(last);
            else level.put(last, copy(value));
        }
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            List<String> at = entry.getValue().path;
            if (startsWith(path, at) || startsWith(at, path)) deliver(entry.getValue(), entry.getKey());
        }
    }

    synchronized void listen(DatabaseReference reference, ValueEventListener listener) {
        // This map is keyed by listener, so adding one listener at a second reference moves it
        // there, and unlisten drops it wherever it was; Firebase keeps a registration per
        // reference.
        listeners.put(listener, reference);
        deliver(reference, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private synchronized boolean hears(ValueEventListener listener) {
        return listeners.containsKey(listener);
    }

    /** Push keys: the time in milliseconds, one more than the last where two fall in the same one. */
    synchronized String newKey() {
        // Firebase push keys are 20-character strings of time and random characters; these are
        // plain decimal milliseconds.
        lastKey = Math.max(lastKey + 1, System.currentTimeMillis());
        return String.valueOf(lastKey);
    }

    private void deliver(final DatabaseReference reference, final ValueEventListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (hears(listener)) listener.onDataChange(new DataSnapshot(read(reference.path)));
            }
        });
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Values as Firebase gives them: whole numbers as Long, other numbers as Double. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> level = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                level.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return level;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        // Any other object is stored as it is, whereas Firebase would turn a bean into a map or
        // reject the type.
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed() {
        try (InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream("database.json")) {
            if (in == null) throw new IllegalStateException("database.json is missing from the classpath");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return (Map<String, Object>) fromJson(new JSONObject(bytes.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("database.json can't be read", e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> level = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                level.put(key, fromJson(object.get(key)));
            }
            return level;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : copy(json);
    }

    static List<String> split(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }
}
