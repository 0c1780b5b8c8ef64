/*
 * Drives the message maintenance window: a null message info opens it for registering, otherwise
 * for viewing an existing message. eventKbn fixes that mode for the panel's life, while command
 * holds the current operation, set by the register, update and delete buttons. reqMessageMsg
 * validates input, asks for confirmation and posts a TMessageMsg to the /TMessage servlet.
 * successResReceived and errorResReceived then update the form, show result dialogs and enable
 * buttons by mode. Clear and cancel are handled locally without a request.
 */
package vic.jtop.monitor.msg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jtop.message.TMessageMsg;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * メッセージコントロールパネルクラス
 */
public class  TMsgControlPanel  extends TAbstractControlPanel {
	/*
	 *===================================================
	 *    [ProcessFlg] クラスフィールド定義
	 *===================================================
	 */
	/** メッセージ登録ヘルプ */
	private static final String DOC_HELP_REG = "msg/msgreg.html";
	/** メッセージ変更ヘルプ */
	private static final String DOC_HELP_CHG = "msg/msgupd.html";

	/** 呼び出し処理区分 */
	private String eventKbn;
	/** メッセージコマンド */
	private String command;
	/** メッセージ変更フラグ */
	private boolean updateFlag = false;

	/*
	 *===================================================
	 *    [Swing部品] クラスフィールド定義
	 *===================================================
	 */
	/** メッセージ情報入力パネル */
	private TMsgInfoPanel tMsgInfoPanel;
	/** ボタンパネル */
	private ButtonPanel buttonPanel;

	/*
	 *===================================================
	 *    [Component] クラスフィールド定義
	 *===================================================
	 */
	/** メッセージ情報 */
	private TMessageInfo tMessageInfo;

	/*
	 *===================================================
	 *    [Process] クラスフィールド定義
	 *===================================================
	 */
	/** メッセージ情報レスポンスメッセージ */
	private TMessageMsg tMessageMsg;

	/*
	 *===================================================
	 *   コンストラクタ
	 *===================================================
	 */
	/**
	 * コンストラクタ
	 *
	 * @param tMessageInfo 対象メッセージ情報(nullの場合は登録)
	 */
	TMsgControlPanel(TMessageInfo tMessageInfo) {
		super();

		//処理区分判別
		 this.eventKbn = tMessageInfo==null ? "MSGADD" : "MSGREFER";

		//ヘルプコンテンツの設定
		helpDocument = this.eventKbn.equals("MSGADD") ? DOC_HELP_REG : DOC_HELP_CHG;

		// command starts equal to the mode, so a reference window's first request is MSGREFER,
		// sent from start.
		this.command = this.eventKbn;
		this.tMessageInfo = tMessageInfo;
	}

	/*
	 *===================================================
	 *   Public メソッド
	 *===================================================
	 */
	/**
	 * 画面表示制御開始処理
	 */
	public void start() {
		/** パネル追加処理 */
		addPanelComponent();

		// Register mode enables the components with blank input. Reference mode shows the given
		// information and requests its detail from the server.
		if(eventKbn.equals("MSGADD")) {
			/** メッセージ情報クリア */
			tMsgInfoPanel.clearInformation();

			/** コンポーネント制御処理 */
			setComponentEnabled(true);

		} else
		if(eventKbn.equals("MSGREFER")) {
			/** メッセージ情報表示 */
			tMsgInfoPanel.setInformation(tMessageInfo);

			/** メッセージ参照リクエスト */
			reqMessageMsg();
		}

		/** 起動時のフォーカス設定 */
		tMsgInfoPanel.requestFocusArea();
	}

	/*
	 *===================================================
	 *   Private メソッド
	 *===================================================
	 */
	/**
	 * 画面部品をパネルに配置する
	 */
    private void addPanelComponent() {

    	/** メッセージ情報入力パネル */
    	tMsgInfoPanel = new TMsgInfoPanel(eventKbn);

    	/** ボタンパネル 【登録,変更,削除,クリア,キャンセル】*/
 		final String[] BTP_MAINTE_CLR_CNL = {
    		FrRes.getValue("monitor", "BTN_REG")
			, FrRes.getValue("monitor", "BTN_UPDATE")
    		, FrRes.getValue("monitor", "BTN_DELETE")
			, FrRes.getValue("monitor", "BTN_CLR")
			, FrRes.getValue("monitor", "BTN_CANCEL")
		};
    	// Each button's action command is its resource label; the listener and the enable logic
    	// identify buttons by those same strings.
    	buttonPanel = new ButtonPanel(BTP_MAINTE_CLR_CNL);
    	buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

    	/** 各パネルをCenterパネルにはめ込む */
    	centerPanel.add(tMsgInfoPanel, BorderLayout.CENTER);
    	centerPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * サーブレットリクエスト成功時のメソッド
	 */
	protected void successResReceived(ServletConnectionEvent e){
		// After an update or delete, the window closes and updateFlag records the change.
		// setMessageMsg still runs afterwards, but for these commands it only re-enables
		// components and sets focus.
		if(command.equals("MSGUPDATE")
			|| command.equals("MSGDELETE")) {

			/** 完了ダイアログ表示 */
			String dialogMsg = command.equals("MSGUPDATE")
				? FrRes.getValue("monitor", "COMMON_UPDATE_IM")
				: FrRes.getValue("monitor", "COMMON_DELETE_IM");
			showDialog(dialogMsg);
			updateFlag = true;

			/** ウィンドウクローズ処理 */
			closeParentFrame();
		}

		/** レスポンスメッセージを取得 */
		tMessageMsg = (TMessageMsg)e.getResponse();

		/** 取得したレスポンスの情報設定処理 */
		setMessageMsg();
	}

	/**
	 * サーブレットリクエストエラー発生時のメソッド
	 * @param e サーブレットレスポンス情報
	 */
	protected void errorResReceived(ServletConnectionEvent e){
		/** 対象の詳細画面を表示している場合はウィンドウをクローズする */
		if(command.equals("MSGREFER")) {
			// A failed initial lookup leaves nothing to show, so the reference window closes;
			// other failures keep the form open for another try.
			closeParentFrame();
		}

		/** コンポーネント制御処理 */
		setComponentEnabledOnError();

		/** フォーカス設定処理 */
		tMsgInfoPanel.requestFocusArea();
	}

 /**
   * サーブレットリクエスト中のボタン制御処理
   */
  protected void viewConnect(){
		// All buttons and input fields are disabled while a request is in flight.
		super.viewConnect();

		/** コンポーネント制御処理 */
		setComponentEnabled(false);
	}

	/**
	 * サーブレットリクエスト終了時のボタン制御
	 */
	protected void viewDisconnect() {
	 	// Ending a request re-enables components by mode; while command is still MSGREFER, only
	 	// clear and cancel remain usable.
	 	super.viewDisconnect();

		/** コンポーネント制御処理 */
	 	setComponentEnabledOnError();
	}

	/*
	 *===================================================
	 *   プロセスメソッド(Public)
	 *===================================================
	 */
	/**
	  * メッセージ変更フラグ
	  *
	  * @return updateFlag 変更処理の完了フラグ
	  */
	boolean isUpdateFlag() {
		// True only after a successful update or delete response.
		return updateFlag;
	}

	/*
	 *===================================================
	 *   プロセスメソッド(Private)
	 *===================================================
	 */
	/**
	 * 条件に対する処理メソッドを呼び出すためのメッセージ要求メソッド。
	 */
	private void reqMessageMsg(){
		/** メッセージ情報格納エリア */
		TMessageInfo info = null;
		/** 確認ダイアログメッセージ */
		String dialogMsg = "";

		/** 登録・変更・削除時の確認ダイアログ表示処理 */
		if(command.equals("MSGREFER")) {
			/** メッセージ情報作成処理 */
			info = new TMessageInfo();
			// A reference request carries only the message code; the response's info then replaces
			// tMessageInfo in setMessageMsg.
			info.setMsgCd(tMessageInfo.getMsgCd());	//メッセージCD

		} else {
			// An input range error focuses the field named by the exception and returns without
			// sending anything.
			try {
				/** 入力情報取得 */
				info = (TMessageInfo)tMsgInfoPanel.getInformation();;
			} catch (TOutOfRangeException e) {
				/** 入力異常時フォーカス設定 */
				tMsgInfoPanel.requestFocusArea(e.getAreaName());
				return;
			}

			/** メッセージ登録 */
			if(command.equals("MSGADD")) {
				dialogMsg = FrRes.getValue("monitor", "COMMON_INSERT_CM");

			/** メッセージ変更 */
			} else
			if(command.equals("MSGUPDATE")) {
				dialogMsg = FrRes.getValue("monitor", "COMMON_UPDATE_CM");

			/** メッセージ削除 */
			} else
			if(command.equals("MSGDELETE")) {
				dialogMsg = FrRes.getValue("monitor", "COMMON_DELETE_CM");
			}

			/** 条件に対する確認ダイアログ表示処理 */
			if(this.showConfirmDialog(dialogMsg)!=0) {
				// Any confirm result other than 0 cancels the request; MSGREFER requests skip
				// confirmation.
				return;
			}
		}

		/** メッセージ情報作成処理 */
		tMessageMsg = new TMessageMsg();
		tMessageMsg.setCommand(command);
		tMessageMsg.setMessageInfo(info);

		/** 生成したメッセージをサーブレットに送信 */
		servletConn.connectServlet(TSystemUtil.getServletURL("/TMessage"), tMessageMsg);
		/** コンポーネント制御処理 */
		viewConnect();
	}

	/**
	 * TMessageMsg のメッセージ情報をプロセスクラスフィールドに設定する。
	 */
	private void setMessageMsg() {
		/** メッセージ参照 */
		if(command.equals("MSGREFER")) {
			/** レスポンスのメッセージ情報を退避 */
			tMessageInfo = tMessageMsg.getMessageInfo();
			/** メッセージ情報表示 */
			tMsgInfoPanel.setInformation(tMessageInfo);

			/** メッセージ追加成功 */
		} else
		if(command.equals("MSGADD")) {
			/** 完了ダイアログ表示 */
			showDialog(FrRes.getValue("monitor", "COMMON_INSERT_IM"));
			/** メッセージ情報クリア */
			tMsgInfoPanel.clearInformation();
		}

		/** コンポーネント制御処理 */
		setComponentEnabled(true);

		/** フォーカス設定 */
		tMsgInfoPanel.requestFocusArea();
	}

	/**
	 * コマンド構築
	 */
	private void setProcMode(String command) {
		/** コマンド文字列 */
		this.command = command;
		// The panel's command and the input panel's mode both switch before reqMessageMsg runs, so
		// the request carries the pressed operation.
		tMsgInfoPanel.setProcMode(command);
	}

	/*
	 *===================================================
	 *   コンポーネント制御メソッド
	 *===================================================
	 */
	/**
	 * コンポーネントの活性制御
	 *
	 * @param enabledFlg 活性・非活性フラグ
	 */
	private void setComponentEnabled(boolean enabledFlg) {
		/** enabledFlg = trueの場合 */
		if(enabledFlg) {
			// Enabled buttons depend on the fixed mode: add windows never offer update or delete,
			// and reference windows never offer register.
			buttonPanel.setAllButtonsEnabled(enabledFlg);

			/** 登録処理の場合 */
			if(eventKbn.equals("MSGADD")) {
				/** ボタンパネル */
				 buttonPanel.setButtonEnabled(
					FrRes.getValue("monitor", "BTN_UPDATE"), false);
				 buttonPanel.setButtonEnabled(
					FrRes.getValue("monitor", "BTN_DELETE"), false);

			/** 参照の場合 */
			} else
			if(eventKbn.equals("MSGREFER")) {
				/** 登録ボタン */
				buttonPanel.setButtonEnabled(
					FrRes.getValue("monitor", "BTN_REG"), false);
			}

		/** enabledFlg = falseの場合 */
		} else {
			/** ButtonPanel */
			 buttonPanel.setAllButtonsEnabled(enabledFlg);
		}

		/** メッセージ情報入力パネル */
		tMsgInfoPanel.setComponentEnabled(enabledFlg);
	}

	/**
	 * サーブレットエラー時のコンポーネントの活性制御
	 */
	private void setComponentEnabledOnError() {
		/** 全て有効化 */
		setComponentEnabled(true);

		/** メッセージ参照の場合 */
		if(command.equals("MSGREFER")) {
			/** ボタンパネル */
			buttonPanel.setButtonEnabled(
				FrRes.getValue("monitor", "BTN_UPDATE"), false);
			// With command still MSGREFER (lookup pending or failed), register, update and delete
			// are all off, leaving only clear and cancel, and the input panel stays disabled.
			buttonPanel.setButtonEnabled(
				FrRes.getValue("monitor", "BTN_DELETE"), false);
			/** メッセージ情報入力パネル */
			tMsgInfoPanel.setComponentEnabled(false);
		}
	}

	/*
	 *===================================================
	 *    [EventAdapter] ボタンイベントリスナー
	 *===================================================
	 */
	/**
	 * ボタンイベントのリスンクラス
	 */
	private class _ButtonActionListenerAdapter implements ActionListener {
		/**
		 * Clear and cancel act locally and return. Register, update and delete set the operation
		 * and then fall through to reqMessageMsg.
		 */
		public void actionPerformed(ActionEvent e) {
			/** ActionCommand 取得 */
			String actCmd = e.getActionCommand();

			/** クリア */
			if(actCmd.equals(FrRes.getValue("monitor", "BTN_CLR"))) {
				/** メッセージ追加時 */
				if(eventKbn.equals("MSGADD")) {
					tMsgInfoPanel.clearInformation();
					/** メッセージ参照時 */
				} else
				if(eventKbn.equals("MSGREFER")) {
					// In reference mode, clear restores the last copy held in tMessageInfo instead
					// of blanking the form.
					tMsgInfoPanel.setInformation(tMessageInfo);
				}

				/** フォーカス設定処理 */
				tMsgInfoPanel.requestFocusArea();
				return;

			/** キャンセル */
			} else
			if(actCmd.equals(FrRes.getValue("monitor", "BTN_CANCEL"))) {
				// Cancel closes the window without sending any request.
				closeParentFrame();
				return;

			/** 登録 */
			} else
			if(actCmd.equals(FrRes.getValue("monitor", "BTN_REG"))) {
				setProcMode("MSGADD");

			/** メッセージ変更 */
			} else
			if(actCmd.equals(FrRes.getValue("monitor", "BTN_UPDATE"))) {
				setProcMode("MSGUPDATE");

			/** 削除 */
			} else
			if(actCmd.equals(FrRes.getValue("monitor", "BTN_DELETE"))) {
				setProcMode("MSGDELETE");
			}

			/** メッセージリクエスト処理 */
			reqMessageMsg();
		}
	}
}
