package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPortConfig;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.SpinTextField;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.LogFileOut;

/**
 * Installer step built on InstallStep, whose ipro and jpf fields supply the install mode, option
 * flags, domain name and saved counts used throughout.
 */
public class ConnectAOStep extends InstallStep {
	/**
	 * Upper bound for every count, used both as the spin fields' maximum and in checkNumeric's
	 * range check; that check's message passes the literal "999", so the two must change together.
	 */
	private static final int COUNT_MAX = 999;
	/**
	 * AO count used for a new install, or for an update whose properties file lacks the group's AO
	 * key.
	 */
	private static final int DEFAULT_AO = 2;
	private static final int DEFAULT_AO_MIN = 0;
	/**
	 * Container count applied in the same cases as DEFAULT_AO; with 2 AOs and 1 container, both
	 * clones of a group share one container number.
	 */
	private static final int DEFAULT_CONTAINER = 1;
	private static final int DEFAULT_CONTAINER_MIN = 0;

	/**
	 * Display labels resolved once at class load from the installer.LocalStrings bundle; the JCA,
	 * NTLA and TWINX labels are fixed literals instead.
	 */
	private static final String STR_AO = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_AO");
	private static final String STR_CONTAINER = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_CONTAINER");
	private static final String STR_TCP = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_TCP");
	private static final String STR_TLS = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_TLS");
	private static final String STR_JCA = "JCA";
	private static final String STR_BSC = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_BSC");
  private static final String STR_NTLA = "NTLA";
  private static final String STR_TWINX = "TWINX";
  private static final String STR_TASK = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_TASK");

	/**
	 * The spin fields are static, so they belong to the class rather than to the step instance;
	 * getPanel creates them, and setInformation treats a non-null textFieldAOZgn as its sign that
	 * the widgets exist.
	 */
	private static SpinTextField textFieldAOZgn;
	private static SpinTextField textFieldAOJca;
	private static SpinTextField textFieldAOBsc;
	private static SpinTextField textFieldAOTls;
  private static SpinTextField textFieldAONtla;
  private static SpinTextField textFieldAOTwinx;
  private static SpinTextField textFieldContZgn;
	private static SpinTextField textFieldContJca;
	private static SpinTextField textFieldContBsc;
	private static SpinTextField textFieldContTls;
  private static SpinTextField textFieldContNtla;
  private static SpinTextField textFieldContTwinx;
  private static SpinTextField textFieldAOTask;
  private static SpinTextField textFieldContTask;

	/**
	 * Non-null only after getPanel; getInformation and setInformation use it to tell panel mode
	 * from console mode.
	 */
	private JPanel panel = null;
	private JPanel zgnPanel = null;
	private JPanel jcaPanel = null;
	private JPanel bscPanel = null;
	private JPanel tlsPanel = null;
  private JPanel ntlaPanel = null;
  private JPanel twinxPanel = null;
  private JPanel taskPanel = null;

	private JLabel titleZgn;
	private JLabel labelAOZgn;
	private JLabel labelContainerZgn;

	private JLabel titleJca;
	private JLabel labelAOJca;
	private JLabel labelContainerJca;

	private JLabel titleBsc;
	private JLabel labelAOBsc;
	private JLabel labelContainerBsc;

	private JLabel titleTls;
	private JLabel labelAOTls;
	private JLabel labelContainerTls;

  private JLabel titleNtla;
  private JLabel labelAONtla;
  private JLabel labelContainerNtla;

  private JLabel titleTwinx;
  private JLabel labelAOTwinx;
  private JLabel labelContainerTwinx;

  private JLabel titleTask;
  private JLabel labelAOTask;
  private JLabel labelContainerTask;

  private JCheckBox checkDB;

	/**
	 * Counts are kept as decimal text; a null AO string tells setInformation that the group still
	 * needs its initial value.
	 */
	private String zgnAO = null;
	private String jcaAO = null;
	private String bscAO = null;
	private String tlsAO = null;
  private String ntlaAO = null;
  private String twinxAO = null;
  private String taskAO = null;

  private String zgnCont = null;
	private String jcaCont = null;
	private String bscCont = null;
	private String tlsCont = null;
  private String ntlaCont = null;
  private String twinxCont = null;
  private String taskCont = null;

	/**
	 * Group enable flags, recomputed from ipro options on every setInformation call; they decide
	 * which groups are listed, validated, saved and regenerated.
	 */
	private boolean isZGN = false;
	private boolean isJCA = false;
	private boolean isBSC = false;
	private boolean isTLS = false;
  private boolean isNTLA = false;
  private boolean isTWINX = false;
  private boolean isTASK = false;

	/**
	 * True when the domain name seen by the latest setInformation matches the previous one, which
	 * lets earlier edits survive a revisit of this step.
	 */
	private boolean isSameDomain = false;

	/**
	 * Domain name remembered between setInformation calls; while it is null, the next call
	 * compares against ipro's "before domain" entry instead.
	 */
	private String checkDomainName = null;

	/**
	 * Working definition files loaded by exec; defineComAO and prepare edit def for every group
	 * except task, which uses defTask, so both must be loaded before any define method runs.
	 */
	private JftDefFile def = null;
  private JftDefFile defTask = null;

	/**
	 * When false, defineComAO skips port registration for the jca, zb, ntla and twinx groups; exec
	 * also passes it to removeRemainder. It starts true and is changed by the checkbox or by
	 * console command "00".
	 */
	private boolean isReferDB = true;

	/**
	 * Maps the menu numbers printed by createOutStr, as strings, to group keys such as "ZTCP" or
	 * "JCAC"; it is rebuilt on every createOutStr call.
	 */
	private HashMap consoleMap = new HashMap();

	/**
	 * Passes the install options and the properties file to InstallStep.
	 */
	public ConnectAOStep(InstallProperties ipro, JftPropertiesFile jpf)
		throws java.lang.SecurityException, java.io.IOException {
		super(ipro, jpf);
	}

	/**
	 * Nulling every AO string makes the next setInformation reload each group, because a group is
	 * refilled whenever its AO string is null. Resetting checkDomainName restarts the domain
	 * comparison from ipro's "before domain".
	 */
	public void initialize() throws StepException {
    zgnAO = null;
    jcaAO = null;
    bscAO = null;
    tlsAO = null;
    ntlaAO = null;
    twinxAO = null;

    zgnCont = null;
    jcaCont = null;
    bscCont = null;
    ntlaCont = null;
    twinxCont = null;

    taskAO = null;
    taskCont = null;

    isReferDB = true;
    isSameDomain = false;
    checkDomainName = null;
  }

	/**
	 * Returns the step description from the resource bundle.
	 */
	public String getExplanation() {
		return (FrRes.getValue("installer.LocalStrings", "RTN_AOSTEP"));
	}

	/**
	 * Builds the panel. One GridBagLayout and one GridBagConstraints object serve the outer grid
	 * and every group panel, so the weights, insets and anchor set for one block carry over into
	 * later arrangeComp calls. Field values are not set here; setInformation loads them
	 * afterwards.
	 */
	public JPanel getPanel() {
		FrRes fr = FrRes.get("installer.LocalStrings");

		JLabel title = new JLabel(fr.getValue("LBL_AOSTEP_TITLE"));

		GridBagLayout gridbag = new GridBagLayout ();
		GridBagConstraints c = new GridBagConstraints ();
		c.fill = GridBagConstraints.HORIZONTAL;

		// Windows gets a 2-pixel bottom inset between rows and other platforms get none; every
		// platform gets a 10-pixel right inset.
		if (ipro.isWindows())
			c.insets = new Insets (0, 0, 2, 10);
		else
			c.insets = new Insets (0, 0, 0, 10);

		c.ipadx = 20;

		// The false argument turns off double buffering for this container, as it does for each
		// group panel below.
		JPanel comp = new JPanel (false);
		comp.setLayout(gridbag);

		zgnPanel = new JPanel (false);
		zgnPanel.setLayout(gridbag);
		titleZgn = new JLabel (STR_TCP);
		labelAOZgn = new JLabel (STR_AO+"("+STR_TCP+")  ");
		labelContainerZgn = new JLabel (STR_CONTAINER);
		// Both spin fields are bounded from 0 to COUNT_MAX, and every field is built with 0 as its
		// last constructor argument; the real values arrive later through setTextStringValue in
		// setInformation.
		textFieldAOZgn = new SpinTextField (DEFAULT_AO_MIN, COUNT_MAX, 0);
		textFieldContZgn = new SpinTextField (DEFAULT_CONTAINER_MIN, COUNT_MAX, 0);

		// Blue 12-point SansSerif marks the group's title row.
		titleZgn.setFont(new Font("SansSerif", Font.PLAIN, 12));
		titleZgn.setForeground(Color.blue);
		c.weightx = 1.0;
		c.weighty = 0.0;
		arrangeComp(titleZgn, 0, 0, 1, 1, zgnPanel, gridbag, c);
		arrangeComp(labelAOZgn, 0, 1, 1, 1, zgnPanel, gridbag, c);
		arrangeComp(labelContainerZgn, 0, 2, 1, 1, zgnPanel, gridbag, c);
		arrangeComp(textFieldAOZgn, 1, 1, 1, 1, zgnPanel, gridbag, c);
		arrangeComp(textFieldContZgn, 1, 2, 1, 1, zgnPanel, gridbag, c);

		jcaPanel = new JPanel (false);
		jcaPanel.setLayout(gridbag);
		titleJca = new JLabel (STR_JCA);
		titleJca.setFont(new Font("SansSerif", Font.PLAIN, 12));
		titleJca.setForeground(Color.blue);
		labelAOJca = new JLabel (STR_AO+"("+STR_JCA+")    ");
		labelContainerJca = new JLabel (STR_CONTAINER);
		textFieldAOJca = new SpinTextField (DEFAULT_AO_MIN, COUNT_MAX, 0);
		textFieldContJca = new SpinTextField (DEFAULT_CONTAINER_MIN,COUNT_MAX, 0);
		c.weightx = 1.0;
		c.weighty = 0.0;
		arrangeComp(titleJca, 0, 0, 1, 1, jcaPanel, gridbag, c);
		arrangeComp(labelAOJca, 0, 1, 1, 1, jcaPanel, gridbag, c);
		arrangeComp(labelContainerJca, 0, 2, 1, 1, jcaPanel, gridbag, c);
		arrangeComp(textFieldAOJca, 1, 1, 1, 1, jcaPanel, gridbag, c);
		arrangeComp(textFieldContJca, 1, 2, 1, 1, jcaPanel, gridbag, c);

		bscPanel = new JPanel (false);
		bscPanel.setLayout(gridbag);
		titleBsc = new JLabel (STR_BSC);
		titleBsc.setFont(new Font("SansSerif", Font.PLAIN, 12));
		titleBsc.setForeground(Color.blue);
		labelAOBsc = new JLabel (STR_AO+"("+STR_BSC+") ");
		labelContainerBsc = new JLabel (STR_CONTAINER);
		textFieldAOBsc = new SpinTextField (DEFAULT_AO_MIN, COUNT_MAX, 0);
		textFieldContBsc = new SpinTextField (DEFAULT_CONTAINER_MIN, COUNT_MAX, 0);
		c.weightx = 1.0;
		c.weighty = 0.0;
		arrangeComp(titleBsc, 0, 0, 1, 1, bscPanel, gridbag, c);
		arrangeComp(labelAOBsc, 0, 1, 1, 1, bscPanel, gridbag, c);
		arrangeComp(labelContainerBsc, 0, 2, 1, 1, bscPanel, gridbag, c);
		arrangeComp(textFieldAOBsc, 1, 1, 1, 1, bscPanel, gridbag, c);
		arrangeComp(textFieldContBsc, 1, 2, 1, 1, bscPanel, gridbag, c);

		tlsPanel = new JPanel (false);
		tlsPanel.setLayout(gridbag);
		titleTls = new JLabel (STR_TLS);
		labelAOTls = new JLabel (STR_AO+"("+STR_TLS+")  ");
		labelContainerTls = new JLabel (STR_CONTAINER);
		textFieldAOTls = new SpinTextField (DEFAULT_AO_MIN, COUNT_MAX, 0);
		textFieldContTls = new SpinTextField (DEFAULT_CONTAINER_MIN, COUNT_MAX, 0);
		titleTls.setFont(new Font("SansSerif", Font.PLAIN, 12));
		titleTls.setForeground(Color.blue);
		c.weightx = 1.0;
		c.weighty = 0.0;
		arrangeComp(titleTls, 0, 0, 1, 1, tlsPanel, gridbag, c);
		arrangeComp(labelAOTls, 0, 1, 1, 1, tlsPanel, gridbag, c);
		arrangeComp(labelContainerTls, 0, 2, 1, 1, tlsPanel, gridbag, c);
		arrangeComp(textFieldAOTls, 1, 1, 1, 1, tlsPanel, gridbag, c);
		arrangeComp(textFieldContTls, 1, 2, 1, 1, tlsPanel, gridbag, c);

		twinxPanel = new JPanel (false);
    twinxPanel.setLayout(gridbag);

    taskPanel = new JPanel (false);
    taskPanel.setLayout(gridbag);

    titleTask = new JLabel (STR_TASK);
    titleTask.setFont(new Font("SansSerif", Font.PLAIN, 12));
    titleTask.setForeground(Color.blue);
    labelAOTask = new JLabel (STR_AO+"("+STR_TASK+")");
    labelContainerTask = new JLabel (STR_CONTAINER);
    textFieldAOTask = new SpinTextField (DEFAULT_AO_MIN, COUNT_MAX, 0);
    textFieldContTask = new SpinTextField (DEFAULT_CONTAINER_MIN,COUNT_MAX, 0);
    c.weightx = 1.0;
    c.weighty = 0.0;
    arrangeComp(titleTask, 0, 0, 1, 1, taskPanel, gridbag, c);
    arrangeComp(labelAOTask, 0, 1, 1, 1, taskPanel, gridbag, c);
    arrangeComp(labelContainerTask, 0, 2, 1, 1, taskPanel, gridbag, c);
    arrangeComp(textFieldAOTask, 1, 1, 1, 1, taskPanel, gridbag, c);
    arrangeComp(textFieldContTask, 1, 2, 1, 1, taskPanel, gridbag, c);


		// From here on, components are centred within their cells.
		c.anchor = GridBagConstraints.CENTER;
		JPanel dummy = new JPanel (false);
		dummy.setLayout(gridbag);
		c.weightx = 1.0;
		c.weighty = 0.0;
    arrangeComp(new JPanel(), 0, 0, 1, 1, taskPanel, gridbag, c);
    arrangeComp(new JPanel(), 0, 1, 1, 1, taskPanel, gridbag, c);
    arrangeComp(new JPanel(), 0, 2, 1, 1, taskPanel, gridbag, c);
    arrangeComp(new JPanel(), 1, 1, 1, 1, taskPanel, gridbag, c);
    arrangeComp(new JPanel(), 1, 2, 1, 1, taskPanel, gridbag, c);

    // The register checkbox starts selected to match isReferDB's default, and setInformation
    // enables it only when a group it affects is enabled.
    checkDB = new JCheckBox(fr.getValue("STR_REGISTER"), null, true);

    // The group panels sit two per row, with the task panel below and the checkbox last.
    // GridBagLayout gives empty rows and columns no size, so the gaps in the coordinates (4, 16,
    // 17) add no space.
    arrangeComp(zgnPanel, 0, 0, 3, 1, comp, gridbag, c);
    arrangeComp(jcaPanel, 4, 0, 3, 1, comp, gridbag, c);
    arrangeComp(bscPanel, 0, 4, 3, 1, comp, gridbag, c);
    arrangeComp(tlsPanel, 4, 4, 3, 1, comp, gridbag, c);
    arrangeComp(taskPanel, 0, 16, 3, 1, comp, gridbag, c);
    arrangeComp(checkDB, 1, 17, 6, 1, comp, gridbag, c);

    // The BorderLayout's 20-pixel vertical gap separates the title from the grid.
    panel = new JPanel (new BorderLayout (0, 20));
    panel.add(title, BorderLayout.NORTH);
    panel.add(comp, BorderLayout.CENTER);

    return (new ObjectMarginBorderPanel
            (null, panel, 10, 10, 10, 10));

	}

	/**
	 * Console rendering of the step; each call also rebuilds consoleMap through createOutStr.
	 */
	public String getString() {
		return(createOutStr());
	}

	/**
	 * Numbers two menu entries per enabled group, the AO count and then the container count, in
	 * the fixed order zt, jca, zb, zs, ntla, twinx, task. Each number is recorded in consoleMap so
	 * action can resolve it. For example, with only zt and task enabled, zt gets 1 and 2 and task
	 * gets 3 and 4; disabled groups consume no numbers.
	 */
	private String createOutStr() {
		// Clearing first drops numbers left over from an earlier rendering that had a different
		// set of enabled groups.
		consoleMap.clear();
		StringBuffer str = new StringBuffer
			("************************************************************\n");
		// i is post-incremented as each label is appended, so the map key stored just before
		// always equals the number printed.
		int i = 1;
		if (isZGN) {
			consoleMap.put(Integer.toString(i), "ZTCP" );
			str.append("  "+i++ +" : ");
			str.append(STR_TCP+" / "+STR_AO+"  :" + this.zgnAO + "\n");
			consoleMap.put(Integer.toString(i), "ZTCPC" );
			str.append("  "+i++ +" : ");
			str.append(STR_TCP+" / "+STR_CONTAINER+":" + this.zgnCont + "\n");
		}
		if (isJCA) {
			consoleMap.put(Integer.toString(i), "JCA" );
			str.append("  "+i++ +" : ");
			str.append(STR_JCA+" / "+STR_AO+"         :" + this.jcaAO + "\n");
			consoleMap.put(Integer.toString(i), "JCAC" );
			str.append("  "+i++ +" : ");
			str.append(STR_JCA+" / "+STR_CONTAINER+"       :" + this.jcaCont + "\n");
		}
		if (isBSC) {
			consoleMap.put(Integer.toString(i), "ZBSC" );
			str.append("  "+i++ +" : ");
			str.append(STR_BSC+" / "+STR_AO+"  :" + this.bscAO + "\n");
			consoleMap.put(Integer.toString(i), "ZBSCC" );
			str.append("  "+i++ +" : ");
			str.append(STR_BSC+" / "+STR_CONTAINER+":" + this.bscCont + "\n");
		}
		if (isTLS) {
			consoleMap.put(Integer.toString(i), "ZTLS" );
			str.append("  "+i++ +" : ");
			str.append(STR_TLS+" / "+STR_AO+"  :" + this.tlsAO + "\n");
			consoleMap.put(Integer.toString(i), "ZTLSC" );
			str.append("  "+i++ +" : ");
			str.append(STR_TLS+" / "+STR_CONTAINER+":" + this.tlsCont + "\n");
		}
		if (isNTLA) {
      consoleMap.put(Integer.toString(i), "NTLA" );
      str.append("  "+i++ +" : ");
      str.append(STR_NTLA+" / "+STR_AO+"        :" + this.ntlaAO + "\n");
      consoleMap.put(Integer.toString(i), "NTLAC" );
      str.append("  "+i++ +" : ");
      str.append(STR_NTLA+" / "+STR_CONTAINER+"      :" + this.ntlaCont + "\n");
    }
    if (isTWINX) {
      consoleMap.put(Integer.toString(i), "TWINX" );
      str.append("  "+i++ +" : ");
      str.append(STR_TWINX+" / "+STR_AO+"       :" + this.twinxAO + "\n");
      consoleMap.put(Integer.toString(i), "TWINXC" );
      // Numbers from 10 upward get one leading space instead of two so the colons line up; with
      // every group enabled, the twinx container line is number 12.
      if (i<10)
        str.append("  "+i++ +" : ");
      else
        str.append(" "+i++ +" : ");
      str.append(STR_TWINX+" / "+STR_CONTAINER+"     :" + this.twinxCont + "\n");
    }
    if (isTASK) {
      consoleMap.put(Integer.toString(i), "TASK" );
      if (i<10)
        str.append("  "+i++ +" : ");
      else
        str.append(" "+i++ +" : ");
      str.append(STR_TASK+" / "+STR_AO+"  :" + this.taskAO + "\n");
      consoleMap.put(Integer.toString(i), "TASKC" );
      if (i<10)
        str.append("  "+i++ +" : ");
      else
        str.append(" "+i++ +" : ");
      str.append(STR_TASK+" / "+STR_CONTAINER+":" + this.taskCont + "\n");
    }
    // The register line appears only when a group affected by isReferDB is enabled, the same
    // condition that enables checkDB in setInformation. It is addressed by the fixed command "00"
    // rather than by a number from consoleMap.
    if (this.isJCA || this.isBSC || this.isNTLA || this.isTWINX) {
      FrRes fr = FrRes.get("installer.LocalStrings");
      str.append(" 00 :"+fr.getValue("STR_REGISTER") +":");
      if (this.isReferDB)
        str.append(fr.getValue("STR_AOSTEP_REGISTER") +"\n");
      else
        str.append(fr.getValue("STR_AOSTEP_NO") +"\n");
    }
		str.append("************************************************************");

		return str.toString();
	}

	/**
	 * Handles one console command. "00" asks the register question and stores the answer in
	 * isReferDB; any other command is looked up in consoleMap, so it only resolves after
	 * createOutStr has numbered the entries. The matching branch prompts with the group label and
	 * the current value and stores the reply as text; an unknown number gives a null target and
	 * ends in printCaution.
	 */
	public void action(String command) {
		// The template's first argument is the field label; its second is the current value in
		// parentheses followed by ">".
		String str = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_MSG_1");
		MessageFormat msgFormat =  new MessageFormat(str);
    if ("00".equals(command)) {
      // isYes is inherited; its prompt text comes from STR_AOSTEP_ISYES.
      this.isReferDB = isYes(FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_ISYES"));
      return;
    }
    // The consoleMap values are the same keys compared below; a command absent from the map yields
    // null, which matches no branch.
    String target = (String)this.consoleMap.get(command);
    if ("ZTCP".equals(target)) {
      Object[] obj = {STR_TCP +" / "+ STR_AO, "("+zgnAO+")>" };
			str = msgFormat.format(obj);
      // String.valueOf turns the reply from getCmd_NO into text, the same form the spin fields
      // supply for checkDatas.
      this.zgnAO = String.valueOf(getCmd_NO(str));
    } else if ("ZTCPC".equals(target)) {
      Object[] obj = {STR_TCP +" / "+ STR_CONTAINER, "("+zgnCont+")>" };
      str = msgFormat.format(obj);
      this.zgnCont = String.valueOf(getCmd_NO(str));
    } else if ("JCA".equals(target)) {
      Object[] obj = {"JCA / "+ STR_AO, "("+jcaAO+")>" };
      str = msgFormat.format(obj);
      this.jcaAO = String.valueOf(getCmd_NO(str));
    } else if ("ZBSC".equals(target)) {
      Object[] obj = {STR_BSC +" / "+ STR_AO, "("+bscAO+")>" };
      str = msgFormat.format(obj);
      this.bscAO = String.valueOf(getCmd_NO(str));
    } else if ("ZTLS".equals(target)) {
      Object[] obj = {STR_TLS +" / "+ STR_AO, "("+tlsAO+")>" };
      str = msgFormat.format(obj);
      this.tlsAO = String.valueOf(getCmd_NO(str));
    } else if ("NTLA".equals(target)) {
      Object[] obj = {"NTLA / "+ STR_AO, "("+ntlaAO+")>" };
      str = msgFormat.format(obj);
      this.ntlaAO = String.valueOf(getCmd_NO(str));
    } else if ("TWINX".equals(target)) {
      Object[] obj = {"TWINX / "+ STR_AO, "("+twinxAO+")>" };
      str = msgFormat.format(obj);
      this.twinxAO = String.valueOf(getCmd_NO(str));
    } else if ("TASK".equals(target)) {
      Object[] obj = {STR_TASK+" / "+ STR_AO, "("+taskAO+")>" };
      str = msgFormat.format(obj);
      this.taskAO = String.valueOf(getCmd_NO(str));
    } else if ("JCAC".equals(target)) {
      Object[] obj = {"JCA / "+ STR_CONTAINER, "("+jcaCont+")>" };
      str = msgFormat.format(obj);
      this.jcaCont = String.valueOf(getCmd_NO(str));
    } else if ("ZBSCC".equals(target)) {
      Object[] obj = {STR_BSC +" / "+ STR_CONTAINER, "("+bscCont+")>" };
      str = msgFormat.format(obj);
      this.bscCont = String.valueOf(getCmd_NO(str));
    } else if ("ZTLSC".equals(target)) {
      Object[] obj = {STR_TLS +" / "+ STR_CONTAINER, "("+tlsCont+")>" };
      str = msgFormat.format(obj);
      this.tlsCont = String.valueOf(getCmd_NO(str));
    } else if ("NTLAC".equals(target)) {
      Object[] obj = {"NTLA / "+ STR_CONTAINER, "("+ntlaCont+")>" };
      str = msgFormat.format(obj);
      this.ntlaCont = String.valueOf(getCmd_NO(str));
    } else if ("TWINXC".equals(target)) {
      Object[] obj = {"TWINX / "+ STR_CONTAINER, "("+twinxCont+")>" };
      str = msgFormat.format(obj);
      this.twinxCont = String.valueOf(getCmd_NO(str));
    } else if ("TASKC".equals(target)) {
      Object[] obj = {STR_TASK+" / "+ STR_CONTAINER, "("+taskCont+")>" };
      str = msgFormat.format(obj);
      this.taskCont = String.valueOf(getCmd_NO(str));
    } else {
			printCaution();
    }
  }

	/**
	 * Refreshes the counts and enable flags each time the step is shown. A group is reloaded only
	 * when its AO string is null or the domain has changed, so edits survive a revisit within one
	 * domain. On a new install, reloading uses the defaults 2 and 1. On an update, it reads the
	 * saved prop keys and also records each value found in ipro under the pkey plus "AOBf" or
	 * "ContBf", which prepare later uses to delete the AOs generated from those old counts.
	 */
	public void setInformation(Object obj) {

		LogFileOut.println(
			"checkDomainName"+"="+checkDomainName, this);
		// dn is dereferenced below, so the properties file must supply a domain name.
		String dn = this.jpf.getDomainName();
		// The first call compares with the domain recorded in ipro before this run. Later calls
		// compare with the domain seen last time and remember the new one when it differs.
		if (checkDomainName == null) {
			isSameDomain = dn.equals(ipro.get("before domain"));
			checkDomainName = dn;
		} else {
			isSameDomain = dn.equals(checkDomainName);
			if (isSameDomain == false) checkDomainName = dn;
		}
		LogFileOut.println(
			"after checkDomainName"+"="+checkDomainName, this);
		LogFileOut.println(
			"isSameDomain?"+"="+isSameDomain, this);

		if ((this.zgnAO == null)||(isSameDomain==false)) {
			if (this.ipro.isNew()) {
				this.zgnAO = String.valueOf(DEFAULT_AO);
				this.zgnCont = String.valueOf(DEFAULT_CONTAINER);
			} else if (this.ipro.isUpdate()) {
				// The prefix "zt" in the ipro keys must match the pkey passed to defineComAO,
				// because prepare builds its lookup as pkey plus "AOBf". A key missing from the
				// properties file falls back to the default and records nothing, so prepare skips
				// the deletion for that group.
				if (this.jpf.get("prop", "ztao") != null) {
					this.zgnAO = this.jpf.get("prop", "ztao");
					this.ipro.put("ztAOBf", this.zgnAO);
				} else {
					this.zgnAO = String.valueOf(DEFAULT_AO);
				}
				if (this.jpf.get("prop", "ztcont") != null) {
					this.zgnCont = this.jpf.get("prop", "ztcont");
					this.ipro.put("ztContBf", this.zgnCont);
				} else {
					this.zgnCont = String.valueOf(DEFAULT_CONTAINER);
				}
			}
		}

		if ((this.jcaAO == null)||(isSameDomain==false)) {
			if (this.ipro.isNew()) {
				this.jcaAO = String.valueOf(DEFAULT_AO);
				this.jcaCont = String.valueOf(DEFAULT_CONTAINER);
			} else if (this.ipro.isUpdate()) {
				if (this.jpf.get("prop", "jcaao") != null) {
					this.jcaAO = this.jpf.get("prop", "jcaao");
					this.ipro.put("jcaAOBf", this.jcaAO);
				} else {
					this.jcaAO = String.valueOf(DEFAULT_AO);
				}
				if (this.jpf.get("prop", "jcacont") != null) {
					this.jcaCont = this.jpf.get("prop", "jcacont");
					this.ipro.put("jcaContBf", this.jcaCont);
				} else {
					this.jcaCont = String.valueOf(DEFAULT_CONTAINER);
				}
			}
		}

		if ((this.bscAO == null)||(isSameDomain==false)) {
			if (this.ipro.isNew()) {
				this.bscAO = String.valueOf(DEFAULT_AO);
				this.bscCont = String.valueOf(DEFAULT_CONTAINER);
			} else if (this.ipro.isUpdate()) {
				if (this.jpf.get("prop", "zbao") != null) {
					this.bscAO = this.jpf.get("prop", "zbao");
					this.ipro.put("zbAOBf", this.bscAO);
				} else {
					this.bscAO = String.valueOf(DEFAULT_AO);
				}
				if (this.jpf.get("prop", "zbcont") != null) {
					this.bscCont = this.jpf.get("prop", "zbcont");
					this.ipro.put("zbContBf", this.bscCont);
				} else {
					this.bscCont = String.valueOf(DEFAULT_CONTAINER);
				}
			}
		}

		if ((this.tlsAO == null)||(isSameDomain==false)) {
			if (this.ipro.isNew()) {
				this.tlsAO = String.valueOf(DEFAULT_AO);
				this.tlsCont = String.valueOf(DEFAULT_CONTAINER);
			} else if (this.ipro.isUpdate()) {
				if (this.jpf.get("prop", "zsao") != null) {
					this.tlsAO = this.jpf.get("prop", "zsao");
					this.ipro.put("zsAOBf", this.tlsAO);
				} else {
					this.tlsAO = String.valueOf(DEFAULT_AO);
				}
				if (this.jpf.get("prop", "zscont") != null) {
					this.tlsCont = this.jpf.get("prop", "zscont");
					this.ipro.put("zsContBf", this.tlsCont);
				} else {
					this.tlsCont = String.valueOf(DEFAULT_CONTAINER);
				}
			}
		}

    if ((this.ntlaAO == null)||(isSameDomain==false)) {
      if (this.ipro.isNew()) {
        this.ntlaAO = String.valueOf(DEFAULT_AO);
        this.ntlaCont = String.valueOf(DEFAULT_CONTAINER);
      } else if (this.ipro.isUpdate()) {
        if (this.jpf.get("prop", "ntlaao") != null) {
          this.ntlaAO = this.jpf.get("prop", "ntlaao");
          this.ipro.put("ntlaAOBf", this.ntlaAO);
        } else {
          this.ntlaAO = String.valueOf(DEFAULT_AO);
        }
        if (this.jpf.get("prop", "ntlacont") != null) {
          this.ntlaCont = this.jpf.get("prop", "ntlacont");
          this.ipro.put("ntlaContBf", this.ntlaCont);
        } else {
          this.ntlaCont = String.valueOf(DEFAULT_CONTAINER);
        }
      }
    }

    if ((this.twinxAO == null)||(isSameDomain==false)) {
      if (this.ipro.isNew()) {
        this.twinxAO = String.valueOf(DEFAULT_AO);
        this.twinxCont = String.valueOf(DEFAULT_CONTAINER);
      } else if (this.ipro.isUpdate()) {
        if (this.jpf.get("prop", "twinxao") != null) {
          this.twinxAO = this.jpf.get("prop", "twinxao");
          this.ipro.put("twinxAOBf", this.twinxAO);
        } else {
          this.twinxAO = String.valueOf(DEFAULT_AO);
        }
        if (this.jpf.get("prop", "twinxcont") != null) {
          this.twinxCont = this.jpf.get("prop", "twinxcont");
          this.ipro.put("twinxContBf", this.twinxCont);
        } else {
          this.twinxCont = String.valueOf(DEFAULT_CONTAINER);
        }
      }
    }


    if ((this.taskAO == null)||(isSameDomain==false)) {
      if (this.ipro.isNew()) {
        this.taskAO = String.valueOf(DEFAULT_AO);
        this.taskCont = String.valueOf(DEFAULT_CONTAINER);
      } else if (this.ipro.isUpdate()) {
        if (this.jpf.get("prop", "taskao") != null) {
          this.taskAO = this.jpf.get("prop", "taskao");
          this.ipro.put("taskAOBf", this.taskAO);
        } else {
          this.taskAO = String.valueOf(DEFAULT_AO);
        }
        if (this.jpf.get("prop", "taskcont") != null) {
          this.taskCont = this.jpf.get("prop", "taskcont");
          this.ipro.put("taskContBf", this.taskCont);
        } else {
          this.taskCont = String.valueOf(DEFAULT_CONTAINER);
        }
      }
    }

		// The spin fields are refreshed only once getPanel has created them; in console mode,
		// createOutStr shows the values instead.
		if (textFieldAOZgn != null) {
			textFieldAOZgn.setTextStringValue(zgnAO);
			textFieldContZgn.setTextStringValue(zgnCont);
			textFieldAOJca.setTextStringValue(jcaAO);
			textFieldContJca.setTextStringValue(jcaCont);
			textFieldAOBsc.setTextStringValue(bscAO);
			textFieldContBsc.setTextStringValue(bscCont);
			textFieldAOTls.setTextStringValue(tlsAO);
			textFieldContTls.setTextStringValue(tlsCont);
      textFieldAOTask.setTextStringValue(taskAO);
      textFieldContTask.setTextStringValue(taskCont);
		}

		// Each group's flag is read from ipro.isOption with its own option value, and the group's
		// widgets, when present, are enabled or greyed out to match.
		this.isZGN = this.ipro.isOption(16384);
		if (zgnPanel != null) setEnabledZgn(this.isZGN);
		this.isJCA = this.ipro.isOption(16);
		if (jcaPanel != null) setEnabledJCA(this.isJCA);

		this.isBSC = this.ipro.isOption(32);
		if (bscPanel != null) setEnabledBSC(this.isBSC);
		this.isTLS = this.ipro.isOption(262144);
		if (tlsPanel != null) setEnabledTLS(this.isTLS);

    // NTLA and TWINX are switched off here regardless of options, so exec removes their saved keys
    // in setProperties and their template AOs in defineComAO.
    this.isNTLA = false;
    this.isTWINX = false;

    // The task group is enabled when any one of five option values is set.
    this.isTASK = (this.ipro.isOption(2048)
                || this.ipro.isOption(1024)
                || this.ipro.isOption(32768)
                || this.ipro.isOption(524288)
                || this.ipro.isOption(131072)
                );
    if (taskPanel != null) setEnabledTASK(this.isTASK);

    // checkDB exists only together with the panel, hence the guard; it is enabled exactly when the
    // register question applies.
    if (panel != null)
      checkDB.setEnabled(this.isJCA || this.isBSC || this.isNTLA || this.isTWINX);

	}

	/**
	 * Copies edited values out of the spin fields for enabled groups, validates every enabled
	 * group and, when port registration is declined, asks for confirmation. Values of disabled
	 * groups are not read. The method returns null; its results are the fields it sets.
	 */
	public Object getInformation() throws StepException {
		if (isZGN) {
			// In console mode these static fields may be null, and action has already stored the
			// values.
			if (textFieldAOZgn != null) zgnAO = textFieldAOZgn.getText();
			if (textFieldContZgn != null) zgnCont = textFieldContZgn.getText();
		}
		if (isJCA) {
			if (textFieldAOJca != null) jcaAO = textFieldAOJca.getText();
			if (textFieldContJca != null) jcaCont = textFieldContJca.getText();
		}
		if (isBSC) {
			if (textFieldAOBsc != null) bscAO = textFieldAOBsc.getText();
			if (textFieldContBsc != null) bscCont = textFieldContBsc.getText();
		}
		if (isTLS) {
			if (textFieldAOTls != null) tlsAO = textFieldAOTls.getText();
			if (textFieldContTls != null) tlsCont = textFieldContTls.getText();
		}
    if (isNTLA) {
      if (textFieldAONtla != null) ntlaAO = textFieldAONtla.getText();
      if (textFieldContNtla != null) ntlaCont = textFieldContNtla.getText();
    }
    if (isTWINX) {
      if (textFieldAOTwinx != null) twinxAO = textFieldAOTwinx.getText();
      if (textFieldContTwinx != null) twinxCont = textFieldContTwinx.getText();
    }
    if (isTASK) {
      if (textFieldAOTask != null) taskAO = textFieldAOTask.getText();
      if (textFieldContTask != null) taskCont = textFieldContTask.getText();
    }

    // A disabled checkbox is not read, so isReferDB keeps its earlier value when no affected group
    // is enabled.
    if ((panel!=null)&&(checkDB.isEnabled())) {
      isReferDB = checkDB.isSelected();
    }
    // Throws StepException on the first invalid value, before the confirmation below is reached.
    checkDatas();

    FrRes fr = FrRes.get("installer.LocalStrings");
    LogFileOut.println(
      fr.getValue("LOG_AOSTEP_REFERDB") +"="+isReferDB, this);

    // Declining registration needs confirmation: a dialog result of 1, or a non-zero console
    // answer, aborts the step with a StepException that carries no message.
    if (isReferDB==false) {
      String str = fr.getValue("STR_AOSTEP_MSG_2");

      if (panel!=null) {
        if (this.showInformationDialog(str)==1)
          throw new StepException(this, null, null);
      } else {
        if (this.printInformation()!=0)
          throw new StepException(this, null, null);
      }
    }

    return null;
  }

	/**
	 * Applies the counts for new installs and updates only; other modes just log. The six non-task
	 * groups are numbered from container 2 onward in a chain, each define method returning the
	 * next free number, while the task group starts its own count at 2 in defTask. For example, zt
	 * with 2 AOs in 1 container uses container 2 and returns 3; jca with 5 AOs in 2 containers
	 * then uses 3 and 4 and returns 5.
	 */
	public int exec() throws StepException {
		LogFileOut.println("exec() start", this);
		FrRes fr = FrRes.get("installer.LocalStrings");
		int containerNo = 2;
    int containerNoTask = 2;

    String dbURL = null;
    String uid = jpf.get("db", "uid");
    String pass = jpf.get("db", "pass");

    JftPortConfig jpc = null;

		if ((this.ipro.isUpdate())||
			  (this.ipro.isNew())) {
			// Must run before the define methods, because defineComAO reads the counts back from
			// the prop keys written here.
			setProperties();

      // getDefFile is inherited; both files must be loaded before any define call, because
      // defineComAO and prepare edit them.
      def = getDefFile(InstallProperties.AOM_COMCTRL);
      defTask = getDefFile(InstallProperties.AOM_COMTASK);

		  // The database URL comes from the control definition's DBURL system property, and the
		  // user and password from the properties file's db section. Any failure creating the port
		  // configuration aborts the step.
		  dbURL = def.getSYSProperty("DBURL").getStringValue();
      try {
        jpc = new JftPortConfig(dbURL, uid, pass);
        jpc.setDomainName(jpf.getDomainName(), isTASK);
      } catch (Exception e) {
        LogFileOut.println(" ERROR:"+fr.getValue("LOG_AOSTEP_PORT_ERR"), this);
        jpc = null;
   			throw new StepException(this, fr.getValue("ERR_AOSTEP_FAILEDSET"), e);
      }

			// This order fixes the container numbering; reordering the calls changes which
			// container each group's clones get. Any exception, including a NumberFormatException
			// from a count, is logged and rethrown as a StepException.
			try {
				containerNo = defineZgkTcp(containerNo, jpc);
				containerNo = defineJcaUst(containerNo, jpc);
				containerNo = defineZgkUst(containerNo, jpc);
				containerNo = defineZgkTls(containerNo, jpc);
        containerNo = defineNTLA(containerNo, jpc);
        containerNo = defineTWINX(containerNo, jpc);
        containerNoTask = defineTASK(containerNoTask, jpc);

			} catch (Exception e) {
				LogFileOut.println("ERROR:"+fr.getValue("ERR_AOSTEP_AOREG_ERR"),
					this);
				throw new StepException(this, fr.getValue("ERR_AOSTEP_FAILEDSET"), e);
			}

      // removeRemainder, given the register choice, and then decide run only after every group has
      // been defined; a failure in either aborts the step.
      if (jpc!=null) {
        LogFileOut.println(fr.getValue("LOG_AOSTEP_COMMIT_PORT"), this);
        try {
          jpc.removeRemainder(this.isReferDB);
          jpc.decide();
        } catch (Exception e) {
          LogFileOut.println(" ERROR:"+fr.getValue("LOG_AOSTEP_COMMIT_FAIL"), this);
      	  throw new StepException(
              this, fr.getValue("LOG_AOSTEP_COMMIT_FAIL"), e);
        }
        LogFileOut.println(fr.getValue("LOG_AOSTEP_COMMIT"), this);
      }
    }

		LogFileOut.println("exec() end", this);

		return (0);
	}

	/**
	 * Checks each enabled group in turn. Both counts must pass checkNumberFormat and checkLimited
	 * with 0 and COUNT_MAX, the AO count must not be below the container count, and there must be
	 * a container when there are AOs; the first failure focuses its field and throws. The AO
	 * counts are also summed, and a total of 0 is rejected even when every group passed. For
	 * example, zt 3/5 fails the comparison, zt 4/0 fails the container check, and zt 0/0 alone
	 * passes the group checks but fails on the total.
	 */
	private void checkDatas() throws StepException {
		FrRes fr = FrRes.get("installer.LocalStrings");
		int totalAO = 0;

    if (isZGN) {
			checkNumeric(zgnAO, fr.getValue("ZGNTCP_AO"),
				(JComponent)textFieldAOZgn);
			checkNumeric(zgnCont, fr.getValue("ZGNTCP_CONT"),
				(JComponent)textFieldContZgn);
			checkCompare(zgnAO, zgnCont, fr.getValue("STR_AOSTEP_TCP"),
				(JComponent)textFieldAOZgn, (JComponent)textFieldContZgn);
			LogFileOut.println(fr.getValue("ZGNTCP_AO") +"  "+"="+this.zgnAO, this);
			LogFileOut.println(fr.getValue("ZGNTCP_CONT") +"="+this.zgnCont, this);
			// A parse failure here is ignored and adds nothing to the total.
			try {
				totalAO += Integer.parseInt(zgnAO);
			} catch(Exception e) {}
		}

		if (isJCA) {
			checkNumeric(jcaAO, "JCA/"+fr.getValue("STR_AOSTEP_AO"),
				(JComponent)textFieldAOJca);
			checkNumeric(jcaCont, "JCA/"+fr.getValue("STR_AOSTEP_CONTAINER"),
				(JComponent)textFieldContJca);
			checkCompare(jcaAO, jcaCont, "JCA",
				(JComponent)textFieldAOJca, (JComponent)textFieldContJca);
			LogFileOut.println("JCA    /"+fr.getValue("STR_AOSTEP_AO")+"  "+
				"="+this.jcaAO, this);
			LogFileOut.println("JCA    /"+fr.getValue("STR_AOSTEP_CONTAINER")+
				"="+this.jcaCont, this);
			try {
				totalAO += Integer.parseInt(jcaAO);
			} catch(Exception e) {}
		}

		if (isBSC) {
			checkNumeric(bscAO, fr.getValue("STR_AOSTEP_BSC") +"/"+
				fr.getValue("STR_AOSTEP_AO"), (JComponent)textFieldAOBsc);
			checkNumeric(bscCont, fr.getValue("STR_AOSTEP_BSC") +"/"+
				fr.getValue("STR_AOSTEP_CONTAINER"), (JComponent)textFieldContBsc);
			checkCompare(bscAO, bscCont, fr.getValue("STR_AOSTEP_BSC"),
				(JComponent)textFieldAOBsc, (JComponent)textFieldContBsc);
			LogFileOut.println("BSC    /"+fr.getValue("STR_AOSTEP_AO")+"  "+
				"="+this.bscAO, this);
			LogFileOut.println("BSC    /"+fr.getValue("STR_AOSTEP_CONTAINER") +
				"="+this.bscCont, this);
			try {
				totalAO += Integer.parseInt(bscAO);
			} catch(Exception e) {}
		}

		if (isTLS) {
			checkNumeric(tlsAO, fr.getValue("STR_AOSTEP_TLS") +"/"+
				fr.getValue("STR_AOSTEP_AO"), (JComponent)textFieldAOTls);
			checkNumeric(tlsCont, fr.getValue("STR_AOSTEP_TLS") +"/"+
				fr.getValue("STR_AOSTEP_CONTAINER"), (JComponent)textFieldContTls);
			checkCompare(tlsAO, tlsCont, fr.getValue("STR_AOSTEP_TLS"),
				(JComponent)textFieldAOTls, (JComponent)textFieldContTls);
			LogFileOut.println("TLS    /"+fr.getValue("STR_AOSTEP_AO")+"  "+
				"="+this.tlsAO, this);
			LogFileOut.println("TLS    /"+fr.getValue("STR_AOSTEP_CONTAINER") +
				"="+this.tlsCont, this);
			try {
				totalAO += Integer.parseInt(tlsAO);
			} catch(Exception e) {}
		}

    if (isNTLA) {
      checkNumeric(ntlaAO, "NTLA/"+fr.getValue("STR_AOSTEP_AO"),
        (JComponent)textFieldAONtla);
      checkNumeric(ntlaCont, "NTLA/"+fr.getValue("STR_AOSTEP_CONTAINER"),
        (JComponent)textFieldContNtla);
      checkCompare(ntlaAO, ntlaCont, "NTLA",
        (JComponent)textFieldAONtla, (JComponent)textFieldContNtla);
      LogFileOut.println("NTLA   /"+fr.getValue("STR_AOSTEP_AO")+"  "+
        "="+this.ntlaAO, this);
      LogFileOut.println("NTLA   /"+fr.getValue("STR_AOSTEP_CONTAINER")+
        "="+this.ntlaCont, this);
      try {
        totalAO += Integer.parseInt(ntlaAO);
      } catch(Exception e) {}
    }

    if (isTWINX) {
      checkNumeric(twinxAO, "TWINX/"+fr.getValue("STR_AOSTEP_AO"),
        (JComponent)textFieldAOTwinx);
      checkNumeric(twinxCont, "TWINX/"+fr.getValue("STR_AOSTEP_CONTAINER"),
        (JComponent)textFieldContTwinx);
      checkCompare(twinxAO, twinxCont, "TWINX",
        (JComponent)textFieldAOTwinx, (JComponent)textFieldContTwinx);
      LogFileOut.println("TWINX  /"+fr.getValue("STR_AOSTEP_AO") +"  "+
        "="+this.twinxAO, this);
      LogFileOut.println("TWINX  /"+fr.getValue("STR_AOSTEP_CONTAINER")+
        "="+this.twinxCont, this);
      try {
        totalAO += Integer.parseInt(twinxAO);
      } catch(Exception e) {}
    }

    if (isTASK) {
      checkNumeric(taskAO, fr.getValue("STR_AOSTEP_TASK") +"/"+
        fr.getValue("STR_AOSTEP_AO"), (JComponent)textFieldAOTask);
      checkNumeric(taskCont, fr.getValue("STR_AOSTEP_TASK") +"/"+
        fr.getValue("STR_AOSTEP_CONTAINER"), (JComponent)textFieldContTask);
      checkCompare(taskAO, taskCont, fr.getValue("STR_AOSTEP_TASK"),
        (JComponent)textFieldAOTask, (JComponent)textFieldContTask);
      LogFileOut.println(fr.getValue("STR_AOSTEP_TASK") +"  /"+fr.getValue("STR_AOSTEP_AO") +"  "+
        "="+this.taskAO, this);
      LogFileOut.println(fr.getValue("STR_AOSTEP_TASK") +"  /"+fr.getValue("STR_AOSTEP_CONTAINER")+
        "="+this.taskCont, this);
      try {
        totalAO += Integer.parseInt(taskAO);
      } catch(Exception e) {}
    }


		// Only enabled groups contribute, so with no group enabled totalAO stays 0 and this throws
		// as well.
		if (totalAO == 0) {
			String str = fr.getValue("STR_AOSTEP_COUNT_ZERO");
			throw new StepException(this, str, null);
		}

	}

	/**
	 * Relies on the inherited checkNumberFormat and checkLimited. Focus moves to the offending
	 * field, when there is one, before the StepException carrying the formatted message is thrown.
	 */
	private void checkNumeric(String val, String name, JComponent component)
		throws StepException {
		if (checkNumberFormat(val) == false) {
			LogFileOut.println("Numeric Error:"+name, this);
			if (component != null) component.requestFocus();
			String str = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_MSG_3");
			MessageFormat msgFormat =  new MessageFormat(str);
			Object[] obj = {name};
			str = msgFormat.format(obj);
			throw new StepException(this, str, null);
		}
		if (checkLimited(val, 0, COUNT_MAX) == false) {
			LogFileOut.println("Limited Error:"+name, this);
			if (component != null) component.requestFocus();
			String str = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_MSG_4");
			MessageFormat msgFormat =  new MessageFormat(str);
			Object[] obj = {name, "999" };
			str = msgFormat.format(obj);
			throw new StepException(this, str, null);
		}
	}

	/**
	 * Enforces ao >= cont, and cont > 0 whenever ao > 0, for one group; ao 0 with cont 0 is
	 * allowed here and is left to the total check in checkDatas.
	 */
	private void checkCompare(String aon, String cnum, String name,
		JComponent AOcomponent, JComponent COcomponent) throws StepException {
		try {
			int ao = Integer.parseInt(aon);
			int cont = Integer.parseInt(cnum);
			LogFileOut.println("AO        ="+aon, this);
			LogFileOut.println("CONTAINER ="+cont, this);
			if (ao < cont) {
				LogFileOut.
					println(FrRes.getValue("installer.LocalStrings", "LOG_AOSTEP_SETAO_ERR") +
						name, this);
				if (AOcomponent != null) AOcomponent.requestFocus();
				String str = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_MSG_5");
				MessageFormat msgFormat =  new MessageFormat(str);
				Object[] obj = {name};
				str = msgFormat.format(obj);
				throw new StepException(this, str, null);
			}
			if ((ao>0)&&(cont==0)) {
				LogFileOut.
					println(FrRes.getValue("installer.LocalStrings", "LOG_NO_CONT") +
						name, this);
				if (COcomponent != null) COcomponent.requestFocus();
				String str = FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_MSG_6");
				MessageFormat msgFormat =  new MessageFormat(str);
				Object[] obj = {name};
				str = msgFormat.format(obj);
				throw new StepException(this, str, null);
			}
		} catch(StepException se) {
			throw se;
		} catch(Exception e) {
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_AOSTEP_CHK_ERR"), this);
			if (AOcomponent != null) AOcomponent.requestFocus();
			throw new StepException(this, FrRes.getValue("installer.LocalStrings", "ERR_AOSTEP_LOG"), e);
		}
	}

	/**
	 * Writes each enabled group's counts to the prop section under pkey plus "ao" and "cont", and
	 * removes the keys of disabled groups. defineComAO reads exactly these keys, and only for
	 * enabled groups, since its disabled branch returns before reading them.
	 */
	private void setProperties() {
		if (isZGN) {
			jpf.put("prop", "ztao", this.zgnAO);
			jpf.put("prop", "ztcont", this.zgnCont);
		} else {
			jpf.remove("prop", "ztao");
			jpf.remove("prop", "ztcont");
		}
		if (isJCA) {
			jpf.put("prop", "jcaao", this.jcaAO);
			jpf.put("prop", "jcacont", this.jcaCont);
		} else {
			jpf.remove("prop", "jcaao");
			jpf.remove("prop", "jcacont");
		}
		if (isBSC) {
			jpf.put("prop", "zbao", this.bscAO);
			jpf.put("prop", "zbcont", this.bscCont);
		} else {
			jpf.remove("prop", "zbao");
			jpf.remove("prop", "zbcont");
		}
		if (isTLS) {
			jpf.put("prop", "zsao", this.tlsAO);
			jpf.put("prop", "zscont", this.tlsCont);
		} else {
			jpf.remove("prop", "zsao");
			jpf.remove("prop", "zscont");
		}
		if (isNTLA) {
			jpf.put("prop", "ntlaao", this.ntlaAO);
			jpf.put("prop", "ntlacont", this.ntlaCont);
		} else {
			jpf.remove("prop", "ntlaao");
			jpf.remove("prop", "ntlacont");
		}
		if (isTWINX) {
			jpf.put("prop", "twinxao", this.twinxAO);
			jpf.put("prop", "twinxcont", this.twinxCont);
		} else {
			jpf.remove("prop", "twinxao");
			jpf.remove("prop", "twinxcont");
		}
		if (isTASK) {
			jpf.put("prop", "taskao", this.taskAO);
			jpf.put("prop", "taskcont", this.taskCont);
		} else {
			jpf.remove("prop", "taskao");
			jpf.remove("prop", "taskcont");
		}

	}

	/**
	 * An enabled group whose AO and container counts are both 0 is passed on as disabled, so it
	 * takes defineComAO's removal path instead of generating entries. Short-circuiting means the
	 * parse happens only when the group is enabled.
	 */
	private int defineZgkTcp(int cno, JftPortConfig jpc) throws Exception{
		FrRes fr = FrRes.get("installer.LocalStrings");
		if ((isZGN)&&
			  (Integer.parseInt(zgnAO)==0)&&(Integer.parseInt(zgnCont)==0))
			return (defineComAO(fr.getValue("STR_AOSTEP_TCP"), "zt", false, cno, jpc));
		return (defineComAO(fr.getValue("STR_AOSTEP_TCP"), "zt", isZGN, cno, jpc));
	}

	/**
	 * Same zero/zero rule for the jca group, labelled by STR_AOSTEP_JCA.
	 */
	private int defineJcaUst(int cno, JftPortConfig jpc) throws Exception{
		FrRes fr = FrRes.get("installer.LocalStrings");
		if ((isJCA)&&
			  (Integer.parseInt(jcaAO)==0)&&(Integer.parseInt(jcaCont)==0))
			return (defineComAO(fr.getValue("STR_AOSTEP_JCA"), "jca", false, cno, jpc));
		return (defineComAO(fr.getValue("STR_AOSTEP_JCA"), "jca", isJCA, cno, jpc));
	}

	/**
	 * Same zero/zero rule for the zb group, labelled by STR_AOSTEP_BSC.
	 */
	private int defineZgkUst(int cno, JftPortConfig jpc) throws Exception{
		FrRes fr = FrRes.get("installer.LocalStrings");
		if ((isBSC)&&
			  (Integer.parseInt(bscAO)==0)&&(Integer.parseInt(bscCont)==0))
			return (defineComAO(fr.getValue("STR_AOSTEP_BSC"), "zb", false, cno, jpc));
		return (defineComAO(fr.getValue("STR_AOSTEP_BSC"), "zb", isBSC, cno, jpc));
	}

	/**
	 * Same zero/zero rule for the zs group, labelled by STR_AOSTEP_TLS.
	 */
	private int defineZgkTls(int cno, JftPortConfig jpc) throws Exception{
		FrRes fr = FrRes.get("installer.LocalStrings");
		if ((isTLS)&&
			  (Integer.parseInt(tlsAO)==0)&&(Integer.parseInt(tlsCont)==0))
			return (defineComAO(fr.getValue("STR_AOSTEP_TLS"), "zs", false, cno, jpc));
		return (defineComAO(fr.getValue("STR_AOSTEP_TLS"), "zs", isTLS, cno, jpc));
	}

	/**
	 * Same zero/zero rule for the ntla group; isNTLA is forced false in setInformation, so this
	 * always takes the disabled path.
	 */
	private int defineNTLA(int cno, JftPortConfig jpc) throws Exception{
		FrRes fr = FrRes.get("installer.LocalStrings");
		if ((isNTLA)&&
			  (Integer.parseInt(ntlaAO)==0)&&(Integer.parseInt(ntlaCont)==0))
			return (defineComAO(fr.getValue("STR_AOSTEP_NTLA"), "ntla", false, cno, jpc));
		return (defineComAO(fr.getValue("STR_AOSTEP_NTLA"), "ntla", isNTLA, cno, jpc));
	}

	/**
	 * Same zero/zero rule for the twinx group; isTWINX is forced false in setInformation, so this
	 * always takes the disabled path.
	 */
	private int defineTWINX(int cno, JftPortConfig jpc) throws Exception{
		FrRes fr = FrRes.get("installer.LocalStrings");
		if ((isTWINX)&&
			  (Integer.parseInt(twinxAO)==0)&&(Integer.parseInt(twinxCont)==0))
			return (defineComAO(fr.getValue("STR_AOSTEP_TWINX"), "twinx", false, cno, jpc));
		return (defineComAO(fr.getValue("STR_AOSTEP_TWINX"), "twinx", isTWINX, cno, jpc));
	}

  /**
   * The task group has no zero/zero shortcut; zero AOs reach defineComAO's aonum <= 0 branch,
   * which also removes the template and stores an empty list.
   */
  private int defineTASK(int cno, JftPortConfig jpc) throws Exception{
    FrRes fr = FrRes.get("installer.LocalStrings");
    return (defineComAO(fr.getValue("STR_AOSTEP_TASK"), "task", isTASK, cno, jpc));
  }




  /**
   * Regenerates one group's AOs. On an update, prepare first deletes the clones made from the
   * previous counts and re-adds the template AO named cmdline from the shipped definition. A
   * disabled group loses its template, and any existing ipro AO list is replaced by an empty one,
   * with cno returned unchanged. An enabled group reads its counts from the prop keys, replaces
   * the template with aonum clones spread over cnum containers, registers each qualified name
   * through jpc, stores the clone names in ipro, and returns cno advanced by the number of
   * containers used.
   */
  private int defineComAO(
    String cmdline, String pkey, boolean bool, int cno, JftPortConfig jpc)
    throws Exception {
    LogFileOut.println("cmdline = " + cmdline, this);
    LogFileOut.println("pkey = " + pkey, this);
    LogFileOut.println("cno = " + cno, this);

    FrRes fr = FrRes.get("installer.LocalStrings");

    if (ipro.isUpdate()) {
      LogFileOut.println(fr.getValue("LOG_AOSTEP_PRE_START"), this);
      if (prepare(cmdline, pkey)!=0) {
        return -100;
      }
      LogFileOut.println(fr.getValue("LOG_AOSTEP_PRE_END"), this);
    }

    if (bool==false) {
      // Task AOs live in defTask and all others in def; the same split recurs throughout this
      // method and prepare.
      if ("task".equals(pkey))
        defTask.removeAO(cmdline);
      else
        def.removeAO(cmdline);

      // An existing list for the group is replaced by an empty one; a group that has no list yet
      // is left without one.
      if ("twinx".equals(pkey) && (this.ipro.getTwinxAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_TWINX"), this);
        this.ipro.setTwinxAOList(new ArrayList());
      }
      if ("zb".equals(pkey) && (this.ipro.getBscAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_BSC"), this);
        this.ipro.setBscAOList(new ArrayList());
      }
      if ("jca".equals(pkey) && (this.ipro.getJcaAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_JCA"), this);
        this.ipro.setJcaAOList(new ArrayList());
      }
      if ("ntla".equals(pkey) && (this.ipro.getNtlaAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_NTLA"), this);
        this.ipro.setNtlaAOList(new ArrayList());
      }
      if ("zt".equals(pkey) && (this.ipro.getZgnAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_TCP"), this);
        this.ipro.setZgnAOList(new ArrayList());
        return (cno);
      }
      if ("zs".equals(pkey) && (this.ipro.getTlsAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_TLS"), this);
        this.ipro.setTlsAOList(new ArrayList());
        return (cno);
      }
      if ("task".equals(pkey) && (this.ipro.getTaskAOList()!=null)) {
        LogFileOut.println(fr.getValue("DELETE_TASK"), this);
        this.ipro.setTaskAOList(new ArrayList());
        return (cno);
      }
      return (cno);
    }

		ArrayList list = null;
    // Every pkey that the define methods pass gets a fresh list; any other key would leave it
    // null, which the add below tolerates.
    if (("zt".equals(pkey))||
        ("twinx".equals(pkey))||
        ("task".equals(pkey))||
        ("zb".equals(pkey))||
        ("zs".equals(pkey))||
        ("jca".equals(pkey))||
        ("ntla".equals(pkey)))
      list = new ArrayList();


    // setProperties has written these keys for enabled groups; if a key is missing, parseInt
    // throws NumberFormatException.
    int aonum = Integer.parseInt(jpf.get("prop", pkey + "ao"));
    int cnum = Integer.parseInt(jpf.get("prop", pkey + "cont"));
		int[] aonums = null;
    int aoPc = 0;
    int aoAmari = 0;


		AOProperty aop = null;
    AOProperty naop = null;

    String domainName = this.jpf.getDomainName();
    String aomName = null;
    // The AOM name from the group's definition file forms the middle part of each registered name.
    if ("task".equals(pkey))
      aomName = defTask.getSYSProperty("AOMName").getStringValue();
    else
      aomName = def.getSYSProperty("AOMName").getStringValue();

		String aoName = null;

    // With no AOs requested, the template is still removed and an empty list is stored, and cnum
    // is never used as a divisor.
    if (aonum <= 0) {
      if ("task".equals(pkey))
        defTask.removeAO(cmdline);
      else
        def.removeAO(cmdline);

      if ("zt".equals(pkey))
        this.ipro.setZgnAOList(list);
      else if ("twinx".equals(pkey))
        this.ipro.setTwinxAOList(list);
      else if ("task".equals(pkey))
        this.ipro.setTaskAOList(list);
      else if ("zb".equals(pkey))
        this.ipro.setBscAOList(list);
      else if ("zs".equals(pkey))
        this.ipro.setTlsAOList(list);
      else if ("jca".equals(pkey))
        this.ipro.setJcaAOList(list);
      else if ("ntla".equals(pkey))
        this.ipro.setNtlaAOList(list);

      return (cno);
    }
		// Splits the AOs evenly and gives the remainder, one each, to the first containers: aonum
		// 5 and cnum 2 give aoPc 2, aoAmari 1 and aonums {3, 2}. checkDatas rejects cnum 0 with
		// aonum above 0, which would otherwise divide by zero here.
		aonums = new int[cnum];
    aoPc = aonum / cnum;
    aoAmari = aonum % cnum;

    for (int i = 0; i < cnum; i++) {
			aonums[i] = aoPc;
    }
    int i = 0;
    int j = 0;
    for (j = aoAmari; j > 0; j--) {
			aonums[i]++;
      i++;
    }


    // The template is read and then removed, so after the loop the definition file holds only the
    // numbered clones.
    if ("task".equals(pkey)) {
      aop = defTask.getAO(cmdline);
      defTask.removeAO(cmdline);
    } else {
      aop = def.getAO(cmdline);
      def.removeAO(cmdline);
    }



		// Clones are named cmdline plus the 1-based container group, an underscore and a 1-based
		// index. With aonums {3, 2}, they are cmdline1_1 to cmdline1_3 on container cno, and
		// cmdline2_1 and cmdline2_2 on cno+1. The loop stops at the first empty group; because the
		// remainder fills the front slots, any zeros are at the end.
		int group = 0;
    while( (group < cnum) && (aonums[group] != 0) ){
      for(int l = 0; l < aonums[group]; l++){
        aoName = cmdline + String.valueOf(group+1)
                         + "_" + String.valueOf(l+1);

				naop = cloneAO( aop, aoName );
        setContainerNo( naop, cno );

        if ("task".equals(pkey))
          defTask.addAO(naop);
        else
          def.addAO(naop);

				LogFileOut.println(aoName + " " + fr.getValue("LOG_AOSTEP_REG"), this);
        // The unqualified name goes into the list stored in ipro, while the domain- and
        // AOM-qualified name built next is the one that gets registered.
        if (list!=null) list.add(aoName);
				aoName = domainName + "." + aomName + "." + aoName;

        // exec throws before reaching the define methods when it cannot create jpc, so jpc is
        // non-null on that path.
        if (jpc!=null) {
          try {
            // mynum only picks out the jca, ntla and zb groups for the test below; its values are
            // used nowhere else.
            int mynum = 16;
            if ("jca".equals(pkey))
              mynum = 2;
            if ("ntla".equals(pkey))
              mynum = 8;
            if ("zb".equals(pkey))
              mynum = 4096;

            // JCA, NTLA, BSC and TWINX ports are registered only when DB registration is on
            if ((isReferDB==false)&&((mynum==2)||(mynum==8)||(mynum==4096)||("twinx".equals(pkey)))) {
            } else {
              jpc.addOrUpdate(aoName);
            }
          } catch (Exception e) {
            // A registration failure is logged with the qualified name and rethrown, and exec
            // turns it into a StepException.
            LogFileOut.println(" ERROR:"+fr.getValue("LOG_AOSTEP_INSERTFAIL")+aoName, this);
            throw e;
          }
        }
      }
      group ++;
			// The container number advances once for each group that received clones, and exec
			// chains this value into the next group.
			cno ++;
    }
    // The stored list replaces the group's previous list in ipro.
    if ("zt".equals(pkey))
      this.ipro.setZgnAOList(list);
    else if ("twinx".equals(pkey))
      this.ipro.setTwinxAOList(list);
    else if ("task".equals(pkey))
      this.ipro.setTaskAOList(list);
    else if ("zb".equals(pkey))
      this.ipro.setBscAOList(list);
    else if ("zs".equals(pkey))
      this.ipro.setTlsAOList(list);
    else if ("jca".equals(pkey))
      this.ipro.setJcaAOList(list);
    else if ("ntla".equals(pkey))
      this.ipro.setNtlaAOList(list);

		return (cno);
	}



  /**
   * Runs on an update before a group is regenerated. If ipro holds the previous AO and container
   * counts recorded by setInformation, and both are non-zero, it recomputes the split defineComAO
   * used and removes each previously generated name; for example, old counts 3 and 2 remove
   * cmdline1_1, cmdline1_2 and cmdline2_1. It then opens the matching AOM's shipped AOM.def
   * read-only and adds that file's AO named cmdline to the working definition, so defineComAO
   * finds its template. It returns 0 whenever it does not throw.
   */
  private int prepare(String cmdline, String pkey) throws Exception{
    if ((this.ipro.get(pkey+"AOBf")!=null)&&(this.ipro.get(pkey+"ContBf")!=null)&&
        (Integer.parseInt(this.ipro.getProperty(pkey+"AOBf")) != 0)&&(Integer.parseInt(this.ipro.getProperty(pkey+"ContBf"))!=0)) {
      LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_AOSTEP_DELETE"), this);

      int aonum = Integer.parseInt((String)this.ipro.get(pkey+"AOBf"));
      int cnum = Integer.parseInt((String)this.ipro.get(pkey+"ContBf"));
      int[] aonums = null;
      int aoPc = 0;
      int aoAmari = 0;
      String aoName = null;

      aonums = new int[cnum];
      aoPc = aonum / cnum;
      aoAmari = aonum % cnum;

      for (int i = 0; i < cnum; i++) {
        aonums[i] = aoPc;
      }
      int i = 0;
      int j = 0;
      for (j = aoAmari; j > 0; j--) {
        aonums[i]++;
        i++;
      }

      for (int group = 0; (group < cnum) && (aonums[group] != 0); group++) {
        for(int l = 0; l < aonums[group]; l++){
          aoName = cmdline + String.valueOf(group+1)
                           + "_" + String.valueOf(l+1);
          if (pkey.equals("task"))
            defTask.removeAO(aoName);
          else
            def.removeAO(aoName);
          LogFileOut.println( aoName + FrRes.getValue("installer.LocalStrings", "DELETE_AO"), this);
        }
      }
    } else {
      LogFileOut.println(
        FrRes.getValue("installer.LocalStrings", "LOG_AOSTEP_NOEVACUATION"), this);
    }

    String cfgdir = this.ipro.getConfig();
    // This local def shadows the field, so this.def is named explicitly for non-task groups below,
    // and task groups go to defTask.
    JftDefFile def = null;
    try {
      // aoms and aomNames are indexed together; only the first entry naming COMCTRL (non-task
      // groups) or COMTASK (task group) is used, and with no match nothing is added.
      for (int i=0; i<InstallProperties.aoms.length; i++) {
        if ((!pkey.equals("task") && InstallProperties.aomNames[i].equals(InstallProperties.AOM_COMCTRL)) ||
            (pkey.equals("task") &&  InstallProperties.aomNames[i].equals(InstallProperties.AOM_COMTASK))) {
          def = new JftDefFile(cfgdir+this.jpf.getFS()+InstallProperties.aoms[i],
                                                        "AOM.def");
          // This copy is read only as the template source.
          def.setReadOnly();
          AOProperty aop = def.getAO(cmdline);
          if (pkey.equals("task"))
            defTask.addAO(aop);
          else
            this.def.addAO(aop);
          return (0);
        }
      }
    } catch (Exception e) {
      LogFileOut.println("ERROR:"+FrRes.getValue("installer.LocalStrings", "LOG_AOSTEP_PRE_FAILED"), this);
      throw e;
    }
    return (0);
  }


	/**
	 * Stores the container number as text in the clone's ContainerNo property.
	 */
	private void setContainerNo( AOProperty aop, int cno ){
		String pvalue = Integer.toString( cno );
		updateAOMProperty( aop, "ContainerNo", pvalue );
	}



	/**
	 * Builds a new AO named aoname from the template's property list. AOName is replaced by a new
	 * property holding aoname, and ContainerNo by an empty Number property for setContainerNo to
	 * fill. Every other entry is the same object the template holds, since System.arraycopy copies
	 * references. Returns null when the template has no properties.
	 */
	private AOProperty cloneAO( AOProperty aop, String aoname ){
		AOProperty naop = new AOProperty( aoname );
		AOMProperty[] aomps = null;
		AOMProperty[] naomps = null;

		aomps = aop.getAOMProperties();
		if( aomps == null ){ return( null ); }

		naomps = new AOMProperty[ aomps.length ];
		System.arraycopy( aomps, 0, naomps, 0, aomps.length );

		for( int i=0; i<naomps.length; i++ ){
			if( naomps[i].getPropertyName().equals( "AOName" ) ){
				naomps[i] = new AOMProperty( "AOName", AOMProperty.String );
				naomps[i].setProperty( aoname );
			}
			else if( naomps[i].getPropertyName().equals( "ContainerNo" ) ){
				naomps[i] = new AOMProperty( "ContainerNo", AOMProperty.Number );
			}
			naop.addAOMProperty( naomps[i] );
		}

		return( naop );
	}


	/**
	 * Sets value on each property named propkey and passes every property back through
	 * aop.addAOMProperty; an AO without properties is left untouched.
	 */
	private void updateAOMProperty( AOProperty aop, String propkey, String value ){
		AOMProperty[] aops = null;

		aops = aop.getAOMProperties();
		if( aops == null ){ return; }

		for( int i=0; i<aops.length; i++ ){
			if( aops[i].getPropertyName().equals( propkey ) ){
				aops[i].setProperty( value );
			}
			aop.addAOMProperty( aops[i] );
		}

		return;
	}



	/**
	 * Enables or greys out all five widgets of the zt group together; callers check the group
	 * panel first, because the widgets exist only after getPanel.
	 */
	private void setEnabledZgn(boolean bool) {
		titleZgn.setEnabled(bool);
		labelAOZgn.setEnabled(bool);
		labelContainerZgn.setEnabled(bool);
		textFieldAOZgn.setEnabled(bool);
		textFieldContZgn.setEnabled(bool);
	}

	private void setEnabledJCA(boolean bool) {
		titleJca.setEnabled(bool);
		labelAOJca .setEnabled(bool);
		labelContainerJca .setEnabled(bool);
		textFieldAOJca.setEnabled(bool);
		textFieldContJca.setEnabled(bool);
	}

	private void setEnabledBSC(boolean bool) {
		titleBsc.setEnabled(bool);
		labelAOBsc .setEnabled(bool);
		labelContainerBsc .setEnabled(bool);
		textFieldAOBsc.setEnabled(bool);
		textFieldContBsc.setEnabled(bool);
	}

	private void setEnabledTLS(boolean bool) {
		titleTls.setEnabled(bool);
		labelAOTls .setEnabled(bool);
		labelContainerTls .setEnabled(bool);
		textFieldAOTls.setEnabled(bool);
		textFieldContTls.setEnabled(bool);
	}

	private void setEnabledNTLA(boolean bool) {
    titleNtla.setEnabled(bool);
    labelAONtla.setEnabled(bool);
    labelContainerNtla.setEnabled(bool);
    textFieldAONtla.setEnabled(bool);
    textFieldContNtla.setEnabled(bool);
  }

  private void setEnabledTWINX(boolean bool) {
    titleTwinx.setEnabled(bool);
    labelAOTwinx.setEnabled(bool);
    labelContainerTwinx.setEnabled(bool);
    textFieldAOTwinx.setEnabled(bool);
    textFieldContTwinx.setEnabled(bool);
  }

  /**
   * Same for the task group's five widgets, guarded by taskPanel in setInformation.
   */
  private void setEnabledTASK(boolean bool) {
    titleTask.setEnabled(bool);
    labelAOTask.setEnabled(bool);
    labelContainerTask.setEnabled(bool);
    textFieldAOTask.setEnabled(bool);
    textFieldContTask.setEnabled(bool);
  }



  /**
   * Shows the confirmation text as a multi-line message over the panel; getInformation aborts the
   * step when the result is 1.
   */
  private int showInformationDialog(String str) {
		MultiLineLabel multi = new MultiLineLabel(str);
    return OptPane.showObject(panel, multi,
      FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_PORTREG"),
      0, 1);
  }


  /**
   * Console counterpart of the confirmation dialog. It repeats the warning until the answer is N
   * (returns 0 and the step continues) or P (returns 1 and getInformation aborts). Input is
   * upper-cased, so n and p work too, and any other answer prints the caution and asks again.
   */
  public int printInformation() {
    StringBuffer str = new StringBuffer(WARN_BAR+"\n");
    str.append(FrRes.getValue("installer.LocalStrings", "STR_AOSTEP_MSG_7"));
    str.append("------------------------------------------------------------");
    String cmd = null;
    for (;;) {
      System.out.println(str.toString());
      cmd = getCmd(">");
      cmd = cmd.toUpperCase();

      if ("N".equals(cmd)) {
        return 0;
      } else if ("P".equals(cmd)) {
        return 1;
      } else {
        printCaution();
      }
    }
  }



}
