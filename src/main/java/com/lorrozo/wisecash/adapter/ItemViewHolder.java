/*
 * Caches the views of a month-summary row for AdapterMes, looked up once when the row is inflated.
 * Some field names differ from their layout ids: textViewTinha, for example, is bound to
 * textViewValorAcumulado.
 */
package com.lorrozo.wisecash.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorrozo.wisecash.R;

class ItemViewHolder {

    public TextView textViewMes;
    public TextView textViewGanhoResumo;
    public TextView textViewGastoResumo;
    public TextView textViewTotalResumo;
    public TextView textViewTinha;
    public LinearLayout viewSaldoResumoMes;
    public ProgressBar progressResumoMes;
    public CardView viewCardMes;
    public LinearLayout viewValores;

    public ItemViewHolder(View base) {
        this.textViewMes = base.findViewById(R.id.textViewMesAtual);
        this.textViewGanhoResumo = base.findViewById(R.id.textViewGanho);
        this.textViewGastoResumo = base.findViewById(R.id.textViewGasto);
        this.textViewTotalResumo = base.findViewById(R.id.textViewTotal);
        this.textViewTinha = base.findViewById(R.id.textViewValorAcumulado);
        this.viewSaldoResumoMes = base.findViewById(R.id.viewSaldoResumoMes);
        this.viewCardMes = base.findViewById(R.id.viewCardMes);
        this.viewValores = base.findViewById(R.id.viewValores);

        // The progress indicator is hidden once here. AdapterMes never shows it again, so a reused
        // row keeps it gone.
        this.progressResumoMes = base.findViewById(R.id.progressResumoMes);
        progressResumoMes.setVisibility(View.GONE);

    }
}
