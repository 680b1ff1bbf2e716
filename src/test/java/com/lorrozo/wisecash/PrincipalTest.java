/*
 * Tests MainActivity's home page (month totals and recent entries) and its settings page (reminder
 * hour and days, which schedule the alarm, plus the tutorial and hidden version rows). It also
 * checks that the first fragment unregisters from EventBus on destroy. ISFIRST_MAIN is set to
 * false before each start to skip the first-run path. proximaTela is called after clicks and, as
 * the tutorial check shows, returns the next started activity's Intent.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorrozo.wisecash.alarm.AlarmLembreteReceiver;
import com.lorrozo.wisecash.fragment.PrincipalFragment;
import com.lorrozo.wisecash.util.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** J14 home totals and last entries; J34/J37 the settings rows. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest extends AppTeste {

    /**
     * Logs in and clears the first-run flag so MainActivity opens straight onto its pages.
     */
    private MainActivity abrirPrincipal() throws Exception {
        logar("configuracoes@teste.example");
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void inicioMostraOsTotaisDoMesEOsUltimosLancamentos() throws Exception {
        logar("principal@teste.example");
        lancamentoDeHoje("R", 100.0, true);
        lancamentoDeHoje("D", 30.0, true);
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        ListView recentes = main.findViewById(R.id.listViewRecentes);
        // The totals fill in later, so esperar waits for both the adapter and a non-empty total.
        esperar(() -> recentes.getAdapter() != null && texto(main, R.id.textViewTotal).length() > 0);
        assertEquals(2, recentes.getAdapter().getCount());
        assertTrue(texto(main, R.id.textViewGanho).contains("100"));
        assertTrue(texto(main, R.id.textViewGasto).contains("30"));
        // The total is income less expense: 100 - 30 = 70.
        assertTrue(texto(main, R.id.textViewTotal).contains("70"));
        assertEquals("maria", texto(main, R.id.textViewNome));
    }

    @Test
    public void configuracoesGuardamOLembreteEAbremOTutorial() throws Exception {
        MainActivity main = abrirPrincipal();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Page 3 holds the settings rows used below.
        proximaTela();

        main.findViewById(R.id.viewHorarioLembrete).performClick();
        AlertDialog horas = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 4 of the hour list must be 21. The stored hour, the label and the scheduled alarm
        // must all agree on it.
        shadowOf(horas).clickOnItem(4);
        horas.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        proximaTela();
        assertEquals(21, SharedUtil.getInt(app, SharedUtil.HORA_LEMBRETE));
        assertEquals("21:00", texto(main, R.id.textViewHorarioAviso));
        Calendar disparo = Calendar.getInstance();
        // alarmeDe picks the alarm aimed at AlarmLembreteReceiver, since other alarms may be
        // scheduled too.
        disparo.setTimeInMillis(alarmeDe(AlarmLembreteReceiver.class).triggerAtTime);
        assertEquals(21, disparo.get(Calendar.HOUR_OF_DAY));

        main.findViewById(R.id.viewDiasLembrete).performClick();
        AlertDialog dias = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        proximaTela();
        // Clicking item 0 unticks Sunday, the first day in the list.
        dias.getListView().performItemClick(null, 0, 0);
        dias.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        proximaTela();
        assertEquals(false, SharedUtil.getBoolean(app, SharedUtil.LEMBRETE_DOMINGO));
        // With Sunday off, the summary starts with Monday.
        assertTrue(texto(main, R.id.textViewDiasAviso).startsWith(app.getString(R.string.segunda)));

        main.findViewById(R.id.viewReverTutorial).performClick();
        assertEquals(TutorialActivity.class.getName(), proximaTela().getComponent().getClassName());

        // Five taps on the version row open a dialog whose message includes the server's API URL.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.viewVersao).performClick();
        }
        proximaTela();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(servidor.apiUrl()));
    }

    @Test
    public void inicioDestruidoDeixaDeReceberEventos() {
        SharedUtil.putBoolean(app, SharedUtil.ISFIRST_MAIN, false);
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        // The first fragment in the manager is taken as the home PrincipalFragment.
        PrincipalFragment inicio = (PrincipalFragment) controle.get().getSupportFragmentManager().getFragments().get(0);
        controle.destroy();
        assertFalse(EventBus.getDefault().isRegistered(inicio));
    }

    /**
     * Matches the component class of each alarm's saved Intent. Throwing AssertionError makes a
     * missing alarm fail the test with the receiver named.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmeDe(Class<?> receptor) {
        for (ShadowAlarmManager.ScheduledAlarm alarme : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (receptor.getName().equals(shadowOf(alarme.operation).getSavedIntent().getComponent().getClassName())) {
                return alarme;
            }
        }
        throw new AssertionError("sem alarme para " + receptor);
    }

    /**
     * Reads the TextView's current text as a String for comparison.
     */
    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
