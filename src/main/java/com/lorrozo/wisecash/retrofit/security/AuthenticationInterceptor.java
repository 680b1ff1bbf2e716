/*
 * OkHttp interceptor that adds an Authorization header to every request except the login and
 * token-refresh calls. For each such request it first asks the refresh endpoint for a new token,
 * sending the last stored token. Only if that yields nothing does it log in again with the stored
 * user and password and save the resulting token; an unauthorized login response logs the user
 * out. The login service is taken from a holder at call time, and if none is available the request
 * goes out unchanged. Both network calls run synchronously on the thread that is sending the
 * request.
 */
package com.lorrozo.wisecash.retrofit.security;

import android.content.Context;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.retrofit.authenticator.LoginServiceHolder;
import com.lorrozo.wisecash.retrofit.dto.TokenResponse;
import com.lorrozo.wisecash.retrofit.service.LoginRetrofitService;
import com.lorrozo.wisecash.room.model.Usuario;
import com.lorrozo.wisecash.util.HttpUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;

public class AuthenticationInterceptor implements Interceptor {

    private final LoginServiceHolder serviceHolder;
    /**
     * Token sent to the refresh endpoint; it is replaced only when a full login succeeds, not when
     * a refresh returns a new token.
     */
    private String authToken;
    private Context context;

    public AuthenticationInterceptor(String token, LoginServiceHolder serviceHolder, Context context) {

        this.authToken = token;
        this.serviceHolder = serviceHolder;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();

        if (this.interceptarUrl(original)) {

            LoginRetrofitService service = this.serviceHolder.get();

            if (service == null) {
                return chain.proceed(original);
            }

            // Starts from an empty token so that, when the refresh response has no body,
            // validaOUsuario sees it empty and falls back to a full login.
            String validToken = this.obtemNovoToken("", service);

            validToken = this.validaOUsuario(validToken, service);

            // The token goes into the header exactly as obtained, with no prefix added here.
            Request.Builder builder = original.newBuilder()
                .header("Authorization", validToken);

            Request request = builder.build();
            return chain.proceed(request);
        }

        return chain.proceed(original);
    }

    private String validaOUsuario(String validToken, final LoginRetrofitService loginRetrofitService) throws IOException {

        if (StringUtils.isEmpty(validToken)) {
            Usuario usuario = UsuarioLogado.getUsuario(this.context);

            if (usuario != null) {
                // The stored user record is given the password kept in shared preferences before
                // it is posted as the login body.
                usuario.setPassword(TokenResponse.getPassSharedPreferences(this.context));

                Call<TokenResponse> callTk = loginRetrofitService.getLogin(usuario);
                retrofit2.Response<TokenResponse> response = callTk.execute();

                TokenResponse tokenResponse = response.body();

                int statusCode = response.code();

                // A body means the login worked: the token becomes the return value, the token for
                // future refreshes, and the persisted one. Without a body, only an unauthorized
                // status logs out; other errors return the token still empty.
                if (tokenResponse != null) {
                    validToken = tokenResponse.getToken();
                    this.authToken = validToken;
                    TokenResponse.setTokenSharedPreferences(validToken, this.context);
                }
                else if (HttpUtil.isUsuarioNaoAutorizado(statusCode)) {
                    UsuarioLogado.fazerLogout(this.context);
                }
            }
        }
        return validToken;
    }

    private String obtemNovoToken(String validToken, final LoginRetrofitService loginRetrofitService) throws IOException {

        // Call synchronously to get a new token
        Call<TokenResponse> callTk = loginRetrofitService.refreshToken(this.authToken);
        retrofit2.Response<TokenResponse> response = callTk.execute();

        TokenResponse tokenResponse = response.body();

        if (tokenResponse != null) {
            validToken = tokenResponse.getToken();
        }

        return validToken;
    }

    private boolean interceptarUrl(Request original) {

        // Plain substring test on the full URL: any request whose URL contains api/auth or
        // api/refresh anywhere is left alone.
        return !original.url().url().toString().contains(LoginRetrofitService.AUTH_URL) && !original.url().url().toString().contains(LoginRetrofitService.REFRESH_URL);
    }
}
