/*
 * Shows one file-management record in a six-tab Swing panel: common, file, additional
 * work-request, job chain, data dump and AS2 MDN tabs. The constructor stores the screen mode and
 * builds every table. Callers then fill the tables through setInformation, setJobInformation,
 * setAS2Information and setAs2DataInformation, and table selection listeners swap detail rows out
 * of the vectors those calls keep. For the dump, setNoCount stores a record range, the display
 * button sends a request to a servlet, and servletResReceived moves the reply onto the Swing event
 * thread, where successResReceived renders it. flagInfo and as2Mode together pick send or receive
 * models for the MDN tables.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmSHDumpInfoMsg;
import vic.jft.monitor.common.FAs2AbstractInfoPanel;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Each ServletConnection created here registers this panel as its listener, so servlet replies
 * come back through servletResReceived.
 */
public class FFileInfoMdnPanel extends FAs2AbstractInfoPanel {
    // --- 部品定義 ---
    private JTabbedPane  tabFileMng;                                    // データタブコンポーネント
    /**
     * Kept as a field because createAddInfo empties and refills it for each record.
     */
    private JPanel       pnlAddInfo;                                    // 詳細情報パネル
    private JPanel       pnlPrev;                                       // 前作業依頼パネル
    private JPanel       pnlUser;                                       // ユーザ作業依頼パネル
    private ScrollTablePanel  tblCom;                                   // 共通情報テーブル
    private ScrollTablePanel  tblComRst;                                // 共通情報テーブル(結果)
    private ScrollTablePanel  tblFile;                                  // ファイル情報テーブル
    private ScrollTablePanel  tblSave;                                  // 保存情報テーブル
    private ScrollTablePanel  tblPrev;                                  // 前作業依頼結果テーブル
    private ScrollTablePanel  tblUser;                                  // ユーザ作業依頼情報テーブル
    private FFileInfoComTableModel    mdlCom;                           // 共通情報モデル
    private FFileInfoComRstTableModel mdlComRst;                        // 共通情報モデル(結果)
    private FFileInfoFileTableModel   mdlFile;                          // ファイル情報モデル
    private FFileInfoSaveTableModel   mdlSave;                          // 保存情報モデル
    private FFileInfoPrevTableModel   mdlPrev;                          // 前作業依頼結果モデル
    private FFileInfoUserTableModel   mdlUser;                          // ユーザ作業依頼情報モデル

    private FFileInfoJobChnTableModel mdlJobChn;                        // ジョブ関連情報モデル
    private FFileInfoJobDetailTableModel    mdlJobDel;                  // ジョブ情報明細モデル
    private ScrollTablePanel  tblJobChnList;                            // ジョブ関連情報テーブル
    private ScrollTablePanel  tblJobDtlList;                            // ジョブ情報明細テーブル
    /**
     * Detail rows per job chain. Element i is shown when row i of the job chain table is selected,
     * and element 0 when setJobInformation loads.
     */
    private Vector jobChnDtl                       = null;              // ジョブ情報明細

    private ScrollTablePanel  tblAS2List;                               // データファイル情報テーブル
    private FFileInfoAs2DataTableModel mdlAS2Data;                      // データファイル情報モデル
    /**
     * MDN detail entries indexed like the rows of the MDN message table. The last entry is shown
     * on load and the selected row's entry afterwards.
     */
    private Vector as2Dtl                          = null;              // AS2情報明細
    private FFileInfoAs2_TableModel mdlMdnInfo;                         // MDN情報テーブルモデル
    private FFileInfoMDN_As2InfoTableModel mdlMdnAS2;                   // MDN情報データファイル情報テーブルモデル
    /**
     * Only the send pair or the receive pair of request/response models is created, chosen in
     * getMDNPanel. The other pair stays null, so any code using them must make the same
     * flagInfo/as2Mode test.
     */
    private FFileInfoMDN_ReqSendTableModel mdlMdnReqSend;               // MDN要求情報(送信)テーブルモデル
    private FFileInfoMDN_ReqRecvTableModel mdlMdnReqRecv;               // MDN要求情報(受信)テーブルモデル
    private FFileInfoMDN_ResSendTableModel mdlMdnResSend;               // MDN応答情報(送信)テーブルモデル
    private FFileInfoMDN_ResRecvTableModel mdlMdnResRecv;               // MDN応答情報(受信)テーブルモデル
    private ScrollTablePanel  tblMdnInfo;                               // MDN情報メッセージ情報テーブル
    private ScrollTablePanel  tblMdnAS2;                                // MDN情報データファイル情報テーブル
    private ScrollTablePanel  tblMdnReq;                                // MDN要求情報テーブル

    private ScrollTablePanel  tblMdnRes;                                // MDN応答情報テーブル

    private SpinTextField     spnRecNo;                                 // 表示レコード番号スピン
    private SpinTextField     spnRecCnts;                               // 表示レコード数スピン
    private ButtonPanel       recDispButton;                            // レコード表示ボタンパネル
    private ButtonPanel       recMoveButton;                            // レコード移動ボタンパネル
    private JComboBox<String> codeCB;                                   // 符号区分コンボボックス
    private _DumpTextArea     dumpArea;                                 // ＤＵＭＰテキストエリア
    
    /**
     * createAddInfo compares the tab count against this and reinserts the additional-info tab at
     * index 1 when the count differs.
     */
    private static final int TABPANEL_CNT          = 6;                 // タブ中のデータパネル数
    private static final int TABLE_WIDTH           = 500;               // タブ中の表の幅
    /**
     * Widths of the item-name and item-data columns of the two-column tables, 230 + 376 = 606
     * pixels.
     */
    private static final int[] COLUMN_WIDTH        =                    // デフォルトのカラム幅
                                      {230, 376};
    /**
     * With auto-resize off, the 2850-pixel data column lets long user work request text be read by
     * scrolling sideways.
     */
    private static final int[] COLUMN_WIDTH_USER     =                  // 作業依頼情報のカラム幅
                                      {230, 2850};
    
    /**
     * Compared only against "H" and "S", and combined with flagInfo to select the MDN models. For
     * example, flagInfo false with "H" picks the receive models, while flagInfo true with "H"
     * picks the send models.
     */
    private String as2Mode                         = null;              // AS2画面の処理モード
    /**
     * On the MDN screen, "0" keeps every tab except MDN disabled and forces the dump tab off in
     * setDumpDataPanelEnabled. "1" lets requestFocusArea switch to the dump tab.
     */
    private String mdnReq                          = null;              // MDN要求区分
    /**
     * false marks the MDN screen, which opens on the last tab and lets mdnReq govern which tabs
     * are enabled. true opens on the first tab.
     */
    private boolean flagInfo ;
    /**
     * ファイル管理情報１行分のデータ<br>
     */
    private FMonitorFileMngInfo dataMonitorInfo = null;

    /**
     * AS2データファイル情報<br>
     */
    Vector as2Data = null;
    
 

    /**
     * ＤＵＭＰ要求電文データ格納<br>
     */
    String[] dumpData = null;

    /**
     * 表示開始レコード番号<br>
     */
    private int recNo = 0;

    /**
     * 表示レコード行数<br>
     */
    private int recCnts = 0;
    /**
     * FFileInfoMdnPanel コンストラクタ<br>
     * レイアウトの作成を行う。<br>
     *
     * @param pListener リスナー
     */
    FFileInfoMdnPanel( ActionListener pListener,
                        FdiFileKeyInfo pKeyInfo,
                        String mode,
                        boolean flag,
                        String mdnReq,
                        FMonitorFileMngInfo info){
        // as2Mode and flagInfo must be set before createComponent, because getMDNPanel and
        // clearInformation read them to choose and clear the MDN models.
        as2Mode = mode;

        flagInfo=flag;
        // This record is the dump request target until setInformation replaces it.
        dataMonitorInfo = info;
        // 画面コンポーネント表示
        createComponent(pListener);

        // 表示情報初期化
        clearInformation();
        
        // mdnReq is only read after the components exist, so it can be stored after they are
        // built.
        this.mdnReq=mdnReq;
        // MDN画面の場合、MDN要求区分によってMDNタブ以外のタブを活性非活性化する。
        if(!flagInfo){
            if("0".equals(mdnReq)){
                // With the six tabs built here, getTabCount()-1-i for i = 1..5 gives indexes 4, 3,
                // 2, 1 and 0. So every tab except the last (MDN) one is switched off for "0" and
                // back on otherwise.
                for (int i=1;i<=5;i++){
                    tabFileMng.setEnabledAt(tabFileMng.getTabCount()-1-i,false);
                }
            }else{
              for (int i=1;i<=5;i++){
                  tabFileMng.setEnabledAt(tabFileMng.getTabCount()-1-i,true);
              }
            }
        }
        
    }
    /**
     * Builds all tabs, tables, dump controls and listeners. The constructor calls it before
     * clearInformation, which needs every model created here.
     */
    public void createComponent(ActionListener pListener){
        // --- イニシャライズ ---
        // 定数
        String ICON_TOTOP       = "images/jft/toTop.gif";
        String ICON_TOLAST      = "images/jft/toLast.gif";
        String ICON_TOBACK      = "images/jft/toBack.gif";
        String ICON_TONEXT      = "images/jft/toNext.gif";
        // レイアウトマネージャ設定
        setLayout(new BorderLayout());

        // リソースバンドル
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        // コンポーネント作成
        JPanel pnlComInfo = new JPanel();                               
        // These BoxLayout panels stack their child panels vertically in add order.
        pnlComInfo.setLayout(new BoxLayout(pnlComInfo, BoxLayout.Y_AXIS));
        pnlComInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        JPanel pnlFileInfo = new JPanel();         
        pnlFileInfo.setLayout(new BoxLayout(pnlFileInfo, BoxLayout.Y_AXIS));
        pnlFileInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        pnlAddInfo = new JPanel();           
        pnlAddInfo.setLayout(new BoxLayout(pnlAddInfo, BoxLayout.Y_AXIS));
        pnlAddInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        JPanel pnlJobChnInfo = new JPanel();
        pnlJobChnInfo.setLayout(new BoxLayout(pnlJobChnInfo,BoxLayout.Y_AXIS));
        pnlJobChnInfo.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        JPanel pnlDumpInfo = new JPanel(new BorderLayout());
        pnlDumpInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel pnlAS2DataInfo = new JPanel();
        pnlAS2DataInfo.setLayout(new BoxLayout(pnlAS2DataInfo,BoxLayout.Y_AXIS));
        pnlAS2DataInfo.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        JPanel pnlAS2MdnInfo = new JPanel();
        pnlAS2MdnInfo.setLayout(new BoxLayout(pnlAS2MdnInfo,BoxLayout.Y_AXIS));
        pnlAS2MdnInfo.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // Four of the panels are wrapped in scroll panes. The dump and MDN panels go into their
        // tabs directly and scroll their own inner parts.
        JScrollPane scrlComInfo = new JScrollPane(pnlComInfo);
        JScrollPane scrlFileInfo = new JScrollPane(pnlFileInfo);
        JScrollPane scrlAddInfo = new JScrollPane(pnlAddInfo);
        JScrollPane scrlJobChnInfo = new JScrollPane(pnlJobChnInfo);
        

        // Tab order is fixed: 0 common, 1 file, 2 additional, 3 job chain, 4 dump, 5 MDN. Other
        // methods reach the dump tab as getTabCount()-2 and the MDN tab as getTabCount()-1, so a
        // new tab must go before index 4.
        tabFileMng = new JTabbedPane();
        tabFileMng.addTab(frMonitor.getValue("LBL_COMINFO"), scrlComInfo);  
        tabFileMng.addTab(frMonitor.getValue("LBL_FILEINFO"), scrlFileInfo);
        tabFileMng.addTab(frMonitor.getValue("LBL_ADDINFO"), scrlAddInfo);
        tabFileMng.addTab(frMonitor.getValue("LBL_JOBCHN"), scrlJobChnInfo);
        tabFileMng.addTab(frMonitor.getValue("LBL_DATADUMP"), pnlDumpInfo);
        tabFileMng.addTab(frMonitor.getValue("LBL_AS2MDN"), pnlAS2MdnInfo);
        
        // 共通情報
        mdlCom = new FFileInfoComTableModel();
        // Two-column header (item name, item data) shared by every key/value table built in this
        // method.
        String[] THD_DATAINF = {frMonitor.getValue("LBL_ITMNM"),
                                frMonitor.getValue("LBL_ITMDATA")};
        mdlCom.setHeader(THD_DATAINF);
        tblCom = new ScrollTablePanel(mdlCom);
        tblCom.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblCom.setColumnPreferredWidth(COLUMN_WIDTH);
        tblCom.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblCom.make();
        // Column 0 holds item names and gets the item-name renderer. The same make-then-render
        // order is used for every table here.
        tblCom.setCellRenderer(new FItemNameColorRenderer(), 0);
        pnlComInfo.add(new ObjectMarginBorderPanel(null, tblCom));

        // 共通情報(結果)
        mdlComRst = new FFileInfoComRstTableModel();
        mdlComRst.setHeader(THD_DATAINF);
        tblComRst = new ScrollTablePanel(mdlComRst);
        tblComRst.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblComRst.setColumnPreferredWidth(COLUMN_WIDTH);
        tblComRst.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblComRst.make();
        tblComRst.setCellRenderer(new FItemNameColorRenderer(), 0);
        pnlComInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue(
                "LBL_COMRSTINFO"), tblComRst));
        
        // ファイル情報
        mdlFile = new FFileInfoFileTableModel();
        mdlFile.setHeader(THD_DATAINF);
        tblFile = new ScrollTablePanel(mdlFile);
        tblFile.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblFile.setColumnPreferredWidth(COLUMN_WIDTH);
        tblFile.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblFile.make();
        tblFile.setCellRenderer(new FItemNameColorRenderer(), 0);
        pnlFileInfo.add(new ObjectMarginBorderPanel(null, tblFile));

        // 保存情報
        mdlSave = new FFileInfoSaveTableModel();
        mdlSave.setHeader(THD_DATAINF);
        tblSave = new ScrollTablePanel(mdlSave);
        tblSave.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblSave.setColumnPreferredWidth(COLUMN_WIDTH);
        tblSave.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblSave.make();
        tblSave.setCellRenderer(new FItemNameColorRenderer(), 0);
        pnlFileInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue(
                "LBL_SAVEINFO"), tblSave));
       
        // 前作業依頼結果
        mdlPrev = new FFileInfoPrevTableModel();
        mdlPrev.setHeader(THD_DATAINF);
        tblPrev = new ScrollTablePanel(mdlPrev);
        tblPrev.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblPrev.setColumnPreferredWidth(COLUMN_WIDTH);
        tblPrev.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblPrev.make();
        tblPrev.setCellRenderer(new FItemNameColorRenderer(), 0);
        pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue(
                "LBL_PREVINFO"), tblPrev));
        
        // ユーザ作業依頼情報
        mdlUser = new FFileInfoUserTableModel();
        mdlUser.setHeader(THD_DATAINF);
        tblUser = new ScrollTablePanel(mdlUser);
        // Unlike the other key/value tables, auto-resize is off so the wide data column from
        // COLUMN_WIDTH_USER is kept.
        tblUser.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblUser.setColumnPreferredWidth(COLUMN_WIDTH_USER);
        tblUser.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblUser.make();
        tblUser.setCellRenderer(new FItemNameColorRenderer(), 0);
        pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue(
                "LBL_USERINFO"), tblUser));

        // ジョブ関連情報らベル作成のコンポーネント。
        int[] WIDTH = {120,120,120,200,200};
        mdlJobChn = new FFileInfoJobChnTableModel();
        String[] THD_JOBCHNINF = {frMonitor.getValue("TXT_JOBCHNNAME"), 
                                  frMonitor.getValue("TXT_JOBCHNID"),
                                  frMonitor.getValue("TXT_STRINFO"),
                                  frMonitor.getValue("TXT_STRYMDHMS"),
                                  frMonitor.getValue("TXT_ENDYMDHMS")};
        mdlJobChn.setHeader(THD_JOBCHNINF);
        tblJobChnList = new ScrollTablePanel(mdlJobChn);
        tblJobChnList.setColumnPreferredWidth(WIDTH);
        tblJobChnList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblJobChnList.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);     // 複数選択不可
        tblJobChnList.make();
        // One renderer instance is shared by column 2 of the chain table and by columns 2 and 5 of
        // the detail table, so its centre alignment applies to all three.
        FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
        colorRenderer.setHorizontalAlignment(JLabel.CENTER);
        tblJobChnList.setCellRenderer(colorRenderer, 2);

        pnlJobChnInfo.add((new ObjectMarginBorderPanel(frMonitor.getValue("LBL_JOBCHN"), tblJobChnList, "Center")));
        //イベント登録
        tblJobChnList.addModelSelectionListener(new _ModelSelectionAdapter());

        // ジョブ情報らベル作成のコンポーネント。
        int[] WIDTHJOB = {100,100,100,150,150,100};
        mdlJobDel = new FFileInfoJobDetailTableModel();
        String[] THD_JOBINF = {frMonitor.getValue("LBL_JOBNM"), 
                               frMonitor.getValue("LBL_JOBID"),
                               frMonitor.getValue("TXT_JOBSTS"),
                               frMonitor.getValue("TXT_SYMDHMSM"),
                               frMonitor.getValue("TXT_EYMDHMSM"),
                               frMonitor.getValue("TXT_JOBTYPE")};
        mdlJobDel.setHeader(THD_JOBINF);
        tblJobDtlList = new ScrollTablePanel(mdlJobDel);
        tblJobDtlList.setColumnPreferredWidth(WIDTHJOB);
        tblJobDtlList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblJobDtlList.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);     // 複数選択不可
        tblJobDtlList.make();
        colorRenderer.setHorizontalAlignment(JLabel.CENTER);
        tblJobDtlList.setCellRenderer(colorRenderer,2);
        tblJobDtlList.setCellRenderer(colorRenderer,5);
        
        pnlJobChnInfo.add((new ObjectMarginBorderPanel(frMonitor.getValue("LBL_JOBTDETAIL"), tblJobDtlList, "Center")));




        // 表示レコード番号スピン
        spnRecNo = new SpinTextField(1, 99999, 0);
        spnRecNo.setColumns(5);                                 // カラムの数
        // 表示レコード数スピン
        spnRecCnts = new SpinTextField(1, 99, 1);                   
        spnRecCnts.setColumns(2);
        // レコード表示ボタン
        String[] dispBtnText = {frMonitor.getValue("BTN_DSP")}; 
        recDispButton = new ButtonPanel(dispBtnText,            
                                        10,
                                        0,
                                        false);
        // The action command is the resource text, which getRecNo compares against to tell the
        // display button from the move buttons.
        recDispButton.getButton(0).setActionCommand(            
                                    frMonitor.getValue("BTN_DSP"));
        // pListener is also added to this button below, so one press reaches both listeners.
        recDispButton.addButtonActionListener(new _DumpButtonAction());
        // レコード移動ボタン
        ImageIcon iconToTop=null;
        ImageIcon iconToBack=null;
        ImageIcon iconToNext=null;
        ImageIcon iconToLast=null;
        
        // A malformed icon URL is only logged, which leaves that icon and any not yet loaded as
        // null in the array passed to the button panel.
        try {
            iconToTop = FSystemUtil.getImageIcon(ICON_TOTOP);
            iconToBack = FSystemUtil.getImageIcon(ICON_TOBACK);
            iconToNext = FSystemUtil.getImageIcon(ICON_TONEXT);
            iconToLast = FSystemUtil.getImageIcon(ICON_TOLAST);
        } catch(MalformedURLException me){
            System.out.println("Class:FFileInfoPanel Method:createComponent " +
                                    "Exception:" + me);
        }
        ImageIcon[] moveBtnIcon ={iconToTop,iconToBack,iconToNext,iconToLast};
        
        String[] moveBtnText = {"", "", "", ""};
        String[] moveBtnACmd = {frMonitor.getValue("BTN_TOTOP"),
                                frMonitor.getValue("BTN_TOBACK"),
                                frMonitor.getValue("BTN_TONEXT"),
                                frMonitor.getValue("BTN_TOLAST")};
        recMoveButton = new ButtonPanel(moveBtnText,
                                        moveBtnIcon,
                                        10,
                                        1,
                                        false);
        // 表示ボタンの高さを使用し、その値を元に各ボタンを正方形化。
        int btnSize = recDispButton.getButton(0).getPreferredSize().height;
        for(int i = 0; i < moveBtnACmd.length; i++){
            recMoveButton.getButton(i).setPreferredSize(
                                new Dimension(btnSize, btnSize));
            // Command and tooltip are the same resource text, and getRecNo dispatches on these
            // commands.
            recMoveButton.getButton(i).setActionCommand(moveBtnACmd[i]);
            recMoveButton.getButton(i).setToolTipText(moveBtnACmd[i]);
        }
        // 符号区分コンボボックス
        String[] rBtnText = {"SJIS", "EUC", "UTF-8","UTF-16", "Big5", "GBK",
                                "EBCDIC", "HITACHI_EBCDIK", "FUJITSU_EBCDIC", 
                                "NEC_EBCDIC","ASCII", "HEX"};
        codeCB = new JComboBox<String>(rBtnText);
        // ＤＵＭＰテキストエリア
        // 横１００文字
        dumpArea = new _DumpTextArea(100);
        dumpArea.setEditable(false);
        //スクロールペイン作成。
        new JScrollPane(dumpArea,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // リスナー追加
        recDispButton.addAllButtonsActionListener(pListener);   // レコード表示ボタン
        recMoveButton.addAllButtonsActionListener(pListener);   // レコード移動ボタン

        // A separate resource bundle, used only for the physical file name column header.
        FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");
        JPanel pnlDsp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlDsp.add(new JLabel(frMonitor.getValue("LBL_RECNO")));
        pnlDsp.add(spnRecNo);
        pnlDsp.add(new JLabel(frMonitor.getValue("LBL_RECCNTS")));
        pnlDsp.add(spnRecCnts);
        pnlDsp.add(recDispButton);
        pnlDsp.add(recMoveButton);
        // Two empty panels act as spacing before the encoding selector.
        pnlDsp.add(new JPanel());
        pnlDsp.add(new JPanel());
        pnlDsp.add(new JLabel(frMonitor.getValue("LBL_ENCODE")));
        pnlDsp.add(codeCB);
       
        // AS2データファイル情報らベル作成のコンポーネント。
        JPanel pnlHead = new JPanel();
        pnlHead.setLayout(new BoxLayout(pnlHead,BoxLayout.Y_AXIS));
        // Widths for the file name, media type and file size columns.
        int[] WIDTHDATA = {200,50,50};
        mdlAS2Data = new FFileInfoAs2DataTableModel();
        String[] THD_DATAINFO = {frDbFilemng.getValue("PHSFLNM") , 
                                 frMonitor.getValue("LBL_MEDIATYPE"),
                                 frMonitor.getValue("LBL_FILESIZE")};
        mdlAS2Data.setHeader(THD_DATAINFO);
        tblAS2List = new ScrollTablePanel(mdlAS2Data);
        tblAS2List.setColumnPreferredWidth(WIDTHDATA);
        tblAS2List.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblAS2List.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);           // 複数選択不可
        tblAS2List.make();
        //イベント登録
        tblAS2List.addModelSelectionListener(new _ModelDataSelectAdapter());
        pnlHead.add((new ObjectMarginBorderPanel(frMonitor.getValue("LBL_FILEINFO"), tblAS2List, "Center")));
        pnlHead.add(pnlDsp);
        pnlDumpInfo.add(pnlHead,BorderLayout.NORTH);
        // ＤＵＭＰタブテキストエリア
        pnlDumpInfo.add(new JScrollPane(dumpArea), BorderLayout.CENTER);
        // 説明文
        pnlDumpInfo.add(new JLabel(frMonitor.getValue("LBL_DATADUMP_MESSAGE")),
                        BorderLayout.SOUTH);
        
        //AS2受信処理のMDN情報タブを追加
        pnlAS2MdnInfo.add(getMDNData(),BorderLayout.CENTER);
        
        JScrollPane scrlMdnInfo = new JScrollPane(getMDNPanel());
        pnlAS2MdnInfo.add(scrlMdnInfo,BorderLayout.CENTER);
        
        // 選択タブを設定する。
        if(!flagInfo){
            tabFileMng.setSelectedIndex(tabFileMng.getTabCount()-1);
        }else{
            tabFileMng.setSelectedIndex(0);
        }
        // モニタパネルに追加
        add(tabFileMng, BorderLayout.CENTER);
    }
    //mdn情報表示処理
    public JPanel getMDNData(){
        JPanel pnlMsgInfo = new JPanel();
        pnlMsgInfo.setLayout(new BoxLayout(pnlMsgInfo,BoxLayout.Y_AXIS));
        pnlMsgInfo.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        int[] WIDTHDATA = {232,150,120,120};
        String[] THD_DATAINF = {frMonitor.getValue("LBL_MSGID"),
                                frMonitor.getValue("LBL_MDNSTS"),
                                frMonitor.getValue("LBL_AS2STIME"),
                                frMonitor.getValue("LBL_AS2ETIME")};
        mdlMdnInfo = new FFileInfoAs2_TableModel();
        mdlMdnInfo.setHeader(THD_DATAINF);
        tblMdnInfo = new ScrollTablePanel(mdlMdnInfo);
        tblMdnInfo.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblMdnInfo.setColumnPreferredWidth(WIDTHDATA);
        tblMdnInfo.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);    
        tblMdnInfo.make();
        // A fixed 150x150 viewport makes the list scroll instead of growing.
        tblMdnInfo.setPreferredScrollableViewportSize(150,150);
        // イベントリスナー登録
        tblMdnInfo.addModelSelectionListener(new _ModelMdnDtlSelectAdapter());
        pnlMsgInfo.add(tblMdnInfo);
        return pnlMsgInfo;    
    }
    //mdn情報明細表示処理
    private JPanel getMDNPanel(){
        String[] THD_DATAINF = {frMonitor.getValue("LBL_ITMNM"),
                                frMonitor.getValue("LBL_ITMDATA")};
        JPanel mdnPanel = new JPanel();
        mdnPanel.setLayout(new BoxLayout(mdnPanel, BoxLayout.Y_AXIS));
        mdnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        //MDN情報
        mdlMdnAS2 = new FFileInfoMDN_As2InfoTableModel();
        mdlMdnAS2.setHeader(THD_DATAINF);
        tblMdnAS2 = new ScrollTablePanel(mdlMdnAS2);
        tblMdnAS2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int[] WIDTHDATA = {221,349};
        tblMdnAS2.setColumnPreferredWidth(WIDTHDATA);
        tblMdnAS2.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblMdnAS2.make();
        tblMdnAS2.setCellRenderer(new FItemNameColorRenderer(), 0);
        mdnPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_AS2DATA"), tblMdnAS2));

        //MDN要求情報
        JPanel mdnInfo = new JPanel();
        mdnInfo.setLayout(new BoxLayout(mdnInfo,BoxLayout.Y_AXIS));
        mdnInfo.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Receive models are used when flagInfo is false with "H" or true with "S". Send models
        // are used when flagInfo is false with "S" or true with "H".
        if(!flagInfo && "H".equals(as2Mode)){
            mdlMdnReqRecv = new FFileInfoMDN_ReqRecvTableModel();
            mdlMdnReqRecv.setHeader(THD_DATAINF);
            tblMdnReq = new ScrollTablePanel(mdlMdnReqRecv);
        }
        
        if(!flagInfo && "S".equals(as2Mode)){
            mdlMdnReqSend = new FFileInfoMDN_ReqSendTableModel();
            mdlMdnReqSend.setHeader(THD_DATAINF);
            tblMdnReq = new ScrollTablePanel(mdlMdnReqSend);
        }
        if(flagInfo && "S".equals(as2Mode)){
            mdlMdnReqRecv = new FFileInfoMDN_ReqRecvTableModel();
            mdlMdnReqRecv.setHeader(THD_DATAINF);
            tblMdnReq = new ScrollTablePanel(mdlMdnReqRecv);
        }
        if(flagInfo && "H".equals(as2Mode)){
            mdlMdnReqSend = new FFileInfoMDN_ReqSendTableModel();
            mdlMdnReqSend.setHeader(THD_DATAINF);
            tblMdnReq = new ScrollTablePanel(mdlMdnReqSend);
        }

        // Relies on one of the four branches above having assigned tblMdnReq.
        tblMdnReq.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblMdnReq.setColumnPreferredWidth(COLUMN_WIDTH);
        tblMdnReq.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblMdnReq.make();
        tblMdnReq.setCellRenderer(new FItemNameColorRenderer(), 0);
        mdnInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MDNREQU"), tblMdnReq));
        //MDN応答情報
        if(!flagInfo && "H".equals(as2Mode)){
            mdlMdnResRecv = new FFileInfoMDN_ResRecvTableModel();
            mdlMdnResRecv.setHeader(THD_DATAINF);
            tblMdnRes = new ScrollTablePanel(mdlMdnResRecv);
        }
        if(!flagInfo && "S".equals(as2Mode)){
            mdlMdnResSend = new FFileInfoMDN_ResSendTableModel();
            mdlMdnResSend.setHeader(THD_DATAINF);
            tblMdnRes = new ScrollTablePanel(mdlMdnResSend);
        }
        if(flagInfo && "S".equals(as2Mode)){
            mdlMdnResRecv = new FFileInfoMDN_ResRecvTableModel();
            mdlMdnResRecv.setHeader(THD_DATAINF);
            tblMdnRes = new ScrollTablePanel(mdlMdnResRecv);
        }
        if(flagInfo && "H".equals(as2Mode)){
            mdlMdnResSend = new FFileInfoMDN_ResSendTableModel();
            mdlMdnResSend.setHeader(THD_DATAINF);
            tblMdnRes = new ScrollTablePanel(mdlMdnResSend);
        }
        tblMdnRes.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblMdnRes.setColumnPreferredWidth(COLUMN_WIDTH);
        tblMdnRes.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        tblMdnRes.make();
        tblMdnRes.setCellRenderer(new FItemNameColorRenderer(), 0);
        mdnInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MDNRES"), tblMdnRes));

        // The request and response tables are grouped under one bordered MDN panel with zero
        // margins.
        mdnPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MDN"),mdnInfo,0,0,0,0));
        return mdnPanel;
    }
    /**
     * Keeps jobChnDtl for the chain selection listener and shows element 0 as the initial detail.
     * A non-null jobChnDtl is expected to hold at least one element.
     */
    public void setJobInformation(Vector jobChnMng,
                                   Vector jobChnDtl){
        this.jobChnDtl                       = jobChnDtl;
        if(jobChnMng != null){
            mdlJobChn.addRecord(jobChnMng);
        }
        if(jobChnDtl != null){
            mdlJobDel.addRecord(jobChnDtl.get(0));
        }
    }
    /**
     * Loads the MDN message rows and selects the last one, then shows the last detail entry in the
     * AS2 and request/response tables, so both sides align on the newest entry. as2Dtl is stored
     * first, so a selection listener fired by the row selection already reads the new vector.
     */
    public void setAS2Information(Vector as2SesMng,
                                  Vector as2Dtl){
        this.as2Dtl                          = as2Dtl;
        if(as2SesMng != null){
            mdlMdnInfo.addRecord(as2SesMng);
            // Index size()-1 picks the last message row, for example row 2 of three messages.
            // as2SesMng is expected to be non-empty.
            tblMdnInfo.setRowSelectionInterval(as2SesMng.size()-1,as2SesMng.size()-1);
        }
        if(as2Dtl != null){
            mdlMdnAS2.addRecord(as2Dtl.get(as2Dtl.size()-1));
            // Uses the same four-way choice as getMDNPanel, so only the models it created are
            // touched.
            if(!flagInfo && "H".equals(as2Mode)){
                mdlMdnResRecv.addRecord(as2Dtl.get(as2Dtl.size()-1));
                mdlMdnReqRecv.addRecord(as2Dtl.get(as2Dtl.size()-1));
            }
            if(!flagInfo && "S".equals(as2Mode)){
                mdlMdnResSend.addRecord(as2Dtl.get(as2Dtl.size()-1));
                mdlMdnReqSend.addRecord(as2Dtl.get(as2Dtl.size()-1));
            }
            if(flagInfo && "S".equals(as2Mode)){
                mdlMdnResRecv.addRecord(as2Dtl.get(as2Dtl.size()-1));
                mdlMdnReqRecv.addRecord(as2Dtl.get(as2Dtl.size()-1));
            }
            if(flagInfo && "H".equals(as2Mode)){
                mdlMdnResSend.addRecord(as2Dtl.get(as2Dtl.size()-1));
                mdlMdnReqSend.addRecord(as2Dtl.get(as2Dtl.size()-1));
            }
            
        }
        
    }
    public void setAS2MdnInformation(Vector as2Mdn){
        
    }
    /**
     * Stores the vector for the data-file selection listener, which indexes it by table row, and
     * loads it into the list table.
     */
    public void setAs2DataInformation(Vector as2Data){
        this.as2Data = as2Data;
        mdlAS2Data.addRecord(as2Data);
    }
    public void setMdnInformation(Vector mdn){
        
    }
    /**
     * 画面に情報を設定する。<br>
     * データベース接続部分のコードで選択された行の情報で画面の各部品を更新
     * する。<br>
     * <br>
     *
     * @param pObj ファイル管理情報(FMonitorFileMngInfo)
     * @see vic.jft.monitor.info.FMonitorFileMngInfo
     */
    public void setInformation(Object pObj){
        // Fills the key/value tables and rebuilds the additional tab. It then resizes the tables,
        // sets the dump spinners from the record count and record length, clears the dump, and
        // makes info the dump target.
        FMonitorFileMngInfo info = (FMonitorFileMngInfo)pObj;
        // Add information to each table.
        mdlCom.addRecord(info);
        mdlComRst.addRecord(info);
        mdlFile.addRecord(info);
        mdlSave.addRecord(info);
        // 前作業依頼・ユーザ作業依頼追加。
        createAddInfo(info);
        // 共通情報テーブルサイズ設定。
        setTableSize();
        
        info.onCheck();
        // スピン設定
        int dRecCnt = info.getDRecCnt();
        // With no data records the range is 0..0 showing 0. With 250 records it is 1..250 showing
        // 1.
        int minValue = (dRecCnt == 0) ? 0 : 1;
        spnRecNo.setRangeValue(minValue, dRecCnt);
        spnRecNo.setTextValue(minValue);
        // レコード数スピンの設定値はレコード長別に決定。
        setMinMaxRecCnts(info);
        // DUMP画面クリア
        clearDumpData();
        info.offCheck();
        dataMonitorInfo = info;
    }
    /**
     * レコード長によって表示行数を変更する。<br>
     * レコード長が大きい場合、一度に大量のリクエストがくるのをさけるために行数を制限する。<br>
     *
     * @param info ファイル管理情報(FMonitorFileMngInfo)
     * @see vic.jft.monitor.info.FMonitorFileMngInfo
     */
    private void setMinMaxRecCnts(FMonitorFileMngInfo info){
        // The caps keep a request near 20 to 26 KB: 256×99 = 25,344, 512×50 = 25,600, 1024×25 =
        // 25,600, 2048×10 = 20,480, 4096×5 = 20,480 and 8192×3 = 24,576 bytes. A 1000-byte record
        // falls in the 1024 band and may request up to 25 records, and anything over 8192 bytes
        // only one.
        int reclen = info.getRecLen();
        // 1レコード256byte以下
        if(reclen <= 256){
            spnRecCnts.setRangeValue(1, 99);
        // 1レコード512byte以下
        } else if(reclen <= 512){
            spnRecCnts.setRangeValue(1, 50);
        // 1レコード1024byte以下
        } else if(reclen <= 1024){
            spnRecCnts.setRangeValue(1, 25);
        // 1レコード2048byte以下
        } else if(reclen <= 2048){
            spnRecCnts.setRangeValue(1, 10);
        // 1レコード4096byte以下
        } else if(reclen <= 4096){
            spnRecCnts.setRangeValue(1, 5);
        // 1レコード8192byte以下
        } else if(reclen <= 8192){
            spnRecCnts.setRangeValue(1, 3);
        } else {
            spnRecCnts.setRangeValue(1, 1);
        }
        spnRecCnts.setTextValue(1);
    }
    /**
     * 画面から設定された情報を管理クラスに設定する。<br>
     * <br>
     *
     * @return 常にnull<br>
     */
    public Object getInformation() throws OutOfRangeException{
        return null;
    }
    /**
     * 現在表示されている内容をクリアする。<br>
     */
    public void clearInformation(){
        // Clears every table model, then resets sizes, spinners, the dump and the selected tab.
        // Among the MDN request/response models, only the ones matching the flagInfo/as2Mode
        // choice are cleared.
        mdlCom.removeInformation();
        mdlComRst.removeInformation();
        mdlFile.removeInformation();
        mdlSave.removeInformation();
        mdlPrev.removeInformation();
        mdlUser.removeInformation();
        mdlJobChn.removeInformation();
        mdlJobDel.removeInformation();
        
        mdlMdnAS2.removeInformation();
        mdlAS2Data.removeInformation();
        // Only the pair created in getMDNPanel is cleared, because the other pair is null.
        if(!flagInfo && "H".equals(as2Mode)){
            mdlMdnResRecv.removeInformation();
            mdlMdnReqRecv.removeInformation();
        }
        
        if(!flagInfo && "S".equals(as2Mode)){
            mdlMdnResSend.removeInformation();
            mdlMdnReqSend.removeInformation();
        }
        if(flagInfo && "S".equals(as2Mode)){
            mdlMdnResRecv.removeInformation();
            mdlMdnReqRecv.removeInformation();
        }
        
        if(flagInfo && "H".equals(as2Mode)){
            mdlMdnResSend.removeInformation();
            mdlMdnReqSend.removeInformation();
        }
        mdlMdnInfo.removeInformation();
        
        
        
        // テーブルサイズの設定。
        setTableSize();
        // スピン初期化
        spnRecNo.setRangeValue(99999, 0);
        // The spinners stay reset until setInformation sets their ranges from the next record's
        // counts.
        spnRecNo.setTextValue(0);
        spnRecCnts.setRangeValue(99, 1);
        spnRecCnts.setTextValue(1);
        // DUMP画面クリア
        clearDumpData();
        // 選択タブを設定する。
        if(!flagInfo){
            tabFileMng.setSelectedIndex(tabFileMng.getTabCount()-1);
        }else{
            tabFileMng.setSelectedIndex(0);
        }
    }
    /**
     * ＤＵＭＰタブを活性非活性化する。<br>
     *
     * @param pFlag true=活性状態とする<br>
     */
    void setDumpDataPanelEnabled(boolean pFlag){
        // Only the MDN screen reacts. getTabCount()-2 is the dump tab (index 4 of 6), which is
        // forced off when mdnReq is "0" and otherwise set to pFlag. On the information screen the
        // call does nothing.
        if(!flagInfo){
            if("0".equals(mdnReq)){
                tabFileMng.setEnabledAt(tabFileMng.getTabCount()-2,false);
            }else{
                tabFileMng.setEnabledAt(tabFileMng.getTabCount()-2,pFlag);
            }
        }
    }
    /**
     * ＤＵＭＰデータを設定する。<br>
     *
     * @param data ＤＵＭＰデータ<br>
     */
    void setDumpData(String[] data, int recno){
        // recno numbers the first record shown, and the following records get recno+1, recno+2 and
        // so on.
        dumpArea.setDumpData(data, recno);
    }
    /**
     * リソースバンドル<br>
     */
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    /**
     * コマンドに応じた表示開始レコード番号を取得する。<br>
     *
     * @param pCommand ボタンのアクションコマンド<br>
     */
    int getRecNo(String pCommand) throws OutOfRangeException {
        // ＜説明＞
        //  スピンテキストボックスでは、ＰＧＵＰやＰＧＤＯＷＮキー入力、下端までのチェックは行っているが、
        // カーソルが外にずれた場合などの制約がない為、
        // スピンテキストボックスのチェックだけでは常に最新の値が反映されない。
        // その為、処理を呼んだ際の値を取り出すようにする。
        // 但しレコード移動ボタン押下に関しては、移動先が計算後でないと値が分からない。
        // 計算後に範囲外だった場合、表示ボタン実行前の状態に戻すようエラー時に再計算を行い、その値を設定する。
        int recNo = -1;
        
        // Returns the start record for a button command, moving the spinner for move buttons. With
        // the spinner at 91, a count of 25 and a maximum of 100: back gives 66, next gives 116,
        // which fails the range check, is set back to 91 and throws, and last gives 100-25+1 = 76.
        // Back from 10 gives -15, clamped to 1. An unmatched command returns -1.
        if(pCommand.equals(frMonitor.getValue("BTN_DSP"))){
            // 表示ボタン
            if(spnRecNo.getText().length() == 0 || !spnRecNo.isValidRange()){
                throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
            }
            recNo = spnRecNo.getTextValue();
        } else if(pCommand.equals(frMonitor.getValue("BTN_TOBACK"))){
            // 前へボタン
            if(spnRecNo.getText().length() == 0){
                throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
            }
            recNo = spnRecNo.getTextValue();
            recNo -= spnRecCnts.getTextValue();  // スピンの数値分減らす。
            // Clamping to 1 makes going back from near the start land on the first record.
            if(recNo < 1){          // 0とかマイナスの場合を考慮。
                recNo = 1;
            }
            spnRecNo.setTextValue(recNo);
            // ここで確認する事で表示ボタンを押し、範囲外エラーになった場合と
            // 同等のエラーメッセージを表示する。
            if(!spnRecNo.isValidRange()){
                throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
            }
        } else if(pCommand.equals(frMonitor.getValue("BTN_TONEXT"))){
            // 次へボタン
            if(spnRecNo.getText().length() == 0){
                throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
            }
            recNo = spnRecNo.getTextValue();
            recNo += spnRecCnts.getTextValue();  // スピンの数値分増やす。
            spnRecNo.setTextValue(recNo);
            // ここで確認する事で表示ボタンを押し、範囲外エラーになった場合と
            // 同等のエラーメッセージを表示する。
            if(!spnRecNo.isValidRange()){
                // エラーの場合は設定前の値に戻す。
                spnRecNo.setTextValue(recNo - spnRecCnts.getTextValue());
                throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
            }
        } else if(pCommand.equals(frMonitor.getValue("BTN_TOTOP"))){
            // 先頭へボタン
            // スピンはユーザ入力に範囲チェック機能を追加している為、
            // 範囲内の値しか設定されないので、ここでの範囲チェックは必要ない。
            recNo = spnRecNo.getRangeValue().width;
            spnRecNo.setTextValue(recNo);
        } else if(pCommand.equals(frMonitor.getValue("BTN_TOLAST"))){
            // 最後へボタン
            recNo = spnRecNo.getRangeValue().height  // 範囲の最大値取得
                    - spnRecCnts.getTextValue()             // 表示レコード数減。
                    + 1;                                    // １レコードは表示範囲に入れる。
            // If the count exceeds the record total, for example a maximum of 10 and a count of
            // 25, the result -14 is clamped to 1.
            if(recNo < 1){      // 表示レコード数が範囲内の時にマイナスになる場合を考慮。
                recNo = 1;
            }
            spnRecNo.setTextValue(recNo);
            // ここで確認する事で表示ボタンを押し、範囲外エラーになった場合と
            // 同等のエラーメッセージを表示する。
            if(!spnRecNo.isValidRange()){
                throw new OutOfRangeException(frMonitor.getValue("LBL_RECNO"));
            }
        }
        return recNo;
    }
    /**
     * 表示レコード数を取得する。<br>
     *
     * @param pCommand ボタンのアクションコマンド<br>
     */
    int getRecCnts(String pCommand) throws OutOfRangeException{
        int recCnts = 1;
        // An empty or out-of-range count throws with the LBL_RECCNTS label, which requestFocusArea
        // uses to focus this spinner. The command argument is not consulted.
        if(spnRecCnts.getText().length() == 0 || !spnRecCnts.isValidRange()){
            throw new OutOfRangeException(frMonitor.getValue("LBL_RECCNTS"));
        }
        recCnts = spnRecCnts.getTextValue();
        return recCnts;
    }
    /**
     * 現在指定されている表示開始レコード番号を取得する。<br>
     * <br>
     *
     * @return 開始位置のレコード番号<br>
     */
    public int getIndicatedRecNo(){
        // Reads the spinner without validation; setSHDumpInfoMsg uses it to number the first
        // dumped record.
        return spnRecNo.getTextValue();
    }
    
    /**
     * 現在指定されている表示レコード数を取得する。<br>
     * <br>
     * @return 表示レコード数<br>
     **/
    public int getIndicatedRecCnts(){
        return spnRecCnts.getTextValue();
    }
    /**
     * 現在選択されている符号区分を取得する。<br>
     *
     * @return 符号区分<br>
     */
    public String getEncode(){
        // The combo box holds only String items, so the cast succeeds. "HEX" also changes the dump
        // layout.
        return (String)codeCB.getSelectedItem();
    }
    /**
     * ＤＵＭＰデータをクリアする。<br>
     *
     */
    public void clearDumpData(){
        dumpArea.clear();
    }
    /**
     * 画面遷移時のメッセージダイアログクローズ時のフォーカス再設定。
     *
     * @param area 再設定箇所
     */
    void requestFocusArea(String area){
        // area is the label carried by the OutOfRangeException from getRecNo or getRecCnts. On the
        // MDN screen the dump tab is selected only when mdnReq is "1"; on the information screen
        // it is always selected. The matching spinner then gets focus.
        if(area.equals(frMonitor.getValue("LBL_RECNO"))){
            // --- レコード番号 ---
            // ダンプタブを設定。
            if(!flagInfo){
                if("1".equals(mdnReq)){
                    tabFileMng.setSelectedIndex(tabFileMng.getTabCount()-2);
                }
            }else{
                tabFileMng.setSelectedIndex(tabFileMng.getTabCount()-2);
            }
            spnRecNo.requestFocus();
        } else if(area.equals(frMonitor.getValue("LBL_RECCNTS"))){
            // --- レコード数 ---
            // ダンプタブを設定。
        	if(!flagInfo){
        	    if("1".equals(mdnReq)){
        	        tabFileMng.setSelectedIndex(tabFileMng.getTabCount()-2);
                }
            }else{
                tabFileMng.setSelectedIndex(tabFileMng.getTabCount()-2);
            }
            spnRecCnts.requestFocus();
        }
    }
    /**
     * 画面遷移時の情報表示コンポーネントの初期設定。
     * 1.DBからの情報取得中 false
     * 2.DBからの情報取得後 true
     *
     * @param flag 切り替えフラグ。
     */
    void setComponentEnabled(boolean flag){
        // Enables or disables every dump control together. The data-file selection listener
        // enables them and errorResReceived disables them.
        spnRecNo.setEnabled(flag);
        spnRecNo.setEditable(flag);
        spnRecCnts.setEnabled(flag);
        spnRecCnts.setEditable(flag);
        recDispButton.setAllButtonsEnabled(flag);
        recMoveButton.setAllButtonsEnabled(flag);
        codeCB.setEnabled(flag);
    }
    /**
     * 前作業依頼とユーザ作業依頼表示制御。
     *
     * @param info ファイル管理クラス。
     */
    private void createAddInfo(FMonitorFileMngInfo info){
        // Records with file kind HK, HF, HD, SJ or SC show the previous-request table above the
        // user table; all others show only the user table. removeAll is needed because both tables
        // are added to the panel again.
        String flKbn = FSystemUtil.convEmp(info.getFlKbn());
        // Puts the additional tab back at index 1 if the tab count is not TABPANEL_CNT.
        if(tabFileMng.getTabCount() != TABPANEL_CNT){
            // タブにリソースバンドルを追加。
            tabFileMng.insertTab(frMonitor.getValue("LBL_ADDINFO"), 
                                 null,
                                 pnlAddInfo, 
                                 "", 
                                 1);
        }
        pnlAddInfo.removeAll();
        // 特定のファイル区分の場合のみ前作業依頼結果を表示する。
        if(flKbn.equals("HK") || flKbn.equals("HF") || flKbn.equals("HD") 
        || flKbn.equals("SJ") || flKbn.equals("SC")){
            mdlPrev.addRecord(info);
            mdlUser.addRecord(info);
            pnlAddInfo.add(new ObjectMarginBorderPanel(frMonitor.getValue(
                    "LBL_PREVINFO"), tblPrev));
        }
        else{
            mdlUser.addRecord(info);
        }

        pnlAddInfo.add((new ObjectMarginBorderPanel(frMonitor.getValue("LBL_USERINFO"), tblUser)));
        
    }
    /**
     * 各テーブルのサイズ設定。
     */
    private void setTableSize(){
        // The key/value tables get a 500-pixel width and their full table height so every row
        // shows without an inner scroll bar. The list tables get fixed small viewports and scroll
        // instead.
        tblCom.setPreferredScrollableViewportSize(
                TABLE_WIDTH, tblCom.getTableSize().height);
        tblComRst.setPreferredScrollableViewportSize(
                TABLE_WIDTH, tblComRst.getTableSize().height);
        tblFile.setPreferredScrollableViewportSize(
                TABLE_WIDTH, tblFile.getTableSize().height);
        tblSave.setPreferredScrollableViewportSize(
                TABLE_WIDTH, tblSave.getTableSize().height);
        tblPrev.setPreferredScrollableViewportSize(
                TABLE_WIDTH, tblPrev.getTableSize().height);
        tblUser.setPreferredScrollableViewportSize(
                TABLE_WIDTH, tblUser.getTableSize().height);
        tblJobChnList.setPreferredScrollableViewportSize(
                       150,90);                                 // 明細テーブル用パネルの幅修正。
        tblJobDtlList.setPreferredScrollableViewportSize(
                              150,90); 
        tblAS2List.setPreferredScrollableViewportSize(
                              150,50);
        tblMdnAS2.setPreferredScrollableViewportSize(
                              150,85);
        tblMdnReq.setPreferredScrollableViewportSize(
                              150,50);
        tblMdnRes.setPreferredScrollableViewportSize(
                              150,115);
    }
    /**
     * Renders dump records as ruled lines. Each line shows a three-digit record number or padding,
     * a six-digit offset, and up to lineSize columns of data in which wide characters count as two
     * columns.
     */
    class _DumpTextArea extends JTextArea {
        // ＜説明＞
        //  コード区分により文字数のカウントが変わる為、
        // 最終的に同値の場合は１行の文字数が異なる。
        static final int ROWSIZE_MAX = 32767;
        static final int CODE_SJIS   = 0;
        static final int CODE_EUC    = 1;
        /**
         * Tab, line feed and carriage return are replaced by this character so each record stays
         * within its own dump lines.
         */
        static final char CHR_CTRL = '.';
        /**
         * The header prefix " NO OFFSET  " is 12 characters, and each data line's prefix is 3 + 1
         * + 6 + 2 = 12 characters, so the ruler's "1" sits above the first data column.
         */
        static final String STR_HEADER =
                            " NO OFFSET  1        10        20" +
                            "        30        40        50        60" +
                            "        70        80        90       100";
        /**
         * In hex each byte takes two characters, so a 100-column line holds 50 bytes and the ruler
         * counts to 50.
         */
        static final String STR_HEADER_HEX =
                            " NO OFFSET  1                  10" +
                            "                  20                  30" +
                            "                  40                  50";
        
        static final String STR_LINE =
                            "            |---+----|----+----|----+" +
                            "----|----+----|----+----|----+----|----+" +
                            "----|----+----|----+----|----+----|";
        int codeKnd;                        // 文字コード
        int lineSize;                       // １行文字数
        String lineSepa = null;
        /**
         * decFmt pads offsets to six digits and noFmt pads record numbers to three. For example, 7
         * becomes "007", while 1234 prints all four digits and shifts that line by one column.
         */
        DecimalFormat decFmt = null;            // フォーマット
        DecimalFormat noFmt = null;
        
        _DumpTextArea(int lineSize) {
            this(lineSize, CODE_SJIS);
        }
        _DumpTextArea(int lineSize, int codeKnd) {
            this.lineSize = lineSize;
            setCodeKnd(codeKnd);
            
            // The platform line separator ends every appended line.
            lineSepa = System.getProperty("line.separator");
            decFmt = new DecimalFormat("000000");
            noFmt  = new DecimalFormat("000");
        }
        void setCodeKnd(int codeKnd) { this.codeKnd = codeKnd; }
        void clear() { setText(""); }
        void setDumpData(String[] data, int recno) {
            // Writes the header for the current encoding, then renders each record with
            // consecutive numbers starting at recno, and finally moves the caret back to the
            // start. A null or empty array leaves the area empty.
            clear();
            if (data == null || data.length == 0) return;
            
            // ヘッダーを付加
            if ("HEX".equals(getEncode())) {
                append(STR_HEADER_HEX + lineSepa);
                append(STR_LINE + lineSepa);
            } else {
                append(STR_HEADER + lineSepa);
                append(STR_LINE + lineSepa);
            }
            
            // 指定部分のみデータを表示する
            for (int i = 0; i < data.length; i ++) {
                setDumpData(data[i], recno ++);
            }
            setSelectionStart(0);
            setSelectionEnd(0);
        }
        void setDumpData(String data, int recno) {
            // Characters up to '~' and half-width katakana (U+FF61 to U+FF9F) count one column;
            // everything else counts two. With lineSize 100, 99 narrow characters followed by a
            // wide one end the line at 101 columns, so the next line starts with a space and a
            // count of 1. Null or empty records print nothing, not even their number.
            if (data == null || data.length() == 0) return;
            String strData = new String(data);
            strData = strData.replace('\t', CHR_CTRL);
            strData = strData.replace('\n', CHR_CTRL);
            strData = strData.replace('\r', CHR_CTRL);
            char[] chrData = strData.toCharArray();
            int chrMax = chrData.length;
            int chrIdx = 0;
            int strCnt = 0;
            int lineCnt = 0;
            // コード区分毎に文字数の算出
            int bufSize = lineSize + 1;
            StringBuffer lineData = new StringBuffer(bufSize);
                
            while (chrIdx < chrMax) {
                while (strCnt < lineSize && chrIdx < chrMax) {
                    Character cc = new Character(chrData[chrIdx]);
                    cc.toString();
                    lineData.append(new Character(chrData[chrIdx]).toString());
                    if (chrData[chrIdx] <= '~') {
                        // 半角文字なら文字数を１加算
                        chrIdx ++;
                        strCnt ++;
                    } else if (chrData[chrIdx] >= '\uff61' && chrData[chrIdx] <= '\uff9f') {
                        // 半角カナ文字(UTF-16)
                        chrIdx ++;
                        strCnt ++;
                    } else {
                        chrIdx ++;
                        strCnt += 2;
                    }
                }
                // 行カウント
                lineCnt ++;
                // Offsets restart at 0 for each record because lineCnt is local. The third line
                // with lineSize 100 shows offset 200, or 100 in hex, where two characters make one
                // byte.
                if ("HEX".equals(getEncode())) {
                    // HEXの場合は１文字を２桁で表示する為、
                    // オフセットを半分にする。
                    if (lineCnt == 1) {
                        append(noFmt.format(recno) + " " + 
                               decFmt.format((lineCnt - 1) * lineSize / 2));
                    } else {
                        // Four spaces replace the three-digit number and its space, keeping
                        // continuation lines aligned with the first line.
                        append("    " + decFmt.format((lineCnt - 1) * lineSize / 2));
                    }
                } else {
                    if (lineCnt == 1) {
                        append(noFmt.format(recno) + " " + 
                               decFmt.format((lineCnt - 1) * lineSize));
                    } else {
                        append("    " + decFmt.format((lineCnt - 1) * lineSize));
                    }
                }
                append("  " + new String(lineData) + lineSepa);
                lineData = new StringBuffer(bufSize);
                // Only an exactly filled line resets the count to 0.
                if (strCnt == lineSize) {
                    strCnt = 0;
                } else {
                    // 全角文字が行末をはみ出した場合は次行の先頭を空ける。
                    lineData.append(" ");
                    strCnt = 1;
                }
            }
            // A blank line separates consecutive records.
            append(lineSepa);
        }
    }
    /**
     * ジョブ関連情報選択時に、対応するジョブ情報明細を表示する。<br>
     */
    class _ModelSelectionAdapter implements ModelSelectionListener{

        /**
         * Shows the detail vector element whose index matches the selected chain row. It assumes
         * jobChnDtl was set and a row is selected.
         */
        public void modelSelected(ModelSelectionEvent e){
            int[] rows = tblJobChnList.getSelectedRows();
            // Cleared before adding, so only the selected chain's details are shown.
            mdlJobDel.removeInformation();
            mdlJobDel.addRecord(jobChnDtl.elementAt(rows[0]));
        }

    }
    class _ModelDataSelectAdapter implements ModelSelectionListener{
        public void modelSelected(ModelSelectionEvent e){
            // Enables the dump controls and points dataMonitorInfo at the selected data file, so
            // the next dump request reads that file. With no as2Data, only the controls are
            // enabled.
            setComponentEnabled(true);
            FdiAs2FileMngInfo info = new FdiAs2FileMngInfo();
            int[] rows = tblAS2List.getSelectedRows();
            
            if(as2Data != null){
                // The row index of the list table indexes as2Data, so the vector order must match
                // the table rows.
                info = (FdiAs2FileMngInfo)as2Data.elementAt(rows[0]);
                dataMonitorInfo.setPhsFlNm(info.getFileName());
            }
        }
    }
    class _DumpButtonAction implements ActionListener{
        public void actionPerformed(ActionEvent e){
            dumpData = null;
            // DumpActionAdapter uses the range stored by setNoCount, not the spinners directly.
            DumpActionAdapter();
            // dumpData was emptied above, so this draws nothing until the new reply redraws it
            // through successResReceived.
            setSHDumpInfoMsg();
        }
    }
    class _ModelMdnDtlSelectAdapter implements ModelSelectionListener{
        public void modelSelected(ModelSelectionEvent e){
            // Replaces the AS2 and request/response rows with the as2Dtl entry at the selected
            // message row. It uses the same four-way model choice as getMDNPanel.
            int[] rows = tblMdnInfo.getSelectedRows();
            if(as2Dtl != null){
                mdlMdnAS2.removeInformation();
                mdlMdnAS2.addRecord(as2Dtl.elementAt(rows[0]));
                if(!flagInfo && "H".equals(as2Mode)){
                    mdlMdnResRecv.removeInformation();
                    mdlMdnReqRecv.removeInformation();
                    mdlMdnResRecv.addRecord(as2Dtl.elementAt(rows[0]));
                    mdlMdnReqRecv.addRecord(as2Dtl.elementAt(rows[0]));
                }
                if(!flagInfo && "S".equals(as2Mode)){
                    mdlMdnResSend.removeInformation();
                    mdlMdnReqSend.removeInformation();
                    mdlMdnResSend.addRecord(as2Dtl.elementAt(rows[0]));
                    mdlMdnReqSend.addRecord(as2Dtl.elementAt(rows[0]));
                }
                if(flagInfo && "S".equals(as2Mode)){
                    mdlMdnResRecv.removeInformation();
                    mdlMdnReqRecv.removeInformation();
                    mdlMdnResRecv.addRecord(as2Dtl.elementAt(rows[0]));
                    mdlMdnReqRecv.addRecord(as2Dtl.elementAt(rows[0]));
                }
                if(flagInfo && "H".equals(as2Mode)){
                    mdlMdnResSend.removeInformation();
                    mdlMdnReqSend.removeInformation();
                    mdlMdnResSend.addRecord(as2Dtl.elementAt(rows[0]));
                    mdlMdnReqSend.addRecord(as2Dtl.elementAt(rows[0]));
                }
            }
        }
    }
    public void setNoCount(int recNo,int recCnts){
        // Stores the range that DumpActionAdapter will request. -1 for both values means clear
        // instead of request.
        this.recNo = recNo;
        this.recCnts = recCnts;
    }
    
    public void DumpActionAdapter(){
        // Only both values being -1 skips the request. recNo -1 with any other count still reaches
        // reqSHDumpInfoMsg, which then sends "close".
        if(recNo == -1 && recCnts == -1){
           clearDumpData();
            return;
        }
        reqSHDumpInfoMsg(recNo, recCnts);
    }
    private void reqSHDumpInfoMsg(int recNo, int recCnts) {
        // Builds a dump request with the command, range, encoding, current time, monitored record
        // and domain, then clears the area. It sends the request to the dump servlet on a new
        // connection with this panel as listener; the reply comes back through servletResReceived.
        fmSHDumpInfoMsg = new FmSHDumpInfoMsg();

        // Any negative recNo becomes a "close" command; 0 and above send "disp".
        if (recNo < 0) {    // ダイアログを閉じるコマンド時
            fmSHDumpInfoMsg.setCommand("close");
        } else {
            fmSHDumpInfoMsg.setCommand("disp");
        }
        fmSHDumpInfoMsg.setRecNo(recNo);
        fmSHDumpInfoMsg.setRecCnts(recCnts);
        fmSHDumpInfoMsg.setEncode(getEncode());
        String dtostr = new DateTimeObject().getCurrentDateTime();
        fmSHDumpInfoMsg.setDate(dtostr);
        // Carries the record whose physical file name the data-file listener may have set.
        fmSHDumpInfoMsg.setMonitorFileMngInfo(dataMonitorInfo);
        fmSHDumpInfoMsg.setDomain(FSystemUtil.getDomainName());

        // Cleared before sending so stale lines are not shown while the reply is pending.
        clearDumpData();

        // サーブレットへの接続設定。～コマンド送信。
        servletConn = new ServletConnection();
        servletConn.addServletConnectionListener(this);
        servletConn.connectServlet(FSystemUtil.getDumpServletURL(),
                fmSHDumpInfoMsg);
    }
    /**
     * Holds the last request sent, then the reply accepted by successResReceived.
     */
    private FmSHDumpInfoMsg fmSHDumpInfoMsg;

    private void setSHDumpInfoMsg(){

        // Renders the stored dumpData numbered from the record spinner; a null dumpData leaves the
        // area cleared.
        setDumpData(dumpData, getIndicatedRecNo());
    }
    protected void successResReceived(ServletConnectionEvent e){
        // Only dump replies are handled. A "close" reply disconnects the current connection;
        // otherwise the returned lines replace dumpData and are rendered.
        if (e.getResponse() instanceof FmSHDumpInfoMsg) { // ダンプコマンド
            fmSHDumpInfoMsg = (FmSHDumpInfoMsg)e.getResponse();
            if (fmSHDumpInfoMsg.getCommand().equals("close")) {
                servletConn.disconnectServlet();
            } else {
                dumpData = fmSHDumpInfoMsg.getDumpData();
                setSHDumpInfoMsg();
            }
        }

    }
    protected void errorResReceived(ServletConnectionEvent event){
        // Connection or servlet failures clear the dump and disable its controls until a data file
        // is selected again.
        System.out.println("*error Response=" + event.getResponse());
        clearDumpData();
        setComponentEnabled(false);
    }
    public void servletResReceived(ServletConnectionEvent event){
        // サーブレットからのレスポンス
        eventQue.push(event);
        Runnable monitorSetter = new Runnable() {
            public void run(){
                // レスポンス情報格納
                ServletConnectionEvent e =(ServletConnectionEvent)eventQue.pop();

                if(!e.isOk()){
                    // 接続自体に失敗した場合の処理。
                    Exception ex = e.getException();
                    System.out.println("Class:FAbstractControlPanel Method:" +
                                       "servletResReceived Exception:" + ex);
                    // FileNotFoundException and EOFException are tested before IOException because
                    // both are its subclasses. Reordering would show the generic connection
                    // message for them.
                    if(ex instanceof FileNotFoundException){
                        showErrorDialog("ERR_NOTFOUND_SERVLET");
                    }else if(ex instanceof EOFException){
                        showErrorDialog("ERR_EOF_SERVLET");
                    }else if(ex instanceof ConnectException
                            || ex instanceof IOException)
                    {
                        showErrorDialog("ERR_CONNECT_SERVLET");
                    }else{
                        showErrorDialog("ERR_CONNECT_ELSE");
                    }
                    errorResReceived(e);
                    return;
                }
                FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();
                // A reply that arrived but reports failure shows the servlet's error key, with its
                // detail when present.
                if(!msg.getResult()){
                    // サーブレット側の実行処理に失敗した場合。
                    if(msg.getDetail() == null) {
                        showErrorDialog(msg.getError());
                    } else {
                        showErrorDialog(msg.getError(), msg.getDetail());
                    }
                    errorResReceived(e);
                    return;
                }
                // Only a reply that connected and succeeded reaches successResReceived.
                successResReceived(e);
            }
        };
        SwingUtilities.invokeLater(monitorSetter);
    }
}
