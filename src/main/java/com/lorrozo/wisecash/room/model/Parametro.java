/*
 * Room entity with no table name given, so the table is named Parametro after the class, which
 * matches the DAO's SQL because SQLite ignores case in table names. Lombok adds a getter for each
 * field and a setter for each field, and id is the non-null primary key.
 */
package com.lorrozo.wisecash.room.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

@Entity
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
public class Parametro {
    @PrimaryKey()
    @NonNull
    @Setter
    private String id;
    @Setter
    private String valor;
    @Setter
    private String idUsuario;
}
