/*
 * Exercises the goals feature under Robolectric: row reuse in the list adapter, the goal editor
 * saving through MetaRepository, the goals fragment summing entries against a goal by month or by
 * year, and the fragment's EventBus registration across its lifecycle. Screens are built with
 * Robolectric.buildActivity and driven by inherited helpers that click, type into dialogs and pick
 * list items. Results are read back through the repository or the fragment's list adapter.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrozo.wisecash.adapter.AdapterMeta;
import com.lorrozo.wisecash.fragment.MetaFragment;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.room.repository.MetaRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetaActivityTest extends TelaTeste {

    /**
     * JUnit creates a fresh test instance for each test method, so each test gets its own
     * repository built from app.
     */
    private final MetaRepository metas = new MetaRepository(app);

    /**
     * A null idMeta leaves META_EDIT unset and opens the screen for a new goal. setup() moves the
     * activity through create, start and resume so its views take clicks.
     */
    private MetaActivity abrir(String idMeta) {
        Intent intent = new Intent(app, MetaActivity.class);
        if (idMeta != null) {
            intent.putExtra(MetaActivity.META_EDIT, idMeta);
        }
        return Robolectric.buildActivity(MetaActivity.class, intent).setup().get();
    }

    /**
     * Builds an unsaved goal that carries its group both as an id and as the grupoTemp object. A
     * null grupo leaves both empty.
     */
    private static Meta meta(Grupo grupo) {
        Meta meta = new Meta();
        meta.setIdGrupo(grupo != null ? grupo.getId() : null);
        meta.setGrupoTemp(grupo);
        meta.setValor(100.0);
        meta.setPeriodo("M");
        meta.setValorGasto(0.0);
        return meta;
    }

    @Test
    public void linhaReusadaPorMetaSemGrupoNaoMostraOGrupoAnterior() {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterMeta adapter = new AdapterMeta(tela, Arrays.asList(meta(grupo("Casa", TipoLancamento.D)), meta(null)), true);
        View linha = adapter.getView(0, null, new FrameLayout(tela));
        assertEquals("Casa", ((TextView) linha.findViewById(R.id.textViewGrupo)).getText().toString());
        // Passing the first row as convertView makes the adapter reuse it for the goal with no
        // group, and the label must be cleared to empty rather than kept at Casa.
        adapter.getView(1, linha, new FrameLayout(tela));
        assertEquals("", ((TextView) linha.findViewById(R.id.textViewGrupo)).getText().toString());
    }

    @Test
    public void criaEditaComparaComGastosEDesativaMeta() {
        grupo("Casa", TipoLancamento.D);
        grupo("Lazer", TipoLancamento.D);
        conta("Banco");
        MetaActivity tela = abrir(null);
        // 200 is typed before any click, so the value dialog must already be open once a new-goal
        // screen starts.
        teclar(dialogo(), "200");
        clicar(tela, R.id.textViewGrupo);
        // Index 1 picks Lazer, the second group created above.
        tocarItem(dialogo().findViewById(R.id.listViewGrupos), 1);
        clicar(tela, R.id.buttonSalvarMeta);
        List<Meta> ativas = metas.getAllAtivo();
        assertEquals(1, ativas.size());
        String id = ativas.get(0).getId();
        // Joins group id, period and value. The expectation holds only when the group id reads
        // Lazer and the period is M.
        assertEquals("Lazer M 200.0", ativas.get(0).getIdGrupo() + " " + ativas.get(0).getPeriodo() + " " + ativas.get(0).getValor());

        tela = abrir(id);
        // A saved goal's value is shown with two decimals.
        assertEquals("200.00", tela.textViewValor.getText().toString());
        clicar(tela, R.id.textViewValor);
        teclar(dialogo(), "300");
        clicar(tela, R.id.buttonSalvarMeta);
        assertEquals(300.0, metas.carregaMeta(id).getValor(), 0.001);

        // Calendar.MONTH counts from zero, so one is added to match the 1 to 12 month the entries
        // use.
        int mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
        lancamento("l1", "D", 120, "Lazer", "Banco", 1, mes, anoAtual);
        lancamento("l2", "D", 60, "Lazer", "Banco", 2, mes, anoAtual);
        // mes % 12 + 1 is the next month, wrapping 12 to 1; in March, 3 gives 4. Because it stays
        // in anoAtual, its 500 counts only in the whole-year view below.
        lancamento("outroMes", "D", 500, "Lazer", "Banco", 1, mes % 12 + 1, anoAtual);
        // This entry is in another group, so it never adds to the Lazer goal.
        lancamento("outroGrupo", "D", 70, "Casa", "Banco", 1, mes, anoAtual);
        FragmentActivity principal = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        principal.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MetaFragment()).commitNow();
        idle();
        ListView lista = principal.findViewById(R.id.listViewMetas);
        // The month view sums only l1 and l2: 120 + 60 = 180.
        assertEquals(180.0, ((Meta) lista.getAdapter().getItem(0)).getValorGasto(), 0.001);
        ((Spinner) principal.findViewById(R.id.selectMes)).setSelection(0);
        // Selecting position 0 switches to the whole year, as the new sum shows: 120 + 60 + 500 =
        // 680. idle() lets the reload run first.
        idle();
        assertEquals(680.0, ((Meta) lista.getAdapter().getItem(0)).getValorGasto(), 0.001);

        clicar(principal, R.id.buttonVerTodosLancamentos);
        Intent todos = shadowOf(principal).getNextStartedActivity();
        assertEquals(anoAtual, todos.getIntExtra(TodosLancamentosActivity.ANO, 0));
        // A MES of -1 carries the whole-year choice over to the full entry list. The default of 0
        // differs from -1, so a missing extra fails the assertion.
        assertEquals(-1, todos.getIntExtra(TodosLancamentosActivity.MES, 0));

        // Reopens the saved goal so the deactivate button acts on it; afterwards no active goal
        // remains.
        clicar(abrir(id), R.id.buttonInativarMeta);
        assertTrue(metas.getAllAtivo().isEmpty());
    }

    @Test
    public void fragmentDestruidoDeixaDeReceberEventos() {
        ActivityController<FragmentActivity> controle = Robolectric.buildActivity(FragmentActivity.class).setup();
        MetaFragment fragment = new MetaFragment();
        // commitNow attaches the fragment synchronously, so its lifecycle callbacks have run
        // before destroy.
        controle.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        controle.destroy();
        // Destroying the host activity must leave the fragment unregistered from the default
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment));
    }
}
