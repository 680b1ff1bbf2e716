package com.lorrozo.wisecash.service.impl;

import com.lorrozo.wisecash.data.ContaData;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.service.ContaService;

public class ContaServiceImpl implements ContaService {

	private ContaData data = new ContaData();

	@Override
	public double getSaldoByMesAndAnoAndConta(Mes enumByCodigo, Long ano, Long codigo) {
		double totalRegular = this.data.getTotalRegularByMesAndAnoAndConta(enumByCodigo, ano, codigo);
		double totalTransferidoOrigem = this.data.getTotalTransferidoByMesAndAnoAndContaOrigem(enumByCodigo, ano, codigo);
		double totalTransferidoDestino = this.data.getTotalRecebidoByMesAndAnoAndContaDestino(enumByCodigo, ano, codigo);
		// Balance is regular entries plus transfers received minus transfers sent, e.g. 100 + 30 -
		// 50 = 80.
		double total = (totalRegular + totalTransferidoDestino - totalTransferidoOrigem);
		return total;
	}

}
