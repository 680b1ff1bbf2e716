/*
 * Three email-related screen states: configure email, configure password and confirm email.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum TelaEmailEnum {

    CONFIGURAR_EMAIL,
    CONFIGURAR_SENHA,
    CONFIRMAR_EMAIL
}
