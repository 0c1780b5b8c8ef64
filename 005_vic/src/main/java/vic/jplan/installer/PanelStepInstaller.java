package vic.jplan.installer;

import javax.swing.JPanel;

/**
 * What StepInstallFrame asks of an installer. getNowStepNo is the index of the current panel in
 * getStepPanels.
 */
public interface PanelStepInstaller {

	public void initialize();

	public String getExplanation();

	public JPanel[] getStepPanels();

	public int getNowStepNo();

	public void next() throws Exception;

	public void previous();

	public boolean isFirst();

	public boolean isLast();

	public boolean isContinue();

	public int install();
}
