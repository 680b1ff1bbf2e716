package com.lorrozo.wisecash.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.TodosLancamentosActivity;
import com.lorrozo.wisecash.model.representation.FiltroLancamentoTO;

import java.util.Calendar;
import java.util.Date;

public class NotificationUtil {

    /**
     * Also used by ProgressNotificationUtil; every notification built with it on O and later needs
     * the channel that getCanal creates under this id.
     */
    public static final String CHANNEL_ID = "canal_wisecash";

    public static void gerarNotificacao(Context c) {
        // getCanal creates the channel before anything is posted, which O and later require.
        NotificationManager notificationManager = getCanal(c);

        PendingIntent intent;
        Intent intencao = new Intent(c, LancamentoActivity.class);

        // Request code 0 for a fixed activity; the system matches an existing PendingIntent for
        // the same target, so the AndroidUtil flags decide whether it is reused or updated.
        intent = PendingIntent.getActivity(c, 0, intencao, AndroidUtil.getIntentFlag());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // setAutoCancel removes the notification when the user taps it.
            Notification notification = new Notification.Builder(c, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setContentTitle(c.getString(R.string.app_name))
                    .setStyle(new Notification.BigTextStyle().bigText(getFraseDoDia(c)))
                    .setContentText(getFraseDoDia(c))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(intent)
                    .setWhen(new Date().getTime())
                    .build();

            // The icon resource id doubles as the notification id and is shared with the payment
            // reminder, so each replaces the other.
            notificationManager.notify(R.drawable.ic_notificacao, notification);
            
        } else {
		
            // Channels do not exist below O, so this builder is created without one.
            NotificationCompat.Builder builderNotificacao = new NotificationCompat.Builder(c);

            builderNotificacao.setTicker(c.getString(R.string.ticker_texto));

            builderNotificacao.setContentTitle(c.getString(R.string.app_name));

            builderNotificacao.setStyle(new NotificationCompat.BigTextStyle().bigText(getFraseDoDia(c)));

            builderNotificacao.setContentText(getFraseDoDia(c));

            builderNotificacao.setSmallIcon(R.drawable.ic_notificacao);
            builderNotificacao.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_notificacao));
            builderNotificacao.setContentIntent(intent);
            Notification notificacao = builderNotificacao.build();
            // Assigning replaces every flag the builder set with auto-cancel alone, so a tap
            // dismisses the notification.
            notificacao.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(R.drawable.ic_notificacao, notificacao);
        }



        // The sound is played separately from the notification. Any exception here, for example a
        // missing default ringtone, is ignored so the posted notification stays.
        try {
            Uri notificacao_som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(c, notificacao_som);
            r.play();
        } catch (Exception e) {}

    }

    public static void gerarNotificacaoGastosPendentes(Context c) {
        NotificationManager notificationManager = getCanal(c);

        PendingIntent intent;
        Intent lancamentosPendentes = new Intent(c, TodosLancamentosActivity.class);

        // Calendar.MONTH is zero-based, so March is sent as 2.
        lancamentosPendentes.putExtra("MES", Calendar.getInstance().get(Calendar.MONTH));
        lancamentosPendentes.putExtra("ANO", Calendar.getInstance().get(Calendar.YEAR));
        lancamentosPendentes.putExtra("GASTOS", true);
        lancamentosPendentes.putExtra("GASTOS", true);
        lancamentosPendentes.putExtra("EXTRA_FILTRO_DE_TIPO_SELECIONADO", FiltroLancamentoTO.FILTRO_NAO_PAGO_RECEBIDO);


        // Extras are not part of PendingIntent matching, so with request code 0, whether a new
        // month or year reaches the activity depends on the AndroidUtil flags.
        intent = PendingIntent.getActivity(c, 0, lancamentosPendentes, AndroidUtil.getIntentFlag());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = new Notification.Builder(c, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notificacao)
                    .setContentTitle(c.getString(R.string.app_name))
                    .setStyle(new Notification.BigTextStyle().bigText(getFrasePagamentoDia(c)))
                    .setContentText(getFrasePagamentoDia(c))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setContentIntent(intent)
                    .setWhen(new Date().getTime())
                    .build();

            notificationManager.notify(R.drawable.ic_notificacao, notification);
        } else {
            NotificationCompat.Builder builderNotificacao = new NotificationCompat.Builder(c);

            builderNotificacao.setTicker(c.getString(R.string.ticker_texto));

            builderNotificacao.setContentTitle(c.getString(R.string.app_name));

            builderNotificacao.setStyle(new NotificationCompat.BigTextStyle().bigText(getFrasePagamentoDia(c)));

            builderNotificacao.setContentText(getFrasePagamentoDia(c));

            builderNotificacao.setSmallIcon(R.drawable.ic_notificacao);
            builderNotificacao.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_notificacao));
            builderNotificacao.setContentIntent(intent);
            Notification notificacao = builderNotificacao.build();
            notificacao.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(R.drawable.ic_notificacao, notificacao);
        }

    }

    /**
     * DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Monday maps to the _um string and so on up to
     * Sunday's _sete; for example, Wednesday (4) gives lembrete_notificacao_tres. The default
     * branch also returns _sete.
     */
    private static String getFraseDoDia(Context c) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.MONDAY:
                return c.getString(R.string.lembrete_notificacao_um);
            case Calendar.TUESDAY:
                return c.getString(R.string.lembrete_notificacao_dois);
            case Calendar.WEDNESDAY:
                return c.getString(R.string.lembrete_notificacao_tres);
            case Calendar.THURSDAY:
                return c.getString(R.string.lembrete_notificacao_quatro);
            case Calendar.FRIDAY:
                return c.getString(R.string.lembrete_notificacao_cinco);
            case Calendar.SATURDAY:
                return c.getString(R.string.lembrete_notificacao_seis);
            case Calendar.SUNDAY:
                return c.getString(R.string.lembrete_notificacao_sete);
            default:
                return c.getString(R.string.lembrete_notificacao_sete);
        }
    }

    /**
     * Same weekday mapping as getFraseDoDia, using the lembrete_pagamento strings.
     */
    private static CharSequence getFrasePagamentoDia(Context c) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        switch (day) {
            case Calendar.MONDAY:
                return c.getString(R.string.lembrete_pagamento_um);
            case Calendar.TUESDAY:
                return c.getString(R.string.lembrete_pagamento_dois);
            case Calendar.WEDNESDAY:
                return c.getString(R.string.lembrete_pagamento_tres);
            case Calendar.THURSDAY:
                return c.getString(R.string.lembrete_pagamento_quatro);
            case Calendar.FRIDAY:
                return c.getString(R.string.lembrete_pagamento_cinco);
            case Calendar.SATURDAY:
                return c.getString(R.string.lembrete_pagamento_seis);
            case Calendar.SUNDAY:
                return c.getString(R.string.lembrete_pagamento_sete);
            default:
                return c.getString(R.string.lembrete_pagamento_sete);
        }
    }

    /**
     * Returns the system notification manager and, on O and later, creates the channel on every
     * call. Creating an existing channel id again leaves its importance as it was.
     */
    public static NotificationManager getCanal(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            // High importance allows heads-up display, and the channel also turns on blue lights
            // and vibration.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }
        return notificationManager;
    }
}
