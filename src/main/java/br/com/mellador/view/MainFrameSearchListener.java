/*
 * Forwards every action event it receives to the owning EntityListFrame's handleSearch method,
 * passing the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainFrameSearchListener implements ActionListener {
	private EntityListFrame owner;

	MainFrameSearchListener(EntityListFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleSearch(e);
	}
}
