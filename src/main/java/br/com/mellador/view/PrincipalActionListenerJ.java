/*
 * Forwards every action event it receives to the owning Principal's handleActionJ method, passing
 * the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrincipalActionListenerJ implements ActionListener {
	private Principal owner;
	
	PrincipalActionListenerJ(Principal owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleActionJ(e);
	}
}
