/*
 * Twelve month constants in calendar order; ordinal() runs from 0 for JAN to 11 for DEZ.
 */
package com.lorrozo.wisecash.model.enumeration;

import java.io.Serializable;

public enum Mes implements Serializable{
	JAN,
	FEV,
	MAR,
	ABR,
	MAI,
	JUN,
	JUL,
	AGO,
	SET,
	OUT,
	NOV,
	DEZ
}
