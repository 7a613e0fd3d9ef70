/*
 * Shows Document objects in a read-only six-column Swing table led by the SPCE id, then the date,
 * value, electoral receipt, document number and donor name. Callers load rows with setRows, read the document
 * behind a view row with getRow, and take one out with removeRow, which notifies listeners.
 */
package br.com.mellador.view.tables;

import br.com.dalviza.modelo.Document;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class DonationListTableModel extends AbstractTableModel
{
    // Atributos.
    private final List<Document> rows;
    private final String[] columnNames = {"Código", "Data", "Valor", "Recibo", "N. Doc", "Doador"};
    
    private final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Two decimals with thousands grouping; 1234.5 shows as 1,234.50 under an English locale.
     */
    private final DecimalFormat valueFormat = new DecimalFormat("###,##0.00");

    
    // Construtor.
    public DonationListTableModel()
    {
        this.rows = new ArrayList<>();
    }

    
    // Setar linhas da tabela.
    public final void setRows(List<Document> rows)
    {
        // The parameter shadows the field, so this.rows is the model's list and rows is the
        // caller's list. Elements must be Document objects.
        this.rows.clear();
        this.rows.addAll(rows);
    }

    
    // Quantidade de linhas.
    @Override
    public final int getRowCount()
    {
        return this.rows.size();
    }
    
    // Quantidade de colunas.
    @Override
    public final int getColumnCount()
    {
        return 6;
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
        Document document = this.rows.get(row);
        
        switch (column) {
            case 0:
                return document.getSqReceitaSpce();
            case 1:
                // A null date, or one that does not parse as yyyy-MM-dd, shows as an empty cell.
                if (document.getDataRecebimento() == null) return "";
                try {
                    return this.displayDateFormat.format(this.inputDateFormat.parse(document.getDataRecebimento()));
                } catch (ParseException e) {
                    return "";
                }
            case 2:
                if (document.getValor() == null) return "";
                return this.valueFormat.format(document.getValor());
            case 3:
                return document.getReciboEleitoral();
            case 4:
                return document.getNumDocumento();
            case 5:
                return document.getDoador().getName();
            default:
                return null;
        }
    }
    
    // Obter linha.
    public final Document getRow(int row)
    {
        return this.rows.get(row);
    }

    
    // Remover linha.
    public final void removeRow(Document document)
    {
        // Removes the first element equal to the argument, if any. The full data-change event then
        // makes the table redraw whether or not a row was removed.
        this.rows.remove(document);
        
        this.fireTableDataChanged();
    }
}
