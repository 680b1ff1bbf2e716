/*
 * Queries Grupo rows through ActiveAndroid's Select builder: active rows, optionally narrowed to
 * one TIPO and sorted by DESCRICAO, and rows still lacking IDGRUPO for migration.
 */
package com.lorrozo.wisecash.data;

import com.activeandroid.query.Select;
import com.lorrozo.wisecash.data.pattern.BaseData;
import com.lorrozo.wisecash.model.Grupo;
import com.lorrozo.wisecash.model.enumeration.TipoLancamento;

import java.util.List;

public class GrupoData extends BaseData<Grupo> {

    @Override
    public Class getModelClass() {
        return Grupo.class;
    }

    public List<Grupo> getAllByTipoLancamentoAndAtivo(TipoLancamento tipo){
        // TIPO is compared with the enum name, so a null tipo throws a NullPointerException before
        // the query runs.
        return new Select().from(getModelClass()).where("TIPO = ? AND ATIVO = 'S' ", tipo.name()).orderBy("DESCRICAO").execute();
    }

    public List<Grupo> getAllDistinctAtivos(){
        return new Select().from(getModelClass()).where("ATIVO = 'S' ").orderBy("DESCRICAO").execute();
    }

    @Override
    public List<Grupo> getAllPendindMigration() {
        return new Select().from(getModelClass()).where("IDGRUPO IS NULL").execute();
    }

    @Override
    public int countAllPendindMigration() {
        return new Select().from(getModelClass()).where("IDGRUPO IS NULL").count();
    }

}
