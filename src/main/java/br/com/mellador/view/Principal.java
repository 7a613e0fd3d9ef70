/*
 * Start-up window of the application. It logs start-up, may check a remote version file and hand
 * off to an updater jar, shows a login dialog when no user is current, and then lets the user pick
 * an H2 database file. main installs the FlatLaf look and feel and queues a launcher on the event
 * thread. Advance opens the chosen database and checks that a connection can be taken. Only then
 * does it replace this window with the entity list, which can come back here through its
 * change-database button.
 */
package br.com.mellador.view;

import br.com.a.api.ApiClient;
import br.com.a.api.AppConfig;
import br.com.a.api.Entidade;
import br.com.evvitor.dao.H2Database;
import br.com.evvitor.exception.DatabaseException;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class Principal extends JFrame {
    private static final Logger logger = Logger.getLogger(Principal.class.getName());
    private ApiClient apiClient;
    private AppConfig settings;
    private JButton nextButton;
    private JButton selectButton;
    JTextField dbPathField;
    private JLabel dbLabel;
    private JLabel warningLabel;
    private JPanel mainPanel;
    private JPanel warningPanel;
    JLabel statusLabel;

    /**
     * validate true runs the update check; the entity list passes false when it reopens this
     * window.
     */
    public Principal(boolean validate) {
        logger.info("----------------------------------------------------------");
        logger.info("Atualizador de Lançamentos iniciado!");
        logger.info("----------------------------------------------------------");
        settings = AppConfig.getInstance();
        // Logs the local version read from the configuration, the same value that the title shows.
        logger.info("Versão: " + settings.getProperty("VERSION"));
        // isUpdateAvailable returns false on any error, so a failed check falls through to normal
        // start-up.
        if (validate && isUpdateAvailable()) {
            try {
                // The code source location is the running jar or class folder, given as a URL
                // path.
                String rawPath = Principal.class.getProtectionDomain().getCodeSource().getLocation().getPath();
                // Decoding turns escapes back into characters, for example "My%20Apps/app.jar"
                // becomes "My Apps/app.jar", before the path is used as a File.
                String decodedPath = URLDecoder.decode(rawPath, "UTF-8");
                File exec = new File(decodedPath);
                // The updater is looked for beside the running jar; if it is absent, start-up goes
                // on with the current version.
                File updaterExec = new File(exec.getParentFile(), "Updater.jar");
                if (updaterExec.exists()) {
                    logger.info("ATUALIZANDO");
                    // Starts the updater with the bundled runtime, found relative to the working
                    // directory. It passes the remote jar location (repository base plus jar name)
                    // and this jar's path, then exits at once and leaves the update to that
                    // process.
                    Runtime.getRuntime().exec("jre/bin/java.exe -jar \"" + updaterExec.getAbsolutePath() + "\" " + settings.getProperty("REPOS") + "Integrador.jar \"" + exec.getAbsolutePath() + "\"");
                    System.exit(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("Erro ao verificar versão", e);
            }
        }
        apiClient = ApiClient.getInstance();
        // Shows the login dialog when no user is current; the check further down exits if there is
        // still no user.
        if (apiClient.getCurrentUser() == null) {
            LoginDialog dialog = new LoginDialog();
            dialog.setVisible(true);
        }
        try {
            // If the icon read fails, the window keeps its default icon.
            BufferedImage iconImage = ImageIO.read(getClass().getResource("/resources/icon.png"));
            this.setIconImage(iconImage.getScaledInstance(192, 192, java.awt.Image.SCALE_SMOOTH));
        } catch (IOException e) {
            
        }
        // Ends the process when login did not produce a user, so no window is shown without one.
        if (apiClient.getCurrentUser() == null) {
            System.exit(0);
        }
        this.setTitle("Integrador Contabix v." + settings.getProperty("VERSION"));
        initComponents();
        // Fills in the path field when a database exists at this fixed default install location;
        // otherwise the user must select one.
        File dbFile = new File("C:/Arquivos de Programas JE/Prestação de Contas/SPCE-Cadastro 2020/bancodados/spce.2018.mv.db");
        if (dbFile.exists()) dbPathField.setText(dbFile.getAbsolutePath());
    }

    /**
     * Runs only when started from an existing .jar; from a class folder it logs development mode
     * and returns false. It compares the published version with the local VERSION as decimal
     * numbers: remote 2.1 against local 2.0 gives true, and equal or lower gives false.
     */
    private boolean isUpdateAvailable() {
        try {
            String rawPath = Principal.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            String decodedPath = URLDecoder.decode(rawPath, "UTF-8");
            File exec = new File(decodedPath);
            if (exec.getAbsolutePath().endsWith(".jar") && exec.exists()) {
                // Downloads the remote version file into the temp directory, reads it trimmed and
                // deletes the temp copy before comparing.
                File versionFile = Entidade.downloadFile(settings.getProperty("REPOS") + "version", new File(System.getProperty("java.io.tmpdir"), "integrador_jus_version"), false);
                String lastVersion = Entidade.readFile(versionFile).trim();
                versionFile.delete();
                logger.info("LAST VERSION: " + lastVersion);
                // parseDouble throws on a non-numeric text or on a missing VERSION (null); the
                // catch below turns either case into false.
                if (Double.parseDouble(lastVersion) > Double.parseDouble(settings.getProperty("VERSION"))) {
                    return true;
                }
            } else {
                logger.info("DEVELOPMENT");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Erro ao verificar versão", e);
        }
        return false;
    }

    /**
     * Builds the warning panel, the path field with its select and Next buttons, and the red
     * status line that advance writes to.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        mainPanel = new JPanel();
        warningPanel = new JPanel();
        warningLabel = new JLabel();
        dbLabel = new JLabel();
        dbPathField = new JTextField();
        selectButton = new JButton();
        nextButton = new JButton();
        statusLabel = new JLabel();

        // Closing this window ends the application.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        warningPanel.setBorder(BorderFactory.createTitledBorder("Aviso"));

        warningLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // The label renders HTML: a heading followed by two reminder lines.
        warningLabel.setText("<html> <h1>Antes de efetuar as operações: </h1>" + 
                             " - Faça um backup do SPCE. <br>" +
                             " - Certifique-se que o SPCE está fechado.<br>");
        warningLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout warningPanelLayout = new javax.swing.GroupLayout(warningPanel);
        warningPanel.setLayout(warningPanelLayout);
        warningPanelLayout.setHorizontalGroup(
            warningPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(warningLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
        );
        warningPanelLayout.setVerticalGroup(
            warningPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(warningPanelLayout.createSequentialGroup()
                .addComponent(warningLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)
            )
        );

        warningLabel.getAccessibleContext().setAccessibleName("warning");

        dbLabel.setText("Banco de Dados SPCE");

        selectButton.setText("Selecionar...");
        selectButton.addActionListener(new PrincipalSelectListener(this));

        nextButton.setText("Avançar");
        nextButton.addActionListener(new PrincipalNextListener(this));

        // Dark red text for the database-in-use message.
        statusLabel.setForeground(new Color(204, 0, 0));

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // The path field and the status line share one column beside the Next and Select buttons,
        // with the status line under the field.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(warningPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(dbLabel)
                        .addGap(0, 0, Short.MAX_VALUE)
                    )
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(dbPathField)
                            .addComponent(statusLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(nextButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(selectButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE)
                        )
                    )
                )
                .addContainerGap()
            )
        );
        // The status line sits under the path row, and Next is pushed to the bottom of the same
        // band.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(warningPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dbLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dbPathField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                )
                .addGroup(mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()
                    )
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    )
                )
            )
        );

        // The main panel fills the window width and keeps its preferred height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        // Sizes the window to its preferred layout and centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Installs the look and feel before any window exists, then queues the launcher, which
     * receives the arguments, on the event thread.
     */
    public static void main(String args[]) {
        FlatLightLaf.install();
        EventQueue.invokeLater(new PrincipalLauncher(args));
    }

    /**
     * The chooser shows only .db files. The path field changes only when the user approves, so
     * cancelling keeps the earlier path.
     */
    static void selectDatabase(Principal principal, ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Arquivos de banco de dados", "db"));
        if (chooser.showOpenDialog(principal) == JFileChooser.APPROVE_OPTION) {
            principal.dbPathField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * An empty path shows a warning and stops. Errors while opening show the exception message in
     * a dialog and leave this window open.
     */
    static void advance(Principal principal, ActionEvent event) {
        if (principal.dbPathField.getText().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Selecione o banco de dados do SPCE", "Banco de Dados", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            H2Database h2Database = H2Database.open(principal.dbPathField.getText());
            // Clears any earlier in-use message before the connection test.
            principal.statusLabel.setText("");
            // opening a connection fails while SPCE still holds the database; the test connection
            // is closed before the entity list starts reading through the shared one
            try (Connection connection = h2Database.getConnection()) {
                // This window is disposed only after a connection was obtained; the entity list is
                // created only after that block ends without returning.
                principal.dispose();
            } catch (SQLException e) {
                principal.statusLabel.setText("Banco de dados em uso! Verifique se o SPCE está fechado.");
                return;
            }
            // The entity list constructor starts its loading in the background and repeats the
            // login check done here.
            new EntityListFrame().setVisible(true);
        } catch (DatabaseException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Instance entry points that forward this window to the static handlers.
     */
    final void handleSelect(ActionEvent event) {
        selectDatabase(this, event);
    }

    final void handleAdvance(ActionEvent event) {
        advance(this, event);
    }

    /**
     * Exact, case-sensitive match against each element; an empty array gives false.
     */
    static boolean hasArgument(String[] args, String arg) {
        for (String current : args) {
            if (current.equals(arg)) {
                return true;
            }
        }
        return false;
    }
}
