/*
 * Builds a modal, read-only dialog for one mail's properties. It has a header tab with a scrolling
 * text area, a second tab with envelope-from and envelope-to fields, and an OK button. The fields
 * and the button are protected and are left empty and unhandled here, so other code fills them and
 * reacts to OK. showPanel sizes the dialog to 400x300, centers it on the screen and shows it,
 * blocking the caller until the dialog closes.
 */
package vic.jplan.mail.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import vic.jplan.resource.FrRes;

public class MailPropPanel extends JDialog implements MailPropConst {

	protected JTextArea headerArea;
	protected JButton okButton;
	
	protected JTextField fromField;
	protected JTextField toField;

	public MailPropPanel(Frame frame) {
		super(frame, FrRes.getValue("mail", "MAIL_PROPERTY"), true);
		
		JPanel headerPanel = new JPanel();
		JPanel otherPanel = new JPanel();
		JPanel layoutPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		
		headerArea = new JTextArea(10, 60);
		headerArea.setEditable(false);
		JScrollPane headerScrollPane = new JScrollPane(headerArea);
		headerPanel.add(headerScrollPane);
		
		JLabel envFromLabel = new JLabel("Envelope-From");
		fromField = new JTextField(25);
		fromField.setEditable(false);
		JLabel envToLabel   = new JLabel("Envelope-To");
		toField = new JTextField(25);
		toField.setEditable(false);
		
		otherPanel.setLayout(new GridBagLayout());
		// gridx stays RELATIVE, so each label and its field sit side by side, and setting gridy to
		// 1 moves envelope-to onto a second row.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		
		otherPanel.add(envFromLabel, c);
		otherPanel.add(fromField, c);
		c.gridy = 1;
		otherPanel.add(envToLabel, c);
		otherPanel.add(toField, c);

		JTabbedPane pane = new JTabbedPane();
		pane.addTab(FrRes.getValue("mail", "HEADER_TAB"), headerPanel);
		pane.addTab(FrRes.getValue("mail", "OTHER_TAB"), otherPanel);
		pane.setSelectedIndex(0);
		
		layoutPanel.setLayout(new BorderLayout());
		layoutPanel.add(pane, BorderLayout.CENTER);
		
		okButton = new JButton("OK");
		buttonPanel.add(okButton);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(layoutPanel, BorderLayout.CENTER);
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
		setSize(400, 300);
		position();
		setVisible(true);
	}
}
