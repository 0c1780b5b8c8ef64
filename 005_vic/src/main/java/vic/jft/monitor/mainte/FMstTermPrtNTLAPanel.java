/*
 * Builds the NTLA section of the terminal maintenance screen and copies data between its fields
 * and a FdiTermInfo. make must run first, because every other method uses the components it
 * creates. setInformation fills the fields from the info it is given and does not keep that info.
 * getInformation writes into the info held in termInfo, which createInfo creates and
 * clearInformation drops. Filling and clearing both end with setSndRcvKbn and then setFlShPrt,
 * which refresh the title and decide whether the telephone fields can be edited.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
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

public class FMstTermPrtNTLAPanel extends FAbstractTermPrtPanel
{
	private LimitedTextField telLTF;
	private LimitedTextField tel2LTF;
	private LimitedTextField ntlaCdLTF;
	private JComboBox ntlaFlEstKbnCB;
	private JComboBox ntlaMltFlKbnCB;
	private LimitedTextField blockLenLTF;
	private JLabel titleLabel;
	private FdiTermInfo termInfo = null;
	
	// combobox item
	private FdiInfoItem[] ntlaFlEstKbnItemList;
	private FdiInfoItem[] ntlaMltFlKbnItemList;

	public FMstTermPrtNTLAPanel(){
		termInfo = null;
	}

	/**
	 * パネルの構成を行う。
	 */
	public void make()
	{	
		FrRes frT = FrRes.get("db.FdJFTTermTable");
		FrRes frTI = FrRes.get("db.info.FdiTermInfo");

		// Telephone1
		telLTF = new LimitedTextField(15, 15, LimitedTextField.NUMBER);
		// Both telephone fields are built the same way: numeric, 15 wide with a limit of 15, and
		// the same extra check element string, so change them together.
		telLTF.addCheckElement("#*:.!FNPT");
		tel2LTF = new LimitedTextField(15, 15, LimitedTextField.NUMBER);
		tel2LTF.addCheckElement("#*:.!FNPT");
		
		// Netlaser Code
		ntlaCdLTF = new LimitedTextField(7, 7, LimitedTextField.NUMBER);
		
		// ファイル展開区分セレクトボックス
		ntlaFlEstKbnItemList = FCB.makeItemList(frTI,FdiTermInfo.FLESTKBN);
		ntlaFlEstKbnCB = new JComboBox(ntlaFlEstKbnItemList);
		
		// 複数ファイル区分セレクトボックス
		ntlaMltFlKbnItemList = FCB.makeItemList(frTI,FdiTermInfo.MLTFLKBN);
		ntlaMltFlKbnCB = new JComboBox(ntlaMltFlKbnItemList);
		
		// Block Len
		blockLenLTF = new LimitedTextField(5, 5, LimitedTextField.NUMBER);
	
		// パネルへの配置
		JPanel panel1 = new JPanel(new GridLayout(0, 4, 10, 10));
		// The grid has four columns, and the empty JPanels pad the rows. TEL and TEL2 fill row
		// one, NTLACD and BLOCKLEN each start a row on their own, and the two combo boxes share
		// the last row; removing a filler shifts every later field.
		panel1.add(new ObjectLabelPanel
					(frT.getValue("TEL"), telLTF, false));
		panel1.add(new ObjectLabelPanel
					(frT.getValue("TEL2"), tel2LTF, false));
		panel1.add(new JPanel());
		panel1.add(new JPanel());
		panel1.add(new ObjectLabelPanel
					(frT.getValue("NTLACD"), ntlaCdLTF, true));
		panel1.add(new JPanel());
		panel1.add(new JPanel());
		panel1.add(new JPanel());
		panel1.add(new ObjectLabelPanel
					(frT.getValue("BLOCKLEN"), blockLenLTF, true));
		panel1.add(new JPanel());
		panel1.add(new JPanel());
		panel1.add(new JPanel());
		panel1.add(new ObjectLabelPanel
					(frT.getValue("FLESTKBN"), ntlaFlEstKbnCB, true));
		panel1.add(new ObjectLabelPanel
					(frT.getValue("MLTFLKBN"), ntlaMltFlKbnCB, true));

		JPanel corePanel = new JPanel(new BorderLayout(10, 10));
		// This label is kept as a field because setFlShPrt rewrites its text with the send/receive
		// label appended.
		this.titleLabel = new JLabel(frTI.getValue("NTH"));
		corePanel.add(this.titleLabel, BorderLayout.NORTH);
		corePanel.add(panel1, BorderLayout.CENTER);

		this.add(corePanel, BorderLayout.NORTH);
	}


	// 親からの呼び出し用パスワード変更メソッド　NTLAでは使わない
	public void changePwd(String item ,String flShKbn) {
	}

	/**
	 * 情報を画面に設定する（ブランク対応）
	 * @param obj 表示する内容を格納したFdiTermInfo
	 */
	public  void setInformation(Object obj) {
		FdiTermInfo info = (FdiTermInfo)obj;
		
		// All reads from info sit between onCheck and offCheck on the same object, so keep any new
		// reads between these two calls.
		info.onCheck();
		
		sndRcvKbn = FSystemUtil.convEmp(info.getSndRcvKbn());
		flShPrt   = FSystemUtil.convEmp(info.getFlShPrt());
		
		// For send ("2") the telephone numbers are left blank even if the info holds them; any
		// other value, including an unknown one, shows them.
		if(!"2".equals(sndRcvKbn)){
			telLTF.setText(FSystemUtil.convEmp(info.getTel()));
			tel2LTF.setText(FSystemUtil.convEmp(info.getTel2()));
		}
		else{
			telLTF.setText(null);
			tel2LTF.setText(null);			
		}
		
		blockLenLTF.setText(FSystemUtil.convEmp(info.getBlockLenByString()));
		ntlaCdLTF.setText(FSystemUtil.convEmp(info.getNtlaCd()));
		
		FCB.setSelectedCBItem(ntlaMltFlKbnCB,info.getMltFlKbn());
		FCB.setSelectedCBItem(ntlaFlEstKbnCB,info.getFlEstKbn());

		// setFlShPrt runs last, so its telephone rule is the one that stands: the fields are
		// disabled only for "2".
		setSndRcvKbn(sndRcvKbn,flShPrt);
		setFlShPrt(sndRcvKbn,flShPrt);

		info.offCheck();
	}

	
	/**
	* 情報取得処理
	* @param sndRcvKbn 送受信区分
	* @param flShPrt ファイル印字区分
	*/
	public Object getInformation(String sndRcvKbn, String flShPrt)throws OutOfRangeException{
		// createInfo must have been called since the last clearInformation, because every value is
		// written into termInfo. The same object is then returned.
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt   = flShPrt;

		termInfo.setBlockLen(blockLenLTF.getText());
		termInfo.setMltFlKbn(FCB.getSelectedCBValue(ntlaMltFlKbnCB));
		
		// 複数ﾌｧｲﾙなら"S"を強制設定
		if( ("1").equals(FCB.getSelectedCBValue(ntlaMltFlKbnCB)) ){
			termInfo.setModChg("S");
		}
		else{
			termInfo.setModChg(null);			
		}
		
		
		termInfo.setFlEstKbn(FCB.getSelectedCBValue(ntlaFlEstKbnCB));
		termInfo.setNtlaCd(ntlaCdLTF.getText());
		termInfo.setTel(telLTF.getText());
		termInfo.setTel2(tel2LTF.getText());

		return termInfo;

	}

	
	/** 画面クリア */
	public void clearInformation(String sndRcvKbn, String flShPrt) throws OutOfRangeException{

		//フィールドのクリア処理
		termInfo = null;

		// 各コンポーネントの設定
		blockLenLTF.setText("");
		telLTF.setText("");
		tel2LTF.setText("");
		ntlaCdLTF.setText("");
		// The combo boxes reset to value "0" for multiple files and "1" for file expansion.
		// termInfo is now null, so createInfo must run again before getInformation.
		FCB.setSelectedCBItem(ntlaMltFlKbnCB,"0");	
		FCB.setSelectedCBItem(ntlaFlEstKbnCB,"1");
		
		setSndRcvKbn(sndRcvKbn,flShPrt);
		setFlShPrt(sndRcvKbn,flShPrt);

	}
	
	/** ファイル区分変更処理 */
    public void setFlShPrt(String sndRcvKbn, String flShPrt) {

		super.setFlShPrt(sndRcvKbn, flShPrt);

		FrRes frTI = FrRes.get("db.info.FdiTermInfo");
		String kSndRcvKbn = null;
		// Finds the SNDRCVKBN entry whose string code equals sndRcvKbn and uses its message as the
		// resource key for the text in parentheses; if nothing matches, the first entry is used.
		for (int i = 0; i < FdiTermInfo.SNDRCVKBN.length; i++) {
			String vSndRcvKbn = FdiTermInfo.SNDRCVKBN[i].getStringCode();
			if (vSndRcvKbn.equals(sndRcvKbn)) {
				kSndRcvKbn = FdiTermInfo.SNDRCVKBN[i].getMessage();
				break;
			}
		}
		if (kSndRcvKbn == null) {
			kSndRcvKbn = FdiTermInfo.SNDRCVKBN[0].getMessage();
		}
		titleLabel.setText(frTI.getValue("NTH") + "(" + frTI.getValue(kSndRcvKbn) + ")");

		// RECﾍﾞｰｽに入力不可はない
		blockLenLTF.setEnabled(true);
		blockLenLTF.setEditable(true);
		ntlaCdLTF.setEnabled(true);
		ntlaCdLTF.setEditable(true);
		ntlaFlEstKbnCB.setEnabled(true);
		ntlaMltFlKbnCB.setEnabled(true);

		// sndRcvKbn must not be null here, since equals is called on it.
		if (sndRcvKbn.equals("2")) {
			// 送信
			telLTF.setEnabled(false);
			telLTF.setEditable(false);
			tel2LTF.setEnabled(false);
			tel2LTF.setEditable(false);
		} else {
			// 受信/送受信
			telLTF.setEnabled(true);
			telLTF.setEditable(true);
			tel2LTF.setEnabled(true);
			tel2LTF.setEditable(true);
		}
	}

	/**
	 *送受信区分変更時処理
	 *@param sndRcvKbn	送受信区分
	 *@param flShPrt	ﾌｧｲﾙ印字区分
	 */
	public void setSndRcvKbn(String sndRcvKbn,String flShPrt) {
	
		super.setSndRcvKbn(sndRcvKbn,flShPrt);

		// Values other than "1", "2" and "3" leave the telephone fields as they were.
		if (sndRcvKbn.equals("1")) {
			// 受信
			telLTF.setEnabled(true);
			telLTF.setEditable(true);
			tel2LTF.setEnabled(true);
			tel2LTF.setEditable(true);
		}
		// 送信
		else if (sndRcvKbn.equals("2")) {
			telLTF.setEnabled(false);
			telLTF.setEditable(false);
			tel2LTF.setEnabled(false);
			tel2LTF.setEditable(false);
		}
		// 送受信
		else if (sndRcvKbn.equals("3")) {
			telLTF.setEnabled(true);
			telLTF.setEditable(true);
			tel2LTF.setEnabled(true);
			tel2LTF.setEditable(true);
		}

	}
	
  // 親からの呼び出し用HEX/CODE変換　NTLA未使用
  public void changeCode(boolean isHex,String flShPrt) {
  }

  /**
	 * 親からの呼び出し用複数ファイル設定 NTLAでは使わない
	 * @param　item　複数ファイル区分が格納されたComboBoxの選択アイテム
	 */
	public void setMltFlKbn(String item) {
	}

	/**
	 * 親からの呼び出し用プリント印字状態設定 NTLAでは使わない
	 * @param　item　プリント印字状態が格納されたComboBoxの選択アイテム
	 */
	public void setShGmSts(String item) {
	}
	
	// 引数で指定した項目に対しフォーカスセット
	public void requestFocusArea(String area)
	{
		FrRes frT = FrRes.get("db.FdJFTTermTable");

		// area is compared with the same resource labels that make uses for the captions, so the
		// area name from an input error leads to the matching field; an unknown name does nothing.
		if(area.equals(frT.getValue("TEL"))){
			telLTF.requestFocus();
		}
		else if(area.equals(frT.getValue("TEL2"))){
			tel2LTF.requestFocus();
		}
		else if(area.equals(frT.getValue("NTLACD"))){
			ntlaCdLTF.requestFocus();
		}
		else if(area.equals(frT.getValue("FLESTKBN"))){
			ntlaFlEstKbnCB.requestFocus();
		}
		else if(area.equals(frT.getValue("MLTFLKBN"))){
			ntlaMltFlKbnCB.requestFocus();
		}
		else if(area.equals(frT.getValue("BLOCKLEN"))){
			blockLenLTF.requestFocus();
		}
	}

	/**
	 * 親からの呼び出し用のinfo生成
	 * @return FdiTerminfo
 	 */
	public Object createInfo() {
		// Replaces termInfo with a new empty info, dropping any values from an earlier
		// getInformation.
		this.termInfo = new FdiTermInfo();
		return(this.termInfo);
	}
	
}
