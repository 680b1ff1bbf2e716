package com.lorrozo.wisecash.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;

import java.io.Serializable;

/**
 * Entidade que representa a tabela de grupo do banco antigo (migrada para o Room)
 */
@Table(name = "GRUPO")
public class Grupo extends Model implements Serializable {

	@Column(name = "DESCRICAO")
	private String descricao;

	@Column(name = "TIPO")
	private TipoLancamento tipo;

	@Column(name = "ATIVO")
	private SimNao ativo;

	/**
	 * Id do grupo novo no Room, preenchido na migração.
	 */
	@Column(name = "IDGRUPO")
	private String idGrupo;

	public String getDescricao() {
		return descricao;
	}

	public TipoLancamento getTipo() {
		return tipo;
	}

	public SimNao getAtivo() {
		return ativo;
	}

	public void setIdGrupo(String idGrupo) {
		this.idGrupo = idGrupo;
	}
}
