/*
 * Forwards every action event it receives to the owning EntityListFrame's handleActionC method,
 * passing the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainFrameActionListenerC implements ActionListener {
	private EntityListFrame owner;

	MainFrameActionListenerC(EntityListFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleActionC(e);
	}
}
