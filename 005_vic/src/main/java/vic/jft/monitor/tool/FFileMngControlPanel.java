/*
 * A Swing control panel that maintains one file-management record. It builds a form panel and a
 * five-button bar, sends REFER, ADD, UPDATE and DELETE requests to a servlet, and handles the
 * reply when it arrives. The mode set by the constructor (eventKbn) decides which buttons are
 * enabled and how clearing works. The command field records which request was sent, so the success
 * and error handlers can take the matching branch. Each request path builds a message, asks for
 * confirmation except for REFER, connects to the servlet and then disables every button until a
 * reply comes back.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmFileMngMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FFileMngControlPanel extends FAbstractControlPanel {

	private static final String DOC_HELP = "tool/filemng.html";

	/**
	 * Set once by the constructor to either "ADD" (new record) or "REFER" (existing record).
	 * start, viewDisconnect and clrFileMngMainte read it to choose their behaviour.
	 */
	private String eventKbn;

	/**
	 * Records the request last prepared. It is set before connecting and read by
	 * successResReceived and errorResReceived to pick their branch.
	 */
	private String command;

	// 画面アイテム部品
	private FFileMngMaintePanel fileMngMainte;

	private ButtonPanel button;

	/**
	 * Holds the outgoing message while a request is built, and is then replaced by the reply in
	 * successResReceived.
	 */
	private FmFileMngMainteMsg fileMainteMsg;

	/**
	 * Key of the record to load or delete; only the second constructor sets it.
	 */
	private FdiFileKeyInfo fileKeyInfo;

	/**
	 * Record taken from the last REFER reply, kept so that clearing in REFER mode can restore it.
	 */
	private FdiFileMngInfo fileInfo;

	/**
	 * Becomes true after a successful add, update or delete and is read through getUpdateFlag.
	 */
	private boolean updateFlag;

	// コンストラクタ
	public FFileMngControlPanel() {

		this.updateFlag = false;
		this.eventKbn = "ADD";
		this.helpDocument = FFileMngControlPanel.DOC_HELP;
	}

	// コンストラクタ
	public FFileMngControlPanel(FdiFileKeyInfo fileKey) {

		this.updateFlag = false;
		this.eventKbn = "REFER";
		// In REFER mode, start asks the servlet for the record under this key before any button is
		// enabled.
		this.fileKeyInfo = fileKey;
		this.helpDocument = FFileMngControlPanel.DOC_HELP;
	}

	//######################################################################
	//機能：　コントロールパネルを開始する
	//　　　　システム初期化の場合、画面コンポーネントの作成、初期化を行う
	//引数：　なし
	//戻値　なし
	//######################################################################
	@Override
	public void start() {

		super.start();

		// make adds its panel to centerPanel, a field inherited from the parent class.
		this.make();
		// ADD mode needs no server data, so register, clear and cancel are enabled at once. Update
		// and delete stay disabled because make disabled all buttons.
		if (this.eventKbn.equals("ADD")) {

			FrRes fr = FrRes.get("monitor.LocalStrings");
			this.button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (this.eventKbn.equals("REFER")) {

			// The buttons stay disabled here; successResReceived enables them once the record has
			// loaded.
			this.getFileMngInfo();
		}
	}

	//######################################################################
	//機能：　サーブレットが処理中の状態にする
	//　　　　ステータスバーの状態を（処理中）にする
	//　　　　ボタンを押せなくする
	//引数：　なし
	//戻値　なし
	//######################################################################
	@Override
	protected void viewConnect() {

		super.viewConnect();
		// The overload without a label disables all five buttons at once.
		this.button.setButtonEnabled(false);
	}

	//######################################################################
	//機能：　サーブレットの処理が終わった状態にする
	//　　　　ステータスバーの状態を（停止中）にする
	//　　　　ボタンを押せる状態にする
	//引数：　なし
	//戻値　なし
	//######################################################################
	@Override
	protected void viewDisconnect() {

		super.viewDisconnect();
		// フレームを使用可能にする
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// Buttons are re-enabled by mode, not by the command just sent, so in ADD mode update and
		// delete are never enabled here.
		if (this.eventKbn.equals("ADD")) {

			this.button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (this.eventKbn.equals("REFER")) {

			this.button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
	}

	//######################################################################
	//機能：　画面コンポーネントの作成
	//引数：　なし
	//戻値　なし
	//######################################################################
	private void make() {

		// 保守パネル部品生成
		this.fileMngMainte = new FFileMngMaintePanel(this.eventKbn);

		// ボタン部品生成
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// Labels come from the resource bundle, and the listener compares action commands with the
		// same values, so the localized labels also act as button identifiers. Order: register,
		// update, delete, clear, cancel.
		String[] BTP_MSTMAINTE_CLR_CNL = { fr.getValue("BTN_REG"), fr.getValue("BTN_UPDATE"),
				fr.getValue("BTN_DELETE"), fr.getValue("BTN_JFTCLR"), fr.getValue("BTN_CANCEL") };
		this.button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		// All buttons start disabled; start or a reply handler then enables the set that fits the
		// mode.
		this.button.setButtonEnabled(false);
		this.button.addButtonActionListener(new _ButtonActionListener());

		// ボタン部品と保守パネル部品を貼り付ける
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.fileMngMainte, BorderLayout.CENTER);
		panel.add(this.button, BorderLayout.SOUTH);
		this.centerPanel.add(panel, BorderLayout.CENTER);
	}

	//######################################################################
	//機能：　ファイル関連電文保守情報取得要求処理
	//引数：　なし
	//戻値　なし
	//######################################################################
	private void getFileMngInfo() {

		FmFileMngMainteMsg res = new FmFileMngMainteMsg();

		// コマンドをセットする
		this.command = "REFER";
		// A REFER request carries only the file key and asks for no confirmation.
		res.setCommand("REFER");

		// ファイルキー情報をセットする
		res.setFileKeyInfo(this.fileKeyInfo);

		// サーブレット接続を行う
		this.servletConn.connectServlet(FSystemUtil.getServletURL(), res);
		this.viewConnect();
		return;
	}

	//######################################################################
	//機能：　ファイル関連電文保守情報登録要求処理
	//引数：　なし
	//戻値　なし
	//######################################################################
	private void insFileMngInfo() {

		FdiFileMngInfo info;
		try {

			// getInformation builds the record from the form; invalid input raises
			// OutOfRangeException, which names the offending area.
			info = (FdiFileMngInfo) this.fileMngMainte.getInformation();
		} catch (OutOfRangeException e) {

			this.showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			// Focus moves to the invalid field, and nothing is built or sent.
			this.fileMngMainte.requestFocusArea(e.getAreaName());
			return;
		}

		this.fileMainteMsg = new FmFileMngMainteMsg();

		// コマンドをセットする
		this.command = "ADD";
		this.fileMainteMsg.setCommand("ADD");

		// 入力されたファイル管理情報をセットする
		this.fileMainteMsg.setFileMngInfo(info);
		// 確認ダイアログ
		int choose = this.showConfirmDialog("CON_INSERT");
		// Any answer but Yes, such as No or closing the dialog, ends the method without contacting
		// the servlet.
		if (choose != JOptionPane.YES_OPTION) {

			//NOボタンを押下した場合、処理終了
			return;
		}

		// サーブレット接続を行う
		this.servletConn.connectServlet(FSystemUtil.getServletURL(), this.fileMainteMsg);
		this.viewConnect();
		return;
	}

	//######################################################################
	//機能：　ファイル関連電文保守情報更新要求処理
	//引数：　なし
	//戻値　なし
	//######################################################################	
	private void updFileMngInfo() {

		FdiFileMngInfo info;
		try {

			// Same validation as for registration; only the command and the confirmation key
			// differ.
			info = (FdiFileMngInfo) this.fileMngMainte.getInformation();
		} catch (OutOfRangeException e) {

			this.showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			this.fileMngMainte.requestFocusArea(e.getAreaName());
			return;
		}
		this.fileMainteMsg = new FmFileMngMainteMsg();

		// 実行コマンドをセットする
		this.command = "UPDATE";
		this.fileMainteMsg.setCommand("UPDATE");

		// 入力されたファイル管理情報をセットする
		this.fileMainteMsg.setFileMngInfo(info);
		// 確認ダイアログ
		int choose = this.showConfirmDialog("CON_UPDATE");
		if (choose != JOptionPane.YES_OPTION) {

			//NOボタンを押下した場合、処理終了
			return;
		}

		// サーブレット接続を行う
		this.servletConn.connectServlet(FSystemUtil.getServletURL(), this.fileMainteMsg);
		this.viewConnect();
		return;
	}

	//######################################################################
	//機能：　ファイル関連電文保守情報削除要求処理
	//引数：　なし
	//戻値　なし
	//######################################################################	
	private void delFileMngInfo() {

		// Delete reads nothing from the form; it sends the key given at construction.
		this.fileMainteMsg = new FmFileMngMainteMsg();

		// コマンドをセットする
		this.command = "DELETE";
		this.fileMainteMsg.setCommand("DELETE");

		// 受信側からセットしたファイルキー情報をセットする
		this.fileMainteMsg.setFileKeyInfo(this.fileKeyInfo);
		int choose = this.showConfirmDialog("CON_DELETE");
		if (choose != JOptionPane.YES_OPTION) {

			//NOボタンを押下した場合、処理終了
			return;
		}

		// サーブレット接続を行う
		this.servletConn.connectServlet(FSystemUtil.getServletURL(), this.fileMainteMsg);
		this.viewConnect();
		return;
	}

	//######################################################################
	//機能：　ファイル関連電文保守部品情報の初期化
	//引数：　なし
	//戻値　なし
	//######################################################################	
	private void clrFileMngMainte() {

		// In ADD mode the form is emptied. In REFER mode it is reset to the record last loaded
		// from the servlet, which discards unsaved edits.
		if (this.eventKbn.equals("ADD")) {

			this.fileMngMainte.clearInformation();
		} else if (this.eventKbn.equals("REFER")) {

			this.fileMngMainte.setInformation(this.fileInfo);
		}
	}

	//######################################################################
	//機能：　サーブレットから応答があった場合の処理
	//引数：　e サーブレット接続イベント
	//戻値　なし
	//######################################################################
	@Override
	protected void successResReceived(ServletConnectionEvent e) {

		// サーブレットから受信したリプライ情報を格納する
		this.fileMainteMsg = (FmFileMngMainteMsg) e.getResponse();
		// フレームを使用可能にする
		FrRes fr = FrRes.get("monitor.LocalStrings");

		// Branches on the request that produced this reply, not on the mode.
		if (this.command.equals("REFER")) {

			// 参照場合
			this.fileInfo = this.fileMainteMsg.getFileMngInfo();
			// The loaded record is shown and also kept in fileInfo so that clearing can restore
			// it.
			this.fileMngMainte.setInformation(this.fileInfo);
			this.button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (this.command.equals("ADD")) {

			// 新規登録の場合
			this.showDialog("RST_INSERT");
			// After a successful insert the panel stays open in ADD mode with the form unchanged,
			// so another record can be registered.
			this.updateFlag = true;
			this.button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (this.command.equals("UPDATE")) {

			// 更新の場合
			this.showDialog("RST_UPDATE");
			this.updateFlag = true;
			// Update and delete close the frame once the result message is shown. The caller can
			// check getUpdateFlag to learn that data changed.
			this.closeParentFrame();
		} else if (this.command.equals("DELETE")) {

			// 削除の場合
			this.showDialog("RST_DELETE");
			this.updateFlag = true;
			this.closeParentFrame();
		}
		return;
	}

	//######################################################################
	//機能：　サーブレットからエラー応答があった場合の処理
	//引数：　e サーブレット接続イベント
	//戻値　なし
	//######################################################################
	@Override
	protected void errorResReceived(ServletConnectionEvent e) {

		FrRes fr = FrRes.get("monitor.LocalStrings");

		// If loading fails there is no record to show, so the frame closes.
		if (this.command.equals("REFER")) {

			// 参照場合
			this.closeParentFrame();
		} else if (this.command.equals("ADD")) {

			// 新規登録の場合
			this.button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (this.command.equals("UPDATE") || this.command.equals("DELETE")) {

			// 更新削除の場合
			this.button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			this.button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}

		return;
	}

	//############################################################
	// ボタン部品のアクションリスナー
	//############################################################
	class _ButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// The action command is the label of the pressed button, as set in make.
			String command = e.getActionCommand();
			FrRes fr = FrRes.get("monitor.LocalStrings");

			// Each branch compares against the same bundle values used to build the buttons; an
			// unmatched command does nothing.
			if (command.equals(fr.getValue("BTN_REG"))) {

				FFileMngControlPanel.this.insFileMngInfo();
			} else if (command.equals(fr.getValue("BTN_UPDATE"))) {

				FFileMngControlPanel.this.updFileMngInfo();
			} else if (command.equals(fr.getValue("BTN_DELETE"))) {

				FFileMngControlPanel.this.delFileMngInfo();
			} else if (command.equals(fr.getValue("BTN_JFTCLR"))) {

				FFileMngControlPanel.this.clrFileMngMainte();
			} else if (command.equals(fr.getValue("BTN_CANCEL"))) {

				FFileMngControlPanel.this.closeParentFrame();
			}
		}
	}

	/**
	 * Package-private accessor; it returns true once any add, update or delete on this panel has
	 * succeeded.
	 */
	boolean getUpdateFlag() {
		return this.updateFlag;
	}
}
