/*
 * Collects Documents edited in table column 5 into the owner's editedRevenues, keyed by API
 * id; the event's first row is already a model index.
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
					.getRow(e.getFirstRow());
			owner.editedRevenues.put(doc.getId(), doc);
		}
	}
}
