/*
 * Fetches server data over Retrofit and hands it to a SincronizadorCallback; it stores nothing
 * itself. executar asks for records changed since the stored data version. atualizaUsuario posts
 * the logged user and device details, refreshes the local user, and may then request essential
 * data. Every response path ends in one callback contract: onResult with the body, onInvalidUser
 * followed by onFinish(false), or onFinish with the HTTP success flag. The callback may be null,
 * and then responses are only logged.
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
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.HttpUtil;
import com.lorrozo.wisecash.util.ListUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecebeDados {

    SincronizadorCallback<WiseSync> sincronizadorCallback;
    Context context;
    boolean cargaInicial;

    GrupoDao grupoDao;
    ContaDao contaDao;

    public RecebeDados(Context context, SincronizadorCallback<WiseSync> sincronizadorCallback, boolean cargaInicial) {
        this.sincronizadorCallback = sincronizadorCallback;
        // The application context is kept because it is used later inside asynchronous Retrofit
        // callbacks, which can outlive the caller's Activity.
        this.context = context.getApplicationContext();
        this.cargaInicial = cargaInicial;

        // Both DAOs come from the same Room database and are only read, in
        // atualizaDadosEssenciais, to decide whether essential data must be requested.
        this.grupoDao = WisecashRoom.getDatabase(this.context).grupoDao();
        this.contaDao = WisecashRoom.getDatabase(this.context).contaDao();
    }

    public void executar(){
        buscaNovos();
    }

    public void atualizaUsuario(){

        Log.e("SINCRONIZACAO", "Atualiza usuário");

        // The payload pairs the logged user with device identifiers and the app version from
        // shared preferences, and the server answers with an up-to-date Usuario.
        WiseSync wiseSync = new WiseSync();
        wiseSync.setUsuario(UsuarioLogado.getUsuario(this.context));
        wiseSync.setFcmToken(SharedUtil.getString(context, ParametroEnum.TOKEN_FCM.name()));
        wiseSync.setImei(SharedUtil.getString(context, ParametroEnum.IMEI.name()));
        wiseSync.setDeviceName(SharedUtil.getString(context, ParametroEnum.DEVICE_NAME.name()));
        wiseSync.setVersao(AndroidUtil.getVersionName(context));

        RetrofitInicializador retrofitInicializador = new RetrofitInicializador(context);
        retrofitInicializador.getWiseService().usuario(wiseSync).enqueue(new Callback<Usuario>() {
            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                Log.e("SINCRONIZACAO", "Recebe atualiza usuário");
                if (response.isSuccessful()) {
                    Usuario usuario = response.body();
                    if(usuario != null) {
                        // The returned user replaces the local one before the free-expiry date and
                        // essential-data check run, so both see the new user id.
                        UsuarioLogado.atualizaUsuario(usuario, context, false);
                        SharedUtil.atualizaDataExpiracaoUsuarioFree(usuario.getDataExpiracaoUsuarioFree(), context);
                        atualizaDadosEssenciais(usuario.getId());
                        // For Pro Web users a full Sincronizador round starts here, in addition to
                        // the onFinish call below.
                        if(UsuarioLogado.isVersaoProWeb(context)){
                            new Sincronizador(context).sincronizar();
                        }
                    }
                } else if (HttpUtil.isUsuarioNaoAutorizado(response.code()) && sincronizadorCallback != null) {
                    sincronizadorCallback.onInvalidUser();
                    sincronizadorCallback.onFinish(false);
                    return;
                }
                // This is reached on success, including a null body, and on non-authorization
                // errors, so a null body still reports onFinish(true).
                if (sincronizadorCallback != null) {
                    sincronizadorCallback.onFinish(response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                if (t.getMessage() != null) {
                    Log.e("SINCRONIZACAO", t.getMessage());
                }
                if (sincronizadorCallback != null) {
                    sincronizadorCallback.onFinish(false);
                }
            }
        });
    }

    /**
     * A request is made only when both the distinct active groups and the active accounts are
     * empty for this user; if either has rows, nothing is sent and no callback fires from here.
     */
    public void atualizaDadosEssenciais(String idUsuario) {
        List<Grupo> grupoList = grupoDao.getAllDistinctAtivos(idUsuario);
        List<Conta> contaList = contaDao.getAllAtiva(idUsuario);

        if(ListUtil.naoTemDados(grupoList) && ListUtil.naoTemDados(contaList)){
            Call<WiseSync> call = new RetrofitInicializador(context).getWiseService().dadosEssenciais();
            call.enqueue(buscaDadosCallback());
        }
    }

    private void buscaNovos(){
        String ultimoSincronizado = SharedUtil.getVersaoDadosSincronizados(context);
        // The stored version string lets the server return only changes made after the last
        // applied sync.
        Call<WiseSync> call = new RetrofitInicializador(context).getWiseService().novos(ultimoSincronizado);
        Log.i("SINCRONIZACAO", "Chamando busca novos");
        call.enqueue(buscaDadosCallback());
    }

    /**
     * A fresh callback is built per call and is shared by buscaNovos and atualizaDadosEssenciais,
     * so both feed the same onResult path.
     */
    private Callback<WiseSync> buscaDadosCallback() {
        return new Callback<WiseSync>() {
            @Override
            public void onResponse(Call<WiseSync> call, Response<WiseSync> response) {
                Log.i("SINCRONIZACAO", "Resposta busca novos");
                if (response.isSuccessful()) {
                    WiseSync wiseSync = response.body();
                    if (sincronizadorCallback != null) {
                        // The body is passed on even when null;
                        // Sincronizador.sincronizaDadosRecebidos ignores a null payload.
                        sincronizadorCallback.onResult(wiseSync);
                    }
                } else if (HttpUtil.isUsuarioNaoAutorizado(response.code()) && sincronizadorCallback != null) {
                    sincronizadorCallback.onInvalidUser();
                    sincronizadorCallback.onFinish(false);
                    return;
                }
                if (sincronizadorCallback != null) {
                    sincronizadorCallback.onFinish(response.isSuccessful());
                }
            }

            @Override
            public void onFailure(Call<WiseSync> call, Throwable t) {
                // A network failure reports onFinish(false) without onResult or onInvalidUser.
                if (t.getMessage() != null) {
                    Log.e("SINCRONIZACAO", t.getMessage());
                }
                if (sincronizadorCallback != null) {
                    sincronizadorCallback.onFinish(false);
                }
            }
        };
    }
}
