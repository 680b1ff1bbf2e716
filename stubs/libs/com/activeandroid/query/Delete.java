// Stand-in for ActiveAndroid's Delete, which cannot be had here: starts a statement that removes
// rows of one model's table (see From).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
