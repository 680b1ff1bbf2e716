/*
 * Decides whether starter data must be created by checking the app's Room database for any group
 * or account.
 */
package com.lorrozo.wisecash.service.impl;

import android.content.Context;

import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.service.UsuarioService;

public class UsuarioServiceImpl implements UsuarioService {

    private GrupoDao grupoDao;
    private ContaDao contaDao;

    public UsuarioServiceImpl(Context context) {
        // The database is opened from the application context rather than the passed one.
        WisecashRoom database = WisecashRoom.getDatabase(context.getApplicationContext());
        this.grupoDao = database.grupoDao();
        this.contaDao = database.contaDao();
    }

    @Override
    public boolean deveCriarDadosIniciais() {
        // Returns true only when neither DAO returns a row, so one existing group or account is
        // enough to skip the setup.
        return this.grupoDao.getOne() == null && this.contaDao.getOne() == null;
    }

}
