/*
 * Plots monthly income and expense for one year as two lines, with a spinner to switch years. The
 * first draw uses the month summaries passed to the constructor. setData then sets them to null,
 * so every later call, including those from the year spinner, rebuilds twelve summaries from
 * LancamentoRepository for the selected year. initComponents must run before setData, because
 * setData reads the chart and the spinner, and getAno parses the spinner's selected text as the
 * year.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.service.LancamentoService;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.service.impl.LancamentoServiceImpl;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.ConfiguracaoUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GraficoAnualDialog extends Dialog {

    private LineChart lineChartAnual;
    private Button buttonVoltar;
    private Spinner spinnerAno;

    /**
     * These are the summaries for the next draw; null means the selected year is loaded from the
     * repository.
     */
    private List<ResumoMesTO> lsResumoMeTOS;

    private LancamentoService lancamentoService;
    /**
     * A value of zero or less means no year was given, and the current calendar year is used
     * instead.
     */
    private long anoRecebido;
    private LancamentoRepository lancamentoRepository;

    public GraficoAnualDialog(Context context, List<ResumoMesTO> lsResumoMeTOS, long ano, Application application) {
        super(context, R.style.tema_tela_principal);
        this.lsResumoMeTOS = lsResumoMeTOS;
        this.anoRecebido = ano;
        this.lancamentoRepository = new LancamentoRepository(application);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_grafico_anual);

        initComponents();
        initEvents();

        setData();

        // Animacao
        this.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    private void initEvents() {
        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner can also report its initial selection, so setData may run again
                // after onCreate. By then the constructor list is null, and the year is loaded
                // from the repository.
                setData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initComponents() {
        // Spinner anos
        spinnerAno = findViewById(R.id.spinnerAno);
        List<String> lsAnos = lancamentoRepository.findAllAnos();
        // If the chosen year is not among the stored years, position stays 0 and the first listed
        // year is shown instead.
        int ano = this.anoRecebido > 0 ? (int) this.anoRecebido : Calendar.getInstance().get(Calendar.YEAR);
        int position = 0;
        for (String anoAtual : lsAnos) {
            if (anoAtual.equals(String.valueOf(ano))) {
                position = lsAnos.indexOf(anoAtual);
            }
        }
        // When there are no stored years, the list holds only the chosen year at position 0, so
        // the spinner is never empty when getAno reads it.
        if (lsAnos.size() <= 0) {
            lsAnos.add(String.valueOf(ano));
        }
        spinnerAno.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, lsAnos));
        spinnerAno.setSelection(position);

        lineChartAnual = findViewById(R.id.lineChartAnual);

        // Grafico
        lineChartAnual.setDescription("");
        lineChartAnual.setNoDataTextDescription("");
        lineChartAnual.setTouchEnabled(true);
        lineChartAnual.setDrawGridBackground(false);
        lineChartAnual.setGridBackgroundColor(Color.WHITE);
        lineChartAnual.setBackgroundColor(Color.WHITE);
        lineChartAnual.animateY(2500);
        lineChartAnual.getXAxis().setDrawGridLines(false);
        lineChartAnual.getAxisLeft().setDrawGridLines(false);
        lineChartAnual.getAxisRight().setDrawGridLines(false);

        // Buttons
        buttonVoltar = findViewById(R.id.buttonVoltar);
    }

    private void setData() {
        lineChartAnual.invalidate();
        if (lancamentoService == null) {
            lancamentoService = new LancamentoServiceImpl(getContext());
        }

        // Meses
        ArrayList<String> meses = new ArrayList<>();
        for (Mes mes : Mes.values()) {
            // There is one label per Mes constant, in declaration order, cut to three characters.
            // This requires each month name to have at least three characters.
            meses.add(CalendarUtil.getMesNomeByEnum(getContext(), mes).substring(0, 3));
        }

        // Dados
        ArrayList<Entry> yExpenses = new ArrayList<>();
        ArrayList<Entry> yIncomes = new ArrayList<>();

        // Se não vier dados, então toma como base o ano selecionado
        if (lsResumoMeTOS == null) {

            lsResumoMeTOS = new ArrayList<>();
            // S is passed as the default value, and the flag is true only when the returned value
            // equals S.
            String considerarSaldoAnterior = new ParametroService(getContext()).getParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, SimNao.S.name());
            boolean considerarSaldoAnteriorB = SimNao.S.name().equals(considerarSaldoAnterior);
            boolean apenasPagos = ConfiguracaoUtil.somarApenasPagos(getContext());

            for (int mes = 1; mes <= 12; mes++) {
                // Months 1 to 12 each get one repository query for the spinner's year. The list
                // therefore has twelve rows here, and x indexes 0 to 11 line up with the twelve
                // month labels.
                ResumoMesTO resumoMesTO = lancamentoRepository.getResumoMes(mes, getAno().intValue(), considerarSaldoAnteriorB, apenasPagos);
                lsResumoMeTOS.add(resumoMesTO);
            }
        }

        // The x index advances only for rows that are not blank. Only the blank row that
        // ResumoFragment adds after December is one; a month with no entries keeps its own index.
        int i = 0;
        for (ResumoMesTO resumoMesTO : lsResumoMeTOS) {
            if (!resumoMesTO.getEmBranco()) {
                // Entry takes the value first and the x index second; the index is what places the
                // point under a month label.
                yIncomes.add(new Entry(resumoMesTO.getGanho().floatValue(), i));
                yExpenses.add(new Entry(resumoMesTO.getGasto().floatValue(), i));
                i++;
            }
        }

        // Gastos
        LineDataSet setExpense = new LineDataSet(yExpenses, getContext().getString(R.string.gastos));
        setExpense.setAxisDependency(YAxis.AxisDependency.LEFT);
        setExpense.setColor(Color.RED);
        setExpense.setCircleColor(Color.BLUE);
        setExpense.setLineWidth(2f);
        setExpense.setCircleSize(2f);
        setExpense.setFillAlpha(65);
        setExpense.setFillColor(ColorTemplate.getHoloBlue());
        setExpense.setHighLightColor(Color.rgb(244, 117, 117));
        setExpense.setDrawCircleHole(false);
        setExpense.setDrawCubic(false);
        setExpense.setDrawCircles(false);

        // Ganhos
        LineDataSet setIncome = new LineDataSet(yIncomes, getContext().getString(R.string.ganhos));
        // Both sets depend on the left axis, so income and expense are drawn against one shared
        // scale.
        setIncome.setAxisDependency(YAxis.AxisDependency.LEFT);
        setIncome.setColor(Color.GREEN);
        setIncome.setCircleColor(Color.BLUE);
        setIncome.setLineWidth(2f);
        setIncome.setCircleSize(2f);
        setIncome.setFillAlpha(65);
        setIncome.setFillColor(Color.RED);
        setIncome.setDrawCircleHole(false);
        setIncome.setHighLightColor(Color.rgb(244, 117, 117));
        setIncome.setDrawCubic(false);
        setIncome.setDrawCircles(false);

        // Gráfico anual
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setIncome);
        dataSets.add(setExpense);

        // Dados finais
        LineData data = new LineData(meses, dataSets);
        data.setValueTextColor(Color.BLUE);
        data.setValueTextSize(9f);

        lineChartAnual.setData(null);
        lineChartAnual.setData(data);
        lineChartAnual.animateY(2500);

        // Limpar após a montagem
        lsResumoMeTOS = null;
    }

    private Long getAno() {
        // The spinner's items are year strings, so the selected one parses directly to the year
        // used by the repository queries.
        return Long.parseLong(spinnerAno.getSelectedItem().toString());
    }
}
