package com.lorrozo.wisecash.service;

/**
 * User account operations; implementations decide when initial data is generated.
 */
public interface UsuarioService {

	/**
	 * Verifica se os dados iniciais da conta devem ser gerados
	 * */
	boolean deveCriarDadosIniciais();

}
