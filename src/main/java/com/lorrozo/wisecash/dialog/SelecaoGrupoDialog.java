/*
 * Lists the logged-in user's active groups for one entry type from Room and returns the picked
 * group to LancamentoActivity or MetaActivity. The user can also create, rename or deactivate
 * groups inline. The field grupoSelecionado is the shared state: when it is null a save inserts a
 * group of this dialog's type, otherwise a save renames that group. Each change sets the record's
 * alterado flag and reloads the list. A save also runs Sincronizador through the originating
 * activity's application when one was given. The duplicate-name check reads the rows currently
 * held by the list adapter.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.MetaActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.model.Grupo;

import java.util.List;
import java.util.UUID;

public class SelecaoGrupoDialog extends Dialog {
    private TipoLancamento tipoLancamento;
    private ListView listViewGrupos;

    private LinearLayout viewCadastroGrupo;
    private EditText editTextDescricao;

    private Button buttonCriarNovoGrupo;

    private ImageButton buttonCancelar;
    private ImageButton buttonSalvarGrupo;

    private GrupoDao grupoDao;
    private Grupo grupoSelecionado;

    private TextView textViewTitulo;

    private LancamentoActivity lancamentoActivity;
    private MetaActivity metaActivity;

    /**
     * Supplies the Application used for Sincronizador after a save.
     */
    private Activity activityOrigem;

    public SelecaoGrupoDialog(@NonNull Context context, TipoLancamento tipoLancamento, LancamentoActivity lancamentoActivity, MetaActivity metaActivity) {
        super(context);
        this.tipoLancamento = tipoLancamento;
        this.lancamentoActivity = lancamentoActivity;
        this.metaActivity = metaActivity;

        // If both activities are passed, metaActivity becomes activityOrigem, while
        // selecionarGrupo still prefers lancamentoActivity.
        if (lancamentoActivity != null) {
            activityOrigem = lancamentoActivity;
        }

        if (metaActivity != null) {
            activityOrigem = metaActivity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selecao_grupo);

        // initData must run before initListaGrupos because it sets grupoDao, and initComponents
        // must run before initEvents, which uses the bound views.
        initData();
        initComponents();
        initEvents();
        initListaGrupos();

        getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    private void initData() {
        grupoDao = WisecashRoom.getDatabase(getContext()).grupoDao();
    }

    private void initEvents() {
        // Unlike the account dialog, a tap always selects and dismisses, even when no activity was
        // given.
        listViewGrupos.setOnItemClickListener((adapterView, view, i, l) -> selecionarGrupo((Grupo) listViewGrupos.getItemAtPosition(i)));

        listViewGrupos.setOnItemLongClickListener((adapterView, view, i, l) -> {
            // The long-pressed group becomes grupoSelecionado, so after Editar the next save renames
            // it instead of inserting a new group.
            grupoSelecionado = (Grupo) listViewGrupos.getItemAtPosition(i);
            showDialogOptionGrupo();
            return true;
        });

        buttonCriarNovoGrupo.setOnClickListener(v -> {
            // A new group, not the one last long-pressed.
            grupoSelecionado = null;
            viewCadastroGrupo.setVisibility(View.VISIBLE);
            buttonCriarNovoGrupo.setVisibility(View.GONE);
            editTextDescricao.setText("");
            editTextDescricao.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editTextDescricao, 0);
        });

        buttonCancelar.setOnClickListener(v -> {
            buttonCriarNovoGrupo.setVisibility(View.VISIBLE);
            viewCadastroGrupo.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextDescricao.getWindowToken(), 0);
        });

        buttonSalvarGrupo.setOnClickListener(v -> salvarGrupo());

        editTextDescricao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips single and double quotes as they are typed, so a"b becomes ab. Replacing
                // the text fires this watcher again, but that pass finds no quotes and stops.
                if (s.toString().contains("'") || s.toString().contains("\"")) {
                    String texto = s.toString();
                    s.clear();
                    s.append(texto.replaceAll("'", "").replaceAll("\"", ""));
                }
            }
        });
    }

    /**
     * If both activities are null, the group is only dismissed without being handed anywhere.
     */
    private void selecionarGrupo(Grupo grupo) {
        if (lancamentoActivity != null) {
            lancamentoActivity.initGrupo(grupo);
        } else if (metaActivity != null) {
            metaActivity.initGrupo(grupo);
        }
        dismiss();
    }

    private void salvarGrupo() {
        String descricao = editTextDescricao.getText().toString();
        // An empty field shows a toast. Text of only spaces has a length above zero and passes.
        if (descricao != null && descricao.length() > 0) {
            if (grupoDuplicado(descricao)) {
                Toast.makeText(getContext(), R.string.ja_existe_grupo_descricao, Toast.LENGTH_LONG).show();
                return;
            }

            // Rename path: the group keeps its id and type, and only its description and alterado
            // flag change.
            if (grupoSelecionado != null) {
                grupoSelecionado.setDescricao(descricao);
                grupoSelecionado.setAlterado(true);
                grupoDao.update(grupoSelecionado);
            } else {
                Grupo grupo = new Grupo();
                // A new group takes this dialog's entry type, so it appears in this same filtered
                // list.
                grupo.setTipo(tipoLancamento);
                grupo.setDescricao(descricao);
                grupo.setAtivo(true);
                grupo.setAlterado(true);
                // The id is generated on the device as a random UUID string.
                grupo.setId(UUID.randomUUID().toString());

                grupoDao.insert(grupo);
                // Every insert selects the new group and dismisses the dialog. The sync and reset
                // below still run afterwards.
                selecionarGrupo(grupo);
            }

            // Sync runs after both an insert and a rename, but only when an originating activity
            // exists.
            if (activityOrigem != null) {
                new Sincronizador(activityOrigem.getApplication()).sincronizar();
            }

            viewCadastroGrupo.setVisibility(View.GONE);
            buttonCriarNovoGrupo.setVisibility(View.VISIBLE);
            editTextDescricao.setText("");
            // Reset so the next save inserts unless another group is long-pressed.
            grupoSelecionado = null;

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextDescricao.getWindowToken(), 0);

            // Reloading makes the new description visible and lets the next duplicate check see
            // it.
            initListaGrupos();
        } else {
            Toast.makeText(getContext(), R.string.ops_nao_podemos_salvar_grupo_descricao, Toast.LENGTH_LONG).show();
        }
    }

    private boolean grupoDuplicado(String grupo) {
        //verifica se o grupo tem mesmo nome
        int count = listViewGrupos.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Grupo objGrupo = (Grupo) listViewGrupos.getItemAtPosition(i);

            if (grupoSelecionado != null && grupoSelecionado.getId().equals(objGrupo.getId())) {
                continue;
            }

            if (grupo.equalsIgnoreCase(objGrupo.getDescricao())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Excluir deactivates the long-pressed group, Editar opens the form prefilled, and Nada only
     * closes the options dialog.
     */
    private void showDialogOptionGrupo() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getContext().getString(R.string.opcoes));
        alertDialogBuilder
                .setMessage(getContext().getString(R.string.o_que_deseja_fazer_grupo) + grupoSelecionado.getDescricao() + "?")
                .setPositiveButton(getContext().getString(R.string.excluir), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This is a soft delete: the row stays in the database with ativo false
                        // and alterado true, and the active-only query drops it from the list.
                        grupoSelecionado.setAtivo(false);
                        grupoSelecionado.setAlterado(true);
                        grupoDao.update(grupoSelecionado);
                        initListaGrupos();
                    }
                })
                .setNegativeButton(getContext().getString(R.string.editar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editGrupo();
                    }
                })
                .setNeutralButton(getContext().getString(R.string.nada), null);

        alertDialogBuilder.show();
    }

    /**
     * grupoSelecionado stays set here, so the next salvarGrupo renames this group. Hiding the
     * keyboard and then showing it requests input for the refocused field.
     */
    private void editGrupo() {
        editTextDescricao.setText(grupoSelecionado.getDescricao());
        viewCadastroGrupo.setVisibility(View.VISIBLE);
        buttonCriarNovoGrupo.setVisibility(View.GONE);
        editTextDescricao.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextDescricao.getWindowToken(), 0);
        imm.showSoftInput(editTextDescricao, 0);
    }

    private void initComponents() {
        listViewGrupos = findViewById(R.id.listViewGrupos);
        buttonCriarNovoGrupo = findViewById(R.id.buttonCriarNovoGrupo);
        viewCadastroGrupo = findViewById(R.id.viewCadastroGrupo);
        editTextDescricao = findViewById(R.id.editTextDescricao);
        buttonSalvarGrupo = findViewById(R.id.buttonSalvarGrupo);
        buttonCancelar = findViewById(R.id.buttonCancelar);
        textViewTitulo = findViewById(R.id.textViewTitulo);

        // Type D gets the expense-groups title and any other value gets the income-groups title.
        textViewTitulo.setText(
                TipoLancamento.D.equals(tipoLancamento) ?
                        getContext().getString(R.string.grupos_de_gastos) :
                        getContext().getString(R.string.grupos_de_ganhos)
        );

        viewCadastroGrupo.setVisibility(View.GONE);
    }

    private void initListaGrupos() {
        // The type is passed to the query as its enum constant name, for example D, along with the
        // logged-in user's id, and only active groups come back.
        List<Grupo> grupos = grupoDao.getAllByTipoLancamentoAndAtivo(tipoLancamento.name(), UsuarioLogado.getIdUsuario(getContext()));
        ArrayAdapter<Grupo> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, grupos);
        listViewGrupos.setAdapter(adapter);
    }
}
