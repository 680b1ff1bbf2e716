/*
 * Carries a list of Room Grupo rows and a total for a chart summary; the total is set separately
 * and is not computed from the list here.
 */
package com.lorrozo.wisecash.model.representation;

import com.lorrozo.wisecash.room.model.Grupo;

import java.util.List;

public class GrupoGraficoResumoTO {

	private List<Grupo> grupos;
	private Double total;

	public void setGrupos(final List<Grupo> grupos) {
		this.grupos = grupos;
	}

	public void setTotal(final Double total) {
		this.total = total;
	}

	public List<Grupo> getGrupos() {
		return grupos;
	}

	public Double getTotal() {
		return total;
	}
}
