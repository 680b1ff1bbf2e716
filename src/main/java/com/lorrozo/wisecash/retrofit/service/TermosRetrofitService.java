/*
 * Retrofit endpoints that fetch the terms text and send a terms log entry with PUT, returning the
 * entry as the server sends it back.
 */
package com.lorrozo.wisecash.retrofit.service;

import com.lorrozo.wisecash.model.representation.TermosLogTO;
import com.lorrozo.wisecash.model.representation.TermosTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface TermosRetrofitService {

    @GET("rest/mobile/termos")
    Call<TermosTO> buscarTermos();

    @PUT("rest/mobile/termos-log")
    Call<TermosLogTO> salvaTermosLog(@Body TermosLogTO termosLogTO);
}
