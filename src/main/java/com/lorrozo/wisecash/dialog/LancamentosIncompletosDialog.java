/*
 * Lists the logged-in user's incomplete entries and lets the user open one for editing. The
 * constructor queries the Room database right away, so a caller can ask temLancamentosIncompletos
 * before deciding whether to show the dialog. Tapping a row starts the edit screen with that
 * entry's id and closes the dialog, and the back button does nothing here.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.adapter.AdapterLancamento;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Lancamento;

import java.util.List;

public class LancamentosIncompletosDialog extends Dialog {

    private ListView listViewLancamentosComErro;
    private List<Lancamento> lancamentosIncompletos;

    public LancamentosIncompletosDialog(Context context) {
        super(context, R.style.tema_tela_principal);
        // Loaded in the constructor rather than in onCreate, so the result is ready before show()
        // and can be checked with temLancamentosIncompletos.
        lancamentosIncompletos = WisecashRoom.getDatabase(context).lancamentoDao()
                .findAllLancamentosIncompletos(UsuarioLogado.getIdUsuario(context));

    }

    /**
     * True only when the query returned a list that is non-null and non-empty; callers can use
     * this to avoid showing an empty dialog.
     */
    public boolean temLancamentosIncompletos() {
        return lancamentosIncompletos != null
                && lancamentosIncompletos.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lancamentos_incompletos);
        // initComponents must run first, because both later steps use the list view.
        initComponents();
        initEvents();
        initValues();
    }

    private void initValues() {
        AdapterLancamento adapterLancamento = new AdapterLancamento(
                getContext(),
                lancamentosIncompletos,
                true);
        listViewLancamentosComErro.setAdapter(adapterLancamento);
    }

    private void initEvents() {
        listViewLancamentosComErro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view maps the tapped position to the Lancamento held by the adapter.
                Lancamento lancamento = (Lancamento) listViewLancamentosComErro.getItemAtPosition(position);
                editarLancamento(lancamento);
            }
        });
    }

    private void editarLancamento(Lancamento lancamento) {
        Intent intent = new Intent(getContext(), LancamentoActivity.class);
        // Only the entry's id is sent, as an extra under the edit key.
        intent.putExtra(LancamentoActivity.LANCAMENTO_EDIT, lancamento.getId());
        getContext().startActivity(intent);
        // Closes after starting the edit screen, so the list is not showing when the user comes
        // back.
        dismiss();
    }

    private void initComponents() {
        listViewLancamentosComErro = findViewById(R.id.listViewLancamentosComErro);
    }

    @Override
    public void onBackPressed() {
        // Mensagem nao pode ser fechada pelo botao voltar
    }
}
