/*
 * A Swing panel that shows and edits one daily schedule record. make builds read-only labels,
 * three ID selection fields, a start-time spinner and an hour-count spinner, then adds only the ID
 * fields that match the request's schedule kind. setInformation copies a record into the widgets,
 * and getInformation writes the widgets back into the held FdiDaySchInfo, throwing
 * OutOfRangeException with the name of the first failing area; requestFocusArea takes the same
 * names. The kind groups are the same in layout and in validation: 1–4 need a terminal ID, 1–2 an
 * operation ID, 5–8 a business ID, and kind 7 an hour count when the purchase flag is set.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorDaySchRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * デイリースケジューリング一覧画面にて、個々のスケジュール情報を表す各々のパネルです。<br>
**/
public class FDaySchMaintePanel extends FAbstractInfoPanel {
  // デイリースケジューリング情報
  private FdiDaySchInfo daySchInfo;

  private JLabel newYmdhmLbl;
  private JLabel lstYmdhmLbl;
  private JLabel updCntLbl;
  private JLabel schKbnLbl;
  private JLabel prsStsLbl;

  /**
   * Date from the request's getFromKidouDate; its first eight characters (yyyyMMdd) become the
   * date part of every start time written by getInformation, and make parses them for the date
   * label.
   */
  private String lblYmd;

  // 集計時間 パネル利用可否フラグ
  private boolean shime = FPurchaseBit.isPurchase(4);

  // 業務等に使用する選択パネル群
  private FSelectTextPanel  gmIdSelectPanel;
  private FSelectTextPanel  unyoIdSelectPanel;
  private FSelectTextPanel  termIdSelectPanel;

  // 開始時刻の指定
  private SpinDatePanel strHmPanel;

  // 集計時間数
  private SpinTextField smGmHCntSTF;


  /** コンストラクタ **/
  FDaySchMaintePanel(FMonitorDaySchRequestInfo requestInfo) {
    // パネル作成
    make(requestInfo);
  }




  //+++ (抽象メソッドの実装) +++//




  /**
   * スケジュール情報を取得します。ユーザが入力した情報を含めた上で、スケジュール情報オブジェクトを返却します。<br>
   * @return スケジュール情報オブジェクト. 実際の型は vic.jft.db.info.FdiDaySchInfo 。
  **/
  public Object getInformation() throws vic.jft.db.info.OutOfRangeException {

    // 開始日時
    String dateValue = null;

    // Each read or write of the record sits between onCheck and offCheck; offCheck is called on
    // both the success path and the exception path below.
    daySchInfo.onCheck();

    // リソース
    FrRes frDbDaysch = FrRes.get("db.FdJFTDaySchTable");
    FrRes frInDaysch = FrRes.get("db.info.FdiDaySchInfo");

    try {

      // スケジューリング区分
      String gtschKbn = null;

      // When convNull gives null for the kind label text, the error names the SCHKBN area and
      // nothing in the record is changed after onCheck.
      if (FSystemUtil.convNull(schKbnLbl.getText()) == null) {
        throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("SCHKBN"));
      }

      // Reverse lookup: the label holds localized text, so it is compared with each resource value
      // to recover the key name; for example text equal to the SSCH_INFO resource value yields
      // "SSCH_INFO". Text matching no value leaves gtschKbn null.
      if (schKbnLbl.getText().equals(frInDaysch.getValue("SSCH_INFO"))) {
        gtschKbn = "SSCH_INFO";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("HSCH_INFO"))) {
        gtschKbn = "HSCH_INFO";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("TERM_STOP"))) {
        gtschKbn = "TERM_STOP";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("TERM_STRT"))) {
        gtschKbn = "TERM_STRT";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("GM_STRT"))) {
        gtschKbn = "GM_STRT";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("GM_END"))) {
        gtschKbn = "GM_END";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("SM_TM_INFO"))) {
        gtschKbn = "SM_TM_INFO";
      } else if (schKbnLbl.getText().equals(frInDaysch.getValue("CYC_DAY_CHG_INFO"))) {
        gtschKbn = "CYC_DAY_CHG_INFO";
      }

      daySchInfo.setSchKbnByName(FSystemUtil.convNull(gtschKbn));


      // setSchKbnByName stores the kind by key name, and getSchKbn returns the code string that
      // the checks below branch on.
      String schKbn = daySchInfo.getSchKbn();


      // These code groups match the fields make added, so only the fields shown for this kind are
      // required and copied; the other IDs keep whatever the record already had.
      if (schKbn.equals("1") || schKbn.equals("2") || schKbn.equals("3") || schKbn.equals("4")) {
        // 端末ＩＤ
        if (FSystemUtil.convNull(termIdSelectPanel.getText()) == null) {
          throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("TERMID"));
        }

        daySchInfo.setTermId(FSystemUtil.convNull(termIdSelectPanel.getText()));
      }

      if (schKbn.equals("1") || schKbn.equals("2")) {
        // 運用ＩＤ
        if (FSystemUtil.convNull(unyoIdSelectPanel.getText()) == null) {
          throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("UNYOID"));
        }

        daySchInfo.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));
      }

      // Kinds 5, 6, 7 and 8 all require a business ID.
      if (schKbn.equals("5") || schKbn.equals("6") || schKbn.equals("8") || schKbn.equals("7")) {
        // 業務ＩＤ
        if (FSystemUtil.convNull(gmIdSelectPanel.getText()) == null) {
          throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("GMID"));
        }

        daySchInfo.setGmId(FSystemUtil.convNull(gmIdSelectPanel.getText()));
      }

      // 処理済フラグ
      if (FSystemUtil.convNull(prsStsLbl.getText()) == null) {
        throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("PRSSTS"));
      }

      String prSts = null;

      // Status text is mapped back to a key name the same way as the kind; text matching neither
      // value leaves prSts null.
      if (prsStsLbl.getText().equals(frInDaysch.getValue("WAIT_PRS"))) {
        prSts = "WAIT_PRS";
      } else if (prsStsLbl.getText().equals(frInDaysch.getValue("END_PRS"))) {
        prSts= "END_PRS";
      }

      daySchInfo.setPrsStsByName(FSystemUtil.convNull(prSts));

      // 実際の開始日時の作成
      try {
        // The spinner gives only the time part, which is prefixed with lblYmd's yyyyMMdd to form
        // yyyyMMddHHmm; a spinner value it cannot return is reported as the STRYMDHM area.
        dateValue = strHmPanel.getDateValue();
        // yyyymmdd hhmm
        dateValue = FSystemUtil.convEmp(lblYmd.substring(0,8)) + dateValue;
      } catch (vic.jplan.swing.DateValueException e) {
        throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("STRYMDHM"));
      }

      if (dateValue.length() != 0) {
        // do nothing
      }

      // 実際の開始日時
      daySchInfo.setStrYmdhm(FSystemUtil.convNull(dateValue));


      // The hour count is read only when the purchase flag is set and the kind is "7"; every other
      // case stores 0.
      if (shime){
        if (schKbn.equals("7")) {
          String gmHCnt = FSystemUtil.convNull(smGmHCntSTF.getTextStringValue());

          if (gmHCnt == null) {
            throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("SMGMHCNT"));
          }

          // Non-empty text is also checked against the spinner range 0 to 999 set in make.
          if (smGmHCntSTF.isValidRange() == false) {
            throw new vic.jft.db.info.OutOfRangeException(frDbDaysch.getValue("SMGMHCNT"));
          }

          daySchInfo.setSmGmHCnt(smGmHCntSTF.getTextValue());
        } else {
          daySchInfo.setSmGmHCnt(0);
        }
      } else {
        daySchInfo.setSmGmHCnt(0);
      }
    } catch (vic.jft.db.info.OutOfRangeException e) {
      // Close the check state before rethrowing so a failed read does not leave the record in the
      // onCheck state.
      daySchInfo.offCheck();
      throw e;
    }
    
    daySchInfo.offCheck();
    return daySchInfo;
  }


  /**
   * 入力情報をクリアします。<br>
  **/
  public void clearInformation() {
    // A fresh record replaces the held one, so a later getInformation fills a new object instead
    // of the last one set.
    daySchInfo = new FdiDaySchInfo();

    DateTimeObject dateTime = new DateTimeObject("yyyyMMddHHmm");
    String dateValue = dateTime.getDateString();

    // Both timestamps show the current time formatted from a yyyyMMddHHmm string, and the update
    // count starts at "1".
    newYmdhmLbl.setText(FSystemUtil.changeFormatDate(dateValue));
    lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(dateValue));
    updCntLbl.setText(FSystemUtil.convEmp("1"));

    termIdSelectPanel.setText("");
    unyoIdSelectPanel.setText("");
    gmIdSelectPanel.setText("");
    // Status resets to the localized WAIT_PRS text, which getInformation maps back to "WAIT_PRS".
    prsStsLbl.setText(FrRes.getValue("db.info.FdiDaySchInfo", "WAIT_PRS"));

    // 日付をクリア
    strHmPanel.clearDateValue();

    // The hour spinner is only reset when the purchase flag allows it, matching when make may add
    // it.
    if (shime){
      smGmHCntSTF.setTextValue(0);
    }
  }


  /**
   * スケジュール情報オブジェクト情報を設定します。<br>
   * @param obj スケジュール情報オブジェクト. 実際の型は vic.jft.db.info.FdiDaySchInfo 。
  **/
  public void setInformation(Object obj) {

    // Null input leaves the panel and its held record unchanged.
    if (obj == null) {
      return;
    }

    // 開始日時
    String dateValue = null;

    // The passed object itself becomes the held record, so a later getInformation writes into this
    // same instance.
    daySchInfo = (FdiDaySchInfo)obj;
    daySchInfo.onCheck();

    DateTimeObject dateTime = new DateTimeObject("yyyyMMddHHmm");
    dateValue = dateTime.getDateString();

    newYmdhmLbl.setText(FSystemUtil.changeFormatDate(daySchInfo.getNewYmdhm()));
    lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(daySchInfo.getLstYmdhm()));
    updCntLbl.setText(FSystemUtil.convEmp(Integer.toString(daySchInfo.getUpdCnt())));

    termIdSelectPanel.setText(FSystemUtil.convEmp(daySchInfo.getTermId()));
    unyoIdSelectPanel.setText(FSystemUtil.convEmp(daySchInfo.getUnyoId()));
    gmIdSelectPanel.setText(FSystemUtil.convEmp(daySchInfo.getGmId()));

    try {
      // yyyyMMddHHmm形式
      dateValue = daySchInfo.getStrYmdhm();
      // Characters 8–12 of the stored yyyyMMddHHmm value are the HHmm part; only the time goes to
      // the spinner, because getInformation takes the date from lblYmd instead.
      strHmPanel.setDateValue(FSystemUtil.convEmp(dateValue.substring(8,12)));
    } catch (vic.jplan.swing.DateValueException e) {
      System.out.println("Class:FDaySchMaintePanel Method:setInformation Exception:" + e);
    }

    // Status key name is turned into its localized text, the reverse of the lookup in
    // getInformation.
    prsStsLbl.setText(FrRes.getValue("db.info.FdiDaySchInfo", FSystemUtil.convEmp(daySchInfo.getPrsStsByName())));

    if (shime){
      smGmHCntSTF.setTextStringValue(FSystemUtil.convEmp(daySchInfo.getSmGmHCntByString()));
    }

    daySchInfo.offCheck();
  }


  /**
   * 指定された入力エリアを選択状態にします。<br>
   * @param area 入力エリア。
  **/
  void requestFocusArea(String area) {
    // リソース
    FrRes frDbDaysch = FrRes.get("db.FdJFTDaySchTable");

    // Area names are the table resource values that getInformation puts into OutOfRangeException;
    // a name matching none of these five does nothing.
    if (area.equals(frDbDaysch.getValue("TERMID"))) {
      termIdSelectPanel.requestFocus();
    } else if (area.equals(frDbDaysch.getValue("UNYOID"))) {
      unyoIdSelectPanel.requestFocus();
    } else if (area.equals(frDbDaysch.getValue("GMID"))) {
      gmIdSelectPanel.requestFocus();
    } else if (area.equals(frDbDaysch.getValue("STRYMDHM"))) {
      strHmPanel.requestFocus();
    } else if (area.equals(frDbDaysch.getValue("SMGMHCNT"))) {
      smGmHCntSTF.requestFocus();
    }

    return;
  }


  /**
   * Builds every widget and the layout, so it must run before any other method that touches the
   * fields; the constructor calls it once.
   */
  public void make(FMonitorDaySchRequestInfo requestInfo) {
    newYmdhmLbl  = new JLabel(" ");
    lstYmdhmLbl  = new JLabel(" ");
    updCntLbl    = new JLabel(" ");
    schKbnLbl    = new JLabel(" ");

    requestInfo.onCheck();
    // The kind label is set once from the request and is never edited; getInformation reads it
    // back to recover the kind.
    schKbnLbl.setText(FrRes.getValue("db.info.FdiDaySchInfo", requestInfo.getSchKbnByName()));
    requestInfo.offCheck();

    gmIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    gmIdSelectPanel.setDialogTitle("BUSI_LIST");
    gmIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("BUSI_LIST"));

    unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
    unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));

    termIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    // Of the three ID fields, only the terminal ID gets "_-" added as a check element.
    termIdSelectPanel.addCheckElement("_-");
    termIdSelectPanel.setDialogTitle("TERM_LIST");
    termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

    prsStsLbl = new JLabel("");

    // Characters 0–4, 4–6 and 6–8 of this value are parsed as year, month and day; a value shorter
    // than eight characters or not numeric throws here.
    lblYmd = requestInfo.getFromKidouDate();

    // 自サービス起動日、起動始点時間　yyyyMMddHHmm
    int year = Integer.parseInt(FSystemUtil.convEmp(lblYmd.substring(0,4)));
    int month = Integer.parseInt(FSystemUtil.convEmp(lblYmd.substring(4,6)));
    int day = Integer.parseInt(FSystemUtil.convEmp(lblYmd.substring(6,8)));

    // yyyy/mm/dd
    DateTimeObject dtm = new DateTimeObject(FrRes.getValue("monitor.LocalStrings","LBL_DATEFORMAT"), year,month,day,0,0,0);
    JLabel strYmdhm = new JLabel(dtm.getDateString());

    try {
      // When the constructor throws, the error code is printed and strHmPanel stays null.
      strHmPanel = new SpinDatePanel(2, SpinDatePanel.DEFAULT_NULL);
    } catch (vic.jplan.swing.DateValueException e) {
      System.out.println("* FDaySchMaintePanel SpinDatePanel constructor Exception errorCode : " + e.getErrorCode() + " *");
    }
    JPanel strPanel = new JPanel();
    strPanel.add(strYmdhm);
    strPanel.add(strHmPanel);

    // 集計時間数の入力範囲 (0～999)
    int min = 0;
    // 10^3 − 1 = 999, so the hour count accepts 0 to 999 with 0 as the default.
    int max = ((int)Math.pow((double)10,(double)3) - 1);
    smGmHCntSTF = new SpinTextField(min, max, 0);
    smGmHCntSTF.setDefaultValue(0);

    // リソース
    FrRes frDbDaysch = FrRes.get("db.FdJFTDaySchTable");

    // ＯＢＰ
    ObjectBorderPanel newOBP = new ObjectBorderPanel(frDbDaysch.getValue("NEWYMDHM"), newYmdhmLbl);
    ObjectBorderPanel lstOBP = new ObjectBorderPanel(frDbDaysch.getValue("LSTYMDHM"), lstYmdhmLbl);
    ObjectBorderPanel updOBP = new ObjectBorderPanel(frDbDaysch.getValue("UPDCNT"), updCntLbl);
    ObjectBorderPanel schOBP = new ObjectBorderPanel(frDbDaysch.getValue("SCHKBN"), schKbnLbl);

    // ＯＬＰ
    ObjectLabelPanel  gmOLP  = new ObjectLabelPanel(frDbDaysch.getValue("GMID"), gmIdSelectPanel, false);
    ObjectLabelPanel  unyOLP = new ObjectLabelPanel(frDbDaysch.getValue("UNYOID"), unyoIdSelectPanel, false);
    ObjectLabelPanel  terOLP = new ObjectLabelPanel(frDbDaysch.getValue("TERMID"), termIdSelectPanel, false);
    ObjectBorderPanel prsOBP = new ObjectBorderPanel(frDbDaysch.getValue("PRSSTS"), prsStsLbl);

    // ＷＥＳＴパネルを作成
    ObjectBorderPanel westPanel = new ObjectBorderPanel(frDbDaysch.getValue("STRYMDHM"), strPanel);

    // ラベル用OLP
    ObjectLabelPanel smGmOLP = new ObjectLabelPanel(frDbDaysch.getValue("SMGMHCNT"), smGmHCntSTF, FrRes.getValue("monitor.LocalStrings", "LBL_DATEMI"), true);

    // Four columns with rows added as needed; the empty spacer takes the first cell, then five
    // fixed cells follow before the kind-dependent fields.
    JPanel northPanel = new JPanel(new GridLayout(0,4,10,10));
    // スペーサ
    northPanel.add(new JPanel());

    // 追加
    northPanel.add(newOBP);
    northPanel.add(lstOBP);
    northPanel.add(updOBP);
    northPanel.add(prsOBP);
    northPanel.add(schOBP);

    // スケジュール区分によって表示するパネルが変わる
    if (requestInfo.getSchKbn().equals("1") || requestInfo.getSchKbn().equals("2") || requestInfo.getSchKbn().equals("3") || requestInfo.getSchKbn().equals("4")) {
      // Terminal ID appears for kinds 1 to 4.
      northPanel.add(terOLP);
    }

    if (requestInfo.getSchKbn().equals("1") || requestInfo.getSchKbn().equals("2")) {
      // Operation ID appears only for kinds 1 and 2.
      northPanel.add(unyOLP);
    }

    if (requestInfo.getSchKbn().equals("5") || requestInfo.getSchKbn().equals("6") || requestInfo.getSchKbn().equals("8") || requestInfo.getSchKbn().equals("7")) {
      northPanel.add(gmOLP);
    }
    // The hour-count field needs both the purchase flag and kind "7", the same condition
    // getInformation uses to read it.
    if (shime){
      if (requestInfo.getSchKbn().equals("7")) {
        northPanel.add(smGmOLP);
      }
    }

    // North holds the label grid and ID fields; West holds the start date label with the time
    // spinner beside it.
    JPanel layoutPanel = new JPanel(new BorderLayout(0,10));
    layoutPanel.add(northPanel, "North");
    layoutPanel.add(westPanel, "West");

    setLayout(new BorderLayout());
    // clearInformation runs next and writes into every widget, so it must come after all of them
    // are created.
    add(layoutPanel, "North");

    // 入力をクリア
    clearInformation();
  }

}
