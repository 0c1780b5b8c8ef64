/*
 * Builds the body of a certificate detail window. A read-only FMstDtlCertPanel, filled from the
 * object given to the constructor, sits in the center, with a one-button row below it. Nothing is
 * built until start is called, and the button's handler closes the parent frame.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

public class FMstDtlCertControlPanel extends FAbstractDtlControlPanel {

	private Object o;
	private ButtonPanel button;

	private String[] BTN = { 
			FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL"),
			};
	
	/**
	 * Only records the help page and the certificate object; the panels that use o are created
	 * later, in start.
	 */
	public FMstDtlCertControlPanel(Object o) {
		
		helpDocument = "term_reg.html";
		this.o = o;
	}

	/**
	 * パネルの作成・初期化を行います。
	 */	
	public void start() {
		make();
	}

	/**
	 * パネルを作成します。
	 */
	private void make() {
		JPanel p = makeBtnPanel();
		JPanel dtlPanel = makeDtlPanel();
		add(dtlPanel, BorderLayout.CENTER);
		add(p, BorderLayout.SOUTH);
	}

	private JPanel makeBtnPanel() {

		button = new ButtonPanel(BTN);
		button.addButtonActionListener(new _ButtonActionAdapter());

		/* 全体レイアウト */
		JPanel layoutPanel = new JPanel(new BorderLayout());
		layoutPanel.add(button, BorderLayout.CENTER);
		layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

		return layoutPanel;
	}

	private JPanel makeDtlPanel() {

		FMstDtlCertPanel dtlPanel = new FMstDtlCertPanel();
		dtlPanel.start();
		// start must run before setInformation, because setInformation writes into text fields
		// that only start creates.
		dtlPanel.setInformation(o);

		return dtlPanel;
	}

   public void clearInformation() {

    }

	class _ButtonActionAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			// BTN holds a single label, so the first entry is the only command this handler acts
			// on.
			if (BTN[0].equals(command)) { // 閉じる
				closeParentFrame();
			}
		}
	}
}
