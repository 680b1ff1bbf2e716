/*
 * Three one-letter Serializable constants giving an entry's type.
 */
package com.lorrozo.wisecash.model.enumeration;

import java.io.Serializable;

public enum TipoLancamento implements Serializable {
	R,
	D,
	T
}
