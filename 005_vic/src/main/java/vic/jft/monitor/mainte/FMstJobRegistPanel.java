/*
 * Builds and runs the job history registration form, with labelled rows for file kind, term ID
 * with term group ID, unyo ID, PHS file name, user info, and send kind with a send time. The
 * file-kind combo drives the form: its first entry disables the PHS file field, and each selection
 * rebuilds the send-kind combo. The send-kind combo's own listener disables the time panel for its
 * first and fourth entries and enables it otherwise. setInformation loads an FmJobMainteMsg into
 * the fields and keeps its FdiJobRegistInfo. getInformation validates the fields, writes them into
 * that same info object and attaches it to the message it is given, so createInfo or
 * setInformation must run before it.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinDatePanel;

/**
 * このクラスはジョブ履歴登録画面を
 * 表示やデータを取得・設定処理を記述しています。
 */
public class FMstJobRegistPanel extends FAbstractJobPanel {
	/** イベント区分
	  * @serial */
	private String eventKbn;
	
	/** ファイル区分のコンボボックス
	  * @serial */
	private JComboBox fileKbnCB;
	
	/** 拠点IDのテキストフィールド、ポップアップウィンドウ起動ボタン
	  * @serial */
	private FSelectTextPanel termIdSelectPanel;

	/** 拠点群IDのテキストフィールド、ポップアップウィンドウ起動ボタン
	  * @serial */
	private FSelectTextPanel groupIdSelectPanel;
	
	/** 運用IDのテキストフィールド、ポップアップウィンドウ起動ボタン
	  * @serial */
	private FSelectTextPanel unyoIdSelectPanel;
	
	/** PHSファイル名のテキストフィールド、ポップアップウィンドウ起動ボタン
	  * @serial */
	private FSelectTextPanel phsFileNameSelectPanel;
	
	/** ユーザ情報のテキストフィールド
	  * @serial */
	private LimitedTextField userInfo;
	
	/** 送信区分のコンボボックス
	  * @serial */
	private JComboBox strKbn;
	
	/** 送信日時指定(時分)のパネル
	  * @serial */
	private SpinDatePanel hStrYmdhm;
	
	/** 送信日時指定(年月日)のパネル
	  * @serial */
	private SpinDatePanel hStrYmd;

	/** ファイル区分のラベル
	  * @serial */
	private JLabel lblFileKbn;
	
	/** 拠点IDのラベル
	  * @serial */
	private JLabel lblTermId;

	/** 拠点群IDのラベル
	  * @serial */
	private JLabel lblGroupId;
	
	/** 運用IDのラベル
	  * @serial */
	private JLabel lblUnyoIｄ;
	
	/** PHSファイル名のラベル
	  * @serial */
	private JLabel lblPhsFileNm;
	
	/** ユーザ情報のラベル
	  * @serial */
	private JLabel lblUserInfo;
	
	/** 送信区分のラベル
	  * @serial */
	private JLabel lblStrKbn;
	
	/** ファイル区分情報ModelItemリスト
	  * @serial */
	private FdiInfoItem[] fileKbnList;
	
	/** 送信区分情報ModelItemリスト
	  * @serial */
	private FdiInfoItem[] strKbnList ;
	
	/**  PHSﾌｧｲﾙ名のテキストフィールドの桁定義
	  */
	private final int FILE_SIZE = 35;
	
	/** 通信用クラス
	  * @serial */
	private FmJobMainteMsg msg;
	
	/** ジョブ履歴登録の情報
	  * @serial */
	private FdiJobRegistInfo registInfo = null;
		
	/** コンストラクタ
	  * @param eventKbn イベント区分
	  */
	public FMstJobRegistPanel(String eventKbn) {
		super();
		this.eventKbn = eventKbn;
	}
	
	/**ジョブ履歴登録の画面のメイン部生成
	  */
	@Override
	public void make() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		// The whole form is one cell pinned to the top-left and filled horizontally, so extra
		// width widens it while extra height stays below it.
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		
		setLayout(layout);
		
		// makeFileSetPanel creates every field, so make must run before any other method here
		// touches them.
		JPanel filePanel = makeFileSetPanel();
		con.gridy = 0;
		con.gridx = 0;
		con.weightx = 1.0;
		layout.setConstraints(filePanel, con);
		add(filePanel);
	}
	
	/** ジョブ履歴登録の画面のパネル生成
	  */
	private JPanel makeFileSetPanel() {
		// frM supplies the screen labels, and frB supplies the item lists for the file-kind and
		// send-kind combos.
		FrRes frM = FrRes.get("monitor.LocalStrings");
		FrRes frB = FrRes.get("db.info.FdiJobRegistInfo");

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		// These constraints are shared by all rows: left-aligned, 20 pixels of extra width per
		// cell and 5 pixels below each row. Each row below overwrites the grid position and
		// weights.
		con.anchor = GridBagConstraints.WEST;
		con.ipadx = 20;
		con.insets = new Insets(0, 0, 5, 0);
		
		JPanel layoutPanel = new JPanel(layout);
		
		lblFileKbn = new JLabel(frM.getValue("LBL_SHKBN"));
		// fileKbnList is kept as a field because setStrKbn reads the selected file kind's code
		// from it by combo index, which relies on the combo holding these items in this order.
		fileKbnList = FCB.makeItemList(frB, FdiJobRegistInfo.SHKBN);
		fileKbnCB = new JComboBox(fileKbnList);

		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 0.0;
		con.weighty = 1.0;
		layout.setConstraints(lblFileKbn, con);
		layoutPanel.add(lblFileKbn);

		con.gridx = 1;
		con.gridy = 0;
		// REMAINDER makes the combo the last cell of row 0.
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.gridheight = 1;
		con.weightx = 1.0;
		con.weighty = 0.0;
		layout.setConstraints(fileKbnCB, con);
		layoutPanel.add(fileKbnCB);
		
		// The default file kind is code "H". It is chosen before the item listener is attached
		// further down, so this initial pick neither locks the PHS field nor rebuilds the
		// send-kind list.
		FCB.setSelectedCBItem(fileKbnCB, "H");

		//拠点IDのテキストフィールド、ポップアップウィンドウ起動ボタンと拠点群IDのテキストフィールド、ポップアップウィンドウ起動ボタン
		JPanel layoutTermPanel = new JPanel(new BorderLayout());
		lblTermId = new JLabel(frM.getValue("LBL_TERMID"));
		termIdSelectPanel = new FSelectTextPanel(256, 12, FSelectTextPanel.ENGLISH_NUMBER);
		termIdSelectPanel.addCheckElement(",_-");
		termIdSelectPanel.setDialogTitle("TERM_LIST");
		termIdSelectPanel.setControlPanel(
		 	new FMstTermSelectDialogControlPanel("TERM_LIST",termIdSelectPanel));
		
		con.gridx = 0;
		con.gridy = 1;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 0.0;
		con.weighty = 1.0;
		layout.setConstraints(lblTermId, con);
		layoutPanel.add(lblTermId);

		lblGroupId = new JLabel(frM.getValue("LBL_TREMGROUPID"));
		groupIdSelectPanel = new FSelectTextPanel(256, 12, FSelectTextPanel.ENGLISH_NUMBER);
		groupIdSelectPanel.addCheckElement(",");
		groupIdSelectPanel.setDialogTitle("TERMGRP_LIST");
		groupIdSelectPanel.setControlPanel(
			new FMstTermSelectDialogControlPanel("TERMGRP_LIST",groupIdSelectPanel));
			
 		// Term ID, a group label and group ID share one BorderLayout panel, so both ID fields sit
 		// together in grid column 1 of row 1.
 		layoutTermPanel.add(termIdSelectPanel, BorderLayout.WEST);
		layoutTermPanel.add(new JLabel("    " + frM.getValue("LBL_TREMGROUPID")), BorderLayout.CENTER);
		layoutTermPanel.add(groupIdSelectPanel, BorderLayout.EAST);
			
		con.gridx = 1;
		con.gridy = 1;
		con.gridwidth = 1;
		con.gridheight = 1;
		layout.setConstraints(layoutTermPanel, con);
		layoutPanel.add(layoutTermPanel);
		
		
		
		//運用IDのテキストフィールド、ポップアップウィンドウ起動ボタンと
		lblUnyoIｄ = new JLabel(frM.getValue("LBL_UNYOID"));
		unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
		unyoIdSelectPanel.setControlPanel(
			new FSelectDialogControlPanel("UNYOF_LIST"));
			
		JPanel layoutFilePanel = new JPanel(new BorderLayout());

		con.gridx = 0;
		con.gridy = 2;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 0.0;
		con.weighty = 1.0;
		layout.setConstraints(lblUnyoIｄ, con);
		layoutPanel.add(lblUnyoIｄ);

		con.gridx = 1;
		con.gridy = 2;
		con.gridwidth = 1;
		con.gridheight = 1;
		layoutFilePanel.add(unyoIdSelectPanel, BorderLayout.WEST);
		layout.setConstraints(layoutFilePanel, con);
		layoutPanel.add(layoutFilePanel);

		//PHSファイル名のテキストフィールド、ポップアップウィンドウ起動ボタンと
		lblPhsFileNm = new JLabel(frM.getValue("LBL_PHSFILENAME"));
		phsFileNameSelectPanel = new FSelectTextPanel(256, FILE_SIZE, FSelectTextPanel.NOT_CHECK);
		phsFileNameSelectPanel.setDialogTitle("PHSFILE_LIST");
		phsFileNameSelectPanel.setControlPanel(
			new FMstPhsFileSelectDialogControlPanel());
			
		JPanel layoutPhsFilePanel = new JPanel(new BorderLayout());

		con.gridx = 0;
		con.gridy = 3;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 0.1;
		con.weighty = 1.0;
		layout.setConstraints(lblPhsFileNm, con);
		layoutPanel.add(lblPhsFileNm);


		con.gridx = 1;
		con.gridy = 3;
		con.gridwidth = 1;
		con.gridheight = 1;
		layoutPhsFilePanel.add(phsFileNameSelectPanel, BorderLayout.WEST);
		layout.setConstraints(layoutPhsFilePanel, con);
		layoutPanel.add(layoutPhsFilePanel);

		//ファイル区分によってPHSファイル名を入力不可にする
		JPanel layoutUserPanel = new JPanel(new BorderLayout());
		// Only SELECTED events act, so the DESELECTED event for the previously chosen item does
		// nothing.
		fileKbnCB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == e.SELECTED) {
					// Index 0 locks and disables the PHS file field, and any other index reopens
					// it.
					if(fileKbnCB.getSelectedIndex() == 0) {
						phsFileNameSelectPanel.setEditable(false);
						phsFileNameSelectPanel.setEnabled(false);
					} else {
						phsFileNameSelectPanel.setEditable(true);
						phsFileNameSelectPanel.setEnabled(true);
					}
					// The allowed send kinds depend on the selected file kind's code, so the
					// send-kind list is rebuilt on every selection.
					setStrKbn(fileKbnCB.getSelectedIndex());
				}
			}
		});
		
		//ユーザ情報のテキストフィールド
		lblUserInfo = new JLabel(frM.getValue("LBL_USER"));
		userInfo = new LimitedTextField(256, 35, LimitedTextField.ENGLISH_NUMBER);
		userInfo.addCheckElement(",._-?~!&@$%#=*+</>[](){}|\\:;");

		con.gridx = 0;
		con.gridy = 4;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 0.1;
		con.weighty = 1.0;
		layout.setConstraints(lblUserInfo, con);
		layoutPanel.add(lblUserInfo);


		con.gridx = 1;
		con.gridy = 4;
		con.gridwidth = 1;
		con.gridheight = 1;
		layoutUserPanel.add(userInfo, BorderLayout.WEST);
		layout.setConstraints(layoutUserPanel, con);
		layoutPanel.add(layoutUserPanel);
		
		//送信区分によって送信日時を指定可・不可にする
		lblStrKbn = new JLabel(frM.getValue("LBL_STRKBN"));
		strKbnList = FCB.makeItemList(frB, FdiJobRegistInfo.STRKBN);
		strKbn = new JComboBox();
		// The list is populated before the listener below is attached and before hStrYmdhm exists.
		// Adding items selects the first entry without running the date-panel listener, which
		// reads hStrYmdhm.
		setStrKbn(fileKbnCB.getSelectedIndex());
		JPanel layoutStrkbnPanel = new JPanel(new BorderLayout());
		strKbn.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == e.SELECTED) {
					// Index 0 and index 3 keep the time panel disabled, while indexes 1 and 2 are
					// the ones getInformation turns into a full date-time. The indexes count
					// positions in the list built by setStrKbn, not item codes.
					if(strKbn.getSelectedIndex() == 0 || strKbn.getSelectedIndex() == 3) {
						hStrYmdhm.setDatePanelEditable(false);
						hStrYmdhm.setDatePanelEnabled(false);
					} else {
						hStrYmdhm.setDatePanelEditable(true);
						hStrYmdhm.setDatePanelEnabled(true);
					}
				}
			}
		});

		con.gridx = 0;
		con.gridy = 5;
		con.gridwidth = 1;
		con.gridheight = 1;
		layout.setConstraints(lblStrKbn, con);
		layoutPanel.add(lblStrKbn);
				try {
			// The panel is created disabled to match entry 0, which the send-kind combo already
			// shows.
			hStrYmdhm = new SpinDatePanel(2, SpinDatePanel.DEFAULT_NULL);
			hStrYmdhm.setDatePanelEditable(false);
			hStrYmdhm.setDatePanelEnabled(false);
		} catch (DateValueException e){
			System.out.println("* FMstJobRegistPanel SpinDatePanel constructor Exception errorCode : " +
						e.getErrorCode() + " *");
		}
		
		layoutStrkbnPanel.add(strKbn, BorderLayout.WEST);
		layoutStrkbnPanel.add(hStrYmdhm, BorderLayout.CENTER);
		
		con.gridx = 1;
		con.gridy = 5;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.gridheight = 1;
		layout.setConstraints(layoutStrkbnPanel, con);
		layoutPanel.add(layoutStrkbnPanel);
				
		JPanel batPanel = new JPanel(new BorderLayout());
		// The grid is wrapped in a titled ObjectBorderPanel and given 5-pixel side margins.
		batPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_JOBREGIST"), layoutPanel));
		batPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		return batPanel;
	}
	
	/** 送信区分のコンボボックス内部作成
	  * @param selectIndex  ファイル区分のコンボボックスの選択インデックス
	  */
	private void setStrKbn(int selectIndex) {
		// Rebuilds the send-kind items from strKbnList. When the selected file kind has code "S",
		// the send kind with code "4" is left out; for example, four send kinds, one of them with
		// code "4", yield three items. Removing and adding items fires selection events, so the
		// date-panel listener re-evaluates whichever item ends up first.
		strKbn.removeAllItems();
		for(int i = 0; i < strKbnList.length; i++) {
			if(!("S".equals(fileKbnList[selectIndex].getStringCode()) && 
				 "4".equals(strKbnList[i]. getStringCode()))) {
					strKbn.addItem(strKbnList[i]);
			}
		}
	}                   
	
	/** 親フレームの取得
	  * @return Container
	  */
	public Container getParentFrame() {
		Container parent;
		// Climbs the container chain until a JFrame is found, then returns it.
		for(parent = getParent(); true; parent = parent.getParent()){
			if(parent instanceof JFrame){
				break;
			}
		}
		return parent;
	}
	
	/** 画面よりジョブ履歴登録の情報を取得
	  * @param obj 通信用クラス
	  * @param id ID
	  * @exception OutOfRangeException 入力情報に対応できない場合
	  */
	@Override
	public Object getInformation(Object obj, String id) throws OutOfRangeException {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// The setters below run between registInfo.onCheck() and registInfo.offCheck(), and
		// registInfo must already exist from createInfo or setInformation.
		registInfo.onCheck();
		// The message passed in is the one filled and returned, not the msg field stored by
		// setMessage.
		FmJobMainteMsg msg = (FmJobMainteMsg) obj;
		
		//ファイル区分
		registInfo.setShKbn(FCB.getSelectedCBValue(fileKbnCB));
		groupIdSelectPanel.getText();
		
		//拠点IDチェック
		String termId = FSystemUtil.convEmp(termIdSelectPanel.getText());
		String groupId = FSystemUtil.convEmp(groupIdSelectPanel.getText());
		// At least one of term ID and group ID is required. With both blank, the area "TERMID" is
		// reported so the caller can focus that field.
		if (termId.length() == 0 && groupId.length() == 0) {
			throw new OutOfRangeException(registInfo, "TERMID");
		}
		registInfo.setTermId(termId);
		registInfo.setGroupId(groupId);
		
		//運用ID
		registInfo.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));
		
		//PHSファイル名
		if("H".equals(FCB.getSelectedCBValue(fileKbnCB))) {
			if(phsFileNameSelectPanel.getText()==null || 
			   (phsFileNameSelectPanel.getText()!=null && phsFileNameSelectPanel.getText().length()==0)) {
				throw new OutOfRangeException(registInfo, "PHSFLNM");
			} else {
				registInfo.setPhsFlNm(FSystemUtil.convEmp(phsFileNameSelectPanel.getText()));
			}
		}
		
		//ユーザ情報
		registInfo.setUsrInfo(userInfo.getText());
		
		//送信区分
		registInfo.setStrKbn(FCB.getSelectedCBValue(strKbn));
		
		//送信日時の年月日を付け加える
		try {
			// Send kinds at index 1 and 2 take the time from hStrYmdhm and prefix it with an
			// eight-digit yyyyMMdd date. Index 1 takes the date from a SpinDatePanel built with
			// "SYSTEM_YYYYMMDD", and index 2 uses tomorrow's date.
			if(strKbn.getSelectedIndex() == 1 || strKbn.getSelectedIndex() == 2) {
				String dateValue = hStrYmdhm.getDateValue();
				if(strKbn.getSelectedIndex() == 1) {
					hStrYmd = new SpinDatePanel(3, "SYSTEM_YYYYMMDD");
					dateValue = hStrYmd.getDateValue() + dateValue;
				} else {
					String strYmd = null;
					String month  = null;
					String day    = null;
					Calendar c = Calendar.getInstance();
					// Calendar.add rolls over month and year ends, so the day after the last of a
					// month becomes the first of the next.
					c.add(c.DATE, 1);
					// Month and day are zero-padded to two digits. For example, Calendar month 2
					// gives 2+1=3 and becomes "03", and day 7 becomes "07", so the prefix is the
					// year followed by "0307".
					if (c.get(c.MONTH)+1 < 10) {
						month = "0".concat(String.valueOf(c.get(c.MONTH)+1));
					} else {
						month = String.valueOf(c.get(c.MONTH)+1);
					}
					if (c.get(c.DATE) < 10) {
						day = "0".concat(String.valueOf(c.get(c.DATE)));
					} else {
						day = String.valueOf(c.get(c.DATE));
					}
					strYmd = c.get(c.YEAR) + month + day ;
					dateValue = strYmd + dateValue;
				}
				// setInformation later removes exactly these first eight date characters with
				// substring(8).
				registInfo.setHStrYmdhm(dateValue);
			}
		} catch (DateValueException e) {
			// A date panel error is reported with the localized send-time label as its area.
			throw new OutOfRangeException(frM.getValue("LBL_STRTIME"));
		}
		//送信日時
		if (strKbn.getSelectedIndex() == 1 || strKbn.getSelectedIndex() == 2) {
			String dateValue;
			try {
				dateValue = hStrYmdhm.getDateValue();
			} catch (DateValueException e) {
				throw new OutOfRangeException(frM.getValue("LBL_STRTIME"));
			}
			// An empty time for send kinds at index 1 or 2 is reported as area "HSTRYMDHM".
			if (dateValue ==null || (dateValue !=null && dateValue.length()==0)) {
				throw new OutOfRangeException(registInfo, "HSTRYMDHM");
			} 
		}

		// The same registInfo instance is attached to the message and kept for later calls.
		msg.setJobRegistInfo(registInfo);	
		registInfo.offCheck();
		return msg;
	}
	
	/** 各テキスト、コンポ−ネントの情報をクリアします。
	  * @exception OutOfRangeException コンポ−ネントの情報を取得する時にエラーが発生した場合
	  */
	@Override
	public void clearInformation() throws OutOfRangeException {
		// The file kind is reset first, because a changed selection makes its listener rebuild the
		// send-kind list. Send kind "1" is selected only after that rebuild.
		FCB.setSelectedCBItem(fileKbnCB, "H");
		termIdSelectPanel.setText("");
		groupIdSelectPanel.setText("");
		unyoIdSelectPanel.setText("");
		phsFileNameSelectPanel.setText("");
		userInfo.setText("");
		FCB.setSelectedCBItem(strKbn, "1");
		hStrYmdhm.setDefaultDateValue();
	}
	
	/** 引数のフィールドにフォーカスを持ってきます。
	  * @param area フォーカスするフィールドの名前
	  */
	@Override
	public void requestFocusArea(String area) {
		// Area names are matched against values from the db.FdJFTJobRegistTable resource, and a
		// name matching none of them leaves focus unchanged.
		FrRes frBAT = FrRes.get("db.FdJFTJobRegistTable");
		if (area.equals(frBAT.getValue("SHKBN"))) {
			fileKbnCB.requestFocus();
		} else if (area.equals(frBAT.getValue("TERMID"))) {
			termIdSelectPanel.requestFocus();
		} else if (area.equals(frBAT.getValue("UNYOID"))) {
			unyoIdSelectPanel.requestFocus();
		} else if (area.equals(frBAT.getValue("STRKBN"))) {
			strKbn.requestFocus();
		} else if (area.equals(frBAT.getValue("HSTRYMDHM"))) {
			hStrYmdhm.requestFocus();
		} else if (area.equals(frBAT.getValue("PHSFLNM"))) {
			phsFileNameSelectPanel.requestFocus();
		} else if (area.equals(frBAT.getValue("USRINFO"))) {
			userInfo.requestFocus();
		} else if (area.equals(frBAT.getValue("GROUPID"))) {
			groupIdSelectPanel.requestFocus();
		}		
	}
	
	/** ジョブ履歴登録の情報インスタンスを作成
	  */
	@Override
	public Object createInfo() {
		// The info object is created once and reused, though setInformation may replace it with
		// the message's own instance.
		if(registInfo == null) {
			registInfo = new FdiJobRegistInfo();
		}	
	return registInfo;
	}	
	
	/** 通信用クラス設定
	  * @param msg 送受信項目
	  */
	private void setMessage(Object msg) {
		this.msg = (FmJobMainteMsg) msg;
	}
	
	/** ジョブ履歴登録の情報設定
	  * @param obj 送受信項目
	  * @exception  OutOfRangeException 入力情報に対応できない場合
	  */
	@Override
	public void setInformation(Object obj) {
		FmJobMainteMsg msg = (FmJobMainteMsg) obj;
		// registInfo becomes the message's info object, so a later getInformation writes into that
		// object.
		registInfo = msg.getJobRegistInfo();
		setMessage(obj);
		registInfo.onCheck();
		// Selecting the stored file kind may fire its listener and rebuild the send-kind list,
		// which happens before the send kind is selected below.
		FCB.setSelectedCBItem(fileKbnCB, registInfo.getShKbn());
		
		termIdSelectPanel.setText(FSystemUtil.convEmp(registInfo.getTermId()));
		groupIdSelectPanel.setText(FSystemUtil.convEmp(registInfo.getGroupId()));

		unyoIdSelectPanel.setText(FSystemUtil.convNull(registInfo.getUnyoId()));
		
		
		phsFileNameSelectPanel.setText(FSystemUtil.convNull(registInfo.getPhsFlNm()));
		userInfo.setText(FSystemUtil.convEmp(registInfo.getUsrInfo()));
		
		
		FCB.setSelectedCBItem(strKbn, registInfo.getStrKbn());
		try {
			// Codes "2" and "3" carry a stored date-time. substring(8) drops the eight-character
			// date prefix and passes only the time to the panel; for example, a 12-character value
			// keeps its last four characters.
			if("2".equals(registInfo.getStrKbn()) ||
			   "3".equals(registInfo.getStrKbn())) {
				hStrYmdhm.setDatePanelEditable(true);
				String temp = (registInfo.getHStrYmdhm()).substring(8);
				hStrYmdhm.setDateValue(FSystemUtil.convEmp(temp));
			} else {
				hStrYmdhm.setDatePanelEditable(false);
				hStrYmdhm.setDefaultDateValue();
			}
		} catch (DateValueException e) {
			// Date errors surface as an OutOfRangeException that names no area.
			throw new OutOfRangeException();
		}
		registInfo.offCheck();
	}
}
