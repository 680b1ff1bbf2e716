/*
 * Drives the advanced settings dialog of MainActivity against the test backend. The dialog is
 * reached by logging in, seeding entries and opening the fourth page. The tests start a backup or
 * a restore, reject too few entries, trigger the automatic-backup alarm, erase all data, and
 * change the balance settings. Each test waits on server state, toasts, alert dialogs or the next
 * started activity. Because the dialog stays registered on the EventBus, the @After hook removes
 * it before the next test.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrozo.wisecash.alarm.AlarmBackupAutomaticoReceiver;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.retrofit.sinc.EnviaDados;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** J27 cloud backup, J28 restore, J29 erase all, J33 balance settings, through the advanced settings. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest extends AppTeste {

    /**
     * Kept so total() can read the main screen's total.
     */
    private MainActivity main;
    private Dialog configuracao;

    /** A test ends with the settings dialog still shown, so still on the EventBus; a later test's sync must not reach it. */
    @After
    public void tirarDoEventBus() {
        // The isRegistered check is needed because a test may already have closed the dialog,
        // which unregisters it.
        if (configuracao != null && EventBus.getDefault().isRegistered(configuracao)) {
            EventBus.getDefault().unregister(configuracao);
        }
    }

    /**
     * Logs in, seeds the given number of paid 'R' entries of 10.0, and opens the settings dialog,
     * waiting until the cloud backup row is shown.
     */
    private Dialog abrirConfiguracaoAvancada(String email, int lancamentos) throws Exception {
        logar(email);
        for (int i = 0; i < lancamentos; i++) {
            lancamentoDeHoje("R", 10.0, true);
        }
        // Marks the main screen's first run as seen before the activity starts.
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Drains the looper and drops whatever screen was started.
        proximaTela();
        main.findViewById(R.id.viewConfiguracaoAvancada).performClick();
        // The advanced settings dialog is the newest one after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        configuracao = dialog;
        // The backup row becomes visible only after asynchronous work, so the test waits for it.
        esperar(() -> dialog.findViewById(R.id.viewBackupNuvem).getVisibility() == View.VISIBLE);
        return dialog;
    }

    private void confirmar() {
        // Drains the looper first so the confirmation dialog exists before its positive button is
        // clicked.
        proximaTela();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void backupNaNuvemApareceNaListaParaRestaurar() throws Exception {
        String email = "backup@teste.example";
        Dialog configuracao = abrirConfiguracaoAvancada(email, 5);
        configuracao.findViewById(R.id.buttonBackupNuvem).performClick();
        confirmar();
        // The wait needs both the server's copy and the label update, because the two arrive at
        // different moments.
        esperar(() -> servidor.store().backups(email).size() == 1
                && ((TextView) configuracao.findViewById(R.id.textViewUltimoBackupNuvem)).getText().toString().startsWith(app.getString(R.string.ultimo)));

        configuracao.findViewById(R.id.buttonRestaurarNuvem).performClick();
        proximaTela();
        ListView lista = ShadowDialog.getLatestDialog().findViewById(R.id.listViewBackupsDisponiveis);
        // Exactly the one backup just made is listed.
        assertEquals(1, lista.getAdapter().getCount());

        // An entry deleted after the backup comes back with the restore, and the app restarts.
        Lancamento apagado = WisecashRoom.getDatabase(app).lancamentoDao().getLast5(UsuarioLogado.getIdUsuario(app)).get(0);
        apagado.setAtivo(false);
        WisecashRoom.getDatabase(app).lancamentoDao().update(apagado);
        // Picks the only backup in the list and confirms the restore.
        lista.performItemClick(null, 0, 0);
        confirmar();
        esperar(() -> {
            Intent tela = shadowOf(app).peekNextStartedActivity();
            return tela != null && tela.getComponent().getClassName().equals(SplashActivity.class.getName());
        });
        // getLast5 caps at 5, and with 5 seeded entries it returns 4 before the restore, so 5
        // shows the deleted entry is back.
        assertEquals(5, WisecashRoom.getDatabase(app).lancamentoDao().getLast5(UsuarioLogado.getIdUsuario(app)).size());
    }

    @Test
    public void backupOuRestauracaoQueFalhaEAvisada() throws Exception {
        String email = "falha@teste.example";
        servidor.store().createUser(email, "segredo1", "Maria Silva");
        // A damaged backup on the server: its zip ends in the middle of the entry.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream saida = new ZipOutputStream(zip)) {
            saida.putNextEntry(new ZipEntry("dados"));
            // The fixed seed gives the same bytes on every run. Random data barely compresses, so
            // its deflated form is longer than 4096 bytes and the cut falls inside the entry.
            byte[] dados = new byte[8192];
            new Random(1).nextBytes(dados);
            saida.write(dados);
        }
        servidor.store().addBackup(email, Arrays.copyOf(zip.toByteArray(), 4096));
        Dialog configuracao = abrirConfiguracaoAvancada(email, 5);

        // Restoring it, then restoring while the server answers with an error, each end in the error toast.
        for (int erro : new int[] {0, 500}) {
            // The first pass is answered normally with the damaged file, and the second with
            // status 500.
            servidor.responderComErro(erro);
            // Toasts are counted beforehand so the wait only accepts a toast shown by this pass.
            int avisos = ShadowToast.shownToastCount();
            configuracao.findViewById(R.id.buttonRestaurarNuvem).performClick();
            proximaTela();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewBackupsDisponiveis)).performItemClick(null, 0, 0);
            confirmar();
            esperar(() -> ShadowToast.shownToastCount() > avisos && "Erro".equals(ShadowToast.getTextOfLatestToast()));
        }

        // An upload the server refuses is no backup.
        configuracao.findViewById(R.id.buttonBackupNuvem).performClick();
        // The server is still at 500 from the loop's last pass, so this upload is refused.
        confirmar();
        esperar(() -> app.getString(R.string.problema_ao_realizar_backup).equals(mensagem()));
        // The day of the last cloud backup is not recorded.
        assertFalse(SharedUtil.realizouProcessoHoje("DIA_ULTIMO_BKP_NUVEM", app));
    }

    private String mensagem() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void configuracaoFechadaSaiDoEventBusEVoltaAoAbrirDeNovo() throws Exception {
        Dialog configuracao = abrirConfiguracaoAvancada("fechar@teste.example", 0);
        // Closing the dialog takes it off the EventBus, and showing it again puts it back on.
        configuracao.findViewById(R.id.buttonVoltar).performClick();
        assertFalse(EventBus.getDefault().isRegistered(configuracao));
        configuracao.show();
        assertTrue(EventBus.getDefault().isRegistered(configuracao));
    }

    @Test
    public void poucosLancamentosRecusamOBackup() throws Exception {
        // 4 entries are refused, while the other tests' 5 entries are backed up.
        Dialog configuracao = abrirConfiguracaoAvancada("poucos@teste.example", 4);
        configuracao.findViewById(R.id.buttonBackupNuvem).performClick();
        confirmar();
        // Drains the looper so the refusal alert is shown before it is read.
        proximaTela();
        assertEquals(app.getString(R.string.mensagem_nao_fazer_backup_nuvem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing reached the server.
        assertEquals(0, servidor.store().backups("poucos@teste.example").size());
    }

    @Test
    public void alarmeFazOBackupAutomaticoNoSeuDia() throws Exception {
        logar("automatico@teste.example");
        for (int i = 0; i < 5; i++) {
            lancamentoDeHoje("D", 1.0, true);
        }
        new ParametroService(app).saveParametro(ParametroEnum.BACKUP_AUTOMATICO, "1");
        // onReceive is called directly, with no alarm scheduled.
        new AlarmBackupAutomaticoReceiver().onReceive(app, new Intent());
        esperar(() -> servidor.store().backups("automatico@teste.example").size() == 1);
    }

    @Test
    public void apagarTudoDesativaLancamentosEMetasSincronizaERecomeca() throws Exception {
        String email = "apagar@teste.example";
        Dialog configuracao = abrirConfiguracaoAvancada(email, 2);
        // Waits for the first sync to finish, so that after the key is cleared only a sync started
        // by the erase can set it again.
        esperar(() -> !EnviaDados.getInstance(app, null).estaEviando());
        SharedUtil.putString(app, "DATA_SINC_MOBILE", null);
        configuracao.findViewById(R.id.viewApagarDados).performClick();
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) pergunta.findViewById(R.id.checkbox)).setChecked(true);
        pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent recomeco = proximaTela();
        // Active entries and goals are gone, and the next screen is SplashActivity.
        assertEquals(0, WisecashRoom.getDatabase(app).lancamentoDao().getLast5(UsuarioLogado.getIdUsuario(app)).size());
        assertEquals(0, WisecashRoom.getDatabase(app).metaDao().getAllAtivo(UsuarioLogado.getIdUsuario(app)).size());
        assertEquals(SplashActivity.class.getName(), recomeco.getComponent().getClassName());
        // A new sync after the erase sets DATA_SINC_MOBILE again.
        esperar(() -> SharedUtil.getString(app, "DATA_SINC_MOBILE") != null);
    }

    @Test
    public void saldosMudamOsTotaisESenhaFicaGuardada() throws Exception {
        Dialog configuracao = abrirConfiguracaoAvancada("saldos@teste.example", 0);
        lancamentoDeHoje("R", 100.0, true);
        lancamentoDeHoje("D", 30.0, false);
        Lancamento anterior = lancamentoDeHoje("R", 50.0, true);
        // Moves the 50.0 entry to the previous year.
        anterior.setAno(anterior.getAno() - 1);
        WisecashRoom.getDatabase(app).lancamentoDao().update(anterior);

        configuracao.findViewById(R.id.viewSomarSaldos).performClick();
        // Picks the second option in the list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // 150 is the two paid 'R' entries, 100 + 50. After toggling the previous balance, 100 is
        // this year's entry alone. The unpaid 'D' of 30 is not subtracted in either case.
        esperar(() -> total().contains("150"));
        configuracao.findViewById(R.id.viewConsiderarSaldoAnterior).performClick();
        esperar(() -> total().contains("100"));

        configuracao.findViewById(R.id.viewConfigurarSenha).performClick();
        // One click stores "S" for PROTEGER_COM_SENHA, and "N" is returned only when nothing is
        // stored.
        assertEquals("S", new ParametroService(app).getParametro(ParametroEnum.PROTEGER_COM_SENHA, "N"));
    }

    private String total() {
        // Reads the total from the main screen, not from the dialog.
        return ((TextView) main.findViewById(R.id.textViewTotal)).getText().toString();
    }
}
