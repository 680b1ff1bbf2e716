/*
 * Room entity for the grupo table that Jackson also reads, skipping unknown JSON properties. It
 * stores a type, active and changed flags, the owning user and a Double value, and it sorts by
 * that value.
 */
package com.lorrozo.wisecash.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Entity(tableName = "grupo")
@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
public class Grupo implements Serializable, Comparable<Grupo> {
    @PrimaryKey()
    @NonNull
    @Getter
    private String id;
    @Getter
    private String descricao;
    @Getter
    private TipoLancamento tipo;
    @Getter
    private boolean ativo;
    @Getter
    private boolean alterado;
    @Getter
    private String idUsuario;
    @Getter
    private Double valor;

    @Override
    public String toString() {
        return descricao;
    }

    /**
     * Orders by valor ascending through Double.compareTo, so 2.0 against 5.0 gives a negative
     * result; a null valor on either side throws NullPointerException.
     */
    @Override
    public int compareTo(Grupo o) {
        return this.getValor().compareTo(o.getValor());
    }

}
