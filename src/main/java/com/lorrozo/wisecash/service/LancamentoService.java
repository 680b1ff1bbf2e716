/*
 * Declares a month summary query (month, year, balance flag, paid filter) and a Double average.
 */
package com.lorrozo.wisecash.service;

import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.representation.ResumoMesTO;

public interface LancamentoService {

    ResumoMesTO getResumoMes(final Mes mes, final Long ano, final boolean considerarSaldo, final Boolean pagos);

    Double getMediaGanhos();

}
