/*
 * Lets the user narrow a list of entries by paid status, groups and accounts. It edits one
 * FiltroLancamentoTO in place and hands that same object to the callback after every change, not
 * only when the dialog closes. onCreate binds the views, then attaches the listeners, then loads
 * the values, so initValues can rely on both views and listeners being ready. Choosing groups and
 * accounts is delegated to FiltroListaSelecaoDialog. Its result is written back into the filter,
 * the summary labels are refreshed, and then the callback runs. The done view only dismisses and
 * sends nothing further.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.interfaces.SimpleCallback;
import com.lorrozo.wisecash.model.representation.FiltroLancamentoTO;

import java.util.ArrayList;

public class FiltroLancamentoDialog extends Dialog {

    private Spinner spinnerTipoPago;
    private LinearLayout viewFiltroGrupos;
    private TextView textViewGruposSelecionados;
    private LinearLayout viewFiltroContas;
    private TextView textViewContasSelecionadas;
    private LinearLayout viewLimparFiltros;
    private LinearLayout viewFeito;

    /**
     * Each position in this array is the value stored through setFiltroDeTipoSelecionado: index 0
     * is ambos, 1 is pago_recebido and 2 is nao_pago_recebido. The order must match whatever reads
     * that index.
     */
    private String[] lsTipoPago = new String[3];
    private FiltroLancamentoTO filtro;
    private SimpleCallback<FiltroLancamentoTO> callback;
    /**
     * One reference is shared by the group and account pickers, which is what lets the show
     * methods refuse to open a second list dialog while one is visible.
     */
    private FiltroListaSelecaoDialog filtroListaSelecaoDialog;

    public FiltroLancamentoDialog(Context context, FiltroLancamentoTO filtro, SimpleCallback<FiltroLancamentoTO> callback) {
        super(context);
        this.filtro = filtro;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filtro_lancamento);

        initComponents();
        initEvents();
        initValues();

        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
    }

    private void initValues() {
        lsTipoPago[0] = getContext().getString(R.string.ambos);
        lsTipoPago[1] = getContext().getString(R.string.pago_recebido);
        lsTipoPago[2] = getContext().getString(R.string.nao_pago_recebido);

        spinnerTipoPago.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, lsTipoPago));
        // The item listener is already attached at this point, so the selection the spinner
        // reports for this position can run filtrar before the user touches anything.
        spinnerTipoPago.setSelection(filtro.getFiltroDeTipoSelecionado());

        // An empty selection is treated as everything selected. The available list is cloned into
        // a new ArrayList, so later in-place edits of the selection leave the available list
        // untouched.
        if (filtro.getSelectedGrupos().size() == 0) {
            filtro.setSelectedGrupos((ArrayList<String>) filtro.getAvaiableGrupos().clone());
        }
        if (filtro.getSelectedContas().size() == 0) {
            filtro.setSelectedContas((ArrayList<String>) filtro.getAvaiableContas().clone());
        }

        atualizarDescricaoFiltros();
    }

    private void initEvents() {
        spinnerTipoPago.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                filtro.setFiltroDeTipoSelecionado(i);
                filtrar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        viewFiltroGrupos.setOnClickListener(view -> showFiltroGrupos());
        viewFiltroContas.setOnClickListener(view -> showFiltroContas());
        viewLimparFiltros.setOnClickListener(view -> limparFiltros());
        viewFeito.setOnClickListener(view -> dismiss());
    }

    private void limparFiltros() {
        // setSelection(0) does not report a change when position 0 is already selected, which is
        // why filtrar is called explicitly at the end.
        spinnerTipoPago.setSelection(0);
        filtro.setSelectedGrupos((ArrayList<String>) filtro.getAvaiableGrupos().clone());
        filtro.setSelectedContas((ArrayList<String>) filtro.getAvaiableContas().clone());
        atualizarDescricaoFiltros();

        filtrar();
    }

    private void filtrar() {
        if (callback != null) {
            callback.onResult(filtro);
        }
    }

    private void initComponents() {
        spinnerTipoPago = findViewById(R.id.spinnerTipoPago);
        viewFiltroGrupos = findViewById(R.id.viewFiltroGrupos);
        textViewGruposSelecionados = findViewById(R.id.textViewGruposSelecionados);
        viewFiltroContas = findViewById(R.id.viewFiltroContas);
        textViewContasSelecionadas = findViewById(R.id.textViewContasSelecionadas);
        viewLimparFiltros = findViewById(R.id.viewLimparFiltros);
        viewFeito = findViewById(R.id.viewFeito);
    }


    private void showFiltroGrupos() {
        // A tap while a list dialog is showing is ignored. A dismissed dialog is replaced by a new
        // one built from the filter's current lists.
        if (filtroListaSelecaoDialog == null || !filtroListaSelecaoDialog.isShowing()) {
            filtroListaSelecaoDialog = new FiltroListaSelecaoDialog(
                    getContext(),
                    filtro.getAvaiableGrupos(),
                    filtro.getSelectedGrupos(),
                    getContext().getString(R.string.grupos),
                    itensSelecionados -> {
                        filtro.setSelectedGrupos(itensSelecionados);
                        atualizarDescricaoFiltros();
                        filtrar();
                    }, true);
            filtroListaSelecaoDialog.show();
        }
    }

    private void showFiltroContas() {
        if (filtroListaSelecaoDialog == null || !filtroListaSelecaoDialog.isShowing()) {
            filtroListaSelecaoDialog = new FiltroListaSelecaoDialog(
                    getContext(),
                    filtro.getAvaiableContas(),
                    filtro.getSelectedContas(),
                    getContext().getString(R.string.contas),
                    itensSelecionados -> {
                        filtro.setSelectedContas(itensSelecionados);
                        atualizarDescricaoFiltros();
                        filtrar();
                    }, false);
            filtroListaSelecaoDialog.show();
        }
    }

    private void atualizarDescricaoFiltros() {
        int selecionadosGrupos = filtro.getSelectedGrupos().size();
        int selecionadosContas = filtro.getSelectedContas().size();
        int disponiveisGrupos = filtro.getAvaiableGrupos().size();
        int disponiveisContas = filtro.getAvaiableContas().size();

        // Descrição grupos
        if (selecionadosGrupos > 0) {
            if (selecionadosGrupos == disponiveisGrupos) {
                textViewGruposSelecionados.setText(R.string.todos);
            } else if (selecionadosGrupos == 1) {
                textViewGruposSelecionados.setText(selecionadosGrupos + " " + getContext().getString(R.string.grupo_selecionado));
            } else {
                textViewGruposSelecionados.setText(selecionadosGrupos + " " + getContext().getString(R.string.grupos_selecionados));
            }
        }
        // Descrição contas
        if (selecionadosContas > 0) {
            if (selecionadosContas == disponiveisContas) {
                textViewContasSelecionadas.setText(R.string.todas);
            } else if (selecionadosContas == 1) {
                textViewContasSelecionadas.setText(selecionadosContas + " " + getContext().getString(R.string.conta_selecionada));
            } else {
                textViewContasSelecionadas.setText(selecionadosContas + " " + getContext().getString(R.string.contas_selecionadas));
            }
        }
    }
}
