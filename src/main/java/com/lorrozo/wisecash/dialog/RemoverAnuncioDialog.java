/*
 * Shows a subscription dialog offering three plans (monthly, semiannual and annual) and starts
 * purchases through AssinaturaService. onCreate binds the views and hides the plan list. It then
 * wires the buttons and creates the service with a callback that writes back into this dialog.
 * When the service delivers product details, each matching price is shown and the details are
 * stored back on the service. The plan buttons later hand those stored details to comprarWisecash.
 * If the service reports an active subscription, the dialog closes itself.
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

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.interfaces.AssinaturaCallback;
import com.lorrozo.wisecash.interfaces.WiseCallback;
import com.lorrozo.wisecash.model.enumeration.TipoAssinaturaEnum;
import com.lorrozo.wisecash.service.AssinaturaService;

import java.util.List;

public class RemoverAnuncioDialog extends Dialog {

    private Activity activity;

    private Button buttonCancelar;
    private ProgressBar progressBarCarregando;

    private LinearLayout linearTipos;

    private TextView textViewValorMensal;
    private TextView textViewValorSemestral;
    private TextView textViewValorAnual;

    private Button buttonAssinarMensal;
    private Button buttonAssinarSemestral;
    private Button buttonAssinarAnual;

    private AssinaturaService dadosCompra;

    private WiseCallback callback;

    public RemoverAnuncioDialog(Activity activity, WiseCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remover_anuncio);

        // The order matters. Listeners in initEvents need the view fields set here, and
        // iniciarAssinatura goes last because its callback writes into these text views.
        initComponents();
        initEvents();
        iniciarAssinatura();
    }

    private void iniciarAssinatura() {
        // The anonymous callback is the only path from the service back to this dialog.
        dadosCompra = new AssinaturaService(activity, new AssinaturaCallback() {

            @Override
            public void processarOpcoesDeCompra(List<SkuDetails> skuDetailsList) {
                processarOpcoesCompraDialog(skuDetailsList);
            }

            @Override
            public void processarPagamento(Purchase purchases) {
                processarPagamentoDialog(purchases);
            }

            @Override
            public void assinaturaEstaValida(Boolean ativo) {
                // Only a true value closes the dialog; false leaves the plans on screen for
                // purchase.
                if (ativo) {
                    dismiss();
                }
            }
        });
        // Results come back only through the callback above, not as a return value.
        dadosCompra.init();
    }

    private void initEvents() {
        buttonCancelar.setOnClickListener(v -> dismiss());

        buttonAssinarMensal.setOnClickListener(v -> assinarWisecash(TipoAssinaturaEnum.MENSAL));

        buttonAssinarSemestral.setOnClickListener(v -> assinarWisecash(TipoAssinaturaEnum.SEMESTRAL));

        buttonAssinarAnual.setOnClickListener(v -> assinarWisecash(TipoAssinaturaEnum.ANUAL));
    }


    /**
     * Passes the SkuDetails that processarOpcoesCompraDialog stored on the service for the chosen
     * plan.
     */
    private void assinarWisecash(TipoAssinaturaEnum tipo) {
        switch (tipo) {
            case MENSAL:
                dadosCompra.comprarWisecash(dadosCompra.getDetalhesMensal());
                break;
            case SEMESTRAL:
                dadosCompra.comprarWisecash(dadosCompra.getDetalhesSemestral());
                break;
            case ANUAL:
                dadosCompra.comprarWisecash(dadosCompra.getDetalhesAnual());
                break;
        }
    }

    private void initComponents() {
        buttonCancelar = findViewById(R.id.buttonCancelar);
        progressBarCarregando = findViewById(R.id.progressBarCarregando);

        linearTipos = findViewById(R.id.linearTipos);

        textViewValorMensal = findViewById(R.id.textViewValorMensal);
        textViewValorSemestral = findViewById(R.id.textViewValorSemestral);
        textViewValorAnual = findViewById(R.id.textViewValorAnual);

        buttonAssinarMensal = findViewById(R.id.buttonAssinarMensal);
        buttonAssinarSemestral = findViewById(R.id.buttonAssinarSemestral);
        buttonAssinarAnual = findViewById(R.id.buttonAssinarAnual);

        // The plans stay hidden until processarOpcoesCompraDialog has filled in prices, and it
        // shows them again at the end.
        linearTipos.setVisibility(View.GONE);
    }

    private void processarOpcoesCompraDialog(List<SkuDetails> skuDetailsList) {
        // A null list returns early, leaving the progress bar visible and the plans hidden.
        if (skuDetailsList == null) {
            return;
        }

        String skuMensal = "wisecash_anuncio_mensal";
        String skuSemestral = "wisecash_anuncio_semestral";
        String skuAnual = "wisecash_anuncio_anual";
        // Each entry is matched by exact product id and any other id is ignored. If the same id
        // arrives twice, the later entry's price and details overwrite the earlier ones.
        for (SkuDetails skuDetails : skuDetailsList) {

            if (skuMensal.equals(skuDetails.getSku())) {
                textViewValorMensal.setText(skuDetails.getPrice());
                dadosCompra.setDetalhesMensal(skuDetails);
            } else if (skuSemestral.equals(skuDetails.getSku())) {
                textViewValorSemestral.setText(skuDetails.getPrice());
                dadosCompra.setDetalhesSemestral(skuDetails);
            } else if (skuAnual.equals(skuDetails.getSku())) {
                textViewValorAnual.setText(skuDetails.getPrice());
                dadosCompra.setDetalhesAnual(skuDetails);
            }
        }

        // This runs even when no id matched, so the plans can appear with the layout's own price
        // text.
        progressBarCarregando.setVisibility(View.GONE);
        linearTipos.setVisibility(View.VISIBLE);
    }

    private void processarPagamentoDialog(Purchase purchases) {
    }

}
