/*
 * Summarises a month's income and expenses and averages recent income, using LancamentoData for
 * the sums and SaldoData for the balance carried over from earlier months.
 */
package com.lorrozo.wisecash.service.impl;

import android.content.Context;

import com.lorrozo.wisecash.data.LancamentoData;
import com.lorrozo.wisecash.data.SaldoData;
import com.lorrozo.wisecash.model.Lancamento;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;
import com.lorrozo.wisecash.service.LancamentoService;
import com.lorrozo.wisecash.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

public class LancamentoServiceImpl implements LancamentoService {

	private final LancamentoData data = new LancamentoData();

	private final SaldoData saldoData;

	private final Context context;

	public LancamentoServiceImpl(Context context) {
		this.context = context;
		this.saldoData = new SaldoData();
	}

	@Override
	public ResumoMesTO getResumoMes(Mes mes, Long ano, boolean considerarSaldo, Boolean pagos) {
		ResumoMesTO resumoMesTO = new ResumoMesTO();
		// ganho sums type R and gasto sums type D, with pagos passed through to filter by paid
		// status. Both are unboxed for total, so neither may be null.
		Double ganho = this.data.getSomaByMesAndAnoAndTipo(mes, ano, TipoLancamento.R, pagos);
		Double gasto = this.data.getSomaByMesAndAnoAndTipo(mes, ano, TipoLancamento.D, pagos);
		double tinha = 0;
		if (considerarSaldo) {
			// The month code is the position of mes in Mes.values(); the first position wraps to
			// 11, and the year steps back only when mes is JAN. Example: a position of 2 becomes
			// 1, which getMesEnumByCodigo maps through Calendar.FEBRUARY to FEV.
			int mesAnterior = CalendarUtil.getCodigoMesByEnum(mes);
			if (mesAnterior == 0) {
				mesAnterior = 11;
			} else {
				mesAnterior--;//a partir de fevereiro, voltamos somente 1 mes.
			}
			Mes mesAnteriorEnum = CalendarUtil.getMesEnumByCodigo(mesAnterior);
			Long anoAnterior = Mes.JAN.equals(mes) ? Long.valueOf(ano - 1) : ano;
			// tinha stays 0 unless considerarSaldo is set. When it is set, tinha is the saldo up
			// to the previous month, with null passed as the account argument.
			tinha = this.saldoData.getSaldoAte(CalendarUtil.getCodigoMesByEnum(mesAnteriorEnum), anoAnterior, null, pagos, true).doubleValue();
		}
		resumoMesTO.setGanho(ganho);
		resumoMesTO.setGasto(gasto);
		resumoMesTO.setTotal(ganho - gasto);
		resumoMesTO.setMes(CalendarUtil.getMesNomeByEnum(this.context, mes));
		resumoMesTO.setTinha(tinha);
		return resumoMesTO;
	}

	@Override
	public Double getMediaGanhos() {
		// Averages per distinct month, not per entry: values 100, 200 and 300 in months 3, 3 and 4
		// give 600 over 2 months, which is 300. A null or empty list returns 0.
		List<Lancamento> ganhos = this.data.getLast10Ganhos();
		Double total = 0D;
		List<Integer> codigoMeses = new ArrayList<>();
		if (ganhos != null && !ganhos.isEmpty()) {
			for (Lancamento ganho : ganhos) {
				total += ganho.getValor();
				Integer codigoMes = ganho.getCodigoMes().intValue();
				if (!codigoMeses.contains(codigoMes)) {
					codigoMeses.add(codigoMes);
				}
			}
			return total / codigoMeses.size();
		} else {
			return total;
		}
	}
}
