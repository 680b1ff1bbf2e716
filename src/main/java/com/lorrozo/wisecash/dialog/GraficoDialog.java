/*
 * Shows a full-screen pie chart of how the given entries split across groups, for either expenses
 * or income depending on the checked radio button. onCreate binds and configures the views,
 * creates the group service, wires the listeners and draws the first chart, and each later radio
 * change redraws it. setDataPieChart filters the entries, asks the group service for a per-group
 * summary, turns each group's value into a percentage of the summary total and keeps the summary
 * in graficoResumo. The selection listener reads that same summary by slice index to show the
 * group's amount in the chart center, so the chart data and graficoResumo must always be rebuilt
 * together.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.model.representation.GrupoGraficoResumoTO;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.service.GrupoService;
import com.lorrozo.wisecash.service.impl.GrupoServiceImpl;
import com.lorrozo.wisecash.util.DoubleUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class GraficoDialog extends Dialog {

    private GrupoService grupoService;
    /**
     * Every entry passed in by the caller, kept unfiltered so each redraw can filter again by the
     * selected type.
     */
    private List<Lancamento> todosLancamentos;
    private PieChart pieChart;
    /**
     * Summary from the latest redraw; the order of its group list matches the chart's x indexes,
     * and the selection listener depends on that.
     */
    private GrupoGraficoResumoTO graficoResumo;
    private RadioButton radioButtonGanhos;
    private RadioButton radioButtonGastos;
    private RadioGroup radioGroupTipo;
    private LinearLayout viewGrafico;
    private Button buttonVoltar;

    public GraficoDialog(Context context,
                         List<Lancamento> lancamentos) {
        super(context, R.style.AppTheme);
        this.todosLancamentos = lancamentos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, because the platform rejects window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_grafico);
        // Order matters: the views must exist before listeners attach and before setDataPieChart
        // reads the radio buttons, and initData must create the service before the first draw.
        initComponents();
        initData();
        initEvents();
        // The first draw uses whichever radio button the layout checks by default; if neither is
        // checked, the filtered list is empty.
        setDataPieChart();
        getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    private void initEvents() {
        radioGroupTipo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of the checked button rebuilds the whole chart for the new type.
                setDataPieChart();
            }
        });

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                PercentFormatter pf = new PercentFormatter();
                // e.getVal() is already a share of 100, computed in setDataPieChart, so it only
                // needs the percent formatting.
                String percentual = pf.getFormattedValue(e.getVal(), e, dataSetIndex, null);
                // getXValue returns the label stored at the entry's x index, which is the group
                // description added in setDataPieChart; the center text stacks the percentage and
                // then the name.
                String nomeGrupo = percentual + "\n" + pieChart.getXValue(e.getXIndex());

                String nomeGrupoComValor;
                // Without a usable summary the center shows only the percentage and the name, with
                // no amount.
                if (graficoResumo == null ||
                        graficoResumo.getGrupos() == null ||
                        graficoResumo.getGrupos().size() <= 0) {
                    nomeGrupoComValor = nomeGrupo;
                } else {
                    // The x index is also the position in graficoResumo's group list, because
                    // setDataPieChart built entry i from group i; for example, tapping the third
                    // slice gives index 2 and reads group 2's value.
                    Double valor = graficoResumo.getGrupos().get(e.getXIndex()).getValor();
                    nomeGrupoComValor = nomeGrupo + "\n" + getContext().getString(R.string.moeda)
                            + " " + DoubleUtil.getValorFormatado(valor, getContext());
                }

                pieChart.setCenterText(nomeGrupoComValor);
            }

            @Override
            public void onNothingSelected() {
                //Nada selecionado
                setTextCenterChart();
            }
        });

        viewGrafico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // setDataPieChart calls this service, so it has to exist before the first draw in
        // onCreate.
        grupoService = new GrupoServiceImpl(getContext());
    }

    private void initComponents() {
        viewGrafico = findViewById(R.id.viewGrafico);

        pieChart = findViewById(R.id.grafico);
        // Entry values already add up to about 100, so percent mode yields the same shares that
        // setDataPieChart computed.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawCenterText(true);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setCenterTextSize(17);
        pieChart.setCenterTextRadiusPercent(5);
        pieChart.setCenterTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        setTextCenterChart();
        pieChart.getLegend().setEnabled(false);

        radioButtonGanhos = findViewById(R.id.radioButtonGanhos);
        radioButtonGastos = findViewById(R.id.radioButtonGastos);
        radioGroupTipo = findViewById(R.id.radioGroupTipo);
        viewGrafico = findViewById(R.id.viewGrafico);
        buttonVoltar = findViewById(R.id.buttonVoltar);
    }

    private void setTextCenterChart() {
        pieChart.setCenterText("");
    }

    private void setDataPieChart() {
        // Clears center text left over from an earlier selection, since the new data may not
        // include that slice.
        setTextCenterChart();
        pieChart.invalidate();

        List<Lancamento> lancamentosGrafico = new ArrayList<>();
        for (Lancamento lancamento : todosLancamentos) {

            // Transfers are left out of both the expense chart and the income chart.
            if (lancamento.isTransferencia()) {
                continue;
            }

            // A type D entry is counted only while the expenses button is checked, and a type R
            // entry only while the income button is checked; any other type is dropped. For
            // example, with expenses checked, an R entry is skipped.
            if (TipoLancamento.D.name().equals(lancamento.getTipo()) && radioButtonGastos.isChecked()) {
                lancamentosGrafico.add(lancamento);

            } else if (TipoLancamento.R.name().equals(lancamento.getTipo()) && radioButtonGanhos.isChecked()) {
                lancamentosGrafico.add(lancamento);

            }
        }
        // Replaces the summary that the selection listener reads, before the new chart data is
        // set, so that indexes and groups stay in step.
        graficoResumo = grupoService.getResumoGruposByLancamentos(lancamentosGrafico);

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // criando os dados do grafico

        for (int i = 0; i < graficoResumo.getGrupos().size(); i++) {
            Grupo resumo = graficoResumo.getGrupos().get(i);
            // Each slice is the group's share of the summary total in percent; for example, a
            // value of 250 with a total of 1000 gives 25.0.
            float valor = (float) (resumo.getValor() * 100.0 / graficoResumo.getTotal());
            // The loop index becomes the x index that ties together the entry, its label and its
            // group in graficoResumo.
            Entry entry = new Entry(valor, i);
            entries.add(entry);
            labels.add(resumo.getDescricao());
        }
        PieDataSet dataset = new PieDataSet(entries, "");
        dataset.setColors(ColorTemplate.COLORFUL_COLORS);
        PieData data = new PieData(labels, dataset);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        pieChart.setDescription("");

        pieChart.setData(null);
        pieChart.setData(data);

        // The 1400 ms animation on both axes runs again on every redraw, including each change of
        // the radio button.
        pieChart.animateXY(1400, 1400);

    }
}
