package com.lorrozo.wisecash.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorrozo.wisecash.model.enumeration.SimNao;

import java.io.Serializable;

/**
 * Entidade que representa a tabela de conta do banco antigo (migrada para o Room)
 */
@Table(name = "CONTA")
public class Conta extends Model implements Serializable {

	@Column(name = "DESCRICAO")
	private String descricao;

	@Column(name = "ATIVO")
	private SimNao ativo;

	/**
	 * Id da conta nova no Room, preenchido na migração.
	 */
	@Column(name = "IDCONTA")
	private String idConta;

	public String getDescricao() {
		return descricao;
	}

	public SimNao getAtivo() {
		return ativo;
	}

	public void setIdConta(String idConta) {
		this.idConta = idConta;
	}
}
