/*
 * Starts a login on the owning LoginDialog when Enter is pressed in the watched component; other
 * keys are ignored.
 */
package br.com.mellador.view;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class LoginKeyAdapter extends KeyAdapter {
	private LoginDialog owner;
	
	LoginKeyAdapter(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.doLogin();
		}
	}
}
