/*
 * Builds two Retrofit clients over one OkHttp setup, one for the main API and one for the backup
 * API, and hands out service proxies from them. The stored token is read once here: when it is
 * non-empty, every request of both clients passes through the authentication interceptor. The
 * interceptor gets the login service through a holder that is filled only at the end of the
 * constructor. Each getter creates a fresh proxy, all on the main API except the backup service.
 */
package com.lorrozo.wisecash.retrofit;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lorrozo.wisecash.retrofit.authenticator.LoginServiceHolder;
import com.lorrozo.wisecash.retrofit.dto.TokenResponse;
import com.lorrozo.wisecash.retrofit.security.AuthenticationInterceptor;
import com.lorrozo.wisecash.retrofit.service.BackupRetrofitService;
import com.lorrozo.wisecash.retrofit.service.LoginRetrofitService;
import com.lorrozo.wisecash.retrofit.service.TermosRetrofitService;
import com.lorrozo.wisecash.retrofit.service.UsuarioRetrofitService;
import com.lorrozo.wisecash.retrofit.service.WiseRetrofitService;
import com.lorrozo.wisecash.util.ConexaoUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.apache.commons.lang.StringUtils;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitInicializador {
    private final Retrofit retrofit;
    private final Retrofit retrofitBackup;

    public RetrofitInicializador(final Context context) {
        String token = TokenResponse.getTokenSharedPreferences(context);
        Dispatcher dispatcher = new Dispatcher();
        // Both clients are built from this builder and share this dispatcher, so queued
        // asynchronous calls to either API run one at a time.
        dispatcher.setMaxRequests(1);
        OkHttpClient.Builder httpClient =  new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                // No limit on the whole call: a long backup or sync transfer is bounded by the read
                // and write timeouts above.
                .callTimeout(0, TimeUnit.SECONDS)
                .dispatcher(dispatcher);
        // The holder breaks a cycle: the interceptor needs the login service, which can only come
        // from a Retrofit instance built on the interceptor's client.
        LoginServiceHolder loginServiceHolder = new LoginServiceHolder();
        // An empty token, the stored default, leaves both clients without the interceptor, and a
        // later login needs a new instance to add it.
        if (StringUtils.isNotEmpty(token)) {
            AuthenticationInterceptor interceptor = new AuthenticationInterceptor(token, loginServiceHolder, context);
            if (!httpClient.interceptors().contains(interceptor)) {
                httpClient.addInterceptor(interceptor);
            }
        }
        // Replies are handled on the main thread, as Retrofit does by itself on a device.
        retrofit = new Retrofit.Builder()
                .baseUrl(ConexaoUtil.getUrlApi())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(httpClient.build())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();

        // Same converters and client settings as the main API, with only the base URL differing.
        // Scalars is added first, so String and primitive bodies are read as plain text and the
        // rest go to Jackson.
        retrofitBackup = new Retrofit.Builder()
                .baseUrl(ConexaoUtil.getUrlApiBackup())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(httpClient.build())
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .build();

        // Filled last because the login service needs the finished main Retrofit instance.
        loginServiceHolder.set(getLoginService());
    }

    public WiseRetrofitService getWiseService() {
        return this.retrofit.create(WiseRetrofitService.class);
    }

    public LoginRetrofitService getLoginService() {
        return this.retrofit.create(LoginRetrofitService.class);
    }

    public UsuarioRetrofitService getUsuarioService() {
        return this.retrofit.create(UsuarioRetrofitService.class);
    }

    public TermosRetrofitService getTermosService() {
        return this.retrofit.create(TermosRetrofitService.class);
    }

    public BackupRetrofitService getBackupRetrofitService() {
        return this.retrofitBackup.create(BackupRetrofitService.class);
    }
}
