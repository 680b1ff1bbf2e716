/*
 * Carries no data; its type alone signals advanced-configuration changes to receivers.
 */
package com.lorrozo.wisecash.event;

public class AtualizaConfiguracaoAvancadaEvent {

	public AtualizaConfiguracaoAvancadaEvent() {
		super();
	}
}
