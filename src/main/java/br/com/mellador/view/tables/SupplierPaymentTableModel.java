/*
 * Shows invoices in a read-only five-column Swing table led by the SPCE id, then the
 * formatted date and value, the document number and the beneficiary name. Callers load rows with
 * setRows, fetch the invoice behind a view row with getRow, and drop one with removeRow, which
 * notifies listeners.
 */
package br.com.mellador.view.tables;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import br.com.dalviza.modelo.Invoice;

public final class SupplierPaymentTableModel extends AbstractTableModel
{
    // Atributos.
    private final List<Invoice> rows;
    private final String[] columnNames = {"Código", "Data", "Valor", "N. Doc", "Fornecedor"};
    
    private final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Two decimals with thousands grouping in the default locale's separators; 1234.5 shows as
     * 1,234.50 under an English locale.
     */
    private final DecimalFormat valueFormat = new DecimalFormat("###,##0.00");

    
    // Construtor.
    public SupplierPaymentTableModel()
    {
        this.rows = new ArrayList<>();
    }
    
    
    // Setar linhas da tabela.
    public final void setRows(List<Invoice> list)
    {
        // Elements must be Invoice objects, since getValueAt and getRow cast them.
        this.rows.clear();
        
        this.rows.addAll(list);
    }
    
    
    // Contar linhas.
    @Override
    public final int getRowCount()
    {
        return this.rows.size();
    }
    
    // Quantidade de colunas na tabela.
    @Override
    public final int getColumnCount()
    {
        return 5;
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
        Invoice invoice = this.rows.get(row);
        
        switch (column) {
            case 0:
                return invoice.getSqDespesaSpce();
            case 1:
                // A null date and text that fails to parse as yyyy-MM-dd both show as an
                // empty cell.
                if (invoice.getDataDespesa() == null) return "";
                try {
                    return this.displayDateFormat.format(this.inputDateFormat.parse(invoice.getDataDespesa()));
                } catch (ParseException e) {
                    return "";
                }
            case 2:
                if (invoice.getValor() == null) return "";
                return this.valueFormat.format(invoice.getValor());
            case 3:
                return invoice.getDocumentoNumero();
            case 4:
                return invoice.getBeneficiary().getName();
            default:
                return null;
        }
    }
    
    // Obter linha.
    public final Invoice getRow(int row)
    {
        return this.rows.get(row);
    }

    
    // Remover linha.
    public final void removeRow(Invoice invoice)
    {
        // List.remove matches by equals and drops only the first match. The table is told that all
        // data changed even when nothing matched, so it recounts and redraws every row.
        this.rows.remove(invoice);
        
        this.fireTableDataChanged();
    }    
}
