/*
 * Declares Room's SQL for the Meta table: insert and update that abort on conflict, bulk deletion
 * and deactivation, claiming rows with no owner, and reads for active and changed goals. The flag
 * columns here are ativa and alterada.
 */
package com.lorrozo.wisecash.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lorrozo.wisecash.room.model.Meta;

import java.util.List;

/**
 * Room data access for the Meta table. The user's queries also take rows with no idUsuario.
 */
@Dao
public interface MetaDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Meta meta);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Meta meta);

    @Query("DELETE FROM Meta")
    void deleteAll();

    /**
     * Reaches every row of every user and marks each one alterada, so each shows up in
     * getListaAlteradas.
     */
    @Query("UPDATE Meta SET ativa = 0, alterada = 1")
    void inativeAll();

    @Query("UPDATE Meta SET idUsuario = :idUsuario WHERE idUsuario IS NULL")
    void definirUsuario(String idUsuario);

    @Query("SELECT * FROM Meta WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativa = 1")
    List<Meta> getAllAtivo(String idUsuario);

    @Query("SELECT * FROM Meta WHERE id = :id LIMIT 1")
    Meta findOne(String id);

    /**
     * The return type is a single Meta, so Room takes the first matching row and gives null when
     * none match.
     */
    @Query("SELECT * FROM Meta WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND idGrupo = :idGrupo AND ativa = 1")
    Meta findBy(String idGrupo, String idUsuario);

    /**
     * Rows flagged alterada = 1, whether they belong to this user or to no user.
     */
    @Query("SELECT * FROM Meta WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND alterada = 1")
    List<Meta> getListaAlteradas(String idUsuario);

    @RawQuery
    List<Meta> query(SupportSQLiteQuery query);
}
