/*
 * Swing panel that edits one FTP file-transfer setting. It has a main area (file path, file name
 * prefix, pattern and suffix, name ID pattern, transfer mode), a grid of detail fields built from
 * a resource list, and a button that opens a modal detail dialog. setInformation or
 * clearInformation copy the data into a private working copy, setInformationItem, and push that
 * copy into the widgets. getInformation fills the object made by createInfo from the widgets and
 * takes every field not on screen from the working copy. Enable states and choice lists follow the
 * inherited center/terminal and send/receive state and are recomputed by setShFlKbn, setStrDrcKbn
 * and setDtlEnable. make must run before any call that touches widgets, and createInfo before
 * getInformation.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileFtpDefault;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel;
import vic.jft.monitor.mainte.detail.FMstDtlFileFTPControlPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstFilePrtFTPPanel extends FAbstractFilePrtPanel {

	/** タイトルLbl */
	private JLabel titleLabel;
	/** ファイルパスLbl */
	private JLabel filePathLbl;
	/** ファイルパスLTF */
	private LimitedTextField filePathLTF;
	/** ファイル名Lbl */
	private JLabel fileNmLbl;
	/** ファイル前囲み文字LTF */
	private LimitedTextField flNmPfxLTF;
	/** ファイル連番用パターンCB */
	private JComboBox flNmPtnCB;
	/** ファイル後囲み文字LTF */
	private LimitedTextField flNmExtLTF;
	/** 名前ID用パターンCB */
	private JComboBox nameCB;
	/** 転送モードCB */
	private JComboBox trnmdCB;
	/** 詳細設定ボタン */
	private JButton dtlBtn;
	/** 詳細設定パネル */
	private FAbstractDtlControlPanel dtlPanel;
	/** 詳細設定ダイアログ */
	private JDialog dialog = null;

	/** 拠点ファイルFTP情報 */
	private FdiViewFileFtpInfo viewFileFtpInfo;
	/* 詳細設定パネル用FTP情報 */
	private FdiViewFileFtpInfo setInformationItem;
	/** 旧出力区分 */
	private String oldShFlKbn;
	/** 旧送受側区分 */
	private String oldStrDrcKbn;
	/** 旧横断区分 */
	private String oldHMrgKbn;

	/** 詳細設定パネルのリスト */
	private List clmList;
	/**
	 * clmList holds the detail keys and cmpList the widget built for each key, at the same index.
	 * makeDtlPanel fills both together. Every later loop (setInformation, clearInformation,
	 * setDtlInformation, getInformation, setDtlEnable) finds its widget by the key at index i and
	 * casts cmpList.get(i) to the type makeDtlPanel chose for that key. A new detail key needs a
	 * branch in makeDtlPanel, where unknown keys stop the build, and in each of these loops.
	 */
	private List cmpList;

	/**
	 * Detail keys. Each value is matched against the "Detail<i>" entries of the
	 * monitor.mainte.FileFtpInfoMonitor resource and is also the label key in
	 * db.FdJFTFileFtpTable. FILEPATH through TRNMD name main-screen fields. makeDtlPanel has no
	 * branch for them, so listing one as a detail key ends the detail grid at that point.
	 */
	private final String FILEPATH  = "FILEPATH";
	private final String FLNMPFX   = "FLNMPFX";
	private final String FLNMPTN   = "FLNMPTN";
	private final String FLNMEXT   = "FLNMEXT";
	private final String NAME      = "NAME";
	private final String TRNMD     = "TRNMD";
	private final String SYNDIR    = "SYNDIR";
	private final String SYNFLNM   = "SYNFLNM";
	private final String SYNSFLNM  = "SYNSFLNM";
	private final String SYNRFLNM  = "SYNRFLNM";
	private final String PREFLNMPTN= "PREFLNMPTN";
	private final String PREFLNMEXT= "PREFLNMEXT";
	private final String PREMVDIR  = "PREMVDIR";
	private final String PLCNAME   = "PLCNAME";
	private final String PLCFLNMPTN= "PLCFLNMPTN";
	private final String PLCFLNMID = "PLCFLNMID";
	private final String PLCMVDIR  = "PLCMVDIR";
	private final String PLCMODE   = "PLCMODE";
	private final String RELMODE   = "RELMODE";
	private final String RELFLNMPFX= "RELFLNMPFX";
	private final String RELFLNMPTN= "RELFLNMPTN";
	private final String RELFLNMEXT= "RELFLNMEXT";
	private final String PSTFLNMPTN= "PSTFLNMPTN";
	private final String PSTFLNMID = "PSTFLNMID";
	private final String PSTFLNMAPD= "PSTFLNMAPD";
	private final String PSTMVDIR  = "PSTMVDIR";
	private final String RELFLTEMP = "RELFLTEMP";
	private final String RELFLENC  = "RELFLENC";
	private final String RELFLBRK  = "RELFLBRK";
	private final String CMPMVDIR  = "CMPMVDIR";
	private final String CMPFLNMPTN= "CMPFLNMPTN";
	private final String CMPFLNMID = "CMPFLNMID";
	private final String CMPFLNMAPD= "CMPFLNMAPD";
	private final String MLTMODE   = "MLTMODE";
	private final String MLTDUP    = "MLTDUP";
	private final String TRNSDIR   = "TRNSDIR";

	/** ファイル連番用パターン選択肢 */
	private FdiInfoItem[] flNmPtnSelItem = null;
	/** 名前ID用パターン選択肢 */
	private FdiInfoItem[] nameSelItem = null;
	/** 転送モード選択肢 */
	private FdiInfoItem[] trnMdSelItem = null;
	/** ＜当該処理より前＞連番パターン選択肢 */
	private FdiInfoItem[] preFlNmPtnSelItem = null;
	/** ＜プレース用＞連番パターン選択肢 */
	private FdiInfoItem[] plcFlNmPtnSelItem = null;
	/** ＜プレース用＞名前選択肢 */
	private FdiInfoItem[] plcNameSelItem = null;
	/** ＜プレース用＞処理モード選択肢 */
	private FdiInfoItem[] plcModeSelItem = null;
	/** ＜からリレーまで共通＞処理モード選択肢 */
	private FdiInfoItem[] relModeSelItem = null;
	/** ＜リレーフェーズ＞連番パターン選択肢 */
	private FdiInfoItem[] relFlNmPtnSelItem = null;
	/** ＜リレー後＞連番パターン選択肢 */
	private FdiInfoItem[] pstFlNmPtnSelItem = null;
	/** ＜リレー後＞連番付加選択肢 */
	private FdiInfoItem[] pstFlNmApdSelItem = null;
	/** ＜からリレーまで共通＞暗号モード選択肢 */
	private FdiInfoItem[] relFlEncSelItem = null;
	/** ＜からリレーまで共通＞改行区切りモード選択肢 */
	private FdiInfoItem[] relFlBrkSelItem = null;
	/** ＜同期ファイル＞連番パターン選択肢 */
	private FdiInfoItem[] cmpFlNmPtnSelItem = null;
	/** ＜同期ファイル＞連番付加選択肢 */
	private FdiInfoItem[] cmpFlNmApdSelItem = null;
	/** ＜ファイル重複＞一括転送モード選択肢 */
	private FdiInfoItem[] mltModeSelItem;
	/** ＜ファイル重複＞重複時動作選択肢 */
	private FdiInfoItem[] mltDupSelItem;

	/**
	 * Combo owned by the enclosing screen. It is changed here only through setZeroKbn, and only
	 * when the bulk transfer mode is MLT_MULTIPLE.
	 */
	private JComboBox zeroSKbnCB = null;
	/**
	 * Selection of zeroSKbnCB at construction time. clearInformation passes it back to setZeroKbn,
	 * while every other caller passes null and so gets "1".
	 */
	private String defZeroSKbn   = null;

	/**
	 * コンストラクタ
	 * @param shFlKbnCB
	 * @param strDrcKbnCB
	 * @param hMrgKbnCB
	 * @param zeroSKbnCB
	 */
	public FMstFilePrtFTPPanel(JComboBox shFlKbnCB, JComboBox strDrcKbnCB, JComboBox hMrgKbnCB, JComboBox zeroSKbnCB) {
		// The base class keeps the three category combos; the fourth is kept here only for
		// setZeroKbn. All choice arrays are loaded now. makeFilePanel, makeComPanel and
		// makeDtlPanel reload the arrays they use just before filling their combos.
		super(shFlKbnCB, strDrcKbnCB, hMrgKbnCB);

		this.zeroSKbnCB = zeroSKbnCB;
		// Captured before any data is loaded, so clearInformation can later restore this initial
		// choice.
		this.defZeroSKbn = FCB.getSelectedCBValue(zeroSKbnCB);

		// No output object exists until createInfo is called.
		this.viewFileFtpInfo = null;

		setFlNmPtnSelItem();
		setNameSelItem();
		setTrnMdSelItem();
		setPreFlNmPtnSelItem();

		setPlcFlNmPtnSelItem();
		setPlcNameSelItem();
		setPlcModeSelItem();

		setRelModeSelItem();
		setRelFlNmPtnSelItem();

		setPstFlNmPtnSelItem();
		setPstFlNmApdSelItem();
		setRelFlEncSelItem();
		setRelFlBrkSelItem();

		setCmpFlNmPtnSelItem();
		setCmpFlNmApdSelItem();

		setMltModeSelItem();
		setMltDupSelItem();
	}

	/**
	 * ファイル連番用パターン選択肢をセット
	 *
	 */
	private void setFlNmPtnSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* ファイル連番用パターン選択肢をセット */
		this.flNmPtnSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.FLNMPTN);
	}

	/**
	 * Each set*SelItem method rebuilds one choice array from the db.info.FdiFileFtpInfo resource
	 * through FCB.makeItemList, keyed by the matching FdiFileFtpInfo column constant. The arrays
	 * hold the full, unfiltered lists. Combo builders such as setFlNmPtnCb and setDtlEnable drop
	 * entries for the current mode while copying them in.
	 */
	private void setNameSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.nameSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.NAME);
	}

	private void setTrnMdSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.trnMdSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.TRNMD);
	}

	private void setPreFlNmPtnSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.preFlNmPtnSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.PREFLNMPTN);
	}

	private void setPlcFlNmPtnSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.plcFlNmPtnSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.PLCFLNMPTN);
	}

	private void setPlcNameSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.plcNameSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.PLCNAME);
	}

	private void setPlcModeSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.plcModeSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.PLCMODE);
	}

	private void setRelModeSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.relModeSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.RELMODE);
	}

	private void setRelFlNmPtnSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.relFlNmPtnSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.RELFLNMPTN);
	}

	private void setPstFlNmPtnSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.pstFlNmPtnSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.PSTFLNMPTN);
	}

	private void setPstFlNmApdSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.pstFlNmApdSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.PSTFLNMAPD);
	}

	private void setRelFlEncSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.relFlEncSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.RELFLENC);
	}

	private void setRelFlBrkSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.relFlBrkSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.RELFLBRK);
	}

	private void setCmpFlNmPtnSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.cmpFlNmPtnSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.CMPFLNMPTN);
	}

	private void setCmpFlNmApdSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.cmpFlNmApdSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.CMPFLNMAPD);
	}

	private void setMltModeSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.mltModeSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.MLTMODE);
	}

	private void setMltDupSelItem() {
		/* 表示用resourceの取得 */
		FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");
		/* セット */
		this.mltDupSelItem = FCB.makeItemList(fr, FdiFileFtpInfo.MLTDUP);
	}

	/**
	 * パネル作成
	 */
	@Override
	public void make() {
		/* コアパネル */
		JPanel corePanel = this.makeCorePanel();
		/* ボタンパネル */
		JPanel btnPanel = this.makeBtnPanel();

		/* 配置 */
		this.add(corePanel, BorderLayout.NORTH);
		// Core fields go to NORTH and the detail button to SOUTH. The border set next has a
		// negative top inset, which pulls the content up by 10 pixels.
		this.add(btnPanel, BorderLayout.SOUTH);

		/* 間隔配置 */
		this.setBorder(BorderFactory.createEmptyBorder(-10, 10, 10, 10));
	}

	/**
	 * コアパネル作成
	 * @return
	 */
	private JPanel makeCorePanel() {
		/* レイアウトマネージャ生成 */
		GridBagLayout layout = new GridBagLayout();
		/* GridBagConstraintsの取得 */
		GridBagConstraints con = new GridBagConstraints();

		// One constraints object is reused for every row. anchor and fill stay fixed and gridx
		// stays 0, while gridy, weightx and ipady are changed before each add, so each row
		// inherits whatever the previous row set.
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;

		/* 大枠設定 */
		JPanel layoutPanel = new JPanel(layout);

		/* タイトルLblの設定 */
		this.titleLabel = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_FTPPROC"));
		/* 位置修正 */
		con.gridy = 0;
		con.gridx = 0;
		con.weightx = 0;
		// Extra vertical padding of 30 gives the title row its height. weightx stays 0 only for
		// this row.
		con.ipady = 30;

		layout.setConstraints(this.titleLabel, con);
		layoutPanel.add(this.titleLabel);

		/* ファイル情報 */
		JPanel filePanel = this.makeFilePanel();
		/* 位置修正 */
		con.gridy = 1;
		// From here on weightx 1 and ipady 15 carry over to the common and detail rows, so all
		// three stretch to the panel width.
		con.weightx = 1;
		con.ipady = 15;

		layout.setConstraints(filePanel, con);
		layoutPanel.add(filePanel);

		/* 共通情報 */
		JPanel comPanel = this.makeComPanel();
		/* 位置修正 */
		con.gridy = 2;

		layout.setConstraints(comPanel, con);
		layoutPanel.add(comPanel);

		/* 詳細設定情報 */
		JPanel dtlPanel = this.makeDtlPanel();
		// The detail row inherits weightx 1 and ipady 15 from the file row. When the detail
		// resource yields no keys, this row is an empty grid with no border.
		con.gridy = 3;

		layout.setConstraints(dtlPanel, con);
		layoutPanel.add(dtlPanel);

		return layoutPanel;
	}

	/**
	 * ファイル情報パネル作成
	 * @return
	 */
	private JPanel makeFilePanel() {
		/* グリッドレイアウト */
		JPanel layoutPanel = new JPanel(new GridLayout(1, 2, 10, 5));

		// Label keys follow whether the inherited state is center or terminal. setFtpFileLbl
		// applies the same choice later to relabel without rebuilding.
		String flPtKey = null;
		String flNmKey = null;

		if(this.isCenterAct()) {
			/* 中継 */

			flPtKey = "LBL_FILPATH";
			flNmKey = "LBL_FILNAME";
		}
		else if(this.isTermAct()) {
			/* 端末 */

			flPtKey = "LBL_FILMONPATH";
			flNmKey = "LBL_FILMONNAME";
		}

		/* ファイルパスLbl */
		this.filePathLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", flPtKey));
		/* ファイル名Lbl */
		this.fileNmLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", flNmKey));

		/* ファイルパスLTF */
		this.filePathLTF = new LimitedTextField(64, 64, LimitedTextField.NOT_CHECK);
		/* ファイルパスLTFをパネルに入れる */
		JPanel filePathPanel = new JPanel(new BorderLayout());
		/* 寄せ集め */
		JPanel sub1 = new JPanel(new BorderLayout());
		// Each field is placed at NORTH of a BorderLayout sub-panel, which keeps it at its
		// preferred height instead of stretching to the grid cell.
		sub1.add(this.filePathLTF, BorderLayout.NORTH);
		/* 配置 */
		filePathPanel.add(this.filePathLbl, BorderLayout.NORTH);
		filePathPanel.add(sub1, BorderLayout.CENTER);

		/* 配置 */
		layoutPanel.add(filePathPanel);

		/* ファイル名を配置するパネル */
		JPanel flNmPanel = new JPanel(new GridLayout(1, 3, 10, 5));

		/* ファイル前囲み文字LTF */
		this.flNmPfxLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
		/* 記号追加 */
		this.flNmPfxLTF.addCheckElement("-_.");

		/* ファイル前囲み文字LTFをパネルに追加 */
		JPanel flNmPfxPanel = new JPanel(new BorderLayout());

		/* 寄せ集め */
		JPanel sub2 = new JPanel(new BorderLayout());
		sub2.add(this.flNmPfxLTF, BorderLayout.NORTH);
		/* 配置 */
		flNmPfxPanel.add(this.fileNmLbl, BorderLayout.NORTH);
		flNmPfxPanel.add(sub2, BorderLayout.CENTER);

		/* 配置 */
		flNmPanel.add(flNmPfxPanel);

		/* 選択肢設定 */
		this.setFlNmPtnSelItem();

		/* 連番用パターンCB */
		this.flNmPtnCB = new JComboBox();

		// The first pattern list assumes the NAM_GIVING name. setNameEnable and setStrDrcKbn
		// rebuild it once the real name is known.
		this.setFlNmPtnCb(getRVal("NAM_GIVING"));
		/* 配置 */
		flNmPanel.add(new ObjectLabelPanel(" ", this.flNmPtnCB, false));

		// The suffix field has the same rules as the prefix: 12 characters, letters and digits,
		// plus the characters -, _ and .
		this.flNmExtLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
		this.flNmExtLTF.addCheckElement("-_.");
		/* 配置 */
		flNmPanel.add(new ObjectLabelPanel(" ", this.flNmExtLTF, false));

		/* 配置 */
		layoutPanel.add(flNmPanel);

		return layoutPanel;
	}
	
	/**
	 * Rebuilds the pattern combo from the full flNmPtnSelItem array and drops the patterns that
	 * the direction and the given name exclude. FLN_NOTHING is dropped for terminal send with
	 * NAM_FLNM_H. FLN_DATE and FLN_TERM_ID_DATE are dropped for center receive, or for terminal
	 * send with NAM_INFO or NAM_FLNM_H. FLN_ASTERISK is dropped for center send, or terminal send
	 * with NAM_GIVING. Example: at terminal send with NAM_GIVING, only FLN_ASTERISK is dropped.
	 * Emptying the combo loses its selection, so callers that need one reselect afterwards.
	 */
	private void setFlNmPtnCb(String nameVal) {
		flNmPtnCB.removeAllItems();
	
		/* 取得できたデータをすべてセットする */
		for(int k = 0; k < this.flNmPtnSelItem.length; k++) {
			// A null nameVal, as passed by setNameEnable(null), matches none of the name tests, so
			// only the rules that depend on direction alone apply: dates are dropped at center
			// receive and the asterisk at center send.
			String ptn = this.flNmPtnSelItem[k].getStringCode();
	
			/* 出力区分・送受側区分・名前の組み合わせで選べない連番パターンを除く */
			if((this.getRVal("FLN_NOTHING").equals(ptn) && this.isTermAct() && this.isSend()
					&& this.getRVal("NAM_FLNM_H").equals(nameVal))
					|| ((this.getRVal("FLN_DATE").equals(ptn)
							|| this.getRVal("FLN_TERM_ID_DATE").equals(ptn))
							&& ((this.isCenterAct() && this.isReceive())
									|| (this.isTermAct() && this.isSend() && (this.getRVal("NAM_INFO").equals(nameVal)
											|| this.getRVal("NAM_FLNM_H").equals(nameVal)))))
					|| (this.getRVal("FLN_ASTERISK").equals(ptn) && ((this.isCenterAct() && this.isSend())
							|| (this.isTermAct() && this.isSend() && this.getRVal("NAM_GIVING").equals(nameVal))))) {
				continue;
			}
			else {
				this.flNmPtnCB.addItem(this.flNmPtnSelItem[k]);
			}
		}
	}

	/**
	 * 共通情報パネル作成
	 * @return
	 */
	private JPanel makeComPanel() {
		/* 先名保存用パネル */
		JPanel layoutPanel = new JPanel(new GridLayout(0, 4, 10, 5));

		/* 名前ID用パターンCB */
		this.nameCB = new JComboBox();
		// Names are filtered by direction. When isSendPossible, NAM_INFO and NAM_FLNM_H are
		// hidden; otherwise receive hides NAM_FLNM_H and send hides NAM_FLNM_S. setStrDrcKbn later
		// rebuilds this list with its own rules. InvalidResourceException is unchecked, since no
		// throws clause covers it. If one is raised, the loop ends and the combo keeps the items
		// it already has.
		try {
			this.setNameSelItem();

			/* 取得できたデータをすべてセットする */
			for(int k = 0; k < this.nameSelItem.length; k++) {
				if(this.isSendPossible()) {
					/* 「受信名」「横断名」を表示しない */
					if(this.getRVal("NAM_INFO").equals(this.nameSelItem[k].getStringCode())
							|| this.getRVal("NAM_FLNM_H").equals(this.nameSelItem[k].getStringCode())) {
						continue;
					}
				}
				else if(this.isReceive()) {
					/* 受信時は「横断名」を表示しない */
					if(this.getRVal("NAM_FLNM_H").equals(this.nameSelItem[k].getStringCode())) {
						continue;
					}
				}
				else if(this.isSend()) {
					/* 送信時は「送信名」を表示しない */
					if(this.getRVal("NAM_FLNM_S").equals(this.nameSelItem[k].getStringCode())) {
						continue;
					}
				}
				this.nameCB.addItem(this.nameSelItem[k]);
			}
		}
		catch(InvalidResourceException e1) {}

		// Runs on every item event. That includes the deselect and select pair from one change,
		// and the events fired while setStrDrcKbn empties and refills the combo. So setNameEnable
		// and its pattern rebuild can run several times per change, and the last run matches the
		// final selection.
		this.nameCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				FdiInfoItem nameItem = (FdiInfoItem) FMstFilePrtFTPPanel.this.nameCB.getSelectedItem();
				if(nameItem != null) {
					/* 入力可否設定 */
					FMstFilePrtFTPPanel.this.setNameEnable(nameItem.getStringCode());
				}
				else {
					// No selection, such as just after the combo is emptied, counts as no name.
					// All three file name fields are enabled and the pattern list gets only the
					// direction rules.
					FMstFilePrtFTPPanel.this.setNameEnable(null);
				}
			}
		});

		/* 配置 */
		layoutPanel.add(new ObjectLabelPanel(FrRes.getValue("monitor.LocalStrings", "LBL_FILENAME"), this.nameCB,
				false));

		/* 転送モードCB */
		this.trnmdCB = new JComboBox();

		/* 選択肢設定 */
		setTrnMdSelItem();

		/* 取得できたデータをすべてセットする */
		for(int j = 0; j < this.trnMdSelItem.length; j++) {
			// Transfer modes are not filtered; setStrDrcKbn only enables or disables this combo.
			this.trnmdCB.addItem(this.trnMdSelItem[j]);
		}

		/* 配置 */
		layoutPanel.add(new ObjectLabelPanel(FrRes.getValue("db.FdJFTFileFtpTable", TRNMD), this.trnmdCB, true));

		// Four columns per row, with as many rows as needed; the name and transfer mode combos
		// fill the first two cells.
		return layoutPanel;
	}

	/**
	 * 詳細設定情報作成
	 * @return
	 */
	private JPanel makeDtlPanel() {
		/* 大カテゴリー */
		JPanel layoutPanel = new JPanel(new GridLayout(0, 4, 10, 5));
		// Builds one widget per key read from the resource entries Detail0, Detail1 and onward,
		// and stops at the first empty entry. Keys with a length get a text field of that length;
		// choice keys get a combo filled from their array. Example: Detail0 = SYNDIR and Detail1 =
		// MLTMODE give a 192-character field at index 0 and a combo with a listener at index 1.
		// Both lists are replaced on every call.
		this.cmpList = new ArrayList();
		this.clmList = new ArrayList();
		JComponent cmp;
		String clm;

		for(int i = 0; ; i++) {
			/* カテゴリーキーを取得 */
			clm = FrRes.getValue("monitor.mainte.FileFtpInfoMonitor", "Detail" + i);
			/* なくなったら抜ける */
			if(clm.length() < 1) {
				break;
			}

			// clmLen stays 0 for choice keys. The text-field step below uses that, together with
			// cmp still being null, to tell the two kinds apart.
			int clmLen = 0;
			cmp = null;

			if(SYNDIR.equals(clm)) {
				// Length limits: move and sync directories 192, the relay template and transfer
				// work directory 256, sync names 32 or 36, IDs and the pre-processing suffix 16,
				// relay prefix and suffix 12.
				clmLen = 192;
			}
			else if(SYNFLNM.equals(clm)) {
				clmLen = 32;
			}
			else if(SYNSFLNM.equals(clm)) {
				clmLen = 36;
			}
			else if(SYNRFLNM.equals(clm)) {
				clmLen = 36;
			}
			else if(PREFLNMEXT.equals(clm)) {
				clmLen = 16;
			}
			else if(PREMVDIR.equals(clm)) {
				clmLen = 192;
			}
			else if(PLCFLNMID.equals(clm)) {
				clmLen = 16;
			}
			else if(PLCMVDIR.equals(clm)) {
				clmLen = 192;
			}
			else if(RELFLNMPFX.equals(clm)) {
				clmLen = 12;
			}
			else if(RELFLNMEXT.equals(clm)) {
				clmLen = 12;
			}
			else if(PSTFLNMID.equals(clm)) {
				clmLen = 16;
			}
			else if(PSTMVDIR.equals(clm)) {
				clmLen = 192;
			}
			else if(RELFLTEMP.equals(clm)) {
				clmLen = 256;
			}
			else if(CMPMVDIR.equals(clm)) {
				clmLen = 192;
			}
			else if(CMPFLNMID.equals(clm)) {
				clmLen = 16;
			}
			else if(TRNSDIR.equals(clm)) {
				clmLen = 256;
			}
			else if(PREFLNMPTN.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setPreFlNmPtnSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.preFlNmPtnSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.preFlNmPtnSelItem[k]);
				}
			}
			else if(PLCNAME.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setPlcNameSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.plcNameSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.plcNameSelItem[k]);
				}
			}
			else if(PLCFLNMPTN.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setPlcFlNmPtnSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.plcFlNmPtnSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.plcFlNmPtnSelItem[k]);
				}
			}
			else if(PLCMODE.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setPlcModeSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.plcModeSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.plcModeSelItem[k]);
				}
			}
			else if(RELMODE.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setRelModeSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.relModeSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.relModeSelItem[k]);
				}
			}
			else if(RELFLNMPTN.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setRelFlNmPtnSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.relFlNmPtnSelItem.length; k++) {
					String ptn = this.relFlNmPtnSelItem[k].getStringCode();
					// In this first list FLN_ASTERISK is hidden at the center. setDtlEnable later
					// replaces the whole list using its own REL_ASTERISK rule.
					if(FdiFileFtpInfo.getConstantValue("FLN_ASTERISK").equals(ptn) && this.isCenterAct()) {
						continue;
					}
					else {
						((JComboBox)cmp).addItem(this.relFlNmPtnSelItem[k]);
					}
				}
			}
			else if(PSTFLNMPTN.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setPstFlNmPtnSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.pstFlNmPtnSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.pstFlNmPtnSelItem[k]);
				}
			}
			else if(PSTFLNMAPD.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setPstFlNmApdSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.pstFlNmApdSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.pstFlNmApdSelItem[k]);
				}
			}
			else if(RELFLENC.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setRelFlEncSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.relFlEncSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.relFlEncSelItem[k]);
				}
			}
			else if(RELFLBRK.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setRelFlBrkSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.relFlBrkSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.relFlBrkSelItem[k]);
				}
			}
			else if(CMPFLNMPTN.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setCmpFlNmPtnSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.cmpFlNmPtnSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.cmpFlNmPtnSelItem[k]);
				}
			}
			else if(CMPFLNMAPD.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setCmpFlNmApdSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.cmpFlNmApdSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.cmpFlNmApdSelItem[k]);
				}
			}
			else if(MLTMODE.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setMltModeSelItem();
				
				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.mltModeSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.mltModeSelItem[k]);
				}
				/* 一括転送モード選択時に詳細設定の入力可否を切り替える */
				ItemListener listener = new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent ie) {
						// Acts only on SELECTED events, not on the paired DESELECTED one, and only
						// after setInformation or clearInformation has created the working copy.
						// The new mode is stored there first because setDtlEnable reads the mode
						// from the working copy, not from this combo, to decide whether MLTDUP and
						// TRNSDIR open and whether to set the zero combo. Selection changes made
						// in code also fire item events and arrive here.
						int state = ie.getStateChange();
						if(state == ItemEvent.SELECTED && FMstFilePrtFTPPanel.this.setInformationItem != null) {
							JComboBox cmp = (JComboBox) ie.getSource();
							FMstFilePrtFTPPanel.this.setInformationItem.setMltMode(FCB.getSelectedCBValue(cmp));
							FMstFilePrtFTPPanel.this.setDtlEnable();
						}
					}
				};
				((JComboBox) cmp).addItemListener(listener);
			}
			else if(MLTDUP.equals(clm)) {
				cmp = new JComboBox();

				/* 値をセットするメソッドを呼出し */
				this.setMltDupSelItem();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.mltDupSelItem.length; k++) {
					((JComboBox)cmp).addItem(this.mltDupSelItem[k]);
				}
			}
			else {
				// Leaving the loop, rather than skipping, keeps this key and every later Detail
				// entry out of the grid. The two lists stay aligned because nothing is added for
				// this key.
				break;
			}
			// File-name-like keys accept only letters, digits and the characters . _ and -, while
			// directory and template keys are unchecked. Both size arguments get the length chosen
			// above, for example 192 for SYNDIR.
			if(cmp == null && clmLen > 0) {
				/* ファイル名関連の要素は英数字と記号のみ入力可 */
				if(SYNFLNM.equals(clm) || SYNSFLNM.equals(clm) || SYNRFLNM.equals(clm) ||
				   PREFLNMEXT.equals(clm) || PLCFLNMID.equals(clm) || RELFLNMPFX.equals(clm) ||
				   RELFLNMEXT.equals(clm) || PSTFLNMID.equals(clm) || CMPFLNMID.equals(clm)) {
					cmp = new LimitedTextField(clmLen, clmLen, LimitedTextField.ENGLISH_NUMBER);
					((LimitedTextField)cmp).addCheckElement("._-");
				}
				else {
					cmp = new LimitedTextField(clmLen, clmLen, LimitedTextField.NOT_CHECK);
				}
			}
			JPanel clmPanel = new JPanel(new BorderLayout());
			// The label comes from db.FdJFTFileFtpTable under the same key that selected the
			// widget.
			clmPanel.add(new ObjectLabelPanel(FrRes.getValue("db.FdJFTFileFtpTable", clm), cmp, false));
			// The later add(i, ...) calls append, because every earlier pass added exactly one
			// entry to each list.
			layoutPanel.add(clmPanel);
			/* あとで値を取得するためにリストに入れる */
			this.cmpList.add(i, cmp);
			/* どこに相当するのかわからなくなるのでkeyも一緒におく */
			this.clmList.add(i, clm);
		}

		// With no detail keys, the bare grid is returned without the titled border. Every loop
		// over clmList then does nothing, and getDtlInformation copies every detail field from the
		// working copy.
		if(this.clmList.size() < 1) {
			return layoutPanel;
		}
		/* 枠に名前をつける */
		JPanel dp = new JPanel(new BorderLayout());
		dp.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_DTL"), layoutPanel), BorderLayout.CENTER);

		return dp;
	}

	/**
	 * ボタンパネル作成
	 * @return
	 */
	private JPanel makeBtnPanel() {
		/* 詳細設定ボタン */
		this.dtlBtn = new JButton(FrRes.getValue("monitor.LocalStrings", "BTN_DTL"));
		// Each click creates a new dialog. The detail panel is rebuilt only when none exists or
		// when shFlKbn, strDrcKbn or hMrgKbn differ from the values recorded at the last build.
		// Otherwise the existing panel is reused and moved into the new dialog, since adding a
		// component to one container removes it from its old one. If startControl on a new panel
		// returns true, nothing is shown and getDialog returns null.
		this.dtlBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				/* ダイアログ */
				FMstFilePrtFTPPanel.this.dialog = new JDialog();

				// Writes the recorded and current value of each category to standard output.
				String dbgMsg = "vic.jft.monitor.mainte.FMstFilePrtFTPPanel#dtlBtn/";
				System.out.println(dbgMsg + "shFlKbn:" + FMstFilePrtFTPPanel.this.oldShFlKbn +" --> " + FMstFilePrtFTPPanel.this.shFlKbn);
				System.out.println(dbgMsg + "strDrcKbn:" + FMstFilePrtFTPPanel.this.oldStrDrcKbn +" --> " + FMstFilePrtFTPPanel.this.strDrcKbn);
				System.out.println(dbgMsg + "hMrgKgn:" + FMstFilePrtFTPPanel.this.oldHMrgKbn +" --> " + FMstFilePrtFTPPanel.this.hMrgKbn);


				// equals is called on the current category values, so they must be non-null once a
				// panel exists. While dtlPanel is null the test stops at the first clause, and the
				// recorded values can still be null.
				if(FMstFilePrtFTPPanel.this.dtlPanel == null ||
				   !FMstFilePrtFTPPanel.this.shFlKbn.equals(FMstFilePrtFTPPanel.this.oldShFlKbn) ||
				   !FMstFilePrtFTPPanel.this.strDrcKbn.equals(FMstFilePrtFTPPanel.this.oldStrDrcKbn) ||
				   !FMstFilePrtFTPPanel.this.hMrgKbn.equals(FMstFilePrtFTPPanel.this.oldHMrgKbn)) {

					// The working copy gets the current categories before the panel is built from
					// it, so the panel sees the same modes as this screen. This means
					// setInformation or clearInformation must already have run.
					System.out.println(dbgMsg + "createDetailDialog");

					/* 詳細設定パネル用のFTP情報をセットする */
					FMstFilePrtFTPPanel.this.setInformationItem.setShFlKbn(FMstFilePrtFTPPanel.this.shFlKbn);
					FMstFilePrtFTPPanel.this.setInformationItem.setStrDrcKbn(FMstFilePrtFTPPanel.this.strDrcKbn);
					FMstFilePrtFTPPanel.this.setInformationItem.setHMrgKbn(FMstFilePrtFTPPanel.this.hMrgKbn);

					/* 詳細設定パネル */
					FMstFilePrtFTPPanel.this.dtlPanel = new FMstDtlFileFTPControlPanel(FMstFilePrtFTPPanel.this.setInformationItem);

					/* 旧出力区分をセットする */
					FMstFilePrtFTPPanel.this.oldShFlKbn = FMstFilePrtFTPPanel.this.shFlKbn;

					/* 旧送受側区分をセットする */
					FMstFilePrtFTPPanel.this.oldStrDrcKbn = FMstFilePrtFTPPanel.this.strDrcKbn;

					/* 旧横断区分をセットする */
					FMstFilePrtFTPPanel.this.oldHMrgKbn = FMstFilePrtFTPPanel.this.hMrgKbn;

					/* startControl()がtrueを返した場合はダイアログをnull */
					if(FMstFilePrtFTPPanel.this.dtlPanel.startControl() == true) {
						FMstFilePrtFTPPanel.this.dialog = null;
					}
				}

				/* もしダイアログがnullであればなにもせず終了 */
				if(FMstFilePrtFTPPanel.this.dialog == null) {
					// Clearing dtlPanel forces a rebuild on the next click, even if the categories
					// have not changed.
					FMstFilePrtFTPPanel.this.dtlPanel = null;
					return;
				}

				/* 画面表示用の情報から表示用の詳細設定の情報を作成 */
				FMstFilePrtFTPPanel.this.dtlPanel.setInformation(
						FMstFilePrtFTPPanel.this.setDtlInformation(FMstFilePrtFTPPanel.this.setInformationItem));

				/* Titleを設定 */
				FMstFilePrtFTPPanel.this.dialog.setTitle(FrRes.getValue("monitor.LocalStrings", "LBL_FILEDETAIL"));
				/* モーダル */
				FMstFilePrtFTPPanel.this.dialog.setModal(true);
				/* ダイアログにセット */
				FMstFilePrtFTPPanel.this.dialog.getContentPane().add(FMstFilePrtFTPPanel.this.dtlPanel);
				/* サイズを設定 */
				Dimension dialogsize = new Dimension(670, 550);
				// The dialog is 670 by 550 and centered. On a 1920 by 1080 screen its origin is
				// ((1920-670)/2, (1080-550)/2) = (625, 265).
				FMstFilePrtFTPPanel.this.dialog.setSize(dialogsize);
				/* 画面サイズから位置を設定 */
				Dimension screensize = FMstFilePrtFTPPanel.this.dialog.getToolkit().getScreenSize();
				FMstFilePrtFTPPanel.this.dialog.setBounds((screensize.width - dialogsize.width) / 2,
				(screensize.height - dialogsize.height) / 2, dialogsize.width, dialogsize.height);
				/* ウィンドウリスナ作成 */
				WindowAdapter wa = new WindowAdapter() {
					// windowClosed is delivered after the dialog is disposed, not when it is only
					// hidden. It reloads the whole screen from the detail panel's result, which
					// also replaces the working copy. setHMrgKbn then writes the current name and
					// pattern selections into that new copy, and setShFlKbn recomputes enable
					// states and lists from it.
					@Override
					public void windowClosed(WindowEvent e) {
						/* ダイアログクローズ時に情報を再セット */
						FMstFilePrtFTPPanel.this.setInformation(FMstFilePrtFTPPanel.this.dtlPanel.getFdiFileInfo());
						/* set hMrg */
						FMstFilePrtFTPPanel.this.setHMrgKbn(FMstFilePrtFTPPanel.this.hMrgKbn);
						/* 入力可否を再設定 */
						FMstFilePrtFTPPanel.this.setShFlKbn(FMstFilePrtFTPPanel.this.shFlKbn, FMstFilePrtFTPPanel.this.strDrcKbn);
					}
				};
				/* ダイアログに登録 */
				FMstFilePrtFTPPanel.this.dialog.addWindowListener(wa);
				/* ダイアログ表示 */
				FMstFilePrtFTPPanel.this.dialog.setVisible(true);
			}
		});


		/* ボタンパネル */
		JPanel dBtnPanel = new JPanel(new BorderLayout());
		/* 配置 */
		dBtnPanel.add(this.dtlBtn, BorderLayout.EAST);

		return dBtnPanel;
	}

	/**
	 * 名前選択肢の値による入力可否の設定
	 * @param nameVal
	 */
	private void setNameEnable(String nameVal) {
		/* ファイル書式のみ入力可否を設定 */
		boolean fileEnabFlg = true;
		// Prefix, pattern and suffix are locked only at the center, and only for the names
		// NAM_INFO, NAM_FLNM_H and NAM_FLNM_S; at a terminal, or with any other name, they stay
		// editable. Example: at the center with NAM_FLNM_S all three are disabled and the old
		// pattern list stays. At a terminal with the same name they are enabled and the list is
		// rebuilt for NAM_FLNM_S.
		if(this.getRVal("NAM_INFO").equals(nameVal)
				|| this.getRVal("NAM_FLNM_H").equals(nameVal)
				|| this.getRVal("NAM_FLNM_S").equals(nameVal)) {
			if(this.isCenterAct()) {
				fileEnabFlg = false;
			}
		}

		this.flNmPfxLTF.setEnabled(fileEnabFlg);
		this.flNmPfxLTF.setEditable(fileEnabFlg);
		this.flNmPtnCB.setEnabled(fileEnabFlg);
		
		/* 連番パターン選択肢を再設定 */
		if(fileEnabFlg == true) {
			// Locked fields keep their old pattern list. getInformation skips all three fields
			// under exactly the same condition, so that list is not read.
			this.setFlNmPtnCb(nameVal);			
		}

		this.flNmExtLTF.setEnabled(fileEnabFlg);
		this.flNmExtLTF.setEditable(fileEnabFlg);
	}

	/**
	 * 詳細設定用の情報を作成
	 * @param o
	 * @return
	 */
	private FdiViewFileFtpInfo setDtlInformation(Object o){
		/* 情報型へキャスト */
		FdiViewFileFtpInfo prtFtpInfo = (FdiViewFileFtpInfo)o;

		/* ファイル */
		if(this.filePathLTF.isEnabled()) {
			/* ファイルパス */
			prtFtpInfo.setFilePath(this.filePathLTF.getText());
		}
		// Writes the screen into the given working copy and returns that same object. Main fields
		// are written only when their widget is enabled, so a disabled field keeps the value
		// already in the copy. Detail widgets are written whatever their state. Each enabled main
		// combo and every detail combo must have a selection, since its item is cast and read.
		if(this.flNmPfxLTF.isEnabled()) {
			/* ファイル前囲み文字 */
			prtFtpInfo.setFlNmPfx(this.flNmPfxLTF.getText());
		}
		if(this.flNmPtnCB.isEnabled()) {
			/* ファイル連番用パターンCB */
			FdiInfoItem flNmPtnItem = (FdiInfoItem)this.flNmPtnCB.getSelectedItem();
			prtFtpInfo.setFlNmPtn(flNmPtnItem.getStringCode());
		}
		if(this.flNmExtLTF.isEnabled()) {
			/* ファイル後囲み文字 */
			prtFtpInfo.setFlNmExt(this.flNmExtLTF.getText());
		}

		/* 共通 */
		if(this.nameCB.isEnabled()) {
			/* 名前ID用パターンCB */
			FdiInfoItem nameItem = (FdiInfoItem)this.nameCB.getSelectedItem();
			prtFtpInfo.setName(nameItem.getStringCode());
		}
		if(this.trnmdCB.isEnabled()) {
			/* 転送モードCB */
			FdiInfoItem trnmdItem = (FdiInfoItem)this.trnmdCB.getSelectedItem();
			prtFtpInfo.setTrnMode(trnmdItem.getStringCode());
		}

		/* コンポーネントからすべての値を取得 */
		for(int i = 0; i < this.cmpList.size(); i++) {
			JComboBox cmp;
			LimitedTextField cmp2;

			// The key decides the cast. makeDtlPanel fixed each widget's type per key, so these
			// casts hold as long as both methods treat a key the same way.
			String clm = (String)this.clmList.get(i);

			if(SYNDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setSynDir(cmp2.getText());
			}
			else if(SYNFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setSynFlNm(cmp2.getText());
			}
			else if(SYNSFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setSynSFlNm(cmp2.getText());
			}
			else if(SYNRFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setSynRFlNm(cmp2.getText());
			}
			else if(PREFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem preFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setPreFlNmPtn(preFlNmPtnItem.getStringCode());
			}
			else if(PREFLNMEXT.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setPreFlNmExt(cmp2.getText());
			}
			else if(PREMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setPreMvDir(cmp2.getText());
			}
			else if(PLCNAME.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem plcNameItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setPlcName(plcNameItem.getStringCode());
			}
			else if(PLCFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem plcFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setPlcFlNmPtn(plcFlNmPtnItem.getStringCode());
			}
			else if(PLCFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setPlcFlNmId(cmp2.getText());
			}
			else if(PLCMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setPlcMvDir(cmp2.getText());
			}
			else if(PLCMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem plcModeItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setPlcMode(plcModeItem.getStringCode());
			}
			else if(RELMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relModeItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setRelMode(relModeItem.getStringCode());
			}
			else if(RELFLNMPFX.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setRelFlNmPfx(cmp2.getText());
			}
			else if(RELFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setRelFlNmPtn(relFlNmPtnItem.getStringCode());
			}
			else if(RELFLNMEXT.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setRelFlNmExt(cmp2.getText());
			}
			else if(PSTFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem pstFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setPstFlNmPtn(pstFlNmPtnItem.getStringCode());
			}
			else if(PSTFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setPstFlNmId(cmp2.getText());
			}
			else if(PSTFLNMAPD.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem pstFlNmApdItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setPstFlNmApd(pstFlNmApdItem.getStringCode());
			}
			else if(PSTMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setPstMvDir(cmp2.getText());
			}
			else if(RELFLTEMP.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setRelFlTemp(cmp2.getText());
			}
			else if(RELFLENC.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relFlNmEncItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setRelFlEnc(relFlNmEncItem.getStringCode());
			}
			else if(RELFLBRK.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relFlBrkItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setRelFlBrk(relFlBrkItem.getStringCode());
			}
			else if(CMPMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setCmpMvDir(cmp2.getText());
			}
			else if(CMPFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem cmpFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setCmpFlNmPtn(cmpFlNmPtnItem.getStringCode());
			}
			else if(CMPFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setCmpFlNmId(cmp2.getText());
			}
			else if(CMPFLNMAPD.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem cmpFlNmApdItem = (FdiInfoItem)cmp.getSelectedItem();
				prtFtpInfo.setCmpFlNmApd(cmpFlNmApdItem.getStringCode());
			}
			else if(MLTMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				// Bulk mode and duplicate handling are read through FCB.getSelectedCBValue; the
				// other combos read the code of the selected FdiInfoItem.
				prtFtpInfo.setMltMode(FCB.getSelectedCBValue(cmp));
			}
			else if(MLTDUP.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				prtFtpInfo.setMltDup(FCB.getSelectedCBValue(cmp));
			}
			else if(TRNSDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				prtFtpInfo.setTrnsDir(cmp2.getText());
			}
		}

		return prtFtpInfo;
	}

	/**
	 * 画面表示用FTP情報を画面にセットする
	 * @param obj
	 */
	@Override
	public void setInformation(Object obj){
		/* 画面に表示用FTP情報安全のためにキャスト */
		this.setInformationItem((FdiViewFileFtpInfo)obj);

		// The source object is only read. setInformationItem copies it into a new working copy,
		// and everything after this works on that copy. onCheck here and offCheck at the end
		// bracket the reads. An InvalidResourceException while filling a detail widget is caught
		// per key, so a load shows at most one error dialog and the remaining keys are still
		// filled.
		this.setInformationItem.onCheck();

		/* singleTableに記入用のインスタンスに値をセットする */
		this.shFlKbn = FSystemUtil.convEmp(this.setInformationItem.getShFlKbn());
		// These inherited category fields come from the loaded data and are passed to setShFlKbn
		// at the end of the load.
		this.strDrcKbn = FSystemUtil.convEmp(this.setInformationItem.getStrDrcKbn());
		this.hMrgKbn = FSystemUtil.convEmp(this.setInformationItem.getHMrgKbn());
				
		/* ファイル関係 */
		this.filePathLTF.setText(FSystemUtil.convEmp(this.setInformationItem.getFilePath()));
		// The name and pattern combos are not set here. setShFlKbn at the end selects them from
		// the working copy after rebuilding their lists, through setStrDrcKbn, which runs only
		// when isRegister is false.
		this.flNmPfxLTF.setText(FSystemUtil.convEmp(this.setInformationItem.getFlNmPfx()));
		this.flNmExtLTF.setText(FSystemUtil.convEmp(this.setInformationItem.getFlNmExt()));

		/* 共通 */
		/* 転送モード */
		if(this.isCenterAct()) {
			/* 中継な場合にセット */
			String trnmd = this.setInformationItem.getTrnMode();
			// Transfer mode is loaded only at the center. At a terminal the combo keeps its
			// previous selection, and getInformation still reads it.
			FCB.setSelectedCBItem(this.trnmdCB, trnmd);
		}

		/* コンポーネントにすべての値をセットしておく */
		/* エラーがある場合に1回だけエラーダイアログを出すためのフラグ */
		boolean errFlg = false;
		for(int i = 0; i < this.clmList.size(); i++) {
			JComboBox cmp;
			LimitedTextField cmp2;
			String clm = (String)this.clmList.get(i);

			try {
				if(SYNDIR.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynDir()));
				}
				else if(SYNFLNM.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynFlNm()));
				}
				else if(SYNSFLNM.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynSFlNm()));
				}
				else if(SYNRFLNM.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynRFlNm()));
				}
				else if(PREFLNMPTN.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String preFlNmPtn = this.setInformationItem.getPreFlNmPtn();
					FCB.setSelectedCBItem(cmp, preFlNmPtn);
				}
				else if(PREFLNMEXT.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPreFlNmExt()));
				}
				else if(PREMVDIR.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPreMvDir()));
				}
				else if(PLCNAME.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String plcName = this.setInformationItem.getPlcName();
					FCB.setSelectedCBItem(cmp, plcName);
				}
				else if(PLCFLNMPTN.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String plcFlNmPtn = this.setInformationItem.getPlcFlNmPtn();
					FCB.setSelectedCBItem(cmp, plcFlNmPtn);
				}
				else if(PLCFLNMID.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPlcFlNmId()));
				}
				else if(PLCMVDIR.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPlcMvDir()));
				}
				else if(PLCMODE.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String plcMode = this.setInformationItem.getPlcMode();
					FCB.setSelectedCBItem(cmp, plcMode);
				}
				else if(RELMODE.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String relmode = this.setInformationItem.getRelMode();
					FCB.setSelectedCBItem(cmp, relmode);
				}
				else if(RELFLNMPFX.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getRelFlNmPfx()));
				}
				else if(RELFLNMPTN.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String relFlNmPtn = this.setInformationItem.getRelFlNmPtn();
					FCB.setSelectedCBItem(cmp, relFlNmPtn);
				}
				else if(RELFLNMEXT.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getRelFlNmExt()));
				}
				else if(PSTFLNMPTN.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String pstFlNmPtn = this.setInformationItem.getPstFlNmPtn();
					FCB.setSelectedCBItem(cmp, pstFlNmPtn);
				}
				else if(PSTFLNMID.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPstFlNmId()));
				}
				else if(PSTFLNMAPD.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String pstFlNmApd = this.setInformationItem.getPstFlNmApd();
					FCB.setSelectedCBItem(cmp, pstFlNmApd);
				}
				else if(PSTMVDIR.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPstMvDir()));
				}
				else if(RELFLTEMP.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getRelFlTemp()));
				}
				else if(RELFLENC.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String relFlEnc = this.setInformationItem.getRelFlEnc();
					FCB.setSelectedCBItem(cmp, relFlEnc);
				}
				else if(RELFLBRK.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String relFlBrk = this.setInformationItem.getRelFlBrk();
					FCB.setSelectedCBItem(cmp, relFlBrk);
				}
				else if(CMPMVDIR.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getCmpMvDir()));
				}
				else if(CMPFLNMPTN.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String cmpFlNmPtn = this.setInformationItem.getCmpFlNmPtn();
					FCB.setSelectedCBItem(cmp, cmpFlNmPtn);
				}
				else if(CMPFLNMID.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getCmpFlNmId()));
				}
				else if(CMPFLNMAPD.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String cmpFlNmApd = this.setInformationItem.getCmpFlNmApd();
					FCB.setSelectedCBItem(cmp, cmpFlNmApd);
				}
				else if(MLTMODE.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String mltMode = this.setInformationItem.getMltMode();
					FCB.setSelectedCBItem(cmp, mltMode);
					// Bulk mode also drives the zero combo: MLT_MULTIPLE selects "1" there, and
					// any other mode leaves it unchanged.
					this.setZeroKbn(mltMode, null);
				}
				else if(MLTDUP.equals(clm)) {
					cmp = (JComboBox)this.cmpList.get(i);
					String mltDup = this.setInformationItem.getMltDup();
					FCB.setSelectedCBItem(cmp, mltDup);
				}
				else if(TRNSDIR.equals(clm)) {
					cmp2 = (LimitedTextField)this.cmpList.get(i);
					cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getTrnsDir()));
				}
			}
			catch(InvalidResourceException e) {
				// The flag limits the load to one error dialog, whatever the number of failing
				// keys.
				if(!errFlg) {
					this.showListErrDialog(e);
					errFlg = true;
				}
				continue;
			}
		}
		
		// Applied again after the loop so that the zero combo is set even when MLTMODE is not one
		// of the detail keys.
		String mltMode = this.setInformationItem.getMltMode();
		this.setZeroKbn(mltMode, null);


		/* Setの状態に戻す */
		this.setInformationItem.offCheck();

		/* セットしたインスタンスをもとに、設定可、不可を設定 */
		this.setShFlKbn(this.shFlKbn, this.strDrcKbn);
	}

	/**
	 * 画面表示用FTP情報をセット用のFTP情報を作成する。
	 * @param viewInfo
	 */
	private void setInformationItem(FdiViewFileFtpInfo viewInfo) {
		// Copies field by field into a new instance, so later writes to the working copy do not
		// reach the caller's object. Those writes come from category changes, the MLTMODE listener
		// and setDtlInformation. A field missing from this list keeps the new instance's default,
		// both on load and on the windowClosed reload, and getDtlInformation passes that default
		// to the output.
		this.setInformationItem = new FdiViewFileFtpInfo();

			/* 出力区分 */
			this.setInformationItem.setShFlKbn(viewInfo.getShFlKbn());

			/* 送受側区分 */
			this.setInformationItem.setStrDrcKbn(viewInfo.getStrDrcKbn());

			/* 横断区分 */
			this.setInformationItem.setHMrgKbn(viewInfo.getHMrgKbn());

			/* 連携一覧表示監視 */
			this.setInformationItem.setMonSync(viewInfo.getMonSync());

			/* 実行ＩＤ */
			this.setInformationItem.setExeId(viewInfo.getExeId());

			/* プレース用実行ＩＤ */
			this.setInformationItem.setPlcExeId(viewInfo.getPlcExeId());

			/* FTPファイル関係 */
			/* 読出／出力ファイル  */
			this.setInformationItem.setFilePath(viewInfo.getFilePath());

			/* リレーフェーズ動作対象 */
			this.setInformationItem.setTarget(viewInfo.getTarget());

			/* 実施時ファイル処理 */
			this.setInformationItem.setTreatFile(viewInfo.getTreatFile());

			/* 名前ID用パターン*/
			this.setInformationItem.setName(viewInfo.getName());


			/** 入力ファイル関連 */
			/* ファイル前囲み文字 */
			this.setInformationItem.setFlNmPfx(viewInfo.getFlNmPfx());

			/* ファイル連番用パターン */
			this.setInformationItem.setFlNmPtn(viewInfo.getFlNmPtn());

			/* ファイル後囲み文字 */
			this.setInformationItem.setFlNmExt(viewInfo.getFlNmExt());

			/* リレーフェーズ入力ファイル関連 */
			/* リレーフェーズ入力ファイル前囲み文字 */
			this.setInformationItem.setRelFlNmPfx(viewInfo.getRelFlNmPfx());

			/* リレーフェーズ入力ファイル連番用パターン */
			this.setInformationItem.setRelFlNmPtn(viewInfo.getRelFlNmPtn());

			/* リレーフェーズ入力ファイル後囲み文字 */
			this.setInformationItem.setRelFlNmExt(viewInfo.getRelFlNmExt());


			/** 転送モード関連 */
			/* 送受信転送モード */
			this.setInformationItem.setTrnMode(viewInfo.getTrnMode());


			/** 共通処理モード関連 */
			/* プレース用処理モード */
			this.setInformationItem.setPlcMode(viewInfo.getPlcMode());

			/* 監視用処理モード */
			this.setInformationItem.setMonMode(viewInfo.getMonMode());

			/* 同期処理モード */
			this.setInformationItem.setSynMode(viewInfo.getSynMode());

			/* 当該処理前処理モード */
			this.setInformationItem.setPreMode(viewInfo.getPreMode());

			/* リレー処理モード */
			this.setInformationItem.setRelMode(viewInfo.getRelMode());

			/* リレー後処理モード */
			this.setInformationItem.setPstMode(viewInfo.getPstMode());

			/* リレー比較モード */
			this.setInformationItem.setCmpMode(viewInfo.getCmpMode());



			/* 同期モード詳細 */
			/* 同期種別 */
			this.setInformationItem.setSynType(viewInfo.getSynType());

			/* 同期ファイルディレクトリ */
			this.setInformationItem.setSynDir(viewInfo.getSynDir());

			/* 同期ファイル名 */
			this.setInformationItem.setSynFlNm(viewInfo.getSynFlNm());

			/* 送信ファイル名（リネーム用） */
			this.setInformationItem.setSynSFlNm(viewInfo.getSynSFlNm());

			/* 受信ファイル名（リネーム用） */
			this.setInformationItem.setSynRFlNm(viewInfo.getSynRFlNm());

			/* 同期ファイル数制限 */
			this.setInformationItem.setSynFlLmt(viewInfo.getSynFlLmt());

			/* 当該処理前処理モード詳細 */
			/* 直前移動ディレクトリ */
			this.setInformationItem.setPreMvDir(viewInfo.getPreMvDir());

			/* 直前対象ファイル連番用パターン */
			this.setInformationItem.setPreFlNmPtn(viewInfo.getPreFlNmPtn());

			/* 直前対象ファイル連番用名称 */
			this.setInformationItem.setPreFlNmExt(viewInfo.getPreFlNmExt());



			/* 後処理モード専用項目 */
			/* 後処理移動ディレクトリ */
			this.setInformationItem.setPstMvDir(viewInfo.getPstMvDir());

			/* 後処理ファイル連番付加 */
			this.setInformationItem.setPstFlNmApd(viewInfo.getPstFlNmApd());

			/* 後処理ファイル連番用パターン */
			this.setInformationItem.setPstFlNmPtn(viewInfo.getPstFlNmPtn());

			/* 後処理ファイル連番用名称 */
			this.setInformationItem.setPstFlNmId(viewInfo.getPstFlNmId());


			/* リレーモード専用項目 */
			/* リレーフェーズ入力ファイル */
			this.setInformationItem.setRelFlTemp(viewInfo.getRelFlTemp());

			/* リレーフェーズ暗号化モード */
			this.setInformationItem.setRelFlEnc(viewInfo.getRelFlEnc());

			/* 折り返しモード */
			this.setInformationItem.setRelFlBrk(viewInfo.getRelFlBrk());


			/* 比較モード関連 */
			/* 同期比較移動ディレクトリ */
			this.setInformationItem.setCmpMvDir(viewInfo.getCmpMvDir());

			/* 同期比較ファイル連番付加 */
			this.setInformationItem.setCmpFlNmApd(viewInfo.getCmpFlNmApd());

			/* 同期比較ファイル連番用パターン */
			this.setInformationItem.setCmpFlNmPtn(viewInfo.getCmpFlNmPtn());

			/* 同期比較ファイル連番用名称 */
			this.setInformationItem.setCmpFlNmId(viewInfo.getCmpFlNmId());


			/* プレース用関連 */
			/* プレース方法 */
			this.setInformationItem.setPlcMtd(viewInfo.getPlcMtd());

			/* 名前ID用パターン */
			this.setInformationItem.setPlcName(viewInfo.getPlcName());

			/* ファイル連番用パターン */
			this.setInformationItem.setPlcFlNmPtn(viewInfo.getPlcFlNmPtn());

			/* ファイル連番用名称 */
			this.setInformationItem.setPlcFlNmId(viewInfo.getPlcFlNmId());

			/* プレース移動ディレクトリ */
			this.setInformationItem.setPlcMvDir(viewInfo.getPlcMvDir());

			/* リレー名 */
			this.setInformationItem.setRPlcName(viewInfo.getRPlcName());

			/* 一括転送モード */
			this.setInformationItem.setMltMode(viewInfo.getMltMode());

			/* 重複時処理 */
			this.setInformationItem.setMltDup(viewInfo.getMltDup());

			/* 外形監視作業ディレクトリ */
			this.setInformationItem.setTrnsDir(viewInfo.getTrnsDir());
	}

	/**
	 * 画面情報を取得して返すメソッド
	 * @param shFlKbn
	 * @param strDrcKbn
	 * @return
	 * @throws OutOfRangeException
	 */
	@Override
	public Object getInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException {
		// Preconditions: createInfo has run since the last clearInformation, which sets the output
		// to null, and the working copy exists. The given categories replace the inherited ones
		// before any check below. Screen values are written first. getDtlInformation then fills
		// the rest from the working copy and runs relatedDtlCheck, whose result becomes the
		// returned object.
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;

		/* ファイル関係 */
		/* ファイルパス */
		this.viewFileFtpInfo.setFilePath(this.filePathLTF.getText());

		/* 共通 */
		/* ファイル名 */
		FdiInfoItem name = (FdiInfoItem)this.nameCB.getSelectedItem();
		this.viewFileFtpInfo.setName(name.getStringCode());

		// Skips the file name parts under the same condition that setNameEnable uses to lock them,
		// for example at the center with NAM_INFO. Those three output fields are then left
		// untouched.
		if(!(this.isCenterAct() && (this.getRVal("NAM_INFO").equals(name.getStringCode()) || this.getRVal("NAM_FLNM_H").equals(name.getStringCode()) || this.getRVal("NAM_FLNM_S").equals(name.getStringCode())))) {
			/* ファイル前囲み文字 */
			this.viewFileFtpInfo.setFlNmPfx(this.flNmPfxLTF.getText());
	
			/* ファイル連番用パターン選択肢 */
			FdiInfoItem flNmPtn = (FdiInfoItem)this.flNmPtnCB.getSelectedItem();
			this.viewFileFtpInfo.setFlNmPtn(flNmPtn.getStringCode());
	
			/* ファイル後囲み文字 */
			this.viewFileFtpInfo.setFlNmExt(this.flNmExtLTF.getText());
		}

		/* 転送モード */
		FdiInfoItem trnmd = (FdiInfoItem)this.trnmdCB.getSelectedItem();
		// Read even when the combo is disabled at a terminal, so the output gets whatever the
		// combo last selected.
		this.viewFileFtpInfo.setTrnMode(trnmd.getStringCode());

		/* 詳細設定画面から取得 */
		/* コンポーネントからすべての値を取得 */
		for(int i = 0; i < this.cmpList.size(); i++) {
			JComboBox cmp;
			LimitedTextField cmp2;

			String clm = (String)this.clmList.get(i);

			if(SYNDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setSynDir(cmp2.getText());
			}
			else if(SYNFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setSynFlNm(cmp2.getText());
			}
			else if(SYNSFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setSynSFlNm(cmp2.getText());
			}
			else if(SYNRFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setSynRFlNm(cmp2.getText());
			}
			else if(PREFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem preFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setPreFlNmPtn(preFlNmPtnItem.getStringCode());
			}
			else if(PREFLNMEXT.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setPreFlNmExt(cmp2.getText());
			}
			else if(PREMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setPreMvDir(cmp2.getText());
			}
			else if(PLCNAME.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem plcNameItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setPlcName(plcNameItem.getStringCode());
			}
			else if(PLCFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem plcFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setPlcFlNmPtn(plcFlNmPtnItem.getStringCode());
			}
			else if(PLCFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setPlcFlNmId(cmp2.getText());
			}
			else if(PLCMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setPlcMvDir(cmp2.getText());
			}
			else if(PLCMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem plcModeItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setPlcMode(plcModeItem.getStringCode());
			}
			else if(RELMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relModeItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setRelMode(relModeItem.getStringCode());
			}
			else if(RELFLNMPFX.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setRelFlNmPfx(cmp2.getText());
			}
			else if(RELFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setRelFlNmPtn(relFlNmPtnItem.getStringCode());
			}
			else if(RELFLNMEXT.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setRelFlNmExt(cmp2.getText());
			}
			else if(PSTFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem pstFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setPstFlNmPtn(pstFlNmPtnItem.getStringCode());
			}
			else if(PSTFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setPstFlNmId(cmp2.getText());
			}
			else if(PSTFLNMAPD.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem pstFlNmApdItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setPstFlNmApd(pstFlNmApdItem.getStringCode());
			}
			else if(PSTMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setPstMvDir(cmp2.getText());
			}
			else if(RELFLTEMP.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setRelFlTemp(cmp2.getText());
			}
			else if(RELFLENC.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relFlNmEncItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setRelFlEnc(relFlNmEncItem.getStringCode());
			}
			else if(RELFLBRK.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem relFlBrkItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setRelFlBrk(relFlBrkItem.getStringCode());
			}
			else if(CMPMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setCmpMvDir(cmp2.getText());
			}
			else if(CMPFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem cmpFlNmPtnItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setCmpFlNmPtn(cmpFlNmPtnItem.getStringCode());
			}
			else if(CMPFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setCmpFlNmId(cmp2.getText());
			}
			else if(CMPFLNMAPD.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem cmpFlNmApdItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setCmpFlNmApd(cmpFlNmApdItem.getStringCode());
			}
			else if(MLTMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem mltModeItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setMltMode(mltModeItem.getStringCode());
			}
			else if(MLTDUP.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				FdiInfoItem mltDupItem = (FdiInfoItem)cmp.getSelectedItem();
				this.viewFileFtpInfo.setMltDup(mltDupItem.getStringCode());
			}
			else if(TRNSDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				this.viewFileFtpInfo.setTrnsDir(cmp2.getText());
			}
		}

		/* [詳細設定]ボタンから取得していない項目を取得 */
		try {
			// getDtlInformation declares no exception. An InvalidResourceException, which is
			// unchecked, is turned here into an OutOfRangeException carrying the
			// db.FdJFTFileFtpTable label for the exception's key.
			this.getDtlInformation();
		}
		catch(InvalidResourceException e) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileFtpTable", e.getKey()));
		}

		return this.viewFileFtpInfo;
	}

	/**
	 * 画面上にない項目を詳細設定用のFTP情報から取得する
	 * （詳細設定パネルにある項目は画面の値を使う）
	 */
	private void getDtlInformation() {
		/* 画面情報セット用のFTP情報をもとにする */
		FdiViewFileFtpInfo fileInfo = this.setInformationItem;

		// fileInfo is the working copy itself, so offCheck and the category writes change it
		// directly. Mode fields such as synMode, preMode, plcMtd, target, pstMode and cmpMode, and
		// the IDs, are always copied to the output. A detail field is copied only when its key is
		// absent from clmList, because the loop in getInformation has already written the
		// on-screen ones.
		fileInfo.offCheck();

		/* 出力区分 */
		fileInfo.setShFlKbn(this.shFlKbn);

		/* 送受側区分 */
		fileInfo.setStrDrcKbn(this.strDrcKbn);

		/* 横断区分 */
		fileInfo.setHMrgKbn(this.hMrgKbn);

		/* 同期関連 */
		/* 同期処理モード */
		this.viewFileFtpInfo.setSynMode(fileInfo.getSynMode());

		/* 同期種別 */
		this.viewFileFtpInfo.setSynType(fileInfo.getSynType());

		/* 同期ファイルディレクトリ */
		if(!this.clmList.contains(SYNDIR)) {
			this.viewFileFtpInfo.setSynDir(fileInfo.getSynDir());
		}

		/* 同期ファイル名 */
		if(!this.clmList.contains(SYNFLNM)) {
			this.viewFileFtpInfo.setSynFlNm(fileInfo.getSynFlNm());
		}

		/* 送信ファイル名（リネーム用） */
		if(!this.clmList.contains(SYNSFLNM)) {
			this.viewFileFtpInfo.setSynSFlNm(fileInfo.getSynSFlNm());
		}

		/* 受信ファイル名（リネーム用） */
		if(!this.clmList.contains(SYNRFLNM)) {
			this.viewFileFtpInfo.setSynRFlNm(fileInfo.getSynRFlNm());
		}

		/* 同期ファイル数制限 */
		this.viewFileFtpInfo.setSynFlLmt(fileInfo.getSynFlLmt());

		/* 当該処理前処理関連 */
		/* 当該処理前処理モード */
		this.viewFileFtpInfo.setPreMode(fileInfo.getPreMode());

		/* 直前対象ファイル連番用パターン */
		if(!this.clmList.contains(PREFLNMPTN)) {
			this.viewFileFtpInfo.setPreFlNmPtn(fileInfo.getPreFlNmPtn());
		}

		/* 直前対象ファイル連番用名称 */
		if(!this.clmList.contains(PREFLNMEXT)) {
			this.viewFileFtpInfo.setPreFlNmExt(fileInfo.getPreFlNmExt());
		}

		/* 直前移動ディレクトリ */
		if(!this.clmList.contains(PREMVDIR)) {
			this.viewFileFtpInfo.setPreMvDir(fileInfo.getPreMvDir());
		}

		/* プレース用関連 */
		/* プレース方法 */
		this.viewFileFtpInfo.setPlcMtd(fileInfo.getPlcMtd());

		/* プレース用名前 */
		if(!this.clmList.contains(PLCNAME)) {
			this.viewFileFtpInfo.setPlcName(fileInfo.getPlcName());
		}

		/* ファイル連番用パターン */
		if(!this.clmList.contains(PLCFLNMPTN)) {
			this.viewFileFtpInfo.setPlcFlNmPtn(fileInfo.getPlcFlNmPtn());
		}

		/* プレース用ファイル名 */
		if(!this.clmList.contains(PLCFLNMID)) {
			this.viewFileFtpInfo.setPlcFlNmId(fileInfo.getPlcFlNmId());
		}

		/* プレース用移動ディレクトリ */
		if(!this.clmList.contains(PLCMVDIR)) {
			this.viewFileFtpInfo.setPlcMvDir(fileInfo.getPlcMvDir());
		}

		/* プレース用処理モード */
		if(!this.clmList.contains(PLCMODE)) {
			this.viewFileFtpInfo.setPlcMode(fileInfo.getPlcMode());
		}

		/* リレー用処理モード */
		if(!this.clmList.contains(RELMODE)) {
			this.viewFileFtpInfo.setRelMode(fileInfo.getRelMode());
		}

		/* リレーフェーズ動作対象 */
		this.viewFileFtpInfo.setTarget(fileInfo.getTarget());

		/* リレーモード関連 */
		/* リレー用前囲み文字 */
		if(!this.clmList.contains(RELFLNMPFX)) {
			this.viewFileFtpInfo.setRelFlNmPfx(fileInfo.getRelFlNmPfx());
		}

		/* リレー用連番用パターン */
		if(!this.clmList.contains(RELFLNMPTN)) {
			this.viewFileFtpInfo.setRelFlNmPtn(fileInfo.getRelFlNmPtn());
		}

		/* リレー用後囲み文字 */
		if(!this.clmList.contains(RELFLNMEXT)) {
			this.viewFileFtpInfo.setRelFlNmExt(fileInfo.getRelFlNmExt());
		}

		/* 監視用処理モード */
		this.viewFileFtpInfo.setMonMode(fileInfo.getMonMode());

		/* 実施時ファイル処理 */
		this.viewFileFtpInfo.setTreatFile(fileInfo.getTreatFile());

		/* 一括転送 */
		/* 一括転送時処理モード */
		if(!this.clmList.contains(MLTMODE)) {
			this.viewFileFtpInfo.setMltMode(fileInfo.getMltMode());
		}

		/* 一括転送時重複時動作 */
		if(!this.clmList.contains(MLTDUP)) {
			this.viewFileFtpInfo.setMltDup(fileInfo.getMltDup());
		}

		/* 外形監視作業ディレクトリ */
		if(!this.clmList.contains(TRNSDIR)) {
			this.viewFileFtpInfo.setTrnsDir(fileInfo.getTrnsDir());
		}

		/* 出力詳細関連 */
		/* 後処理動作 */
		this.viewFileFtpInfo.setPstMode(fileInfo.getPstMode());

		/* 後処理ファイル連番用パターン */
		if(!this.clmList.contains(PSTFLNMPTN)) {
			this.viewFileFtpInfo.setPstFlNmPtn(fileInfo.getPstFlNmPtn());
		}

		/* 後処理ファイル連番用名称 */
		if(!this.clmList.contains(PSTFLNMID)) {
			this.viewFileFtpInfo.setPstFlNmId(fileInfo.getPstFlNmId());
		}

		/* 後処理ファイル連番付加 */
		if(!this.clmList.contains(PSTFLNMAPD)) {
			this.viewFileFtpInfo.setPstFlNmApd(fileInfo.getPstFlNmApd());
		}

		/* 後処理移動ディレクトリ */
		if(!this.clmList.contains(PSTMVDIR)) {
			this.viewFileFtpInfo.setPstMvDir(fileInfo.getPstMvDir());
		}

		/* 入出力詳細関連 */
		/* リレー用入力ファイル */
		if(!this.clmList.contains(RELFLTEMP)) {
			this.viewFileFtpInfo.setRelFlTemp(fileInfo.getRelFlTemp());
		}

		/* リレー用暗号化動作 */
		if(!this.clmList.contains(RELFLENC)) {
			this.viewFileFtpInfo.setRelFlEnc(fileInfo.getRelFlEnc());
		}

		/* リレー用折り返しモード */
		if(!this.clmList.contains(RELFLBRK)) {
			this.viewFileFtpInfo.setRelFlBrk(fileInfo.getRelFlBrk());
		}

		/* ファイル比較詳細関連 */
		/* リレー比較モード */
		this.viewFileFtpInfo.setCmpMode(fileInfo.getCmpMode());

		/* 同期比較移動ディレクトリ */
		if(!this.clmList.contains(CMPMVDIR)) {
			this.viewFileFtpInfo.setCmpMvDir(fileInfo.getCmpMvDir());
		}

		/* 同期比較ファイル連番用パターン */
		if(!this.clmList.contains(CMPFLNMPTN)) {
			this.viewFileFtpInfo.setCmpFlNmPtn(fileInfo.getCmpFlNmPtn());
		}

		/* 同期比較ファイル連番用名称 */
		if(!this.clmList.contains(CMPFLNMID)) {
			this.viewFileFtpInfo.setCmpFlNmId(fileInfo.getCmpFlNmId());
		}

		/* 同期比較ファイル連番付加 */
		if(!this.clmList.contains(CMPFLNMAPD)) {
			this.viewFileFtpInfo.setCmpFlNmApd(fileInfo.getCmpFlNmApd());
		}

		/* 共通 */
		/* 連携一覧表示監視 */
		this.viewFileFtpInfo.setMonSync(fileInfo.getMonSync());

		/* 実行ＩＤ */
		this.viewFileFtpInfo.setExeId(fileInfo.getExeId());

		/* プレース用実行ＩＤ */
		this.viewFileFtpInfo.setPlcExeId(fileInfo.getPlcExeId());

		/* 関連項目チェック */
		this.viewFileFtpInfo = this.viewFileFtpInfo.relatedDtlCheck();
	}

	/**
	 * DBのdefault設定で画面をクリアする
	 * @param shFlKbn
	 * @param strDrcKbn
	 * @throws OutOfRangeException
	 */
	@Override
	public void clearInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException {
		/* 各引数をセットする */
		this.shFlKbn = FSystemUtil.convEmp(shFlKbn);
		// Loads the database defaults for the given categories into a new working copy and shows
		// them. The inherited categories pass through convEmp, but the defaults lookup and the
		// final setShFlKbn get the raw arguments. Unlike setInformation, the name, pattern and
		// transfer mode combos are selected directly here. The output object is dropped, so
		// createInfo must run again before getInformation.
		this.strDrcKbn = FSystemUtil.convEmp(strDrcKbn);

		/* この段階では新規は取得しない */
		this.viewFileFtpInfo = null;

		// Any exception other than the two caught below leaves this method with the working copy
		// null.
		this.setInformationItem = null;

		// If the defaults cannot be read, an empty working copy is installed and the screen is
		// filled from it. A NumberFormatException also installs an empty copy, but first shows an
		// error naming the sync file limit label.
		try {
			/* DBのdefault設定を取得 */
			this.setInformationItem = new FdiFileFtpDefault().setDefault(shFlKbn, strDrcKbn);
		}
		catch(InvalidResourceException e) {
			/* 空の情報を設定 */
			this.setInformationItem = new FdiViewFileFtpInfo();
		}
		catch(NumberFormatException ex) {
			/* 空の情報を設定 */
			this.setInformationItem = new FdiViewFileFtpInfo();

			/* エラーダイアログ表示 */
			FrRes frM = FrRes.get("monitor.LocalStrings");
			MessageFormat fmt = new MessageFormat(frM.getValue("LBL_DEF_ERR"));
			Object[] embed = new Object[1];
			embed[0] = frM.getValue("LBL_SYNFLLMT");

			new FMessageDialog(this).showErrorDialog(fmt.format(embed));
		}

		/* 画面欄をセット */
		/* ファイル関係 */
		/* ファイルパス */
		this.filePathLTF.setText(FSystemUtil.convEmp(this.setInformationItem.getFilePath()));
		/* ファイル前囲み文字 */
		this.flNmPfxLTF.setText(FSystemUtil.convEmp(this.setInformationItem.getFlNmPfx()));
		/* ファイル連番用パターンCB */
		FCB.setSelectedCBItem(this.flNmPtnCB, this.setInformationItem.getFlNmPtn());
		/* ファイル後囲み文字 */
		this.flNmExtLTF.setText(FSystemUtil.convEmp(this.setInformationItem.getFlNmExt()));

		/* 共通 */
		/* ファイル名 */
		FCB.setSelectedCBItem(this.nameCB, this.setInformationItem.getName());
		/* 転送モードCB */
		FCB.setSelectedCBItem(this.trnmdCB, this.setInformationItem.getTrnMode());


		/* コンポーネントにすべての値をセットしておく */
		for(int i = 0; i < this.clmList.size(); i++) {
			// There is no try in this loop. An InvalidResourceException from a detail fill leaves
			// clearInformation at that key, before setShFlKbn and setZeroKbn run.
			JComboBox cmp;
			LimitedTextField cmp2;
			String clm = (String)this.clmList.get(i);

			if(SYNDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynDir()));
			}
			else if(SYNFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynFlNm()));
			}
			else if(SYNSFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynSFlNm()));
			}
			else if(SYNRFLNM.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getSynRFlNm()));
			}
			else if(PREFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String preFlNmPtn = this.setInformationItem.getPreFlNmPtn();
				FCB.setSelectedCBItem(cmp, preFlNmPtn);
			}
			else if(PREFLNMEXT.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPreFlNmExt()));
			}
			else if(PREMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPreMvDir()));
			}
			else if(PLCNAME.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String plcName = this.setInformationItem.getPlcName();
				FCB.setSelectedCBItem(cmp, plcName);
			}
			else if(PLCFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String plcFlNmPtn = this.setInformationItem.getPlcFlNmPtn();
				FCB.setSelectedCBItem(cmp, plcFlNmPtn);
			}
			else if(PLCFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPlcFlNmId()));
			}
			else if(PLCMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPlcMvDir()));
			}
			else if(PLCMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String plcMode = this.setInformationItem.getPlcMode();
				FCB.setSelectedCBItem(cmp, plcMode);
			}
			else if(RELMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String relmode = this.setInformationItem.getRelMode();
				FCB.setSelectedCBItem(cmp, relmode);
			}
			else if(RELFLNMPFX.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getRelFlNmPfx()));
			}
			else if(RELFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String relFlNmPtn = this.setInformationItem.getRelFlNmPtn();
				FCB.setSelectedCBItem(cmp, relFlNmPtn);
			}
			else if(RELFLNMEXT.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getRelFlNmExt()));
			}
			else if(PSTFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String pstFlNmPtn = this.setInformationItem.getPstFlNmPtn();
				FCB.setSelectedCBItem(cmp, pstFlNmPtn);
			}
			else if(PSTFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPstFlNmId()));
			}
			else if(PSTFLNMAPD.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String pstFlNmApd = this.setInformationItem.getPstFlNmApd();
				FCB.setSelectedCBItem(cmp, pstFlNmApd);
			}
			else if(PSTMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getPstMvDir()));
			}
			else if(RELFLTEMP.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getRelFlTemp()));
			}
			else if(RELFLENC.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String relFlEnc = this.setInformationItem.getRelFlEnc();
				FCB.setSelectedCBItem(cmp, relFlEnc);
			}
			else if(RELFLBRK.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String relFlBrk = this.setInformationItem.getRelFlBrk();
				FCB.setSelectedCBItem(cmp, relFlBrk);
			}
			else if(CMPMVDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getCmpMvDir()));
			}
			else if(CMPFLNMPTN.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String cmpFlNmPtn = this.setInformationItem.getCmpFlNmPtn();
				FCB.setSelectedCBItem(cmp, cmpFlNmPtn);
			}
			else if(CMPFLNMID.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getCmpFlNmId()));
			}
			else if(CMPFLNMAPD.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String cmpFlNmApd = this.setInformationItem.getCmpFlNmApd();
				FCB.setSelectedCBItem(cmp, cmpFlNmApd);
			}
			else if(MLTMODE.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String mltMode = this.setInformationItem.getMltMode();
				FCB.setSelectedCBItem(cmp, mltMode);
			}
			else if(MLTDUP.equals(clm)) {
				cmp = (JComboBox)this.cmpList.get(i);
				String mltDup = this.setInformationItem.getMltDup();
				FCB.setSelectedCBItem(cmp, mltDup);
			}
			else if(TRNSDIR.equals(clm)) {
				cmp2 = (LimitedTextField)this.cmpList.get(i);
				cmp2.setText(FSystemUtil.convEmp(this.setInformationItem.getTrnsDir()));
			}
		}

		/* 画面に反映 */
		this.setShFlKbn(shFlKbn, strDrcKbn);
		// Resets the zero combo to the construction-time choice defZeroSKbn when the default bulk
		// mode is MLT_MULTIPLE. If that choice is null, setZeroKbn uses "1".
		this.setZeroKbn(this.setInformationItem.getMltMode(), this.defZeroSKbn);
	}

	/**
	 * 横断区分をセットし、選択中の名前と連番パターンを詳細設定用の情報に反映する
	 * @param hMrgKbn
	 */
	@Override
	public void setHMrgKbn(String hMrgKbn) {
		// After the base class stores the category, the current name and pattern selections are
		// written into the working copy. A later setStrDrcKbn reselects from that copy and so
		// keeps what the user picked. Before make the combos are null and this step is skipped.
		// After make, the working copy and each combo's selection must exist.
		super.setHMrgKbn(hMrgKbn);

		if(this.nameCB != null) {
			FdiInfoItem nmItem = (FdiInfoItem)this.nameCB.getSelectedItem();
			this.setInformationItem.setName(nmItem.getStringCode());
		}
		if(this.flNmPtnCB != null) {
			FdiInfoItem nmItem = (FdiInfoItem)this.flNmPtnCB.getSelectedItem();
			this.setInformationItem.setFlNmPtn(nmItem.getStringCode());
		}
	}

	/**
	 * 出力区分によってコンポーネントの入力可否を切り替えるメソッド
	 *
	 * @param shFlKbn
	 * @param strDrcKbn
	 */
	@Override
	public void setShFlKbn(String shFlKbn, String strDrcKbn) {
		/* singleTableの値をセットする */
		super.setShFlKbn(shFlKbn, strDrcKbn);

		/* isRegister()の場合はすべて入力不可 */
		if(this.isRegister()) {
			// When isRegister holds, every main field is locked and setStrDrcKbn is not called. So
			// the name and pattern lists are not rebuilt, and detail widgets keep their previous
			// enable states.
			this.filePathLTF.setEnabled(false);
			this.filePathLTF.setEditable(false);

			this.flNmPfxLTF.setEnabled(false);
			this.flNmPfxLTF.setEditable(false);

			this.flNmPtnCB.setEnabled(false);

			this.flNmExtLTF.setEnabled(false);
			this.flNmExtLTF.setEditable(false);

			this.nameCB.setEnabled(false);

			this.trnmdCB.setEnabled(false);
		}
		else {
			/* 送受モード設定 */
			this.setStrDrcKbn(shFlKbn, strDrcKbn);
		}

	}

	/**
	 * 送受側区分によってコンポーネントの入力可否と選択肢を切り替える
	 * @param shFlKbn
	 * @param strDrcKbn
	 */
	@Override
	public void setStrDrcKbn(String shFlKbn, String strDrcKbn) {
		/* singleTableの値をセットする */
		super.setStrDrcKbn(shFlKbn, strDrcKbn);

		/* ファイルパスのみ入力可 */
		this.filePathLTF.setEnabled(true);
		// The file path is always editable in this path. Transfer mode is editable at the center
		// and locked at a terminal; if neither holds, it keeps its state.
		this.filePathLTF.setEditable(true);

		/* 転送モードは中継の場合にだけ入力可 */
		if(this.isCenterAct()) {
			/* 入力可能 */
			this.trnmdCB.setEnabled(true);
		}
		else if(this.isTermAct()) {
			/* 入力不可能 */
			this.trnmdCB.setEnabled(false);
		}

		/* 名前ID用パターン選択肢 */
		if(this.isSend()) {
			/* 入力可 */
			this.nameCB.setEnabled(true);
			// Send: the names are rebuilt without NAM_FLNM_S, and also without NAM_INFO and
			// NAM_FLNM_H when isSendPossible. Then the working copy's name is reselected. If that
			// name was filtered out, the first remaining item stays selected, because adding the
			// first item to an empty combo selects it.
			this.nameCB.removeAllItems();

			/* 取得できたデータをすべてセットする */
			for(int k = 0; k < this.nameSelItem.length; k++) {
				if(this.getRVal("NAM_FLNM_S").equals(this.nameSelItem[k].getStringCode())) {
					continue;
				}
				if(this.isSendPossible() && (this.getRVal("NAM_INFO").equals(this.nameSelItem[k].getStringCode()) || this.getRVal("NAM_FLNM_H").equals(this.nameSelItem[k].getStringCode()))) {
					continue;
				}
				this.nameCB.addItem(this.nameSelItem[k]);
			}

			/* 値選択 */
			String name = this.setInformationItem.getName();

			for(int j = 0; j < this.nameCB.getItemCount(); j++) {
				FdiInfoItem nmItem = (FdiInfoItem)this.nameCB.getItemAt(j);
				if(nmItem.getStringCode().equals(name)) {
					this.nameCB.setSelectedItem(nmItem);
					break;
				}
			}
		}
		else if(this.isCenterAct()) {
			/* 入力可 */
			this.nameCB.setEnabled(true);
			// Center without send: only NAM_FLNM_H is removed, and the saved name is then
			// reselected the same way.
			this.nameCB.removeAllItems();

			/* 取得できたデータをすべてセットする */
			for(int k = 0; k < this.nameSelItem.length; k++) {
				if(this.getRVal("NAM_FLNM_H").equals(this.nameSelItem[k].getStringCode())) {
					continue;
				}
				this.nameCB.addItem(this.nameSelItem[k]);
			}

			/* 値選択 */
			String name = this.setInformationItem.getName();

			for(int j = 0; j < this.nameCB.getItemCount(); j++) {
				FdiInfoItem nmItem = (FdiInfoItem)this.nameCB.getItemAt(j);
				if(nmItem.getStringCode().equals(name)) {
					this.nameCB.setSelectedItem(nmItem);
					break;
				}
			}
		}
		else {
			/* 入力不可 */
			this.nameCB.setEnabled(false);
			/* ファイル名入力欄の入力可否を設定 */
			this.setNameEnable(null);
		}

		/* 詳細設定も合わせてセット */
		this.setDtlEnable();

		/* 連番パターン選択肢を再設定 */
		FdiInfoItem nameItem = (FdiInfoItem)this.nameCB.getSelectedItem();
		// The rebuild uses whichever name ended up selected, so nameCB must not be empty here. In
		// the branch that only disables nameCB, that name comes from the list makeComPanel built.
		this.setFlNmPtnCb(nameItem.getStringCode());

		/* 連番パターン選択肢 */
		String flNmPtn = this.setInformationItem.getFlNmPtn();

		// The saved pattern is looked up in the full array. A non-editable JComboBox ignores
		// setSelectedItem for an item missing from its list, so a filtered-out pattern leaves the
		// first remaining one selected.
		for(int j = 0; j < this.flNmPtnSelItem.length; j++) {
			if(this.flNmPtnSelItem[j].getStringCode().equals(flNmPtn)) {
				this.flNmPtnCB.setSelectedItem(this.flNmPtnSelItem[j]);
				break;
			}
		}
	}


	/**
	 * 詳細設定項目の入力可否を設定する
	 */
	private void setDtlEnable() {
		/* 詳細設定項目の値設定 */
		for(int i = 0; i < this.clmList.size(); i++) {
			// Each branch first fetches its widget through getListCombo or getListText, which
			// disables it, and then re-enables it only when that key's rule holds. An empty if
			// block therefore means the widget stays locked. The rules read mode fields from the
			// working copy, not from widgets. Example: at the center with pstMode PST_FILE_SEND,
			// RELFLTEMP, RELFLENC and RELFLBRK open; with any other pstMode they stay locked.
			JComboBox cmp;
			LimitedTextField cmp2;
			String clm = (String)this.clmList.get(i);

			// Sync fields are locked for terminal receive. Otherwise they open when synMode is
			// SYN_LOCAL or SYN_REMOTE, and the two rename names also need synType SYN_RENAME.
			if(SYNDIR.equals(clm)) {
				/* 同期ファイルディレクトリ */
				cmp2 = this.getListText(i);
				/* 表示状態設定 */
				if(this.isTermAct() && this.isReceive()) {}
				/* 連携対象処理モード --> ローカル／リモート */
				else if(this.getRVal("SYN_LOCAL").equals(this.setInformationItem.getSynMode()) || this.getRVal("SYN_REMOTE").equals(this.setInformationItem.getSynMode())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(SYNFLNM.equals(clm)) {
				/* 同期ファイル名 */
				cmp2 = this.getListText(i);
				/* 表示状態設定 */
				if(this.isTermAct() && this.isReceive()) {}
				/* 連携対象処理モード --> ローカル／リモート */
				else if(this.getRVal("SYN_LOCAL").equals(this.setInformationItem.getSynMode()) || this.getRVal("SYN_REMOTE").equals(this.setInformationItem.getSynMode())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(SYNSFLNM.equals(clm)) {
				/* 送信ファイル名（リネーム用） */
				cmp2 = this.getListText(i);
				/* 表示状態設定 */
				if(this.isTermAct() && this.isReceive()) {}
				/* 連携対象処理モード --> ローカル／リモート かつ 同期処理種別 --> リネーム */
				else if((this.getRVal("SYN_LOCAL").equals(this.setInformationItem.getSynMode()) || this.getRVal("SYN_REMOTE").equals(this.setInformationItem.getSynMode()))
						&& this.getRVal("SYN_RENAME").equals(this.setInformationItem.getSynType())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(SYNRFLNM.equals(clm)) {
				/* 受信ファイル名（リネーム用） */
				cmp2 = this.getListText(i);
				/* 表示状態設定 */
				if(this.isTermAct() && this.isReceive()) {}
				/* 連携対象処理モード --> ローカル／リモート かつ 同期処理種別 --> リネーム */
				else if((this.getRVal("SYN_LOCAL").equals(this.setInformationItem.getSynMode()) || this.getRVal("SYN_REMOTE").equals(this.setInformationItem.getSynMode()))
						&& this.getRVal("SYN_RENAME").equals(this.setInformationItem.getSynType())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(PREFLNMPTN.equals(clm)) {
				/* ＜当該処理より前＞連番パターン選択肢 */
				cmp = this.getListCombo(i);
				/* 表示状態設定 */
				if(this.isCenterAct() && this.isReceive()) {}
				else if(this.isTermAct() && this.isSend()) {}
				else {
					/* リネーム */
					if(this.getRVal("PRE_RENAME").equals(this.setInformationItem.getPreMode())) {
						/* 表示状態設定 */
						cmp.setEnabled(true);
					}
				}
			}
			else if(PREFLNMEXT.equals(clm)) {
				/* ＜当該処理より前＞ファイル連番用名称 */
				cmp2 = this.getListText(i);
				/* 表示状態設定 */
				if(this.isCenterAct() && this.isReceive()) {}
				else if(this.isTermAct() && this.isSend()) {}
				else {
					/* リネーム */
					if(this.getRVal("PRE_RENAME").equals(this.setInformationItem.getPreMode())) {
						/* 表示状態設定 */
						cmp2.setEnabled(true);
						// Pre-processing fields stay locked for center receive and terminal send.
						// Otherwise the pattern and suffix open for PRE_RENAME, and the move
						// directory for PRE_MOVE or PRE_RENAME.
						cmp2.setEditable(true);
					}
				}
			}
			else if(PREMVDIR.equals(clm)) {
				/* ＜当該処理より前＞移動ディレクトリ */
				 cmp2 = this.getListText(i);
				/* 表示状態設定 */
				if(this.isCenterAct() && this.isReceive()) {}
				else if(this.isTermAct() && this.isSend()) {}
				else {
					/* 移動、リネーム */
					if(this.getRVal("PRE_MOVE").equals(this.setInformationItem.getPreMode()) || this.getRVal("PRE_RENAME").equals(this.setInformationItem.getPreMode())) {
						/* 表示状態設定 */
						cmp2.setEnabled(true);
						cmp2.setEditable(true);
					}
				}
			}
			else if(PLCNAME.equals(clm)) {
				/* プレース用名前 */
				cmp = this.getListCombo(i);
				/* ターミナルで送信時のみリネームのときだけ入力 */
				if(this.isTermAct() && this.isSend() && this.getRVal("PLC_RENAME").equals(this.setInformationItem.getPlcMtd())) {
					/* 表示状態設定 */
					cmp.setEnabled(true);
				}
			}
			else if(PLCFLNMPTN.equals(clm)) {
				/* プレース用連番パターン */
				cmp = this.getListCombo(i);
				/* ターミナルで送信時のみリネームのときだけ入力 */
				if(this.isTermAct() && this.isSend() && this.getRVal("PLC_RENAME").equals(this.setInformationItem.getPlcMtd())) {
					/* 表示状態設定 */
					cmp.setEnabled(true);
				}
			}
			else if(PLCFLNMID.equals(clm)) {
				/* プレース用ファイル名 */
				cmp2 = this.getListText(i);
				/* ターミナルで送信時のみリネームのときだけ入力 */
				if(this.isTermAct() && this.isSend() && this.getRVal("PLC_RENAME").equals(this.setInformationItem.getPlcMtd())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					// Placement fields open only for terminal send, depending on plcMtd.
					// PLC_RENAME opens the name, pattern and file ID, PLC_MOVE opens the move
					// directory, and either one opens the placement mode. The relay mode combo
					// opens whenever the side is the center.
					cmp2.setEditable(true);
				}
			}
			else if(PLCMVDIR.equals(clm)) {
				/* プレース用移動ディレクトリ */
				cmp2 = this.getListText(i);
				/* ターミナルで送信時のみ移動のときだけ入力 */
				if(this.isTermAct() && this.isSend() && this.getRVal("PLC_MOVE").equals(this.setInformationItem.getPlcMtd())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(PLCMODE.equals(clm)) {
				/* プレース用処理モード */
				cmp = this.getListCombo(i);
				/* ターミナルで送信時のみ選択可 */
				if(this.isTermAct() && this.isSend() && (this.getRVal("PLC_RENAME").equals(this.setInformationItem.getPlcMtd()) || this.getRVal("PLC_MOVE").equals(this.setInformationItem.getPlcMtd()))) {
					/* 表示状態設定 */
					cmp.setEnabled(true);
				}
			}
			else if(RELMODE.equals(clm)) {
				/* リレーモード */
				cmp = this.getListCombo(i);

				/* 中継端はいつでも入力可 */
				if(this.isCenterAct()) {
					/* 表示状態設定 */
					cmp.setEnabled(true);
				}
			}
			else if(RELFLNMPFX.equals(clm)) {
				/* リレーフェーズ入力ファイル前囲み文字 */
				cmp2 = this.getListText(i);

				/* ターミナルの場合 */
				if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
					/* ターミナル --> 比較対象ファイル */
					cmp2.setEnabled(true);
					// Relay input name parts open at a terminal whose target is TAR_CMP_FILE, or
					// at the center when pstMode is PST_FILE_SEND. The two tests are separate, so
					// either one can enable the field.
					cmp2.setEditable(true);
				}
				/* 中継端の場合 */
				if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(RELFLNMPTN.equals(clm)) {
				/* リレーフェーズ入力ファイル連番用パターン */
				cmp = this.getListCombo(i);

				/* ターミナル --> 比較対象ファイル */
				if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
					/* 表示状態設定 */
					cmp.setEnabled(true);
				}
				/* センタ --> 後処理入力ファイル送信 */
				if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
					/* 表示状態設定 */
					cmp.setEnabled(true);
				}

				/* 選択肢をセット */
				cmp.removeAllItems();
				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.relFlNmPtnSelItem.length; k++) {
					// The relay pattern list is rebuilt on every call, replacing the one
					// makeDtlPanel built. REL_ASTERISK is dropped whenever isSend holds, and the
					// saved pattern is then reselected; a pattern no longer listed leaves the
					// first item selected.
					if(this.getRVal("REL_ASTERISK").equals(this.relFlNmPtnSelItem[k].getStringCode()) && this.isSend()) {
						continue;
					}
					cmp.addItem(this.relFlNmPtnSelItem[k]);
				}
				/* 同値選択 */
				String relFlNmPtn = this.setInformationItem.getRelFlNmPtn();
				for(int j = 0; j < this.relFlNmPtnSelItem.length; j++) {
					if(this.relFlNmPtnSelItem[j].getStringCode().equals(relFlNmPtn)) {
						cmp.setSelectedItem(this.relFlNmPtnSelItem[j]);
						break;
					}
				}
			}
			else if(RELFLNMEXT.equals(clm)) {
				/* リレーフェーズ入力ファイル後囲み文字 */
				cmp2 = this.getListText(i);

				/* ターミナル --> 比較対象ファイル */
				if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
				/* センタ --> 後処理入力ファイル送信 */
				if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
					/* 表示状態設定 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(PSTFLNMPTN.equals(clm)) {
				/* 後処理ファイル連番用パターン */
				cmp = this.getListCombo(i);
				// Post-processing pattern, ID and append choice open only for PST_RENAME; the move
				// directory opens for PST_MOVE or PST_RENAME.
				if(this.getRVal("PST_RENAME").equals(this.setInformationItem.getPstMode())) {
					/* 後処理リネーム */
					cmp.setEnabled(true);
				}
			}
			else if(PSTFLNMID.equals(clm)) {
				/* 後処理ファイル連番用名称 */
				cmp2 = this.getListText(i);
				if(this.getRVal("PST_RENAME").equals(this.setInformationItem.getPstMode())) {
					/* 後処理リネーム */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(PSTFLNMAPD.equals(clm)) {
				/* 後処理連番付加 */
				cmp = this.getListCombo(i);
				if(this.getRVal("PST_RENAME").equals(this.setInformationItem.getPstMode())) {
					/* 後処理リネーム */
					cmp.setEnabled(true);
				}
			}
			else if(PSTMVDIR.equals(clm)) {
				/* 後処理移動ディレクトリ */
				cmp2 = this.getListText(i);
				if(this.getRVal("PST_MOVE").equals(this.setInformationItem.getPstMode()) || this.getRVal("PST_RENAME").equals(this.setInformationItem.getPstMode())) {
					/* 後処理移動／後処理リネーム */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(RELFLTEMP.equals(clm)) {
				/* リレー用入力ファイル */
				cmp2 = this.getListText(i);
				// Relay template, encryption and line-break settings share one rule: center with
				// PST_FILE_SEND.
				if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					cmp2.setEnabled(true);
					cmp2.setEditable(true);
				}
			}
			else if(RELFLENC.equals(clm)) {
				/* リレー用暗号化動作 */
				cmp = this.getListCombo(i);
				if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					cmp.setEnabled(true);
				}
			}
			else if(RELFLBRK.equals(clm)) {
				/* リレー用折り返しモード */
				cmp = this.getListCombo(i);
				if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					cmp.setEnabled(true);
				}
			}
			else if(CMPMVDIR.equals(clm)) {
				/* ＜同期ファイル＞移動対象ディレクトリ */
				cmp2 = this.getListText(i);
				/* 比較モード --> 移動／リネーム */
				if(this.getRVal("CMP_MOVE").equals(this.setInformationItem.getCmpMode()) || this.getRVal("CMP_RENAME").equals(this.setInformationItem.getCmpMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
						/*  表示状態設定 */
						cmp2.setEnabled(true);
						// Compare fields need both a compare mode and a matching side. The move
						// directory opens for CMP_MOVE or CMP_RENAME, and the pattern, ID and
						// append choice only for CMP_RENAME. In each case the side must be the
						// center with PST_FILE_SEND, or a terminal whose target is TAR_CMP_FILE.
						cmp2.setEditable(true);
					}
					/* ターミナル --> 比較対象ファイル */
					if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
						/* 表示状態設定 */
						cmp2.setEnabled(true);
						cmp2.setEditable(true);
					}
				}
			}
			else if(CMPFLNMPTN.equals(clm)) {
				/* ＜同期ファイル＞連番パターン選択肢 */
				cmp = this.getListCombo(i);

				/* 比較モード --> リネーム */
				if(this.getRVal("CMP_RENAME").equals(this.setInformationItem.getCmpMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
						/*  表示状態設定 */
						cmp.setEnabled(true);
					}
					if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
						/* 表示状態設定 */
						cmp.setEnabled(true);
					}
				}
			}
			else if(CMPFLNMID.equals(clm)) {
				/* ＜同期ファイル＞連番名称 */
				cmp2 = this.getListText(i);

				/* 比較モード --> リネーム */
				if(this.getRVal("CMP_RENAME").equals(this.setInformationItem.getCmpMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
						/*  表示状態設定 */
						cmp2.setEnabled(true);
						cmp2.setEditable(true);
					}
					if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
						/* 表示状態設定 */
						cmp2.setEnabled(true);
						cmp2.setEditable(true);
					}
				}
			}
			else if(CMPFLNMAPD.equals(clm)) {
				/* ＜同期ファイル＞連番付加選択肢 */
				cmp = this.getListCombo(i);

				/* 比較モード --> リネーム */
				if(this.getRVal("CMP_RENAME").equals(this.setInformationItem.getCmpMode())) {
					/* センタ --> 後処理入力ファイル送信 */
					if(this.isCenterAct() && this.getRVal("PST_FILE_SEND").equals(this.setInformationItem.getPstMode())) {
						/*  表示状態設定 */
						cmp.setEnabled(true);
					}
					if(this.isTermAct() && this.getRVal("TAR_CMP_FILE").equals(this.setInformationItem.getTarget())) {
						/* 表示状態設定 */
						cmp.setEnabled(true);
					}
				}

				/* 値セット */
				cmp.removeAllItems();

				/* 取得できたデータをすべてセットする */
				for(int k = 0; k < this.cmpFlNmApdSelItem.length; k++) {
					// CMP_NOT_GIVING is listed only when cmpMode is CMP_MOVE. Example: with
					// CMP_RENAME the combo can be editable but lacks that entry. With CMP_MOVE the
					// entry is listed but the combo stays locked, because only CMP_RENAME opens
					// it.
					if(this.getRVal("CMP_NOT_GIVING").equals(this.cmpFlNmApdSelItem[k].getStringCode()) && !this.getRVal("CMP_MOVE").equals(this.setInformationItem.getCmpMode())) {
						continue;
					}
					cmp.addItem(this.cmpFlNmApdSelItem[k]);
				}
				/* 値選択 */
				String cmpFlNmApd = this.setInformationItem.getCmpFlNmApd();

				for(int j = 0; j < this.cmpFlNmApdSelItem.length; j++) {
					if(this.cmpFlNmApdSelItem[j].getStringCode().equals(cmpFlNmApd)) {
						cmp.setSelectedItem(this.cmpFlNmApdSelItem[j]);
						break;
					}
				}
			}
			else if(MLTMODE.equals(clm)) {
				/* ＜一括転送＞転送モード */
				cmp = this.getListCombo(i);
				
				/* 一括転送の転送モードは中継の受信にだけ使う */
				boolean t = false;
				// Bulk transfer mode is editable only for center receive. setZeroKbn then updates
				// the zero combo from the working copy's mode.
				if(this.isCenterAct() && this.isReceive()) {
					t = true;
				}
				/* 表示状態設定 */
				cmp.setEnabled(t);
				/* [zero]切換 */
				String mltMode = this.setInformationItem.getMltMode();
				this.setZeroKbn(mltMode, null);
			}
			else if(MLTDUP.equals(clm)) {
				/* ＜一括転送＞重複時動作 */
				cmp = this.getListCombo(i);

				/* 一括転送は中継の受信の場合にだけ使える。また、「複数」を選択した場合のみ使う */
				boolean t = false;
				// Duplicate handling and the work directory need center receive and a working-copy
				// mltMode of MLT_MULTIPLE. Because the MLTMODE listener stores the mode before
				// calling here, choosing MLT_MULTIPLE at center receive opens both at once.
				if(this.isCenterAct() && this.isReceive()) {
					/* モードを取得 */
					String mltMode = this.setInformationItem.getMltMode();
					if(this.getRVal("MLT_MULTIPLE").equals(mltMode)) {
						/* 入力可能 */
						t = true;
					}
				}
				cmp.setEnabled(t);
			}
			else if(TRNSDIR.equals(clm)) {
				/* ＜一括転送＞外形監視作業ディレクトリ */
				cmp2 = this.getListText(i);

				/* 一括転送は中継の受信の場合にだけ使える。また、「複数」を選択した場合のみ使う */
				boolean t = false;
				if(this.isCenterAct() && this.isReceive()) {
					/* モードを取得 */
					String mltMode = this.setInformationItem.getMltMode();
					if(this.getRVal("MLT_MULTIPLE").equals(mltMode)) {
						/* 入力可能 */
						t = true;
					}
				}
				cmp2.setEnabled(t);
				cmp2.setEditable(t);
			}
		}
	}

	/**
	 * コンボボックス専用
	 * 対象のコンボを入力不可にして返す
	 * @param index
	 * @return
	 */
	private JComboBox getListCombo(int index) {
		/* コンポーネント取得 */
		JComboBox cmp = (JComboBox)this.cmpList.get(index);

		/* 入力不可 */
		cmp.setEnabled(false);
		// Besides disabling, the combo is made non-editable so no free text can be typed.
		// setDtlEnable may enable it again but never makes it editable.
		cmp.setEditable(false);

		return cmp;
	}

	/**
	 * テキストフィールド専用
	 * 対象のテキストフィールドを入力不可にして返す
	 * @param index
	 * @return
	 */
	private LimitedTextField getListText(int index) {
		/* コンポーネント取得 */
		LimitedTextField cmp = (LimitedTextField)this.cmpList.get(index);

		/* 入力不可 */
		cmp.setEnabled(false);
		// Both enabled and editable are cleared here. setDtlEnable restores both together whenever
		// a rule holds.
		cmp.setEditable(false);

		return cmp;
	}

	/**
	 * 異常値がある場合にフォーカスを合わせるメソッド
	 * @param area
	 */
	@Override
	public void requestFocusArea(String area) {
		/* ファイル関係 */
		if(area.equals(FrRes.getValue("db.FdJFTFileFtpTable", "FILEPATH"))) {
			// area is a display label, not a key. It is compared with the db.FdJFTFileFtpTable
			// label of each main-screen column and must be non-null. Detail-field labels and
			// unknown labels match nothing, so focus does not move.
			this.filePathLTF.requestFocus();
		}
		else if(area.equals(FrRes.getValue("db.FdJFTFileFtpTable", "FLNMPFX"))) {
			this.flNmPfxLTF.requestFocus();
		}
		else if(area.equals(FrRes.getValue("db.FdJFTFileFtpTable", "FLNMPTN"))) {
			this.flNmPtnCB.requestFocus();
		}
		else if(area.equals(FrRes.getValue("db.FdJFTFileFtpTable", "FLNMEXT"))) {
			this.flNmExtLTF.requestFocus();
		}

		/* 共通情報関係 */
		else if(area.equals(FrRes.getValue("db.FdJFTFileFtpTable", "NAME"))) {
			this.nameCB.requestFocus();
		}
		else if(area.equals(FrRes.getValue("db.FdJFTFileFtpTable", "TRNMD"))) {
			this.trnmdCB.requestFocus();
		}
	}

	/**
	 * ＤＢ登録用情報を作成して返す
	 *
	 * @return Object
	 */
	@Override
	public Object createInfo() {
		/* 返り値用のインスタンス */
		this.viewFileFtpInfo = new FdiViewFileFtpInfo();

		// getInformation fills this same instance and returns what relatedDtlCheck gives back for
		// it.
		return this.viewFileFtpInfo;
	}

	/**
	 * リスト選択肢に不正値が入っていた場合のエラーダイアログ表示メソッド
	 * @param e
	 */
	private void showListErrDialog(InvalidResourceException e) {
		/* メッセージを取得 */
		String key = FrRes.getValue("db.info.FdiFileFtpInfo", e.getKey());
		// The exception key is turned into its display label from db.info.FdiFileFtpInfo and
		// inserted as argument 0 of the LBL_LISTITEM MessageFormat pattern. The dialog is parented
		// on this panel.
		MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", "LBL_LISTITEM"));
		Object[] embed = new Object[1];
		embed[0] = key;

		new FMessageDialog(this).showErrorDialog(fmt.format(embed));
	}

	/**
	 * 詳細設定のダイアログを返す
	 * @return
	 */
	@Override
	public JDialog getDialog() {
		// Null before the first click, and after a click whose new panel's startControl returned
		// true. Otherwise it is the most recent dialog, which may already be closed.
		return this.dialog;
	}

	/**
	 * ファイルラベルに置き換え文字をセッティングするメソッド
	 * センタ、ターミナルでラベル名が違うから切替のために使用
	 */
	@Override
	public void setFtpFileLbl(String strDrcKbn) {
		// Labels are chosen from isCenterAct and isTermAct, the same rule makeFilePanel uses, so
		// the inherited state must be updated before this call.
		String flPtKey = null;
		String flNmKey = null;

		if(this.isCenterAct()) {
			/* 中継 */

			flPtKey = "LBL_FILPATH";
			flNmKey = "LBL_FILNAME";
		}
		else if(this.isTermAct()) {
			/* 端末 */

			flPtKey = "LBL_FILMONPATH";
			flNmKey = "LBL_FILMONNAME";
		}

		/* ファイルパスLbl */
		this.filePathLbl.setText(FrRes.getValue("monitor.LocalStrings", flPtKey));
		/* ファイル名Lbl */
		this.fileNmLbl.setText(FrRes.getValue("monitor.LocalStrings", flNmKey));
	}
	
	/**
	 * Maps a symbolic key such as NAM_INFO or MLT_MULTIPLE to its stored code through
	 * FdiFileFtpInfo. The mode rules in this class compare the codes obtained this way.
	 */
	public String getRVal(String resKey){
		return FdiFileFtpInfo.getConstantValue(resKey);
	}

	/**
	 * Only MLT_MULTIPLE changes the zero combo. Any other mode, including null, returns at once
	 * and leaves the selection as it is. A null zeroKbn means "1". Example: setDtlEnable with mode
	 * MLT_MULTIPLE selects "1", while clearInformation with the same mode selects defZeroSKbn.
	 */
	private void setZeroKbn(String mltMode, String zeroKbn) {
		if(!this.getRVal("MLT_MULTIPLE").equals(mltMode)) {
			return;
		}

		if(zeroKbn == null) {
			zeroKbn = "1";
		}
		FCB.setSelectedCBItem(this.zeroSKbnCB, zeroKbn);
	}

}
