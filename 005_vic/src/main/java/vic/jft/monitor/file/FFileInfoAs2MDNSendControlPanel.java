/*
 * Runs an MDN send request for one AS2 file. start shows an input dialog built on
 * FFileInfoMDNSendPanel and repeats it until the user cancels or enters valid data, then an
 * FmSHFileResRegMsg is built and posted to the servlet. The reply arrives through
 * successResReceived, which replaces the request message with the response and shows its result
 * rows in a table dialog. The dialogTitle set while asking is reused as the title of that result
 * dialog.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.ScrollTablePanel;

/**
 * 概要) AS2ファイルのMDNSend要求を行うコントロールパネル
 */
public class FFileInfoAs2MDNSendControlPanel extends FAbstractControlPanel
{
	/* 結果ダイアログ表示の排他用LOCK */
	private final Object LOCK = new Object();

	// ダイアログのタイトル
	private String dialogTitle = null ;
	// ダイアログ用のラベル
	private MultiLineLabel lblDialogMsg;
	// MDNSend要求画面パネル
	private FFileInfoMDNSendPanel mdnSendPanel;
	// MDNSend要求メッセージ
	FmSHFileResRegMsg fmMDNRegReq;
	// MDNSend要求ファイル情報
	FMonitorFileMngInfo mdnFileInfo;

	// 送信種別（内部）
	private static final String TYPE = "Internal";
	// 処理区分
	private static final String ACTION = "R";
	// 優先順位（通常：0）
	private static final String PRIORITY = "0";
	// 送信モード
	private static final String SENDMODE = "M";

	/**
	 * インスタンス作成
	 * @param info FMonitorFileMngInfo MDNSend要求の対象ファイル情報
	 */
	FFileInfoAs2MDNSendControlPanel(FMonitorFileMngInfo info)
	{
		// This file info supplies the key fields and the terminal and operation names used by both
		// the prompt and the request.
		mdnFileInfo = info;
	}

	/**
	 * 処理を開始し、MDNSend要求画面を表示する。
	 * <BR>
	 * 主な引数以外の内容<BR>
	 * 　なし
	 * <BR>
	 * 終了条件<BR>
	 * 　なし
	 * <BR>
	 */
	public void start()
	{
		super.start();
		addPanelComponent();
	}
        
	/**
	 * MDNSend要求画面を表示し、OKが押されて入力に<BR>
	 * 不備がなければMDNSend要求を送信する。<BR>
	 * 
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * なし<BR>
	 * <BR>
	 */
	private void addPanelComponent()
	{
		String PARENTHESIS_BEF = "(";
		String PARENTHESIS_AFT = ")";
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		String BTP_COM_EXE_CNL[] = {	frMonitor.getValue("BTN_OK"),
										frMonitor.getValue("BTN_CANCEL")};
		int btnIdx = 1;

		//MDNSend要求画面の表示
		mdnSendPanel = new FFileInfoMDNSendPanel();

		// Builds the heading line: terminal T1 named Term and operation U1 named Ops give
		// "T1(Term) U1(Ops)", and the instruction text follows on a new line.
		String itemName =
			FSystemUtil.convEmp(mdnFileInfo.getTermId()) + "(" + FSystemUtil.convEmp(mdnFileInfo.getTermSNm()) + ")"
			+ " " + FSystemUtil.convEmp(mdnFileInfo.getUnyoId()) + "(" + FSystemUtil.convEmp(mdnFileInfo.getSNm()) + ")";
		String dialogMsg = itemName + "\n" + frMonitor.getValue("CON_SIJI_MDNSEND");

		lblDialogMsg = new MultiLineLabel(dialogMsg);
		dialogTitle = frMonitor.getValue("LBL_MDNSEND");

		// Repeats the dialog until it is closed, cancelled or accepted with valid input; the same
		// panel is reused, so entered values survive a retry.
		while (true) {
			//MDNSend指示画面の表示
			btnIdx = showObject(lblDialogMsg, mdnSendPanel, dialogTitle, 1, null, BTP_COM_EXE_CNL, 0);

			// A negative index means the window was closed without pressing a button.
			if(btnIdx < 0) break; //ダイアログの右上のバツ印を押す
			// The pressed button is identified by its label text, so any index whose label is not
			// Cancel counts as OK.
			if ( BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL"))) {
				break;
			}
			//入力データにエラーがないかチェックする
			try
			{
				if(mdnSendPanel != null){
					mdnSendPanel.checkInput();
				}
			} catch (OutOfRangeException oe){
				// Shows the area that failed the check, then redisplays the dialog instead of
				// sending.
				showErrorDialog("ERR_EXCEPTION_DATA", oe.getAreaName());
				continue;
			}
			//MDNSend要求
			reqMdnSendRequestMsg();
			// After one request is sent the loop ends; the reply is handled by successResReceived
			// or errorResReceived.
			break;
		}
	}

	/**
	 * MDNSendリクエストの送信(起点側)<BR>
	 * MDNSend要求情報のコネクションをサーバに張る<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 *	MDNSendの要求情報がセットされていること<BR>
	 */
	public void reqMdnSendRequestMsg(){
		//MDNSend要求リクエストを作成してサーバに送信する
		fmMDNRegReq = new FmSHFileResRegMsg();
		// Reads mdnSendPanel, so this method only works after addPanelComponent has created it.
		fmMDNRegReq.setCommand("MDNSEND_INFO");	// MDNＳｅｎｄ要求

		// The file key combines terminal ID, operation ID, registration date and load number taken
		// from the target file.
		FdiFileKeyInfo fileKeyInfo = new FdiFileKeyInfo();
		fileKeyInfo.setTermId(mdnFileInfo.getTermId());
		fileKeyInfo.setUnyoId(mdnFileInfo.getUnyoId());
		fileKeyInfo.setRegYmd(mdnFileInfo.getRegYmd());
		fileKeyInfo.setLoadNo(mdnFileInfo.getLoadNo());
		fmMDNRegReq.setFileKeyInfo(fileKeyInfo);

		// Fixed values are the internal type, process division R, priority 0 and send mode M; user
		// info, time and sender message ID are left null.
		fmMDNRegReq.setType(TYPE);
		fmMDNRegReq.setUserInfo(null);
		fmMDNRegReq.setDesId(mdnFileInfo.getTermId());
		fmMDNRegReq.setUnyoId(mdnFileInfo.getUnyoId());
		fmMDNRegReq.setAction(ACTION);
		fmMDNRegReq.setTime(null);
		fmMDNRegReq.setPriority(PRIORITY);
		// Subject, message ID, disposition and send flag are the only values taken from the dialog
		// input.
		fmMDNRegReq.setSubject(mdnSendPanel.getSubjectInformation());
		fmMDNRegReq.setMsgId(mdnSendPanel.getMsgIdInformation());
		fmMDNRegReq.setSMsgId(null);
		fmMDNRegReq.setRegYmd(mdnFileInfo.getRegYmd());
		fmMDNRegReq.setLoadNo(mdnFileInfo.getLoadNo());
		fmMDNRegReq.setDisposition(mdnSendPanel.getDisposition());
		fmMDNRegReq.setSendFlag(mdnSendPanel.getSendFlag());
		fmMDNRegReq.setSendMode(SENDMODE);
		// Starts the servlet connection with the built message; viewConnect then shows the
		// connecting notice.
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmMDNRegReq);
		viewConnect();
	}

	/**
	 * 概要) 接続開始テロップの表示<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * 	なし<BR>
	 * <BR>
	 */
	protected void viewConnect() {
		super.viewConnect();
	}

	/**
	 * 概要) MDNSend要求に対するサーバからの返信結果を
	 * セットして表示する<BR>
	 * サーバ側からの回答結果を詳細に表示する<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * なし<BR>
	 * <BR>
	 * @param ServletConnectionEvent e サーバ側からの返り値をもらう<BR>
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		// The response replaces the request in fmMDNRegReq, so from here on the field holds the
		// server's reply, whose return rows the result table reads.
		fmMDNRegReq = (FmSHFileResRegMsg)e.getResponse();
		setSHFileRequestMsg();
	}

	/**
	 * 概要)	エラー応答を受信した際の処理<BR>
	 * 			親クラスの処理に委ねる<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 *	なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 *	なし<BR>
	 * <BR>
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		super.errorResReceived(e);
	}

	/**
	 * 概要)MDNSend要求リクエストを出す際に表示した
	 * テロップ画面を消す<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 * なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 * なし<BR>
	 * <BR>
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
	}

	/**
	 * 概要)	MDNSend要求リクエストの送信結果を<BR>
	 * 			表示する<BR>
	 * <BR>
	 * 主な引数以外の内容)<BR>
	 *	なし<BR>
	 * <BR>
	 * 終了条件)<BR>
	 *	なし<BR>
	 * <BR>
	 */
	private void setSHFileRequestMsg() {
		//テーブルの列幅
		int COLUMN_WIDTH_RST[] =
				{40,					//	結果
				 140,					//	ファイル管理キー
				 1200};					//	結果詳細
		// Builds a three-column result table of result, file management key and detail, with
		// widths of 40, 140 and 1200.
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();
		String THD_SJRST_UNYO[] = {frMonitor.getValue("LBL_RST"),
								   frMonitor.getValue("LBL_FILEMNGKEY"),
								   frMonitor.getValue("LBL_RSTDTL")};
		mdlMonitorReturn.setHeader(THD_SJRST_UNYO);
		ScrollTablePanel tblMonitorReturn = new ScrollTablePanel(mdlMonitorReturn);
		// The widths set next stay as given, and the wide detail column scrolls horizontally.
		tblMonitorReturn.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);
		tblMonitorReturn.setColumnPreferredWidth(COLUMN_WIDTH_RST);

		tblMonitorReturn.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
		tblMonitorReturn.setPreferredScrollableViewportSize(300, 200);	// 実際に表示されるサイズにする
		// make runs after widths, selection mode and viewport size are set, and before the
		// renderer for column 0 is installed.
		tblMonitorReturn.make();

		//1列目をセンター揃えする
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		// Centre alignment applies only to the result column, index 0.
		centerRenderer.setHorizontalAlignment(JLabel.CENTER);
		tblMonitorReturn.setCellRenderer(centerRenderer, 0);

		/* 登録要求結果のテーブルを作成	*/
		Vector fMonitorReturnInfoData = fmMDNRegReq.getMonitorReturnInfo();
		// Each element of the reply's return-info vector becomes one row through the table model.
		mdlMonitorReturn.addInformation(fMonitorReturnInfoData);

		String BTP_COM_OK[] = {frMonitor.getValue("BTN_OK")};
		// ダイアログの重複起動防止(ダイアログが複数出てしまう場合の対処）
		synchronized ( LOCK ) {
			// Holding LOCK makes a second thread reaching this point wait until the current dialog
			// call returns, so result dialogs appear one at a time.
			OptPane.showObject(this, new JLabel(frMonitor.getValue("LBL_SJRSTLIST")),
							 tblMonitorReturn, dialogTitle, JOptionPane.DEFAULT_OPTION,
							 JOptionPane.PLAIN_MESSAGE, null, BTP_COM_OK, 0);
		}
	}
}
