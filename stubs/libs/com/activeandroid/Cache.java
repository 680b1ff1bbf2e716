// Stand-in for ActiveAndroid's Cache, which cannot be had here: holds the open SQLite database
// "wisecash.db" and makes, at initialize, the table of each of the app's old models (MODELOS)
// that does not exist yet. It keeps no cache of loaded rows.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Cache {

    static final String NOME_BANCO = "wisecash.db";

    /** The app's ActiveAndroid models: their tables are made at initialize. */
    private static final String[] MODELOS = {
            "com.lorrozo.wisecash.model.Grupo",
            "com.lorrozo.wisecash.model.Conta",
            "com.lorrozo.wisecash.model.Lancamento",
            "com.lorrozo.wisecash.model.Meta",
            "com.lorrozo.wisecash.model.Parametro"
    };

    private static SQLiteOpenHelper helper;
    private static final List<Class<? extends Model>> tabelas = new ArrayList<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), NOME_BANCO, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String nome : MODELOS) {
            Class<? extends Model> modelo = classe(nome, context);
            db.execSQL(Model.sqlCriarTabela(modelo));
            tabelas.add(modelo);
        }
    }

    static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        tabelas.clear();
    }

    public static synchronized boolean isInitialized() {
        return helper != null;
    }

    /** The model classes whose tables are made. */
    public static synchronized Collection<Class<? extends Model>> getTableInfos() {
        return Collections.unmodifiableList(new ArrayList<>(tabelas));
    }

    /** The open database, opened again if it was closed, or null before initialize. */
    public static synchronized SQLiteDatabase openDatabase() {
        return helper == null ? null : helper.getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Model> classe(String nome, Context context) {
        try {
            return (Class<? extends Model>) Class.forName(nome, true, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Modelo não encontrado: " + nome, e);
        }
    }
}
