/*
 * Robolectric tests of the entry screen, LancamentoActivity. They cover an expense entered through
 * the value keypad and the pickers, a transfer between two accounts, three installments that cross
 * February, editing an entry, and deleting one or all installments. They also cover fixing an
 * incomplete entry, and creating, renaming and deactivating groups and accounts. Fixtures and
 * dialog steps come from the TelaTeste helpers. Results are read back through LancamentoRepository
 * or the Room DAOs. Opening with LANCAMENTO_EDIT and an id edits an existing entry, while a plain
 * intent creates a new one.
 */
package com.lorrozo.wisecash;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrozo.wisecash.dialog.LancamentosIncompletosDialog;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LancamentoActivityTest extends TelaTeste {

    /**
     * This repository reads saved entries back for the assertions.
     */
    private final LancamentoRepository repositorio = new LancamentoRepository(app);

    private LancamentoActivity abrir(Intent intent) {
        return Robolectric.buildActivity(LancamentoActivity.class, intent).setup().get();
    }

    private LancamentoActivity abrirEdicao(String id) {
        return abrir(new Intent(app, LancamentoActivity.class).putExtra(LancamentoActivity.LANCAMENTO_EDIT, id));
    }

    /**
     * A click on the field opens its picker dialog. Then the item at the given position in that
     * dialog's list is tapped.
     */
    private void escolher(Activity tela, int campo, int lista, int posicao) {
        clicar(tela, campo);
        tocarItem(dialogo().findViewById(lista), posicao);
    }

    private void salvar(Activity tela) {
        clicar(tela, R.id.buttonSalvarLancamento);
    }

    private List<Lancamento> doAno(int ano) {
        // Null is passed for type and paid status. The unpaid entry of the first test comes back
        // through this call.
        return repositorio.getAllByAnoAndTipoAndPago(ano, null, null);
    }

    @Test
    public void registraGastoPeloTecladoComGrupoContaEPago() {
        grupo("Casa", TipoLancamento.D);
        grupo("Mercado", TipoLancamento.D);
        conta("Carteira");
        conta("Banco");
        LancamentoActivity tela = abrir(new Intent(app, LancamentoActivity.class));
        // A new entry opens the value keypad at once. It is closed here so that the first save has
        // no value.
        dialogo().dismiss();

        salvar(tela);
        Dialog erro = dialogo();
        assertEquals(app.getString(R.string.ops_informe_valor_maior_zero),
                ((TextView) erro.findViewById(R.id.textViewMensagem)).getText().toString());
        clicar(erro, R.id.buttonOk);
        // Saving a zero value only shows the error dialog and stores nothing.
        assertTrue(doAno(anoAtual).isEmpty());

        clicar(tela, R.id.textViewValor);
        // The comma is the decimal separator, so "12,5" is stored as 12.5.
        teclar(dialogo(), "12,5");
        // Position 1 is the second fixture created, so the group is Mercado and, on the next line,
        // the account is Banco.
        escolher(tela, R.id.textViewGrupo, R.id.listViewGrupos, 1);
        escolher(tela, R.id.textViewConta, R.id.listViewContas, 1);
        ((CheckBox) tela.findViewById(R.id.checkBoxPago)).setChecked(false);
        salvar(tela);

        List<Lancamento> salvos = doAno(anoAtual);
        assertEquals(1, salvos.size());
        Lancamento salvo = salvos.get(0);
        assertEquals(12.5, salvo.getValor(), 0.001);
        // In these fixtures, group and account ids equal their names, so the saved row reads
        // "Mercado D Banco".
        assertEquals("Mercado D Banco", salvo.getIdGrupo() + " " + salvo.getTipo() + " " + salvo.getIdConta());
        assertFalse(salvo.isPago());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void transferenciaRecusaMesmaContaEGuardaEntreContas() {
        conta("Carteira");
        conta("Banco");
        LancamentoActivity tela = abrir(new Intent(app, LancamentoActivity.class)
                .putExtra(LancamentoActivity.NOVA_TRANSFERENCIA, true));
        teclar(dialogo(), "50");

        // The origin and destination start out as the same account, so this save is refused with a
        // toast.
        salvar(tela);
        assertEquals(app.getString(R.string.selecione_contas_diferentes_para_transferir), ShadowToast.getTextOfLatestToast());
        assertTrue(doAno(anoAtual).isEmpty());

        // Position 1 makes Banco the destination, while Carteira stays as the origin.
        escolher(tela, R.id.textViewContaATransferirPara, R.id.listViewContas, 1);
        salvar(tela);
        Lancamento salvo = doAno(anoAtual).get(0);
        assertEquals("T Carteira Banco", salvo.getTipo() + " " + salvo.getIdConta() + " " + salvo.getIdContaDestino());
        assertNull(salvo.getIdGrupo());
    }

    @Test
    public void tresParcelasComPreviaAcertamODiaDeFevereiro() {
        grupo("Escola", TipoLancamento.D);
        conta("Banco");
        LancamentoActivity tela = abrir(new Intent(app, LancamentoActivity.class));
        teclar(dialogo(), "300");
        // The month is zero-based, so this is 31 January 2024. The next months give 29/2, since
        // 2024 is a leap year, and then 31/3.
        escolherData(tela, R.id.editTextData, 2024, 0, 31);
        ((CheckBox) tela.findViewById(R.id.checkBoxRepete)).setChecked(true);
        ((EditText) tela.findViewById(R.id.editTextQuantidade)).setText("3");

        clicar(tela, R.id.buttonVerParcelas);
        Dialog previa = dialogo();
        ListView lista = previa.findViewById(R.id.listViewParcelas);
        assertEquals(3, lista.getAdapter().getCount());
        Lancamento terceira = (Lancamento) lista.getAdapter().getItem(2);
        assertEquals("31/3 3/3", terceira.getDia() + "/" + terceira.getMes() + " " + terceira.getParcela());
        // Voltar closes the preview without saving.
        clicar(previa, R.id.buttonVoltar);

        salvar(tela);
        List<Lancamento> parcelas = doAno(2024);
        assertEquals(3, parcelas.size());
        Lancamento segunda = parcelas.get(1);
        assertEquals("29/2 2/3", segunda.getDia() + "/" + segunda.getMes() + " " + segunda.getParcela());
        String codigo = parcelas.get(0).getCodParcela();
        // All installments share one code, which is the first installment's id.
        assertEquals(parcelas.get(0).getId(), codigo);
        assertEquals(3, repositorio.findAllByCodigoParcela(codigo).size());
    }

    @Test
    public void editaUmLancamento() {
        grupo("Casa", TipoLancamento.D);
        conta("Banco");
        lancamento("l1", "D", 80, "Casa", "Banco", 10, 5, 2024);
        LancamentoActivity tela = abrirEdicao("l1");
        // The stored value 80 is shown with two decimals as "80.00".
        assertEquals("80.00", tela.textViewValor.getText().toString());

        ((EditText) tela.findViewById(R.id.editTextDescricao)).setText("Luz");
        clicar(tela, R.id.textViewValor);
        teclar(dialogo(), "95");
        salvar(tela);

        Lancamento editado = repositorio.findById("l1");
        assertEquals("Luz", editado.getDescricao());
        assertEquals(95.0, editado.getValor(), 0.001);
        // Saving an edit updates l1 in place. The year still holds one entry.
        assertEquals(1, doAno(2024).size());
    }

    @Test
    public void apagaUmaParcelaEDepoisTodas() {
        grupo("Escola", TipoLancamento.D);
        conta("Banco");
        for (int i = 1; i <= 3; i++) {
            Lancamento parcela = lancamento("p" + i, "D", 100, "Escola", "Banco", 5, i, 2024);
            // All three rows share codParcela "p1", which makes them one installment series.
            parcela.setCodParcela("p1");
            db.lancamentoDao().update(parcela);
        }

        LancamentoActivity tela = abrirEdicao("p2");
        shadowOf(tela).clickMenuItem(R.id.action_delete);
        // The negative button deletes only this installment. The row stays but is marked inactive,
        // and the year list drops it.
        responder(BUTTON_NEGATIVE);
        assertEquals(2, doAno(2024).size());
        assertFalse(repositorio.findById("p2").isAtivo());
        assertTrue(tela.isFinishing());

        shadowOf(abrirEdicao("p1")).clickMenuItem(R.id.action_delete);
        // The positive button deletes the rest of the series, so no active entry is left in 2024.
        responder(BUTTON_POSITIVE);
        assertTrue(doAno(2024).isEmpty());
    }

    @Test
    public void corrigeLancamentoIncompleto() {
        grupo("Casa", TipoLancamento.D);
        conta("Banco");
        // An entry without a group counts as incomplete.
        lancamento("sem-grupo", "D", 40, null, "Banco", 3, 2, 2024);
        // A plain activity hosts the dialog and records the start caused by tapping a row.
        Activity principal = Robolectric.buildActivity(Activity.class).setup().get();
        LancamentosIncompletosDialog incompletos = new LancamentosIncompletosDialog(principal);
        assertTrue(incompletos.temLancamentosIncompletos());
        incompletos.show();
        tocarItem(incompletos.findViewById(R.id.listViewLancamentosComErro), 0);

        LancamentoActivity tela = abrir(shadowOf(principal).getNextStartedActivity());
        // Position 0 is Casa, the only group.
        escolher(tela, R.id.textViewGrupo, R.id.listViewGrupos, 0);
        salvar(tela);

        assertEquals("Casa", repositorio.findById("sem-grupo").getIdGrupo());
        // A new dialog instance queries again and now finds nothing to fix.
        assertFalse(new LancamentosIncompletosDialog(principal).temLancamentosIncompletos());
    }

    /** Refuses a duplicate name in any case, renames the first item, deactivates it, then creates another. */
    private void gerenciar(Dialog dialogo, int lista, int criar, int salvar, String duplicado, int mensagem) {
        ListView itens = dialogo.findViewById(lista);
        int antes = itens.getAdapter().getCount();
        // The duplicate differs only in letter case. The save must be refused with the given
        // message, and the list count must not change.
        clicar(dialogo, criar);
        ((EditText) dialogo.findViewById(R.id.editTextDescricao)).setText(duplicado);
        clicar(dialogo, salvar);
        assertEquals(app.getString(mensagem), ShadowToast.getTextOfLatestToast());
        assertEquals(antes, itens.getAdapter().getCount());

        segurarItem(itens, 0);
        // Long-pressing an item and choosing the negative button edits that item, so saving
        // renames item 0.
        responder(BUTTON_NEGATIVE);
        ((EditText) dialogo.findViewById(R.id.editTextDescricao)).setText("Novo nome");
        clicar(dialogo, salvar);
        assertEquals("Novo nome", itens.getAdapter().getItem(0).toString());

        segurarItem(itens, 0);
        // The positive button deactivates the item, which removes it from the list.
        responder(BUTTON_POSITIVE);
        assertEquals(antes - 1, itens.getAdapter().getCount());

        // Creating after that long-press adds a new item instead of renaming the deactivated one.
        clicar(dialogo, criar);
        ((EditText) dialogo.findViewById(R.id.editTextDescricao)).setText("Outro");
        clicar(dialogo, salvar);
    }

    @Test
    public void criaRenomeiaEDesativaGruposEContas() {
        grupo("Casa", TipoLancamento.D);
        conta("Banco");
        LancamentoActivity tela = abrir(new Intent(app, LancamentoActivity.class));
        dialogo().dismiss();

        clicar(tela, R.id.textViewGrupo);
        Dialog grupos = dialogo();
        clicar(grupos, R.id.buttonCriarNovoGrupo);
        ((EditText) grupos.findViewById(R.id.editTextDescricao)).setText("Lazer");
        clicar(grupos, R.id.buttonSalvarGrupo);
        // A newly created group is placed in the entry's group field.
        assertEquals("Lazer", ((TextView) tela.findViewById(R.id.textViewGrupo)).getText().toString());

        clicar(tela, R.id.textViewGrupo);
        gerenciar(dialogo(), R.id.listViewGrupos, R.id.buttonCriarNovoGrupo, R.id.buttonSalvarGrupo, "lazer", R.string.ja_existe_grupo_descricao);
        assertFalse(db.grupoDao().findOne("Casa").isAtivo());
        // findOne("Casa") still finds the row after the rename. So renaming keeps the key it is
        // found by and changes only the description.
        assertEquals("Novo nome", db.grupoDao().findOne("Casa").getDescricao());

        clicar(tela, R.id.textViewConta);
        gerenciar(dialogo(), R.id.listViewContas, R.id.buttonCriarNovaConta, R.id.buttonSalvarConta, "BANCO", R.string.ja_existe_uma_conta_com_essa_descricao);
        assertFalse(db.contaDao().findOne("Banco").isAtiva());
        assertEquals("Novo nome", db.contaDao().findOne("Banco").getDescricao());
    }
}
