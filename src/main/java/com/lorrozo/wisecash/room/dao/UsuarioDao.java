/*
 * Declares Room operations on the usuario table: insert and update abort on conflict, delete
 * removes one entity, and deleteAll empties the table.
 */
package com.lorrozo.wisecash.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lorrozo.wisecash.room.model.Usuario;

@Dao
public interface UsuarioDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Usuario usuario);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Usuario usuario);

    @Delete
    void delete(Usuario usuario);

    @Query("delete from usuario")
    void deleteAll();

    /**
     * Without ORDER BY, the row returned when several users exist is not fixed; an empty table
     * gives null.
     */
    @Query("SELECT * FROM usuario LIMIT 1")
    Usuario findOne();

    /**
     * Looks up the single row whose id is the fixed value 'BANCONOVO'.
     */
    @Query("SELECT * FROM usuario WHERE id = 'BANCONOVO'")
    Usuario findBancoNovo();

}
