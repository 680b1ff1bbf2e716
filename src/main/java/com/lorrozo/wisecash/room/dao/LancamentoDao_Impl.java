/*
 * Stores and reads Lancamento rows in SQLite through Room, implementing LancamentoDao. The
 * constructor builds one insert adapter, one update adapter and four reusable single-statement
 * writes against the same RoomDatabase. Each write method opens a transaction, runs one of these
 * and commits only if nothing throws. Each read binds its arguments into a pooled RoomSQLiteQuery,
 * walks the cursor and copies the eighteen columns into new Lancamento objects, turning 1/0
 * integers back into booleans and stored timestamps into dates through DateConverter. Two bulk
 * writes set alterado = 1, the flag getListaAlteradas selects on. Every read that takes idUsuario
 * also accepts rows whose idUsuario is still NULL, the rows definirUsuario fills in.
 */
package com.lorrozo.wisecash.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrozo.wisecash.room.converter.DateConverter;
import com.lorrozo.wisecash.room.model.Lancamento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LancamentoDao_Impl implements LancamentoDao {
  // Database every adapter and statement below is tied to. Each method uses it to assert the
  // calling context, open and close transactions and run cursor queries.
  private final RoomDatabase __db;

  // Runs the INSERT built in the constructor. insert() is its only caller, and always inside a
  // transaction.
  private final EntityInsertionAdapter<Lancamento> __insertionAdapterOfLancamento;

  // Runs the UPDATE keyed on id built in the constructor. update() is its only caller.
  private final EntityDeletionOrUpdateAdapter<Lancamento> __updateAdapterOfLancamento;

  // Reusable statement that marks every row of one codParcela inactive and changed. Whoever
  // acquires it must release it, which desativaLancamentosByParcela does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDesativaLancamentosByParcela;

  // Reusable statement that empties the table. It is acquired and released around each deleteAll
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that marks every row inactive and changed, whatever user it belongs to.
  private final SharedSQLiteStatement __preparedStmtOfInativeAll;

  // Reusable statement that gives an owner to rows that have none. Its single placeholder is the
  // new idUsuario.
  private final SharedSQLiteStatement __preparedStmtOfDefinirUsuario;

  // Builds every statement wrapper up front against the given database. Each wrapper supplies its
  // SQL through createQuery, so changing a query means changing only the string it returns.
  public LancamentoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLancamento = new EntityInsertionAdapter<Lancamento>(__db) {
      @Override
      public String createQuery() {
        // The 18 placeholders follow the column list left to right, so bind below must use the
        // same positions. OR ABORT turns a constraint conflict into an exception, which stops
        // insert() before setTransactionSuccessful and rolls the row back.
        return "INSERT OR ABORT INTO `Lancamento` (`id`,`descricao`,`dataAlteracao`,`dia`,`mes`,`ano`,`pago`,`valor`,`idGrupo`,`idConta`,`idContaDestino`,`ativo`,`tipo`,`parcela`,`repete`,`codParcela`,`alterado`,`idUsuario`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lancamento value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDescricao() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescricao());
        }
        final Long _tmp;
        // The date goes through DateConverter first. A null result is stored as SQL NULL, and the
        // read methods turn NULL back into whatever DateConverter.toDate gives for null.
        _tmp = DateConverter.toLong(value.getDataAlteracao());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // dia, mes and ano are bound straight as integers with no null branch. The reads compare
        // them with plain equality, as in getAllGastosPendentesByDiaAndMesAndAno.
        stmt.bindLong(4, value.getDia());
        stmt.bindLong(5, value.getMes());
        stmt.bindLong(6, value.getAno());
        final int _tmp_1;
        // Booleans are stored as integers, for example pago true becomes 1 and false becomes 0.
        // The reads treat any nonzero value as true.
        _tmp_1 = value.isPago() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // valor is a nullable Double. A null amount is stored as NULL rather than 0, and the reads
        // preserve it as null.
        if (value.getValor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getValor());
        }
        if (value.getIdGrupo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdGrupo());
        }
        if (value.getIdConta() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdConta());
        }
        if (value.getIdContaDestino() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIdContaDestino());
        }
        final int _tmp_2;
        // ativo is stored as 1/0. Every read except findOne, getListaAlteradas and query filters
        // on ativo = 1, so an entity inserted with ativo false does not appear in them.
        _tmp_2 = value.isAtivo() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getTipo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTipo());
        }
        if (value.getParcela() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParcela());
        }
        final int _tmp_3;
        _tmp_3 = value.isRepete() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getCodParcela() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCodParcela());
        }
        final int _tmp_4;
        // alterado is stored as 1/0. getListaAlteradas selects rows holding 1, so an entity saved
        // with alterado true is picked up there.
        _tmp_4 = value.isAlterado() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // A null owner is stored as NULL. Such rows are still returned by the user-scoped reads
        // and are the only rows definirUsuario changes.
        if (value.getIdUsuario() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getIdUsuario());
        }
      }
    };
    this.__updateAdapterOfLancamento = new EntityDeletionOrUpdateAdapter<Lancamento>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all 18 columns, id included, for the row whose id equals the 19th placeholder.
        // Since both positions receive the same id, the key itself does not change.
        return "UPDATE OR ABORT `Lancamento` SET `id` = ?,`descricao` = ?,`dataAlteracao` = ?,`dia` = ?,`mes` = ?,`ano` = ?,`pago` = ?,`valor` = ?,`idGrupo` = ?,`idConta` = ?,`idContaDestino` = ?,`ativo` = ?,`tipo` = ?,`parcela` = ?,`repete` = ?,`codParcela` = ?,`alterado` = ?,`idUsuario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Lancamento value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDescricao() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescricao());
        }
        final Long _tmp;
        _tmp = DateConverter.toLong(value.getDataAlteracao());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getDia());
        stmt.bindLong(5, value.getMes());
        stmt.bindLong(6, value.getAno());
        final int _tmp_1;
        _tmp_1 = value.isPago() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getValor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getValor());
        }
        if (value.getIdGrupo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdGrupo());
        }
        if (value.getIdConta() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdConta());
        }
        if (value.getIdContaDestino() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIdContaDestino());
        }
        final int _tmp_2;
        _tmp_2 = value.isAtivo() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getTipo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTipo());
        }
        if (value.getParcela() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getParcela());
        }
        final int _tmp_3;
        _tmp_3 = value.isRepete() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getCodParcela() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCodParcela());
        }
        final int _tmp_4;
        _tmp_4 = value.isAlterado() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getIdUsuario() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getIdUsuario());
        }
        // Binds the id a second time for WHERE id = ?. A null id binds NULL, and id = NULL is
        // never true in SQL, so such an entity updates no row.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
      }
    };
    this.__preparedStmtOfDesativaLancamentosByParcela = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets ativo = 0 and alterado = 1 together, so deactivated rows also queue up for
        // getListaAlteradas. A NULL argument matches no row because codParcela = NULL is never
        // true.
        final String _query = "UPDATE Lancamento SET ativo = 0, alterado = 1 WHERE codParcela = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every row is removed. Unlike the deactivating updates, nothing is
        // flagged as altered, so removed rows leave no trace for getListaAlteradas.
        final String _query = "DELETE FROM Lancamento";
        return _query;
      }
    };
    this.__preparedStmtOfInativeAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to the whole table with no user filter. Every row becomes inactive and flagged
        // as changed, so all of them then qualify for getListaAlteradas, which returns at most 300
        // per call.
        final String _query = "UPDATE Lancamento SET ativo = 0, alterado = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDefinirUsuario = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose owner is NULL are touched. Rows already owned by any user keep their
        // idUsuario, so calling this twice with different ids leaves the first id in place.
        final String _query = "UPDATE Lancamento SET idUsuario = ? WHERE idUsuario IS NULL";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Lancamento lancamento) {
    // Room's guard against running this blocking call from inside a coroutine-based transaction.
    // Every public method here starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLancamento.insert(lancamento);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Lancamento lancamento) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed. That count is discarded, so a missing id fails
      // silently rather than raising.
      __updateAdapterOfLancamento.handle(lancamento);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void desativaLancamentosByParcela(final String codigoParcela) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must go back through release, done in the finally
    // block even when execution throws, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDesativaLancamentosByParcela.acquire();
    int _argIndex = 1;
    if (codigoParcela == null) {
      // The argument is bound before the transaction begins. Binding only prepares the statement,
      // so nothing is written until executeUpdateDelete runs.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, codigoParcela);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows affected, which is ignored here. A codParcela with no rows
      // finishes normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is handed back only once the
      // transaction is closed, on both the success and failure paths.
      __preparedStmtOfDesativaLancamentosByParcela.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void inativeAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInativeAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInativeAll.release(_stmt);
    }
  }

  @Override
  public void definirUsuario(final String idUsuario) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDefinirUsuario.acquire();
    int _argIndex = 1;
    if (idUsuario == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idUsuario);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDefinirUsuario.release(_stmt);
    }
  }

  @Override
  public Lancamento findOne(final String id) {
    final String _sql = "SELECT * FROM Lancamento WHERE id = ? LIMIT 1";
    // Takes a pooled query object sized for one argument. It is returned to the pool by release in
    // the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor
    // stays tied to the database until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query. The OrThrow variant fails with an exception
      // if the table lacks any expected column, instead of silently skipping the field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescricao = CursorUtil.getColumnIndexOrThrow(_cursor, "descricao");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMes = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfAno = CursorUtil.getColumnIndexOrThrow(_cursor, "ano");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfIdConta = CursorUtil.getColumnIndexOrThrow(_cursor, "idConta");
      final int _cursorIndexOfIdContaDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "idContaDestino");
      final int _cursorIndexOfAtivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ativo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "parcela");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfCodParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "codParcela");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      final Lancamento _result;
      // moveToFirst is false on an empty result, which selects the null branch. LIMIT 1 means at
      // most one row is ever mapped.
      if(_cursor.moveToFirst()) {
        _result = new Lancamento();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpDescricao;
        if (_cursor.isNull(_cursorIndexOfDescricao)) {
          _tmpDescricao = null;
        } else {
          _tmpDescricao = _cursor.getString(_cursorIndexOfDescricao);
        }
        _result.setDescricao(_tmpDescricao);
        final Long _tmp;
        // isNull is checked before getLong so a NULL date reaches DateConverter.toDate as null
        // instead of as a number.
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        _result.setDataAlteracao(DateConverter.toDate(_tmp));
        final int _tmpDia;
        _tmpDia = _cursor.getInt(_cursorIndexOfDia);
        _result.setDia(_tmpDia);
        final int _tmpMes;
        _tmpMes = _cursor.getInt(_cursorIndexOfMes);
        _result.setMes(_tmpMes);
        final int _tmpAno;
        _tmpAno = _cursor.getInt(_cursorIndexOfAno);
        _result.setAno(_tmpAno);
        final boolean _tmpPago;
        final int _tmp_1;
        // Any nonzero integer maps to true, so a stored 2 would read as pago true. Only 0 reads as
        // false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp_1 != 0;
        _result.setPago(_tmpPago);
        final Double _tmpValor;
        // valor goes through isNull first, so NULL stays null instead of becoming 0.0.
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _result.setValor(_tmpValor);
        final String _tmpIdGrupo;
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _tmpIdGrupo = null;
        } else {
          _tmpIdGrupo = _cursor.getString(_cursorIndexOfIdGrupo);
        }
        _result.setIdGrupo(_tmpIdGrupo);
        final String _tmpIdConta;
        if (_cursor.isNull(_cursorIndexOfIdConta)) {
          _tmpIdConta = null;
        } else {
          _tmpIdConta = _cursor.getString(_cursorIndexOfIdConta);
        }
        _result.setIdConta(_tmpIdConta);
        final String _tmpIdContaDestino;
        if (_cursor.isNull(_cursorIndexOfIdContaDestino)) {
          _tmpIdContaDestino = null;
        } else {
          _tmpIdContaDestino = _cursor.getString(_cursorIndexOfIdContaDestino);
        }
        _result.setIdContaDestino(_tmpIdContaDestino);
        final boolean _tmpAtivo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAtivo);
        _tmpAtivo = _tmp_2 != 0;
        _result.setAtivo(_tmpAtivo);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        _result.setTipo(_tmpTipo);
        final String _tmpParcela;
        if (_cursor.isNull(_cursorIndexOfParcela)) {
          _tmpParcela = null;
        } else {
          _tmpParcela = _cursor.getString(_cursorIndexOfParcela);
        }
        _result.setParcela(_tmpParcela);
        final boolean _tmpRepete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRepete);
        _tmpRepete = _tmp_3 != 0;
        _result.setRepete(_tmpRepete);
        final String _tmpCodParcela;
        if (_cursor.isNull(_cursorIndexOfCodParcela)) {
          _tmpCodParcela = null;
        } else {
          _tmpCodParcela = _cursor.getString(_cursorIndexOfCodParcela);
        }
        _result.setCodParcela(_tmpCodParcela);
        final boolean _tmpAlterado;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_4 != 0;
        _result.setAlterado(_tmpAlterado);
        final String _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getString(_cursorIndexOfIdUsuario);
        }
        _result.setIdUsuario(_tmpIdUsuario);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is returned to the pool. Both steps sit in
      // finally, so they run even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lancamento> getLast5(final String idUsuario) {
    // With a null idUsuario, idUsuario = NULL is never true and only ownerless rows qualify. With
    // "u1", rows owned by "u1" and ownerless rows qualify, and rows of other users never do.
    final String _sql = "SELECT * FROM Lancamento WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativo = 1 ORDER BY dataAlteracao DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescricao = CursorUtil.getColumnIndexOrThrow(_cursor, "descricao");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMes = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfAno = CursorUtil.getColumnIndexOrThrow(_cursor, "ano");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfIdConta = CursorUtil.getColumnIndexOrThrow(_cursor, "idConta");
      final int _cursorIndexOfIdContaDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "idContaDestino");
      final int _cursorIndexOfAtivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ativo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "parcela");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfCodParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "codParcela");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // The list is presized to the cursor's row count, which is at most five here, so adding
      // items never regrows it.
      final List<Lancamento> _result = new ArrayList<Lancamento>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and an empty
      // result leaves the list empty rather than null.
      while(_cursor.moveToNext()) {
        final Lancamento _item;
        _item = new Lancamento();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescricao;
        if (_cursor.isNull(_cursorIndexOfDescricao)) {
          _tmpDescricao = null;
        } else {
          _tmpDescricao = _cursor.getString(_cursorIndexOfDescricao);
        }
        _item.setDescricao(_tmpDescricao);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        // DateConverter.toDate receives null for a NULL column, mirroring the toLong step used
        // when writing.
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        final int _tmpDia;
        _tmpDia = _cursor.getInt(_cursorIndexOfDia);
        _item.setDia(_tmpDia);
        final int _tmpMes;
        _tmpMes = _cursor.getInt(_cursorIndexOfMes);
        _item.setMes(_tmpMes);
        final int _tmpAno;
        _tmpAno = _cursor.getInt(_cursorIndexOfAno);
        _item.setAno(_tmpAno);
        final boolean _tmpPago;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp_1 != 0;
        _item.setPago(_tmpPago);
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final String _tmpIdGrupo;
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _tmpIdGrupo = null;
        } else {
          _tmpIdGrupo = _cursor.getString(_cursorIndexOfIdGrupo);
        }
        _item.setIdGrupo(_tmpIdGrupo);
        final String _tmpIdConta;
        if (_cursor.isNull(_cursorIndexOfIdConta)) {
          _tmpIdConta = null;
        } else {
          _tmpIdConta = _cursor.getString(_cursorIndexOfIdConta);
        }
        _item.setIdConta(_tmpIdConta);
        final String _tmpIdContaDestino;
        if (_cursor.isNull(_cursorIndexOfIdContaDestino)) {
          _tmpIdContaDestino = null;
        } else {
          _tmpIdContaDestino = _cursor.getString(_cursorIndexOfIdContaDestino);
        }
        _item.setIdContaDestino(_tmpIdContaDestino);
        final boolean _tmpAtivo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAtivo);
        _tmpAtivo = _tmp_2 != 0;
        _item.setAtivo(_tmpAtivo);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        _item.setTipo(_tmpTipo);
        final String _tmpParcela;
        if (_cursor.isNull(_cursorIndexOfParcela)) {
          _tmpParcela = null;
        } else {
          _tmpParcela = _cursor.getString(_cursorIndexOfParcela);
        }
        _item.setParcela(_tmpParcela);
        final boolean _tmpRepete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRepete);
        _tmpRepete = _tmp_3 != 0;
        _item.setRepete(_tmpRepete);
        final String _tmpCodParcela;
        if (_cursor.isNull(_cursorIndexOfCodParcela)) {
          _tmpCodParcela = null;
        } else {
          _tmpCodParcela = _cursor.getString(_cursorIndexOfCodParcela);
        }
        _item.setCodParcela(_tmpCodParcela);
        final boolean _tmpAlterado;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_4 != 0;
        _item.setAlterado(_tmpAlterado);
        final String _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getString(_cursorIndexOfIdUsuario);
        }
        _item.setIdUsuario(_tmpIdUsuario);
        // Each row becomes a fresh Lancamento. No object is shared between list entries.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lancamento> findAllBy(final String codigoParcela) {
    // A null codigoParcela binds NULL and returns an empty list, since codParcela = NULL never
    // matches.
    final String _sql = "SELECT * FROM Lancamento WHERE ativo = 1 AND codParcela = ? ORDER BY id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codigoParcela == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codigoParcela);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescricao = CursorUtil.getColumnIndexOrThrow(_cursor, "descricao");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMes = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfAno = CursorUtil.getColumnIndexOrThrow(_cursor, "ano");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfIdConta = CursorUtil.getColumnIndexOrThrow(_cursor, "idConta");
      final int _cursorIndexOfIdContaDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "idContaDestino");
      final int _cursorIndexOfAtivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ativo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "parcela");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfCodParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "codParcela");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // Sized to the number of matching active rows, which has no upper limit here because there
      // is no LIMIT.
      final List<Lancamento> _result = new ArrayList<Lancamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lancamento _item;
        _item = new Lancamento();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescricao;
        if (_cursor.isNull(_cursorIndexOfDescricao)) {
          _tmpDescricao = null;
        } else {
          _tmpDescricao = _cursor.getString(_cursorIndexOfDescricao);
        }
        _item.setDescricao(_tmpDescricao);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        // Same NULL-to-null date handling as the other reads.
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        final int _tmpDia;
        _tmpDia = _cursor.getInt(_cursorIndexOfDia);
        _item.setDia(_tmpDia);
        final int _tmpMes;
        _tmpMes = _cursor.getInt(_cursorIndexOfMes);
        _item.setMes(_tmpMes);
        final int _tmpAno;
        _tmpAno = _cursor.getInt(_cursorIndexOfAno);
        _item.setAno(_tmpAno);
        final boolean _tmpPago;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp_1 != 0;
        _item.setPago(_tmpPago);
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final String _tmpIdGrupo;
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _tmpIdGrupo = null;
        } else {
          _tmpIdGrupo = _cursor.getString(_cursorIndexOfIdGrupo);
        }
        _item.setIdGrupo(_tmpIdGrupo);
        final String _tmpIdConta;
        if (_cursor.isNull(_cursorIndexOfIdConta)) {
          _tmpIdConta = null;
        } else {
          _tmpIdConta = _cursor.getString(_cursorIndexOfIdConta);
        }
        _item.setIdConta(_tmpIdConta);
        final String _tmpIdContaDestino;
        if (_cursor.isNull(_cursorIndexOfIdContaDestino)) {
          _tmpIdContaDestino = null;
        } else {
          _tmpIdContaDestino = _cursor.getString(_cursorIndexOfIdContaDestino);
        }
        _item.setIdContaDestino(_tmpIdContaDestino);
        final boolean _tmpAtivo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAtivo);
        _tmpAtivo = _tmp_2 != 0;
        _item.setAtivo(_tmpAtivo);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        _item.setTipo(_tmpTipo);
        final String _tmpParcela;
        if (_cursor.isNull(_cursorIndexOfParcela)) {
          _tmpParcela = null;
        } else {
          _tmpParcela = _cursor.getString(_cursorIndexOfParcela);
        }
        _item.setParcela(_tmpParcela);
        final boolean _tmpRepete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRepete);
        _tmpRepete = _tmp_3 != 0;
        _item.setRepete(_tmpRepete);
        final String _tmpCodParcela;
        if (_cursor.isNull(_cursorIndexOfCodParcela)) {
          _tmpCodParcela = null;
        } else {
          _tmpCodParcela = _cursor.getString(_cursorIndexOfCodParcela);
        }
        _item.setCodParcela(_tmpCodParcela);
        final boolean _tmpAlterado;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_4 != 0;
        _item.setAlterado(_tmpAlterado);
        final String _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getString(_cursorIndexOfIdUsuario);
        }
        _item.setIdUsuario(_tmpIdUsuario);
        // The result keeps the SQL order, so callers can rely on ascending id order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lancamento> getListaAlteradas(final String idUsuario) {
    // There is no ativo filter, so rows just turned inactive by desativaLancamentosByParcela or
    // inativeAll are included. There is no ORDER BY, so which 300 rows come back when more are
    // flagged is left to SQLite.
    final String _sql = "SELECT * FROM Lancamento WHERE (idUsuario = ? OR idUsuario IS NULL) AND alterado = 1 LIMIT 300";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescricao = CursorUtil.getColumnIndexOrThrow(_cursor, "descricao");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMes = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfAno = CursorUtil.getColumnIndexOrThrow(_cursor, "ano");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfIdConta = CursorUtil.getColumnIndexOrThrow(_cursor, "idConta");
      final int _cursorIndexOfIdContaDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "idContaDestino");
      final int _cursorIndexOfAtivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ativo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "parcela");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfCodParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "codParcela");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // Presized to at most 300 entries because of the LIMIT.
      final List<Lancamento> _result = new ArrayList<Lancamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lancamento _item;
        _item = new Lancamento();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescricao;
        if (_cursor.isNull(_cursorIndexOfDescricao)) {
          _tmpDescricao = null;
        } else {
          _tmpDescricao = _cursor.getString(_cursorIndexOfDescricao);
        }
        _item.setDescricao(_tmpDescricao);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        // The date column may be NULL, and is handed to DateConverter as null.
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        final int _tmpDia;
        _tmpDia = _cursor.getInt(_cursorIndexOfDia);
        _item.setDia(_tmpDia);
        final int _tmpMes;
        _tmpMes = _cursor.getInt(_cursorIndexOfMes);
        _item.setMes(_tmpMes);
        final int _tmpAno;
        _tmpAno = _cursor.getInt(_cursorIndexOfAno);
        _item.setAno(_tmpAno);
        final boolean _tmpPago;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp_1 != 0;
        _item.setPago(_tmpPago);
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final String _tmpIdGrupo;
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _tmpIdGrupo = null;
        } else {
          _tmpIdGrupo = _cursor.getString(_cursorIndexOfIdGrupo);
        }
        _item.setIdGrupo(_tmpIdGrupo);
        final String _tmpIdConta;
        if (_cursor.isNull(_cursorIndexOfIdConta)) {
          _tmpIdConta = null;
        } else {
          _tmpIdConta = _cursor.getString(_cursorIndexOfIdConta);
        }
        _item.setIdConta(_tmpIdConta);
        final String _tmpIdContaDestino;
        if (_cursor.isNull(_cursorIndexOfIdContaDestino)) {
          _tmpIdContaDestino = null;
        } else {
          _tmpIdContaDestino = _cursor.getString(_cursorIndexOfIdContaDestino);
        }
        _item.setIdContaDestino(_tmpIdContaDestino);
        final boolean _tmpAtivo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAtivo);
        _tmpAtivo = _tmp_2 != 0;
        _item.setAtivo(_tmpAtivo);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        _item.setTipo(_tmpTipo);
        final String _tmpParcela;
        if (_cursor.isNull(_cursorIndexOfParcela)) {
          _tmpParcela = null;
        } else {
          _tmpParcela = _cursor.getString(_cursorIndexOfParcela);
        }
        _item.setParcela(_tmpParcela);
        final boolean _tmpRepete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRepete);
        _tmpRepete = _tmp_3 != 0;
        _item.setRepete(_tmpRepete);
        final String _tmpCodParcela;
        if (_cursor.isNull(_cursorIndexOfCodParcela)) {
          _tmpCodParcela = null;
        } else {
          _tmpCodParcela = _cursor.getString(_cursorIndexOfCodParcela);
        }
        _item.setCodParcela(_tmpCodParcela);
        final boolean _tmpAlterado;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_4 != 0;
        _item.setAlterado(_tmpAlterado);
        final String _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getString(_cursorIndexOfIdUsuario);
        }
        _item.setIdUsuario(_tmpIdUsuario);
        // Nothing in this method resets alterado. The same rows keep coming back until they are
        // rewritten with the flag cleared.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lancamento> getAllGastosPendentesByDiaAndMesAndAno(final int dia, final int mes,
      final int ano, final String idUsuario) {
    // All conditions must hold together. For example, an active row with pago = 1 and the right
    // date and tipo is excluded, and so is an unpaid row whose tipo differs from 'D'.
    final String _sql = "SELECT * FROM Lancamento WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativo = 1 and pago = 0 and dia = ? and mes = ? and ano = ? and tipo = 'D'";
    // Four arguments are declared, matching the four placeholders: idUsuario first, then dia, mes
    // and ano.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (idUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUsuario);
    }
    // Indexes follow placeholder order in the SQL. Reordering the conditions in the string would
    // require renumbering these binds.
    _argIndex = 2;
    _statement.bindLong(_argIndex, dia);
    _argIndex = 3;
    _statement.bindLong(_argIndex, mes);
    _argIndex = 4;
    _statement.bindLong(_argIndex, ano);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescricao = CursorUtil.getColumnIndexOrThrow(_cursor, "descricao");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMes = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfAno = CursorUtil.getColumnIndexOrThrow(_cursor, "ano");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfIdConta = CursorUtil.getColumnIndexOrThrow(_cursor, "idConta");
      final int _cursorIndexOfIdContaDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "idContaDestino");
      final int _cursorIndexOfAtivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ativo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "parcela");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfCodParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "codParcela");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // Presized to the number of matching rows.
      final List<Lancamento> _result = new ArrayList<Lancamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lancamento _item;
        _item = new Lancamento();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescricao;
        if (_cursor.isNull(_cursorIndexOfDescricao)) {
          _tmpDescricao = null;
        } else {
          _tmpDescricao = _cursor.getString(_cursorIndexOfDescricao);
        }
        _item.setDescricao(_tmpDescricao);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        // A NULL date passes through DateConverter as null.
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        final int _tmpDia;
        _tmpDia = _cursor.getInt(_cursorIndexOfDia);
        _item.setDia(_tmpDia);
        final int _tmpMes;
        _tmpMes = _cursor.getInt(_cursorIndexOfMes);
        _item.setMes(_tmpMes);
        final int _tmpAno;
        _tmpAno = _cursor.getInt(_cursorIndexOfAno);
        _item.setAno(_tmpAno);
        final boolean _tmpPago;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp_1 != 0;
        _item.setPago(_tmpPago);
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final String _tmpIdGrupo;
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _tmpIdGrupo = null;
        } else {
          _tmpIdGrupo = _cursor.getString(_cursorIndexOfIdGrupo);
        }
        _item.setIdGrupo(_tmpIdGrupo);
        final String _tmpIdConta;
        if (_cursor.isNull(_cursorIndexOfIdConta)) {
          _tmpIdConta = null;
        } else {
          _tmpIdConta = _cursor.getString(_cursorIndexOfIdConta);
        }
        _item.setIdConta(_tmpIdConta);
        final String _tmpIdContaDestino;
        if (_cursor.isNull(_cursorIndexOfIdContaDestino)) {
          _tmpIdContaDestino = null;
        } else {
          _tmpIdContaDestino = _cursor.getString(_cursorIndexOfIdContaDestino);
        }
        _item.setIdContaDestino(_tmpIdContaDestino);
        final boolean _tmpAtivo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAtivo);
        _tmpAtivo = _tmp_2 != 0;
        _item.setAtivo(_tmpAtivo);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        _item.setTipo(_tmpTipo);
        final String _tmpParcela;
        if (_cursor.isNull(_cursorIndexOfParcela)) {
          _tmpParcela = null;
        } else {
          _tmpParcela = _cursor.getString(_cursorIndexOfParcela);
        }
        _item.setParcela(_tmpParcela);
        final boolean _tmpRepete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRepete);
        _tmpRepete = _tmp_3 != 0;
        _item.setRepete(_tmpRepete);
        final String _tmpCodParcela;
        if (_cursor.isNull(_cursorIndexOfCodParcela)) {
          _tmpCodParcela = null;
        } else {
          _tmpCodParcela = _cursor.getString(_cursorIndexOfCodParcela);
        }
        _item.setCodParcela(_tmpCodParcela);
        final boolean _tmpAlterado;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_4 != 0;
        _item.setAlterado(_tmpAlterado);
        final String _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getString(_cursorIndexOfIdUsuario);
        }
        _item.setIdUsuario(_tmpIdUsuario);
        // Rows are added in the order SQLite returns them, since the query has no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lancamento> findAllLancamentosIncompletos(final String idUsuario) {
    // A row qualifies if idGrupo is NULL and tipo is not 'T', or idConta is NULL, or tipo is 'T'
    // with idContaDestino NULL. Trace: tipo 'T' with idGrupo NULL but both accounts set is
    // excluded. A row whose tipo is NULL qualifies only through idConta being NULL, because both
    // tipo comparisons give NULL rather than true.
    final String _sql = "SELECT * FROM Lancamento WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativo = 1 and ( (idGrupo is null and tipo <> 'T') or idConta is null or (tipo = 'T' and idContaDestino is null) ) ORDER BY id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescricao = CursorUtil.getColumnIndexOrThrow(_cursor, "descricao");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfDia = CursorUtil.getColumnIndexOrThrow(_cursor, "dia");
      final int _cursorIndexOfMes = CursorUtil.getColumnIndexOrThrow(_cursor, "mes");
      final int _cursorIndexOfAno = CursorUtil.getColumnIndexOrThrow(_cursor, "ano");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfIdConta = CursorUtil.getColumnIndexOrThrow(_cursor, "idConta");
      final int _cursorIndexOfIdContaDestino = CursorUtil.getColumnIndexOrThrow(_cursor, "idContaDestino");
      final int _cursorIndexOfAtivo = CursorUtil.getColumnIndexOrThrow(_cursor, "ativo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "parcela");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfCodParcela = CursorUtil.getColumnIndexOrThrow(_cursor, "codParcela");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // Presized to the number of incomplete rows found.
      final List<Lancamento> _result = new ArrayList<Lancamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lancamento _item;
        _item = new Lancamento();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescricao;
        if (_cursor.isNull(_cursorIndexOfDescricao)) {
          _tmpDescricao = null;
        } else {
          _tmpDescricao = _cursor.getString(_cursorIndexOfDescricao);
        }
        _item.setDescricao(_tmpDescricao);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        // Same NULL-to-null date handling as the other reads.
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        final int _tmpDia;
        _tmpDia = _cursor.getInt(_cursorIndexOfDia);
        _item.setDia(_tmpDia);
        final int _tmpMes;
        _tmpMes = _cursor.getInt(_cursorIndexOfMes);
        _item.setMes(_tmpMes);
        final int _tmpAno;
        _tmpAno = _cursor.getInt(_cursorIndexOfAno);
        _item.setAno(_tmpAno);
        final boolean _tmpPago;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp_1 != 0;
        _item.setPago(_tmpPago);
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final String _tmpIdGrupo;
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _tmpIdGrupo = null;
        } else {
          _tmpIdGrupo = _cursor.getString(_cursorIndexOfIdGrupo);
        }
        _item.setIdGrupo(_tmpIdGrupo);
        final String _tmpIdConta;
        if (_cursor.isNull(_cursorIndexOfIdConta)) {
          _tmpIdConta = null;
        } else {
          _tmpIdConta = _cursor.getString(_cursorIndexOfIdConta);
        }
        _item.setIdConta(_tmpIdConta);
        final String _tmpIdContaDestino;
        if (_cursor.isNull(_cursorIndexOfIdContaDestino)) {
          _tmpIdContaDestino = null;
        } else {
          _tmpIdContaDestino = _cursor.getString(_cursorIndexOfIdContaDestino);
        }
        _item.setIdContaDestino(_tmpIdContaDestino);
        final boolean _tmpAtivo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAtivo);
        _tmpAtivo = _tmp_2 != 0;
        _item.setAtivo(_tmpAtivo);
        final String _tmpTipo;
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(_cursorIndexOfTipo);
        }
        _item.setTipo(_tmpTipo);
        final String _tmpParcela;
        if (_cursor.isNull(_cursorIndexOfParcela)) {
          _tmpParcela = null;
        } else {
          _tmpParcela = _cursor.getString(_cursorIndexOfParcela);
        }
        _item.setParcela(_tmpParcela);
        final boolean _tmpRepete;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRepete);
        _tmpRepete = _tmp_3 != 0;
        _item.setRepete(_tmpRepete);
        final String _tmpCodParcela;
        if (_cursor.isNull(_cursorIndexOfCodParcela)) {
          _tmpCodParcela = null;
        } else {
          _tmpCodParcela = _cursor.getString(_cursorIndexOfCodParcela);
        }
        _item.setCodParcela(_tmpCodParcela);
        final boolean _tmpAlterado;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_4 != 0;
        _item.setAlterado(_tmpAlterado);
        final String _tmpIdUsuario;
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _tmpIdUsuario = null;
        } else {
          _tmpIdUsuario = _cursor.getString(_cursorIndexOfIdUsuario);
        }
        _item.setIdUsuario(_tmpIdUsuario);
        // Added in ascending id order, following the ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Lancamento> query(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    // Unlike the fixed queries, this runs whatever SQL the caller supplies. No arguments are bound
    // here, since the SupportSQLiteQuery carries its own.
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final List<Lancamento> _result = new ArrayList<Lancamento>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Lancamento _item;
        // Each row is mapped by the converter below, which looks columns up by name on every call.
        _item = __entityCursorConverter_comLorrozoWisecashRoomModelLancamento(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed. The query object came from the caller and is not released here.
      _cursor.close();
    }
  }

  // Reports that no type-converter classes need to be supplied for this DAO. DateConverter is
  // called directly through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Lancamento __entityCursorConverter_comLorrozoWisecashRoomModelLancamento(
      final Cursor cursor) {
    // getColumnIndex returns -1 for an absent column rather than throwing. The lookups run for
    // every row because the method is called once per row.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDescricao = cursor.getColumnIndex("descricao");
    final int _cursorIndexOfDataAlteracao = cursor.getColumnIndex("dataAlteracao");
    final int _cursorIndexOfDia = cursor.getColumnIndex("dia");
    final int _cursorIndexOfMes = cursor.getColumnIndex("mes");
    final int _cursorIndexOfAno = cursor.getColumnIndex("ano");
    final int _cursorIndexOfPago = cursor.getColumnIndex("pago");
    final int _cursorIndexOfValor = cursor.getColumnIndex("valor");
    final int _cursorIndexOfIdGrupo = cursor.getColumnIndex("idGrupo");
    final int _cursorIndexOfIdConta = cursor.getColumnIndex("idConta");
    final int _cursorIndexOfIdContaDestino = cursor.getColumnIndex("idContaDestino");
    final int _cursorIndexOfAtivo = cursor.getColumnIndex("ativo");
    final int _cursorIndexOfTipo = cursor.getColumnIndex("tipo");
    final int _cursorIndexOfParcela = cursor.getColumnIndex("parcela");
    final int _cursorIndexOfRepete = cursor.getColumnIndex("repete");
    final int _cursorIndexOfCodParcela = cursor.getColumnIndex("codParcela");
    final int _cursorIndexOfAlterado = cursor.getColumnIndex("alterado");
    final int _cursorIndexOfIdUsuario = cursor.getColumnIndex("idUsuario");
    final Lancamento _item = new Lancamento();
    // A -1 index skips the field, so it keeps whatever new Lancamento() set. For example, a query
    // selecting only id and valor yields objects with just those two fields assigned.
    if (_cursorIndexOfId != -1) {
      final String _tmpId;
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getString(_cursorIndexOfId);
      }
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfDescricao != -1) {
      final String _tmpDescricao;
      if (cursor.isNull(_cursorIndexOfDescricao)) {
        _tmpDescricao = null;
      } else {
        _tmpDescricao = cursor.getString(_cursorIndexOfDescricao);
      }
      _item.setDescricao(_tmpDescricao);
    }
    if (_cursorIndexOfDataAlteracao != -1) {
      final Long _tmp;
      if (cursor.isNull(_cursorIndexOfDataAlteracao)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfDataAlteracao);
      }
      // Only reached when the query includes dataAlteracao. A NULL value becomes
      // DateConverter.toDate(null).
      _item.setDataAlteracao(DateConverter.toDate(_tmp));
    }
    // The integer columns are read without an isNull check, unlike the text, date and amount
    // columns above.
    if (_cursorIndexOfDia != -1) {
      final int _tmpDia;
      _tmpDia = cursor.getInt(_cursorIndexOfDia);
      _item.setDia(_tmpDia);
    }
    if (_cursorIndexOfMes != -1) {
      final int _tmpMes;
      _tmpMes = cursor.getInt(_cursorIndexOfMes);
      _item.setMes(_tmpMes);
    }
    if (_cursorIndexOfAno != -1) {
      final int _tmpAno;
      _tmpAno = cursor.getInt(_cursorIndexOfAno);
      _item.setAno(_tmpAno);
    }
    if (_cursorIndexOfPago != -1) {
      final boolean _tmpPago;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfPago);
      // Nonzero means true, matching the 1/0 written by the adapters.
      _tmpPago = _tmp_1 != 0;
      _item.setPago(_tmpPago);
    }
    if (_cursorIndexOfValor != -1) {
      final Double _tmpValor;
      if (cursor.isNull(_cursorIndexOfValor)) {
        _tmpValor = null;
      } else {
        _tmpValor = cursor.getDouble(_cursorIndexOfValor);
      }
      _item.setValor(_tmpValor);
    }
    if (_cursorIndexOfIdGrupo != -1) {
      final String _tmpIdGrupo;
      if (cursor.isNull(_cursorIndexOfIdGrupo)) {
        _tmpIdGrupo = null;
      } else {
        _tmpIdGrupo = cursor.getString(_cursorIndexOfIdGrupo);
      }
      _item.setIdGrupo(_tmpIdGrupo);
    }
    if (_cursorIndexOfIdConta != -1) {
      final String _tmpIdConta;
      if (cursor.isNull(_cursorIndexOfIdConta)) {
        _tmpIdConta = null;
      } else {
        _tmpIdConta = cursor.getString(_cursorIndexOfIdConta);
      }
      _item.setIdConta(_tmpIdConta);
    }
    if (_cursorIndexOfIdContaDestino != -1) {
      final String _tmpIdContaDestino;
      if (cursor.isNull(_cursorIndexOfIdContaDestino)) {
        _tmpIdContaDestino = null;
      } else {
        _tmpIdContaDestino = cursor.getString(_cursorIndexOfIdContaDestino);
      }
      _item.setIdContaDestino(_tmpIdContaDestino);
    }
    if (_cursorIndexOfAtivo != -1) {
      final boolean _tmpAtivo;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfAtivo);
      _tmpAtivo = _tmp_2 != 0;
      _item.setAtivo(_tmpAtivo);
    }
    if (_cursorIndexOfTipo != -1) {
      final String _tmpTipo;
      if (cursor.isNull(_cursorIndexOfTipo)) {
        _tmpTipo = null;
      } else {
        _tmpTipo = cursor.getString(_cursorIndexOfTipo);
      }
      _item.setTipo(_tmpTipo);
    }
    if (_cursorIndexOfParcela != -1) {
      final String _tmpParcela;
      if (cursor.isNull(_cursorIndexOfParcela)) {
        _tmpParcela = null;
      } else {
        _tmpParcela = cursor.getString(_cursorIndexOfParcela);
      }
      _item.setParcela(_tmpParcela);
    }
    if (_cursorIndexOfRepete != -1) {
      final boolean _tmpRepete;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfRepete);
      _tmpRepete = _tmp_3 != 0;
      _item.setRepete(_tmpRepete);
    }
    if (_cursorIndexOfCodParcela != -1) {
      final String _tmpCodParcela;
      if (cursor.isNull(_cursorIndexOfCodParcela)) {
        _tmpCodParcela = null;
      } else {
        _tmpCodParcela = cursor.getString(_cursorIndexOfCodParcela);
      }
      _item.setCodParcela(_tmpCodParcela);
    }
    if (_cursorIndexOfAlterado != -1) {
      final boolean _tmpAlterado;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfAlterado);
      _tmpAlterado = _tmp_4 != 0;
      _item.setAlterado(_tmpAlterado);
    }
    // idUsuario is mapped last, and only if the query selected it.
    if (_cursorIndexOfIdUsuario != -1) {
      final String _tmpIdUsuario;
      if (cursor.isNull(_cursorIndexOfIdUsuario)) {
        _tmpIdUsuario = null;
      } else {
        _tmpIdUsuario = cursor.getString(_cursorIndexOfIdUsuario);
      }
      _item.setIdUsuario(_tmpIdUsuario);
    }
    // The returned object is never null. When none of the 18 columns is present it is simply an
    // unfilled Lancamento.
    return _item;
  }
}
