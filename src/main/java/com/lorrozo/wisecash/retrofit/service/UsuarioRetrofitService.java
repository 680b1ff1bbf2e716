/*
 * Retrofit endpoints for account creation and password recovery; both paths begin with a slash, so
 * Retrofit resolves them against the host root rather than the base URL's path.
 */
package com.lorrozo.wisecash.retrofit.service;

import com.lorrozo.wisecash.room.model.Usuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UsuarioRetrofitService {

    String URL_CREATE = "/api/newUser";
    String URL_FORGOT_PASS = "/api/forgotPassword";

    @POST(URL_CREATE)
    Call<Usuario> novoUsuario(@Body Usuario usuario);

    @POST(URL_FORGOT_PASS)
    Call<String> recuperarSenha(@Body String email);
}
