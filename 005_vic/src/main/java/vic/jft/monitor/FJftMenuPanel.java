/*
 * Builds the monitor's left-hand menu: toggle buttons arranged under group title labels. Some
 * groups and buttons exist only when FPurchaseBit reports the matching purchase bits. The
 * constructor loads three shared icons, fills the per-group button arrays and puts every button
 * into one ButtonGroup. It then lays the labels and indented buttons into a single-column grid
 * sized to match. Keyboard and focus listeners are attached during construction, while the owner
 * supplies the action listener later through addButtonActionListener. The counts cntBusi and
 * cntMnt, fixed during construction, bound every later loop over the arrays.
 */
package vic.jft.monitor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

class FJftMenuPanel extends JPanel {
	/**
	 * Buttons per menu group. btnBusi always has two slots, but only cntBusi of them are filled.
	 * btnSch stays null unless isPurchase(8) holds, so each loop over it repeats that same check.
	 */
	private javax.swing.JToggleButton btnBusi[];
	private javax.swing.JToggleButton btnSH[];
	private javax.swing.JToggleButton btnSys[];
	private javax.swing.JToggleButton btnSch[];
	private javax.swing.JToggleButton btnMnt[];

	/**
	 * Icons for the normal, rollover or focused, and selected states, shared by all buttons. They
	 * stay null if loading fails, which leaves the buttons text only.
	 */
	private javax.swing.ImageIcon iconDef = null;
	private javax.swing.ImageIcon iconOver = null;
	private javax.swing.ImageIcon iconSel = null;

	// Menu button count
	private int cntBusi;
	/**
	 * cntMnt is how many maintenance buttons exist. idxMnt is the last filled slot of btnMnt while
	 * the optional maintenance buttons are appended.
	 */
	private int cntMnt;
	private int idxMnt;

	// flag 
	private boolean isJftxUsr = false;
	/**
	 * Each flag marks that one optional maintenance button is added. isPurchase(1024) turns on
	 * both flags.
	 */
	private boolean isSkyExe = false;

	// Button count per menu group
	private final static int CNT_BUSI = 2;
	private final static int CNT_SH = 5;
	private final static int CNT_SYS = 3;
	private final static int CNT_SCH = 4;
	/**
	 * Fixed maintenance buttons; up to two optional ones are appended after these six.
	 */
	private final static int CNT_MNT_MIN = 6;

	// Menu Icon File
	private final static String ICON_MENUTTL = "images/jft/menuttl.gif";
	private final static String ICON_TTLBUSI = "images/jft/ttlbusi.gif";
	private final static String ICON_TTLSH = "images/jft/ttlsh.gif";
	private final static String ICON_TTLSYS = "images/jft/ttlsys.gif";
	private final static String ICON_TTLSCH = "images/jft/ttlsch.gif";
	private final static String ICON_TTLMNT = "images/jft/ttlmnt.gif";
	private final static String ICON_DEFAULT = "images/jft/btndefMaru.gif";
	private final static String ICON_ROLLOVER = "images/jft/btnoverMaru.gif";
	private final static String ICON_SELECTED = "images/jft/btnselMaru.gif";

	/**
	 * Constructor.
	 */
	FJftMenuPanel() {
		setLayout(new java.awt.BorderLayout());

		try {
			iconDef = FSystemUtil.getImageIcon(ICON_DEFAULT);
			iconOver = FSystemUtil.getImageIcon(ICON_ROLLOVER);
			iconSel = FSystemUtil.getImageIcon(ICON_SELECTED);
		} catch (java.net.MalformedURLException e) {
			System.out.println("Class:FJftMenuPanel Method:CONSTRUCTOR Exception:" + e);
		}

		// Business
		if (FPurchaseBit.isPurchase(4)) {
			// The second business button exists only with isPurchase(4). cntBusi must equal the
			// number of filled btnBusi slots, because later loops index up to it.
			cntBusi = CNT_BUSI;
		} else {
			cntBusi = 1;
		}

		// make button
		javax.swing.ButtonGroup btnGrp = new javax.swing.ButtonGroup();

		// Business
		btnBusi = new javax.swing.JToggleButton[2];
		// The two-argument form gives a distinct action command. btnMnt[0] shows the same
		// LBL_JFTGM text, but its command carries a different prefix, so a listener can tell the
		// two apart by command.
		btnBusi[0] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTGM"),
				FrRes.getValue("monitor.LocalStrings", "LBL_GMUNYO") + FrRes.getValue("monitor.LocalStrings", "LBL_JFTGM"));

		if (FPurchaseBit.isPurchase(4)) {
			btnBusi[1] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_SMINF"));
		}

		// SH
		btnSH = new javax.swing.JToggleButton[5];
		btnSH[0] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_SHFL"));
		btnSH[1] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_SYOJI"));
		btnSH[2] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_HMRG"));
		btnSH[3] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_SSIJI"));
		btnSH[4] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_MNGTHEDAY"));
		

		// system
		btnSys = new javax.swing.JToggleButton[3];
		// Shows the same LBL_JFTTERM text as btnMnt[3]; the prefixed action command keeps the two
		// buttons distinguishable.
		btnSys[0] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTTERM"),
				FrRes.getValue("monitor.LocalStrings", "LBL_SYSENVUNYO") + FrRes.getValue("monitor.LocalStrings", "LBL_JFTTERM"));
		btnSys[1] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_EPRTCNT"));
		btnSys[2] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_COMSTS"));

		// schedule
		if (FPurchaseBit.isPurchase(8)) {
			btnSch = new javax.swing.JToggleButton[4];
			btnSch[0] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_DAY_SCHD"));
			btnSch[1] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_GMSCH"));
			btnSch[2] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_SJSCHDL"));
			btnSch[3] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_CALEN"));

		}

		cntMnt = CNT_MNT_MIN;
		// idxMnt starts at 5, the last fixed slot, and is advanced before each optional button is
		// stored.
		idxMnt = cntMnt - 1;

		if (FPurchaseBit.isPurchase(1024)) {
			isJftxUsr = true;
			cntMnt += 1;
		}

		// This test also includes 1024, so a JFTX user always gets the SKYEXE button too. Example:
		// with isPurchase(1024), cntMnt is 8, with JFTXUSER at slot 6 and SKYEXE at slot 7. With
		// only isPurchase(2048), cntMnt is 7 and SKYEXE sits at slot 6.
		if (FPurchaseBit.isPurchase(1024)||FPurchaseBit.isPurchase(2048)
				||FPurchaseBit.isPurchase(131072)||FPurchaseBit.isPurchase(32768)) {
			isSkyExe = true;
			cntMnt += 1;
		}

		// maintenance
		btnMnt = new javax.swing.JToggleButton[cntMnt];
		btnMnt[0] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTGM"),
				FrRes.getValue("monitor.LocalStrings", "LBL_MSTMNT") + FrRes.getValue("monitor.LocalStrings", "LBL_JFTGM"));
		btnMnt[1] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JOBINFO"));
		btnMnt[2] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTFILE"));
		btnMnt[3] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTTERM"),
				FrRes.getValue("monitor.LocalStrings", "LBL_MSTMNT") + FrRes.getValue("monitor.LocalStrings", "LBL_JFTTERM"));
		btnMnt[4] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTPORT"));
		btnMnt[5] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTEQUIP"));
		if (isJftxUsr) {
			idxMnt += 1;
			btnMnt[idxMnt] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_JFTXUSER"));
		}
		if (isSkyExe) {
			idxMnt += 1;
			btnMnt[idxMnt] = createToggleButton(FrRes.getValue("monitor.LocalStrings", "LBL_SKYEXE"));

		}

		// add button
		for (int i = 0; i < cntBusi; i++) {
			// All groups share one ButtonGroup, so selecting any menu button deselects the
			// previously selected one, even if it is in another group.
			btnGrp.add(btnBusi[i]);
		}

		for (int i = 0; i < CNT_SH; i++) {
			btnGrp.add(btnSH[i]);
		}

		for (int i = 0; i < CNT_SYS; i++) {
			btnGrp.add(btnSys[i]);
		}
		

		if (FPurchaseBit.isPurchase(8)) {
			for (int i = 0; i < CNT_SCH; i++) {
				btnGrp.add(btnSch[i]);
			}
		}

		for (int i = 0; i < cntMnt; i++) {
			btnGrp.add(btnMnt[i]);
		}

		// grid rows: one title label per group plus its buttons
		int cnt = 1 + cntBusi + 1 + CNT_SH + 1 + CNT_SYS + cntMnt + 1;

		// schedule
		if (FPurchaseBit.isPurchase(8)) {
			// The schedule group adds one title row plus its four buttons.
			cnt += 1 + CNT_SCH;
		}

		// add button panel
		JPanel btnGridPanel = new JPanel(new java.awt.GridLayout(cnt, 1, 0, 0));

		// Each group is a title label followed by its buttons, and each button is wrapped by
		// createBdrPanel to give it a left indent.
		btnGridPanel.add(createLabel(FrRes.getValue("monitor.LocalStrings", "LBL_GMUNYO"), ICON_TTLBUSI));
		for (int i = 0; i < cntBusi; i++) {
			btnGridPanel.add(createBdrPanel(btnBusi[i]));
		}

		btnGridPanel.add(createLabel(FrRes.getValue("monitor.LocalStrings", "LBL_SHUNYO"), ICON_TTLSH));
		for (int i = 0; i < CNT_SH; i++) {
			btnGridPanel.add(createBdrPanel(btnSH[i]));
		}

		btnGridPanel.add(createLabel(FrRes.getValue("monitor.LocalStrings", "LBL_SYSENVUNYO"), ICON_TTLSYS));
		for (int i = 0; i < CNT_SYS; i++) {
			btnGridPanel.add(createBdrPanel(btnSys[i]));
		}

		// schedule
		if (FPurchaseBit.isPurchase(8)) {
			btnGridPanel.add(createLabel(FrRes.getValue("monitor.LocalStrings", "LBL_SCHD_UNYO"), ICON_TTLSCH));
			for (int i = 0; i < CNT_SCH; i++) {
				btnGridPanel.add(createBdrPanel(btnSch[i]));
			}

		}

		btnGridPanel.add(createLabel(FrRes.getValue("monitor.LocalStrings", "LBL_MSTMNT"), ICON_TTLMNT));

		for (int i = 0; i < cntMnt; i++) {
			btnGridPanel.add(createBdrPanel(btnMnt[i]));
		}

		JPanel menuBdrPanel = new JPanel(new BorderLayout());
		// Placing the grid at NORTH of a BorderLayout keeps it at its preferred height instead of
		// stretching the rows to fill the panel.
		menuBdrPanel.add(btnGridPanel, BorderLayout.NORTH);

		// The menu title is an image; if its URL is malformed, a plain LBL_MENU text label takes
		// its place.
		try {
			add(new javax.swing.JLabel(FSystemUtil.getImageIcon(ICON_MENUTTL), javax.swing.SwingConstants.CENTER), BorderLayout.NORTH);
		} catch (java.net.MalformedURLException e) {
			System.out.println("Class:FJftMenuPanel Method:CONSTRUCTOR Exception:" + e);
			add(new javax.swing.JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_MENU"), javax.swing.SwingConstants.CENTER), BorderLayout.NORTH);
		}

		add(menuBdrPanel, BorderLayout.CENTER);

		// Listeners are added only after all arrays and counts are final, because both helpers
		// loop over them.
		addButtonKeyListener();
		addButtonFocusListener();

	}

	/**
	 * set Button ActionListener.
	 */
	public void addButtonActionListener(ActionListener listener) {
		// Called by the owner after construction. It registers the same listener on every existing
		// button, using the same group order and purchase checks as construction. The event's
		// action command identifies which button fired.
		for (int i = 0; i < cntBusi; i++) {
			btnBusi[i].addActionListener(listener);
		}
		for (int i = 0; i < CNT_SH; i++) {
			btnSH[i].addActionListener(listener);
		}
		for (int i = 0; i < CNT_SYS; i++) {
			btnSys[i].addActionListener(listener);
		}
		if (FPurchaseBit.isPurchase(8)) {
			for (int i = 0; i < CNT_SCH; i++) {
				btnSch[i].addActionListener(listener);
			}
		}
		for (int i = 0; i < cntMnt; i++) {
			btnMnt[i].addActionListener(listener);
		}
	}

	/**
	 * Gives every existing button its own Enter-key handler, iterating the groups the same way as
	 * construction.
	 */
	private void addButtonKeyListener() {
		for (int i = 0; i < cntBusi; i++) {
			btnBusi[i].addKeyListener(new _ButtonKeyListenerAdapter(btnBusi[i]));
		}
		for (int i = 0; i < CNT_SH; i++) {
			btnSH[i].addKeyListener(new _ButtonKeyListenerAdapter(btnSH[i]));
		}
		for (int i = 0; i < CNT_SYS; i++) {
			btnSys[i].addKeyListener(new _ButtonKeyListenerAdapter(btnSys[i]));
		}
		if (FPurchaseBit.isPurchase(8)) {
			for (int i = 0; i < CNT_SCH; i++) {
				btnSch[i].addKeyListener(new _ButtonKeyListenerAdapter(btnSch[i]));
			}
		}
		for (int i = 0; i < cntMnt; i++) {
			btnMnt[i].addKeyListener(new _ButtonKeyListenerAdapter(btnMnt[i]));
		}
	}

	class _ButtonKeyListenerAdapter extends java.awt.event.KeyAdapter {
		javax.swing.JToggleButton pressb;

		_ButtonKeyListenerAdapter(javax.swing.JToggleButton jb) {
			pressb = jb;
		}

		/**
		 * Pressing Enter on a focused menu button acts like a mouse click: doClick toggles its
		 * selection and fires its action listeners.
		 */
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
				pressb.doClick();
			}

		}
	}

	/**
	 * Gives every existing button a focus handler, using the same group and purchase checks as the
	 * other loops.
	 */
	private void addButtonFocusListener() {

		for (int i = 0; i < cntBusi; i++) {
			btnBusi[i].addFocusListener(new _ButtonFocusListenerAdapter(btnBusi[i]));
		}
		for (int i = 0; i < CNT_SH; i++) {
			btnSH[i].addFocusListener(new _ButtonFocusListenerAdapter(btnSH[i]));
		}
		for (int i = 0; i < CNT_SYS; i++) {
			btnSys[i].addFocusListener(new _ButtonFocusListenerAdapter(btnSys[i]));
		}
		if (FPurchaseBit.isPurchase(8)) {
			for (int i = 0; i < CNT_SCH; i++) {
				btnSch[i].addFocusListener(new _ButtonFocusListenerAdapter(btnSch[i]));
			}
		}
		for (int i = 0; i < cntMnt; i++) {
			btnMnt[i].addFocusListener(new _ButtonFocusListenerAdapter(btnMnt[i]));
		}

	}

	class _ButtonFocusListenerAdapter extends java.awt.event.FocusAdapter {
		javax.swing.JToggleButton pressb;

		_ButtonFocusListenerAdapter(javax.swing.JToggleButton jb) {
			pressb = jb;
		}

		/**
		 * While a button has keyboard focus, it shows the rollover icon as its normal icon,
		 * mirroring mouse hover. It reverts to the default icon when focus leaves.
		 */
		public void focusGained(java.awt.event.FocusEvent e) {
			pressb.setIcon(iconOver);
		}

		public void focusLost(java.awt.event.FocusEvent e) {
			pressb.setIcon(iconDef);
		}

	}

	/**
	 * Uses the visible text as the action command as well.
	 */
	private JToggleButton createToggleButton(String text) {
		return createToggleButton(text, text);
	}

	/**
	 * Buttons start with the default icon, and Swing switches them to the rollover and selected
	 * icons as their state changes. Left alignment and small margins keep the labels flush within
	 * the column.
	 */
	private JToggleButton createToggleButton(String text, String actCmd) {
		javax.swing.JToggleButton button = new javax.swing.JToggleButton(text, iconDef);
		button.setActionCommand(actCmd);
		button.setRolloverIcon(iconOver);
		button.setSelectedIcon(iconSel);
		button.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		button.setMargin(new java.awt.Insets(1, 5, 1, 2));
		return button;
	}

	/**
	 * Returns a label that pairs the text with the icon loaded from the given path. A null path or
	 * a malformed URL yields a text-only label instead.
	 */
	private JLabel createLabel(String text, String icon) {
		javax.swing.JLabel label = null;
		if (icon != null) {
			try {
				label = new javax.swing.JLabel(text, FSystemUtil.getImageIcon(icon), javax.swing.SwingConstants.LEFT);
			} catch (java.net.MalformedURLException e) {
				System.out.println("Class:FJftMenuPanel Method:createLabel Exception:" + e);
				label = new javax.swing.JLabel(text);
			}
		} else {
			label = new javax.swing.JLabel(text);
		}
		return label;
	}

	/**
	 * Wraps the component with a 10-pixel empty left border, so the buttons sit indented under
	 * their group title.
	 */
	private JPanel createBdrPanel(javax.swing.JComponent component) {
		JPanel panel = new JPanel(new java.awt.BorderLayout());
		panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
		panel.add(component, java.awt.BorderLayout.CENTER);
		return panel;
	}

}
