package com.lorrozo.wisecash.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lorrozo.wisecash.room.model.Grupo;

import java.util.List;

/**
 * Room data access for the grupo table. The user's queries also take rows with no idUsuario. The
 * Distinct queries keep one group per descricao.
 */
@Dao
public interface GrupoDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Grupo grupo);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Grupo grupo);

    @Query("UPDATE grupo SET idUsuario = :idUsuario WHERE idUsuario IS NULL")
    void definirUsuario(String idUsuario);

    @Query("SELECT * FROM grupo WHERE id = :id LIMIT 1")
    Grupo findOne(String id);

    /**
     * Any one row, or null when the table is empty.
     */
    @Query("SELECT * FROM grupo LIMIT 1")
    Grupo getOne();

    @Query("SELECT * FROM grupo WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativo = 1")
    List<Grupo> getAllAtivos(String idUsuario);

    /**
     * tipo is the TipoLancamento name.
     */
    @Query("SELECT * FROM grupo WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND tipo = :tipo AND ativo = 1")
    List<Grupo> getAllByTipoLancamentoAndAtivo(String tipo, String idUsuario);

    @Query("SELECT * FROM grupo WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) GROUP BY descricao")
    List<Grupo> getAllDistinct(String idUsuario);

    @Query("SELECT * FROM grupo WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativo = 1 GROUP BY descricao")
    List<Grupo> getAllDistinctAtivos(String idUsuario);

    @Query("SELECT * FROM grupo WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND alterado = 1")
    List<Grupo> getListaAlterados(String idUsuario);

    @RawQuery
    List<Grupo> query(SupportSQLiteQuery query);
}
