/*
 * Shows the active spending goals with how much was spent on each in a chosen year and,
 * optionally, month. onCreateView inflates the layout, binds the views, wires the listeners and
 * registers on the default EventBus. onResume then builds the repositories, fills the month and
 * year spinners and computes the totals. Changing either spinner recomputes the totals, tapping a
 * goal opens it for editing, and the button opens all entries for the selected period. An
 * AtualizaTelaPrincipalEvent reruns the whole onResume sequence.
 */
package com.lorrozo.wisecash.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrozo.wisecash.MetaActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.TodosLancamentosActivity;
import com.lorrozo.wisecash.adapter.AdapterMeta;
import com.lorrozo.wisecash.event.AtualizaTelaPrincipalEvent;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.room.repository.MetaRepository;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.ConfiguracaoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MetaFragment extends Fragment {

    /**
     * Items are year strings, and the selected item is parsed as a number, so every entry must be
     * numeric.
     */
    private Spinner selectAno;

    /**
     * Position 0 means all months, and the later positions follow Mes.values() order. The position
     * is used directly as the month number.
     */
    private Spinner selectMes;

    private ListView listViewMetas;

    private Button buttonVerTodosLancamentos;

    private MetaRepository metaRepository;

    private LancamentoRepository lancamentoRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_meta, container, false);

        initComponents(view);

        initEvents();

        registrarEventBus();

        return view;
    }

    @Override
    public void onResume() {
        // Order matters here. The repositories must exist before initFiltros reads the years, and
        // the spinners must hold items before initValues reads their selections.
        initData();
        initFiltros();
        initValues();
        super.onResume();
    }

    /**
     * Recomputes each goal's valorGasto from the entries of the selected period and replaces the
     * list adapter. Entries are queried with no type filter. The paid filter is true when the
     * only-paid setting is on and null otherwise, so it is never false.
     */
    private void initValues() {
        long anoSelecionado = Long.parseLong(selectAno.getSelectedItem().toString());
        List<Meta> metas = metaRepository.getAllAtivo();
        List<Lancamento> lancamentos;
        // Position 0 is the all-months entry, so the whole year is queried.
        if (selectMes.getSelectedItemPosition() == 0) {
            lancamentos = lancamentoRepository.getAllByAnoAndTipoAndPago(
                    anoSelecionado,
                    null, ConfiguracaoUtil.somarApenasPagos(getContext()) ? true : null);
        } else {
            // Position equals the month number because the all-months entry takes index 0.
            int mesSelecionado = selectMes.getSelectedItemPosition();

            lancamentos = lancamentoRepository.getAllByMesAndAnoAndTipoAndPago(mesSelecionado, anoSelecionado,
                    null, ConfiguracaoUtil.somarApenasPagos(getContext()) ? true : null);
        }

        // Totals start from zero before the entries are summed into them.
        for(Meta meta : metas) {
            meta.setValorGasto(0.0);
        }

        // Each entry that is not a transfer adds its value to every goal whose group has the same
        // description. For example, entries of 50 and 30 in a matching group give a valorGasto of
        // 80. Entries or goals without a group are skipped.
        for(Lancamento lancamento : lancamentos) {
            for(Meta meta: metas) {
                if (lancamento.getGrupoTemp() != null && meta.getGrupoTemp() != null) {
                    if (!lancamento.isTransferencia()
                            && lancamento.getGrupoTemp().getDescricao().equals(meta.getGrupoTemp().getDescricao())) {
                        meta.setValorGasto(meta.getValorGasto() + lancamento.getValor());
                    }
                }
            }
        }

        // The last flag tells the adapter whether a single month is selected.
        listViewMetas.setAdapter(new AdapterMeta(getContext(), metas, selectMes.getSelectedItemPosition() > 0));
    }

    /**
     * Builds new repositories on each resume, and only while the fragment is attached to an
     * activity.
     */
    private void initData() {
        if (getActivity() != null) {
            metaRepository = new MetaRepository(getActivity().getApplication());
            lancamentoRepository = new LancamentoRepository(getActivity().getApplication());
        }
    }

    private void initEvents() {
        listViewMetas.setOnItemClickListener((adapterView, view, i, l) -> {
            Meta item = (Meta) listViewMetas.getItemAtPosition(i);

            editarMeta(item);
        });

        buttonVerTodosLancamentos.setOnClickListener(view -> {
            showLancamentosMes();
        });

        // Each new month or year selection reloads the totals. Setting the selection in
        // initFiltros can also trigger these listeners.
        selectMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                initValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        selectAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                initValues();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void showLancamentosMes() {
        Context context = getContext();

        if (context != null) {
            Intent intent = new Intent(context, TodosLancamentosActivity.class);
            // Sends a zero-based month, so January at position 1 becomes 0 and the all-months
            // entry becomes -1.
            intent.putExtra("MES", selectMes.getSelectedItemPosition() - 1);
            intent.putExtra("ANO", Integer.parseInt(selectAno.getSelectedItem().toString()));
            context.startActivity(intent);
        }
    }

    private void editarMeta(Meta metaSelecionada) {
        Intent intent = new Intent(getActivity(), MetaActivity.class);
        // Only the goal's id is passed, under META_EDIT.
        intent.putExtra("META_EDIT", metaSelecionada.getId());
        this.startActivity(intent);
    }

    private void initComponents(View view) {
        selectAno = view.findViewById(R.id.selectAno);
        selectMes = view.findViewById(R.id.selectMes);
        listViewMetas = view.findViewById(R.id.listViewMetas);
        buttonVerTodosLancamentos = view.findViewById(R.id.buttonVerTodosLancamentos);
    }

    /**
     * Rebuilds both spinners and preselects the current year and month.
     */
    private void initFiltros() {
        List<String> meses = new ArrayList<>();

        meses.add(getString(R.string.todos_os_meses));

        Context context = getContext();

        if (context == null) return;

        // Month names follow the all-months entry, so each name sits at its month number.
        for (Mes mes : Mes.values()) {
            meses.add(CalendarUtil.getMesNomeByEnum(context, mes));
        }

        selectMes.setAdapter(
                new ArrayAdapter(context,
                        android.R.layout.simple_dropdown_item_1line, meses));

        int posicao = 0;

        // These are years that have entries, as strings. The current year is added when missing so
        // that the default selection always exists.
        List<String> anos = lancamentoRepository.findAllAnos();

        String anoAtual = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        if (anos.size() <= 0) {
            anos.add(anoAtual);
        }

        if (!anos.contains(anoAtual)) {
            anos.add(anoAtual);
        }

        // This is a string sort, which matches numeric order for four-digit years. For example,
        // 2021 and 2023 plus a current 2024 sort to position 2 for 2024.
        Collections.sort(anos);

        for(String ano : anos) {
            if (ano.equals(anoAtual)) {
                posicao = anos.indexOf(ano);
            }
        }

        selectAno.setAdapter(
                new ArrayAdapter(context,
                        android.R.layout.simple_dropdown_item_1line, anos));

        selectAno.setSelection(posicao);
        // Calendar.MONTH counts from 0, so adding 1 skips the all-months entry: March (2) selects
        // position 3.
        selectMes.setSelection(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    private void registrarEventBus() {
        EventBus eventBus = EventBus.getDefault();

        // EventBus rejects registering the same subscriber twice, so a second onCreateView must
        // check first.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    // Paired with the registration in onCreateView, so a destroyed view gets no more events.
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread, queued after pending main-thread work, and repeats the onResume
     * steps to refresh the spinners and totals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void atualizaDadosEvent(AtualizaTelaPrincipalEvent event) {
        onResume();
    }
}
