/*
 * Builds a per-group summary for a list of entries. The logged-in user's groups are loaded and
 * their valor reset to zero. Each entry's value is then added to every group whose descricao
 * equals that of the entry's group. Only groups ending with a positive sum are returned, along
 * with the matched total. Both the Grupo objects and the entries are changed along the way.
 */
package com.lorrozo.wisecash.service.impl;

import android.content.Context;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.representation.GrupoGraficoResumoTO;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.GrupoDao;
import com.lorrozo.wisecash.room.model.Grupo;
import com.lorrozo.wisecash.room.model.Lancamento;
import com.lorrozo.wisecash.service.GrupoService;

import java.util.ArrayList;
import java.util.List;

public class GrupoServiceImpl implements GrupoService {

    private GrupoDao grupoDao;

    private Context context;

    public GrupoServiceImpl(Context context) {
        this.grupoDao = WisecashRoom.getDatabase(context).grupoDao();
        this.context = context;
    }

    @Override
    public GrupoGraficoResumoTO getResumoGruposByLancamentos(final List<Lancamento> lancamentos) {

        List<Grupo> grupos = this.grupoDao.getAllDistinct(UsuarioLogado.getIdUsuario(context));

        GrupoGraficoResumoTO resumo = new GrupoGraficoResumoTO();
        resumo.setGrupos(new ArrayList<>());
        resumo.setTotal(0d);

        // The reset is needed because valor is accumulated into the loaded Grupo objects
        // themselves.
        for (Grupo grupo : grupos) {
            grupo.setValor(0d);
        }

        double total = 0d;

        for (Lancamento lancamento : lancamentos) {
            // An entry's group is fetched once by id and cached on the entry in grupoTemp. An
            // entry whose group is still not found is skipped and adds nothing to the total.
            if (lancamento.getGrupoTemp() == null) {
                lancamento.setGrupoTemp(this.grupoDao.findOne(lancamento.getIdGrupo()));
            }

            if (lancamento.getGrupoTemp() != null) {
                for (Grupo grupo : grupos) {
                    // Matching is by descricao, not by id. Example: groups A and B with entries A
                    // 50 and A 20 give A 70, B 0 and a total of 70.
                    if (grupo.getDescricao().equals(lancamento.getGrupoTemp().getDescricao())) {
                        Double valorOld = grupo.getValor();
                        grupo.setValor(valorOld + lancamento.getValor());
                        total += lancamento.getValor();
                    }
                }
            }
        }
        resumo.setTotal(total);
        for (Grupo grupo : grupos) {
            // A group at zero or below is left out of the list, though its matched entries still
            // count in total.
            if (grupo.getValor() != null && grupo.getValor() > 0) {
                resumo.getGrupos().add(grupo);
            }
        }

        return resumo;
    }

}
