/*
 * Starts a sync when the alarm fires, but only if a user is logged in, the network is available
 * and no automatic sync is recorded for today; the day is marked right after sincronizar returns.
 */
package com.lorrozo.wisecash.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.SharedUtil;

public class AlarmSincronizacaoAutomaticaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(UsuarioLogado.isLogado(context) && AndroidUtil.isNetworkAvaliable(context) && SharedUtil.naoSincronizouAutomaticoHoje(context)) {
            new Sincronizador(context).sincronizar();
            SharedUtil.setSincronizouAutomaticoHoje(context);
        }
    }
}
