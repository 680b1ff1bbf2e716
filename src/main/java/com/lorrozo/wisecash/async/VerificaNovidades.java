/*
 * Checks in the background whether the current version has text from NovidadesVersaoUtil and
 * whether it is newer than the version stored under ULTIMA_VERSAO_NOVIDADES, then updates the card
 * on the UI thread. doInBackground fills the fields that onPostExecute reads afterwards; a text
 * resource id of 0 means no text, and the card is then left unchanged. Example: version 42 against
 * a stored 41 shows the card with the text, while a stored 42 hides it.
 */
package com.lorrozo.wisecash.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.NovidadesVersaoUtil;
import com.lorrozo.wisecash.util.SharedUtil;

public class VerificaNovidades extends AsyncTask<Void, Boolean, Boolean> {

    private Context context;
    private CardView viewNovidades;
    private TextView textViewNovidades;
    private int versionCode;
    private int textoNovidade;

    public VerificaNovidades(CardView viewNovidades, TextView textViewNovidades, Context context) {
        this.viewNovidades = viewNovidades;
        this.textViewNovidades = textViewNovidades;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        versionCode = AndroidUtil.getVersionCode(context);
        textoNovidade = new NovidadesVersaoUtil().getNovidadesByVersao(versionCode);
        if(textoNovidade == 0) {
            return false;
        }

        int ultimaVersao = SharedUtil.getInt(context, "ULTIMA_VERSAO_NOVIDADES");
        return versionCode > ultimaVersao;
    }

    @Override
    protected void onPostExecute(Boolean temNovidades) {
        if(temNovidades == null || textoNovidade == 0) {
            return;
        }
        viewNovidades.setVisibility(temNovidades ? View.VISIBLE : View.GONE);
        textViewNovidades.setText(textoNovidade);
    }

}
