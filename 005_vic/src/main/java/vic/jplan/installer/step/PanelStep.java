package vic.jplan.installer.step;

import javax.swing.JPanel;

/**
 * A step shown as a card of the Swing wizard.
 */
public interface PanelStep extends Step {

	public JPanel getPanel();
}
