/*
 * Shows a step installer as a Swing wizard. A card panel holds one card per step, named by its
 * index, plus a "FINAL" card. A label above it shows the current step's explanation. A row of
 * Prev, Next, Cancel and Finish buttons drives the installer. The buttons are named by FrRes
 * labels, and actionPerformed compares each action command against those same strings, so the
 * labels must be distinct. Closing the window exits the JVM, as Cancel does. Finish restarts the
 * wizard when the installer asks to continue and exits otherwise.
 */
package vic.jplan.installer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jplan.installer.step.StepException;
import vic.jplan.resource.FrRes;
import vic.jplan.swing.ButtonPanel;


public class StepInstallFrame extends JFrame implements ActionListener {

	private JLabel message = null;

	private JPanel panel = null;

	private CardLayout card = null;

	private ButtonPanel buttons = null;

	private PanelStepInstaller installer = null;

	public StepInstallFrame() {
		super();
	}

	public StepInstallFrame(String title, PanelStepInstaller installer) {

		// Defaults the window to 500 by 500 pixels.
		this(title, installer, 500, 500);
	}

	public StepInstallFrame(
		String title,
		PanelStepInstaller installer,
		int width,
		int height) {
		super(title);

		this.installer = installer;
		createComponent(width, height);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				StepInstallFrame.this.dispose();
				System.exit(0);
			}
		});
	}

	private void createComponent(int width, int height) {
		// The installer is initialized before its explanation and step panels are read.
		installer.initialize();

		this.getContentPane().setLayout(new BorderLayout(10, 10));

		message = new JLabel(installer.getExplanation());
		this.getContentPane().add(message, BorderLayout.NORTH);
		this.getContentPane().add(new JLabel(), BorderLayout.WEST);
		this.getContentPane().add(new JLabel(), BorderLayout.EAST);

		panel = new JPanel();
		card = new CardLayout();
		panel.setLayout(card);
		JPanel[] panels = installer.getStepPanels();
		for (int i = 0; i < panels.length; i++) {
			// Card names "0", "1" and so on are later passed to card.show through getNowStepNo, so
			// each step number must equal its panel's index in this array.
			panel.add(panels[i], Integer.toString(i));
		}

		JPanel fin = new JPanel();
		fin.setLayout(new BorderLayout());
		fin.add(new JLabel(FrRes.getValue("installer", "END"), JLabel.CENTER),
			BorderLayout.CENTER);
		// "FINAL" is not a number, so it cannot clash with a step card's name.
		panel.add(fin, "FINAL");

		// Shows step 0, or the FINAL card when the installer has no panels.
		card.first(panel);
		this.getContentPane().add(panel, BorderLayout.CENTER);

		String[] buttonNames = { FrRes.getValue("installer", "PREV"),
								FrRes.getValue("installer", "NEXT"),
								FrRes.getValue("installer", "CANCEL"),
								FrRes.getValue("installer", "FINISHI") };

		buttons = new ButtonPanel(buttonNames);
		this.getContentPane().add(buttons, BorderLayout.SOUTH);

		buttons.addAllButtonsActionListener(this);

		// The starting button state allows only Next and Cancel.
		buttons.setButtonEnabled(FrRes.getValue("installer", "PREV"), false);
		buttons.setButtonEnabled(FrRes.getValue("installer", "NEXT"), true);
		buttons.setButtonEnabled(FrRes.getValue("installer", "CANCEL"), true);
		buttons.setButtonEnabled(FrRes.getValue("installer", "FINISHI"), false);

		setSize(width, height);
		java.awt.Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window on the screen; for example, a 1920x1080 screen and a 500x500 window
		// give (710, 290).
		setLocation((d.width - width) / 2, (d.height - height) / 2);

		setVisible(true);
	}

	/**
	 * Used to restart after Finish: it resets the installer, the label, the first card and the
	 * buttons to their starting state.
	 */
	private void initialize() {
		installer.initialize();

		message.setText(installer.getExplanation());
		card.first(panel);
		buttons.setButtonEnabled(FrRes.getValue("installer", "PREV"), false);
		buttons.setButtonEnabled(FrRes.getValue("installer", "NEXT"), true);
		buttons.setButtonEnabled(FrRes.getValue("installer", "CANCEL"), true);
		buttons.setButtonEnabled(FrRes.getValue("installer", "FINISHI"), false);
	}

	public void actionPerformed(ActionEvent e) {

		String command = e.getActionCommand();
		if (command.equals(FrRes.getValue("installer", "NEXT"))) {

			if (installer.isLast()) {
				// A non-zero install result leaves the window on the last step with Next still
				// enabled, so the user can retry.
				if (installer.install() == 0) {
					finish();
				}
			} else {
				try {
					// next runs before the label and card are updated, so a thrown exception
					// leaves the view on the current step and Prev unchanged.
					installer.next();
					message.setText(installer.getExplanation());
					card.show(panel, Integer.toString(installer.getNowStepNo()));
					buttons.setButtonEnabled(FrRes.getValue("installer", "PREV"), true);
				} catch (Exception e1) {
					// The installer reports a StepException itself; a null message means the user declined.
					if (!(e1 instanceof StepException)) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(this, e1.toString(), getTitle(),
							JOptionPane.ERROR_MESSAGE);
					}
				}
			}

		} else if (command.equals(FrRes.getValue("installer", "PREV"))) {

			installer.previous();
			message.setText(installer.getExplanation());
			card.show(panel, Integer.toString(installer.getNowStepNo()));
			// Prev is disabled again once the user is back at the first step.
			if (installer.isFirst()) {
				buttons.setButtonEnabled(FrRes.getValue("installer", "PREV"), false);
			}
		} else if (command.equals(FrRes.getValue("installer", "CANCEL"))) {

			System.exit(0);

		} else if (command.equals(FrRes.getValue("installer", "FINISHI"))) {

			if (installer.isContinue()) {
				initialize();
			} else {
				System.exit(0);
			}

		}
	}

	/**
	 * Shows the FINAL card and turns on only Finish, so the user can restart or exit but not
	 * navigate.
	 */
	private void finish() {
		message.setText(" ");
		card.show(panel, "FINAL");

		buttons.setButtonEnabled(FrRes.getValue("installer", "PREV"), false);
		buttons.setButtonEnabled(FrRes.getValue("installer", "NEXT"), false);
		buttons.setButtonEnabled(FrRes.getValue("installer", "CANCEL"), false);
		buttons.setButtonEnabled(FrRes.getValue("installer", "FINISHI"), true);
	}
}
