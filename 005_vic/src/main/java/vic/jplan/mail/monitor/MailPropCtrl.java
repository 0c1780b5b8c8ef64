/*
 * Fills a MailPropPanel with every header line of a transport's mail message and with the SMTP
 * envelope From and To addresses, then shows it. The panel is built on first use and reused
 * afterwards; its OK button hides it.
 */
package vic.jplan.mail.monitor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.mail.internet.InternetAddress;

import vic.jplan.mail.MailTransController;

/**
 * Shows the headers and the envelope addresses of a transport's mail in a MailPropPanel.
 */
public class MailPropCtrl implements ActionListener {

	private Frame frame;
	private MailPropPanel panel = null;

	public MailPropCtrl(Frame frame) {
		this.frame = frame;
	}

	public void showProp(MailTransController controller) {
		if (panel == null) {
			panel = new MailPropPanel(frame);
			panel.okButton.addActionListener(this);
		}
		// Writes one header line per row. If reading the headers fails, the exception text follows
		// any lines already read.
		StringBuffer sb = new StringBuffer();
		try {
			Enumeration e = controller.getMailMessage().getAllHeaderLines();
			while (e.hasMoreElements()) {
				sb.append(e.nextElement()).append("\n");
			}
		} catch (Exception ex) {
			sb.append(ex.toString());
		}
		panel.headerArea.setText(new String(sb));
		String from = InternetAddress.toString(controller.getSmtpTranspoter().getEnvelopeFrom());
		String to = InternetAddress.toString(controller.getSmtpTranspoter().getEnvelopeTo());
		// InternetAddress.toString gives null for no addresses, so those fields show empty.
		panel.fromField.setText(from == null ? "" : from);
		panel.toField.setText(to == null ? "" : to);
		panel.showPanel();
	}

	public void actionPerformed(ActionEvent e) {
		panel.setVisible(false);
	}
}
