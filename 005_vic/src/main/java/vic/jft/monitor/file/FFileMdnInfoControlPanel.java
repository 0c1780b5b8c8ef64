package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSHDumpInfoMsg;
import vic.jft.message.FmSHFileInfoMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * FileInfoMdnFrameにコントロールを追加したパネルクラス。<br>
 */
public class FFileMdnInfoControlPanel extends FAbstractControlPanel {

	/** ファイル情報(MDN)パネル*/
	private FFileInfoMdnPanel fFileInfoMdnPanel;

	/** AS2モード*/
	private String as2Mode = null;

	/** AS2制御情報(MDNでは未使用)*/
	private Vector as2SesMngInfo = null;
	/** AS2制御明細情報(MDNでは未使用)*/
	private Vector as2SesMngDtlInfo = null;

	/** ジョブ連鎖制御情報*/
	private Vector jobChnMngMdn = null;
	private Vector jobChnDtlMdn = null;
	private Vector as2Data = null;

	private ButtonPanel buttonPanel;

	private FmSHFileInfoMsg fmSHFileInfoMsg;
	private FmSHDumpInfoMsg fmSHDumpInfoMsg;

	/** 表示ファイル情報。*/
	private FdiFileKeyInfo fdiFileKeyInfo;

	private FMonitorFileMngInfo fMonitorFileMngInfo;
	private String dtostr = null;

	/** ヘルプドキュメント。*/
	private static final String DOC_HELP = "file/fileinfo.html";

	private String mdnReq = null;

	Vector mdnDtl = null;

	Vector mdn = null;

	/**
	 * <b>[概 要]</b> コンストラクタ。<br>
	 * <i>[詳 細]</i> コンストラクタ。<br>
	 * <br>
	 *
	 * @param mdn			MDN情報
	 * @param mdnInfo		MDN明細
	 * @param mdnMoniInfo	MDNパネルの情報
	 * @param jobChnMngMdn	ジョブ連鎖制御情報
	 * @param jobChnDtlMdn	ジョブ連鎖制御明細情報
	 * @param mode			AS2モード
	 * @param mdnReq		MDN要求
	 */
	public FFileMdnInfoControlPanel(Vector mdn // MDN情報
				, Vector mdnInfo // MDN明細
				, FMonitorFileMngInfo mdnMoniInfo // MDNパネルの情報

				, Vector jobChnMngMdn // ジョブ連鎖制御情報
				, Vector jobChnDtlMdn // ジョブ連鎖制御明細情報
				, String mode
				, String mdnReq) {

		this.fMonitorFileMngInfo = mdnMoniInfo;

		this.jobChnMngMdn = jobChnMngMdn;
		this.jobChnDtlMdn = jobChnDtlMdn;
		// mdnMoniInfo must not be null, since it is dereferenced here.
		this.fdiFileKeyInfo = fMonitorFileMngInfo.getFileKeyInfo();
		this.as2Mode = mode;
		// A non-null mdnInfo must hold at least one FdiAs2SesMngInfo, and only the first element's
		// sync value becomes mdnReq. A null mdnInfo leaves mdnReq null.
		if (mdnInfo != null) {
			FdiAs2SesMngInfo info = null;
			info = (FdiAs2SesMngInfo)(mdnInfo.get(0));
			this.mdnReq = info.getSync();  // 処理タイプ
		}

		this.mdn = mdn;
		this.mdnDtl = mdnInfo;

		helpDocument = DOC_HELP;
		// This timestamp is captured once, and every dump request of this panel sends the same
		// value.
		dtostr = new DateTimeObject().getCurrentDateTime();
	}

	/**
	 * <b>[概 要]</b> コントロールを開始する。<br>
	 * <i>[詳 細]</i> コントロールを開始する。<br>
	 * <br>
	 */
	public void start() {
		super.start();
		// The panels must exist before the request, which clears the MDN panel and later toggles
		// buttonPanel.
		addAS2PanelComponent(as2Mode);
		reqSHFileInfoMsg();
	}

	/**
	 * <b>[概 要]</b> コントロールにMDN情報フレームのコンポーネントを追加する。<br>
	 * <i>[詳 細]</i> コントロールにMDN情報フレームのコンポーネントを追加する。<br>
	 * <br>
	 */
	private void addAS2PanelComponent(String mode) {
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		/** 基本パネル*/
		JPanel basePanel = new JPanel(new BorderLayout());

		/** ファイル情報(MDN)パネル*/
		fFileInfoMdnPanel =
			new FFileInfoMdnPanel(
				new _DumpButtonActionAdapter()
				, fdiFileKeyInfo
				, mode
				, false
				, mdnReq
				, fMonitorFileMngInfo);
		basePanel.add(fFileInfoMdnPanel, BorderLayout.CENTER);

		/** ボタンラベル*/
		String[] BTP_COM_OK_RDSP =
			{ frMonitor.getValue("BTN_OK"),
			  frMonitor.getValue("BTN_RDSP") };

		/** ボタンパネル*/
		buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		centerPanel.add(basePanel, BorderLayout.CENTER);
	}

	/**
	 * <b>[概 要]</b> プロトコル通信による正常応答を処理するメソッド。<br>
	 * <i>[詳 細]</i> プロトコル通信による正常応答を処理するメソッド。<br>
	 * <br>
	 *
	 * @param e サーブレット応答イベントオブジェクト。
	 */
	protected void successResReceived(ServletConnectionEvent e) {
		if (e.getResponse() instanceof FmSHFileInfoMsg) {
			fmSHFileInfoMsg = (FmSHFileInfoMsg)e.getResponse();
			setSHFileInfoMsg();
		} else if (e.getResponse() instanceof FmSHDumpInfoMsg) {
			fmSHDumpInfoMsg = (FmSHDumpInfoMsg)e.getResponse();
			// A "close" reply, requested by stopControl, is what finally stops the control. Any
			// other dump reply re-enables the buttons and the dump panel.
			if (fmSHDumpInfoMsg.getCommand().equals("close")) {
				super.stopControl();
			} else {
				setSHDumpInfoMsg();
			}
		}
	}

	/**
	 * <b>[概 要]</b> プロトコル通信による異常応答を処理するメソッド。<br>
	 * <i>[詳 細]</i> プロトコル通信による異常応答を処理するメソッド。<br>
	 * <br>
	 *
	 * @param e サーブレット応答イベントオブジェクト。
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
		// On error the buttons come back, but the dump panel stays disabled.
		setComponentEnabled(true, false);
	}

	/**
	 * <b>[概 要]</b> プロトコル通信の接続処理を通知するメソッド。<br>
	 * <i>[詳 細]</i> プロトコル通信の接続処理を通知するメソッド。<br>
	 * <br>
	 */
	protected void viewConnect() {
		super.viewConnect();
		// Everything stays disabled while a request is pending.
		setComponentEnabled(false, false);
	}

	/**
	 * <b>[概 要]</b> プロトコル通信の切断処理を通知するメソッド。<br>
	 * <i>[詳 細]</i> プロトコル通信の切断処理を通知するメソッド。<br>
	 * <br>
	 */
	protected void viewDisconnect() {
		super.viewDisconnect();
		setComponentEnabled(true, false);
	}

	/**
	 * <b>[概 要]</b> 照会リクエストを送信するメソッドを呼び出すメソッド。<br>
	 * <i>[詳 細]</i> 照会リクエストを送信するメソッドを呼び出すメソッド。<br>
	 * <br>
	 */
	private void reqSHFileInfoMsg() {
		fmSHFileInfoMsg = new FmSHFileInfoMsg();
		fmSHFileInfoMsg.setCommand("SHFILE_INFO");
		fmSHFileInfoMsg.setFileKeyInfo(fdiFileKeyInfo);

		// The dump panel is enabled before clearing. setSHFileInfoMsg later sets its final state
		// from isDspDataDumpPanel.
		fFileInfoMdnPanel.setDumpDataPanelEnabled(true);
		fFileInfoMdnPanel.clearInformation();

		servletConn.connectServlet(FSystemUtil.getServletURL(), fmSHFileInfoMsg);
		viewConnect();
	}

	/**
	 * <b>[概 要]</b> 照会結果リクエストを受信して表示値を設定するメソッド。<br>
	 * <i>[詳 細]</i> 照会結果リクエストを受信して表示値を設定するメソッド。<br>
	 * <br>
	 */
	private void setSHFileInfoMsg() {
		fFileInfoMdnPanel.clearInformation();
		fFileInfoMdnPanel.setInformation(fMonitorFileMngInfo);

		fFileInfoMdnPanel.setDumpDataPanelEnabled(isDspDataDumpPanel());

		//ジョブ連鎖制御情報設定
		fFileInfoMdnPanel.setJobInformation(jobChnMngMdn, jobChnDtlMdn);

		//AS2情報設定
		if ("S".equals(as2Mode)) {
			as2Data = fmSHFileInfoMsg.getAs2SendData();
		} else {
			if ("H".equals(as2Mode)) {
				as2Data = fmSHFileInfoMsg.getAs2RecvData();
			}
		}
		fFileInfoMdnPanel.setAs2DataInformation(as2Data);

		// The MDN data shown is what the constructor received, not taken from the reply.
		fFileInfoMdnPanel.setAS2Information(mdn, mdnDtl);

		setComponentEnabled(true, false);
	}

	/**
	 * <b>[概 要]</b> 部分照会リクエストを送信するメソッドを呼び出すメソッド。<br>
	 * <i>[詳 細]</i> 部分照会リクエストを送信するメソッドを呼び出すメソッド。<br>
	 * <br>
	 * @param recNo	引渡し開始レコードNo
	 * @param recCnts 引渡しレコード件数
	 */
	private void reqSHDumpInfoMsg(int recNo, int recCnts) {
		fmSHDumpInfoMsg = new FmSHDumpInfoMsg();

		// 負のレコードNoはダンプのクローズ要求
		if (recNo < 0) {
			fmSHDumpInfoMsg.setCommand("close");
		} else {
			fmSHDumpInfoMsg.setCommand("disp");
		}
		// recNo is sent even for a close request, where it is negative.
		fmSHDumpInfoMsg.setRecNo(recNo);
		fmSHDumpInfoMsg.setRecCnts(recCnts);

		fmSHDumpInfoMsg.setEncode(fFileInfoMdnPanel.getEncode());
		fmSHDumpInfoMsg.setDate(dtostr);

		fmSHDumpInfoMsg.setMonitorFileMngInfo(fMonitorFileMngInfo);

		fmSHDumpInfoMsg.setDomain(FSystemUtil.getDomainName());
		fFileInfoMdnPanel.clearDumpData();
		servletConn.connectServlet(FSystemUtil.getDumpServletURL(), fmSHDumpInfoMsg);
		viewConnect();
	}

	/**
	 * <b>[概 要]</b> 部分照会結果リクエストを受信して表示値を設定するメソッド。<br>
	 * <i>[詳 細]</i> 部分照会結果リクエストを受信して表示値を設定するメソッド。<br>
	 * <br>
	 */
	private void setSHDumpInfoMsg() {
		setComponentEnabled(true, true);
	}

	/**
	 * <b>[概 要]</b> コンポーネントにデータと活性制御を設定するメソッド。<br>
	 * <i>[詳 細]</i> コンポーネントにデータと活性制御を設定するメソッド。<br>
	 * <br>
	 *
	 * @param buttonPanelEnabled		ボタンパネルJButtonの活性制御値。
	 * @param dumpDataPanelEnabled	ダンプ情報パネルJButtonの活性制御値。
	 */
	private void setComponentEnabled(
			boolean buttonPanelEnabled, boolean dumpDataPanelEnabled) {
		buttonPanel.setAllButtonsEnabled(buttonPanelEnabled);
		fFileInfoMdnPanel.setComponentEnabled(dumpDataPanelEnabled);
	}

	/**
	 * <b>[概 要]</b> ダンプ情報パネルを表示可能かどうかを取得する。<br>
	 * <i>[詳 細]</i>
	 *  ダンプ情報パネルを表示可能かどうかを取得する。<br>
	 * <br>
	 *
	 * @return 表示可能な場合は<code>true</code>、
	 *			表示できない場合は<code>false</code>。
	 */
	private boolean isDspDataDumpPanel(){
		if ((fMonitorFileMngInfo) == null) return false;

		String flKbn = FSystemUtil.convEmp(fMonitorFileMngInfo.getFlKbn());
		String fxVrKbn = FSystemUtil.convEmp(fMonitorFileMngInfo.getFxVrKbn());

		// Files of kind "HL" or with fxVrKbn "5" have no dump view. A missing info object also
		// yields false.
		return !flKbn.equals("HL") && !fxVrKbn.equals("5");
	}

	/**
	 * <b>[概 要]</b> コントロール終了を通知するメソッド。<br>
	 * <i>[詳 細]</i> コントロール終了を通知するメソッド。<br>
	 * <br>
	 */
	public void stopControl() {
		// The close request is sent only when a dump view applies, and super.stopControl runs when
		// its reply arrives. Otherwise super.stopControl runs at once.
		if (isDspDataDumpPanel()) {
			reqSHDumpInfoMsg(-1, 0);
		} else {
			super.stopControl();
		}
	}

	/**
	 * <code>ButtonPanel</code>に対するボタンアクションリスナーアダプター。<br>
	 * <i>[詳 細]</i>
	 * <code>ButtonPanel</code>に対するボタンアクションリスナーアダプター。<br>
	 */
	class _ButtonActionListenerAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");

			// Action commands are compared with the localized labels, so the button texts must
			// equal these bundle values.
			if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
				closeParentFrame();
			} else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
				reqSHFileInfoMsg();
			}
		}
	}

	/**
	 * ダンプ情報パネルのボタンに対するアクションリスナーアダプター。<br>
	 * <i>[詳 細]</i>
	 * ダンプ情報パネルのボタンに対するアクションリスナーアダプター。<br>
	 */
	class _DumpButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int recNo;
			int recCnts;

			// The count is checked before the start number. On any rejected input, the counts
			// reset to -1 and focus moves to the named area.
			try {
				recCnts = fFileInfoMdnPanel
						.getRecCnts(e.getActionCommand());
			} catch (OutOfRangeException ex) {
				showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
				fFileInfoMdnPanel.setNoCount(-1, -1);
				fFileInfoMdnPanel.requestFocusArea(ex.getAreaName());
				return;
			}

			try {
				recNo = fFileInfoMdnPanel
							.getRecNo(e.getActionCommand());

				//引渡し開始レコードNoが0の場合、処理を終了する
				if (recNo == 0) {
					fFileInfoMdnPanel.setNoCount(-1, -1);
					showErrorDialog("ERR_EOF_DATA");
					return;
				}
			} catch (OutOfRangeException ex) {
				// Going past the end with the next button reports end of data rather than an input
				// error.
				if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings", "BTN_TONEXT"))) {
					showErrorDialog("ERR_EOF_DATA");
				} else {
					showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
				}
				fFileInfoMdnPanel.setNoCount(-1, -1);
				fFileInfoMdnPanel.requestFocusArea(ex.getAreaName());
				return;
			}
			// The panel keeps the accepted numbers before the request is sent.
			fFileInfoMdnPanel.setNoCount(recNo, recCnts);
			reqSHDumpInfoMsg(recNo, recCnts);
		}
	}
}
