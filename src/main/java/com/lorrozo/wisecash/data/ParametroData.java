/*
 * Reads and deletes application configuration rows stored in the PARAMETRO table, on top of the
 * generic select and delete helpers inherited from BaseData. findOneByParametro opens the
 * ActiveAndroid database if its cache is not yet initialized, then runs a raw query keyed by the
 * enum constant's name and maps the first row by hand into a Parametro.
 */
package com.lorrozo.wisecash.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.query.Delete;
import com.lorrozo.wisecash.data.pattern.BaseData;
import com.lorrozo.wisecash.model.Parametro;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;

import java.util.List;

/**
 * Propriedades de configuração do aplicativo
 */
public class ParametroData extends BaseData<Parametro> {

    @Override
    public Class getModelClass() {
        return Parametro.class;
    }

    public Parametro findOneByParametro(ParametroEnum parametro){

        if (!Cache.isInitialized()) {
            Cache.openDatabase();
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase();

        // Stays null when the database is unavailable or no row matches, so callers must handle a
        // null result.
        Parametro parametroObj = null;

        if (db != null) {

            // The stored key is the enum constant's name(), so renaming a constant stops matching
            // rows saved under the old name.
            Cursor cursor = db.rawQuery(   " SELECT * FROM PARAMETRO WHERE PARAMETRO = ? ", new String[]{ parametro.name() });

            if (cursor != null && cursor.getCount()>0) {
                // Only the first matching row is read, and any duplicate rows for the same key are
                // ignored.
                cursor.moveToFirst();

                parametroObj = new Parametro();
                parametroObj.setIdTemp(cursor.getLong(cursor.getColumnIndex("Id")));
                parametroObj.setParametro(cursor.getString(cursor.getColumnIndex("PARAMETRO")));
                parametroObj.setValor(cursor.getString(cursor.getColumnIndex("VALOR")));
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return parametroObj;
    }



    @Override
    public int countAllPendindMigration() {
        // Counts every row in the table, because getAll loads the whole table into a list.
        return getAll().size();
    }

    @Override
    public List<Parametro> getAllPendindMigration() {
        return null;
    }

    public void deleteAll(String  parametro ){

        new Delete().from(getModelClass()).where("PARAMETRO = ?",parametro).execute();

    }


}
