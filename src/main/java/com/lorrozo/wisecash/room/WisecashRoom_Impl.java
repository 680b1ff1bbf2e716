/*
 * Supplies WisecashRoom's concrete database for Room. createOpenHelper builds the SQLite helper;
 * its delegate creates the six tables on first open and, in onOpen, records the database and
 * starts invalidation tracking. Each DAO accessor lazily creates one DAO bound to this database.
 * TABLES drives dropping, clearing and invalidation tracking, so it must list the same tables that
 * createAllTables creates.
 */
package com.lorrozo.wisecash.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.ContaDao_Impl;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.dao.GrupoDao_Impl;
import com.lorrozo.wisecash.room.dao.LancamentoDao;
import com.lorrozo.wisecash.room.dao.LancamentoDao_Impl;
import com.lorrozo.wisecash.room.dao.MetaDao;
import com.lorrozo.wisecash.room.dao.MetaDao_Impl;
import com.lorrozo.wisecash.room.dao.ParametroDao;
import com.lorrozo.wisecash.room.dao.ParametroDao_Impl;
import com.lorrozo.wisecash.room.dao.UsuarioDao;
import com.lorrozo.wisecash.room.dao.UsuarioDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Written by hand in the form Room 2.2.5 generates (room-compiler cannot run beside the shipped
 * _Impl classes); Room's runtime finds it by name. The tables hold the columns the DAO SQL uses.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WisecashRoom_Impl extends WisecashRoom {
  // Names and case match the CREATE TABLE statements below.
  private static final String[] TABLES = {"Lancamento", "Meta", "conta", "grupo", "Usuario", "Parametro"};

  private volatile LancamentoDao _lancamentoDao;

  private volatile MetaDao _metaDao;

  private volatile ContaDao _contaDao;

  private volatile GrupoDao _grupoDao;

  private volatile UsuarioDao _usuarioDao;

  private volatile ParametroDao _parametroDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches version = 1 in WisecashRoom's @Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Booleans are stored as INTEGER NOT NULL holding 0 or 1. Dates are INTEGER epoch
        // milliseconds through DateConverter. Each id is a TEXT primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Lancamento` (`id` TEXT NOT NULL, `descricao` TEXT, `dataAlteracao` INTEGER, `dia` INTEGER NOT NULL, `mes` INTEGER NOT NULL, `ano` INTEGER NOT NULL, `pago` INTEGER NOT NULL, `valor` REAL, `idGrupo` TEXT, `idConta` TEXT, `idContaDestino` TEXT, `ativo` INTEGER NOT NULL, `tipo` TEXT, `parcela` TEXT, `repete` INTEGER NOT NULL, `codParcela` TEXT, `alterado` INTEGER NOT NULL, `idUsuario` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Meta` (`id` TEXT NOT NULL, `idGrupo` TEXT, `valor` REAL, `dataAlteracao` INTEGER, `periodo` TEXT, `tipo` TEXT, `ativa` INTEGER NOT NULL, `alterada` INTEGER NOT NULL, `idUsuario` TEXT, PRIMARY KEY(`id`))");
        // total is TEXT because ContaDao_Impl stores a BigDecimal as its plain string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conta` (`id` TEXT NOT NULL, `descricao` TEXT, `ativa` INTEGER NOT NULL, `alterada` INTEGER NOT NULL, `idUsuario` TEXT, `total` TEXT, `showInTodosLancamentos` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `grupo` (`id` TEXT NOT NULL, `descricao` TEXT, `tipo` TEXT, `ativo` INTEGER NOT NULL, `alterado` INTEGER NOT NULL, `idUsuario` TEXT, `valor` REAL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Usuario` (`id` TEXT NOT NULL, `email` TEXT, `password` TEXT, `nome` TEXT, `sobrenome` TEXT, `datanascimento` INTEGER, `somanosaldo` TEXT, `considerasobra` INTEGER NOT NULL, `language` TEXT, `image` TEXT, `alterado` INTEGER NOT NULL, `protegerComSenha` INTEGER NOT NULL, `uid` TEXT, `statusCompra` TEXT, `dataExpiracao` INTEGER, `imei` TEXT, `fcmToken` TEXT, `origemAssinatura` TEXT, `tokenAssinaturaGoogle` TEXT, `idAssinaturaGoogle` TEXT, `dataExpiracaoAssinatura` TEXT, `manage_url` TEXT, `versaoTermos` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Parametro` (`id` TEXT NOT NULL, `valor` TEXT, `idUsuario` TEXT, PRIMARY KEY(`id`))");
        // On open, RoomOpenHelper compares the stored identity_hash with the hash passed after
        // this delegate, so the two strings must stay equal or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1bdf300f5e064be83343027fc0a170f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when a migration falls back to recreating the schema. Every table in TABLES is
        // dropped, and then registered callbacks are told.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker starts, because the tracker runs its setup on this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, "f1bdf300f5e064be83343027fc0a170f", "f1bdf300f5e064be83343027fc0a170f");
    // configuration.name carries the file name given to databaseBuilder, "wisecashroom".
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // WisecashRoom's builder sets no factory, so Room's default framework SQLite helper factory is
    // used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: there are no FTS shadow tables or views, so only the tables in TABLES are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // WisecashRoom's builder allows main-thread queries, so this check passes on any thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction has ended, because VACUUM cannot run
      // inside one. The inTransaction check skips VACUUM when an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LancamentoDao lancamentoDao() {
    // The volatile field plus a second check under the lock gives one DAO per database object,
    // even if two threads race. The other accessors repeat this. After anularInstancia, a new
    // database object builds fresh DAOs.
    if (_lancamentoDao != null) {
      return _lancamentoDao;
    } else {
      synchronized(this) {
        if(_lancamentoDao == null) {
          _lancamentoDao = new LancamentoDao_Impl(this);
        }
        return _lancamentoDao;
      }
    }
  }

  @Override
  public MetaDao metaDao() {
    if (_metaDao != null) {
      return _metaDao;
    } else {
      synchronized(this) {
        if(_metaDao == null) {
          _metaDao = new MetaDao_Impl(this);
        }
        return _metaDao;
      }
    }
  }

  @Override
  public ContaDao contaDao() {
    if (_contaDao != null) {
      return _contaDao;
    } else {
      synchronized(this) {
        if(_contaDao == null) {
          _contaDao = new ContaDao_Impl(this);
        }
        return _contaDao;
      }
    }
  }

  @Override
  public GrupoDao grupoDao() {
    if (_grupoDao != null) {
      return _grupoDao;
    } else {
      synchronized(this) {
        if(_grupoDao == null) {
          _grupoDao = new GrupoDao_Impl(this);
        }
        return _grupoDao;
      }
    }
  }

  @Override
  public UsuarioDao usuarioDao() {
    if (_usuarioDao != null) {
      return _usuarioDao;
    } else {
      synchronized(this) {
        if(_usuarioDao == null) {
          _usuarioDao = new UsuarioDao_Impl(this);
        }
        return _usuarioDao;
      }
    }
  }

  @Override
  public ParametroDao parametroDao() {
    if (_parametroDao != null) {
      return _parametroDao;
    } else {
      synchronized(this) {
        if(_parametroDao == null) {
          _parametroDao = new ParametroDao_Impl(this);
        }
        return _parametroDao;
      }
    }
  }
}
