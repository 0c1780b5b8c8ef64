/*
 * Builds the search-condition form for the cycle-number list: a grid of labelled inputs for GMID,
 * operation ID, terminal ID, transfer protocol and result count, which the constructor lays out
 * once and then resets to defaults. getInformation reads every input into a new
 * FMonitorFileRequestInfo between onCheck and offCheck, turns the protocol's display text back
 * into a code, and passes on any OutOfRangeException the setters raise. requestFocusArea moves
 * focus to the input whose localized label matches a given name. The same resource strings
 * therefore tie the labels, the request building and the focus handling together.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
* 概要) Cycinfo一覧検索画面の検索条件パネル<BR>
*
*/
public class FCycMngReqPanel extends FAbstractInfoPanel {
	// GMID入力パネル
	private FSelectTextPanel gmIdSelectPanel;
	// 運用ID入力パネル
	private FSelectTextPanel unyoIdSelectPanel;
	// 端末ID入力パネル
	private FSelectTextPanel termIdSelectPanel;
	// 検索条件の件数選択のスピンボタン
	private SpinTextField spnDspCnt;
	// ヘルパー変数(フォームの整列用)
	private Insets insets;
	// プロトコル選択コンボボックス
	private JComboBox flShPrtCB;

	/**
	 * Starting value that clearInformation writes into the count spinner; it equals the spinner's
	 * lower bound set in addPanelComponent.
	 */
	private static final int DEFAULT_DSPCNT = 100;
	private static final String STR_EMPTY = "";
	private static final String STR_SPACE = " ";
	private static final int TITLE_PERCENTAGE = 1;
	private static final int DATA_PERCENTAGE = 2;

	/**
	 * Layout has to come first, because clearInformation writes into the input fields that
	 * addPanelComponent creates; with the calls reversed those fields would still be null.
	 */
	FCycMngReqPanel() {
		addPanelComponent();

		clearInformation();
	}

	private void addPanelComponent() {
		setLayout(new BorderLayout());

		// Label texts come from four resource bundles, and getInformation and requestFocusArea
		// look up the same keys, so a key changed here must be changed there too.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");
		FrRes frFILEINFO = FrRes.get("db.info.FdiFileInfo");
		FrRes frDbCycnomng = FrRes.get("db.FdJFTCycNoMngTable");

		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbCon = new GridBagConstraints();
		gbCon.anchor = GridBagConstraints.WEST;
		gbCon.ipadx = 20;
		// The bottom inset of 10 is shared by every cell through gbCon and spaces the rows apart.
		insets = new Insets(0, 0, 10, 0);
		gbCon.insets = insets;
		JPanel layoutPanel = new JPanel(gbLayout);
		JPanel layoutTitlePanel = new JPanel(new GridLayout(10, 1));
		JPanel layoutDataPanel = new JPanel(new GridLayout(10, 1));
		JPanel layoutSpnDspCntPanel = new JPanel(new BorderLayout());
		// Each ID input takes up to 12 characters limited to the English-number character class,
		// and opens a selection dialog whose control panel is keyed by the same list name as the
		// dialog title.
		gmIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		//イベントの登録 ... しない
		gmIdSelectPanel.setDialogTitle("BUSI_LIST");
		gmIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("BUSI_LIST"));
		unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		//イベントの登録 ... しない
		unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
		unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));
		termIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		// Only the terminal ID also accepts the underscore and hyphen characters beyond that
		// class.
		termIdSelectPanel.addCheckElement("_-");
		// イベントの登録 ... しない
		termIdSelectPanel.setDialogTitle("TERM_LIST");
		termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));
		// Spinner range is 100 to 10000 in steps of 1; the label beside it shows the upper limit
		// as fixed text, so both must change together.
		spnDspCnt = new SpinTextField(100, 10000, 1);
		layoutSpnDspCntPanel.add(spnDspCnt, BorderLayout.WEST);
		layoutSpnDspCntPanel.add(new JLabel(frMonitor.getValue("LBL_RECCNT") + "    " + "(MAX    10000)"), BorderLayout.CENTER);

		flShPrtCB = new JComboBox();
		// The all-protocols entry is added first and unconditionally, so index 0 always exists,
		// which clearInformation relies on.
		flShPrtCB.addItem(frMonitor.getValue("ALL_PROTOCOLS"));	// すべてのプロトコル種別
		// Each protocol entry appears only when one of its purchase bits is set; with none of them
		// purchased the box holds only the all-protocols entry.
		if(FPurchaseBit.isPurchase(16384) ||
		FPurchaseBit.isPurchase(32)) {
			flShPrtCB.addItem(frFILEINFO.getValue("ZGN"));
		}
		if(FPurchaseBit.isPurchase(16) ||
		FPurchaseBit.isPurchase(512)) {
			flShPrtCB.addItem(frFILEINFO.getValue("JCA"));
		}
		if(FPurchaseBit.isPurchase(32768)) {
			flShPrtCB.addItem(frFILEINFO.getValue("HUL"));
		}

		// Every row follows the same pattern: label in column 0 with weight 1, input spanning
		// columns 1 and 2 with weight 2, so inputs get twice the label share of spare width.
		JLabel ttlGmId = new JLabel(frDbFilemng.getValue("GMID"));
		gbCon.gridx = 0;
		gbCon.gridy = 0;
		gbCon.gridwidth = 1;
		gbCon.weightx = TITLE_PERCENTAGE;
		gbLayout.setConstraints(ttlGmId, gbCon);
		layoutPanel.add(ttlGmId);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = DATA_PERCENTAGE;
		gbLayout.setConstraints(gmIdSelectPanel, gbCon);
		layoutPanel.add(gmIdSelectPanel);

		JLabel ttlUnyoId = new JLabel(frDbCycnomng.getValue("UNYOID"));
		gbCon.gridx = 0;
		gbCon.gridy = 1;
		gbCon.gridwidth = 1;
		gbCon.weightx = TITLE_PERCENTAGE;
		gbLayout.setConstraints(ttlUnyoId, gbCon);
		layoutPanel.add(ttlUnyoId);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = DATA_PERCENTAGE;
		gbLayout.setConstraints(unyoIdSelectPanel, gbCon);
		layoutPanel.add(unyoIdSelectPanel);

		JLabel ttlTermId = new JLabel(frDbCycnomng.getValue("TERMID"));
		gbCon.gridx = 0;
		gbCon.gridy = 2;
		gbCon.gridwidth = 1;
		gbCon.weightx = TITLE_PERCENTAGE;
		gbLayout.setConstraints(ttlTermId, gbCon);
		layoutPanel.add(ttlTermId);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = DATA_PERCENTAGE;
		gbLayout.setConstraints(termIdSelectPanel, gbCon);
		layoutPanel.add(termIdSelectPanel);

		// This row is added before the protocol row but sits at gridy 7, so GridBagLayout places
		// it below the protocol row at gridy 3; rows 4 to 6 hold no component.
		JLabel ttlDspCnt = new JLabel(frMonitor.getValue("LBL_MAXDCNT"));
		gbCon.gridx = 0;
		gbCon.gridy = 7;
		gbCon.gridwidth = 1;
		gbCon.weightx = TITLE_PERCENTAGE;
		gbLayout.setConstraints(ttlDspCnt, gbCon);
		layoutPanel.add(ttlDspCnt);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = DATA_PERCENTAGE;
		gbLayout.setConstraints(layoutSpnDspCntPanel, gbCon);
		layoutPanel.add(layoutSpnDspCntPanel);

		JLabel flShPrt = new JLabel(frMonitor.getValue("LBL_SRC_FLSHPRT"));	// 転送プロトコル
		gbCon.gridx = 0;
		gbCon.gridy = 3;
		gbCon.gridwidth = 1;
		gbCon.weightx = TITLE_PERCENTAGE;
		gbLayout.setConstraints(flShPrt, gbCon);
		layoutPanel.add(flShPrt);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = DATA_PERCENTAGE;
		gbLayout.setConstraints(flShPrtCB, gbCon);
		layoutPanel.add(flShPrtCB);

		//---マージンを持たせたパネルに付け替える---
		add(new ObjectMarginBorderPanel("", layoutPanel), BorderLayout.CENTER);
	}

	/**
	 * 概要) Cycinfo一覧タブの画面に<BR>
	 * 引数の内容をセットする(何もしない)<BR>
	 * @param info セットする情報<BR>
	 */
	public void setInformation(Object info) {}

	/**
	 * 概要) Cycinfo一覧タブの画面にセットされた<BR>
	 * 情報を一度に取出す<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * Cycinfoの取得条件<BR>
	 * <BR>
	 *
	 * @return 検索条件の情報<BR>
	 * <BR>
	 * @exception OutOfRangeException 画面の内容に不備があれば例外を投げる<BR>
	 * @see vic.jft.monitor.info.FMonitorFileRequestInfo#setGmId()<BR>
	 * @see vic.jft.monitor.info.FMonitorFileRequestInfo#setUnyoId()<BR>
	 * @see vic.jft.monitor.info.FMonitorFileRequestInfo#setTermId()<BR>
	 * @see vic.jft.monitor.info.FMonitorRequestInfo#setLimit()<BR>
	 */
	public Object getInformation() throws OutOfRangeException {
		// onCheck is called before any setter, and offCheck runs on both the normal path and the
		// OutOfRangeException path.
		FMonitorRequestInfo fMonitorRequestInfo = new FMonitorFileRequestInfo();
		fMonitorRequestInfo.onCheck();
		//---入力データに不備がないかチェックし、Infoにセットする---------
		try {
			// Any of these setters may throw OutOfRangeException; values already set stay only in
			// this object, which is not returned, and the caller receives just the exception.
			fMonitorRequestInfo.setGmId(FSystemUtil.convNull(gmIdSelectPanel.getText()));
			fMonitorRequestInfo.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));
			fMonitorRequestInfo.setTermId(FSystemUtil.convNull(termIdSelectPanel.getText()));
			fMonitorRequestInfo.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));

			// 選択されたプロトコル種別をセット
			String flShPrt = (String)flShPrtCB.getSelectedItem();
			// The selected item is display text, so it is compared with the same resource values
			// used to fill the box and mapped back to a fixed code; selecting the text of the ZGN
			// resource, for example, stores "ZGN".
			if ( flShPrt.equals(FrRes.getValue("monitor.LocalStrings", "ALL_PROTOCOLS")) ) {
				// すべてのプロトコル種別 → 転送プロトコルは未セット（条件から除外）
				fMonitorRequestInfo.setFlShPrt(null);
			}
			else {
				// 選択されたプロトコルにしたがい、転送プロトコル種別値をセット
				FrRes frFI = FrRes.get("db.info.FdiFileInfo");
				// A protocol added to the box in addPanelComponent needs a matching branch here,
				// or no protocol value is stored for it.
				if ( flShPrt.equals(frFI.getValue("ZGN")) ) {
					fMonitorRequestInfo.setFlShPrt("ZGN");
				}
				else if ( flShPrt.equals(frFI.getValue("JCA")) ) {
					fMonitorRequestInfo.setFlShPrt("JCA");
				}
				else if ( flShPrt.equals(frFI.getValue("HUL")) ) {
					fMonitorRequestInfo.setFlShPrt("HUL");
				}
			}
		} catch (OutOfRangeException e) {
			// The flag is reset before rethrowing, so rejected input still leaves offCheck called.
			fMonitorRequestInfo.offCheck();
			throw e;
		}
		fMonitorRequestInfo.offCheck(); //フラグの更新
		return fMonitorRequestInfo;
	}

	/**
	 * 概要) Cycinfo一覧タブの画面にセットされた<BR>
	 * 情報を一度に初期化する<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 */
	public void clearInformation() {
		// Restores the defaults the constructor relies on: empty IDs, a count of 100 and the
		// all-protocols entry at index 0.
		gmIdSelectPanel.setText(STR_EMPTY);
		unyoIdSelectPanel.setText(STR_EMPTY);
		termIdSelectPanel.setText(STR_EMPTY);
		spnDspCnt.setTextValue(DEFAULT_DSPCNT);
		flShPrtCB.setSelectedIndex(0);
	}

	/**
	 * 概要) 指定された項目にフォーカスをもっていく<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * @param String areaName 画面のどの項目にフォーカスをもっていくか<BR>
	 * <BR>
	 */
	void requestFocusArea(String areaName) {
		// areaName is compared with the localized label texts shown on the form, so it must be
		// given in the current display text, not as a resource key.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");
		FrRes frDbCycnomng = FrRes.get("db.FdJFTCycNoMngTable");
		if (areaName.equals(frDbFilemng.getValue("GMID"))) {
			gmIdSelectPanel.requestFocus();
		} else
		if (areaName.equals(frDbCycnomng.getValue("UNYOID"))) {
			unyoIdSelectPanel.requestFocus();
		} else
		if (areaName.equals(frDbCycnomng.getValue("TERMID"))) {
			termIdSelectPanel.requestFocus();
		} else
		if (areaName.equals(frMonitor.getValue("LBL_MAXDCNT"))) {
			spnDspCnt.requestFocus();
		} else
		if (areaName.equals(FrRes.getValue("db.FdJFTTermTable", "FLSHPRT"))) { // プロトコル種別
			// The protocol box is matched by the FLSHPRT value of the terminal-table bundle; a
			// name matching no branch leaves focus unchanged.
			flShPrtCB.requestFocus();
		}
	}
}
