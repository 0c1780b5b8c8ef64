/*
 * Builds and runs the Swing panel where one transfer file's record is edited: IDs, comment,
 * transfer type, kanji conversion, compression settings, and a list of detail fields chosen by a
 * resource. make() builds the widgets. setInformation and clearInformation fill them from an
 * FdiViewFileHulInfo, and getInformation writes them back into the object made by createInfo.
 * Listeners on the transfer-type and compression combos keep dependent fields enabled or disabled.
 * setShFlKbn decides what is editable from the send/direction codes and register mode. A private
 * copy held in setInformationItem supplies the values this panel does not show and is handed to
 * the modal details dialog.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import vic.jft.db.info.FdiFileHulDefault;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlFileHULControlPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;

/**
 * ファイル情報フレームで、送信ファイルのPrtHul部分のパネル。
 */
public class FMstFilePrtHULPanel extends FAbstractFilePrtPanel {
	
	/**
	 * 半角（全ての文字有り）の追加文字。
	 */
	private final String ADDCHAR_MARK_ALL = ",._-?~!&@$%#=*+</>[](){}|\\:;";

	/**
	 * ファイル名で入力可能な特殊文字。
	 */
	private final String ADDCHAR_MARK_FLNM = "._-~!@%#=+[]{}:";

	/**
	 * ファイルIDを表す定数。
	 */
	public static final String FILEID = "FILEID";

	/**
	 * グループIDを表す定数。
	 */
	public static final String GRPID = "GRPID";

	/**
	 * 転送形式を表す定数。
	 */
	public static final String TRANSTYPE = "TRANSTYPE";

	/**
	 * 漢字変換を表す定数。
	 */
	public static final String KJCHANGE = "KJCHANGE";

	/**
	 * 圧縮フラグを表す定数。
	 */
	public static final String COMP = "COMP";

	/**
	 * 圧縮レベルを表す定数。
	 */
	public static final String COMPSIZE = "COMPSIZE";

	/**
	 * 転送コメントを表す定数。
	 */
	public static final String COMMENTSTR = "COMMENTSTR";
	
	/**
	 * PLCMODEを表す定数。
	 */
	public static final String PLCMODE = "PLCMODE";

	/**
	 * CODESETを表す定数。
	 */
	public static final String CODESET = "CODESET";

	/**
	 * MAILIDを表す定数。
	 */
	public static final String MAILID = "MAILID";

	/**
	 * EXCHANGEを表す定数。
	 */
	public static final String EXCHANGE = "EXCHANGE";

	/**
	 * CRYPTPASSWDを表す定数。
	 */
	public static final String CRYPTPASSWD = "CRYPTPASSWD";

	/**
	 * DBID（形式ファイルを利用する場合に指定するデータベースID）を表す定数。
	 */
	public static final String DBID = "DBID";

	/**
	 * FMTID（CSV形式及びXML形式を利用する場合に指定する定義ID）を表す定数。
	 */
	public static final String FMTID = "FMTID";

	/**
	 * ジョブIDを表す定数。
	 */
	public static final String JOBID = "JOBID";

	/**
	 * 終了時ジョブIDを表す定数。
	 */
	public static final String EJOBID = "EJOBID";

	/**
	 * 起動jobIDを表す定数。
	 */
	public static final String PREJOBID = "PREJOBID";

	/**
	 * CNO管理区分を表す定数。
	 */
	public static final String CYCMNGKBN = "CYCMNGKBN";

	/**
	 * 圧縮レベルを表す定数。
	 */
	public static final String DEFLATELEVEL = "DEFLATELEVEL";

	/**
	 * 転送形式ラベルを表す定数。
	 */
	public static final String LBL_TRANSTYPE = "LBL_TRANSTYPE";

	/**
	 * 漢字変換ラベルを表す定数。
	 */
	public static final String LBL_KJCHANGE = "LBL_KJCHANGE";

	/**
	 * 圧縮フラグラベルを表す定数。
	 */
	public static final String LBL_COMP = "LBL_COMP";

	/**
	 * 圧縮レベルラベルを表す定数。
	 */
	public static final String LBL_COMPSIZE = "LBL_COMPSIZE";

	/**
	 * DBIDラベルを表す定数。
	 */
	public static final String LBL_DBID = "LBL_DBID";

	/**
	 * FMTIDラベルを表す定数。
	 */
	public static final String LBL_FMTID = "LBL_FMTID";

	/**
	 * 圧縮レベルラベルを表す定数。
	 */
	public static final String LBL_DEFLATELEVEL = "LBL_DEFLATELEVEL";

	/**
	 * 転送形式の選択アイテムを表す配列。
	 */
	private FdiInfoItem transTypeSelItem[] = null;

	/**
	 * 漢字変換の選択アイテムを表す配列。
	 */
	private FdiInfoItem kjChangeSelItem[] = null;

	/**
	 * 圧縮フラグの選択アイテムを表す配列。
	 */
	private FdiInfoItem compSelItem[] = null;

	/**
	 * PLCMODEの選択アイテムを表す配列。
	 */
	private FdiInfoItem plcModeSelItem[] = null;

	/**
	 * CODESETの選択アイテムを表す配列。
	 */
	private FdiInfoItem codeSetSelItem[] = null;

	/**
	 * EXCHANGEの選択アイテムを表す配列。
	 */
	private FdiInfoItem exchangeSelItem[] = null;

	/**
	 * 圧縮レベルの選択アイテムを表す配列。
	 */
	private FdiInfoItem deflateLevelSelItem[] = null;

	/**
	 * 送受信ファイル情報照会テーブル。
	 */
	private FdiViewFileHulInfo viewFileHulInfo;

	/**
	 * セット用テーブル。
	 */
	private FdiViewFileHulInfo setInformationItem;

	/**
	 * 直前の送受信区分。
	 */
	private String oldShFlKbn;

	/**
	 * 直前の方向区分。
	 */
	private String oldStrDrcKbn;

	/**
	 * 項目リスト。
	 */
	private List clmList;

	/**
	 * コンポーネントリスト。
	 */
	private List cmpList;

	/** 
	 * 送受信ファイル情報テーブル（送信ファイル）リソース。
	 */
	private FrRes frResFileHul;

	/** 
	 * 送受信ファイル情報テーブルリソース。
	 */
	private FrRes frResFileHulInfo;

	/** 
	 * 送受信ファイル情報デフォルトリソース。
	 */	
	private FrRes frResFileHulDef;

	/**
	 * ジョブ監視用リソース。
	 */
	private FrRes frResMoni;

	/**
	 * タイトルラベル(hul処理)。
	 */
	private JLabel titleLabel;

	/**
	 * ファイルID。
	 */
	private LimitedTextField fileIdLTF;
	
	/**
	 * グループID。
	 */
	private LimitedTextField grpIdLTF;

	/**
	 * 転送形式。
	 */
	private JComboBox transTypeCB;

	/**
	 * 漢字変換。
	 */
	private JComboBox kjChangeCB;

	/**
	 * 圧縮フラグ。
	 */
	private JComboBox compCB;

	/**
	 * 圧縮レベル。
	 */
	private SpinTextField compSizeSTF;

	/**
	 * 圧縮レベル。
	 */
	private JComboBox<FdiInfoItem> deflateLevelCB;

	/**
	 * 転送コメント。
	 */
	private LimitedTextField commentStrLTF;

	/**
	 * 詳細ボタン。
	 */
	private JButton dtlBtn;

	/**
	 * 詳細パネル。
	 */
	private FAbstractDtlControlPanel dtlPanel;
	
	/**
	 * ダイアログ。
	 */
	private JDialog dialog = null;

	/**
	 * HULFTの機能に関係ある項目を表示するためのパネルを生成する。
	 * @param shFlKbnCB 送受信区分プルダウン。
	 * @param strDrcKbnCB 方向区分プルダウン。
	 * @param hMrgKbnCB 配当国マルチ区分プルダウン。
	 */
	public FMstFilePrtHULPanel(JComboBox shFlKbnCB, JComboBox strDrcKbnCB, JComboBox hMrgKbnCB) {
		// The base class receives the send/receive, direction and multi combos; the resource is
		// loaded here because the option builders below read their labels from it before make()
		// has run.
		super(shFlKbnCB, strDrcKbnCB, hMrgKbnCB);
		this.viewFileHulInfo = null;
		frResFileHulInfo = FrRes.get("db.info.FdiFileHulInfo");
		// Each builder turns one FdiFileHulInfo code table into code/label items; make() builds
		// the arrays again just before it fills each combo.
		setTransTypeSelItem();
		setKjChangeSelItem();
		setCompSelItem();
		setPlcModeSelItem();
		setCodeSetSelItem();
		setExchangeSelItem();
		setDeflateLevelSelItem();
	}
	
	/**
     * 転送形式の文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setTransTypeSelItem() {
        // Each entry pairs a code with the label the resource holds under that code's message key,
        // and table order is kept, so index 0 is always the first code in the table.
        Vector selItem = new Vector();
        for (int idx = 0;  idx < FdiFileHulInfo.TRANSTYPE.length; idx++) {
            selItem.add(new FdiInfoItem(
                FdiFileHulInfo.TRANSTYPE[idx].getStringCode(),
                frResFileHulInfo.getValue(FdiFileHulInfo.TRANSTYPE[idx].getMessage())));
        }
        transTypeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
    }

	/**
     * 漢字変換の文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setKjChangeSelItem() {
        Vector selItem = new Vector();
        for (int idx = 0;  idx < FdiFileHulInfo.KJCHANGE.length; idx++) {
            selItem.add(new FdiInfoItem(
                FdiFileHulInfo.KJCHANGE[idx].getStringCode(),
                frResFileHulInfo.getValue(FdiFileHulInfo.KJCHANGE[idx].getMessage())));
        }
        kjChangeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
    }

	/**
     * 圧縮フラグの文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setCompSelItem() {
        Vector selItem = new Vector();
        for (int idx = 0;  idx < FdiFileHulInfo.COMP.length; idx++) {
        	// When the monitor's version property starts with "7", the code that equals the
        	// COMP_DEFLATE constant is left out, so the compression combo then has no option that
        	// enables the deflate-level combo.
        	if(FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7") &&
        			FdiFileHulInfo.COMP[idx].getStringCode().equals(getRVal("COMP_DEFLATE"))){
        		//7系では選択肢に詰まない
        	}else{
	        	selItem.add(
	                new FdiInfoItem(
	                    FdiFileHulInfo.COMP[idx].getStringCode(),
	                    frResFileHulInfo.getValue(FdiFileHulInfo.COMP[idx].getMessage())));
        	}
        }
        compSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
    }

	/**
     * PLCMODEの文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setPlcModeSelItem() {
        Vector selItem = new Vector();
        for (int idx = 0;  idx < FdiFileHulInfo.PLCMODE.length; idx++) {
            selItem.add(
                new FdiInfoItem(
                    FdiFileHulInfo.PLCMODE[idx].getStringCode(),
                    frResFileHulInfo.getValue(FdiFileHulInfo.PLCMODE[idx].getMessage())));
        }
        plcModeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
    }

	/**
     * CODESETの文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setCodeSetSelItem() {
        Vector<FdiInfoItem> selItem = new Vector<FdiInfoItem>();
        for (int idx = 0;  idx < FdiFileHulInfo.CODESET.length; idx++) {
        	// Under a version property starting with "7", three codes are dropped (CODESET_AUTO,
        	// CODESET_IBM_KANA_EX and CODESET_SIMPL_CHINESE_EX), and all other codes are kept in
        	// table order.
        	if(FSystemUtil.getMonitorProp().getValue("hulft.version", "").startsWith("7") &&
        			(FdiFileHulInfo.CODESET[idx].getStringCode().equals(getRVal("CODESET_AUTO")) ||
        					FdiFileHulInfo.CODESET[idx].getStringCode().equals(getRVal("CODESET_IBM_KANA_EX")) ||
        							FdiFileHulInfo.CODESET[idx].getStringCode().equals(getRVal("CODESET_SIMPL_CHINESE_EX")))){
        		//7系では選択肢に詰まない
        	}else{
	            selItem.add(
	                new FdiInfoItem(
	                    FdiFileHulInfo.CODESET[idx].getStringCode(),
	                    frResFileHulInfo.getValue(FdiFileHulInfo.CODESET[idx].getMessage())));
        	}
        }
        codeSetSelItem = selItem.toArray(new FdiInfoItem[0]);
    }

	/**
     * EXCHANGEの文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setExchangeSelItem() {
        Vector selItem = new Vector();
        for (int idx = 0;  idx < FdiFileHulInfo.EXCHANGE.length; idx++) {
            selItem.add(
                new FdiInfoItem(
                	FdiFileHulInfo.EXCHANGE[idx].getStringCode(),
                    frResFileHulInfo.getValue(FdiFileHulInfo.EXCHANGE[idx].getMessage())));
        }
        exchangeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
    }

	/**
     * 圧縮レベルの文字列型の選択アイテム(コード−表示名)を設定するメソッド。
     */
    private void setDeflateLevelSelItem() {
        Vector selItem = new Vector();
        for (int idx = 0;  idx < FdiFileHulInfo.DEFLATELEVEL.length; idx++) {
            selItem.add(
                new FdiInfoItem(
                	FdiFileHulInfo.DEFLATELEVEL[idx].getStringCode(),
                    frResFileHulInfo.getValue(FdiFileHulInfo.DEFLATELEVEL[idx].getMessage())));
        }
        deflateLevelSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
    }

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#make()
	 */
	public void make() {
		// All four resources must be loaded before the panels are built, since every label and the
		// compression-size limits are read from them during construction.
		frResFileHul = FrRes.get("db.FdJFTFileHulTable");
		frResFileHulInfo = FrRes.get("db.info.FdiFileHulInfo");
		frResFileHulDef = FrRes.get("db.default.FileHulInfoDefault");
		frResMoni = FrRes.get("monitor.LocalStrings");
		// The core panel goes at the top and the details button at the bottom of the BorderLayout
		// that FAbstractFilePrtPanel is expected to provide.
		JPanel corePanel = makeCorePanel();
		JPanel btnPanel = makeBtnPanel();
		add(corePanel, BorderLayout.NORTH);
		add(btnPanel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
	}

	/**
	 * 送信側PrtHul項目用のパネルを生成する。
	 * @return 送信側PrtHul項目用のパネル
	 */
	private JPanel makeCorePanel() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		JPanel layoutPanel = new JPanel(layout);
		titleLabel = new JLabel(frResMoni.getValue("LBL_HULPROC")); 

		con.gridy = 0;
		con.gridx = 0;
		con.weightx = 0.0;
		con.ipady = 10;
		layout.setConstraints(titleLabel, con);
		layoutPanel.add(titleLabel);
		// The rows are stacked as title (row 0), common fields (row 1) and configured detail
		// fields (row 2); the common row takes all extra width and height.
		JPanel hulPanel = makePrtHulPanel();
		con.gridy = 1;
		con.weightx = 1.0;
		con.weighty = 1.0;
		con.ipady = 10;
		layout.setConstraints(hulPanel, con);
		layoutPanel.add(hulPanel);
		JPanel dtlPanel = makeDtlPanel();
		con.gridy = 2;
		con.ipady = 0;
		layout.setConstraints(dtlPanel, con);
		layoutPanel.add(dtlPanel);
		// Listeners and the first enable pass must run after makeDtlPanel, because setDBIDEnabled
		// and setFMTIDEnabled walk clmList and cmpList, which makeDtlPanel creates.
		addComponentListener();
		setComponentEnabled();
		return layoutPanel;
	}

	/**
	 * HULFT共通項目用のパネルを生成する。
	 * @return HULFT共通項目用のパネル
	 */
	private JPanel makePrtHulPanel() {
		fileIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		fileIdLTF.addCheckElement(ADDCHAR_MARK_FLNM);
		grpIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		grpIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		setTransTypeSelItem();
		transTypeCB = new JComboBox();
		for(int dataIdx = 0; dataIdx < transTypeSelItem.length; dataIdx++){
			transTypeCB.addItem(transTypeSelItem[dataIdx]);
		}
		setKjChangeSelItem();
		kjChangeCB = new JComboBox();
		for(int dataIdx = 0; dataIdx < kjChangeSelItem.length; dataIdx++){
			kjChangeCB.addItem(kjChangeSelItem[dataIdx]);
		}
		setCompSelItem();		
		compCB = new JComboBox();
		for(int dataIdx = 0; dataIdx < compSelItem.length; dataIdx++){
			compCB.addItem(compSelItem[dataIdx]);
		}
		// Fallback bounds for the compression-size spinner, used when the default resource cannot
		// be parsed.
		int min = 1;
		int max = 32760;
		try {
			// Any parse failure is swallowed; if only the max fails, the new min is kept with the
			// fallback max of 32760.
			min = Integer.parseInt(frResFileHulDef.getValue("COMPSIZEMIN"));	
			max = Integer.parseInt(frResFileHulDef.getValue("COMPSIZEMAX"));	
		} catch (Exception e) {
		}
		// The spinner starts at the minimum, for example 1 with the fallbacks.
		compSizeSTF = new SpinTextField(min, max, min);
		commentStrLTF = new LimitedTextField(60, 60, LimitedTextField.NOT_CHECK);

		// Four equal columns with 20 px gaps; the file ID and group ID fill the first two cells
		// and the comment sits on its own row below.
		JPanel textPanel = new JPanel(new GridLayout(0, 4, 20, 0));
		textPanel.add(new ObjectLabelPanel(frResFileHul.getValue(FILEID), fileIdLTF, false));
		textPanel.add(new ObjectLabelPanel(frResFileHul.getValue(GRPID), grpIdLTF, false));
		JPanel shPanel = new JPanel(new GridLayout(0, 1, 0, 0));
		JPanel shOutPanel = new JPanel(new BorderLayout());
		shPanel.add(textPanel);
		shPanel.add(new ObjectLabelPanel(frResFileHul.getValue(COMMENTSTR), commentStrLTF, true));
		shOutPanel.add(shPanel, BorderLayout.NORTH);

		JPanel comboPanel = new JPanel(new GridLayout(0, 4, 20, 0));
		JPanel comboOutPanel = new JPanel(new BorderLayout());
		comboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_TRANSTYPE), transTypeCB, false));
		comboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_KJCHANGE), kjChangeCB, false));
		comboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_COMP), compCB, false));
		comboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_COMPSIZE), compSizeSTF, false));
		setDeflateLevelSelItem();
		deflateLevelCB = new JComboBox<FdiInfoItem>();
		for(int dataIdx = 0; dataIdx < deflateLevelSelItem.length; dataIdx++){
			deflateLevelCB.addItem(deflateLevelSelItem[dataIdx]);
		}
		// Three blank cells fill row 2, columns 1 to 3 (positions 4–6), so the deflate-level combo
		// at position 7 lands in column 4, directly under the compression-size spinner.
		comboPanel.add(new JPanel());
		comboPanel.add(new JPanel());
		comboPanel.add(new JPanel());
		comboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_DEFLATELEVEL), deflateLevelCB, false));
		comboOutPanel.add(comboPanel, BorderLayout.NORTH);
		
		// Two titled boxes are stacked: the common IDs/comment on top and the send-side combos
		// below, each stretched to full width.
		JPanel shLayoutPanel = new ObjectBorderPanel(
			frResMoni.getValue("LBL_SHFILE_COMMON"), shOutPanel);
		JPanel hLayoutPanel = new ObjectBorderPanel(
			frResMoni.getValue("LBL_HFILE"), comboOutPanel);
		JPanel layoutPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		layoutPanel.setLayout(layout);
		
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1.0;
		con.ipadx = 0;
		con.ipady = 0;
		layout.setConstraints(shLayoutPanel, con);
		layoutPanel.add(shLayoutPanel);
		con.gridy = 1;
		layout.setConstraints(hLayoutPanel, con);
		layoutPanel.add(hLayoutPanel);
		return layoutPanel;
	}

	/**
	 * 転送形式に応じて漢字変換、圧縮レベル、データベースID、定義IDの入力可能を調整するメソッド。
	 */
	private void setByTransType() {
		setKjChangeEnabled();
		setCompSizeEnabled();
		setDBIDEnabled();
		setFMTIDEnabled();
	}

	/**
	 * 圧縮フラグの入力可能を調整するメソッド。
	 */
	private void setByComp() {
		setCompSizeEnabled();
		setDeflateLevelEnabled();
	}

	/**
	 * 漢字変換の入力可能を調整するメソッド。
	 */
	private void setKjChangeEnabled() {
		// A blank or missing selection is turned into an empty string, which never equals the
		// binary code, so kanji conversion stays enabled until binary is chosen.
		String transType = FSystemUtil.convEmp(
			FCB.getSelectedCBValue(transTypeCB));
		try {
			kjChangeCB.setEnabled(! transType.equals(getRVal("TRANS_BINARY")));
		} catch (InvalidResourceException e) {
			// showListErrDialog rethrows, so a missing constant stops the caller's whole enable
			// pass after the error is shown.
			showListErrDialog(e);
		}
	}

	/**
	 * 圧縮レベルの入力可能を調整するメソッド。
	 */
	private void setCompSizeEnabled() {
		String comp = FSystemUtil.convEmp(
			FCB.getSelectedCBValue(compCB));
		String transType = FSystemUtil.convEmp(
			FCB.getSelectedCBValue(transTypeCB));
		try {
			// The size spinner is usable only when both conditions hold: vertical or horizontal
			// compression is selected and the transfer type is binary; any other compression
			// disables it.
			if(comp.equals(getRVal("COMP_VERTICAL")) ||
				comp.equals(getRVal("COMP_HOLIZONTAL"))){
				compSizeSTF.setEnabled(
					transType.equals(getRVal("TRANS_BINARY")));
				// Editable follows enabled, so a disabled spinner cannot be typed into either.
				compSizeSTF.setEditable(compSizeSTF.isEnabled());
			}else{
				compSizeSTF.setEnabled(false);
				compSizeSTF.setEditable(false);
			}
		} catch (InvalidResourceException e) {
			showListErrDialog(e);
		}
	}

	/**
	 * 圧縮レベルの入力可能を調整するメソッド。
	 */
	private void setDeflateLevelEnabled() {
		String comp = FSystemUtil.convEmp(
			FCB.getSelectedCBValue(compCB));
		try {
			// The deflate-level combo is active only for deflate compression; note this depends on
			// compCB alone, not on the transfer type.
			if(comp.equals(getRVal("COMP_DEFLATE"))){
				deflateLevelCB.setEnabled(true);
			}else{
				deflateLevelCB.setEnabled(false);
			}
		} catch (InvalidResourceException e) {
			showListErrDialog(e);
		}
	}

	/**
	 * データベースIDの入力可能を調整するメソッド。
	 */
	private void setDBIDEnabled() {
		// clmList and cmpList are parallel lists, so the index where DBID is found in clmList is
		// also the index of its text field in cmpList.
		int itemIdx;
		for (itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
			String clm = (String)clmList.get(itemIdx);
			if (clm.equals(DBID)) break;
		}
		// If DBID is not one of the configured detail columns the loop runs off the end and
		// nothing is changed.
		if (itemIdx >= clmList.size()) return;
		String transType = FSystemUtil.convEmp(
			FCB.getSelectedCBValue(transTypeCB));
		try {
			JTextComponent cmp = (JTextComponent)cmpList.get(itemIdx);
			// The database ID is usable only for the format and multi-format transfer types;
			// otherwise it is disabled and made read-only.
			cmp.setEnabled(
				transType.equals(getRVal("TRANS_FORMAT")) || 
				transType.equals(getRVal("TRANS_MLTFORMAT")));
			cmp.setEditable(cmp.isEnabled());
		} catch (InvalidResourceException e) {
			showListErrDialog(e);
		}
	}

	/**
	 * 定義IDの入力可能を調整するメソッド。
	 */
	private void setFMTIDEnabled() {
		int itemIdx;
		for (itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
			String clm = (String)clmList.get(itemIdx);
			if (clm.equals(FMTID)) break;
		}
		if (itemIdx >= clmList.size()) return;
		String transType = FSystemUtil.convEmp(
			FCB.getSelectedCBValue(transTypeCB));
		try {
			JTextComponent cmp = (JTextComponent)cmpList.get(itemIdx);
			cmp.setEnabled(
				transType.equals(getRVal("TRANS_FORMAT")) ||
				transType.equals(getRVal("TRANS_MLTFORMAT")));
			cmp.setEditable(cmp.isEnabled());
		} catch (InvalidResourceException e) {
			showListErrDialog(e);
		}
	}	
	
	/**
	 * リストのエラーダイアログを表示するメソッド。
	 * @param e InvalidResourceExceptionを参照。
	 */
	private void showListErrDialog(InvalidResourceException e) {
		// The failing constant key is shown by its display name from the file resource, put into
		// the LBL_LISTITEM pattern.
		String key = frResFileHul.getValue(e.getKey());
		MessageFormat fmt = new MessageFormat(frResMoni.getValue("LBL_LISTITEM"));
		Object[] embd = {key};
		(new FMessageDialog(this)).showErrorDialog(fmt.format(embd));
		// The same exception is rethrown after the dialog; this compiles without a throws clause,
		// so InvalidResourceException is unchecked.
		throw e;
	}

	/**
	 * リソースの記述にしたがって、詳細用を表示するためのパネルを生成する。
	 * リソースで定義した該当項目がない場合は、生成しない。
	 * @return 詳細用パネル。
	 */
	private JPanel makeDtlPanel() {
		// Detail fields go four to a row with 20 px gaps, in resource order.
		JPanel layoutPanel =
		    new JPanel(new GridLayout(0, 4, 20, 0));
		cmpList = new ArrayList();
		clmList = new ArrayList();
		// The loop has no end test; it stops at the first empty resource value or the first name
		// it does not know.
		for(int itemIdx = 0;; itemIdx++) {
		    // Columns come from keys Detail0, Detail1, … in order; for example Detail0=MAILID,
		    // Detail1=DBID and an empty Detail2 give two fields.
		    String clm = FrRes.getValue(
				"monitor.mainte.FileHulInfoMonitor", "Detail" + itemIdx);
		    String clmOnLbl = "";
		    if(clm.length() < 1) break;
		    int clmLen = 0;
		    int mode = -1;
		    String addChar = null;
		    // MAILID, CRYPTPASSWD, DBID and FMTID become limited text fields of 50, 32, 8 and 50
		    // characters, each accepting the full mark set. DBID and FMTID take their labels from
		    // the monitor resource; the other two use the file resource.
		    if (MAILID.equals(clm)) {	
		        clmLen = 50;
				mode = 0;
				addChar = ADDCHAR_MARK_ALL;
				clmOnLbl = frResFileHul.getValue(clm);
			} else if(CRYPTPASSWD.equals(clm)) {
				clmLen = 32;
				mode = 0;
				addChar = ADDCHAR_MARK_ALL;
				clmOnLbl = frResFileHul.getValue(clm);
			} else if(DBID.equals(clm)) {
				clmLen = 8;
				mode = 0;
				addChar = ADDCHAR_MARK_ALL;
				clmOnLbl = frResMoni.getValue(LBL_DBID); 
			} else if(FMTID.equals(clm)) {
				clmLen = 50;
				mode = 0;
				addChar = ADDCHAR_MARK_ALL;
				clmOnLbl = frResMoni.getValue(LBL_FMTID); 
			} else if(PLCMODE.equals(clm)
					|| CODESET.equals(clm)
					|| EXCHANGE.equals(clm)){
				//OK
			} else {
				// An unknown name ends the list rather than being skipped, so any valid entries
				// after it are never read.
				break;
			}
		    
		    JPanel clmPanel = new JPanel(new BorderLayout());
		    JComponent cmp = null;
		    // PLCMODE, CODESET and EXCHANGE become combos filled from freshly built option arrays,
		    // labelled from the file resource.
		    if(PLCMODE.equals(clm)){
		    	setPlcModeSelItem();
		    	cmp = new JComboBox();
				for(int dataIdx = 0; dataIdx < plcModeSelItem.length; dataIdx++){
					((JComboBox)cmp).addItem(plcModeSelItem[dataIdx]);
				}
				clmOnLbl = frResFileHul.getValue(clm);
		    }else if(CODESET.equals(clm)){
		    	setCodeSetSelItem();
		    	cmp = new JComboBox();
				for(int dataIdx = 0; dataIdx < codeSetSelItem.length; dataIdx++){
					((JComboBox)cmp).addItem(codeSetSelItem[dataIdx]);
				}
				clmOnLbl = frResFileHul.getValue(clm);
		    }else if(EXCHANGE.equals(clm)){
		    	setExchangeSelItem();
		    	cmp = new JComboBox();
				for(int dataIdx = 0; dataIdx < exchangeSelItem.length; dataIdx++){
					((JComboBox)cmp).addItem(exchangeSelItem[dataIdx]);
				}
				clmOnLbl = frResFileHul.getValue(clm);
		    }else{
				cmp = new LimitedTextField(clmLen, clmLen, mode);
				if (addChar != null) {
					((LimitedTextField)cmp).addCheckElement(addChar);
				}
			}
		    clmPanel.add(new ObjectLabelPanel(clmOnLbl, cmp, false));
			layoutPanel.add(clmPanel);
			// itemIdx always equals the current list size here, so these inserts are appends that
			// keep both lists aligned.
			cmpList.add(itemIdx, cmp);
			clmList.add(itemIdx, clm);
		}
		// With no configured columns the empty grid is returned without the titled border.
		if (clmList.size() < 1)
		    return layoutPanel;
		// border枠内に詳細部分を入れる
		JPanel dp = new JPanel(new BorderLayout());
		dp.add(new ObjectBorderPanel(frResMoni.getValue("LBL_DTL"), layoutPanel), BorderLayout.CENTER);
		return dp;
	}

	/**
	 * 各コンポーネントに対してのリスナを登録するメソッド。
	 */
	private void addComponentListener() {
		// Only SELECTED events are handled, so each combo change refreshes dependants once, not
		// again for the DESELECTED event.
		transTypeCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					setByTransType();
				}
			}
		});
		compCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED){
					setByComp();
				}
			}
		});
	}
	
	/**
	 * コンポーネントを有効にするメソッド。
	 */
	private void setComponentEnabled() {
		setByTransType();
		setByComp();
	}

	/**
	 * ボタンパネルを生成する。
	 * @return ボタンパネル
	 */
	private JPanel makeBtnPanel() {
		dtlBtn = new JButton(frResMoni.getValue("BTN_DTL"));
		dtlBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new dialog is created on every click, but the detail panel is rebuilt only
				// when none exists or the send/receive or direction code changed since it was last
				// built.
				dialog = new JDialog();
				String dbgMsg = "vic.jft.monitor.mainte.FMstFilePrtHULPanel#dtlBtn/";
				System.out.println(dbgMsg + "shFlKbn:" + oldShFlKbn + " --> " + shFlKbn);
				System.out.println(dbgMsg + "strDrcKbn:" + oldStrDrcKbn + " --> " + strDrcKbn);
				// This needs setInformationItem to exist, which setInformation or clearInformation
				// must have set first; shFlKbn must also be non-null.
				if(dtlPanel == null ||
					shFlKbn.equals(oldShFlKbn) == false || strDrcKbn.equals(oldStrDrcKbn) == false ) {
					System.out.println(dbgMsg + "createDetailDialog");
					// The stored copy is stamped with the current codes before the detail panel is
					// built from it.
					setInformationItem.setShFlKbn(shFlKbn);
					setInformationItem.setStrDrcKbn(strDrcKbn);
					dtlPanel =
					    new FMstDtlFileHULControlPanel(setInformationItem);
					oldShFlKbn = shFlKbn;
					oldStrDrcKbn = strDrcKbn;
					// 警告等が出たときはダイアログを使用しない
					if (dtlPanel.startControl()) {
					    dialog = null;
					}
				}
				// Clearing dtlPanel here forces a rebuild on the next click.
				if (dialog == null ) {
					dtlPanel = null;
					return;
				}
				// Values enabled on the main panel are first copied into the shared copy, so the
				// dialog opens showing the current edits.
				dtlPanel.setInformation(setDtlInformation(setInformationItem));
				dialog.setTitle(frResMoni.getValue("LBL_FILEDETAIL"));
				dialog.setModal(true);
				dialog.getContentPane().add(dtlPanel);
				Dimension dialogsize =
				    new Dimension(650, 550);
				dialog.setSize(dialogsize);
				Dimension screensize = dialog.getToolkit().getScreenSize();
				// The dialog is centred; for a 1920×1080 screen the 650×550 dialog is placed at
				// x=(1920-650)/2=635, y=(1080-550)/2=265.
				dialog.setBounds((screensize.width - dialogsize.width) / 2, (
						screensize.height - dialogsize.height) / 2, dialogsize.width,  
						dialogsize.height);
				// On close, the detail panel's result is loaded back into this panel and the
				// enable rules are applied again.
				WindowAdapter wa = new WindowAdapter() {
						public void windowClosed(WindowEvent e) {
							setInformation(dtlPanel.getFdiFileInfo());
							setShFlKbn(shFlKbn, strDrcKbn);
						}
					};
				dialog.addWindowListener(wa);
				// The dialog is modal, so this call blocks until it is closed.
				dialog.setVisible(true);
			}
		});
		JPanel dBtnPanel = new JPanel(new BorderLayout());
		dBtnPanel.add(dtlBtn, BorderLayout.EAST);
		return dBtnPanel;
	}

	/**
	 * 入力可能な項目の値を詳細パネルに渡す情報へ設定する。
	 * @param inf 設定先の情報
	 * @return 設定後の情報
	 */
	private FdiViewFileHulInfo setDtlInformation(Object inf) {
		// The object passed in is changed in place and returned; disabled fields keep their
		// previous values in it.
		FdiViewFileHulInfo prtHulInfo =
	    (FdiViewFileHulInfo)inf;
		// Each widget is copied only while enabled, so a field greyed out by the transfer-type,
		// compression or direction rules does not overwrite the stored value.
		if (fileIdLTF.isEnabled()) {
			prtHulInfo.setFileId(FSystemUtil.convNull(fileIdLTF.getText()));
	    }
		if (grpIdLTF.isEnabled()) {
			prtHulInfo.setGrpId(FSystemUtil.convNull(grpIdLTF.getText()));
	    }
		if (transTypeCB.isEnabled()) {
			prtHulInfo.setTransType(FSystemUtil.convNull(
						FCB.getSelectedCBValue(transTypeCB)));
	    }
		if (kjChangeCB.isEnabled()) {
			prtHulInfo.setKjChange(FSystemUtil.convNull(
						FCB.getSelectedCBValue(kjChangeCB)));
	    }
		if (compCB.isEnabled()) {
			prtHulInfo.setComp(FSystemUtil.convNull(
						FCB.getSelectedCBValue(compCB)));
	    }
		if (compSizeSTF.isEnabled()) {
			prtHulInfo.setCompSize(FSystemUtil.convNull(
                                        compSizeSTF.getTextStringValue()));
	    }
		if (deflateLevelCB.isEnabled()) {
			prtHulInfo.setDeflateLevel(FSystemUtil.convNull(
						FCB.getSelectedCBValue(deflateLevelCB)));
	    }
		if (commentStrLTF.isEnabled()) {
			prtHulInfo.setCommentStr(FSystemUtil.convNull(commentStrLTF.getText()));
	    }
		// Detail columns are handled by name: the combo ones by their selected code, the text ones
		// by their text, each only when enabled.
		for (int cmpIdx = 0; cmpIdx < cmpList.size(); cmpIdx++) {
			String clm = (String)clmList.get(cmpIdx);
			if (PLCMODE.equals(clm)) {
				JComboBox cmp = (JComboBox)cmpList.get(cmpIdx);
				if (cmp.isEnabled()) {
					prtHulInfo.setPlcMode(FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
				}
			} else if(CODESET.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(cmpIdx);
				if (cmp.isEnabled()) {
					prtHulInfo.setCodeSet(FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
				}
			} else if(EXCHANGE.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(cmpIdx);
				if (cmp.isEnabled()) {
					prtHulInfo.setExchange(FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
				}
			} else {
				LimitedTextField cmp =
					(LimitedTextField)cmpList.get(cmpIdx);
				if (cmp.isEnabled()) {
					if (MAILID.equals(clm)) {
						prtHulInfo.setMailId(FSystemUtil.convNull(cmp.getText()));
					} else if(CRYPTPASSWD.equals(clm)) {
						prtHulInfo.setCryptPasswd(FSystemUtil.convNull(cmp.getText()));
					} else if(DBID.equals(clm)) {
						prtHulInfo.setDbId(FSystemUtil.convNull(cmp.getText()));
					} else if(FMTID.equals(clm)) {
						prtHulInfo.setFmtId(FSystemUtil.convNull(cmp.getText()));
					}
				}
			}
		}
		return prtHulInfo;
	}


	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#setInformation(Object)
	 */
	public void setInformation(Object obj) {
		// viewInfo.onCheck() and offCheck() bracket the whole load.
		FdiViewFileHulInfo viewInfo = (FdiViewFileHulInfo)obj;
		viewInfo.onCheck();
		this.shFlKbn = FSystemUtil.convEmp(viewInfo.getShFlKbn());
		this.strDrcKbn = FSystemUtil.convEmp(viewInfo.getStrDrcKbn());
		fileIdLTF.setText(FSystemUtil.convEmp(viewInfo.getFileId()));
		grpIdLTF.setText(FSystemUtil.convEmp(viewInfo.getGrpId()));
		// Each combo is selected only when it has items, since a combo with no options has nothing
		// to select.
		if (transTypeCB.getItemCount() > 0)
			FCB.setSelectedCBItem(transTypeCB, 
				FSystemUtil.convEmp(viewInfo.getTransType()));
		if (kjChangeCB.getItemCount() > 0) {
			// When kanji conversion is disabled the stored value is ignored and the first option
			// is shown.
			if(kjChangeCB.isEnabled())
				FCB.setSelectedCBItem(kjChangeCB, 
					FSystemUtil.convEmp(viewInfo.getKjChange()));
			else
				kjChangeCB.setSelectedIndex(0);
		}
		if (compCB.getItemCount() > 0)
			FCB.setSelectedCBItem(compCB,
                    FSystemUtil.convEmp(viewInfo.getComp()));
		// A disabled size spinner is blanked rather than given the stored value.
		if (compSizeSTF.isEnabled() ) {
			compSizeSTF.setTextStringValue(FSystemUtil.convEmp(
											viewInfo.getCompSizeByString()));
			} else {
				compSizeSTF.setTextStringValue("");
		}
		if (deflateLevelCB.getItemCount() > 0) {
			FCB.setSelectedCBItem(deflateLevelCB, 
				FSystemUtil.convEmp(viewInfo.getDeflateLevel()));
		}
		commentStrLTF.setText(FSystemUtil.convEmp(viewInfo.getCommentStr()));
		boolean errFlg = false;
		for (int itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
		    String clm = (String)clmList.get(itemIdx);
		    // PLCMODE follows the same rule as kanji conversion: it is loaded when enabled and
		    // reset to the first option otherwise. CODESET and EXCHANGE are always loaded.
		    if (PLCMODE.equals(clm)) {
			    JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
			    if (cmp.isEnabled()) {
			    	FCB.setSelectedCBItem(cmp, 
				    		FSystemUtil.convEmp(viewInfo.getPlcMode()));
			    } else {
				    cmp.setSelectedIndex(0);
				}
			} else if (CODESET.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
		    	FCB.setSelectedCBItem(cmp, 
			    		FSystemUtil.convEmp(viewInfo.getCodeSet()));
			} else if (EXCHANGE.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
		    	FCB.setSelectedCBItem(cmp, 
			    		FSystemUtil.convEmp(viewInfo.getExchange()));
			} else {
			    LimitedTextField cmp = (LimitedTextField)cmpList.get(itemIdx);
			    if (MAILID.equals(clm)) {
					cmp.setText(FSystemUtil.convEmp(viewInfo.getMailId()));
				} else if (CRYPTPASSWD.equals(clm)) {
						cmp.setText(FSystemUtil.convEmp(viewInfo.getCryptPasswd()));
				} else if (DBID.equals(clm)) {
						// DBID and FMTID are blanked when disabled; MAILID and CRYPTPASSWD are
						// always loaded.
						if (cmp.isEnabled()) {
							cmp.setText(FSystemUtil.convEmp(viewInfo.getDbId()));
						} else {
							cmp.setText("");
						}
				} else if (FMTID.equals(clm)) {
						if (cmp.isEnabled()) {
							cmp.setText(FSystemUtil.convEmp(viewInfo.getFmtId()));
						} else {
							cmp.setText("");
						}
				}
			}
		}
		// The private copy must be set before setShFlKbn, because setStrDrcKbn writes the codes
		// into it.
		setInformationItem(viewInfo);
		viewInfo.offCheck();
		// The enable rules run last so widget states match the loaded codes.
		setShFlKbn(shFlKbn, strDrcKbn);
	}

	private void setInformationItem(FdiViewFileHulInfo viewInfo) {
	    // A fresh object is built field by field, so later edits through the details dialog change
	    // this copy and not the caller's viewInfo.
	    setInformationItem = new FdiViewFileHulInfo();
	    setInformationItem.setShFlKbn(viewInfo.getShFlKbn());
	    setInformationItem.setStrDrcKbn(viewInfo.getStrDrcKbn());
	    setInformationItem.setExeId(viewInfo.getExeId());
	    setInformationItem.setPlcExeId(viewInfo.getPlcExeId());
	    setInformationItem.setPlcMode(viewInfo.getPlcMode());
	    // Numeric fields are copied through their string getters and setters.
	    setInformationItem.setSyncWait(viewInfo.getSyncWaitByString());
	    setInformationItem.setFileId(viewInfo.getFileId());
	    setInformationItem.setFileName(viewInfo.getFileName());
	    setInformationItem.setCommentStr(viewInfo.getCommentStr());
	    setInformationItem.setJobId(viewInfo.getJobId());
	    setInformationItem.setEJobId(viewInfo.getEJobId());
	    setInformationItem.setGrpId(viewInfo.getGrpId());
	    setInformationItem.setCodeSet(viewInfo.getCodeSet());
	    setInformationItem.setMailId(viewInfo.getMailId());
	    setInformationItem.setCryptPasswd(viewInfo.getCryptPasswd());
	    setInformationItem.setExchange(viewInfo.getExchange());
	    setInformationItem.setTransType(viewInfo.getTransType());
	    setInformationItem.setComp(viewInfo.getComp());
	    setInformationItem.setKjChange(viewInfo.getKjChange());
	    setInformationItem.setCompSize(viewInfo.getCompSizeByString());
	    setInformationItem.setPreJobId(viewInfo.getPreJobId());
	    setInformationItem.setDbId(viewInfo.getDbId());
	    setInformationItem.setFmtId(viewInfo.getFmtId());
	    setInformationItem.setTransIntval(viewInfo.getTransIntvalByString());
	    setInformationItem.setBlockLen(viewInfo.getBlockLenByString());
	    setInformationItem.setBlockCnt(viewInfo.getBlockCntByString());
	    setInformationItem.setTransPrty(viewInfo.getTransPrtyByString());
	    setInformationItem.setShiftTransact(viewInfo.getShiftTransact());
	    setInformationItem.setCycMngKbn(viewInfo.getCycMngKbn());
	    setInformationItem.setCycNoMin(viewInfo.getCycNoMin());
	    setInformationItem.setCycNoMax(viewInfo.getCycNoMax());
	    setInformationItem.setSeqChkKbn(viewInfo.getSeqChkKbn());
	    setInformationItem.setCNoCryMth(viewInfo.getCNoCryMth());
	    setInformationItem.setHulRsndKbn(viewInfo.getHulRsndKbn());
	    setInformationItem.setTransMode(viewInfo.getTransMode());
	    setInformationItem.setAbnormal(viewInfo.getAbnormal());
	    setInformationItem.setJobWait(viewInfo.getJobWait());
	    setInformationItem.setDeflateLevel(viewInfo.getDeflateLevel());
	    setInformationItem.setDataVerify(viewInfo.getDataVerify());
	}
	
	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#getInformation()
	 */
	public Object getInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException{
		// Requires viewFileHulInfo from createInfo; after clearInformation it is null until
		// createInfo is called again.
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		// IDs, transfer type, compression and comment are written whether or not their widgets are
		// enabled; the dependent fields below are written only when enabled.
		viewFileHulInfo.setFileId(FSystemUtil.convNull(fileIdLTF.getText()));
		viewFileHulInfo.setGrpId(FSystemUtil.convNull(grpIdLTF.getText()));
		viewFileHulInfo.setTransType(FSystemUtil.convNull(
						FCB.getSelectedCBValue(transTypeCB)));
		if (kjChangeCB.isEnabled()) {
			viewFileHulInfo.setKjChange(FSystemUtil.convNull(
						FCB.getSelectedCBValue(kjChangeCB)));
		}
		viewFileHulInfo.setComp(FSystemUtil.convNull(
						FCB.getSelectedCBValue(compCB)));
		if (compSizeSTF.isEnabled()) {
			viewFileHulInfo.setCompSize(FSystemUtil.convNull(
                compSizeSTF.getTextStringValue()));
		}
		// Deflate level is normalised with convEmp, while the neighbouring fields use convNull.
		if (deflateLevelCB.isEnabled()) {
			viewFileHulInfo.setDeflateLevel(FSystemUtil.convEmp(
							FCB.getSelectedCBValue(deflateLevelCB)));
		}
		viewFileHulInfo.setCommentStr(FSystemUtil.convNull(commentStrLTF.getText()));
		
		// Detail columns shown on this panel are read from their widgets; getDtlInformation then
		// fills what is not shown.
		for(int itemIdx = 0; itemIdx < cmpList.size(); itemIdx++) {
			String clm = (String)clmList.get(itemIdx);
			if (PLCMODE.equals(clm)) {
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
				if (cmp.isEnabled()) {
					viewFileHulInfo.setPlcMode(FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
				}
			} else if(CODESET.equals(clm)){
					JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
					if (cmp.isEnabled()) {
						viewFileHulInfo.setCodeSet(FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
					}
			} else if(EXCHANGE.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
				if (cmp.isEnabled()) {
					viewFileHulInfo.setExchange(FSystemUtil.convNull(FCB.getSelectedCBValue(cmp)));
				}
			} else {
				LimitedTextField cmp = (LimitedTextField)cmpList.get(itemIdx);
				if (cmp.isEnabled()) {
					if (MAILID.equals(clm)) {
						viewFileHulInfo.setMailId(FSystemUtil.convNull(cmp.getText()));
					} else if(CRYPTPASSWD.equals(clm)) {
						viewFileHulInfo.setCryptPasswd(FSystemUtil.convNull(cmp.getText()));
					} else if(DBID.equals(clm)) {
						viewFileHulInfo.setDbId(FSystemUtil.convNull(cmp.getText()));
					} else if(FMTID.equals(clm)) {
						viewFileHulInfo.setFmtId(FSystemUtil.convNull(cmp.getText()));
					}
				}
			}
		}
		// Everything not on this panel is merged from the private copy, which includes any changes
		// made in the details dialog.
		try {
			getDtlInformation();
		} catch(InvalidResourceException e) {
			// A missing constant becomes an OutOfRangeException carrying the field's display name,
			// the same kind of name requestFocusArea matches.
			throw new OutOfRangeException(frResFileHul.getValue(e.getKey()));
		}
		return viewFileHulInfo;
	}

	private void getDtlInformation() {
    // fileInfo is the private copy from setInformation, clearInformation or the details dialog; it
    // must be set before this runs.
    FdiViewFileHulInfo fileInfo = setInformationItem;
    // Columns configured on this panel are skipped here, so values already read from their widgets
    // are not overwritten.
    if (!clmList.contains(PLCMODE)) {
        viewFileHulInfo.setPlcMode(fileInfo.getPlcMode());
    }
    // These fields are never shown on this panel, so they always come from the copy.
    viewFileHulInfo.setSyncWait(fileInfo.getSyncWaitByString());
    viewFileHulInfo.setHulRsndKbn(fileInfo.getHulRsndKbn());
    viewFileHulInfo.setCycMngKbn(fileInfo.getCycMngKbn());
    viewFileHulInfo.setCycNoMin(fileInfo.getCycNoMinByString());
    viewFileHulInfo.setCycNoMax(fileInfo.getCycNoMaxByString());
    viewFileHulInfo.setSeqChkKbn(fileInfo.getSeqChkKbn());
    viewFileHulInfo.setCNoCryMth(fileInfo.getCNoCryMth());
    if (!clmList.contains(DBID)) {
    viewFileHulInfo.setDbId(fileInfo.getDbId());
    }
    if (!clmList.contains(FMTID)) {
        viewFileHulInfo.setFmtId(fileInfo.getFmtId());
    }
    viewFileHulInfo.setJobId(fileInfo.getJobId());
    viewFileHulInfo.setEJobId(fileInfo.getEJobId());
    viewFileHulInfo.setPreJobId(fileInfo.getPreJobId());
    viewFileHulInfo.setTransMode(fileInfo.getTransMode());
    viewFileHulInfo.setAbnormal(fileInfo.getAbnormal());
    if (!clmList.contains(CODESET)) {
        viewFileHulInfo.setCodeSet(fileInfo.getCodeSet());
    }
    if (!clmList.contains(MAILID)) {
        viewFileHulInfo.setMailId(fileInfo.getMailId());
    }
    if (!clmList.contains(EXCHANGE)) {
        viewFileHulInfo.setExchange(fileInfo.getExchange());
    }
    if (!clmList.contains(CRYPTPASSWD)) {
        viewFileHulInfo.setCryptPasswd(fileInfo.getCryptPasswd());
    }
    viewFileHulInfo.setTransIntval(fileInfo.getTransIntvalByString());
    viewFileHulInfo.setBlockLen(fileInfo.getBlockLenByString());
    viewFileHulInfo.setBlockCnt(fileInfo.getBlockCntByString());
    viewFileHulInfo.setTransPrty(fileInfo.getTransPrtyByString());
    viewFileHulInfo.setShiftTransact(fileInfo.getShiftTransact());
    viewFileHulInfo.setJobWait(fileInfo.getJobWait());
    viewFileHulInfo.setDataVerify(fileInfo.getDataVerify());
    viewFileHulInfo.setExeId(fileInfo.getExeId());
    viewFileHulInfo.setPlcExeId(fileInfo.getPlcExeId());
    // The related-field check runs last, on the fully merged object.
    viewFileHulInfo.relatedDtlCheck();
	}
    
	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#clearInformation(java.lang.String, java.lang.String)
	 */
	public void clearInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException{
		// The stored codes are normalised to empty strings, but the raw arguments go to setDefault
		// and setShFlKbn.
		this.shFlKbn = FSystemUtil.convEmp(shFlKbn);
		this.strDrcKbn = FSystemUtil.convEmp(strDrcKbn);
		// Any previous result object is discarded; createInfo must run before the next
		// getInformation.
		viewFileHulInfo = null;
		try {
	        // Defaults for the given send/receive and direction codes become the new private copy.
	        setInformationItem = new FdiFileHulDefault().setDefault(shFlKbn, strDrcKbn);
		} catch (InvalidResourceException e) {
		    // Without a default resource the copy is left blank and the method returns early,
		    // leaving the widgets and enable states unchanged.
		    setInformationItem =
		    new FdiViewFileHulInfo();
			// リソースが存在しない場合は、何もしない
			return;
		} catch (OutOfRangeException ex) {
		    // For an out-of-range default the copy is blank and an error names the field, then
		    // loading continues, so the widgets are cleared to blanks.
		    setInformationItem =
		    new FdiViewFileHulInfo();
		    MessageFormat fmt =
		        new MessageFormat(frResMoni.getValue("LBL_DEF_ERR"));
			Object[] embed = {frResFileHul.getValue(ex.getAreaName())};
			(new FMessageDialog(this)).showErrorDialog(fmt.format(embed));
		}
	    // Unlike setInformation, every widget is filled whether enabled or not, and the combos are
	    // not guarded by item count.
	    fileIdLTF.setText(FSystemUtil.convEmp(setInformationItem.getFileId()));
	    grpIdLTF.setText(FSystemUtil.convEmp(setInformationItem.getGrpId()));
		FCB.setSelectedCBItem(transTypeCB, 
				FSystemUtil.convEmp(setInformationItem.getTransType()));
		FCB.setSelectedCBItem(kjChangeCB, 
				FSystemUtil.convEmp(setInformationItem.getKjChange()));
		FCB.setSelectedCBItem(compCB,
                FSystemUtil.convEmp(setInformationItem.getComp()));
		compSizeSTF.setTextStringValue(
                FSystemUtil.convEmp(setInformationItem.getCompSizeByString()));
		FCB.setSelectedCBItem(deflateLevelCB, 
				FSystemUtil.convEmp(setInformationItem.getDeflateLevel()));
		commentStrLTF.setText(FSystemUtil.convEmp(setInformationItem.getCommentStr()));

		// Detail columns are reset from the copy, by name, the same way as in setInformation.
		for (int itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
		    String clm = (String)clmList.get(itemIdx);
		    if (PLCMODE.equals(clm)) {
		        JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
		        FCB.setSelectedCBItem(cmp, 
			    		FSystemUtil.convEmp(setInformationItem.getPlcMode()));
			} else if (CODESET.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
		    	FCB.setSelectedCBItem(cmp, 
			    		FSystemUtil.convEmp(setInformationItem.getCodeSet()));
			} else if (EXCHANGE.equals(clm)){
				JComboBox cmp = (JComboBox)cmpList.get(itemIdx);
		    	FCB.setSelectedCBItem(cmp, 
			    		FSystemUtil.convEmp(setInformationItem.getExchange()));
			} else {
				LimitedTextField cmp = (LimitedTextField)cmpList.get(itemIdx);
				if (MAILID.equals(clm)) {
					cmp.setText(FSystemUtil.convEmp(setInformationItem.getMailId()));
				} else if(CRYPTPASSWD.equals(clm)) {
					cmp.setText(FSystemUtil.convEmp(setInformationItem.getCryptPasswd()));
				} else if(DBID.equals(clm)) {
					cmp.setText(FSystemUtil.convEmp(setInformationItem.getDbId()));
				} else if(FMTID.equals(clm)) {
					cmp.setText(FSystemUtil.convEmp(setInformationItem.getFmtId()));
				}
			}
		}
		// The enable rules run last, after the widgets hold the defaults.
		setShFlKbn(shFlKbn, strDrcKbn);
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#setShFlKbn(java.lang.String, java.lang.String)
	 */
	public void setShFlKbn(String shFlKbn, String strDrcKbn) {
		// The base class stores the codes before isRegister() and the rules below read them.
		super.setShFlKbn(shFlKbn, strDrcKbn);
		// In register mode every field here, including all detail fields, is disabled, and the
		// text ones are made read-only.
		if (isRegister()) {
			// 登録モード
			fileIdLTF.setEnabled(false);
			fileIdLTF.setEditable(false);
			grpIdLTF.setEnabled(false);
			grpIdLTF.setEditable(false);
			transTypeCB.setEnabled(false);
			kjChangeCB.setEnabled(false);
			compCB.setEnabled(false);			
			compSizeSTF.setEnabled(false);
			compSizeSTF.setEditable(false);
			deflateLevelCB.setEnabled(false);
			commentStrLTF.setEnabled(false);
			// Only the four text-field columns are made read-only; the combo columns are just
			// disabled.
			for(int cmpIdx = 0; cmpIdx < cmpList.size(); cmpIdx++) {
			    JComponent cmp = (JComponent)cmpList.get(cmpIdx);
			    cmp.setEnabled(false);
			    String clm = (String)clmList.get(cmpIdx);
			    if (MAILID.equals(clm)
					|| CRYPTPASSWD.equals(clm)
					|| DBID.equals(clm)
					|| FMTID.equals(clm)) {
					
					((JTextComponent)cmp).setEditable(false);
				}
			}
		} else {
			// Outside register mode the per-direction rules decide what is usable.
			setStrDrcKbn(shFlKbn, strDrcKbn);
		}
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#setStrDrcKbn(java.lang.String, java.lang.String)
	 */
	public void setStrDrcKbn(String shFlKbn, String strDrcKbn) {
		// Requires setInformationItem to be non-null, since both codes are written into it.
		super.setStrDrcKbn(shFlKbn, strDrcKbn);
	    // The copy keeps the current codes so the details dialog and the merge see the same
	    // direction.
	    setInformationItem.setShFlKbn(shFlKbn);
	    setInformationItem.setStrDrcKbn(strDrcKbn);
		// IDs and comment are always editable outside register mode.
		fileIdLTF.setEnabled(true);
		fileIdLTF.setEditable(true);
		grpIdLTF.setEnabled(true);
		grpIdLTF.setEditable(true);
		commentStrLTF.setEnabled(true);
		// For sending, the compression and kanji fields follow the transfer-type and compression
		// rules; for other directions all of them are disabled.
		boolean isSend = isSend();
		if (isSend) {
		    transTypeCB.setEnabled(isSend);
		    setKjChangeEnabled();
		    compCB.setEnabled(isSend);			
		    setCompSizeEnabled();
		    setDeflateLevelEnabled();
		} else {
		    transTypeCB.setEnabled(isSend);
		    kjChangeCB.setEnabled(isSend);
		    compCB.setEnabled(isSend);			
		    compSizeSTF.setEnabled(isSend);
		    compSizeSTF.setEditable(isSend);
		    deflateLevelCB.setEnabled(isSend);
		}
		for(int cmpIdx = 0; cmpIdx < cmpList.size(); cmpIdx++) {
		    JComponent cmp = (JComponent)cmpList.get(cmpIdx);
		    String clm = (String)clmList.get(cmpIdx);
		    // PLCMODE is usable only when isTermAct() and sending both hold.
		    if(PLCMODE.equals(clm)) {
				// 終端機／送信
		        cmp.setEnabled(isTermAct() && isSend);
		    } else if (CODESET.equals(clm)) {
				// CODESET, EXCHANGE, MAILID and CRYPTPASSWD are enabled in every non-register
				// direction.
				cmp.setEnabled(true);
		    } else if (EXCHANGE.equals(clm)) {
				cmp.setEnabled(true);
			} else if (MAILID.equals(clm) || CRYPTPASSWD.equals(clm)) {
				cmp.setEnabled(true);
				((JTextComponent)cmp).setEditable(true);
		    } else if (DBID.equals(clm)) {
				// When sending, DBID and FMTID follow the transfer-type rule; otherwise they are
				// disabled and read-only.
				if (isSend) {
					setDBIDEnabled();
				} else {					
					cmp.setEnabled(false);
					((JTextComponent)cmp).setEditable(false);
				}
		    } else if (FMTID.equals(clm)) {
				if (isSend) {
					setFMTIDEnabled();
				} else {					
					cmp.setEnabled(false);
					((JTextComponent)cmp).setEditable(false);
				}
		    }
		}
	}
	
	public void setMltFlKbn(String item){
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#requestFocusArea(java.lang.String)
	 */
	public void requestFocusArea(String area) {
	    // area is matched against display names from the file resource, not against the column
	    // keys; the first match gets focus.
	    if (frResFileHul.getValue(FILEID).equals(area)) {
			fileIdLTF.requestFocus();
	    } else if (frResFileHul.getValue(GRPID).equals(area)) {
			grpIdLTF.requestFocus();
	    } else if (frResFileHul.getValue(TRANSTYPE).equals(area)) {
			transTypeCB.requestFocus();
	    } else if (frResFileHul.getValue(KJCHANGE).equals(area)) {
			kjChangeCB.requestFocus();
	    } else if (frResFileHul.getValue(COMP).equals(area)) {
			compCB.requestFocus();
	    } else if (frResFileHul.getValue(COMPSIZE).equals(area)) {
			compSizeSTF.requestFocus();
	    } else if (frResFileHul.getValue(DEFLATELEVEL).equals(area)) {
			deflateLevelCB.requestFocus();
		} else if (frResFileHul.getValue(COMMENTSTR).equals(area)) {
			commentStrLTF.requestFocus();
		} else {
	    	// Detail columns are matched by the file resource's name for the column, and the first
	    	// match wins.
	    	for(int itemIdx = 0; itemIdx < clmList.size(); itemIdx++) {
    			String clm = (String)clmList.get(itemIdx);
    			if (frResFileHul.getValue(clm).equals(area)) {
					((JComponent)cmpList.get(itemIdx)).requestFocus();
					return;
				}
			}
		}
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#createInfo()
	 */
	public Object createInfo() {
		// The new object is kept and filled by the next getInformation call.
		this.viewFileHulInfo = new FdiViewFileHulInfo();
		return this.viewFileHulInfo;
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.mainte.FAbstractFilePrtPanel#getDialog()
	 */
	public JDialog getDialog() {
		// Returns the dialog from the last click; it is null before any click and after
		// startControl has stopped one.
		return this.dialog;
	}

	/**
	 * 定数を取得する。
	 * @param resKey リソースキー
	 * @return 定数値
	 */
	public String getRVal(String resKey) {
	    // Constants are looked up by resource key in FdiFileHulInfo, and each enable rule compares
	    // selected codes against them.
	    return FdiFileHulInfo.getConstantValue(resKey);
	}
}
