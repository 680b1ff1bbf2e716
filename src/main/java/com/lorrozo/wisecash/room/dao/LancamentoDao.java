/*
 * Declares Room's SQL for the Lancamento table: insert and update that abort on conflict, bulk
 * soft-delete and hard-delete, claiming rows with no owner, and reads for recent, changed, pending
 * and incomplete entries. Soft deletes set ativo to 0 and alterado to 1, so the rows stay and are
 * picked up by getListaAlteradas.
 */
package com.lorrozo.wisecash.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lorrozo.wisecash.room.model.Lancamento;

import java.util.List;

/**
 * Room data access for the Lancamento table. The user's queries also take rows with no idUsuario.
 */
@Dao
public interface LancamentoDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Lancamento lancamento);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Lancamento lancamento);

    /**
     * There is no user filter: every row with this codParcela is turned off, whoever owns it.
     */
    @Query("UPDATE Lancamento SET ativo = 0, alterado = 1 WHERE codParcela = :codigoParcela")
    void desativaLancamentosByParcela(String codigoParcela);

    /**
     * Removes every user's rows, not only the logged-in user's.
     */
    @Query("DELETE FROM Lancamento")
    void deleteAll();

    /**
     * Reaches every row of every user, and each is marked alterado.
     */
    @Query("UPDATE Lancamento SET ativo = 0, alterado = 1")
    void inativeAll();

    @Query("UPDATE Lancamento SET idUsuario = :idUsuario WHERE idUsuario IS NULL")
    void definirUsuario(String idUsuario);

    @Query("SELECT * FROM Lancamento WHERE id = :id LIMIT 1")
    Lancamento findOne(String id);

    /**
     * Newest dataAlteracao first, and at most 5 rows.
     */
    @Query("SELECT * FROM Lancamento WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativo = 1 ORDER BY dataAlteracao DESC LIMIT 5")
    List<Lancamento> getLast5(String idUsuario);

    /**
     * There is no user filter, and rows come ordered by id rather than by date.
     */
    @Query("SELECT * FROM Lancamento WHERE ativo = 1 AND codParcela = :codigoParcela ORDER BY id ")
    List<Lancamento> findAllBy(String codigoParcela);

    /**
     * At most 300 changed rows are returned per call.
     */
    @Query("SELECT * FROM Lancamento WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND alterado = 1 LIMIT 300")
    List<Lancamento> getListaAlteradas(String idUsuario);

    /**
     * Only unpaid, active entries of tipo 'D' that fall on exactly this day, month and year.
     */
    @Query("SELECT * FROM Lancamento WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativo = 1 and pago = 0 and dia = :dia and mes = :mes and ano = :ano and tipo = 'D'")
    List<Lancamento> getAllGastosPendentesByDiaAndMesAndAno(int dia, int mes, int ano, String idUsuario);

    /**
     * An entry is incomplete when it is not a 'T' and has no idGrupo, when it has no idConta, or
     * when it is a 'T' with no idContaDestino. A 'T' with both accounts set counts as complete
     * even without a group.
     */
    @Query("SELECT * FROM Lancamento WHERE (idUsuario = :idUsuario OR idUsuario IS NULL) AND ativo = 1 and ( (idGrupo is null and tipo <> 'T') or idConta is null or (tipo = 'T' and idContaDestino is null) ) ORDER BY id ")
    List<Lancamento> findAllLancamentosIncompletos(String idUsuario);

    @RawQuery
    List<Lancamento> query(SupportSQLiteQuery sql);
}
