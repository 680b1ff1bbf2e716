// Stand-in for ActiveAndroid's Model, which cannot be had here: a row of the model's @Table, with
// its @Column fields in columns of the same name beside the row id "Id". Strings are TEXT, whole
// numbers and booleans INTEGER, decimals REAL, enums their name, dates milliseconds and a field
// holding another Model that model's Id (loaded again with the row).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Model {

    static final String ID = "Id";

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it when it already has an id. */
    public final void save() {
        SQLiteDatabase db = banco();
        ContentValues valores = new ContentValues();
        for (Field campo : colunas(getClass())) {
            colocar(valores, campo.getAnnotation(Column.class).name(), ler(campo, this));
        }
        String tabela = nomeTabela(getClass());
        // ActiveAndroid's save runs only an update when the model has an id and inserts with plain
        // insert, which gives -1 on failure, and it notifies a content change. This stub inserts
        // the row with that id when the update matched no row, throws when the insert fails, and
        // notifies nothing.
        if (mId != null && db.update(tabela, valores, ID + " = ?", new String[]{String.valueOf(mId)}) > 0) {
            return;
        }
        if (mId != null) {
            valores.put(ID, mId);
        }
        mId = db.insertOrThrow(tabela, null, valores);
    }

    public final void delete() {
        if (mId != null) {
            banco().delete(nomeTabela(getClass()), ID + " = ?", new String[]{String.valueOf(mId)});
        }
    }

    /** The open database; the queries need ActiveAndroid.initialize first. */
    public static SQLiteDatabase banco() {
        SQLiteDatabase db = Cache.openDatabase();
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize não foi chamado");
        }
        return db;
    }

    public static String nomeTabela(Class<?> modelo) {
        return modelo.getAnnotation(Table.class).name();
    }

    static String sqlCriarTabela(Class<? extends Model> modelo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(nomeTabela(modelo)).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field campo : colunas(modelo)) {
            sql.append(", ").append(campo.getAnnotation(Column.class).name()).append(' ').append(tipoSql(campo.getType()));
        }
        return sql.append(')').toString();
    }

    /** Makes a model from the current row of a cursor over its table's columns. */
    public static <T extends Model> T carregar(Class<T> modelo, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> construtor = modelo.getDeclaredConstructor();
            construtor.setAccessible(true);
            T item = construtor.newInstance();
            ((Model) item).mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Field campo : colunas(modelo)) {
                int indice = cursor.getColumnIndex(campo.getAnnotation(Column.class).name());
                if (indice >= 0 && !cursor.isNull(indice)) {
                    campo.set(item, valor(campo.getType(), cursor, indice));
                }
            }
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível carregar " + modelo.getName(), e);
        }
    }

    /** A query argument as SQLite compares it with the columns written by save. */
    public static String argumento(Object valor) {
        if (valor instanceof Model) {
            return String.valueOf(((Model) valor).getId());
        } else if (valor instanceof Enum) {
            return ((Enum<?>) valor).name();
        } else if (valor instanceof Boolean) {
            return (Boolean) valor ? "1" : "0";
        } else if (valor instanceof Date) {
            return String.valueOf(((Date) valor).getTime());
        }
        return String.valueOf(valor);
    }

    private static List<Field> colunas(Class<?> modelo) {
        List<Field> campos = new ArrayList<>();
        for (Class<?> c = modelo; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field campo : c.getDeclaredFields()) {
                if (campo.isAnnotationPresent(Column.class) && !Modifier.isStatic(campo.getModifiers())) {
                    campo.setAccessible(true);
                    campos.add(campo);
                }
            }
        }
        return campos;
    }

    private static String tipoSql(Class<?> tipo) {
        if (tipo == Double.class || tipo == double.class || tipo == Float.class || tipo == float.class) {
            return "REAL";
        } else if (tipo == String.class || tipo.isEnum()) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static Object ler(Field campo, Object item) {
        try {
            return campo.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void colocar(ContentValues valores, String coluna, Object valor) {
        if (valor == null) {
            valores.putNull(coluna);
        } else if (valor instanceof Model) {
            valores.put(coluna, ((Model) valor).getId());
        } else if (valor instanceof Enum) {
            valores.put(coluna, ((Enum<?>) valor).name());
        } else if (valor instanceof Date) {
            valores.put(coluna, ((Date) valor).getTime());
        } else if (valor instanceof Boolean) {
            valores.put(coluna, (Boolean) valor ? 1 : 0);
        } else if (valor instanceof Double || valor instanceof Float) {
            valores.put(coluna, ((Number) valor).doubleValue());
        } else if (valor instanceof Number) {
            valores.put(coluna, ((Number) valor).longValue());
        } else {
            valores.put(coluna, valor.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object valor(Class<?> tipo, Cursor cursor, int indice) {
        if (tipo == String.class) {
            return cursor.getString(indice);
        } else if (tipo == Long.class || tipo == long.class) {
            return cursor.getLong(indice);
        } else if (tipo == Integer.class || tipo == int.class) {
            return cursor.getInt(indice);
        } else if (tipo == Double.class || tipo == double.class) {
            return cursor.getDouble(indice);
        } else if (tipo == Float.class || tipo == float.class) {
            return cursor.getFloat(indice);
        } else if (tipo == Boolean.class || tipo == boolean.class) {
            return cursor.getInt(indice) != 0;
        } else if (tipo == Date.class) {
            return new Date(cursor.getLong(indice));
        } else if (tipo.isEnum()) {
            return Enum.valueOf((Class<Enum>) tipo, cursor.getString(indice));
        } else if (Model.class.isAssignableFrom(tipo)) {
            return new Select().from((Class<? extends Model>) tipo).where(ID + " = ?", cursor.getLong(indice)).executeSingle();
        }
        throw new IllegalStateException("Tipo de coluna não suportado: " + tipo.getName());
    }
}
