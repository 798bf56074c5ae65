/* Stand-in for Firebase's DatabaseReference: a path into the in-memory tree of FirebaseDatabase. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> below = new ArrayList<>(path);
        below.addAll(FirebaseDatabase.split(name));
        return new DatabaseReference(database, below);
    }

    /** A child under a new key, later than every key that push made before it. */
    public DatabaseReference push() {
        // Keys here are millisecond digits, not Firebase's 20-character push IDs.
        return child(database.newKey());
    }

    /** Stores the value here, making the levels on the way; null removes what is here. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** Hands the listener what is here now, then again after every change at or under here. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** The listener hears of no change from now on. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
