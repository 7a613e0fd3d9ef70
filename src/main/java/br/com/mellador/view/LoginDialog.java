/*
 * Modal login window that collects an e-mail and password and checks them through the shared
 * ApiClient. The constructor builds the layout and fills both fields from the AppConfig properties
 * DEFAULT_EMAIL and DEFAULT_PASS. It then loads the logo and starts a login at once when both
 * fields are non-empty. Otherwise doLogin is reached from the Entrar button or the Enter key in
 * the password field, through LoginButtonListener and LoginKeyAdapter. Each attempt runs on a new
 * thread: a failure leaves the dialog open with a message in errorLabel, and a success disposes
 * it.
 */
package br.com.mellador.view;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import br.com.a.api.ApiClient;
import br.com.a.api.AppConfig;
import br.com.dalviza.modelo.Entry;

/**
 * @desc Janela que solicita credenciais de acesso
 * 
 */
public class LoginDialog extends javax.swing.JDialog {
	private static final Logger	logger		= Logger.getLogger(LoginDialog.class.getName());

	private AppConfig			config		= null;
	private ApiClient authService;

	private javax.swing.JButton	loginButton;
	private javax.swing.JLabel	emailLabel;
	private javax.swing.JLabel	passwordLabel;
	private javax.swing.JLabel	errorLabel;
	private javax.swing.JLabel	logoLabel;
	private javax.swing.JTextField emailField;
	private javax.swing.JPasswordField passwordField;

	public LoginDialog() {
        try {
            // The window icon is scaled to 192 by 192; an IOException while reading it leaves the
            // default icon.
            final BufferedImage image = ImageIO.read(getClass().getResource("/resources/icon.png"));
            this.setIconImage(image.getScaledInstance(192, 192, Image.SCALE_SMOOTH));
        } catch (final IOException ex) {
            // No image available
        }
		// Must run first, because it creates every component that the steps below fill, size or
		// read.
		initializeComponents();
		config = AppConfig.getInstance();
		authService = ApiClient.getInstance();

		// The config values prefill the form, and what they hold decides whether the check below
		// logs in automatically.
		emailField.setText(config.getProperty("DEFAULT_EMAIL"));
		passwordField.setText(config.getProperty("DEFAULT_PASS"));

		try {
			final BufferedImage logo = ImageIO.read(this.getClass().getResource("/resources/logo.png"));
			// Scaling to the label's current size relies on pack() in initializeComponents having
			// laid the label out; the vertical group fixes its height at 88.
			final Image scaledLogo = logo.getScaledInstance(logoLabel.getWidth(), logoLabel.getHeight(),
					Image.SCALE_SMOOTH);
			logoLabel.setIcon(new ImageIcon(scaledLogo));
		} catch (IOException e) {
			// No image to display
		}

		// Logs in automatically, once the dialog is shown, only when both the e-mail text and the
		// password are non-empty; otherwise the user submits with the button or Enter.
		if (!emailField.getText().isEmpty() && passwordField.getPassword().length > 0) {
			addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowOpened(java.awt.event.WindowEvent e) {
					doLogin();
				}
			});
		}
	}

	/**
	 * Creates the widgets, attaches the listeners that call doLogin and lays them out with
	 * GroupLayout. The logo spans the top with 15-pixel margins, and the fields, error line and
	 * right-aligned button sit inside 25-pixel side margins.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initializeComponents() {
		loginButton 	= new javax.swing.JButton();
		emailField 		= new javax.swing.JTextField();
		passwordField 	= new javax.swing.JPasswordField();
		emailLabel 		= new javax.swing.JLabel();
		passwordLabel 	= new javax.swing.JLabel();
		errorLabel 		= new javax.swing.JLabel();
		logoLabel 	    = new javax.swing.JLabel();

		// Closing the window disposes it, the same end state as a successful login.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("EssentJus - Login");
		setModal(true);
		setResizable(false);

		loginButton.setText("Entrar");
		loginButton.addActionListener(new LoginButtonListener(this));

		passwordField.addKeyListener(new LoginKeyAdapter(this));

		emailLabel.setText("E-mail");

		passwordLabel.setText("Senha");

		errorLabel.setBackground(new java.awt.Color(196, 17, 4));
		errorLabel.setForeground(new java.awt.Color(222, 40, 27));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(15)
						.addComponent(logoLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(15)
				).addGroup(layout.createSequentialGroup()
						.addGap(25,25,25)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(emailLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(passwordLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(339, Short.MAX_VALUE)
								).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
										.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
												.addComponent(errorLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(passwordField, javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(emailField, javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 230, Short.MAX_VALUE)
														.addComponent(loginButton, javax.swing.GroupLayout.PREFERRED_SIZE, 136, javax.swing.GroupLayout.PREFERRED_SIZE)
										)).addGap(25,25,25)
							))
		));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(16)
							.addComponent(logoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(32)
							.addComponent(emailLabel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(emailField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(20)
							.addComponent(passwordLabel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(errorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(loginButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addContainerGap(43, Short.MAX_VALUE)
		));
		// pack() sizes the dialog from the layout, which gives logoLabel the size the constructor
		// scales the logo to; centring comes after because it needs the final size.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Autentica o usuário em segundo plano e fecha a janela em caso de sucesso
	 */
	final void doLogin() {
		// A login already running, shown by the disabled button, is not started again. The
		// authentication call runs on a new thread rather than on the thread that called doLogin.
		if (!loginButton.isEnabled()) {
			return;
		}
		loginButton.setEnabled(false);
		new Thread(() -> {
			try {
				// The previous message is cleared and the button is disabled while the request
				// runs.
				errorLabel.setText("");
				loginButton.setEnabled(false);
				final Entry entry = authService.login(emailField.getText(), new String(passwordField.getPassword()));
				// A null entry, or one whose token is null, counts as rejected credentials; the
				// button is re-enabled so the user can retry.
				if (entry == null || entry.getToken() == null) {
					errorLabel.setText("Usu\u00e1rio ou senha inv\u00e1lidos");
					loginButton.setEnabled(true);
				} else {
					// On success only the entry id is logged before dispose closes the modal
					// dialog.
					logger.info("USUARIO " + entry.getId());
					dispose();
				}
			} catch (Exception e) {
				// Any exception re-enables the button, is logged at SEVERE through
				// java.util.logging rather than log4j, and shows a connection message.
				loginButton.setEnabled(true);
				java.util.logging.Logger.getLogger(LoginDialog.class.getName()).log(Level.SEVERE, null, e);
				errorLabel.setText("Erro no login, verifique sua conex\u00e3o");
			}
		}).start();
	}
}
