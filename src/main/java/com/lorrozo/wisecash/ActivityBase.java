package com.lorrozo.wisecash;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrozo.wisecash.util.SharedUtil;

/**
 * Every screen extending this class sends the user to login on resume whenever UsuarioLogado
 * requires it.
 */
public abstract class ActivityBase extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();

        if (UsuarioLogado.obrigaLogin(this)) {
            startActivity(new Intent(this, UsuarioActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // senha confirmada: não precisa pedir de novo até o usuário sair do app
        // The request code must match the one ApplicationLifecycle passes to
        // startActivityForResult, or a confirmed password is not recorded.
        if (resultCode == RESULT_OK && requestCode == ApplicationLifecycle.CODE_AUTHENTICATION_VERIFICATION) {
            SharedUtil.putBoolean(this, "USUARIO_SAIU_APP", false);
        }
    }
}
