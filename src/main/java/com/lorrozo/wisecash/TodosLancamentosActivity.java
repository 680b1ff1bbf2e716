/*
 * Shows a user's entries (Lancamento) for a chosen period, type and filter set, plus totals per
 * account and overall. A period is either a month and year from two spinners or, with the advanced
 * switch on, a start and end date typed through date pickers. Intent extras can preset the month,
 * year, type, paid state and one account. Every change of period, type or filter runs the
 * InitValues task, which queries LancamentoRepository in the background and filters the rows with
 * listarLancamento. It then rebuilds the list adapter, from which mostrarContas recomputes the
 * account balances. The shared FiltroLancamentoTO and the static type position carry the selection
 * across reloads, dialogs and onResume.
 */
package com.lorrozo.wisecash;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lorrozo.wisecash.adapter.AdapterConta;
import com.lorrozo.wisecash.adapter.AdapterLancamento;
import com.lorrozo.wisecash.dialog.FiltroLancamentoDialog;
import com.lorrozo.wisecash.dialog.GraficoDialog;
import com.lorrozo.wisecash.event.AtualizaTelaPrincipalEvent;
import com.lorrozo.wisecash.model.SaldoContaTO;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.model.representation.FiltroLancamentoTO;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodosLancamentosActivity extends ActivityBase {

    /**
     * Intent extra keys read in onCreate. MES holds a zero-based Calendar month, because it is
     * passed to Calendar.MONTH in inicializarDatasMes and shown at month spinner position MES + 1.
     * GASTOS forces type D once.
     */
    public static final String ANO = "ANO";
    public static final String MES = "MES";
    public static final String GASTOS = "GASTOS";

    /**
     * The type extra is stored in filtro, and InitValues maps it to the paid flag: 1 gives true, 2
     * gives false, and any other value gives null. The account extra holds a Conta description
     * that is added to the selected accounts.
     */
    public static final String EXTRA_FILTRO_DE_TIPO_SELECIONADO = "EXTRA_FILTRO_DE_TIPO_SELECIONADO";
    public static final String EXTRA_FILTRO_DE_CONTA_SELECIONADA = "EXTRA_FILTRO_DE_CONTA_SELECIONADA";

    private Spinner selectMes, selectAno, selectTipo;
    private ListView listViewLancamentos, listViewContas;
    private TextView textViewGasto, textViewGanho, textViewSobrou;
    /**
     * Year from the intent, where 0 means the current year. onPause overwrites it with the year
     * spinner's value, so configuraFiltroAno reselects that year when the screen resumes.
     */
    private long anoRecebido;
    private int mesRecebido;
    /**
     * One-shot flags: each is cleared right after it is first applied, so a later reload doesn't
     * reset the user's choice.
     */
    private boolean carregaMesRecebido, carregaGastos;
    private LancamentoRepository lancamentoRepository;
    private GrupoDao grupoDao;
    private ContaDao contaDao;
    /**
     * The same Conta objects are reused by mostrarContas, which writes their total and show flag.
     * initFiltros reloads them on every onResume.
     */
    private ArrayList<Conta> lsContas;
    private LinearLayout viewMeuDinheiro;
    private Button buttonVerContas;

    private LinearLayout viewPeriodos, viewPeriodoSimples, viewPeriodoAvancado;
    private Button buttonAplicarPeriodo, buttonPeriodo, buttonPeriodoHoje, buttonPeriodoEstaSemana, buttonPeriodoEsteMes;
    private Switch switchPeriodoAvancado;
    private EditText editTextDataInicial, editTextDataFinal;

    private FiltroLancamentoTO filtro;
    /**
     * Static, so it is shared by every instance of this activity. It holds the type spinner
     * position, is reset to 0 in initData and is reapplied in initFiltros after the spinner
     * adapter is rebuilt.
     */
    public static int FILTRO_GANHO_GASTO_TRANS_SELECIONADO = 0;
    /**
     * The order matters: positions 0 to 3 map in InitValues to no type, D, R and T, and position 3
     * also clears the group filter.
     */
    private String[] tipos;

    /**
     * Descriptions offered by the filter dialog. initValuesToFilter only appends to them, never
     * duplicating or removing an entry.
     */
    private ArrayList<String> grupos = new ArrayList<>();
    private ArrayList<String> contas = new ArrayList<>();

    private ProgressBar progressBar;

    /**
     * Start and end are both today, so the range covers a single day.
     */
    private void inicializarDatasEmHoje() {
        this.editTextDataInicial.setText(CalendarUtil.getDataAtualFormatada());
        this.editTextDataFinal.setText(CalendarUtil.getDataAtualFormatada());
    }

    /**
     * Moves to the locale's first day of the week and then adds 6 days, so with Sunday as the
     * first day the range runs from Sunday to Saturday.
     */
    private void inicializarDatasEstaSemana() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        this.editTextDataInicial.setText(CalendarUtil.getDataFormatada(cal));
        cal.add(Calendar.DAY_OF_WEEK, 6);
        this.editTextDataFinal.setText(CalendarUtil.getDataFormatada(cal));
    }

    /**
     * The range runs from the earliest stored entry to the last day of the current month.
     * setChecked fires the switch listener only when the state changes, and that listener rebuilds
     * the filters and reloads the list.
     */
    private void inicializarDatasMenorLancamentoAteHoje() {
        String dataInicial = lancamentoRepository.getDataMenorLancamento();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        String dataFinal = CalendarUtil.getDataFormatada(cal);
        this.editTextDataInicial.setText(dataInicial);
        this.editTextDataFinal.setText(dataFinal);
        this.switchPeriodoAvancado.setChecked(true);
    }

    /**
     * Does nothing for a null or empty description. Otherwise the range starts at that account's
     * earliest entry and ends on the last day of the current month.
     */
    private void preSelecionarPeriodoDaConta(String contaAMostrar) {
        if(StringUtils.isNotEmpty(contaAMostrar)){
            String dataInicial = lancamentoRepository.getDataMenorLancamentoByConta(contaAMostrar);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            String dataFinal = CalendarUtil.getDataFormatada(cal);
            this.editTextDataInicial.setText(dataInicial);
            this.editTextDataFinal.setText(dataFinal);
            // If the account's first entry is after today, the range would start after it ends, so
            // it falls back to the whole current month, taken from cal.
            if(CalendarUtil.isMaiorQueHoje(CalendarUtil.getCalendarByString(dataInicial))){
                this.inicializarDatasMes(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            }
            this.switchPeriodoAvancado.setChecked(true);
        }
    }

    /**
     * A null month keeps the current month, and a null or non-positive year keeps the current
     * year. getActualMaximum gives the end day for that month, for example 28 or 29 for the second
     * month depending on the year.
     */
    private void inicializarDatasMes(Integer mes, Integer ano) {
        Calendar calInicial = Calendar.getInstance();
        if (mes != null) {
            calInicial.set(Calendar.MONTH, mes);
        }
        if (ano != null && ano > 0) {
            calInicial.set(Calendar.YEAR, ano);
        }
        calInicial.set(Calendar.DAY_OF_MONTH, 1);
        String dataIni = CalendarUtil.getDataFormatada(calInicial);
        this.editTextDataInicial.setText(dataIni);
        calInicial.set(Calendar.DAY_OF_MONTH, calInicial.getActualMaximum(Calendar.DAY_OF_MONTH));
        String dataFim = CalendarUtil.getDataFormatada(calInicial);
        this.editTextDataFinal.setText(dataFim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in order: initData creates filtro before the extras are written into it,
        // and initComponents finds the views before initEvents attaches listeners. initFiltroMes
        // may flip the switch, which needs the listeners in place. preSelecionarPeriodoDaConta
        // runs last so an account's period overrides the month range.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todos_lancamentos);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        this.initToolbar();
        this.initData();
        String contaAMostrar = null;
        if (getIntent().getExtras() != null) {
            // getIntExtra returns 0 when the extra is missing, so with no ANO the current year is
            // used and with no MES the month index is 0.
            this.anoRecebido = getIntent().getIntExtra(ANO, 0);
            this.mesRecebido = getIntent().getIntExtra(MES, 0);
            this.carregaGastos = getIntent().getBooleanExtra(GASTOS, false);
            this.carregaMesRecebido = true;
            this.filtro.setFiltroDeTipoSelecionado(getIntent().getIntExtra(EXTRA_FILTRO_DE_TIPO_SELECIONADO, 0));
            contaAMostrar = getIntent().getStringExtra(EXTRA_FILTRO_DE_CONTA_SELECIONADA);
            // The description is added only if it isn't already there, so the selected accounts
            // never hold duplicates.
            if(StringUtils.isNotEmpty(contaAMostrar)){
                if(!this.filtro.getSelectedContas().contains(contaAMostrar)){
                    this.filtro.getSelectedContas().add(contaAMostrar);
                }
            }
        }
        this.initComponents();
        this.initEvents();
        this.initFiltroMes();
        // contaAMostrar stays null unless the intent had extras, and then this call does nothing.
        this.preSelecionarPeriodoDaConta(contaAMostrar);
        this.registrarEventBus();
    }

    /**
     * Shows the simple period panel first. The month list holds the "all months" text at position
     * 0, followed by every Mes value in declaration order.
     */
    private void initFiltroMes() {
        this.marcarSwitchPeriodoAvancado(false);
        List<String> meses = new ArrayList<String>();
        meses.add(getString(R.string.todos_os_meses));
        Mes[] allMeses = Mes.values();
        for (Mes mes : allMeses) {
            meses.add(CalendarUtil.getMesNomeByEnum(TodosLancamentosActivity.this, mes));
        }
        this.selectMes.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, meses));
        if (this.carregaMesRecebido) {
            // Uses the received month once: position mesRecebido + 1 skips the "all months" entry,
            // and the date fields are set to that month. Clearing the flag keeps initFiltros from
            // reselecting it.
            this.selectMes.setSelection(this.mesRecebido + 1);
            this.carregaMesRecebido = false;
            this.inicializarDatasMes(this.mesRecebido, (int) this.anoRecebido);
        } else {
            // With no received month the advanced range opens from the earliest entry, which
            // switches the panel to advanced.
            this.inicializarDatasMenorLancamentoAteHoje();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Prepared again on every invalidation, so the items are not inflated twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_all_lancamentos, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_chart) {
            this.actionGrafico();
        } else if (item.getItemId() == android.R.id.home) {
            backToMain();
        } else if (item.getItemId() == R.id.action_lancamento) {
            this.novoLancamento();
        } else if (item.getItemId() == R.id.action_filtros) {
            abrirMenuFiltros();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the current group and account lists to the dialog. Its callback replaces filtro with
     * the result and reloads the list.
     */
    private void abrirMenuFiltros() {
        this.filtro.setAvaiableGrupos(this.grupos);
        this.filtro.setAvaiableContas(this.contas);
        new FiltroLancamentoDialog(this, this.filtro, filtroResultado -> {
            this.filtro = filtroResultado;
            this.initValues();
        }).show();
    }

    private void novoLancamento() {
        Intent i = new Intent(this, LancamentoActivity.class);
        i.putExtra("FROM_LANCAMENTOS", true);
        startActivity(i);
    }

    /**
     * Charts only the entries currently in the list adapter, so the chart follows the active
     * filters.
     */
    private void actionGrafico() {
        if (this.listViewLancamentos != null && this.listViewLancamentos.getAdapter() != null) {
            new GraficoDialog(this, ((AdapterLancamento) this.listViewLancamentos.getAdapter()).getLancamentos()).show();
        }
    }

    /**
     * Every listener that changes the period, type or filter ends in initValues. The period
     * shortcuts also call initFiltros first, which rebuilds the year and type spinners and reloads
     * the accounts.
     */
    private void initEvents() {

        this.selectMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                initValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.selectAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                initValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.selectTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved in the static field so initFiltros can restore it.
                // Choosing position 3 empties the selected groups, because listarLancamento
                // ignores groups for type T.
                FILTRO_GANHO_GASTO_TRANS_SELECIONADO = position;
                if(position == 3){
                    filtro.getSelectedGrupos().clear();
                }
                initValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Returning true consumes the long press, so the plain click handler does not also open
        // the editor.
        this.listViewLancamentos.setOnItemLongClickListener((adapterView, view, i, l) -> {
            Lancamento objetoSelecionado = (Lancamento) listViewLancamentos.getItemAtPosition(i);
            opcoesLancamento(objetoSelecionado);
            return true;
        });

        this.listViewLancamentos.setOnItemClickListener((adapterView, view, i, l) -> {
            Lancamento objetoSelecionado = (Lancamento) listViewLancamentos.getItemAtPosition(i);
            editLancamento(objetoSelecionado);
        });

        // The balances are recomputed from the current list just before the panel is shown. Hiding
        // the panel restores the button's original text.
        this.buttonVerContas.setOnClickListener(view -> {
            if (viewMeuDinheiro.getVisibility() == View.VISIBLE) {
                viewMeuDinheiro.setVisibility(View.GONE);
                buttonVerContas.setText(R.string.onde_esta_meu_dinheiro);
            } else {
                mostrarContas();
                viewMeuDinheiro.setVisibility(View.VISIBLE);
                buttonVerContas.setText(R.string.entendi);
            }
        });

        this.editTextDataInicial.setOnClickListener(v -> showDateDialog(editTextDataInicial));

        this.editTextDataFinal.setOnClickListener(v -> showDateDialog(editTextDataFinal));

        // Opens the period panel in place of the type spinner.
        this.buttonPeriodo.setOnClickListener(v -> {
            viewPeriodos.setVisibility(View.VISIBLE);
            selectTipo.setVisibility(View.GONE);
            buttonPeriodo.setVisibility(View.GONE);
        });

        // Only closes the panel. The dates were already applied when picked or set by a shortcut.
        this.buttonAplicarPeriodo.setOnClickListener(v -> {
            viewPeriodos.setVisibility(View.GONE);
            selectTipo.setVisibility(View.VISIBLE);
            buttonPeriodo.setVisibility(View.VISIBLE);
        });

        this.switchPeriodoAvancado.setOnCheckedChangeListener((buttonView, isChecked) -> {
            marcarSwitchPeriodoAvancado(isChecked);
            initFiltros();
            initValues();
        });

        this.buttonPeriodoHoje.setOnClickListener(v -> {
            inicializarDatasEmHoje();
            initFiltros();
            initValues();
        });

        this.buttonPeriodoEstaSemana.setOnClickListener(v -> {
            inicializarDatasEstaSemana();
            initFiltros();
            initValues();
        });

        this.buttonPeriodoEsteMes.setOnClickListener(v -> {
            inicializarDatasMes(null, null);
            initFiltros();
            initValues();
        });

    }

    /**
     * Método para exibir o seletor de data
     *
     * @param editTextData campo que recebe a data escolhida
     */
    private void showDateDialog(final EditText editTextData) {
        // The picker opens on the date currently in the field. Picking a date writes it back and
        // reloads the list without rebuilding the spinners.
        Calendar cal = CalendarUtil.getCalendarByString(editTextData.getText().toString());
        DatePickerDialog datePicker =
                new DatePickerDialog(TodosLancamentosActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    cal.set(Calendar.MONTH, monthOfYear);
                    cal.set(Calendar.YEAR, year);
                    editTextData.setText(CalendarUtil.getDataFormatada(cal));
                    initValues();
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    private void marcarSwitchPeriodoAvancado(boolean isChecked) {
        if (isChecked) {
            this.viewPeriodoSimples.setVisibility(View.GONE);
            this.viewPeriodoAvancado.setVisibility(View.VISIBLE);
        } else {
            this.viewPeriodoSimples.setVisibility(View.VISIBLE);
            this.viewPeriodoAvancado.setVisibility(View.GONE);
        }
    }

    /**
     * The button shows "month/year" from the spinners, or "start » end" from the date fields when
     * the advanced switch is on.
     */
    private void alterarDescricaoBotaoPeriodo() {
        String mesSelecionado = this.selectMes.getSelectedItem().toString();
        String anoSelecionada = this.selectAno.getSelectedItem().toString();

        String mesEAno = mesSelecionado + "/" + anoSelecionada;

        String textoButton = mesEAno;
        if (this.switchPeriodoAvancado.isChecked()) {
            textoButton = this.editTextDataInicial.getText().toString() + " » " + this.editTextDataFinal.getText().toString();
        }

        this.buttonPeriodo.setText(textoButton);
    }

    /**
     * Nothing happens before the list adapter and the accounts exist, since both come from other
     * steps: InitValues and initFiltros.
     */
    private void mostrarContas() {
        if (this.listViewLancamentos == null || this.listViewLancamentos.getAdapter() == null || this.lsContas == null) {
            return;
        }
        List<Lancamento> lancamentos = ((AdapterLancamento) listViewLancamentos.getAdapter()).getLancamentos();
        // Totals and show flags are reset first because the same Conta objects are summed again
        // each time this runs. Without the reset, totals would pile up and untouched accounts stay.
        for (Conta conta : this.lsContas) {
            conta.setTotal(BigDecimal.ZERO);
            conta.setShowInTodosLancamentos(false);
        }
        BigDecimal totalGasto = BigDecimal.ZERO, totalGanho = BigDecimal.ZERO;

        // Example: R 100 into A, D 30 from A, and T 20 from A to B give A = 50 and B = 20, with
        // gasto 30, ganho 100 and sobrou 70. Type T changes the account balances but is never
        // added to gasto or ganho.
        for (Lancamento lancamento : lancamentos) {
            for (Conta conta : this.lsContas) {
                String valorFormatado = DoubleUtil.getValorFormatadoJava(lancamento.getValor());

                // The value is converted to BigDecimal through its formatted string, so the sums
                // are exact decimals rather than double sums.
                BigDecimal valorConvertido = new BigDecimal(valorFormatado);

                // For type T the destination account gains the value and the origin account loses
                // it. An account is matched by description, not by id.
                if (TipoLancamento.T.name().equals(lancamento.getTipo())) {
                    if (lancamento.getContaDestinoTemp().getDescricao().equals(conta.getDescricao())) {
                        conta.setTotal(conta.getTotal().add(valorConvertido));
                        conta.setShowInTodosLancamentos(true);
                    } else {
                        if (lancamento.getContaTemp().getDescricao().equals(conta.getDescricao())) {
                            conta.setTotal(conta.getTotal().subtract(valorConvertido));
                            conta.setShowInTodosLancamentos(true);
                        }
                    }
                } else if (lancamento.getContaTemp() != null && lancamento.getContaTemp().getDescricao().equals(conta.getDescricao())) {
                    if (TipoLancamento.D.name().equals(lancamento.getTipo())) {
                        conta.setTotal(conta.getTotal().subtract(valorConvertido));
                        conta.setShowInTodosLancamentos(true);
                        totalGasto = totalGasto.add(valorConvertido);
                    } else {
                        conta.setTotal(conta.getTotal().add(valorConvertido));
                        conta.setShowInTodosLancamentos(true);
                        totalGanho = totalGanho.add(valorConvertido);
                    }
                    // An entry of a type other than T belongs to a single account, so the scan
                    // stops at the first match. A type T entry keeps scanning so both of its
                    // accounts are updated.
                    break;
                }

            }
        }

        // Only accounts that an entry in the list touched are shown, even if their total came to
        // zero.
        List<SaldoContaTO> tos = new ArrayList<>();
        for (Conta conta : this.lsContas) {
            if (conta.isShowInTodosLancamentos()) {
                SaldoContaTO to = new SaldoContaTO();
                to.setConta(conta);
                to.setValor(conta.getTotal());
                tos.add(to);
            }
        }

        if (tos.size() <= 0) {
            this.listViewContas.setVisibility(View.GONE);
        } else {
            this.listViewContas.setVisibility(View.VISIBLE);
            this.listViewContas.setAdapter(new AdapterConta(tos, this));
        }

        // sobrou is ganho minus gasto, worked out in BigDecimal before it is turned into a double
        // for display.
        this.textViewGasto.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(totalGasto.doubleValue(), this));
        this.textViewGanho.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(totalGanho.doubleValue(), this));
        double sobrou = (totalGanho.subtract(totalGasto)).doubleValue();
        this.textViewSobrou.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(sobrou, this));
    }

    /**
     * An empty account selection counts as "all accounts", so every Conta matches.
     */
    private boolean contaEstaSelecionada(Conta c) {
        if (this.filtro.getSelectedContas().size() <= 0) {
            return true;
        }
        return this.filtro.getSelectedContas().contains(c.getDescricao());
    }

    /**
     * Called on each onResume and by the period shortcuts. It rebuilds the year and type spinners
     * and then reloads the active accounts and the filter choices.
     */
    private void initFiltros() {
        this.configuraFiltroAno();

        // Reapplies the received month only if initFiltroMes has not already used it.
        if (this.carregaMesRecebido) {
            this.selectMes.setSelection(this.mesRecebido + 1);
            this.carregaMesRecebido = false;
        }

        this.selectTipo.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tipos));

        // A GASTOS intent selects position 1 once. After that the saved static position is
        // restored.
        if (this.carregaGastos) {
            this.selectTipo.setSelection(1);
            this.carregaGastos = false;
        } else {
            this.selectTipo.setSelection(FILTRO_GANHO_GASTO_TRANS_SELECIONADO);
        }

        this.lsContas = (ArrayList<Conta>) this.contaDao.getAllAtiva(UsuarioLogado.getIdUsuario(this));
        this.initValuesToFilter();
    }

    private void configuraFiltroAno(){
        // The list always holds the selected year, even when there are no entries. Example: for
        // two stored years with the selected year sorting last, the index is 2.
        List<String> anos = this.lancamentoRepository.findAllAnos();
        long anoInicial = this.anoRecebido > 0 ? this.anoRecebido : Calendar.getInstance().get(Calendar.YEAR);
        String anoSelecionado = String.valueOf(anoInicial);
        if (anos.size() <= 0) {
            anos.add(anoSelecionado);
        }
        if (!anos.contains(anoSelecionado)){
            anos.add(anoSelecionado);
        }
        // The years are sorted as strings, which matches numeric order while they all have the
        // same number of digits.
        Collections.sort(anos);
        int indexSelected = 0;
        for (String ano : anos) {
            if (ano.equals(anoSelecionado)) {
                indexSelected = anos.indexOf(ano);
            }
        }
        this.selectAno.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, anos));
        this.selectAno.setSelection(indexSelected);
    }

    private void initData() {
        // Creates a fresh filter and resets the static type position, so a new screen starts with
        // no type filter even if another instance left one.
        this.tipos = new String[]{getString(R.string.todos), getString(R.string.gastos),
                getString(R.string.ganhos), getString(R.string.transferencias)};
        this.filtro = new FiltroLancamentoTO();
        FILTRO_GANHO_GASTO_TRANS_SELECIONADO = 0;
        this.lancamentoRepository = new LancamentoRepository(getApplication());
        this.contaDao = WisecashRoom.getDatabase(this).contaDao();
        this.grupoDao = WisecashRoom.getDatabase(this).grupoDao();
    }

    private void initComponents() {
        this.viewPeriodos = findViewById(R.id.viewPeriodos);
        this.buttonPeriodo = findViewById(R.id.buttonPeriodo);
        this.buttonAplicarPeriodo = findViewById(R.id.buttonAplicarPeriodo);
        this.switchPeriodoAvancado = findViewById(R.id.switchPeriodoAvancado);
        TextView labelSwitchPeriodoAvancado = findViewById(R.id.labelSwitchPeriodoAvancado);
        this.viewPeriodoSimples = findViewById(R.id.viewPeriodoSimples);
        this.viewPeriodoAvancado = findViewById(R.id.viewPeriodoAvancado);
        this.editTextDataInicial = findViewById(R.id.editTextDataInicial);
        this.editTextDataFinal = findViewById(R.id.editTextDataFinal);
        this.buttonPeriodoHoje = findViewById(R.id.buttonPeriodoHoje);
        this.buttonPeriodoEstaSemana = findViewById(R.id.buttonPeriodoEstaSemana);
        this.buttonPeriodoEsteMes = findViewById(R.id.buttonPeriodoEsteMes);
        this.selectMes = findViewById(R.id.selectMes);
        this.selectAno = findViewById(R.id.selectAno);
        this.selectTipo = findViewById(R.id.selectTipo);
        this.listViewLancamentos = findViewById(R.id.listViewLancamentos);
        this.textViewGanho = findViewById(R.id.textViewGanho);
        this.textViewGasto = findViewById(R.id.textViewGasto);
        this.textViewSobrou = findViewById(R.id.textViewSobrou);
        this.listViewContas = findViewById(R.id.listViewContas);
        this.viewMeuDinheiro = findViewById(R.id.viewMeuDinheiro);
        this.buttonVerContas = findViewById(R.id.buttonVerContas);
        // The balances panel and the period panel start hidden. The period panel opens from
        // buttonPeriodo.
        this.viewMeuDinheiro.setVisibility(View.GONE);
        this.viewPeriodos.setVisibility(View.GONE);
        this.progressBar = findViewById(R.id.progressBar);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Sets a white title and a close icon as the home indicator. onOptionsItemSelected handles
        // that icon as a way back to the main screen.
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Reads all the UI state on the main thread in onPreExecute, then queries and filters in
     * doInBackground. onPostExecute fills the list, refreshes the balances and updates the period
     * button text.
     */
    private class InitValues extends AsyncTask<Void, Void, List<Lancamento>> {

        private long ano;
        private TipoLancamento tipoSelecionado;
        private Boolean pago;
        List<Lancamento> list;

        @Override
        protected void onPreExecute() {
            // With no year selected the set-up stops here. The query still runs, with ano left at
            // 0 and no type or paid restriction.
            if (selectAno == null || selectAno.getSelectedItem() == null) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            // The spinner items are year strings, so the text parses straight to the year.
            this.ano = Long.parseLong(selectAno.getSelectedItem().toString());
            tipoSelecionado = null;
            // Maps the type spinner position to TipoLancamento. Position 0 leaves it null, which
            // is passed to the repository as no type.
            switch (selectTipo.getSelectedItemPosition()) {
                case 1:
                    tipoSelecionado = TipoLancamento.D;
                    break;
                case 2:
                    tipoSelecionado = TipoLancamento.R;
                    break;
                case 3:
                    tipoSelecionado = TipoLancamento.T;
                    break;
            }
            // A pending GASTOS request overrides the spinner with D and is then consumed.
            if (carregaGastos) {
                this.tipoSelecionado = TipoLancamento.D;
                carregaGastos = false;
            }
            this.pago = null;
            // The paid flag comes from the filter dialog's type choice: 1 gives true, 2 gives
            // false, and anything else leaves null.
            if (filtro.getFiltroDeTipoSelecionado() == 1) {
                this.pago = true;
            } else if (filtro.getFiltroDeTipoSelecionado() == 2) {
                this.pago = false;
            }
        }

        @Override
        protected List<Lancamento> doInBackground(Void... voids) {
            // An empty list is returned when there is no repository.
            if (lancamentoRepository == null) {
                return new ArrayList<>();
            }
            int mes;
            // In simple mode, month position 0 queries the whole year. Any other position is
            // passed as is, so the first month after "all months" is sent as 1.
            if (!switchPeriodoAvancado.isChecked()) {
                if (selectMes.getSelectedItemPosition() == 0) {
                    list = lancamentoRepository.getAllByAnoAndTipoAndPago(this.ano, this.tipoSelecionado, this.pago);
                } else {
                    mes = selectMes.getSelectedItemPosition();
                    list = lancamentoRepository.getAllByMesAndAnoAndTipoAndPago(mes, this.ano, this.tipoSelecionado, this.pago);
                }
            } else {
                // In advanced mode the query ignores the spinners and uses the two date fields,
                // parsed by CalendarUtil.
                list = lancamentoRepository.getAllByTipoAndPagoAndPeriodo(
                        this.tipoSelecionado, this.pago,
                        CalendarUtil.getCalendarByString(editTextDataInicial.getText().toString()),
                        CalendarUtil.getCalendarByString(editTextDataFinal.getText().toString())
                );
            }
            // The repository handles type and paid state. Groups and accounts are filtered here,
            // entry by entry, through listarLancamento.
            List<Lancamento> listToShow = new ArrayList<>();
            for (Lancamento t : list) {
                if (listarLancamento(t, this.tipoSelecionado)) {
                    listToShow.add(t);
                }
            }
            return listToShow;
        }

        @Override
        protected void onPostExecute(List<Lancamento> listToShow) {
            AdapterLancamento adapter = new AdapterLancamento(TodosLancamentosActivity.this, listToShow, false);
            if(listViewLancamentos != null) {
                listViewLancamentos.setAdapter(adapter);
                // Scrolls to the last row, so the end of the list is visible after each reload.
                listViewLancamentos.setSelection(adapter.getCount() - 1);
            }
            // calculaTotais ignores its argument, and mostrarContas reads the adapter set just
            // above, so the adapter must be set first.
            calculaTotais(listToShow);
            alterarDescricaoBotaoPeriodo();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initValues() {
        // Each call starts a new task, and the tasks are not cancelled, so several reloads can
        // overlap.
        new InitValues().execute();
    }

    /**
     * Example: with groups {X} and accounts {A} selected, a type D entry of group X from account A
     * is kept. A type T entry from B to A is kept whatever its group, while a type D entry from B
     * is dropped.
     */
    private boolean listarLancamento(Lancamento l, TipoLancamento tipoSelecionado) {
        if (this.filtro.getSelectedGrupos().size() > 0) {
            // Group filtering is skipped when type T is selected or when the entry itself is type
            // T, because those are not filtered by group.
            if (tipoSelecionado != null && (TipoLancamento.T.equals(tipoSelecionado) || (TipoLancamento.T.name().equals(l.getTipo())))) {
                //ignora
            } else if (l.getGrupoTemp() != null && !this.filtro.getSelectedGrupos().contains(l.getGrupoTemp().getDescricao())) {
                return false;
            }
        }
        if (this.filtro.getSelectedContas().size() > 0) {
            // A type T entry with both accounts and a value passes if either its origin or its
            // destination is selected. Any other entry needs a selected origin account.
            if (l.getContaDestinoTemp() != null && l.getContaTemp() != null && l.getValor() != null && TipoLancamento.T.name().equals(l.getTipo())) {
                return this.filtro.getSelectedContas().contains(l.getContaTemp().getDescricao()) || this.filtro.getSelectedContas().contains(l.getContaDestinoTemp().getDescricao());
            } else {
                return l.getContaTemp() != null && this.filtro.getSelectedContas().contains(l.getContaTemp().getDescricao());
            }
        }
        return true;
    }

    /**
     * Adds the active groups' and accounts' descriptions without duplicates. Descriptions already
     * listed stay, even if they are no longer active.
     */
    private void initValuesToFilter() {
        List<Grupo> grupos = this.grupoDao.getAllDistinctAtivos(UsuarioLogado.getIdUsuario(this));
        List<Conta> contas = this.contaDao.getAllAtiva(UsuarioLogado.getIdUsuario(this));
        for (Grupo grupo : grupos) {
            if (!this.grupos.contains(grupo.getDescricao())) {
                this.grupos.add(grupo.getDescricao());
            }
        }
        for (Conta conta : contas) {
            if (!this.contas.contains(conta.getDescricao())) {
                this.contas.add(conta.getDescricao());
            }
        }
    }

    public void calculaTotais(List<Lancamento> list) {
        mostrarContas();
    }

    private void opcoesLancamento(final Lancamento lancamento) {
        // The menu is offered only for entries with a group, since the message shows the group's
        // description.
        if (lancamento != null && lancamento.getGrupoTemp() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TodosLancamentosActivity.this);
            builder.setTitle(getString(R.string.opcoes));
            builder.setMessage(getString(R.string.o_que_deseja_fazer_lancamento) + " " + lancamento.getGrupoTemp().getDescricao() + "?");
            builder.setPositiveButton(getString(R.string.excluir), (di, i) -> excluirLancamento(lancamento));
            builder.setNegativeButton(getString(R.string.editar), (di, i) -> editLancamento(lancamento));
            builder.setNeutralButton(getString(R.string.nada), null);
            builder.show();
        }
    }

    private void editLancamento(Lancamento lancamento) {
        Intent intent = new Intent(this, LancamentoActivity.class);
        // Passes the entry id for editing and the flag that tells LancamentoActivity the call came
        // from this screen.
        intent.putExtra("LANCAMENTO_EDIT", lancamento.getId());
        intent.putExtra("FROM_LANCAMENTOS", true);
        startActivity(intent);
    }

    private void excluirLancamento(final Lancamento lancamento) {
        AlertDialog.Builder builder = new LancamentoUtil(this, this).getDialogExcluirLancamento(lancamento);
        // The list reloads on any dismissal, whether or not the entry was deleted.
        builder.setOnDismissListener(dialog -> {
            initValues();
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        // Runs on every return, for example after LancamentoActivity. It rebuilds the spinners and
        // accounts and then reloads the list so edits appear.
        this.initFiltros();
        this.initValues();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Keeps the shown year, so the next initFiltros reselects it rather than the original or
        // current year.
        this.anoRecebido = Long.parseLong(this.selectAno.getSelectedItem().toString());
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's home button both start MainActivity and finish this screen,
        // rather than simply popping it.
        backToMain();
    }

    private void backToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    private void registrarEventBus() {
        // Registration is checked first, because EventBus throws if the same subscriber is
        // registered twice.
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    // Paired with the registration in onCreate, so a finished screen gets no more events.
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atualizaDadosEvent(AtualizaTelaPrincipalEvent event) {
        this.initValues();
    }

}
