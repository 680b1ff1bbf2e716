/*
 * Asks for the device lock-screen credential when an activity resumes after the user has left the
 * app, but only if the password-protection parameter is S. The flag USUARIO_SAIU_APP is shared
 * through SharedUtil: MainActivity sets it to true when back is pressed on its first tab,
 * onActivityResumed reads it, and ActivityBase.onActivityResult clears it once the credential
 * screen returns RESULT_OK with the request code declared here. If the device has no secure lock
 * screen, or runs below Lollipop, no prompt is shown and the flag stays true, so the check repeats
 * on every resume.
 */
package com.lorrozo.wisecash;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.util.SharedUtil;

public class ApplicationLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * ActivityBase compares incoming request codes against this value, so both sides must use this
     * same field for a confirmed password to clear the flag.
     */
    public static int CODE_AUTHENTICATION_VERIFICATION = 241;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A false flag means the user has not left through back, or the password was already
        // confirmed, so nothing is asked.
        if (!SharedUtil.getBoolean(activity, "USUARIO_SAIU_APP")) {
            return;
        }

        // The splash and login screens are never locked, so the app can start and the user can
        // sign in before the prompt appears.
        if (activity instanceof SplashActivity) {
            return;
        }

        if (activity instanceof UsuarioActivity) {
            return;
        }

        ParametroService parametroService = new ParametroService(activity);

        // The default N means a missing parameter is read as protection turned off.
        String parametro = parametroService.getParametro(ParametroEnum.PROTEGER_COM_SENHA, SimNao.N.name());

        if (SimNao.S.name().equals(parametro)) {
            bloquearWisecash(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void bloquearWisecash(Activity activity) {

        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (km != null && km.isKeyguardSecure()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String appName = activity.getString(R.string.app_name);
                    String descricao = activity.getString(R.string.senha_de_protecao);
                    activity.startActivityForResult(km.createConfirmDeviceCredentialIntent(appName, descricao), CODE_AUTHENTICATION_VERIFICATION);
                }
            }
        }
    }
}
