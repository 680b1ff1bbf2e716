/*
 * Two-valued Serializable enum, used by Lancamento for its PAGA and REPETE columns.
 */
package com.lorrozo.wisecash.model.enumeration;

import java.io.Serializable;

public enum SimNao implements Serializable{
	S,
	N
}
