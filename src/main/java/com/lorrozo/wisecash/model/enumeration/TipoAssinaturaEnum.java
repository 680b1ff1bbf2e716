/*
 * Subscription lengths: monthly, semiannual or annual.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum TipoAssinaturaEnum {
    MENSAL,
    SEMESTRAL,
    ANUAL;

}
