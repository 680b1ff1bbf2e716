/*
 * Generic single-method listener that receives one result of type T.
 */
package com.lorrozo.wisecash.interfaces;

public interface SimpleCallback<T> {

    void onResult(T result);

}
