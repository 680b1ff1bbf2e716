/*
 * Two constants, each carrying a fixed label string that the constructor sets.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum SomarSaldoEnum {
    T("Todos"),
    S("SomenteRecebidosePagos");

    private String label;

    SomarSaldoEnum(String label) {
        this.label = label;
    }

}
