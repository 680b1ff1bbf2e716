/*
 * Wraps the ContaDao taken from the database returned by WisecashRoom.getDatabase. merge upserts a
 * Conta by id, deleteAllPadroes removes the ids listed in a stored parameter, allAlterado flags
 * every row, and temContaDuplicada scans a user's active rows for repeated descriptions.
 */
package com.lorrozo.wisecash.room.repository;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ContaDao;
import com.lorrozo.wisecash.room.model.Conta;
import com.lorrozo.wisecash.service.ParametroService;

import java.util.ArrayList;
import java.util.List;

public class ContaRepository {

    private ContaDao contaDao;
    private Context context;

    public ContaRepository(Context application) {
        context = application;
        WisecashRoom db = WisecashRoom.getDatabase(application);
        contaDao = db.contaDao();
    }

    public boolean criarContasIniciais() {
        return false;
    }

    public void merge(Conta conta) {
        // Whether a row with this id is already stored picks the path: update if so, insert
        // otherwise.
        Conta c = contaDao.findOne(conta.getId());
        if(c != null) {
            contaDao.update(conta);
        } else {
            contaDao.insert(conta);
        }
    }

    /**
     * The CONTAS_PADROES text is spliced verbatim into the IN list, so it must be comma-separated
     * ids: 2,5 yields DELETE FROM CONTA WHERE ID IN (2,5).
     */
    public void deleteAllPadroes() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DELETE FROM CONTA WHERE ID IN (")
                .append(new ParametroService(context).getParametro(ParametroEnum.CONTAS_PADROES, "1")).
                append(")");
        contaDao.query(new SimpleSQLiteQuery(stringBuilder.toString()));
    }

    public void definirUsuario(String idUsuario) {
        contaDao.definirUsuario(idUsuario);
    }

    public void allAlterado() {
        // No WHERE clause, so the rows of every user are flagged.
        contaDao.query(new SimpleSQLiteQuery("UPDATE Conta SET alterada = 1"));
    }

    public boolean temContaDuplicada(String idUsuario) {
        List<Conta> contas = contaDao.getAllAtiva(idUsuario);
        List<String> controle = new ArrayList<>();
        // Descriptions compare with equals, so case matters; Banco, Casa, Banco returns true at
        // the third row.
        for(Conta c : contas) {
            if(controle.contains(c.getDescricao())) {
                return true;
            }
            controle.add(c.getDescricao());
        }

        return false;
    }
}
