/*
 * Exercises the account flows against the test server that ContaTeste provides. They cover
 * creating an account twice, wrong and right passwords, activation and password mails, an
 * activation error from another server, sign-in through EntrarActivity, the terms dialog, and
 * logout. Each test drives the real screens and then checks the server store, UsuarioLogado, the
 * default preferences or the next started activity. It polls with esperar or esperarMensagem
 * wherever the work is asynchronous.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.firebase.ui.auth.EntrarActivity;
import com.lorrozo.wisecash.dialog.TermosDialog;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Usuario;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Account jobs (J18–J23) through UsuarioActivity, UsuarioGoogleActivity and TermosDialog. */
@RunWith(RobolectricTestRunner.class)
public class UsuarioActivityTest extends ContaTeste {

    @Test
    public void criaContaEAvisaQuandoOEmailJaExiste() throws Exception {
        String email = novoEmail();
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        // The same form is sent twice with one email: the first run creates the account and the
        // second must hit the already-exists message.
        for (int vez = 0; vez < 2; vez++) {
            clicar(tela, R.id.buttonCriarConta);
            escrever(tela, R.id.editTextEmailConta, email);
            escrever(tela, R.id.editTextNomeConta, "Ana");
            escrever(tela, R.id.editTextSenhaConta, "segredo1");
            clicar(tela, R.id.buttonCadastrarNovaConta);
            esperarMensagem(tela.getString(vez == 0 ? R.string.conta_criada_verifique_seu_email_para_ativar
                    : R.string.esta_conta_ja_existe_esqueceu_senha));
        }
        assertNotNull(servidor.store().user(email));
        // After both attempts, the login field holds the email that was used.
        assertEquals(email, texto(tela, R.id.editTextEmailLogin));
    }

    @Test
    public void senhaErradaMostraOErroECertaEntraESincroniza() throws Exception {
        String email = novoEmail();
        // The user exists on the server before the screen opens, so only the password decides the
        // outcome.
        servidor.store().createUser(email, "segredo1", "Bia");
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        escrever(tela, R.id.editTextEmailLogin, email);
        escrever(tela, R.id.editTextSenhaLogin, "errada");
        clicar(tela, R.id.buttonConectarManual);
        esperarMensagem(tela.getString(R.string.usuario_nao_encontrado_verifique_email_e_senha));
        assertFalse(UsuarioLogado.isLogado(app));

        escrever(tela, R.id.editTextSenhaLogin, "segredo1");
        clicar(tela, R.id.buttonConectarManual);
        // A correct login finishes the screen and stores the server's name locally. A token is
        // kept in the default preferences, and the password is not kept under USER_PASSWORD.
        esperar(tela::isFinishing);
        assertEquals("Bia", UsuarioLogado.getUsuario(app).getNome());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("USER_PASSWORD", null));
        // Waits until the server lists a device for this user after the login.
        esperar(() -> !servidor.store().devices(email).isEmpty());
    }

    @Test
    public void reenviaAtivacaoERecuperaSenha() throws Exception {
        String email = novoEmail();
        servidor.store().createUser(email, "segredo1", "Caio");
        // With activation pending, the right password brings up the activate-your-email message,
        // and confirming its dialog asks for the activation mail again.
        servidor.store().setNeedsActivation(email, true);
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        escrever(tela, R.id.editTextEmailLogin, email);
        escrever(tela, R.id.editTextSenhaLogin, "segredo1");
        clicar(tela, R.id.buttonConectarManual);
        esperarMensagem(tela.getString(R.string.acesse_seu_email_para_ativar_conta));
        confirmar();
        esperarMensagem(tela.getString(R.string.email_reenviado));
        // The store records each mail as a kind, a colon and the address: confirmacao here, senha
        // below.
        assertTrue(servidor.store().sentMails().contains("confirmacao:" + email));

        clicar(tela, R.id.buttonEsqueciMinhaSenha);
        // The recovery form starts out with the email typed for login.
        assertEquals(email, texto(tela, R.id.editTextEmailRecuperar));
        clicar(tela, R.id.buttonEnviarLinkRecuperarSenha);
        esperarMensagem(tela.getString(R.string.link_enviado_verifique_seu_email));
        assertTrue(servidor.store().sentMails().contains("senha:" + email));
    }

    @Test
    public void contaNaoAtivadaComErroLongoOfereceOReenvio() throws Exception {
        // A server may write other fields before the error code.
        byte[] erro = "{\"timestamp\":\"2024-03-01T10:00:00.000+0000\",\"status\":403,\"errors\":[\"ativar_conta\"]}"
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free loopback port. Every path answers 403 with the body
        // above, and the Content-Length header matches the body's exact length.
        HttpServer outro = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        outro.createContext("/", troca -> {
            troca.sendResponseHeaders(403, erro.length);
            troca.getResponseBody().write(erro);
            troca.close();
        });
        outro.start();
        // Points the app's API base at this server. The finally block restores the test server's
        // URL and stops this one with no delay, so later tests are unaffected.
        System.setProperty("wisecash.url.api", "http://127.0.0.1:" + outro.getAddress().getPort());
        try {
            UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
            escrever(tela, R.id.editTextEmailLogin, novoEmail());
            escrever(tela, R.id.editTextSenhaLogin, "segredo1");
            clicar(tela, R.id.buttonConectarManual);
            // The screen must still find ativar_conta inside the errors array and show the
            // activation message.
            esperarMensagem(tela.getString(R.string.acesse_seu_email_para_ativar_conta));
        } finally {
            System.setProperty("wisecash.url.api", servidor.apiUrl());
            outro.stop(0);
        }
    }

    @Test
    public void telaRecriadaSoltaAAntiga() {
        ActivityController<UsuarioActivity> controle = Robolectric.buildActivity(UsuarioActivity.class).setup();
        UsuarioActivity antiga = controle.get();
        // Recreating replaces the activity, and the old instance must have left EventBus.
        controle.recreate();
        assertFalse(EventBus.getDefault().isRegistered(antiga));
    }

    @Test
    public void entraComGoogleUsandoOUid() throws Exception {
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        clicar(tela, R.id.buttonConectarGoogle);
        String email = novoEmail();
        // The sign-in activity must finish with its answer, and then the asking screen finishes as
        // well.
        Activity entrar = entrarNoGoogle(tela, email);
        assertTrue(entrar.isFinishing());
        esperar(tela::isFinishing);
        Usuario usuario = UsuarioLogado.getUsuario(app);
        assertEquals(email, usuario.getEmail());
        // The stored name is expected to be only the first word of the name typed at sign-in, and
        // the uid must match the one the server holds for that email.
        assertEquals("Davi", usuario.getNome());
        assertEquals(servidor.store().user(email).get("uid").asText(), usuario.getUid());
    }

    @Test
    public void termosAceitosSaoGuardadosEEnviados() throws Exception {
        // entrarComSenha returns the logged-in email, which is used to find the server records.
        String email = entrarComSenha();
        TermosDialog termos = abrirTermos();
        ((CheckBox) termos.findViewById(R.id.checkLiTermos)).setChecked(true);
        // Accepting with the box checked closes the dialog and sets terms version 1 locally. The
        // server then receives a log entry with this email and sets versaoTermos on the user.
        termos.findViewById(R.id.buttonAceitar).performClick();
        assertFalse(termos.isShowing());
        assertEquals(Long.valueOf(1), UsuarioLogado.getUsuario(app).getVersaoTermos());
        esperar(() -> servidor.store().termosLog().stream().anyMatch(l -> email.equals(l.path("emailUsuario").asText())));
        esperar(() -> servidor.store().user(email).path("versaoTermos").asLong() == 1);
    }

    @Test
    public void termosComPorcentoECerquilhaAparecemInteiros() throws Exception {
        // Version 1 terms whose text contains both % and #.
        servidor.store().setTermos(1, "<p>Multa de 2% no item #3.</p>", "<p>Política</p>");
        entrarComSenha();
        ShadowWebView.LoadData dados = shadowOf((WebView) abrirTermos().findViewById(R.id.webViewTermos)).getLastLoadData();
        // Unless the encoding is base64, a WebView reads the data as a URL: % escapes, # ends it.
        assertEquals("base64", dados.encoding);
        assertTrue(new String(Base64.decode(dados.data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("Multa de 2% no item #3."));
    }

    @Test
    public void termosRecusadosFazemLogout() throws Exception {
        entrarComSenha();
        TermosDialog termos = abrirTermos();
        termos.findViewById(R.id.buttonRecusar).performClick();
        assertFalse(UsuarioLogado.isLogado(app));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usuarioGratisVeOferta_LogoutLimpaEVoltaAoInicio() throws Exception {
        entrarComSenha();
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        // A free user sees no payment details but does see the sync-disabled panel.
        assertEquals(View.GONE, tela.findViewById(R.id.viewDadosPagamento).getVisibility());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.viewSincronizacaoDesativada).getVisibility());

        clicar(tela, R.id.buttonDesconectar);
        // After the user confirms, the local user row and the token are gone, SplashActivity is
        // started, and this screen shows the manual login button again.
        confirmar();
        assertFalse(UsuarioLogado.isLogado(app));
        assertNull(WisecashRoom.getDatabase(app).usuarioDao().findOne());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.buttonConectarManual).getVisibility());
    }

    @Test
    public void usuarioGoogleActivityConectaEDesconecta() throws Exception {
        ActivityController<UsuarioGoogleActivity> controle = Robolectric.buildActivity(UsuarioGoogleActivity.class).setup();
        UsuarioGoogleActivity tela = controle.get();
        assertEquals(tela.getString(R.string.desconectado), texto(tela, R.id.textViewEmailUsuario));
        clicar(tela, R.id.buttonConectar);
        // Pausing while sign-in runs, then resuming after it, mirrors the screen sitting behind
        // EntrarActivity; the new account must appear on resume.
        controle.pause();
        String email = novoEmail();
        entrarNoGoogle(tela, email);
        controle.resume();
        assertEquals(email, texto(tela, R.id.textViewEmailUsuario));
        // Unlike UsuarioActivity's stored name, this screen shows the full name typed at sign-in.
        assertEquals("Davi Lima", texto(tela, R.id.textViewNomeUsuario));

        clicar(tela, R.id.buttonDesconectar);
        confirmar();
        // Disconnecting completes asynchronously, so the test waits for the disconnected label
        // before it checks the connect button.
        esperar(() -> tela.getString(R.string.desconectado).equals(texto(tela, R.id.textViewEmailUsuario)));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.buttonConectar).getVisibility());
    }

    // ------------------------------------------------------------------ steps a user takes

    /** The home screen asks the server for the terms and shows the dialog. */
    private TermosDialog abrirTermos() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls, because the dialog appears only once the server has answered.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof TermosDialog);
        TermosDialog termos = (TermosDialog) ShadowDialog.getLatestDialog();
        assertTrue(termos.isShowing());
        return termos;
    }

    /** Goes through the sign-in stand-in that the screen opened and hands its answer back. */
    private Activity entrarNoGoogle(Activity tela, String email) throws Exception {
        // The intent the screen started for a result; its action must be
        // EntrarActivity.ACTION_ENTRAR.
        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(EntrarActivity.ACTION_ENTRAR, pedido.getAction());
        // EntrarActivity is built with that same intent, then filled in and submitted. Its result
        // code goes back with request code UsuarioActivity.ID_LOGIN_GOOGLE, even for
        // UsuarioGoogleActivity, and with null data.
        Activity entrar = Robolectric.buildActivity(EntrarActivity.class, pedido).setup().get();
        escrever(entrar, EntrarActivity.ID_EMAIL, email);
        escrever(entrar, EntrarActivity.ID_NOME, "Davi Lima");
        clicar(entrar, EntrarActivity.ID_ENTRAR);
        // Android hands the answer back to the screen that asked (receiveResult cannot find a request
        // whose component Robolectric filled in after keeping it)
        ReflectionHelpers.callInstanceMethod(Activity.class, tela, "onActivityResult",
                ClassParameter.from(int.class, UsuarioActivity.ID_LOGIN_GOOGLE),
                ClassParameter.from(int.class, shadowOf(entrar).getResultCode()),
                ClassParameter.from(Intent.class, null));
        // Returned so the caller can check that it finished.
        return entrar;
    }
}
