/*
 * Builds the WEB section of the terminal maintenance screen, which is a single home directory
 * field, and copies it between the screen and a FdiViewTermWebInfo. make must run first, and
 * getInformation writes into the info made by createInfo, so createInfo must be called before it.
 * setSndRcvKbn decides whether the field can be edited, while setFlShPrt only rewrites the title.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstTermPrtWEBPanel extends FAbstractTermPrtPanel
{
	
	private LimitedTextField homeDirLTF;
	private JLabel titleLabel;
	/**
	 * This field is null until createInfo runs, and clearInformation leaves it unchanged.
	 */
	private FdiViewTermWebInfo viewTermWebInfo = null;
	


	public FMstTermPrtWEBPanel(){
		viewTermWebInfo = null;
	}

	/**
	 * パネルの構成を行う。
	 */
	public void make()
	{	
		FrRes frTW = FrRes.get("db.FdJFTTermWebTable");
		FrRes frTI = FrRes.get("db.info.FdiTermInfo");

		// ホームディレクトリフィールド
		homeDirLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);

		// パネルへの配置
		JPanel panel1 = new JPanel(new GridLayout(0, 2, 10, 10));
		// In this two-column grid the empty panel fills the second cell, so the field sits alone
		// on its row.
		panel1.add(new ObjectLabelPanel
					(frTW.getValue("HOMEDIR"), homeDirLTF, false));
		panel1.add(new JPanel());

		JPanel corePanel = new JPanel(new BorderLayout(10, 10));
		this.titleLabel = new JLabel(frTI.getValue("WEB"));
		corePanel.add(this.titleLabel, BorderLayout.NORTH);
		corePanel.add(panel1, BorderLayout.CENTER);

		this.add(corePanel, BorderLayout.NORTH);
	}

	
	// 親からの呼び出し用パスワード変更メソッド　WEBでは使わない
	public void changePwd(String item ,String flShKbn) {
	}
	
	/**
	 * 情報を画面に設定する（ブランク対応）
	 * @param obj 表示する内容を格納したFdiViewTermWebInfo
	 */
	public void setInformation(Object obj)
	{
		FdiViewTermWebInfo viewInfo = (FdiViewTermWebInfo)obj;
		viewInfo.onCheck();
		
		homeDirLTF.setText(FSystemUtil.convEmp(viewInfo.getHomeDir()));

		viewInfo.offCheck();
	}


	/**
	 * 情報を取得しInfoで返す
	 * @param sndRcvKbn 送受信区分
	 * @param flShPrt ﾌｧｲﾙ印字区分
	 * @exception OutOfRangeException
	 */
	public Object getInformation(String sndRcvKbn, String flShPrt)throws OutOfRangeException
	{
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt   = flShPrt;

		// Writes into the info from createInfo and returns that same object; if createInfo has not
		// run, viewTermWebInfo is still null here.
		viewTermWebInfo.setHomeDir(homeDirLTF.getText());

		return viewTermWebInfo; // info返却
	}
	
	
	/**
	 * 画面クリア
	 */
	public void clearInformation(String sndRcvKbn, String flShPrt)throws OutOfRangeException
	{
		this.sndRcvKbn = sndRcvKbn;
		this.flShPrt = flShPrt;

		homeDirLTF.setText("");

		// setSndRcvKbn sets whether the field can be edited, and setFlShPrt then only updates the
		// title.
		setSndRcvKbn(sndRcvKbn,flShPrt);
		setFlShPrt(sndRcvKbn,flShPrt);

	}


	/**
	 * ﾌｧｲﾙ印字区分変更
	 */
  public void setFlShPrt(String sndRcvKbn, String flShPrt){
	  
		super.setFlShPrt(sndRcvKbn,flShPrt);
		
		FrRes frTI = FrRes.get("db.info.FdiTermInfo");
		String kSndRcvKbn = null;
		// This is the same lookup as in the NTLA panel: the message of the matching SNDRCVKBN
		// entry, or of the first entry when none matches, becomes the resource key shown in
		// parentheses after the WEB title.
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
		titleLabel.setText(frTI.getValue("WEB") + "(" + frTI.getValue(kSndRcvKbn) + ")");

	}


	/**
	 *送受信区分変更時処理
	 *@param sndRcvKbn	送受信区分
	 *@param flShPrt	ﾌｧｲﾙ印字区分
	 */
	public void setSndRcvKbn(String sndRcvKbn,String flShPrt) {
	
		super.setSndRcvKbn(sndRcvKbn,flShPrt);

		// WEB端末は送信のみ 受信/送受信は使用不可
		if (sndRcvKbn.equals("2")) {
			if(isSkyCoop){
				// 送信
				homeDirLTF.setEnabled(true);
				homeDirLTF.setEditable(true);
			}
			else{
			   	// スカイコープでない場合
			   	homeDirLTF.setEnabled(false);
			   	homeDirLTF.setEditable(false);
			}
		}
		// 受信/送受信
		else {
			homeDirLTF.setEnabled(false);
			homeDirLTF.setEditable(false);
		}
	}
	
	
  // 親からの呼び出し用HEX/CODE変換　WEB未使用
  public void changeCode(boolean isHex,String flShPrt) {
  }

  /**
	 * 親からの呼び出し用複数ファイル設定 WEBでは使わない
	 * @param　item　複数ファイル区分が格納されたComboBoxの選択アイテム
	 */
	public void setMltFlKbn(String item) {
	}

	/**
	 * 親からの呼び出し用プリント印字状態設定 WEBでは使わない
	 * @param　item　プリント印字状態が格納されたComboBoxの選択アイテム
	 */
	public void setShGmSts(String item) {
	}

	
	// 引数で指定した項目に対しフォーカスセット
	public void requestFocusArea(String area)
	{
		FrRes frTW = FrRes.get("db.FdJFTTermWebTable");

		// 引数で受け取ったareaがﾎｰﾑﾃﾞｨﾚｸﾄﾘならフォーカスセット
		if(area.equals(frTW.getValue("HOMEDIR"))){
			homeDirLTF.requestFocus();
		}
	}

	/**
	 * 親からの呼び出し用のinfo生成
	 * @return FdiViewTermWebInfo
 	 */
	public Object createInfo() 
	{
		viewTermWebInfo = new FdiViewTermWebInfo();
		return(viewTermWebInfo);
	}

}
