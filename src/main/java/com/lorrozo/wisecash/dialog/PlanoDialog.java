/*
 * Shows subscription plans and either sells them through Play Billing or sends the user to the
 * web. A stored flag read in the constructor picks the mode for the dialog's whole life. In
 * billing mode an AssinaturaService is created with callbacks: product details set the prices,
 * show the matching plan cards and store the details used by the buy buttons, and a valid
 * subscription starts a sync and closes the dialog. In web mode each plan button shows a message
 * whose action opens the web login page. The progress bar shows, and the plan area stays hidden,
 * until showAssinar runs.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.interfaces.AssinaturaCallback;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.service.AssinaturaService;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.DialogUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.util.List;

public class PlanoDialog extends Dialog {

    private ProgressBar progressBar;
    private Button buttonIgnorar;
    private CardView cardViewMensal;
    private TextView textViewValorMensal;
    private Button buttonAssinarMensal;
    private CardView cardViewSemestral;
    private TextView textViewValorSemestral;
    private Button buttonAssinarSemestral;
    private CardView cardViewAnual;
    private TextView textViewValorAnual;
    private Button buttonAssinarAnual;
    private LinearLayout viewDadosPlano;
    private final Activity activity;
    /**
     * Read once through SharedUtil, with false as the default; every buy button checks it to pick
     * billing or web.
     */
    private final Boolean permiteComprarPeloMobile;
    /**
     * Created only in billing mode; in web mode it stays null, and the buy listeners never use it
     * then because they check the flag first.
     */
    private AssinaturaService assinaturaService;
    private TextView textViewCanceleNaGooglePlay;

    public PlanoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        permiteComprarPeloMobile =
                SharedUtil.getBoolean(activity, "PERMITE_COMPRAR_PELO_MOBILE", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plano);
        initComponents();
        initEvents();
        // Runs after initComponents, because both branches and the later callbacks change the
        // visibility of those views.
        initPlano();
        // Shows the plan area right away in both modes; in billing mode the cards then appear one
        // by one as product details arrive.
        showAssinar();

        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
    }

    private void initPlano() {
        if (permiteComprarPeloMobile) {
            assinaturaService = new AssinaturaService(activity, new AssinaturaCallback() {
                @Override
                public void processarOpcoesDeCompra(List<SkuDetails> skuDetailsList) {
                    processarOpcoesCompraDialog(skuDetailsList);
                }

                @Override
                public void processarPagamento(Purchase purchase) {
                    processarPagamentoDialog(purchase);
                }

                @Override
                public void assinaturaEstaValida(Boolean valida) {
                    // Only a valid subscription starts a sync and closes the dialog; an invalid
                    // one leaves the plans on screen.
                    if (valida) {
                        new Sincronizador(getContext()).sincronizar();
                        dismiss();
                    }
                }
            });
            // The service starts only after its callback object is in place, so every result it
            // reports goes to the handlers above.
            assinaturaService.init();
        } else {
            // Sem compra pelo mobile: a assinatura e feita pela web
            textViewCanceleNaGooglePlay.setVisibility(View.GONE);
            showAssinar();
        }

    }

    private void processarPagamentoDialog(Purchase purchase) {
        // Aqui dialog não tem ação
    }

    private void initEvents() {
        buttonIgnorar.setOnClickListener(view -> dismiss());

        buttonAssinarMensal.setOnClickListener(view -> {

            if(permiteComprarPeloMobile) {
                // Buys with the monthly details that processarOpcoesCompraDialog stored in the
                // service.
                assinaturaService.comprarWisecash(assinaturaService.getDetalhesWebMensal());
            } else {
                // In web mode all three plan buttons show the same message; its action opens the
                // web login page through AndroidUtil.abrirLink and closes this dialog.
                DialogUtil.showMessage(activity, activity.getString(R.string.efetue_assinatura_pelo_web),
                        activity.getString(R.string.acessar_web), (dialog, i) -> {
                            AndroidUtil.abrirLink(activity, "https://www.financas-app.example/#/login");
                            dismiss();
                        });
            }
        });

        buttonAssinarSemestral.setOnClickListener(view -> {

            if(permiteComprarPeloMobile) {
                assinaturaService.comprarWisecash(assinaturaService.getDetalhesWebSemestral());
            } else {
                DialogUtil.showMessage(activity, activity.getString(R.string.efetue_assinatura_pelo_web),
                        activity.getString(R.string.acessar_web), (dialog, i) -> {
                            AndroidUtil.abrirLink(activity, "https://www.financas-app.example/#/login");
                            dismiss();
                        });
            }
        });


        buttonAssinarAnual.setOnClickListener(view -> {

            if(permiteComprarPeloMobile) {
                assinaturaService.comprarWisecash(assinaturaService.getDetalhesWebAnual());
            } else {
                DialogUtil.showMessage(activity, activity.getString(R.string.efetue_assinatura_pelo_web),
                        activity.getString(R.string.acessar_web), (dialog, i) -> {
                            AndroidUtil.abrirLink(activity, "https://www.financas-app.example/#/login");
                            dismiss();
                        });
            }
        });
    }

    private void initComponents() {

        progressBar = findViewById(R.id.progressBar);

        buttonIgnorar = findViewById(R.id.buttonIgnorar);

        cardViewMensal = findViewById(R.id.cardViewMensal);
        textViewValorMensal = findViewById(R.id.textViewValorMensal);
        buttonAssinarMensal = findViewById(R.id.buttonAssinarMensal);

        cardViewSemestral = findViewById(R.id.cardViewSemestral);
        textViewValorSemestral = findViewById(R.id.textViewValorSemestral);
        buttonAssinarSemestral = findViewById(R.id.buttonAssinarSemestral);

        cardViewAnual = findViewById(R.id.cardViewAnual);
        textViewValorAnual = findViewById(R.id.textViewValorAnual);
        buttonAssinarAnual = findViewById(R.id.buttonAssinarAnual);

        viewDadosPlano = findViewById(R.id.viewDadosPlano);
        // The plan area, the skip button and the monthly and annual cards start hidden, while the
        // semestral card keeps the visibility set in the layout; in billing mode the cards appear
        // when matching product details arrive.
        viewDadosPlano.setVisibility(View.GONE);

        buttonIgnorar.setVisibility(View.GONE);

        cardViewMensal.setVisibility(View.GONE);
        cardViewAnual.setVisibility(View.GONE);
        textViewCanceleNaGooglePlay = findViewById(R.id.textViewCanceleNaGooglePlay);
    }

    /* Métodos para pagamento */
    /* ----------------------------------------------------------------------------------- */

    private void processarOpcoesCompraDialog(List<SkuDetails> skuDetailsList) {

        // With a null list nothing changes, and showAssinar is not called from here.
        if (skuDetailsList == null) {
            return;
        }

        for (SkuDetails skuDetails : skuDetailsList) {
            // Matching is by product id: each known id stores its details in the service, sets its
            // price text and shows its card, and unknown ids are ignored. For example, a list with
            // only the annual product shows the annual card with its price.
            if ("wisecash_web_mensal".equals(skuDetails.getSku())) {
                assinaturaService.setDetalhesWebMensal(skuDetails);
                textViewValorMensal.setText(skuDetails.getPrice());
                cardViewMensal.setVisibility(View.VISIBLE);

            } else if ("wisecash_web_semestral".equals(skuDetails.getSku())) {
                assinaturaService.setDetalhesWebSemestral(skuDetails);
                textViewValorSemestral.setText(skuDetails.getPrice());
                cardViewSemestral.setVisibility(View.VISIBLE);
            } else if ("wisecash_web_anual".equals(skuDetails.getSku())) {
                assinaturaService.setDetalhesWebAnual(skuDetails);
                textViewValorAnual.setText(skuDetails.getPrice());
                cardViewAnual.setVisibility(View.VISIBLE);
            }
        }
        // Calling showAssinar again only repeats the same visibility settings, so later batches of
        // details leave the layout as it was.
        showAssinar();
    }

    private void showAssinar() {
        // Hides the progress bar and reveals the plan area and the skip button; the plan cards
        // keep whatever visibility they already have.
        progressBar.setVisibility(View.GONE);
        viewDadosPlano.setVisibility(View.VISIBLE);
        buttonIgnorar.setVisibility(View.VISIBLE);
    }
}
