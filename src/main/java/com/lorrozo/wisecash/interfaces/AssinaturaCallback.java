/*
 * Receives the results of Google Play Billing work: the available SkuDetails offers, whether the
 * subscription is valid, and a Purchase to process.
 */
package com.lorrozo.wisecash.interfaces;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface AssinaturaCallback {

    void processarOpcoesDeCompra(List<SkuDetails> skuDetailsList);

    void assinaturaEstaValida(Boolean valida);


    void processarPagamento(Purchase purchase);
}
