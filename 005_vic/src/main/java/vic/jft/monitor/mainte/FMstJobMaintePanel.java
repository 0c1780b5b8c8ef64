/*
 * A Swing panel for editing one job master record, built as two tabs: the first holds the job kind
 * combo box, the job ID field and the job name field, and the second holds a detail panel that the
 * factory builds for the chosen kind. The constructor fixes the starting kind and the event kind,
 * then make() lays out both tabs and sets which fields can be edited. Choosing a kind in the
 * combo, or loading data with setInformation, goes through setInstance, which swaps the second
 * tab's panel. getInformation and clearInformation then work on whichever detail panel panelDtl
 * holds at that moment.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * <p>タイトル : FMstJobMaintePanel</p>
 * <p>説明 : <br>
 *              モニタ端末のジョブ管理機能で、ジョブのメンテナンス画面である。 <br>
 *              画面の表示内容は、メンテナンスの対象となるジョブの種別によって決まる。 <br>
 *           </P>
 */

public class FMstJobMaintePanel extends FAbstractInfoPanel {

  /* ### 定数定義 ### */

  // ジョブ種別
  public static final String DEFAULT_JOBKBN = "1";

  /* ### インスタンス変数 ### */

  // イベント種別
  private String eventKbn;

  // ◇ボーダーパネル1
  private JComboBox shFlKbnCB;
  /**
   * Its items come from FCB.makeItemList, and the selected job kind code is read back with
   * FCB.getSelectedCBValue.
   */
  private JComboBox jobKbnCB;

  // ▼タブパネル
  private JTabbedPane pane;

  /**
   * ジョブマスタカレンダー情報を保持するパネル
   */
  private FMstJobBatCdPanel mstJobBatCdPanel;

  /**
   * ジョブマスタメンテを行うパネル
   */
  private FAbstractJobPanel panelDtl;

  /**
   * ジョブマスタ情報の各ジョブ種別のパネルを生成するファクトリ
   */
  private FMstJobMainteFactory factory;

  // ◇ボーダーパネル2
  private LimitedTextField jobIdTF;
  private LimitedTextField jobNmTF;


  // 以前のジョブ種別を保持するデータ項目
  private String beforeJobKbn;

  /**
   * The starting job kind. It builds the first detail panel, and clearInformation selects it
   * again.
   */
  private String sJobKbn;
  /*
   * ジョブ種別の項目値リスト
   */
  private FdiInfoItem[] jobKbnItemList;


  /* ### コンストラクタ ### */

  /**
   * コンストラクタ
   *
   * @param   eventkbn    イベント種別
   * @param   jobKbn      ジョブ種別
   *
   */

  FMstJobMaintePanel(String eventkbn, String jobKbn) {

    /* ### クラス全体の変数の初期化 ### */
    eventKbn = eventkbn;

    // A null or empty kind falls back to DEFAULT_JOBKBN ("1"), so the factory in make() always
    // gets a kind.
    if (jobKbn == null || jobKbn.length() == 0) {
      sJobKbn = DEFAULT_JOBKBN;
    } else {
      sJobKbn = jobKbn;
    }

    /* ### 画面作成 ### */
    make(eventkbn);

  }

  /* ### privateメンバ ### */

  /**
   * 画面作成処理
   */

  /*
  ▼タブパネル
    ┌─タブ1.基本情報
    │　┌ボーダー領域1
    │　│┌ジョブ種別
    │　││　┌コンボボックス：ジョブ種別
    │　│└─┴────────────
    │　│
    │　│┌ジョブ識別情報
    │　││　┌ジョブID：テキストフィールド
    │　││　┌ジョブ名：テキストフィールド
    │　│└─┴────────────
    │　└──────────────────
    ├─タブ2：ジョブ種別毎に画面を切り替える。
    └──────────────────
   */

  private void make(String eventkbn) {

    /* ### メッセージリソースの取得 ### */
    FrRes.get("db.info.FdiFileInfo");
    // Every label and the combo item list below are looked up by key in this bundle.
    FrRes frM = FrRes.get("monitor.LocalStrings");

    /* ### 部品の作成 ### */

    jobIdTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
    // Adds "_" and "-" as check elements of the ID field, which is created with ENGLISH_NUMBER.
    jobIdTF.addCheckElement("_-");
    jobNmTF = new LimitedTextField(32, 32, LimitedTextField.NOT_CHECK);

    // Builds the combo items from the JOBKBN item definition, with labels taken from frM.
    jobKbnItemList = FCB.makeItemList(frM, FMonitorJobInfo.JOBKBN);
    jobKbnCB = new JComboBox(jobKbnItemList);

    factory = new FMstJobMainteFactory();
    // This is the first detail panel placed in tab 2. beforeJobKbn is still null here, so the
    // first setInstance call replaces it even when the kind is the same.
    panelDtl = factory.getInstance(sJobKbn, eventKbn);

    /* ### パネルの作成 ### */

    // タブ１．基本情報タブ

    /*
     ┌ボーダー領域1
     │┌ジョブ種別
     ││　┌コンボボックス：ジョブ種別
     │└─┴────────────
     │
     │┌ジョブ識別情報
     ││　┌ジョブID：テキストフィールド
     ││　┌ジョブ名：テキストフィールド
     │└─┴────────────
     └──────────────────
*/

    // ジョブ種別
    JPanel pane1_1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
    JLabel ttlJobKbn =  new JLabel(frM.getValue("LBL_JOBKBN"));

    pane1_1.add(ttlJobKbn);
    pane1_1.add(jobKbnCB);
    pane1_1.add(new JPanel());
    pane1_1.add(new JPanel());

    //     ┌ボーダー領域1
    JPanel pane1 = new JPanel(new BorderLayout());
    pane1.add(new ObjectBorderPanel(frM.getValue("LBL_JOBCHOISE"),pane1_1), BorderLayout.NORTH);

    // ジョブ識別情報
    JPanel pane1_2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));
    JLabel ttlJobId =  new JLabel(frM.getValue("LBL_JOBID"));
    JLabel ttlJobNm = new JLabel(frM.getValue("LBL_JOBNM"));

    pane1_2.add(ttlJobId);
    pane1_2.add(jobIdTF);
    pane1_2.add(ttlJobNm);
    pane1_2.add(jobNmTF);

    //     ┌ボーダー領域2
    JPanel pane2 = new JPanel(new BorderLayout());
    pane2.add(new ObjectBorderPanel(frM.getValue("LBL_JOBIDENT"), pane1_2), BorderLayout.NORTH);

    // Two rows stack the job kind area above the job identity area, with a 10 px vertical gap.
    JPanel panelBase = new JPanel(new GridLayout(2, 1, 5, 10));
    panelBase.add(pane1);
    panelBase.add(pane2);

    JPanel tab1 = new JPanel(new BorderLayout());
    tab1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tab1.add(panelBase, BorderLayout.NORTH);

    // タブ２．ジョブ詳細タブ
    JPanel tab2 = new JPanel(new BorderLayout());
    tab2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tab2.add(panelDtl, BorderLayout.NORTH);

    pane = new JTabbedPane();
    pane.addTab(frM.getValue("LBL_TAB_JOBBASE"), tab1);
    pane.addTab(frM.getValue("LBL_TAB_JOBDETAIL"), tab2);
    pane.setSelectedIndex(0);

    // 画面の配置
    this.setLayout(new BorderLayout());
    this.add(pane, BorderLayout.CENTER);

    /* ### 画面の表示制御 ### */

    if (eventkbn.equals("ADD")) {
      clearInformation();
    } else if (eventkbn.equals("REFER")) {
      jobIdTF.setEnabled(false);
      jobIdTF.setEditable(false);

      jobNmTF.setEnabled(true);
      jobNmTF.setEditable(true);

      jobKbnCB.setEnabled(false);
    }


    /* ### 画面のイベントリスナの登録 ### */

    // ジョブ種別コンボボックスのイベントで画面を切り替える。
    jobKbnCB.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          setInstance(FCB.getSelectedCBValue(jobKbnCB));
        }
      }
    });

  }

  /**
   * タブ２のジョブ種別毎のパネルを生成して切り替える。
   *
   * @param   jobKbn     ジョブ種別
   *
   */
  private void setInstance(String jobKbn) {

    // The panel is rebuilt only when the kind differs from the last one applied. Example: a panel
    // built for "2" gets setInformation with "2". beforeJobKbn is null, so a new panel is made. A
    // second call with "2" keeps that panel.
    if (!jobKbn.equals(beforeJobKbn)) {


        // The new panel replaces the old one, so anything typed into the old detail panel is
        // dropped.
        panelDtl = factory.getInstance(jobKbn, eventKbn);

        // In ADD mode the fresh panel is marked as a new registration and starts cleared.
        if ("ADD".equals(eventKbn)) {
          panelDtl.registFlg = true;
          panelDtl.clearInformation();
        }

        // 今回のジョブ種別を保持する
        beforeJobKbn = jobKbn;

        //     ┌ボーダー領域2
        JPanel newPanel = new JPanel(new BorderLayout());
        newPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        newPanel.add(panelDtl,BorderLayout.NORTH);

        // Tab index 1 is removed and a new tab is inserted at index 1 with an empty tip, so the
        // detail tab stays second.
        pane.removeTabAt(1);
        pane.insertTab(FrRes.getValue("monitor.LocalStrings", "LBL_TAB_JOBDETAIL")
                  , null, newPanel, "", 1);

        pane.repaint();

    } else if (panelDtl != null && "ADD".equals(eventKbn)) {
      panelDtl.registFlg = true;
    }
  }

  /* ### 情報設定／取得メソッド ### */
  /**
   * 画面項目の情報を設定する。
   *
   * @param   obj  設定する情報
   */
  @Override
  public void setInformation(Object obj) {

    // A null argument leaves every field and panel as it is.
    if (obj == null) {
      return;
    }

    // Any object other than an FmJobMainteMsg throws a ClassCastException here.
    FmJobMainteMsg msg = (FmJobMainteMsg) obj;

    FdiJobBatInfo jobBatInfo = msg.getJobBatInfo();                 // バッチジョブ情報
    msg.getJobBatCdInfo();                                          // カレンダー情報
    FdiJobFileInfo jobFileInfo = msg.getJobFileInfo();              // ファイルジョブ情報
    FdiJobSndMsgInfo jobSndMsgInfo = msg.getJobSndMsgInfo();        // メッセージジョブ情報
    FdiJobRegistInfo jobRegistInfo = msg.getJobRegistInfo();        // レジストジョブ情報
    FdiJobClassInfo jobClassInfo = msg.getJobClassInfo();           // クラスジョブ情報

    String jobKbn = msg.getJobKbn();

    // コンボボックスの選択項目の設定
    FCB.setSelectedCBItem(jobKbnCB, jobKbn);

    // Switches the detail panel before filling the fields, so that panelDtl matches jobKbn when it
    // gets msg at the end.
    setInstance(jobKbn);

    // Kinds "1" to "5" each read the ID and name from their own info object. If that object is
    // null, the method returns early, so the detail panel is not filled and the tab selection is
    // not reset. For any other kind the two fields keep their text, but panelDtl still gets msg.
    if (jobKbn.equals("1")) {
      // バッチジョブ
      if (jobBatInfo == null) {
        return;
      }
      // The getters are called between onCheck and offCheck, the same bracket that getInformation
      // uses around its setters.
      jobBatInfo.onCheck();
      jobIdTF.setText(FSystemUtil.convEmp(jobBatInfo.getJobId()));
      jobNmTF.setText(FSystemUtil.convEmp(jobBatInfo.getJobNm()));
      jobBatInfo.offCheck();
    } else if (jobKbn.equals("2")) {
      // ファイルジョブ
      if (jobFileInfo == null) {
        return;
      }
      jobFileInfo.onCheck();
      jobIdTF.setText(FSystemUtil.convEmp(jobFileInfo.getJobId()));
      jobNmTF.setText(FSystemUtil.convEmp(jobFileInfo.getJobNm()));
      jobFileInfo.offCheck();
    } else if (jobKbn.equals("3")) {
      // メッセージ送信ジョブ
      if (jobSndMsgInfo == null) {
        return;
      }
      jobSndMsgInfo.onCheck();
      jobIdTF.setText(FSystemUtil.convEmp(jobSndMsgInfo.getJobId()));
      jobNmTF.setText(FSystemUtil.convEmp(jobSndMsgInfo.getJobNm()));
      jobSndMsgInfo.offCheck();
    } else if (jobKbn.equals("4")) {
      // レジストジョブ
      if (jobRegistInfo == null) {
        return;
      }
      jobRegistInfo.onCheck();
      jobIdTF.setText(FSystemUtil.convEmp(jobRegistInfo.getJobId()));
      jobNmTF.setText(FSystemUtil.convEmp(jobRegistInfo.getJobNm()));
      jobRegistInfo.offCheck();
    } else if (jobKbn.equals("5")) {
      // クラスジョブ
      if (jobClassInfo == null) {
        return;
      }
      jobClassInfo.onCheck();
      jobIdTF.setText(FSystemUtil.convEmp(jobClassInfo.getJobId()));
      jobNmTF.setText(FSystemUtil.convEmp(jobClassInfo.getJobNm()));
      jobClassInfo.offCheck();
    }
    // ジョブ種別を構成されるの詳細なコンポーネントのオブジェクトの情報を設定する。
    panelDtl.setInformation(msg);

    // 初期状態のフォーカスは基本情報タブにする
    pane.setSelectedIndex(0);
  }

  /**
   * 画面項目の情報を取得する。
   *
   * @return  取得した情報
   *
   * @throws  vic.jft.db.info.OutOfRangeException   桁数チェックエラーの場合
   */
  @Override
  public Object getInformation() throws OutOfRangeException {

    FmJobMainteMsg msg = new FmJobMainteMsg();
    FdiJobBatInfo setInfo = null;
    FdiJobFileInfo setInfo_File = null;
    FdiJobSndMsgInfo setInfo_SndMsg = null;
    FdiJobRegistInfo setInfo_Regist = null;
    FdiJobClassInfo setInfo_Class = null;

    // The kind is read from the combo, and panelDtl.createInfo() is cast to that kind's class.
    // This works because the combo listener keeps panelDtl in step with the selection.
    String jobKbn = FCB.getSelectedCBValue(jobKbnCB);
    String jobId = null;

    if (jobKbn.equals("1")) {
      // バッチジョブ

      setInfo = (FdiJobBatInfo) panelDtl.createInfo();

      // The setters run between addItems/onCheck and removeItems/offCheck. An OutOfRangeException
      // from this bracket leaves the method without building a message.
      setInfo.addItems();
      setInfo.onCheck();

      // jobId is kept in a local variable because both the detail panel and the message need it
      // after the branch.
      jobId = FSystemUtil.convNull(jobIdTF.getText());
      setInfo.setJobId(jobId);                                        //ジョブID
      setInfo.setJobNm(FSystemUtil.convNull(jobNmTF.getText()));      //ジョブ名
      setInfo.removeItems();
      setInfo.offCheck();

      msg.setJobBatInfo(setInfo);
    } else if (jobKbn.equals("2")) {
      // ファイルジョブ

      setInfo_File = (FdiJobFileInfo) panelDtl.createInfo();

      setInfo_File.addItems();
      setInfo_File.onCheck();

      jobId = FSystemUtil.convNull(jobIdTF.getText());
      setInfo_File.setJobId(jobId);                                   //ジョブID
      setInfo_File.setJobNm(FSystemUtil.convNull(jobNmTF.getText()));                 //ジョブ名
      setInfo_File.removeItems();
      setInfo_File.offCheck();

      msg.setJobFileInfo(setInfo_File);
    } else if (jobKbn.equals("3")) {
      // メッセージ送信ジョブ

      setInfo_SndMsg = (FdiJobSndMsgInfo) panelDtl.createInfo();

      setInfo_SndMsg.addItems();
      setInfo_SndMsg.onCheck();

      jobId = FSystemUtil.convNull(jobIdTF.getText());
      setInfo_SndMsg.setJobId(jobId);                                      //ジョブID
      setInfo_SndMsg.setJobNm(FSystemUtil.convNull(jobNmTF.getText()));                    //ジョブ名
      setInfo_SndMsg.removeItems();
      setInfo_SndMsg.offCheck();

      msg.setJobSndMsgInfo(setInfo_SndMsg);
    } else if (jobKbn.equals("4")) {
      // レジストジョブ

      setInfo_Regist = (FdiJobRegistInfo) panelDtl.createInfo();

      setInfo_Regist.addItems();
      setInfo_Regist.onCheck();

      jobId = FSystemUtil.convNull(jobIdTF.getText());
      setInfo_Regist.setJobId(jobId);                                 //ジョブID
      setInfo_Regist.setJobNm(FSystemUtil.convNull(jobNmTF.getText()));               //ジョブ名
      setInfo_Regist.removeItems();
      setInfo_Regist.offCheck();

      msg.setJobRegistInfo(setInfo_Regist);
    } else if (jobKbn.equals("5")) {
      // クラスジョブ

      setInfo_Class = (FdiJobClassInfo) panelDtl.createInfo();

      setInfo_Class.addItems();
      setInfo_Class.onCheck();

      jobId = FSystemUtil.convNull(jobIdTF.getText());
      setInfo_Class.setJobId(jobId);                                  //ジョブID
      setInfo_Class.setJobNm(FSystemUtil.convNull(jobNmTF.getText()));                //ジョブ名
      setInfo_Class.removeItems();
      setInfo_Class.offCheck();

      msg.setJobClassInfo(setInfo_Class);
    }
    // The detail panel adds its own data to msg under jobId. For a kind outside "1" to "5", no
    // info object is set and jobId stays null.
    panelDtl.getInformation(msg, jobId);

    msg.setJobKbn(FSystemUtil.convNull(jobKbn));
    msg.setJobId(jobId);

    return msg;
  }

  /**
   * 画面項目の情報を初期化する。
   */
  @Override
  public void clearInformation() {

    // 初期状態のフォーカスは基本情報タブにする
    pane.setSelectedIndex(0);

    /* ### 各ジョブ種別のパネルの情報の初期化 ### */
    panelDtl.clearInformation();

    /* ### 各ジョブ種別共通情報の情報の初期化 ### */
    jobIdTF.setText("");
    jobNmTF.setText("");

    // 初期ジョブ種別に設定する
    FCB.setSelectedCBItem(jobKbnCB, sJobKbn);
  }

  /**
   * area is matched against the label texts of the three common fields, and a match focuses that
   * field on tab 0. Any other text selects tab 1 and is passed on to the detail panel. area must
   * not be null.
   */
  void requestFocusArea(String area) {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    FrRes.get("db.FdJFTJobBatTable");

    if (area.equals(frM.getValue("LBL_JOBID"))) {
      pane.setSelectedIndex(0);
      jobIdTF.requestFocus();
      return;
    }

    if (area.equals(frM.getValue("LBL_JOBNM"))) {
      pane.setSelectedIndex(0);
      jobNmTF.requestFocus();
      return;
    }

    if (area.equals(frM.getValue("LBL_JOBKBN"))) {
      pane.setSelectedIndex(0);
      jobKbnCB.requestFocus();
      return;
    }

    // 共通項目以外はジョブ詳細タブに委ねる
    pane.setSelectedIndex(1);
    panelDtl.requestFocusArea(area);
  }

  /**
   * Sets the flag only on the current detail panel. A later setInstance rebuild sets it again only
   * in ADD mode.
   */
  public void setRegistFlg(boolean registFlg) {
    panelDtl.registFlg = registFlg;
  }
}
