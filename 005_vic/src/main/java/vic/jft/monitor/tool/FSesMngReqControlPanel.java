/*
 * Collects query conditions for session management records and opens the list screen for them.
 * start builds the condition form and two buttons in make. The list-display button calls
 * checkInfo, which reads and validates the form and creates a sub-frame with an
 * FSesMngListControlPanel for the conditions; the clear button empties the form. The code here
 * sends no servlet request, so both response callbacks are empty.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorSesMngRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

//===============================================================================
/**
 * セッション管理情報 参照条件を入力するパネルのコントロールパネルクラスです。
 * @see FAbstractControlPanel
*/
//===============================================================================
public class FSesMngReqControlPanel extends FAbstractControlPanel {
	private static final String DOC_HELP ="tool/session.html";

	//-------------------------
	//	フィールド変数
	//-------------------------
	private ButtonPanel					button;

	private FSesMngReqPanel				sesMngReqPanel;
	private FdiSesMngInfo				sesMngInfo;
	/**
	 * Conditions from the last valid list-display click; each valid click replaces them.
	 */
	private FMonitorSesMngRequestInfo	requestInfo;
		
	/**
	 *	パラメータのないコンストラクタ
	 *	<br><br><b>機能説明</b>
	 *	<br>　パラメータのないコンストラクタです。
	 *　
	 */
	public FSesMngReqControlPanel() {
		super();

		//helpファイルの設定
		helpDocument = DOC_HELP;
	}


	//--------------------------------------------------------------------------
    /**
     *	画面を起動させるメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　スーパークラスの同名メソッドを呼んだのち、画面の構成メソッドを呼びます。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
	public void start() {
		super.start();

		// 画面の再生成
		make();
	}



	//-----------------------------------------------------------------------------
    /**
	 *	画面の生成を行います。
	 */
	//-----------------------------------------------------------------------------
	private void make(){

		//セッション制御情報参照画面(FSesMngReqPanel)の作成
		sesMngReqPanel = new FSesMngReqPanel();

		FrRes fr = FrRes.get("monitor.LocalStrings");
		String[] BTP_COM_LISTDSP_CLR = { fr.getValue("BTN_LISTDSP"),
										fr.getValue("BTN_JFTCLR")		} ;
		button = new ButtonPanel(BTP_COM_LISTDSP_CLR);
		// Buttons are enabled from the start because this panel never has a request pending.
		button.setButtonEnabled(true);
		button.addButtonActionListener(new _ButtonActionListener());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(sesMngReqPanel,BorderLayout.CENTER) ;
		panel.add(button, BorderLayout.SOUTH);
		centerPanel.add(panel,BorderLayout.CENTER);

		//ステータスバーのメッセージ表示
		statusPanel.setMessageText(fr.getValue("STS_INPUT_COND"));
	}



	//--------------------------------------------------------------------------
    /**
	 *	入力されたセッション制御情報参照条件を削除するメソッドです。
	 *	<br><br><b>機能説明</b>
	 *	<br>　入力されたセッション制御情報参照条件を削除するメソッドです。
	 *	<br>条件をクリアし、改めて情報を入力しなおします。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 */
	//--------------------------------------------------------------------------
	private void clearInfo() {

		// Only the form is cleared; no request is sent.
		sesMngReqPanel.clearInformation();
	}



	//======================================================================
	//	<<<< ＦＡｂｓｔｒａｃｔＣｏｎｔｒｏｌＰａｎｅｌのオーバライドしたメソッド群 >>>>
	//======================================================================

	//--------------------------------------------------------------------------
    /**
	 *	サーブレットから成功レスポンスを受け取ったときに呼び出されます。
	 *	<br><br><b>機能説明</b>
	 *	<br>　何もしません。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 *	@param	e		ServletConnectionEvent　サーブレット接続イベント
	 */
	//--------------------------------------------------------------------------
	protected void successResReceived(ServletConnectionEvent e) {
		}


	//--------------------------------------------------------------------------
    /**
	 *	サーブレットからエラーレスポンスを受け取ったときに呼び出されます。
	 *	<br><br><b>機能説明</b>
	 *	<br>　何もしません。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 *	@param	e		ServletConnectionEvent　サーブレット接続イベント
	 */
	//--------------------------------------------------------------------------
	protected void errorResReceived(ServletConnectionEvent e) {
		}


	//==========================================
	//	B u t t o n A c t i o n L i s t e n e r
	//=========================================
	/**
	 *	各種ボタンのアクションリスナ A d a p t e r
	 */
	class _ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			FrRes fr = FrRes.get("monitor.LocalStrings");
			if( command.equals(fr.getValue("BTN_LISTDSP")) ) {
				checkInfo();
				// The return ends handling once the list-display label has matched.
				return;
			}
			if( command.equals(fr.getValue("BTN_JFTCLR")) ){
				clearInfo();
			}
		}
	}
	//==========================================
	//	_ButtonActionListener インナークラス終わり
	//==========================================


	/**
	 *	入力された参照条件を取得し、セッション管理情報一覧画面を表示します。
	 *	条件が不正なときはエラーダイアログを表示し、該当の領域にフォーカスを移します。
	 */
	private void checkInfo() {

		try {
			// getInformation throws OutOfRangeException on invalid input before anything is
			// created, so no list frame is created for bad conditions, and each valid click
			// creates a new one.
			requestInfo = (FMonitorSesMngRequestInfo)sesMngReqPanel.getInformation();

			//セッション管理情報一覧画面を表示します
			new FJftSubFrame( 	FrRes.getValue("monitor.LocalStrings","LBL_SESMNGINFO"),
								new FSesMngListControlPanel(requestInfo),
								getParentFrame() );
		} catch( OutOfRangeException e ) {

			// Shows the error for the named area and moves focus there; requestInfo keeps its
			// previous value because the assignment did not run.
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());

			sesMngReqPanel.requestFocusArea(e.getAreaName());
		}
	}
}
