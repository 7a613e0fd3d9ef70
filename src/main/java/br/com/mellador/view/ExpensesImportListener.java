/*
 * Forwards every action event it receives to the owning IntegradorFrame's handleExpensesImport method,
 * passing the event unchanged.
 */
package br.com.mellador.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpensesImportListener implements ActionListener {
	private IntegradorFrame owner;

	ExpensesImportListener(IntegradorFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.handleExpensesImport(e);
	}
}
