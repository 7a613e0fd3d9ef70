/*
 * Collects Documents edited in table column 5 into the owner's editedRevenues, keyed by serial
 * number; the event's first row is mapped from view to model index before lookup.
 */
package br.com.mellador.view;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import br.com.dalviza.modelo.Document;

final class RecordTableModelListener implements TableModelListener {
	private IntegradorFrame owner;

	RecordTableModelListener(IntegradorFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void tableChanged(TableModelEvent e) {
		if (e.getColumn() == 5) {
			final Document doc = owner.revenueModel
					.getRow(owner.essentJusTable.convertRowIndexToModel(e.getFirstRow()));
			owner.editedRevenues.put(doc.getSerialNumber(), doc);
		}
	}
}
