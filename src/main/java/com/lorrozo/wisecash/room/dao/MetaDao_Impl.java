/*
 * Stores and reads `Meta` rows in a SQLite table through a RoomDatabase. Writes use an insertion
 * adapter, an update adapter and three shared bulk statements, and each write runs in its own
 * transaction that rolls back if the statement throws. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, walk the Cursor and copy every column into a fresh Meta, then close the cursor
 * and release the query in a finally block. Dates cross the boundary as Long values through
 * DateConverter, and the two flags are stored as 0/1 integers.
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
import com.lorrozo.wisecash.room.model.Meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MetaDao_Impl implements MetaDao {
  // Database that every adapter, shared statement, transaction and query in this class runs
  // against; the constructor hands it to each adapter it builds.
  private final RoomDatabase __db;

  // Writes one Meta as a new row; the OR ABORT conflict clause makes a constraint violation fail
  // the statement instead of replacing the existing row.
  private final EntityInsertionAdapter<Meta> __insertionAdapterOfMeta;

  // Rewrites an existing row located by the entity's own id, with all nine columns overwritten
  // from the Meta passed in.
  private final EntityDeletionOrUpdateAdapter<Meta> __updateAdapterOfMeta;

  // Statement objects held here are compiled once and borrowed per call through acquire/release,
  // so two concurrent callers do not share one bound statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfInativeAll;

  private final SharedSQLiteStatement __preparedStmtOfDefinirUsuario;

  public MetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeta = new EntityInsertionAdapter<Meta>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used by bind below: id is 1, idGrupo 2,
        // and so on up to idUsuario at 9.
        return "INSERT OR ABORT INTO `Meta` (`id`,`idGrupo`,`valor`,`dataAlteracao`,`periodo`,`tipo`,`ativa`,`alterada`,`idUsuario`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Meta value) {
        // Each nullable getter is tested first, so a null field is stored as SQL NULL through
        // bindNull rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdGrupo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdGrupo());
        }
        if (value.getValor() == null) {
          stmt.bindNull(3);
        } else {
          // The Double is only unboxed after the null test, so a Meta without a valor cannot throw
          // while binding.
          stmt.bindDouble(3, value.getValor());
        }
        // DateConverter turns the date into a Long for storage; whenever it yields null the column
        // gets SQL NULL.
        final Long _tmp = DateConverter.toLong(value.getDataAlteracao());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getPeriodo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPeriodo());
        }
        if (value.getTipo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTipo());
        }
        final int _tmp_1;
        // Booleans are always bound, never NULL: true becomes 1 and false becomes 0, so an active,
        // unchanged goal binds 1 at 7 and 0 at 8.
        _tmp_1 = value.isAtiva() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAlterada() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        if (value.getIdUsuario() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdUsuario());
        }
      }
    };
    this.__updateAdapterOfMeta = new EntityDeletionOrUpdateAdapter<Meta>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id itself, bound to the same value as the WHERE id, so the key
        // never changes through this path.
        return "UPDATE OR ABORT `Meta` SET `id` = ?,`idGrupo` = ?,`valor` = ?,`dataAlteracao` = ?,`periodo` = ?,`tipo` = ?,`ativa` = ?,`alterada` = ?,`idUsuario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Meta value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdGrupo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdGrupo());
        }
        if (value.getValor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getValor());
        }
        final Long _tmp = DateConverter.toLong(value.getDataAlteracao());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getPeriodo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPeriodo());
        }
        if (value.getTipo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTipo());
        }
        final int _tmp_1;
        _tmp_1 = value.isAtiva() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isAlterada() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        if (value.getIdUsuario() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdUsuario());
        }
        // Parameter 10 repeats the id for the WHERE clause; with a null id the test `id = NULL` is
        // never true, so no row is updated and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row for every user is removed.
        final String _query = "DELETE FROM Meta";
        return _query;
      }
    };
    this.__preparedStmtOfInativeAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Affects all rows regardless of user, and sets alterada so that each inactivated row is
        // afterwards picked up by getListaAlteradas.
        final String _query = "UPDATE Meta SET ativa = 0, alterada = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDefinirUsuario = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with no owner are claimed; rows already holding any idUsuario keep it, so
        // calling this twice with different ids leaves the first one in place.
        final String _query = "UPDATE Meta SET idUsuario = ? WHERE idUsuario IS NULL";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Meta meta) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // before any work is done.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeta.insert(meta);
      // Skipped when insert throws, so endTransaction then rolls the insert back instead of
      // committing it.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Meta meta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows but it is dropped here, so a Meta whose id
      // matches no row changes nothing and reports nothing.
      __updateAdapterOfMeta.handle(meta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction opens and returned only after
    // endTransaction, so it stays reserved for the whole write.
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
    // A null argument binds NULL into `idUsuario = ?`, which writes NULL over rows that are
    // already NULL, leaving the table as it was.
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
  public List<Meta> getAllAtivo(final String idUsuario) {
    // Returns the user's active goals plus active goals with no owner; if idUsuario is null,
    // `idUsuario = NULL` never matches, so only unowned rows come back.
    final String _sql = "SELECT * FROM Meta WHERE (idUsuario = ? OR idUsuario IS NULL) AND ativa = 1";
    // Borrows a pooled query sized for one argument; the release in the finally block returns it
    // to the pool even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUsuario);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copying and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // OrThrow makes a missing column fail immediately, so a table whose columns differ from
      // these nine names throws here instead of producing half-filled objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfAtiva = CursorUtil.getColumnIndexOrThrow(_cursor, "ativa");
      final int _cursorIndexOfAlterada = CursorUtil.getColumnIndexOrThrow(_cursor, "alterada");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      // The list is sized from the row count up front; an empty result gives an empty list, never
      // null.
      final List<Meta> _result = new ArrayList<Meta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Meta _item;
        _item = new Meta();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _item.setIdGrupo(null);
        } else {
          _item.setIdGrupo(_cursor.getString(_cursorIndexOfIdGrupo));
        }
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        // The stored Long goes back through DateConverter, so a NULL column is handed to it as
        // null.
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        if (_cursor.isNull(_cursorIndexOfPeriodo)) {
          _item.setPeriodo(null);
        } else {
          _item.setPeriodo(_cursor.getString(_cursorIndexOfPeriodo));
        }
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _item.setTipo(null);
        } else {
          _item.setTipo(_cursor.getString(_cursorIndexOfTipo));
        }
        final boolean _tmpAtiva;
        // Any nonzero integer reads as true, so 1 maps to true and 0 to false, mirroring how the
        // adapters wrote them.
        _tmpAtiva = _cursor.getInt(_cursorIndexOfAtiva) != 0;
        _item.setAtiva(_tmpAtiva);
        final boolean _tmpAlterada;
        _tmpAlterada = _cursor.getInt(_cursorIndexOfAlterada) != 0;
        _item.setAlterada(_tmpAlterada);
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _item.setIdUsuario(null);
        } else {
          _item.setIdUsuario(_cursor.getString(_cursorIndexOfIdUsuario));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Meta findOne(final String id) {
    // LIMIT 1 stops after the first match; a null id binds NULL, matches nothing and the method
    // returns null.
    final String _sql = "SELECT * FROM Meta WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfAtiva = CursorUtil.getColumnIndexOrThrow(_cursor, "ativa");
      final int _cursorIndexOfAlterada = CursorUtil.getColumnIndexOrThrow(_cursor, "alterada");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      final Meta _result;
      // moveToFirst is false on an empty cursor, which is the only path to a null result.
      if(_cursor.moveToFirst()) {
        _result = new Meta();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _result.setIdGrupo(null);
        } else {
          _result.setIdGrupo(_cursor.getString(_cursorIndexOfIdGrupo));
        }
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _result.setValor(_tmpValor);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        _result.setDataAlteracao(DateConverter.toDate(_tmp));
        if (_cursor.isNull(_cursorIndexOfPeriodo)) {
          _result.setPeriodo(null);
        } else {
          _result.setPeriodo(_cursor.getString(_cursorIndexOfPeriodo));
        }
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _result.setTipo(null);
        } else {
          _result.setTipo(_cursor.getString(_cursorIndexOfTipo));
        }
        final boolean _tmpAtiva;
        _tmpAtiva = _cursor.getInt(_cursorIndexOfAtiva) != 0;
        _result.setAtiva(_tmpAtiva);
        final boolean _tmpAlterada;
        _tmpAlterada = _cursor.getInt(_cursorIndexOfAlterada) != 0;
        _result.setAlterada(_tmpAlterada);
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _result.setIdUsuario(null);
        } else {
          _result.setIdUsuario(_cursor.getString(_cursorIndexOfIdUsuario));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Meta findBy(final String idGrupo, final String idUsuario) {
    // Only active rows of the given group, owned by the user or by nobody; more than one can
    // match, and without ORDER BY only whichever the cursor yields first is returned.
    final String _sql = "SELECT * FROM Meta WHERE (idUsuario = ? OR idUsuario IS NULL) AND idGrupo = ? AND ativa = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder order follows the SQL, not the method signature: idUsuario is bound as 1 and
    // idGrupo as 2.
    if (idUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUsuario);
    }
    _argIndex = 2;
    if (idGrupo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idGrupo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfAtiva = CursorUtil.getColumnIndexOrThrow(_cursor, "ativa");
      final int _cursorIndexOfAlterada = CursorUtil.getColumnIndexOrThrow(_cursor, "alterada");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      final Meta _result;
      if(_cursor.moveToFirst()) {
        _result = new Meta();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.setId(null);
        } else {
          _result.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _result.setIdGrupo(null);
        } else {
          _result.setIdGrupo(_cursor.getString(_cursorIndexOfIdGrupo));
        }
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _result.setValor(_tmpValor);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        _result.setDataAlteracao(DateConverter.toDate(_tmp));
        if (_cursor.isNull(_cursorIndexOfPeriodo)) {
          _result.setPeriodo(null);
        } else {
          _result.setPeriodo(_cursor.getString(_cursorIndexOfPeriodo));
        }
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _result.setTipo(null);
        } else {
          _result.setTipo(_cursor.getString(_cursorIndexOfTipo));
        }
        final boolean _tmpAtiva;
        _tmpAtiva = _cursor.getInt(_cursorIndexOfAtiva) != 0;
        _result.setAtiva(_tmpAtiva);
        final boolean _tmpAlterada;
        _tmpAlterada = _cursor.getInt(_cursorIndexOfAlterada) != 0;
        _result.setAlterada(_tmpAlterada);
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _result.setIdUsuario(null);
        } else {
          _result.setIdUsuario(_cursor.getString(_cursorIndexOfIdUsuario));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Meta> getListaAlteradas(final String idUsuario) {
    // Selects changed rows whether active or not, limited to the user's rows and unowned ones;
    // rows hit by inativeAll appear here because it sets alterada to 1.
    final String _sql = "SELECT * FROM Meta WHERE (idUsuario = ? OR idUsuario IS NULL) AND alterada = 1";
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
      final int _cursorIndexOfIdGrupo = CursorUtil.getColumnIndexOrThrow(_cursor, "idGrupo");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfDataAlteracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataAlteracao");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "tipo");
      final int _cursorIndexOfAtiva = CursorUtil.getColumnIndexOrThrow(_cursor, "ativa");
      final int _cursorIndexOfAlterada = CursorUtil.getColumnIndexOrThrow(_cursor, "alterada");
      final int _cursorIndexOfIdUsuario = CursorUtil.getColumnIndexOrThrow(_cursor, "idUsuario");
      final List<Meta> _result = new ArrayList<Meta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Meta _item;
        _item = new Meta();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getString(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfIdGrupo)) {
          _item.setIdGrupo(null);
        } else {
          _item.setIdGrupo(_cursor.getString(_cursorIndexOfIdGrupo));
        }
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        _item.setValor(_tmpValor);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataAlteracao)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataAlteracao);
        }
        _item.setDataAlteracao(DateConverter.toDate(_tmp));
        if (_cursor.isNull(_cursorIndexOfPeriodo)) {
          _item.setPeriodo(null);
        } else {
          _item.setPeriodo(_cursor.getString(_cursorIndexOfPeriodo));
        }
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _item.setTipo(null);
        } else {
          _item.setTipo(_cursor.getString(_cursorIndexOfTipo));
        }
        final boolean _tmpAtiva;
        _tmpAtiva = _cursor.getInt(_cursorIndexOfAtiva) != 0;
        _item.setAtiva(_tmpAtiva);
        final boolean _tmpAlterada;
        _tmpAlterada = _cursor.getInt(_cursorIndexOfAlterada) != 0;
        _item.setAlterada(_tmpAlterada);
        if (_cursor.isNull(_cursorIndexOfIdUsuario)) {
          _item.setIdUsuario(null);
        } else {
          _item.setIdUsuario(_cursor.getString(_cursorIndexOfIdUsuario));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Meta> query(final SupportSQLiteQuery query) {
    // Runs a query built by the caller, which may select any subset of columns; the caller owns
    // the query object, so only the cursor is closed here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Meta> _result = new ArrayList<Meta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Meta _item;
        // Uses the lenient converter below because the column set of an arbitrary query is not
        // known in advance.
        _item = __entityCursorConverter_comLorrozoWisecashRoomModelMeta(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns an empty list: no converter instance has to be supplied, since DateConverter is called
  // through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Unlike the fixed queries, getColumnIndex returns -1 for an absent column and that field is
  // simply left as the new Meta had it; for example, a query selecting only id and valor fills
  // just those two fields.
  private Meta __entityCursorConverter_comLorrozoWisecashRoomModelMeta(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfIdGrupo = cursor.getColumnIndex("idGrupo");
    final int _cursorIndexOfValor = cursor.getColumnIndex("valor");
    final int _cursorIndexOfDataAlteracao = cursor.getColumnIndex("dataAlteracao");
    final int _cursorIndexOfPeriodo = cursor.getColumnIndex("periodo");
    final int _cursorIndexOfTipo = cursor.getColumnIndex("tipo");
    final int _cursorIndexOfAtiva = cursor.getColumnIndex("ativa");
    final int _cursorIndexOfAlterada = cursor.getColumnIndex("alterada");
    final int _cursorIndexOfIdUsuario = cursor.getColumnIndex("idUsuario");
    final Meta _item;
    _item = new Meta();
    if (_cursorIndexOfId != -1) {
      if (cursor.isNull(_cursorIndexOfId)) {
        _item.setId(null);
      } else {
        _item.setId(cursor.getString(_cursorIndexOfId));
      }
    }
    if (_cursorIndexOfIdGrupo != -1) {
      if (cursor.isNull(_cursorIndexOfIdGrupo)) {
        _item.setIdGrupo(null);
      } else {
        _item.setIdGrupo(cursor.getString(_cursorIndexOfIdGrupo));
      }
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
    if (_cursorIndexOfDataAlteracao != -1) {
      final Long _tmp;
      if (cursor.isNull(_cursorIndexOfDataAlteracao)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfDataAlteracao);
      }
      _item.setDataAlteracao(DateConverter.toDate(_tmp));
    }
    if (_cursorIndexOfPeriodo != -1) {
      if (cursor.isNull(_cursorIndexOfPeriodo)) {
        _item.setPeriodo(null);
      } else {
        _item.setPeriodo(cursor.getString(_cursorIndexOfPeriodo));
      }
    }
    if (_cursorIndexOfTipo != -1) {
      if (cursor.isNull(_cursorIndexOfTipo)) {
        _item.setTipo(null);
      } else {
        _item.setTipo(cursor.getString(_cursorIndexOfTipo));
      }
    }
    // Flags are read with the same nonzero-is-true rule as the fixed queries, and only when the
    // column is present.
    if (_cursorIndexOfAtiva != -1) {
      final boolean _tmpAtiva;
      _tmpAtiva = cursor.getInt(_cursorIndexOfAtiva) != 0;
      _item.setAtiva(_tmpAtiva);
    }
    if (_cursorIndexOfAlterada != -1) {
      final boolean _tmpAlterada;
      _tmpAlterada = cursor.getInt(_cursorIndexOfAlterada) != 0;
      _item.setAlterada(_tmpAlterada);
    }
    if (_cursorIndexOfIdUsuario != -1) {
      if (cursor.isNull(_cursorIndexOfIdUsuario)) {
        _item.setIdUsuario(null);
      } else {
        _item.setIdUsuario(cursor.getString(_cursorIndexOfIdUsuario));
      }
    }
    return _item;
  }
}
