/*
 * Feeds a list of backup entries into a ListView, with one row per BackupDetalheMobile. getView
 * reuses a row when the list passes one back, reading its BackupViewHolder from the view tag.
 * Otherwise it inflates item_backup_list and stores a new holder in that tag. Each row shows the
 * date part, the time part and the size of the entry.
 */
package com.lorrozo.wisecash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.retrofit.dto.BackupDetalheMobile;

import java.util.List;

public class AdapterBackup extends BaseAdapter {

    private final List<BackupDetalheMobile> itens;
    private final Context context;

    public AdapterBackup(List<BackupDetalheMobile> itens, Context context) {
        this.itens = itens;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public BackupDetalheMobile getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        BackupViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_backup_list, null);
            holder = new BackupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (BackupViewHolder) view.getTag();
        }

        BackupDetalheMobile item = getItem(i);
        // getDataBackup is split on spaces: the first token becomes the title and the second the
        // subtitle, so a value "D T" shows "D" over "T". A value with no space makes the second
        // index throw.
        String dataFormatada = item.getDataBackup().split(" ")[0];
        String hora = item.getDataBackup().split(" ")[1];

        holder.textViewTitulo.setText(dataFormatada);
        holder.textViewSubTitulo.setText(hora);
        holder.textViewDetalhe.setText(item.getTamanho());

        return view;
    }
}
