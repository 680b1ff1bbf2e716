/*
 * Purchase status values with lower-case names, so valueOf accepts only these exact spellings.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum StatusCompra {
	trialing,
	paid,
    unpaid,
	ended,
  	canceled,
    pending_payment
}
