/*
 * Lists the logged-in user's active accounts from Room and lets the user pick one for
 * LancamentoActivity. The user can also create, rename or deactivate accounts inline. The field
 * contaSelecionada is the shared state: when it is null a save inserts, otherwise a save renames
 * that account. Each change sets the record's alterada flag and reloads the list. A save also runs
 * Sincronizador when an activity was supplied. The duplicate-name check reads the rows currently
 * held by the list adapter, so the list must be reloaded after every change.
 */
package com.lorrozo.wisecash.dialog;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.enumeration.ContaLancamento;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.model.Conta;

import java.util.List;
import java.util.UUID;

public class SelecaoContaDialog extends Dialog {
    private ListView listViewContas;

    private LinearLayout viewCadastroConta;
    private EditText editTextDescricao;

    private Button buttonCriarNovaConta;

    private ImageButton buttonCancelar;
    private ImageButton buttonSalvarConta;

    private ContaDao contaDao;

    private Conta contaSelecionada;

    private LancamentoActivity lancamentoActivity;
    private ContaLancamento contaLancamento;

    public SelecaoContaDialog(@NonNull Context context,  LancamentoActivity lancamentoActivity, ContaLancamento contaLancamento) {
        super(context);
        this.lancamentoActivity = lancamentoActivity;
        this.contaLancamento = contaLancamento;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selecao_conta);

        // initData must run before initListaContas because it sets contaDao, and initComponents
        // must run before initEvents, which uses the bound views.
        initData();
        initComponents();
        initEvents();
        initListaContas();

        getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    private void initEvents() {
        listViewContas.setOnItemClickListener((adapterView, view, i, l) -> {
            // Without a LancamentoActivity a tap does nothing, so the dialog only manages
            // accounts.
            if (lancamentoActivity != null) {
                selecionarConta((Conta) listViewContas.getItemAtPosition(i));
            }
        });

        // The long-pressed account becomes contaSelecionada. Editing it turns the next save into a
        // rename of that account instead of an insert.
        listViewContas.setOnItemLongClickListener((adapterView, view, i, l) -> {
            contaSelecionada = (Conta) listViewContas.getItemAtPosition(i);
            showDialogOptionConta();
            return true;
        });

        buttonCriarNovaConta.setOnClickListener(v -> {
            // A new account, not the one last long-pressed.
            contaSelecionada = null;
            viewCadastroConta.setVisibility(View.VISIBLE);
            buttonCriarNovaConta.setVisibility(View.GONE);
            editTextDescricao.setText("");
            editTextDescricao.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editTextDescricao, 0);
        });

        buttonCancelar.setOnClickListener(v -> {
            buttonCriarNovaConta.setVisibility(View.VISIBLE);
            viewCadastroConta.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextDescricao.getWindowToken(), 0);
        });

        buttonSalvarConta.setOnClickListener(v -> salvarConta());

        editTextDescricao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips single and double quotes as they are typed, so O'Neil becomes ONeil.
                // Replacing the text fires this watcher again, but the second pass finds no quotes
                // and stops.
                if (s.toString().contains("'") || s.toString().contains("\"")) {
                    String texto = s.toString();
                    s.clear();
                    s.append(texto.replaceAll("'", "").replaceAll("\"", ""));
                }
            }
        });
    }

    /**
     * The parameter shadows the field. The chosen account goes to the activity together with the
     * side (contaLancamento) it was opened for.
     */
    private void selecionarConta(Conta contaSelecionada) {
        lancamentoActivity.initConta(contaSelecionada, contaLancamento);
        dismiss();
    }

    private void salvarConta() {
        String descricao = editTextDescricao.getText().toString();
        // An empty field shows a toast. A description made only of spaces has a length above zero
        // and is accepted.
        if (descricao != null && descricao.length() > 0) {
            // The check is case-insensitive against the accounts shown in the list.
            if (contaDuplicada(descricao)) {
                Toast.makeText(getContext(), R.string.ja_existe_uma_conta_com_essa_descricao, Toast.LENGTH_LONG).show();
                return;
            }

            // Rename path: the account keeps its id and only its description and alterada flag
            // change.
            if (contaSelecionada != null) {
                contaSelecionada.setDescricao(descricao);
                contaSelecionada.setAlterada(true);
                contaDao.update(contaSelecionada);
            } else {
                Conta conta = new Conta();
                conta.setDescricao(descricao);
                conta.setAtiva(true);
                conta.setAlterada(true);
                // The id is generated on the device as a random UUID string.
                conta.setId(UUID.randomUUID().toString());

                contaDao.insert(conta);
                // When opened from an activity, the new account is selected and the dialog
                // dismissed. The reset steps below still run on the dismissed dialog.
                if (lancamentoActivity != null) {
                    selecionarConta(conta);
                }
            }
            if (lancamentoActivity != null) {
                // Sync runs after both an insert and a rename.
                new Sincronizador(lancamentoActivity.getApplication()).sincronizar();
            }
            viewCadastroConta.setVisibility(View.GONE);
            buttonCriarNovaConta.setVisibility(View.VISIBLE);
            editTextDescricao.setText("");
            // Reset so the next save inserts unless another account is long-pressed.
            contaSelecionada = null;
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextDescricao.getWindowToken(), 0);

            // Reloading makes the new description visible and lets the next duplicate check see
            // it.
            initListaContas();
        } else {
            Toast.makeText(getContext(), R.string.nao_podemos_criar_conta_sem_descricao, Toast.LENGTH_LONG).show();
        }

    }

    private void initListaContas() {
        // Only active accounts of the logged-in user are returned, so deactivated ones disappear
        // from the list.
        List<Conta> contaList = contaDao.getAllAtiva(UsuarioLogado.getIdUsuario(getContext()));
        // ArrayAdapter displays each Conta through its toString().
        ArrayAdapter<Conta> adapter = new ArrayAdapter<Conta>(getContext(), android.R.layout.simple_dropdown_item_1line, contaList);
        listViewContas.setAdapter(adapter);
    }

    private void initComponents() {
        listViewContas = findViewById(R.id.listViewContas);
        viewCadastroConta = findViewById(R.id.viewCadastroConta);
        editTextDescricao = findViewById(R.id.editTextDescricao);
        buttonCancelar = findViewById(R.id.buttonCancelar);
        buttonSalvarConta = findViewById(R.id.buttonSalvarConta);
        buttonCriarNovaConta = findViewById(R.id.buttonCriarNovaConta);

        viewCadastroConta.setVisibility(View.GONE);
    }

    private void initData() {
        contaDao = WisecashRoom.getDatabase(getContext()).contaDao();
    }

    /**
     * Excluir deactivates the long-pressed account, Editar opens the form prefilled, and Nada only
     * closes the options dialog.
     */
    private void showDialogOptionConta() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getContext().getString(R.string.opcoes));
        alertDialogBuilder
                .setMessage(getContext().getResources().getString(R.string.o_que_deseja_fazer_conta) + contaSelecionada.getDescricao() + "?")
                .setPositiveButton(getContext().getString(R.string.excluir), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This is a soft delete: the row stays in the database with ativa false
                        // and alterada true, and getAllAtiva filters it out.
                        contaSelecionada.setAtiva(false);
                        contaSelecionada.setAlterada(true);
                        contaDao.update(contaSelecionada);
                        initListaContas();
                    }
                })
                .setNegativeButton(getContext().getString(R.string.editar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editConta();
                    }
                })
                .setNeutralButton(getContext().getString(R.string.nada), null);

        alertDialogBuilder.show();
    }

    /**
     * contaSelecionada stays set here, so the next salvarConta renames this account. Hiding the
     * keyboard and then showing it requests input for the refocused field.
     */
    private void editConta() {
        editTextDescricao.setText(contaSelecionada.getDescricao());
        viewCadastroConta.setVisibility(View.VISIBLE);
        buttonCriarNovaConta.setVisibility(View.GONE);
        editTextDescricao.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextDescricao.getWindowToken(), 0);
        imm.showSoftInput(editTextDescricao, 0);
    }

    /**
     * Skips the account being renamed, so keeping its own name is not counted as a duplicate. For
     * example, renaming Banco to banco finds no other match and returns false, while creating
     * BANCO when Banco is listed returns true.
     */
    private boolean contaDuplicada(String conta) {
        int count = listViewContas.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            Conta objConta = (Conta) listViewContas.getItemAtPosition(i);

            if (contaSelecionada != null && contaSelecionada.getId().equals(objConta.getId())) {
                continue;
            }

            if (conta.equalsIgnoreCase(objConta.getDescricao())) {
                return true;
            }
        }
        return false;
    }
}
