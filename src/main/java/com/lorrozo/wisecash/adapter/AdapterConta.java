/*
 * Lists accounts with their balances in a ListView, backed by a SaldoContaTO list that
 * atualizarLista can swap for another. Rows are inflated from item_conta_list once and then reused
 * through the ContaViewHolder kept in the view tag. Each row shows the account description and the
 * balance, prefixed by the currency string and a space, and coloured by its sign.
 */
package com.lorrozo.wisecash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.SaldoContaTO;
import com.lorrozo.wisecash.util.DoubleUtil;

import java.util.List;

public class AdapterConta extends BaseAdapter {

    private List<SaldoContaTO> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public AdapterConta(final List<SaldoContaTO> list, Context context) {
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<SaldoContaTO> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ContaViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_conta_list, null);
            holder = new ContaViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ContaViewHolder) view.getTag();
        }

        final SaldoContaTO item = list.get(position);

        holder.textViewDescricao.setText(item.getConta().getDescricao());

        holder.textViewSaldo.setText(this.context.getString(R.string.moeda) + " " +
                DoubleUtil.getValorFormatado(Double.valueOf(item.getValor().doubleValue()), context));

        // A negative balance gets the expense colour, and zero or a positive balance gets the
        // primary colour. Both branches set a colour, so a reused row never keeps the colour of
        // the account it showed before.
        if (item != null && item.getValor() != null && item.getValor().doubleValue() < 0) {
            holder.textViewSaldo.setTextColor(context.getResources().getColor(R.color.gasto));
        } else {
            holder.textViewSaldo.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

        return view;
    }

    /**
     * Replaces the backing list reference instead of copying into it. notifyDataSetChanged then
     * makes the ListView rebuild its rows from the new list, so later changes to that list object
     * also reach this adapter.
     */
    public void atualizarLista(List<SaldoContaTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }


}
