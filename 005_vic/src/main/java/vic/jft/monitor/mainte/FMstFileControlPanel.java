/*
 * Runs one file master record through registration, copy registration, viewing and changing, and
 * deletion, all through a servlet. Each constructor fixes eventKbn to "ADD" or "REFER". start
 * builds the screen and, in refer or copy mode, requests the record first. Button clicks send
 * insert, update or delete requests after input validation and the cross-field checks in
 * isInfoRelation; the command field remembers which request is pending so successResReceived and
 * errorResReceived know how to handle the reply. viewConnect disables every button while a request
 * is outstanding, and the reply handlers re-enable only the buttons that fit the mode.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FMstFileControlPanel extends FAbstractControlPanel {

	private static final String DOC_HELP_REG = "mainte/file_reg.html";
	private static final String DOC_HELP_CHG = "mainte/file_chg.html";

	/**
	 * Holds "ADD" for new and copy registration and "REFER" for viewing and changing; only the
	 * constructors set it, and isCpyReg tells the two ADD uses apart.
	 */
	private String eventKbn;
	/**
	 * Last request sent to the servlet, read by both reply handlers; it stays null until the first
	 * request, so the handlers rely on a request having been sent.
	 */
	private String command;
	private FMstFileMaintePanel mstFileMainte;
	private ButtonPanel button;
	private FMonitorFileInfo monitorFileInfo;
	/**
	 * Record taken from the last REFER reply; delFileInfo sends this object, not the current form
	 * contents.
	 */
	private FdiFileInfo fileInfo;
	/**
	 * Set to true after any successful add, update or delete reply, and exposed through
	 * isUpdateFlag.
	 */
	private boolean updateFlag = false;
	/**
	 * Tracks the input-mode menu; it starts true to match the HEX item that make preselects.
	 */
	private boolean isHex = true;
	private boolean isCpyReg = false;
	private String flShPrt;
	private FmFileMainteMsg backUpMsg; //サーバーから受信したメッセージを保持（クリア時の復元用）

	/**
	 * 登録用コンストラクタ
	 */
	FMstFileControlPanel(String strFlShPrt) {
		// Only this constructor sets flShPrt and leaves monitorFileInfo null, so start must not
		// call getFileInfo here; it doesn't, because isCpyReg stays false.
		flShPrt = strFlShPrt;
		eventKbn = "ADD";
		helpDocument = DOC_HELP_REG;
	}

	/**
	 * 参照・変更用コンストラクタ
	 */
	FMstFileControlPanel(FMonitorFileInfo info) {
		this(info, false);
	}

	/**
	 * IsCpyReg が true の場合はコピー登録、false の場合は参照・変更として使用する。
	 */
	FMstFileControlPanel(FMonitorFileInfo info, boolean IsCpyReg) {
		// Copy registration reuses the record fetch of refer mode but runs as "ADD", so the
		// fetched data is saved as a new record.
		if (IsCpyReg) {
			eventKbn = "ADD";
			helpDocument = DOC_HELP_REG;
		} else {
			eventKbn = "REFER";
			helpDocument = DOC_HELP_CHG;
		}
		isCpyReg = IsCpyReg;
		monitorFileInfo = info;
	}

	/**
	 * make must run before any button call below, because it creates the button panel. A new
	 * registration enables its buttons at once; refer and copy mode leave every button disabled
	 * until the fetched record arrives.
	 */
	public void start() {
		super.start();
		make();

		if (eventKbn.equals("ADD") && (!isCpyReg)) {
			FrRes fr = FrRes.get("monitor.LocalStrings");
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			getFileInfo();
		}
	}

	protected void viewConnect() {
		super.viewConnect();
		// Disables all five buttons so a second request can't be started before the reply to this
		// one arrives.
		button.setButtonEnabled(false);
	}

	protected void viewDisconnect() {
		super.viewDisconnect();
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// Copy mode counts as "ADD" here, so it gets the register buttons and not update or
		// delete.
		if (eventKbn.equals("ADD")) {
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (eventKbn.equals("REFER")) {
			button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
	}

	/**
	 * Builds the input-mode menu, the maintenance area and the five-button bar; every button
	 * starts disabled, and callers enable them afterwards.
	 */
	private void make() {
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// メニュー作成
		String[] MNU_INPUT_MODE = { fr.getValue("NIM_HALF"), fr.getValue("NIM_HEX") };
		JMenu menu = menuBarPanel.createCheckBoxMenu(fr.getValue("NIM_INPUT"), MNU_INPUT_MODE);
		menuBarPanel.addMenu(menu);
		menuBarPanel.searchMenuItem(menu, fr.getValue("NIM_HEX")).setSelected(true);

		// メインテナンスエリア作成
		mstFileMainte = new FMstFileMaintePanel(eventKbn, flShPrt);

		// ボタン作成
		String[] BTP_MSTMAINTE_CLR_CNL = {	fr.getValue("BTN_REG"),
											fr.getValue("BTN_UPDATE"),
											fr.getValue("BTN_DELETE"),
				                            fr.getValue("BTN_JFTCLR"),
											fr.getValue("BTN_CANCEL") };
		// The button labels come from the resource bundle, and _ButtonActionAdapter matches clicks
		// against the same resource values.
		button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		// レイアウト
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(mstFileMainte, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		// 画面
		centerPanel.add(panel, BorderLayout.CENTER);
	}

	/**
	 * Sends a REFER request keyed by three values copied from monitorFileInfo. If a value is out
	 * of range, it shows an error and returns without sending, so the buttons stay disabled.
	 */
	private void getFileInfo() {
		FmFileMainteMsg msg = new FmFileMainteMsg();
		command = "REFER";
		msg.setCommand(command);
		try {
			msg.setUnyoId(monitorFileInfo.getUnyoId());
			msg.setTermId(monitorFileInfo.getTermId());
			msg.setFlShPrt(monitorFileInfo.getFlShPrt());
		} catch (OutOfRangeException e) {
			System.out.println("Class:FMstFileControlPanel Method:getFileInfo Exception:" + e);
			showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
			return;
		}
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * Steps run in order: read and validate the form, run the cross-field checks, then ask for
	 * confirmation, and only after that send. On a validation error the matching input field gets
	 * focus.
	 */
	private void insFileInfo() {
		FmFileMainteMsg msg = null;
		try {
			msg = (FmFileMainteMsg)mstFileMainte.getInformation();
		} catch (ValidationCheckException e) {
			showErrorDialogDirect(e.getDetailMessage());
			mstFileMainte.requestFocusArea(e.getAreaName());
			return;
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstFileMainte.requestFocusArea(e.getAreaName());
			return;
		}
		// isInfoRelation shows its own error dialog and sets focus, so this method only stops.
		if (!isInfoRelation(msg.getFileInfo())) return;
		command = "ADD";
		msg.setCommand(command);
		if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * Same sequence as insFileInfo, sent as "UPDATE".
	 */
	private void updFileInfo() {
		FmFileMainteMsg msg;

		try {
			msg = (FmFileMainteMsg)mstFileMainte.getInformation();
		} catch (ValidationCheckException e) {
			showErrorDialogDirect(e.getDetailMessage());
			mstFileMainte.requestFocusArea(e.getAreaName());
			return;
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstFileMainte.requestFocusArea(e.getAreaName());
			return;
		}

		FdiFileInfo info = msg.getFileInfo();
		if (!isInfoRelation(info)) return;

		command = "UPDATE";
		msg.setCommand(command);
		if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	/**
	 * Sends the record kept from the REFER reply, so edits made in the form have no effect on what
	 * is deleted.
	 */
	private void delFileInfo() {
		FmFileMainteMsg msg = new FmFileMainteMsg();
		command = "DELETE";
		msg.setCommand(command);
		msg.setFileInfo(fileInfo);
		if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) return;
		servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
		viewConnect();
	}

	private void clrMstFileMainte() {
		// A new registration empties the form and focuses the UNYOID field. Refer and copy mode
		// instead restore backUpMsg, which holds the most recent successful reply.
		if (eventKbn.equals("ADD") && (!isCpyReg)) {
			mstFileMainte.clearInformation();
			mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "UNYOID"));
		} else if (eventKbn.equals("REFER") || isCpyReg) {
			mstFileMainte.setInformation(backUpMsg);
		}
	}

	/**
	 * 入力項目間の相関チェック
	 */
	private boolean isInfoRelation(FdiFileInfo info) {

		//ファイル種別をﾁｪｯｸ
		if ("S".equals(info.getShFlKbn()) || "H".equals(info.getShFlKbn())) {
			// Record length is checked only for "S" and "H" files whose record type, as judged by
			// FuRecordType, needs a length.
			if (FuRecordType.isRecLenRequired(info.getFxVrKbn())) {
				System.out.println(this.getClass().getName() + " / record length check");
				if (!info.isRecLenLimit()) {
					info.offCheck();

					FrRes fr = FrRes.get("db.FdJFTFileTable");
					showErrorDialog("ERR_INVALIDRANGE_DATA", fr.getValue("RECLEN"));
					mstFileMainte.requestFocusArea(fr.getValue("RECLEN"));
					return false;
				}
			}
		}

		// Rejects an "H" file with record type "1" that is mergeable and whose merge method is
		// "1".
		if (info.isHFile() && info.getFxVrKbn().equals("1") && info.isHMergiable() && info.getHMrgMth().equals("1")) {
			info.offCheck();
			showErrorDialog("ERR_HMRG_FILE");
			mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "HMRGKBN"));
			return false;
		}

		// サイクル番号の最小 > 最大の場合は、エラーにする
		if (!info.isNull("ztPrtFlNm")) {
			// The cycle range is checked only when ztPrtFlNm is set and the management type is
			// "1". For example, min 10 and max 5 fails, while min 5 and max 5 passes.
			String cycMngKbn = FSystemUtil.convEmp(info.getCycMngKbn());
			if (cycMngKbn.equals("1")) { // ファイル管理区分 = 1

				int cycNoMin = info.getCycNoMin();
				int cycNoMax = info.getCycNoMax();
				if (cycNoMin > cycNoMax) {
					info.offCheck();
					showErrorDialog("ERR_INVALIDRANGE_DATA", FrRes.getValue("monitor.LocalStrings", "LBL_CYCNOMNGRNG"));
					mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "CYCNOMIN"));
					return false;
				}
			}
		}

		//---------------------------------------------------
		// 相関チェック
		//---------------------------------------------------
		String flShPrt = info.getFlShPrt();
		String fxVrKbn = info.getFxVrKbn();
		String strDrcKbn = info.getStrDrcKbn();

		// For any file type but "T", the protocol and record type must form a pair that
		// FuRecordType.isValidByPrt accepts; the message names both.
		if (!"T".equals(info.getShFlKbn())) {
			if (!FuRecordType.isValidByPrt(fxVrKbn, flShPrt)) {
				info.offCheck();

				info.onCheck();

				FrRes fr = FrRes.get("db.info.FdiFileInfo");
				showErrorDialog("ERR_FXVRKBN_FILE", fr.getValue(info.getFlShPrtByName())
						+ FrRes.getValue("monitor.LocalStrings", "LBL_CONJ_FOR")
						+ fr.getValue(info.getFxVrKbnByName()));

				info.offCheck();

				mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "FXVRKBN"));
				return false;
			}
		}

		// With the "WEB" protocol, the direction type must be "T".
		if ("WEB".equals(flShPrt) && !"T".equals(strDrcKbn)) {
			info.offCheck();

			info.onCheck();

			showErrorDialog("ERR_STRDRC_ONLY_TERM", FrRes.getValue("db.info.FdiFileInfo", info.getFlShPrtByName()));

			info.offCheck();

			mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "STRDRCKBN"));
			return false;
		}

		// Every branch below casts info to FdiViewFileHulInfo, so a record with protocol "HUL"
		// must be that type or a ClassCastException follows.
		if ("HUL".equals(flShPrt)) {
			// ＨＵＬの端末ＩＤに"************"は未使用
			if ("************".equals(info.getTermId())) {
				info.offCheck();

				String[] messages = { " \"************\" " };
				showErrorDialog("ERR_HUL_TERMID_NOT_ALLAST", messages);
				mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "TERMID"));
				return false;
			}

			if ("H".equals(info.getShFlKbn())) {
				// マルチフォーマットの場合はデータベースＩＤの入力チェック
				String transType = FSystemUtil.convEmp(((FdiViewFileHulInfo)info).getTransType());
				// Only the multi-format transform type needs its database ID checked; the message
				// lists the allowed values.
				if (transType.equals(((FdiViewFileHulInfo)info).getRVal("TRANS_MLTFORMAT"))) { // 変換タイプ：マルチフォーマット

					if (!((FdiViewFileHulInfo)info).isValidDbIdInMultiFormat()) {
						info.offCheck();

						FrRes frMoni = FrRes.get("monitor.LocalStrings");
						FrRes frDB = FrRes.get("db.FdJFTFileHulTable");
						FrRes frInfo = FrRes.get("db.info.FdiFileHulInfo");
						String[] messages = {	frMoni.getValue("LBL_TRANSTYPE"),
												frInfo.getValue("TRANS_MLTFORMAT"),
												frMoni.getValue("LBL_DBID"),
												" \"CSV\", \"XML\", \"$MSG0-$MSG5\" " };
						showErrorDialog("ERR_ONLY_VALUE_BY_CASE", messages);
						mstFileMainte.requestFocusArea(frDB.getValue("DBID"));
						return false;
					}
				}

				// ブロックの長さ＊ブロック数 <= ブロックのＭＡＸ長のチェック
				if (!((FdiViewFileHulInfo)info).isValidBlockLenBlockCnt()) {
					info.offCheck();

					FrRes frDB = FrRes.get("db.FdJFTFileHulTable");
					String[] messages = { frDB.getValue("BLOCKLEN") + " * " + frDB.getValue("BLOCKCNT") + " <= " + String.valueOf(65520) };
					showErrorDialog("ERR_SPC_BY_CASE", messages);
					mstFileMainte.requestFocusArea(frDB.getValue("BLOCKLEN"));
					return false;
				}
			}

			// ファイルIDの長さチェック（49バイト以下）
			String cycMngKbnHul = FSystemUtil.convEmp(((FdiViewFileHulInfo)info).getCycMngKbn());
			// Under management type "1", a file ID longer than 49 characters fails (50 fails, 49
			// passes), and so does a cycle minimum above the maximum.
			if (cycMngKbnHul.equals("1")) { // ファイル管理区分 = 1

				String hulFileId = FSystemUtil.convEmp(((FdiViewFileHulInfo)info).getFileId());
				if (hulFileId.length() > 49) {
					info.offCheck();
					showErrorDialog("ERR_INV_HULFILEIDLEN");
					mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileHulTable", "FILEID"));
					return false;
				}

				int cycNoMinHul = info.getCycNoMin();
				int cycNoMaxHul = info.getCycNoMax();
				if (cycNoMinHul > cycNoMaxHul) {
					info.offCheck();
					showErrorDialog("ERR_INVALIDRANGE_DATA", FrRes.getValue("monitor.LocalStrings", "LBL_CYCNOMNGRNG"));
					// This HUL branch focuses the management type field, not CYCNOMIN as the
					// general check above does.
					mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "CYCMNGKBN"));
					return false;
				}
			}
		}

		// The merge checks run last, only after every check above has passed.
		if (!isRelation4HMrg(info)) {
			return false;
		}

		return true;
	}

	/**
	 * マージ関連の相関チェック
	 */
	private boolean isRelation4HMrg(FdiFileInfo info) {

		// ファイル種別 S はチェック対象外
		if ("S".equals(info.getShFlKbn())) return true;

		// Merge method rules apply only to "H" files whose merge type is "1". Record type "1"
		// demands method "2" for "ZGN" and no method for other protocols; type "3" allows no
		// method; type "4" with sky coop forbids method "2".
		String flShPrt = info.getFlShPrt();
		String fxVrKbn = info.getFxVrKbn();
		String strDrcKbn = info.getStrDrcKbn();

		if ("H".equals(info.getShFlKbn()) && "1".equals(info.getHMrgKbn())) {
			String hMrgMth = info.getHMrgMth();

			if ("1".equals(fxVrKbn)) {
				if ("ZGN".equals(flShPrt) && !"2".equals(hMrgMth)) {
					info.offCheck();

					info.onCheck();

					showErrorDialog("ERR_ONLY_LOGICAL_MRG", FrRes.getValue("db.info.FdiFileInfo", info.getFlShPrtByName()));

					info.offCheck();

					mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"));
					return false;
				} else if (!"ZGN".equals(flShPrt) && (hMrgMth != null && !hMrgMth.equals(""))) {
					info.offCheck();

					info.onCheck();

					showErrorDialog("ERR_CANT_HMRG", FrRes.getValue("db.info.FdiFileInfo", info.getFxVrKbnByName()));

					info.offCheck();

					mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"));
					return false;
				}

			} else if ("3".equals(fxVrKbn)) {
				if (hMrgMth != null && !hMrgMth.equals("")) {
					info.offCheck();

					info.onCheck();

					showErrorDialog("ERR_CANT_HMRG", FrRes.getValue("db.info.FdiFileInfo", info.getFxVrKbnByName()));

					info.offCheck();

					mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"));
					return false;
				}

			} else if ("4".equals(fxVrKbn)) {
				if (info.getIsSkyCoop()) {
					if ("2".equals(hMrgMth)) { // 2 論理マージ
						info.offCheck();

						info.onCheck();

						showErrorDialog("ERR_CANT_LOGICAL_MRG", FrRes.getValue("db.info.FdiFileInfo", info.getFxVrKbnByName()));

						info.offCheck();

						mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"));
						return false;
					}
				}
			}
		}

		if ("ZGN".equals(flShPrt) && !"C".equals(strDrcKbn) && !"S".equals(info.getShFlKbn())) {
			if ("1".equals(info.getCycMngKbn())) {
			}
		}

		// 論理マージ不可のチェック
		if ("T".equals(strDrcKbn) && "H".equals(info.getShFlKbn())) {
			if (info.isUseSky() && info.getIsSkyCoop() && "2".equals(info.getHMrgMth())) {
				info.offCheck();

				info.onCheck();

				showErrorDialog("ERR_CANT_LOGICAL_MRG", FrRes.getValue("db.info.FdiFileInfo", info.getFlShPrtByName()));

				info.offCheck();

				mstFileMainte.requestFocusArea(FrRes.getValue("db.FdJFTFileTable", "HMRGMTH"));
				return false;
			}
		}

		return true;
	}

	/**
	 * ダイアログの取得
	 * @return JDialog
	 */
	public JDialog getDialog() {
		// Hands back the dialog held by the maintenance area.
		return mstFileMainte.getDialog();
	}

	/**
	 * 正常応答受信時の処理
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		FmFileMainteMsg msg = (FmFileMainteMsg)e.getResponse();
		// Every successful reply replaces backUpMsg, which is what clrMstFileMainte restores in
		// refer and copy mode.
		backUpMsg = msg;
		FrRes fr = FrRes.get("monitor.LocalStrings");

		// Fills the form from the fetched record and keeps it for delete. Copy mode offers only
		// registration; refer mode also shows the names from monitorFileInfo and offers update and
		// delete.
		if (command.equals("REFER")) {
			fileInfo = msg.getFileInfo();
			mstFileMainte.setInformation(msg);
			if (isCpyReg) {
				button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			} else {
				mstFileMainte.setNmSNm(monitorFileInfo);
				button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
				button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			}
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (command.equals("ADD")) {
			// A successful reply can still carry an error text; it is then shown together with the
			// result code.
			if (msg.getError() != null) {
				String[] codes = { "RST_INSERT", FSystemUtil.convEmp(msg.getError()) };
				showDialog(codes, null);
			} else {
				showDialog("RST_INSERT");
			}
			// After an add the panel stays open with its register buttons, so the user can add
			// further records.
			updateFlag = true;
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (command.equals("UPDATE")) {
			if (msg.getError() != null) {
				String[] codes = { "RST_UPDATE", FSystemUtil.convEmp(msg.getError()) };
				showDialog(codes, null);
			} else {
				showDialog("RST_UPDATE");
			}
			// Update and delete close the window once the result dialog is shown.
			updateFlag = true;
			closeParentFrame();
		} else if (command.equals("DELETE")) {
			showDialog("RST_DELETE");
			updateFlag = true;
			closeParentFrame();
		}
	}

	/**
	 * エラー応答受信時の処理
	 */
	protected void errorResReceived(ServletConnectionEvent e) {

		FrRes fr = FrRes.get("monitor.LocalStrings");

		// With no record to show, a failed fetch closes the window. Other failures re-enable the
		// buttons of the failed action so the user can retry.
		if (command.equals("REFER")) {
			closeParentFrame();
		} else if (command.equals("ADD")) {
			button.setButtonEnabled(fr.getValue("BTN_REG"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		} else if (command.equals("UPDATE") || command.equals("DELETE")) {
			button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
			button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
			button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
			button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
		}
	}

	/**
	 * アクションリスナー<br>
	 * 各ボタンの処理を実行する
	 */
	class _ButtonActionAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// This local command is the button label, not the outer field. It is matched against
			// each resource label in turn, so the labels must be distinct.
			String command = e.getActionCommand();
			FrRes fr = FrRes.get("monitor.LocalStrings");
			if (command.equals(fr.getValue("BTN_REG")))			   		 insFileInfo();
			else if (command.equals(fr.getValue("BTN_UPDATE"))) 		 updFileInfo();
			else if (command.equals(fr.getValue("BTN_DELETE")))			 delFileInfo();
			else if (command.equals(fr.getValue("BTN_JFTCLR")))			 clrMstFileMainte();
			else if (command.equals(fr.getValue("BTN_CANCEL")))			 closeParentFrame();
		}
	}

	/**
	 * 登録・更新・削除が行われたかを返す
	 */
	boolean isUpdateFlag() { return updateFlag; }

	/**
	 * アクションイベントの呼び出し
	 * 入力モードメニューが選択されたときに入力モードを切り替えます
	 */
	public void actionPerformed(ActionEvent e) {
		// super.actionPerformed runs first. The mode changes only when the chosen item differs
		// from isHex, so choosing the current mode again does nothing.
		super.actionPerformed(e);
		FrRes fr = FrRes.get("monitor.LocalStrings");
		String command = e.getActionCommand();

		if (command.equals(fr.getValue("NIM_HALF")) && isHex) {
			isHex = false;
			mstFileMainte.changeCode(isHex);
		} else if (command.equals(fr.getValue("NIM_HEX")) && !isHex) {
			isHex = true;
			mstFileMainte.changeCode(isHex);
		}
	}
}
