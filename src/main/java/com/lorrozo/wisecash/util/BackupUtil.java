/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lorrozo.wisecash.util;

public class BackupUtil {

}
