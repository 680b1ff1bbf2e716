// Stand-in for ActiveAndroid's Select, which cannot be had here: starts a query that loads rows of
// one model (see From).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
