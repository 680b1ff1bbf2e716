/*
 * Copies data from the legacy storage (the *Data classes) into the Room database and links each
 * legacy record to its new UUID. Groups are migrated first, then accounts, each rewriting the
 * references in legacy lancamentos to the new ids. After that come installment parents, orphan
 * installments, all remaining lancamentos, metas and finally parameters. Each migrated legacy
 * record is saved with the new id, and its parameter rows are deleted. Progress text goes to an
 * optional ProgressCallback, and the work runs synchronously on the caller's thread.
 */
package com.lorrozo.wisecash.service;

import android.app.Application;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.data.ContaData;
import com.lorrozo.wisecash.data.GrupoData;
import com.lorrozo.wisecash.data.LancamentoData;
import com.lorrozo.wisecash.data.MetaData;
import com.lorrozo.wisecash.data.ParametroData;
import com.lorrozo.wisecash.interfaces.ProgressCallback;
import com.lorrozo.wisecash.model.Conta;
import com.lorrozo.wisecash.model.Grupo;
import com.lorrozo.wisecash.model.Lancamento;
import com.lorrozo.wisecash.model.Meta;
import com.lorrozo.wisecash.model.Parametro;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.PeriodoEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.SomarSaldoEnum;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.dao.LancamentoDao;
import com.lorrozo.wisecash.room.dao.MetaDao;
import com.lorrozo.wisecash.room.dao.UsuarioDao;
import com.lorrozo.wisecash.room.repository.ContaRepository;
import com.lorrozo.wisecash.room.repository.GrupoRepository;
import com.lorrozo.wisecash.util.UsuarioGoogleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MigracaoService {

    /**
     * The *Data fields read and update the legacy store, while the Dao and Repository fields write
     * to Room.
     */
    private GrupoData grupoData;
    private ContaData contaData;
    private LancamentoData lancamentoData;
    private MetaData metaData;
    private ParametroData parametroData;
    private GrupoDao grupoDao;
    private ContaDao contaDao;
    private LancamentoDao lancamentoDao;
    private MetaDao metaDao;
    private UsuarioDao usuarioDao;
    private GrupoRepository grupoRepository;
    private ContaRepository contaRepository;
    private ProgressCallback progressCallback;
    private Application app;

    /**
     * Every Dao comes from the same WisecashRoom.getDatabase(app) call, and app is kept for string
     * resources and for clearing tables.
     */
    public MigracaoService(Application app, ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        this.app = app;
        grupoData = new GrupoData();
        contaData = new ContaData();
        lancamentoData = new LancamentoData();
        metaData = new MetaData();
        parametroData = new ParametroData();
        grupoDao = WisecashRoom.getDatabase(app).grupoDao();
        contaDao = WisecashRoom.getDatabase(app).contaDao();
        lancamentoDao = WisecashRoom.getDatabase(app).lancamentoDao();
        metaDao = WisecashRoom.getDatabase(app).metaDao();
        usuarioDao = WisecashRoom.getDatabase(app).usuarioDao();
        grupoRepository = new GrupoRepository(app);
        contaRepository = new ContaRepository(app);
    }

    /** Se tiver algo para migrar, tem migração pendente **/
    public boolean temMigracaoPendente() {

        // Returns true as soon as any legacy source still has records pending migration, checking
        // groups, accounts, lancamentos, metas and parameters in that order.
        if (grupoData.countAllPendindMigration() > 0) return true;
        if (contaData.countAllPendindMigration() > 0) return true;
        if (lancamentoData.countAllPendindMigration() > 0) return true;
        if (metaData.countAllPendindMigration() > 0) return true;
        if (parametroData.countAllPendindMigration() > 0) return true;

        return false;
    }

    /** Migra grupos, contas, lançamentos, metas e parâmetros para nova versão **/
    public void migrarParaNovaVersao() {
        if (temMigracaoPendente()) {
            // Room is cleared before copying so the migrated rows do not sit next to default
            // groups and accounts or leftover data.
            apagarTodosOsDadosRoom();

            // The order matters: migrarGrupos and migrarContas rewrite the group and account ids
            // in legacy lancamentos, and migrarLancamentos then copies those rewritten ids into
            // Room.
            migrarGrupos();
            migrarContas();
            migrarLancamentos();
            migrarMetas();
            migrarUsuario();
        }
    }

    private void apagarTodosOsDadosRoom() {

        //apaga grupos e contas padrão
        grupoRepository.deleteAllPadroes();
        contaRepository.deleteAllPadroes();

        //se tiver lixo de usuário tenta apagar
        if (usuarioDao.findBancoNovo() != null) {
            // Every Room table is wiped only when findBancoNovo returns something; otherwise only
            // the default groups and accounts are removed.
            WisecashRoom.getDatabase(app).clearAllTables();
        }
    }

    /** Migra tabela de parâmetros **/
    private void migrarUsuario() {
        // Parameters are written through ParametroService, while the Google email and name go to
        // UsuarioGoogleUtil instead.
        ParametroService parametroService = new ParametroService(app);

        atualizarStatus(app.getString(R.string.preparando_configuracoes));
        // This loop reads every parameter rather than only pending ones and deletes each after
        // copying, so the step empties the legacy parameter table.
        for (Parametro parametroAntigo : parametroData.getAll()) {

            /** somar_saldos TODOS vira T, os demais viram S **/
            if (parametroAntigo.getParametro().equals(ParametroEnum.SOMAR_SALDOS.name())) {
                SomarSaldoEnum novo = parametroAntigo.getValor().equals("TODOS") ? SomarSaldoEnum.T : SomarSaldoEnum.S;
                parametroService.saveParametro(parametroAntigo.getParametro(), novo.name());
            } else if (parametroAntigo.getParametro().equals(ParametroEnum.EMAIL_GOOGLE.name())) {
                UsuarioGoogleUtil.salvarEmailUsuario(app, parametroAntigo.getValor());
            } else if (parametroAntigo.getParametro().equals(ParametroEnum.NOME_GOOGLE.name())) {
                UsuarioGoogleUtil.salvarNomeUsuario(app, parametroAntigo.getValor());
             /** demais parâmetros são copiados como estão **/
            } else {
                parametroService.saveParametro(parametroAntigo.getParametro(), parametroAntigo.getValor());
            }

            //remover registro antigo
            parametroAntigo.delete();
        }
    }

    /** Migra tabela de meta **/
    private void migrarMetas() {
        atualizarStatus(app.getString(R.string.preparando_metas));

        for (Meta metaAntiga : metaData.getAllPendindMigration()) {
            com.lorrozo.wisecash.room.model.Meta metaNova = new com.lorrozo.wisecash.room.model.Meta();

            // New metas get random UUIDs. Period M comes from mensal S, and any other value gives
            // A; type is always D, and each meta is active and flagged as altered.
            metaNova.setId(UUID.randomUUID().toString());
            metaNova.setIdGrupo(metaAntiga.getIdGrupo());
            metaNova.setValor(metaAntiga.getValor());
            metaNova.setDataAlteracao(new Date());
            metaNova.setPeriodo(SimNao.S.equals(metaAntiga.getMensal()) ? PeriodoEnum.M.name() : PeriodoEnum.A.name());
            metaNova.setTipo(TipoLancamento.D.name());
            metaNova.setAtiva(true);
            metaNova.setAlterada(true);

            metaDao.insert(metaNova);

            //vincular a antiga com o id da nova meta
            metaAntiga.setIdMeta(metaNova.getId());
            metaAntiga.save();
        }
    }

    /**
     * Parents must run before orphans and the general pass, because the installment ids they
     * assign are read by converterLancamento through getIdCodigoParcela.
     */
    private void migrarLancamentos() {
        atualizarStatus(app.getString(R.string.preparando_lancamentos_parcelas));

        migrarParcelasPai();
        migrarParcelasOrfas();

        atualizarStatus(app.getString(R.string.preparando_lancamentos));
        migrarTodosLancamentos();
    }

    /**
     * Converts every lancamento still pending migration, inserts it into Room and saves the legacy
     * record, which converterLancamento has linked to the new id.
     */
    private void migrarTodosLancamentos() {
        List<Lancamento> lancamentosAntigos = lancamentoData.getAllPendindMigration();
        com.lorrozo.wisecash.room.model.Lancamento lancamentoNovo;

        int itensTotal = lancamentosAntigos.size();
        int itensAtual = 0;

        // One Room object is reused for all iterations; each pass assigns a fresh UUID and
        // overwrites every mapped field before inserting.
        lancamentoNovo = new com.lorrozo.wisecash.room.model.Lancamento();
        for (Lancamento lancamentoAntigo : lancamentosAntigos) {
            lancamentoNovo.setId(UUID.randomUUID().toString());

            converterLancamento(lancamentoAntigo, lancamentoNovo);

            lancamentoDao.insert(lancamentoNovo);

            //vincular o antigo com o id do novo lançamento
            lancamentoAntigo.save();

            itensAtual++;
            // Progress is reported every 100 items only, so a total below 100 shows no percentage
            // and the final partial block is not reported.
            if (itensAtual % 100 == 0) {
                atualizarPorcentagemLancamentos(itensAtual, itensTotal);
            }
        }
    }

    /**
     * Integer division truncates. With 250 items, 100 gives 40% and 200 gives 80%. itensTotal is
     * at least itensAtual here, so it is never zero when called.
     */
    private void atualizarPorcentagemLancamentos(int itensAtual, int itensTotal) {
        int porcentagem = (itensAtual * 100) / itensTotal;
        atualizarStatus(app.getString(R.string.preparando_lancamentos) + " " + porcentagem + "%");
    }

    /**
     * Groups orphan installments by their legacy codigoParcela string, then gives each group one
     * shared UUID as idCodigoParcela. Five orphans with codes 7, 7, 7, 9 and 9 give two UUIDs.
     */
    private void migrarParcelasOrfas() {
        Map<String, List<Lancamento>> parcelaMap = new HashMap<>();
        List<Lancamento> listaLancamentos;

        //percorre e agrupa parcelas pelo código da parcela
        for (Lancamento lancamentoOrfa: lancamentoData.getAllParcelasOrfasPendingMigration()) {
            // String.valueOf turns the code into the map key, so equal codes land in the same
            // list.
            listaLancamentos = parcelaMap.get(String.valueOf(lancamentoOrfa.getCodigoParcela()));
            if (listaLancamentos != null) {
                listaLancamentos.add(lancamentoOrfa);
            } else {
                parcelaMap.put(String.valueOf(lancamentoOrfa.getCodigoParcela()), new ArrayList<>(Collections.singletonList(lancamentoOrfa)));
            }
        }

        // salvar
        String idCodigoParcelaOrfa;
        for(Map.Entry<String, List<Lancamento>> parcela : parcelaMap.entrySet()) {
            // One UUID is made per group, not per lancamento, so all installments of a series
            // share it.
            idCodigoParcelaOrfa = UUID.randomUUID().toString();

            for (Lancamento lancamento : parcela.getValue()) {
                lancamento.setIdCodigoParcela(idCodigoParcelaOrfa);
                lancamento.save();
            }
        }
    }

    /**
     * Each parent's new Room id also becomes its own installment id, and the legacy children with
     * the same codigoParcela are then pointed at that id.
     */
    private void migrarParcelasPai() {
        List<Lancamento> parcelasPai = lancamentoData.getAllParcelasPaiPendingMigration();
        com.lorrozo.wisecash.room.model.Lancamento novoPai;

        novoPai = new com.lorrozo.wisecash.room.model.Lancamento();
        for (Lancamento lancamentoPai : parcelasPai) {
            novoPai.setId(UUID.randomUUID().toString());
            // This is set before converterLancamento, which copies idCodigoParcela into
            // codParcela, so a parent's codParcela equals its own new id.
            lancamentoPai.setIdCodigoParcela(novoPai.getId());
            lancamentoPai.setIdLancamento(novoPai.getId());

            converterLancamento(lancamentoPai, novoPai);

            // Inserting before the legacy save and the child update keeps the Room parent present
            // before any child refers to it.
            lancamentoDao.insert(novoPai);

            //vincular o antigo com o id do novo lançamento
            lancamentoPai.save();

            //update idCodigoParcela das parcelas filhas com o id do lançamento pai
            lancamentoData.executarUpdateParcela(lancamentoPai.getCodigoParcela(), novoPai.getId());
        }
    }

    /** monta novo lançamento com dados do antigo **/
    private void converterLancamento(Lancamento lancamentoAntigo, com.lorrozo.wisecash.room.model.Lancamento novoLancamento) {
        // Links the legacy record to the Room id; the caller's later save persists this link.
        lancamentoAntigo.setIdLancamento(novoLancamento.getId());

        novoLancamento.setDescricao(lancamentoAntigo.getDescricao());
        novoLancamento.setDataAlteracao(lancamentoAntigo.getDataLancamento());
        novoLancamento.setDia(lancamentoAntigo.getDia().intValue());
        // The legacy month code is shifted up by one, so codigoMes 0 is stored as mes 1.
        novoLancamento.setMes(lancamentoAntigo.getCodigoMes().intValue() + 1);
        novoLancamento.setAno(lancamentoAntigo.getAno().intValue());
        novoLancamento.setPago(SimNao.S.equals(lancamentoAntigo.getPaga()));
        novoLancamento.setValor(lancamentoAntigo.getValor());
        novoLancamento.setIdGrupo(lancamentoAntigo.getIdGrupo());
        novoLancamento.setIdConta(lancamentoAntigo.getIdConta());
        novoLancamento.setIdContaDestino(lancamentoAntigo.getIdContaDestino());
        novoLancamento.setAtivo(true);
        // The type comes from the legacy group and falls back to D when there is no group.
        novoLancamento.setTipo(lancamentoAntigo.getGrupo() != null ? lancamentoAntigo.getGrupo().getTipo().name() : TipoLancamento.D.name());
        novoLancamento.setParcela(lancamentoAntigo.getParcela());
        novoLancamento.setRepete(SimNao.S.equals(lancamentoAntigo.getRepete()));
        novoLancamento.setCodParcela(lancamentoAntigo.getIdCodigoParcela());
        novoLancamento.setAlterado(true);

        // A positive transferred value overrides both type and amount. For example, valor 50 with
        // valorTransferido 80 is stored as type T with valor 80, while null or 0 keeps the values
        // above.
        if (lancamentoAntigo.getValorTransferido() != null && lancamentoAntigo.getValorTransferido() > 0) {
            novoLancamento.setTipo(TipoLancamento.T.name());
            novoLancamento.setValor(lancamentoAntigo.getValorTransferido());
       }
    }

    private void migrarContas() {
        atualizarStatus(app.getString(R.string.preparando_contas));

        com.lorrozo.wisecash.room.model.Conta novaConta;
        for (Conta contaAntiga : contaData.getAllPendindMigration()) {
            novaConta = criarNovaConta(contaAntiga);

            contaDao.insert(novaConta);

            //vincular a antiga com o id da nova conta
            contaAntiga.setIdConta(novaConta.getId());
            // Saving the link before the lancamento update lets the legacy account keep its new id
            // even though the lancamentos are updated separately.
            contaAntiga.save();

            //update nos lançamentos
            lancamentoData.executarUpdateConta(contaAntiga.getId(), novaConta.getId());
        }
    }

    /**
     * Builds a Room account with a new UUID and description; it is active only when the legacy
     * ativo is S, and it is flagged as altered.
     */
    private com.lorrozo.wisecash.room.model.Conta criarNovaConta(Conta contaAntiga) {
        com.lorrozo.wisecash.room.model.Conta novaConta = new com.lorrozo.wisecash.room.model.Conta();

        novaConta.setId(UUID.randomUUID().toString());
        novaConta.setDescricao(contaAntiga.getDescricao());
        novaConta.setAtiva(SimNao.S.equals(contaAntiga.getAtivo()));
        novaConta.setAlterada(true);

        return novaConta;
    }

    /**
     * Each group is inserted, linked and then propagated to the lancamentos through
     * executarUpdateGrupo, keyed by the legacy id.
     */
    private void migrarGrupos() {
        atualizarStatus(app.getString(R.string.preparando_grupos));

        com.lorrozo.wisecash.room.model.Grupo novoGrupo;
        for (Grupo grupoAntigo : grupoData.getAllPendindMigration()) {
            novoGrupo = criarNovoGrupo(grupoAntigo);

            grupoDao.insert(novoGrupo);

            //vincular o antigo com o id do novo grupo
            grupoAntigo.setIdGrupo(novoGrupo.getId());
            grupoAntigo.save();

            //update nos lançamentos
            lancamentoData.executarUpdateGrupo(grupoAntigo.getId(), novoGrupo.getId());
        }
    }

    /**
     * A null callback is allowed; status messages are then dropped.
     */
    private void atualizarStatus(String texto) {
        if (progressCallback != null) progressCallback.statusChange(texto);
    }

    /**
     * Copies description and type unchanged; the group is active only when the legacy ativo is S,
     * and it is flagged as altered.
     */
    private com.lorrozo.wisecash.room.model.Grupo criarNovoGrupo(Grupo grupoAntigo) {
        com.lorrozo.wisecash.room.model.Grupo novoGrupo = new com.lorrozo.wisecash.room.model.Grupo();

        novoGrupo.setId(UUID.randomUUID().toString());
        novoGrupo.setDescricao(grupoAntigo.getDescricao());
        novoGrupo.setTipo(grupoAntigo.getTipo());
        novoGrupo.setAtivo(SimNao.S.equals(grupoAntigo.getAtivo()));
        novoGrupo.setAlterado(true);

        return novoGrupo;
    }
}
