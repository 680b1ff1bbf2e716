/*
 * Coordinates one sync round with the server. A background task waits until EnviaDados stops
 * sending, then prepares local records, sends any pending terms log, and resets the data version
 * if duplicates exist. On the main thread it picks a path: free users only refresh their user
 * through RecebeDados; other users fetch changes since the stored version, or do a full load
 * through CargaInicial when no version is stored. Received WiseSync payloads are merged into four
 * repositories. The callbacks chain receiving, sending through EnviaDados, and receiving again,
 * and EventBus events report progress to the UI.
 */
package com.lorrozo.wisecash.retrofit.sinc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.event.AtualizaConfiguracaoAvancadaEvent;
import com.lorrozo.wisecash.event.AtualizaSituacaoAssinaturaEvent;
import com.lorrozo.wisecash.event.AtualizaTelaPrincipalEvent;
import com.lorrozo.wisecash.event.AtualizandoDadosEvent;
import com.lorrozo.wisecash.interfaces.SincronizadorCallback;
import com.lorrozo.wisecash.model.enumeration.TipoAtualizacaoEnum;
import com.lorrozo.wisecash.model.representation.TermosLogTO;
import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.dto.ConfiguracoesMobile;
import com.lorrozo.wisecash.retrofit.dto.WiseSync;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.room.repository.ContaRepository;
import com.lorrozo.wisecash.room.repository.GrupoRepository;
import com.lorrozo.wisecash.room.repository.LancamentoRepository;
import com.lorrozo.wisecash.room.repository.MetaRepository;
import com.lorrozo.wisecash.util.LoaderUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sincronizador {
    private final EventBus eventBus = EventBus.getDefault();
    private final Context context;
    private final LancamentoRepository lancamentoRepository;
    private final GrupoRepository grupoRepository;
    private final ContaRepository contaRepository;
    private final MetaRepository metaRepository;

    public Sincronizador(Context context) {
        this.context = context;
        lancamentoRepository = new LancamentoRepository(context);
        grupoRepository = new GrupoRepository(context);
        contaRepository = new ContaRepository(context);
        metaRepository = new MetaRepository(context);
    }

    /**
     * Clears the stored data version and calls allAlterado on all four repositories. If temVersao
     * then reports no version, the next round takes the buscaTudo full-load path.
     */
    public void removeVersaoDados() {
        SharedUtil.removeVersaoDados(context);
        contaRepository.allAlterado();
        grupoRepository.allAlterado();
        lancamentoRepository.allAlterado();
        metaRepository.allAlterado();
    }

    /**
     * synchronized only covers starting the task; the work itself runs later on the AsyncTask, and
     * nothing happens while no user is logged in.
     */
    public synchronized void sincronizar() {
        if (UsuarioLogado.isLogado(context)) {
            new AguardaEnviarDadosAsync().execute();
        }
    }

    /**
     * Free-user path: a USUARIO event is posted, then the user is refreshed with the shared
     * callback, whose onFinish closes the sync events.
     */
    private void buscaDadosEssenciais() {
        acionarEventos(true, false, TipoAtualizacaoEnum.USUARIO);
        RecebeDados recebeDados = new RecebeDados(context, getSincronizadorCallback(), false);
        recebeDados.atualizaUsuario();
    }

    private boolean temDadosDuplicados() {
        String idUsuario = UsuarioLogado.getIdUsuario(context);
        // With no logged user id there is nothing to check, so duplicates are reported as absent.
        if (idUsuario != null) {
            return contaRepository.temContaDuplicada(idUsuario) || grupoRepository.temGrupoDuplicado(idUsuario);
        }
        return false;
    }

    class AguardaEnviarDadosAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... v) {
            // Polls every three seconds while EnviaDados reports a send in progress, so receiving
            // never overlaps sending. An interruption is only logged and the loop keeps waiting.
            while (EnviaDados.getInstance(context, getSincronizadorCallback()).estaEviando()) {
                try {
                    Log.i("SINCRONIZACAO", "Aguardando enviar dados");
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    Log.e("SINCRONIZACAO", "Erro no while " + e.getMessage());
                }
            }
            // Records get the user id before the duplicate check and any later send.
            prepararOsRegistros();
            enviarLogTermosDeUso();
            if (temDadosDuplicados()) {
                removeVersaoDados();
            }
            return null;
        }

        /**
         * AsyncTask runs this on the main thread after doInBackground, so the Retrofit calls that
         * follow start from the UI thread.
         */
        protected void onPostExecute(Void v) {
            if (UsuarioLogado.isVersaoFree(context)) {
                buscaDadosEssenciais();
            } else {
                if (SharedUtil.temVersao(context)) {
                    buscaNovos(false);
                } else {
                    buscaTudo();
                }
            }
        }
    }

    /**
     * A terms log stored under TERMOS_LOG is posted to the server. The stored entry is cleared
     * only when the server echoes it back with an id, so a failure or an id-less reply leaves it
     * to be retried next round.
     */
    private void enviarLogTermosDeUso() {
        Object o = SharedUtil.getObj(TermosLogTO.class, "TERMOS_LOG", context);
        if (o instanceof TermosLogTO) {
            TermosLogTO termosLogTO = (TermosLogTO) o;
            new RetrofitInicializador(context).getTermosService().salvaTermosLog(termosLogTO).enqueue(new Callback<TermosLogTO>() {
                @Override
                public void onResponse(Call<TermosLogTO> call, Response<TermosLogTO> response) {
                    if (response.isSuccessful() && response.body().getId() != null) {
                        SharedUtil.putObj(null, "TERMOS_LOG", context);
                    }
                }

                @Override
                public void onFailure(Call<TermosLogTO> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Full load: the events carry cargaInicial true. On success, onFinish saves the sync date and
     * sends local data as an initial load; EnviaDados then calls the shared callback's
     * onFinishEnviaDados, which fetches news with cargaInicial true.
     */
    private void buscaTudo() {
        acionarEventos(true, true, TipoAtualizacaoEnum.RECEBENDO_DADOS);
        SincronizadorCallback<WiseSync> callback = new SincronizadorCallback<WiseSync>() {

            @Override
            public void onResult(WiseSync wiseSync) {
                sincronizaDadosRecebidos(wiseSync);
            }

            @Override
            public void onInvalidUser() {
                removerUsuarioInvalido();
            }

            @Override
            public void onFinish(boolean sucesso) {
                // The sync-ended event is posted even on failure, so the UI leaves its loading
                // state.
                acionarEventos(false, true, TipoAtualizacaoEnum.RECEBENDO_DADOS);
                if (sucesso) {
                    salvarDataSincronizacaoMobile();
                    enviarDadosInternos(true);
                }
            }

            @Override
            public void onFinishEnviaDados(boolean cargaInicial) {
            }
        };
        CargaInicial cargaInicial = CargaInicial.getInstance(context, callback);
        cargaInicial.executar();
    }

    private void salvarDataSincronizacaoMobile() {
        SharedUtil.salvarDataSincronizacaoMobile(context);
    }

    /**
     * Incremental fetch: RecebeDados requests changes after the stored version and reports through
     * the shared callback.
     */
    private void buscaNovos(boolean cargaInicial) {
        acionarEventos(true, cargaInicial, TipoAtualizacaoEnum.RECEBENDO_DADOS);
        RecebeDados recebeDados = new RecebeDados(context, getSincronizadorCallback(), cargaInicial);
        recebeDados.executar();
    }

    private void enviarDadosInternos(boolean cargaInicial) {
        acionarEventos(true, cargaInicial, TipoAtualizacaoEnum.ENVIANDO_DADOS);
        // EnviaDados is obtained through getInstance rather than constructed here, the same
        // accessor the background task polls.
        EnviaDados enviaDados = EnviaDados.getInstance(context, getSincronizadorCallback());
        enviaDados.executar(cargaInicial);
    }

    /**
     * Each call builds a new callback. onResult merges the received data and then sends local
     * changes, onFinishEnviaDados fetches news again, and onFinish ends the sync events and stores
     * the sync date on success.
     */
    private SincronizadorCallback<WiseSync> getSincronizadorCallback() {
        return new SincronizadorCallback<WiseSync>() {

            @Override
            public void onResult(WiseSync wiseSync) {
                sincronizaDadosRecebidos(wiseSync);
                enviarDadosInternos(false);
            }

            @Override
            public void onInvalidUser() {
                removerUsuarioInvalido();
            }

            @Override
            public void onFinish(boolean sucesso) {
                acionarEventos(false, false, null);
                if (sucesso) {
                    salvarDataSincronizacaoMobile();
                }
            }

            @Override
            public void onFinishEnviaDados(boolean cargaInicial) {
                buscaNovos(cargaInicial);
            }
        };
    }

    /**
     * Each repository gets the logged user id through definirUsuario before any send; with no user
     * id this does nothing.
     */
    private void prepararOsRegistros() {
        String idUsuario = UsuarioLogado.getIdUsuario(context);
        if (idUsuario != null) {
            lancamentoRepository.definirUsuario(idUsuario);
            metaRepository.definirUsuario(idUsuario);
            grupoRepository.definirUsuario(idUsuario);
            contaRepository.definirUsuario(idUsuario);
        }
    }

    private void sincronizaDadosRecebidos(WiseSync wiseSync) {
        if (wiseSync != null) {
            String ultimaAtualizacao = wiseSync.getMomentoDaUltimaModificacao();
            // temVersaoNova returns true for an empty timestamp, but the isNotEmpty check sends
            // that case to the else branch. There the data is merged only if the payload carries a
            // user, and the stored version stays unchanged. A timestamp that is not newer takes
            // the same branch.
            if (temVersaoNova(ultimaAtualizacao) && StringUtils.isNotEmpty(ultimaAtualizacao)) {
                persistirDados(wiseSync);
                SharedUtil.salvaVersaoDadosSincronizados(ultimaAtualizacao, context);
            } else {
                if(wiseSync.getUsuario() != null) {
                    persistirDados(wiseSync);
                }
            }
        }
    }

    private void persistirDados(WiseSync wiseSync) {
        // Groups and accounts are merged before entries and goals, each through the repository's
        // merge.
        for (Grupo grupo : wiseSync.getGrupos()) {
            grupoRepository.merge(grupo);
        }

        for (Conta conta : wiseSync.getContas()) {
            contaRepository.merge(conta);
        }

        for (Lancamento lancamento : wiseSync.getLancamentos()) {
            lancamentoRepository.merge(lancamento);
        }

        for (Meta meta : wiseSync.getMetas()) {
            metaRepository.merge(meta);
        }


        // The logged user is overwritten when the payload has one, or when no version is stored
        // yet, as on a first load.
        if (!SharedUtil.temVersao(context) || wiseSync.getUsuario() != null) {
            UsuarioLogado.atualizaUsuario(wiseSync.getUsuario(), context, false);
        }

        SharedUtil.atualizaDataExpiracaoUsuarioFree(wiseSync.getDataExpiracaoUsuarioFree(), context);
    }

    /**
     * Decides whether a received timestamp should replace the stored version. An empty input or no
     * stored version counts as new. Otherwise both strings are parsed with the same millisecond
     * pattern, and only a strictly later time is new: an equal time, or any parse failure, returns
     * false.
     */
    private boolean temVersaoNova(String ultimaAtualizacao) {
        if (StringUtils.isEmpty(ultimaAtualizacao)) {
            return true;
        }

        if (!SharedUtil.temVersao(context)) {
            return true;
        }

        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        Date momentoRecebido;
        try {
            momentoRecebido = simpleDateFormat.parse(ultimaAtualizacao);
            Date versaoAtual = simpleDateFormat.parse(SharedUtil.getVersaoDadosSincronizados(context));
            if (momentoRecebido != null)
                return momentoRecebido.after(versaoAtual);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * AtualizandoDadosEvent is always posted. An end-of-sync call (sincronizando false) also
     * refreshes the main screen, advanced settings and subscription state, and closes the loader.
     */
    public void acionarEventos(boolean sincronizando, boolean cargaInicial, TipoAtualizacaoEnum tipoAtualizacaoEnum) {
        eventBus.post(new AtualizandoDadosEvent(sincronizando, cargaInicial, tipoAtualizacaoEnum));
        if (!sincronizando) {
            eventBus.post(new AtualizaTelaPrincipalEvent());
            eventBus.post(new AtualizaConfiguracaoAvancadaEvent());
            eventBus.post(new AtualizaSituacaoAssinaturaEvent());
            LoaderUtil loaderUtil = LoaderUtil.getInstance();
            loaderUtil.close();
        }
    }

    private void removerUsuarioInvalido() {
        // An unauthorized response logs the user out.
        UsuarioLogado.fazerLogout(context);
    }

    /**
     * Runs apart from the sync round. A successful reply stores the purchase and backup flags and
     * always sets MOSTRA_OPCAO_BACKUP to false; on failure, earlier values stay as they are.
     */
    public void obterConfiguracoes() {
        RetrofitInicializador retrofitInicializador = new RetrofitInicializador(context);
        retrofitInicializador.getWiseService().configuracoes().enqueue(new Callback<ConfiguracoesMobile>() {
            @Override
            public void onResponse(Call<ConfiguracoesMobile> call, Response<ConfiguracoesMobile> response) {
                if (response.isSuccessful()) {
                    ConfiguracoesMobile configuracoesMobile = response.body();
                    if (configuracoesMobile != null) {
                        SharedUtil.putBoolean(context, "PERMITE_COMPRAR_PELO_MOBILE", configuracoesMobile.isCompraMobile());
                        SharedUtil.putBoolean(context, "PERMITE_HABILITAR_BACKUP", configuracoesMobile.isPodeHabilitarBackup());
                        SharedUtil.putBoolean(context, "MOSTRA_OPCAO_BACKUP", false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ConfiguracoesMobile> call, Throwable t) {
            }
        });
    }
}
