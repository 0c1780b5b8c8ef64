/*
 * Lets the user choose basic or custom installation, either as a Swing panel or as a console step.
 * The choice is held as the code "0" or "1" in type. On the panel path, getInformation reads the
 * choice from the radio buttons. On the console path, action sets it and getString prints it with
 * a (*) mark. initialize resets the choice to basic and, once the panel exists, selects the first
 * radio button again.
 */
package vic.jplan.installer.step;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;

public class InstallTypeStep implements PanelStep, ConsoleStep {

	private static final String STR_BASIC = FrRes.getValue("installer", "STR_BASIC");
	private static final String STR_CUSTOM = FrRes.getValue("installer", "STR_CUSTOM");

	/**
	 * These codes are both the console input the user types and the radio index turned to text by
	 * getInformation.
	 */
	private static final String TYPE_BASIC = "0";
	private static final String TYPE_CUSTOM = "1";

	private String type = TYPE_BASIC;
	/**
	 * Stays null until getPanel is called, so on the console path getInformation returns the type
	 * set by action.
	 */
	private RadioPanel radio = null;

	private String outStr = null;
	private JPanel panel;

	public void initialize() {
		type = TYPE_BASIC;

		if (radio != null) {
			radio.setRButtonValueOn(0);
		}
	}
	public String getExplanation() {
		return FrRes.getValue("installer", "SELECT_TYPE");
	}

	public JPanel getPanel() {

		JLabel title = new JLabel(FrRes.getValue("installer", "SELECT_TYPE"));

		String[] names = { STR_BASIC, STR_CUSTOM };
		radio = new RadioPanel(names, 0);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// ipadx widens the radio panel by 20 pixels. The insets add 10 pixels below it and to its
		// right.
		c.ipadx = 20;
		c.insets = new Insets(0, 0, 10, 10);

		JPanel comp = new JPanel(false);
		comp.setLayout(gridbag);
		c.weightx = 0;
		arrangeComp(radio, 1, 0, 1, 1, comp, gridbag, c);

		panel = new JPanel(new BorderLayout(0, 20));
		panel.add(title, BorderLayout.NORTH);
		panel.add(comp, BorderLayout.CENTER);

		return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
	}

	public String getString() {
		return createOutStr();
	}

	private String createOutStr() {
		StringBuffer sb = new StringBuffer();

		sb.append("************************************************************\n");
		// Marks the current choice; for example, type "1" puts (*) on the custom line.
		if (type.equals(TYPE_BASIC)) {
			sb.append("  0 : " + STR_BASIC + "     (*)\n");
			sb.append("  1 : " + STR_CUSTOM + " ( )\n");
		} else {
			sb.append("  0 : " + STR_BASIC + "     ( )\n");
			sb.append("  1 : " + STR_CUSTOM + " (*)\n");
		}
		sb.append("************************************************************");
		return sb.toString();
	}

	public void action(String command) {

		// Only an exact "0" or "1" is accepted. Input such as " 1" or "2" prints a warning and
		// keeps the previous type.
		if (TYPE_BASIC.equals(command) || TYPE_CUSTOM.equals(command)) {
			type = command;

		} else {
			StringBuffer sb = new StringBuffer("[ CAUTION!! ]\n");
			sb.append(FrRes.getValue("installer", "NOT_NO"));
			System.out.println(sb.toString());
		}

	}
	public void setInformation(Object obj) {
	}

	public Object getInformation() {
		if (radio != null) {
			// The selected radio index overwrites type; for example, choosing the second button
			// gives "1".
			type = Integer.toString(radio.getSelectedRButtonIndex());
		}
		return type;
	}

	public int exec() {

		return 0;
	}

	/**
	 * Mutates the shared constraints c. GridBagLayout.setConstraints stores a copy, so later
	 * changes to c do not move a component that was already added.
	 */
	private void arrangeComp(
		Component component,
		int x,
		int y,
		int w,
		int h,
		Container addContainer,
		GridBagLayout gridbag,
		GridBagConstraints c) {

		c.gridx = x;
		c.gridy = y;
		c.gridwidth = w;
		c.gridheight = h;

		gridbag.setConstraints(component, c);
		addContainer.add(component);
	}

}
