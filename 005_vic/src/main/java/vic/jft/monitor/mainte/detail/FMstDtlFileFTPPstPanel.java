/*
 * Edits the post-transfer action of a file transfer record: five radio buttons pick do nothing,
 * rename, move to a directory, delete or send the file on, and each choice has its own group of
 * fields. start() builds the combo item arrays from the FdiFileFtpInfo code tables with localized
 * labels and then lays out the panel, so it must run before any other public method touches the
 * components. setInformation copies a FdiViewFileFtpInfo into the widgets and selects a button;
 * getInformation writes the chosen mode and its fields back into the object it is given. Each
 * button's listener calls setStrDrcKbn, which enables or disables field groups and parent tabs
 * from the parent control panel's role flags and monModeFlg. apdItemFlg stops the append-string
 * combo from being refilled while a record is loaded.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * <br>システム名 : JFTマネージャ
 * <br>サブシステム名 : 通信系 共通
 * <br>クラス名 : ファイル転送後処理情報詳細画面
 * <br><br>
 */
public class FMstDtlFileFTPPstPanel
extends FAbstractFileFTPDtlPanel {
	// コンポーネント
	private JRadioButton notDoRBtn; // 何もしない
	/**
	 * All five buttons share one ButtonGroup built in pstRadioSet, so selecting one deselects the
	 * others and fires a DESELECTED then a SELECTED item event.
	 */
	private JRadioButton reNameRBtn; // リネーム
	private JRadioButton mvDirRBtn; // ディレクトリー移動
	private JRadioButton deleteRBtn; // 削除
	private JRadioButton fileSendRBtn; // ファイル送信

	private JLabel pstFlNmPtnLbl; // 任意のファイルパターン
	private JLabel pstMvDirLbl; // ディレクトリパス：
	private JLabel pstFlNmApdLbl; // ファイル名追加文字列

	private JLabel relFlNmPtnLbl; // ファイル名パターン
	private JLabel relFlTempLbl; // 一時ディレクトリパス
	private JLabel relFlEncLbl; // 漢字コード
	private JLabel relFlBrkLbl; // 改行コード

	/**
	 * Every combo holds FdiInfoItem entries; values are read back through getStringCode of the
	 * selected item.
	 */
	private JComboBox pstFlNmPtn; // 任意のファイルパターン
	private JComboBox pstFlNmApd; // ファイル名追加文字列
	private JComboBox relFlNmPtn; // ファイル名パターン
	private JComboBox relFlEnc; // 漢字コード
	private JComboBox relFlBrk; // 改行コード

	/**
	 * The text fields and combos are created in the make panel methods, so they stay null until
	 * start() has run.
	 */
	private LimitedTextField pstFlNmId; // ファイル名
	private LimitedTextField pstMvDir; // ディレクトトリパス
	private LimitedTextField relFlNmPfx; // ファイル名先頭文字
	private LimitedTextField relFlNmExt; // ファイル名拡張子
	private LimitedTextField relFlTemp; // 一時ディレクトリパス

	// 項目
	private FdiInfoItem[] pstFlNmPtnSelectItem; // 任意のファイルパターン
	/**
	 * These arrays are built once in start(); setInformation finds the stored value by comparing
	 * each item's string code, and each combo keeps the same order as its array.
	 */
	private FdiInfoItem[] pstFlNmApdSelectItem; // ファイル名追加文字列
	private FdiInfoItem[] relFlNmPtnSelectItem; // ファイル名パターン
	private FdiInfoItem[] relFlEncSelectItem; // 漢字コード
	private FdiInfoItem[] relFlBrkSelectItem; // 改行コード

	// 変数
	private FAbstractDtlControlPanel parentCp;
	/**
	 * Replaced on every setInformation and getInformation call; getInformation fills and returns
	 * this same object rather than a new one.
	 */
	private FdiViewFileFtpInfo fileInfo;

	/**
	 * Set by setInformation(Object) and cleared in its finally block, and also cleared by
	 * clearInformation.
	 */
	private boolean apdItemFlg = false; // 情報設定中フラグ（trueの間はファイル名追加文字列の選択項目を再設定しない）

	/**
	 * コンストラクタ
	 * @param cp 親コントロールパネル
	 */
	public FMstDtlFileFTPPstPanel(FAbstractDtlControlPanel cp) {
		// Only the parent is stored here; start() must be called before the panel is used.
		parentCp = cp;
	}

	/**
	 * 稼動処理
	 */
	@Override
	public void start() {

		// ファイル名パターン選択項目設定
		Vector v = new Vector();
		// Each table entry becomes an item pairing its string code with a label looked up in the
		// "db.info.FdiFileFtpInfo" resource by the entry's message key.
		for (int i = 0; i < FdiFileFtpInfo.PSTFLNMPTN.length; i++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.PSTFLNMPTN[i].getStringCode()
					, FrRes.getValue("db.info.FdiFileFtpInfo", FdiFileFtpInfo.PSTFLNMPTN[i].getMessage())));
		}
		// toArray with a zero-length FdiInfoItem array returns a typed array sized to the Vector.
		pstFlNmPtnSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);

		// ファイル名追加文字列選択項目設定
		v.clear();
		for (int i = 0; i < FdiFileFtpInfo.PSTFLNMAPD.length; i++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.PSTFLNMAPD[i].getStringCode()
					, FrRes.getValue("db.info.FdiFileFtpInfo", FdiFileFtpInfo.PSTFLNMAPD[i].getMessage())));
		}
		pstFlNmApdSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);

		// ファイル名パターン選択項目設定
		v.clear();
		for (int i = 0; i < FdiFileFtpInfo.RELFLNMPTN.length; i++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.RELFLNMPTN[i].getStringCode()
					, FrRes.getValue("db.info.FdiFileFtpInfo", FdiFileFtpInfo.RELFLNMPTN[i].getMessage())));
		}
		relFlNmPtnSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);

		// 漢字コード選択項目設定
		v.clear();
		for (int i = 0; i < FdiFileFtpInfo.RELFLENC.length; i++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.RELFLENC[i].getStringCode()
					, FrRes.getValue("db.info.FdiFileFtpInfo", FdiFileFtpInfo.RELFLENC[i].getMessage())));
		}
		relFlEncSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);

		// 改行コード選択項目設定
		v.clear();
		for (int i = 0; i < FdiFileFtpInfo.RELFLBRK.length; i++) {
			v.add(new FdiInfoItem(FdiFileFtpInfo.RELFLBRK[i].getStringCode()
					, FrRes.getValue("db.info.FdiFileFtpInfo", FdiFileFtpInfo.RELFLBRK[i].getMessage())));
		}
		relFlBrkSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);

		// Must come after all five arrays are built, because the rename and file send panels
		// create their combos from them.
		make();
	}

	/**
	 * パネルを生成します。
	 */
	private void make() {
		// A single grid cell holds the mode panel, stretched horizontally by fill HORIZONTAL and
		// weightx 1.
		GridBagLayout layout = new GridBagLayout();
		// GridBagConstraintsは重複して使用しないこと
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;

		setLayout(layout);

		/* 送信後処理 */
		JPanel modePane = makePstModePanel();
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1.0f;
		layout.setConstraints(modePane, con);
		add(modePane);

		// 余白設定
		setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
	}

	/**
	 * 送信後処理モードパネルを生成します。
	 * @return 送信後処理モードパネル
	 */
	private JPanel makePstModePanel() {
		// pstRadioSet must run before the sub panels are built: they add the buttons, and
		// makeReNamePanel calls setPstFlNmApd, which reads mvDirRBtn.
		JPanel mainPanel = null;

		// ラジオボタン設定
		pstRadioSet();

		// The file send group is always built, so its fields exist for setEnabControl(3) and
		// clearInformation, but it is only put on screen for the center side; the empty panels on
		// the edges indent the fields under the button.
		JPanel sub5 = new JPanel(new BorderLayout());
		sub5.add(fileSendRBtn, BorderLayout.NORTH);
		sub5.add(makeFileSendPanel(), BorderLayout.CENTER); // ファイル送信
		sub5.add(new JPanel(), BorderLayout.WEST);
		sub5.add(new JPanel(), BorderLayout.SOUTH);
		sub5.add(new JPanel(), BorderLayout.EAST);

		JPanel sub1 = new JPanel(new BorderLayout());
		sub1.add(notDoRBtn, BorderLayout.WEST);

		JPanel sub2 = new JPanel(new BorderLayout());
		sub2.add(reNameRBtn, BorderLayout.NORTH);
		sub2.add(makeReNamePanel(), BorderLayout.CENTER); // リネーム
		sub2.add(new JPanel(), BorderLayout.WEST);
		sub2.add(new JPanel(), BorderLayout.EAST);

		JPanel sub3 = new JPanel(new BorderLayout());
		sub3.add(mvDirRBtn, BorderLayout.NORTH);
		sub3.add(makeMovePanel(), BorderLayout.CENTER); // ディレクトリ移動

		JPanel sub4 = new JPanel(new BorderLayout());
		sub4.add(deleteRBtn, BorderLayout.WEST); // 削除

		mainPanel = new JPanel(new BorderLayout());

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.add(sub2, BorderLayout.NORTH);
		panel1.add(sub3, BorderLayout.WEST);
		// Delete is hidden only when the role is both center and send; center with receive, or any
		// non-center role, shows it.
		if (!parentCp.isCenterAct()
				|| !parentCp.isSend()) {
			panel1.add(sub4, BorderLayout.SOUTH);
		}

		mainPanel.add(sub1, BorderLayout.NORTH);
		mainPanel.add(panel1, BorderLayout.CENTER);

		// 自局が出力側の場合のみファイル送信を表示
		if (parentCp.isCenterAct()) {
			mainPanel.add(sub5, BorderLayout.SOUTH);
		}

		JPanel base = new JPanel(new BorderLayout());
		// The whole mode group is framed by a titled border whose text is the PSTMODE label from
		// the table resource.
		base.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTFileFtpTable", "PSTMODE"), mainPanel));
		return base;
	}

	/**
	 * ラジオボタン設定
	 */
	private void pstRadioSet() {
		// ラジオボタンを生成
		notDoRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo", "PST_NOT_DO"));
		// The do-nothing label comes from the info resource, the other four from
		// monitor.LocalStrings.
		reNameRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PSTRENAME"));
		mvDirRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PSTMOVE"));
		deleteRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PSTDELETE"));
		fileSendRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PSTFILESEND"));

		// リスナを追加
		notDoRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setStrDrcKbn();
				}
			}
		});
		reNameRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Because mvDirRBtn is not selected here, the append combo is refilled without
					// the not-giving item, unless apdItemFlg is set during loading.
					setPstFlNmApd();
					setStrDrcKbn();
				}
			}
		});
		mvDirRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Move narrows the append combo to only the item whose code equals the
					// not-giving code; unlike rename, this refill ignores apdItemFlg.
					pstFlNmApd.removeAllItems();
					for (int i = 0; i < pstFlNmApdSelectItem.length; i++) {
						if (getRVal("PST_NOT_GIVING").equals(pstFlNmApdSelectItem[i].getStringCode())) {
							pstFlNmApd.addItem(pstFlNmApdSelectItem[i]);
						}
					}

					setStrDrcKbn();
				}
			}
		});
		deleteRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setStrDrcKbn();
				}
			}
		});
		fileSendRBtn.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setStrDrcKbn();
				}
			}
		});

		// ボタングループへの追加
		ButtonGroup bg = new ButtonGroup();
		bg.add(notDoRBtn);
		bg.add(reNameRBtn);
		bg.add(mvDirRBtn);
		bg.add(deleteRBtn);
		bg.add(fileSendRBtn);
	}

	/**
	 * リネームモードパネルを生成します。
	 * @return リネームモードパネル
	 */
	private JPanel makeReNamePanel() {
		// 一時レイアウトを作成
		GridBagLayout layout = new GridBagLayout();
		// GridBagConstraintsは重複して使用しないこと
		GridBagConstraints con = new GridBagConstraints();
		// One constraints object is reused for every cell, so each field set below carries over to
		// later cells unless it is overwritten.
		con.anchor = GridBagConstraints.WEST;

		// アイテムパネルを作成
		JPanel panel1 = new JPanel(layout);

		// アイテム： ファイル名パターン
		con.gridy = 0;
		con.gridx = 0;
		con.insets = new Insets(5, 10, 5, 3); // 上、左、下、右
		con.weightx = 1.0f;
		con.weighty = 1.0f;
		con.gridwidth = 1;
		con.gridheight = 1;

		// Center with send uses the _CH label text; center with receive and the term side use
		// LBL_PSTFLNMPTN.
		if (parentCp.isCenterAct()) {
			// 転送モード
			if (parentCp.isSend()) {
				pstFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PSTFLNMPTN_CH"));
			} else {
				pstFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PSTFLNMPTN"));
			}
		} else if (parentCp.isTermAct()) {
			pstFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PSTFLNMPTN"));
		}

		layout.setConstraints(pstFlNmPtnLbl, con);
		panel1.add(pstFlNmPtnLbl, con);

		// アイテム： ファイル名パターン
		pstFlNmPtn = new JComboBox<>(pstFlNmPtnSelectItem);

		// アイテム： ファイル名
		pstFlNmId = new LimitedTextField(16, 10, LimitedTextField.ENGLISH_NUMBER);
		pstFlNmId.addCheckElement("-_."); // 許可文字

		// サブパネル実行（ファイル名パターン、ファイル名）
		JPanel sub1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0)); // 左水平方向の隙間10ピクセル
		sub1.add(pstFlNmPtn);
		sub1.add(pstFlNmId);

		// The pattern combo and file name field share one left-aligned row that spans two grid
		// columns beside the label.
		con.gridx = 1;
		con.gridwidth = 2;
		layout.setConstraints(sub1, con);
		panel1.add(sub1);

		// アイテム： ファイル名追加文字列
		pstFlNmApdLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PSTNMAPD"));
		con.gridwidth = 1;
		con.gridy = 1;
		con.gridx = 0;
		layout.setConstraints(pstFlNmApdLbl, con);
		panel1.add(pstFlNmApdLbl, con);

		// アイテム： ファイル名追加文字列
		con.gridwidth = 2;

		// サブパネル実行（ファイル名追加文字列）
		JPanel sub2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0)); // 左水平方向の隙間10ピクセル
		// The combo starts empty and is filled by setPstFlNmApd; no button is selected yet, so the
		// not-giving item is left out at first.
		pstFlNmApd = new JComboBox();
		setPstFlNmApd();

		con.gridx = 1;
		sub2.add(pstFlNmApd);
		// Here the constraints are passed to add directly instead of through setConstraints, which
		// GridBagLayout treats the same way.
		panel1.add(sub2, con);

		// 生成パネル実行
		JPanel mainPanel = new JPanel(new BorderLayout(10, 0)); // 水平方向の隙間10ピクセル
		mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)); // アイテムに枠
		mainPanel.add(panel1, BorderLayout.CENTER); // アイテム
		mainPanel.add(new JPanel(), BorderLayout.EAST); // 余白

		JPanel base = new JPanel(new BorderLayout());
		// Placing the framed box WEST keeps it at its preferred width instead of stretching across
		// the panel.
		base.add(mainPanel, BorderLayout.WEST);
		return base;
	}

	/**
	 * 移動モードパネルを生成します。
	 * @return 移動モードパネル
	 */
	private JPanel makeMovePanel() {
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT)); // 水平左寄せ

		// アイテム： 出力ディレクトリ
		if (parentCp.isCenterAct() && parentCp.isSend()) {
		pstMvDirLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PSTMVRDIR"));
		} else {
			pstMvDirLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PSTMVSDIR"));
		}
		pstMvDir = new LimitedTextField(192, 20, LimitedTextField.NOT_CHECK);

		// 出力ディレクトリ
		panel1.add(pstMvDirLbl);
		panel1.add(pstMvDir);

		// パネルを生成
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(new JPanel(), BorderLayout.WEST);
		mainPanel.add(panel1, BorderLayout.CENTER);

		return mainPanel;
	}

	/**
	 * ファイル送信モードパネルを生成します。
	 * @return ファイル送信モードパネル
	 */
	private JPanel makeFileSendPanel() {

		// 一時レイアウトを作成
		GridBagLayout layout = new GridBagLayout();
		// GridBagConstraintsは重複して使用しないこと
		GridBagConstraints con = new GridBagConstraints();
		// Row 0 holds the pattern label and the prefix, pattern and extension across three
		// columns; row 1 holds the temp directory label and field, then encoding and line break in
		// columns 2 and 3.
		con.anchor = GridBagConstraints.WEST;

		// アイテムパネルを作成
		JPanel panel1 = new JPanel(layout);

		con.gridy = 0;
		con.gridx = 0;
		con.insets = new Insets(5, 10, 5, 3); // 上、左、下、右
		con.gridwidth = 1;
		con.gridheight = 1;

		// アイテム： ファイル名パターン
		relFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_FILRELNAME"));
		layout.setConstraints(relFlNmPtnLbl, con);
		panel1.add(relFlNmPtnLbl, con);

		// 基本設定、オプション
		relFlNmPfx = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		relFlNmPfx.addCheckElement("-_."); // 許可文字

		relFlNmPtn = new JComboBox<>();
		// Index i addresses both relFlNmPtnSelectItem and FdiFileFtpInfo.RELFLNMPTN, which holds
		// because start() built the array from that table in the same order; non-center roles get
		// every item.
		for (int i = 0; i < relFlNmPtnSelectItem.length; i++) {
			// センター側の場合、"＊"は設定しない
			if (!getRVal("REL_ASTERISK").equals(
					FdiFileFtpInfo.RELFLNMPTN[i].getStringCode())
					|| !parentCp.isCenterAct()) {
				relFlNmPtn.addItem(relFlNmPtnSelectItem[i]);
			}
		}

		relFlNmExt = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		relFlNmExt.addCheckElement("-_."); // 許可文字

		// 中央寄せ
		JPanel sub1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0)); // 水平方向の隙間10ピクセル
		sub1.add(new ObjectLabelPanel("", relFlNmPfx, false));
		sub1.add(new ObjectLabelPanel("", relFlNmPtn, false));
		sub1.add(new ObjectLabelPanel("", relFlNmExt, false));

		con.gridx = 1;
		con.gridwidth = 3;
		layout.setConstraints(sub1, con);
		panel1.add(sub1);

		// 転送前の一時ディレクトリパス
		relFlTempLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_RELFLTEMP"));
		con.gridwidth = 1;
		con.gridy = 1;
		con.gridx = 0;
		layout.setConstraints(relFlTempLbl, con);
		panel1.add(relFlTempLbl);
		// A wider limit than the move directory field, with no character check.
		relFlTemp = new LimitedTextField(256, 10, LimitedTextField.NOT_CHECK);
		// サブパネル実行
		JPanel sub2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0)); // 左水平方向の隙間10ピクセル
		sub2.add(relFlTemp);
		con.gridx = 1;
		layout.setConstraints(sub2, con);
		panel1.add(sub2);

		// 送信前の漢字コード
		relFlEncLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_RELFLENC"));
		relFlEnc = new JComboBox<>(relFlEncSelectItem);
		// サブパネル実行
		JPanel sub3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0)); // 左水平方向の隙間10ピクセル
		sub3.add(relFlEncLbl);
		sub3.add(relFlEnc);
		con.gridx = 2;
		layout.setConstraints(sub3, con);
		panel1.add(sub3);

		// 送信前の改行コード
		relFlBrkLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_RELFLBRK"));
		relFlBrk = new JComboBox<>(relFlBrkSelectItem);

		// サブパネル実行
		JPanel sub4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0)); // 左水平方向の隙間10ピクセル
		sub4.add(relFlBrkLbl);
		sub4.add(relFlBrk);

		con.gridx = 3;
		layout.setConstraints(sub4, con);
		panel1.add(sub4);

		// 生成パネル実行
		JPanel mainPanel = new JPanel(new BorderLayout(10, 0)); // 水平方向の隙間10ピクセル
		mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)); // アイテムに枠
		mainPanel.add(panel1, BorderLayout.CENTER); // アイテム

		return mainPanel;
	}

	/**
	 * ファイル名追加文字列設定
	 */
	private void setPstFlNmApd() {
		// While setInformation runs, the refill is skipped so the list it has set up and the
		// stored choice stay in place.
		if (!apdItemFlg) {
			// ディレクトリ移動以外で、空文字列は選択項目に設定しない
			fillPstFlNmApd(mvDirRBtn.isSelected());
		}
	}

	/**
	 * ファイル名追加文字列の選択項目を再設定する（withNotGiving が false なら空文字列を除く）
	 */
	private void fillPstFlNmApd(boolean withNotGiving) {
		// For example, with withNotGiving false every item except the one whose code equals the
		// not-giving code is added, and with true all are added; the first item added becomes
		// selected.
		pstFlNmApd.removeAllItems();
		for (int i = 0; i < pstFlNmApdSelectItem.length; i++) {
			if (!getRVal("PST_NOT_GIVING").equals(pstFlNmApdSelectItem[i].getStringCode())
					|| withNotGiving) {
				pstFlNmApd.addItem(pstFlNmApdSelectItem[i]);
			}
		}
	}

	/**
	 * 初期値を設定します。<br><br>
	 *
	 * Objectには FdiViewFileFtpInfo型のオブジェクトを入れて下さい。
	 * @param obj 情報オブジェクト
	 * @throws OutOfRangeException
	 */
	@Override
	public void setInformation(Object obj) throws OutOfRangeException {
		// Set before the load so that selecting reNameRBtn during it does not refill the append
		// combo and lose the stored value.
		apdItemFlg = true;
		fileInfo = (FdiViewFileFtpInfo)obj;
		try {
			setInformation();
		} finally {
			apdItemFlg = false;
		}
	}

	/**
	 * 初期処理の詳細処理
	 * @throws OutOfRangeException
	 */
	private void setInformation() throws OutOfRangeException {
		// 送信先情報ノード
		if (fileInfo == null) {
			// A null record leaves every widget as it was.
			return;	// データが設定されていない
		}

		// ファイル名パターン
		String ptn = fileInfo.getPstFlNmPtn();
		// When no item's code matches the stored value, the combo keeps its current selection.
		for (int i = 0; i < pstFlNmPtnSelectItem.length; i++) {
			if (pstFlNmPtnSelectItem[i].getStringCode().equals(ptn)) {
				pstFlNmPtn.setSelectedItem(pstFlNmPtnSelectItem[i]);
				break;
			}
		}

		// ファイル名
		pstFlNmId.setText(fileInfo.getPstFlNmId());

		// 送信前自動移動
		pstMvDir.setText(fileInfo.getPstMvDir());

		// ファイル名追加文字列
		String apd = fileInfo.getPstFlNmApd();
		// For rename mode the list is rebuilt before the selection loop, because the refill resets
		// the selection; if the stored value is the not-giving code, nothing matches and the first
		// remaining item stays selected.
		if (getRVal("PST_RENAME").equals(fileInfo.getPstMode())) {
			// リネームの場合は空文字列を除いた選択項目を再設定する
			fillPstFlNmApd(false);
		}
		for (int i = 0; i < pstFlNmApdSelectItem.length; i++) {
			if (pstFlNmApdSelectItem[i].getStringCode().equals(apd)) {
				pstFlNmApd.setSelectedItem(pstFlNmApdSelectItem[i]);
				break;
			}
		}

		fileInfo.onCheck();			// 情報パーツチェック

		// 転送後処理モード
		String mod = fileInfo.getPstMode();


		// 転送相手情報ノード
		if (parentCp.isCenterAct()) {
			// 転送先  ファイル名先頭
			relFlNmPfx.setText(fileInfo.getRelFlNmPfx());
			// 転送先 ファイル名パターン
			String relPtn = fileInfo.getRelFlNmPtn();
			for (int i = 0; i < relFlNmPtnSelectItem.length; i++) {
				if (relFlNmPtnSelectItem[i].getStringCode().equals(relPtn)) {
					relFlNmPtn.setSelectedItem(relFlNmPtnSelectItem[i]);
					break;
				}
			}
			// 転送先 ファイル名拡張子
			relFlNmExt.setText(fileInfo.getRelFlNmExt());
			// 転送先 一時ディレクトリパス
			relFlTemp.setText(fileInfo.getRelFlTemp());

			// 転送先 漢字コード
			String relEnc = fileInfo.getRelFlEnc();
			for (int i = 0; i < relFlEncSelectItem.length; i++) {
				if (relFlEncSelectItem[i].getStringCode().equals(relEnc)) {
					relFlEnc.setSelectedItem(relFlEncSelectItem[i]);
					break;
				}
			}

			// 転送先 改行コード
			String relBrk = fileInfo.getRelFlBrk();
			for (int i = 0; i < relFlBrkSelectItem.length; i++) {
				if (relFlBrkSelectItem[i].getStringCode().equals(relBrk)) {
					relFlBrk.setSelectedItem(relFlBrkSelectItem[i]);
					break;
				}
			}
		}

		// 転送処理モード
		if (getRVal("PST_RENAME").equals(mod)) {
			// リネーム
			reNameRBtn.setSelected(true);
		} else if (getRVal("PST_MOVE").equals(mod)) {
			// ディレクトリ移動
			mvDirRBtn.setSelected(true);
		} else if ((parentCp.isTermAct() || parentCp.isReceive()) && getRVal("PST_DELETE").equals(mod)) {
			// 削除
			deleteRBtn.setSelected(true);
		} else if (parentCp.isCenterAct() && getRVal("PST_FILE_SEND").equals(mod)) {
			// ファイル送信
			fileSendRBtn.setSelected(true);
		} else {
			// 何もしない
			notDoRBtn.setSelected(true);
		}
	}


	/**
	 * アイテムから設定情報を取得します。<br>
	 * Objectには setInformationで設定したFdiViewFileFtpInfoが<br>
	 * もう一度戻ります。
	 * @param obj 情報オブジェクト（nullの場合はnullが返されます。）
	 * @return 情報オブジェクト
	 * @throws OutOfRangeException
	 */
	@Override
	public Object getInformation(Object obj) throws OutOfRangeException {
		// 入力情報設定
		fileInfo = (FdiViewFileFtpInfo)obj;
		// Null in gives null out, with nothing read from the widgets.
		if (fileInfo == null) {
			return null;
		}

		// 送信先局情報ノード
		fileInfo.onCheck();			// 送信先情報パーツチェック

		// 送信先コード 局コード
		fileInfo.getTarget();

		// 取得前チェック
		if (MON_DELETE == parentCp.monModeFlg) {
			// 削除の場合は転送後処理なし
			fileInfo.setPstMode("0");

			return fileInfo;
		}

		// 転送後処理モード
		// 何もしない
		if (notDoRBtn.isSelected()) {
			if (notDoRBtn.isEnabled()) {
				fileInfo.setPstMode(getRVal("PST_NOT_DO"));
			}
		// リネーム
		} else if (reNameRBtn.isSelected()) {
			if (reNameRBtn.isEnabled()) {
				fileInfo.setPstMode(getRVal("PST_RENAME"));
			}

			// ファイル名パターン
			FdiInfoItem pstFlNmPtnItem = (FdiInfoItem)pstFlNmPtn.getSelectedItem();
			fileInfo.setPstFlNmPtn(pstFlNmPtnItem.getStringCode());

			// ファイル名
			fileInfo.setPstFlNmId(pstFlNmId.getText());

			// ファイル名追加文字列
			FdiInfoItem pstFlNmApdItem = (FdiInfoItem)pstFlNmApd.getSelectedItem();
			fileInfo.setPstFlNmApd(pstFlNmApdItem.getStringCode());

			// 送信前自動移動
			fileInfo.setPstMvDir(pstMvDir.getText());

		// ディレクトリ移動
		} else if (mvDirRBtn.isSelected()) {
			if (mvDirRBtn.isEnabled()) {
				fileInfo.setPstMode(getRVal("PST_MOVE"));
			}

			// 送信前自動移動
			fileInfo.setPstMvDir(pstMvDir.getText());
		}

		// 削除
		if ((parentCp.isTermAct() || parentCp.isReceive())
				&& deleteRBtn.isSelected()) {
			if (deleteRBtn.isEnabled()) {
				fileInfo.setPstMode(getRVal("PST_DELETE"));
			}
		}

		// ファイル送信モード
		if (parentCp.isCenterAct() && fileSendRBtn.isSelected()) {
			if (fileSendRBtn.isEnabled()) {
				fileInfo.setPstMode(getRVal("PST_FILE_SEND"));
			}

			// 転送先 ファイル名先頭
			fileInfo.setRelFlNmPfx(relFlNmPfx.getText());

			// 転送先 ファイル名パターン
			FdiInfoItem relFlNmPtnItem = (FdiInfoItem)relFlNmPtn.getSelectedItem();
			fileInfo.setRelFlNmPtn(relFlNmPtnItem.getStringCode());

			// 転送先 ファイル名拡張子
			fileInfo.setRelFlNmExt(relFlNmExt.getText());

			// 転送先 一時ディレクトリパス
			fileInfo.setRelFlTemp(relFlTemp.getText());

			// 転送先 漢字コード
			FdiInfoItem relFlEncItem = (FdiInfoItem)relFlEnc.getSelectedItem();
			fileInfo.setRelFlEnc(relFlEncItem.getStringCode());

			// 転送先 改行コード
			FdiInfoItem relFlBrkItem = (FdiInfoItem)relFlBrk.getSelectedItem();
			fileInfo.setRelFlBrk(relFlBrkItem.getStringCode());

		}

		return fileInfo;
	}

	/**
	 * 送信後処理選択項目。
	 */
	@Override
	public void setStrDrcKbn() {
		// 自局が出力側
		if (parentCp.isCenterAct()) {
			notDoRBtn.setEnabled(true);
			reNameRBtn.setEnabled(true);
			mvDirRBtn.setEnabled(true);
			fileSendRBtn.setEnabled(true);
			pstModeControl();

			// 相手局が入力側
			if (parentCp.isReceive()) {
				deleteRBtn.setEnabled(true);
			}
		// 立ち上がり元が自局
		} else if(parentCp.isTermAct()) {
			if (MON_CREATE == parentCp.monModeFlg) {//NEW
				parentCp.setTabEnable(4, true);
				notDoRBtn.setEnabled(false);
				if (notDoRBtn.isSelected()) {
					reNameRBtn.setSelected(true);
				}
				reNameRBtn.setEnabled(true);
				setEnabControl(1, reNameRBtn.isSelected());
				mvDirRBtn.setEnabled(true);
				if (reNameRBtn.isSelected() || mvDirRBtn.isSelected()) {
					setEnabControl(2, true);
				} else {
					setEnabControl(2, false);
				}
				deleteRBtn.setEnabled(true);
			} else if (MON_UPDATE == parentCp.monModeFlg) {//UPDATE
				parentCp.setTabEnable(4, true);
				notDoRBtn.setEnabled(true);
				if (!notDoRBtn.isSelected()) {
					notDoRBtn.setSelected(true);
				}
				reNameRBtn.setEnabled(false);
				mvDirRBtn.setEnabled(false);
				setEnabControl(2, false);
				deleteRBtn.setEnabled(false);
			} else if (MON_DELETE == parentCp.monModeFlg) {//DELETE
				parentCp.setTabEnable(4, false);
			}
			pstModeControl();
		}
	}

	/**
	 * 送信後処理の活性/非活性を制御します。
	 */
	private void pstModeControl() {
		// Rename enables groups 1 and 2, move only 2, file send only 3, and anything else,
		// including delete or no selection, none; tab 5 changes only on the center side and is
		// enabled only for file send.
		if (reNameRBtn.isSelected()) {
			setEnabControl(1, true);
			setEnabControl(2, true);
			setEnabControl(3, false);
			if (parentCp.isCenterAct()) {
				parentCp.setTabEnable(5, false);
			}
		} else if (mvDirRBtn.isSelected()) {
			setEnabControl(1, false);
			setEnabControl(2, true);
			setEnabControl(3, false);
			if (parentCp.isCenterAct()) {
				parentCp.setTabEnable(5, false);
			}
		} else if (fileSendRBtn.isSelected()) {
			setEnabControl(1, false);
			setEnabControl(2, false);
			setEnabControl(3, true);
			if (parentCp.isCenterAct()) {
				parentCp.setTabEnable(5, true);
			}
		} else {
			setEnabControl(1, false);
			setEnabControl(2, false);
			setEnabControl(3, false);
			if (parentCp.isCenterAct()) {
				parentCp.setTabEnable(5, false);
			}
		}
	}

	/**
	 * コンポーネントの活性/非活性制御を実行します。
	 * @param enabNum 種別
	 * @param enable 活性/非活性
	 */
	private void setEnabControl(int enabNum, boolean enable) {
		// リネーム
		if (enabNum == 1) {
			// Group 1 is the rename fields, 2 the move directory and 3 the file send fields; any
			// other number changes nothing, and text fields get both editable and enabled set.
			pstFlNmPtnLbl.setEnabled(enable);
			pstFlNmPtn.setEnabled(enable);
			pstFlNmId.setEditable(enable);
			pstFlNmId.setEnabled(enable);
			pstFlNmApdLbl.setEnabled(enable);
			pstFlNmApd.setEnabled(enable);
		// 自動移動
		} else if (enabNum == 2) {
			pstMvDir.setEditable(enable);
			pstMvDir.setEnabled(enable);
			pstMvDirLbl.setEnabled(enable);
		// 外部ファイル送信
		} else if (enabNum == 3) {
			relFlNmPtnLbl.setEnabled(enable);
			relFlNmPfx.setEnabled(enable);
			relFlNmPfx.setEditable(enable);
			relFlNmPtn.setEnabled(enable);
			relFlNmExt.setEnabled(enable);
			relFlNmExt.setEditable(enable);
			relFlTempLbl.setEnabled(enable);
			relFlTemp.setEnabled(enable);
			relFlTemp.setEditable(enable);
			relFlEncLbl.setEnabled(enable);
			relFlEnc.setEnabled(enable);
			relFlBrkLbl.setEnabled(enable);
			relFlBrk.setEnabled(enable);
		}
	}

	/**
	 * 送信後処理の活性/非活性を制御します。<br><br>
	 *
	 * 入力フィールドの利用可/不可を設定します。
	 */
	@Override
	public void setPstEnabCtrl() {
		// 生成
		if (MON_CREATE == parentCp.monModeFlg) {//NEW
			// The same create and update rules as the term branch of setStrDrcKbn, but without
			// pstModeControl; a monModeFlg outside the three known modes enables tab 4.
			parentCp.setTabEnable(4, true);
			notDoRBtn.setEnabled(false);
			if (notDoRBtn.isSelected()) {
				reNameRBtn.setSelected(true);
			}
			reNameRBtn.setEnabled(true);
			setEnabControl(1, reNameRBtn.isSelected());
			mvDirRBtn.setEnabled(true);
			if (reNameRBtn.isSelected() || mvDirRBtn.isSelected()) {
				setEnabControl(2, true);
			} else {
				setEnabControl(2, false);
			}
			deleteRBtn.setEnabled(true);
		// 更新
		} else if (MON_UPDATE == parentCp.monModeFlg) {//UPDATE
			parentCp.setTabEnable(4, true);
			notDoRBtn.setEnabled(true);
			if (!notDoRBtn.isSelected()) {
				notDoRBtn.setSelected(true);
			}
			reNameRBtn.setEnabled(false);
			mvDirRBtn.setEnabled(false);
			setEnabControl(2, false);
			deleteRBtn.setEnabled(false);
		// 削除
		} else if (MON_DELETE == parentCp.monModeFlg) {//DELETE
			parentCp.setTabEnable(4, false);
		// その他
		} else {
			parentCp.setTabEnable(4, true);
		}
	}

	/**
	 * 各コンポーネントの表示情報を初期(未選択状態)に戻します。
	 */
	@Override
	public void clearInformation() {
		// Selecting do nothing fires its listener, so enablement is recomputed unless it was
		// already selected; index 0 of the append combo is whatever its last refill put first.
		notDoRBtn.setSelected(true);
		pstFlNmPtn.setSelectedIndex(0);
		pstFlNmApd.setSelectedIndex(0);
		pstFlNmId.setText("");
		pstMvDir.setText("");
		if (parentCp.isCenterAct()) {
			relFlNmPfx.setText("");
			relFlNmPtn.setSelectedIndex(0);
			relFlNmExt.setText("");
			relFlTemp.setText("");
			relFlEnc.setSelectedIndex(0);
			relFlBrk.setSelectedIndex(0);
		}
		apdItemFlg = false;
	}
}
