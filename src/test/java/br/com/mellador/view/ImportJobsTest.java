/*
 * Runs the import, export, comparison and deletion jobs end to end against a separate local HTTP
 * server process and a new encrypted H2 database built from a schema script. Setup starts the
 * server, creates the database, logs in, and merges the first API entity with the local person of
 * the same CNPJ. The tests run in a fixed order and share the database, the server's in-memory
 * data and the static entity, so each expects the rows that earlier ones left. Database state is
 * checked through count and server state through stored.
 */
package br.com.mellador.view;

import static org.junit.jupiter.api.Assertions.*;

import br.com.a.api.ApiClient;
import br.com.a.api.Entidade;
import br.com.evvitor.dao.H2Database;
import br.com.a.api.HtmlLogger;
import br.com.evvitor.dao.PessoaDao;
import br.com.a.importer.*;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;
import javax.swing.JTextPane;
import org.apache.pdfbox.Loader;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.*;

/** The import and export jobs against the API stand-in and a fresh SPCE file from the stand-in schema. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ImportJobsTest {
    /**
     * The server process, kept so that stop can end it.
     */
    static Process api;
    static File root;
    /**
     * The first entity the API returns after a valid login, given the SPCE codes and description
     * of the local person with the same CNPJ; every test reads it.
     */
    static Entidade entity;
    /**
     * What login gave for a wrong password;
     * refusesWrongLoginMissingDatabaseFileAndUnauthorizedRequests expects null.
     */
    static br.com.dalviza.modelo.Entry refusedUser;
    /**
     * What fetchEntities gave before any valid login; it stays null if the retry loop in start
     * never succeeds.
     */
    static List<Entidade> entitiesWithoutToken;

    @BeforeAll
    static void start() throws Exception {
        // Launches a separate JVM that runs stubs/ApiStub.java as a single source file, with this
        // JVM's class path so its JSON library is found, serving stubs/api-data.json on port 8089,
        // the port every URL in this class uses; inheritIO puts its output in the test log.
        api = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "stubs/ApiStub.java", "stubs/api-data.json", "8089").inheritIO().start();
        root = Files.createTempDirectory("spce").toFile();
        new File(root, "bancodados").mkdirs();
        // With CIPHER=AES, H2 reads the password as a file password and a user password separated
        // by a space; the final false makes the script stop at its first error.
        RunScript.execute("jdbc:h2:" + root + "/bancodados/spce;CIPHER=AES", "sa", "spce spce", "stubs/spce-schema.sql", StandardCharsets.UTF_8, false);
        // The path ends in .mv.db, the file H2 creates for the URL above.
        H2Database.open(root + "/bancodados/spce.mv.db");
        List<Entidade> pessoas = new PessoaDao(H2Database.getInstance()).listPessoas();
        // Retries up to 100 times, 300 ms apart, until the server answers: any exception leads to
        // another try, and the loop ends once fetchEntities returns non-null. Both calls run
        // before any valid login, so their results record how refusals are handled.
        for (int i = 0; i < 100 && entitiesWithoutToken == null; i++) {
            try {
                refusedUser = ApiClient.getInstance().login("admin@example.com", "errada");
                entitiesWithoutToken = ApiClient.getInstance().fetchEntities(pessoas);
            } catch (Exception e) { Thread.sleep(300); }
        }
        // From here on ApiClient holds a valid login, which every later call uses.
        ApiClient.getInstance().login("admin@example.com", "admin");
        entity = ApiClient.getInstance().fetchEntities(pessoas).get(0);
        // get() throws if no local person has the entity's CNPJ, which aborts setup and with it
        // every test.
        Entidade spce = pessoas.stream().filter(p -> p.getCnpj().equals(entity.getCnpj())).findFirst().get();
        entity.setCodigoSpce(spce.getCodigoSpce());
        entity.setCodigoJus(spce.getCodigoJus());
        entity.setDescricao(spce.getDescricao());
    }

    /** Answers the window's dialogs with yes or OK, as a user would. */
    static void closeDialogs() {
        // Polls every 200 ms without end; each showing JDialog is taken to hold a JOptionPane as
        // its first content component, and setting that pane's value closes the dialog and hands
        // YES to the code that showed it.
        Thread t = new Thread(() -> {
            while (true) {
                // answered on the event thread, after the dialog's own shown event has reset its value
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) javax.swing.SwingUtilities.invokeLater(
                            () -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION));
                try { Thread.sleep(200); } catch (InterruptedException e) { return; }
            }
        });
        // Daemon, so the polling never keeps the JVM alive; each call adds one more such thread.
        t.setDaemon(true);
        t.start();
    }

    static String stored() throws Exception {
        // Reads back the server's whole in-memory data, including what earlier PATCH and POST
        // requests stored.
        return new String(new java.net.URL("http://localhost:8089/stub/dados").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @AfterAll
    static void stop() {
        // Ends the server process; the temporary directory stays on disk.
        api.destroy();
    }

    static long count(String sql) throws Exception {
        // The schema prefix is added here, so callers pass a table name and an optional WHERE
        // clause: count("EPC_RECEITA") runs SELECT COUNT(*) FROM ADMSPCE16.EPC_RECEITA.
        try (ResultSet rs = H2Database.getInstance().getConnection().createStatement().executeQuery("SELECT COUNT(*) FROM ADMSPCE16." + sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    @org.junit.jupiter.api.Test @Order(1)
    void importsEventsAndRevenues() throws Exception {
        assertEquals(2, new EventImporter().importEvents(entity, false).size());
        new DonationImporter().importDonations(entity, false, "");
        // Committed on the shared connection so that the tests after this one find these rows.
        H2Database.getInstance().getConnection().commit();
        assertEquals(2, count("EPC_EVENTO"));
        assertEquals(2, count("EPC_RECEITA"));
        // Of the two revenues, exactly one has a goods or services row attached.
        assertEquals(1, count("EPC_BEM_SERVICO WHERE SQ_RECEITA IS NOT NULL"));
        // A second run with the same arguments is expected to return nothing, as every donation is
        // already imported.
        assertTrue(new DonationImporter().importDonations(entity, false, "").isEmpty());
    }

    @org.junit.jupiter.api.Test @Order(2)
    void importsEventsAndExpenses() throws Exception {
        // Events are imported again before the expenses; the count of two at the end shows that a
        // repeat adds no events.
        new EventImporter().importEvents(entity, false);
        new ExpenseImporter().importExpenses(entity, false, "");
        H2Database.getInstance().getConnection().commit();
        assertEquals(2, count("EPC_DESPESA"));
        assertEquals(2, count("EPC_PARCELAMENTO"));
        assertEquals(2, count("EPC_EVENTO"));
    }

    @org.junit.jupiter.api.Test @Order(3)
    void importsReceiptsWithAndWithoutCompression() throws Exception {
        // Both statics are set before any ReceiptImporter runs: the application directory points
        // at the temporary root and HtmlLogger gets a text pane to write to.
        IntegradorFrame.appDirectory = root;
        HtmlLogger.create(new JTextPane());
        // The target folder is named after the entity's description, while downloads land under
        // its CNPJ, as the next path shows.
        File dir = new File(root, "comprovantes/" + entity.getDescricao());
        dir.mkdirs();
        File downloaded = new File(root, "comprovantes/" + entity.getCnpj() + "/despesas/201.pdf");
        // With compression on, two receipts are imported; the copy in DESPESAS must be smaller
        // than the download yet still load as a PDF.
        assertEquals(2, new ReceiptImporter(dir).importReceipts(entity, true).size());
        File copied = new File(dir, "DESPESAS").listFiles()[0];
        assertTrue(copied.length() < downloaded.length());
        Loader.loadPDF(copied).close();
        // Moving the sequence to 500 gives the second run's link rows ids unlike the first run's,
        // so the check below shows that the returned item ids are the ones now stored.
        H2Database.getInstance().getConnection().createStatement().execute("ALTER SEQUENCE ADMSPCE16.SQ_EPC_ITEM_ARQ_COMPROVANTE RESTART WITH 500");
        // Auto-commit is switched on to check that the importer leaves it as it found it.
        H2Database.getInstance().getConnection().setAutoCommit(true);
        List<br.com.dalviza.modelo.Payment> replaced = new ReceiptImporter(dir).importReceipts(entity, false);
        assertEquals(2, replaced.size());
        assertTrue(H2Database.getInstance().getConnection().getAutoCommit());
        for (br.com.dalviza.modelo.Payment p : replaced)
            assertEquals(1, count("EPC_ITEM_ARQ_COMPROVANTE WHERE SQ_ARQUIVO_COMPROVANTE = " + p.getId() + " AND SQ_ITEM_ARQ_COMPROVANTE = " + p.getItem().getId()));
        // Without compression the copy equals the download byte for byte, and the link count
        // staying at two shows the rerun replaced links rather than adding them.
        assertArrayEquals(Files.readAllBytes(downloaded.toPath()), Files.readAllBytes(new File(dir, "DESPESAS").listFiles()[0].toPath()));
        assertEquals(2, count("EPC_ITEM_ARQ_COMPROVANTE"));
        // With the expense file emptied to zero bytes, only one receipt is expected back and the
        // link rows stay at two.
        Files.write(downloaded.toPath(), new byte[0]);
        assertEquals(1, new ReceiptImporter(dir).importReceipts(entity, false).size());
        assertEquals(2, count("EPC_ITEM_ARQ_COMPROVANTE"));
        // Same id, CNPJ and name but Jus code 999: no receipts are expected and no links change.
        Entidade elsewhere = new Entidade();
        elsewhere.setId(entity.getId());
        elsewhere.setCnpj(entity.getCnpj());
        elsewhere.setNome(entity.getNome());
        elsewhere.setCodigoJus(999L);
        assertTrue(new ReceiptImporter(dir).importReceipts(elsewhere, false).isEmpty());
        assertEquals(2, count("EPC_ITEM_ARQ_COMPROVANTE"));
    }

    @org.junit.jupiter.api.Test @Order(4)
    void exportsExpenses() throws Exception {
        assertEquals(2, new DonationExporter().exportDonations(entity).size());
        String stored = stored();
        // If the stored data has no "exportacoes" key, indexOf gives -1 and substring throws
        // instead of the assertion failing.
        assertTrue(stored.substring(stored.indexOf("exportacoes")).contains("SOM E PALCO SA"));
        // An expense without a document detail whose two goods rows are each taken by a goods row of one other expense.
        java.sql.Statement st = H2Database.getInstance().getConnection().createStatement();
        st.execute("INSERT INTO ADMSPCE16.EPC_DESPESA (SQ_DESPESA, SQ_ENTREGA_PRESTACAO, SQ_PESSOA_FAVORECIDO, CD_DRD) VALUES (900, 1, 1, '1'), (901, 1, 1, '1')");
        // Goods rows 902 and 903 of expense 901 point through SQ_BEM_SERVICO_IMOBILIZADO at rows
        // 900 and 901 of expense 900.
        st.execute("INSERT INTO ADMSPCE16.EPC_BEM_SERVICO (SQ_BEM_SERVICO, SQ_ENTREGA_PRESTACAO, SQ_DESPESA, SQ_BEM_SERVICO_IMOBILIZADO) VALUES (900, 1, 900, NULL), (901, 1, 900, NULL), (902, 1, 901, 900), (903, 1, 901, 901)");
        List<br.com.dalviza.modelo.Invoice> exported = new DonationExporter().exportDonations(entity);
        // The added rows are removed before any assertion, so a failing check still leaves the
        // data later tests count; goods rows go first because they refer to the expenses.
        st.execute("DELETE FROM ADMSPCE16.EPC_BEM_SERVICO WHERE SQ_BEM_SERVICO >= 900");
        st.execute("DELETE FROM ADMSPCE16.EPC_DESPESA WHERE SQ_DESPESA >= 900");
        // Expected: the two earlier exports plus one for expense 900, carrying a single transfer.
        assertEquals(3, exported.size());
        assertEquals(900L, exported.get(2).getSqDespesaSpce());
        assertEquals(1, exported.get(2).getTransferencias().size());
    }

    @org.junit.jupiter.api.Test @Order(5)
    void comparesRevenuesAndExpenses() {
        // doClick runs the toggle's listeners at once, so the row counts can be read right after
        // it.
        IntegradorFrame frame = new IntegradorFrame(entity);
        frame.revenuesToggle.doClick();
        // For both revenues and expenses the JUS table is expected to show three rows and the SPCE
        // table two.
        assertEquals(3, frame.essentJusTable.getRowCount());
        assertEquals(2, frame.spceTable.getRowCount());
        frame.expensesToggle.doClick();
        assertEquals(3, frame.essentJusTable.getRowCount());
        assertEquals(2, frame.spceTable.getRowCount());
    }

    @org.junit.jupiter.api.Test @Order(6)
    void savesEditedSpceIds() throws Exception {
        IntegradorFrame frame = new IntegradorFrame(entity);
        frame.expensesToggle.doClick();
        // Puts SPCE id 9 in the last column of the first expense row, the value the server must
        // then hold as sq_despesa_spce.
        frame.essentJusTable.setValueAt("9", 0, frame.essentJusTable.getColumnCount() - 1);
        // Started before the listener, so any dialog the listener shows is answered.
        closeDialogs();
        // The listener is called directly with a null event, so the test relies on it not using
        // the event.
        new SaveListener(frame).actionPerformed(null);
        assertTrue(stored().contains("\"sq_despesa_spce\":9"));
    }

    @org.junit.jupiter.api.Test @Order(7)
    void deletesSpceExpenseAndRevenue() throws Exception {
        IntegradorFrame frame = new IntegradorFrame(entity);
        closeDialogs();
        frame.expensesToggle.doClick();
        // A right-click where the press opens the popup menu: only the release reaches the table.
        java.awt.Rectangle cell = frame.spceTable.getCellRect(1, 0, true);
        // Releases button 3 one pixel inside row 1, column 0, with popupTrigger false.
        frame.spceTable.dispatchEvent(new java.awt.event.MouseEvent(frame.spceTable, java.awt.event.MouseEvent.MOUSE_RELEASED,
                0, java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 1, cell.y + 1, 1, false, java.awt.event.MouseEvent.BUTTON3));
        // Deletes the selected expense; the table and EPC_DESPESA are both expected to drop to one
        // row.
        new DeleteItemListener(frame).actionPerformed(null);
        assertEquals(1, frame.spceTable.getRowCount());
        assertEquals(1, count("EPC_DESPESA"));
        frame.revenuesToggle.doClick();
        // For revenues the row is selected directly instead of through a mouse event.
        frame.spceTable.setRowSelectionInterval(1, 1);
        new DeleteItemListener(frame).actionPerformed(null);
        assertEquals(1, frame.spceTable.getRowCount());
        assertEquals(1, count("EPC_RECEITA"));
    }

    @org.junit.jupiter.api.Test @Order(8)
    void listsMergedEntitiesAndFiltersThemBySearch() throws Exception {
        EntityListFrame frame = new EntityListFrame();
        // The list fills in the background, so this waits up to 100 times 100 ms for two rows
        // before asserting.
        for (int i = 0; i < 100 && frame.table.getRowCount() < 2; i++) Thread.sleep(100);
        assertEquals(2, frame.table.getRowCount());
        assertTrue(frame.table.getValueAt(0, 0).toString().startsWith("DIRE"));
        // The row's Entidade must carry a Jus code, which the API data supplies to the local list.
        Entidade first = ((br.com.mellador.view.tables.SupplierTableModel) frame.table.getModel()).getRow(0);
        assertNotNull(first.getCodigoJus());
        // Only direct children of the content pane are searched for the text field.
        for (java.awt.Component c : frame.getContentPane().getComponents())
            if (c instanceof javax.swing.JTextField) ((javax.swing.JTextField) c).setText(" maria ");
        // The text " maria " has surrounding spaces and lower case, yet must match the one row
        // containing MARIA.
        frame.handleSearch(null);
        assertEquals(1, frame.table.getRowCount());
        assertTrue(frame.table.getValueAt(0, 0).toString().contains("MARIA"));
        frame.dispose();
    }

    @org.junit.jupiter.api.Test @Order(9)
    void refusesWrongLoginMissingDatabaseFileAndUnauthorizedRequests() {
        // Both values were captured in start, before the valid login.
        assertNull(refusedUser);
        assertTrue(entitiesWithoutToken.isEmpty());
        // Opening a database file that does not exist must raise ConfigException.
        assertThrows(br.com.error.ConfigException.class, () -> H2Database.open(root + "/bancodados/outro.mv.db"));
    }

    @org.junit.jupiter.api.Test @Order(10)
    void downloadsIntoDirectoryAndHashesFiles() throws Exception {
        File empty = File.createTempFile("vazio", ".txt", root);
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Entidade.computeMd5(empty));
        // Given a directory and true, the file is saved in it under the URL's file name, and its
        // hash must match that of the file the server reads from stubs/files.
        File saved = Entidade.downloadFile("http://localhost:8089/files/recibo.pdf", root, true);
        assertEquals(new File(root, "recibo.pdf"), saved);
        assertEquals(org.apache.commons.codec.digest.DigestUtils.md5Hex(Files.readAllBytes(new File("stubs/files/recibo.pdf").toPath())), Entidade.computeMd5(saved));
        Files.writeString(saved.toPath(), "x");
        // Given the existing file itself and false, the call must leave its content "x" untouched.
        Entidade.downloadFile("http://localhost:8089/files/recibo.pdf", saved, false);
        assertEquals("x", Files.readString(saved.toPath()));
        // The server answers 404 for a missing file, which the URL connection turns into
        // FileNotFoundException.
        assertThrows(java.io.FileNotFoundException.class, () -> Entidade.downloadFile("http://localhost:8089/files/nada.pdf", root, true));
    }
}
