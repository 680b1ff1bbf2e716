/*
 * Runs an automatic cloud backup when its alarm fires, unless the user is on the pro web version.
 * The BACKUP_AUTOMATICO parameter, which defaults to "1", picks the schedule: 1 backs up on every
 * alarm, 2 only on Mondays and 3 only on the first day of the month. The local-service check and a
 * per-day cloud marker must both allow it before BackupNuvemService runs.
 */
package com.lorrozo.wisecash.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.service.backup.BackupLocalService;
import com.lorrozo.wisecash.service.backup.BackupNuvemService;
import com.lorrozo.wisecash.util.SharedUtil;

import java.io.IOException;
import java.util.Calendar;

public class AlarmBackupAutomaticoReceiver extends BroadcastReceiver {

    private ParametroService parametroService;

    /**
     * Creates the service on first use and reuses it for later calls on this receiver instance.
     */
    public ParametroService getParametroService(Context context){
        if(parametroService == null){
            parametroService = new ParametroService(context);
        }
        return parametroService;
    }

    private BackupLocalService backupLocalService;

    public BackupLocalService getBackupLocalService(Context context) {
        if(backupLocalService == null){
            backupLocalService = new BackupLocalService(context);
        }
        return backupLocalService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(UsuarioLogado.isVersaoProWeb(context)){
            return;
        }

        String frequencia = getParametroService(context).getParametro(ParametroEnum.BACKUP_AUTOMATICO, "1");
        if(frequencia != null && getBackupLocalService(context).deveFazerBackupAutomatico()) {
            int frequenciaInteira = Integer.parseInt(frequencia);
            Calendar hoje = Calendar.getInstance();

            // Any other number, such as 4, matches no branch, so no backup runs.
            if (frequenciaInteira == 1){
                fazerBackup(context);
            } else if (frequenciaInteira == 2  && hoje.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
                // Se for segunda-feira
                fazerBackup(context);
            } else if (frequenciaInteira == 3 && hoje.get(Calendar.DAY_OF_MONTH) == 1) {
                // Roda todo dia 1 do mês
                fazerBackup(context);
            }
        }
    }

    /**
     * Reads the DIA_ULTIMO_BKP_NUVEM marker; nothing in this receiver writes it.
     */
    private boolean naoFezBackupEmNuvemHoje(Context context) {
        return SharedUtil.naoRealizouProcessoHoje("DIA_ULTIMO_BKP_NUVEM", context);
    }

    private void fazerBackup(Context context) {
        try {
            // An IOException from the cloud backup is caught and ends this attempt; the next alarm
            // checks again.
            if(naoFezBackupEmNuvemHoje(context)) {
                new BackupNuvemService(context).fazerBackup(null);
            }
        } catch (IOException e) {

        }
    }

}
