package vic.jplan.installer;

import javax.swing.JPanel;
import javax.swing.UIManager;

import vic.jplan.installer.step.ConsoleStep;
import vic.jplan.installer.step.PanelStep;
import vic.jplan.installer.step.Step;
import vic.jplan.installer.step.StepException;
import vic.jplan.util.LogFileOut;

/**
 * Base of the step installers: an array of steps and the index of the current one. The
 * subclass fills steps, and usually overrides next/previous/isLast to walk its own step lists.
 */
public abstract class StepInstallerBase implements PanelStepInstaller, ConsoleStepInstaller {

	protected Step[] steps = null;

	protected int nowStepNo = 0;

	public StepInstallerBase() {
		super();
	}

	/** Back to the first step; every step is initialized again. */
	public void initialize() {
		nowStepNo = 0;
		for (int i = 0; i < steps.length; i++) {
			try {
				steps[i].initialize();
			} catch (StepException e) {
				printException(e);
			}
		}
	}

	public String getExplanation() {
		return steps[nowStepNo].getExplanation();
	}

	public String getStepString() {
		return ((ConsoleStep) steps[nowStepNo]).getString();
	}

	public void action(String command) {
		((ConsoleStep) steps[nowStepNo]).action(command);
	}

	public JPanel[] getStepPanels() {
		JPanel[] panels = new JPanel[steps.length];
		for (int i = 0; i < steps.length; i++) {
			panels[i] = ((PanelStep) steps[i]).getPanel();
		}
		return panels;
	}

	public int getNowStepNo() {
		return nowStepNo;
	}

	public void next() throws Exception {
		if (nowStepNo < steps.length - 1) {
			nowStepNo++;
		}
	}

	public void previous() {
		if (nowStepNo > 0) {
			nowStepNo--;
		}
	}

	public boolean isFirst() {
		return nowStepNo == 0;
	}

	public boolean isLast() {
		return nowStepNo == steps.length - 1;
	}

	public boolean isContinue() {
		return false;
	}

	public abstract int install();

	/** Swing look and feel of the platform for the wizard; the default one stays on failure. */
	protected static void setPlaf() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
	}

	/** Writes the exception of a step to the install log. */
	protected void printException(Exception e) {
		LogFileOut.println("ERROR: " + e.getMessage(), this, e);
	}
}
