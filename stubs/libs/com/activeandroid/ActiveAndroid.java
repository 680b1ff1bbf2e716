// Stand-in for ActiveAndroid, which cannot be had here: a small object-relational layer over
// Android's SQLite, working from what the app calls. initialize opens "wisecash.db" and makes
// the old models' tables (see Cache); getDatabase is that open database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void dispose() {
        Cache.dispose();
    }

    /** Loaded rows are not cached here, so there is nothing to clear. */
    public static void clearCache() {
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void execSQL(String sql, Object[] bindArgs) {
        Model.banco().execSQL(sql, bindArgs);
    }
}
