/*
 * Shows a given list of installment entries with a back button that closes the dialog. onCreate
 * binds the views, attaches the back listener and then sets an AdapterLancamento over the caller's
 * list. The dialog uses that list as it was passed and never loads it again while open.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.adapter.AdapterLancamento;
import com.lorrozo.wisecash.room.model.Lancamento;

import java.util.List;

public class ParcelasDialog extends Dialog {

    private ListView listViewParcelas;
    private Button buttonVoltar;

    private List<Lancamento> lancamentos;

    public ParcelasDialog(Context context,
                          List<Lancamento> lancamentos) {
        super(context, R.style.AppTheme);
        this.lancamentos = lancamentos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_parcelas);
        // Views are bound first, because both later steps use them.
        initComponents();
        initEvents();
        initValues();
        getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    private void initEvents() {
        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initValues() {
        AdapterLancamento adapterLancamento = new AdapterLancamento(getContext(),
                lancamentos, true);
        // The adapter shows the caller's list as given, so the caller decides which installments
        // appear and in what order.
        listViewParcelas.setAdapter(adapterLancamento);
    }

    private void initComponents() {
        listViewParcelas = findViewById(R.id.listViewParcelas);
        buttonVoltar = findViewById(R.id.buttonVoltar);
    }
}
