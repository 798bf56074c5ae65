/* Stand-in for Firebase's ValueEventListener, as the in-memory FirebaseDatabase calls it. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
