/*
 * Lists Entidade objects in a three-column read-only Swing table: name, the entity's formatted
 * CNPJ and its type. setRows replaces the contents and notifies listeners, and getRow
 * returns the entity behind a view row.
 */
package br.com.mellador.view.tables;

import br.com.a.api.Entidade;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class SupplierTableModel extends AbstractTableModel
{
    // Atributos.
    private final List<Entidade> rows;
    private final String[] columnNames = {"Nome", "CNPJ", "Tipo"};
 
    
    // Construtor.
    public SupplierTableModel()
    {
        this.rows = new ArrayList<>();
    }    
    
    
    // Setar linhas da tabela.
    public final void setRows(List<Entidade> list)
    {
        // Refilling the model's own list and then firing a full data change makes any attached
        // table recount and redraw all rows.
        this.rows.clear();
        
        this.rows.addAll(list);
        
        this.fireTableDataChanged();
    }

    
    // Contar Linhas.
    @Override
    public final int getRowCount()
    {
        return this.rows.size();
    }
    
    // Contar Colunas.
    @Override
    public final int getColumnCount()
    {
        return 3;
    }
    
    // Nome das colunas da tabela.
    @Override
    public final String getColumnName(int column)
    {
        return this.columnNames[column];
    }
    
    // Obter valor de celula.
    @Override
    public final Object getValueAt(int row, int column)
    {
        // Every element must be an Entidade; any other type fails this cast.
        Entidade entity = this.rows.get(row);
        
        switch (column) {
            case 0:
                return entity.getNome();
            case 1:
                return entity.formatCnpj();
            case 2:
                return entity.getTipo();
            default:
                return null;
        }
    }
    
    // Testar se a celula e editavel.
    @Override
    public final boolean isCellEditable(int row, int column)
    {
        // No cell accepts edits, whatever the row or column.
        return false;
    }
    
    
    // Obter linha.
    public final Entidade getRow(int row)
    {
        return this.rows.get(row);
    }   
}
