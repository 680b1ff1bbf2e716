package com.lorrozo.wisecash.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lorrozo.wisecash.room.model.Conta;

import java.util.List;

/**
 * Room data access for the conta table. The user's queries also take rows with no idUsuario.
 */
@Dao
public interface ContaDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Conta conta);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Conta conta);

    @Query("UPDATE conta SET idUsuario = :idUsuario WHERE idUsuario IS NULL")
    void definirUsuario(String idUsuario);

    @Query("SELECT * FROM conta WHERE id = :id LIMIT 1")
    Conta findOne(String id);

    /**
     * Any one row, or null when the table is empty.
     */
    @Query("SELECT * FROM conta LIMIT 1")
    Conta getOne();

    @Query("SELECT * FROM conta WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativa = 1")
    List<Conta> getAllAtiva(String idUsuario);

    @Query("SELECT * FROM conta WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND alterada = 1")
    List<Conta> getListaAlteradas(String idUsuario);

    @RawQuery
    List<Conta> query(SupportSQLiteQuery query);
}
