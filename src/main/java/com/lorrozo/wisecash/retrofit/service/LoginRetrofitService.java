/*
 * Retrofit endpoints for authentication. AuthenticationInterceptor matches request URLs against
 * the AUTH_URL and REFRESH_URL constants and adds no header to these calls.
 */
package com.lorrozo.wisecash.retrofit.service;

import com.lorrozo.wisecash.retrofit.dto.TokenResponse;
import com.lorrozo.wisecash.room.model.Usuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginRetrofitService {

    String AUTH_URL = "api/auth";
    String REFRESH_URL = "api/refresh";
    String RESEND_EMAIL = "api/sendEmailConfirmation";

    @POST(AUTH_URL)
    Call<TokenResponse> getLogin(@Body Usuario usuario);

    /**
     * The current token is sent in the Authorization header as given.
     */
    @POST(REFRESH_URL)
    Call<TokenResponse> refreshToken(@Header("Authorization") String token);

    @POST(RESEND_EMAIL)
    Call<String> resendEmail(@Body String email);
}
