/*
 * ActiveAndroid entity mapped to table LANCAMENTO and also Serializable, so an instance can be
 * saved as a row or passed as a serialized object. Group, account and destination account are each
 * kept twice: as a Model reference column and as a separate String id column. The entry date is
 * stored as a Date and again as separate day, Mes, month-code and year columns. The class only
 * holds data and never derives one of these values from another.
 */
package com.lorrozo.wisecash.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.lorrozo.wisecash.model.enumeration.Mes;
import com.lorrozo.wisecash.model.enumeration.SimNao;

import java.io.Serializable;
import java.util.Date;

/**
 * Entidade que representa a tabela de lancamento
 */
@Table(name = "LANCAMENTO")
public class Lancamento extends Model implements Serializable {

	public static final String GRUPO 		 = "GRUPO";
	public static final String CONTA 		 = "CONTA";
	public static final String CONTADESTINO  = "CONTADESTINO";
	public static final String DESCRICAO 	 = "DESCRICAO";
	public static final String DATALANCAMENTO = "DATALANCAMENTO";
	public static final String DIA 		     = "DIA";
	public static final String MES 	         = "MES";
	public static final String CODIGOMES 	 = "CODIGOMES";
	public static final String ANO 	         = "ANO";
	public static final String VALOR 	     = "VALOR";
	public static final String VALORTRANSFERIDO 	     = "VALORTRANSFERIDO";
	public static final String PAGA	         = "PAGA";
	public static final String REPETE 	     = "REPETE";
	public static final String PARCELA 	     = "PARCELA";
	public static final String CODIGOPARCELA  = "CODIGOPARCELA";

	/**
	 * Model-typed column: ActiveAndroid stores the related row's id in it, while the IDGRUPO
	 * string below is a separate column, so setting one never updates the other.
	 */
	@Column(name = "GRUPO")
	private Grupo grupo;

	@Column(name = "IDGRUPO")
	private String idGrupo;

	@Column(name = "CONTA")
	private Conta conta;

	@Column(name = "IDCONTA")
	private String idConta;

	/**
	 * Second account reference with its own IDCONTADESTINO string column; nothing here requires
	 * either to be set.
	 */
	@Column(name = "CONTADESTINO")
	private Conta contaDestino;

	@Column(name = "IDCONTADESTINO")
	private String idContaDestino;

	/**
	 * String identifier kept apart from the numeric id that ActiveAndroid's Model assigns on save.
	 */
	@Column(name = "IDLANCAMENTO")
	private String idLancamento;

	@Column(name = "DESCRICAO")
	private String descricao;
	
	@Column(name = "DATALANCAMENTO")
	private Date dataLancamento;
	
	/**
	 * Day, Mes, month code and year repeat parts of dataLancamento, and no setter recomputes them,
	 * so callers must set all of them together or queries by month and year will disagree with the
	 * date.
	 */
	@Column(name = "DIA")
	private Long dia;
	
	@Column(name = "MES")
	private Mes mes;
	
	/**
	 * Stored as a Long next to the Mes enum, with no mapping between the two kept in this class.
	 */
	@Column(name = "CODIGOMES")
	private Long codigoMes;
	
	@Column(name = "ANO")
	private Long ano;
	
	/**
	 * Boxed Double that may be null, and unboxing a null into a double throws
	 * NullPointerException.
	 */
	@Column(name = "VALOR")
	private Double valor;
	
	@Column(name = "VALORTRANSFERIDO")
	private Double valorTransferido;
	
	/**
	 * SimNao columns with no default, so they stay null until set.
	 */
	@Column(name = "PAGA")
	private SimNao paga;
	
	@Column(name = "REPETE")
	private SimNao repete;
	
	@Column(name = "PARCELA")
	private String parcela;
	
	/**
	 * Instalment data is split into free-text parcela, a numeric code and a String id, and none of
	 * these is derived from another.
	 */
	@Column(name = "CODIGOPARCELA")
	private Long codigoParcela;

	@Column(name = "IDCODIGOPARCELA")
	private String idCodigoParcela;

	public String getIdCodigoParcela() {
		return idCodigoParcela;
	}

	public void setIdCodigoParcela(final String idCodigoParcela) {
		this.idCodigoParcela = idCodigoParcela;
	}

	public void setIdConta(final String idConta) {
		this.idConta = idConta;
	}

	public void setIdContaDestino(final String idContaDestino) {
		this.idContaDestino = idContaDestino;
	}

	public void setIdGrupo(final String idGrupo) {
		this.idGrupo = idGrupo;
	}

	public void setIdLancamento(final String idLancamento) {
		this.idLancamento = idLancamento;
	}

	public String getIdLancamento() {
		return idLancamento;
	}

	public String getIdGrupo() {
		return idGrupo;
	}

	public String getIdConta() {
		return idConta;
	}

	public String getIdContaDestino() {
		return idContaDestino;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	public Long getDia() {
		return dia;
	}

	public void setDia(Long dia) {
		this.dia = dia;
	}

	public Mes getMes() {
		return mes;
	}

	public void setMes(Mes mes) {
		this.mes = mes;
	}

	public Long getAno() {
		return ano;
	}

	public void setAno(Long ano) {
		this.ano = ano;
	}

	public SimNao getPaga() {
		return paga;
	}

	public void setPaga(SimNao paga) {
		this.paga = paga;
	}

	public SimNao getRepete() {
		return repete;
	}

	public void setRepete(SimNao repete) {
		this.repete = repete;
	}

	public Long getCodigoParcela() {
		return codigoParcela;
	}

	public void setCodigoParcela(Long codigoParcela) {
		this.codigoParcela = codigoParcela;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Long getCodigoMes() {
		return codigoMes;
	}

	public void setCodigoMes(Long codigoMes) {
		this.codigoMes = codigoMes;
	}

	public String getParcela() {
		return parcela;
	}

	public void setParcela(String parcela) {
		this.parcela = parcela;
	}

	public Conta getConta() {
		return conta;
	}

	public void setConta(Conta conta) {
		this.conta = conta;
	}

	public Conta getContaDestino() {
		return contaDestino;
	}

	public void setContaDestino(Conta contaDestino) {
		this.contaDestino = contaDestino;
	}

	public Double getValorTransferido() {
		return valorTransferido;
	}

	public void setValorTransferido(Double valorTransferido) {
		this.valorTransferido = valorTransferido;
	}
}
