/*
 * Declares a service interface that has no methods.
 */
package com.lorrozo.wisecash.service;

public interface SaldoService {

}
