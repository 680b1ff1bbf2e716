/*
 * Caches the description and balance text views of an account row, so AdapterConta skips view
 * lookups when a row is reused.
 */
package com.lorrozo.wisecash.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrozo.wisecash.R;

class ContaViewHolder {

    public TextView textViewDescricao;

    public TextView textViewSaldo;

    public ContaViewHolder(View base) {
        this.textViewDescricao = base.findViewById(R.id.textViewDescricao);
        this.textViewSaldo = base.findViewById(R.id.textViewSaldo);
    }
}
