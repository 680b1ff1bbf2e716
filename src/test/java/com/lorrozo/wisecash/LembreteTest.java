/*
 * Drives the reminder broadcast receivers, the alarm setup and the push-token service directly,
 * and checks what each leaves behind: notifications in the shadowed NotificationManager, alarms in
 * the shadowed AlarmManager, values in shared preferences and device records on the test server.
 * Each test calls the receiver or service itself with an empty Intent. The only outside inputs are
 * the current day of week and hour, read from Calendar.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.lorrozo.wisecash.alarm.AlarmGastoPendenteReceiver;
import com.lorrozo.wisecash.alarm.AlarmLembreteReceiver;
import com.lorrozo.wisecash.alarm.ConfiguraAlarm;
import com.lorrozo.wisecash.firebase.FCMService;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.util.SharedUtil;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** J34, J35: the reminders the alarms fire; J30: a new push token. */
@RunWith(RobolectricTestRunner.class)
public class LembreteTest extends AppTeste {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday as 1, so DIAS[0] is the
     * Sunday key and DIAS[6] the Saturday key; Sunday must stay first for that lookup to pick
     * today's key.
     */
    private static final String[] DIAS = {SharedUtil.LEMBRETE_DOMINGO, SharedUtil.LEMBRETE_SEGUNDA, SharedUtil.LEMBRETE_TERCA,
            SharedUtil.LEMBRETE_QUARTA, SharedUtil.LEMBRETE_QUINTA, SharedUtil.LEMBRETE_SEXTA, SharedUtil.LEMBRETE_SABADO};

    /**
     * The shadow of this manager collects every posted notification, and the assertions below read
     * them from it.
     */
    private final NotificationManager notificacoes = app.getSystemService(NotificationManager.class);

    @Test
    public void lembreteDispaNoDiaMarcadoUmaVezEAbreOLancamento() {
        // No day flag is set here, yet one notification is expected, so today's day must count as
        // marked unless turned off. The reminder must open LancamentoActivity through its content
        // PendingIntent.
        new AlarmLembreteReceiver().onReceive(app, new Intent());
        List<Notification> postadas = shadowOf(notificacoes).getAllNotifications();
        assertEquals(1, postadas.size());
        Intent aberta = shadowOf(postadas.get(0).contentIntent).getSavedIntent();
        assertEquals(LancamentoActivity.class.getName(), aberta.getComponent().getClassName());

        // Once a day only.
        notificacoes.cancelAll();
        // cancelAll empties the shadow's list first. A count of zero after the second call
        // therefore shows the receiver refused to post again the same day, rather than the old
        // notification still being counted.
        new AlarmLembreteReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notificacoes).size());
    }

    @Test
    public void lembreteNaoDisparaNoDiaDesmarcado() {
        // Turns off only today's flag. For example, on a Wednesday DAY_OF_WEEK is 4, so index 3
        // clears LEMBRETE_QUARTA.
        SharedUtil.putBoolean(app, DIAS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], false);
        new AlarmLembreteReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notificacoes).size());
    }

    @Test
    public void lembreteDeUmaHoraJaPassadaComecaNoDiaSeguinte() {
        // The current hour has passed its minute 0 (from 1:00 on; the pending-expense one from 10:00 on).
        SharedUtil.putInt(app, SharedUtil.HORA_LEMBRETE, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        // Turns on the pending-expense reminder so configuraLembreteGastos schedules as well,
        // giving the two alarms counted below.
        SharedUtil.putBoolean(app, SharedUtil.LEMBRETE_GASTO, true);
        // Taken before scheduling. A trigger computed as today at the already passed hour would be
        // at or below agora and fail the lower bound.
        long agora = System.currentTimeMillis();
        ConfiguraAlarm.configuraLembreteLancamento(app);
        ConfiguraAlarm.configuraLembreteGastos(app);
        List<ShadowAlarmManager.ScheduledAlarm> alarmes = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarmes.size());
        for (ShadowAlarmManager.ScheduledAlarm alarme : alarmes) {
            // After now means not today; within one INTERVAL_DAY means the next day and no later.
            // For example, at 14:30 with hour 14 the reminder must land at 14:00 tomorrow, 23.5
            // hours ahead.
            assertTrue(alarme.triggerAtTime > agora && alarme.triggerAtTime <= agora + AlarmManager.INTERVAL_DAY);
        }
    }

    @Test
    public void gastoPendenteDeHojeAvisaEAbreOsNaoPagos() throws Exception {
        logar("pendente@teste.example");
        // An expense already paid must not count as pending, so no notification is posted yet.
        lancamentoDeHoje("D", 50.0, true);
        new AlarmGastoPendenteReceiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notificacoes).size());

        // Today's unpaid expense makes the receiver post a notification.
        lancamentoDeHoje("D", 20.0, false);
        new AlarmGastoPendenteReceiver().onReceive(app, new Intent());
        Intent aberta = shadowOf(shadowOf(notificacoes).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(TodosLancamentosActivity.class.getName(), aberta.getComponent().getClassName());
        // The default of false makes the assertion fail if the GASTOS extra is missing.
        assertTrue(aberta.getBooleanExtra("GASTOS", false));
    }

    @Test
    public void novoTokenGuardaOAparelhoESincroniza() throws Exception {
        logar("token@teste.example");
        // Fixes ANDROID_ID so the value stored under IMEI can be matched exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aparelho-1");

        // setupService builds the service with the app as its context before onNewToken runs.
        Robolectric.setupService(FCMService.class).onNewToken("token-1");

        assertEquals("aparelho-1", SharedUtil.getString(app, ParametroEnum.IMEI.name()));
        // Only checks that a device name longer than one character was stored, since its value
        // depends on the emulated device.
        assertTrue(SharedUtil.getString(app, ParametroEnum.DEVICE_NAME.name()).length() > 1);
        // The server record is awaited by polling with esperar until one device pairs this token
        // with this id.
        esperar(() -> {
            for (ObjectNode aparelho : servidor.store().devices("token@teste.example")) {
                if ("token-1".equals(aparelho.path("fcmToken").asText()) && "aparelho-1".equals(aparelho.path("imei").asText())) {
                    return true;
                }
            }
            return false;
        });
    }
}
