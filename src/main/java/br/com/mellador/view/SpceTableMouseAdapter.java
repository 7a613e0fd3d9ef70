/*
 * Forwards mouse presses and releases to the owning IntegradorFrame's handleMousePressed, since
 * where the press opens the popup menu only the release reaches the table; other mouse events use
 * MouseAdapter's empty defaults.
 */
package br.com.mellador.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SpceTableMouseAdapter extends MouseAdapter {
	private IntegradorFrame owner;

	SpceTableMouseAdapter(IntegradorFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent e) {
		owner.handleMousePressed(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		owner.handleMousePressed(e);
	}
}
