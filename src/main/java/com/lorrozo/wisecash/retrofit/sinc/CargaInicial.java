/*
 * Downloads all of the user's server data page by page and hands each page to a callback as it
 * arrives. executar starts at page zero unless a run is under way. Each successful response passes
 * its WiseSync to onResult, the first page's total record count fixes how many pages to fetch, and
 * the next page is requested until the last, which calls onFinish(true). An error status or a
 * failure ends the run with onFinish(false). The sincronizando flag stays set across the whole
 * chain of pages and is cleared only when the run ends.
 */
package com.lorrozo.wisecash.retrofit.sinc;

import android.content.Context;
import android.util.Log;

import com.lorrozo.wisecash.event.AtualizandoDadosEvent;
import com.lorrozo.wisecash.interfaces.SincronizadorCallback;
import com.lorrozo.wisecash.model.enumeration.TipoAtualizacaoEnum;
import com.lorrozo.wisecash.retrofit.RetrofitInicializador;
import com.lorrozo.wisecash.retrofit.dto.WiseSync;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CargaInicial {

    private AtomicInteger atual_page;

    private int page_size = 300;
    private int total_pages = 0;

    private static CargaInicial instace;
    Context context;
    private EventBus eventBus;

    private AtomicBoolean sincronizando;

    SincronizadorCallback<WiseSync> wiseCallback;

    private CargaInicial(Context context, SincronizadorCallback<WiseSync> wiseCallback) {

        this.atual_page = new AtomicInteger(0);
        this.eventBus = EventBus.getDefault();
        this.sincronizando = new AtomicBoolean(false);

        // Keeps the application context, so the single instance does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
        this.wiseCallback = wiseCallback;
    }

    /**
     * Single shared instance; the context and callback from the first call are kept, and those
     * passed in later calls are ignored.
     */
    public static CargaInicial getInstance(Context ctx, SincronizadorCallback<WiseSync> wiseCallback) {

        if (instace == null) {
            instace = new CargaInicial(ctx, wiseCallback);
        }
        return instace;
    }

    protected void executar() {

		// A call while a paging run is in progress is ignored.
		if (!this.sincronizando.get()) {
			this.atual_page.set(0);
			this.buscaTudo(0);
		}
    }

    private void buscaTudo(int pagina) {

        this.sincronizando.set(true);

        Call<WiseSync> call = new RetrofitInicializador(this.context)
                .getWiseService()
                .todos(pagina, this.page_size);

        // Posts to the default event bus that data is being received, once for each page
        // requested.
        eventBus.post(new AtualizandoDadosEvent(true, true, TipoAtualizacaoEnum.RECEBENDO_DADOS));
        Log.i("SINCRONIZACAO", "Chamando busca tudo");
        call.enqueue(this.buscaTudoCallback());
    }

    private Callback<WiseSync> buscaTudoCallback() {

        return new Callback<WiseSync>() {
            @Override
            public void onResponse(Call<WiseSync> call, Response<WiseSync> response) {

                Log.i("SINCRONIZACAO", "Resposta busca tudo");

                if (response.isSuccessful()) {

                    WiseSync wiseSync = response.body();

                    if (CargaInicial.this.wiseCallback != null) {
                        CargaInicial.this.wiseCallback.onResult(wiseSync);
                    }

                    if (CargaInicial.this.atual_page.intValue() == 0 && wiseSync != null) {
                        //monta a paginacao da busca
                        CargaInicial.this.total_pages = (int) (wiseSync.getTotalRegistros() / CargaInicial.this.page_size);
                        CargaInicial.this.total_pages += (wiseSync.getTotalRegistros() % CargaInicial.this.page_size > 0) ? 1 : 0;
                    }

                    // With 3 pages, pages 0 and 1 each request the next, and page 2 finishes the
                    // run. With zero records total_pages is 0, so the first page finishes at once.
                    if (CargaInicial.this.atual_page.intValue() < CargaInicial.this.total_pages - 1) {
                        // addAndGet advances the counter before the request goes out, so the next
                        // response is compared as the page it belongs to.
                        CargaInicial.this.buscaTudo(CargaInicial.this.atual_page.addAndGet(1));
                        return;
                    }
                    else if (CargaInicial.this.wiseCallback != null) {
                        CargaInicial.this.wiseCallback.onFinish(true);
                    }
                }
                else if (CargaInicial.this.wiseCallback != null) {
                    CargaInicial.this.wiseCallback.onFinish(false);
                }
                // Cleared when the run ends; a response that has just queued the next page returned
                // above with the run still under way.
                CargaInicial.this.sincronizando.set(false);
            }

            @Override
            public void onFailure(Call<WiseSync> call, Throwable t) {

                if (t.getMessage() != null) {
                    Log.e("SINCRONIZACAO", t.getMessage());
                }
                if (CargaInicial.this.wiseCallback != null) {
                    CargaInicial.this.wiseCallback.onFinish(false);
                }

                CargaInicial.this.sincronizando.set(false);
            }
        };
    }
}
