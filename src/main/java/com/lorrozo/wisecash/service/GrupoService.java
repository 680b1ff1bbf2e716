/*
 * Declares building a GrupoGraficoResumoTO summary from a list of Room lancamentos.
 */
package com.lorrozo.wisecash.service;

import com.lorrozo.wisecash.model.representation.GrupoGraficoResumoTO;
import com.lorrozo.wisecash.room.model.Lancamento;

import java.util.List;

public interface GrupoService {

    GrupoGraficoResumoTO getResumoGruposByLancamentos(final List<Lancamento> lancamentos);
}
