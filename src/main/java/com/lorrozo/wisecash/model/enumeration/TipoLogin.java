/*
 * Login kind, where M carries the label Manual and G the label Google, both read through getLabel.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum TipoLogin {
    M("Manual"),
    G("Google");

    private String label;

    public String getLabel() {
        return label;
    }

    TipoLogin(String label) {
        this.label = label;
    }

}
