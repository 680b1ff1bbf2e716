/*
 * Pushes locally changed records to the server and repeats until nothing is left to send or the
 * network is gone. executar starts a send unless one is running. A send gathers the user's changed
 * groups, accounts, entries and goals, the user and device details into a WiseSync and posts it;
 * it is skipped when there is nothing to send, unless this is an initial load. A successful reply
 * goes to onResult, then local changes are read again and sent again if any remain and the network
 * is up; otherwise the run ends with onFinish(true) and onFinishEnviaDados. A failed send is
 * retried while fewer than three retries have been made, then the run ends with onFinish(false).
 * An unauthorized reply triggers onInvalidUser.
 */
package com.lorrozo.wisecash.retrofit.sinc;

import android.content.Context;
import android.util.Log;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.interfaces.SincronizadorCallback;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.dto.WiseSync;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.HttpUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviaDados {

    private AtomicBoolean sincronizando;
    /**
     * Retries made after failures; reset to zero only when the retries stop, not after a
     * successful send.
     */
    private AtomicInteger tentativas;
    private static EnviaDados instance;
    Context context;
    SincronizadorCallback<WiseSync> sincronizadorCallback;
    private EventBus eventBus;
    /**
     * Keeps the flag given to executar so that resends started from the callback use the same
     * mode.
     */
    Boolean cargaInicial;

    private EnviaDados(final Context context, SincronizadorCallback<WiseSync> sincronizadorCallback) {

        this.eventBus = EventBus.getDefault();
        this.sincronizando = new AtomicBoolean(false);
        this.tentativas = new AtomicInteger(0);

        // Unlike CargaInicial, the context is stored exactly as passed.
        this.context = context;
        this.sincronizadorCallback = sincronizadorCallback;
    }

    public boolean estaEviando() {

        return this.sincronizando.get();
    }

    public static EnviaDados getInstance(final Context ctx, SincronizadorCallback<WiseSync> sincronizadorCallback) {

        if (instance == null) {
            instance = new EnviaDados(ctx, sincronizadorCallback);
        }

        return instance;
    }

    public void executar(boolean cargaInicial) {

        // Ignored while a send is in progress. The flag is set only once a request is actually
        // queued, so a call with nothing to send leaves it clear.
        if (!this.sincronizando.get()) {
            this.cargaInicial = cargaInicial;
            this.enviarDadosInternos(cargaInicial);
        }
    }

    private void enviarDadosInternos(boolean cargaInicial) {

        WiseSync wiseSync = this.getWiseSync();

        // With cargaInicial true, the request goes out even when every list is empty and the user
        // is unchanged.
        if (wiseSync.temDadosParaEnviar() || cargaInicial) {

            this.sincronizando.set(true);

            Call<WiseSync> call = new RetrofitInicializador(this.context)
                    .getWiseService()
                    .salvaRegistros(wiseSync);

            Log.i("SINCRONIZACAO", "Chamando envia dados");
            call.enqueue(this.enviaDadosIternosCallback());
        }
    }

    private WiseSync getWiseSync() {

        WisecashRoom wisecashRoom = WisecashRoom.getDatabase(this.context);
        WiseSync wiseSync = new WiseSync();

        // Every query below is limited to the logged-in user's id.
        String idUsuario = UsuarioLogado.getIdUsuario(this.context);

        List<Grupo> listaGrupos = wisecashRoom.grupoDao().getListaAlterados(idUsuario);
        List<Conta> listaContas = wisecashRoom.contaDao().getListaAlteradas(idUsuario);
        List<Lancamento> lancamentoList = wisecashRoom.lancamentoDao().getListaAlteradas(idUsuario);
        List<Meta> listaMetas = wisecashRoom.metaDao().getListaAlteradas(idUsuario);

        wiseSync.setGrupos(listaGrupos);
        wiseSync.setContas(listaContas);
        wiseSync.setLancamentos(lancamentoList);
        wiseSync.setMetas(listaMetas);
        // The user is attached even when unchanged; temDadosParaEnviar counts it only when
        // isAlterado is true.
        wiseSync.setUsuario(UsuarioLogado.getUsuario(this.context));
        wiseSync.setFcmToken(SharedUtil.getString(this.context, ParametroEnum.TOKEN_FCM.name()));
        wiseSync.setImei(SharedUtil.getString(this.context, ParametroEnum.IMEI.name()));
        wiseSync.setDeviceName(SharedUtil.getString(this.context, ParametroEnum.DEVICE_NAME.name()));
        wiseSync.setVersao(AndroidUtil.getVersionName(this.context));
        return wiseSync;
    }

    private Callback<WiseSync> enviaDadosIternosCallback() {

        return new Callback<WiseSync>() {
            @Override
            public void onResponse(Call<WiseSync> call, Response<WiseSync> response) {

                Log.i("SINCRONIZACAO", "Resposta envia dados");

                if (response.isSuccessful()) {

                    // The body is passed on as received, even if it is null.
                    WiseSync wiseSyncResposta = response.body();
                    if (EnviaDados.this.sincronizadorCallback != null) {
                        EnviaDados.this.sincronizadorCallback.onResult(wiseSyncResposta);
                    }

                }
                else if (HttpUtil.isUsuarioNaoAutorizado(response.code())) {
                    // The flag is cleared and the callbacks fire only when a callback is
                    // registered; with none, control falls through to the resend check below.
                    if (EnviaDados.this.sincronizadorCallback != null) {
                        EnviaDados.this.sincronizando.set(false);
                        EnviaDados.this.sincronizadorCallback.onInvalidUser();
                        EnviaDados.this.sincronizadorCallback.onFinish(false);
                        return;
                    }
                }
                else {
                    // Any other error status is a failed send: the same retry limit, then onFinish(false).
                    this.onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Envia os dados novamente se tiver internet
                if (AndroidUtil.isNetworkAvaliable(EnviaDados.this.context) && EnviaDados.this.getWiseSync().temDadosParaEnviar()) {
                    Log.e("SINCRONIZACAO", "Reenviando dados internos");
                    // Chaining the next send from here keeps sincronizando set, so executar calls
                    // stay ignored until the loop ends.
                    EnviaDados.this.enviarDadosInternos(EnviaDados.this.cargaInicial);
                }
                else {

                    // The flag is cleared before the callbacks run, so a callback can start
                    // another send.
                    EnviaDados.this.sincronizando.set(false);
                    if (EnviaDados.this.sincronizadorCallback != null) {
                        EnviaDados.this.sincronizadorCallback.onFinish(true);
                        EnviaDados.this.sincronizadorCallback.onFinishEnviaDados(EnviaDados.this.cargaInicial);
                    }
                }
            }

            @Override
            public void onFailure(Call<WiseSync> call, Throwable t) {

                if (t.getMessage() != null) {
                    Log.e("SINCRONIZACAO", t.getMessage());
                }

                // Example: the first three failures each trigger a resend and raise tentativas to
                // 1, 2 and 3; the fourth finds 3 not below 3 and ends the run with the counter
                // reset. With no network or nothing left to send, the run ends at the first
                // failure.
                if (EnviaDados.this.tentativas.get() < 3 && AndroidUtil.isNetworkAvaliable(EnviaDados.this.context) && EnviaDados.this.getWiseSync().temDadosParaEnviar()) {
                    Log.e("SINCRONIZACAO", "Reenviando dados internos");
                    EnviaDados.this.enviarDadosInternos(EnviaDados.this.cargaInicial);
                    EnviaDados.this.tentativas.addAndGet(1);
                }
                else {
                    EnviaDados.this.tentativas.set(0);
                    EnviaDados.this.sincronizando.set(false);

                    if (EnviaDados.this.sincronizadorCallback != null) {
                        EnviaDados.this.sincronizadorCallback.onFinish(false);
                    }
                }
            }
        };
    }

}
