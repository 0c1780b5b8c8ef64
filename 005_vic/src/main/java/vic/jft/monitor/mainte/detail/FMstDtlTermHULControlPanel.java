/*
 * Builds the terminal edit dialog body: a three-tab pane holding the basic, network and security
 * detail panels above an OK/Cancel button bar. When no record is supplied, a default one is made
 * from sndRcvKbn. A resource table decides which tabs are enabled and which one is shown first. OK
 * gathers every tab's values into a fresh record and closes the parent frame unless that failed;
 * Cancel closes it directly.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiTermHulDefault;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;

/**
*   機能概要：端末情報メイン編集画面
*
 */
public class FMstDtlTermHULControlPanel extends FAbstractDtlControlPanel{
	
	//ボタンの値（実際に表示する文言を取得）
	private String[] BTN = {
			FrRes.getValue("monitor.LocalStrings","BTN_OK"),
			FrRes.getValue("monitor.LocalStrings","BTN_CANCEL"),
			};
	
	/**
	 * Each key is used twice: for the tab title in monitor.LocalStrings and for the tab's enable
	 * flag in db.default.TermHulInfoDefault.
	 */
	private String[] TAB_KEY = {
								"LBL_TAB_HULBASE",
								"LBL_TAB_HULINET",
								"LBL_TAB_HULSEC",
								};
	
	private FAbstractTermHULDtlPanel hulBasePanel;
	private FAbstractTermHULDtlPanel hulInetPanel;
	private FAbstractTermHULDtlPanel hulSecPanel;

	//ボタンパネル
	private ButtonPanel button;
	/**
	 * Set by getInformation and read by the OK handler to decide whether the frame may close.
	 */
	private boolean infoFailed;
	
	/**
	 * コンストラクタ
	 */
	public FMstDtlTermHULControlPanel(FdiViewTermHulInfo viewTermHulInfo){
		super();
		helpDocument = "term_reg.html";
		termInfo = viewTermHulInfo;
		// With a null record sndRcvKbn is left unchanged, and makeTabPanel later builds the
		// default record from it.
		if(termInfo != null){
			sndRcvKbn = termInfo.getSndRcvKbn();
		}
	}
	
	/**
	 * パネル操作の開始処理
	 */
	public void start(){
		
		//メインパネル作成＆設定
		//フレームレイアウトの設定
		JPanel btnPanel =makeBtnPanel();
		JPanel tabPanel =makeTabPanel();
		
		add(tabPanel,BorderLayout.CENTER);
		add(btnPanel,BorderLayout.SOUTH);
	}

	/**
	 * ボタンパネル
	 */
	private JPanel makeBtnPanel(){
		button = new ButtonPanel(BTN);
		button.addButtonActionListener(new _ButtonActionAdapter());
		
		JPanel layoutPanel = new JPanel( new BorderLayout());
		layoutPanel.add(button,BorderLayout.CENTER);
		layoutPanel.setBorder(BorderFactory.createEmptyBorder(0,5,8,5));

		return layoutPanel;
	}
	
	/**
	 * 端末情報メイン編集画面表示パネルの作成
	 */
	private JPanel makeTabPanel(){
		// The default record stands in for a missing one, so termInfo is no longer null once the
		// tabs are built.
		if(termInfo == null){
			termInfo = (new FdiTermHulDefault()).setDefault(sndRcvKbn);
		}
		
		hulBasePanel = new FMstDtlTermHULBasePanel(this);
		hulBasePanel.startControl();
		hulInetPanel = new FMstDtlTermHULInetPanel(this);
		hulInetPanel.startControl();
		hulSecPanel = new FMstDtlTermHULSecPanel(this);
		hulSecPanel.startControl();

		JPanel tab0 = new JPanel( new BorderLayout());
		JPanel tab1 = new JPanel( new BorderLayout());
		JPanel tab2 = new JPanel( new BorderLayout());
		
		tab0.add(hulBasePanel, BorderLayout.NORTH);
		tab1.add(hulInetPanel, BorderLayout.NORTH);
		tab2.add(hulSecPanel, BorderLayout.NORTH);
		
		tab = new JTabbedPane();
		tab.addTab(FrRes.getValue("monitor.LocalStrings",TAB_KEY[0]),tab0);
		tab.addTab(FrRes.getValue("monitor.LocalStrings",TAB_KEY[1]),tab1);
		tab.addTab(FrRes.getValue("monitor.LocalStrings",TAB_KEY[2]),tab2);
		//タブの選択可／不可使用の取得
		String[] tabEnab = {
						FrRes.getValue("db.default.TermHulInfoDefault",TAB_KEY[0]),
						FrRes.getValue("db.default.TermHulInfoDefault",TAB_KEY[1]),
						FrRes.getValue("db.default.TermHulInfoDefault",TAB_KEY[2]),
							};
		//タブの選択可／不可の設定(初期表示タブの決定）
		int tabDef=0;
		// Walks from the last tab to the first, so tabDef ends at the lowest tab whose flag is not
		// exactly "false". For example, flags true,false,true select tab 0. Flags false,true,false
		// select tab 1. If all three are "false", tabDef stays 0 and the basic panel's controls
		// are disabled as well.
		for (int tabIdx=tab.getTabCount()-1;tabIdx>=0;tabIdx--){
			if ("false".equals(tabEnab[tabIdx])){
				tab.setEnabledAt(tabIdx, false);
				//全タブが不可の場合は基本設定パネルを入力不可にする
				if (tabIdx==0){
					if (tabDef==0){
						hulBasePanel.setPanelEnabled(false);
					}
				}
			} else {
				tabDef=tabIdx;
			}
		}
		tab.setSelectedIndex(tabDef);
		
		JPanel layoutPanel = new JPanel(new BorderLayout());
		layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		layoutPanel.add(tab,BorderLayout.CENTER);
		
		return layoutPanel;
	}
	
	/**
	 * 各ﾊﾟﾈﾙの入力値からTermInfoを取得
	 *
	 */
	public void getInformation(){
		// A new record each time, so values left over from the record passed to setInformation
		// never leak into the result; sndRcvKbn is copied in last.
		termInfo = new FdiViewTermHulInfo();
		infoFailed = false;
	
		try {
			hulBasePanel.getInformation(termInfo);
			hulInetPanel.getInformation(termInfo);
			hulSecPanel.getInformation(termInfo);
			termInfo.setSndRcvKbn(sndRcvKbn);
		} catch (InvalidResourceException e) {
			// Keeps the frame open after a resource lookup error, in addition to showing the
			// message.
			infoFailed = true;
			showErrDlg(getResourceErrMsg(e));
		}
	}

	/**
	 * termInfoから各ﾊﾟﾈﾙのｺﾝﾎﾟｰﾈﾝﾄへTermInfoの値をｾｯﾄ
	 *
	 */
	public void setInformation(Object info){
		termInfo=(FdiViewTermHulInfo) info;
		hulBasePanel.setInformation(termInfo);
		hulInetPanel.setInformation(termInfo);
		hulSecPanel.setInformation(termInfo);
	}
	
	public void clearInformation(){
		hulBasePanel.clearInformation();
		hulInetPanel.clearInformation();
		hulSecPanel.clearInformation();
	}
	
	/*
	 * @see vic.jft.monitor.mainte.detail.FAbstractDtlControlPanel#getResourceErrName(java.lang.String)
	 */
	protected String getResourceErrName(String key){
		return FrRes.getValue("db.FdJFTTermHulTable",key);
	}
	
	//ボタン押下時の処理
	class _ButtonActionAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			String command = e.getActionCommand();
			//OKボタン
			if(command.equals(BTN[0])){
				try {
					FMstDtlTermHULControlPanel.this.getInformation();
					if(!infoFailed){
						closeParentFrame();
					}
					
				} catch (OutOfRangeException ex) {
					showErrDlg("ERR_INPUT_DATA", ex.getAreaName());
				}
			}
			//キャンセルボタン
			else if(command.equals(BTN[1])){
				// Cancel closes without reading any panel, so edits are discarded.
				closeParentFrame();
			}
		}
	}
}
