/*
 * Collects Invoices edited in table column 4 into the owner's editedExpenses, keyed by API id;
 * the event's first row is already a model index.
 */
package br.com.mellador.view;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import br.com.dalviza.modelo.Invoice;

final class ClientTableModelListener implements TableModelListener {
	private IntegradorFrame owner;

	ClientTableModelListener(IntegradorFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void tableChanged(TableModelEvent e) {
		if (e.getColumn() == 4) {
			final Invoice received = owner.expenseModel
					.getRow(e.getFirstRow());
			owner.editedExpenses.put(received.getDespesaId(), received);
		}
	}
}
