/*
 * Kind of update in progress: by the user, sending data, or receiving data.
 */
package com.lorrozo.wisecash.model.enumeration;

public enum TipoAtualizacaoEnum {
    USUARIO,
    ENVIANDO_DADOS,
    RECEBENDO_DADOS
}
