/*
 * Starts a login attempt on the owning LoginDialog each time the component it is attached to fires
 * an action.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginButtonListener implements ActionListener {
	private LoginDialog owner;

	LoginButtonListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.doLogin();
	}
}
