/*
 * Shows a notification about pending expenses at most once per day, when the LEMBRETE_GASTO
 * preference is on and today has pending expenses for the logged-in user. The
 * DIA_ULTIMO_LEMBRETE_GASTOS marker is updated only after a notification is shown, so a day with
 * nothing pending is checked again on later alarms. Any exception ends the run silently.
 */
package com.lorrozo.wisecash.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.LancamentoDao;
import com.lorrozo.wisecash.util.ListUtil;
import com.lorrozo.wisecash.util.NotificationUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.Calendar;

public class AlarmGastoPendenteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean deveExibirLembrete = SharedUtil.naoRealizouProcessoHoje("DIA_ULTIMO_LEMBRETE_GASTOS", context);
            if (SharedUtil.getBoolean(context, "LEMBRETE_GASTO") && deveExibirLembrete) {
                if (temLancamentosPendentes(context)) {
                    NotificationUtil.gerarNotificacaoGastosPendentes(context);
                    SharedUtil.atualizarDiaProcesso("DIA_ULTIMO_LEMBRETE_GASTOS", context);
                }
            }
        } catch (Exception e) {

        }
    }

    private boolean temLancamentosPendentes(Context context) {
        Calendar calendar = Calendar.getInstance();
        LancamentoDao lancamentoDao = WisecashRoom.getDatabase(context).lancamentoDao();
        int diaDeHoje = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based while the query takes 1 to 12: in March it yields 2, which
        // is sent as 3.
        int mesAtual = calendar.get(Calendar.MONTH);
        int anoAtual = calendar.get(Calendar.YEAR);

        return ListUtil.temDados(lancamentoDao.getAllGastosPendentesByDiaAndMesAndAno(diaDeHoje, mesAtual + 1, anoAtual, UsuarioLogado.getIdUsuario(context)));
    }

}
