/*
 * Maintains one session management record through a servlet, in one of two modes fixed at
 * construction: "ADD" gives a blank form that registers new records, and "REFER" takes an existing
 * record passed from the list screen, fetches it again, and allows it to be updated or deleted.
 * start builds the form and button bar through make, then either enables the add-mode buttons or
 * sends a REFER request. Each request stores its kind in the command field before it is sent, and
 * the inherited successResReceived and errorResReceived callbacks branch on that field to show
 * results, re-enable buttons or close the frame. A successful add, update or delete sets
 * updateFlag, which the list screen reads through getUpdateFlag after this frame closes to decide
 * whether to reload.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSesMngListMsg;
import vic.jft.message.FmSesMngMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

//=================================================================================
//
/**
 * セッション管理ＤＢの登録・参照・更新・削除を行う画面
 * @see FAbstractControlPanel
*/
//=================================================================================
public class FSesMngControlPanel extends FAbstractControlPanel {

	private static final String DOC_HELP ="tool/session.html"; 
	/**
	 * Mode chosen by the constructor, "ADD" or "REFER"; nothing here changes it afterwards, and it
	 * decides which buttons are enabled and what the clear button does.
	 */
	private String				eventKbn;
	/**
	 * Kind of the last request started ("REFER", "ADD", "UPDATE" or "DELETE"); the response
	 * callbacks read it to pick their branch, so it is assigned before connectServlet is called.
	 * It is null until the first request.
	 */
	private String				command;
	private FSesMngMaintePanel	sesMngMainte;
	private ButtonPanel			button;
	private FmSesMngListMsg		sesMngMsg;
	/**
	 * Message of the last add, update or delete request; successResReceived overwrites it with the
	 * servlet's response for every command.
	 */
	private FmSesMngMainteMsg	sesMngMainteMsg;
	/**
	 * In REFER mode this first holds the row passed from the list, used as the lookup key, and is
	 * then replaced by the full record from the REFER response; delete and clear use this field,
	 * not the form contents.
	 */
	private FdiSesMngInfo		sesMngInfo;
	/**
	 * Set to true after any successful add, update or delete and never reset here, so one success
	 * is enough for the list to reload when this frame closes.
	 */
	private boolean				updateFlag = false;


	//-----------------------------------------------------------------------------
    /**
	 *	セッション管理データを登録するときのコンストラクタ
	 */
	//-----------------------------------------------------------------------------
	public FSesMngControlPanel() {
		// With this constructor sesMngInfo stays null; the ADD-mode paths (clear empties the form,
		// delete is never enabled) do not read it.
		super();

		//イベント区分
		eventKbn		= "ADD";

		//helpファイルの設定
		helpDocument = DOC_HELP;
	}

	//----------------------------------------------------------------------------
    /**
	 *	セッション管理情報を参照するときのコンストラクタ
	 *	<br><br><b>機能説明</b>
	 *	<br>　セッション管理情報を参照するときのコンストラクタです。
	 *	<br>パラメータに指定されたセッション管理情報を表示します。
	 *	<br>　本コンストラクタはセッション管理情報一覧画面から呼び出されます。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 *	@param	sesMngInfo	セッション管理情報
	 */
	//----------------------------------------------------------------------------
	public FSesMngControlPanel(FdiSesMngInfo sesMngInfo) {
		super();

		//イベント区分
		eventKbn		= "REFER";
		// This record becomes the key of the REFER request that start sends.
		this.sesMngInfo	= sesMngInfo;

		//helpファイルの設定
		helpDocument = DOC_HELP;
	}


	//--------------------------------------------------------------------------
    /**
     *	画面を起動するときに呼ばれるメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　画面を構成し、イベント区分が登録のときはボタンを有効にし、
     *	<br>参照のときはセッション管理情報を取得します。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
	public void start() {
		super.start();

		// 画面の再生成
		make();

		// make leaves every button disabled; ADD mode enables register, clear and cancel at once
		// because no request is needed first, while update and delete are never enabled in this
		// mode.
		if( eventKbn.equals("ADD") ) {
			//メッセージ表示
			FrRes fr = FrRes.get("monitor.LocalStrings");

			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
		else if( eventKbn.equals("REFER") ) {
			// REFER mode sends its request right away; viewConnect disables the buttons until a
			// response handler or viewDisconnect enables the REFER set.
			getSesMngInfo();
		}
	}


	//--------------------------------------------------------------------------
    /**
     *	サーブレットと接続をしたときに呼ばれるメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　スーパークラスの同名メソッドを呼び、ボタンを無効にします。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
	protected void viewConnect() {
		super.viewConnect();

		// Disables every button while a request runs, so the user cannot start another request
		// that would overwrite command before the response arrives.
		button.setButtonEnabled(false);
	}


	//--------------------------------------------------------------------------
    /**
     *	サーブレットと切断をしたときに呼ばれるメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　スーパークラスの同名メソッドを呼び、ボタンを有効にします。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
	protected void viewDisconnect() {
		super.viewDisconnect();

		// Enables the same sets as the success paths: register, clear and cancel in ADD mode, and
		// update, delete, clear and cancel in REFER mode; register is never enabled in REFER mode.
		FrRes fr = FrRes.get("monitor.LocalStrings");

		if( eventKbn.equals("ADD") ) {
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
		else if( eventKbn.equals("REFER") ) {
			button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
	}


	//-----------------------------------------------------------------------------
    /**
	 *	画面の再生成を行います。
	 */
	//-----------------------------------------------------------------------------
	private void make() {

		//セッション制御情報入力領域
		sesMngMainte = new FSesMngMaintePanel(eventKbn);

		//ボタンパネル
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// All five labels are on the bar in both modes; only enabling decides which ones work.
		// _ButtonActionAdapter recognises clicks by these same resource values.
		String[] BTP_MSTMAINTE_CLR_CNL = { fr.getValue("BTN_REG"),
											fr.getValue("BTN_UPDATE"),
											fr.getValue("BTN_DELETE"),
											fr.getValue("BTN_JFTCLR"),
											fr.getValue("BTN_CANCEL") };
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		// Starts fully disabled; start and the response handlers then enable the subset that fits
		// the mode.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(sesMngMainte, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);
		// centerPanel is inherited; each call adds a new panel and replaces sesMngMainte and
		// button with fresh components.
		centerPanel.add(panel, BorderLayout.CENTER);
	}


	//--------------------------------------------------------------------------
    /**
     *	セッション管理情報参照のためのメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　フィールド変数が持つセッション管理情報をもとに、詳細情報を取得します。
     *	<br>　サーブレットと接続し、FmSesMngMainteMsgを送信します。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
    private void getSesMngInfo() {

		//メッセージを作成します
      	FmSesMngMainteMsg msg = new FmSesMngMainteMsg();

		//コマンドを設定します。
		command = "REFER";
		// Setting "REFER" makes both response handlers treat the reply as the fetch of this
		// record.
		msg.setCommand(command);

		//セッション制御情報を設定します
		msg.setSesMngInfo(sesMngInfo);

		//サーブレットを実行します
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

		//画面を切替えます
      	viewConnect();
    }


	//--------------------------------------------------------------------------
    /**
     *	セッション管理情報登録のためのメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　画面入力情報より新しいセッション管理情報を生成し、登録します。
     *	<br>指定された様式に合致しない場合はエラーダイアログを表示し、該当の領域にフォーカスを移します。
     *	<br>　各入力情報を取得後、サーブレットと接続しFmSesMngMainteMsgを送信します。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
    private void insSesMngInfo() {

		FdiSesMngInfo		info;

		// 入力情報をＤＢインフォメーションとして取得します
		try{
			// getInformation validates the form and throws OutOfRangeException naming the
			// offending area; when it throws, nothing is sent and command keeps its previous
			// value.
			info = (FdiSesMngInfo)sesMngMainte.getInformation();
		} catch(OutOfRangeException e) {
			// Shows the input error for that area and moves focus there, then returns with the
			// buttons unchanged.
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			sesMngMainte.requestFocusArea(e.getAreaName());
			return;
		}

		//メッセージを作成します
      	sesMngMainteMsg = new FmSesMngMainteMsg();

		//コマンドを設定します。
		command = "ADD";
		// command is assigned before the confirmation, so declining leaves it as "ADD" with no
		// request sent; only the response handlers read it.
		sesMngMainteMsg.setCommand(command);

		//セッション制御情報を設定します
		sesMngMainteMsg.setSesMngInfo(info);

		//メッセージダイアログ
		int	choose;
		choose = showConfirmDialog("CON_INSERT");
		// Any answer other than YES, including closing the dialog, returns without sending.
		if( choose != JOptionPane.YES_OPTION )	return;
		//サーブレットを実行します
		System.out.println("URL:"+FSystemUtil.getServletURL());
		// The field message is sent, and successResReceived later replaces it with the servlet's
		// response.
		servletConn.connectServlet(FSystemUtil.getServletURL(), sesMngMainteMsg);

		System.out.println("start viewConnect");
		//画面を切替えます
      	viewConnect();
    }


	//--------------------------------------------------------------------------
    /**
     *	セッション管理情報更新のためのメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　画面入力情報より指定されたセッション管理情報を更新します。
     *	<br>全ての入力情報は必須です。また、指定された様式に合致しない場合は
     *	<br>該当の領域で例外がスローされ、エラーダイアログが表示されます。
     *	<br>　各入力情報を取得後、サーブレットと接続しFmSesMngMainteMsgを送信します。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
    private void updSesMngInfo() {

		FdiSesMngInfo		info;

		// 入力情報をＤＢインフォメーションとして取得します
		try{
			// Update sends the record built from the form, not sesMngInfo, so the servlet receives
			// the edited fields.
			info = (FdiSesMngInfo)sesMngMainte.getInformation();
		} catch(OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			sesMngMainte.requestFocusArea(e.getAreaName());
			return;
		}

		//メッセージを作成します
      	sesMngMainteMsg = new FmSesMngMainteMsg();

		//コマンドを設定します。
		command = "UPDATE";
		// For "UPDATE" the success handler closes the frame, and the error handler restores the
		// REFER-mode buttons, the same as for "DELETE".
		sesMngMainteMsg.setCommand(command);

		//セッション制御情報を設定します
		sesMngMainteMsg.setSesMngInfo(info);

		//メッセージダイアログ
		int	choose;
		choose = showConfirmDialog("CON_UPDATE");
		// Any answer other than YES returns without sending, and the buttons stay enabled.
		if( choose != JOptionPane.YES_OPTION )	return;

		//サーブレットを実行します
		servletConn.connectServlet(FSystemUtil.getServletURL(), sesMngMainteMsg);

		//画面を切替えます
      	viewConnect();
    }


	//--------------------------------------------------------------------------
    /**
     *	セッション管理情報削除のためのメソッドです。
     *	<br><br><b>機能説明</b>
     *	<br>　フィールド変数が持つセッション管理情報を削除します。
     *	<br>　サーブレットと接続し、FmSesMngMainteMsgを送信します。
     *	<br><br><b>例外</b>
     *	<br>なし
     */
	//--------------------------------------------------------------------------
    private void delSesMngInfo() {

		//メッセージを作成します
      	sesMngMainteMsg = new FmSesMngMainteMsg();

		//コマンドを設定します。
		command = "DELETE";
		// Delete sends sesMngInfo, the record last loaded by REFER, so unsaved edits on the form
		// play no part.
		sesMngMainteMsg.setCommand(command);

		//セッション制御情報を設定します
		sesMngMainteMsg.setSesMngInfo(sesMngInfo);

		//メッセージダイアログ
		int	choose;
		// Any answer other than YES returns without sending.
		choose = showConfirmDialog("CON_DELETE");
		if( choose != JOptionPane.YES_OPTION )	return;

		//サーブレットを実行します
		servletConn.connectServlet(FSystemUtil.getServletURL(), sesMngMainteMsg);

		//画面を切替えます
      	viewConnect();
    }


	//--------------------------------------------------------------------------
    /**
	 *	イベント区分により処理を分けます。
	 *	<br><br><b>機能説明</b>
	 *	<br>　条件により処理を分けます。イベント区分が登録のときには、画面の入力内容を
	 *	<br>クリアするのみ、参照のときには、保持しているセッション制御情報を表示しなおします。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 */
	//--------------------------------------------------------------------------
    private void clrSesMngMainte() {

		// In ADD mode the form is emptied; in REFER mode it is refilled from sesMngInfo, which
		// after a successful REFER holds the servlet's record, undoing any edits.
		if( eventKbn.equals("ADD") ) {
			sesMngMainte.clearInformation();
		}
		else if( eventKbn.equals("REFER") ) {
			sesMngMainte.setInformation(sesMngInfo);
		}
    }


	//======================================================================
	//	<<<< ＦＡｂｓｔｒａｃｔＣｏｎｔｒｏｌＰａｎｅｌのオーバライドしたメソッド群 >>>>
	//======================================================================

	//--------------------------------------------------------------------------
    /**
	 *	サーブレットから成功レスポンスを受け取ったときに呼び出されます。
	 *	<br><br><b>機能説明</b>
	 *	<br>　コマンドにより処理を分けます。
	 *	<br><br>1.<b>Reference</b><br>
	 *	<br>　　FmSesMngMainteMsgからセッション制御情報を取得して画面に反映し、ボタンを有効にします。
	 *	<br><br>2.<b>Add</b><br>
	 *	<br>　　登録完了を表示し、ボタンを有効にします。
	 *	<br><br>3.<b>Update ・ Delete</b><br>
	 *	<br>　　完了を表示し、自身を閉じます。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *
	 *	@param	e		ServletConnectionEvent　サーブレット接続イベント
	 */
	//--------------------------------------------------------------------------
	protected void successResReceived(ServletConnectionEvent e) {

		// The response is cast to FmSesMngMainteMsg for every command and stored in
		// sesMngMainteMsg before the branch runs.
		sesMngMainteMsg = (FmSesMngMainteMsg)e.getResponse();

		FrRes fr = FrRes.get("monitor.LocalStrings");
		// Branches on the kind of request that produced this response.
		if( command.equals("REFER") ) {

			// Replaces the row from the list with the complete record, which clear and delete then
			// use.
			sesMngInfo = sesMngMainteMsg.getSesMngInfo();
			sesMngMainte.setInformation(sesMngInfo);

			button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
		else if( command.equals("ADD") ) {

			// After a successful add the frame stays open with the form as it was, and the
			// add-mode buttons come back so another record can be registered.
			showDialog("RST_INSERT");
			updateFlag = true;

			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
		else if( command.equals("UPDATE") ) {

			showDialog("RST_UPDATE");
			updateFlag = true;

			// Update and delete close the frame after the result dialog; the list's window
			// listener then sees updateFlag and reloads.
			closeParentFrame();
		}
		else if( command.equals("DELETE") ) {

			showDialog("RST_DELETE");
			updateFlag = true;

			closeParentFrame();
		}

	}


	//--------------------------------------------------------------------------
    /**
	 *	サーブレットからエラーレスポンスを受け取ったときに呼び出されます。
	 *	<br><br><b>処理説明</b>
	 *	<br>Reference 、Add 、Update 、Deleteに応じた処理を行います。
	 *	<br><br>1.Reference
	 *	<br>　　自身を閉じます。
	 *	<br><br>2.Add 、Update 、Delete
	 *	<br>　　ボタンを有効にします。
	 *	<br><br><b>例外</b>
	 *	<br>なし
	 *　
	 *	@param	e		ServletConnectionEvent　サーブレット接続イベント
	 */
	//--------------------------------------------------------------------------
	protected void errorResReceived(ServletConnectionEvent e) {

		FrRes fr = FrRes.get("monitor.LocalStrings");
		// A failed REFER leaves nothing to show, so the frame closes without changing updateFlag.
		if( command.equals("REFER") ) {

			//サブフレームを閉じる
			closeParentFrame();
		}
		else if( command.equals("ADD") ) {

			// A failed add keeps the form contents and re-enables the add-mode buttons so the user
			// can correct and resend.
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
		else if( command.equals("UPDATE") || command.equals("DELETE") ) {

			// A failed update or delete keeps the frame open with the REFER-mode buttons back so
			// the user can retry.
			button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}

	}


	//===================================================
	//	I n n e r    c l a s s e s
	//===================================================

	/*************************************************************************************
	 *
	 *	<<<< 各種ボタンのアクションリスナ A d a p t e r >>>>
	 */
	class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This local command is the clicked button's label and shadows the command field.
			String command = e.getActionCommand();
			FrRes fr = FrRes.get("monitor.LocalStrings");
			// Matches on the label text from the same resource used in make, so each label
			// identifies its button.
			if( command.equals(fr.getValue("BTN_REG"))) {
				insSesMngInfo();
			}
			else if( command.equals(fr.getValue("BTN_UPDATE")) ) {
				updSesMngInfo();
			}
			else if( command.equals(fr.getValue("BTN_DELETE")) ) {
				delSesMngInfo();
			}
			else if( command.equals(fr.getValue("BTN_JFTCLR")) ) {
				clrSesMngMainte();
			}
			else if( command.equals(fr.getValue("BTN_CANCEL")) ) {
				// Cancel closes without a request; updateFlag keeps whatever earlier responses
				// set.
				closeParentFrame();
			}
		}
	}
	/*
	 *
	 *	<<<< _ButtonActionAdapter インナークラスの定義終わり >>>>
	 *
	 ***************************************************************/

	boolean getUpdateFlag(){
		// Package-private; FSesMngListControlPanel reads it in its window listener after the frame
		// holding this panel is closed.
		return updateFlag;
	}
}
