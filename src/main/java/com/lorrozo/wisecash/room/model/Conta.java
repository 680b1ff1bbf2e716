/*
 * Room entity for the conta table that Jackson also reads, skipping unknown JSON properties.
 * Lombok adds setters for all fields and a getter for each field, and id is the non-null primary
 * key.
 */
package com.lorrozo.wisecash.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Entity(tableName = "conta")
@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
public class Conta implements Serializable {

    @PrimaryKey()
    @NonNull
    @Getter
    private String id;
    @Getter
    private String descricao;
    @Getter
    private boolean ativa;
    @Getter
    private boolean alterada;
    @Getter
    private String idUsuario;
    @Getter
    private BigDecimal total;
    /**
     * Starts as false on every new instance until a setter or loaded value changes it.
     */
    @Getter
    private boolean showInTodosLancamentos = false;

    /**
     * Returns only the description, so an unset descricao yields null.
     */
    @Override
    public String toString() {
        return descricao;
    }

}
