/*
 * Lists spending goals (Meta) with a progress bar in a ListView and reuses rows through the
 * MetaViewHolder in the view tag. The mensal flag chooses whether goals are shown per month or per
 * year. Each goal's value is converted to that scale before the amount spent is compared with it.
 * The ratio of spent to goal picks one colour, used for both the spent text and the bar.
 */
package com.lorrozo.wisecash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.enumeration.PeriodoEnum;
import com.lorrozo.wisecash.room.model.Meta;
import com.lorrozo.wisecash.util.DoubleUtil;

import java.util.List;

public class AdapterMeta extends BaseAdapter {

    private Context context;
    private List<Meta> itens;
    private LayoutInflater mLayoutInflater;
    private Boolean mensal;

    public AdapterMeta(Context context, List<Meta> itens, Boolean mensal) {
        this.context = context;
        this.itens = itens;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mensal = mensal;
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        MetaViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_meta_list, null);
            holder = new MetaViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MetaViewHolder) view.getTag();
        }

        final Meta item = (Meta) getItem(i);

        if (item.getIdGrupo() != null && item.getGrupoTemp() != null) {
            holder.textViewGrupo.setText(item.getGrupoTemp().getDescricao());
        } else {
            // A recycled row must not keep the previous goal's group.
            holder.textViewGrupo.setText("");
        }

        holder.textViewValorAtual.setText(this.context.getString(R.string.moeda) + " " +
                DoubleUtil.getValorFormatado(item.getValorGasto(), context));

        // The goal is scaled to the view. In a monthly view, an annual goal of 1200 shows as 100;
        // in a yearly view, a monthly goal of 100 shows as 1200. A null value or a period other
        // than M or A leaves the goal at 0.
        Double valorMeta = 0.0;
        if (item.getValor() != null) {
            if (mensal && PeriodoEnum.M.name().equals(item.getPeriodo())) {
                valorMeta = item.getValor();
            } else if (mensal && PeriodoEnum.A.name().equals(item.getPeriodo())) {
                valorMeta = item.getValor() / 12;
            } else if (!mensal && PeriodoEnum.M.name().equals(item.getPeriodo())) {
                valorMeta = item.getValor() * 12;
            } else if (!mensal && PeriodoEnum.A.name().equals(item.getPeriodo())) {
                valorMeta = item.getValor();
            }
        }

        // Writes back into the Meta itself so that a null amount spent becomes 0.0. The reads that
        // follow rely on it not being null.
        item.setValorGasto(item.getValorGasto() != null ? item.getValorGasto().doubleValue() : 0.0);

        holder.textViewValorMeta.setText(this.context.getString(R.string.moeda) + " " +
                DoubleUtil.getValorFormatado(valorMeta, context));

        // Both values are truncated to whole units before the percentage and the bar use them, so
        // a goal of 99.9 gives a bar maximum of 99.
        double metaInt = valorMeta.intValue();
        double gastoInt = item.getValorGasto().intValue();
        // Spending 75 against a goal of 100 gives 75, which falls in the warning band. Nothing
        // spent is 0, also against a goal that truncates to 0.
        double percentual = gastoInt > 0 ? (gastoInt * 100) / metaInt : 0;

        holder.progressBarMeta.setMax((int) metaInt);
        holder.progressBarMeta.setProgress((int) gastoInt);

        holder.textViewValorRestante.setText(this.context.getString(R.string.moeda) + " " +
                DoubleUtil.getValorFormatado(valorMeta - item.getValorGasto(), context));


        int color;
        // Below 70 percent uses the income colour, 70 to 100 inclusive uses the warning colour,
        // and anything higher uses the expense colour. A goal that truncates to 0 with any
        // spending gives an infinite percentage, which lands in the expense colour.
        if (percentual < 70) {
            color = context.getResources().getColor(R.color.ganho);
        } else if (percentual <= 100) {
            color = context.getResources().getColor(R.color.warning);
        } else {
            color = context.getResources().getColor(R.color.gasto);
        }

        holder.textViewValorAtual.setTextColor(color);
        holder.progressBarMeta.setProgressColor(color);

        return view;
    }
}
