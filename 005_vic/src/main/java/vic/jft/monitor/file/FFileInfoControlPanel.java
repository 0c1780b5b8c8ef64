/*
 * Shows the details of one monitored file and, for some files, a record dump, using servlet
 * requests and replies. The constructor copies the file key and the mode values out of the given
 * management info. start builds one of three detail panels, chosen by flag and as2MdnFlag, and
 * sends the first file-info request. successResReceived passes file-info replies to
 * setSHFileInfoMsg and dump replies either to setSHDumpInfoMsg or to the parent's stopControl.
 * Each method repeats the same flag and as2MdnFlag branching, so every branch must match the
 * choice made in start, or it reaches a panel field that was never built.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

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
 * ファイル情報制御パネルクラスです。
 */
public class FFileInfoControlPanel extends FAbstractControlPanel {

    /**
     * start creates only one of these three panels, and the other two stay null for the life of
     * the control.
     */
    private FFileInfoPanel fFileInfoPanel;
    private FFileInfoAs2Panel fFileInfoAS2Panel;
    private FFileInfoMdnPanel fFileInfoMdnPanel;
    /**
     * Passed to the detail panels, and setSHFileInfoMsg uses "S" or "H" here to choose which data
     * vector to show.
     */
    private String as2Mode = null;
    private Vector as2SesMngInfo = null;
    private Vector as2SesMngDtlInfo = null;
    private String mdnReq = null;
    private String mdn = null;
    /**
     * Keeps its previous value when as2Mode is neither "S" nor "H", so it is null until one of
     * those modes fills it.
     */
    private Vector as2Data = null;
    /**
     * False selects fFileInfoPanel and true selects one of the other two panels; start resets it
     * to false when as2MdnFlag is null, so all later branches take the plain path.
     */
    private boolean flag = false;
    /**
     * "D" selects fFileInfoAS2Panel, and any other non-null value selects fFileInfoMdnPanel.
     */
    private String as2MdnFlag = null;
    /**
     * ボタンパネル
     */
    private ButtonPanel buttonPanel;
    /**
     * ファイル情報送受電文
     */
    private FmSHFileInfoMsg fmSHFileInfoMsg;
    /**
     * ダンプ情報送受電文
     */
    private FmSHDumpInfoMsg fmSHDumpInfoMsg;
    /**
     * ファイルキー情報
     */
    private FdiFileKeyInfo fdiFileKeyInfo;
    /**
     * 監視ファイル管理情報
     */
    private FMonitorFileMngInfo fMonitorFileMngInfo;
    /**
     * Holds the constructor's argument for the detail panels, while the fMonitorFileMngInfo field
     * stays null until the first file-info reply sets it.
     */
    private FMonitorFileMngInfo info;
    /**
     * Taken once at construction, so every dump request from this control carries the same
     * date-time string.
     */
    private String dtostr = null;
    /**
     * ヘルプ
     */
    private static final String DOC_HELP = "file/fileinfo.html";

    /**
     * コンストラクタです。
     * @param fMonitorFileMngInfo 監視ファイル管理情報
     */
    public FFileInfoControlPanel (FMonitorFileMngInfo fMonitorFileMngInfo) {
        super();
        // The parameter shares its name with the field fMonitorFileMngInfo, but that field is not
        // set here; the argument is kept in info instead.
        this.fdiFileKeyInfo = fMonitorFileMngInfo.getFileKeyInfo();
        info = fMonitorFileMngInfo;
        flag = fMonitorFileMngInfo.getAs2Flag();
        as2MdnFlag = fMonitorFileMngInfo.getAs2MdnFlag();
        as2Mode = fMonitorFileMngInfo.getMode();
        mdnReq = fMonitorFileMngInfo.getMdnReq();
        mdn = fMonitorFileMngInfo.getMdn();
        helpDocument = DOC_HELP;
        DateTimeObject ymdDtm = new DateTimeObject();
        dtostr = ymdDtm.getCurrentDateTime();
    }

    /**
     * 起動処理です。
     */
    public void start() {
        super.start();
        // The panel is built before the request at the end, because reqSHFileInfoMsg clears the
        // chosen panel and setComponentEnabled uses buttonPanel.
        if (flag) {
            if (as2MdnFlag == null) {
                // Resetting flag here makes every later branch use fFileInfoPanel, which is the
                // panel addPanelComponent builds.
                flag = false;
                addPanelComponent();
            } else {
                addAS2PanelComponent(as2Mode);
            }
        } else {
            addPanelComponent();
        }
        reqSHFileInfoMsg();
    }

    /**
     * パネル部コンポーネントを配置します。
     */
    private void addAS2PanelComponent(String mode) {
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        JPanel basePanel = new JPanel(new BorderLayout());

        // The same "D" test is made here and again below, so the panel added is always the one
        // just built; both panel kinds get a _DumpButtonActionAdapter for their dump buttons.
        if ("D".equals(as2MdnFlag)) {
            fFileInfoAS2Panel = new FFileInfoAs2Panel(new _DumpButtonActionAdapter(), fdiFileKeyInfo, mode, mdnReq, info);
        } else {
            fFileInfoMdnPanel = new FFileInfoMdnPanel(new _DumpButtonActionAdapter(),
                                                       fdiFileKeyInfo, mode, true, mdn, info);
        }

        if ("D".equals(as2MdnFlag)) {
            basePanel.add(fFileInfoAS2Panel, BorderLayout.CENTER);
        } else {
            basePanel.add(fFileInfoMdnPanel, BorderLayout.CENTER);
        }

        // _ButtonActionListenerAdapter tells the two buttons apart by their label text, so these
        // labels must come from the same resource keys it reads.
        String[] BTP_COM_OK_RDSP = { frMonitor.getValue("BTN_OK"),
                                     frMonitor.getValue("BTN_RDSP") };
        buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        // buttonPanel must exist before any setComponentEnabled call, and both build methods
        // create it.
        centerPanel.add(basePanel, BorderLayout.CENTER);
    }

    /**
     * パネル部コンポーネントを配置します。
     */
    private void addPanelComponent() {

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        JPanel basePanel = new JPanel(new BorderLayout());

        // Unlike the other two panels, this one gets no file key or mode; setSHFileInfoMsg fills
        // it later.
        fFileInfoPanel = new FFileInfoPanel(new _DumpButtonActionAdapter());

        basePanel.add(fFileInfoPanel, BorderLayout.CENTER);

        String[] BTP_COM_OK_RDSP = { frMonitor.getValue("BTN_OK"),
                                     frMonitor.getValue("BTN_RDSP") };
        buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        centerPanel.add(basePanel, BorderLayout.CENTER);
    }

    // *******************************************************
    // 電文処理
    // *******************************************************

    /**
     * 成功時の結果を受信します。
     * @param e サーブレット接続イベント
     */
    protected void successResReceived(ServletConnectionEvent e) {
        // Replies are told apart by their message class, and a reply of any other class is
        // ignored.
        if (e.getResponse() instanceof FmSHFileInfoMsg) {
            fmSHFileInfoMsg = (FmSHFileInfoMsg) e.getResponse();
            setSHFileInfoMsg();
        } else if (e.getResponse() instanceof FmSHDumpInfoMsg) {
            fmSHDumpInfoMsg = (FmSHDumpInfoMsg) e.getResponse();
            // A "close" reply answers the request sent by stopControl, so the parent's stopControl
            // is called directly here rather than the override, which would send another close
            // request.
            if (fmSHDumpInfoMsg.getCommand().equals("close")) {
                super.stopControl();
            } else {
                setSHDumpInfoMsg();
            }
        }
    }

    /**
     * リクエストエラーを受信します。
     * @param e サーブレット接続イベント
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        // After a failed request the buttons come back, but the dump part stays disabled.
        setComponentEnabled(true, false);
    }

    /**
     * サーブレットに接続する時の処理です。
     */
    protected void viewConnect() {
        super.viewConnect();
        // All controls are disabled while a request is in flight, and the reply handlers enable
        // them again.
        setComponentEnabled(false, false);
    }

    /**
     * サーブレットから切断された時の処理です。
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        // On disconnect only the buttons are enabled again.
        setComponentEnabled(true, false);
    }

    /**
     * ファイル管理情報を要求する電文を送信します。
     */
    private void reqSHFileInfoMsg() {

        // Clearing this makes isDspDataDumpPanel return false until the reply arrives, so a
        // stopControl call in that window calls the parent at once instead of sending a close
        // request.
        fMonitorFileMngInfo   = null;

        fmSHFileInfoMsg = new FmSHFileInfoMsg();
        fmSHFileInfoMsg.setCommand("SHFILE_INFO");
        fmSHFileInfoMsg.setFileKeyInfo(fdiFileKeyInfo);

        // The chosen panel is emptied before sending, so old values are not shown while the reply
        // is pending.
        if (flag) {
            if ("D".equals(as2MdnFlag)) {
                fFileInfoAS2Panel.setDumpDataPanelEnabled(true);
                fFileInfoAS2Panel.clearInformation();
            } else {
                fFileInfoMdnPanel.setDumpDataPanelEnabled(true);
                fFileInfoMdnPanel.clearInformation();
            }
        } else {
            fFileInfoPanel.setDumpDataPanelEnabled(true);
            fFileInfoPanel.clearInformation();
        }

        // The reply comes back through successResReceived or errorResReceived, and viewConnect
        // disables the controls until then.
        servletConn.connectServlet(FSystemUtil.getServletURL(), fmSHFileInfoMsg);
        viewConnect();
    }

    /**
     * ファイル管理情報をセットします。
     */
    private void setSHFileInfoMsg() {
        // Stored in the field so that later dump requests and isDspDataDumpPanel use the latest
        // reply.
        fMonitorFileMngInfo   = fmSHFileInfoMsg.getMonitorFileMngInfo();
        as2SesMngInfo = fmSHFileInfoMsg.getAs2SesMng();
        as2SesMngDtlInfo = fmSHFileInfoMsg.getAs2SesMngDtl();
        if (flag) {
            // With as2Mode "S" the received data is shown, and with "H" the sent data; any other
            // mode leaves as2Data unchanged.
            if ("S".equals(as2Mode)) {
                    as2Data = fmSHFileInfoMsg.getAs2RecvData();
            } else if ("H".equals(as2Mode)) {
                    as2Data = fmSHFileInfoMsg.getAs2SendData();
            }
            if ("D".equals(as2MdnFlag)) {
                fFileInfoAS2Panel.clearInformation();
                fFileInfoAS2Panel.setInformation(fMonitorFileMngInfo);
                fFileInfoAS2Panel.setDumpDataPanelEnabled(isDspDataDumpPanel());
                fFileInfoAS2Panel.setJobInformation(fmSHFileInfoMsg.getJobChnMngInfo(), fmSHFileInfoMsg.getJobChnDtlInfo());
                fFileInfoAS2Panel.setAs2DataInformation(as2Data);
                fFileInfoAS2Panel.setFileStsInformation(fMonitorFileMngInfo.getFlSts());
                fFileInfoAS2Panel.setAS2Information(as2SesMngInfo, as2SesMngDtlInfo);
                fFileInfoAS2Panel.setAS2MdnInformation(fmSHFileInfoMsg.getAs2MndInfo());
            } else {
                fFileInfoMdnPanel.clearInformation();
                fFileInfoMdnPanel.setInformation(fMonitorFileMngInfo);
                fFileInfoMdnPanel.setJobInformation(fmSHFileInfoMsg.getJobChnMngInfo(), fmSHFileInfoMsg.getJobChnDtlInfo());
                fFileInfoMdnPanel.setAs2DataInformation(as2Data);
                fFileInfoMdnPanel.setAS2Information(as2SesMngInfo, as2SesMngDtlInfo);
            }
            // For the two flag panels the dump controls stay disabled after this reply, and only
            // the plain panel enables them below.
            setComponentEnabled(true, false);
        } else {
            fFileInfoPanel.clearInformation();
            fFileInfoPanel.setInformation(fMonitorFileMngInfo);
            fFileInfoPanel.setDumpDataPanelEnabled(isDspDataDumpPanel());
            fFileInfoPanel.setJobInformation(fmSHFileInfoMsg.getJobChnMngInfo(), fmSHFileInfoMsg.getJobChnDtlInfo());
            setComponentEnabled(true, true);
        }
    }

    /**
     * ダンプ情報を要求する電文を送信します。
     * @param recNo 指定レコード番号欄の値
     * @param recCnts 表示件数欄の値
     */
    private void reqSHDumpInfoMsg(int recNo, int recCnts) {

        // A new message is built for each request, and successResReceived reads this field again
        // when the reply arrives.
        fmSHDumpInfoMsg = new FmSHDumpInfoMsg();
        // A negative recNo asks the servlet to close the dump: stopControl sends (-1, 0), which
        // gives "close", while a record number such as 5 gives "disp".
        if (recNo < 0) {
          fmSHDumpInfoMsg.setCommand("close");
        } else {
          fmSHDumpInfoMsg.setCommand("disp");
        }
        fmSHDumpInfoMsg.setRecNo(recNo);
        fmSHDumpInfoMsg.setRecCnts(recCnts);
        // The encoding is read from whichever panel start built.
        if (flag) {
            if ("D".equals(as2MdnFlag)) {
                fmSHDumpInfoMsg.setEncode(fFileInfoAS2Panel.getEncode());
            } else {
                fmSHDumpInfoMsg.setEncode(fFileInfoMdnPanel.getEncode());
            }
        } else {
            fmSHDumpInfoMsg.setEncode(fFileInfoPanel.getEncode());
        }
        fmSHDumpInfoMsg.setDate(dtostr);
        // Carries the management info from the latest file-info reply, which is null if none has
        // arrived yet.
        fmSHDumpInfoMsg.setMonitorFileMngInfo(fMonitorFileMngInfo);
        fmSHDumpInfoMsg.setDomain(FSystemUtil.getDomainName());

        // The old dump text is removed before the new request goes out.
        if (flag) {
            if ("D".equals(as2MdnFlag)) {
                fFileInfoAS2Panel.clearDumpData();
            } else {
                fFileInfoMdnPanel.clearDumpData();
            }
        } else {
            fFileInfoPanel.clearDumpData();
        }

        // Dump requests go to their own servlet URL, separate from the one used for file info.
        servletConn.connectServlet(FSystemUtil.getDumpServletURL(), fmSHDumpInfoMsg);
        viewConnect();
    }

    /**
     * ダンプ情報をセットします。
     */
    private void setSHDumpInfoMsg() {

        String[] dumpData = fmSHDumpInfoMsg.getDumpData();

        // Only the plain panel receives dump rows here; when flag is set, this method shows no
        // data.
        if (!flag) {
          fFileInfoPanel.clearDumpData();
          fFileInfoPanel.setDumpData(dumpData, fFileInfoPanel.getIndicatedRecNo());
        }

        // Buttons and the dump part are enabled again after every dump reply, whatever the panel.
        setComponentEnabled(true, true);
    }

    // *******************************************************
    // コンポーネント制御
    // *******************************************************

    /**
     * コンポーネントの有効状態を切り替えます。
     * @param enabled ボタンの状態
     * @param dumpEnabled ダンプ情報パネルの状態
     */
    private void setComponentEnabled(boolean enabled, boolean dumpEnabled) {
        // enabled drives all the buttons, and dumpEnabled goes to whichever detail panel start
        // built.
        buttonPanel.setAllButtonsEnabled(enabled);
        if (flag) {
            if ("D".equals(as2MdnFlag)) {
                 fFileInfoAS2Panel.setComponentEnabled(dumpEnabled);
            } else {
                 fFileInfoMdnPanel.setComponentEnabled(dumpEnabled);
            }
        } else {
            fFileInfoPanel.setComponentEnabled(dumpEnabled);
        }
    }


    /**
     * ダンプデータ部の表示、非表示を行います。
     * @return ダンプデータ部を表示する場合はtrue、しない場合はfalse
     */
    private boolean isDspDataDumpPanel() {

        // No file-info reply yet means there is no dump part.
        if (fMonitorFileMngInfo == null) return false;

        String flKbn = FSystemUtil.convEmp(fMonitorFileMngInfo.getFlKbn());
        String fxVrKbn = FSystemUtil.convEmp(fMonitorFileMngInfo.getFxVrKbn());

        // For example, flKbn "HL" with fxVrKbn "1" returns false; any pair that is neither "HL"
        // nor "5" returns true.
        if (flKbn.equals("HL") || fxVrKbn.equals("5")) return false;

        return true;
    }
    /**
     * このコントロールを停止します。
     */
    public void stopControl() {

        // The close request goes out only when a dump part is shown. The parent's stopControl then
        // runs once the "close" reply reaches successResReceived; otherwise it runs at once.
        if (isDspDataDumpPanel()) {
            reqSHDumpInfoMsg(-1, 0);
        } else {
            super.stopControl();
        }
    }


    // *******************************************************
    // ボタンイベントリスナ
    // *******************************************************

    /**
     * ボタンイベントリスナのアダプタです。
     */
    class _ButtonActionListenerAdapter implements ActionListener {

        /**
         * Action commands are compared with the localized labels, which are fetched again on each
         * click; the OK button closes the frame, and the redisplay button sends the file-info
         * request again, which clears and refills the panel.
         */
        public void actionPerformed(ActionEvent e) {

            FrRes frMonitor = FrRes.get("monitor.LocalStrings");

            if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK"))) {
                closeParentFrame();
            } else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP"))) {
                reqSHFileInfoMsg();
            }
        }
    }

    /**
     * ダンプデータ部のボタンイベントリスナのアダプタです。
     */
    class _DumpButtonActionAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // Both start at -1, and each is replaced only when the panel reads it without an
            // OutOfRangeException.
            int recNo = -1;
            int recCnts = -1;

            // For the two flag panels, the values read are stored back with setNoCount and this
            // branch sends no dump request; on any error, setNoCount(-1, -1) resets them.
            if (flag) {
                try {
                    if ("D".equals(as2MdnFlag)) {
                        // The count is read first, so an invalid count is reported before the
                        // record number is looked at.
                        recCnts = fFileInfoAS2Panel.getRecCnts(e.getActionCommand());
                    } else {
                        recCnts = fFileInfoMdnPanel.getRecCnts(e.getActionCommand());
                    }
                } catch (OutOfRangeException ex) {
                    showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
                    if ("D".equals(as2MdnFlag)) {
                        fFileInfoAS2Panel.setNoCount(-1, -1);
                        fFileInfoAS2Panel.requestFocusArea(ex.getAreaName());
                    } else {
                        fFileInfoMdnPanel.setNoCount(-1, -1);
                        fFileInfoMdnPanel.requestFocusArea(ex.getAreaName());
                    }
                    return;
                }

                try {
                    if ("D".equals(as2MdnFlag)) {
                        recNo = fFileInfoAS2Panel.getRecNo(e.getActionCommand());
                    } else {
                        recNo = fFileInfoMdnPanel.getRecNo(e.getActionCommand());
                    }
                    // A record number of 0 from the panel is reported as end of data.
                    if (recNo == 0) {
                        if ("D".equals(as2MdnFlag)) {
                            fFileInfoAS2Panel.setNoCount(-1, -1);
                        } else {
                            fFileInfoMdnPanel.setNoCount(-1, -1);
                        }
                        showErrorDialog("ERR_EOF_DATA");
                        return;
                    }
                } catch (OutOfRangeException ex) {
                    // A range error from the next-page button is reported as end of data, and from
                    // any other button as an input error naming the field.
                    if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings", "BTN_TONEXT"))) {
                        showErrorDialog("ERR_EOF_DATA");
                    } else {
                        showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
                    }
                    if ("D".equals(as2MdnFlag)) {
                        fFileInfoAS2Panel.setNoCount(-1, -1);
                        fFileInfoAS2Panel.requestFocusArea(ex.getAreaName());
                    } else {
                        fFileInfoMdnPanel.setNoCount(-1, -1);
                        fFileInfoMdnPanel.requestFocusArea(ex.getAreaName());
                    }
                    return;
                }
                if ("D".equals(as2MdnFlag)) {
                    fFileInfoAS2Panel.setNoCount(recNo, recCnts);
                } else {
                    fFileInfoMdnPanel.setNoCount(recNo, recCnts);
                }
            } else {
                try {
                    // The plain branch makes the same checks without setNoCount, and it ends by
                    // sending the dump request.
                    recCnts = fFileInfoPanel.getRecCnts(e.getActionCommand());
                } catch (OutOfRangeException ex) {
                    showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
                    fFileInfoPanel.requestFocusArea(ex.getAreaName());
                    return;
                }

                try {
                    recNo = fFileInfoPanel.getRecNo(e.getActionCommand());
                    if (recNo == 0) {
                        showErrorDialog("ERR_EOF_DATA");
                        return;
                    }
                } catch (OutOfRangeException ex) {
                    if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings", "BTN_TONEXT"))) {
                        showErrorDialog("ERR_EOF_DATA");
                    } else {
                        showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
                    }
                    fFileInfoPanel.requestFocusArea(ex.getAreaName());
                    return;
                }
                // Reached only when both values were read without error and recNo is not 0.
                reqSHDumpInfoMsg(recNo, recCnts);
            }
        }
    }
}
