/*
 * Creates or edits one spending goal. onCreate either loads the goal whose id arrives in META_EDIT
 * or starts a blank monthly one. The goal is held in metaEdit and filled by callbacks: ValorDialog
 * calls initValues and SelecaoGrupoDialog calls initGrupo. salvarMeta checks the goal, copies the
 * period from the radio buttons and writes it through MetaRepository, then closes the screen. The
 * views must be bound before a goal is loaded, because carregaMeta writes into them.
 */
package com.lorrozo.wisecash;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrozo.wisecash.dialog.ErroDialog;
import com.lorrozo.wisecash.dialog.SelecaoGrupoDialog;
import com.lorrozo.wisecash.dialog.ValorDialog;
import com.lorrozo.wisecash.model.enumeration.PeriodoEnum;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.room.repository.MetaRepository;
import com.lorrozo.wisecash.util.DoubleUtil;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Creates or edits a goal: a spending limit for one expense group, monthly or yearly. With the
 * extra META_EDIT it opens that goal, which can also be deactivated here.
 */
public class MetaActivity extends ActivityBase {

    public static final String META_EDIT = "META_EDIT";

    public TextView textViewValor;

    private TextView textViewGrupo;

    private RadioButton radioButtonMensal;

    private RadioButton radioButtonAnual;

    private Button buttonSalvarMeta;

    private Button buttonInativarMeta;

    private Meta metaEdit;

    private MetaRepository metaRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        initToolbar();
        // Created before the goal is loaded, since both branches below and initGrupo read through
        // it.
        metaRepository = new MetaRepository(getApplication());
        initComponents();
        initEvents();
        // An absent or empty extra means a new goal.
        String idMeta = getIntent().getStringExtra(META_EDIT);
        if (StringUtils.isNotEmpty(idMeta)) {
            carregaMeta(metaRepository.carregaMeta(idMeta));
        } else {
            // A new goal starts monthly and opens the value keypad, as a new entry does.
            metaEdit = new Meta();
            metaEdit.setAtiva(true);
            metaEdit.setPeriodo(PeriodoEnum.M.name());
            buttonInativarMeta.setVisibility(View.GONE);
            showValorDialog();
        }
    }

    private void carregaMeta(Meta meta) {
        metaEdit = meta;
        // Loading replaces metaEdit, so later dialog callbacks and salvarMeta act on the loaded
        // goal.
        textViewValor.setText(DoubleUtil.getValorFormatado(meta.getValor(), this));
        textViewGrupo.setText(meta.getGrupoTemp() != null ? meta.getGrupoTemp().getDescricao() : getString(R.string.selecione_o_grupo));
        // Only period "A" checks Anual. "M", null or any other value leaves Mensal checked.
        radioButtonAnual.setChecked(PeriodoEnum.A.name().equals(meta.getPeriodo()));
        radioButtonMensal.setChecked(!radioButtonAnual.isChecked());
    }

    /**
     * Called by ValorDialog once it has written the typed value into textViewValor.
     */
    public void initValues() {
        // Converts the text ValorDialog wrote back into the numeric valor that salvarMeta checks.
        metaEdit.setValor(DoubleUtil.getValorFormatadoStr(textViewValor.getText().toString()));
    }

    /**
     * Called by SelecaoGrupoDialog. A group holds one active goal, so picking a group that already
     * has one opens that goal instead of starting a second one.
     */
    public void initGrupo(Grupo grupo) {
        Meta metaDoGrupo = metaRepository.findByIdGrupo(grupo.getId());
        // A group with no goal, or whose goal is the one being edited, is simply assigned.
        // Otherwise that group's goal replaces metaEdit, along with any value typed so far.
        if (metaDoGrupo != null && !metaDoGrupo.getId().equals(metaEdit.getId())) {
            carregaMeta(metaDoGrupo);
            buttonInativarMeta.setVisibility(View.VISIBLE);
        } else {
            metaEdit.setIdGrupo(grupo.getId());
            metaEdit.setGrupoTemp(grupo);
            textViewGrupo.setText(grupo.getDescricao());
        }
    }

    private void salvarMeta() {
        // The value is checked before the group. For example, 0.00 with no group shows only the
        // value error, and nothing is saved.
        if (metaEdit.getValor() == null || metaEdit.getValor() <= 0) {
            new ErroDialog(this, getString(R.string.ops_informe_valor_maior_zero)).show();
        } else if (metaEdit.getIdGrupo() == null) {
            new ErroDialog(this, getString(R.string.informe_um_grupo)).show();
        } else {
            // The period is read from the radio buttons only at save time; toggling them alone
            // changes nothing in metaEdit.
            metaEdit.setPeriodo(radioButtonAnual.isChecked() ? PeriodoEnum.A.name() : PeriodoEnum.M.name());
            metaEdit.setIdUsuario(UsuarioLogado.getIdUsuario(this));
            metaEdit.setDataAlteracao(new Date());
            // Marks the goal as changed so the next sync sends it.
            metaEdit.setAlterada(true);
            metaRepository.salvar(metaEdit);
            fecharTelaMeta();
        }
    }

    private void inativarMeta() {
        metaRepository.invativar(metaEdit);
        fecharTelaMeta();
    }

    private void fecharTelaMeta() {
        finish();
        // Called after finish() so the close slides right, mirroring the left slide set in
        // onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    private void showValorDialog() {
        new ValorDialog(this, null, this).show();
    }

    private void initComponents() {
        textViewValor = findViewById(R.id.textViewValor);
        textViewGrupo = findViewById(R.id.textViewGrupo);
        radioButtonMensal = findViewById(R.id.radioButtonMensal);
        radioButtonAnual = findViewById(R.id.radioButtonAnual);
        buttonSalvarMeta = findViewById(R.id.buttonSalvarMeta);
        buttonInativarMeta = findViewById(R.id.buttonInativarMeta);
        // Default for a new goal; carregaMeta overrides it when an existing goal is loaded.
        radioButtonMensal.setChecked(true);
    }

    private void initEvents() {
        textViewValor.setOnClickListener(v -> showValorDialog());
        // Goals limit spending, so only expense groups are offered.
        textViewGrupo.setOnClickListener(v -> new SelecaoGrupoDialog(this, TipoLancamento.D, null, this).show());
        buttonSalvarMeta.setOnClickListener(v -> salvarMeta());
        buttonInativarMeta.setOnClickListener(v -> inativarMeta());
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon in the toolbar also leaves with the exit animation.
        if (item.getItemId() == android.R.id.home) {
            fecharTelaMeta();
        }
        return super.onOptionsItemSelected(item);
    }
}
