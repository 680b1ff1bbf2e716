// Stand-in for Cloud Firestore's CollectionReference, which cannot be had here: add keeps a copy
// of the document under a generated id and returns a completed Task; getDocumentos reads them back.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionReference {

    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom ALEATORIO = new SecureRandom();

    private final Map<String, Map<String, Object>> documentos = new LinkedHashMap<>();

    CollectionReference() {
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = novoId();
        synchronized (documentos) {
            documentos.put(id, new HashMap<>(data));
        }
        return Tasks.forResult(new DocumentReference(id));
    }

    /** The documents added so far, by id, in the order they were added. */
    public Map<String, Map<String, Object>> getDocumentos() {
        synchronized (documentos) {
            return new LinkedHashMap<>(documentos);
        }
    }

    /** Twenty letters and digits, as Firestore's own ids. */
    private static String novoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(CARACTERES.charAt(ALEATORIO.nextInt(CARACTERES.length())));
        }
        return id.toString();
    }
}
