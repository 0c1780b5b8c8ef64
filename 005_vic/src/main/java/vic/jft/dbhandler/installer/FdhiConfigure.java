package vic.jft.dbhandler.installer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import vic.jft.resource.FrRes;

/**
 * One step of the DB-handler setup wizard. FdhiSetup creates the steps named in db-handler.xml,
 * calls initialize (which builds the step's panel and hands it to setView) and then start, which
 * shows the window and waits for the user:
 * Next saves the step and returns 0, Back returns -2 (FdhiSetup then runs the step before again),
 * Cancel or closing the window returns -1 (the setup ends).
 */
public abstract class FdhiConfigure implements ActionListener {

	/** start: the step is done. */
	public static final int NEXT = 0;
	/** start: go back one step (FdhiSetup adds it to its entry index). */
	public static final int BACK = -2;
	/** start: the setup is cancelled. */
	public static final int CANCEL = -1;

	protected JFrame frame = null;
	protected JButton backButton = null;
	protected JButton nextButton = null;
	protected JButton cancelButton = null;

	/** The button the user pressed. */
	private int result = CANCEL;
	private boolean done = false;

	public FdhiConfigure() {
	}

	/** Builds the step's panel and calls setView. */
	public abstract void initialize();

	/** Keeps the values the user entered in this step. */
	public abstract void save();

	/** Puts the step's panel in a window with the title and the Back, Next and Cancel buttons. */
	public void setView(String title, JPanel panel) {
		FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
		frame = new JFrame(label(fr, "TITLE", "DB Handler Setup"));
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				finish(CANCEL);
			}
		});
		JLabel titleLabel = new JLabel(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		backButton = new JButton(label(fr, "BACK", "< Back"));
		nextButton = new JButton(label(fr, "NEXT", "Next >"));
		cancelButton = new JButton(label(fr, "CANCEL", "Cancel"));
		backButton.addActionListener(this);
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(cancelButton);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(titleLabel, BorderLayout.NORTH);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.pack();
		frame.setLocationRelativeTo(null);
	}

	private static String label(FrRes fr, String key, String def) {
		String v = (fr == null) ? null : fr.getValue(key);
		return (v == null || v.length() == 0) ? def : v;
	}

	/**
	 * Shows the step and waits until the user leaves it.
	 * @return NEXT (0), BACK (-2) or CANCEL (-1)
	 */
	public int start() {
		frame.setVisible(true);
		synchronized (this) {
			while (!done) {
				try {
					wait();
				} catch (InterruptedException e) {
					return CANCEL;
				}
			}
		}
		return result;
	}

	/** Next saves the step first; every button closes the window and ends start. */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == nextButton) {
			save();
			finish(NEXT);
		} else if (source == backButton) {
			finish(BACK);
		} else if (source == cancelButton) {
			finish(CANCEL);
		}
	}

	private void finish(int result) {
		if (frame != null) {
			frame.dispose();
		}
		synchronized (this) {
			this.result = result;
			done = true;
			notifyAll();
		}
	}
}
