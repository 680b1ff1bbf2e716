/*
 * Declares insert, update and lookup by codigo for Parametro records.
 */
package com.lorrozo.wisecash.room.dao;

import com.lorrozo.wisecash.room.model.Parametro;

public interface ParametroDao {

    void insert(Parametro parametro);

    void update(Parametro parametro);

    Parametro findOne(String codigo);

}
