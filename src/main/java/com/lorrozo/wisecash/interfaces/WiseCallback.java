/*
 * Listener with no payload: one call on success and another on error.
 */
package com.lorrozo.wisecash.interfaces;

public interface WiseCallback {

    void onSuccess();

    void onError();
}
