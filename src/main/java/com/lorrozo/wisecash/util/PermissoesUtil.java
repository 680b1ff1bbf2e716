/*
 * Declares a utility class that has no members.
 */
package com.lorrozo.wisecash.util;

public class PermissoesUtil {
	

}
