// Stand-in for Firebase Auth (FirebaseAuth), which cannot be had here: holds, for this process, the
// user that the sign-in stand-in (com.firebase.ui.auth.EntrarActivity) signed in.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Called by the sign-in stand-in when the person confirms an e-mail and a name. */
    public synchronized void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
