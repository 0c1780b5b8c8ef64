/*
 * Fills a MailConfPanel with the account settings of one transport, read from its AccountConf, and
 * shows it; the panel's OK button hides it again. The panel is built on the first showConf call
 * and reused afterwards, so each call overwrites every field with the current controller's values.
 */
package vic.jplan.mail.monitor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;

import vic.jplan.mail.MailTransController;
import vic.jplan.mail.conf.AccountConf;

/**
 * Shows the account settings of a transport in a MailConfPanel.
 */
public class MailConfCtrl implements ActionListener {

	private Frame frame;
	private MailConfPanel panel = null;

	public MailConfCtrl(Frame frame) {
		this.frame = frame;
	}

	public void showConf(MailTransController controller) {
		// The panel is built only once, so the OK listener is added a single time and later calls
		// reuse the same panel.
		if (panel == null) {
			panel = new MailConfPanel(frame);
			panel.okButton.addActionListener(this);
		}
		AccountConf actcf = controller.getAccountConf();
		panel.mailBoxField.setText(controller.getTransConf().getTransName());
		if (actcf.getSenderInfo() != null) {
			panel.nameField.setText(text(actcf.getSenderInfo().getName()));
			Address addr = actcf.getSenderInfo().getAddress();
			// Only the bare address is shown, without the personal name; a null address leaves the
			// field empty.
			panel.addressField.setText(addr == null ? "" : ((InternetAddress)addr).getAddress());
			panel.organizationField.setText(text(actcf.getSenderInfo().getOrganization()));
		} else {
			panel.nameField.setText("");
			panel.addressField.setText("");
			panel.organizationField.setText("");
		}
		panel.serverField.setText(text(actcf.getSmtpHost()));
		panel.portField.setText(number(actcf.getSmtpPort()));
		panel.checkBox.setSelected(actcf.getSmtpAuthInfo().isSmtpAuth());
		panel.userIdField.setText(text(actcf.getSmtpAuthInfo().getUserId()));
		panel.passwordField.setText(text(actcf.getSmtpAuthInfo().getPassword()));
		panel.connecttimeField.setText(number(actcf.getConnectTimeout()));
		panel.sendtimeField.setText(number(actcf.getSendTimeout()));
		// InternetAddress.toString gives null for a null or empty array, and text turns that into
		// an empty field.
		panel.ccField.setText(text(InternetAddress.toString(actcf.getAppendantInfo().getCCArray())));
		panel.replyField.setText(text(InternetAddress.toString(actcf.getAppendantInfo().getReplyToArray())));
		panel.bccField.setText(text(InternetAddress.toString(actcf.getAppendantInfo().getBccArray())));
		panel.senderField.setText(text(InternetAddress.toString(actcf.getAppendantInfo().getSenderArray())));
		StringBuffer sb = new StringBuffer();
		Map headers = actcf.getMailHeaderInfo().getHeaders();
		// Writes one "key: value" line per account header, in the map's iteration order.
		for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			sb.append(key).append(": ").append(headers.get(key)).append("\n");
		}
		panel.accountHeaderArea.setText(new String(sb));
		panel.showPanel();
	}

	public void actionPerformed(ActionEvent e) {
		// Hides the panel but keeps it for the next showConf.
		panel.setVisible(false);
	}

	private static String text(String s) {
		return (s == null) ? "" : s;
	}

	/**
	 * Negative numbers show as an empty field, e.g. -1 gives "" while 25 gives "25".
	 */
	private static String number(int i) {
		return (i < 0) ? "" : String.valueOf(i);
	}
}
