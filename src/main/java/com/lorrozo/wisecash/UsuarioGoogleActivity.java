/*
 * Shows whether a Google account is linked and lets the user connect or disconnect it. onCreate
 * binds the views and click handlers once, and onResume calls initValues, which reads the saved
 * account through UsuarioGoogleUtil and sets the labels, which button is visible and whether the
 * buttons are enabled. Connecting opens the FirebaseUI sign-in screen, and onActivityResult saves
 * the returned Firebase user so the following onResume redraws the screen. Disconnecting signs out
 * through AuthUI, removes the saved account and redraws at once.
 */
package com.lorrozo.wisecash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.ActiveAndroid;
import com.lorrozo.wisecash.data.LancamentoData;
import com.lorrozo.wisecash.model.Lancamento;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.DialogUtil;
import com.lorrozo.wisecash.util.UsuarioGoogleUtil;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Collections;
import java.util.List;

public class UsuarioGoogleActivity extends AppCompatActivity {

    /**
     * Request code that links the launch in fazerLoginComGoogle to its result in onActivityResult,
     * so both must use this same value.
     */
    public static final int ID_LOGIN_GOOGLE = 567;

    private TextView textViewNomeUsuario;
    private TextView textViewEmailUsuario;
    private Button buttonConectar;
    private Button buttonDesconectar;
    private Button buttonVoltar;
    private TextView textViewSemConexao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario_google);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        initComponents();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here instead of in onCreate lets the screen show a sign-in saved in
        // onActivityResult, because Android delivers that result before onResume when the user
        // returns from the sign-in screen.
        initValues();
    }

    private void initComponents() {
        textViewNomeUsuario = findViewById(R.id.textViewNomeUsuario);
        textViewEmailUsuario = findViewById(R.id.textViewEmailUsuario);
        buttonConectar = findViewById(R.id.buttonConectar);
        buttonDesconectar = findViewById(R.id.buttonDesconectar);
        buttonVoltar = findViewById(R.id.buttonVoltar);
        textViewSemConexao = findViewById(R.id.textViewSemConexao);
    }

    private void initValues() {
        if (UsuarioGoogleUtil.usuarioEstaLogado(this)) {
            String emailUsuario = UsuarioGoogleUtil.getEmailUsuario(this);
            // Cleared first so an email from an earlier state does not remain, and a stored email
            // equal to the text "null" in any case leaves the field blank.
            textViewEmailUsuario.setText("");
            if (!"null".equalsIgnoreCase(emailUsuario)) {
                textViewEmailUsuario.setText(emailUsuario);
            }
            textViewNomeUsuario.setText(UsuarioGoogleUtil.getNomeUsuario(this));
            buttonConectar.setVisibility(View.GONE);
            buttonDesconectar.setVisibility(View.VISIBLE);
        } else {
            textViewEmailUsuario.setText(R.string.desconectado);
            textViewNomeUsuario.setText("");
            buttonConectar.setVisibility(View.VISIBLE);
            buttonDesconectar.setVisibility(View.GONE);
        }
        // Without a network both buttons keep the visibility chosen above but are disabled, and a
        // notice appears, so neither sign-in nor sign-out can start offline.
        if (AndroidUtil.isNetworkAvaliable(this)) {
            textViewSemConexao.setVisibility(View.GONE);
            buttonConectar.setEnabled(true);
            buttonDesconectar.setEnabled(true);
        } else {
            textViewSemConexao.setVisibility(View.VISIBLE);
            buttonConectar.setEnabled(false);
            buttonDesconectar.setEnabled(false);
        }
    }

    private void initEvents() {
        buttonConectar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fazerLoginComGoogle();
            }
        });

        buttonDesconectar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desconectarDoGoogle();
            }
        });

        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void desconectarDoGoogle() {
        // Asks for confirmation first, and the cancel button has no listener, so it only closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirmacao)
                .setMessage(R.string.deseja_realmente_descontectar)
                .setPositiveButton(R.string.desconectar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AuthUI.getInstance().signOut(UsuarioGoogleActivity.this).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                UsuarioGoogleUtil.removerUsuario(UsuarioGoogleActivity.this);
                                initValues();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }

    private void fazerLoginComGoogle() {
        // Requests email and profile, which supply the email and display name read from the
        // Firebase user in onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // Google is the only provider offered on the sign-in screen.
        List<AuthUI.IdpConfig> providers = Collections.singletonList(new AuthUI.IdpConfig.GoogleBuilder().setSignInOptions(gso).build());

        Intent intent = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setLogo(R.mipmap.ic_launcher)
                .setIsSmartLockEnabled(false)
                .build();
        startActivityForResult(intent, ID_LOGIN_GOOGLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ID_LOGIN_GOOGLE) {
            if (resultCode == RESULT_OK) {
                String email = null;
                String nome = null;
                String userId = null;
                // On success the current Firebase user supplies email, name and uid, and if there
                // is no current user all three are saved as null.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) {
                    email = user.getEmail();
                    nome = user.getDisplayName();
                    userId = user.getUid();
                }
                UsuarioGoogleUtil.salvarUsuario(this, email, nome, userId);

            } else {
                // On failure or cancel, when AndroidUtil reports a newer version the message
                // offers a button that opens Google Play, and otherwise the message's button
                // leaves this screen.
                if (AndroidUtil.temNovaVersao(this)) {
                    DialogUtil.showMessage(this, getString(R.string.nao_foi_possivel_logal_com_google_atualize), getString(R.string.atualizar), (dialog, which) -> AndroidUtil.abrirGooglePlay(this));

                } else {
                    DialogUtil.showMessage(this, getString(R.string.nao_foi_possivel_logal_com_google), (dialog, which) -> onBackPressed());
                }
            }
        }
    }

    private void irParaInicio() {
        if (ActiveAndroid.getDatabase().isOpen()) {
            ActiveAndroid.getDatabase().close();
        }
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
        finish();
    }

    private boolean naoExistemLancamentosNoApp() {
        List<Lancamento> listLancamento = new LancamentoData().getLast5();
        return listLancamento == null || listLancamento.size() < 5;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-side transition pair as the counterpart of the left-side pair set in
        // onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
