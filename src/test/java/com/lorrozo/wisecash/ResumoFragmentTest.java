package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.lorrozo.wisecash.fragment.ResumoFragment;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResumoFragmentTest extends TelaTeste {

    /**
     * Reads a summary row; the position is the month minus one, so March is position 2.
     */
    private static ResumoMesTO mes(ListView lista, int posicao) {
        return (ResumoMesTO) lista.getAdapter().getItem(posicao);
    }

    /**
     * Takes the value at x index indice in the first data set of the dialog's line chart, which
     * the test compares with a month's income.
     */
    private static float ganhoNoGrafico(Dialog grafico, int indice) {
        LineData dados = ((LineChart) grafico.findViewById(R.id.lineChartAnual)).getData();
        return dados.getDataSets().get(0).getEntryForXIndex(indice).getVal();
    }

    @Test
    public void resumoDeDoisAnosAbreOMesEOGraficoAnual() {
        grupo("Casa", TipoLancamento.D);
        grupo("Salario", TipoLancamento.R);
        conta("Banco");
        int anterior = anoAtual - 1;
        lancamento("r", "R", 1000, "Salario", "Banco", 5, 3, anoAtual);
        lancamento("d", "D", 400, "Casa", "Banco", 6, 3, anoAtual);
        lancamento("r0", "R", 500, "Salario", "Banco", 5, 3, anterior);
        lancamento("d0", "D", 100, "Casa", "Banco", 6, 3, anterior);
        lancamento("dez", "D", 50, "Casa", "Banco", 6, 12, anterior);
        // commitNow attaches the fragment's views at once; idle() then runs whatever it posted.
        FragmentActivity principal = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        principal.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ResumoFragment()).commitNow();
        idle();

        ListView lista = principal.findViewById(R.id.listViewMeses);
        assertEquals(13, lista.getAdapter().getCount());
        ResumoMesTO marco = mes(lista, 2);
        // Current March: 1000 in, 400 out, 600 net, and 350 carried over from the previous year's
        // 500 − 100 − 50.
        assertEquals("1000.0 400.0 600.0 350.0", marco.getGanho() + " " + marco.getGasto() + " " + marco.getTotal() + " " + marco.getTinha());

        clicar(principal, R.id.buttonAnoAnterior);
        marco = mes(lista, 2);
        assertEquals("500.0 100.0", marco.getGanho() + " " + marco.getGasto());
        // The previous December's carried balance plus its own net is 350, the amount the current
        // year starts with.
        assertEquals(350.0, mes(lista, 11).getTinha() + mes(lista, 11).getTotal(), 0.001);

        tocarItem(lista, 2);
        Intent todos = shadowOf(principal).getNextStartedActivity();
        // MES carries the 0-based position 2, not the stored month 3, and ANO carries the year on
        // screen.
        assertEquals(2, todos.getIntExtra(TodosLancamentosActivity.MES, -1));
        assertEquals(anterior, todos.getIntExtra(TodosLancamentosActivity.ANO, 0));

        clicar(principal, R.id.buttonGraficoAnual);
        Dialog grafico = dialogo();
        // The chart opens on the year the list shows; spinner position 1 switches it to the
        // current year, whose March income is 1000.
        assertEquals(500f, ganhoNoGrafico(grafico, 2), 0.001);
        ((Spinner) grafico.findViewById(R.id.spinnerAno)).setSelection(1);
        idle();
        assertEquals(1000f, ganhoNoGrafico(grafico, 2), 0.001);
    }
}
