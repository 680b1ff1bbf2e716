/*
 * Hosts the four-tab main screen: a ViewPagerWise filled by PagerAdapter, bottom buttons and icons
 * kept in step with the current page, and floating buttons whose icon and visibility depend on the
 * tab. onCreate runs in a fixed order: it sends the user to the tutorial or login screen, wires
 * the views, styles the status bar, syncs, may show the referral dialog, checks the terms, and
 * registers on EventBus, which onDestroy undoes. The terms check calls the server at most once a
 * day, and runs again when an AtualizaTermosEvent arrives. Pressing back on tab 0 sets
 * USUARIO_SAIU_APP, so ApplicationLifecycle asks for the password when the user comes back.
 */
package com.lorrozo.wisecash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lorrozo.wisecash.brand.AnyColorBrand;
import com.lorrozo.wisecash.brand.WhiteBrand;
import com.lorrozo.wisecash.components.ViewPagerWise;
import com.lorrozo.wisecash.dialog.IndicarAmigosDialog;
import com.lorrozo.wisecash.dialog.LancamentosIncompletosDialog;
import com.lorrozo.wisecash.dialog.TermosDialog;
import com.lorrozo.wisecash.event.AtualizaTermosEvent;
import com.lorrozo.wisecash.fragment.ConfiguracaoFragment;
import com.lorrozo.wisecash.fragment.MetaFragment;
import com.lorrozo.wisecash.fragment.PrincipalFragment;
import com.lorrozo.wisecash.fragment.ResumoFragment;
import com.lorrozo.wisecash.model.representation.TermosTO;
import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.SharedUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("Convert2MethodRef")
public class MainActivity extends ActivityBase {

    private LinearLayout button1;
    private LinearLayout button2;
    private LinearLayout button3;
    private LinearLayout button4;
    private AwesomeTextView icon1;
    private AwesomeTextView icon2;
    private AwesomeTextView icon3;
    private AwesomeTextView icon4;
    private ViewPagerWise viewPager;
    private FloatingActionButton buttonAction;
    private FloatingActionButton buttonTransferencia;
    private static final int RC_APP_UPDATE = 12;
    /**
     * Created once and reused, so repeated terms checks reuse the same dialog instead of opening a
     * second one.
     */
    private TermosDialog termosDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The tutorial takes precedence: when this flag reads true, it is cleared before the
        // launch so the tutorial opens only once, and the login redirect is skipped that time.
        if (SharedUtil.getBoolean(this, "ISFIRST_MAIN")) {
            SharedUtil.putBoolean(this, "ISFIRST_MAIN", false);
            startActivity(new Intent(this, TutorialActivity.class));
        } else if (UsuarioLogado.isDeslogado(this)) {
            SharedUtil.putBoolean(this, "MOSTRAR_LOGIN_PRIMEIRA_VEZ", false);
            startActivity(new Intent(this, UsuarioActivity.class));
        }

        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);

        icon1 = findViewById(R.id.icon1);
        icon2 = findViewById(R.id.icon2);
        icon3 = findViewById(R.id.icon3);
        icon4 = findViewById(R.id.icon4);

        icon1.setBootstrapBrand(new WhiteBrand());
        icon2.setBootstrapBrand(new WhiteBrand());
        icon3.setBootstrapBrand(new WhiteBrand());
        icon4.setBootstrapBrand(new WhiteBrand());

        createEventsButtons();

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        // The listener keeps the icons and floating buttons in step with swipes as well as taps;
        // alterButton(0) below sets up the first page, because this listener only reacts to later
        // changes.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                alterButton(position);
                alterButtonActionByPosition(position);
            }
        });

        alterButton(0);

        // Assigns buttonAction and buttonTransferencia, which alterButtonActionByPosition uses on
        // every page change.
        initButtonAction();

        verificaCorBarraStatus();

        verificarSeUsuarioLogado();

        verificaParaMostrarATelaDeIndicarAmigos();

        verificaOsTermos();

        new Sincronizador(this).obterConfiguracoes();

        // Registered last, so an AtualizaTermosEvent can only trigger verificaOsTermos once the
        // screen is fully set up.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void verificaOsTermos() {
        // Leaves unless a user is logged in and the terms have not yet been checked today.
        if (!UsuarioLogado.isLogado(this) || !SharedUtil.naoVerificouTermosHoje(this)) {
            return;
        }

        Call<TermosTO> call = new RetrofitInicializador(this).getTermosService().buscarTermos();
        call.enqueue(new Callback<TermosTO>() {
            @Override
            public void onResponse(Call<TermosTO> call, Response<TermosTO> response) {
                if (!response.isSuccessful() || MainActivity.this == null) {
                    return;
                }

                TermosTO termos = response.body();

                // An empty body, a failed call or no logged-in user all return before
                // setVerificouTermosHoje, so the check is tried again on the next onCreate or
                // event.
                if (termos == null) {
                    return;
                }

                Usuario usuario = UsuarioLogado.getUsuario(MainActivity.this);
                if (usuario == null) {
                    return;
                }
                // A null version means the user never accepted any terms; for example, user
                // version 2 against server version 3 shows the dialog, while 3 against 3 does not.
                if (usuario.getVersaoTermos() == null || usuario.getVersaoTermos() < termos.getVersao()) {
                    TermosDialog dialog = getTermosDialog(termos);
                    // getTermosDialog gives null while the dialog is already showing, and
                    // isFinishing skips showing it on an activity that is closing.
                    if (dialog != null && !isFinishing()) {
                        dialog.show();
                        dialog.init();
                    }
                }

                // Marked as checked once a valid response arrives, whether or not the dialog was
                // needed.
                SharedUtil.setVerificouTermosHoje(MainActivity.this);
            }

            @Override
            public void onFailure(Call<TermosTO> call, Throwable t) {
            }
        });

    }

    /**
     * The dialog is built with the terms from the first call that reaches this method; later calls
     * reuse that instance and ignore the termos they pass in.
     */
    private TermosDialog getTermosDialog(TermosTO termos) {
        if (termosDialog == null) {
            termosDialog = new TermosDialog(this, termos);
        }

        if (!termosDialog.isShowing()) {
            return termosDialog;
        }

        return null;
    }

    private void verificaParaMostrarATelaDeIndicarAmigos() {

        WisecashRoom room = WisecashRoom.getDatabase(this);
        // The dialog needs five entries for the logged-in user; a null list or fewer than five
        // entries ends the method.
        List<Lancamento> last5 = room.lancamentoDao().getLast5(UsuarioLogado.getIdUsuario(this));

        if (last5 == null || last5.size() < 5) {
            return;
        }

        boolean mostrarDialogIndicarAmigos = SharedUtil.naoMostrouDialogIndicarAmigos(this);
        if (!mostrarDialogIndicarAmigos) {
            return;
        }

        // The dialog's action jumps to tab 3, the settings page.
        IndicarAmigosDialog indicarAmigosDialog = new IndicarAmigosDialog(this, v -> {
            viewPager.setCurrentItem(3, true);
        });
        indicarAmigosDialog.show();

        // Recorded right after showing, so the referral dialog appears only once.
        SharedUtil.mostrouDialogIndicarAmigos(this, true);


    }

    /**
     * On tab 2 the main button shows the goals icon, on tab 3 it is hidden, and on tabs 0 and 1 it
     * shows the add icon; the transfer button appears only on tab 0.
     */
    private void alterButtonActionByPosition(int position) {
        if (position == 2) {
            buttonAction.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fitness_white));
            buttonAction.show();
        } else if (position == 3) {
            buttonAction.hide();
        } else {
            buttonAction.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_white));
            buttonAction.show();
        }

        if (position == 0) {
            buttonTransferencia.show();
        } else {
            buttonTransferencia.hide();
        }
    }

    private void initButtonAction() {
        buttonAction = findViewById(R.id.buttonAction);
        buttonAction.setOnClickListener(v -> alteraButtonActionPelaAba());
        // A long press explains with a toast what a tap does on the current tab, matching
        // alteraButtonActionPelaAba.
        buttonAction.setOnLongClickListener(v -> {
            mostraToastButtonActionPelaAba();
            return true;
        });

        buttonTransferencia = findViewById(R.id.buttonActionTransf);
        buttonTransferencia.setOnClickListener(v -> showLancamentoTransferencia());
        buttonTransferencia.setOnLongClickListener(v -> {
            Toast.makeText(this, R.string.fazer_transferencia, Toast.LENGTH_SHORT).show();
            return true;
        });

    }

    private void showLancamentoTransferencia() {
        Intent intent = new Intent(this, LancamentoActivity.class);
        // Opens the same entry screen as the main button, with NOVA_TRANSFERENCIA set to true.
        intent.putExtra("NOVA_TRANSFERENCIA", true);
        startActivity(intent);
    }

    private void mostraToastButtonActionPelaAba() {
        if (viewPager.getCurrentItem() == 2) {
            Toast.makeText(this, R.string.toast_criar_meta, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.toast_fazer_lancamento, Toast.LENGTH_SHORT).show();
        }
    }

    private void alteraButtonActionPelaAba() {
        if (viewPager.getCurrentItem() == 2) {
            startActivity(new Intent(this, MetaActivity.class));
        } else {
            startActivity(new Intent(this, LancamentoActivity.class));
        }
    }

    private void verificarSeUsuarioLogado() {
        if (UsuarioLogado.isLogado(getApplication())) {
            // Runs with the application context, so the sync is not tied to this activity's
            // lifetime.
            new Sincronizador(getApplication()).sincronizar();
        }
    }

    private void verificaCorBarraStatus() {
        Window window = getWindow();

        // Clears the translucent status flag from KitKat on; only API 21 and 22 also get the
        // status bar painted with colorPrimary, and the inner check is always true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }

    }

    /**
     * Every icon is reset to blue gray, then the one for the position gets colorPrimary and a 700
     * ms rubber-band animation; a position outside 0 to 3 leaves all icons gray.
     */
    private void alterButton(final int position) {

        AnyColorBrand brandBlueGray = new AnyColorBrand(R.color.blue_gray);
        AnyColorBrand brandPrimary = new AnyColorBrand(R.color.colorPrimary);

        YoYo.AnimationComposer animationComposer = YoYo.with(Techniques.RubberBand).duration(700);
        icon1.setBootstrapBrand(brandBlueGray);
        icon2.setBootstrapBrand(brandBlueGray);
        icon3.setBootstrapBrand(brandBlueGray);
        icon4.setBootstrapBrand(brandBlueGray);

        if (position == 0) {
            animationComposer.playOn(icon1);
            icon1.setBootstrapBrand(brandPrimary);
        } else if (position == 1) {
            animationComposer.playOn(icon2);
            icon2.setBootstrapBrand(brandPrimary);
        } else if (position == 2) {
            animationComposer.playOn(icon3);
            icon3.setBootstrapBrand(brandPrimary);
        } else if (position == 3) {
            animationComposer.playOn(icon4);
            icon4.setBootstrapBrand(brandPrimary);
        }

    }

    private void createEventsButtons() {
        button1.setOnClickListener(view -> viewPager.setCurrentItem(0, true));
        button2.setOnClickListener(view -> viewPager.setCurrentItem(1, true));
        button3.setOnClickListener(view -> viewPager.setCurrentItem(2, true));
        button4.setOnClickListener(view -> viewPager.setCurrentItem(3, true));

        button1.setOnLongClickListener(view -> {
            Toast.makeText(this, R.string.principal, Toast.LENGTH_SHORT).show();
            return true;
        });

        button2.setOnLongClickListener(view -> {
            Toast.makeText(this, R.string.resumo_anual, Toast.LENGTH_SHORT).show();
            return true;
        });

        button3.setOnLongClickListener(view -> {
            Toast.makeText(this, R.string.gastos_vs_metas, Toast.LENGTH_SHORT).show();
            return true;
        });

        button4.setOnLongClickListener(view -> {
            Toast.makeText(this, R.string.configuracoes, Toast.LENGTH_SHORT).show();
            return true;
        });

        // Tapping the first icon while already on tab 0 scrolls the main list to the top instead
        // of switching pages.
        icon1.setOnClickListener(view -> {
            if (viewPager.getCurrentItem() == 0) {
                rolarTelaInicialParaOTopo();
            } else {
                viewPager.setCurrentItem(0, true);
            }
        });
        icon2.setOnClickListener(view -> viewPager.setCurrentItem(1, true));
        icon3.setOnClickListener(view -> viewPager.setCurrentItem(2, true));
        icon4.setOnClickListener(view -> viewPager.setCurrentItem(3, true));


    }

    private void rolarTelaInicialParaOTopo() {
        PrincipalFragment principalFragment = getPrincipalFragment();
        if (principalFragment != null) {
            principalFragment.rolarParaOTopo();
        }
    }

    @Override
    public void onBackPressed() {
        // Back on tabs 1 to 3 returns to tab 0; only back on tab 0 leaves the screen and marks
        // that the user left.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {

            // para solicitar a senha cada vez que o usuário vir para o app
            SharedUtil.putBoolean(getApplicationContext(), "USUARIO_SAIU_APP", true);

            super.onBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result goes to PrincipalFragment's backup check, whatever the
        // requestCode, and only once the pager and its first fragment exist.
        if (viewPager != null && viewPager.getAdapter() != null) {
            PrincipalFragment principalFragment = getPrincipalFragment();
            if (principalFragment != null) {
                principalFragment.verificarPermissaoBackup();
            }
        }
    }

    private PrincipalFragment getPrincipalFragment() {
        PagerAdapter adapter = ((PagerAdapter) viewPager.getAdapter());
        if (adapter != null) {
            return adapter.getPrincipalFragment();
        } else {
            return null;
        }
    }

    @Override
    protected void onResume() {

        // Incomplete entries are checked before super.onResume, which runs ActivityBase's
        // forced-login redirect.
        LancamentosIncompletosDialog lancamentosIncompletosDialog = new LancamentosIncompletosDialog(this);
        if (lancamentosIncompletosDialog.temLancamentosIncompletos()) {
            lancamentosIncompletosDialog.show();
        }

        super.onResume();
    }

    public static class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Points at the page-0 fragment, for scroll-to-top and permission callbacks; it stays null
         * until page 0 is created or restored.
         */
        private PrincipalFragment principalFragment;

        PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                // Kept for scroll-to-top and permission callbacks; instantiateItem also keeps a
                // page 0 that the fragment manager restored without asking here.
                principalFragment = new PrincipalFragment();
                return principalFragment;
            } else if (i == 1) {
                return new ResumoFragment();
            } else if (i == 2) {
                return new MetaFragment();
            } else {
                return new ConfiguracaoFragment();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                principalFragment = (PrincipalFragment) item;
            }
            return item;
        }

        PrincipalFragment getPrincipalFragment() {
            return principalFragment;
        }

        @Override
        public int getCount() {
            // Four pages, matching button1 to button4; getItem sends any index of 3 or above to
            // ConfiguracaoFragment.
            return 4;
        }

    }

    /**
     * MAIN_ORDERED delivers the event on the main thread through a queue, so the terms check
     * touches views and dialogs only from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void atualizandoDados(AtualizaTermosEvent atualizaTermosEvent) {
        verificaOsTermos();
    }

}
