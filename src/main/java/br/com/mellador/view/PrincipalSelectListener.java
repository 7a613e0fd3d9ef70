/*
 * Forwards every action event it receives to the owning Principal's handleSelect method, passing
 * the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrincipalSelectListener implements ActionListener {
	private Principal owner;
	
	PrincipalSelectListener(Principal owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleSelect(e);
	}
}
