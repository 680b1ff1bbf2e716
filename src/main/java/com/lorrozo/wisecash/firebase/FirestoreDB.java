package com.lorrozo.wisecash.firebase;

import android.content.Context;
import android.util.Log;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.UsuarioGoogleUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe responsável por persistir dados no NOSQL FIREBASE pelo serviço FIRESTORE
 */
public class FirestoreDB {

    /**
     * Kept to look up the logged user each time a record is written.
     */
    private Context context;

    public FirestoreDB(Context context) {
        this.context = context;
    }

    /**
     * Grava no FIREBASE o registro de quando o usuario mandou compartilhar (compartilhamentos)
     * @param origemChamada origem do compartilhamento
     */
    public void gravarLogCompartilhamento(String origemChamada) {
        // Access a Cloud Firestore instance
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> registro = new HashMap<>();
        // Date and time are stored as separate formatted strings taken at call time.
        registro.put("data", CalendarUtil.getDataAtualFormatada());
        registro.put("hora", CalendarUtil.getHoraAtualFormatada());
        registro.put("origem", origemChamada);

        //Tenta identificar o usario
        Usuario usuario = UsuarioLogado.getUsuario(context);
        // A local logged-in user takes precedence over the Google sign-in UID. With neither, the
        // record is written without a "usuario" field.
        if (usuario != null) {
            //Usuario local possui um usuário conectado
            registro.put("usuario", usuario.getId());
        } else if (UsuarioGoogleUtil.usuarioEstaLogado(context)) {
            //O usuário não possui um usuário local conectado, mas possui um usuário do googlesign
            registro.put("usuario", UsuarioGoogleUtil.getUIDUsuario(context));
        }

        // Add a new document with a generated ID
        db.collection("compartilhamentos")
                .add(registro)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    // The add runs asynchronously and this method returns before it finishes. Both
                    // outcomes are only logged, so the caller is never told whether the record was
                    // saved.
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Log.d("FIRESTORE", "DocumentSnapshot added with ID: " + documentReference.getId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("FIRESTORE", "Error adding document", e);
                    }
                });
    }
}
