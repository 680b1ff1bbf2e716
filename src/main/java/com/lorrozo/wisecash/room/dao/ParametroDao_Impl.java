/*
 * Implements ParametroDao on a RoomDatabase, storing Parametro rows with three string columns: id,
 * valor and idUsuario. The constructor builds one insertion adapter and one update adapter, each
 * holding its SQL and the rules for binding a Parametro to it. insert and update each run one
 * adapter call inside a transaction that is marked successful only if the call returns without
 * throwing. findOne binds the id to a one-row SELECT and copies the row into a new Parametro,
 * returning null when nothing matches. Each method first asserts it is not inside a suspending
 * transaction.
 */
package com.lorrozo.wisecash.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrozo.wisecash.room.model.Parametro;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParametroDao_Impl implements ParametroDao {
  // Every statement runs against this database and uses its transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Parametro> __insertionAdapterOfParametro;

  private final EntityDeletionOrUpdateAdapter<Parametro> __updateAdapterOfParametro;

  public ParametroDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes inserting an id that already exists fail with a constraint error
    // instead of replacing the stored row.
    this.__insertionAdapterOfParametro = new EntityInsertionAdapter<Parametro>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Parametro` (`id`,`valor`,`idUsuario`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Parametro value) {
        // Parameters 1 to 3 follow the column order id, valor, idUsuario, and a null field is
        // bound as SQL NULL rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getValor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValor());
        }
        if (value.getIdUsuario() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdUsuario());
        }
      }
    };
    // The SET list rewrites all three columns, and the row is picked by the WHERE on id; OR ABORT
    // fails the statement on a constraint conflict.
    this.__updateAdapterOfParametro = new EntityDeletionOrUpdateAdapter<Parametro>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Parametro` SET `id` = ?,`valor` = ?,`idUsuario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Parametro value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getValor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValor());
        }
        if (value.getIdUsuario() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdUsuario());
        }
        // Parameter 4 feeds the WHERE clause from the same getter as parameter 1, so for id "X"
        // the statement is SET id = 'X' ... WHERE id = 'X'; the id itself never changes.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Parametro parametro) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw, and endTransaction in
    // the finally block then commits, or otherwise rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfParametro.insert(parametro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Parametro parametro) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated, which is ignored here, so updating an id with
      // no stored row changes nothing and raises no error.
      __updateAdapterOfParametro.handle(parametro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Parametro findOne(final String id) {
    final String _sql = "SELECT * FROM parametro WHERE id = ? LIMIT 1";
    // The query object comes from a pool sized for one argument and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "id = NULL" never matches, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    Parametro _result = null;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, and a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // moveToFirst is false on an empty result, which leaves _result null as the "not found"
      // value.
      if(_cursor.moveToFirst()) {
        _result = new Parametro();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _result.setValor(null);
        } else {
          _result.setValor(_cursor.getString(_cursorIndexOfValor));
        }
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _result.setIdUsuario(null);
        } else {
          _result.setIdUsuario(_cursor.getString(_cursorIndexOfIdUsuario));
        }
      }
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even if
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  // The list is empty because every column is a plain string that needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
