/*
 * Carries out ContaDao's calls as SQL on the conta table. Inserts and updates go through two
 * adapters that share __bind for the seven columns, and each write runs in its own transaction
 * that rolls back if it throws. Reads acquire a RoomSQLiteQuery, bind any parameter, and turn each
 * cursor row into a Conta. __one and __list release the queries they run, while query() leaves its
 * argument to the caller. definirUsuario reuses one shared statement, acquired and released on
 * each call.
 */
package com.lorrozo.wisecash.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrozo.wisecash.room.model.Conta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ContaDao on the conta table, written by hand in the form Room generates. total is
 * kept as the text of the BigDecimal.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContaDao_Impl implements ContaDao {
  private final RoomDatabase __db;

  // Adapters are built once per DAO and reuse their compiled statement across calls.
  private final EntityInsertionAdapter<Conta> __insertionAdapterOfConta;

  private final EntityDeletionOrUpdateAdapter<Conta> __updateAdapterOfConta;

  private final SharedSQLiteStatement __preparedStmtOfDefinirUsuario;

  public ContaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConta = new EntityInsertionAdapter<Conta>(__db) {
      @Override
      public String createQuery() {
        // ABORT makes a duplicate id throw a constraint exception. The transaction in insert then
        // rolls back, and the exception reaches the caller.
        return "INSERT OR ABORT INTO `conta` (`id`,`descricao`,`ativa`,`alterada`,`idUsuario`,`total`,`showInTodosLancamentos`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conta value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfConta = new EntityDeletionOrUpdateAdapter<Conta>(__db) {
      @Override
      public String createQuery() {
        // id is also rewritten with the same value. Parameter 8 is the WHERE id that picks the
        // row.
        return "UPDATE OR ABORT `conta` SET `id` = ?,`descricao` = ?,`ativa` = ?,`alterada` = ?,`idUsuario` = ?,`total` = ?,`showInTodosLancamentos` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conta value) {
        __bind(stmt, value);
        // A null id binds NULL, and id = NULL never matches in SQL, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDefinirUsuario = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with no owner get the user; rows that already belong to someone are untouched,
        // so a second call with the same user changes nothing.
        final String _query = "UPDATE conta SET idUsuario = ? WHERE idUsuario IS NULL";
        return _query;
      }
    };
  }

  // Binds the seven columns in the order of the insert and of the update's SET.
  private static void __bind(SupportSQLiteStatement stmt, Conta value) {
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
    // Booleans go in as 1 or 0 and come back through getInt != 0.
    stmt.bindLong(3, value.isAtiva() ? 1 : 0);
    stmt.bindLong(4, value.isAlterada() ? 1 : 0);
    if (value.getIdUsuario() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getIdUsuario());
    }
    if (value.getTotal() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getTotal().toPlainString());
    }
    stmt.bindLong(7, value.isShowInTodosLancamentos() ? 1 : 0);
  }

  @Override
  public void insert(final Conta conta) {
    __db.assertNotSuspendingTransaction();
    // If setTransactionSuccessful is not reached, for example on an ABORT conflict, endTransaction
    // in finally rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConta.insert(conta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Conta conta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of updated rows is ignored, so updating an id that is not in the table changes
      // nothing and raises no error.
      __updateAdapterOfConta.handle(conta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void definirUsuario(final String idUsuario) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDefinirUsuario.acquire();
    // With a null user, the statement sets NULL on rows that are already NULL, which has no
    // effect.
    if (idUsuario == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idUsuario);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be reused even after a failure.
      __preparedStmtOfDefinirUsuario.release(_stmt);
    }
  }

  @Override
  public Conta findOne(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM conta WHERE id = ? LIMIT 1", 1);
    // A null id binds NULL, which matches no row, so findOne returns null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return __one(_statement);
  }

  @Override
  public Conta getOne() {
    return __one(RoomSQLiteQuery.acquire("SELECT * FROM conta LIMIT 1", 0));
  }

  @Override
  public List<Conta> getAllAtiva(final String idUsuario) {
    // Returns the user's active rows plus active rows with no owner. With a null idUsuario, only
    // the ownerless active rows match.
    return __list(__porUsuario("SELECT * FROM conta WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativa = 1", idUsuario));
  }

  @Override
  public List<Conta> getListaAlteradas(final String idUsuario) {
    return __list(__porUsuario("SELECT * FROM conta WHERE (idUsuario = ? OR idUsuario IS NULL) AND alterada = 1", idUsuario));
  }

  // Runs a query built by the caller; the cursor is closed here, the query stays with the caller.
  @Override
  public List<Conta> query(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly instead of being copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // No matching row gives an empty list, never null.
      final List<Conta> _result = new ArrayList<Conta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLorrozoWisecashRoomModelConta(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private static RoomSQLiteQuery __porUsuario(final String _sql, final String idUsuario) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (idUsuario == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idUsuario);
    }
    return _statement;
  }

  // Runs the query and releases it; null when no row matches.
  private Conta __one(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, which gives null. Both callers use LIMIT 1, so at
      // most one row is read.
      return _cursor.moveToFirst() ? __entityCursorConverter_comLorrozoWisecashRoomModelConta(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<Conta> __list(final RoomSQLiteQuery _statement) {
    try {
      // The query is released even when it throws.
      return query(_statement);
    } finally {
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because total is converted inline, with toPlainString on write and new BigDecimal on
    // read.
    return Collections.emptyList();
  }

  // A column absent from the cursor leaves the field as a new Conta has it.
  private Conta __entityCursorConverter_comLorrozoWisecashRoomModelConta(Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks, so a raw query that selects only
    // some columns still converts.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDescricao = cursor.getColumnIndex("descricao");
    final int _cursorIndexOfAtiva = cursor.getColumnIndex("ativa");
    final int _cursorIndexOfAlterada = cursor.getColumnIndex("alterada");
    final int _cursorIndexOfIdUsuario = cursor.getColumnIndex("idUsuario");
    final int _cursorIndexOfTotal = cursor.getColumnIndex("total");
    final int _cursorIndexOfShowInTodosLancamentos = cursor.getColumnIndex("showInTodosLancamentos");
    final Conta _item = new Conta();
    if (_cursorIndexOfId != -1) {
      _item.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    }
    if (_cursorIndexOfDescricao != -1) {
      _item.setDescricao(cursor.isNull(_cursorIndexOfDescricao) ? null : cursor.getString(_cursorIndexOfDescricao));
    }
    if (_cursorIndexOfAtiva != -1) {
      _item.setAtiva(cursor.getInt(_cursorIndexOfAtiva) != 0);
    }
    if (_cursorIndexOfAlterada != -1) {
      _item.setAlterada(cursor.getInt(_cursorIndexOfAlterada) != 0);
    }
    if (_cursorIndexOfIdUsuario != -1) {
      _item.setIdUsuario(cursor.isNull(_cursorIndexOfIdUsuario) ? null : cursor.getString(_cursorIndexOfIdUsuario));
    }
    if (_cursorIndexOfTotal != -1) {
      // Rebuilt from the stored text, so the digits written by __bind come back unchanged.
      _item.setTotal(cursor.isNull(_cursorIndexOfTotal) ? null : new BigDecimal(cursor.getString(_cursorIndexOfTotal)));
    }
    if (_cursorIndexOfShowInTodosLancamentos != -1) {
      _item.setShowInTodosLancamentos(cursor.getInt(_cursorIndexOfShowInTodosLancamentos) != 0);
    }
    return _item;
  }
}
