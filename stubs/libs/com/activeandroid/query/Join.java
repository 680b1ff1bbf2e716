// Stand-in for ActiveAndroid's Join, which cannot be had here: an INNER JOIN waiting for its ON.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.Arrays;

public final class Join {

    private final From from;
    private final Class<? extends Model> table;

    Join(From from, Class<? extends Model> table) {
        this.from = from;
        this.table = table;
    }

    public From on(String on, Object... args) {
        return from.juntar(" INNER JOIN " + Model.nomeTabela(table) + " ON " + on, Arrays.asList(args));
    }
}
