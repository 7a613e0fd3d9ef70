/*
 * Forwards mouse clicks and presses to the owning EntityListFrame's matching handlers; other mouse
 * events fall to MouseAdapter's empty defaults.
 */
package br.com.mellador.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MainFrameMouseAdapter extends MouseAdapter {
	private EntityListFrame owner;

	MainFrameMouseAdapter(EntityListFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		owner.handleMouseClicked(e);
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.handleMousePressed(e);
	}
}
