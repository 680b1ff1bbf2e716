/*
 * Maps the Usuario entity to and from the SQLite table `Usuario` through Room, offering insert,
 * update, delete by id, delete of every row, and two single-row lookups. Writes go through
 * adapters built once in the constructor; each adapter holds its SQL text and binds a Usuario's
 * getters to numbered placeholders. Each write runs in its own transaction on the shared
 * RoomDatabase: begin, run, mark successful, then end, so a thrown exception rolls the change
 * back. The two reads run a fixed SQL text, map the first cursor row field by field into a new
 * Usuario through its setters, and always close the cursor and release the pooled query. Two
 * fields cross names: getDataExpiracaoOld is stored in column dataExpiracao, and getDataExpiracao
 * is stored in column dataExpiracaoAssinatura.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorrozo.wisecash.room.converter.DateConverter;
import com.lorrozo.wisecash.room.model.Usuario;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements UsuarioDao on top of one RoomDatabase; the warning suppression covers the unchecked
 * generic use of Room's adapter classes.
 */
@SuppressWarnings("unchecked")
public final class UsuarioDao_Impl implements UsuarioDao {
  /**
   * Database every method runs against; it supplies the transactions, the compiled statements and
   * the query cursors.
   */
  private final RoomDatabase __db;

  /**
   * Inserts one Usuario; its SQL and its 23 bindings are fixed in the constructor and reused on
   * every insert call.
   */
  private final EntityInsertionAdapter<Usuario> __insertionAdapterOfUsuario;

  /**
   * Deletes one Usuario by matching its id; it reads only getId from the entity.
   */
  private final EntityDeletionOrUpdateAdapter<Usuario> __deletionAdapterOfUsuario;

  /**
   * Rewrites every column of the row whose id matches; it binds 24 values, the last of them the id
   * for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Usuario> __updateAdapterOfUsuario;

  /**
   * Holds the compiled DELETE without a WHERE clause; deleteAll acquires it and must release it
   * afterwards so the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the four statement holders against the given database; no SQL runs here, each query is
   * compiled later when an adapter or holder first needs its statement.
   */
  public UsuarioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsuario = new EntityInsertionAdapter<Usuario>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT a constraint conflict, such as a second row with an id that is already
        // stored, aborts the statement and makes insert throw instead of replacing the row.
        // Placeholder positions 1 to 23 follow the column list in order, and bind below must keep
        // that same order.
        return "INSERT OR ABORT INTO `Usuario` (`id`,`email`,`password`,`nome`,`sobrenome`,`datanascimento`,`somanosaldo`,`considerasobra`,`language`,`image`,`alterado`,`protegerComSenha`,`uid`,`statusCompra`,`dataExpiracao`,`imei`,`fcmToken`,`origemAssinatura`,`tokenAssinaturaGoogle`,`idAssinaturaGoogle`,`dataExpiracaoAssinatura`,`manage_url`,`versaoTermos`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Usuario value) {
        // Every nullable reference field follows this pattern: a null getter result binds SQL
        // NULL, anything else binds the value at the same position.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEmail());
        }
        if (value.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPassword());
        }
        if (value.getNome() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNome());
        }
        if (value.getSobrenome() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSobrenome());
        }
        // DateConverter turns the birth Date into a Long for the datanascimento column; a null
        // Long from the converter is stored as NULL.
        final Long _tmp = DateConverter.toLong(value.getDataNascimento());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (value.getSomaNoSaldo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getSomaNoSaldo());
        }
        // Booleans are stored as integers, true as 1 and false as 0; being primitives they never
        // bind NULL.
        final int _tmp_1 = value.isConsideraSobra() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (value.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLanguage());
        }
        if (value.getImage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getImage());
        }
        final int _tmp_2 = value.isAlterado() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = value.isProtegerComSenha() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        if (value.getUid() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getUid());
        }
        if (value.getStatusCompra() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getStatusCompra());
        }
        // The value from getDataExpiracaoOld goes to position 15, which is the column named
        // dataExpiracao, as a Long from DateConverter.
        final Long _tmp_4 = DateConverter.toLong(value.getDataExpiracaoOld());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_4);
        }
        if (value.getImei() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getImei());
        }
        if (value.getFcmToken() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getFcmToken());
        }
        if (value.getOrigemAssinatura() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getOrigemAssinatura());
        }
        if (value.getTokenAssinaturaGoogle() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getTokenAssinaturaGoogle());
        }
        if (value.getIdAssinaturaGoogle() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getIdAssinaturaGoogle());
        }
        // The value from getDataExpiracao is a String and goes to position 21, the column
        // dataExpiracaoAssinatura, not to the column dataExpiracao.
        if (value.getDataExpiracao() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getDataExpiracao());
        }
        if (value.getManage_url() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.getManage_url());
        }
        // versaoTermos is a nullable Long; it is bound with bindLong, so the column holds an
        // integer or NULL.
        if (value.getVersaoTermos() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, value.getVersaoTermos());
        }
      }
    };
    this.__deletionAdapterOfUsuario = new EntityDeletionOrUpdateAdapter<Usuario>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; if getId returns null the clause becomes id = NULL, which in SQL
        // matches no row, so nothing is deleted.
        return "DELETE FROM `Usuario` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Usuario value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUsuario = new EntityDeletionOrUpdateAdapter<Usuario>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 23 set the columns in the same order as the insert; position 24 is the id
        // in the WHERE clause. OR ABORT makes a constraint conflict throw instead of overwriting
        // another row.
        return "UPDATE OR ABORT `Usuario` SET `id` = ?,`email` = ?,`password` = ?,`nome` = ?,`sobrenome` = ?,`datanascimento` = ?,`somanosaldo` = ?,`considerasobra` = ?,`language` = ?,`image` = ?,`alterado` = ?,`protegerComSenha` = ?,`uid` = ?,`statusCompra` = ?,`dataExpiracao` = ?,`imei` = ?,`fcmToken` = ?,`origemAssinatura` = ?,`tokenAssinaturaGoogle` = ?,`idAssinaturaGoogle` = ?,`dataExpiracaoAssinatura` = ?,`manage_url` = ?,`versaoTermos` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Usuario value) {
        // The id is bound twice, at position 1 and at position 24, so updating a user whose id is
        // "u1" sets id to "u1" on the row where id is "u1" and the key stays unchanged.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEmail());
        }
        if (value.getPassword() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPassword());
        }
        if (value.getNome() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getNome());
        }
        if (value.getSobrenome() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSobrenome());
        }
        final Long _tmp = DateConverter.toLong(value.getDataNascimento());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (value.getSomaNoSaldo() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getSomaNoSaldo());
        }
        final int _tmp_1 = value.isConsideraSobra() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (value.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLanguage());
        }
        if (value.getImage() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getImage());
        }
        final int _tmp_2 = value.isAlterado() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = value.isProtegerComSenha() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        if (value.getUid() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getUid());
        }
        if (value.getStatusCompra() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getStatusCompra());
        }
        // As in the insert, the DataExpiracaoOld Date fills the column dataExpiracao at position
        // 15.
        final Long _tmp_4 = DateConverter.toLong(value.getDataExpiracaoOld());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_4);
        }
        if (value.getImei() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getImei());
        }
        if (value.getFcmToken() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getFcmToken());
        }
        if (value.getOrigemAssinatura() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getOrigemAssinatura());
        }
        if (value.getTokenAssinaturaGoogle() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getTokenAssinaturaGoogle());
        }
        if (value.getIdAssinaturaGoogle() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getIdAssinaturaGoogle());
        }
        if (value.getDataExpiracao() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getDataExpiracao());
        }
        if (value.getManage_url() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.getManage_url());
        }
        if (value.getVersaoTermos() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, value.getVersaoTermos());
        }
        // A null id here makes the WHERE clause match nothing, so the update changes no row.
        if (value.getId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of Usuario is removed in one statement.
        final String _query = "DELETE FROM Usuario";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Usuario usuario) {
    // Room check that fails if this blocking call is made inside a suspending transaction, where
    // the blocking transaction below would not join it.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert so that it commits only when
    // setTransactionSuccessful runs before endTransaction.
    __db.beginTransaction();
    try {
      // Throws on a constraint conflict because of OR ABORT; the exception skips
      // setTransactionSuccessful, so endTransaction in finally rolls back.
      __insertionAdapterOfUsuario.insert(usuario);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure; it commits only when the transaction was marked
      // successful.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Usuario usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted; this method discards that count, so deleting a
      // Usuario that is not stored changes nothing and reports nothing.
      __deletionAdapterOfUsuario.handle(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Usuario usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded as well; an id with no stored row leaves the table
      // unchanged without any error.
      __updateAdapterOfUsuario.handle(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and given back only after the
    // transaction ends, so it is released on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE; the returned count of removed rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release has to follow the end of the transaction so that the holder can hand the same
      // compiled statement to the next deleteAll call.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Usuario findOne() {
    // LIMIT 1 without ORDER BY: when the table holds several rows, SQL does not define which one
    // comes back.
    final String _sql = "SELECT * FROM Usuario LIMIT 1";
    // Takes a query object with zero bind arguments from Room's pool; the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened with no cancellation signal and must be closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the named column is absent from the result, so a table that no
      // longer matches these names fails here, before any value is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfSobrenome = CursorUtil.getColumnIndexOrThrow(_cursor, "sobrenome");
      final int _cursorIndexOfDataNascimento = CursorUtil.getColumnIndexOrThrow(_cursor, "datanascimento");
      final int _cursorIndexOfSomaNoSaldo = CursorUtil.getColumnIndexOrThrow(_cursor, "somanosaldo");
      final int _cursorIndexOfConsideraSobra = CursorUtil.getColumnIndexOrThrow(_cursor, "considerasobra");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfProtegerComSenha = CursorUtil.getColumnIndexOrThrow(_cursor, "protegerComSenha");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfStatusCompra = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCompra");
      // Column dataExpiracao feeds the DataExpiracaoOld field, matching the write side.
      final int _cursorIndexOfDataExpiracaoOld = CursorUtil.getColumnIndexOrThrow(_cursor, "dataExpiracao");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcmToken");
      final int _cursorIndexOfOrigemAssinatura = CursorUtil.getColumnIndexOrThrow(_cursor, "origemAssinatura");
      final int _cursorIndexOfTokenAssinaturaGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenAssinaturaGoogle");
      final int _cursorIndexOfIdAssinaturaGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssinaturaGoogle");
      // Column dataExpiracaoAssinatura feeds the field set by setDataExpiracao.
      final int _cursorIndexOfDataExpiracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataExpiracaoAssinatura");
      final int _cursorIndexOfManageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "manage_url");
      final int _cursorIndexOfVersaoTermos = CursorUtil.getColumnIndexOrThrow(_cursor, "versaoTermos");
      final Usuario _result;
      // moveToFirst is false on an empty result, and the method then returns null rather than an
      // empty Usuario.
      if(_cursor.moveToFirst()) {
        _result = new Usuario();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpNome;
        if (_cursor.isNull(_cursorIndexOfNome)) {
          _tmpNome = null;
        } else {
          _tmpNome = _cursor.getString(_cursorIndexOfNome);
        }
        _result.setNome(_tmpNome);
        final String _tmpSobrenome;
        if (_cursor.isNull(_cursorIndexOfSobrenome)) {
          _tmpSobrenome = null;
        } else {
          _tmpSobrenome = _cursor.getString(_cursorIndexOfSobrenome);
        }
        _result.setSobrenome(_tmpSobrenome);
        final Date _tmpDataNascimento;
        final Long _tmp;
        // Date columns are read as nullable Longs and converted back by DateConverter.toDate, the
        // reverse of the toLong used when binding.
        if (_cursor.isNull(_cursorIndexOfDataNascimento)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataNascimento);
        }
        _tmpDataNascimento = DateConverter.toDate(_tmp);
        _result.setDataNascimento(_tmpDataNascimento);
        final String _tmpSomaNoSaldo;
        if (_cursor.isNull(_cursorIndexOfSomaNoSaldo)) {
          _tmpSomaNoSaldo = null;
        } else {
          _tmpSomaNoSaldo = _cursor.getString(_cursorIndexOfSomaNoSaldo);
        }
        _result.setSomaNoSaldo(_tmpSomaNoSaldo);
        final boolean _tmpConsideraSobra;
        final int _tmp_1;
        // No null check for booleans: any nonzero integer reads as true, so a stored 1 or 5 gives
        // true and a stored 0 gives false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfConsideraSobra);
        _tmpConsideraSobra = _tmp_1 != 0;
        _result.setConsideraSobra(_tmpConsideraSobra);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result.setLanguage(_tmpLanguage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final boolean _tmpAlterado;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_2 != 0;
        _result.setAlterado(_tmpAlterado);
        final boolean _tmpProtegerComSenha;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfProtegerComSenha);
        _tmpProtegerComSenha = _tmp_3 != 0;
        _result.setProtegerComSenha(_tmpProtegerComSenha);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpStatusCompra;
        if (_cursor.isNull(_cursorIndexOfStatusCompra)) {
          _tmpStatusCompra = null;
        } else {
          _tmpStatusCompra = _cursor.getString(_cursorIndexOfStatusCompra);
        }
        _result.setStatusCompra(_tmpStatusCompra);
        final Date _tmpDataExpiracaoOld;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDataExpiracaoOld)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDataExpiracaoOld);
        }
        _tmpDataExpiracaoOld = DateConverter.toDate(_tmp_4);
        _result.setDataExpiracaoOld(_tmpDataExpiracaoOld);
        final String _tmpImei;
        if (_cursor.isNull(_cursorIndexOfImei)) {
          _tmpImei = null;
        } else {
          _tmpImei = _cursor.getString(_cursorIndexOfImei);
        }
        _result.setImei(_tmpImei);
        final String _tmpFcmToken;
        if (_cursor.isNull(_cursorIndexOfFcmToken)) {
          _tmpFcmToken = null;
        } else {
          _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
        }
        _result.setFcmToken(_tmpFcmToken);
        final String _tmpOrigemAssinatura;
        if (_cursor.isNull(_cursorIndexOfOrigemAssinatura)) {
          _tmpOrigemAssinatura = null;
        } else {
          _tmpOrigemAssinatura = _cursor.getString(_cursorIndexOfOrigemAssinatura);
        }
        _result.setOrigemAssinatura(_tmpOrigemAssinatura);
        final String _tmpTokenAssinaturaGoogle;
        if (_cursor.isNull(_cursorIndexOfTokenAssinaturaGoogle)) {
          _tmpTokenAssinaturaGoogle = null;
        } else {
          _tmpTokenAssinaturaGoogle = _cursor.getString(_cursorIndexOfTokenAssinaturaGoogle);
        }
        _result.setTokenAssinaturaGoogle(_tmpTokenAssinaturaGoogle);
        final String _tmpIdAssinaturaGoogle;
        if (_cursor.isNull(_cursorIndexOfIdAssinaturaGoogle)) {
          _tmpIdAssinaturaGoogle = null;
        } else {
          _tmpIdAssinaturaGoogle = _cursor.getString(_cursorIndexOfIdAssinaturaGoogle);
        }
        _result.setIdAssinaturaGoogle(_tmpIdAssinaturaGoogle);
        final String _tmpDataExpiracao;
        if (_cursor.isNull(_cursorIndexOfDataExpiracao)) {
          _tmpDataExpiracao = null;
        } else {
          _tmpDataExpiracao = _cursor.getString(_cursorIndexOfDataExpiracao);
        }
        _result.setDataExpiracao(_tmpDataExpiracao);
        final String _tmpManage_url;
        if (_cursor.isNull(_cursorIndexOfManageUrl)) {
          _tmpManage_url = null;
        } else {
          _tmpManage_url = _cursor.getString(_cursorIndexOfManageUrl);
        }
        _result.setManage_url(_tmpManage_url);
        // versaoTermos stays null when the column is NULL and otherwise holds the stored integer
        // as a Long.
        final Long _tmpVersaoTermos;
        if (_cursor.isNull(_cursorIndexOfVersaoTermos)) {
          _tmpVersaoTermos = null;
        } else {
          _tmpVersaoTermos = _cursor.getLong(_cursorIndexOfVersaoTermos);
        }
        _result.setVersaoTermos(_tmpVersaoTermos);
      } else {
        // Callers must handle null, which means the table had no rows when the query ran.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released second, on return and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Usuario findBancoNovo() {
    // Selects by the literal id 'BANCONOVO'; because delete and update match rows by id, at most
    // one such row is expected, and the method reads only the first.
    final String _sql = "SELECT * FROM Usuario WHERE id = 'BANCONOVO'";
    // Zero bind arguments because the id is written into the SQL text itself instead of being
    // passed as a parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor the same way as findOne; it is closed in the finally block together with
    // the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfSobrenome = CursorUtil.getColumnIndexOrThrow(_cursor, "sobrenome");
      final int _cursorIndexOfDataNascimento = CursorUtil.getColumnIndexOrThrow(_cursor, "datanascimento");
      final int _cursorIndexOfSomaNoSaldo = CursorUtil.getColumnIndexOrThrow(_cursor, "somanosaldo");
      final int _cursorIndexOfConsideraSobra = CursorUtil.getColumnIndexOrThrow(_cursor, "considerasobra");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfAlterado = CursorUtil.getColumnIndexOrThrow(_cursor, "alterado");
      final int _cursorIndexOfProtegerComSenha = CursorUtil.getColumnIndexOrThrow(_cursor, "protegerComSenha");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfStatusCompra = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCompra");
      // The same cross-mapping as in findOne applies: column dataExpiracao goes to
      // DataExpiracaoOld and column dataExpiracaoAssinatura goes to DataExpiracao.
      final int _cursorIndexOfDataExpiracaoOld = CursorUtil.getColumnIndexOrThrow(_cursor, "dataExpiracao");
      final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
      final int _cursorIndexOfFcmToken = CursorUtil.getColumnIndexOrThrow(_cursor, "fcmToken");
      final int _cursorIndexOfOrigemAssinatura = CursorUtil.getColumnIndexOrThrow(_cursor, "origemAssinatura");
      final int _cursorIndexOfTokenAssinaturaGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenAssinaturaGoogle");
      final int _cursorIndexOfIdAssinaturaGoogle = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssinaturaGoogle");
      final int _cursorIndexOfDataExpiracao = CursorUtil.getColumnIndexOrThrow(_cursor, "dataExpiracaoAssinatura");
      final int _cursorIndexOfManageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "manage_url");
      final int _cursorIndexOfVersaoTermos = CursorUtil.getColumnIndexOrThrow(_cursor, "versaoTermos");
      final Usuario _result;
      // With no row whose id is 'BANCONOVO' the result is null; otherwise each column is copied
      // into a new Usuario in the same order as in findOne.
      if(_cursor.moveToFirst()) {
        _result = new Usuario();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmpPassword);
        final String _tmpNome;
        if (_cursor.isNull(_cursorIndexOfNome)) {
          _tmpNome = null;
        } else {
          _tmpNome = _cursor.getString(_cursorIndexOfNome);
        }
        _result.setNome(_tmpNome);
        final String _tmpSobrenome;
        if (_cursor.isNull(_cursorIndexOfSobrenome)) {
          _tmpSobrenome = null;
        } else {
          _tmpSobrenome = _cursor.getString(_cursorIndexOfSobrenome);
        }
        _result.setSobrenome(_tmpSobrenome);
        final Date _tmpDataNascimento;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDataNascimento)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDataNascimento);
        }
        _tmpDataNascimento = DateConverter.toDate(_tmp);
        _result.setDataNascimento(_tmpDataNascimento);
        final String _tmpSomaNoSaldo;
        if (_cursor.isNull(_cursorIndexOfSomaNoSaldo)) {
          _tmpSomaNoSaldo = null;
        } else {
          _tmpSomaNoSaldo = _cursor.getString(_cursorIndexOfSomaNoSaldo);
        }
        _result.setSomaNoSaldo(_tmpSomaNoSaldo);
        final boolean _tmpConsideraSobra;
        final int _tmp_1;
        // Same integer-to-boolean rule as in findOne: any nonzero value gives true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfConsideraSobra);
        _tmpConsideraSobra = _tmp_1 != 0;
        _result.setConsideraSobra(_tmpConsideraSobra);
        final String _tmpLanguage;
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null;
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        }
        _result.setLanguage(_tmpLanguage);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final boolean _tmpAlterado;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAlterado);
        _tmpAlterado = _tmp_2 != 0;
        _result.setAlterado(_tmpAlterado);
        final boolean _tmpProtegerComSenha;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfProtegerComSenha);
        _tmpProtegerComSenha = _tmp_3 != 0;
        _result.setProtegerComSenha(_tmpProtegerComSenha);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpStatusCompra;
        if (_cursor.isNull(_cursorIndexOfStatusCompra)) {
          _tmpStatusCompra = null;
        } else {
          _tmpStatusCompra = _cursor.getString(_cursorIndexOfStatusCompra);
        }
        _result.setStatusCompra(_tmpStatusCompra);
        final Date _tmpDataExpiracaoOld;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDataExpiracaoOld)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDataExpiracaoOld);
        }
        _tmpDataExpiracaoOld = DateConverter.toDate(_tmp_4);
        _result.setDataExpiracaoOld(_tmpDataExpiracaoOld);
        final String _tmpImei;
        if (_cursor.isNull(_cursorIndexOfImei)) {
          _tmpImei = null;
        } else {
          _tmpImei = _cursor.getString(_cursorIndexOfImei);
        }
        _result.setImei(_tmpImei);
        final String _tmpFcmToken;
        if (_cursor.isNull(_cursorIndexOfFcmToken)) {
          _tmpFcmToken = null;
        } else {
          _tmpFcmToken = _cursor.getString(_cursorIndexOfFcmToken);
        }
        _result.setFcmToken(_tmpFcmToken);
        final String _tmpOrigemAssinatura;
        if (_cursor.isNull(_cursorIndexOfOrigemAssinatura)) {
          _tmpOrigemAssinatura = null;
        } else {
          _tmpOrigemAssinatura = _cursor.getString(_cursorIndexOfOrigemAssinatura);
        }
        _result.setOrigemAssinatura(_tmpOrigemAssinatura);
        final String _tmpTokenAssinaturaGoogle;
        if (_cursor.isNull(_cursorIndexOfTokenAssinaturaGoogle)) {
          _tmpTokenAssinaturaGoogle = null;
        } else {
          _tmpTokenAssinaturaGoogle = _cursor.getString(_cursorIndexOfTokenAssinaturaGoogle);
        }
        _result.setTokenAssinaturaGoogle(_tmpTokenAssinaturaGoogle);
        final String _tmpIdAssinaturaGoogle;
        if (_cursor.isNull(_cursorIndexOfIdAssinaturaGoogle)) {
          _tmpIdAssinaturaGoogle = null;
        } else {
          _tmpIdAssinaturaGoogle = _cursor.getString(_cursorIndexOfIdAssinaturaGoogle);
        }
        _result.setIdAssinaturaGoogle(_tmpIdAssinaturaGoogle);
        final String _tmpDataExpiracao;
        if (_cursor.isNull(_cursorIndexOfDataExpiracao)) {
          _tmpDataExpiracao = null;
        } else {
          _tmpDataExpiracao = _cursor.getString(_cursorIndexOfDataExpiracao);
        }
        _result.setDataExpiracao(_tmpDataExpiracao);
        final String _tmpManage_url;
        if (_cursor.isNull(_cursorIndexOfManageUrl)) {
          _tmpManage_url = null;
        } else {
          _tmpManage_url = _cursor.getString(_cursorIndexOfManageUrl);
        }
        _result.setManage_url(_tmpManage_url);
        final Long _tmpVersaoTermos;
        if (_cursor.isNull(_cursorIndexOfVersaoTermos)) {
          _tmpVersaoTermos = null;
        } else {
          _tmpVersaoTermos = _cursor.getLong(_cursorIndexOfVersaoTermos);
        }
        _result.setVersaoTermos(_tmpVersaoTermos);
      } else {
        // Null means no row with that id exists; callers must check for it before use.
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing here keep the pool of query objects from leaking when mapping throws
      // partway.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no type-converter instances have to be handed to the database
   * builder for this DAO; DateConverter is called through static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
