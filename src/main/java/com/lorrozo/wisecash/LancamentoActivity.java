/*
 * An Android screen that creates or edits one financial entry (Lancamento): amount, description,
 * date, group, account and paid flag, with optional monthly repetition into numbered installments
 * or a transfer between two accounts. onCreate looks up views, loads defaults from the Room DAOs
 * and, when an id arrives in the intent, loads that entry and clones it as a baseline for
 * detecting unsaved changes. Every handler writes into the shared lancamentoEdit model; the value,
 * group and account dialogs receive this activity and can call the public textViewValor, initGrupo
 * and initConta. Saving validates on the main thread, then an AsyncTask copies the UI into the
 * model with addValues, stores it and any generated installments through LancamentoRepository, and
 * starts a Sincronizador.
 */
package com.lorrozo.wisecash;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lorrozo.wisecash.brand.BlackBrand;
import com.lorrozo.wisecash.brand.GrayBrand;
import com.lorrozo.wisecash.brand.PrimaryBrand;
import com.lorrozo.wisecash.dialog.ErroDialog;
import com.lorrozo.wisecash.dialog.PacProgress;
import com.lorrozo.wisecash.dialog.ParcelasDialog;
import com.lorrozo.wisecash.dialog.SelecaoContaDialog;
import com.lorrozo.wisecash.dialog.SelecaoGrupoDialog;
import com.lorrozo.wisecash.dialog.ValorDialog;
import com.lorrozo.wisecash.model.enumeration.ContaLancamento;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.DoubleUtil;
import com.lorrozo.wisecash.util.LancamentoUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LancamentoActivity extends ActivityBase {

    /**
     * Intent extra key for the id of the entry to edit; a null or empty value keeps the screen in
     * create mode.
     */
    public static final String LANCAMENTO_EDIT = "LANCAMENTO_EDIT";
    /**
     * Boolean extra: when true the transfer checkbox starts checked and the source and destination
     * accounts are picked again by initConta.
     */
    public static final String NOVA_TRANSFERENCIA = "NOVA_TRANSFERENCIA";
    /**
     * Boolean extra: when true, closing goes back through the back stack instead of starting
     * MainActivity.
     */
    public static final String FROM_LANCAMENTOS = "FROM_LANCAMENTOS";

    /**
     * Date picked for the entry. Calendar.MONTH is zero-based, so loading an entry subtracts 1
     * from its stored month, and addValues reads the month back through CalendarUtil.retornaMes.
     */
    private Calendar dataSelecionada;

    private CheckBox checkBoxPago;

    private TextView textViewConta;

    private EditText editTextData;

    private AwesomeTextView iconConta;

    private TextView textViewGrupo;

    private AwesomeTextView iconGrupo;

    private Button buttonVerParcelas;

    private Button buttonSalvarLancamento;

    private CheckBox checkBoxRepete;

    private LinearLayout viewTransferirPara;

    private CheckBox checkBoxTransferir;

    private TextView textViewContaATransferirDe;

    private TextView textViewContaATransferirPara;

    private LinearLayout viewQuantidade;

    private LinearLayout viewGrupoEConta;

    private AwesomeTextView iconDataLancamento;

    private AwesomeTextView iconDescricaoLancamento;

    /**
     * Formatted amount text and the only place the amount is kept: lancamentoValido compares it to
     * a zero string and addValues parses it into the model.
     */
    public TextView textViewValor;

    private EditText editTextDescricao;

    private EditText editTextQuantidade;

    /**
     * Working model shared by every handler; initGrupo, initConta and addValues create it when it
     * is null, and addValues copies the remaining UI fields into it before a save, a comparison or
     * installment generation.
     */
    private Lancamento lancamentoEdit;

    /**
     * Snapshot taken at the end of onCreate; backToMain compares it with lancamentoEdit through
     * equals. It stays null when lancamentoEdit was null at that point or cloning threw.
     */
    private Lancamento lancamentoOriginal;

    private RadioButton radioButtonGanho;

    private RadioButton radioButtonGasto;

    /**
     * Set to false once a non-empty edit id is supplied, even if no entry is found; only a new
     * entry opens the value dialog on start.
     */
    private boolean lancamentoNovo;

    private boolean novaTransferencia;

    private boolean backToLancamentos;

    private GrupoDao grupoDao;

    private ContaDao contaDao;

    private LancamentoRepository lancamentoRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lancamento);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        initToolbar();
        initData();
        initComponentes();
        initEvents();
        // Defaults are chosen before any edit entry is loaded; carregaLancamentoEdit then replaces
        // lancamentoEdit with the stored entry.
        initGrupo(null);
        initConta(null, ContaLancamento.CONTA);
        Bundle extras = getIntent().getExtras();
        lancamentoNovo = true;
        if (extras != null) {
            this.backToLancamentos = getIntent().getBooleanExtra(FROM_LANCAMENTOS, false);
            String idLancamento = getIntent().getStringExtra(LANCAMENTO_EDIT);
            // StringUtils.isNotEmpty rejects both null and "", so a missing extra and an empty one
            // behave alike.
            if (StringUtils.isNotEmpty(idLancamento)){
                carregaLancamentoEdit(idLancamento);
                lancamentoNovo = false;
            }
            this.novaTransferencia = getIntent().getBooleanExtra(NOVA_TRANSFERENCIA, false);
            // Checking the box triggers marcarTransferencia through the listener, which switches
            // the layout to the source/destination row.
            if (this.novaTransferencia) {
                checkBoxTransferir.setChecked(true);
            setTitle(R.string.transferencia);
                initConta(null, ContaLancamento.CONTA_TRANSFERENCIA_DE);
                initConta(null, ContaLancamento.CONTA_TRANSFERENCIA_PARA);
            }
        }
        // Keeps the soft keyboard hidden when the screen opens, whichever field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (lancamentoNovo) {
            showValorDialog();
        }
        // The snapshot is cloned after addValues, so it holds the same UI-derived fields that
        // backToMain writes before it compares the two objects.
        try {
            addValues();
            if(lancamentoEdit != null){
                lancamentoOriginal = lancamentoEdit.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        initBanner();
    }

    /**
     * The banner stays hidden until an ad has loaded; when UsuarioLogado.isVersaoProWeb returns
     * true no ad is requested and the view stays GONE.
     */
    private void initBanner(){
        final AdView mAdView = findViewById(R.id.adViewLancamento);
        mAdView.setVisibility(View.GONE);
        if (!UsuarioLogado.isVersaoProWeb(this)){
            MobileAds.initialize(this, initializationStatus -> {
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {

                // Shows the banner only once an ad has actually arrived, so a failed request
                // leaves no empty space.
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

            });
        }
    }

    /**
     * Fills the form from the stored entry with this id. If findById returns null, lancamentoEdit
     * becomes null and the form keeps its defaults; addValues in onCreate then creates an empty
     * Lancamento.
     */
    private void carregaLancamentoEdit(String idLancamento) {
        if (StringUtils.isNotEmpty(idLancamento)) {
            this.lancamentoEdit = this.lancamentoRepository.findById(idLancamento);
            if (this.lancamentoEdit != null) {
                this.textViewValor.setText(DoubleUtil.getValorFormatado(this.lancamentoEdit.getValor(), this));
                // A stored transfer (type T) locks the transfer checkbox checked, so it cannot be
                // turned back into an ordinary entry.
                if (TipoLancamento.T.name().equals(this.lancamentoEdit.getTipo())) {
                    checkBoxTransferir.setChecked(true);
                    checkBoxTransferir.setEnabled(false);
                }
                // Radio buttons are set only for non-transfers: type D checks Gasto, type R checks
                // Ganho; changing Ganho also fires its listener, which runs initGrupo.
                if (!this.lancamentoEdit.isTransferencia()) {
                    this.radioButtonGasto.setChecked(TipoLancamento.D.name().equals(this.lancamentoEdit.getTipo()));
                    this.radioButtonGanho.setChecked(TipoLancamento.R.name().equals(this.lancamentoEdit.getTipo()));
                }
                // lancamentoEdit is assigned again from the repository after those listener side
                // effects, before the labels are filled from its group and accounts.
                this.lancamentoEdit = lancamentoRepository.findById(idLancamento);
                this.textViewGrupo.setText(R.string.selecione_o_grupo);
                if (!this.lancamentoEdit.isTransferencia()){
                    if (this.lancamentoEdit.getGrupoTemp() != null) {
                        this.textViewGrupo.setText(this.lancamentoEdit.getGrupoTemp().getDescricao());
                    }
                }
                // The plain account label and the transfer "from" label both show the entry's
                // source account; only the "to" label uses the destination account.
                this.textViewConta.setText(this.lancamentoEdit.getContaTemp() != null ? this.lancamentoEdit.getContaTemp().getDescricao() : getString(R.string.selecione_a_conta));
                this.textViewContaATransferirDe.setText(this.lancamentoEdit.getContaTemp() != null ? this.lancamentoEdit.getContaTemp().getDescricao() : getString(R.string.selecione_a_conta_origem));
                this.textViewContaATransferirPara.setText(this.lancamentoEdit.getContaDestinoTemp() != null ? this.lancamentoEdit.getContaDestinoTemp().getDescricao() : getString(R.string.selecione_a_conta_destino));
                this.editTextDescricao.setText(this.lancamentoEdit.getDescricao());
                // Stored months are 1-based: an entry with mes 3 sets Calendar.MONTH to 2, while
                // the text field is built from the raw day, month and year.
                this.editTextData.setText(CalendarUtil.getDataByFields(String.valueOf(this.lancamentoEdit.getDia()), String.valueOf(this.lancamentoEdit.getMes()), String.valueOf(this.lancamentoEdit.getAno())));
                this.dataSelecionada.set(Calendar.DAY_OF_MONTH, this.lancamentoEdit.getDia());
                this.dataSelecionada.set(Calendar.MONTH, this.lancamentoEdit.getMes() - 1);
                this.dataSelecionada.set(Calendar.YEAR, this.lancamentoEdit.getAno());
                this.checkBoxPago.setChecked(this.lancamentoEdit.isPago());
                // Repetition cannot be added while editing, so the checkbox is removed from the
                // form.
                this.checkBoxRepete.setVisibility(View.GONE);
                this.buttonVerParcelas.setVisibility(this.lancamentoEdit.getCodParcela() != null ? View.VISIBLE : View.GONE);
                // Entries that belong to an installment series keep their group and type: the
                // group selector is disabled and greyed, and only the radio button matching the
                // stored type stays visible.
                if (this.lancamentoEdit.getCodParcela() != null){
                    this.textViewGrupo.setEnabled(false);
                    this.iconGrupo.setEnabled(false);
                    this.iconGrupo.setBootstrapBrand(new GrayBrand());
                    this.textViewGrupo.setTextColor(getResources().getColor(R.color.cinza));
                    if (TipoLancamento.D.name().equals(this.lancamentoEdit.getTipo())){
                        this.radioButtonGanho.setVisibility(View.GONE);
                    } else {
                        this.radioButtonGasto.setVisibility(View.GONE);
                    }
                }
                this.editTextQuantidade.requestFocus();
                YoYo.with(Techniques.StandUp)
                        .duration(800)
                        .playOn(findViewById(R.id.textViewValor));
            }
        }
    }



    /**
     * Called with null to pick a default group for the type chosen in the radio buttons, or with
     * the group chosen in SelecaoGrupoDialog. The previous group is cleared first, so an empty DAO
     * result leaves the label at "select group" and the group null, which lancamentoValido then
     * rejects.
     */
    public void initGrupo(Grupo grupoReturn) {
        if (lancamentoEdit == null) {
            lancamentoEdit = new Lancamento();
        }
        lancamentoEdit.setGrupoTemp(null);
        lancamentoEdit.setIdGrupo(null);
        textViewGrupo.setText(R.string.selecione_o_grupo);
        List<Grupo> grupos = new ArrayList<>();
        if (grupoReturn == null) {
            grupos = grupoDao.getAllByTipoLancamentoAndAtivo(getTipoLancamento().name(), UsuarioLogado.getIdUsuario(this));
        } else {
            grupos.add(grupoReturn);
        }
        if (grupos != null && grupos.size() > 0) {
            boolean exibirPrimeiro = true;
            for (Grupo grupo : grupos) {
                // The group id was cleared at the start, so this match does not succeed and the
                // first list element is selected below: the passed group, or the first active
                // group of the type returned by the DAO.
                if (lancamentoEdit.getIdGrupo() != null){
                    if (grupo.getDescricao().equals(lancamentoEdit.getGrupoTemp().getDescricao())){
                        textViewGrupo.setText(grupo.getDescricao());
                        lancamentoEdit.setGrupoTemp(grupo);
                        lancamentoEdit.setIdGrupo(grupo.getId());
                        exibirPrimeiro = false;
                        break;
                    }
                }
            }
            if (exibirPrimeiro){
                textViewGrupo.setText(grupos.get(0).getDescricao());
                lancamentoEdit.setGrupoTemp(grupos.get(0));
                lancamentoEdit.setIdGrupo(grupos.get(0).getId());
            }
        }
        YoYo.with(Techniques.SlideInRight)
                .duration(800)
                .playOn(findViewById(R.id.textViewGrupo));
    }


    /**
     * Must run before initComponentes and initGrupo, which query the DAOs set here.
     */
    private void initData() {
        WisecashRoom database = WisecashRoom.getDatabase(LancamentoActivity.this);
        this.grupoDao = database.grupoDao();
        this.contaDao = database.contaDao();
        this.lancamentoRepository = new LancamentoRepository(getApplication());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Prepared again on every invalidation, so the items are not inflated twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_lancamento, menu);
        // Delete is hidden while the entry has no id, since nothing is stored yet.
        if (lancamentoEdit == null || lancamentoEdit.getId() == null) {
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            salvarLancamento();
        } else if (item.getItemId() == R.id.action_delete) {
            actionDelete();
        } else if (item.getItemId() == android.R.id.home) {
            // The home button shows the close icon set in initToolbar and goes through the same
            // unsaved-changes check as the back key.
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation done on the main thread before the background save: a transfer never repeats, a
     * repeating entry needs a quantity, and a transfer needs two different account ids. For
     * example, repeat checked with an empty quantity field puts the error on that field and saves
     * nothing.
     */
    private void salvarLancamento() {
        boolean repete = this.checkBoxRepete.isChecked();
        String qtdeRepeticoes = this.editTextQuantidade.getText().toString();
        boolean transferir = this.checkBoxTransferir.isChecked();
        if (transferir) {
            repete = false;
        }
        if (lancamentoValido()) {
            if (repete && (qtdeRepeticoes == null || qtdeRepeticoes.length() <= 0)) {
                this.editTextQuantidade.setError(getString(R.string.informe_a_quantidade_repetir));
                this.editTextQuantidade.requestFocus();
            } else {
                if(transferir && this.lancamentoEdit.getIdConta().equals(this.lancamentoEdit.getIdContaDestino())){
                    Toast.makeText(this, R.string.selecione_contas_diferentes_para_transferir, Toast.LENGTH_LONG).show();
                } else {
                    new SaveLancamento().execute("");
                }
            }
        }
    }

    /**
     * Runs actionSave off the main thread behind a progress dialog, then closes the screen and
     * shows a "saved" toast when done.
     */
    private class SaveLancamento extends AsyncTask<String, Void, Void> {

        private PacProgress dialog;
        protected void onPreExecute() {
            this.dialog = new PacProgress(LancamentoActivity.this, getString(R.string.contando_as_moedas));
            // The dialog is not shown when the activity is already finishing, which avoids showing
            // a window for a closing activity.
            if (!isFinishing()) {
                this.dialog.show();
            }
        }

        protected Void doInBackground(String... args) {
            actionSave();
            return null;
        }

        protected void onPostExecute(Void result) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            fecharTelaLancamento();
            Toast.makeText(LancamentoActivity.this, R.string.salvo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation and deletion are handled by the dialog that LancamentoUtil builds for the
     * current entry.
     */
    private void actionDelete() {
        LancamentoUtil lancamentoUtil = new LancamentoUtil(this, this);
        lancamentoUtil.getDialogExcluirLancamento(lancamentoEdit).show();
    }

    /**
     * The first save returns the code used as codParcela. With repetition, the first entry gets
     * that code as both its id and codParcela and is saved again, then each generated installment
     * is saved with the same code. With quantity 3, the stored series is 1/3, 2/3 and 3/3. A sync
     * is started after saving either way.
     */
    private void actionSave() {
        addValues();
        boolean repete = lancamentoEdit.isRepete();
        String qtdeRepeticoes = this.editTextQuantidade.getText().toString();
        String codParcela = lancamentoRepository.save(lancamentoEdit);
        if (repete) {
            // Integer.parseInt works on the raw field text; salvarLancamento has already made sure
            // it is not empty when repetition is on.
            List<Lancamento> parcelas = geraParcelas(Integer.parseInt(qtdeRepeticoes));
            lancamentoEdit.setCodParcela(codParcela);
            lancamentoEdit.setId(codParcela);
            lancamentoRepository.save(lancamentoEdit);
            for (Lancamento parcela : parcelas) {
                parcela.setCodParcela(codParcela);
                lancamentoRepository.save(parcela);
            }
        }
        Sincronizador sincronizador = new Sincronizador(getApplication());
        sincronizador.sincronizar();
    }

    /**
     * Returns true only when all checks pass; each failure shows an ErroDialog. A zero amount is
     * detected by comparing the formatted text with both "0,00" and "0.00", so both decimal
     * separators are covered, and it also reopens the value dialog. Transfers need a source and a
     * destination account; other entries need a group and then an account.
     */
    private boolean lancamentoValido() {
        String valor = this.textViewValor.getText().toString();
        if (!"0,00".equals(valor) && !"0.00".equals(valor)) {
            if (checkBoxTransferir.isChecked()) {
                if (lancamentoEdit.getContaTemp() == null) {
                    ErroDialog dialog = new ErroDialog(this, getString(R.string.informe_uma_conta_origem));
                    dialog.show();
                    return false;
                } else if (lancamentoEdit.getContaDestinoTemp() == null) {
                    ErroDialog dialog = new ErroDialog(this, getString(R.string.informe_uma_conta_destino));
                    dialog.show();
                    return false;
                }
            } else if (lancamentoEdit.getGrupoTemp() == null) {
                ErroDialog dialog = new ErroDialog(this, getString(R.string.informe_um_grupo));
                dialog.show();
                return false;
            } else if (lancamentoEdit.getContaTemp() == null) {
                ErroDialog dialog = new ErroDialog(this, getString(R.string.informe_uma_conta));
                dialog.show();
                return false;
            }
        } else {
            showValorDialog();
            ErroDialog dialog = new ErroDialog(this, getString(R.string.ops_informe_valor_maior_zero));
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Copies the form into lancamentoEdit and flags it active and changed. A transfer gets type T
     * and loses its group; an ordinary entry loses its destination account and takes its type from
     * the group's tipo, falling back to the radio buttons when there is no group.
     */
    private void addValues() {
        if(this.lancamentoEdit == null){
            this.lancamentoEdit = new Lancamento();
        }
        String valorStr = this.textViewValor.getText().toString();
        this.lancamentoEdit.setValor(DoubleUtil.getValorFormatadoStr(valorStr));
        this.lancamentoEdit.setDescricao(this.editTextDescricao.getText().toString());
        this.lancamentoEdit.setDia(this.dataSelecionada.get(Calendar.DAY_OF_MONTH));
        this.lancamentoEdit.setMes(CalendarUtil.retornaMes(this.dataSelecionada));
        this.lancamentoEdit.setAno(this.dataSelecionada.get(Calendar.YEAR));
        // The change timestamp is set to the current time on each call, including the calls made
        // by backToMain and mostraParcelas.
        this.lancamentoEdit.setDataAlteracao(new Date());
        this.lancamentoEdit.setRepete(this.checkBoxRepete.isChecked());
        this.lancamentoEdit.setPago(this.checkBoxPago.isChecked());
        this.lancamentoEdit.setAtivo(true);
        this.lancamentoEdit.setAlterado(true);
        if (this.checkBoxTransferir.isChecked()) {
            this.lancamentoEdit.setTipo(TipoLancamento.T.name());
            this.lancamentoEdit.setGrupoTemp(null);
            this.lancamentoEdit.setIdGrupo(null);
        } else {
            this.lancamentoEdit.setContaDestinoTemp(null);
            this.lancamentoEdit.setIdContaDestino(null);
            if (this.lancamentoEdit.getGrupoTemp() != null){
                this.lancamentoEdit.setTipo(this.lancamentoEdit.getGrupoTemp().getTipo().name());
            } else {
                this.lancamentoEdit.setTipo((this.radioButtonGanho.isChecked() ? TipoLancamento.R : TipoLancamento.D).name());
            }
        }
        String qtdRepeticoes = this.editTextQuantidade.getText().toString();
        // Only a repeating non-transfer with a quantity is labelled as the first installment, e.g.
        // quantity 12 gives "1/12"; geraParcelas labels the rest.
        if (!this.checkBoxTransferir.isChecked() && this.checkBoxRepete.isChecked() && qtdRepeticoes.length() > 0) {
            this.lancamentoEdit.setParcela("1/" + qtdRepeticoes);
        }
    }

    /**
     * Sets the close icon as the up indicator; its clicks arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initEvents() {
        // Repetition controls both the quantity row and the installment preview button, and moves
        // focus to the quantity when turned on.
        this.checkBoxRepete.setOnCheckedChangeListener((buttonView, isChecked) -> {
            viewQuantidade.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            buttonVerParcelas.setVisibility(!isChecked ? View.GONE : View.VISIBLE);
            if (isChecked) {
                editTextQuantidade.requestFocus();
            }
        });
        this.editTextData.setOnClickListener(view -> showDateDialog());
        this.textViewGrupo.setOnClickListener(view -> showSelecaoGrupoDialog());
        this.iconGrupo.setOnClickListener(view -> showSelecaoGrupoDialog());
        this.textViewConta.setOnClickListener(view -> showSelecaoContaDialog(ContaLancamento.CONTA));
        this.iconConta.setOnClickListener(view -> showSelecaoContaDialog(ContaLancamento.CONTA));
        // Only Ganho has a listener; it runs whenever Ganho's checked state changes, reloading the
        // default group for the new type and switching the paid checkbox label between received
        // and paid.
        this.radioButtonGanho.setOnCheckedChangeListener((buttonView, isChecked) -> {
            initGrupo(null);
            checkBoxPago.setText(isChecked ? getString(R.string.recebido) : getString(R.string.pago));
        });
        this.textViewValor.setOnClickListener(v -> showValorDialog());
        this.buttonVerParcelas.setOnClickListener(v -> mostraParcelas());
        this.checkBoxTransferir.setOnCheckedChangeListener((buttonView, isChecked) -> {
            marcarTransferencia(isChecked);
        });
        this.textViewContaATransferirDe.setOnClickListener(v -> showSelecaoContaDialog(ContaLancamento.CONTA_TRANSFERENCIA_DE));
        this.textViewContaATransferirPara.setOnClickListener(v -> showSelecaoContaDialog(ContaLancamento.CONTA_TRANSFERENCIA_PARA));
        this.buttonSalvarLancamento.setOnClickListener(v -> salvarLancamento());

        // Limits the quantity field to 3 characters
        this.editTextQuantidade.addTextChangedListener(new TextWatcher() {
            // Text before the edit, restored when the new text is too long.
            String textoAntes;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textoAntes = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // A fourth character restores the earlier text and moves the cursor to the end, so
                // the quantity stays at most three digits; the setText call runs this watcher
                // again, but with at most three characters, so it does not loop.
                if(s.toString().length() > 3){
                    editTextQuantidade.setText(textoAntes);
                    editTextQuantidade.setSelection(editTextQuantidade.getText().length());
                }
            }
        });
    }

    /**
     * Transfer mode hides repetition, paid flag, type radios and the group/account row, and shows
     * the from/to row. Unchecking restores them, but the quantity row and the preview button
     * return only if repetition is still checked.
     */
    private void marcarTransferencia(boolean isChecked) {
        if (isChecked) {
            this.viewTransferirPara.setVisibility(View.VISIBLE);
            this.viewQuantidade.setVisibility(View.GONE);
            this.checkBoxRepete.setVisibility(View.GONE);
            this.checkBoxPago.setVisibility(View.GONE);
            this.buttonVerParcelas.setVisibility(View.GONE);
            this.radioButtonGanho.setVisibility(View.GONE);
            this.radioButtonGasto.setVisibility(View.GONE);
            this.viewGrupoEConta.setVisibility(View.GONE);

        } else {
            this.viewTransferirPara.setVisibility(View.GONE);
            if (checkBoxRepete.isChecked()){
                this.buttonVerParcelas.setVisibility(View.VISIBLE);
                this.viewQuantidade.setVisibility(View.VISIBLE);
            }
            this.checkBoxRepete.setVisibility(View.VISIBLE);
            this.checkBoxPago.setVisibility(View.VISIBLE);
            this.radioButtonGanho.setVisibility(View.VISIBLE);
            this.radioButtonGasto.setVisibility(View.VISIBLE);
            this.viewGrupoEConta.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The slot tells the dialog which account is being chosen: the ordinary account or the
     * transfer source or destination.
     */
    private void showSelecaoContaDialog(ContaLancamento contaLancamento) {
        SelecaoContaDialog selecaoContaDialog = new SelecaoContaDialog(this, this, contaLancamento);
        selecaoContaDialog.show();
    }

    /**
     * For a stored entry, lists the saved installments that share its codParcela. For a new one,
     * builds an unsaved preview: the current entry followed by the generated installments, after
     * checking that a quantity was entered.
     */
    private void mostraParcelas() {
        List<Lancamento> parcelas;
        if (lancamentoEdit != null && lancamentoEdit.getId() != null){
            parcelas = lancamentoRepository.findAllByCodigoParcela(lancamentoEdit.getCodParcela());
        } else {
            String qtdGeracao = this.editTextQuantidade.getText().toString();
            if (qtdGeracao == null || qtdGeracao.length() <= 0) {
                this.editTextQuantidade.setError(getString(R.string.informe_a_quantidade_repetir));
                return;
            }
            parcelas = new ArrayList<>();
            addValues();
            parcelas.add(lancamentoEdit);
            parcelas.addAll(geraParcelas(Integer.parseInt(qtdGeracao)));
        }
        ParcelasDialog parcelasDialog = new ParcelasDialog(this, parcelas);
        parcelasDialog.show();
    }

    /**
     * Builds qtdGeracao - 1 clones of the current entry, one per following month, numbered from 2.
     * Starting December 2023 with quantity 2 gives one clone in month 1 of 2024 labelled "2/2". A
     * quantity of 1 or less returns an empty list; if cloning throws, a toast is shown and the
     * clones made so far are returned.
     */
    private List<Lancamento> geraParcelas(int qtdGeracao) {
        List<Lancamento> parcelas = new ArrayList<>();
        try {
            Lancamento parcela;
            int mesPeriodo = CalendarUtil.retornaMes(this.dataSelecionada);
            int anoPeriodo = this.dataSelecionada.get(Calendar.YEAR);
            addValues();
            for (int i = 0; i < qtdGeracao - 1; i++) {
                parcela = this.lancamentoEdit.clone();
                // Clears the id copied from the current entry on each clone.
                parcela.setId("");
                mesPeriodo++;
                if (mesPeriodo == 13) {
                    mesPeriodo = 1;
                    anoPeriodo++;
                }
                parcela.setMes(mesPeriodo);
                parcela.setAno(anoPeriodo);
                parcela.setParcela((i + 2) + "/" + qtdGeracao);
                // The day is taken from the current entry each time, so a day clamped in one month
                // is not carried into the next.
                int dia = this.lancamentoEdit.getDia();
                // Days past the end of a short month are clamped: day 30 moving into February
                // becomes 29 when CalendarUtil.isBissexto accepts the year, else 28; day 31
                // becomes 30 in months for which temTrintaEUmDias is false.
                if (mesPeriodo == 2 && dia > 28) {
                    if (CalendarUtil.isBissexto(anoPeriodo)) {
                        dia = 29;
                    } else {
                        dia = 28;
                    }
                } else {
                    if (dia > 30 && !CalendarUtil.temTrintaEUmDias(mesPeriodo)) {
                        dia = 30;
                    }
                }
                parcela.setDia(dia);
                parcelas.add(parcela);
            }
        } catch (CloneNotSupportedException e) {
            Toast.makeText(this, R.string.nao_foi_possivel_gerar_parcelas, Toast.LENGTH_SHORT).show();
        }
        return parcelas;
    }

    /**
     * The group list shown is filtered by the type currently chosen in the radio buttons.
     */
    private void showSelecaoGrupoDialog() {
        SelecaoGrupoDialog selecaoGrupoDialog = new SelecaoGrupoDialog(this, getTipoLancamento(), this, null);
        selecaoGrupoDialog.show();
    }

    private void showValorDialog() {
        ValorDialog valorDialog = new ValorDialog(this, this, null);
        valorDialog.show();
    }

    private TipoLancamento getTipoLancamento() {
        // Ganho maps to R and any other state to D, so D is the default.
        return this.radioButtonGanho.isChecked() ? TipoLancamento.R : TipoLancamento.D;
    }

    /**
     * Sets up defaults for a new entry: paid checked, Gasto checked, repetition off, today's date,
     * and the first active account used as the plain account, the source and the destination, so
     * source and destination are equal until one is changed. These radio and checkbox calls run
     * before initEvents, so they fire no listeners.
     */
    private void initComponentes() {
        this.textViewValor = findViewById(R.id.textViewValor);
        this.radioButtonGanho = findViewById(R.id.radioButtonGanho);
        this.radioButtonGasto = findViewById(R.id.radioButtonGasto);
        this.textViewGrupo = findViewById(R.id.textViewGrupo);
        this.iconGrupo = findViewById(R.id.iconGrupo);
        this.iconGrupo.setBootstrapBrand(new BlackBrand());
        this.textViewConta = findViewById(R.id.textViewConta);
        this.iconConta = findViewById(R.id.iconConta);
        this.iconConta.setBootstrapBrand(new BlackBrand());
        this.editTextData = findViewById(R.id.editTextData);
        this.editTextDescricao = findViewById(R.id.editTextDescricao);
        this.editTextQuantidade = findViewById(R.id.editTextQuantidade);
        this.checkBoxTransferir = findViewById(R.id.checkBoxTransferir);
        this.viewTransferirPara = findViewById(R.id.viewTransferirPara);
        this.textViewContaATransferirDe = findViewById(R.id.textViewContaATransferirDe);
        this.textViewContaATransferirPara = findViewById(R.id.textViewContaATransferirPara);
        this.viewGrupoEConta = findViewById(R.id.viewGrupoEConta);
        this.viewTransferirPara.setVisibility(View.GONE);
        this.checkBoxRepete = findViewById(R.id.checkBoxRepete);
        this.viewQuantidade = findViewById(R.id.viewQuantidade);
        this.buttonVerParcelas = findViewById(R.id.buttonVerParcelas);
        this.checkBoxPago = findViewById(R.id.checkBoxPago);
        this.checkBoxPago.setChecked(true);
        this.radioButtonGasto.setChecked(true);
        this.viewQuantidade.setVisibility(View.GONE);
        this.buttonVerParcelas.setVisibility(View.GONE);
        this.checkBoxRepete.setChecked(false);
        this.dataSelecionada = Calendar.getInstance();
        this.editTextData.setText(CalendarUtil.getDataAtualFormatada());
        List<Conta> contas = contaDao.getAllAtiva(UsuarioLogado.getIdUsuario(this));
        if (contas != null && contas.size() > 0) {
            if (lancamentoEdit == null) {
                lancamentoEdit = new Lancamento();
            }
            textViewConta.setText(contas.get(0).getDescricao());
            lancamentoEdit.setContaTemp(contas.get(0));
            lancamentoEdit.setIdConta(contas.get(0).getId());
            YoYo.with(Techniques.SlideInRight)
                    .duration(800)
                    .playOn(findViewById(R.id.textViewConta));
            textViewContaATransferirDe.setText(contas.get(0).getDescricao());
            lancamentoEdit.setContaTemp(contas.get(0));
            lancamentoEdit.setIdConta(contas.get(0).getId());
            textViewContaATransferirPara.setText(contas.get(0).getDescricao());
            lancamentoEdit.setContaDestinoTemp(contas.get(0));
            lancamentoEdit.setIdContaDestino(contas.get(0).getId());
        }
        // The transfer checkbox is never shown; transfer mode is entered only by setting it in
        // code, from the intent extra or a stored transfer.
        this.checkBoxTransferir.setVisibility(View.GONE);
        this.iconDataLancamento = findViewById(R.id.iconDataLancamento);
        this.iconDescricaoLancamento = findViewById(R.id.iconDescricaoLancamento);
        this.iconDataLancamento.setBootstrapBrand(new PrimaryBrand());
        this.iconDescricaoLancamento.setBootstrapBrand(new PrimaryBrand());
        this.buttonSalvarLancamento = findViewById(R.id.buttonSalvarLancamento);
    }

    /**
     * The picker opens at the current selection; its monthOfYear is zero-based like
     * Calendar.MONTH, so it is stored without conversion.
     */
    private void showDateDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(LancamentoActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
            dataSelecionada.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dataSelecionada.set(Calendar.MONTH, monthOfYear);
            dataSelecionada.set(Calendar.YEAR, year);
            editTextData.setText(CalendarUtil.getDataFormatada(dataSelecionada));
        }, this.dataSelecionada.get(Calendar.YEAR), this.dataSelecionada.get(Calendar.MONTH),
                this.dataSelecionada.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    /**
     * Runs addValues first so the comparison includes the current form. With no baseline, as for a
     * new entry, the screen closes without asking. If the user answers yes, salvarLancamento runs,
     * and a failed validation keeps the screen open.
     */
    private void backToMain() {
        addValues();
        if (lancamentoEdit != null && lancamentoOriginal != null){
            if (lancamentoOriginal.equals(lancamentoEdit)){
                fecharTelaLancamento();
            } else {
                new AlertDialog.Builder(LancamentoActivity.this)
                        .setTitle(R.string.salvar_alteracoes)
                        .setNegativeButton(R.string.nao, (dialogInterface, i) -> fecharTelaLancamento())
                        .setPositiveButton(R.string.sim, (dialogInterface, i) -> salvarLancamento())
                        .show();
            }
        } else {
            fecharTelaLancamento();
        }
    }

    private void fecharTelaLancamento() {
        if(backToLancamentos){
            try{
                super.onBackPressed();
            } catch (Exception e){
                startActivity(new Intent(this, TodosLancamentosActivity.class));
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * CONTA and CONTA_TRANSFERENCIA_DE share the source fields (contaTemp and idConta), so
     * choosing either resets both labels; CONTA_TRANSFERENCIA_PARA uses only the destination
     * fields. Candidates are the passed account or all active accounts; an empty result leaves the
     * slot unset.
     */
    public void initConta(Conta contaReturn, ContaLancamento contaLancamento) {
        if (lancamentoEdit == null) {
            lancamentoEdit = new Lancamento();
        }
        List<Conta> contas = new ArrayList<>();
        if (ContaLancamento.CONTA.equals(contaLancamento)
                || ContaLancamento.CONTA_TRANSFERENCIA_DE.equals(contaLancamento)) {
            lancamentoEdit.setContaTemp(null);
            lancamentoEdit.setIdConta(null);
            textViewConta.setText(R.string.selecione_a_conta);
            textViewContaATransferirDe.setText(R.string.selecione_a_conta_origem);
        } else if (ContaLancamento.CONTA_TRANSFERENCIA_PARA.equals(contaLancamento)) {
            lancamentoEdit.setContaDestinoTemp(null);
            lancamentoEdit.setIdContaDestino(null);
            textViewContaATransferirPara.setText(R.string.selecione_a_conta_destino);
        }
        if (contaReturn == null) {
            contas = contaDao.getAllAtiva(UsuarioLogado.getIdUsuario(this));
        } else {
            contas.add(contaReturn);
        }
        if (contas != null && contas.size() > 0) {
            for (Conta conta : contas) {
                // For CONTA and CONTA_TRANSFERENCIA_DE the source id was just cleared, so the else
                // branch runs and the first account ends selected. For CONTA_TRANSFERENCIA_PARA,
                // an account equal to the current source id is selected and the loop stops;
                // otherwise the first account stays. A passed account ends selected in every slot.
                if (lancamentoEdit.getIdConta() != null && conta.getId().equals(lancamentoEdit.getIdConta())) {
                    if (ContaLancamento.CONTA.equals(contaLancamento)) {
                        textViewConta.setText(conta.getDescricao());
                        lancamentoEdit.setContaTemp(conta);
                        lancamentoEdit.setIdConta(conta.getId());
                        YoYo.with(Techniques.SlideInRight)
                                .duration(800)
                                .playOn(findViewById(R.id.textViewConta));
                    } else if (ContaLancamento.CONTA_TRANSFERENCIA_DE.equals(contaLancamento)) {
                        textViewContaATransferirDe.setText(conta.getDescricao());
                        lancamentoEdit.setContaTemp(conta);
                        lancamentoEdit.setIdConta(conta.getId());
                        YoYo.with(Techniques.SlideInRight)
                                .duration(800)
                                .playOn(findViewById(R.id.textViewContaATransferirDe));
                    } else if (ContaLancamento.CONTA_TRANSFERENCIA_PARA.equals(contaLancamento)) {
                        textViewContaATransferirPara.setText(conta.getDescricao());
                        lancamentoEdit.setContaDestinoTemp(conta);
                        lancamentoEdit.setIdContaDestino(conta.getId());
                        YoYo.with(Techniques.SlideInRight)
                                .duration(800)
                                .playOn(findViewById(R.id.textViewContaATransferirPara));
                    }
                    break;
                } else {
                    if (ContaLancamento.CONTA.equals(contaLancamento)) {
                        textViewConta.setText(contas.get(0).getDescricao());
                        lancamentoEdit.setContaTemp(contas.get(0));
                        lancamentoEdit.setIdConta(contas.get(0).getId());
                        YoYo.with(Techniques.SlideInRight)
                                .duration(800)
                                .playOn(findViewById(R.id.textViewConta));
                    }
                    if (ContaLancamento.CONTA_TRANSFERENCIA_DE.equals(contaLancamento)) {
                        textViewContaATransferirDe.setText(contas.get(0).getDescricao());
                        lancamentoEdit.setContaTemp(contas.get(0));
                        lancamentoEdit.setIdConta(contas.get(0).getId());
                        YoYo.with(Techniques.SlideInRight)
                                .duration(800)
                                .playOn(findViewById(R.id.textViewContaATransferirDe));
                    }
                    if (ContaLancamento.CONTA_TRANSFERENCIA_PARA.equals(contaLancamento)) {
                        textViewContaATransferirPara.setText(contas.get(0).getDescricao());
                        lancamentoEdit.setContaDestinoTemp(contas.get(0));
                        lancamentoEdit.setIdContaDestino(contas.get(0).getId());
                        YoYo.with(Techniques.SlideInRight)
                                .duration(800)
                                .playOn(findViewById(R.id.textViewContaATransferirPara));
                    }
                }
            }
        }
    }

}
