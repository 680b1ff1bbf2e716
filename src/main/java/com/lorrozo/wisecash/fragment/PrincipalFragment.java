/*
 * Drives the app's home screen. It inflates the layout, wires click, list and chart listeners, and
 * on every resume rebuilds the repository and starts four AsyncTasks. These load the current
 * month's summary, the account balances, the five most recent entries and a pie chart by group,
 * each reading on a background thread and touching views only while the fragment is added.
 * EventBus subscribers, registered in onCreateView and dropped in onDestroyView, reload the screen
 * after a sync, show or hide the sync progress, and switch the ad banner and sync prompts by
 * subscription state. Tapping an entry opens the editor, and a long press offers delete or edit.
 */
package com.lorrozo.wisecash.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.TodosLancamentosActivity;
import com.lorrozo.wisecash.UsuarioActivity;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.adapter.AdapterConta;
import com.lorrozo.wisecash.adapter.AdapterLancamento;
import com.lorrozo.wisecash.async.VerificaNovidades;
import com.lorrozo.wisecash.async.VerificaVersao;
import com.lorrozo.wisecash.dialog.PlanoDialog;
import com.lorrozo.wisecash.event.AtualizaSituacaoAssinaturaEvent;
import com.lorrozo.wisecash.event.AtualizaTelaPrincipalEvent;
import com.lorrozo.wisecash.event.AtualizandoDadosEvent;
import com.lorrozo.wisecash.model.SaldoContaTO;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.SomarSaldoEnum;
import com.lorrozo.wisecash.model.enumeration.TipoAtualizacaoEnum;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.model.representation.GrupoGraficoResumoTO;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.service.AssinaturaService;
import com.lorrozo.wisecash.service.GrupoService;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.service.impl.GrupoServiceImpl;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.ConfiguracaoUtil;
import com.lorrozo.wisecash.util.DoubleUtil;
import com.lorrozo.wisecash.util.ImageUtil;
import com.lorrozo.wisecash.util.LancamentoUtil;
import com.lorrozo.wisecash.util.ListViewUtil;
import com.lorrozo.wisecash.util.SharedUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrincipalFragment extends Fragment {

    /**
     * Created in initData on each resume and null until the fragment is attached to an activity;
     * every task checks it and falls back to an empty result.
     */
    private LancamentoRepository lancamentoRepository;

    private CardView cardViewNovaVersao;
    private GrupoService grupoService;
    private ListView listViewRecentes;
    private ListView listViewContas;
    private Button buttonVerTodos;
    private Button buttonVerTodosContas;
    private Button buttonOkNovidades;
    private Button buttonRemoverAnuncios;
    private Button buttonAtivarSincronizacao;
    private Button buttonVerTodosLancamentos;
    private RadioGroup radioGroupTipo;
    private PieChart pieChart;
    /**
     * Written by CarregarGrafico on its background thread and read by the chart's selection
     * listener, which indexes its group list by the tapped slice's x-index.
     */
    private GrupoGraficoResumoTO graficoResumo;
    private TextView textViewValorAcumulado;
    private TextView textViewMesAtual;
    private TextView textViewGanho;
    private TextView textViewGasto;
    private TextView textViewTotal;
    private LinearLayout viewRecentes;
    private LinearLayout viewContas;
    private LinearLayout viewResumoMes;
    private LinearLayout viewGrafico;
    private ProgressBar progressRecente;
    private ProgressBar progressGrafico;
    private ProgressBar progressContas;
    private ProgressBar progressResumoMes;
    private ProgressBar progressSincronizando;
    private CardView cardViewNovidades;
    /**
     * Created once by showDialogSincronizando and then reused; later events only show or dismiss
     * it.
     */
    private ProgressDialog dialog;
    private TextView textViewNovidades;
    private RadioButton radioButtonGastos;
    private ScrollView scrollViewPrincipal;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textViewPreNome;
    private TextView textViewNome;
    private ImageView imageViewWisecash;
    private ImageView imageViewUsuario;
    private LinearLayout viewSaldoResumoMes;
    private CardView cardViewImagemUsuario;
    /**
     * Null until the first banner request for the current view; initBannerSemPagamento uses that
     * null to load at most once, and onDestroyView resets it.
     */
    private AdView mAdView;
    private CardView cardViewAnuncio;
    private LinearLayout viewPrincipalAnuncio;
    private LinearLayout viewSincronizacaoDesativada;
    private CardView cardViewPermissao;

    /**
     * Set when the user starts a sync by hand, so the next AtualizandoDadosEvent shows the
     * blocking dialog even when the event itself asks for no loading; that handler clears it
     * again.
     */
    private final AtomicBoolean clicouEmSincronizar = new AtomicBoolean(false);
    private ImageButton imageButtonSincronizar;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // initComponents must run before initEvents because the listeners are attached to the
        // views it looks up, and both must run before the version and news checks receive their
        // card views.
        final View view = inflater.inflate(R.layout.fragment_principal, container, false);
        initComponents(view);
        initEvents();
        new VerificaVersao(cardViewNovaVersao, getContext()).execute();
        new VerificaNovidades(cardViewNovidades, textViewNovidades, getContext()).execute();
        // Registered only after the views exist, because every subscriber writes to them.
        registrarEventBus();
        verificarPermissaoBackup();
        // Subscription setup runs off the main thread; its outcome reaches this screen only
        // through AtualizaSituacaoAssinaturaEvent.
        new IniciarAssinaura().execute();
        return view;
    }

    public void verificarPermissaoBackup() {
        cardViewPermissao.setVisibility(View.GONE);
    }

    private void registrarEventBus() {
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        final EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Loads the banner into the adView found in the given root view; the banner card stays hidden
     * (as initComponents left it) until a load succeeds for a user without the pro web plan.
     */
    private void initBannerSemPagamento(final View container) {
        // The mAdView null check means the banner is requested at most once per view, even though
        // subscription events can repeat.
        if (container != null && mAdView == null) {
            mAdView = container.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            // These device ids are registered as test devices through MobileAds before the request
            // is sent.
            List<String> testDeviceIds = Arrays.asList("24E1742D0AA693E55F70FA8FDA186962", "96F3F70206E989F2ED2B497949BEADA6");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The plan is checked again at load time, so a subscription that becomes
                    // active while the ad is loading keeps the card hidden.
                    if (UsuarioLogado.isVersaoProWeb(getContext())) {
                        return;
                    }
                    cardViewAnuncio.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(final LoadAdError loadAdError) {
                    // A failed load is only logged; the card keeps its hidden state.
                    super.onAdFailedToLoad(loadAdError);
                    Log.i("Erro ADMob", loadAdError.toString());
                }
            });
        }
    }

    private void initEvents() {

        cardViewNovaVersao.setOnClickListener(v -> AndroidUtil.abrirGooglePlay(getContext()));

        buttonOkNovidades.setOnClickListener(v -> {
            // Stores the running app's version code under ULTIMA_VERSAO_NOVIDADES before hiding
            // the card, so the shown news are recorded as seen for this version.
            int versionCode = AndroidUtil.getVersionCode(getContext());
            SharedUtil.putInt(getContext(), "ULTIMA_VERSAO_NOVIDADES", versionCode);
            cardViewNovidades.setVisibility(View.GONE);
        });

        listViewRecentes.setOnItemLongClickListener((parent, view, position, id) -> {
            final Lancamento lancamento = (Lancamento) listViewRecentes.getItemAtPosition(position);
            opcoesLancamento(lancamento);
            // Returning true consumes the long press, so the item click listener below does not
            // also open the editor.
            return true;
        });

        listViewRecentes.setOnItemClickListener((parent, view, position, id) -> editLancamento((Lancamento) listViewRecentes.getItemAtPosition(position)));

        buttonVerTodos.setOnClickListener(v -> {
            // Both "see all" buttons open the full list without the MES and ANO extras, unlike
            // showLancamentosMes.
            startActivity(new Intent(getActivity(), TodosLancamentosActivity.class));
        });

        buttonVerTodosContas.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), TodosLancamentosActivity.class));
        });

        radioGroupTipo.setOnCheckedChangeListener((group, checkedId) -> {
            // Any change of the checked button reloads the chart; CarregarGrafico reads which
            // button is checked in its onPreExecute.
            new CarregarGrafico().execute();
        });

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The center text stacks three lines: the formatted percentage, the slice label,
                // and the currency value of the group at the same index in graficoResumo. For the
                // grouped "others" slice that group's value was replaced with the summed small
                // groups, so the shown value matches the slice.
                String percentual = new PercentFormatter().getFormattedValue(e.getVal(), e, dataSetIndex, null) + "\n";
                String description = percentual + pieChart.getXValue(e.getXIndex());

                // Skips the value line when the chart data has not been built yet or has no
                // groups.
                if (graficoResumo != null && graficoResumo.getGrupos() != null && graficoResumo.getGrupos().size() > 0) {
                    description += "\n" + getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(graficoResumo.getGrupos().get(e.getXIndex()).getValor(), getContext());
                }

                pieChart.setCenterText(description);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection restores the current month's name in the center.
                setTextCenterChart();
            }
        });

        viewResumoMes.setOnClickListener(v -> {
            // The card and the button below both open the list filtered to the current month.
            showLancamentosMes();
        });

        viewGrafico.setOnClickListener(v -> {
        });

        viewRecentes.setOnClickListener(v -> {
        });

        buttonVerTodosLancamentos.setOnClickListener(v -> {
            showLancamentosMes();
        });

        viewPrincipalAnuncio.setOnClickListener(v -> {
        });

        viewContas.setOnClickListener(v -> {
        });

        buttonRemoverAnuncios.setOnClickListener(v -> removerAnuncios());

        listViewContas.setOnItemClickListener((parent, view, position, id) -> onClickListaContas(position));

        imageViewUsuario.setOnClickListener(v -> startActivity(new Intent(getContext(), UsuarioActivity.class)));

        // A swipe and the sync button share one path; the swipe spinner is stopped either right
        // away when offline or by AtualizaTelaPrincipalEvent once the screen reloads.
        swipeRefreshLayout.setOnRefreshListener(this::sincronizarDados);
        buttonAtivarSincronizacao.setOnClickListener(v -> onClickAtivarSincronizacao());
        imageButtonSincronizar.setOnClickListener(v -> sincronizarDados());
    }

    /**
     * Logged-in users are offered the plan dialog; anyone else is sent to the user screen first.
     */
    private void onClickAtivarSincronizacao() {
        if (UsuarioLogado.isLogado(getContext()) && getActivity() != null) {
            new PlanoDialog(getActivity()).show();
        } else {
            startActivity(new Intent(getActivity(), UsuarioActivity.class));
        }
    }

    /**
     * A sync needs an attached activity and a logged-in user; otherwise the user screen opens
     * instead.
     */
    private void sincronizarDados() {
        if (getActivity() != null && UsuarioLogado.isLogado(getActivity())) {
            clicouEmSincronizar.set(true);
            if (!AndroidUtil.isNetworkAvaliable(getActivity())) {
                // No sync starts when offline, so no completion event would stop the spinner; it
                // is stopped here.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), R.string.sem_conexao_com_a_internet, Toast.LENGTH_SHORT).show();
                return;
            }

            Sincronizador sincronizador = new Sincronizador(getActivity().getApplication());
            // For free-version users removeVersaoDados is called on the same Sincronizador before
            // sincronizar.
            if (UsuarioLogado.isVersaoFree(getContext())) {
                sincronizador.removeVersaoDados();
            }

            sincronizador.sincronizar();
        } else {
            startActivity(new Intent(getActivity(), UsuarioActivity.class));
        }
    }

    /**
     * Builds a three-button dialog: positive deletes, negative edits, and neutral closes with no
     * action.
     */
    private void opcoesLancamento(final Lancamento lancamento) {

        boolean isTransferencia = lancamento.isTransferencia();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getString(R.string.opcoes));

        if (isTransferencia) {
            builder.setMessage(getString(R.string.o_que_deseja_fazer_com_a_transferencia));
        } else {
            // For non-transfer entries the message names the group, so getGrupoTemp must be filled
            // on entries from getLast5.
            builder.setMessage(getString(R.string.o_que_deseja_fazer_lancamento) + " " + lancamento.getGrupoTemp().getDescricao() + "?");
        }

        builder.setPositiveButton(getString(R.string.excluir), (dialog, which) -> excluirLancamento(lancamento));

        builder.setNegativeButton(getString(R.string.editar), (dialog, which) -> editLancamento(lancamento));

        builder.setNeutralButton(getString(R.string.nada), null);

        builder.show();
    }

    private void editLancamento(final Lancamento lancamento) {
        // Only the entry id is passed; LancamentoActivity receives it under LANCAMENTO_EDIT
        // together with the FROM_LANCAMENTOS flag.
        final Intent intent = new Intent(getContext(), LancamentoActivity.class);
        intent.putExtra("LANCAMENTO_EDIT", lancamento.getId());
        intent.putExtra("FROM_LANCAMENTOS", true);
        startActivity(intent);
    }

    private void showLancamentosMes() {
        final Calendar cal = Calendar.getInstance();
        final Intent intent = new Intent(getContext(), TodosLancamentosActivity.class);
        // Calendar.MONTH is zero-based and is passed unchanged, so in March MES is 2, while the
        // background tasks add 1 to build their own month.
        intent.putExtra("MES", cal.get(Calendar.MONTH));
        intent.putExtra("ANO", cal.get(Calendar.YEAR));
        startActivity(intent);
    }

    private void setTextCenterChart() {
        final Calendar cal = Calendar.getInstance();
        // Converts the zero-based Calendar month to the Mes enum and then to its localized name.
        final Mes mesEnumByCodigo = CalendarUtil.getMesEnumByCodigo(cal.get(Calendar.MONTH));
        pieChart.setCenterText(CalendarUtil.getMesNomeByEnum(getActivity(), mesEnumByCodigo));
    }

    private void excluirLancamento(final Lancamento lancamento) {
        if (getActivity() != null) {
            final LancamentoUtil lancamentoUtil = new LancamentoUtil(getContext(), getActivity());
            // LancamentoUtil builds the confirmation dialog for this entry; only the dismiss
            // listener is added here.
            final AlertDialog.Builder builder = lancamentoUtil.getDialogExcluirLancamento(lancamento);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // The dismiss listener fires however the dialog closes, confirmed or
                    // cancelled, so the screen reloads and a sync starts in both cases.
                    initValues();
                    sincronizarDados();
                }
            });
            builder.show();
        }
    }

    /**
     * The four tasks are independent and may finish in any order; each one hides only its own
     * progress bar when done.
     */
    private void initValues() {
        exibeNomeUsuario();
        new CalculaTotalMesAsync().execute();
        new CarregarTotalContas().execute();
        new CarregarLancamentosRecentes().execute();
        new CarregarGrafico().execute();
    }

    private void exibeNomeUsuario() {
        // Nothing changes for a user who is not logged in, so the logo and default texts stay.
        if (UsuarioLogado.isLogado(getContext())) {
            final Usuario usuario = UsuarioLogado.getUsuario(getContext());
            final String imagePath = usuario.getImage();
            final ImageUtil imageUtil = new ImageUtil(getContext());
            imageUtil.carregarImagemDoUsuario(imagePath, imageViewUsuario);

            final String nomeUsuario = usuario.getNome();
            if (StringUtils.isNotEmpty(nomeUsuario)) {
                final String preNome = getString(R.string.wise_tela_inicial);
                // Keeps only the text before the first space, in lower case, so a two-word name
                // shows just its first word.
                final String nome = nomeUsuario.split(" ")[0].toLowerCase();
                // The logo is replaced by the greeting only when a name exists; an empty name
                // leaves the logo visible.
                imageViewWisecash.setVisibility(View.GONE);
                textViewPreNome.setText(preNome);
                textViewNome.setText(nome);
            }
        }
    }

    public void rolarParaOTopo() {
        // any direction other than FOCUS_DOWN scrolls to the top
        scrollViewPrincipal.fullScroll(0);
    }

    private void initData() {
        // Runs on every resume, so both objects are rebuilt each time; the repository needs the
        // Application and is skipped while detached.
        grupoService = new GrupoServiceImpl(getContext());
        if (getActivity() != null) {
            lancamentoRepository = new LancamentoRepository(getActivity().getApplication());
        }
    }

    private void initComponents(final View view) {
        cardViewNovaVersao = view.findViewById(R.id.cardViewNovaVersao);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        textViewPreNome = view.findViewById(R.id.textViewPreNome);
        textViewNome = view.findViewById(R.id.textViewNome);
        imageViewWisecash = view.findViewById(R.id.imageViewWisecash);
        cardViewImagemUsuario = view.findViewById(R.id.cardViewImagemUsuario);
        imageViewUsuario = view.findViewById(R.id.imageViewUsuario);
        cardViewNovidades = view.findViewById(R.id.cardViewNovidades);
        textViewNovidades = view.findViewById(R.id.textViewNovidades);
        buttonOkNovidades = view.findViewById(R.id.buttonOkNovidades);
        cardViewPermissao = view.findViewById(R.id.cardViewPermissao);
        cardViewAnuncio = view.findViewById(R.id.cardViewAnuncio);
        // The ad card, the sync-disabled notice and the activate button start hidden and are set
        // by atualizandoAssinatura; the sync progress uses INVISIBLE so it keeps its space.
        cardViewAnuncio.setVisibility(View.GONE);
        viewPrincipalAnuncio = view.findViewById(R.id.viewPrincipalAnuncio);
        buttonRemoverAnuncios = view.findViewById(R.id.buttonRemoverAnuncios);
        viewGrafico = view.findViewById(R.id.viewGrafico);
        pieChart = view.findViewById(R.id.grafico);
        // With percent values on, each slice is drawn in proportion to the percentages
        // CarregarGrafico computes, and the center text starts as the current month's name.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawCenterText(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setCenterTextSize(17.0f);
        pieChart.setCenterTextRadiusPercent(5.0f);
        pieChart.setCenterTextColor(getResources().getColor(R.color.colorPrimary));
        // An empty no-data text keeps the chart blank while its task is still loading.
        pieChart.setNoDataText("");
        setTextCenterChart();
        pieChart.getLegend().setEnabled(false);
        radioButtonGastos = view.findViewById(R.id.radioButtonGastos);
        radioGroupTipo = view.findViewById(R.id.radioGroupTipo);
        buttonVerTodosLancamentos = view.findViewById(R.id.buttonVerTodosLancamentos);
        textViewValorAcumulado = view.findViewById(R.id.textViewValorAcumulado);
        textViewMesAtual = view.findViewById(R.id.textViewMesAtual);
        textViewGanho = view.findViewById(R.id.textViewGanho);
        textViewGasto = view.findViewById(R.id.textViewGasto);
        textViewTotal = view.findViewById(R.id.textViewTotal);
        viewResumoMes = view.findViewById(R.id.viewResumoMes);
        viewSaldoResumoMes = view.findViewById(R.id.viewSaldoResumoMes);
        listViewContas = view.findViewById(R.id.listViewContas);
        viewContas = view.findViewById(R.id.viewContas);
        buttonVerTodosContas = view.findViewById(R.id.buttonVerTodosContas);
        viewRecentes = view.findViewById(R.id.viewRecentes);
        listViewRecentes = view.findViewById(R.id.listViewRecentes);
        buttonVerTodos = view.findViewById(R.id.buttonVerTodos);
        progressResumoMes = view.findViewById(R.id.progressResumoMes);
        progressRecente = view.findViewById(R.id.progressRecente);
        progressContas = view.findViewById(R.id.progressContas);
        progressGrafico = view.findViewById(R.id.progressGrafico);
        progressSincronizando = view.findViewById(R.id.progressSincronizando);
        progressSincronizando.setVisibility(View.INVISIBLE);
        viewSincronizacaoDesativada = view.findViewById(R.id.viewSincronizacaoDesativada);
        viewSincronizacaoDesativada.setVisibility(View.GONE);
        buttonAtivarSincronizacao = view.findViewById(R.id.buttonAtivarSincronizacao);
        buttonAtivarSincronizacao.setVisibility(View.GONE);
        imageButtonSincronizar = view.findViewById(R.id.imageButtonSincronizar);
        scrollViewPrincipal = view.findViewById(R.id.scrollViewPrincipal);
    }

    @Override
    public void onPause() {
        // The banner exists only after a successful subscription event, hence the null check.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // initData must come before initValues because the tasks read lancamentoRepository;
        // reloading here makes changes made in other activities appear on return.
        initData();
        initValues();
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // Paired with the registration in onCreateView, so a destroyed view gets no more events.
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The banner belongs to this view; a new view loads its own.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After onDestroyView has run, mAdView is already null, so this destroys a banner only if
        // that path was not taken.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the handler can write views even when
     * the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void atualizaDadosEvent(final AtualizaTelaPrincipalEvent event) {
        initValues();
        // This is the point where a swipe refresh ends after a successful reload.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows or hides sync feedback: a blocking dialog for visible syncs and the small progress
     * indicator for every sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void atualizandoDados(final AtualizandoDadosEvent event) {
        if (event.isSincronizando() && AndroidUtil.isNetworkAvaliable(getContext())) {
            // && binds tighter than ||, so the dialog shows when a non-USUARIO update asks for
            // loading, or when the user clicked sync. For example, a USUARIO update with
            // mostrarLoading true and no click shows no dialog.
            if (!TipoAtualizacaoEnum.USUARIO.equals(event.getTipoAtualizacao()) && event.isMostrarLoading() || clicouEmSincronizar.get()) {
                showDialogSincronizando(getString(R.string.sincronizando_tres_pontos));
            }
        } else {
            // A finished sync, or one reported while offline, closes the dialog if it was ever
            // created.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        this.progressSincronizando.setVisibility(event.isSincronizando() ? View.VISIBLE : View.INVISIBLE);
        // Cleared after every event, so a manual click affects only the first event that follows
        // it.
        clicouEmSincronizar.set(false);
    }

    private void showDialogSincronizando(final String message) {
        // The dialog is created and shown once; later calls reuse it, so a different message
        // passed later is not applied.
        if (dialog == null) {
            dialog = ProgressDialog.show(getContext(), getString(R.string.aguarde), message, true);
        }
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void atualizandoAssinatura(final AtualizaSituacaoAssinaturaEvent event) {

        // While offline the handler returns early and leaves every visibility unchanged.
        if (getContext() != null && !AndroidUtil.isNetworkAvaliable(getContext())) {
            return;
        }

        // Users without the pro web plan get the banner and the prompts to enable sync; pro users
        // have all three hidden.
        if (!UsuarioLogado.isVersaoProWeb(getContext())) {
            initBannerSemPagamento(getView());
            viewSincronizacaoDesativada.setVisibility(View.VISIBLE);
            buttonAtivarSincronizacao.setVisibility(View.VISIBLE);
        } else {
            cardViewAnuncio.setVisibility(View.GONE);
            viewSincronizacaoDesativada.setVisibility(View.GONE);
            buttonAtivarSincronizacao.setVisibility(View.GONE);
        }

        // The sync button is shown for either plan once any subscription event arrives online.
        imageButtonSincronizar.setVisibility(View.VISIBLE);
    }

    private void removerAnuncios() {
        if (getActivity() == null) {
            return;
        }

        if (UsuarioLogado.isLogado(getActivity())) {
            new PlanoDialog(getActivity()).show();
        } else {
            startActivity(new Intent(getActivity(), UsuarioActivity.class));
        }
    }

    private void onClickListaContas(final int position) {
        // A null item leaves the screen as it is.
        SaldoContaTO saldoContaTO = (SaldoContaTO) listViewContas.getItemAtPosition(position);
        if (saldoContaTO == null) {
            return;
        }

        String descricao = saldoContaTO.getConta().getDescricao();

        Calendar cal = Calendar.getInstance();

        Intent intent = new Intent(getContext(), TodosLancamentosActivity.class);
        intent.putExtra("MES", cal.get(Calendar.MONTH));
        intent.putExtra("ANO", cal.get(Calendar.YEAR));
        // Opens the current month's list filtered by the account's description, with a zero-based
        // MES like showLancamentosMes.
        intent.putExtra("EXTRA_FILTRO_DE_CONTA_SELECIONADA", descricao);

        if (getContext() != null) {
            getContext().startActivity(intent);
        }
    }

    /**
     * Builds the pie chart for the current month from either expenses or income, with small groups
     * merged into one slice.
     */
    class CarregarGrafico extends AsyncTask<Void, Void, Void> {

        PieData data;

        private TipoLancamento tipoSelecionado;

        @Override
        protected void onPreExecute() {
            setTextCenterChart();
            pieChart.invalidate();
            // Read on the main thread before the background work: D when the expenses button is
            // checked, otherwise R.
            tipoSelecionado = radioButtonGastos.isChecked() ? TipoLancamento.D : TipoLancamento.R;
        }

        @Override
        protected Void doInBackground(final Void... voids) {
            final Calendar calendar = Calendar.getInstance();
            final int ano = calendar.get(Calendar.YEAR);
            final int mes = calendar.get(Calendar.MONTH) + 1;

            if (lancamentoRepository == null) {
                return null;
            }

            // Passes true when only paid entries should count and null otherwise, never false.
            final Boolean apenasPagos = ConfiguracaoUtil.somarApenasPagos(getContext()) ? true : null;

            final List<Lancamento> lancamentos = lancamentoRepository.getAllByMesAndAnoAndTipoAndPago(mes, ano, tipoSelecionado, apenasPagos);

            if (grupoService == null) {
                grupoService = new GrupoServiceImpl(getContext());
            }

            graficoResumo = grupoService.getResumoGruposByLancamentos(lancamentos);

            // Sorts the groups by the reverse of Grupo's natural order; slice x-indices follow
            // this sorted order.
            Collections.sort(graficoResumo.getGrupos(), Collections.<Grupo>reverseOrder());

            final ArrayList<Entry> valores = new ArrayList<>();
            final ArrayList<String> descricoes = new ArrayList<>();
            Double valorTotalOutros = 0.0D;
            Float totalOutrosPercentual = 0.0f;
            for (int i = 0; i < graficoResumo.getGrupos().size(); i++) {
                final Grupo grupo = graficoResumo.getGrupos().get(i);
                // Each group's share of the total, as a percentage.
                final Float percentualAtual = (float) (grupo.getValor() * 100 / graficoResumo.getTotal());

                // Groups above 3% get their own slice indexed by position; the rest are summed.
                // For example, values 600, 370, 20 and 10 out of 1000 give slices of 60% and 37%
                // at indices 0 and 1, plus an others slice of 3% holding value 30.
                if (percentualAtual > 3) {
                    valores.add(new Entry(percentualAtual, i));
                    descricoes.add(grupo.getDescricao());
                } else {
                    totalOutrosPercentual += percentualAtual;
                    valorTotalOutros += grupo.getValor();
                }
            }

            if (totalOutrosPercentual > 0) {
                // The others slice takes the next index after the labelled slices; in the example
                // above that is 2, so the group at index 2 gets the value 30.
                valores.add(new Entry(totalOutrosPercentual, descricoes.size()));
                // the group at the "others" slice index shows the summed value of the small groups
                graficoResumo.getGrupos().get(descricoes.size()).setValor(valorTotalOutros);
                if (getContext() != null) {
                    // The others label is only added with a context; without it the label list
                    // ends up one shorter than the values and the loop below trims the values.
                    descricoes.add(getString(R.string.outros_ate_tres_porcento));
                }
            }

            // remove as descrições para manter do tamanho dos dados
            while (descricoes.size() > valores.size()) {
                descricoes.remove(0);
            }

            // When labels are fewer than values, leading values are dropped, so PieData always
            // gets two lists of equal length.
            while (descricoes.size() < valores.size()) {
                valores.remove(0);
            }

            final PieDataSet dataSet = new PieDataSet(valores, "");
            // Slices use the library's COLORFUL_COLORS palette, with labels drawn as white
            // percentages at size 11.
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            data = new PieData(descricoes, dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);

            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            // Skips the view updates when the fragment was detached while the task ran; the
            // chart's progress bar hides only once data is set.
            if (isAdded()) {
                pieChart.setDescription("");
                pieChart.setData(data);
                pieChart.animateXY(1400, 1400);
                progressGrafico.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Computes the current month's income, expenses and total for the summary card, using stored
     * parameters to pick the balance rules.
     */
    class CalculaTotalMesAsync extends AsyncTask<Void, Void, ResumoMesTO> {

        Boolean considerarSaldo = true;
        Boolean somentePago = false;

        @Override
        protected ResumoMesTO doInBackground(final Void... voids) {
            final ParametroService parametroService = new ParametroService(getContext());
            final String considerarSaldoRetorno = parametroService.getParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, SimNao.S.name());
            // The previous balance is counted unless the stored value is exactly N; the default is
            // S, so a missing parameter counts it.
            this.considerarSaldo = !SimNao.N.name().equals(considerarSaldoRetorno);

            final String somarSaldo = parametroService.getParametro(ParametroEnum.SOMAR_SALDOS, SomarSaldoEnum.T.name());
            // Only the S option of SOMAR_SALDOS limits the sum to paid entries; the default T and
            // any other value keep somentePago false.
            if (SomarSaldoEnum.S.name().equals(somarSaldo)) {
                somentePago = true;
            }

            final Calendar calendar = Calendar.getInstance();
            final int ano = calendar.get(Calendar.YEAR);
            final int mes = calendar.get(Calendar.MONTH) + 1;

            final ResumoMesTO resumoMesTOAtual = new ResumoMesTO();
            // Without a repository an empty ResumoMesTO is returned, so onPostExecute still has an
            // object to read.
            return lancamentoRepository != null ? lancamentoRepository.getResumoMes(mes, ano, considerarSaldo, somentePago) : resumoMesTOAtual;
        }

        @Override
        protected void onPostExecute(final ResumoMesTO resumoMesTOAtual) {
            if (isAdded()) {
                textViewMesAtual.setText(resumoMesTOAtual.getMes());
                textViewGanho.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(resumoMesTOAtual.getGanho(), getContext()));
                textViewGasto.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(resumoMesTOAtual.getGasto(), getContext()));
                // The total shown is the carried balance (getTinha) plus the month's total.
                textViewTotal.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(resumoMesTOAtual.getTinha() + resumoMesTOAtual.getTotal(), getContext()));

                // The accumulated row is hidden first and shown again only when the previous
                // balance is counted, so a changed parameter also hides it on reload.
                viewSaldoResumoMes.setVisibility(View.GONE);

                if (considerarSaldo) {
                    textViewValorAcumulado.setText(getString(R.string.moeda) + " " + DoubleUtil.getValorFormatado(resumoMesTOAtual.getTinha(), getContext()));
                    viewSaldoResumoMes.setVisibility(View.VISIBLE);
                }

                progressResumoMes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lists the active accounts of the logged-in user with their balances up to the current month.
     */
    class CarregarTotalContas extends AsyncTask<Void, Void, List<SaldoContaTO>> {

        @Override
        protected List<SaldoContaTO> doInBackground(final Void... voids) {
            final List<Conta> contas = WisecashRoom.getDatabase(getContext()).contaDao().getAllAtiva(UsuarioLogado.getIdUsuario(getContext()));
            final List<SaldoContaTO> saldoPorConta = new ArrayList<>();

            final Calendar calendar = Calendar.getInstance();
            final int ano = calendar.get(Calendar.YEAR);
            final int mes = calendar.get(Calendar.MONTH) + 1;

            if (lancamentoRepository == null) {
                return new ArrayList<>();
            }

            for (final Conta item : contas) {
                // Each account's balance up to this month is stored in the account itself, using
                // the same paid-only and previous-balance settings read from ConfiguracaoUtil.
                item.setTotal(lancamentoRepository.getSaldoAte(mes, ano, item.getId(), ConfiguracaoUtil.somarApenasPagos(getContext()), ConfiguracaoUtil.considerarSaldoAnterior(getContext())));
            }

            // Accounts with the same description merge into one row that keeps the first account
            // and sums the totals; for example, two accounts with one description and totals 100
            // and 50 give a single row of 150. Descriptions in saldoPorConta are unique, so at
            // most one row matches.
            for (final Conta conta : contas) {
                boolean achou = false;
                for (final SaldoContaTO saldoConta : saldoPorConta) {
                    if (saldoConta.getConta().getDescricao().equals(conta.getDescricao())) {
                        saldoConta.setValor(saldoConta.getValor().add(conta.getTotal()));
                        achou = true;
                    }
                }
                if (!achou) {
                    final SaldoContaTO novo = new SaldoContaTO();
                    novo.setConta(conta);
                    novo.setValor(conta.getTotal());
                    saldoPorConta.add(novo);
                }
            }

            return saldoPorConta;
        }

        @Override
        protected void onPostExecute(final List<SaldoContaTO> contas) {
            if (isAdded()) {
                listViewContas.setAdapter(new AdapterConta(contas, getContext()));
                // The list height is recomputed from its rows each time the adapter is replaced.
                ListViewUtil.setListViewHeightBasedOnChildren(listViewContas);
                progressContas.setVisibility(View.GONE);
            }
        }
    }

    class CarregarLancamentosRecentes extends AsyncTask<Void, Void, List<Lancamento>> {

        @Override
        protected List<Lancamento> doInBackground(final Void... voids) {

            if (lancamentoRepository != null) {
                // The list holds at most the five entries that getLast5 returns; with no
                // repository it stays empty.
                return lancamentoRepository.getLast5();
            }

            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(final List<Lancamento> lancamentos) {
            if (isAdded()) {
                // The false flag is passed to AdapterLancamento as given.
                listViewRecentes.setAdapter(new AdapterLancamento(getContext(), lancamentos, false));
                ListViewUtil.setListViewHeightBasedOnChildren(listViewRecentes);
                progressRecente.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts subscription handling in the background for users without the pro web plan; pro web
     * users skip it.
     */
    class IniciarAssinaura extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(final Void... voids) {
            if (!UsuarioLogado.isVersaoProWeb(getContext())) {
                // AssinaturaService is given the activity and a null second argument, and init is
                // called right away.
                new AssinaturaService(getActivity(), null).init();
            }
            return null;
        }

    }
}
