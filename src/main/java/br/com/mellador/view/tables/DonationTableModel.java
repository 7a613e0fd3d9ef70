/*
 * Adapts a list of Document objects to a six-column Swing table: date text shown as a date, value
 * as money, electoral receipt, document number, donor name and SPCE id. setRows loads the rows, and getValueAt
 * formats each cell on demand. The SPCE id column is the only editable one; setValueAt parses the
 * typed text and stores it on the document held in the list.
 */
package br.com.mellador.view.tables;

import br.com.dalviza.modelo.Document;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class DonationTableModel extends AbstractTableModel
{
    // Atributos.    
    private final List<Document> rows;
    private final String[] columnNames = {"Data", "Valor", "Recibo", "N. Doc", "Doador", "Cod_SPCE"};
    
    /**
     * Date text in yyyy-MM-dd form is parsed with this format and rewritten with the next one, so
     * it displays as day/month/year.
     */
    private final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Two decimals with thousands grouping in the default locale's separators; 1234.5 shows as
     * 1,234.50 under an English locale.
     */
    private final DecimalFormat valueFormat = new DecimalFormat("###,##0.00");

    
    // Construtor.
    public DonationTableModel()
    {
        this.rows = new ArrayList<>();
    }

    
    // Setar linhas da tabela.
    public final void setRows(List<Document> list)
    {
        // Elements must be Document objects, because getValueAt, setValueAt and getRow cast them.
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
                // A null date and text that does not begin with a yyyy-MM-dd date both give an
                // empty cell instead of an error.
                if (document.getDataRecebimento() == null) return "";
                try {
                    return this.displayDateFormat.format(this.inputDateFormat.parse(document.getDataRecebimento()));
                } catch (ParseException e) {
                    return "";
                }
            case 1:
                if (document.getValor() == null) return "";
                return this.valueFormat.format(document.getValor());
            case 2:
                return document.getReciboEleitoral();
            case 3:
                return document.getNumDocumento();
            case 4:
                return document.getDoador().getName();
            case 5:
                return document.getSqReceitaSpce();
            default:
                return null;
        }
    }
        
    // Testar se a celula e editavel.
    @Override
    public final boolean isCellEditable(int row, int column)
    {
        // Matches the single column that setValueAt handles.
        if (column == 5) return true;
        return false;
    }

    // Salvar edicao na celula.
    @Override
    public final void setValueAt(Object value, int row, int column)
    {
        Document document = this.rows.get(row);
        
        if (column == 5)
        {
            try {
                // Blank or whitespace-only input clears the SPCE id. " 7 " is trimmed and stored
                // as 7. "x7" makes parseLong throw; the catch swallows it, so the document keeps
                // its previous SPCE id.
                if (value.toString().trim().isEmpty())
                {
                    document.setSqReceitaSpce(null);
                } else {
                    document.setSqReceitaSpce(Long.parseLong(value.toString().trim()));
                }
                // Reached only when the store succeeded, so a rejected entry fires no update
                // event.
                this.fireTableCellUpdated(row, column);
            } catch (NumberFormatException e) {
                // Nao fazer nada.
            }
        }
    }
    
    // Obter linha.
    public final Document getRow(int row)
    {
        return this.rows.get(row);
    }
}
