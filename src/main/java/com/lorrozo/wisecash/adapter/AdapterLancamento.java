/*
 * Renders entries (Lancamento) in a ListView and treats transfers differently from expenses and
 * incomes. getView reuses rows through the LancamentoViewHolder stored in the view tag and builds
 * a short date label. It marks unsynced entries with an icon, then fills the group, value, sign
 * icon, status text and account according to the entry type. Rows alternate between a zebra colour
 * and white by position. naoPagaEVencida decides whether an unpaid expense shows its status in the
 * expense colour as overdue.
 */
package com.lorrozo.wisecash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrozo.wisecash.R;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.util.CalendarUtil;
import com.lorrozo.wisecash.util.DoubleUtil;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AdapterLancamento extends BaseAdapter {

    private Context context;
    private List<Lancamento> lancamentos;
    private LayoutInflater mLayoutInflater;
    private boolean mostraAno;

    public List<Lancamento> getLancamentos() {
        return lancamentos;
    }

    public AdapterLancamento(Context context, List<Lancamento> lancamentos, boolean mostraAno) {
        this.context = context;
        this.lancamentos = lancamentos;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mostraAno = mostraAno;
    }

    @Override
    public int getCount() {
        return lancamentos.size();
    }

    @Override
    public Object getItem(int position) {
        return lancamentos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LancamentoViewHolder holder;

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_lancamento_list, null);
            holder = new LancamentoViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (LancamentoViewHolder) view.getTag();
        }

        final Lancamento item = (Lancamento) getItem(position);
        String dia = String.valueOf(item.getDia());

        // valueOf throws for a type string that is not a TipoLancamento constant, so every entry
        // must carry a valid type.
        final TipoLancamento tipoLancamento = TipoLancamento.valueOf(item.getTipo());

        // Days below 10 get a leading zero: day 5 becomes "05", and day 12 stays "12".
        String dataFormatada = dia.length() < 2 ? "0" + dia : dia;

        int mes = item.getMes();
        // Only the first three letters of the month name are kept, upper-cased, so the name from
        // CalendarUtil must have at least three characters.
        String nomeMes = CalendarUtil.nomeMes(context, mes).substring(0, 3).toUpperCase();

        dataFormatada += " " + nomeMes + " ";

        // Characters two and three of the year give a two-digit year: 1999 becomes "99". A year
        // with fewer than four digits throws here.
        String ano = String.valueOf(item.getAno()).substring(2, 4);
        dataFormatada += ano;
        holder.textViewRecenteData.setText(dataFormatada);

        holder.imageViewNaoSincronizado.setVisibility(View.GONE);
        // Unsynced entries (isAlterado) show the icon and all others hide it, which also clears
        // the icon on a reused row.
        holder.imageViewNaoSincronizado.setVisibility(item.isAlterado() ? View.VISIBLE : View.GONE);

        // Transfers show the route between accounts and a neutral arrow, and they hide the account
        // line that other entries use.
        if (TipoLancamento.T.name().equals(item.getTipo())) {
            holder.textViewRecenteGrupo.setText(R.string.transferencia);

            // The generic transfer label stays unless both accounts are loaded on the entry. With
            // both loaded, the text reads "Origin » Destination".
            if (item.getContaTemp() != null && item.getContaDestinoTemp() != null) {
                holder.textViewRecenteGrupo.setText(item.getContaTemp().getDescricao() + " \u00bb " + item.getContaDestinoTemp().getDescricao());
            }

            holder.textViewRecenteValor.setText(context.getString(R.string.moeda) + " " +
                    DoubleUtil.getValorFormatado(item.getValor(), context));
            holder.textViewIcone.setText("\u2195");
            holder.textViewIcone.setTextColor(context.getResources().getColor(R.color.colorPrimary));


            holder.textViewExtra.setText(R.string.transferencia);
            // A recycled row may still be red from an overdue expense.
            holder.textViewExtra.setTextColor(context.getResources().getColor(R.color.gray));
            holder.textViewConta.setVisibility(View.GONE);
        } else {

            holder.textViewRecenteGrupo.setText(item.getGrupoTemp() != null ? item.getGrupoTemp().getDescricao() : "");
            holder.textViewRecenteValor.setText(context.getString(R.string.moeda) + " " +
                    DoubleUtil.getValorFormatado(item.getValor(), context));
            holder.textViewIcone.setText(TipoLancamento.D.equals(tipoLancamento) ? "-" : "+");
            holder.textViewIcone.setTextColor(TipoLancamento.D.equals(tipoLancamento) ?
                    context.getResources().getColor(R.color.gasto) :
                    context.getResources().getColor(R.color.ganho));

            String textoExtra = "";
            // Grey is set first and is overridden only for an overdue unpaid expense, so every
            // reused row starts from the neutral colour.
            holder.textViewExtra.setTextColor(context.getResources().getColor(R.color.gray));

            if (TipoLancamento.D.equals(tipoLancamento) && naoPagaEVencida(item)) {
                holder.textViewExtra.setTextColor(context.getResources().getColor(R.color.gasto));
            }


            holder.textViewConta.setText("");
            holder.textViewConta.setVisibility(View.GONE);
            if (item.getContaTemp() != null) {
                holder.textViewConta.setVisibility(View.VISIBLE);
                holder.textViewConta.setText(item.getContaTemp().getDescricao());

            }

            // The status is built from an optional parcel plus a space, then the "not" word plus a
            // space if the entry is unpaid, then the paid or received word. An unpaid expense with
            // parcel P reads "P <nao> <paga>", and a paid income without a parcel reads just
            // "<recebida>".
            String parcela = item.getParcela() != null ? item.getParcela() + " " : "";
            parcela += !item.isPago() ? context.getString(R.string.nao) + " " : "";
            textoExtra += TipoLancamento.D.name().equals(item.getTipo()) ?
                    parcela + context.getString(R.string.paga) :
                    parcela + context.getString(R.string.recebida);

            holder.textViewExtra.setText(textoExtra);
        }

        if (StringUtils.isEmpty(item.getDescricao())) {
            holder.textViewDescricao.setVisibility(View.GONE);
        } else {
            holder.textViewDescricao.setVisibility(View.VISIBLE);
            holder.textViewDescricao.setText(item.getDescricao());
        }

        if (position % 2 == 0) {
            holder.fundo.setBackgroundColor(context.getResources().getColor(R.color.fundo_zebra));
        } else {
            holder.fundo.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return view;
    }

    /**
     * An entry is overdue when it is unpaid and its date is on or before today, compared by year,
     * then month, then day. For example, on day 15 of the current month, an entry on day 15 is
     * overdue because the day check uses <=, and an entry on day 16 is not. Any earlier year
     * counts whatever the month. The month is compared with what CalendarUtil.retornaMes returns
     * for now.
     */
    private boolean naoPagaEVencida(Lancamento lancamento) {
        Calendar calendario = Calendar.getInstance();

        boolean resultado = false;

        if (!lancamento.isPago()) {
            int anoAtual = calendario.get(Calendar.YEAR);
            int mesAtual = CalendarUtil.retornaMes(calendario);
            int diaAtual = calendario.get(Calendar.DAY_OF_MONTH);

            if (anoAtual > lancamento.getAno()) {
                resultado = true;
            } else if (lancamento.getAno() == anoAtual && lancamento.getMes() < mesAtual) {
                resultado = true;
            } else if (lancamento.getAno() == anoAtual && lancamento.getMes() == mesAtual && lancamento.getDia() <= diaAtual) {
                resultado = true;
            }
        }

        return resultado;
    }
}
