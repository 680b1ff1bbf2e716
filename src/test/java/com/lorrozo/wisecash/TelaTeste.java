/*
 * Seeders write rows directly through the DAOs, so the sync layer is never involved. Each UI
 * helper performs its action and then drains the main looper, so a caller can assert right away or
 * fetch the newest dialog with dialogo().
 */
package com.lorrozo.wisecash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

/**
 * What the screen tests share: a fresh database with no user logged in (so the sync after a save
 * does nothing), AsyncTasks run in place, and the taps a user makes.
 */
public abstract class TelaTeste {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final WisecashRoom db = WisecashRoom.getDatabase(app);
    /**
     * Read from the device clock, so the summary tests place entries in this year and the one
     * before.
     */
    protected final int anoAtual = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void tarefasNoLugar() {
        // Every AsyncTask runs synchronously on the thread that calls execute, so its results are
        // in place when the call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void fechar() {
        // Restores the default AsyncTask executor and drops the cached database, so the next
        // test's getDatabase builds a new one.
        ShadowPausedAsyncTask.reset();
        WisecashRoom.anularInstancia();
    }

    /**
     * The id doubles as the description, so tests refer to a group or an account by its label.
     */
    protected Grupo grupo(String id, TipoLancamento tipo) {
        Grupo g = new Grupo();
        g.setId(id);
        g.setDescricao(id);
        g.setTipo(tipo);
        g.setAtivo(true);
        db.grupoDao().insert(g);
        return g;
    }

    protected Conta conta(String id) {
        Conta c = new Conta();
        c.setId(id);
        c.setDescricao(id);
        c.setAtiva(true);
        db.contaDao().insert(c);
        return c;
    }

    /**
     * Inserts an active, paid entry. tipo is a code string such as "D", "R" or "T", and grupo and
     * conta are ids from grupo() and conta(). Tests change the returned object and call update to
     * reach other states.
     */
    protected Lancamento lancamento(String id, String tipo, double valor, String grupo, String conta, int dia, int mes, int ano) {
        Lancamento l = new Lancamento();
        l.setId(id);
        l.setTipo(tipo);
        l.setValor(valor);
        l.setIdGrupo(grupo);
        l.setIdConta(conta);
        l.setDia(dia);
        l.setMes(mes);
        l.setAno(ano);
        l.setPago(true);
        l.setAtivo(true);
        db.lancamentoDao().insert(l);
        return l;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog opened by the last action is showing. The cast is unchecked, so
     * a wrong expected type fails where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialogo() {
        idle();
        return (T) ShadowDialog.getLatestDialog();
    }

    protected static void clicar(View raiz, int id) {
        raiz.findViewById(id).performClick();
        idle();
    }

    /**
     * Both overloads search the whole window through its decor view, so any view in the dialog or
     * activity can be found.
     */
    protected static void clicar(Dialog dialogo, int id) {
        clicar(dialogo.getWindow().getDecorView(), id);
    }

    protected static void clicar(Activity tela, int id) {
        clicar(tela.getWindow().getDecorView(), id);
    }

    /** Presses one button of an AlertDialog, e.g. DialogInterface.BUTTON_POSITIVE. */
    protected static void responder(int botao) {
        AlertDialog alerta = dialogo();
        alerta.getButton(botao).performClick();
        idle();
    }

    /**
     * Uses the position as the item id and passes no row view.
     */
    protected static void tocarItem(ListView lista, int posicao) {
        lista.performItemClick(null, posicao, posicao);
        idle();
    }

    protected static void segurarItem(ListView lista, int posicao) {
        // Calls the long-click listener directly, so the list must have one set.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, posicao, posicao);
        idle();
    }

    /** Taps a date field and picks the date; mes is 0-based, as the picker's. */
    protected static void escolherData(Activity tela, int campo, int ano, int mes, int dia) {
        clicar(tela, campo);
        DatePickerDialog data = dialogo();
        data.updateDate(ano, mes, dia);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types digits (and ',') on the ValorDialog keypad, then OK. */
    protected static void teclar(Dialog valor, String texto) {
        // The index is the digit's value: "12,5" presses btnum, btndois, btnponto, btncinco and
        // then btn_ok. Any character other than a digit or ',' falls outside the array and throws.
        int[] digitos = {R.id.btnzero, R.id.btnum, R.id.btndois, R.id.btntres, R.id.btnquatro,
                R.id.btncinco, R.id.btnseis, R.id.btnsete, R.id.btnoito, R.id.btnnove};
        for (char c : texto.toCharArray()) {
            clicar(valor, c == ',' ? R.id.btnponto : digitos[c - '0']);
        }
        clicar(valor, R.id.btn_ok);
    }
}
