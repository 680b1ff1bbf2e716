package com.lorrozo.wisecash;

import android.content.Intent;
import android.os.Bundle;

import com.lorrozo.wisecash.util.SharedUtil;

/**
 * The app's first steps. On the first run MainActivity opens this instead of the login, so the
 * login follows it once (MOSTRAR_LOGIN_PRIMEIRA_VEZ) for a user who is not logged in. ActivityBase
 * takes the device credential's result, as on the other screens.
 */
public class TutorialActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        findViewById(R.id.buttonEntendi).setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        if (UsuarioLogado.isDeslogado(this) && SharedUtil.getBoolean(this, SharedUtil.MOSTRAR_LOGIN_PRIMEIRA_VEZ)) {
            SharedUtil.putBoolean(this, SharedUtil.MOSTRAR_LOGIN_PRIMEIRA_VEZ, false);
            startActivity(new Intent(this, UsuarioActivity.class));
        }
        super.finish();
    }
}
