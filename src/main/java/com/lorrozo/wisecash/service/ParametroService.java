/*
 * Reads and writes app settings keyed by the names of ParametroEnum constants. For a logged-in
 * user, CONSIDERAR_SALDO_ANTERIOR and SOMAR_SALDOS are kept on the Usuario record through
 * UsuarioLogado. Every other parameter, and these two when no one is logged in, is stored as a
 * Parametro row whose id is the enum name. The first read of a missing row stores the given
 * default, so later reads return the stored value.
 */
package com.lorrozo.wisecash.service;

import android.content.Context;

import com.lorrozo.wisecash.UsuarioLogado;
import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.model.enumeration.SimNao;
import com.lorrozo.wisecash.room.WisecashRoom;
import com.lorrozo.wisecash.room.dao.ParametroDao;
import com.lorrozo.wisecash.room.model.Parametro;
import com.lorrozo.wisecash.room.model.Usuario;

import org.apache.commons.lang.StringUtils;

public class ParametroService {

	/**
	 * Static, so each new instance replaces the DAO shared by all instances with one from its own
	 * context's database.
	 */
	private static ParametroDao dao;
	private Context context;

	public ParametroService(Context context) {
		dao = WisecashRoom.getDatabase(context).parametroDao();
		this.context = context;
	}

	public String getParametro(ParametroEnum parametro, String valorPadrao) {
		if (parametro == null) return null;

		if(UsuarioLogado.isLogado(context)){
			// The flag is held as a boolean and returned as the SimNao name, "S" or "N", which is
			// the form saveParametro compares against.
			if(parametro.equals(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR))
				return (getUsuario().isConsideraSobra() ? SimNao.S : SimNao.N).name();
			else if(parametro.equals(ParametroEnum.SOMAR_SALDOS))
				return getUsuario().getSomaNoSaldo();

		}

		Parametro parametroSalvo = dao.findOne(parametro.name());
		// On the first read the default is inserted and returned. For example, a first call with
		// "S" stores "S", and a later call with "N" still returns "S".
		if (parametroSalvo == null) {
			parametroSalvo = new Parametro();
			parametroSalvo.setId(parametro.name());
			parametroSalvo.setValor(valorPadrao);

			dao.insert(parametroSalvo);
		}

		return parametroSalvo.getValor();
	}

	private Usuario getUsuario() {
		return UsuarioLogado.getUsuario(context);
	}

	public void saveParametro(String parametro, String valor) {
		if (StringUtils.isEmpty(parametro)) return;
		// Only a string equal to a ParametroEnum constant name is saved, through the enum
		// overload; any other string is ignored.
		for(ParametroEnum p: ParametroEnum.values()){
			if(p.name().equals(parametro)){
				saveParametro(ParametroEnum.valueOf(parametro), valor);
				return;
			}
		}
	}

	public void saveParametro(ParametroEnum parametro, String valor) {
		if (parametro == null) return;

		if(UsuarioLogado.isLogado(context)){
			Usuario u = getUsuario();
			if(parametro.equals(ParametroEnum.CONSIDERAR_SALDO_ANTERIOR)){
				// Any value other than exactly "S", null included, turns the flag off.
				u.setConsideraSobra(SimNao.S.name().equals(valor));
				UsuarioLogado.atualizaUsuario(u, context, true);
				return;
			} else if(parametro.equals(ParametroEnum.SOMAR_SALDOS)){
				u.setSomaNoSaldo(valor);
				UsuarioLogado.atualizaUsuario(u, context, true);
				return;
			}

		}

		// Updates the existing row, or inserts one with the enum name as id.
		Parametro parametroSalvo = dao.findOne(parametro.name());
		if (parametroSalvo != null) {
			parametroSalvo.setValor(valor);
			dao.update(parametroSalvo);
		} else {
			parametroSalvo = new Parametro();
			parametroSalvo.setId(parametro.name());
			parametroSalvo.setValor(valor);
			dao.insert(parametroSalvo);
		}
	}

}
