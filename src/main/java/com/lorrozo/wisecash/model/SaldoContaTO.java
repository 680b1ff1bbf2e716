/*
 * Plain holder for an account's balance in a given month and year. It is filled through setters
 * with no checks or defaults, so any field may be null.
 */
package com.lorrozo.wisecash.model;

import com.lorrozo.wisecash.model.enumeration.Mes;

import java.math.BigDecimal;

public class SaldoContaTO {

    /**
     * Fully qualified because the simple name Conta in this package resolves to the model-package
     * Conta used by Lancamento.
     */
    private com.lorrozo.wisecash.room.model.Conta conta;
    private BigDecimal valor;
    private Long ano;
    private Mes mes;

    public void setAno(final Long ano) {
        this.ano = ano;
    }

    public void setConta(final com.lorrozo.wisecash.room.model.Conta conta) {
        this.conta = conta;
    }

    public void setMes(final Mes mes) {
        this.mes = mes;
    }

    public void setValor(final BigDecimal valor) {
        this.valor = valor;
    }

    public Mes getMes() {
        return mes;
    }

    public Long getAno() {
        return ano;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public com.lorrozo.wisecash.room.model.Conta getConta() {

        return conta;
    }
}
