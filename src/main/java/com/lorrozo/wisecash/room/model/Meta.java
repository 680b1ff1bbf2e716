/*
 * Room entity for the meta table that Jackson also reads, skipping unknown JSON properties. Each
 * record is tied to a group by idGrupo and carries a value, period, type, active and changed flags
 * and the owning user.
 */
package com.lorrozo.wisecash.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Entity(tableName = "meta")
@JsonIgnoreProperties(ignoreUnknown = true)
@Setter
public class Meta implements Serializable {

    @PrimaryKey()
    @NonNull
    @Getter
    private String id;
    @Getter
    private String idGrupo;
    @Getter
    private Double valor;
    @Getter
    private Date dataAlteracao;
    @Getter
    private String periodo;
    @Getter
    private String tipo;
    @Getter
    private boolean ativa;
    @Getter
    private boolean alterada;
    @Getter
    private String idUsuario;

    /**
     * valorGasto and grupoTemp have no columns, so they are null on every loaded instance until
     * other code fills them.
     */
    @Ignore
    @Getter
    private Double valorGasto;
    @Ignore
    @Getter
    private Grupo grupoTemp;

}
