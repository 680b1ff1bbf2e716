/*
 * Filter state for entry listings: a paid/received mode, plus available and selected group and
 * account strings. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.lorrozo.wisecash.model.representation;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(prefix = "")
@Data
@ToString
public class FiltroLancamentoTO {

    /**
     * Values for filtroDeTipoSelecionado, where 0, the default, keeps both paid and unpaid
     * entries.
     */
    public static final int FILTRO_PAGO_RECEBIDO_AMBOS = 0;
    public static final int FILTRO_PAGO_RECEBIDO = 1;
    public static final int FILTRO_NAO_PAGO_RECEBIDO = 2;

    private int filtroDeTipoSelecionado = FILTRO_PAGO_RECEBIDO_AMBOS;
    /**
     * Lists start empty rather than null, so callers can add to them at once.
     */
    private ArrayList<String> avaiableGrupos = new ArrayList<>();
    private ArrayList<String> avaiableContas = new ArrayList<>();
    private ArrayList<String> selectedGrupos = new ArrayList<>();
    private ArrayList<String> selectedContas = new ArrayList<>();
}
