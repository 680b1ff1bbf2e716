/*
 * Caches the goal row's group, spent, goal and remaining text views and its rounded progress bar.
 * They are found once when the row is inflated, so AdapterMeta can refill and recolour them when
 * the row is reused.
 */
package com.lorrozo.wisecash.adapter;

import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lorrozo.wisecash.R;

class MetaViewHolder {

    public TextView textViewGrupo, textViewValorAtual, textViewValorMeta, textViewValorRestante;
    public RoundCornerProgressBar progressBarMeta;

    public MetaViewHolder(View base) {
        this.textViewGrupo = base.findViewById(R.id.textViewGrupo);
        this.textViewValorAtual = base.findViewById(R.id.textViewValorAtual);
        this.textViewValorMeta = base.findViewById(R.id.textViewValorMeta);
        this.textViewValorRestante = base.findViewById(R.id.textViewValorRestante);
        this.progressBarMeta = base.findViewById(R.id.progressBarMeta);
    }
}
