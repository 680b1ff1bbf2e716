/*
 * Helpers for the login tests. Each builds a unique e-mail, seeds that user in the backend
 * replacement's store, and then fills in and submits the login screen. Clicks are followed by a
 * main-looper idle, so work posted by listeners has run before the caller asserts.
 */
package com.lorrozo.wisecash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

/** What the area C tests share: the steps a user takes on the login screen and on dialogs. */
public abstract class ContaTeste extends AppTeste {

    protected static String novoEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@teste.example";
    }

    /** A user with a password logs in on the login screen; returns the e-mail. */
    protected String entrarComSenha() throws InterruptedException {
        String email = novoEmail();
        servidor.store().createUser(email, "segredo1", "Eva");
        UsuarioActivity tela = Robolectric.buildActivity(UsuarioActivity.class).setup().get();
        escrever(tela, R.id.editTextEmailLogin, email);
        escrever(tela, R.id.editTextSenhaLogin, "segredo1");
        clicar(tela, R.id.buttonConectarManual);
        // A successful login is taken to be the login screen finishing.
        esperar(tela::isFinishing);
        return email;
    }

    protected static void clicar(Activity tela, int id) {
        // performClick returns false when the view has no click listener, so the assert fails on a
        // view that nothing handles.
        assertTrue(tela.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static void escrever(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    protected static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the message on screen; its listener runs through the main looper. */
    protected static void confirmar() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected void esperarMensagem(String mensagem) throws InterruptedException {
        esperar(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The latest dialog is null until one is shown. getMessage gives a CharSequence, which
            // is why contentEquals is used.
            return dialog != null && dialog.isShowing() && mensagem.contentEquals(shadowOf(dialog).getMessage());
        });
    }

    protected static <T extends Dialog> T aberto(Class<T> tipo) {
        // Dialogs that were shown and later closed are skipped. If no open dialog of the type
        // exists, the test fails with the type's simple name.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (tipo.isInstance(dialog) && dialog.isShowing()) return tipo.cast(dialog);
        }
        throw new AssertionError(tipo.getSimpleName() + " não está aberto");
    }
}
