/*
 * Declares an empty class with no fields or methods.
 */
package com.lorrozo.wisecash.data;

public class SaldoContaData {
}
