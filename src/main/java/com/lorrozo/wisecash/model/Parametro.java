package com.lorrozo.wisecash.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Entidade que representa a tabela de parâmetros do banco antigo (migrada para o Room)
 */
@Table(name = "PARAMETRO")
public class Parametro extends Model {

	@Column(name = "PARAMETRO")
	private String parametro;

	@Column(name = "VALOR")
	private String valor;

	/**
	 * Id lido por consulta direta (ParametroData), fora das colunas.
	 */
	private Long idTemp;

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setIdTemp(Long idTemp) {
		this.idTemp = idTemp;
	}
}
