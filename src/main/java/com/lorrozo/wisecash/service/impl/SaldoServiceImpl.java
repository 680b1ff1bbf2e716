/*
 * Holds the collaborators for balance work: SaldoData, SaldoContaData, a LancamentoService and a
 * ContaService. It declares no methods of its own.
 */
package com.lorrozo.wisecash.service.impl;

import android.content.Context;

import com.lorrozo.wisecash.data.SaldoContaData;
import com.lorrozo.wisecash.data.SaldoData;
import com.lorrozo.wisecash.service.ContaService;
import com.lorrozo.wisecash.service.LancamentoService;
import com.lorrozo.wisecash.service.SaldoService;

public class SaldoServiceImpl implements SaldoService {

    private SaldoData data = new SaldoData();

    private LancamentoService lancamentoService;

    private SaldoContaData saldoContaData;

    private ContaService contaService;

    /**
     * Only LancamentoServiceImpl receives the context; the other collaborators are built without
     * it.
     */
    public SaldoServiceImpl(Context context) {
        this.lancamentoService = new LancamentoServiceImpl(context);
        this.saldoContaData = new SaldoContaData();
        this.contaService = new ContaServiceImpl();
    }

}
