/*
 * Shows a twelve-month summary for one year, loaded off the main thread by CarregarResumoDosMeses
 * and shown through AdapterMes. The year is kept only in textViewAno. onResume resets it to the
 * current year, the arrow buttons move it by one, and getAno parses it back for queries, intents
 * and the chart. Each reload starts a new task that reads the saldo-anterior and only-paid
 * settings and builds one ResumoMesTO per month plus a blank one. When the task finishes it sets
 * the adapter. Tapping a month opens its entries, and the chart button hands the loaded summaries
 * to GraficoAnualDialog.
 */
package com.lorrozo.wisecash.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.TodosLancamentosActivity;
import com.lorrozo.wisecash.adapter.AdapterMes;
import com.lorrozo.wisecash.dialog.GraficoAnualDialog;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.util.ConfiguracaoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ResumoFragment extends Fragment {

    private ListView listViewMeses;

    private ImageButton buttonAnoAnterior;

    private ImageButton buttonGraficoAnual;

    private TextView textViewAno;

    private ImageButton buttonProximoAno;

    private LancamentoRepository lancamentoRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_resumo, container, false);

        initComponents(view);

        initEvents();

        return view;
    }

    private void initEvents() {
        buttonAnoAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year is read back from the label, shifted by one and written back, then the
                // list reloads for it.
                textViewAno.setText(String.valueOf(getAno() - 1));
                initValues();
            }
        });

        buttonProximoAno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textViewAno.setText(String.valueOf(getAno() + 1));
                initValues();
            }
        });

        listViewMeses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showLancamentosMes(position);
            }
        });

        buttonGraficoAnual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGraficoAnual(getAno());
            }
        });
    }

    private void showGraficoAnual(long ano) {
        // Uses the summaries already in the list, so nothing opens while the adapter is still null
        // before the first load finishes.
        AdapterMes adapter = (AdapterMes) listViewMeses.getAdapter();

        if (adapter != null) {
            new GraficoAnualDialog(getContext(), adapter.getResumoMeses(), ano, getActivity().getApplication()).show();
        }
    }

    private void showLancamentosMes(int position) {

        // Positions 0 to 11 are the months, and position 12 is the blank entry, which opens
        // nothing. MES is zero-based here, so position 0 is January.
        if (position < 12) {
            Intent intent = new Intent(getContext(), TodosLancamentosActivity.class);
            intent.putExtra("MES", position);
            intent.putExtra("ANO", getAno());
            getContext().startActivity(intent);
        }
    }

    private void initComponents(View view) {
        listViewMeses = view.findViewById(R.id.listViewMeses);
        buttonAnoAnterior = view.findViewById(R.id.buttonAnoAnterior);
        textViewAno = view.findViewById(R.id.textViewAno);
        buttonProximoAno = view.findViewById(R.id.buttonProximoAno);
        buttonGraficoAnual = view.findViewById(R.id.buttonGraficoAnual);
    }

    public int getAno() {
        // Falls back to the current year when the label is not bound yet. Otherwise the label text
        // must parse as an integer.
        if (textViewAno != null && textViewAno.getText() != null) {
            return Integer.parseInt(textViewAno.getText().toString());
        }
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onResume() {
        // Each resume resets the shown year to the current year, replacing any year picked with
        // the arrows.
        textViewAno.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        // The repository is built once and kept across resumes.
        if (lancamentoRepository == null) initRepositorio();
        initValues();
        super.onResume();
    }

    private void initRepositorio() {
        lancamentoRepository = new LancamentoRepository(getActivity().getApplication());
    }

    public void initValues() {
        // Each call starts a new task. AsyncTask.execute must be called on the main thread.
        new CarregarResumoDosMeses().execute();
    }

    class CarregarResumoDosMeses extends AsyncTask<Void, Void, List<ResumoMesTO>> {

        /**
         * Both settings are filled in doInBackground and read by onPostExecute.
         */
        Boolean considerarSaldoAnterior = true;

        Boolean somentePago = false;

        /**
         * Read once on the UI thread when the task is made, so all twelve months share one year.
         */
        final int ano = getAno();

        @Override
        protected List<ResumoMesTO> doInBackground(Void... voids) {
            // Builds the repository if the task runs before onResume has built it.
            if (lancamentoRepository == null) initRepositorio();

            List<ResumoMesTO> listaResumoMes = new ArrayList<>();

            ParametroService parametroService = new ParametroService(getContext());

            // A missing parameter defaults to S, so the previous balance is considered unless the
            // parameter is set otherwise.
            String considerarSaldoAnteriorStr = parametroService.getParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, SimNao.S.name());

            considerarSaldoAnterior = SimNao.S.name().equals(considerarSaldoAnteriorStr);

            somentePago = ConfiguracaoUtil.somarApenasPagos(getContext());

            // Months are one-based here, unlike the zero-based MES extra.
            for(int i = 1; i <= 12; i++) {
                listaResumoMes.add(lancamentoRepository.getResumoMes(
                        i,
                        ano,
                        considerarSaldoAnterior,
                        somentePago));
            }

            // Blank entry after the twelve months
            ResumoMesTO resumoEmBranco = new ResumoMesTO();
            resumoEmBranco.setEmBranco(true);
            listaResumoMes.add(resumoEmBranco);

            return listaResumoMes;
        }

        @Override
        protected void onPostExecute(List<ResumoMesTO> listaResumoMes) {
            // The adapter gets the same saldo-anterior flag the summaries were computed with.
            listViewMeses.setAdapter(new AdapterMes(getActivity(), listaResumoMes, considerarSaldoAnterior));
        }
    }
}
