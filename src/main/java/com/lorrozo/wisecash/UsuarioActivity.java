/*
 * Runs the account screen, which shows either the logged-in user's profile and subscription card
 * or a login area where the user can sign in by email and password, sign in with Google, create an
 * account or ask for a password-reset link. The screen redraws from UsuarioLogado in initValues on
 * every onResume, toggling view visibility instead of switching layouts. Both sign-in paths end in
 * efetuarLoginWisecashWeb, which sends a Usuario to the login service, stores the returned token
 * and user, starts a sync and leaves through onBackPressed. Sub-panels are three LinearLayouts
 * shown one at a time, and onBackPressed closes whichever extra panel is open before it does
 * anything else.
 */
package com.lorrozo.wisecash;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.lorrozo.wisecash.dialog.PlanoDialog;
import com.lorrozo.wisecash.event.AtualizaSituacaoAssinaturaEvent;
import com.lorrozo.wisecash.event.AtualizaTermosEvent;
import com.lorrozo.wisecash.model.enumeration.OrigemAssinaturaEnum;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.SomarSaldoEnum;
import com.lorrozo.wisecash.model.enumeration.TipoLogin;
import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.dto.TokenResponse;
import com.lorrozo.wisecash.retrofit.service.LoginRetrofitService;
import com.lorrozo.wisecash.retrofit.service.UsuarioRetrofitService;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.room.repository.ContaRepository;
import com.lorrozo.wisecash.room.repository.GrupoRepository;
import com.lorrozo.wisecash.service.ParametroService;
import com.lorrozo.wisecash.service.UsuarioService;
import com.lorrozo.wisecash.service.impl.UsuarioServiceImpl;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.DialogUtil;
import com.lorrozo.wisecash.util.HttpUtil;
import com.lorrozo.wisecash.util.ImageUtil;
import com.lorrozo.wisecash.util.LoaderUtil;
import com.lorrozo.wisecash.util.SharedUtil;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The panel state lives only in view visibility: viewLogin, viewCriarConta and viewRecuperarSenha
 * are toggled directly, and onBackPressed reads that visibility to decide what "back" means.
 */
public class UsuarioActivity extends AppCompatActivity {

    private TextView textViewNomeUsuario;
    private TextView textViewEmailUsuario;
    private Button buttonConectarGoogle;
    private Button buttonDesconectar;
    private Button buttonVoltar;
    private TextView textViewSemConexao;
    private LinearLayout viewLogin;
    private LinearLayout viewCriarConta;
    private LinearLayout viewRecuperarSenha;
    /**
     * Request code passed to startActivityForResult for the Firebase UI sign-in and matched again
     * in onActivityResult; it only has to differ from other request codes handled here.
     */
    public final static int ID_LOGIN_GOOGLE = 567;
    private Button buttonCriarConta;
    private Button buttonEsqueciMinhaSenha;
    private Button buttonConectarManual;
    private EditText editTextEmailLogin;
    private EditText editTextSenhaLogin;
    /**
     * These three marker texts are compared against server error bodies: cadastrarNovaConta uses
     * exact equality on each entry of a JSON "errors" array, while efetuarLoginWisecashWeb uses
     * contains on the raw body text.
     */
    String ativar_conta = "ativar_conta";
    String conta_ja_existe = "conta_ja_existe";
    String nao_e_usuario_free = "nao_e_usuario_free";
    private EditText editTextEmailConta;
    private EditText editTextNomeConta;
    private EditText editTextSenhaConta;
    private Button buttonCadastrarNovaConta;
    private EditText editTextEmailRecuperar;
    private Button buttonEnviarLinkRecuperarSenha;
    /**
     * Created in initServices and used here only for deveCriarDadosIniciais at login; the local
     * variables of the same name in recuperarSenha and cadastrarNovaConta are Retrofit services
     * that shadow this field.
     */
    private UsuarioService usuarioService;
    private ImageView imageViewUsuario;
    private CardView viewDadosPagamento;
    private TextView textViewStatusAssinatura;
    private TextView textViewExpiracaoAssinatura;
    private Button buttonGerenciarPagamento;
    private LinearLayout viewSincronizacaoDesativada;
    private Button buttonAtivarSincronizacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // initComponents must run before initEvents, because the listeners attach to the views it
        // looks up.
        initServices();
        initComponents();
        initEvents();
        // Registering last means an event delivered to atualizandoAssinatura finds every view
        // field already assigned.
        registrarEventBus();

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

    }

    private void initServices() {
        usuarioService = new UsuarioServiceImpl(this);
    }

    private void registrarEventBus() {
        EventBus eventBus = EventBus.getDefault();
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated call harmless.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
    }

    // Paired with the registration in onCreate, so a closed screen gets no more events.
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void ocultarTeclado(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Any view in the window supplies the same window token, so the login email field is
            // used even when another panel is showing.
            inputManager.hideSoftInputFromWindow(editTextEmailLogin.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
        // Also sets the soft input mode, so the keyboard does not come back up when the window
        // regains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing in onResume rather than onCreate picks up login or subscription changes made
        // while another screen, such as the Google sign-in flow, was in front.
        initValues();
        ocultarTeclado();
    }

    private void initComponents() {
        textViewNomeUsuario = findViewById(R.id.textViewNomeUsuario);
        textViewEmailUsuario = findViewById(R.id.textViewEmailUsuario);
        buttonConectarGoogle = findViewById(R.id.buttonConectarGoogle);
        buttonDesconectar = findViewById(R.id.buttonDesconectar);
        buttonVoltar = findViewById(R.id.buttonVoltar);
        textViewSemConexao = findViewById(R.id.textViewSemConexao);
        viewLogin = findViewById(R.id.viewLogin);
        buttonCriarConta = findViewById(R.id.buttonCriarConta);
        buttonEsqueciMinhaSenha = findViewById(R.id.buttonEsqueciMinhaSenha);
        buttonConectarManual = findViewById(R.id.buttonConectarManual);
        editTextEmailLogin = findViewById(R.id.editTextEmailLogin);
        editTextSenhaLogin = findViewById(R.id.editTextSenhaLogin);
        viewCriarConta = findViewById(R.id.viewCriarConta);
        viewCriarConta.setVisibility(View.GONE);
        editTextEmailConta = findViewById(R.id.editTextEmailConta);
        editTextNomeConta = findViewById(R.id.editTextNomeConta);
        editTextSenhaConta = findViewById(R.id.editTextSenhaConta);
        buttonCadastrarNovaConta = findViewById(R.id.buttonCadastrarNovaConta);
        viewRecuperarSenha = findViewById(R.id.viewRecuperarSenha);
        viewRecuperarSenha.setVisibility(View.GONE);
        editTextEmailRecuperar = findViewById(R.id.editTextEmailRecuperar);
        buttonEnviarLinkRecuperarSenha = findViewById(R.id.buttonEnviarLinkRecuperarSenha);
        imageViewUsuario = findViewById(R.id.imageViewUsuario);
        viewDadosPagamento = findViewById(R.id.viewDadosPagamento);
        textViewStatusAssinatura = findViewById(R.id.textViewStatusAssinatura);
        textViewExpiracaoAssinatura = findViewById(R.id.textViewExpiracaoAssinatura);
        buttonGerenciarPagamento = findViewById(R.id.buttonGerenciarPagamento);
        viewSincronizacaoDesativada = findViewById(R.id.viewSincronizacaoDesativada);
        buttonAtivarSincronizacao = findViewById(R.id.buttonAtivarSincronizacao);
    }

    private void initValues() {
        if(UsuarioLogado.isLogado(this)) {
            Usuario usuario = UsuarioLogado.getUsuario(this);
            // A logged-in flag with no stored user returns early, which also skips the network
            // check below and leaves those views as they were.
            if (usuario == null)
                return;
            configurarTelaParaUsuarioLogado(usuario);
        } else {
            configurarTelaParaUsuarioNaoLogado();
        }
        // Only the Google and disconnect buttons depend on connectivity, and only as of this
        // resume; manual login, account creation and recovery stay enabled offline.
        if(AndroidUtil.isNetworkAvaliable(this)) {
            textViewSemConexao.setVisibility(View.GONE);
            buttonConectarGoogle.setEnabled(true);
            buttonDesconectar.setEnabled(true);
        } else {
            textViewSemConexao.setVisibility(View.VISIBLE);
            buttonConectarGoogle.setEnabled(false);
            buttonDesconectar.setEnabled(false);
        }
    }

    /**
     * Shows the login controls, hides the profile, payment and sync panels, and signs out of
     * Firebase UI, so that a Google session does not persist while the app is logged out.
     */
    private void configurarTelaParaUsuarioNaoLogado() {
        textViewEmailUsuario.setVisibility(View.GONE);
        textViewEmailUsuario.setText(R.string.desconectado);
        textViewNomeUsuario.setText("");
        buttonConectarGoogle.setVisibility(View.VISIBLE);
        buttonDesconectar.setVisibility(View.GONE);
        buttonConectarManual.setVisibility(View.VISIBLE);
        editTextEmailLogin.setVisibility(View.VISIBLE);
        editTextSenhaLogin.setVisibility(View.VISIBLE);
        buttonCriarConta.setVisibility(View.VISIBLE);
        buttonEsqueciMinhaSenha.setVisibility(View.VISIBLE);
        viewDadosPagamento.setVisibility(View.GONE);
        viewSincronizacaoDesativada.setVisibility(View.GONE);
        // INVISIBLE keeps the button's layout space; a logged-out user leaving the screen goes
        // through the exit dialog in onBackPressed instead.
        buttonVoltar.setVisibility(View.INVISIBLE);
        desconectarDoGoogle();
        // Context.getDrawable(int) needs API 21, so older devices keep whatever image the view
        // already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageViewUsuario.setImageDrawable(getDrawable(R.drawable.ic_person_gray));
    }

    private void configurarTelaParaUsuarioLogado(Usuario usuario) {
        String email = usuario.getEmail();
        // Cleared first so a previous email does not remain; the check below compares against the
        // four-letter text "null" in any letter case, so a stored "NULL" leaves the field empty.
        textViewEmailUsuario.setText("");
        if(! "null".equalsIgnoreCase(email)) {
            textViewEmailUsuario.setText(email);
            textViewEmailUsuario.setVisibility(View.VISIBLE);
        }
        String nome = usuario.getNome();
        // The surname is appended only when non-empty: "Ana" with "Souza" shows "Ana Souza", with
        // an empty surname just "Ana".
        if(StringUtils.isNotEmpty(usuario.getSobrenome()))
            nome += " " + usuario.getSobrenome();
        textViewNomeUsuario.setText(nome);
        buttonConectarGoogle.setVisibility(View.GONE);
        buttonConectarManual.setVisibility(View.GONE);
        editTextEmailLogin.setVisibility(View.GONE);
        editTextSenhaLogin.setVisibility(View.GONE);
        buttonCriarConta.setVisibility(View.GONE);
        buttonEsqueciMinhaSenha.setVisibility(View.GONE);
        buttonDesconectar.setVisibility(View.VISIBLE);
        configurarTelaDadosPagamento();
        buttonVoltar.setVisibility(View.VISIBLE);
        new ImageUtil(this)
                .carregarImagemDoUsuario(usuario.getImage(), imageViewUsuario);
    }

    /**
     * For a Pro web user, shows the payment card with a dd/MM/yyyy expiry and the stored payment
     * status; otherwise shows the sync-disabled panel with its activation button.
     */
    private void configurarTelaDadosPagamento() {
        if(UsuarioLogado.isVersaoProWeb(this)) {
            viewDadosPagamento.setVisibility(View.VISIBLE);
            viewSincronizacaoDesativada.setVisibility(View.GONE);
            String dataExpiracao = CalendarUtil.getDateByFormat(UsuarioLogado.getDataExpiracao(this), "dd/MM/yyyy");
            textViewExpiracaoAssinatura.setText(String.format("%s %s", getString(R.string.expira_em), dataExpiracao));
            textViewStatusAssinatura.setText(UsuarioLogado.getStatusPagamento(this));

            // A valid free-user expiry replaces the payment status with the free-selection
            // message, turns the card to the "ganho" color and hides the manage-payment button.
            if(UsuarioLogado.dataExpiracaoUsuarioFreeIsValida(this)) {
                textViewStatusAssinatura.setText(R.string.msg_selecao_usuario_free);
                viewDadosPagamento.setCardBackgroundColor(getResources().getColor(R.color.ganho));
                buttonGerenciarPagamento.setVisibility(View.GONE);
            }
        } else {
            viewDadosPagamento.setVisibility(View.GONE);
            viewSincronizacaoDesativada.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every listener only delegates to a named method, so the behaviour lives in those methods.
     */
    private void initEvents() {
        buttonConectarGoogle.setOnClickListener(view -> {
            fazerLoginComGoogle();
        });
        buttonDesconectar.setOnClickListener(view -> {
            desconectarDoApp();
        });
        buttonVoltar.setOnClickListener(view -> {
            onBackPressed();
        });
        buttonCriarConta.setOnClickListener(view -> {
            abrirCriarConta();
        });
        buttonConectarManual.setOnClickListener(view -> {
            fazerLoginManual();
        });
        buttonEsqueciMinhaSenha.setOnClickListener(view -> {
            abrirRecuperarSenha();
        });
        buttonCadastrarNovaConta.setOnClickListener(view -> {
            cadastrarNovaConta();
        });
        buttonEnviarLinkRecuperarSenha.setOnClickListener(view -> {
            recuperarSenha();
        });
        // Pressing the keyboard's Go action on the password field runs the same path as the manual
        // login button; returning false for other actions leaves them to default handling.
        editTextSenhaLogin.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;
            if(actionId == EditorInfo.IME_ACTION_GO) {
                fazerLoginManual();
                handled = true;
            }
           return handled;
        });
        buttonGerenciarPagamento.setOnClickListener(view -> {
            clickGerenciarPagamento();
        });
        buttonAtivarSincronizacao.setOnClickListener(view -> {
            clickAtivarSincronizacao();
        });
    }

    private void clickAtivarSincronizacao() {
        PlanoDialog planoDialog = new PlanoDialog(this);
        planoDialog.show();
    }

    /**
     * WEB-origin subscriptions open the user's own manage URL; any other origin, including null
     * (the constant is on the left of equals), opens the Play Store subscriptions page.
     */
    private void clickGerenciarPagamento() {
        Usuario usuario = UsuarioLogado.getUsuario(this);
        String origemAssinatura = usuario.getOrigemAssinatura();
        if(OrigemAssinaturaEnum.WEB.name().equals(origemAssinatura)) {
            AndroidUtil.abrirLink(this, usuario.getManage_url());
        } else {
            AndroidUtil.abrirLink(this, "https://play.google.com/store/account/subscriptions") ;
        }
    }

    private void recuperarSenha() {
        // Only emptiness is checked here; the email format is left to the server, which answers
        // with an error body when it does not find the address.
        if(editTextEmailRecuperar.getText().toString().isEmpty()) {
            editTextEmailRecuperar.setError(getString(R.string.informe_email_para_recuperar));
            editTextEmailRecuperar.requestFocus();
            return;
        }
        // The loader opened here is closed in both callbacks, whatever the outcome.
        LoaderUtil.getInstance().create(this, getString(R.string.enviando_link_para_recuperacao_de_senha));
        String email = editTextEmailRecuperar.getText().toString();
        UsuarioRetrofitService usuarioService = new RetrofitInicializador(this).getUsuarioService();
        Call<String> call = usuarioService.recuperarSenha(email);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()){
                    DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.link_enviado_verifique_seu_email));
                    // Copies the address into the login field; onBackPressed then acts as "return
                    // to login", since the recovery panel is the one visible.
                    editTextEmailLogin.setText(email);
                    onBackPressed();
                } else {
                    // A failed response with no error body shows no message, only the loader
                    // closes.
                    if(response.errorBody() != null)
                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.email_nao_encontrado));
                }
                LoaderUtil.getInstance().close();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Skips the dialog when the activity is already finishing, since showing one on a
                // closing window would fail.
                if(!isFinishing())
                    DialogUtil.showMensagemErroConexao(UsuarioActivity.this);
                LoaderUtil.getInstance().close();
            }
        });
    }

    private void cadastrarNovaConta() {
        // Validation first sets errors and focus on the first bad field and sends nothing.
        if(dadosValidosParaCriarNovaConta()) {
            LoaderUtil.getInstance().create(this, getString(R.string.criando_nova_conta));
            // These reads come after validation, which wrote trimmed name and password back into
            // their fields, so the request carries the trimmed values; the email is not trimmed.
            String email = editTextEmailConta.getText().toString();
            String nome = editTextNomeConta.getText().toString();
            String senha = editTextSenhaConta.getText().toString();
            UsuarioRetrofitService usuarioService = new RetrofitInicializador(this).getUsuarioService();
            Usuario usuario = new Usuario();
            usuario.setEmail(email);
            usuario.setNome(nome);
            usuario.setPassword(senha);
            // Sends the device language code, such as "pt" or "en", not the full locale.
            usuario.setLanguage(Locale.getDefault().getLanguage());
            Call<Usuario> call = usuarioService.novoUsuario(usuario);
            call.enqueue(new Callback<Usuario>() {
                @Override
                public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                    if(response.isSuccessful()){
                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.conta_criada_verifique_seu_email_para_ativar));
                        editTextEmailLogin.setText(email);
                        // Pre-fills the login form with the new credentials so the user can sign
                        // in once the account is activated.
                        editTextSenhaLogin.setText(senha);
                        onBackPressed();
                    } else {
                        try {
                            String erroPersonalizado;
                            if(response.errorBody() != null) {
                                // The error body is expected to be a JSON object holding an
                                // "errors" array of strings; each entry is checked in turn, and
                                // entries matching none of the cases show nothing.
                                JSONObject erro = new JSONObject(response.errorBody().string());
                                JSONArray errors = erro.getJSONArray("errors");
                                for (int i = 0; i < errors.length(); i++) {
                                    erroPersonalizado = errors.get(i).toString();
                                    if (erroPersonalizado.equals(ativar_conta)) {
                                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.conta_criada_verifique_seu_email_para_ativar));
                                        onBackPressed();
                                    } else if (erroPersonalizado.equals(conta_ja_existe)) {
                                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.esta_conta_ja_existe_esqueceu_senha));
                                        onBackPressed();
                                    } else if (erroPersonalizado.contains("Failed messages: javax.mail.SendFailedException: Invalid Addresses")) {
                                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.email_invalido));
                                        onBackPressed();
                                    } else if (erroPersonalizado.equals(nao_e_usuario_free)) {
                                        DialogUtil.showMessage(
                                                UsuarioActivity.this,
                                                getString(R.string.msg_acesso_limitado_selecionados),
                                                getString(R.string.solicitar_acesso_antecipado),
                                                (dialog, which) -> AndroidUtil.abrirLink(UsuarioActivity.this, "https://acesso-antecipado.example/formulario"));
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.ops_tivemos_um_problema_tente_novamente_mais_tarde));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.ops_tivemos_um_problema_tente_novamente_mais_tarde));
                        }
                    }
                    // Closes the loader after every response branch, including the error branches
                    // that leave the panel open.
                    LoaderUtil.getInstance().close();
                }

                @Override
                public void onFailure(Call<Usuario> call, Throwable t) {
                    DialogUtil.showMensagemErroConexao(UsuarioActivity.this);
                    LoaderUtil.getInstance().close();
                }
            });
        }
    }

    /**
     * Checks email, then name, then password; the first failure sets the field error, moves focus
     * there and returns false.
     */
    private boolean dadosValidosParaCriarNovaConta() {
        String email = editTextEmailConta.getText().toString();
        if(email.isEmpty()){
            editTextEmailConta.setError(getString(R.string.informe_seu_email));
            editTextEmailConta.requestFocus();
            return false;
        } else if(! (email.contains("@") && email.contains("."))) {
            editTextEmailConta.setError(getString(R.string.email_invalido));
            editTextEmailConta.requestFocus();
            return false;
        }

        String nome = editTextNomeConta.getText().toString().trim();
        // Writing the trimmed text back means the value the user sees is the value that is sent.
        editTextNomeConta.setText(nome);
        if(nome.isEmpty()) {
            editTextNomeConta.setError(getString(R.string.informe_seu_nome));
            editTextNomeConta.requestFocus();
            return false;
        }

        String senha = editTextSenhaConta.getText().toString().trim();
        editTextSenhaConta.setText(senha);
        if(senha.isEmpty()) {
            editTextSenhaConta.setError(getString(R.string.informe_uma_senha));
            editTextSenhaConta.requestFocus();
            return false;
        } else if (senha.length() < 6) {
            editTextSenhaConta.setError(getString(R.string.a_senha_deve_ter_no_minimo_seis));
            editTextSenhaConta.requestFocus();
            return false;
        }
        return true;
    }

    private void fazerLoginManual() {
        // Unlike account creation, login email and password are used as typed, with no trimming.
        String email = editTextEmailLogin.getText().toString();
        String senha = editTextSenhaLogin.getText().toString();
        if(StringUtils.isEmpty(email)) {
            editTextEmailLogin.setError(getString(R.string.informe_o_login));
            editTextEmailLogin.requestFocus();
            return;
        } else if(StringUtils.isEmpty(senha)) {
            editTextSenhaLogin.setError(getString(R.string.informe_a_senha));
            editTextSenhaLogin.requestFocus();
            return;
        }
        // Turns off the password-protection setting before the request is sent, so it stays off
        // even when the login fails.
        processosPreLogin();
        Usuario usuario = new Usuario();
        usuario.setEmail(email);
        efetuarLoginWisecashWeb(usuario, senha, TipoLogin.M);
    }

    private void abrirCriarConta() {
        viewLogin.setVisibility(View.GONE);
        viewCriarConta.setVisibility(View.VISIBLE);
        // Copies whatever is in the login email field into the new panel, so an address typed for
        // login need not be retyped.
        editTextEmailConta.setText(editTextEmailLogin.getText());
    }

    private void abrirRecuperarSenha() {
        viewLogin.setVisibility(View.GONE);
        viewRecuperarSenha.setVisibility(View.VISIBLE);
        editTextEmailRecuperar.setText(editTextEmailLogin.getText());
    }

    /**
     * senhaOrUid carries the password for manual (M) logins and the Firebase uid for Google (G)
     * logins; the request is built from local settings, the stored login and the initial-data flag
     * before it goes out.
     */
    private void efetuarLoginWisecashWeb(final Usuario usuario, final String senhaOrUid, TipoLogin tipoLogin) {
        LoaderUtil.getInstance().create(this, getString(R.string.fazendo_login));
        adicionaDadosAoLogin(usuario);
        LoginRetrofitService loginService = new RetrofitInicializador(this).getLoginService();
        usuario.setTipoLogin(tipoLogin);

        // Only G is treated as Google; any other TipoLogin sends the value as a password.
        if (TipoLogin.G.equals(tipoLogin))
            usuario.setUid(senhaOrUid);
        else
            usuario.setPassword(senhaOrUid);

        // The email and password or uid are saved before any response arrives, so they stay stored
        // even when the login is rejected.
        SharedUtil.salvaLogin(usuario.getEmail(), senhaOrUid, this);
        // Reads the initial-data flag locally and attaches it to the login request.
        boolean deveCriarDadosIniciais = usuarioService.deveCriarDadosIniciais();
        usuario.setCriarDadosIniciais(deveCriarDadosIniciais);

        Call<TokenResponse> call = loginService.getLogin(usuario);
        call.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // Success is decided by a non-null body rather than the status code: token and
                // password are stored, versioned data is reset, and the user object from the
                // server replaces the logged user.
                final TokenResponse tokenResponse = response.body();
                final int code = response.code();
                if(tokenResponse != null) {
                    TokenResponse.setTokenSharedPreferences(tokenResponse.getToken(), UsuarioActivity.this);
                    tokenResponse.setPassSharedPreferences(senhaOrUid, UsuarioActivity.this);
                    SharedUtil.removeVersaoDados(UsuarioActivity.this);
                    // This server-side Usuario shadows the method's parameter; from here on the
                    // stored user, not the one built locally, is used.
                    final Usuario usuario = tokenResponse.getUsuario();
                    UsuarioLogado.atualizaUsuario(usuario, UsuarioActivity.this, false);
                    SharedUtil.atualizaDataExpiracaoUsuarioFree(usuario.getDataExpiracaoUsuarioFree(), UsuarioActivity.this);

                    EventBus.getDefault().post(new AtualizaTermosEvent());

                    // The sync gets the Application rather than this activity, since the screen is
                    // closed right after.
                    Sincronizador sincronizador = new Sincronizador(getApplication());
                    sincronizador.obterConfiguracoes();
                    sincronizador.sincronizar();

                    // Now that the user is logged in, onBackPressed finishes the screen with the
                    // right-slide animation instead of showing the exit dialog.
                    onBackPressed();
                } else {
                    if(response.errorBody() != null) {
                        // Closed early because the two marker branches below return before the
                        // final close.
                        LoaderUtil.getInstance().close();
                        String mensagemErro;
                        try {
                            mensagemErro = response.errorBody().string();
                        } catch (IOException e) {
                            // An unreadable body becomes empty text, which matches no marker and
                            // falls through to the status-code messages.
                            mensagemErro = "";
                        }
                        if(mensagemErro.contains(ativar_conta)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(UsuarioActivity.this)
                                    .setMessage(R.string.acesse_seu_email_para_ativar_conta)
                                    .setPositiveButton(R.string.reenviar_email, (dialog, which) -> {
                                        // The resend uses the address currently in the login
                                        // field, which is the one just used for manual login.
                                        resendEmail();
                                        dialog.dismiss();
                                    }).setNegativeButton(R.string.ok, null);
                            builder.show();
                            return;
                        } else if(mensagemErro.contains(nao_e_usuario_free)){
                            DialogUtil.showMessage(
                                    UsuarioActivity.this,
                                    getString(R.string.msg_acesso_limitado_selecionados),
                                    getString(R.string.solicitar_acesso_antecipado),
                                    (dialog, which) -> AndroidUtil.abrirLink(UsuarioActivity.this, "https://acesso-antecipado.example/formulario"));
                            return;
                        }
                    }
                    // Any non-null-body failure without a marker reaches here; HttpUtil.isErro on
                    // the status code chooses between the generic retry message and "user not
                    // found, check email and password".
                    if(HttpUtil.isErro(code))
                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.ops_tivemos_um_problema_tente_novamente_mais_tarde));
                    else
                        DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.usuario_nao_encontrado_verifique_email_e_senha));
                }
                LoaderUtil.getInstance().close();
            }
            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                DialogUtil.showMensagemErroConexao(UsuarioActivity.this);
                LoaderUtil.getInstance().close();
            }
        });
    }

    /**
     * Sends the local balance preferences with the login: SOMAR_SALDOS defaults to T, and
     * consideraSobra is true only when CONSIDERAR_SALDO_ANTERIOR, defaulting to S, equals S.
     */
    private void adicionaDadosAoLogin(Usuario usuario) {
        ParametroService parametroService = new ParametroService(getApplicationContext());
        String parametroSomaSaldo = parametroService.getParametro(ParametroEnum.SOMAR_SALDOS, SomarSaldoEnum.T.name());
        String considerarSaldoAnterior = parametroService.getParametro(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR, SimNao.S.name());
        usuario.setSomaNoSaldo(parametroSomaSaldo);
        usuario.setConsideraSobra(SimNao.S.name().equals(considerarSaldoAnterior));
    }

    private void resendEmail() {
        LoaderUtil.getInstance().create(this, getString(R.string.reenviando_email_tres_pontos));
        LoginRetrofitService loginService = new RetrofitInicializador(this).getLoginService();
        Call<String> call = loginService.resendEmail(editTextEmailLogin.getText().toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()) {
                    DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.email_reenviado));
                } else {
                    // Failures here show a short toast instead of a dialog, since a dialog has
                    // just been dismissed.
                    Toast.makeText(UsuarioActivity.this, R.string.ops_tivemos_um_problema_tente_novamente_mais_tarde, Toast.LENGTH_SHORT).show();
                }
                LoaderUtil.getInstance().close();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(UsuarioActivity.this, R.string.ops_tivemos_um_problema_tente_novamente_mais_tarde, Toast.LENGTH_SHORT).show();
                LoaderUtil.getInstance().close();
            }
        });
    }

    /**
     * Only the positive button acts: it logs out, signs out of Firebase UI and redraws, and that
     * redraw signs out of Google a second time through configurarTelaParaUsuarioNaoLogado.
     */
    private void desconectarDoApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.confirmacao)
                .setMessage(R.string.deseja_realmente_descontectar)
                .setPositiveButton(R.string.desconectar, (dialog, which) -> {
                    UsuarioLogado.fazerLogout(UsuarioActivity.this);
                    desconectarDoGoogle();
                    initValues();
                }).setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    private void desconectarDoGoogle() {
        AuthUI.getInstance().signOut(this);
    }

    /**
     * Launches the Firebase UI flow with Google as its only provider, requesting email and profile
     * and with Smart Lock off; the answer arrives in onActivityResult under ID_LOGIN_GOOGLE.
     */
    private void fazerLoginComGoogle() {
        processosPreLogin();
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile().build();
        List<AuthUI.IdpConfig> providers = Collections.singletonList(new AuthUI.IdpConfig.GoogleBuilder().setSignInOptions(gso).build());
        Intent signInIntent = AuthUI.getInstance().createSignInIntentBuilder()
                .setAvailableProviders(providers).setLogo(R.mipmap.ic_launcher).setIsSmartLockEnabled(false)
                .build();
        startActivityForResult(signInIntent, ID_LOGIN_GOOGLE);
    }

    private void processosPreLogin() {
        new ParametroService(this).saveParametro(ParametroEnum.PROTEGER_COM_SENHA, SimNao.N.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ID_LOGIN_GOOGLE) {
            if (resultCode == RESULT_OK) {
                // Android calls onActivityResult before onResume, so initValues redraws the
                // logged-out screen while the login request started below is still pending.
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                String email = null;
                String nomeParaExibir = null;
                String nome = null;
                String sobrenome = null;
                String uid = null;
                String image = null;

                if (firebaseUser != null) {
                    email = firebaseUser.getEmail();
                    nomeParaExibir = firebaseUser.getDisplayName();
                    if (nomeParaExibir != null) {
                        // Splits on single spaces and keeps the first and last parts: "Ana Maria
                        // Souza" gives nome "Ana" and sobrenome "Souza", a single word gives no
                        // surname, and middle names are dropped.
                        String[] nomes = nomeParaExibir.split(" ");
                        nome = nomes[0];
                        if (nomes.length > 1)
                            sobrenome = nomes[nomes.length - 1];
                    }
                    uid = firebaseUser.getUid();

                    if (firebaseUser.getPhotoUrl() != null)
                        image = firebaseUser.getPhotoUrl().toString();
                }

                // Without a current Firebase user every field, the uid included, stays null and
                // the request is still sent.
                Usuario usuario = new Usuario();
                usuario.setEmail(email);
                usuario.setNome(nome);
                usuario.setSobrenome(sobrenome);
                usuario.setImage(image);
                usuario.setLanguage(Locale.getDefault().getLanguage());
                efetuarLoginWisecashWeb(usuario, uid, TipoLogin.G);
            } else{
                // Any result other than RESULT_OK, including the user cancelling, shows the Google
                // login error.
                DialogUtil.showMessage(UsuarioActivity.this, getString(R.string.mensagem_erro_login_google));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open create-account or recovery panel is closed first, and "back" returns to the
        // login panel without leaving the screen.
        if(viewCriarConta.getVisibility() == View.VISIBLE) {
            viewCriarConta.setVisibility(View.GONE);
            viewLogin.setVisibility(View.VISIBLE);
            return;
        } else if(viewRecuperarSenha.getVisibility() == View.VISIBLE) {
            viewRecuperarSenha.setVisibility(View.GONE);
            viewLogin.setVisibility(View.VISIBLE);
            return;
        }
        if(UsuarioLogado.isLogado(this)) {
            super.onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            // A logged-out user cannot return to the previous screen: the dialog either sends the
            // app to the home screen or stays here to log in.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.sair_do_wisecash)
                    .setPositiveButton(R.string.sair, (dialog, which) -> {
                        // The home intent only moves the task to the background; this activity is
                        // not finished and appears again when the app is reopened.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .setNegativeButton(R.string.fazer_login, null)
                    .show();
        }
    }

    /**
     * Creates default accounts and groups only when the shared-preferences flag says they were
     * never created and no user is logged in, then sets the flag so it happens once.
     */
    private void verificarBancoDeDados() {
        boolean inserirContasGrupos = SharedUtil.naoCriouDadosPadroes(this);
        if(inserirContasGrupos && !UsuarioLogado.isLogado(this)) {
            ContaRepository contaRepository = new ContaRepository(getApplication());
            GrupoRepository grupoRepository = new GrupoRepository(getApplication());
            contaRepository.criarContasIniciais();
            grupoRepository.criarGruposIniciais();
            SharedUtil.setCriouDadosPadroes(this);
        }
    }

    /**
     * MAIN_ORDERED queues delivery onto the main thread, so initValues touches views on the UI
     * thread and always runs after the posting code returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void atualizandoAssinatura(AtualizaSituacaoAssinaturaEvent event) {
        initValues();
    }

}
