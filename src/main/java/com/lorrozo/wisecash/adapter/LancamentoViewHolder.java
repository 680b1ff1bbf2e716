/*
 * Caches every view of an entry row that AdapterLancamento fills, looked up once from the inflated
 * row. The fields are package-private and read directly by the adapter in the same package. fundo
 * is the container whose background gives the zebra stripes.
 */
package com.lorrozo.wisecash.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrozo.wisecash.R;

class LancamentoViewHolder {

    TextView textViewRecenteData, textViewRecenteGrupo, textViewExtra,
            textViewRecenteValor, textViewIcone, textViewDescricao, textViewConta;
    LinearLayout fundo;
    ImageView imageViewNaoSincronizado;

    LancamentoViewHolder(View base) {
        this.textViewRecenteData = base.findViewById(R.id.textViewRecenteData);
        this.textViewRecenteGrupo = base.findViewById(R.id.textViewRecenteGrupo);
        this.textViewExtra = base.findViewById(R.id.textViewExtra);
        this.textViewRecenteValor = base.findViewById(R.id.textViewRecenteValor);
        this.textViewIcone = base.findViewById(R.id.textViewIcone);
        this.textViewDescricao = base.findViewById(R.id.textViewDescricao);
        this.textViewConta = base.findViewById(R.id.textViewConta);
        this.fundo = base.findViewById(R.id.fundo);
        this.imageViewNaoSincronizado = base.findViewById(R.id.imageViewNaoSincronizado);
    }
}
