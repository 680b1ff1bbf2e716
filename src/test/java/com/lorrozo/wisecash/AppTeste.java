/*
 * Sets up what each Robolectric test of the app needs: one BackendServer per test class, whose
 * addresses are published as system properties. Logging in goes through the real Retrofit login
 * call. Entries can be written straight into Room, and esperar and proximaTela drive the main
 * looper. After each test, esquecerUsuario waits for in-flight calls, clears the forced error and
 * resets the static singletons, so no state leaks into the next test.
 */
package com.lorrozo.wisecash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.dto.TokenResponse;
import com.lorrozo.wisecash.retrofit.sinc.CargaInicial;
import com.lorrozo.wisecash.retrofit.sinc.EnviaDados;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Usuario;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the area A tests share: the backend stand-in, a logged-in user, waiting for the app's threads. */
public abstract class AppTeste {

    /**
     * Started before and stopped after each test class, and shared by all of that class's tests.
     */
    protected static BackendServer servidor;
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void iniciarServidor() {
        // Port 0 lets the system pick a free port.
        servidor = BackendServer.start(0);
        // Code that reads these properties for its base URLs then reaches this server.
        System.setProperty("wisecash.url.api", servidor.apiUrl());
        System.setProperty("wisecash.url.backup", servidor.backupUrl());
    }

    @AfterClass
    public static void pararServidor() {
        servidor.stop();
    }

    @After
    public void esquecerUsuario() throws Exception {
        // The app's calls still under way end in this test, not in the next one.
        esperar(() -> System.currentTimeMillis() - servidor.ultimaResposta() > 1000);
        // 0 clears any error status a test forced; BackupTest's loop uses 0 for answering
        // normally.
        servidor.responderComErro(0);
        // Drops the held database so the next test opens its own.
        WisecashRoom.anularInstancia();
        Field usuario = UsuarioLogado.class.getDeclaredField("usuario");
        usuario.setAccessible(true);
        // The static usuario is cleared through reflection, so UsuarioLogado loads the user
        // afresh.
        usuario.set(null, null);
        // EnviaDados and CargaInicial are one per process and keep the first test's context: each test is a new process.
        for (Field unica : new Field[] {EnviaDados.class.getDeclaredField("instance"), CargaInicial.class.getDeclaredField("instace")}) {
            unica.setAccessible(true);
            unica.set(null, null);
        }
    }

    /** Logs in as UsuarioActivity does: POST api/auth, then the token and the user are kept. */
    protected Usuario logar(String email) throws Exception {
        // The user is created only when the store lacks it, so logging in again with the same
        // email reuses the account and its password.
        if (servidor.store().user(email) == null) {
            servidor.store().createUser(email, "segredo1", "Maria Silva");
        }
        Usuario login = new Usuario();
        login.setEmail(email);
        login.setPassword("segredo1");
        // The login call runs synchronously on the test thread.
        TokenResponse resposta = new RetrofitInicializador(app).getLoginService().getLogin(login).execute().body();
        TokenResponse.setTokenSharedPreferences(resposta.getToken(), app);
        UsuarioLogado.atualizaUsuario(resposta.getUsuario(), app, false);
        return UsuarioLogado.getUsuario(app);
    }

    protected Lancamento lancamentoDeHoje(String tipo, double valor, boolean pago) {
        Calendar hoje = Calendar.getInstance();
        Lancamento lancamento = new Lancamento();
        lancamento.setId(UUID.randomUUID().toString());
        lancamento.setDescricao("teste");
        lancamento.setDia(hoje.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so the +1 gives 1 to 12.
        lancamento.setMes(hoje.get(Calendar.MONTH) + 1);
        lancamento.setAno(hoje.get(Calendar.YEAR));
        lancamento.setTipo(tipo);
        lancamento.setValor(valor);
        lancamento.setPago(pago);
        lancamento.setAtivo(true);
        lancamento.setDataAlteracao(new Date());
        // Takes the logged-in user's id, so logar must run first.
        lancamento.setIdUsuario(UsuarioLogado.getIdUsuario(app));
        // Written straight to Room, without going through any screen.
        WisecashRoom.getDatabase(app).lancamentoDao().insert(lancamento);
        return lancamento;
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    protected void esperar(BooleanSupplier condicao) throws InterruptedException {
        // Gives up after 15 seconds with an AssertionError.
        long limite = System.currentTimeMillis() + 15000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("tempo esgotado");
            }
            // idle runs the tasks posted to the main thread. The sleep then leaves the background
            // threads time to progress before the check runs again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected Intent proximaTela() {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started. Callers also use it to drain the looper and drop a pending screen.
        return shadowOf(app).getNextStartedActivity();
    }
}
