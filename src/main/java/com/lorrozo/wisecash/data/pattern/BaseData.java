/*
 * Generic data-access base for ActiveAndroid models. Each subclass supplies its table through
 * getModelClass, and getAll, deleteAll and getOne build select or delete queries against it.
 * Counting and listing pending migration rows is left to each subclass.
 */
package com.lorrozo.wisecash.data.pattern;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public abstract class BaseData<T extends Model> implements BaseDataInterface {

    public List<T> getAll(){
        return new Select()
                .from(getModelClass())
                .execute();
    }

    public void deleteAll(){

        new Delete().from(getModelClass()).execute();
    }

    /**
     * Returns a list with at most one element, which is empty when the table has no rows.
     */
    public List<T> getOne(){
        return new Select()
                .from(getModelClass()).limit(1)
                .execute();
    }

    public abstract int countAllPendindMigration();
    public abstract List<T> getAllPendindMigration();
}
