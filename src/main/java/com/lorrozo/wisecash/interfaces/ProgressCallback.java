package com.lorrozo.wisecash.interfaces;

/**
 * Reports progress as free text rather than as a fixed set of states.
 */
public interface ProgressCallback {

    /**
     * Called when a status changes
     */
    void statusChange(String newStatus);
}
