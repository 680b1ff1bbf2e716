// Stand-in for Cloud Firestore's DocumentReference, which cannot be had here: the id of one added
// document.
package com.google.firebase.firestore;

public class DocumentReference {

    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
