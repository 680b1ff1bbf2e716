/*
 * Shows a titled multi-choice list of strings with an all checkbox and a Filtrar button, and
 * reports the checked strings through a callback. The selected list passed by the caller is stored
 * as given. atualizarSelecionados clears and refills that same list on every row click and on
 * Filtrar, and it is that list the callback receives. An empty set of checks is stored as every
 * item.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.interfaces.SimpleCallback;

import java.util.ArrayList;

public class FiltroListaSelecaoDialog extends Dialog {

    private final ArrayList<String> itens;
    /**
     * This is the caller's list and is modified in place, so row clicks change it even if the
     * dialog is closed without pressing Filtrar.
     */
    private final ArrayList<String> itensSelecionados;
    private final String titulo;
    private final SimpleCallback<ArrayList<String>> filtrar;
    private final boolean masculino;

    private TextView textViewTitulo;
    private ListView listViewItens;
    private CheckBox checkboxTodos;
    private Button buttonFiltrar;

    public FiltroListaSelecaoDialog(Context context,
                                    ArrayList<String> itens,
                                    ArrayList<String> itensSelecionados,
                                    String titulo,
                                    SimpleCallback<ArrayList<String>> filtrar,
                                    boolean masculino) {
        super(context);
        this.itens = itens;
        this.itensSelecionados = itensSelecionados;
        this.titulo = titulo;
        this.filtrar = filtrar;
        this.masculino = masculino;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filtro_lista_selecao);

        initComponents();
        initEvents();
        initData();
        animarDialog();
    }

    private void animarDialog() {
        if (getWindow() != null)
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    private void initData() {
        textViewTitulo.setText(titulo);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_multiple_choice, itens);
        listViewItens.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listViewItens.setAdapter(adapter);
        // This runs before the rows are checked, so the all box is set from the list sizes alone.
        // The loop below then checks rows through the ListView, which does not touch the checkbox.
        verificarMarcarTodos();

        for (String item : itens) {
            if (itensSelecionados.contains(item)) {
                // indexOf returns the first matching position, so a string that appears twice in
                // itens checks only its first row.
                listViewItens.setItemChecked(itens.indexOf(item), true);
            }
        }
    }

    private void verificarMarcarTodos() {
        // The listener is removed around setChecked so that syncing the box does not check or
        // uncheck every row through marcarTodosDaLista.
        checkboxTodos.setOnCheckedChangeListener(null);
        checkboxTodos.setChecked(itens.size() == itensSelecionados.size());
        checkboxTodos.setOnCheckedChangeListener(onCheckTodos());
    }

    private void initEvents() {
        checkboxTodos.setOnCheckedChangeListener(onCheckTodos());
        buttonFiltrar.setOnClickListener(view -> onClickFiltrar());
        listViewItens.setOnItemClickListener((adapterView, view, i, l) -> {
            atualizarSelecionados();
            verificarMarcarTodos();
        });
    }

    private CompoundButton.OnCheckedChangeListener onCheckTodos() {
        return (compoundButton, checked) -> marcarTodosDaLista(checked);
    }

    /**
     * Only the row check marks change here. The selected list is rebuilt from them by the next row
     * click or by Filtrar.
     */
    private void marcarTodosDaLista(boolean checked) {
        for (int i = 0; i < listViewItens.getCount(); i++) {
            listViewItens.setItemChecked(i, checked);
        }
    }

    private void onClickFiltrar() {
        atualizarSelecionados();
        filtrar.onResult(itensSelecionados);
        dismiss();
    }

    private void atualizarSelecionados() {
        itensSelecionados.clear();
        SparseBooleanArray checked = listViewItens.getCheckedItemPositions();
        for (int i = 0; i < itens.size(); i++) {
            // get(i) is false for any position that was never checked.
            if (checked.get(i)) {
                itensSelecionados.add(itens.get(i));
            }
        }
        // Se nenhum selecionado, que sejam todos
        if (itensSelecionados.size() == 0) {
            // As a result, the callback never receives an empty list unless itens itself is empty.
            itensSelecionados.addAll(itens);
        }
    }

    private void initComponents() {
        textViewTitulo = findViewById(R.id.textViewTitulo);
        listViewItens = findViewById(R.id.listViewItens);
        checkboxTodos = findViewById(R.id.checkboxTodos);
        buttonFiltrar = findViewById(R.id.buttonFiltrar);

        // masculino only chooses the label of the all checkbox.
        checkboxTodos.setText(masculino ? R.string.todos : R.string.todas);
    }
}
