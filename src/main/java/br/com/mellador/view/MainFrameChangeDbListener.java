/*
 * Forwards every action event it receives to the owning EntityListFrame's handleChangeDatabase method,
 * passing the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainFrameChangeDbListener implements ActionListener {
	private EntityListFrame owner;

	MainFrameChangeDbListener(EntityListFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleChangeDatabase(e);
	}
}
