/*
 * Manages Google Play Billing subscriptions for six product ids: it connects a BillingClient,
 * checks which subscriptions are already owned, offers purchase options and starts purchases. init
 * must run first, because it builds and connects the client that the other methods use. Once the
 * connection succeeds, owned subscriptions are checked; if none matches skuList, product details
 * are fetched and handed to the AssinaturaCallback. New purchases arrive through the listener
 * registered in init. Owned and newly purchased subscriptions both pass through
 * confirmarCompraNaGooglePlay (acknowledge and Firestore log) and processosAposValidarAssinatura
 * (sync, preference flag, EventBus event and callback).
 */
package com.lorrozo.wisecash.service;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.event.AtualizaSituacaoAssinaturaEvent;
import com.lorrozo.wisecash.interfaces.AssinaturaCallback;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.SharedUtil;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AssinaturaService {

    /**
     * Product ids known to the store: three "anuncio" plans and three "web" plans. Each comes as
     * monthly, semiannual and annual.
     */
    public static final String wisecash_anuncio_mensal = "wisecash_anuncio_mensal";
    public static final String wisecash_anuncio_semestral = "wisecash_anuncio_semestral";
    public static final String wisecash_anuncio_anual = "wisecash_anuncio_anual";
    public static final String wisecash_web_mensal = "wisecash_web_mensal";
    public static final String wisecash_web_semestral = "wisecash_web_semestral";
    public static final String wisecash_web_anual = "wisecash_web_anual";

    /**
     * Serves as the billing context, the host of the purchase flow and the context for preferences
     * and sync; init refuses to start if it is null, finishing or destroyed.
     */
    private Activity activity;
    private BillingClient billingClient;
    private AssinaturaCallback callback;
    /**
     * Only the setters assign these details here, so they stay null until a caller stores the
     * SkuDetails it got from processarOpcoesDeCompra.
     */
    private SkuDetails detalhesMensal;
    private SkuDetails detalhesSemestral;
    private SkuDetails detalhesAnual;
    private SkuDetails detalhesWebMensal;
    private SkuDetails detalhesWebSemestral;
    private SkuDetails detalhesWebAnual;

    /**
     * The same list is the query for product details and the filter that decides whether an owned
     * purchase counts as a valid subscription.
     */
    private List<String> skuList = Arrays.asList(wisecash_anuncio_mensal, wisecash_anuncio_semestral, wisecash_anuncio_anual, wisecash_web_mensal, wisecash_web_semestral, wisecash_web_anual);

    public AssinaturaService(Activity activity, AssinaturaCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public SkuDetails getDetalhesWebMensal() {
        return detalhesWebMensal;
    }

    public void setDetalhesWebMensal(SkuDetails detalhesWebMensal) {
        this.detalhesWebMensal = detalhesWebMensal;
    }

    public SkuDetails getDetalhesWebSemestral() {
        return detalhesWebSemestral;
    }

    public void setDetalhesWebSemestral(SkuDetails detalhesWebSemestral) {
        this.detalhesWebSemestral = detalhesWebSemestral;
    }

    public SkuDetails getDetalhesWebAnual() {
        return detalhesWebAnual;
    }

    public void setDetalhesWebAnual(SkuDetails detalhesWebAnual) {
        this.detalhesWebAnual = detalhesWebAnual;
    }

    public void init(){
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // only isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) return;
        }

        // Purchase updates arrive here after a billing flow. Every purchase in an OK result
        // reaches processarPagamento, but only PURCHASED ones are recorded, acknowledged and
        // marked valid; canceled and failed results do nothing.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener((billingResult, listaPurchase) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && listaPurchase != null) {
                 for (Purchase purchase : listaPurchase) {
                        if (callback != null) {
                            callback.processarPagamento(purchase);
                        }
                     /**
                     The purchase exists and is on google side
                     */
                     if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED) {
                         // The order id is saved before acknowledging, so the parameter is stored
                         // even if the acknowledgement later fails.
                         new ParametroService(activity).saveParametro(ParametroEnum.ID_ASSINATURA_WISE, purchase.getOrderId());
                         confirmarCompraNaGooglePlay(purchase);
                         processosAposValidarAssinatura(true);
                     }
                }
            } /**
             The user has canceled the purchase.
             */
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            }
            /**
             Other errors are ignored.
             */
            else {

            }
        }).build();

        // Connection is asynchronous, so owned-purchase checks and product queries can only run
        // from onBillingSetupFinished; a disconnect does nothing and there is no reconnect here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                /**
                 The BillingClient is ready. You can query purchases here.
                 */
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // Product details are fetched only when no owned subscription matched, so
                    // subscribers never receive purchase options.
                    if (!carregarItensComprados()) {
                        //não tem compras ainda; vamos ver qual assinatura comprar
                        carregarListaDeItens();
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Queries owned subscriptions synchronously and accepts the first purchase whose first sku is
     * in skuList. For example, an owned "wisecash_web_anual" returns true and is acknowledged,
     * while a purchase of an unlisted sku is ignored.
     */
    private boolean carregarItensComprados() {
        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> listaPurchases = queryPurchase.getPurchasesList();
        Boolean assinaturaValida = false;
        if(listaPurchases != null){
            for (Purchase purchase:listaPurchases) {
                if (skuList.contains(purchase.getSkus().get(0))) {
                    assinaturaValida = true;
                    confirmarCompraNaGooglePlay(purchase);
                    break;
                }
            }
        }
        // This runs for both results, so a user with no matching purchase gets MOBILE_COMPRADO
        // stored as false.
        processosAposValidarAssinatura(assinaturaValida);
        return assinaturaValida;
    }

    /**
     * Everything is skipped for a logged-out user, including the callback, so callers get no
     * assinaturaEstaValida notice in that case.
     */
    private void processosAposValidarAssinatura(Boolean assinaturaValida){
        if (UsuarioLogado.isLogado(activity)) {
            updatePagamentoInApi(assinaturaValida);
            SharedUtil.putBoolean(activity, "MOBILE_COMPRADO", assinaturaValida);
            EventBus.getDefault().post(new AtualizaSituacaoAssinaturaEvent());
            if (callback != null) callback.assinaturaEstaValida(assinaturaValida);
        }
    }

    /**
     * Runs a full sync through a new Sincronizador bound to the activity.
     */
    private void updatePagamentoInApi(Boolean assinaturaValida){
        Sincronizador sincronizador = new Sincronizador(activity);
        sincronizador.sincronizar();
    }

    /**
     * The query is asynchronous. The callback receives skuDetailsList whatever the response code
     * is, so it must cope with a failed or empty result.
     */
    private void carregarListaDeItens(){
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {

            if (callback != null) {
                callback.processarOpcoesDeCompra(skuDetailsList);
            }
        });
    }

    /**
     * billingClient is created only in init, so call this only after init has run; the flow itself
     * reports its result to the listener set there.
     */
    public void comprarWisecash(SkuDetails detalhes){
        // Sem os detalhes do plano (a loja ainda não respondeu) não há compra a iniciar
        if (detalhes == null) return;
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(detalhes).build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * The user's subscription state is recorded before acknowledgement. Already-acknowledged
     * purchases end after that step, so they are neither acknowledged again nor logged again.
     */
    public void confirmarCompraNaGooglePlay(Purchase purchase){
        UsuarioLogado.setAssinaturaValida(activity, purchase);
        /**
         * Acknowledge the purchase if it hasn't already been acknowledged.
         */
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            // Acknowledgement completes asynchronously, and COMPRA_CONFIRMADA is stored only on an
            // OK response. The Firestore log below is written without waiting for it.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    new ParametroService(activity).saveParametro(ParametroEnum.COMPRA_CONFIRMADA, SimNao.S.name());
                }
            });

            // Grava o log da assinatura no firebase
            gravarLogAssinatura(purchase);
        }
    }

    public SkuDetails getDetalhesMensal() {
        return detalhesMensal;
    }

    public void setDetalhesMensal(SkuDetails detalhesMensal) {
        this.detalhesMensal = detalhesMensal;
    }

    public SkuDetails getDetalhesSemestral() {
        return detalhesSemestral;
    }

    public void setDetalhesSemestral(SkuDetails detalhesSemestral) {
        this.detalhesSemestral = detalhesSemestral;
    }

    public SkuDetails getDetalhesAnual() {
        return detalhesAnual;
    }

    public void setDetalhesAnual(SkuDetails detalhesAnual) {
        this.detalhesAnual = detalhesAnual;
    }

    /**
     * Adds one document to the "assinaturas" collection with the current date and time, the first
     * sku, the order id and the token. Success and failure are only written to Logcat.
     */
    private void gravarLogAssinatura(Purchase purchase) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        Map<String, Object> log = new HashMap<>();
        log.put("dataCompra", CalendarUtil.getDataAtualFormatada());
        log.put("horaCompra", CalendarUtil.getHoraAtualFormatada());
        log.put("plano", purchase.getSkus().get(0));
        log.put("idpedido", purchase.getOrderId());
        log.put("token", purchase.getPurchaseToken());

        db.collection("assinaturas")
                .add(log)
                .addOnSuccessListener(documentReference -> {
                    Log.d("FIRESTORE", "DocumentSnapshot added with ID: " + documentReference.getId());
                })
                .addOnFailureListener(e -> {
                    Log.w("FIRESTORE", "Error adding document", e);
                });
    }
}
