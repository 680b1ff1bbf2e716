/*
 * Schedules the app's four repeating alarms, and each one delivers a broadcast to one receiver in
 * this package. Every method first cancels the PendingIntent it is about to reuse, which is built
 * from the same receiver class and request code, so a second call replaces the schedule instead of
 * adding one. The two reminders fire daily at a wall-clock hour. Backup and sync fire every half
 * hour of elapsed time, and their receivers apply their own once-per-day checks.
 */
package com.lorrozo.wisecash.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.Calendar;

public class ConfiguraAlarm {

    public static void configuraLembreteLancamento(Context context) {

        int REQUEST_CODE = 0;
        Intent notificationIntent = new Intent(context, AlarmLembreteReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, REQUEST_CODE, notificationIntent, AndroidUtil.getIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }

        int horaLembrete = SharedUtil.getInt(context, "HORA_LEMBRETE");
        // An unset or non-positive HORA_LEMBRETE falls back to 20, so hour 0 cannot be chosen; a
        // stored 7 schedules 07:00.
        if(horaLembrete <= 0) {
            horaLembrete = 20;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds keep their current values.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, horaLembrete);
        // An hour already passed today starts tomorrow, so the reminder does not fire at once.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Example: at 21:15 with hour 20, today's 20:00 has passed, so the first trigger is
        // tomorrow at 20:00 and then every 24 hours.
        long atualizarALarmeAoDia = calendar.getTimeInMillis();
        // Computed in int arithmetic; 86,400,000 fits within int range before widening to long.
        long MILISSEGUNDOS_POR_DIA = 1000 * 60 * 60 * 24;

        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, atualizarALarmeAoDia, MILISSEGUNDOS_POR_DIA, broadcast);
        }
    }

    /**
     * Does nothing when LEMBRETE_GASTO is off; otherwise schedules a daily alarm at 10:00, moved
     * to tomorrow if 10:00 has already passed.
     */
    public static void configuraLembreteGastos(Context context) {
        boolean lembreteGastoLigado = SharedUtil.getBoolean(context, "LEMBRETE_GASTO");
        if(!lembreteGastoLigado) {
            return;
        }

        int REQUEST_CODE = 1;
        Intent notificationIntent = new Intent(context, AlarmGastoPendenteReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, REQUEST_CODE, notificationIntent, AndroidUtil.getIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long atualizarALarmeAoDia = calendar.getTimeInMillis();
        long MILISSEGUNDOS_POR_DIA = 1000 * 60 * 60 * 24;

        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, atualizarALarmeAoDia, MILISSEGUNDOS_POR_DIA, broadcast);
        }
    }

    /**
     * Each call works on its own PendingIntent, so the order does not change the resulting
     * schedules.
     */
    public static void configuraTodosOsLembretes(Context context) {
        configuraLembreteGastos(context);
        configuraLembreteLancamento(context);
        configuraLembreteBackupAutomatico(context);
        configuraLembreteSincronizacao(context);
    }

    public static void configuraLembreteSincronizacao(Context context) {

        int REQUEST_CODE = 2;
        Intent notificationIntent = new Intent(context, AlarmSincronizacaoAutomaticaReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, REQUEST_CODE, notificationIntent, AndroidUtil.getIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }


        // 1,800,000 ms: the first broadcast comes half an hour after this call, measured on the
        // elapsed clock, which keeps counting during sleep and ignores wall-clock changes.
        long MILISSEGUNDOS_POR_MEIA_HORA = 1000 * 60 * 30;
        long TEMPO_A_INICIAR = SystemClock.elapsedRealtime() + MILISSEGUNDOS_POR_MEIA_HORA;

        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, TEMPO_A_INICIAR, MILISSEGUNDOS_POR_MEIA_HORA, broadcast);
        }
    }

    public static void configuraLembreteBackupAutomatico(Context context) {

        // The sync alarm also uses request code 2; the PendingIntents stay distinct because their
        // Intents name different receiver classes.
        int REQUEST_CODE = 2;
        Intent notificationIntent = new Intent(context, AlarmBackupAutomaticoReceiver.class);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, REQUEST_CODE, notificationIntent, AndroidUtil.getIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }

        // Same half-hour cadence as sync; the receiver uses its frequency parameter to decide
        // whether a backup actually runs.
        long MILISSEGUNDOS_POR_MEIA_HORA = 1000 * 60 * 30;
        long TEMPO_A_INICIAR = SystemClock.elapsedRealtime() + MILISSEGUNDOS_POR_MEIA_HORA;

        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, TEMPO_A_INICIAR, MILISSEGUNDOS_POR_MEIA_HORA, broadcast);
        }
    }

}
