/*
 * Looks up Meta rows through ActiveAndroid: one by its GRUPO reference, and those still lacking
 * IDMETA for migration.
 */
package com.lorrozo.wisecash.data;

import com.activeandroid.query.Select;
import com.lorrozo.wisecash.data.pattern.BaseData;
import com.lorrozo.wisecash.model.Meta;

import java.util.List;

public class MetaData extends BaseData<Meta> {

    @Override
    public Class getModelClass() {
        return Meta.class;
    }

    public Meta findByIdGrupo(Long idGrupo){
        // Returns only one Meta even if several reference the same GRUPO.
        return new Select().from(getModelClass()).where("GRUPO = ? ", idGrupo).executeSingle();
    }

    @Override
    public List<Meta> getAllPendindMigration() {
        // Metas without a GRUPO are left out of the pending set.
        return new Select().from(getModelClass()).where("IDMETA IS NULL AND META.GRUPO IS NOT NULL ").execute();
    }

    @Override
    public int countAllPendindMigration() {
        return new Select().from(getModelClass()).where("IDMETA IS NULL AND META.GRUPO IS NOT NULL ").count();
    }

}
