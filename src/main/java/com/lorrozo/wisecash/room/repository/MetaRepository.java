/*
 * Manages Meta rows through MetaDao and attaches each meta's group from GrupoDao before returning
 * it. Writes through salvar, and so through invativar, start a Sincronizador run right after the
 * insert or update, while merge writes without one. Listing active metas and looking them up by
 * group are scoped to the logged-in user id.
 */
package com.lorrozo.wisecash.room.repository;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.dao.MetaDao;
import com.lorrozo.wisecash.room.model.Meta;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class MetaRepository {

    private final Context context;
    private MetaDao metaDao;
    private GrupoDao grupoDao;

    public MetaRepository(Context app) {
        this.context = app;
        WisecashRoom db = WisecashRoom.getDatabase(app);
        this.metaDao = db.metaDao();
        this.grupoDao = db.grupoDao();
    }

    public List<Meta> getAllAtivo() {
        List<Meta> ls = metaDao.getAllAtivo(UsuarioLogado.getIdUsuario(context));

        for (Meta meta : ls) {
            popularMeta(meta);
        }

        return ls;
    }

    /**
     * Dereferences meta without a null check. findByIdGrupo checks for null before calling this,
     * but carregaMeta does not.
     */
    private void popularMeta(Meta meta) {
        meta.setGrupoTemp(grupoDao.findOne(meta.getIdGrupo()));
    }

    public Meta carregaMeta(String idMeta) {
        Meta meta = metaDao.findOne(idMeta);
        popularMeta(meta);
        return meta;
    }

    public Meta findByIdGrupo(String idGrupo) {
        Meta meta = metaDao.findBy(idGrupo, UsuarioLogado.getIdUsuario(context));
        if (meta != null) {
            popularMeta(meta);
        }
        return meta;
    }

    /**
     * Soft deactivation goes through salvar, so it also triggers synchronization.
     */
    public void invativar(Meta metaEdit) {
        metaEdit.setAtiva(false);
        metaEdit.setAlterada(true);

        salvar(metaEdit);
    }

    public void salvar(Meta meta) {
        if (StringUtils.isEmpty(meta.getId())) {
            meta.setId(UUID.randomUUID().toString());
            metaDao.insert(meta);
        } else {
            metaDao.update(meta);
        }

        new Sincronizador(this.context).sincronizar();
    }

    /**
     * Keeps the given id and chooses insert or update by existence. No synchronization follows.
     */
    public void merge(Meta mt) {
        if (metaDao.findOne(mt.getId()) != null){
            metaDao.update(mt);
        } else {
            metaDao.insert(mt);
        }
    }

    public void definirUsuario(String idUsuario) {
        metaDao.definirUsuario(idUsuario);
    }

    public void allAlterado() {
        metaDao.query(new SimpleSQLiteQuery("UPDATE Meta SET alterada = 1"));
    }
}
