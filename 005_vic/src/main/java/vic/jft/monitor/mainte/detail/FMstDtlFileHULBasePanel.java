/*
 * Builds and drives the basic file detail panel, which edits one record's IDs, comment, send-side
 * transfer settings (type, kanji conversion, compression, pre-job, DB and format IDs) and
 * receive-side settings (transfer mode, error control). start() loads the resource bundles, builds
 * the choice arrays, lays out three bordered areas and then applies direction rules. Item
 * listeners on transfer type, compression and transfer mode recompute which dependent fields are
 * enabled, and the transfer-mode listener also writes parentCp.transModeVal. setInformation fills
 * widgets from a FdiViewFileHulInfo and getInformation writes them back, nulling any field that is
 * disabled.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;

/**
 ********************************************************************
 * 送受信ファイル情報設定（基本）詳細画面のファイル詳細情報の
 * FILEID,JOBID,EJOBID,<BR>
 * GRPID,FILENAME,COMMENT,<BR>
 * 転送種別，漢字コード変換，圧縮，圧縮サイズ，圧縮レベル，<BR>
 * 前処理ジョブID，DBID，フォーマットID，転送形態, 異常時制御の<BR>
 * 各入力エリアを設定するパネルです。<BR>
 ********************************************************************
 *
 */
public class FMstDtlFileHULBasePanel extends FAbstractFileHULDtlPanel{
	//ジョブID他文字登録制限拡張
	private final String ADDCHAR_MARK_ALL = ",._-?~!&@$%#=*+</>[](){}|\\:;";
	/**
	 * The file ID field takes this narrower extra-character set, while the job, group, pre-job, DB
	 * and format ID fields take ADDCHAR_MARK_ALL above.
	 */
	private final String ADDCHAR_MARK_FLNM = "._-~!@%#=+[]{}:";
	/**
	 * Keys without the LBL_ prefix are looked up in frResFileHul for text field labels; the LBL_
	 * keys are looked up in frResMoni.
	 */
	public static final String FILEID = "FILEID";				// 送受信ファイルID
	public static final String FILENAME = "FILENAME";			// ファイル名
	public static final String JOBID = "JOBID";				// ロケールジョブID
	public static final String EJOBID = "EJOBID";				// リモートジョブID
	public static final String GRPID = "GRPID";				// グループID
	public static final String COMMENTSTR = "COMMENTSTR";		// コメント
	public static final String LBL_TRANSTYPE = "LBL_TRANSTYPE";		// 転送種別
	public static final String LBL_KJCHANGE = "LBL_KJCHANGE";			// 漢字コード変換
	public static final String LBL_COMP = "LBL_COMP";					// 圧縮
	public static final String LBL_COMPSIZE = "LBL_COMPSIZE";			// 圧縮サイズ
	public static final String LBL_DEFLATELEVEL = "LBL_DEFLATELEVEL";	// 圧縮レベル
	public static final String LBL_PREJOBID = "LBL_PREJOBID";			// 前処理ジョブID
	public static final String LBL_DBID = "LBL_DBID";					// DBID
	public static final String LBL_FMTID = "LBL_FMTID";				// フォーマットID
	public static final String LBL_TRANSMODE = "LBL_TRANSMODE";		// 転送形態
	public static final String LBL_ABNORMAL = "LBL_ABNORMAL";			// 異常時制御
	public static final String LBL_SHFILE_COMMON = "LBL_SHFILE_COMMON";// 送受信ファイル共通
	public static final String LBL_HFILE = "LBL_HFILE";				// H項目
	/**リスト選択項目表示用転送種別配列**/
	private FdiInfoItem[] transTypeSelItem = null;
	/**リスト選択項目表示用漢字コード変換配列**/
	private FdiInfoItem[] kjChangeSelItem = null;
	/**リスト選択項目表示用圧縮配列**/
	private FdiInfoItem[] compSelItem = null;
	/**リスト選択項目表示用圧縮レベル配列**/
	private FdiInfoItem[] deflateLevelSelItem = null;
	/**リスト選択項目表示用転送形態配列**/
	private FdiInfoItem[] transModeSelItem = null;
	/**リスト選択項目表示用異常時制御配列**/
	private FdiInfoItem[] abnormalSelItem = null;
    /** この画面を含む親パネル */
    private FAbstractDtlControlPanel parentCp;
	/**リソース「FdJFTFileHulTable」**/
	private FrRes frResFileHul;
	/**リソース「FdiFileHulInfo」**/
	private FrRes frResFileHulInfo;
	/**リソース「FileHulInfoDefault」**/
	private FrRes frResFileHulDef;
	/**リソース「LocalStrings」**/
	private FrRes frResMoni;
	/** ファイルIDのテキストフィールド*/
	private LimitedTextField fileIdLTF;
	/** ファイル名のテキストフィールド*/
	private LimitedTextField fileNameLTF;
	/** ロケールジョブIDのテキストフィールド*/
	private LimitedTextField jobIdLTF;
	/** リモートジョブIDのテキストフィールド*/
	private LimitedTextField eJobIdLTF;
	/** グループIDのテキストフィールド*/
	private LimitedTextField grpIdLTF;
	/** コメントのテキストフィールド*/
	private LimitedTextField commentStrLTF;
	/** 転送種別のコンボボックス*/
	private JComboBox transTypeCB;
	/** 漢字コード変換のコンボボックス*/
	private JComboBox kjChangeCB;
	/** 圧縮のコンボボックス*/
	private JComboBox compCB;
	/** 圧縮サイズのテキストフィールド*/
	private SpinTextField compSizeSTF;
	/** 圧縮レベルのコンボボックス*/
	private JComboBox<FdiInfoItem> deflateLevelCB;
	/** 前処理ジョブIDのテキストフィールド*/
	private LimitedTextField preJobIdLTF;
	/** DBIDのテキストフィールド*/
	private LimitedTextField dbIdLTF;
	/** フォーマットIDのテキストフィールド*/
	private LimitedTextField fmtIdLTF;
	/** 転送形態のコンボボックス*/
	private JComboBox transModeCB;
	/** 異常時制御のコンボボックス*/
	private JComboBox abnormalCB;
	/** 送受信ファイル共通のパネル*/
	private JPanel pnlSHFile;
	/** H項目のパネル*/
	private JPanel pnlHFile;
	/** S項目のパネル*/
	private JPanel pnlSFile;

	/**
	 * ************************************************************
	 * 親クラスからのインスタンス化を受け取ります。
	 * ************************************************************
	 */
	public FMstDtlFileHULBasePanel(FAbstractDtlControlPanel cp){
		// Only the parent is stored here; no widget exists until start() runs, so setInformation,
		// getInformation and the enable methods need start() to have been called first.
		parentCp = cp;
	}

	/**
	 ********************************************************************
	 * リスタートメソッドです。<BR>
	 * 送受信ファイル情報設定（基本）詳細パネルを設定します。<BR>
	 *******************************************************************
	 */
	@Override
	public void start(){
		// The bundles must be loaded before the choice builders below, which read
		// frResFileHulInfo, and before make(), which reads every bundle for labels.
		frResFileHul = FrRes.get("db.FdJFTFileHulTable");
		frResFileHulInfo = FrRes.get("db.info.FdiFileHulInfo");
		frResFileHulDef = FrRes.get("db.default.FileHulInfoDefault");
		frResMoni = FrRes.get("monitor.LocalStrings");
		//転送種別のリストボックスの各項目にデータを設定
		setTransTypeSelItem();
		//漢字コード変換のリストボックスの各項目にデータを設定
		setKjChangeSelItem();
		//圧縮のリストボックスの各項目にデータを設定
		setCompSelItem();
		//圧縮レベルのリストボックスの各項目にデータを設定
		setDeflateLevelSelItem();
		//転送形態のリストボックスの各項目にデータを設定
		setTransModeSelItem();
		//異常時制御のリストボックスの各項目にデータを設定
		setAbnormalSelItem();

		// setStrDrcKbn runs after make() because it enables or disables widgets that make()
		// creates.
		make();
		setStrDrcKbn();
	}

	/**
	 ********************************************************************
	 * 転送種別のリストボックスの各項目にデータを設定する
	 * プライベートメソッドです。<BR>
	 ********************************************************************
	 */
	private void setTransTypeSelItem(){
		// Each FdiInfoItem pairs a constant's string code with the display text found in
		// frResFileHulInfo under that constant's message key, in the constants' order.
		Vector selItem = new Vector();
		for(int idx=0;idx<FdiFileHulInfo.TRANSTYPE.length;idx++){
			selItem.add(new FdiInfoItem(FdiFileHulInfo.TRANSTYPE[idx]
										.getStringCode(),
										frResFileHulInfo
										.getValue(FdiFileHulInfo.TRANSTYPE[idx]
										          .getMessage())));
		}
		// toArray with a zero-length array returns a new FdiInfoItem[] sized to the vector.
		transTypeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	/**
	 ********************************************************************
	 * 漢字コード変換のリストボックスの各項目にデータを設定する
	 * プライベートメソッドです。<BR>
	 ********************************************************************
	 */
	private void setKjChangeSelItem(){
		// Same pattern as the transfer type list, over FdiFileHulInfo.KJCHANGE.
		Vector selItem = new Vector();
		for(int idx=0;idx<FdiFileHulInfo.KJCHANGE.length;idx++){
			selItem.add(new FdiInfoItem(FdiFileHulInfo.KJCHANGE[idx]
										.getStringCode(),
										frResFileHulInfo
										.getValue(FdiFileHulInfo.KJCHANGE[idx]
										          .getMessage())));
		}
		kjChangeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	/**
	 ********************************************************************
	 * 圧縮のリストボックスの各項目にデータを設定する
	 * プライベートメソッドです。<BR>
	 ********************************************************************
	 */
	private void setCompSelItem(){
		// Same pattern over FdiFileHulInfo.COMP, except that one entry may be dropped.
		Vector selItem = new Vector();
		for(int idx=0;idx<FdiFileHulInfo.COMP.length;idx++){
			// When the monitor property hulft.version starts with "7", the entry whose code equals
			// the COMP_DEFLATE resource value is skipped. An InvalidResourceException from getRVal
			// is not caught here and propagates out of start().
			if(FSystemUtil.getMonitorProp().getValue("hulft.version", "").startsWith("7")
					&& FdiFileHulInfo.COMP[idx].getStringCode().equals(getRVal("COMP_DEFLATE"))){
				//HULFT7の場合、DEFLATE形式は除外
				continue;
			}
			selItem.add(new FdiInfoItem(FdiFileHulInfo.COMP[idx]
										.getStringCode(),
										frResFileHulInfo
										.getValue(FdiFileHulInfo.COMP[idx]
										          .getMessage())));
		}
		compSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	/**
	 ********************************************************************
	 * 圧縮レベルのリストボックスの各項目にデータを設定する
	 * プライベートメソッドです。<BR>
	 ********************************************************************
	 */
	private void setDeflateLevelSelItem(){
		// Same pattern over FdiFileHulInfo.DEFLATELEVEL.
		Vector selItem = new Vector();
		for(int idx=0;idx<FdiFileHulInfo.DEFLATELEVEL.length;idx++){
			selItem.add(new FdiInfoItem(FdiFileHulInfo.DEFLATELEVEL[idx]
										.getStringCode(),
										frResFileHulInfo
										.getValue(FdiFileHulInfo.DEFLATELEVEL[idx]
										          .getMessage())));
		}
		deflateLevelSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	/**
	 ********************************************************************
	 * 転送形態のリストボックスの各項目にデータを設定する
	 * プライベートメソッドです。<BR>
	 ********************************************************************
	 */
	private void setTransModeSelItem(){
		// Same pattern over FdiFileHulInfo.TRANSMODE.
		Vector selItem = new Vector();
		for(int idx=0;idx<FdiFileHulInfo.TRANSMODE.length;idx++){
			selItem.add(new FdiInfoItem(FdiFileHulInfo.TRANSMODE[idx]
										.getStringCode(),
										frResFileHulInfo
										.getValue(FdiFileHulInfo.TRANSMODE[idx]
										          .getMessage())));
		}
		transModeSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	/**
	 ********************************************************************
	 * 異常時制御のリストボックスの各項目にデータを設定する
	 * プライベートメソッドです。<BR>
	 ********************************************************************
	 */
	private void setAbnormalSelItem(){
		// Same pattern over FdiFileHulInfo.ABNORMAL.
		Vector selItem = new Vector();
		for(int idx=0;idx<FdiFileHulInfo.ABNORMAL.length;idx++){
			selItem.add(new FdiInfoItem(FdiFileHulInfo.ABNORMAL[idx]
										.getStringCode(),
										frResFileHulInfo
										.getValue(FdiFileHulInfo.ABNORMAL[idx]
										          .getMessage())));
		}
		abnormalSelItem = (FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	/**
	 ********************************************************************
	 * 送受信ファイル設定（基本）詳細パネルを生成します。<BR>
	 ********************************************************************
	 */
	private void make() {

		// レイアウトマネージャにGridBagLayoutを設定
		GridBagLayout layout = new GridBagLayout();
		// One cell at (0,0) that fills horizontally, takes all extra width through weightx 1.0 and
		// is anchored top-left, so the panel keeps its natural height.
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		setLayout(layout);

		// 送受信ファイル設定（基本）詳細パネルを設定する
		JPanel basePanel = makeBasePanel();
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1.0;
		// ipady adds 10 pixels to the base panel's minimum height.
		con.ipady = 10;
		layout.setConstraints(basePanel, con);

		// 余白を設定
		setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		// add() without constraints works because setConstraints already registered them with the
		// layout for basePanel.
		add(basePanel);
	}

	/**
	 ********************************************************************
	 * 送受信ファイル設定（基本）詳細パネルを生成します。<BR>
	 ********************************************************************
	 * @return JPanel
	 */
	private JPanel makeBasePanel() {
		// The three make*Panel calls create every widget field, so addComponentListener and
		// setComponentEnabled must run after them or they would dereference null combos and
		// fields.
		JPanel layoutPanel = new JPanel(new BorderLayout());

		//送受信共通エリアを設定
		pnlSHFile = new ObjectBorderPanel(frResMoni.getValue(LBL_SHFILE_COMMON), makeItem1Panel());
		layoutPanel.add(pnlSHFile, BorderLayout.NORTH);

		//H項目エリアを設定
		pnlHFile = new ObjectBorderPanel(frResMoni.getValue(LBL_HFILE), makeItem2Panel());
		layoutPanel.add(pnlHFile, BorderLayout.CENTER);

		//S項目エリアを設定
		pnlSFile = new ObjectBorderPanel(frResMoni.getValue("LBL_SFILE"), makeItem3Panel());
		// The S area label key is passed as a literal rather than a constant.
		layoutPanel.add(pnlSFile, BorderLayout.SOUTH);

		//入力エリアにイベントリスナを追加
		addComponentListener();
		//入力エリアを対応させた設定を行う
		setComponentEnabled();

		return layoutPanel;
	}

	/**
	 ********************************************************************
	 * 送受信ファイル情報設定（基本）詳細パネルに<BR>
	 * 送受信共通のファイルIDからグループIDを設定<BR>
	 ********************************************************************
	 * @return JPanel
	 */
	private JPanel makeItem1Panel() {
		// One column of rows: a two-column row holding the file and job IDs, then full-width group
		// ID, file name and comment rows.
		JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 0, 0));

		//ファイルID～ロケールJOB IDを設定
		JPanel textPanel = new JPanel(new GridLayout(0, 2, 20, 0));
		//ファイルID
		fileIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		// With ADDCHAR_MARK_FLNM, the file ID accepts fewer symbols than the job and group IDs.
		fileIdLTF.addCheckElement(ADDCHAR_MARK_FLNM);
		textPanel.add(new ObjectLabelPanel(frResFileHul.getValue(FILEID),
				fileIdLTF, false));
		//ロケールJOB ID
		jobIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		jobIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		textPanel.add(new ObjectLabelPanel(frResFileHul.getValue(JOBID),
				jobIdLTF, false));
		//リモートJOB ID
		eJobIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		eJobIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		textPanel.add(new ObjectLabelPanel(frResFileHul.getValue(EJOBID),
				eJobIdLTF, false));
		layoutPanel.add(textPanel);

		//グループID
		grpIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		grpIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		layoutPanel.add(new ObjectLabelPanel(frResFileHul
				.getValue(GRPID), grpIdLTF, true));

		//ファイル名
		// 画面上のファイル名入力エリア
		fileNameLTF = new LimitedTextField(200, 60, LimitedTextField.NOT_CHECK);
		// The file name is shown only; getInformation never reads it back, so it is not saved from
		// this panel.
		fileNameLTF.setEnabled(false);
		fileNameLTF.setEditable(false);
		layoutPanel.add(new ObjectLabelPanel(frResFileHul
				.getValue(FILENAME), fileNameLTF, true));

		//コメント入力エリア
		commentStrLTF = new LimitedTextField(60, 60, LimitedTextField.NOT_CHECK);
		layoutPanel.add(new ObjectLabelPanel(frResFileHul
				.getValue(COMMENTSTR), commentStrLTF, true));

		return layoutPanel;
	}

	/**
	 ********************************************************************
	 * 送受信ファイル情報設定（基本）詳細パネルに<BR>
	 * H項目(送信用の項目群)を設定<BR>
	 ********************************************************************
	 * @return JPanel
	 */
	private JPanel makeItem2Panel() {
		// Eight send-side widgets are placed into a four-column grid, which gives two rows.
		JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 0, 0));

		// LbLPanelのラベルと並べの数の変更可
		JPanel cboPanel = new JPanel(new GridLayout(0, 4, 20, 0));

		//転送種別
		setTransTypeSelItem();//データを設定
		transTypeCB = new JComboBox();
		for(int dataIdx=0;dataIdx<transTypeSelItem.length;dataIdx++){
			// addItem on an empty combo also selects that first item, but no listener is attached
			// yet, so no enable logic runs during construction.
			transTypeCB.addItem(transTypeSelItem[dataIdx]);
		}
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_TRANSTYPE),
				transTypeCB, false));

		//漢字コード変換
		setKjChangeSelItem();//データを設定
		kjChangeCB = new JComboBox();
		for(int dataIdx=0;dataIdx<kjChangeSelItem.length;dataIdx++){
			kjChangeCB.addItem(kjChangeSelItem[dataIdx]);
		}
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_KJCHANGE),
				kjChangeCB, false));

		//圧縮
		setCompSelItem();//データを設定
		compCB = new JComboBox();
		for(int dataIdx=0;dataIdx<compSelItem.length;dataIdx++){
			compCB.addItem(compSelItem[dataIdx]);
		}
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_COMP),
				compCB, false));

		//圧縮サイズ
		int min = 1;
		// These fallbacks hold if the resource values cannot be parsed; if COMPSIZEMIN parses but
		// COMPSIZEMAX does not, only max falls back. For example, "5" and "x" give a range of 5 to
		// 32760.
		int max = 32760;
		try{
			min = Integer.parseInt(frResFileHulDef.getValue("COMPSIZEMIN"));
			max = Integer.parseInt(frResFileHulDef.getValue("COMPSIZEMAX"));
		}catch (Exception e){/**MIN値，MAX値は既定値を設定**/}
		// The spinner starts at the minimum value.
		compSizeSTF = new SpinTextField(min, max, min);
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_COMPSIZE),
				compSizeSTF, false));

		//前処理ジョブID
		preJobIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		preJobIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_PREJOBID),
				preJobIdLTF, false));

		//DBID
		dbIdLTF = new LimitedTextField(8, 8, LimitedTextField.ENGLISH_NUMBER);
		dbIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_DBID),
				dbIdLTF, false));

		//フォーマットID
		fmtIdLTF = new LimitedTextField(50, 50, LimitedTextField.ENGLISH_NUMBER);
		fmtIdLTF.addCheckElement(ADDCHAR_MARK_ALL);
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_FMTID),
				fmtIdLTF, false));

		//圧縮レベル
		setDeflateLevelSelItem();//データを設定
		// The compression level combo is typed, unlike the others, but is filled the same way.
		deflateLevelCB = new JComboBox<FdiInfoItem>();
		for(int dataIdx=0;dataIdx<deflateLevelSelItem.length;dataIdx++){
			deflateLevelCB.addItem(deflateLevelSelItem[dataIdx]);
		}
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_DEFLATELEVEL),
				deflateLevelCB, false));

		layoutPanel.add(cboPanel);

		return layoutPanel;
	}

	/**
	 ********************************************************************
	 * 送受信ファイル情報設定（基本）詳細パネルに<BR>
	 * S項目(受信用の項目群)を設定<BR>
	 ********************************************************************
	 * @return JPanel
	 */
	private JPanel makeItem3Panel() {
		// Two receive-side combos in a four-column grid.
		JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 0, 0));

		// LbLPanelのラベルと並べの数の変更可
		JPanel cboPanel = new JPanel(new GridLayout(0, 4, 20, 0));

		//転送形態
		setTransModeSelItem();//データを設定
		transModeCB = new JComboBox();
		for(int idx=0;idx<transModeSelItem.length;idx++){
			transModeCB.addItem(transModeSelItem[idx]);
		}
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_TRANSMODE),
				transModeCB, false));

		//異常時制御
		setAbnormalSelItem();//データを設定
		abnormalCB = new JComboBox();
		for(int idx=0;idx<abnormalSelItem.length;idx++){
			abnormalCB.addItem(abnormalSelItem[idx]);
		}
		cboPanel.add(new ObjectLabelPanel(frResMoni.getValue(LBL_ABNORMAL),
				abnormalCB, false));

		// Two empty panels fill the rest of the four-cell row, matching the column width of the H
		// area.
		cboPanel.add(new JPanel());
		cboPanel.add(new JPanel());
		layoutPanel.add(cboPanel);

		return layoutPanel;
	}

	/**
	 ********************************************************************
	 * 転送種別・圧縮・転送形態のリスナーを追加します。イベント発生時<BR>
	 * 下記リストアップメソッドが呼び出されます。<BR>
	 * 　　LIST①：setByTransType<BR>
	 * 　　LIST②：setByComp<BR>
	 * 　　LIST③：setByTransMode<BR>
	 ********************************************************************
	 */
	private void addComponentListener() {
		// 転送種別
		transTypeCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// An item change fires DESELECTED for the old item and SELECTED for the new one;
				// reacting only to SELECTED runs the update once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					//転送種別の変更によって画面を制御する
					setByTransType();
				}
			}
		});
		// 圧縮
		compCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Compression affects both the compression size and the level field.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					//圧縮の変更によって画面を制御する
					setByComp();
				}
			}
		});
		// 転送形態
		transModeCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// setByTransMode runs first so that parentCp.transModeVal already holds the new
				// mode when the parent's setTransModeFileHULExtEnab is called.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					//転送形態の変更によって画面を制御する
					setByTransMode();
					//転送形態の変更に伴う送受信ファイル情報設定（拡張）を制御する
					parentCp.setTransModeFileHULExtEnab();
				}
			}
		});
	}

	/**
	 ********************************************************************
	 * 転送種別・圧縮内容を制御します。<BR>
	 * 下記リストアップメソッドが呼び出されます。<BR>
	 * 　　LIST①：setByTransType<BR>
	 * 　　LIST②：setByComp<BR>
	 ********************************************************************
	 */
	private void setComponentEnabled(){
		//転送種別による制御
		setByTransType();
		//圧縮による制御
		setByComp();
	}

	/**
	 ***********************************************************************************************
	 * 下記リストアップメソッドが呼び出されます。<BR>
	 *  ①：setKjChangeEnabled<BR>
	 *  ②：setCompSizeEnabled<BR>
	 *  ③：setDBIDEnabled<BR>
	 *  ④：setFMTIDEnabled<BR>
	 ***********************************************************************************************
	 */
	private void setByTransType(){
		//①漢字コード変換
		setKjChangeEnabled();
		//②圧縮サイズ
		setCompSizeEnabled();
		//③DBID
		setDBIDEnabled();
		//④フォーマットID
		setFMTIDEnabled();
	}

	/**
	 **********************************************************************************************************
	 * 下記リストアップメソッドが呼び出されます。<BR>
	 *  ①：setCompSizeEnabled<BR>
	 *  ②：setDeflateLevelEnabled<BR>
	 **********************************************************************************************************
	 */
	private void setByComp(){
		//①圧縮サイズ
		setCompSizeEnabled();
		//②圧縮レベル
		setDeflateLevelEnabled();
	}

	/**
	 ********************************************************************
	 * 転送形態の変更によって、転送形態を制御します。<BR>
	 ********************************************************************
	 */
	private void setByTransMode(){
		// The selected code decides parentCp.transModeVal: a match with TRANSMODE_MOD or
		// TRANSMODE_NEW picks that constant, and any other value, including no match at all, picks
		// TRANSMODE_REP.
		String transModeKbn = FSystemUtil.convEmp(FCB
												.getSelectedCBValue(transModeCB));
		if(transModeKbn.equals(getRVal("TRANSMODE_MOD"))){
			parentCp.transModeVal = TRANSMODE_MOD;
		} else if(transModeKbn.equals(getRVal("TRANSMODE_NEW"))){
			parentCp.transModeVal = TRANSMODE_NEW;
		} else {
			parentCp.transModeVal = TRANSMODE_REP;
		}
	}

	/**
	 ********************************************************************
	 * 転送種別の選択によって、漢字コード変換の表示を制御します。<BR>
	 ********************************************************************
	 */
	private void setKjChangeEnabled(){
		String transType = FSystemUtil.convEmp(FCB
												.getSelectedCBValue(transTypeCB));
		try{
			// Kanji conversion is disabled only when the transfer type is TRANS_BINARY; any other
			// type, or an empty selection, enables it.
			kjChangeCB.setEnabled(!(transType.equals(getRVal("TRANS_BINARY"))));
		}catch(InvalidResourceException e){
			// A missing resource key shows an error dialog and leaves the combo's enabled state as
			// it was.
			showListErrDialog(e);
		}
	}

	/**
	 ************************************************************************************************
	 * 圧縮と転送種別の選択状態によって圧縮サイズの入力可否を制御します。<BR>
	 * 入力可能条件：圧縮が「VERTICAL」もしくは「HOLIZONTAL」かつ転送種別が「BINARY」<BR>
	 ************************************************************************************************
	 */
	private void setCompSizeEnabled(){
		String comp = FSystemUtil.convEmp(FCB.getSelectedCBValue(compCB));
		String transType = FSystemUtil.convEmp(FCB.getSelectedCBValue(transTypeCB));
		try{
			// Size input needs both conditions. For example, COMP_VERTICAL with TRANS_BINARY
			// enables it, but COMP_VERTICAL with TRANS_FORMAT disables it. This is why both
			// setByTransType and setByComp call this method.
			compSizeSTF.setEnabled((comp.equals(getRVal("COMP_VERTICAL"))
					|| comp.equals(getRVal("COMP_HOLIZONTAL")))
					&& transType.equals(getRVal("TRANS_BINARY")));
			// Editable mirrors enabled, so a disabled spinner also refuses typed input.
			compSizeSTF.setEditable(compSizeSTF.isEnabled());
		}catch(InvalidResourceException e){
			showListErrDialog(e);
		}
	}

	/**
	 ********************************************************************
	 * 圧縮の選択によって、圧縮レベルの表示を制御します。<BR>
	 ********************************************************************
	 */
	private void setDeflateLevelEnabled(){
		String comp = FSystemUtil.convEmp(FCB.getSelectedCBValue(compCB));
		try{
			// The level combo is enabled only when COMP_DEFLATE is chosen; if the DEFLATE entry
			// was dropped from the list, it stays disabled.
			deflateLevelCB.setEnabled(comp.equals(getRVal("COMP_DEFLATE")));
		}catch(InvalidResourceException e){
			showListErrDialog(e);
		}
	}

	/**
	 ********************************************************************
	 * 転送種別の選択によってDBIDの表示を制御します。<BR>
	 ********************************************************************
	 */
	private void setDBIDEnabled(){
		String transType = FSystemUtil.convEmp(FCB.getSelectedCBValue(transTypeCB));
		try{
			// DBID is enabled only for TRANS_FORMAT or TRANS_MLTFORMAT, with editable following
			// enabled.
			dbIdLTF.setEnabled(transType.equals(getRVal("TRANS_FORMAT"))
					|| transType.equals(getRVal("TRANS_MLTFORMAT")));
			dbIdLTF.setEditable(dbIdLTF.isEnabled());
		}catch(InvalidResourceException e){
			showListErrDialog(e);
		}
	}

	/**
	 ********************************************************************
	 * 転送種別の選択によってフォーマットIDの表示を制御します。<BR>
	 ********************************************************************
	 */
	private void setFMTIDEnabled(){
		String transType = FSystemUtil.convEmp(FCB.getSelectedCBValue(transTypeCB));
		try{
			// Same rule as DBID: the format ID is used only for TRANS_FORMAT or TRANS_MLTFORMAT.
			fmtIdLTF.setEnabled(transType.equals(getRVal("TRANS_FORMAT"))
					|| transType.equals(getRVal("TRANS_MLTFORMAT")));
			fmtIdLTF.setEditable(fmtIdLTF.isEnabled());
		}catch(InvalidResourceException e){
			showListErrDialog(e);
		}
	}

	/**
	 ********************************************************************
	 * リスト項目のリソースが無い時のエラーダイアログを表示します。<BR>
	 ********************************************************************
	 * @param e : InvalidResourceException
	 */
	private void showListErrDialog(InvalidResourceException e){
		// The exception's key is turned into a display name through frResFileHul, then placed as
		// argument {0} in the LBL_LISTITEM pattern from frResMoni.
		String key = frResFileHul.getValue(e.getKey());
		MessageFormat fmt = new MessageFormat(frResMoni.getValue("LBL_LISTITEM"));
		Object[] embd = {key};
		new FMessageDialog(this).showErrorDialog(fmt.format(embd));
	}

	/**
	 ****************************************************************************
	 * 画面に表示するファイルのファイル情報を設定します。(継承クラス用)<BR>
	 ****************************************************************************
	 * @param o Object : インスタンス
	 */
	@Override
	public void setInformation(Object o) {
		// The argument must be a FdiViewFileHulInfo, or the cast throws ClassCastException. The
		// setters below run between onCheck and offCheck.
		FdiViewFileHulInfo setFileInfo = (FdiViewFileHulInfo)o;
		setFileInfo.onCheck();
		fileIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getFileId()));
		jobIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getJobId()));
		eJobIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getEJobId()));
		fileNameLTF.setText(FSystemUtil.convEmp(setFileInfo.getFileName()));
		grpIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getGrpId()));
		commentStrLTF.setText(FSystemUtil.convEmp(setFileInfo.getCommentStr()));

		// Changing the selection fires the transfer type listener, which recomputes the enabled
		// state of kanji conversion, size, DBID and format ID before they are tested below. This
		// order must be kept. If the selection does not change, no event fires and the previous
		// state is kept.
		if(transTypeCB.getItemCount()>0){
			FCB.setSelectedCBItem(transTypeCB, FSystemUtil.convEmp(setFileInfo.getTransType()));
		}

		// The item count guard prevents setSelectedIndex(0) from throwing on an empty combo.
		if(kjChangeCB.getItemCount()>0){
			if(kjChangeCB.isEnabled()){
				FCB.setSelectedCBItem(kjChangeCB, FSystemUtil.convEmp(setFileInfo.getKjChange()));
			} else {
				//表示制御がFalseの場合は先頭項目を設定する
				kjChangeCB.setSelectedIndex(0);
			}
		}

		if(compCB.getItemCount()>0){
			// The compression selection must come before the size check, because its listener
			// decides whether compSizeSTF is enabled.
			FCB.setSelectedCBItem(compCB, FSystemUtil.convEmp(setFileInfo.getComp()));
		}
		// A disabled size field is blanked, so its stored value is neither shown nor later saved.
		if(compSizeSTF.isEnabled()){
			compSizeSTF.setTextStringValue(FSystemUtil.convEmp(setFileInfo.getCompSizeByString()));
		} else {
			//表示制御がFalseの場合は""を設定する
			compSizeSTF.setTextStringValue("");
		}

		if(deflateLevelCB.getItemCount()>0){
			FCB.setSelectedCBItem(deflateLevelCB, FSystemUtil.convEmp(setFileInfo.getDeflateLevel()));
		}

		// preJobIdLTF is enabled only by setStrDrcKbn in the send direction, so in receive mode
		// the stored pre-job ID is cleared from view.
		if(preJobIdLTF.isEnabled()){
			preJobIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getPreJobId()));
		} else {
			//表示制御がFalseの場合は""を設定する
			preJobIdLTF.setText("");
		}

		if(dbIdLTF.isEnabled()){
			dbIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getDbId()));
		} else {
			//表示制御がFalseの場合は""を設定する
			dbIdLTF.setText("");
		}

		if(fmtIdLTF.isEnabled()){
			fmtIdLTF.setText(FSystemUtil.convEmp(setFileInfo.getFmtId()));
		} else {
			//表示制御がFalseの場合は""を設定する
			fmtIdLTF.setText("");
		}

		if(transModeCB.getItemCount()>0){
			String transVal = setFileInfo.getTransMode();
			// A null mode in the send direction selects TRANSMODE_REP; in the receive direction
			// the stored value is passed through convEmp as it is.
			if(parentCp.isSend() && transVal == null){
				// 転送形態が未設定の場合は「TRANSMODE_REP」を設定する
				FCB.setSelectedCBItem(transModeCB, getRVal("TRANSMODE_REP"));
			} else {
				FCB.setSelectedCBItem(transModeCB, FSystemUtil.convEmp(setFileInfo.getTransMode()));
			}
		}

		if(abnormalCB.getItemCount()>0){
			String abnormalVal = setFileInfo.getAbnormal();
			// A null error control in the send direction defaults to ABNORMAL_KEEP, in the same
			// way as the transfer mode.
			if(parentCp.isSend() && abnormalVal == null){
				// 異常時制御が未設定の場合は「ABNORMAL_KEEP」を設定する
				FCB.setSelectedCBItem(abnormalCB, getRVal("ABNORMAL_KEEP"));
			} else {
				FCB.setSelectedCBItem(abnormalCB, FSystemUtil.convEmp(setFileInfo.getAbnormal()));
			}
		}
		setFileInfo.offCheck();
		// The listeners fired above enable send fields from the type and compression alone,
		// whatever the direction, so the direction rules are applied again last.
		setStrDrcKbn();

	}

	/**
	 ****************************************************************************
	 * 画面に表示されているファイル情報を取得します。(継承クラス用)<BR>
	 ****************************************************************************
	 * @param o Object : インスタンス
	 * @return Object
	 * @throws OutOfRangeException 
	 */
	@Override
	public Object getInformation(Object o) throws OutOfRangeException {
		// Writes the widget values into the passed object and returns it. Fields that are disabled
		// are set to null so that hidden values are not stored.
		FdiViewFileHulInfo getFileInfo = (FdiViewFileHulInfo)o;
		getFileInfo.setFileId(FSystemUtil.convNull(fileIdLTF.getText()));
		getFileInfo.setJobId(FSystemUtil.convNull(jobIdLTF.getText()));
		getFileInfo.setEJobId(FSystemUtil.convNull(eJobIdLTF.getText()));
		getFileInfo.setGrpId(FSystemUtil.convNull(grpIdLTF.getText()));
		getFileInfo.setCommentStr(FSystemUtil.convNull(commentStrLTF.getText()));
		// The transfer type and compression are always written, even when their combos are
		// disabled in receive mode.
		getFileInfo.setTransType(FSystemUtil.convNull
				(FCB.getSelectedCBValue(transTypeCB)));
		if(kjChangeCB.isEnabled()){
			getFileInfo.setKjChange(FSystemUtil.convNull
					(FCB.getSelectedCBValue(kjChangeCB)));
		} else {
			getFileInfo.setKjChange(null);
		}
		getFileInfo.setComp(FSystemUtil.convNull(FCB.getSelectedCBValue(compCB)));
		if(compSizeSTF.isEnabled()){
			// The size is passed as its string value, as read from the spinner.
			getFileInfo.setCompSize(FSystemUtil.convNull(compSizeSTF.getTextStringValue()));
		} else {
			getFileInfo.setCompSize(null);
		}
		if(deflateLevelCB.isEnabled()){
			getFileInfo.setDeflateLevel(FSystemUtil.convNull
					(FCB.getSelectedCBValue(deflateLevelCB)));
		} else {
			getFileInfo.setDeflateLevel(null);
		}
		// The pre-job ID is written without an enabled check, unlike DBID and format ID, so in
		// receive mode whatever text the field holds is stored.
		getFileInfo.setPreJobId(FSystemUtil.convNull(preJobIdLTF.getText()));
		if(dbIdLTF.isEnabled()){
			getFileInfo.setDbId(FSystemUtil.convNull(dbIdLTF.getText()));
		} else {
			getFileInfo.setDbId(null);
		}
		if(fmtIdLTF.isEnabled()){
			getFileInfo.setFmtId(FSystemUtil.convNull(fmtIdLTF.getText()));
		} else {
			getFileInfo.setFmtId(null);
		}

		// In the send direction setStrDrcKbn disables both receive combos, so they are saved as
		// null there.
		if(transModeCB.isEnabled()){
			getFileInfo.setTransMode(FSystemUtil.convNull
					(FCB.getSelectedCBValue(transModeCB)));
		} else {
			getFileInfo.setTransMode(null);
		}
		if(abnormalCB.isEnabled()){
			getFileInfo.setAbnormal(FSystemUtil.convNull
					(FCB.getSelectedCBValue(abnormalCB)));
		} else {
			getFileInfo.setAbnormal(null);
		}
		return getFileInfo;
	}

	/**
	 ****************************************************************************
	 * 画面に表示されているファイル情報をクリアします。(継承クラス用)<BR>
	 ****************************************************************************
	 */
	@Override
	public void clearInformation(){
		// The text fields are cleared in both directions. Only the combos for the current
		// direction are reset, and each reset can fire that combo's listener.
		fileIdLTF.setText("");
		jobIdLTF.setText("");
		eJobIdLTF.setText("");
		fileNameLTF.setText("");
		grpIdLTF.setText("");
		commentStrLTF.setText("");
		if(parentCp.isSend()){
			// Each reset to index 0 fires the type and compression listeners when the selection
			// changes, which recomputes the dependent fields.
			transTypeCB.setSelectedIndex(0);
			kjChangeCB.setSelectedIndex(0);
			compCB.setSelectedIndex(0);
			compSizeSTF.setTextStringValue("");
			// Index 1 selects the second level entry, so the DEFLATELEVEL list must have at least
			// two items, or setSelectedIndex throws IllegalArgumentException.
			deflateLevelCB.setSelectedIndex(1);
			preJobIdLTF.setText("");
			dbIdLTF.setText("");
			fmtIdLTF.setText("");
		} else {
			// Resetting the transfer mode fires its listener, which updates parentCp.transModeVal
			// and the parent's extension state.
			transModeCB.setSelectedIndex(0);
			abnormalCB.setSelectedIndex(0);
		}
		// The direction rules are applied again because the listener-driven resets above ignore
		// direction.
		setStrDrcKbn();
	}

	/**
	 ****************************************************************************
	 * 世代管理時の制御を行います。<BR>
	 ****************************************************************************
	 */
	@Override
	public void setCycMngEnabCtrl(){
		//世代管理ありの受信の場合は転送形態を制御
    	if(parentCp.isReceive() && CYCNO_YES_MANAGE == parentCp.cycMngVal){
    		// This is forced only for a receive with CYCNO_YES_MANAGE. If the selection changes,
    		// the mode listener updates transModeVal and the parent; other cases leave the combo
    		// alone.
    		FCB.setSelectedCBItem(transModeCB,getRVal("TRANSMODE_NEW"));
    	}
	}

	/**
	 ****************************************************************************
	 * 方向区分による表示制御を行います。<BR>
	 ****************************************************************************
	 */
	@Override
	public void setStrDrcKbn(){
		//送受信による制御
		boolean isSend = parentCp.isSend();
		// isSend and isReceive are read separately, so the receive combos are enabled only when
		// isReceive is true, not just when isSend is false.
		boolean isReceive = parentCp.isReceive();

		if(isSend){
			//送信
			transTypeCB.setEnabled(isSend);
			// In the send direction the type-dependent fields are recomputed from the current
			// selections instead of being enabled outright.
			setKjChangeEnabled();
			compCB.setEnabled(isSend);
			setCompSizeEnabled();
			setDeflateLevelEnabled();
			preJobIdLTF.setEnabled(isSend);
			preJobIdLTF.setEditable(isSend);
			setDBIDEnabled();
			setFMTIDEnabled();
			//受信用項目は受信時のみ使用可とする。
			transModeCB.setEnabled(isReceive);
			abnormalCB.setEnabled(isReceive);
		} else {
			//受信
			transTypeCB.setEnabled(isSend);
			// In the non-send direction every send field is disabled and made non-editable,
			// whatever the current selections are.
			kjChangeCB.setEnabled(isSend);
			compCB.setEnabled(isSend);
			compSizeSTF.setEnabled(isSend);
			compSizeSTF.setEditable(isSend);
			deflateLevelCB.setEnabled(isSend);
			preJobIdLTF.setEnabled(isSend);
			preJobIdLTF.setEditable(isSend);
			dbIdLTF.setEnabled(isSend);
			dbIdLTF.setEditable(isSend);
			fmtIdLTF.setEnabled(isSend);
			fmtIdLTF.setEditable(isSend);
			// The receive combos follow isReceive, so if neither direction is set, every input in
			// this panel ends up disabled.
			transModeCB.setEnabled(isReceive);
			abnormalCB.setEnabled(isReceive);
		}
	}
}
