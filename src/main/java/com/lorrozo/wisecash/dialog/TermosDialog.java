/*
 * Shows the privacy policy and terms of use in a full-screen dialog that cannot be cancelled, and
 * records what the user does while reading them. The TermosTO passed in is rendered as one HTML
 * page in a WebView. Checkbox changes, large scrolls and accept clicks are added to a TermosLogTO
 * event log. Accepting works only with the checkbox ticked; it then saves the log, stamps the
 * accepted version on the logged-in user and starts a sync. Refusing logs the user out and opens
 * the splash screen. Only init() creates the event log, so it must be called before the user can
 * interact.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.SplashActivity;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.representation.TermosLogTO;
import com.lorrozo.wisecash.model.representation.TermosTO;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.DialogUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class TermosDialog extends Dialog {

    private WebView webViewTermos;
    private CheckBox checkLiTermos;
    private Button buttonRecusar;
    private Button buttonAceitar;
    private TermosTO termos;
    private TermosLogTO termosLogTO;
    private Activity activity;

    public TermosDialog(Activity activity, TermosTO termoTO) {
        super(activity, R.style.tema_tela_principal);
        this.termos = termoTO;
        this.activity = activity;
    }

    /**
     * Resets the dialog for a new showing and starts a fresh event log; the null checks cover a
     * call made before onCreate has bound the views. Unticking the checkbox comes before the new
     * log is created, so an "unchecked" event fired by that reset lands in the previous log.
     */
    public void init() {
        if (checkLiTermos != null) {
            checkLiTermos.setChecked(false);
        }

        if (webViewTermos != null) {
            webViewTermos.scrollTo(0, 0);
        }

        this.termosLogTO = new TermosLogTO();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_termos);
        this.initComponents();
        this.initValues();
        this.initEvents();
        // Without this, back or an outside touch would close the dialog with neither accept nor
        // refuse handled.
        this.setCancelable(false);

        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
    }

    private void initEvents() {

        this.buttonRecusar.setOnClickListener(view -> {
            UsuarioLogado.fazerLogout(getContext());
            this.activity.startActivity(new Intent(this.activity, SplashActivity.class));
            this.dismiss();
        });

        this.buttonAceitar.setOnClickListener(view -> this.onClickAceitar());

        this.checkLiTermos.setOnCheckedChangeListener((compoundButton, isChecked) ->
             termosLogTO.registraEvento(isChecked ? "Marcou o checkBox" : "Desmarcou o checkBox")
        );

        // The scroll listener exists only on API 23 and up, so scrolling is not logged on older
        // devices.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            webViewTermos.setOnScrollChangeListener((view, x, y, oldx, oldy) -> {
                int deslocamento = y - oldy;
                // Only a jump of more than 80 pixels in a single callback counts: y going from 100
                // to 190 logs an event, while 100 to 150 does not. A long scroll can log several
                // events.
                if(deslocamento > 80 || deslocamento < -80){
                    this.termosLogTO.registraEvento("Rolou os termos");
                }
            });
        }
    }

    private void onClickAceitar() {
        if (!checkLiTermos.isChecked()) {
            DialogUtil.showMessage(getContext(), getContext().getString(R.string.mensagem_aceitar_termos));
            termosLogTO.registraEvento("Clicou em aceitar sem marcar o checkbox");
        } else {
            // The log is saved before the user is updated, so it is kept even when no user is
            // logged in.
            this.salvarLog();
            this.atualizarUsuario();
            this.dismiss();
        }
    }

    private void atualizarUsuario() {
        Usuario usuario = UsuarioLogado.getUsuario(this.activity);
        // With no logged-in user, the version is not recorded and no sync runs, but the dialog
        // still closes.
        if (usuario != null) {
            usuario.setVersaoTermos(termos.getVersao());
            UsuarioLogado.atualizaUsuario(usuario, getContext(),true);
            new Sincronizador(this.activity).sincronizar();
        }
    }

    private void salvarLog() {
        this.termosLogTO.setDataAceitacao(new Date());
        this.termosLogTO.setVersaoTermos(this.termos.getVersao());
        this.termosLogTO.registraEvento("Clicou em aceitar");
        // Stored under the key "TERMOS_LOG", replacing whatever was saved there before.
        SharedUtil.putObj(this.termosLogTO, "TERMOS_LOG", this.activity);
    }

    private void initValues() {
        String html = "<b>Política de Privacidade</b></br></br>"
                + termos.getPoliticaDePrivacidade()
                + "<br/><br/><br/>"
                + "<b>Termos de Uso</b></br></br>"
                + termos.getTermosDeUso();

        // The charset is declared so accented characters in the terms render correctly. Base64
        // keeps a % or # in the text from being read as a URL escape or fragment.
        webViewTermos.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
    }

    private void initComponents() {
        webViewTermos = findViewById(R.id.webViewTermos);
        checkLiTermos = findViewById(R.id.checkLiTermos);
        buttonRecusar = findViewById(R.id.buttonRecusar);
        buttonAceitar = findViewById(R.id.buttonAceitar);
    }
}
