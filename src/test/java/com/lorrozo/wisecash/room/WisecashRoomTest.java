/*
 * Exercises the Room database on Robolectric through its DAOs: inserts groups, accounts and
 * entries built by the helpers at the bottom, then checks what the latest-entries, month,
 * active-only and changed-row queries return, including raw queries run through query. The fields
 * call getDatabase whenever a test instance is made, and fechar calls anularInstancia after each
 * test. The second test checks that apagarTudo, given an Activity, leaves no active entry or goal.
 */
package com.lorrozo.wisecash.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Meta;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WisecashRoomTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WisecashRoom db = WisecashRoom.getDatabase(app);

    @After
    public void fechar() {
        // Runs after every test. JUnit makes a new instance of the class for each test, so the
        // next test's fields call getDatabase again after this has run.
        WisecashRoom.anularInstancia();
    }

    @Test
    public void guardaEConsultaComoAsTelas() {
        db.grupoDao().insert(grupo("g1", TipoLancamento.D, true));
        db.grupoDao().insert(grupo("g2", TipoLancamento.R, true));
        db.grupoDao().insert(grupo("g3", TipoLancamento.D, false));
        db.contaDao().insert(conta("c1", true));
        db.contaDao().insert(conta("c2", false));
        for (int dia = 1; dia <= 6; dia++) {
            // Six active March rows, l1 to l6, whose dataAlteracao runs from 301 to 306 ms.
            db.lancamentoDao().insert(lancamento("l" + dia, dia, 3, true));
        }
        db.lancamentoDao().insert(lancamento("abril", 1, 4, true));
        // Inactive, and dated 307, which is the latest March row; the queries below are expected
        // to skip it.
        db.lancamentoDao().insert(lancamento("apagado", 7, 3, false));

        List<Lancamento> last5 = db.lancamentoDao().getLast5("u1");
        assertEquals(5, last5.size());
        // These assertions need inactive rows left out and the newest first: abril (401) comes
        // before l6 (306), and apagado (307) is absent.
        assertEquals("abril", last5.get(0).getId());
        assertEquals("l6", last5.get(1).getId());

        // The month query LancamentoRepository.getAllByMesAndAnoAndTipoAndPago runs
        List<Lancamento> marco = db.lancamentoDao().query(new SimpleSQLiteQuery(
                "SELECT * FROM LANCAMENTO WHERE LANCAMENTO.MES = ? AND LANCAMENTO.ANO = ? AND LANCAMENTO.ATIVO = 1 ORDER BY LANCAMENTO.DIA",
                new Object[]{3, 2024L}));
        // Only l1 to l6 match, because abril has MES 4 and apagado has ATIVO 0.
        assertEquals(6, marco.size());
        assertEquals("g1", marco.get(0).getIdGrupo());
        assertEquals(Double.valueOf(10.5), marco.get(0).getValor());

        List<Conta> contas = db.contaDao().getAllAtiva("u1");
        assertEquals(1, contas.size());
        // Only c1 is active. BigDecimal.equals also compares scale, so the total must come back as
        // 12.30 with two decimals, not as 12.3.
        assertEquals(new BigDecimal("12.30"), contas.get(0).getTotal());
        List<Grupo> gastos = db.grupoDao().getAllByTipoLancamentoAndAtivo(TipoLancamento.D.name(), "u1");
        // g2 is of type R and g3 is inactive, which leaves only g1.
        assertEquals(1, gastos.size());
        assertEquals(TipoLancamento.D, gastos.get(0).getTipo());

        Conta c1 = db.contaDao().findOne("c1");
        c1.setAlterada(false);
        db.contaDao().update(c1);
        // c1 no longer counts as changed, which leaves c2; it stays changed even though it is
        // inactive.
        assertEquals(1, db.contaDao().getListaAlteradas("u1").size());
        // ContaRepository.allAlterado writes through the raw query
        db.contaDao().query(new SimpleSQLiteQuery("UPDATE Conta SET alterada = 1"));
        assertEquals(2, db.contaDao().getListaAlteradas("u1").size());
        // Each helper sets alterado to true, so all three groups and all eight entries count,
        // whether active or not.
        assertEquals(3, db.grupoDao().getListaAlterados("u1").size());
        assertEquals(8, db.lancamentoDao().getListaAlteradas("u1").size());

        assertTrue(app.getDatabasePath("wisecashroom").exists());
        // After a restore the instance is dropped and the file opened again
        WisecashRoom.anularInstancia();
        // Finding l1 after the instance is dropped shows the rows were written to the file and not
        // held only in the dropped instance.
        assertEquals("l1", WisecashRoom.getDatabase(app).lancamentoDao().findOne("l1").getId());
    }

    @Test
    public void apagarTudoNaoDeixaLancamentoNemMetaAtivos() {
        db.lancamentoDao().insert(lancamento("l1", 1, 3, true));
        Meta meta = new Meta();
        meta.setId("m1");
        meta.setAtiva(true);
        meta.setIdUsuario("u1");
        db.metaDao().insert(meta);
        // apagarTudo takes an Activity, so one is built and created.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        WisecashRoom.apagarTudo(activity);

        assertTrue(db.lancamentoDao().getLast5("u1").isEmpty());
        assertTrue(db.metaDao().getAllAtivo("u1").isEmpty());
        // m1 is set active but is never set as changed, yet one goal is expected among the changed
        // ones, so its row must still be in the table after apagarTudo.
        assertEquals(1, db.metaDao().getListaAlteradas("u1").size());
    }

    private static Grupo grupo(String id, TipoLancamento tipo, boolean ativo) {
        Grupo g = new Grupo();
        g.setId(id);
        g.setDescricao(id);
        g.setTipo(tipo);
        g.setAtivo(ativo);
        // Every group belongs to u1 and is marked changed, whatever the value of ativo.
        g.setAlterado(true);
        g.setIdUsuario("u1");
        return g;
    }

    private static Conta conta(String id, boolean ativa) {
        Conta c = new Conta();
        c.setId(id);
        c.setDescricao(id);
        c.setAtiva(ativa);
        c.setAlterada(true);
        c.setIdUsuario("u1");
        c.setTotal(new BigDecimal("12.30"));
        return c;
    }

    private static Lancamento lancamento(String id, int dia, int mes, boolean ativo) {
        Lancamento l = new Lancamento();
        l.setId(id);
        l.setDia(dia);
        l.setMes(mes);
        l.setAno(2024);
        l.setValor(10.5);
        l.setTipo("D");
        l.setIdGrupo("g1");
        l.setIdConta("c1");
        l.setAtivo(ativo);
        l.setAlterado(true);
        l.setIdUsuario("u1");
        // The value mes*100+dia in milliseconds orders rows by month, then day, as long as dia
        // stays below 100. For example, l6 (3, 6) gives 306 and abril (4, 1) gives 401.
        l.setDataAlteracao(new Date(mes * 100L + dia));
        return l;
    }
}
