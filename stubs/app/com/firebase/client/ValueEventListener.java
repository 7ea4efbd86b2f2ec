// Stand-in for the Firebase client's listener type (stubs/: no Firebase server can be had here).
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
