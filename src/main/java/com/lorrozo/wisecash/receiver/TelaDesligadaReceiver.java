package com.lorrozo.wisecash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.wisecash.util.SharedUtil;

/**
 * Registered by WisecashApplication for ACTION_SCREEN_OFF: the user left the app, so the password
 * is asked again on return (ApplicationLifecycle).
 */
public class TelaDesligadaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedUtil.putBoolean(context, SharedUtil.USUARIO_SAIU_APP, true);
    }
}
