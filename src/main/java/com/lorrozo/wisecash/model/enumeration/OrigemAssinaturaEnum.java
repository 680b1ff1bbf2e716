/*
 * Two origins a subscription can come from: WEB or MOBILE.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum  OrigemAssinaturaEnum {
    WEB,
    MOBILE;

}
