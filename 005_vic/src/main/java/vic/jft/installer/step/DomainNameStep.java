/*
 * Collects the installation's domain name, either from a Swing text field or from a console
 * prompt, validates it, and records it in the installer properties and the Jft properties file.
 * initialize seeds the name from resources or "JFT", and getPanel builds the field that
 * getInformation later reads back. getInformation rejects names failing checkNull, checkDomain or
 * checkEnglishNumber, then registers the name under "now_domain". exec runs afterwards and, only
 * for a new install, writes the domain and assigns it a number through setDomainNo. The text field
 * is static, so every instance shares it.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.util.LogFileOut;

/**
 * Jft Install : Domain Name Step
 */
public class DomainNameStep extends InstallStep {

	/**
	 *	Default domain name
	 */
	private static final String DEFAULT = "JFT";

	/**
	 * テキストフィールド
	 */
	private static LimitedTextField text = null;
	/**
	 * パネル
	 */
	private JPanel panel = null;

	/**
	 * Current name shared by the panel, the console path and exec; exec writes whatever is here,
	 * so getInformation (or action) must run before it.
	 */
	private String domainName = null;

	public DomainNameStep(InstallProperties ipro, JftPropertiesFile jpf) throws SecurityException, IOException {
		super(ipro, jpf);
	}

	/**
	 * Sets the initial domain name from the resources, falling back to the default.
	 */
	public void initialize() throws StepException {
		domainName =  FrRes.getValue("installer.LocalStrings", "DEFAULT_DOMAIN");
		if (domainName == null || domainName.length() == 0) {
			domainName = DEFAULT;
		}

		// text stays null until some getPanel call has built it; if it exists, it is refreshed so
		// the panel shows the resolved name.
		if (text != null) {
			text.setText("" + domainName);
		}

	} // initialize()

	public String getExplanation() {
		return FrRes.getValue("installer.LocalStrings", "SET_DOMAIN");
	} // getExplanation()


	public JPanel getPanel() {

		JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings", "MSG_SET_DOMAIN"));

		JLabel mainlabel = new JLabel(FrRes.getValue("installer.LocalStrings", "STR_DOMAIN_NAME"));
		// Replaces the static field on every call, so initialize and getInformation act on the
		// most recently built panel.
		text = new LimitedTextField(-1,15, LimitedTextField.ENGLISH_NUMBER); 

		/* layout gridbag */
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel comp = new JPanel(gridbag);
		// The label goes in column 0, anchored right, and the field goes in column 1, anchored
		// left, so both sit against the gap between the columns.
		c.ipadx = 20;
		c.insets = new Insets(0, 0, 10, 10);
		c.anchor = GridBagConstraints.EAST;
		arrangeComp(mainlabel, 0, 0, 1, 1, comp, gridbag, c);
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.WEST;
		arrangeComp(text, 1, 0, 1, 1, comp, gridbag, c);

		panel = new JPanel(new BorderLayout(0, 20));
		panel.add(title, BorderLayout.NORTH);
		panel.add(comp, BorderLayout.CENTER);

		return(new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10));

	} // getPanel()


	public String getString() {
		return createOutStr();
	} // getString()

	/**
	 * Builds the console summary of this step's settings.
	 */
	private String createOutStr() {
		StringBuffer str = new StringBuffer("************************************************************\n");

		str.append("  1 : " + FrRes.getValue("installer.LocalStrings", "STR_DOMAIN_NAME") + "\t: " + domainName + "\n");
		str.append("************************************************************");

		return str.toString();

	} // createOutStr()


	/**
	 * Handles a console command: "1" asks for the domain name.
	 * @param command String
	 */
	public void action(String command) {
		if ("1".equals(command)) {
			// The prompt shows the current value in parentheses, and whatever getCmd returns
			// replaces domainName.
			domainName = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_SERVLETZONEWEB_DOMAIN") + "(" + domainName + ")>");
		}else {
			printCaution();
		}
	} // action()

	public void setInformation(Object obj) {
		// panel is assigned only in getPanel, which also creates text, so text is non-null
		// whenever this guard passes.
		if (panel != null) {
			text.setText(domainName);
		}
		LogFileOut.println("domainName= " + domainName, this);
	} // setInformation()

	/**
	 * Validates the entered domain name and registers it.
	 */
	public Object getInformation() throws StepException {

		// In console mode text is null, so the value set by action is kept.
		if (text != null) {
			domainName = text.getText();
		}

		if (ipro.getProperty("now_domain") != null) {
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "PROPERTY_DOMAIN_NAME") + ipro.getProperty("now_domain"), this);
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "INFO_DOMAIN_NAME") + domainName, this);
			// For example, now_domain "JFT" with "SALES" entered passes "JFT" to deleteProperty;
			// this happens before the checks below run.
			if (!domainName.equals(ipro.getProperty("now_domain"))) {
				// the domain name was changed: drop the previous one
				deleteProperty(ipro.getProperty("now_domain"));
			}
		}

		if (!checkNull(domainName)) {
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "NOT_INPUT_DOMAIN"), this);

			if (text != null) {
				text.requestFocus();
			}

			String str = FrRes.getValue("installer.LocalStrings", "INPUT_DOMAIN");
			throw new StepException(this, str, null);
		}

		try {
			// Constructing JftPropertiesFile inside checkDomain may throw IOException, which is
			// wrapped in a StepException carrying no message.
			if (!checkDomain()) {
				LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOGIC_ERR"), this);
				if (text != null) {
					text.requestFocus();
				}
				String str = FrRes.getValue("installer.LocalStrings", "MODIFY_DOMAIN_NAME");
				throw new StepException(this, str, null);
			}
		} catch (IOException e) {
			LogFileOut.println("Create JftPropertiesFile failed.:IOException", this);
			throw new StepException(this, null, e);
		}

		if (!checkEnglishNumber(domainName)) {
			if (text != null) {
				text.requestFocus();
			}
			throw new StepException(this, FrRes.getValue("installer.LocalStrings", "STR_DOMAIN_INPUT_ERR"), null);
		}

		// Reached only after all three checks have passed, so jpf and now_domain never receive an
		// entry that failed validation.
		jpf.setDomainName(domainName);

		ipro.setProperty("now_domain", domainName);

		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "REG_DOMAIN_NAME") + ipro.getProperty("now_domain"), this);

		return domainName;
	} // getInformation()

	/**
	 * Checks whether the domain name is already used by another prop.domain key.
	 * @return true if unused, false if already in use
	 */
	private boolean checkDomain() throws IOException {

		boolean ret = true;
		String key = null;
		String val = null;

		// Keys come from a newly constructed JftPropertiesFile, while values are read from jpf.
		Iterator itr = new JftPropertiesFile().keySet().iterator();
		while (itr.hasNext()) {

			key = (String) itr.next();
			// The match is by substring, so any key containing "prop.domain" is compared, and the
			// first equal value ends the scan with false.
			if (key.indexOf("prop.domain") != -1) {
				val = (String) jpf.get(key);
				if (domainName.equals(val) && !key.equals("vic.aom.default.domain")) {
					LogFileOut.println("same domain HIT", this);
					LogFileOut.println("key= " + key, this);
					LogFileOut.println("val= " + val, this);
					ret = false;
					break;
				}
			}
		}

		return ret;

	}

	/**
	 * Assigns vic.aom.next.domain as this domain's number and stores the
	 * lowest number not yet used (or max + 1) as the next one.
	 */
	private void setDomainNo() throws Exception {

		// The stored next number becomes this domain's number; the rest of the method picks the
		// following one.
		jpf.put("prop", "no", jpf.getProperty("vic.aom.next.domain"));

		LogFileOut.println("vic.aom.next.domain=" + jpf.getProperty("vic.aom.next.domain"), this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "SELECT_DOMAIN") + jpf.get("prop", "no"), this);

		int max = 0, val;
		ArrayList domainList = new ArrayList();
		Iterator itr = jpf.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			if (key.indexOf("prop.no") != -1) {
				// Every "prop.no" value must be an integer; otherwise NumberFormatException
				// escapes and exec turns it into a StepException.
				val = Integer.parseInt(jpf.getProperty(key));
				if (max < val) {
					max = val;
				}
				domainList.add(String.valueOf(val));
			}
		}

		LogFileOut.println("max=" + max, this);

		boolean isNumExists = false;
		// Finds the lowest unused number below max. For example, numbers 1, 2 and 4 give max 4,
		// and 3 is stored. Numbers 1, 2 and 3 leave no gap, so 4 (max + 1) is stored below. max
		// itself is known to be in use, so the loop stops before it.
		for (int i = 1; i < max; i++) {
			isNumExists = false;
			for (int j = 0; j < domainList.size(); j++) {
				if (i == Integer.parseInt((String) domainList.get(j))) {
					isNumExists = true;
				}
			}
			if (!isNumExists) {
				LogFileOut.println("next no is " + i, this);
				jpf.put("vic.aom.next.domain", String.valueOf(i));
				return;
			}
		}
		jpf.put("vic.aom.next.domain", String.valueOf(max + 1));
		return;
	}

	public int exec() throws StepException {

		// Only new installs write anything; the return value is always 0.
		if (ipro.isNew()) {
			jpf.put("prop", "domain", domainName);
			// The first domain registered becomes the default one.
			if (jpf.get("vic.aom.default.domain") == null) {
				jpf.put("vic.aom.default.domain", domainName);
			}

			if (jpf.get("prop", "no") == null || jpf.get("prop", "no").length() == 0) {
				LogFileOut.println(FrRes.getValue("installer.LocalStrings", "DOMAIN_NO"), this);
				try {
					setDomainNo();
				} catch (Exception e) {
					throw new StepException(this, FrRes.getValue("installer.LocalStrings", "DOMAIN_NO_FAILED"), e);
				}
			}

		}
		return 0;
	}
}
