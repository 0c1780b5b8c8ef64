/*
 * Lets the user choose whether the domain is added, updated, deleted, or whether only the common
 * settings are edited. The choice is made with radio buttons in the GUI or by a typed code on the
 * console. setInformation scans the properties to decide whether a domain already exists. Update,
 * delete and common are enabled only in that case, and common is offered only when running as the
 * installer. getInformation stores the chosen code in ipro as the edit mode and returns it, and
 * exec itself does nothing.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.util.LogFileOut;

public class DomainEditModeStep extends InstallStep {
	private static final String STR_INSERT = FrRes.getValue("installer.LocalStrings", "STR_INSERT");
	private static final String STR_UPDATE = FrRes.getValue("installer.LocalStrings", "STR_UPDATE");
	private static final String STR_DELETE = FrRes.getValue("installer.LocalStrings", "STR_DELETE");
	private static final String STR_COMMON = FrRes.getValue("installer.LocalStrings", "STR_COMMON");
	/**
	 * The codes "0" to "3" match the radio button indexes, because the label arrays list insert,
	 * update, delete and common in that order. getInformation relies on this when it converts the
	 * selected index into a code.
	 */
	private static final String MODE_INSERT = "0";
	private static final String MODE_UPDATE = "1";
	private static final String MODE_DELETE = "2";
	private static final String MODE_COMMON = "3";
	
	private JPanel panel;
	private RadioPanel radioPanel;
	/**
	 * This update default is overwritten with insert by initialize.
	 */
	private String mode = MODE_UPDATE;
	private boolean isConsole = false;
	// ドメインが存在するかどうか。
	private boolean isDomainExists = false;

	public DomainEditModeStep(InstallProperties ipro,JftPropertiesFile jpf) throws SecurityException, IOException {
		super(ipro, jpf);
	}

	/**
	 * This is the only place isDomainExists goes back to false, because setInformation only ever
	 * sets it to true. So initialize must run before setInformation for the existence check to be
	 * correct.
	 */
	public void initialize() throws StepException {
		mode = MODE_INSERT;
		if(radioPanel != null)
			radioPanel.setRButtonValueOn(0);

		isDomainExists = false;
	}

	public String getExplanation() {
		return FrRes.getValue("installer.LocalStrings", "RTN_DOMAINEDIT");
	}

	public JPanel getPanel() {
		JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_DOMAINEDIT_TITLE"));
		String[] arrayMode;

		LogFileOut.println("isInstaller=" + ipro.isInstaller(), this);		
		// インストーラの場合のみ共通設定を選択肢に加える。
		if(ipro.isInstaller())
		{
			// Common settings are offered only when running as the installer, which gives this
			// array a fourth entry.
			arrayMode = new String[]{STR_INSERT, STR_UPDATE, STR_DELETE,STR_COMMON};
			
		}
		else
		{
			arrayMode = new String[]{STR_INSERT, STR_UPDATE, STR_DELETE};
		}
		// A new radio panel replaces the previous one on each call. The four-row grid holds either
		// three or four options.
		radioPanel = new RadioPanel(arrayMode);
		radioPanel.setLayout(new GridLayout(4, 1, 10, 10));

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.ipadx = 20;
		c.insets = new Insets(0, 0, 10, 10);

		JPanel comp = new JPanel(false);
		comp.setLayout(gridbag);
		c.weightx = 0;
		arrangeComp(radioPanel, 1, 0, 1, 1, comp, gridbag, c);

		JPanel panel = new JPanel(new BorderLayout(0,20));
		panel.add(title, BorderLayout.NORTH);
		panel.add(comp, BorderLayout.CENTER);

		
		// These enable states mirror setInformation, so a panel built after the existence check
		// already matches it.
		if(isDomainExists)
		{
			radioPanel.setRButtonEnabled(STR_UPDATE, true);
			radioPanel.setRButtonEnabled(STR_DELETE, true);
			if(ipro.isInstaller())
				radioPanel.setRButtonEnabled(STR_COMMON, true);
			
		}else
		{
			radioPanel.setRButtonEnabled(STR_UPDATE, false);
			radioPanel.setRButtonEnabled(STR_DELETE, false);
			if(ipro.isInstaller())
				radioPanel.setRButtonEnabled(STR_COMMON, false);
		}
			

		return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
	}

	public String getString() {
		isConsole = true;
		return createOutStr();
	}
	
	private String createOutStr()
	{
		StringBuffer str = new StringBuffer("************************************************************\n");

		// The console menu marks the current mode with (*). The common line is listed only for the
		// installer.
		if(isDomainExists)
		{
			if (MODE_INSERT.equals(mode)) {
				str.append("  0 : " + STR_INSERT + "         (*)\n");
				str.append("  1 : " + STR_UPDATE + "         ( )\n");
				str.append("  2 : " + STR_DELETE + "         ( )\n");
				if(ipro.isInstaller())
					str.append("  3 : " + STR_COMMON + "     ( )\n");
			} else if (MODE_UPDATE.equals(mode)) {
				str.append("  0 : " + STR_INSERT + "         ( )\n");
				str.append("  1 : " + STR_UPDATE + "         (*)\n");
				str.append("  2 : " + STR_DELETE + "         ( )\n");
				if(ipro.isInstaller())
					str.append("  3 : " + STR_COMMON + "     ( )\n");
			} else if (MODE_DELETE.equals(mode)) {
				str.append("  0 : " + STR_INSERT + "         ( )\n");
				str.append("  1 : " + STR_UPDATE + "         ( )\n");
				str.append("  2 : " + STR_DELETE + "         (*)\n");
				if(ipro.isInstaller())
					str.append("  3 : " + STR_COMMON + "     ( )\n");
			} else if (MODE_COMMON.equals(mode) && ipro.isInstaller()) {
				str.append("  0 : " + STR_INSERT + "         ( )\n");
				str.append("  1 : " + STR_UPDATE + "         ( )\n");
				str.append("  2 : " + STR_DELETE + "         ( )\n");
				str.append("  3 : " + STR_COMMON + "     (*)\n");
			}else{
				// The fallback marks insert, for example when the mode is "3" but the program is
				// not running as the installer.
				str.append("  0 : " + STR_INSERT + "         (*)\n");
				str.append("  1 : " + STR_UPDATE + "         ( )\n");
				str.append("  2 : " + STR_DELETE + "         ( )\n");
				if(ipro.isInstaller())
					str.append("  3 : " + STR_COMMON + "     ( )\n");
			}
		}
		else{
			// Without an existing domain, insert is the only option listed.
			str.append("  0 : " + STR_INSERT + "     (*)\n");
		}
		str.append("************************************************************");
		
		return str.toString();
	}

	/**
	 * Insert is always accepted; update and delete require an existing domain, and common also
	 * requires installer mode. The empty branch simply keeps the accepted code. For example, "1"
	 * with no domain falls back to insert and prints a caution.
	 */
	public void action(String command) {
		mode = command;
		LogFileOut.println("mode="+ mode, this);
		// 選択できないモードが入力された場合は新規に戻す。
		if (MODE_INSERT.equals(mode)
				|| (isDomainExists && MODE_UPDATE.equals(mode))
				|| (isDomainExists && MODE_DELETE.equals(mode))
				|| (isDomainExists && ipro.isInstaller() && MODE_COMMON.equals(mode))) {
		}
		else {
			mode = MODE_INSERT;
			printCaution();
		}
	}

	/**
	 * ドメインが存在するかどうかを確認する。 
	 * @param obj
	 */
	public void setInformation(Object obj)
	{
		// プロパティキーにprop.domainがあるかないかで判別する。
		Iterator itr = jpf.keySet().iterator();
		// A domain counts as existing if any property key contains "prop.domain" anywhere, not
		// only as a prefix.
		while(itr.hasNext())
		{
			String key = (String)itr.next();
			if(key.indexOf("prop.domain") != -1)
			{
				isDomainExists = true;
				break;
			}
		}

		LogFileOut.println("domain exists?" + isDomainExists, this);
		// In console mode no radio panel has been built, so the result is used only by
		// createOutStr and action.
		if(radioPanel != null)
		{
			if(isDomainExists)
			{
				radioPanel.setRButtonEnabled(STR_UPDATE, true);
				radioPanel.setRButtonEnabled(STR_DELETE, true);
				if(ipro.isInstaller())
					radioPanel.setRButtonEnabled(STR_COMMON, true);
				
			}else
			{
					radioPanel.setRButtonEnabled(STR_UPDATE, false);
					radioPanel.setRButtonEnabled(STR_DELETE, false);
					if(ipro.isInstaller())
						radioPanel.setRButtonEnabled(STR_COMMON, false);
			}
		}

	
	}
	
	public Object getInformation() {
		// In the GUI, the selected button's index becomes the mode code; on the console, the code
		// set by action is used.
		if (radioPanel != null)
			mode = Integer.toString(radioPanel.getSelectedRButtonIndex());
			

		// The same code is stored in ipro as a number and returned as a string.
		ipro.setEditMode(Integer.parseInt(mode));
		
		return mode;
	}

	/**
	 * No work happens here; the choice takes effect through getInformation.
	 */
	public int exec() throws StepException {
		return 0;
	}

}
