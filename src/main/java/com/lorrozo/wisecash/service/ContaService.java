/*
 * Declares an account balance lookup by month, year and account id.
 */
package com.lorrozo.wisecash.service;

import com.lorrozo.wisecash.model.enumeration.Mes;

public interface ContaService {

    double getSaldoByMesAndAnoAndConta(final Mes mes, final Long ano, final Long idConta);
}
