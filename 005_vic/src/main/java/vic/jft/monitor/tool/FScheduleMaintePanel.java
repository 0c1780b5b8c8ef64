/*
 * Shows and edits one schedule record (FdiScheduleInfo) as a grid of labelled, input-limited text
 * fields. make builds the grid once, taking every label from the db.FdJFTScheduleTable resource,
 * and then either clears the fields (ADD) or locks the key fields (REFER). setInformation copies a
 * record into the fields. getInformation builds a fresh record from their text and throws
 * OutOfRangeException named after the first required field that is empty. requestFocusArea takes
 * that same resource label and focuses the matching field, so the exception name and the focus
 * lookup must use identical keys.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * JFTスケジュールの情報を扱う画面<br>
 */

public class FScheduleMaintePanel extends FAbstractInfoPanel{

	/**
	 * ButtonPanel
	 */
	private ButtonPanel button;

	/**
	 * 入力項目のラベル
	 */
	private JLabel updCntLbl;
	/**
	 * 入力項目のテキストフィールド群
	 */
	private LimitedTextField strtDt;
	private LimitedTextField rsndYmdhm;
	private LimitedTextField strPrrt;
	private LimitedTextField strDrcKbn;
	private LimitedTextField termId;
	private LimitedTextField unyoId;
	private LimitedTextField regDay;
	private LimitedTextField loadNo;
	private LimitedTextField flKbn;
	private LimitedTextField gmId;
	private LimitedTextField shGmKbn;
	private LimitedTextField hdSts;
	private LimitedTextField phsFlNm;
	private LimitedTextField retryLCnt;
	private LimitedTextField reSchKbn;
	private LimitedTextField rsndKbn;
	private LimitedTextField prsSts;
	private LimitedTextField comEndRsndKbn;


	/**
	 * コンストラクタ
	 * <p>メイン画面生成、初期値設定を行う。
	 */
	FScheduleMaintePanel(String eventKbn){
		// All components are created here, so every field is non-null once construction returns;
		// eventKbn must be non-null because make calls equals on it.
		make(eventKbn);
	}

//////////////////////////////////////////////////////////////////////////////

	/**
	 * スケジュール情報をセットする
	 */
	public void setInformation(Object obj){

		// A null record leaves the current field contents untouched; any non-null object that is
		// not an FdiScheduleInfo fails with ClassCastException at the first cast.
		if(obj==null) return;

		// The update count is shown in a plain label, not a text field, and getInformation reads
		// it back from there; its int is turned into text before passing through convEmp like
		// every other value.
		updCntLbl.setText(FSystemUtil.convEmp(Integer.toString(((FdiScheduleInfo)obj).getUpdCnt())));
		strtDt.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getStrYmdhm()));
		rsndYmdhm.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getRsndYmdhm()));
		// Priority, like load number and retry count below, is read through its ByString getter
		// because the fields hold text.
		strPrrt.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getStrPrrtByString()));
		strDrcKbn.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getStrDrcKbn()));
		termId.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getTermId()));
		unyoId.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getUnyoId()));
		regDay.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getRegYmd()));
		loadNo.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getLoadNoByString()));
		flKbn.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getFlKbn()));
		gmId.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getGmId()));
		shGmKbn.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getShGmKbn()));
		hdSts.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getHdSts()));
		phsFlNm.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getPhsFlNm()));
		retryLCnt.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getRetryLCntByString()));
		reSchKbn.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getReSchKbn()));
		rsndKbn.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getRsndKbn()));
		prsSts.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getPrsSts()));
		comEndRsndKbn.setText(FSystemUtil.convEmp(((FdiScheduleInfo)obj).getComEndRsndKbn()));

       }

////////////////////////////////////////////////////////////////////////////

	public Object getInformation() throws OutOfRangeException{
		// A new record is built on every call; nothing from the object passed to setInformation is
		// reused.
		FdiScheduleInfo info = new FdiScheduleInfo();

		// onCheck and offCheck are kept paired: offCheck runs on the normal path and again in the
		// catch before an OutOfRangeException is rethrown. Only that exception is caught, so any
		// other exception leaves without offCheck.
		try{
			// onCheck
			info.onCheck();

			// 各ラベルよりinfoクラスに設定
			info.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			// Every field's text passes through convNull before it reaches its setter.
			info.setStrYmdhm(FSystemUtil.convNull(strtDt.getText()));
			info.setRsndYmdhm(FSystemUtil.convNull(rsndYmdhm.getText()));
			info.setStrPrrt(FSystemUtil.convNull(strPrrt.getText()));
			info.setStrDrcKbn(FSystemUtil.convNull(strDrcKbn.getText()));
			info.setTermId(FSystemUtil.convNull(termId.getText()));
			info.setUnyoId(FSystemUtil.convNull(unyoId.getText()));
			info.setRegYmd(FSystemUtil.convNull(regDay.getText()));
			info.setLoadNo(FSystemUtil.convNull(loadNo.getText()));
			info.setFlKbn(FSystemUtil.convNull(flKbn.getText()));

			// 一部のラベルでのnullチェック
			FrRes sch = FrRes.get("db.FdJFTScheduleTable");
			// Required-field checks run in field order: gmId, then shGmKbn, then retryLCnt. With
			// gmId and retryLCnt both yielding null, the exception names only the GMID label. The
			// message is the localized resource label, which the caller can hand back to
			// requestFocusArea to put the cursor on that field.
			if(FSystemUtil.convNull(gmId.getText())==null) {
				throw new OutOfRangeException(sch.getValue("GMID"));
			}
			info.setGmId(FSystemUtil.convNull(gmId.getText()));
			if(FSystemUtil.convNull(shGmKbn.getText())==null) {
				throw new OutOfRangeException(sch.getValue("SHGMKBN"));
			}
			info.setShGmKbn(FSystemUtil.convNull(shGmKbn.getText()));
			info.setHdSts(FSystemUtil.convNull(hdSts.getText()));
			info.setPhsFlNm(FSystemUtil.convNull(phsFlNm.getText()));
			if(FSystemUtil.convNull(retryLCnt.getText())==null) {
				throw new OutOfRangeException(sch.getValue("RETRYLCNT"));
			}
			info.setRetryLCnt(FSystemUtil.convNull(retryLCnt.getText()));
			info.setReSchKbn(FSystemUtil.convNull(reSchKbn.getText()));
			info.setRsndKbn(FSystemUtil.convNull(rsndKbn.getText()));
			info.setPrsSts(FSystemUtil.convNull(prsSts.getText()));
			info.setComEndRsndKbn(FSystemUtil.convNull(comEndRsndKbn.getText()));

			// offCheck
			info.offCheck();

			// infoクラスの設定
			return info;

		}catch(OutOfRangeException e){
			// Closes the onCheck above before the error reaches the caller, which reads the area
			// name from it.
			info.offCheck();
			throw e;
		}

	}

////////////////////////////////////////////////////////////////////////////

	void requestFocusArea(String area){

		// Matches area against the same resource labels used by make and getInformation. The first
		// equal label wins, an unknown name focuses nothing, and a null area throws
		// NullPointerException.
		FrRes sch = FrRes.get("db.FdJFTScheduleTable");

		if(area.equals(sch.getValue("STRYMDHM"))){
				strtDt.requestFocus();
		}else if(area.equals(sch.getValue("RSNDYMDHM"))){
				rsndYmdhm.requestFocus();
		}else if(area.equals(sch.getValue("STRPRRT"))){
				strPrrt.requestFocus();
		}else if(area.equals(sch.getValue("STRDRCKBN"))){
				strDrcKbn.requestFocus();
		}else if(area.equals(sch.getValue("TERMID"))){
				termId.requestFocus();
		}else if(area.equals(sch.getValue("UNYOID"))){
				unyoId.requestFocus();
		}else if(area.equals(sch.getValue("REGYMD"))){
				regDay.requestFocus();
		}else if(area.equals(sch.getValue("LOADNO"))){
				loadNo.requestFocus();
		}else if(area.equals(sch.getValue("FLKBN"))){
				flKbn.requestFocus();
		}else if(area.equals(sch.getValue("GMID"))){
				gmId.requestFocus();
		}else if(area.equals(sch.getValue("SHGMKBN"))){
				shGmKbn.requestFocus();
		}else if(area.equals(sch.getValue("HDSTS"))){
				hdSts.requestFocus();
		}else if(area.equals(sch.getValue("PHSFLNM"))){
				phsFlNm.requestFocus();
		}else if(area.equals(sch.getValue("RETRYLCNT"))){
				retryLCnt.requestFocus();
		}else if(area.equals(sch.getValue("RESCHKBN"))){
				reSchKbn.requestFocus();
		}else if(area.equals(sch.getValue("RSNDKBN"))){
				rsndKbn.requestFocus();
		}else if(area.equals(sch.getValue("PRSSTS"))){
				prsSts.requestFocus();
		}else if(area.equals(sch.getValue("COMENDRSNDKBN"))){
				comEndRsndKbn.requestFocus();
		}
     }

/////////////////////////////////////////////////////////////


   public void clearInformation(){

	   DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");


		// A cleared form starts the update count at 1 and empties every input field; make calls
		// this for ADD mode.
		updCntLbl.setText("1");
		strtDt.setText("");
		rsndYmdhm.setText("");
		strPrrt.setText("");
		strDrcKbn.setText("");
		termId.setText("");
		unyoId.setText("");
		regDay.setText("");
		loadNo.setText("");
		flKbn.setText("");
		gmId.setText("");
		shGmKbn.setText("");
		hdSts.setText("");
		phsFlNm.setText("");
		retryLCnt.setText("");
		reSchKbn.setText("");
		rsndKbn.setText("");
		prsSts.setText("");
		comEndRsndKbn.setText("");

   }

/////////////////////////////////////////////////////////////

	private void make(String eventKbn){

		// JPanel 取得
		JPanel tPanel = new JPanel(new GridLayout(5,4,10,10));

		FrRes sch = FrRes.get("db.FdJFTScheduleTable");

		// ラベル生成
		updCntLbl = new JLabel(" ");

		// 入力項目生成
		FdiScheduleInfo scinfo = new FdiScheduleInfo();
		// Fields sized from FdiInfoItems.getValueLength take their first argument from the record
		// definition, and the rest use fixed numbers such as 12 or 256. The third argument is
		// either a LimitedTextField constant or a plain int.
		strtDt = new LimitedTextField(12,10,LimitedTextField.NUMBER);
		ObjectLabelPanel objpnl5 = new ObjectLabelPanel(sch.getValue("STRYMDHM"),strtDt);
		rsndYmdhm = new LimitedTextField(12,10,LimitedTextField.NUMBER);
		ObjectLabelPanel objpnl6 = new ObjectLabelPanel(sch.getValue("RSNDYMDHM"),rsndYmdhm);
		strPrrt = new LimitedTextField(2,10,LimitedTextField.NUMBER);
		ObjectLabelPanel objpnl7 = new ObjectLabelPanel(sch.getValue("STRPRRT"),strPrrt);
		strDrcKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.STRDRCKBN),10,1);
		ObjectLabelPanel objpnl71 = new ObjectLabelPanel(sch.getValue("STRDRCKBN"),strDrcKbn);
		termId = new LimitedTextField(12,10,LimitedTextField.ENGLISH_NUMBER);
		termId.addCheckElement("_-"); // 特殊文字_及び-の許可
		ObjectLabelPanel objpnl8 = new ObjectLabelPanel(sch.getValue("TERMID"),termId);
		unyoId = new LimitedTextField(12,10,LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel objpnl9 = new ObjectLabelPanel(sch.getValue("UNYOID"),unyoId);
		regDay = new LimitedTextField(8,10,LimitedTextField.NUMBER);
		ObjectLabelPanel objpnl10 = new ObjectLabelPanel(sch.getValue("REGYMD"),regDay);
		loadNo = new LimitedTextField(8,10,LimitedTextField.NUMBER);
		ObjectLabelPanel objpnl11 = new ObjectLabelPanel(sch.getValue("LOADNO"),loadNo);
		flKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.FLKBN),10,1);
		ObjectLabelPanel objpnl12 = new ObjectLabelPanel(sch.getValue("FLKBN"),flKbn);
		gmId = new LimitedTextField(12,10,LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel objpnl13 = new ObjectLabelPanel(sch.getValue("GMID"),gmId);
		shGmKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.SHGMKBN),10,1);
		ObjectLabelPanel objpnl14 = new ObjectLabelPanel(sch.getValue("SHGMKBN"),shGmKbn);
		hdSts = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.HDSTS),10,2);
		ObjectLabelPanel objpnl15 = new ObjectLabelPanel(sch.getValue("HDSTS"),hdSts);
		phsFlNm = new LimitedTextField(256,10,LimitedTextField.NOT_CHECK);
		ObjectLabelPanel objpnl16 = new ObjectLabelPanel(sch.getValue("PHSFLNM"),phsFlNm);
		retryLCnt = new LimitedTextField(2,10,LimitedTextField.NUMBER);
		// Like termId's call, this adds a character to the ones the field's check accepts; here a
		// minus sign joins the NUMBER field.
		retryLCnt.addCheckElement("-");
		ObjectLabelPanel objpnl17 = new ObjectLabelPanel(sch.getValue("RETRYLCNT"),retryLCnt);
		reSchKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.RESCHKBN),10,2);
		ObjectLabelPanel objpnl18 = new ObjectLabelPanel(sch.getValue("RESCHKBN"),reSchKbn);
		rsndKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.RSNDKBN),10,0);
		ObjectLabelPanel objpnl19 = new ObjectLabelPanel(sch.getValue("RSNDKBN"),rsndKbn);
		prsSts = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.PRSSTS),10,2);
		ObjectLabelPanel objpnl20 = new ObjectLabelPanel(sch.getValue("PRSSTS"),prsSts);
		comEndRsndKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiScheduleInfo.COMENDRSNDKBN),10,2);
		ObjectLabelPanel objpnl21 = new ObjectLabelPanel(sch.getValue("COMENDRSNDKBN"),comEndRsndKbn);


		// パネル貼り込み
		tPanel.add( new JPanel() ); // empty
		tPanel.add( new JPanel() ); // empty
		tPanel.add( new JPanel() ); // empty
		tPanel.add(new ObjectBorderPanel(sch.getValue("UPDCNT"),updCntLbl));
		tPanel.add(objpnl5);
		tPanel.add(objpnl6);
		tPanel.add(objpnl7);
		tPanel.add(objpnl71);
		tPanel.add(objpnl8);
		tPanel.add(objpnl9);
		tPanel.add(objpnl10);
		tPanel.add(objpnl11);
		tPanel.add(objpnl12);
		tPanel.add(objpnl13);
		tPanel.add(objpnl14);
		tPanel.add(objpnl15);
		tPanel.add(objpnl16);
		tPanel.add(objpnl17);
		tPanel.add(objpnl18);
		tPanel.add(objpnl19);
		tPanel.add(objpnl20);
		tPanel.add(objpnl21);

		// tPanel goes to NORTH so the grid keeps its preferred height instead of stretching with
		// the panel.
		this.setLayout(new BorderLayout());

		// メインパネル
		this.add(tPanel,BorderLayout.NORTH);

		// モードに応じて初期値設定を行う
		if(eventKbn.equals("ADD")) {
			// ADD clears the fields and REFER locks the key fields. Any other mode leaves every
			// field editable, with no initial values set here.
			this.clearInformation();
		}else if (eventKbn.equals("REFER")) {
			// 変更参照画面は各キーは参照不可とする
			termId.setEnabled(false);
			// termId, unyoId, regDay and loadNo are both disabled and made non-editable, so in
			// REFER mode they show only what setInformation writes.
			termId.setEditable(false);
			unyoId.setEnabled(false);
			unyoId.setEditable(false);
			regDay.setEnabled(false);
			regDay.setEditable(false);
			loadNo.setEnabled(false);
			loadNo.setEditable(false);
		}
	}

}
