/*
 * Carries no data; its type alone signals subscription-status changes to receivers.
 */
package com.lorrozo.wisecash.event;

public class AtualizaSituacaoAssinaturaEvent {

	public AtualizaSituacaoAssinaturaEvent() {
		super();
	}
}
