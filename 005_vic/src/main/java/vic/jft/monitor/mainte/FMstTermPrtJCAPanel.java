/*
 * Swing panel for the JCA and TWX procedures that lays out the connection, password and
 * retransmission fields and moves values between them and an FdiTermInfo. make() must run first,
 * because it builds every component the other methods use. setInformation loads a record into the
 * fields, while createInfo followed by getInformation copies the fields into a new record.
 * setSndRcvKbn and setFlShPrt switch the IP/phone card and enable or lock fields by direction code
 * ("1" send, "2" receive, "3" both) and procedure code. The title is also set by these two
 * methods.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

/**
 *　送受区分・通信手順で動的に変わる箇所｜一般コンポーネント等の定義と変更
 */
public class FMstTermPrtJCAPanel extends FAbstractTermPrtPanel {
	
	/** ＩＰアドレス(JCAの時は非活性) */
	private LimitedTextField ipAdrLTF;
	/** 電話番号(JCAの時は活性) */
	private LimitedTextField telLTF;
	/** ＩＰアドレス２(JCAの時は非活性) */
	private LimitedTextField ipAdr2LTF;
	/** 電話番号２(JCAの時は活性) */
	private LimitedTextField tel2LTF;
	/** 送信パスワード */
	private LimitedTextField sndPswdLTF;
	/** 受信パスワード */
	private LimitedTextField rcvPswdLTF;
	/** 契約者コード */
	private LimitedTextField cntpCdLTF;
	/** 接続者コード */
	private LimitedTextField cntrCdLTF;
	/** データ数２ */
	private JComboBox dataCnt2CB;
	/** ブロック長 */
	private LimitedTextField blockLenLTF;
	/** 再送フレーム区分 */
	private JComboBox rsndFlmKbnCB;
	/** 再送単位区分 */
	private JComboBox rsndUntKbnCB;
	/** データ数 */
	private JComboBox dataCntCB;
	/** ED要求区分 */
	private JComboBox edReqKbnCB;
	/** 多重接続区分 */
	private JComboBox multiSesCB;
	
	/** ＩＰアドレス/電話番号の切替パネル */
	private JPanel ipTelPanel;
	/** タイトル */
	private JLabel titleLabel;
	
	/** 情報 */
	private FdiTermInfo termInfo;
	
	/// Combox Items 
	private FdiInfoItem[] dataCnt2ItemList;
	/**
	 * Item arrays built from resources in make() and handed to the matching combo boxes as their
	 * entries.
	 */
	private FdiInfoItem[] rsndFlmKbnItemList;
	private FdiInfoItem[] rsndUntKbnItemList;
	private FdiInfoItem[] dataCntItemList;
	private FdiInfoItem[] edReqKbnItemList;
	private FdiInfoItem[] multiSesItemList;
	
	
	/**
	 * Constructor
	 */
	public FMstTermPrtJCAPanel() {
		super();
		// termInfo stays null until createInfo is called; getInformation writes into it, so that
		// order is required.
		termInfo = null;
	}
	
	/**
	 * Every component field is assigned only here, so calling any other method before make()
	 * dereferences null fields.
	 */
	@Override
	public void make() {
		
		FrRes frTI = FrRes.get("db.info.FdiTermInfo");
		
		ipAdrLTF  = new LimitedTextField(64,64,LimitedTextField.ENGLISH_NUMBER);
		ipAdrLTF.addCheckElement(".:/-_~");
		telLTF    = new LimitedTextField(15,15,LimitedTextField.NUMBER);
		telLTF.addCheckElement("#*:.!FNPT");
		ipAdr2LTF  = new LimitedTextField(64,64,LimitedTextField.ENGLISH_NUMBER);
		ipAdr2LTF.addCheckElement(".:/-_~");
		tel2LTF    = new LimitedTextField(15,15,LimitedTextField.NUMBER);
		tel2LTF.addCheckElement("#*:.!FNPT");
		// サイズ（Min:6,Max12）
		sndPswdLTF = new LimitedTextField(6,12,LimitedTextField.ENGLISH_NUMBER);
		// The same extra character set is added to both passwords and to both code fields below.
		sndPswdLTF.addCheckElement(" [.<(+|&]\\*);~-/%^>?:#@=\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff9d\uff9e\uff9f");
		// サイズ（Min:6,Max12）
		rcvPswdLTF = new LimitedTextField(6,12,LimitedTextField.ENGLISH_NUMBER);
		rcvPswdLTF.addCheckElement(" [.<(+|&]\\*);~-/%^>?:#@=\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff9d\uff9e\uff9f");
		cntpCdLTF = new LimitedTextField(8,8,LimitedTextField.ENGLISH_NUMBER);
		cntpCdLTF.addCheckElement(" [.<(+|&]\\*);~-/%^>?:#@=\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff9d\uff9e\uff9f");
		cntrCdLTF = new LimitedTextField(8,8,LimitedTextField.ENGLISH_NUMBER);
		cntrCdLTF.addCheckElement(" [.<(+|&]\\*);~-/%^>?:#@=\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff9d\uff9e\uff9f");
		// Each item list is built from the FdiTermInfo resource for one code constant; FCB later
		// selects and reads entries in these combos by code value.
		dataCnt2ItemList  = FCB.makeItemList(frTI, FdiTermInfo.DATACNT2);
		dataCnt2CB        = new JComboBox(dataCnt2ItemList);
		blockLenLTF = new LimitedTextField(5,5,LimitedTextField.NUMBER);
		// Combobox
		rsndFlmKbnItemList = FCB.makeItemList(frTI, FdiTermInfo.RSNDFLMKBN);
		rsndFlmKbnCB       = new JComboBox(rsndFlmKbnItemList);
		rsndUntKbnItemList= FCB.makeItemList(frTI, FdiTermInfo.RSNDUNTKBN);
		rsndUntKbnCB       = new JComboBox(rsndUntKbnItemList);
		dataCntItemList   = FCB.makeItemList(frTI, FdiTermInfo.DATACNT);
		dataCntCB         = new JComboBox(dataCntItemList);
		edReqKbnItemList   = FCB.makeItemList(frTI, FdiTermInfo.EDREQKBN);
		edReqKbnCB         = new JComboBox(edReqKbnItemList);
		multiSesItemList   = FCB.makeItemList(frTI, FdiTermInfo.MULTISES);
		multiSesCB         = new JComboBox(multiSesItemList);
		
		// Panel
		JPanel topPanel = new JPanel(new GridLayout(0,2,10,10));
		
		JPanel ipAdrPanel = new JPanel(new GridLayout(0,2,10,10));
		// Tableより
		FrRes frT = FrRes.get("db.FdJFTTermTable");
		ipAdrPanel.add(new ObjectLabelPanel(frT.getValue("IPADR"),ipAdrLTF,false));
		ipAdrPanel.add(new ObjectLabelPanel(frT.getValue("IPADR2"),ipAdr2LTF,false));
		
		JPanel telPanel = new JPanel(new GridLayout(0,2,10,10));
		telPanel.add(new ObjectLabelPanel(frT.getValue("TEL"),telLTF,false));
		telPanel.add(new ObjectLabelPanel(frT.getValue("TEL2"),tel2LTF,false));
		
		// The card names "ipAdr" and "tel" must match the strings passed to CardLayout.show in
		// setSndRcvKbn and setFlShPrt, or the switch shows nothing new.
		ipTelPanel = new JPanel(new CardLayout());
		ipTelPanel.add("ipAdr",ipAdrPanel);
		ipTelPanel.add("tel",telPanel);
		
		topPanel.add(ipTelPanel);	
		// The empty filler takes the second grid column, so the IP/phone card spans only the left
		// half of the top row.
		topPanel.add(new JPanel());	
		
		// Four columns give three rows: codes and passwords, then block length and the two resend
		// options, then the data counts, ED request and multi-session.
		JPanel detailPanel = new JPanel(new GridLayout(0,4,10,10));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("CNTPCD"),cntpCdLTF,false));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("CNTRCD"),cntrCdLTF,false));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("SNDPSWD"),sndPswdLTF,false));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("RCVPSWD"),rcvPswdLTF,false));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("BLOCKLEN"),blockLenLTF,true));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("RSNDFLMKBN"),rsndFlmKbnCB,true));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("RSNDUNTKBN"),rsndUntKbnCB,true));
		// The filler fills the fourth cell of row two, so DATACNT starts row three.
		detailPanel.add(new JPanel());
		detailPanel.add(new ObjectLabelPanel(frT.getValue("DATACNT"),dataCntCB,true));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("DATACNT2"),dataCnt2CB,false));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("EDREQKBN"),edReqKbnCB,true));
		detailPanel.add(new ObjectLabelPanel(frT.getValue("MULTISES"),multiSesCB,true));

		JPanel mainPanel = new JPanel(new BorderLayout(0,10));
		mainPanel.add(topPanel,BorderLayout.NORTH);
		mainPanel.add(detailPanel,BorderLayout.CENTER);
		
		JPanel corePanel = new JPanel(new BorderLayout(10,10));
		// The initial title holds only the JCA label; setFlShPrt replaces it with one that
		// includes the direction.
		titleLabel = new JLabel(frTI.getValue("JCA"));
		corePanel.add(titleLabel,BorderLayout.NORTH);
		corePanel.add(mainPanel,BorderLayout.CENTER);
		
		add(corePanel,BorderLayout.NORTH);
	}

	@Override
	public void changeCode(boolean mode, String option) {
		
		// Only the mode is kept, in the inherited isHex; option is ignored by this panel.
		this.isHex = mode;
	}
	
	@Override
	/*
	 * 再設定
	 */
	public void changePwd(String item, String combo) {
		
	}

	@Override
	/*
	 * Infoオブジェクトより 端末情報を設定
	 */
	public void setInformation(Object obj) {
			
		// obj must be an FdiTermInfo, or the cast throws ClassCastException.
		FdiTermInfo info = (FdiTermInfo)obj;
		// onCheck is called before the fields are read, and offCheck after they are applied.
		info.onCheck();
		
		sndRcvKbn = FSystemUtil.convEmp(info.getSndRcvKbn());
		flShPrt = FSystemUtil.convEmp(info.getFlShPrt());

		// The send password is shown unless the direction is receive-only ("2"), and the receive
		// password unless it is send-only ("1"). For "3", both are loaded.
		if (!"2".equals(sndRcvKbn)) {
			sndPswdLTF.setText(FSystemUtil.convEmp(info.getSndPswd()));
		}
		else {
			sndPswdLTF.setText("");			
		}
		if (!"1".equals(sndRcvKbn)) {
			rcvPswdLTF.setText(FSystemUtil.convEmp(info.getRcvPswd()));
		}
		else {
			rcvPswdLTF.setText("");			
		}
		
		blockLenLTF.setText(FSystemUtil.convEmp(info.getBlockLenByString()));
		FCB.setSelectedCBItem(rsndFlmKbnCB,info.getRsndFlmKbn());
		cntpCdLTF.setText(FSystemUtil.convEmp(info.getCntpCd()));
		cntrCdLTF.setText(FSystemUtil.convEmp(info.getCntrCd()));
		FCB.setSelectedCBItem(dataCnt2CB,info.getDataCnt2());
		FCB.setSelectedCBItem(rsndUntKbnCB,info.getRsndUntKbn());
		FCB.setSelectedCBItem(dataCntCB,info.getDataCnt());
		FCB.setSelectedCBItem(edReqKbnCB,info.getEdReqKbn());
		FCB.setSelectedCBItem(multiSesCB,info.getMultiSes());
		
		// For a direction other than receive-only, JCA fills the phone fields and blanks the IP
		// ones, while any other code (e.g. TWX) does the reverse. Receive-only blanks all four
		// fields.
		if (!"2".equals(sndRcvKbn)) {
			if ("JCA".equals(flShPrt)) {
				telLTF.setText(FSystemUtil.convEmp(info.getTel()));
				tel2LTF.setText(FSystemUtil.convEmp(info.getTel2()));
				ipAdrLTF.setText("");
				ipAdr2LTF.setText("");
			}
			else {
				telLTF.setText(null);
				tel2LTF.setText(null);
				ipAdrLTF.setText(FSystemUtil.convEmp(info.getIpAdr()));
				ipAdr2LTF.setText(FSystemUtil.convEmp(info.getIpAdr2()));
			}
		} else {
			telLTF.setText(null);
			tel2LTF.setText(null);
			ipAdrLTF.setText("");
			ipAdr2LTF.setText("");
		}
		
		// setFlShPrt runs second, so its card choice and IP/phone enablement are the ones that
		// stand.
		setSndRcvKbn(sndRcvKbn, flShPrt);
		setFlShPrt(sndRcvKbn, flShPrt);
			
		// Info内更新情報クリア
		info.offCheck();
	}

	@Override
	/*
	 * 画面の入力内容をInfoオブジェクトに設定して返す
	 */
	public Object getInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException {
		// Stores the codes in the inherited fields only. It does not re-apply enablement, so call
		// setSndRcvKbn/setFlShPrt if the codes changed.
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;
		// Infoに設定
		termInfo.setSndPswd(sndPswdLTF.getText());
		termInfo.setRcvPswd(rcvPswdLTF.getText());
		// If a setter throws OutOfRangeException, it propagates and the values already copied
		// above stay in termInfo.
		termInfo.setBlockLen(blockLenLTF.getText());
		termInfo.setRsndFlmKbn(FCB.getSelectedCBValue(rsndFlmKbnCB));
		termInfo.setCntpCd(cntpCdLTF.getText());
		termInfo.setCntrCd(cntrCdLTF.getText());
		termInfo.setDataCnt2(FCB.getSelectedCBValue(dataCnt2CB));
		
		// All four address fields are copied whatever card is visible. Hidden ones carry whatever
		// text they hold, usually blank after setInformation.
		termInfo.setTel(telLTF.getText());
		termInfo.setTel2(tel2LTF.getText());
		termInfo.setIpAdr(ipAdrLTF.getText());
		termInfo.setIpAdr2(ipAdr2LTF.getText());
		
		termInfo.setRsndUntKbn(FCB.getSelectedCBValue(rsndUntKbnCB));
		termInfo.setDataCnt(FCB.getSelectedCBValue(dataCntCB));
		termInfo.setEdReqKbn(FCB.getSelectedCBValue(edReqKbnCB));
		termInfo.setMultiSes(FCB.getSelectedCBValue(multiSesCB));
		
		return termInfo;
		
	}

	@Override
	/*
	 * 情報クリア
	 */
	public void clearInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException  {
			
		// Dropping termInfo means createInfo must be called again before the next getInformation.
		termInfo = null;
		
		blockLenLTF.setText("");
		// Cleared combos go back to fixed defaults: "1" for resend frame, resend unit and data
		// count 2, "04" for data count, and "0" for ED request and multi-session.
		FCB.setSelectedCBItem(rsndFlmKbnCB, "1");
		ipAdrLTF.setText("");
		telLTF.setText("");
		
		ipAdr2LTF.setText("");
		tel2LTF.setText("");
		
		sndPswdLTF.setText("");
		rcvPswdLTF.setText("");
		
		cntpCdLTF.setText("");
		cntrCdLTF.setText("");
		FCB.setSelectedCBItem(dataCnt2CB, "1");
		
		FCB.setSelectedCBItem(rsndUntKbnCB, "1");
		FCB.setSelectedCBItem(dataCntCB, "04");
		FCB.setSelectedCBItem(edReqKbnCB, "0");
		
		FCB.setSelectedCBItem(multiSesCB, "0");

		// Re-applies card and enablement for the given codes, since clearing resets only values.
		setSndRcvKbn(sndRcvKbn, flShPrt);		
		setFlShPrt(sndRcvKbn, flShPrt);

	}

	@Override
	/*
	 * 送受区分のよって動的に変わるものを制御
	 */
	public void setSndRcvKbn(String sndRcvKbn, String flShPrt) {
		
		// The superclass handling runs first; the panel-specific enablement below then overrides
		// it for these components.
		super.setSndRcvKbn(sndRcvKbn, flShPrt);
		
		// A null sndRcvKbn throws here. Codes other than "1", "2" or "3" leave the password fields
		// as they were, but the card below is still switched.
		CardLayout cl = (CardLayout)(ipTelPanel.getLayout());
		if (sndRcvKbn.equals("1")) { // 送信
			sndPswdLTF.setEnabled(true);
			sndPswdLTF.setEditable(true);
			rcvPswdLTF.setEnabled(false);
			rcvPswdLTF.setEditable(false);
			
			
			// Disabling a Swing container does not disable its children; the IP and phone fields
			// get their own enablement in setFlShPrt.
			ipTelPanel.setEnabled(true);
		} else if (sndRcvKbn.equals("2")) {	// 受信
			sndPswdLTF.setEnabled(false);
			sndPswdLTF.setEditable(false);
			
			rcvPswdLTF.setEnabled(true);
			rcvPswdLTF.setEditable(true);
			ipTelPanel.setEnabled(false);
		} else if (sndRcvKbn.equals("3")) {	// 送受信
			sndPswdLTF.setEnabled(true);
			sndPswdLTF.setEditable(true);
			rcvPswdLTF.setEnabled(true);	
			rcvPswdLTF.setEditable(true);	
			ipTelPanel.setEnabled(true);
		}
		
		// Only the exact code "JCA" shows the phone card, so TWX shows the IP card.
		if (flShPrt.equals("JCA")) {
			cl.show(ipTelPanel,"tel");
		}
		else {
			cl.show(ipTelPanel,"ipAdr");
		}
		
	}

	@Override
	/*
	 * 通信手順・送受区分により活性/非活性を制御
	 */
	public void setFlShPrt(String sndRcvKbn, String flShPrt) {
		
		super.setFlShPrt(sndRcvKbn, flShPrt);
		
		CardLayout cl = (CardLayout)(ipTelPanel.getLayout());
		FrRes frTI = FrRes.get("db.info.FdiTermInfo");
		String kSndRcvKbn = null;
		// A linear search maps the direction code to its message key. With no match (e.g.
		// null-free but unknown code "9"), the first entry's key is used.
		for (int i = 0; i < FdiTermInfo.SNDRCVKBN.length; i++) { 
			String vSndRcvKbn = FdiTermInfo.SNDRCVKBN[i].getStringCode();
			if (vSndRcvKbn.equals(sndRcvKbn)) {
				kSndRcvKbn = FdiTermInfo.SNDRCVKBN[i].getMessage();
				break;	
			}
		}
		if (kSndRcvKbn == null)
			kSndRcvKbn = FdiTermInfo.SNDRCVKBN[0].getMessage();
		
		// The message key is looked up again in the FdiTermInfo resource. "3" gives e.g. a title
		// of the JCA label plus the localized both-ways label in brackets.
		titleLabel.setText(frTI.getValue("JCA") + "(" + frTI.getValue(kSndRcvKbn) + ")");
		// 一旦すべて活性化
		blockLenLTF.setEnabled(true);
		blockLenLTF.setEditable(true);
		rsndFlmKbnCB.setEnabled(true);
		cntpCdLTF.setEnabled(true);
		cntpCdLTF.setEditable(true);
		cntrCdLTF.setEnabled(true);
		cntrCdLTF.setEditable(true);
		dataCnt2CB.setEnabled(true);
		rsndUntKbnCB.setEnabled(true);
		dataCntCB.setEnabled(true);
		edReqKbnCB.setEnabled(true);


		// Receive-only still picks the card by procedure, but locks all four address fields, so
		// the visible ones are read-only.
		if (sndRcvKbn.equals("2")) {	// 受信
			if (flShPrt.equals("JCA")) {
				cl.show(ipTelPanel,"tel");
			}
			else {
				cl.show(ipTelPanel,"ipAdr");
			}
			telLTF.setEnabled(false);
			telLTF.setEditable(false);
			tel2LTF.setEnabled(false);
			tel2LTF.setEditable(false);
			ipAdrLTF.setEnabled(false);
			ipAdrLTF.setEditable(false);
			ipAdr2LTF.setEnabled(false);
			ipAdr2LTF.setEditable(false);
		}
		else {
			// For send or both, JCA makes the phone fields editable and locks IP, while other
			// codes do the reverse, matching what setInformation loaded.
			if (flShPrt.equals("JCA")) {
				cl.show(ipTelPanel,"tel");
				ipAdrLTF.setEnabled(false);
				ipAdrLTF.setEditable(false);
				ipAdr2LTF.setEnabled(false);
				ipAdr2LTF.setEditable(false);
				telLTF.setEnabled(true);
				telLTF.setEditable(true);
				tel2LTF.setEnabled(true);
				tel2LTF.setEditable(true);
			}
			else {
				cl.show(ipTelPanel,"ipAdr");
				ipAdrLTF.setEnabled(true);
				ipAdrLTF.setEditable(true);
				ipAdr2LTF.setEnabled(true);
				ipAdr2LTF.setEditable(true);
				telLTF.setEnabled(false);
				telLTF.setEditable(false);
				tel2LTF.setEnabled(false);
				tel2LTF.setEditable(false);
			}
		}
	}

	@Override
	/*
	 * 多重化区分の変更による影響を制御
	 */
	public void setMltFlKbn(String mltFlKbn) {
		
	}

	@Override
	/*
	 * 集配信ステータスが"2"の時はED要求区分を非活性にする
	 */
	public void setShGmSts(String shGmSts) {
		
		// "2" forces ED request to "0" and locks it. Any other value, including null, unlocks it.
		// Call this after setFlShPrt, which re-enables the combo.
		if ("2".equals(shGmSts)) {
			FCB.setSelectedCBItem(edReqKbnCB, "0");
			edReqKbnCB.setEnabled(false);
		}
		else {
			edReqKbnCB.setEnabled(true);
		}		
	}
	
	@Override
	/*
	 * Focusを与える
	 */
	public void requestFocusArea(String area) {
		
		// area is compared with the same table labels used as field captions in make(). An
		// unmatched label moves no focus, and a null area throws.
		FrRes frT = FrRes.get("db.FdJFTTermTable");	
		
		if (area.equals(frT.getValue("IPADR"))) 		ipAdrLTF.requestFocus();	
		else if (area.equals(frT.getValue("IPADR2")))	ipAdr2LTF.requestFocus();
		else if (area.equals(frT.getValue("TEL")))		telLTF.requestFocus();
		else if (area.equals(frT.getValue("TEL2")))		tel2LTF.requestFocus();
		
		else if (area.equals(frT.getValue("SNDPSWD")))	sndPswdLTF.requestFocus();
		else if (area.equals(frT.getValue("RCVPSWD")))	rcvPswdLTF.requestFocus();
		else if (area.equals(frT.getValue("CNTPCD")))	cntpCdLTF.requestFocus();
		else if (area.equals(frT.getValue("CNTRCD")))	cntrCdLTF.requestFocus();
		else if (area.equals(frT.getValue("DATACNT2")))	dataCnt2CB.requestFocus();

		else if (area.equals(frT.getValue("BLOCKLEN")))	blockLenLTF.requestFocus();
		else if (area.equals(frT.getValue("RSNDFLMKBN")))rsndFlmKbnCB.requestFocus();
		else if (area.equals(frT.getValue("RSNDUNTKBN")))rsndUntKbnCB.requestFocus();
		else if (area.equals(frT.getValue("DATACNT")))	dataCntCB.requestFocus();
		else if (area.equals(frT.getValue("EDREQKBN")))	edReqKbnCB.requestFocus();
		else if (area.equals(frT.getValue("MULTISES")))	multiSesCB.requestFocus();
		
	}

	@Override
	public Object createInfo() {
		
		// Each call replaces termInfo with a fresh record that getInformation will fill. The
		// returned object is the same one getInformation later returns.
		termInfo = new FdiTermInfo();
		return termInfo;
	}
	
}
