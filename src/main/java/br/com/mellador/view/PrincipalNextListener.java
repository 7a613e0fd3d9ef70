/*
 * Forwards every action event it receives to the owning Principal's handleAdvance method, passing
 * the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrincipalNextListener implements ActionListener {
	private Principal owner;
	
	PrincipalNextListener(Principal owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleAdvance(e);
	}
}
