/*
 * Forwards every action event it receives to the owning EntityListFrame's handleActionD method,
 * passing the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainFrameActionListenerD implements ActionListener {
	private EntityListFrame owner;

	MainFrameActionListenerD(EntityListFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleActionD(e);
	}
}
