/*
 * Robolectric tests of start-up and navigation. They cover the splash screen moving a legacy
 * ActiveAndroid row into Room and opening MainActivity, the tutorial followed by the login screen,
 * the tab buttons and action buttons, and recreation releasing the EventBus registration. They
 * also cover the device-credential prompt after the screen goes off. Each test builds real
 * activities and checks the next started intent through proximaTela. SharedUtil flags and
 * ParametroService parameters set up each state.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** J1–J5: the launcher, the first-run tutorial, login required, the four tabs and the lock. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest extends AppTeste {

    @Test
    public void splashMigraOBancoAntigoEAbreAPrincipal() throws Exception {
        // The legacy database must be ready before a row can be inserted into it.
        esperar(Cache::isInitialized);
        // A legacy group row. It must reach Room by the time the splash screen finishes.
        ActiveAndroid.execSQL("INSERT INTO GRUPO (DESCRICAO, TIPO, ATIVO) VALUES (?, ?, ?)", new Object[]{"Mercado", "D", "S"});

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        esperar(splash::isFinishing);

        assertEquals(MainActivity.class.getName(), proximaTela().getComponent().getClassName());
        // The row inserted through ActiveAndroid now comes back from the Room group DAO.
        assertEquals("Mercado", WisecashRoom.getDatabase(app).grupoDao().getListaAlterados(null).get(0).getDescricao());
        // The status text still shows the preparing message after the splash screen has finished.
        assertEquals(app.getString(R.string.preparando_configuracoes), ((TextView) splash.findViewById(R.id.textViewStatus)).getText().toString());
        // The reminders were scheduled at the start.
        assertEquals(4, shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void primeiraVezMostraOTutorialUmaVezDepoisOLogin() {
        // With no flags set, MainActivity sends a fresh install to the tutorial.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(TutorialActivity.class.getName(), proximaTela().getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.setupActivity(TutorialActivity.class);
        // The button finishes the tutorial and starts the login screen, as the next two asserts
        // check.
        tutorial.findViewById(R.id.buttonEntendi).performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(UsuarioActivity.class.getName(), proximaTela().getComponent().getClassName());

        // Not logged in: the next start opens the login, not the tutorial.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(UsuarioActivity.class.getName(), proximaTela().getComponent().getClassName());
    }

    @Test
    public void quatroAbasPelosBotoesEBotoesDeAcao() throws Exception {
        // The user is logged in and ISFIRST_MAIN is set to false, so MainActivity neither sends
        // the user to the tutorial nor to the login screen.
        logar("abas@teste.example");
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        FloatingActionButton acao = main.findViewById(R.id.buttonAction);
        FloatingActionButton transferencia = main.findViewById(R.id.buttonActionTransf);
        // This takes the intent started during setup, so the intent read after the transfer click
        // belongs to that click.
        proximaTela();

        assertNotNull(main.findViewById(R.id.textViewMesAtual));
        transferencia.performClick();
        // The transfer button starts an intent carrying NOVA_TRANSFERENCIA as true.
        // LancamentoActivity reads that key.
        assertTrue(proximaTela().getBooleanExtra("NOVA_TRANSFERENCIA", false));

        // These are parallel arrays: button2 leads to tab 1 and its listViewMeses, up to button4,
        // which leads to tab 3 and viewReverTutorial.
        int[] botoes = {R.id.button2, R.id.button3, R.id.button4};
        int[] vistas = {R.id.listViewMeses, R.id.listViewMetas, R.id.viewReverTutorial};
        for (int aba = 1; aba <= 3; aba++) {
            main.findViewById(botoes[aba - 1]).performClick();
            // Any start caused by the tab click is taken, so it cannot be read later as a button's
            // intent.
            proximaTela();
            assertEquals(aba, pager.getCurrentItem());
            assertNotNull(main.findViewById(vistas[aba - 1]));
        }
        // Once the last tab has been reached, both action buttons are hidden.
        assertEquals(View.GONE, acao.getVisibility());
        assertEquals(View.GONE, transferencia.getVisibility());

        // On page 2 the action button opens MetaActivity instead of a new entry.
        pager.setCurrentItem(2);
        acao.performClick();
        assertEquals(MetaActivity.class.getName(), proximaTela().getComponent().getClassName());

        // Back on a page other than the first returns to page 0, where the action button opens
        // LancamentoActivity.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        acao.performClick();
        assertEquals(LancamentoActivity.class.getName(), proximaTela().getComponent().getClassName());
    }

    @Test
    public void recriadaSoltaAAntigaEAchaOInicioRestaurado() throws Exception {
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity antiga = controller.get();
        // recreate destroys the old instance and makes a new one. The old instance must no longer
        // be registered, or events would reach a destroyed activity.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(antiga));

        // A permission result reaches the restored home page, which checks the backup permission again.
        MainActivity main = controller.get();
        View permissao = main.findViewById(R.id.cardViewPermissao);
        // The card is forced visible, so the GONE check below proves that the result handler hid
        // it.
        permissao.setVisibility(View.VISIBLE);
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(View.GONE, permissao.getVisibility());
    }

    /** Turns the lock on and turns the screen off, which marks that the user left the app. */
    private void desligarATelaComSenha(String email) throws Exception {
        logar(email);
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        // This turns on the app's password lock. The keyguard shadows below make the device report
        // a secure lock, which the credential prompt needs.
        new ParametroService(app).saveParametro(ParametroEnum.PROTEGER_COM_SENHA, "S");
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(km).setIsKeyguardSecure(true);
        shadowOf(km).setIsDeviceSecure(true);
        // The flag is cleared first, so the assert below proves that the broadcast set it.
        SharedUtil.putBoolean(app, SharedUtil.USUARIO_SAIU_APP, false);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        proximaTela();
        assertTrue(SharedUtil.getBoolean(app, SharedUtil.USUARIO_SAIU_APP));
    }

    @Test
    public void telaDesligadaFazPedirASenhaNaVolta() throws Exception {
        desligarATelaComSenha("senha@teste.example");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Returning with the flag set makes MainActivity start the confirm-credential screen for a
        // result, under CODE_AUTHENTICATION_VERIFICATION.
        ShadowActivity.IntentForResult pedido = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(ApplicationLifecycle.CODE_AUTHENTICATION_VERIFICATION, pedido.requestCode);
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, pedido.intent.getAction());

        // The confirmed credential is not asked again until the user leaves.
        shadowOf(controller.get()).receiveResult(pedido.intent, android.app.Activity.RESULT_OK, null);
        // RESULT_OK clears the flag, which keeps the prompt from being asked again on the next
        // resume.
        assertFalse(SharedUtil.getBoolean(app, SharedUtil.USUARIO_SAIU_APP));
    }

    @Test
    public void tutorialPedeASenhaAteSerConfirmada() throws Exception {
        desligarATelaComSenha("tutorial@teste.example");
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        ShadowActivity tutorial = shadowOf(controller.get());

        // Refused: asked again on the next return.
        tutorial.receiveResult(tutorial.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        // After RESULT_CANCELED the flag stays set, so a pause and resume starts a new credential
        // request.
        controller.pause().resume();
        ShadowActivity.IntentForResult pedido = tutorial.getNextStartedActivityForResult();
        assertEquals(ApplicationLifecycle.CODE_AUTHENTICATION_VERIFICATION, pedido.requestCode);

        // Confirmed: not asked again.
        tutorial.receiveResult(pedido.intent, android.app.Activity.RESULT_OK, null);
        controller.pause().resume();
        assertFalse(SharedUtil.getBoolean(app, SharedUtil.USUARIO_SAIU_APP));
        // After RESULT_OK, the resume starts nothing for a result.
        assertNull(tutorial.getNextStartedActivityForResult());
    }
}
