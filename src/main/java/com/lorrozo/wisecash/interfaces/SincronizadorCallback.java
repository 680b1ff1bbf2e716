/*
 * Generic listener for a sync run, covering results, completion, the end of a data send, and an
 * invalid user.
 */
package com.lorrozo.wisecash.interfaces;

public interface SincronizadorCallback<T> {

    void onResult(T result);

    void onFinish(boolean sucesso);

    void onFinishEnviaDados(boolean cargaInicial);

    void onInvalidUser();
}
