package com.lorrozo.wisecash.model.enumeration;

/**
 * M = Mensal
 * A = Anual
 */
public enum TipoMeta {
	M,
	A
}
