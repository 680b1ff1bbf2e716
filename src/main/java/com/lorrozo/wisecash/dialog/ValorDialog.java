/*
 * A numeric keypad dialog for typing an amount, which is then formatted and written to the value
 * text view of the activity that opened it. Each key press goes through onClick: it reads the
 * display text, adds a digit or the decimal separator or deletes a character, and writes the
 * result back. The decimal flag tracks whether a separator is already present, so only one can be
 * typed. OK passes the text through quebraDecimal, parses it and gives the formatted value to the
 * LancamentoActivity if there is one, otherwise to the MetaActivity.
 */
package com.lorrozo.wisecash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lorrozo.wisecash.LancamentoActivity;
import com.lorrozo.wisecash.MetaActivity;
import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.util.DoubleUtil;

public class ValorDialog extends Dialog implements View.OnClickListener {

    /**
     * True while the display holds the separator; it is recomputed after every deletion.
     */
    boolean decimal = false;
    private EditText tela;
    /**
     * A snapshot of the display text, taken at the start of each click.
     */
    private String valorTela;
    private LancamentoActivity lancamentoActivity;
    private MetaActivity metaActivity;

    /**
     * Either activity may be null; adicionarValor checks lancamentoActivity first.
     */
    public ValorDialog(final Context context, final LancamentoActivity atividade, final MetaActivity metaActivity) {
        super(context);
        this.lancamentoActivity = atividade;
        this.metaActivity = metaActivity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_valor);
        tela = findViewById(R.id.texto);

        findViewById(R.id.btnzero).setOnClickListener(this);
        findViewById(R.id.btnum).setOnClickListener(this);
        findViewById(R.id.btndois).setOnClickListener(this);
        findViewById(R.id.btntres).setOnClickListener(this);
        findViewById(R.id.btnquatro).setOnClickListener(this);
        findViewById(R.id.btncinco).setOnClickListener(this);
        findViewById(R.id.btnseis).setOnClickListener(this);
        findViewById(R.id.btnsete).setOnClickListener(this);
        findViewById(R.id.btnoito).setOnClickListener(this);
        findViewById(R.id.btnnove).setOnClickListener(this);
        findViewById(R.id.btnponto).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        ImageButton btnDel = findViewById(R.id.btndel);
        btnDel.setOnClickListener(this);
        // A long press clears the display, which also sets decimal back to false.
        btnDel.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                tela.setText("");
                valorTela = tela.getText().toString();
                decimal = valorTela.contains(getContext().getResources().getString(R.string.decimal));
                return true;
            }
        });
        getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        valorTela = tela.getText().toString();

        // The cap is checked before the key is applied, so a 12-character text can still grow to
        // 13. After that only delete and OK respond.
        if (valorTela.length() > 12 && id != R.id.btndel && id != R.id.btn_ok) {
            return;
        }

        // The size also follows the length before the press: typing the seventh character keeps
        // size 40 until the next key.
        if (valorTela.length() > 6) {
            tela.setTextSize(25);
        } else {
            tela.setTextSize(40);
        }

        try {
            switch (id) {
                case R.id.btnzero:
                    tela.setText(valorTela + "0");
                    break;
                case R.id.btnum:
                    tela.setText(valorTela + "1");
                    break;
                case R.id.btndois:
                    tela.setText(valorTela + "2");
                    break;
                case R.id.btntres:
                    tela.setText(valorTela + "3");
                    break;
                case R.id.btnquatro:
                    tela.setText(valorTela + "4");
                    break;
                case R.id.btncinco:
                    tela.setText(valorTela + "5");
                    break;
                case R.id.btnseis:
                    tela.setText(valorTela + "6");
                    break;
                case R.id.btnsete:
                    tela.setText(valorTela + "7");
                    break;
                case R.id.btnoito:
                    tela.setText(valorTela + "8");
                    break;
                case R.id.btnnove:
                    tela.setText(valorTela + "9");
                    break;
                case R.id.btnponto:
                    if (!decimal) {
                        tela.setText(valorTela + getContext().getResources().getString(R.string.decimal));
                        decimal = true;
                    }
                    break;
                case R.id.btndel:
                    // A single remaining character becomes empty.
                    if (valorTela.length() > 0) {
                        tela.setText(valorTela.substring(0, valorTela.length() - 1));
                    }
                    if (valorTela.length() == 1) {
                        tela.setText("");
                    }
                    valorTela = tela.getText().toString();
                    // Recomputing the flag lets the user type the separator again after deleting
                    // it.
                    decimal = valorTela.contains(getContext().getResources().getString(R.string.decimal));
                    break;
                case R.id.btn_ok:
                    adicionarValor(valorTela);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            tela.setText("error");
        }
    }

    /**
     * Example: "007,50" becomes "7,50", then "7.50", and parses as 7.5.
     */
    private void adicionarValor(String valor) {
        valor = quebraDecimal(valor);
        String valorFormatado = DoubleUtil.getValorFormatado(Double.parseDouble(valor), getContext());

        if (lancamentoActivity != null) {
            lancamentoActivity.textViewValor.setText(valorFormatado);
            YoYo.with(Techniques.SlideInRight).duration(800).playOn(lancamentoActivity.textViewValor);
        } else if (metaActivity != null) {
            metaActivity.textViewValor.setText(valorFormatado);
            metaActivity.initValues();
            YoYo.with(Techniques.SlideInRight).duration(800).playOn(metaActivity.textViewValor);
        }

        dismiss();
        // Resets only the separator flag; the display text is not cleared.
        decimal = false;
    }

    // Strips leading zeros, falls back to the zero value when empty and normalizes the decimal separator
    private String quebraDecimal(final String valor) {
        String valorRetorno = valor;
        boolean primeiroZeroEncontrado = true;

        // Removes every leading '0' one at a time: "000" becomes empty and falls back to the zero
        // value, and "0,5" becomes ",5", which later parses as 0.5.
        while (primeiroZeroEncontrado) {
            if (valorRetorno.length() > 0) {
                if (valorRetorno.charAt(0) == '0') {
                    valorRetorno = valorRetorno.substring(1);
                    primeiroZeroEncontrado = true;
                } else {
                    primeiroZeroEncontrado = false;
                }
            } else {
                primeiroZeroEncontrado = false;
            }
        }

        // A lone separator, e.g. "," or "0,", counts as empty too.
        if (valorRetorno.length() <= 0 || valorRetorno.equals(getContext().getString(R.string.decimal))) {
            valorRetorno = getContext().getString(R.string.valor_tela_zero);
        }

        // Double.parseDouble accepts only '.' as the separator, whatever the locale.
        return valorRetorno.replace(",", ".");
    }
}
