/*
 * Holds the three text views of a backup row, looked up once when the row is inflated so that
 * AdapterBackup can refill them when the row is reused.
 */
package com.lorrozo.wisecash.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrozo.wisecash.R;

class BackupViewHolder {

    public TextView textViewTitulo, textViewSubTitulo, textViewDetalhe;

    public BackupViewHolder(View base) {
        this.textViewTitulo = base.findViewById(R.id.textViewTitulo);
        this.textViewSubTitulo = base.findViewById(R.id.textViewSubTitulo);
        this.textViewDetalhe = base.findViewById(R.id.textViewDetalhe);
    }
}
