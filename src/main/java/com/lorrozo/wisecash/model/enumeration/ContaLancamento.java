/*
 * Which account slot an entry refers to: the account itself, or the from or to side of a transfer.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum ContaLancamento {
	CONTA,
	CONTA_TRANSFERENCIA_DE,
	CONTA_TRANSFERENCIA_PARA
}
