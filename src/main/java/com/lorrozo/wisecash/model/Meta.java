package com.lorrozo.wisecash.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorrozo.wisecash.model.enumeration.SimNao;

/**
 * Entidade que representa a tabela de meta do banco antigo (migrada para o Room)
 */
@Table(name = "META")
public class Meta extends Model {

	/**
	 * Grupo da meta no banco antigo; IDGRUPO recebe o id do grupo novo na migração.
	 */
	@Column(name = "GRUPO")
	private Grupo grupo;

	@Column(name = "IDGRUPO")
	private String idGrupo;

	/**
	 * Id da meta nova no Room, preenchido na migração.
	 */
	@Column(name = "IDMETA")
	private String idMeta;

	@Column(name = "VALOR")
	private Double valor;

	/**
	 * S para meta mensal, senão anual.
	 */
	@Column(name = "MENSAL")
	private SimNao mensal;

	public String getIdGrupo() {
		return idGrupo;
	}

	public Double getValor() {
		return valor;
	}

	public SimNao getMensal() {
		return mensal;
	}

	public void setIdMeta(String idMeta) {
		this.idMeta = idMeta;
	}
}
