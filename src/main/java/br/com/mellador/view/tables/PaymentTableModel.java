/*
 * Adapts a list of invoices to a Swing table. setRows loads the invoices, and the table calls
 * getRowCount, getColumnName and getValueAt to draw five columns. getValueAt turns the stored date
 * text and values into display strings. Only the SPCE id column can be edited:
 * setValueAt writes the parsed input back into the invoice object, which is the same object the
 * caller passed in the list.
 */
package br.com.mellador.view.tables;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import br.com.dalviza.modelo.Invoice;

public final class PaymentTableModel extends AbstractTableModel
{
    // Atributos.    
    private final List<Invoice> rows;
    private final String[] columnNames = {"Data", "Valor", "N. Doc", "Fornecedor", "Cod_SPCE"};
    
    /**
     * Date text in yyyy-MM-dd form is parsed with this format and rewritten with the next
     * one, so year-month-day text shows as day/month/year.
     */
    private final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Always two decimals with thousands grouping, using the default locale's separators; 1234.5
     * shows as 1,234.50 under an English locale.
     */
    private final DecimalFormat valueFormat = new DecimalFormat("###,##0.00");

    
    // Construtor.
    public PaymentTableModel()
    {
        this.rows = new ArrayList<>();
    }

    
    // Setar linhas da tabela.
    public final void setRows(List<Invoice> list)
    {
        // Clears and refills the model's own list instead of keeping the caller's list. Every
        // element must be an Invoice, because the readers cast it.
        this.rows.clear();
        this.rows.addAll(list);
    }

    
    // Quantidade de linhas da tabela.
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
                if (invoice.getDataDespesa() == null) return "";
                try {
                    // Text that does not begin with a yyyy-MM-dd date throws ParseException, and
                    // the cell shows empty, the same as for a null date.
                    return this.displayDateFormat.format(this.inputDateFormat.parse(invoice.getDataDespesa()));
                } catch (ParseException e) {
                    return "";
                }
            case 1:
                if (invoice.getValor() == null) return "";
                return this.valueFormat.format(invoice.getValor());
            case 2:
                return invoice.getDocumentoNumero();
            case 3:
                return invoice.getBeneficiary().getName();
            case 4:
                return invoice.getSqDespesaSpce();
            default:
                return null;
        }
    }
        
    // Testar se a celula e editavel.
    @Override
    public final boolean isCellEditable(int row, int column)
    {
        // Matches the one column that setValueAt handles; every other column stays read-only.
        if (column == 4) return true;
        return false;
    }

    // Salvar edicao na celula.
    @Override
    public final void setValueAt(Object value, int row, int column)
    {
        Invoice invoice = this.rows.get(row);
        
        if (column == 4)
        {
            try {
                // Blank or whitespace-only input clears the number. " 42 " is trimmed and stored
                // as 42. Text like "4a" makes parseLong throw; the catch swallows it, so the
                // invoice keeps its old value and no update event fires.
                if (value.toString().trim().isEmpty())
                {
                    invoice.setSqDespesaSpce(null);
                } else {
                    invoice.setSqDespesaSpce(Long.parseLong(value.toString().trim()));
                }
                this.fireTableCellUpdated(row, column);
            } catch (NumberFormatException e) {
                // Nao fazer nada.
            }
        }
    }
    
    // Obter linha.
    public final Invoice getRow(int row)
    {
        return this.rows.get(row);
    }
}
