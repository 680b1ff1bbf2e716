/*
 * Posts the notification from NotificationUtil.gerarNotificacao once per day, on weekdays the user
 * enabled. The DIA_ULTIMO_LEMBRETE_LANCAMENTO marker is written right after the notification, so
 * later alarms on the same day find it and stop.
 */
package com.lorrozo.wisecash.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.wisecash.util.NotificationUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.Calendar;

public class AlarmLembreteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificarHoje(context)) {
            NotificationUtil.gerarNotificacao(context);
            SharedUtil.atualizarDiaProcesso("DIA_ULTIMO_LEMBRETE_LANCAMENTO", context);
        }
    }

    /**
     * Returns false once today's marker is set; otherwise the answer comes from the preference for
     * today's weekday.
     */
    private boolean notificarHoje(Context context) {
        if(SharedUtil.realizouProcessoHoje("DIA_ULTIMO_LEMBRETE_LANCAMENTO", context)) {
            return false;
        }

        Calendar hoje = Calendar.getInstance();
        int diaDaSemana = hoje.get(Calendar.DAY_OF_WEEK);
        // Each of the seven DAY_OF_WEEK values has its own key; on a Wednesday, for example,
        // LEMBRETE_QUARTA decides.
        switch (diaDaSemana) {
            case Calendar.SUNDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_DOMINGO");
            case Calendar.MONDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_SEGUNDA");
            case Calendar.TUESDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_TERCA");
            case Calendar.WEDNESDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_QUARTA");
            case Calendar.THURSDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_QUINTA");
            case Calendar.FRIDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_SEXTA");
            case Calendar.SATURDAY:
                return SharedUtil.getBoolean(context, "LEMBRETE_SABADO");
            default:
                return true;
        }
    }

}
