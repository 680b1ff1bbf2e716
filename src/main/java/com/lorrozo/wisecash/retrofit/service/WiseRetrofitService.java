package com.lorrozo.wisecash.retrofit.service;

import com.lorrozo.wisecash.retrofit.dto.ConfiguracoesMobile;
import com.lorrozo.wisecash.retrofit.dto.WiseSync;
import com.lorrozo.wisecash.room.model.Usuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface WiseRetrofitService {

    @PUT("rest/mobile/usuario")
    Call<Usuario> usuario(@Body WiseSync wiseSync);

    @GET("rest/mobile/novos")
    Call<WiseSync> novos(@Header("datahora") String datahora);

    @GET("rest/mobile/dados-essenciais")
    Call<WiseSync> dadosEssenciais();

    /**
     * CargaInicial counts page from zero and sends its page size, 300, as count.
     */
    @GET("rest/mobile/{page}/{count}")
    Call<WiseSync> todos(@Path("page") int page, @Path("count") int count);

    @PUT("rest/mobile/salva_registros")
    Call<WiseSync> salvaRegistros(@Body WiseSync wiseSync);

    @GET("rest/mobile/configuracoes")
    Call<ConfiguracoesMobile> configuracoes();
}
