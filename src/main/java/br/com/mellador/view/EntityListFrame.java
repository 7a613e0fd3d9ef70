/*
 * Shows the entities in a searchable table and opens a detail window for the chosen one. The
 * constructor builds the widgets with search disabled. A background thread then reads the local
 * records from the H2 database and asks the API client for the matching entities. It copies codes
 * and description onto them by CNPJ, sorts them by name, and on the event thread hands the rows to
 * the table and enables search. Listener classes call the instance handle methods, which forward
 * to static methods that take the frame. Search narrows filteredEntities from entities, and Next
 * is enabled only while a row is selected.
 */
package br.com.mellador.view;

import br.com.a.api.ApiClient;
import br.com.a.api.AppConfig;
import br.com.a.api.Entidade;
import br.com.evvitor.dao.H2Database;
import br.com.evvitor.dao.PessoaDao;
import br.com.mellador.view.tables.SupplierTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EntityListFrame extends JFrame {
    private static final Logger logger = Logger.getLogger(EntityListFrame.class.getName());
    private ApiClient apiClient;
    /**
     * entities holds the full sorted list and stays null until the background load finishes.
     * filteredEntities is the subset passed to the table model; each search rebuilds it in place
     * from entities.
     */
    private List<Entidade> entities, filteredEntities;
    private AppConfig settings;
    private SupplierTableModel tableModel;
    /**
     * Detail windows opened from this frame, kept so that changing the database can dispose of all
     * of them.
     */
    List<IntegradorFrame> openWindows = new ArrayList<>();
    private JButton changeDbButton;
    JButton nextButton;
    private JButton searchButton;
    private JLabel titleLabel;
    private JScrollPane scrollPane;
    JTable table;
    private JTextField searchField;

    /**
     * Needs a logged-in user from the API client; without one the process exits before any widget
     * is built.
     */
    public EntityListFrame() {
        settings = AppConfig.getInstance();
        try {
            // If the read fails, the window keeps its default icon; otherwise the image is scaled
            // to 192 by 192 pixels.
            BufferedImage iconImage = ImageIO.read(getClass().getResource("/resources/icon.png"));
            this.setIconImage(iconImage.getScaledInstance(192, 192, java.awt.Image.SCALE_SMOOTH));
        } catch (IOException ex) {
            
        }
        apiClient = ApiClient.getInstance();
        if (apiClient.getCurrentUser() == null) {
            System.exit(0);
        }
        this.setTitle("Integrador Contabix v." + settings.getProperty("VERSION"));
        // The model must exist before initComponents, which attaches it to the table.
        tableModel = new SupplierTableModel();
        initComponents();
        // Loading runs off the event thread so the window can appear while the database and the
        // API are queried; the widgets are updated later through invokeLater.
        new Thread(() -> {
            try {
                // The local records are read first and passed to the API client, whose result
                // becomes the entity list.
                PessoaDao pessoaDao = new PessoaDao(H2Database.getInstance());
                List<Entidade> pessoas = pessoaDao.listPessoas();
                entities = apiClient.fetchEntities(pessoas);
                // Every local record with the same CNPJ copies its codes and description onto the
                // fetched entity; when two records share a CNPJ, the last one wins. This costs one
                // comparison per pair of entity and record.
                entities.forEach(entity -> pessoas
                    .stream()
                    .filter(source -> source.getCnpj().equals(entity.getCnpj()))
                    .forEach(source -> {
                        entity.setCodigoSpce(source.getCodigoSpce());
                        entity.setCodigoJus(source.getCodigoJus());
                        entity.setDescricao(source.getDescricao());
                    })
                );
                // Primary strength compares base letters only under the default locale, so accents
                // and case do not change the order. Names that differ only in that way compare as
                // equal and keep their fetched order, because List.sort is stable.
                Collator coll = Collator.getInstance();
                coll.setStrength(Collator.PRIMARY);
                entities.sort((entity1, entity2) -> coll.compare(entity1.getNome(), entity2.getNome()));
                // A separate list, so searches can clear and refill it without losing the full
                // list.
                filteredEntities = new ArrayList<>(entities.size());
                filteredEntities.addAll(entities);
                logger.info("ENTIDADES localizadas: " + filteredEntities.size());
                // The table rows and the search controls change only here, on the event thread, so
                // search never runs before entities is filled.
                SwingUtilities.invokeLater(() -> {
                    tableModel.setRows(filteredEntities);
                    searchField.setEnabled(true);
                    searchButton.setEnabled(true);
                });
            } catch (Exception e) {
                logger.error("Erro ao buscar entidades.", e);
                JOptionPane.showMessageDialog(null, "Erro ao consultar entidades", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }).start();
    }

    /**
     * Creates and lays out the widgets. Search and Next start disabled and are enabled later by
     * the load and by row presses.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        titleLabel = new JLabel();
        searchField = new JTextField();
        searchButton = new JButton();
        nextButton = new JButton();
        scrollPane = new JScrollPane();
        table = new JTable();
        changeDbButton = new JButton();

        // Closing this window ends the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        titleLabel.setText("Entidades");

        searchField.setEnabled(false);
        // Enter in the field runs the same search as the button.
        searchField.addKeyListener(new SearchKeyListener(this));

        searchButton.setText("Pesquisar");
        searchButton.setEnabled(false);
        searchButton.addActionListener(new MainFrameSearchListener(this));

        nextButton.setText("Avançar");
        nextButton.setEnabled(false);
        nextButton.addActionListener(new MainFrameNextListener(this));

        table.setModel(tableModel);
        // Single selection matches openSelected, which reads one selected row.
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Table mouse events reach handleMouseClicked and handleMousePressed on this frame.
        table.addMouseListener(new MainFrameMouseAdapter(this));
        scrollPane.setViewportView(table);

        changeDbButton.setText("Alterar banco de dados");
        changeDbButton.addActionListener(new MainFrameChangeDbListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(changeDbButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE)
                    )
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(searchField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(searchButton, javax.swing.GroupLayout.PREFERRED_SIZE, 124, javax.swing.GroupLayout.PREFERRED_SIZE)
                    )
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(titleLabel)
                        .addGap(0, 0, Short.MAX_VALUE)
                    )
                    .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
                )
                .addContainerGap()
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(searchField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(searchButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 314, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(changeDbButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
            )
        );

        pack();
        // Sizes the window to its preferred layout and centres it on the screen.
        setLocationRelativeTo(null);
        // Caps columns 1 and 2 at 150 and 120 pixels, which leaves extra width to the other
        // columns. The model must provide at least three columns or getColumn throws.
        table.getColumnModel().getColumn(1).setMaxWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setMaxWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(120);
    }

    /**
     * Case-insensitive substring match of the trimmed search text against each entity name; an
     * empty field brings back every entity. For example, " ana " keeps "Mariana" and "ANA LIMA".
     * Does nothing until the background load has set entities.
     */
    final void search() {
        if (entities != null && !entities.isEmpty()) {
            filteredEntities.clear();
            filteredEntities.addAll(entities);
            // The predicate is true for names that do not contain the text, so removeIf drops
            // those and keeps the matches.
            Predicate<Entidade> filter = entity -> {
                if (!entity.getNome().toLowerCase().contains(searchField.getText().trim().toLowerCase()))
                    return true;
                return false;
            };
            filteredEntities.removeIf(filter);
            tableModel.setRows(filteredEntities);
            // Disabled because the rows were replaced; a new press on a row enables it again.
            nextButton.setEnabled(false);
        }
    }

    /**
     * Uses the view row index directly as the model row. No sorter is installed, so the two agree.
     * Each call opens a new window, even for an entity that is already open.
     */
    final void openSelected() {
        IntegradorFrame frame = new IntegradorFrame(tableModel.getRow(table.getSelectedRow()));
        frame.setVisible(true);
        openWindows.add(frame);
    }

    /**
     * The handle methods are what the listener classes call; each forwards this frame to the
     * matching static method.
     */
    final void handleSearch(ActionEvent event) {
        searchPerformed(this, event);
    }

    final void handleNext(ActionEvent event) {
        nextPerformed(this, event);
    }

    final void handleChangeDatabase(ActionEvent event) {
        changeDatabasePerformed(this, event);
    }

    final void handleMouseClicked(MouseEvent event) {
        tableClicked(this, event);
    }

    /**
     * Runs on mouse press, so Next follows the selection that the press leaves.
     */
    final void handleMousePressed(MouseEvent event) {
        updateNextButton(this, event);
    }

    static void searchPerformed(EntityListFrame frame, ActionEvent event) {
        frame.search();
    }

    static void nextPerformed(EntityListFrame frame, ActionEvent event) {
        frame.openSelected();
    }

    static void tableClicked(EntityListFrame frame, MouseEvent event) {
        // a double click with the left button opens the entity
        if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
            frame.openSelected();
        }
    }

    /**
     * getSelectedRow returns -1 when no row is selected, which disables Next.
     */
    static void updateNextButton(EntityListFrame frame, MouseEvent event) {
        frame.nextButton.setEnabled(frame.table.getSelectedRow() >= 0);
    }

    /**
     * Disposes of every detail window opened from this frame and then the frame itself. It then
     * reopens the database window with false, so the update check is skipped and the user can pick
     * another database file.
     */
    static void changeDatabasePerformed(EntityListFrame frame, ActionEvent event) {
        for (IntegradorFrame window : frame.openWindows) {
            window.dispose();
        }
        frame.dispose();
        new Principal(false).setVisible(true);
    }
}
