/*
 * Covers the subscription dialog, reached from the account screen and from the home screen, and
 * the invite-friends dialog shown after enough entries. The test server's store decides whether
 * buying inside the app is allowed. That changes what the plan dialog shows and what a plan button
 * does: open the website in a browser, or start a purchase that here ends with the user still
 * unpaid. The invite test follows the share chooser Intent and the record written to the
 * compartilhamentos collection.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.lorrozo.wisecash.components.ViewPagerWise;
import com.lorrozo.wisecash.dialog.IndicarAmigosDialog;
import com.lorrozo.wisecash.dialog.PlanoDialog;
import com.lorrozo.wisecash.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Paid features and sharing (J38, J40): the plan dialog, which leaves the user unpaid, and the invite. */
@RunWith(RobolectricTestRunner.class)
public class PlanoEIndicacaoTest extends ContaTeste {

    @Test
    public void planoPelaTelaDaContaSemCompraMobileLevaAoSite() throws Exception {
        // With in-app buying off, the plan dialog hides the note about cancelling in the store.
        servidor.store().setCompraMobile(false);
        entrarComSenha();
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        clicar(tela, R.id.buttonAtivarSincronizacao);
        PlanoDialog plano = aberto(PlanoDialog.class);
        assertEquals(View.GONE, plano.findViewById(R.id.textViewCanceleNaGooglePlay).getVisibility());
        // The semiannual button then only shows a message asking the user to subscribe on the web.
        // Confirming it opens the site and closes the plan dialog.
        plano.findViewById(R.id.buttonAssinarSemestral).performClick();
        esperarMensagem(tela.getString(R.string.efetue_assinatura_pelo_web));
        confirmar();
        Intent site = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.financas-app.example/#/login", site.getDataString());
        assertFalse(plano.isShowing());
    }

    @Test
    public void planoPelaTelaInicialComCompraMobileTerminaSemPagamento() throws Exception {
        servidor.store().setCompraMobile(true);
        String email = entrarComSenha();
        // MainActivity is built only once the flag has reached shared preferences after login, so
        // the dialog shows the in-app variant.
        esperar(() -> SharedUtil.getBoolean(app, "PERMITE_COMPRAR_PELO_MOBILE", false));
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        clicar(inicio, R.id.buttonAtivarSincronizacao);
        PlanoDialog plano = aberto(PlanoDialog.class);
        assertEquals(View.VISIBLE, plano.findViewById(R.id.textViewCanceleNaGooglePlay).getVisibility());
        plano.findViewById(R.id.buttonAssinarSemestral).performClick();
        // Lets posted work run. The purchase does not complete, so the dialog stays open, the app
        // stays free and the server still reads unpaid.
        ShadowLooper.idleMainLooper();
        assertTrue(plano.isShowing());
        assertTrue(UsuarioLogado.isVersaoFree(app));
        assertEquals("unpaid", servidor.store().user(email).path("statusCompra").asText());
    }

    @Test
    public void depoisDeCincoLancamentosConvidaUmaVezEGravaOCompartilhamento() throws Exception {
        entrarComSenha();
        String idUsuario = UsuarioLogado.getIdUsuario(app);
        // Five entries are enough for the home screen to open the invite on its own.
        for (int i = 0; i < 5; i++) {
            lancamentoDeHoje("D", 10.0, true);
        }
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndicarAmigosDialog convite = aberto(IndicarAmigosDialog.class);
        // OK shares; idling the main looper lets the chooser launch and the record be written.
        convite.findViewById(R.id.buttonOk).performClick();
        ShadowLooper.idleMainLooper();

        Intent escolha = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith(inicio.getString(R.string.mensagem_compartilhamento)));
        // The last value is taken as the record written by this click.
        List<Map<String, Object>> registros = new ArrayList<>(FirebaseFirestore.getInstance()
                .collection("compartilhamentos").getDocumentos().values());
        Map<String, Object> registro = registros.get(registros.size() - 1);
        assertEquals(idUsuario, registro.get("usuario"));
        assertEquals(IndicarAmigosDialog.class.getName(), registro.get("origem"));
        // After sharing, the pager is on page 3.
        assertEquals(3, ((ViewPagerWise) inicio.findViewById(R.id.viewPager)).getCurrentItem());

        // A second home screen must not show the invite again: across both starts, the shown
        // dialogs hold exactly one invite.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof IndicarAmigosDialog).count());
    }
}
