/*
 * Main window for one entity that moves its records between a remote system, reached through API
 * clients, and the local SPCE H2 database, in three tabs. The import tab validates the filter
 * date, then runs events plus revenues, events plus expenses, or receipts on a background thread.
 * That thread commits or rolls back on one database connection and logs HTML lines to a pane. The
 * export tab runs the donation exporter the same way. The admin-only compare tab puts API records
 * in the left table and SPCE records in the right, deletes SPCE rows, and saves the edited-record
 * maps back through the API.
 */
package br.com.mellador.view;

import br.com.a.api.ApiClient;
import br.com.a.api.AppConfig;
import br.com.a.api.Entidade;
import br.com.a.api.ExpenseClient;
import br.com.a.api.HtmlLogger;
import br.com.a.api.DoacaoSync;
import br.com.evvitor.dao.ExpenseDao;
import br.com.evvitor.dao.H2Database;
import br.com.evvitor.dao.PessoaDao;
import br.com.evvitor.dao.ReceitaDao;
import br.com.error.ChainedException;
import br.com.error.IntegrationException;
import br.com.error.ProcessingException;
import br.com.error.StorageException;
import br.com.a.importer.DonationExporter;
import br.com.a.importer.DonationImporter;
import br.com.a.importer.EventImporter;
import br.com.a.importer.ExpenseImporter;
import br.com.a.importer.ReceiptImporter;
import br.com.dalviza.modelo.Address;
import br.com.dalviza.modelo.Beneficiary;
import br.com.dalviza.modelo.Document;
import br.com.dalviza.modelo.Invoice;
import br.com.mellador.view.tables.DonationListTableModel;
import br.com.mellador.view.tables.DonationTableModel;
import br.com.mellador.view.tables.PaymentTableModel;
import br.com.mellador.view.tables.SupplierPaymentTableModel;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.server.ExportException;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.DefaultCaret;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds the per-window state: the entity, the two edited-record maps and four table models. The
 * compare handlers swap these models into the two tables, so the model a table holds at any moment
 * tells the delete handler what kind of row is selected.
 */
public class IntegradorFrame extends javax.swing.JFrame {

    /**
     * log4j logger used by the compare, delete and save handlers, which report to this log and a
     * dialog rather than to the HTML panes; the constructor also logs the entity's identifiers
     * here.
     */
    static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
            .getLogger(IntegradorFrame.class.getName());

    /**
     * Static, so it is shared by every window; the constructor makes it strict, and only the
     * import click handlers parse with it, before their threads start, so it is used on the event
     * thread alone.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Folder holding the running jar or class directory, set by each constructor; if the path
     * cannot be decoded it keeps its previous value, which starts as null.
     */
    public static File appDirectory;
    
    /**
     * Session singleton whose current user gates the whole window: a null user exits the process,
     * and the admin flag decides the reimport checkbox and the Exportar and Comparar tabs.
     */
    private ApiClient apiClient;
    /**
     * Application settings singleton; only VERSION is read from it here, for the title.
     */
    private AppConfig properties;
    /**
     * The single entity every handler works on: importers, the exporter and the API lookups
     * receive it, and its SPCE counterpart is found by its CNPJ.
     */
    Entidade entity;
    /**
     * Map whose values the save button sends as revenue updates; it is cleared when revenues
     * are consulted and after a save succeeds, so edits made before a reload are dropped.
     */
    HashMap<Long, Document> editedRevenues;
    /**
     * Expense counterpart of editedRevenues, cleared when expenses are consulted and after a
     * successful expense save.
     */
    HashMap<Long, Invoice> editedExpenses;
    /**
     * Left-table model for revenues fetched from the API; its listener is handed this frame, so
     * changes in the table can reach the frame's fields.
     */
    DonationTableModel revenueModel;
    /**
     * Right-table model for SPCE revenues; the delete handler recognizes the revenue case by
     * finding this model type in the right table.
     */
    DonationListTableModel comparedRevenueModel;
    /**
     * Left-table model for expenses fetched from the API, with its own listener bound to this
     * frame.
     */
    PaymentTableModel expenseModel;
    /**
     * Right-table model for SPCE expenses; a delete removes the row here only after the database
     * delete returns.
     */
    SupplierPaymentTableModel comparedExpenseModel;

    /**
     * Creates new form IntegradorFrame
     */
    public IntegradorFrame(Entidade aEntity) {

        // Logs the name, CNPJ and both codes so the log shows which entity this window opened on.
        this.entity = aEntity;
        logger.info("Entidade: " 
                + aEntity.getNome() + ", "
                + aEntity.getCnpj() + ", "
                + aEntity.getCodigoSpce() + ", "
                + aEntity.getCodigoJus()
        );
        // Loaded before setTitle reads VERSION below.
        properties = AppConfig.getInstance();
        // Strict parsing rejects impossible values such as month 13 or day 31 in a 30-day month
        // instead of rolling them into the next month; since the format is static, this holds for
        // every window.
        dateFormat.setLenient(false);

		try {
			// The code source location is a URL path in which a space appears as %20, so it is
			// decoded before becoming a File; its parent is the folder containing the jar.
			String path = IntegradorFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath();
	        String decodedPath = URLDecoder.decode(path, "UTF-8");
	        appDirectory = new File(decodedPath).getParentFile();
		} catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
        
        try {
			// Loads the window icon from the classpath and scales it smoothly to 192 by 192
			// pixels; on IOException the window keeps the default icon.
			BufferedImage image = ImageIO.read(getClass().getResource("/resources/icon.png"));
			setIconImage(image.getScaledInstance(192, 192, Image.SCALE_SMOOTH));
        } catch (IOException e) {
            
        }

        apiClient = ApiClient.getInstance();
        // Without a logged-in user the process stops here, before initComponents and before the
        // admin checks below call methods on getCurrentUser.
        if (apiClient.getCurrentUser() == null) {
        	System.exit(0);
        }

        // Title joins the VERSION setting and the entity name.
        setTitle("Integrador EssentJus v." + properties.getProperty("VERSION") + " - " + aEntity.getNome());
        // Builds every component; the component fields used after this line are null until it
        // runs.
        initComponents();

        // The panes only display what HtmlLogger writes into them.
        importLogPane.setEditable(false);
        exportLogPane.setEditable(false);

        // Overrides the hidden state set in initComponents: only admins see the reimport checkbox,
        // so for everyone else every import passes false for reimportAll.
        reimportAllCheckBox.setVisible(apiClient.getCurrentUser().isAdmin());
        // Tabs are indexed in the order initComponents adds them, 0 Importar, 1 Exportar, 2
        // Comparar, so non-admins can use only the import tab.
        tabbedPane.setEnabledAt(1, apiClient.getCurrentUser().isAdmin());
        tabbedPane.setEnabledAt(2, apiClient.getCurrentUser().isAdmin());

        DefaultCaret importCaret = (DefaultCaret) importLogPane.getCaret();
        // ALWAYS_UPDATE moves the caret even when text is inserted off the event thread, as the
        // worker threads do, so each pane keeps scrolling to the newest line.
        importCaret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        DefaultCaret exportCaret = (DefaultCaret) exportLogPane.getCaret();
        exportCaret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        // Created once per window and afterwards only cleared, never replaced, so everything
        // reaching them through this frame sees the same maps.
        editedRevenues = new HashMap<>();
        editedExpenses = new HashMap<>();
        // Built here but not installed: both tables stay empty until a consult toggle calls
        // setModel.
        revenueModel = new DonationTableModel();
        // Each listener is registered once, on its model, so swapping models in and out of the
        // tables never adds duplicates.
        revenueModel.addTableModelListener(new RecordTableModelListener(this));
        comparedRevenueModel = new DonationListTableModel();
        expenseModel = new PaymentTableModel();
        expenseModel.addTableModelListener(new ClientTableModelListener(this));
        comparedExpenseModel = new SupplierPaymentTableModel();

    }

    /**
     * Builds the three-tab layout, wires each button, toggle, menu item and mouse press to its
     * handler below, then packs and centers the window; the constructor depends on every field
     * being assigned here.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        popupMenu = new javax.swing.JPopupMenu();
        deleteItem = new javax.swing.JMenuItem();
        toggleGroup = new javax.swing.ButtonGroup();
        tabbedPane = new javax.swing.JTabbedPane();
        importPanel = new javax.swing.JPanel();
        dateLabel = new javax.swing.JLabel();
        importLogScroll = new javax.swing.JScrollPane();
        importLogPane = new javax.swing.JTextPane();
        dateField = new javax.swing.JFormattedTextField();
        revenuesImportButton = new javax.swing.JButton();
        expensesImportButton = new javax.swing.JButton();
        receiptsImportButton = new javax.swing.JButton();
        reimportAllCheckBox = new javax.swing.JCheckBox();
        exportPanel = new javax.swing.JPanel();
        exportButton = new javax.swing.JButton();
        exportLogScroll = new javax.swing.JScrollPane();
        exportLogPane = new javax.swing.JTextPane();
        comparePanel = new javax.swing.JPanel();
        consultPanel = new javax.swing.JPanel();
        revenuesToggle = new javax.swing.JToggleButton();
        expensesToggle = new javax.swing.JToggleButton();
        essentJusPanel = new javax.swing.JPanel();
        essentJusScroll = new javax.swing.JScrollPane();
        essentJusTable = new javax.swing.JTable();
        essentJusCountLabel = new javax.swing.JLabel();
        essentJusTotalLabel = new javax.swing.JLabel();
        saveButton = new javax.swing.JButton();
        spcePanel = new javax.swing.JPanel();
        spceScroll = new javax.swing.JScrollPane();
        spceTable = new javax.swing.JTable();
        spceCountLabel = new javax.swing.JLabel();
        spceTotalLabel = new javax.swing.JLabel();

        // The popup's single item deletes the selected SPCE row; the popup is attached only to the
        // right-hand table.
        deleteItem.setText("Excluir");
        deleteItem.addActionListener(new DeleteItemListener(this));
        popupMenu.add(deleteItem);

        // Closing disposes this window without calling System.exit, and does not stop worker
        // threads already started by the handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        dateLabel.setText("Lançamentos a partir de");

        // HTML content type makes HtmlLogger's markup render as formatted lines.
        importLogPane.setContentType("text/html");
        importLogScroll.setViewportView(importLogPane);

        try {
            // The mask accepts only digits in the dd/MM/yyyy slots and fixes the slashes, but does
            // not check that the digits form a real date; the import handlers do that by parsing.
            // A ParseException could come only from a malformed mask string.
            dateField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.MaskFormatter("##/##/####")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Initial filter value; the import handlers send this field's text, not a parsed date, to
        // the importers.
        dateField.setText("21/10/2020");
        dateField.setMargin(new java.awt.Insets(0, 5, 0, 0));

        revenuesImportButton.setText("Importar Receitas");
        revenuesImportButton.addActionListener(new RevenuesImportListener(this));

        expensesImportButton.setText("Importar Despesas");
        expensesImportButton.addActionListener(new ExpensesImportListener(this));

        receiptsImportButton.setText("Importar Comprovantes");
        receiptsImportButton.addActionListener(new ReceiptsImportListener(this));

        reimportAllCheckBox.setText("Reimportar todos");

        javax.swing.GroupLayout importPanelLayout = new javax.swing.GroupLayout(importPanel);
        importPanel.setLayout(importPanelLayout);
        importPanelLayout.setHorizontalGroup(
            importPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(importPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(importPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(importPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(importPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(revenuesImportButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(expensesImportButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(receiptsImportButton, javax.swing.GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE))
                        .addComponent(dateLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 172, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(reimportAllCheckBox)
                    .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, 178, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(importLogScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE)
                .addContainerGap())
        );
        importPanelLayout.setVerticalGroup(
            importPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(importPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(importPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(importLogScroll)
                    .addGroup(importPanelLayout.createSequentialGroup()
                        .addComponent(dateLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(revenuesImportButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(expensesImportButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(receiptsImportButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 310, Short.MAX_VALUE)
                        .addComponent(reimportAllCheckBox)))
                .addContainerGap())
        );

        // Hidden by default; the constructor shows it again for admins.
        reimportAllCheckBox.setVisible(false);

        // First tab, index 0, the only tab left enabled for every user.
        tabbedPane.addTab("Importar", importPanel);
        importPanel.getAccessibleContext().setAccessibleParent(tabbedPane);

        exportButton.setText("Exportar para JUS");
        exportButton.addActionListener(new ExportListener(this));

        exportLogPane.setContentType("text/html");
        exportLogScroll.setViewportView(exportLogPane);

        javax.swing.GroupLayout exportPanelLayout = new javax.swing.GroupLayout(exportPanel);
        exportPanel.setLayout(exportPanelLayout);
        exportPanelLayout.setHorizontalGroup(
            exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(exportButton, javax.swing.GroupLayout.PREFERRED_SIZE, 199, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportLogScroll)
                .addContainerGap())
        );
        exportPanelLayout.setVerticalGroup(
            exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(exportPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(exportLogScroll)
                    .addGroup(exportPanelLayout.createSequentialGroup()
                        .addComponent(exportButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 470, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Index 1, enabled by the constructor only for admins.
        tabbedPane.addTab("Exportar", exportPanel);

        // Both toggles share this group, so at most one is selected; save reads that selection to
        // choose revenues or expenses and does nothing while neither is selected.
        toggleGroup.add(revenuesToggle);
        revenuesToggle.setText("Consultar Receitas");
        revenuesToggle.addActionListener(new RevenuesToggleListener(this));

        toggleGroup.add(expensesToggle);
        expensesToggle.setText("Consultar Despesas");
        expensesToggle.addActionListener(new ExpensesToggleListener(this));

        javax.swing.GroupLayout consultPanelLayout = new javax.swing.GroupLayout(consultPanel);
        consultPanel.setLayout(consultPanelLayout);
        consultPanelLayout.setHorizontalGroup(
            consultPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(consultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(revenuesToggle, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(expensesToggle, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        consultPanelLayout.setVerticalGroup(
            consultPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(consultPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(consultPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(revenuesToggle, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(expensesToggle, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        essentJusPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" EssentJus "));

        // Both tables allow one selected row at a time, which the delete handler relies on through
        // getSelectedRow.
        essentJusTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        essentJusScroll.setViewportView(essentJusTable);

        essentJusCountLabel.setText("Lançamentos: 0");

        essentJusTotalLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        essentJusTotalLabel.setText("Valor Total: 0");
        essentJusTotalLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);

        saveButton.setText("Salvar");
        saveButton.addActionListener(new SaveListener(this));

        javax.swing.GroupLayout essentJusPanelLayout = new javax.swing.GroupLayout(essentJusPanel);
        essentJusPanel.setLayout(essentJusPanelLayout);
        essentJusPanelLayout.setHorizontalGroup(
            essentJusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(essentJusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(essentJusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(essentJusScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                    .addGroup(essentJusPanelLayout.createSequentialGroup()
                        .addGroup(essentJusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(essentJusTotalLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 275, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(essentJusCountLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 275, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        essentJusPanelLayout.setVerticalGroup(
            essentJusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(essentJusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(essentJusScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(essentJusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(essentJusPanelLayout.createSequentialGroup()
                        .addComponent(essentJusCountLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(essentJusTotalLabel))
                    .addComponent(saveButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        spcePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(" SPCE "));

        // A right-click on the SPCE table opens the delete menu; the mouse listener below updates
        // the selection on each press and release.
        spceTable.setComponentPopupMenu(popupMenu);
        spceTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        spceTable.addMouseListener(new SpceTableMouseAdapter(this));
        spceScroll.setViewportView(spceTable);

        spceCountLabel.setText("Lançamentos: 0");

        spceTotalLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        spceTotalLabel.setText("Valor Total: 0");
        spceTotalLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);

        javax.swing.GroupLayout spcePanelLayout = new javax.swing.GroupLayout(spcePanel);
        spcePanel.setLayout(spcePanelLayout);
        spcePanelLayout.setHorizontalGroup(
            spcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(spcePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(spcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spceScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                    .addGroup(spcePanelLayout.createSequentialGroup()
                        .addGroup(spcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(spceCountLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 235, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(spceTotalLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 235, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        spcePanelLayout.setVerticalGroup(
            spcePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(spcePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(spceScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spceCountLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spceTotalLabel)
                .addContainerGap())
        );

        javax.swing.GroupLayout comparePanelLayout = new javax.swing.GroupLayout(comparePanel);
        comparePanel.setLayout(comparePanelLayout);
        comparePanelLayout.setHorizontalGroup(
            comparePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(consultPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(comparePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(essentJusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spcePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        comparePanelLayout.setVerticalGroup(
            comparePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(comparePanelLayout.createSequentialGroup()
                .addComponent(consultPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(comparePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(essentJusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(spcePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Index 2, enabled by the constructor only for admins.
        tabbedPane.addTab("Comparar", comparePanel);
        comparePanel.getAccessibleContext().setAccessibleParent(tabbedPane);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane)
                .addContainerGap())
        );

        tabbedPane.getAccessibleContext().setAccessibleName("");

        // Sizes the window from the preferred sizes in the layouts, then centers it on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the export on a new thread so the event thread stays free, with the button disabled
     * meanwhile. An ExportException is logged, shown and rolled back; any other exception,
     * including a failed connection, is reported as the database-open error. The return in that
     * catch still runs finally, so the button is re-enabled and the closing dialog appears on
     * every path.
     */
    private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
    	
    	new Thread(() -> {
	    	// Binds a logger to the export pane for this run.
	    	HtmlLogger htmlLogger = HtmlLogger.create(exportLogPane);
	    	exportButton.setEnabled(false);
	    	H2Database db = H2Database.getInstance();
	    	// Opening the connection is the first database step, so a locked or missing SPCE
	    	// database fails here and reaches the outer catch; try-with-resources closes the
	    	// connection however the block ends.
	    	try (Connection conn = db.getConnection()) {
	
				htmlLogger.logInfo("Exportando para EssentJus - " + entity.getNome());
				
				DonationExporter exporter = new DonationExporter();
				
				try {
					// Only ExportException is handled here; any other exception from the exporter
					// skips the completion line and goes to the outer catch.
					exporter.exportDonations(entity);
				} catch (ExportException ex) {
					htmlLogger.logException(ex.getMessage(), ex);
					JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
					// The rollback runs while the connection is still open, before
					// try-with-resources closes it.
					conn.rollback();
				}
	
				// Logged both after a normal export and after a handled ExportException.
				htmlLogger.logInfo("Exportação concluída.");
	    				
	        } catch (Exception e) {
	        	htmlLogger.logException("Erro ao abrir banco de dados, verifique se o SPCE está fechado.", e);
	             JOptionPane.showMessageDialog(null, "Erro ao abrir banco de dados, verifique se o SPCE está fechado.", "Erro", JOptionPane.ERROR_MESSAGE);
	             return;
	        } finally {
	        	exportButton.setEnabled(true);
				JOptionPane.showMessageDialog(null, "Exportação concluída.");
	        }
    	}).start();
    	
    }//GEN-LAST:event_exportButtonActionPerformed

    private void deleteItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteItemActionPerformed
    	
    	// The table may be sorted, so the selected view row is converted to the model index before
    	// getRow.
    	int row = spceTable.convertRowIndexToModel(spceTable.getSelectedRow());
    	
    	// The right table's current model tells which kind of row is selected; the expense branch
    	// returns, so at most one branch runs.
    	if (spceTable.getModel() instanceof SupplierPaymentTableModel) {
    		Invoice expense = comparedExpenseModel.getRow(row);
    		// Nothing is deleted unless the user answers yes.
    		if (JOptionPane.showConfirmDialog(null, "Excluir despesa da base do SPCE?", "Confirma Exclusão",
    				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
    			try (Connection conn = H2Database.getInstance().getConnection()) {
    				// With autocommit off, commit runs only when both the delete and the row
    				// removal succeed; an exception skips the commit, is logged and shown, and the
    				// connection is closed.
    				conn.setAutoCommit(false);
    				ExpenseDao despesaDao = new ExpenseDao(H2Database.getInstance());
    				despesaDao.delete(expense.getPrestacaoId(), expense.getSqDespesaSpce());
    				// The row leaves the table only after the delete call returned without
    				// throwing.
    				comparedExpenseModel.removeRow(expense);
    				conn.commit();
    			} catch (Exception e) {
    				logger.error("Erro ao excluir despesa", e);
    				JOptionPane.showMessageDialog(null, "Não foi possível excluir a despesa.", "Erro", JOptionPane.ERROR_MESSAGE);
    			}
    		}
    		return;
    	}
    	
    	if (spceTable.getModel() instanceof DonationListTableModel) {
    		Document revenue = comparedRevenueModel.getRow(row);
    		if (JOptionPane.showConfirmDialog(null, "Excluir receita da base do SPCE?", "Confirma Exclusão",
    				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
    			try (Connection conn = H2Database.getInstance().getConnection()) {
    				conn.setAutoCommit(false);
    				PessoaDao pessoaDao = new PessoaDao(H2Database.getInstance());
    				ReceitaDao receitaDao = new ReceitaDao(H2Database.getInstance());
    				// Revenue deletion also needs the SPCE entity, found by this entity's CNPJ,
    				// besides the revenue's SPCE id and code.
    				Entidade spceEntity = pessoaDao.findPessoaByCnpj(entity.getCnpj());
    				receitaDao.deleteReceita(revenue.getPrestacaoId(), revenue.getSqReceitaSpce(), spceEntity);
    				comparedRevenueModel.removeRow(revenue);
    				conn.commit();
    			} catch (Exception e) {
    				logger.error("Erro ao excluir receita", e);
    				JOptionPane.showMessageDialog(null, "Não foi possível excluir a receita.", "Erro", JOptionPane.ERROR_MESSAGE);
    			}
    		}
    	}
    	
    }//GEN-LAST:event_deleteItemActionPerformed

    private void spceTableMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_spceTableMousePressed
       // select the row under the pointer so the popup menu acts on it
       int row = spceTable.rowAtPoint(evt.getPoint());
       // rowAtPoint gives -1 outside any row, so a press below the last row clears the selection
       // instead.
       if (row >= 0 && row < spceTable.getRowCount()) {
    	   spceTable.setRowSelectionInterval(row, row);
    	   return;
       }
       spceTable.clearSelection();
    }//GEN-LAST:event_spceTableMousePressed

    /**
     * Saves the edited records for whichever consult toggle is selected. An empty map only shows a
     * notice. On success the count is read for the log and dialog before the map is cleared. On
     * failure the map is kept, so the same edits can be saved again.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
    	
    	if (revenuesToggle.isSelected()) {
    		if (editedRevenues.isEmpty()) {
    			JOptionPane.showMessageDialog(null, "Nenhum lançamento foi editado");
    			return;
    		}
    		try {
    			DoacaoSync revenueApi = DoacaoSync.getInstance();
    			// updateSpceIds receives every value in the map; the keys are not sent.
    			revenueApi.updateSpceIds(editedRevenues.values());
    			logger.info(editedRevenues.size() + " ids de receitas atualizados no jus");
    			JOptionPane.showMessageDialog(null, editedRevenues.size() + " lançamentos atualizados");
    			editedRevenues.clear();
    			return;
    		} catch (Exception e) {
    			logger.error("Erro ao atualizar IDs das receitas no jus", e);
    			JOptionPane.showMessageDialog(null, "Não foi possível atualizar os lançamentos no sistema.", "Erro", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}
    	
    	// Reached only when the revenue toggle is not selected.
    	if (expensesToggle.isSelected()) {
    		if (editedExpenses.isEmpty()) {
    			JOptionPane.showMessageDialog(null, "Nenhum lançamento foi editado");
    			return;
    		}
    		try {
    			ExpenseClient expenseApi = ExpenseClient.getInstance();
    			expenseApi.updateExpenseIds(editedExpenses.values());
    			logger.info(editedExpenses.size() + " ids de despesas atualizados no jus");
    			JOptionPane.showMessageDialog(null, editedExpenses.size() + " lançamentos atualizados");
    			editedExpenses.clear();
    			return;
    		} catch (Exception e) {
    			logger.error("Erro ao atualizar IDs das despesas no jus", e);
    			JOptionPane.showMessageDialog(null, "Não foi possível atualizar os lançamentos no sistema.", "Erro", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}
    	
    }//GEN-LAST:event_saveButtonActionPerformed

    private void receiptsImportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receiptsImportButtonActionPerformed
    	
    	// receipts are kept two levels above the SPCE database file
    	File receiptsPath = new File(new File(H2Database.getInstance().getPath()).getParentFile().getParentFile(), "comprovantes");
    	// Example: for a database path /app/db/spce the two parents give /app, so receipts are
    	// sought in /app/comprovantes; if that folder is missing, nothing starts.
    	if (!receiptsPath.exists()) {
    		JOptionPane.showMessageDialog(null, "Não foi possível localizar o diretório de comprovantes do SPCE",
    				"Importar Comprovantes", JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	// Asked on the event thread before the worker starts, so the answer is fixed for the whole
    	// run.
    	boolean compress = JOptionPane.showConfirmDialog(null, "Deseja usar a compactação de PDF?", "Compactação",
    			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    	
    	// Runs on its own thread, disabling only the receipts button; the counters live outside
    	// the try so finally can report them on every path.
    	new Thread(() -> {
	    	HtmlLogger htmlLogger = HtmlLogger.create(importLogPane);
	    	receiptsImportButton.setEnabled(false);
	    	H2Database db = H2Database.getInstance();
	    	boolean reimportAll = reimportAllCheckBox.isSelected();
	    	int importCount = 0;
    		ReceiptImporter receiptImporter = null;
    		int entityCount = 0;
	    	
	    	try (Connection conn = db.getConnection()) {
	    		
	    		// With autocommit off, the commit after importReceipts, or the rollback on
	    		// ChainedException, decides what stays.
	    		conn.setAutoCommit(false);
	    		
    			htmlLogger.logInfo("Importando Comprovantes - " + entity.getNome());
    			
    			// The entity's receipts sit in a subfolder named by its description; if it is
    			// absent, an error is logged and shown and the run ends with zero counts.
    			File receiptsEntityPath = new File(receiptsPath, entity.getDescricao());
    			if (!receiptsEntityPath.exists()) {
    				String error = "Não foi possível localizar a pasta de comprovantes da entidade";
    				htmlLogger.logError(error);
    				JOptionPane.showMessageDialog(null, error, "Erro", JOptionPane.ERROR_MESSAGE);
    			} else {
	    			
	    			receiptImporter = new ReceiptImporter(receiptsEntityPath);
    		    	
	    			
	    			// Counts the entity once it reaches the importer, so the totals report one
	    			// entity even when the import then fails.
	    			++entityCount;
	    			try {
						// The size of the returned list is added to the total, and commit follows
						// only when the import returns normally.
						List receipts = receiptImporter.importReceipts(entity, compress);
						importCount += receipts.size();
						conn.commit();
					} catch (ChainedException ex) {
						htmlLogger.logException(ex.getMessage(), ex);
						JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
						conn.rollback();
					}

	    			htmlLogger.logInfo("Importação concluída.");
    			}
    				
	        } catch (Exception e) {
	        	htmlLogger.logException("Erro ao abrir banco de dados, verifique se o SPCE está fechado.", e);
	             JOptionPane.showMessageDialog(null, "Erro ao abrir banco de dados, verifique se o SPCE está fechado.", "Erro", JOptionPane.ERROR_MESSAGE);
	             return;
	        } finally {
	        	receiptsImportButton.setEnabled(true);
				// Runs after every path, including the early return from the outer catch.
				htmlLogger.logInfo("Total " + importCount + " comprovantes importados em " + entityCount + " entidades.");
				JOptionPane.showMessageDialog(null, "Importação concluída.\n" + importCount + " comprovantes importados em " + entityCount + " entidades.");
	        }
    	}).start();
    	
    }//GEN-LAST:event_receiptsImportButtonActionPerformed

    /**
     * Validates the date on the event thread and, if it is valid, imports events and then expenses
     * for the entity on a worker thread, reporting counts in the log and in a final dialog.
     */
    private void expensesImportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expensesImportButtonActionPerformed
    	
    	try {
    		// Only checks that the text parses as a real date; the parsed value is printed and
    		// discarded, and the importers receive the raw text. An invalid date returns before
    		// any thread starts.
    		Date date = dateFormat.parse(dateField.getText());
    		System.out.println(date);
    	} catch (Exception e) {
    		JOptionPane.showMessageDialog(null, "A data para filtro dos lançamentos é inválida. Formato DD/MM/AAAA", "Erro", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	new Thread(() -> {
	    	HtmlLogger htmlLogger = HtmlLogger.create(importLogPane);
	    	expensesImportButton.setEnabled(false);
	    	H2Database db = H2Database.getInstance();
	    	// Read once at the start of the run, so changing the checkbox during a run has no
	    	// effect on it.
	    	boolean reimportAll = reimportAllCheckBox.isSelected();
	    	int importCount = 0;
	    	int entityCount = 0;
	    	
	    	try (Connection conn = db.getConnection()) {
	    		
	    		// Manual commits split the run into two units: events first, then expenses.
	    		conn.setAutoCommit(false);
	
	    		EventImporter eventImporter = new EventImporter();
	    		DonationImporter donationImporter = new DonationImporter();
	    		ExpenseImporter expenseImporter = new ExpenseImporter();
	    		
				htmlLogger.logInfo("Importando Despesas - " + entity.getNome());
				
				
				++entityCount;
	
				try {
					// Events are committed before expenses are imported, so they stay saved even
					// if the expense import later rolls back; a StorageException here skips the
					// expense import entirely.
					List<Address> events = eventImporter.importEvents(entity, reimportAll);
					htmlLogger.logInfo(events.size() + " eventos importados");
					conn.commit();
					
					try {
		    			// Receives the filter date as the text typed in the field, in dd/MM/yyyy
		    			// form.
		    			List expenses = expenseImporter.importExpenses(entity, reimportAll, dateField.getText());
		    			importCount += expenses.size();
		    			htmlLogger.logInfo(expenses.size() + " despesas importadas");
						conn.commit();
					} catch (ProcessingException ex) {
						htmlLogger.logException(ex.getMessage(), ex);
						JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
						// Rolls back only what the expense import did after the events commit.
						conn.rollback();
					}
					
				} catch (StorageException ex) {
					htmlLogger.logException(ex.getMessage(), ex);
					JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
					conn.rollback();
				}
	
				// Reached after either handled failure as well; only unhandled exceptions skip it.
				htmlLogger.logInfo("Importação concluída.");
					
	        } catch (Exception e) {
	        	htmlLogger.logException("Erro ao abrir banco de dados, verifique se o SPCE está fechado.", e);
	             JOptionPane.showMessageDialog(null, "Erro ao abrir banco de dados, verifique se o SPCE está fechado.", "Erro", JOptionPane.ERROR_MESSAGE);
	             return;
	        } finally {
	        	expensesImportButton.setEnabled(true);
				// The total counts expenses only, not the events logged above.
				htmlLogger.logInfo("Total " + importCount + " despesas importadas em " + entityCount + " entidades.");
				JOptionPane.showMessageDialog(null, "Importação concluída.\n" + importCount + " despesas importadas em " + entityCount + " entidades.");
	        }
    	}).start();
    	
    }//GEN-LAST:event_expensesImportButtonActionPerformed

    /**
     * Same flow as the expense import, with donations in place of expenses and
     * IntegrationException as the handled failure of the second step.
     */
    private void revenuesImportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_revenuesImportButtonActionPerformed
    	
    	try {
    		Date date = dateFormat.parse(dateField.getText());
    		System.out.println(date);
    	} catch (Exception e) {
    		JOptionPane.showMessageDialog(null, "A data para filtro dos lançamentos é inválida. Formato DD/MM/AAAA", "Erro", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	new Thread(() -> {
	    	HtmlLogger htmlLogger = HtmlLogger.create(importLogPane);
	    	revenuesImportButton.setEnabled(false);
	    	H2Database db = H2Database.getInstance();
	    	boolean reimportAll = reimportAllCheckBox.isSelected();
	    	int importCount = 0;
	    	int entityCount = 0;
	    	
	    	try (Connection conn = db.getConnection()) {
	    		
	    		conn.setAutoCommit(false);
	
	    		EventImporter eventImporter = new EventImporter();
	    		DonationImporter donationImporter = new DonationImporter();
	    		ExpenseImporter expenseImporter = new ExpenseImporter();
	    		
				htmlLogger.logInfo("Importando Receitas - " + entity.getNome());
				
				
				++entityCount;
	
				try {
					// As with expenses, events are committed first and survive a rolled-back
					// donation import.
					List<Address> events = eventImporter.importEvents(entity, reimportAll);
					htmlLogger.logInfo(events.size() + " eventos importados");
					conn.commit();
					
					try {
						// Receives the same raw date text as the expense import.
						List<Document> revenues = donationImporter.importDonations(entity, reimportAll, dateField.getText());
		    			importCount += revenues.size();
						htmlLogger.logInfo(revenues.size() + " receitas importadas");
						conn.commit();
					} catch (IntegrationException ex) {
						htmlLogger.logException(ex.getMessage(), ex);
						JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
						// Undoes only the donation work done since the events commit.
						conn.rollback();
					}
					
				} catch (StorageException ex) {
					htmlLogger.logException(ex.getMessage(), ex);
					JOptionPane.showMessageDialog(null, ex.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
					conn.rollback();
				}
	
				htmlLogger.logInfo("Importação concluída.");
					
	        } catch (Exception e) {
	        	htmlLogger.logException("Erro ao abrir banco de dados, verifique se o SPCE está fechado.", e);
	             JOptionPane.showMessageDialog(null, "Erro ao abrir banco de dados, verifique se o SPCE está fechado.", "Erro", JOptionPane.ERROR_MESSAGE);
	             return;
	        } finally {
	        	revenuesImportButton.setEnabled(true);
				// The entity count stays 0 only when the run failed before reaching the entity,
				// such as when the connection could not be opened.
				htmlLogger.logInfo("Total " + importCount + " receitas importadas em " + entityCount + " entidades.");
				JOptionPane.showMessageDialog(null, "Importação concluída.\n" + importCount + " receitas importadas em " + entityCount + " entidades.");
	        }
    	}).start();
    	
    }//GEN-LAST:event_revenuesImportButtonActionPerformed

    /**
     * Runs on the event thread. It swaps in the expense models and loads the API expenses into the
     * left table, with their count and total. It then loads the SPCE expenses of the matching
     * entity into the right table. A failure to open the database and a failure while loading show
     * separate messages.
     */
    private void expensesToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expensesToggleActionPerformed

    	// Opening a connection first means a locked database is reported before any table changes.
    	try (Connection conn = H2Database.getInstance().getConnection()) {
    		try {
    			// setModel rebuilds the column model from the new model, so renderers set for the
    			// other mode are lost and are applied again below.
    			essentJusTable.setModel(expenseModel);
    			spceTable.setModel(comparedExpenseModel);
    			
    			DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    			rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    			// Column indices follow the column order of the two expense models; these are the
    			// columns shown right-aligned.
    			essentJusTable.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
    			essentJusTable.getColumnModel().getColumn(4).setCellRenderer(rightRenderer);
    			spceTable.getColumnModel().getColumn(0).setCellRenderer(rightRenderer);
    			spceTable.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
    			
    			ExpenseClient expenseApi = ExpenseClient.getInstance();
    			PessoaDao pessoaDao = new PessoaDao(H2Database.getInstance());
    			ExpenseDao despesaDao = new ExpenseDao(H2Database.getInstance());
    			// Edits still pending from before are dropped, since the rows are reloaded.
    			editedExpenses.clear();
    			// Two decimals with grouping, using the default locale's symbols: a total of
    			// 1234.5 prints as 1,234.50 with English symbols or 1.234,50 with Brazilian ones.
    			DecimalFormat format = new DecimalFormat("###,##0.00");
    			
    			List<Invoice> expenses = new ArrayList<>();
    			// Fetches the entity's expenses from the API as a JSON array, one object per
    			// expense.
    			JSONArray array = expenseApi.fetchExpenses(entity, true, null);
    			double total = 0.0;
    			for (Object item : array) {
    				JSONObject object = (JSONObject) item;
    				Invoice expense = new Invoice();
    				// json-simple returns whole numbers as Long, which these casts expect, while
    				// valor arrives as a string and is parsed with Double.valueOf.
    				expense.setDespesaId((Long) object.get("despesa_id"));
    				expense.setSqDespesaSpce((Long) object.get("sq_despesa_spce"));
    				expense.setValor(Double.valueOf((String) object.get("valor")));
    				// Keeps only the part before T, the date portion of an ISO date-time string.
    				expense.setDataDespesa(((String) object.get("data_despesa")).split("T")[0]);
    				expense.setDocumentoNumero((String) object.get("documento_numero"));
    				expense.setBeneficiary(new Beneficiary());
    				// Names are upper-cased, as in the revenue view.
    				expense.getBeneficiary().setName(((String) object.get("pessoa_nome")).toUpperCase());
    				// Summed while reading, so the label total matches exactly the rows listed.
    				total += expense.getValor();
    				expenses.add(expense);
    			}
    			essentJusCountLabel.setText("Lançamentos: " + expenses.size());
    			essentJusTotalLabel.setText("Valor Total: " + format.format(total));
    			// setRows replaces the rows and fireTableDataChanged makes the table redraw them.
    			expenseModel.setRows(expenses);
    			expenseModel.fireTableDataChanged();
    			
    			double spceTotal = 0.0;
    			// The SPCE entity is matched by CNPJ and its code then keys the SPCE expenses; if
    			// no entity matches, the right table and labels keep what they showed before and
    			// an error is shown.
    			Entidade spceEntity = pessoaDao.findPessoaByCnpj(entity.getCnpj());
    			if (spceEntity != null) {
    				List<Invoice> spceExpenses = despesaDao.findExpensesByDelivery(spceEntity.getCodigoJus());
    				for (Invoice spceExpense : spceExpenses) {
    					spceTotal += spceExpense.getValor();
    				}
    				spceCountLabel.setText("Lançamentos: " + spceExpenses.size());
    				spceTotalLabel.setText("Valor Total: " + format.format(spceTotal));
    				comparedExpenseModel.setRows(spceExpenses);
    				comparedExpenseModel.fireTableDataChanged();
    			} else {
    				logger.error("Entidade " + entity.getNome() + " não encontrada na base do SPCE.");
    				JOptionPane.showMessageDialog(null, "Entidade não encontrada na base do SPCE.", "Erro", JOptionPane.ERROR_MESSAGE);
    			}
    		} catch (Exception e) {
    			logger.error("Erro ao buscar receitas para comparar", e);
    			JOptionPane.showMessageDialog(null, "Erro ao consultar receitas", "Erro", JOptionPane.ERROR_MESSAGE);
    		}
    	} catch (Exception e) {
    		logger.error("Erro ao abrir banco de dados, verifique se o SPCE está fechado.", e);
    		JOptionPane.showMessageDialog(null, "Erro ao abrir banco de dados, verifique se o SPCE está fechado.", "Erro", JOptionPane.ERROR_MESSAGE);
    	}
	}//GEN-LAST:event_expensesToggleActionPerformed

    /**
     * Revenue counterpart of the expense consult, using the revenue models, extra column widths,
     * receipt numbers and a rule for the donor name.
     */
    private void revenuesToggleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_revenuesToggleActionPerformed
 
    	try (Connection conn = H2Database.getInstance().getConnection()) {
    		try {
    			essentJusTable.setModel(revenueModel);
    			spceTable.setModel(comparedRevenueModel);
    			// Cleared before reloading so edits to rows that are no longer shown are not
    			// saved.
    			editedRevenues.clear();
    			
    			DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    			rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    			// Here column 5 holds the right-aligned amount, where the expense view uses column
    			// 4; the narrow width of 50 goes to the short columns.
    			essentJusTable.getColumnModel().getColumn(1).setCellRenderer(rightRenderer);
    			essentJusTable.getColumnModel().getColumn(5).setCellRenderer(rightRenderer);
    			spceTable.getColumnModel().getColumn(0).setCellRenderer(rightRenderer);
    			spceTable.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
    			essentJusTable.getColumnModel().getColumn(0).setPreferredWidth(50);
    			essentJusTable.getColumnModel().getColumn(1).setPreferredWidth(50);
    			essentJusTable.getColumnModel().getColumn(5).setPreferredWidth(50);
    			spceTable.getColumnModel().getColumn(1).setPreferredWidth(50);
    			spceTable.getColumnModel().getColumn(2).setPreferredWidth(50);
    			
    			DoacaoSync revenueApi = DoacaoSync.getInstance();
    			PessoaDao pessoaDao = new PessoaDao(H2Database.getInstance());
    			ReceitaDao receitaDao = new ReceitaDao(H2Database.getInstance());
    			List<Document> revenues = new ArrayList<>();
    			DecimalFormat format = new DecimalFormat("###,##0.00");
    			
    			JSONArray array = revenueApi.fetchDoacoes(entity, true, null);
    			double total = 0.0;
    			for (Object item : array) {
    				JSONObject object = (JSONObject) item;
    				Document revenue = new Document();
    				// Revenues use the key id where expenses use despesa_id; valor_recebimento
    				// arrives as a string and is parsed to double.
    				revenue.setId((Long) object.get("id"));
    				revenue.setSqReceitaSpce((Long) object.get("sq_receita_spce"));
    				revenue.setValor(Double.valueOf((String) object.get("valor_recebimento")));
    				revenue.setDataRecebimento(((String) object.get("data_recebimento")).split("T")[0]);
    				revenue.setNumDocumento((String) object.get("num_documento"));
    				// A receipt is set only when both prefix and number are present; otherwise it
    				// stays unset.
    				if (object.get("recibo_prefixo") != null && object.get("recibo_numero") != null) {
    					revenue.buildReciboEleitoral((String) object.get("recibo_prefixo"), (Long) object.get("recibo_numero"));
    				}
    				revenue.setDoador(new Beneficiary());
    				// revenues without a donor document belong to the entity itself
    				if (object.get("cpf_cnpj") == null) {
    					// Upper-cased like donor names, so the name column reads the same for
    					// every row.
    					revenue.getDoador().setName(entity.getNome().toUpperCase());
    				} else {
    					revenue.getDoador().setName(((String) object.get("pessoa_nome")).toUpperCase());
    				}
    				total += revenue.getValor();
    				revenues.add(revenue);
    			}
    			essentJusCountLabel.setText("Lançamentos: " + revenues.size());
    			essentJusTotalLabel.setText("Valor Total: " + format.format(total));
    			revenueModel.setRows(revenues);
    			revenueModel.fireTableDataChanged();
    			
    			double spceTotal = 0.0;
    			Entidade spceEntity = pessoaDao.findPessoaByCnpj(entity.getCnpj());
    			if (spceEntity != null) {
    				// SPCE revenues are looked up by the SPCE entity's code, as expenses are.
    				List<Document> spceRevenues = receitaDao.listByPrestacao(spceEntity.getCodigoJus());
    				for (Document spceRevenue : spceRevenues) {
    					spceTotal += spceRevenue.getValor();
    				}
    				spceCountLabel.setText("Lançamentos: " + spceRevenues.size());
    				spceTotalLabel.setText("Valor Total: " + format.format(spceTotal));
    				comparedRevenueModel.setRows(spceRevenues);
    				comparedRevenueModel.fireTableDataChanged();
    			} else {
    				logger.error("Entidade " + entity.getNome() + " não encontrada na base do SPCE.");
    				JOptionPane.showMessageDialog(null, "Entidade não encontrada na base do SPCE.", "Erro", JOptionPane.ERROR_MESSAGE);
    			}
    		} catch (Exception e) {
    			logger.error("Erro ao buscar receitas para comparar", e);
    			JOptionPane.showMessageDialog(null, "Erro ao consultar receitas", "Erro", JOptionPane.ERROR_MESSAGE);
    		}
    	} catch (Exception e) {
    		logger.error("Erro ao abrir banco de dados, verifique se o SPCE está fechado.", e);
    		JOptionPane.showMessageDialog(null, "Erro ao abrir banco de dados, verifique se o SPCE está fechado.", "Erro", JOptionPane.ERROR_MESSAGE);
    	}
    }//GEN-LAST:event_revenuesToggleActionPerformed

    final void handleDeleteItem(java.awt.event.ActionEvent evt) {
        deleteItemActionPerformed(evt);
    }

    final void handleRevenuesImport(java.awt.event.ActionEvent evt) {
        revenuesImportButtonActionPerformed(evt);
    }

    final void handleExpensesImport(java.awt.event.ActionEvent evt) {
        expensesImportButtonActionPerformed(evt);
    }

    final void handleReceiptsImport(java.awt.event.ActionEvent evt) {
        receiptsImportButtonActionPerformed(evt);
    }

    final void handleExport(java.awt.event.ActionEvent evt) {
        exportButtonActionPerformed(evt);
    }

    final void handleRevenuesToggle(java.awt.event.ActionEvent evt) {
        revenuesToggleActionPerformed(evt);
    }

    final void handleExpensesToggle(java.awt.event.ActionEvent evt) {
        expensesToggleActionPerformed(evt);
    }

    final void handleSave(java.awt.event.ActionEvent evt) {
        saveButtonActionPerformed(evt);
    }

    final void handleMousePressed(java.awt.event.MouseEvent evt) {
        spceTableMousePressed(evt);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton exportButton;
    private javax.swing.JButton receiptsImportButton;
    private javax.swing.JButton expensesImportButton;
    private javax.swing.JButton revenuesImportButton;
    private javax.swing.JButton saveButton;
    private javax.swing.ButtonGroup toggleGroup;
    private javax.swing.JCheckBox reimportAllCheckBox;
    private javax.swing.JPanel consultPanel;
    private javax.swing.JPanel essentJusPanel;
    private javax.swing.JPanel spcePanel;
    private javax.swing.JScrollPane importLogScroll;
    private javax.swing.JScrollPane exportLogScroll;
    private javax.swing.JScrollPane essentJusScroll;
    private javax.swing.JScrollPane spceScroll;
    private javax.swing.JTabbedPane tabbedPane;
    /**
     * Unlike the other component fields, these labels, tables, toggles and dateField are
     * package-private, so other code in this package can reach them.
     */
    javax.swing.JLabel essentJusCountLabel;
    javax.swing.JLabel essentJusTotalLabel;
    javax.swing.JLabel spceCountLabel;
    javax.swing.JLabel spceTotalLabel;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JMenuItem deleteItem;
    private javax.swing.JPanel comparePanel;
    private javax.swing.JPanel exportPanel;
    private javax.swing.JPanel importPanel;
    private javax.swing.JPopupMenu popupMenu;
    /**
     * The models of both tables change with the toggles; the delete handler and the mouse handler
     * act on spceTable.
     */
    javax.swing.JTable essentJusTable;
    javax.swing.JTable spceTable;
    private javax.swing.JTextPane exportLogPane;
    private javax.swing.JTextPane importLogPane;
    /**
     * The selection state of these two toggles is what save checks.
     */
    javax.swing.JToggleButton expensesToggle;
    javax.swing.JToggleButton revenuesToggle;
    /**
     * Once the import handler has validated its text, that text goes unparsed to the importers.
     */
    javax.swing.JFormattedTextField dateField;
    
}
