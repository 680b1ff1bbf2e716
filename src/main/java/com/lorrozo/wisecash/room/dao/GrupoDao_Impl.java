/*
 * Maps each GrupoDao operation onto SQL against the grupo table through one RoomDatabase. Writes
 * go through adapters and a shared statement built once in the constructor, and each runs inside
 * its own transaction. The insert and update adapters fill the seven columns through the one
 * binder, __bind. Reads acquire a RoomSQLiteQuery, bind the user id first through __porUsuario,
 * and then __one or __list runs it, turns each row into a Grupo with the cursor converter and
 * releases the query. query serves both as the raw-query entry point and as the runner behind
 * __list.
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

import com.lorrozo.wisecash.model.enumeration.TipoLancamento;
import com.lorrozo.wisecash.room.model.Grupo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements GrupoDao on the grupo table, written by hand in the form Room generates. tipo is kept
 * as the TipoLancamento name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GrupoDao_Impl implements GrupoDao {
  // Every call runs against this database, and each adapter and statement below is built on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Grupo> __insertionAdapterOfGrupo;

  // The update statement has eight placeholders: the seven columns of __bind, then the id again
  // for the WHERE.
  private final EntityDeletionOrUpdateAdapter<Grupo> __updateAdapterOfGrupo;

  // One reusable statement for definirUsuario, taken with acquire and handed back with release.
  private final SharedSQLiteStatement __preparedStmtOfDefinirUsuario;

  public GrupoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGrupo = new EntityInsertionAdapter<Grupo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT matches the ABORT strategy declared in GrupoDao, so a conflicting row makes the
        // insert throw.
        return "INSERT OR ABORT INTO `grupo` (`id`,`descricao`,`tipo`,`ativo`,`alterado`,`idUsuario`,`valor`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Grupo value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfGrupo = new EntityDeletionOrUpdateAdapter<Grupo>(__db) {
      @Override
      public String createQuery() {
        // id is in the SET as well, so placeholders 1 and 8 both get the entity's id and the key
        // is rewritten to the same value.
        return "UPDATE OR ABORT `grupo` SET `id` = ?,`descricao` = ?,`tipo` = ?,`ativo` = ?,`alterado` = ?,`idUsuario` = ?,`valor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Grupo value) {
        __bind(stmt, value);
        // Placeholder 8 is the WHERE's id. A null id binds NULL, and id = NULL matches no row, so
        // the update then changes nothing.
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
        final String _query = "UPDATE grupo SET idUsuario = ? WHERE idUsuario IS NULL";
        return _query;
      }
    };
  }

  // Binds the seven columns in the order of the insert and of the update's SET.
  private static void __bind(SupportSQLiteStatement stmt, Grupo value) {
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
    if (value.getTipo() == null) {
      stmt.bindNull(3);
    } else {
      // tipo is stored as the enum constant's name and read back with TipoLancamento.valueOf in
      // the converter, so a renamed constant makes older rows unreadable.
      stmt.bindString(3, value.getTipo().name());
    }
    // Booleans go in as 1 or 0, the values that the ativo = 1 and alterado = 1 filters compare
    // against.
    stmt.bindLong(4, value.isAtivo() ? 1 : 0);
    stmt.bindLong(5, value.isAlterado() ? 1 : 0);
    if (value.getIdUsuario() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getIdUsuario());
    }
    if (value.getValor() == null) {
      stmt.bindNull(7);
    } else {
      // valor is boxed, so a missing value stays NULL rather than becoming 0.
      stmt.bindDouble(7, value.getValor());
    }
  }

  @Override
  public void insert(final Grupo grupo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back, so nothing is written.
    try {
      __insertionAdapterOfGrupo.insert(grupo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Grupo grupo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is dropped, so updating an id that has no row is silent.
      __updateAdapterOfGrupo.handle(grupo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void definirUsuario(final String idUsuario) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released only after it ends, in the
    // finally, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDefinirUsuario.acquire();
    if (idUsuario == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, idUsuario);
    }
    __db.beginTransaction();
    try {
      // Only rows whose idUsuario is NULL change. For example, with rows owned by "u1", "u2" and
      // NULL, a call with "u1" changes only the third.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDefinirUsuario.release(_stmt);
    }
  }

  @Override
  public Grupo findOne(final String id) {
    // The 1 is the number of placeholders, and RoomSQLiteQuery pools statements by that count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM grupo WHERE id = ? LIMIT 1", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return __one(_statement);
  }

  @Override
  public Grupo getOne() {
    return __one(RoomSQLiteQuery.acquire("SELECT * FROM grupo LIMIT 1", 0));
  }

  @Override
  public List<Grupo> getAllAtivos(final String idUsuario) {
    return __list(__porUsuario("SELECT * FROM grupo WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativo = 1", 1, idUsuario));
  }

  @Override
  public List<Grupo> getAllByTipoLancamentoAndAtivo(final String tipo, final String idUsuario) {
    // The SQL takes idUsuario before tipo, the reverse of the parameter order. __porUsuario fills
    // placeholder 1 and leaves 2 to be bound next.
    final RoomSQLiteQuery _statement = __porUsuario("SELECT * FROM grupo WHERE (idUsuario = ? OR idUsuario IS NULL) AND tipo = ? AND ativo = 1", 2, idUsuario);
    if (tipo == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, tipo);
    }
    return __list(_statement);
  }

  @Override
  public List<Grupo> getAllDistinct(final String idUsuario) {
    // SELECT * with GROUP BY descricao gives one row per descricao, and SQLite takes the other
    // columns from one of that group's rows.
    return __list(__porUsuario("SELECT * FROM grupo WHERE (idUsuario = ? OR idUsuario IS NULL) GROUP BY descricao", 1, idUsuario));
  }

  @Override
  public List<Grupo> getAllDistinctAtivos(final String idUsuario) {
    return __list(__porUsuario("SELECT * FROM grupo WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativo = 1 GROUP BY descricao", 1, idUsuario));
  }

  @Override
  public List<Grupo> getListaAlterados(final String idUsuario) {
    // Rows flagged alterado = 1, whether they belong to this user or to no user.
    return __list(__porUsuario("SELECT * FROM grupo WHERE (idUsuario = ? OR idUsuario IS NULL) AND alterado = 1", 1, idUsuario));
  }

  // Runs a query built by the caller; the cursor is closed here, the query stays with the caller.
  @Override
  public List<Grupo> query(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount only sizes the list, and a query with no rows returns an empty list, not null.
      final List<Grupo> _result = new ArrayList<Grupo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLorrozoWisecashRoomModelGrupo(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // idUsuario is always the first placeholder.
  private static RoomSQLiteQuery __porUsuario(final String _sql, final int _argCount, final String idUsuario) {
    // Only placeholder 1 is bound here. Any further placeholders are left for the caller to bind
    // before running.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (idUsuario == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idUsuario);
    }
    return _statement;
  }

  // Runs the query and releases it; null when no row matches.
  private Grupo __one(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When there is no row, moveToFirst is false and null is returned. Otherwise only the first
      // row is converted.
      return _cursor.moveToFirst() ? __entityCursorConverter_comLorrozoWisecashRoomModelGrupo(_cursor) : null;
    } finally {
      _cursor.close();
      // The query goes back to Room's pool after the cursor closes and must not be used again.
      _statement.release();
    }
  }

  private List<Grupo> __list(final RoomSQLiteQuery _statement) {
    try {
      // query closes the cursor and this finally releases the statement, so both happen even when
      // a row fails to convert.
      return query(_statement);
    } finally {
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No TypeConverters are needed: tipo and the booleans are converted inline in __bind and in
    // the converter.
    return Collections.emptyList();
  }

  // A column absent from the cursor leaves the field as a new Grupo has it.
  private Grupo __entityCursorConverter_comLorrozoWisecashRoomModelGrupo(Cursor cursor) {
    // getColumnIndex gives -1 for a column the cursor lacks, for example a raw query that selects
    // only id and descricao.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfDescricao = cursor.getColumnIndex("descricao");
    final int _cursorIndexOfTipo = cursor.getColumnIndex("tipo");
    final int _cursorIndexOfAtivo = cursor.getColumnIndex("ativo");
    final int _cursorIndexOfAlterado = cursor.getColumnIndex("alterado");
    final int _cursorIndexOfIdUsuario = cursor.getColumnIndex("idUsuario");
    final int _cursorIndexOfValor = cursor.getColumnIndex("valor");
    final Grupo _item = new Grupo();
    if (_cursorIndexOfId != -1) {
      _item.setId(cursor.isNull(_cursorIndexOfId) ? null : cursor.getString(_cursorIndexOfId));
    }
    if (_cursorIndexOfDescricao != -1) {
      _item.setDescricao(cursor.isNull(_cursorIndexOfDescricao) ? null : cursor.getString(_cursorIndexOfDescricao));
    }
    if (_cursorIndexOfTipo != -1) {
      // valueOf throws on a name that TipoLancamento lacks, so one such row fails the whole read.
      _item.setTipo(cursor.isNull(_cursorIndexOfTipo) ? null : TipoLancamento.valueOf(cursor.getString(_cursorIndexOfTipo)));
    }
    if (_cursorIndexOfAtivo != -1) {
      _item.setAtivo(cursor.getInt(_cursorIndexOfAtivo) != 0);
    }
    if (_cursorIndexOfAlterado != -1) {
      _item.setAlterado(cursor.getInt(_cursorIndexOfAlterado) != 0);
    }
    if (_cursorIndexOfIdUsuario != -1) {
      _item.setIdUsuario(cursor.isNull(_cursorIndexOfIdUsuario) ? null : cursor.getString(_cursorIndexOfIdUsuario));
    }
    if (_cursorIndexOfValor != -1) {
      // A NULL valor stays null instead of reading as 0.0.
      _item.setValor(cursor.isNull(_cursorIndexOfValor) ? null : cursor.getDouble(_cursorIndexOfValor));
    }
    return _item;
  }
}
