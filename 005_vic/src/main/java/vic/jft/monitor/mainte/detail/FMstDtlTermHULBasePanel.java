/*
 * Builds the basic-settings tab for one terminal record: a host name field, combo boxes for host
 * type, code type, JIS revision year, connect type and file mode, two port fields and a comment
 * field, all arranged in four rows. start() first resolves the label bundle and the option arrays,
 * then make() builds the controls. A listener on the host type combo rebuilds the code type list
 * each time a new host type is selected. setInformation and getInformation copy values between the
 * controls and an FdiViewTermHulInfo, and several choices also depend on whether the monitor
 * property hulft.version starts with "7".
 */
package vic.jft.monitor.mainte.detail;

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

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstDtlTermHULBasePanel extends FAbstractTermHULDtlPanel{

	/**
	 * Extra punctuation accepted by the host name field on top of the English and number
	 * characters its LimitedTextField mode allows.
	 */
	private final String ADDCHAR_MARK_FLNM = "._-~!@%#=+[]{}:";

	//リソース
	private static final String HOSTNAME		= "HOSTNAME";		// ホスト名
	private static final String HOSTTYPE		= "HOSTTYPE";		// ホスト種別
	private static final String KCODETYPE		= "KCODETYPE";		// コード設定
	private static final String RCVPORT			= "RCVPORT";		// 待ち受けポート
	private static final String REQPORT			= "REQPORT";		// 要求ポート
	private static final String JISYEAR			= "JISYEAR";		// JIS改定年
	private static final String CONNECTTYPE		= "CONNECTTYPE";	// コネクト種別
	private static final String COMMENTSTR		= "COMMENTSTR";		// コメント

	private static final String HUL7MODE		= "HUL7MODE";		// HUL7ﾌｧｲﾙﾓｰﾄﾞ
	private static final String SENDPERMIT		= "SENDPERMIT";		// 送信不許可ﾌﾗｸﾞ
	private static final String HULJOBPERMIT	= "HULJOBPERMIT";	// HULJOB実行ﾌﾗｸﾞ
	private static final String HULSNDRCPERMIT	= "HULSNDRCPERMIT"; // HULSDRC実行ﾌﾗｸﾞ
	private static final String HULRJOBPERMIT	= "HULRJOBPERMIT";	// HULRJOB実行ﾌﾗｸﾞ
	private static final String USRNOTIFY		= "USRNOTIFY";		// ﾕｰｻﾞ文字処理通知ﾌﾗｸﾞ

	/**
	 * Kept from the constructor; no method shown here reads it.
	 */
	private FAbstractDtlControlPanel parentCp;
	/**
	 * Label bundle for every row caption; loaded in start() before make() runs, because the row
	 * panels read captions from it.
	 */
	private FrRes frResTermHul;
	
	//コンボボックスのアイテム情報
	private FdiInfoItem[] hostTypeSelItem = null;
	/**
	 * Full code type list for every host type; setByHostName removes and re-adds entries from this
	 * array rather than from the combo itself.
	 */
	private FdiInfoItem[] kCodeTypeSelItem = null;
	private FdiInfoItem[] jisYearSelItem = null;
	private FdiInfoItem[] connectTypeSelItem = null;
	private FdiInfoItem[] hul7ModeSelItem = null;
 	private FdiInfoItem[] sendPermitSelItem = null;
	private FdiInfoItem[] hulJobPermitSelItem = null;
	private FdiInfoItem[] hulSndrcPermitSelItem = null;
	private FdiInfoItem[] hulrJobPermitSelItem = null;
	private FdiInfoItem[] usrNotifySelItem = null;
	
	//ｺﾝﾎﾟｰﾈﾝﾄ
	private LimitedTextField hostNameLTF;
	private JComboBox hostTypeCB;
	private JComboBox kCodeTypeCB;
	private LimitedTextField rcvPortLTF;
	private LimitedTextField reqPortLTF;
	private JComboBox jisYearCB;
	private JComboBox connectTypeCB;
	private JComboBox hul7ModeCB;
	private LimitedTextField commentStrLTF;
	
	
	/**
	 * コンストラクタ
	 */
	public FMstDtlTermHULBasePanel(FAbstractDtlControlPanel cp) {
		//ｺﾝﾄﾛｰﾙﾊﾟﾈﾙ
		parentCp = cp;
	}

	
	/**
	 * パネルを生成する。
	 */
	public void start(){

		// Must come before make(), which calls frResTermHul.getValue for each caption and would
		// otherwise fail on a null field.
		frResTermHul = FrRes.get("db.FdJFTTermHulTable");
		
		//ｺﾝﾎﾟｰﾈﾝﾄの作成
		setHostTypeSelItem();
		setKCodeTypeSelItem();
		setJisYearSelItem();
		setConnectTypeSelItem();
		setHul7ModeSelItem();

		make();
	}

	
	//ホスト種別コンボボックスのアイテムを設定
	private void setHostTypeSelItem(){
		// Turns each HOSTTYPE entry into an item that pairs its string code with display text
		// resolved from db.info.FdiTermHulInfo by the entry's message key, keeping the array's
		// order.
		Vector selItem =new Vector();
		for( int idx=0; idx<FdiTermHulInfo.HOSTTYPE.length; idx++ ){
			selItem.add(new FdiInfoItem(FdiTermHulInfo.HOSTTYPE[idx].getStringCode(),FrRes.getValue("db.info.FdiTermHulInfo",FdiTermHulInfo.HOSTTYPE[idx].getMessage())));
		}
		hostTypeSelItem=(FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	
	//ｺｰﾄﾞ種別コンボボックスのアイテムを設定
	private void setKCodeTypeSelItem(){
		Vector selItem =new Vector();
		for( int idx=0; idx<FdiTermHulInfo.KCODETYPE.length; idx++ ){
			selItem.add(new FdiInfoItem(FdiTermHulInfo.KCODETYPE[idx].getStringCode(),FrRes.getValue("db.info.FdiTermHulInfo",FdiTermHulInfo.KCODETYPE[idx].getMessage())));
		}
		kCodeTypeSelItem=(FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	
	//ＪＩＳ改定年コンボボックスのアイテムを設定
	private void setJisYearSelItem(){
		Vector selItem =new Vector();
		for( int idx=0; idx<FdiTermHulInfo.JISYEAR.length; idx++ ){
			selItem.add(new FdiInfoItem(FdiTermHulInfo.JISYEAR[idx].getStringCode(),FrRes.getValue("db.info.FdiTermHulInfo",FdiTermHulInfo.JISYEAR[idx].getMessage())));
		}
		jisYearSelItem=(FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}

	
	//コネクト種別コンボボックスのアイテムを設定
	private void setConnectTypeSelItem(){
		Vector selItem =new Vector();
		for( int idx=0; idx<FdiTermHulInfo.CONNECTTYPE.length; idx++ ){
			// The PPP client connect type is offered only when hulft.version starts with "7". For
			// example, "6.2" or an unset property (the "" default) drops it, while "7.1" keeps it.
			if(!FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7") && FdiTermHulInfo.CONNECTTYPE[idx].getStringCode().equals(getRVal("CONNECT_PPPCLIENT"))){
				continue;
			}
			selItem.add(new FdiInfoItem(FdiTermHulInfo.CONNECTTYPE[idx].getStringCode(),FrRes.getValue("db.info.FdiTermHulInfo",FdiTermHulInfo.CONNECTTYPE[idx].getMessage())));
		}
		connectTypeSelItem=(FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}
	
	
	//HUL7ﾓｰﾄﾞコンボボックスのアイテムを設定
	private void setHul7ModeSelItem(){
		Vector selItem =new Vector();
		for( int idx=0; idx<FdiTermHulInfo.HUL7MODE.length; idx++ ){
			selItem.add(new FdiInfoItem(FdiTermHulInfo.HUL7MODE[idx].getStringCode(),FrRes.getValue("db.info.FdiTermHulInfo",FdiTermHulInfo.HUL7MODE[idx].getMessage())));
		}
		hul7ModeSelItem=(FdiInfoItem[])selItem.toArray(new FdiInfoItem[0]);
	}
	
	
	//コンポーネントを作成する
	private void make(){
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		// Fields stretch across the width and stick to the top left, so the single base panel
		// fills the tab horizontally.
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		setLayout(layout);

		JPanel basePanel = makeBasePanel();
		con.gridy = 0;
		con.gridx = 0;
		con.gridwidth = 1;
		con.weightx = 1.0;
		// Adds 20 pixels of internal height to the base panel cell.
		con.ipady = 20;
		layout.setConstraints(basePanel, con);
		this.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		add(basePanel);
	}

	
	//基本設定パネル
	private JPanel makeBasePanel(){
		// One column with as many rows as are added: host name, the row from makeItem2Panel, the
		// row from makeItem3Panel, then the comment.
		JPanel layoutPanel = new JPanel(new GridLayout(0,1));
		//項目１
		hostNameLTF = new LimitedTextField(68, 60, LimitedTextField.ENGLISH_NUMBER);
		hostNameLTF.addCheckElement(ADDCHAR_MARK_FLNM);
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(HOSTNAME), hostNameLTF, true));
		//項目2
		layoutPanel.add(makeItem2Panel());
		//項目３
		layoutPanel.add(makeItem3Panel());
		//項目４
		commentStrLTF = new LimitedTextField(60, 60, LimitedTextField.NOT_CHECK);
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(COMMENTSTR), commentStrLTF, true));

		// The listener must exist, and both combos must be built, before setComponentEnabled
		// filters the code list for the host type selected first.
		addComponentListener();
		setComponentEnabled();
		
		return layoutPanel;
	}
	
	
	/**
	 * Second row: four equal cells with 20-pixel horizontal gaps, holding host type, code type and
	 * the two port fields.
	 */
	private JPanel makeItem2Panel(){
		//GridLayout(int rows, int cols, int hgap,int vgap)
		JPanel layoutPanel = new JPanel(new GridLayout(0,4,20,0));
		//項目1
		setHostTypeSelItem();
		hostTypeCB = new JComboBox();
		for (int idx =0; idx<hostTypeSelItem.length; idx++){
			hostTypeCB.addItem(hostTypeSelItem[idx]);
		}
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(HOSTTYPE), hostTypeCB, false));
		//項目2
		setKCodeTypeSelItem();
		kCodeTypeCB = new JComboBox();
		for (int idx =0; idx<kCodeTypeSelItem.length; idx++){
			kCodeTypeCB.addItem(kCodeTypeSelItem[idx]);
		}
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(KCODETYPE), kCodeTypeCB, false));
		//項目3
		rcvPortLTF = new LimitedTextField(5, 5, LimitedTextField.NUMBER);
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(RCVPORT), rcvPortLTF, false));
		//項目4
		reqPortLTF = new LimitedTextField(5, 5, LimitedTextField.NUMBER);
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(REQPORT), reqPortLTF, false));
		return layoutPanel;
	}
	

	private JPanel makeItem3Panel(){
		//GridLayout(int rows, int cols, int hgap,int vgap)
		JPanel layoutPanel = new JPanel(new GridLayout(0,4,20,0));
		//項目1
		setJisYearSelItem();
		jisYearCB = new JComboBox();
		for (int idx =0; idx<jisYearSelItem.length; idx++){
			jisYearCB.addItem(jisYearSelItem[idx]);
		}
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(JISYEAR), jisYearCB, false));
		//項目2
		setConnectTypeSelItem();
		connectTypeCB = new JComboBox();
		for (int idx =0; idx<connectTypeSelItem.length; idx++){
			connectTypeCB.addItem(connectTypeSelItem[idx]);
		}
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(CONNECTTYPE), connectTypeCB, false));
		//項目3
		setHul7ModeSelItem();
		hul7ModeCB = new JComboBox();
		for (int idx =0; idx<hul7ModeSelItem.length; idx++){
			hul7ModeCB.addItem(hul7ModeSelItem[idx]);
		}
		layoutPanel.add(new ObjectLabelPanel(frResTermHul.getValue(HUL7MODE), hul7ModeCB, false));
		// With a version 7 property the file mode combo is always disabled; setPanelEnabled keeps
		// it that way.
		if(FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7")){
			hul7ModeCB.setEnabled(false);
		}
		//項目4
		layoutPanel.add(new JPanel());
		return layoutPanel;
	}
	
	//コンポーネントイベントアダプター
	private void addComponentListener(){
		hostTypeCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				// Only the SELECTED event is used, so the deselect event from the same change does
				// not trigger a second rebuild of the code list.
				if(e.getStateChange() == ItemEvent.SELECTED){
					setByHostName(((FdiInfoItem)e.getItem()).getStringCode());
				}
			}
		});
	}
	
	
	private void setComponentEnabled(){
		// Applies the code type filter for the host type shown on first display, since no
		// selection event fires for the initial item.
		setByHostName(FCB.getSelectedCBValue(hostTypeCB));
	}
	
	
	/**
	 * ホスト種別により、コード設定の選択肢を設定する
	 * @param hostName ホスト種別
	 */
	private void setByHostName(String hostName){
		
		// Clears every known code type from the combo first, so the result depends only on the
		// current host type and not on earlier choices.
		for( int idx=0 ; idx<kCodeTypeSelItem.length ; idx++ ){
			removeKCodeType(kCodeTypeSelItem[idx].getStringCode());				
		}
		
		try{
			// Each host type adds its own code types, some of them only for certain hulft.version
			// values. For example, UNIX with "6.1" gets S-JIS, EUC and GB18030, because
			// indexOf("6") is 0 so UTF-8 is skipped. With "7.0" it gets S-JIS, EUC and UTF-8, and
			// GB18030 is skipped.
			if(hostName.equals(getRVal("HOST_HOST"))){					//ホスト
				addKCodeType(getRVal("KCODE_JEF"));					//JEF
				addKCodeType(getRVal("KCODE_IBM"));					//IBM
				addKCodeType(getRVal("KCODE_KEIS"));					//KEIS
				addKCodeType(getRVal("KCODE_NEC"));					//NEC
				if(!FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7"))
					addKCodeType(getRVal("KCODE_UTF-8"));				//UTF8
			}else if(hostName.equals(getRVal("HOST_UNIX"))){			//UNIX
				addKCodeType(getRVal("KCODE_S_JIS"));					//S-JIS
				addKCodeType(getRVal("KCODE_EUC"));					//EUC
				
				if(FSystemUtil.getMonitorProp().getValue("hulft.version","").indexOf("6") != 0){	//6系以外
					addKCodeType(getRVal("KCODE_UTF-8"));				//UTF-8
				}
				if(!FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7"))
					addKCodeType(getRVal("KCODE_GB18030"));			//GB18030
			}else if(hostName.equals(getRVal("HOST_WIN_NT"))){			//Win/2000/NT
				addKCodeType(getRVal("KCODE_S_JIS"));					//S-JIS
				if(!FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7")){
					addKCodeType(getRVal("KCODE_UTF-8"));				//UTF-8
					addKCodeType(getRVal("KCODE_GB18030"));			//GB18030
				}
			}else if(hostName.equals(getRVal("HOST_WIN"))){			//Win
				addKCodeType(getRVal("KCODE_S_JIS"));					//S-JIS
			}else if(hostName.equals(getRVal("HOST_AS400"))){			//AS400
				addKCodeType(getRVal("KCODE_IBM"));					//IBM
				if(!FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7")){
					addKCodeType(getRVal("KCODE_UTF-8"));				//UTF-8				
					addKCodeType(getRVal("KCODE_IBM_CHINA"));			//ibm_china
				}
			}else if(hostName.equals(getRVal("HOST_FUJITSU_K"))){			//Fujitsu_K
				addKCodeType(getRVal("KCODE_JEF"));					//JEF
			}
			// Selects whatever entry ends up first in the filtered list.
			kCodeTypeCB.setSelectedIndex(0);
		} catch(InvalidResourceException e){
			// The failing resource key is mapped to its table caption and put into the
			// LBL_LISTITEM message for the error dialog.
			String key = FrRes.getValue("db.FdJFTTermHulTable", e.getKey());
			MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings","LBL_LISTITEM"));
			Object[] embd = {key};
			new FMessageDialog(this).showErrorDialog(fmt.format(embd));
		}
	}
	
	
	/**
	 * @param value 選択するコード設定値
	 */
	private void selectedKCodeType(String value){
		FCB.setSelectedCBItem(kCodeTypeCB, value);
	}

	/**
	 * @param value 削除するコード設定値
	 */
	private void removeKCodeType(String value){
		FCB.removeCBItem(kCodeTypeCB, value);
	}
	
	
	/**
	 * @param value 追加するコード設定値
	 */
	private void addKCodeType(String value){
		// Adds an item only when its value is absent, so a code named twice for one host type
		// appears once; the item is looked up in kCodeTypeSelItem by value.
		if(FCB.withoutCBValue(kCodeTypeCB, value)){					// 設定リストに無ければ追加
			FCB.addCBItem(kCodeTypeCB,kCodeTypeSelItem,value);
		}
	}
	
	
	/**
	 * @param enabled パネル有効/無効フラグ
	 */
	public void setPanelEnabled(boolean enabled){
		// Sets the enabled state of every control to the flag, except the file mode combo, which
		// stays disabled under a version 7 property even when enabling.
		hostNameLTF.setEnabled(enabled);
		hostTypeCB.setEnabled(enabled);						// ホスト種別
		kCodeTypeCB.setEnabled(enabled);					// コード設定
		rcvPortLTF.setEnabled(enabled);						// 待ち受けポート
		reqPortLTF.setEnabled(enabled);						// 要求ポート
		jisYearCB.setEnabled(enabled);						// ＪＩＳ改定年
		connectTypeCB.setEnabled(enabled);					// コネクト種別
		if(!FSystemUtil.getMonitorProp().getValue("hulft.version","").startsWith("7"))
			hul7ModeCB.setEnabled(enabled);						//hul7ﾓｰﾄﾞ
		else
			hul7ModeCB.setEnabled(false);
		commentStrLTF.setEnabled(enabled);					// コメント
	}

	/**
	 * Host type is selected before code type. If the host type changes, the listener rebuilds the
	 * code list first, so the stored code type is then chosen from the filtered list. Each combo
	 * is touched only when it has items. All of this runs between onCheck and offCheck on the
	 * record.
	 */
	public void setInformation(Object info){
		FdiViewTermHulInfo setTermInfo = (FdiViewTermHulInfo)info;
		setTermInfo.onCheck();
		hostNameLTF.setText(FSystemUtil.convEmp(setTermInfo.getHostName()));
		if(hostTypeCB.getItemCount()>0){
			FCB.setSelectedCBItem(hostTypeCB, FSystemUtil.convEmp(setTermInfo.getHostType()));
		}
		if(kCodeTypeCB.getItemCount()>0){
			FCB.setSelectedCBItem(kCodeTypeCB, FSystemUtil.convEmp(setTermInfo.getKCodeType()));
		}
		rcvPortLTF.setText(FSystemUtil.convEmp(setTermInfo.getRcvPortByString()));
		reqPortLTF.setText(FSystemUtil.convEmp(setTermInfo.getReqPortByString()));
		if(jisYearCB.getItemCount()>0){
			FCB.setSelectedCBItem(jisYearCB, FSystemUtil.convEmp(setTermInfo.getJisYear()));
		}
		if(connectTypeCB.getItemCount()>0){
			FCB.setSelectedCBItem(connectTypeCB, FSystemUtil.convEmp(setTermInfo.getConnectType()));
		}
		if(hul7ModeCB.getItemCount()>0){
			FCB.setSelectedCBItem(hul7ModeCB, FSystemUtil.convEmp(setTermInfo.getHul7Mode()));
		}
		commentStrLTF.setText(FSystemUtil.convEmp(setTermInfo.getCommentStr()));
		setTermInfo.offCheck();
	}
	
	/**
	 * Writes every control's value into the given record through convNull and returns that same
	 * object. Any OutOfRangeException raised along the way is left to the caller.
	 */
	public Object getInformation(Object info) throws OutOfRangeException {
		FdiViewTermHulInfo getTermInfo = (FdiViewTermHulInfo)info;
		getTermInfo.setHostName(FSystemUtil.convNull(hostNameLTF.getText()));
		getTermInfo.setHostType(FSystemUtil.convNull(FCB.getSelectedCBValue(hostTypeCB)));
		getTermInfo.setKCodeType(FSystemUtil.convNull(FCB.getSelectedCBValue(kCodeTypeCB)));
		getTermInfo.setRcvPort(FSystemUtil.convNull(rcvPortLTF.getText()));
		getTermInfo.setReqPort(FSystemUtil.convNull(reqPortLTF.getText()));
		getTermInfo.setJisYear(FSystemUtil.convNull(FCB.getSelectedCBValue(jisYearCB)));
		getTermInfo.setConnectType(FSystemUtil.convNull(FCB.getSelectedCBValue(connectTypeCB)));
		getTermInfo.setHul7Mode(FSystemUtil.convNull(FCB.getSelectedCBValue(hul7ModeCB)));
		getTermInfo.setCommentStr(FSystemUtil.convNull(commentStrLTF.getText()));
		
		return getTermInfo;
	}
	
	public void clearInformation(){
		hostNameLTF.setText("");			//ホスト名
		// Resetting the host type fires the listener when the selection changes, so the code list
		// is rebuilt before the next line selects its first entry.
		hostTypeCB.setSelectedIndex(0);		//ホスト種別
		kCodeTypeCB.setSelectedIndex(0);	//コード設定
		rcvPortLTF.setText("");				//待ち受けポート
		reqPortLTF.setText("");				//要求ポート
		jisYearCB.setSelectedIndex(0);		//ＪＩＳ改定年
		connectTypeCB.setSelectedIndex(0);	//コネクト種別	
		hul7ModeCB.setSelectedIndex(0);		//ﾌｧｲﾙﾓｰﾄﾞ
		commentStrLTF.setText("");			//コメント

	}
}
