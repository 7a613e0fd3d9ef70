/*
 * Forwards every action event it receives to the owning EntityListFrame's handleNext method,
 * passing the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainFrameNextListener implements ActionListener {
	private EntityListFrame owner;

	MainFrameNextListener(EntityListFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleNext(e);
	}
}
