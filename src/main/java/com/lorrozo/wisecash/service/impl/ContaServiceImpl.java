/*
 * Computes an account's balance for one month and year from three totals fetched from ContaData,
 * combining regular entries with transfers in and out.
 */
package com.lorrozo.wisecash.service.impl;

import com.lorrozo.wisecash.data.ContaData;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.service.ContaService;

public class ContaServiceImpl implements ContaService {

	private ContaData data = new ContaData();

	@Override
	public double getSaldoByMesAndAnoAndConta(Mes mes, Long ano, Long idConta) {
		double totalRegular = this.data.getTotalRegularByMesAndAnoAndConta(mes, ano, idConta);
		double totalTransferidoOrigem = this.data.getTotalTransferidoByMesAndAnoAndContaOrigem(mes, ano, idConta);
		double totalTransferidoDestino = this.data.getTotalRecebidoByMesAndAnoAndContaDestino(mes, ano, idConta);
		// Incoming transfers add and outgoing ones subtract: regular 500, received 200 and sent
		// 150 give 550.
		return totalRegular + totalTransferidoDestino - totalTransferidoOrigem;
	}

}
