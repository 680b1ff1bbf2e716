/*
 * Shows one month-summary card per ResumoMesTO in a ListView and reuses rows through the
 * ItemViewHolder in the view tag. Each non-blank month shows its name, income, expense and a
 * closing total. The carried-over balance row appears only when the adapter is built with
 * considerarSaldo. Blank entries keep the card's space but draw nothing in it.
 */
package com.lorrozo.wisecash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;
import com.lorrozo.wisecash.util.DoubleUtil;

import java.util.List;

public class AdapterMes extends BaseAdapter {

    private Context context;
    private List<ResumoMesTO> meses;
    private LayoutInflater mLayoutInflater;
    /**
     * Unboxed in getView for every non-blank row, so it must not be null when such rows exist.
     */
    private Boolean considerarSaldo;

    public AdapterMes(Context context, List<ResumoMesTO> meses, Boolean considerarSaldo) {
        this.context = context;
        this.meses = meses;
        if (context != null) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }
        this.considerarSaldo = considerarSaldo;
    }

    public List<ResumoMesTO> getResumoMeses() {
        return meses;
    }

    @Override
    public int getCount() {
        return meses.size();
    }

    @Override
    public Object getItem(int position) {
        return meses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ItemViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_resumo_mes, null);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        final ResumoMesTO item = (ResumoMesTO) getItem(position);

        // Every part is reset to its default before the item is read, because a recycled row may
        // come from either a blank or a non-blank month.
        holder.viewCardMes.setVisibility(View.VISIBLE);
        holder.viewSaldoResumoMes.setVisibility(View.GONE);
        holder.textViewMes.setVisibility(View.GONE);
        holder.viewValores.setVisibility(View.GONE);

        // A blank entry makes the card INVISIBLE rather than GONE, so the row still takes up its
        // slot in the list.
        if (item.getEmBranco()) {
            holder.viewCardMes.setVisibility(View.INVISIBLE);
        } else {
            holder.textViewMes.setVisibility(View.VISIBLE);
            holder.viewValores.setVisibility(View.VISIBLE);

            holder.textViewMes.setText(item.getMes());
            holder.textViewGanhoResumo.setText(this.context.getString(R.string.moeda) + " " +
                    DoubleUtil.getValorFormatado(item.getGanho(), context));
            holder.textViewGastoResumo.setText(this.context.getString(R.string.moeda) + " " +
                    DoubleUtil.getValorFormatado(item.getGasto(), context));
            // The total adds the carried-over value to the month's own total: with tinha 100 and
            // total -30, the row shows 70.
            holder.textViewTotalResumo.setText(this.context.getString(R.string.moeda) + " " +
                    DoubleUtil.getValorFormatado(item.getTinha() + item.getTotal(), context));

            if (considerarSaldo) {
                holder.textViewTinha.setText(this.context.getString(R.string.moeda) + " " +
                        DoubleUtil.getValorFormatado(item.getTinha(), context));
                holder.viewSaldoResumoMes.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
