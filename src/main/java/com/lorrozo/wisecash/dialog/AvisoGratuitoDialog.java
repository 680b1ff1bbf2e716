/*
 * Shows a notice dialog without a title bar whose layout holds three buttons. onCreate inflates
 * the layout, looks up the buttons and then attaches their listeners. The continue button
 * dismisses the dialog, and the protect-my-data button hands control to the caller's
 * SimpleCallback with a null result.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.interfaces.SimpleCallback;

public class AvisoGratuitoDialog extends Dialog {



    private Button buttonContinuar, buttonTermosUso, buttonProtegerMeusDados;

    /**
     * Optional; when it is null, pressing the protect-my-data button does nothing.
     */
    private final SimpleCallback simpleCallback;

    public AvisoGratuitoDialog(Context context
            , final SimpleCallback simpleCallback) {
        super(context, R.style.tema_tela_principal);

        this.simpleCallback = simpleCallback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_aviso_gratuito);

        // initComponents must run before initEvents, because the listeners are set on the button
        // fields it assigns.
        initComponents();
        initEvents();

    }

    private void initEvents() {
        buttonContinuar.setOnClickListener( v-> {
            dismiss();
        });

        buttonTermosUso.setOnClickListener(v->{
            abrirTelaTermosDeUso();
        });

        buttonProtegerMeusDados.setOnClickListener(v->{
            abrirTelaAssinatura();
        });
    }

    private void abrirTelaAssinatura() {

        if(simpleCallback!=null) {
            // The callback receives null and the dialog is not dismissed here, so closing it is
            // left to the caller.
            simpleCallback.onResult(null);
        }

    }

    private void abrirTelaTermosDeUso() {
    }

    private void initComponents() {

         buttonContinuar = findViewById(R.id.buttonContinuar);
         buttonTermosUso = findViewById(R.id.buttonTermosUso);
         buttonProtegerMeusDados = findViewById(R.id.buttonProtegerMeusDados);
    }


}
