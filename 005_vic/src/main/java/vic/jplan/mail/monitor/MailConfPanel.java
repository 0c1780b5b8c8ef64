/*
 * Builds a modal dialog that shows mail settings read-only: a mailbox line at the top, two tabs in
 * the middle and an OK button at the bottom. The first tab stacks three titled groups from top to
 * bottom: personal details, the SMTP server with authentication and timeouts, and the extra
 * addresses Cc, Reply-To, Bcc and Sender. The second tab holds a scrolling text area for account
 * headers. The components are protected and the text fields are set non-editable, and filling them
 * and handling OK happen outside this constructor. Titles and most labels come from the mail
 * resources through FrRes, and showPanel sizes, centers and displays the dialog.
 */
package vic.jplan.mail.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import vic.jplan.resource.FrRes;

public class MailConfPanel extends JDialog implements MailConfConst {

	/**
	 * These components are for display, and this class never writes their contents.
	 */
	protected JTextField mailBoxField;
	protected JTextField nameField;
	protected JTextField addressField;
	protected JTextField organizationField;

	protected JTextField serverField;
	protected JTextField portField;
	protected JCheckBox checkBox;
	protected JTextField userIdField;
	protected JPasswordField passwordField;
	protected JTextField connecttimeField;
	protected JTextField sendtimeField;

	protected JTextField ccField;
	protected JTextField replyField;
	protected JTextField bccField;
	protected JTextField senderField;
	
	protected JTextArea accountHeaderArea;
	
	protected JButton okButton;

	public MailConfPanel(Frame frame) {
		// The true argument makes the dialog modal, so setVisible(true) in showPanel blocks its
		// caller until the dialog is hidden.
		super(frame, FrRes.getValue("mail", "SETTING_CONF"), true);
		
		JPanel tabPanel = new JPanel();
		JPanel settingPanel = new JPanel();
		JPanel otherPanel = new JPanel();
		JTabbedPane pane = new JTabbedPane();
		pane.addTab(FrRes.getValue("mail", "SETTING_TAB"), settingPanel);
		pane.addTab(FrRes.getValue("mail", "OTHER_TAB"), otherPanel);
		pane.setSelectedIndex(0);
		tabPanel.setLayout(new BorderLayout());
		tabPanel.add(pane, BorderLayout.CENTER);
		
		JPanel mailBoxPanel = new JPanel();
		JLabel mailBoxLabel = new JLabel(FrRes.getValue("mail", "BOX_LABEL"));
		mailBoxField = new JTextField(25);
		mailBoxField.setEditable(false);
		mailBoxPanel.setLayout(new FlowLayout());
		mailBoxPanel.add(mailBoxLabel);
		mailBoxPanel.add(mailBoxField);

		JPanel personalInfoPanel = new JPanel();
		JLabel nameLabel = new JLabel(FrRes.getValue("mail", "NAME_LABEL"));
		nameField = new JTextField(20);
		nameField.setEditable(false);
		JLabel addressLabel = new JLabel(FrRes.getValue("mail", "ADDRESS_LABEL"));
		addressField = new JTextField(20);
		addressField.setEditable(false);
		JLabel organizationLabel = new JLabel(FrRes.getValue("mail", "ORGANIZATION_LABEL"));
		organizationField = new JTextField(20);
		organizationField.setEditable(false);
		personalInfoPanel.setLayout(new GridBagLayout());
		// fill BOTH with weightx 1.0 gives each cell an equal share of extra width. gridx stays
		// RELATIVE, so each add lands to the right of the previous component in the current row,
		// and setting gridy starts the next row with the label in column 0 and the field in column
		// 1.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		personalInfoPanel.add(nameLabel, c);
		personalInfoPanel.add(nameField, c);
		c.gridy = 1;
		personalInfoPanel.add(addressLabel, c);
		personalInfoPanel.add(addressField, c);
		c.gridy = 2;
		personalInfoPanel.add(organizationLabel, c);
		personalInfoPanel.add(organizationField, c);
		personalInfoPanel.setBorder(new TitledBorder(FrRes.getValue("mail", "PERSONAL_LABEL")));
		
		JPanel serverPanel = new JPanel();
		JLabel serverLabel = new JLabel(FrRes.getValue("mail", "SMTP_LABEL"));
		serverField = new JTextField(15);
		serverField.setEditable(false);
		JLabel portLabel = new JLabel(FrRes.getValue("mail", "PORT_LABEL"));
		portField = new JTextField(5);
		portField.setEditable(false);
		checkBox = new JCheckBox(FrRes.getValue("mail", "SMTP_CHECK"));
		JLabel userIdLabel = new JLabel(FrRes.getValue("mail", "USER_LABEL"));
		userIdField = new JTextField(10);
		userIdField.setEditable(false);
		JLabel passwordLabel = new JLabel(FrRes.getValue("mail", "PASSWORD_LABEL"));
		passwordField = new JPasswordField(10);
		passwordField.setEditable(false);
		
		// The timeout row shows the connect field, then a TIME_CONF label, then the send field and
		// a second TIME_CONF label, and both of those labels show the same resource text.
		JLabel timeoutLabel = new JLabel(FrRes.getValue("mail", "TIMEOUT_LABEL"));
		JLabel connecttimeLabel = new JLabel(FrRes.getValue("mail", "CONNECT_LABEL"));
		connecttimeField = new JTextField(5);
		connecttimeField.setEditable(false);
		JLabel timeLabel1 = new JLabel(FrRes.getValue("mail", "TIME_CONF"));
		JLabel sendtimeLabel = new JLabel(FrRes.getValue("mail", "SEND_LABEL"));
		sendtimeField = new JTextField(5);
		sendtimeField.setEditable(false);
		JLabel timeLabel2 = new JLabel(FrRes.getValue("mail", "TIME_CONF"));
		
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		layoutPanel.add(userIdLabel, c1);
		layoutPanel.add(userIdField, c1);
		c1.gridy = 1;
		layoutPanel.add(passwordLabel, c1);
		layoutPanel.add(passwordField, c1);

		JPanel timePanel = new JPanel();
		timePanel.setLayout(new FlowLayout());
		timePanel.add(connecttimeLabel);
		timePanel.add(connecttimeField);
		timePanel.add(timeLabel1);
		timePanel.add(sendtimeLabel);
		timePanel.add(sendtimeField);
		timePanel.add(timeLabel2);

		JPanel portPanel = new JPanel();
		portPanel.setLayout(new BorderLayout());
		// Placing the port field WEST in a BorderLayout keeps it at its preferred five-column
		// width instead of stretching to fill the grid cell.
		portPanel.add(portField, BorderLayout.WEST);
		
		serverPanel.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.BOTH;
		c2.weightx = 1.0;
		serverPanel.add(serverLabel, c2);
		serverPanel.add(serverField, c2);
		c2.gridy = 1;
		serverPanel.add(portLabel, c2);
		serverPanel.add(portPanel, c2);
		c2.gridy = 2;
		// The auth check box shares row 2 with the nested user and password grid, so it sits to
		// their left.
		serverPanel.add(checkBox, c2);
		serverPanel.add(layoutPanel, c2);
		c2.gridy = 3;
		serverPanel.add(timeoutLabel, c2);
		serverPanel.add(timePanel, c2);
		serverPanel.setBorder(new TitledBorder(FrRes.getValue("mail", "SERVER_LABEL")));
		
		JPanel additionPanel = new JPanel();
		JLabel ccLabel = new JLabel("Cc:");
		ccField = new JTextField(15);
		ccField.setEditable(false);
		JLabel replyLabel = new JLabel("Reply-To:");
		replyField = new JTextField(15);
		replyField.setEditable(false);
		JLabel bccLabel = new JLabel("Bcc:");
		bccField = new JTextField(15);
		bccField.setEditable(false);
		JLabel senderLabel = new JLabel("Sender:");
		senderField = new JTextField(15);
		senderField.setEditable(false);

		additionPanel.setLayout(new GridBagLayout());
		GridBagConstraints co = new GridBagConstraints();
		co.fill = GridBagConstraints.BOTH;
		co.weightx = 1.0;
		// This grid has four components per row: Cc and Reply-To on row 0, Bcc and Sender on row
		// 1, each label before its field.
		additionPanel.add(ccLabel, co);
		additionPanel.add(ccField, co);
		additionPanel.add(replyLabel, co);
		additionPanel.add(replyField, co);
		co.gridy = 1;
		additionPanel.add(bccLabel, co);
		additionPanel.add(bccField, co);
		additionPanel.add(senderLabel, co);
		additionPanel.add(senderField, co);
		additionPanel.setBorder(new TitledBorder(FrRes.getValue("mail", "ADDITION_LABEL")));

		// The Y_AXIS BoxLayout stacks the three groups from top to bottom in the order they are
		// added.
		settingPanel.setLayout(new BoxLayout(settingPanel, BoxLayout.Y_AXIS));
		settingPanel.add(personalInfoPanel);
		settingPanel.add(serverPanel);
		settingPanel.add(additionPanel);
		
		accountHeaderArea = new JTextArea(15, 60);
		accountHeaderArea.setEditable(false);
		JScrollPane headerScroll = new JScrollPane(accountHeaderArea);
		// The 15x60 area sits in a scroll pane, so long header text scrolls instead of enlarging
		// the tab.
		otherPanel.add(headerScroll);
		otherPanel.setBorder(new TitledBorder(FrRes.getValue("mail", "HEADER_LABEL")));
		
		JPanel buttonPanel = new JPanel();
		okButton = new JButton("OK");
		buttonPanel.add(okButton);

		// North holds the mailbox line, center holds the tabs, which take any spare space, and
		// south holds the OK button.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mailBoxPanel, BorderLayout.NORTH);
		getContentPane().add(tabPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	
	public void position() {
		/***** MOVE TO SCREEN CENTER *****/
		Dimension dialogSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - dialogSize.width)/2, 
					  (screenSize.height - dialogSize.height)/2);
	}

	public void showPanel() {
		// The fixed size is applied before position so that centering uses it.
		setSize(450, 450);
		position();
		setVisible(true);
	}
}
