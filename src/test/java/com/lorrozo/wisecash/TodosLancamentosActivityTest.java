package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.lorrozo.wisecash.model.SaldoContaTO;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Lancamento;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TodosLancamentosActivityTest extends TelaTeste {

    private TodosLancamentosActivity tela;

    private int listados() {
        return ((ListView) tela.findViewById(R.id.listViewLancamentos)).getAdapter().getCount();
    }

    private String texto(int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private void selecionar(Spinner spinner, int posicao) {
        spinner.setSelection(posicao);
        idle();
    }

    /** Unchecks one item in the group or account list of the filter dialog and applies it. */
    private void desmarcar(Dialog filtro, int linha, int posicao) {
        // Tapping the row opens a second dialog with the checkable items; buttonFiltrar applies
        // the choice, and the filter dialog stays open for the next steps.
        clicar(filtro, linha);
        Dialog lista = dialogo();
        tocarItem(lista.findViewById(R.id.listViewItens), posicao);
        clicar(lista, R.id.buttonFiltrar);
    }

    @Test
    public void filtraMostraTotaisContasEGrafico() {
        grupo("Casa", TipoLancamento.D);
        grupo("Mercado", TipoLancamento.D);
        grupo("Salario", TipoLancamento.R);
        conta("Banco");
        conta("Carteira");
        lancamento("g1", "D", 30, "Casa", "Banco", 5, 3, 2024);
        Lancamento naoPago = lancamento("g2", "D", 20, "Mercado", "Carteira", 10, 3, 2024);
        // The unpaid expense and the transfer need an update after insert, because lancamento()
        // always saves an entry as paid and with no destination account.
        naoPago.setPago(false);
        db.lancamentoDao().update(naoPago);
        lancamento("r1", "R", 100, "Salario", "Banco", 1, 3, 2024);
        Lancamento transferencia = lancamento("t1", "T", 15, null, "Banco", 12, 3, 2024);
        transferencia.setIdContaDestino("Carteira");
        db.lancamentoDao().update(transferencia);
        lancamento("abril", "D", 99, "Casa", "Banco", 1, 4, 2024);
        // MES 2 is the 0-based month, so it selects the entries stored with mes 3; the entry in
        // month 4 stays out, which leaves 4.
        tela = Robolectric.buildActivity(TodosLancamentosActivity.class, new Intent(app, TodosLancamentosActivity.class)
                .putExtra(TodosLancamentosActivity.MES, 2).putExtra(TodosLancamentosActivity.ANO, 2024)).setup().get();
        idle();

        assertEquals(4, listados());
        String moeda = app.getString(R.string.moeda) + " ";
        // Income is 100; expenses are 30 + 20 = 50, with the unpaid one counted and the transfer
        // left out; 100 − 50 leaves 50.
        assertEquals(moeda + "100.00 " + moeda + "50.00 " + moeda + "50.00",
                texto(R.id.textViewGanho) + " " + texto(R.id.textViewGasto) + " " + texto(R.id.textViewSobrou));

        clicar(tela, R.id.buttonVerContas);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.viewMeuDinheiro).getVisibility());
        ListView contas = tela.findViewById(R.id.listViewContas);
        // Banco: 100 − 30 − 15 = 55; Carteira: 15 − 20 = −5, counting the unpaid expense and both
        // sides of the transfer.
        assertEquals(55.0, ((SaldoContaTO) contas.getAdapter().getItem(0)).getValor().doubleValue(), 0.001);
        assertEquals(-5.0, ((SaldoContaTO) contas.getAdapter().getItem(1)).getValor().doubleValue(), 0.001);

        shadowOf(tela).clickMenuItem(R.id.action_chart);
        Dialog grafico = dialogo();
        assertEquals(2, ((PieChart) grafico.findViewById(R.id.grafico)).getData().getEntryCount());
        clicar(grafico, R.id.buttonVoltar);

        // Position 1 of the type selector leaves 2 rows, and only the two expenses add up to that
        // count.
        selecionar(tela.findViewById(R.id.selectTipo), 1);
        assertEquals(2, listados());

        shadowOf(tela).clickMenuItem(R.id.action_filtros);
        Dialog filtro = dialogo();
        // Unchecking one group, or one account, leaves only one of the two expenses;
        // viewLimparFiltros brings both back.
        desmarcar(filtro, R.id.viewFiltroGrupos, 1);
        assertEquals(1, listados());
        clicar(filtro, R.id.viewLimparFiltros);
        assertEquals(2, listados());
        desmarcar(filtro, R.id.viewFiltroContas, 0);
        assertEquals(1, listados());
        // Position 1 of the paid selector removes the last remaining expense as well.
        selecionar(filtro.findViewById(R.id.spinnerTipoPago), 1);
        assertEquals(0, listados());
        clicar(filtro, R.id.viewLimparFiltros);
        clicar(filtro, R.id.viewFeito);
        // Clearing the filters and returning to type position 0 brings all four entries back.
        selecionar(tela.findViewById(R.id.selectTipo), 0);
        assertEquals(4, listados());

        clicar(tela, R.id.buttonPeriodo);
        ((Switch) tela.findViewById(R.id.switchPeriodoAvancado)).setChecked(true);
        idle();
        // Month 2 is 0-based here too. An end date of day 10 keeps the entries on days 1, 5 and 10
        // and drops the transfer on day 12, so the end date is inclusive.
        escolherData(tela, R.id.editTextDataFinal, 2024, 2, 10);
        assertEquals(3, listados());
    }

    @Test
    public void telaFechadaDeixaDeReceberEventos() {
        ActivityController<TodosLancamentosActivity> controle = Robolectric.buildActivity(TodosLancamentosActivity.class).setup();
        tela = controle.get();
        // The back press and the full pause, stop and destroy run the screen's teardown, after
        // which it must no longer be an EventBus subscriber.
        tela.onBackPressed();
        controle.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(tela));
    }
}
