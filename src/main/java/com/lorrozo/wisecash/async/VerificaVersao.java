/*
 * Fetches a version number from the URL given by ConexaoUtil, then shows or hides the card on the
 * UI thread according to the result. The body counts only when it is non-empty and all digits, so
 * text such as "1.2" or "-3" is ignored and yields false. A valid number is stored with
 * atualizaVersaoSite before AndroidUtil.temNovaVersao decides. No network or an IOException also
 * yields false.
 */
package com.lorrozo.wisecash.async;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.ConexaoUtil;
import com.lorrozo.wisecash.util.HttpUtil;
import com.lorrozo.wisecash.util.SharedUtil;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class VerificaVersao extends AsyncTask<Void, Boolean, Boolean> {

    private final String urlVersao = ConexaoUtil.getUrlVersao();
    private CardView viewNovaVersao;
    private Context context;

    public VerificaVersao(CardView viewNovaVersao, Context context) {
        this.viewNovaVersao = viewNovaVersao;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            if (AndroidUtil.isNetworkAvaliable(context)) {
                String html = HttpUtil.getHtml(urlVersao);
                // Commons Lang isNumeric returns true for an empty string, so emptiness is checked
                // first.
                if(StringUtils.isNotEmpty(html) && StringUtils.isNumeric(html)) {
                    SharedUtil.atualizaVersaoSite(Integer.valueOf(html), context);
                    return AndroidUtil.temNovaVersao(context);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean temNovaVersao) {
        if(viewNovaVersao != null) {
            viewNovaVersao.setVisibility(temNovaVersao ? View.VISIBLE : View.GONE);
        }
    }

}
