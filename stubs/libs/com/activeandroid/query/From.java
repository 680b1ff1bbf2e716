// Stand-in for ActiveAndroid's From, which cannot be had here: builds, from what its callers chain,
// "SELECT <table>.* FROM <table> [INNER JOIN .. ON ..] [WHERE ..] [ORDER BY ..] [LIMIT ..]" (or
// the DELETE / COUNT of it) and runs it on ActiveAndroid's database, arguments bound in the order
// they appear.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> table;
    private final boolean delete;
    private final StringBuilder joins = new StringBuilder();
    private final List<Object> joinArgs = new ArrayList<>();
    private String where;
    private final List<Object> whereArgs = new ArrayList<>();
    private String orderBy;
    private Integer limit;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public Join innerJoin(Class<? extends Model> table) {
        return new Join(this, table);
    }

    From juntar(String join, List<Object> args) {
        joins.append(join);
        joinArgs.addAll(args);
        return this;
    }

    /** A second where is joined to the first with AND. */
    public From where(String clause, Object... args) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        whereArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The rows as models; for a Delete, removes the rows and gives an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String tabela = Model.nomeTabela(table);
        if (delete) {
            Model.banco().execSQL("DELETE FROM " + tabela + clausulaWhere(), argumentos());
            return new ArrayList<>();
        }
        List<T> itens = new ArrayList<>();
        try (Cursor cursor = Model.banco().rawQuery("SELECT " + tabela + ".* FROM " + tabela + corpo(), argumentos())) {
            while (cursor.moveToNext()) {
                itens.add((T) Model.carregar(table, cursor));
            }
        }
        return itens;
    }

    /** The first row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        limit = 1;
        List<T> itens = execute();
        return itens.isEmpty() ? null : itens.get(0);
    }

    public int count() {
        String tabela = Model.nomeTabela(table);
        try (Cursor cursor = Model.banco().rawQuery("SELECT COUNT(*) FROM " + tabela + joins + clausulaWhere(), argumentos())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private String corpo() {
        return joins + clausulaWhere()
                + (orderBy != null ? " ORDER BY " + orderBy : "")
                + (limit != null ? " LIMIT " + limit : "");
    }

    private String clausulaWhere() {
        return where != null ? " WHERE " + where : "";
    }

    private String[] argumentos() {
        List<String> args = new ArrayList<>();
        for (Object arg : joinArgs) {
            args.add(Model.argumento(arg));
        }
        for (Object arg : whereArgs) {
            args.add(Model.argumento(arg));
        }
        return args.toArray(new String[0]);
    }
}
