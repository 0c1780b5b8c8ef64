/*
 * Drives the business master maintenance screen, combining an FMstBusiMaintePanel form with a
 * five-button bar. The constructor chosen sets the mode in eventKbn: "ADD" for new or copy
 * registration, "REFER" for editing an existing record. start() builds the panel and, in REFER or
 * copy mode, fetches the record from the servlet. Each button sends an FmBusiMainteMsg and stores
 * its verb in the command field, and the response handlers read that field to decide which buttons
 * to re-enable, whether to close the frame and whether to set updateFlag. Callers read updateFlag
 * through isUpdateFlag().
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmBusiMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
 * <Strong>変更概念説明</Strong>業務情報マスター画面を表しているコンポーネントです。<BR>
 * メインクラス：業務情報のメインテナンスを行う。<BR>
 * （スーパークラス　FAbstractControlPanel）<BR>
 * 　<BR>
 */
public class FMstBusiControlPanel extends FAbstractControlPanel {

	/** ヘルプドキュメント名（登録） */
	private static final String DOC_HELP_REG = "mainte/busi_reg.html";

	/** ヘルプドキュメント名（変更） */
	private static final String DOC_HELP_CHG = "mainte/busi_chg.html";


	/** 登録変更の区分 */
	private String eventKbn;

	/** コマンド */
	private String command;

	/** 業務情報　情報部分 */
	private FMstBusiMaintePanel mstBusiMainte;
	/** 業務情報　登録・変更・削除・初期化・キャンセルのボタン */
	private ButtonPanel button;

	/** 業務管理情報 */
	private FdiBusiStatusInfo busiStatusInfo;

	/** 業務情報 */
	private FdiBusinessInfo businessInfo;

	/** 更新フラグ */
	private boolean updateFlag;

	/** 既存の業務情報をコピーして登録するかどうかのフラグ */
	private boolean isCpyReg;
	/**
	 * コンストラクタ<BR>
	 * Controlのpanelを生成します。<BR>
	 * ボタンの部分のイベント処理をここで行います。
	 *
	 */
	FMstBusiControlPanel() {
		// Plain registration mode: busiStatusInfo stays null, which is acceptable because it is
		// only read when REFER or copy mode fetches a record.
		updateFlag = false;
		isCpyReg =false;
		eventKbn = "ADD";
		helpDocument = DOC_HELP_REG;
	}
	/**
	 * コンストラクタ<BR>
	 * Controlのpanelを生成します。<BR>
	 * ボタンの部分のイベント処理をここで行います。<BR>
	 *
	 * @param info  修正するデータ
	 */
	FMstBusiControlPanel(final FdiBusiStatusInfo info) {
		// Delegates with isCpyReg false, so the screen opens in REFER (change) mode.
		this(info, false);
	}
	/**
	 * コンストラクタ<BR>
	 * Controlのpanelを生成します。<BR>
	 * ボタンの部分のイベント処理をここで行います。
	 *
	 * @param info  修正するデータ
	 * @param isCpyReg_ コピー登録の区分
	 */
	FMstBusiControlPanel(final FdiBusiStatusInfo info, final boolean isCpyReg_) {
		updateFlag = false;
		// Copy registration runs in ADD mode with the registration help page, yet start() still
		// loads the source record so the form starts from its values.
		if(isCpyReg_) {
			eventKbn = "ADD";
			helpDocument = DOC_HELP_REG;
		} else {
			eventKbn = "REFER";
			helpDocument = DOC_HELP_CHG;
		}
		isCpyReg = isCpyReg_;
		busiStatusInfo = info;
	}
	/**
	 * スタートメソッド<BR>
	 * パネルコンポーネントを作成します。<BR>
	 *
	 */
	public void start() {
		super.start();

		make();

		// Fresh registration enables its buttons at once. REFER and copy modes leave every button
		// disabled until the REFER response arrives; copy mode has eventKbn "ADD" but reaches the
		// second branch through isCpyReg.
		if (eventKbn.equals("ADD") && (!isCpyReg)) {
			FrRes frM = FrRes.get("monitor.LocalStrings");
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			getBusinessInfo();
		}
	}

	/**
	 * サーブレットと通信開始時のイベント処理<BR>
	 * <DT><B>解説  :<B><DD>
	 *   <DL>通信中はボタンをすべて無効の<BR>
	 *   状態にします。
	 *   </DL>
	 */
	protected void viewConnect() {
		super.viewConnect();
		// Every button, Cancel included, stays disabled while a request is in flight.
		button.setButtonEnabled(false);
	}

	/**
	 * サーブレットと通信終了時のイベント処理<BR>
	 * <DT><B>解説  :<B><DD>
	 *   <DL>通信が終わったときに<BR>
	 *   ボタンを有効にします。
	 *   </DL>
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();

		FrRes frM = FrRes.get("monitor.LocalStrings");
		// Copy mode also takes the ADD branch here, because its eventKbn is "ADD".
		if (eventKbn.equals("ADD")) {
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (eventKbn.equals("REFER")){
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"),   true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}
	/**
	 * コンポーネントの作成.<BR>
	 * <UL>パネルを作成します。
	 * </UL>
	 */
	private void make() {
		// The form receives eventKbn, so copy mode builds the same form as a new registration.
		mstBusiMainte = new FMstBusiMaintePanel(eventKbn);

		FrRes frM = FrRes.get("monitor.LocalStrings");
		// The localized labels also serve as action commands; _ButtonActionAdapter compares
		// against the same resource values, so the two must stay in step.
		final String[] BTP_MSTMAINTE_CLR_CNL = {frM.getValue("BTN_REG"),			// {登録,
										  								frM.getValue("BTN_UPDATE"), 		// 変更,
										  								frM.getValue("BTN_DELETE"),		// 削除,
																		frM.getValue("BTN_JFTCLR"),		// 初期化,
										  								frM.getValue("BTN_CANCEL")};	// キャンセル}
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		// Buttons start disabled; start() or a servlet response enables the subset for the current
		// mode.
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(mstBusiMainte, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		centerPanel.add(panel, BorderLayout.CENTER);
	}

	/**
	 * サーブレットへの業務情報の取得を行う。<BR>
	 * <UL>業務IDが設定できない場合はエラーダイアログを表示する。
	 * </UL>
	 */
	private void getBusinessInfo() {
		FmBusiMainteMsg msg = new FmBusiMainteMsg();
		// command is a field so that successResReceived and errorResReceived can tell which
		// request is answering.
		command = "REFER";
		msg.setCommand(command);

		try {
			// If the business ID cannot be set, an error naming the area is shown and nothing is
			// sent, so the buttons remain disabled.
			msg.setGmId(busiStatusInfo.getGmId());
		} catch (OutOfRangeException e) {
			System.out.println("Class:FMstBusiControlPanel Method:getBusinessInfo" + " Exception:" + e);
			showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
			return;
		}
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		// viewConnect runs after the request is issued and disables the buttons until the reply.
		viewConnect();
	}

	/**
	 * サーブレットへの業務情報の追加を行う。<BR>
	 * <UL>入力情報の取得ができなかった場合はエラーダイアログを表示する。
	 * <LI>フィールド関連のデータが合わなかった場合は、メッセージを表示して送信しません。 </LI>
	 * <LI>ユーザーの登録の意志を確認します。　キャンセルの場合はreturnします。 </LI>
	 * </UL>
	 */
	private void insBusinessInfo() {
		FdiBusinessInfo info;

		try {
			// If the form cannot convert its input, the error names the offending area and focus
			// moves there.
			info = (FdiBusinessInfo) mstBusiMainte.getInformation();
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstBusiMainte.requestFocusArea(e.getAreaName());
			return;
		}

		// The record-length check runs before the confirmation dialog, so invalid data never
		// reaches the prompt.
		if (!isInfoRelation(info)) {
			return;
		}
		FmBusiMainteMsg msg = new FmBusiMainteMsg();
		command = "ADD";
		msg.setCommand(command);
		msg.setBusinessInfo(info);

		// Any answer other than YES_OPTION cancels. Nothing is sent and the buttons stay as they were.
		if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION) {
			return;
		}

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * サーブレットへの業務情報の変更を行う。<BR>
	 * <UL>入力情報の取得ができなかった場合はエラーダイアログを表示する。
	 * <LI>フィールド関連のデータが合わなかった場合は、メッセージを表示して送信しません。 </LI>
	 * <LI>ユーザーの変更の意志を確認します。　キャンセルの場合はreturnします。 </LI>
	 * <LI>サーブレット通信にいきます。 </LI>
	 * </UL>
	 */
	private void updBusinessInfo() {
		FdiBusinessInfo info;

		try {
			info = (FdiBusinessInfo) mstBusiMainte.getInformation();
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstBusiMainte.requestFocusArea(e.getAreaName());
			return;
		}

		if (!isInfoRelation(info)) {
			return;
		}

		FmBusiMainteMsg msg = new FmBusiMainteMsg();
		command = "UPDATE";
		msg.setCommand(command);
		msg.setBusinessInfo(info);

		// As with insertion, a non-YES answer leaves the form and buttons untouched.
		if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION) {
			return;
		}

		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * サーブレットへの業務情報の削除を行う。<BR>
	 * <UL>
	 * <LI>ユーザーの削除の意志を確認します。　キャンセルの場合はreturnします。 </LI>
	 * <LI>サーブレット通信にいきます。 </LI>
	 * </UL>
	 */
	private void delBusinessInfo() {
		FmBusiMainteMsg msg = new FmBusiMainteMsg();
		command = "DELETE";
		msg.setCommand(command);
		// Delete sends businessInfo as last fetched by REFER, not the current form contents.
		msg.setBusinessInfo(businessInfo);

		if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) {
			return;
		}
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * 入力された値を取り消して、元　または初期化にする。<BR>
	 * <UL>
	 * <LI>登録の場合は入力内容を初期化し、業務IDにフォーカスを合わせる。 </LI>
	 * <LI>参照・コピー登録の場合は取得した業務情報に戻す。 </LI>
	 * </UL>
	 */
	private void clrMstBusiMainte() {
		// Fresh registration empties the form and focuses the business ID field; REFER and copy
		// modes refill the form from businessInfo through FCopyInfo.copyBusi.
		if (eventKbn.equals("ADD") && (!isCpyReg)) {
			mstBusiMainte.clearInformation();

			FrRes frB = FrRes.get("db.FdJFTBusinessTable");
			mstBusiMainte.requestFocusArea(frB.getValue("GMID"));
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			mstBusiMainte.setInformation(FCopyInfo.copyBusi(businessInfo));
		}
	}

	/**
	 * フィールド関連のチェック
	 *
	 * @param info
	 * @return boolean
	 */
	private boolean isInfoRelation(FdiBusinessInfo info)
	{
		// When the record-length rule fails, offCheck() is called on info, the error names the
		// record-length field and focus moves to it.
		if (!info.isRecLenLimit()) {
			info.offCheck();
			FrRes frB = FrRes.get("db.FdJFTBusinessTable");
			showErrorDialog("ERR_INVALIDRANGE_DATA", frB.getValue("RECLEN"));
			mstBusiMainte.requestFocusArea(frB.getValue("RECLEN"));
			return false;
		}
		return true;
	}

	/**
	 * サーブレット通信から返答があった場合(NORMAL,WARRNING)<BR>
	 * <UL>返答のメッセージがNORMALなものだった場合の処理。
	 * <LI>参照の場合は、取得した業務情報を画面に表示してボタンを有効にする。 </LI>
	 * <LI>追加の場合は、結果を表示して更新フラグを立てる。 </LI>
	 * <LI>変更・削除の場合、更新フラグを更新して画面を閉じます。（更新されたことを判断するため。）</LI>
	 * </UL>
	 *
	 * @param e  返答の電文
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		FmBusiMainteMsg msg = (FmBusiMainteMsg) e.getResponse();

		FrRes frM = FrRes.get("monitor.LocalStrings");
		// A REFER reply stores the record for later Clear and Delete; copy mode then offers
		// Register, otherwise Update and Delete.
		if (command.equals("REFER")) {
			businessInfo = msg.getBusinessInfo();
			mstBusiMainte.setInformation(FCopyInfo.copyBusi(businessInfo));
			if (isCpyReg) {																			// 登録の場合
				button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			} else {																				// 参照・変更の場合
				button.setButtonEnabled(frM.getValue("BTN_UPDATE"),   true);
				button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			}
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (command.equals("ADD")) {
			// After a successful insert the screen stays open for further registrations, and
			// updateFlag records that data changed.
			showDialog("RST_INSERT");
			updateFlag = true;

			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (command.equals("UPDATE")) {
			showDialog("RST_UPDATE");
			updateFlag = true;
			// Update and Delete close the frame after showing the result, leaving updateFlag true
			// for the caller.
			closeParentFrame();
		} else if (command.equals("DELETE")) {
			showDialog("RST_DELETE");
			updateFlag = true;
			closeParentFrame();
		}
	}

	/**
	 * サーブレット通信から返答があった場合(ERROR)<BR>
	 * <UL>返答のメッセージがERRORなものだった場合の処理。
	 * <LI>参照の場合は、画面を閉じる。 </LI>
	 * <LI>追加・変更・削除の場合は、ボタンを有効に戻す。 </LI>
	 * </UL>
	 * @param e  返答の電文
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// A failed REFER leaves no record to show, so the frame closes.
		if (command.equals("REFER")) {
			closeParentFrame();
		} else if (command.equals("ADD")) {
			button.setButtonEnabled(frM.getValue("BTN_REG"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		} else if (command.equals("UPDATE")||command.equals("DELETE")) {
			button.setButtonEnabled(frM.getValue("BTN_UPDATE"),   true);
			button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
		}
	}

	/**
	 * ボタンの各イベント処理<BR>
	 * <DT><B>解説  :<B><DD>
	 *   <DL>actionPerformedを受け持ちイベントの振り分けを行う。
	 *   </DL>
	 * <DT><B>引数  :<B><DD>
	 *   <DL>e  イベント情報
	 *   </DL>
	 */
	class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This local command is the clicked button's label and hides the outer class's command
			// field.
			String command = e.getActionCommand();

			FrRes frM = FrRes.get("monitor.LocalStrings");
			if (command.equals(frM.getValue("BTN_REG"))) {
				insBusinessInfo();
			} else if (command.equals(frM.getValue("BTN_UPDATE"))) {
				updBusinessInfo();
			} else if (command.equals(frM.getValue("BTN_DELETE"))) {
				delBusinessInfo();
			} else if (command.equals(frM.getValue("BTN_JFTCLR"))) {
				clrMstBusiMainte();
			} else if (command.equals(frM.getValue("BTN_CANCEL"))) {
				// Cancel closes the frame without touching updateFlag.
				closeParentFrame();
			}
		}
	}

	/**
	 * 更新フラグの返答を行う。<BR>
	 *
	 * @return 　更新フラグ
	 */
	boolean isUpdateFlag() {
		// Once any add, update or delete succeeds this stays true for the life of the panel.
		return updateFlag;
	}
}
