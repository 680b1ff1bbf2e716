// Stand-in for Cloud Firestore (FirebaseFirestore), which cannot be had here: keeps, for this
// process, the documents added to each collection in memory.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, CollectionReference> colecoes = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public synchronized CollectionReference collection(String collectionPath) {
        CollectionReference colecao = colecoes.get(collectionPath);
        if (colecao == null) {
            colecao = new CollectionReference();
            colecoes.put(collectionPath, colecao);
        }
        return colecao;
    }
}
