/*
 * Shows a small dialog that asks the user to share the app. Pressing OK opens the platform share
 * flow with a translated message followed by the app's package name, writes a share log through
 * FirestoreDB under this class's name, notifies the optional callback with null and closes the
 * dialog.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.firebase.FirestoreDB;
import com.lorrozo.wisecash.interfaces.SimpleCallback;
import com.lorrozo.wisecash.util.AndroidUtil;

public class IndicarAmigosDialog extends Dialog {

    private SimpleCallback simpleCallback;
    private Button buttonOk;
    private ImageView imageViewImagem;
    private TextView textViewConteudo;
    private TextView textViewTitulo;

    public IndicarAmigosDialog(Context context, SimpleCallback simpleCallback) {
        super(context);
        this.simpleCallback = simpleCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_indicar_amigos);
        initComponents();
        initEvents();
    }

    private void initEvents() {
        buttonOk.setOnClickListener(view -> {
            AndroidUtil.compartilhar(getContext(),
                    getContext().getString(R.string.mensagem_compartilhamento) + "com.lorrozo.wisecash");
            // The class name tells the log which screen started the share.
            new FirestoreDB(getContext()).gravarLogCompartilhamento(this.getClass().getName());
            // The callback is optional; when it is null, notification is skipped and the dialog
            // still closes.
            if (simpleCallback != null) {
                simpleCallback.onResult(null);
            }
            dismiss();
        });
    }

    private void initComponents() {
        buttonOk = findViewById(R.id.buttonOk);
        imageViewImagem = findViewById(R.id.imageViewImagem);
        textViewConteudo = findViewById(R.id.textViewConteudo);
        textViewTitulo = findViewById(R.id.textViewTitulo);
    }
}
