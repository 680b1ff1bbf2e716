/*
 * Wraps the GrupoDao taken from the database returned by WisecashRoom.getDatabase. merge upserts a
 * Grupo by id, deleteAllPadroes removes ids listed under the GRUPOS_PADROES parameter, allAlterado
 * flags every row, and temGrupoDuplicado looks for repeats among a user's active groups.
 */
package com.lorrozo.wisecash.room.repository;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.service.ParametroService;

import java.util.ArrayList;
import java.util.List;

public class GrupoRepository {

    private GrupoDao grupoDao;
    private Context context;

    public GrupoRepository(Context application) {
        context = application;
        WisecashRoom db = WisecashRoom.getDatabase(application);
        grupoDao = db.grupoDao();
    }

    public boolean criarGruposIniciais() {
        return false;
    }

    public void merge(Grupo grupo) {
        // An existing row with this id is updated; otherwise the object is inserted.
        Grupo c = grupoDao.findOne(grupo.getId());
        if(c != null) {
            grupoDao.update(grupo);
        } else {
            grupoDao.insert(grupo);
        }
    }

    public void deleteAllPadroes() {
        StringBuilder stringBuilder = new StringBuilder();
        // The parameter text goes straight into the SQL, so it must be a comma-separated id list
        // such as 4,9.
        stringBuilder.append("DELETE FROM GRUPO WHERE ID IN (")
                .append(new ParametroService(context).getParametro(ParametroEnum.GRUPOS_PADROES, "1")).
                append(")");
        grupoDao.query(new SimpleSQLiteQuery(stringBuilder.toString()));
    }

    public void definirUsuario(String idUsuario) {
        grupoDao.definirUsuario(idUsuario);
    }

    public void allAlterado() {
        // Unfiltered, so this flags every Grupo row, not only one user's.
        grupoDao.query(new SimpleSQLiteQuery("UPDATE Grupo SET alterado = 1"));
    }

    public boolean temGrupoDuplicado(String idUsuario) {
        List<Grupo> grupos = grupoDao.getAllAtivos(idUsuario);
        List<String> controle = new ArrayList<>();
        for(Grupo g : grupos) {
            // Rows without a tipo are skipped and can never count as duplicates.
            if(g.getTipo() == null) continue;
            // The key is descricao followed by the tipo's enum name, so equal descriptions clash
            // only within the same tipo; a null descricao becomes the text null.
            if(controle.contains(g.getDescricao()+g.getTipo().name())) {
                return true;
            }
            controle.add(g.getDescricao()+g.getTipo().name());
        }

        return false;
    }
}
