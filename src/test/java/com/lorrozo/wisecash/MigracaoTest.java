/*
 * Checks three things against the old ActiveAndroid tables. First, the one-time move of their data
 * into the Room database, which starting SplashActivity triggers. Second, the balance and sum
 * queries that still read those tables. Third, the upload of the saved crash log over FTP. Old
 * records are written by reflection or the old setters, the splash screen is started and awaited
 * until it finishes, and Room's DAOs are read back and matched by description. The FTP test starts
 * an embedded Apache FtpServer on the loopback address, points the app at it through system
 * properties and clears them afterwards.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.lorrozo.wisecash.data.LancamentoData;
import com.lorrozo.wisecash.data.SaldoData;
import com.lorrozo.wisecash.model.Conta;
import com.lorrozo.wisecash.model.Grupo;
import com.lorrozo.wisecash.model.Lancamento;
import com.lorrozo.wisecash.model.Meta;
import com.lorrozo.wisecash.model.Parametro;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.service.MigracaoService;
import com.lorrozo.wisecash.service.impl.ContaServiceImpl;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J31–J32: the old ActiveAndroid database moved into Room on start, and the crash log sent by FTP. */
@RunWith(RobolectricTestRunner.class)
public class MigracaoTest extends AppTeste {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; it serves as the FTP
     * user's home.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /** The old database stays open from one test to the next unless closed: each test opens its own. */
    @After
    public void fecharBancoAntigo() {
        ActiveAndroid.dispose();
    }

    @Test
    public void splashMigraOBancoAntigoUmaVez() throws Exception {
        // Waits until ActiveAndroid's Cache is ready before any old model is saved.
        esperar(Cache::isInitialized);
        Grupo mercado = salvar(new Grupo(), "descricao", "Mercado", "tipo", TipoLancamento.D, "ativo", SimNao.S);
        Grupo salario = salvar(new Grupo(), "descricao", "Salario", "tipo", TipoLancamento.R, "ativo", SimNao.S);
        Conta carteira = salvar(new Conta(), "descricao", "Carteira", "ativo", SimNao.S);
        // Banco is inactive in the old data, so the move of the active flag to isAtiva is checked
        // in both directions.
        Conta banco = salvar(new Conta(), "descricao", "Banco", "ativo", SimNao.N);
        lancamento("Pagamento", salario, banco, Mes.JAN, 2019L, 3000.0, SimNao.S, null, null);
        // The first installment is saved first so it gets an id, then points codigoParcela at
        // itself; the later installments reuse that id.
        Lancamento pai = lancamento("Geladeira", mercado, carteira, Mes.NOV, 2019L, 100.0, SimNao.S, "1/3", null);
        pai.setCodigoParcela(pai.getId());
        pai.save();
        // The unpaid installments check that paga N becomes isPago false.
        lancamento("Geladeira", mercado, carteira, Mes.DEZ, 2019L, 100.0, SimNao.N, "2/3", pai.getId());
        lancamento("Geladeira", mercado, carteira, Mes.JAN, 2020L, 100.0, SimNao.N, "3/3", pai.getId());
        // Installments whose first one was deleted.
        lancamento("Curso", mercado, banco, Mes.MAR, 2019L, 50.0, SimNao.N, "2/3", 999L);
        // 999 matches no saved entry and stands for a deleted first installment.
        lancamento("Curso", mercado, banco, Mes.ABR, 2019L, 50.0, SimNao.N, "3/3", 999L);
        // A transfer with no group and a value of 0; the moved amount goes in valorTransferido and
        // the target account is set afterwards.
        Lancamento transferencia = lancamento("Reserva", null, carteira, Mes.FEV, 2019L, 0.0, SimNao.S, null, null);
        transferencia.setContaDestino(banco);
        transferencia.setValorTransferido(200.0);
        transferencia.save();
        salvar(new Meta(), "grupo", mercado, "valor", 500.0, "mensal", SimNao.S);
        // A goal with no group and mensal N; only the other goal is expected in Room.
        salvar(new Meta(), "valor", 80.0, "mensal", SimNao.N);
        salvar(new Parametro(), "parametro", "SOMAR_SALDOS", "valor", "TODOS");

        // The splash screen runs the move and then finishes itself; esperar polls isFinishing
        // until that happens.
        esperar(Robolectric.setupActivity(SplashActivity.class)::isFinishing);

        WisecashRoom room = WisecashRoom.getDatabase(app);
        Map<String, String> grupos = new HashMap<>();
        // Called with null and expected to return both moved groups.
        for (com.lorrozo.wisecash.room.model.Grupo grupo : room.grupoDao().getListaAlterados(null)) {
            grupos.put(grupo.getDescricao(), grupo.getId());
            // The old tipo enum must survive the move: Mercado was D and Salario R.
            assertEquals(grupo.getDescricao().equals("Mercado") ? TipoLancamento.D : TipoLancamento.R, grupo.getTipo());
        }
        Map<String, com.lorrozo.wisecash.room.model.Conta> contas = new HashMap<>();
        for (com.lorrozo.wisecash.room.model.Conta conta : room.contaDao().getListaAlteradas(null)) {
            contas.put(conta.getDescricao(), conta);
        }
        assertEquals(2, grupos.size());
        assertEquals(2, contas.size());
        assertTrue(contas.get("Carteira").isAtiva());
        assertFalse(contas.get("Banco").isAtiva());
        String idCarteira = contas.get("Carteira").getId();
        String idBanco = contas.get("Banco").getId();

        Map<String, com.lorrozo.wisecash.room.model.Lancamento> lancamentos = new HashMap<>();
        for (com.lorrozo.wisecash.room.model.Lancamento novo : room.lancamentoDao().getListaAlteradas(null)) {
            // Keyed by description plus month/year because the installments share a description.
            // Months come out counting from one: Mes.NOV, stored with ordinal 10 as codigoMes, is
            // expected as 11.
            lancamentos.put(novo.getDescricao() + " " + novo.getMes() + "/" + novo.getAno(), novo);
        }
        // Seven entries: one payment, three Geladeira, two Curso and one transfer. The goals and
        // the parameter are not entries.
        assertEquals(7, lancamentos.size());
        com.lorrozo.wisecash.room.model.Lancamento pagamento = lancamentos.get("Pagamento 1/2019");
        // The type follows the group: Salario is R, so the payment becomes R.
        assertEquals("R", pagamento.getTipo());
        assertEquals(3000.0, pagamento.getValor(), 0);
        assertTrue(pagamento.isPago());
        assertEquals(grupos.get("Salario"), pagamento.getIdGrupo());
        assertEquals(idBanco, pagamento.getIdConta());

        com.lorrozo.wisecash.room.model.Lancamento primeira = lancamentos.get("Geladeira 11/2019");
        assertEquals("D", primeira.getTipo());
        assertTrue(primeira.isPago());
        assertFalse(lancamentos.get("Geladeira 12/2019").isPago());
        assertEquals(grupos.get("Mercado"), primeira.getIdGrupo());
        assertEquals("3/3", lancamentos.get("Geladeira 1/2020").getParcela());
        // The first installment's new id becomes the shared codParcela, replacing the old numeric
        // code.
        assertEquals(primeira.getId(), primeira.getCodParcela());
        assertEquals(primeira.getId(), lancamentos.get("Geladeira 12/2019").getCodParcela());
        assertEquals(primeira.getId(), lancamentos.get("Geladeira 1/2020").getCodParcela());
        // Installments whose first was deleted still get a shared code, though not the Geladeira
        // one, and both Curso entries must carry the same value.
        String orfas = lancamentos.get("Curso 3/2019").getCodParcela();
        assertNotNull(orfas);
        assertNotEquals(primeira.getId(), orfas);
        assertEquals(orfas, lancamentos.get("Curso 4/2019").getCodParcela());

        com.lorrozo.wisecash.room.model.Lancamento reserva = lancamentos.get("Reserva 2/2019");
        // An entry with a target account becomes type T and takes valorTransferido as its value:
        // 200, not the stored 0.
        assertEquals("T", reserva.getTipo());
        assertEquals(200.0, reserva.getValor(), 0);
        assertEquals(idCarteira, reserva.getIdConta());
        assertEquals(idBanco, reserva.getIdContaDestino());

        List<com.lorrozo.wisecash.room.model.Meta> metas = room.metaDao().getListaAlteradas(null);
        // Only the goal that had a group and mensal S is moved, with period M.
        assertEquals(1, metas.size());
        assertEquals(grupos.get("Mercado"), metas.get(0).getIdGrupo());
        assertEquals(500.0, metas.get(0).getValor(), 0);
        assertEquals("M", metas.get(0).getPeriodo());
        assertEquals("T", room.parametroDao().findOne("SOMAR_SALDOS").getValor());

        // The next start finds nothing to move and keeps what was moved.
        assertFalse(new MigracaoService(app, null).temMigracaoPendente());
        // A second start of the splash screen must not duplicate entries; the count stays at 7.
        esperar(Robolectric.setupActivity(SplashActivity.class)::isFinishing);
        assertEquals(7, room.lancamentoDao().getListaAlteradas(null).size());
    }

    @Test
    public void saldoDoMesDeixaDeForaOValorDaTransferenciaComGrupo() throws Exception {
        esperar(Cache::isInitialized);
        Grupo mercado = salvar(new Grupo(), "descricao", "Mercado", "tipo", TipoLancamento.D, "ativo", SimNao.S);
        Grupo salario = salvar(new Grupo(), "descricao", "Salario", "tipo", TipoLancamento.R, "ativo", SimNao.S);
        Conta carteira = salvar(new Conta(), "descricao", "Carteira", "ativo", SimNao.S);
        Conta banco = salvar(new Conta(), "descricao", "Banco", "ativo", SimNao.S);
        lancamento("Pagamento", salario, carteira, Mes.MAR, 2019L, 150.0, SimNao.S, null, null);
        lancamento("Feira", mercado, carteira, Mes.MAR, 2019L, 40.0, SimNao.S, null, null);
        // Unlike the first test, this transfer has a group and a value of 200 besides
        // valorTransferido 200. That is the case where the balance must take the amount only once.
        Lancamento transferencia = lancamento("Reserva", mercado, carteira, Mes.MAR, 2019L, 200.0, SimNao.S, null, null);
        transferencia.setContaDestino(banco);
        transferencia.setValorTransferido(200.0);
        transferencia.save();

        // 150 - 40, less the 200 sent once.
        assertEquals(-90.0, new ContaServiceImpl().getSaldoByMesAndAnoAndConta(Mes.MAR, 2019L, carteira.getId()), 0);
        // getSaldoAte takes the month as its ordinal while the service above takes the Mes value;
        // both must agree on -90.
        assertEquals(-90.0, new SaldoData().getSaldoAte(Mes.MAR.ordinal(), 2019L, carteira.getId(), false, false).doubleValue(), 0);
        // The March expense sum counts only Feira's 40 and leaves out the 200 of the transfer,
        // even though it carries an expense group.
        assertEquals(40.0, new LancamentoData().getSomaByMesAndAnoAndTipo(Mes.MAR, 2019L, TipoLancamento.D, null), 0);
    }

    @Test
    public void splashEnviaOLogDeErroPorFtpEApagaOArquivo() throws Exception {
        // The FTP home folder; uploads land under it in erros followed by the logged-in email.
        File raiz = pasta.newFolder();
        FtpServer ftp = servidorFtp(raiz);
        try {
            logar("log@teste.example");
            // Written to stack.trace in the app's files folder, the same file the assertions below
            // check.
            escreverLog("java.lang.IllegalStateException: falhou\n");
            esperar(Robolectric.setupActivity(SplashActivity.class)::isFinishing);

            // The remote folder joins erros with the logged-in email, so exactly one file there
            // means exactly one upload.
            File[] enviados = new File(raiz, "erros/log@teste.example").listFiles();
            assertEquals(1, enviados.length);
            assertEquals("java.lang.IllegalStateException: falhou\n", new String(Files.readAllBytes(enviados[0].toPath()), StandardCharsets.UTF_8));
            // After a successful send the local log is deleted.
            assertFalse(new File(app.getFilesDir(), "stack.trace").exists());

            // An empty log sends nothing and stays.
            escreverLog("");
            esperar(Robolectric.setupActivity(SplashActivity.class)::isFinishing);
            // Still one remote file, and the local file is kept: an empty log is neither sent nor
            // removed.
            assertEquals(1, new File(raiz, "erros/log@teste.example").listFiles().length);
            assertTrue(new File(app.getFilesDir(), "stack.trace").exists());
        } finally {
            // Stops the server and clears the four properties even when an assertion fails, so
            // later tests do not see this server's settings.
            ftp.stop();
            System.clearProperty("wisecash.ftp.host");
            System.clearProperty("wisecash.ftp.port");
            System.clearProperty("wisecash.ftp.usuario");
            System.clearProperty("wisecash.ftp.senha");
        }
    }

    /** An FTP server on 127.0.0.1 whose one user writes into raiz, named to the app by the settings. */
    private FtpServer servidorFtp(File raiz) throws Exception {
        FtpServerFactory fabrica = new FtpServerFactory();
        ListenerFactory ouvinte = new ListenerFactory();
        ouvinte.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back after start.
        ouvinte.setPort(0);
        fabrica.addListener("default", ouvinte.createListener());
        BaseUser usuario = new BaseUser();
        usuario.setName("wisecash");
        usuario.setPassword("segredo");
        usuario.setHomeDirectory(raiz.getAbsolutePath());
        usuario.setAuthorities(Collections.singletonList(new WritePermission()));
        fabrica.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        fabrica.getUserManager().save(usuario);
        FtpServer servidorFtp = fabrica.createServer();
        servidorFtp.start();
        System.setProperty("wisecash.ftp.host", "127.0.0.1");
        // The bound port is known only once start has run; the cast to DefaultFtpServer gives
        // access to the listener that holds it.
        System.setProperty("wisecash.ftp.port", String.valueOf(((DefaultFtpServer) servidorFtp).getListener("default").getPort()));
        System.setProperty("wisecash.ftp.usuario", "wisecash");
        System.setProperty("wisecash.ftp.senha", "segredo");
        return servidorFtp;
    }

    /**
     * Mode 0 is MODE_PRIVATE, which replaces earlier content, so writing an empty string empties
     * the file rather than appending nothing.
     */
    private void escreverLog(String texto) throws Exception {
        try (FileOutputStream saida = app.openFileOutput("stack.trace", 0)) {
            saida.write(texto.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Fills every field the old entry needs. codigoMes mirrors the ordinal of mes, and the day is
     * fixed at 10.
     */
    private Lancamento lancamento(String descricao, Grupo grupo, Conta conta, Mes mes, Long ano, Double valor,
                                  SimNao paga, String parcela, Long codigoParcela) {
        Lancamento lancamento = new Lancamento();
        lancamento.setDescricao(descricao);
        lancamento.setGrupo(grupo);
        lancamento.setConta(conta);
        lancamento.setDataLancamento(new Date());
        lancamento.setDia(10L);
        lancamento.setMes(mes);
        lancamento.setCodigoMes((long) mes.ordinal());
        lancamento.setAno(ano);
        lancamento.setValor(valor);
        lancamento.setPaga(paga);
        lancamento.setRepete(SimNao.N);
        lancamento.setParcela(parcela);
        lancamento.setCodigoParcela(codigoParcela);
        // ActiveAndroid's save assigns the id that later installments refer to.
        lancamento.save();
        return lancamento;
    }

    /** The old models have no setters for what the old app wrote, so the fields are set by name. */
    private <T extends Model> T salvar(T modelo, Object... nomesEValores) throws Exception {
        // Arguments come in name and value pairs; an odd count runs past the end of the array at i
        // + 1.
        for (int i = 0; i < nomesEValores.length; i += 2) {
            // getDeclaredField looks only at the model's own class, not its superclasses.
            Field campo = modelo.getClass().getDeclaredField((String) nomesEValores[i]);
            campo.setAccessible(true);
            campo.set(modelo, nomesEValores[i + 1]);
        }
        modelo.save();
        return modelo;
    }
}
