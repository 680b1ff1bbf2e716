/*
 * Drives the app's sync against the test server from AppTeste: free and paid users sending and
 * receiving entries, a full reload from the advanced settings, refused sends, the daily alarm and
 * push messages. Each test logs a user in and starts Sincronizador, EnviaDados, the alarm receiver
 * or FCMService. It then polls with esperar until the server store, the local Room database or
 * shared preferences show the outcome. The @After step keeps the shared EnviaDados from running on
 * into the next test.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrozo.wisecash.alarm.AlarmSincronizacaoAutomaticaReceiver;
import com.lorrozo.wisecash.firebase.FCMService;
import com.lorrozo.wisecash.interfaces.SincronizadorCallback;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.retrofit.dto.WiseSync;
import com.lorrozo.wisecash.retrofit.sinc.EnviaDados;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.util.SharedUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.Store;

/** J24 sync (free and paid paths), J25 full re-sync, J26 server flags, J36 sync alarm, J30 push message. */
@RunWith(RobolectricTestRunner.class)
public class SincronizacaoTest extends AppTeste {

    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Builds an unsaved active expense of 10.0 on day 1 of month 1, with no id, marked alterado
     * and with a change time of now; saving it through the repository returns its id.
     */
    private Lancamento novoLancamento(String descricao) {
        Lancamento lancamento = new Lancamento();
        lancamento.setDescricao(descricao);
        lancamento.setDia(1);
        lancamento.setMes(1);
        lancamento.setAno(2026);
        lancamento.setTipo("D");
        lancamento.setValor(10.0);
        lancamento.setAtivo(true);
        lancamento.setAlterado(true);
        lancamento.setDataAlteracao(new Date());
        return lancamento;
    }

    /**
     * True once any of the user's entries in the server store carries this id; path() never
     * returns null, so a record without an id simply does not match.
     */
    private boolean servidorTem(String email, String id) {
        return servidor.store().lancamentos(email).stream().anyMatch(l -> id.equals(l.path("id").asText()));
    }

    /**
     * Counts active entry rows in the local database with raw SQL, across every user.
     */
    private int ativosLocais() {
        return WisecashRoom.getDatabase(app).lancamentoDao().query(new SimpleSQLiteQuery("SELECT * FROM Lancamento WHERE ativo = 1")).size();
    }

    /**
     * A stored mobile sync date that still starts with "--" means no sync has been recorded yet.
     */
    private boolean sincronizou() {
        return !SharedUtil.getDataSincronizacaoMobile(app).startsWith("--");
    }

    /** EnviaDados is one per process: the next test's sync must not meet the rest of this test's run. */
    @After
    public void esperarOFimDaSincronizacao() throws Exception {
        // Holds the start of the current quiet spell in an array so the lambda can move it. Each
        // poll that finds EnviaDados sending resets it, and the wait ends after more than 1500 ms
        // without sending.
        long[] quieto = {System.currentTimeMillis()};
        esperar(() -> {
            if (EnviaDados.getInstance(app, null).estaEviando()) {
                quieto[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quieto[0] > 1500;
        });
    }

    @Test
    public void usuarioGratuitoEnviaOLancamentoERecebeAsConfiguracoes() throws Exception {
        String email = "gratis@teste.example";
        logar(email);
        Lancamento lancamento = novoLancamento("mercado");
        // An afternoon change time, in UTC as the JSON writes it, keeps its hour.
        lancamento.setDataAlteracao(Date.from(Instant.parse("2026-01-01T15:30:00Z")));
        // The id returned by save is the one servidorTem looks for on the server.
        String id = new LancamentoRepository(app).save(lancamento);
        new Sincronizador(app).sincronizar();
        // Waits both for the entry and for groups to exist in the server store under this email.
        esperar(() -> servidorTem(email, id) && !servidor.store().grupos(email).isEmpty());
        // get(0) is this user's only entry on the server.
        assertEquals("2026-01-01 15:30:00", servidor.store().lancamentos(email).get(0).path("dataAlteracao").asText());
        // The server's default groups come down to the device.
        esperar(() -> WisecashRoom.getDatabase(app).grupoDao().getAllAtivos(UsuarioLogado.getIdUsuario(app)).size()
                == servidor.store().grupos(email).size());

        // Turning on the server's mobile-purchase flag and asking only for settings must set
        // PERMITE_COMPRAR_PELO_MOBILE in shared preferences.
        servidor.store().setCompraMobile(true);
        new Sincronizador(app).obterConfiguracoes();
        esperar(() -> SharedUtil.getBoolean(app, "PERMITE_COMPRAR_PELO_MOBILE"));
    }

    @Test
    public void usuarioPagoEnviaRecebeECarregaTudoEmPaginas() throws Exception {
        String email = "pago@teste.example";
        servidor.store().createUser(email, "segredo1", "Maria Silva");
        servidor.store().setPaid(email, 30);
        for (int i = 0; i < 350; i++) {
            ObjectNode registro = JSON.createObjectNode().put("descricao", "l" + i).put("tipo", "R").put("valor", 1.0)
                    .put("dia", 1).put("mes", 1).put("ano", 2026).put("ativo", true).put("pago", true);
            servidor.store().putRecord(email, Store.Kind.LANCAMENTOS, registro);
        }
        logar(email);
        new Sincronizador(app).sincronizar();
        esperar(() -> ativosLocais() == 350);

        // A local entry now goes up, then a record added only on the server comes down; putRecord
        // returns the new record's id.
        String id = new LancamentoRepository(app).save(novoLancamento("local"));
        new Sincronizador(app).sincronizar();
        esperar(() -> servidorTem(email, id));

        String doServidor = servidor.store().putRecord(email, Store.Kind.LANCAMENTOS, JSON.createObjectNode()
                .put("descricao", "web").put("tipo", "D").put("valor", 2.0).put("dia", 1).put("mes", 1).put("ano", 2026).put("ativo", true));
        new Sincronizador(app).sincronizar();
        esperar(() -> WisecashRoom.getDatabase(app).lancamentoDao().findOne(doServidor) != null);

        // Full re-sync by long press in the advanced settings: a second full load gets every page again.
        WisecashRoom.getDatabase(app).lancamentoDao().deleteAll();
        // The local table is emptied first, so the count reaches 352 only if the whole server set
        // is loaded again: 350 seeded plus the local and web entries.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        new com.lorrozo.wisecash.dialog.ConfiguracaoAvancadaDialog(main, main).show();
        shadowOf(Looper.getMainLooper()).idle();
        // Long-pressing the sync row asks for confirmation, and the positive button starts the
        // full load.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.viewSincronizar).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> ativosLocais() == 352);
    }

    /** A send the server refuses ends the run as failed: other errors after three resends, 401 at once, and a later run can send. */
    @Test
    public void envioRecusadoTerminaComoFalha() throws Exception {
        logar("recusado@teste.example");
        Lancamento lancamento = novoLancamento("mercado");
        lancamento.setId("recusado-1");
        lancamento.setIdUsuario(UsuarioLogado.getIdUsuario(app));
        WisecashRoom.getDatabase(app).lancamentoDao().insert(lancamento);
        // Collects each onFinish outcome that EnviaDados reports.
        List<Boolean> fins = new ArrayList<>();
        EnviaDados envia = EnviaDados.getInstance(app, new SincronizadorCallback<WiseSync>() {
            public void onResult(WiseSync result) { }
            public void onFinish(boolean sucesso) { fins.add(sucesso); }
            public void onFinishEnviaDados(boolean cargaInicial) { }
            public void onInvalidUser() { }
        });
        // Each round removes its outcome, so the next wait needs a fresh onFinish; after the 500
        // round, the same instance must still run again for the 401.
        for (int erro : new int[] {500, 401}) {
            servidor.responderComErro(erro);
            envia.executar(false);
            esperar(() -> !fins.isEmpty());
            assertEquals(Boolean.FALSE, fins.remove(0));
            assertFalse(envia.estaEviando());
        }
    }

    @Test
    public void alarmeDeSincronizacaoSincronizaUmaVezPorDia() throws Exception {
        logar("alarme@teste.example");
        // An empty Intent is enough to fire the receiver; after the sync,
        // naoSincronizouAutomaticoHoje must report today as done.
        new AlarmSincronizacaoAutomaticaReceiver().onReceive(app, new Intent());
        esperar(this::sincronizou);
        assertFalse(SharedUtil.naoSincronizouAutomaticoHoje(app));
    }

    @Test
    public void mensagemPushSoSincronizaParaEsteAparelho() throws Exception {
        logar("push@teste.example");
        // These stored values are what the fcmToken and imei of each message are compared against.
        SharedUtil.putString(app, ParametroEnum.TOKEN_FCM.name(), "token-1");
        SharedUtil.putString(app, ParametroEnum.IMEI.name(), "aparelho-1");
        FCMService servico = Robolectric.setupService(FCMService.class);

        // A message for another token and device must not sync; the sleep and the idle give any
        // started work time to run before the check.
        servico.onMessageReceived(new RemoteMessage.Builder("x").addData("fcmToken", "token-2").addData("imei", "aparelho-2").build());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sincronizou());

        servico.onMessageReceived(new RemoteMessage.Builder("x").addData("fcmToken", "token-1").addData("imei", "aparelho-1").build());
        esperar(this::sincronizou);
    }
}
