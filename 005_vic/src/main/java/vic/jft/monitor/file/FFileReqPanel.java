/*
 * Builds the file monitor's search-condition form and converts its contents into an
 * FMonitorFileRequestInfo. The constructor lays out ten labelled rows in a GridBagLayout, filling
 * three combos from the code lists in FMonitorFileRequestInfo, and then calls clearInformation to
 * set the defaults. getInformation copies each field into a new request between an onCheck and
 * offCheck pair. It turns date read errors into an OutOfRangeException named after a localized
 * message. requestFocusArea maps such a name back to its field, so the caller can focus the bad
 * input. setInformation has an empty body.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;

/**
 * ファイル モニターの条件入力パネルクラスです。
 *
 */
public class FFileReqPanel extends FAbstractInfoPanel {
  /**
   * 業務コード 指定フィールドです。
   */
  private FSelectTextPanel gmIdSelectPanel;

  /**
   * 運用ID指定フィールドです。
   */
  private FSelectTextPanel unyoIdSelectPanel;

  /**
   * 端末ID指定フィールドです。
   */
  private FSelectTextPanel termIdSelectPanel;

  /**
   * 開始日時FROM指定 テキスト入力日付フィールドです。
   */
  private SpinDatePanel strYmdhmsFromPanel;

  /**
   * 開始日時TO指定 テキスト入力日付フィールドです。
   *
   */
  private SpinDatePanel strYmdhmsToPanel;

  /**
   * 申請区分 指定コンボです。
   */
  private JComboBox cboShGmKbn;

  /**
   * ファイルステータス 指定コンボです。
   */
  private JComboBox cboFlSts;

  /**
   * ジョブチェインステータス 指定コンボです。
   */
  private JComboBox jobChnSts;

  /**
   * 表示数フィールドです。
   */
  private SpinTextField spnDspCnt;

  /**
   * 枠の余白です。
   */
  private Insets insets;

  /**
   * Selection field for the terminal group ID. It is shown in row 3 and is cleared and read
   * together with the other ID fields.
   */
  private FSelectTextPanel groupIdSTP;

  /** 件数のデフォルト値*/
  private static final int DEFAULT_DSPCNT = 100;

  /** 秒最小値*/
  private static final String SECOND_MIN = "00";
  /**秒最大値 */
  private static final String SECOND_MAX = "59";
  /**空文字 */
  private static final String STR_EMPTY = "";
  /**スペース */
  private static final String STR_SPACE = " ";
  private static final int TITLE_PERCENTAGE =  1;
  private static final int DATA_PERCENTAGE = 2;

  /**
   * コンストラクタです。
   * 部品の配置をします。
   */
  FFileReqPanel() {
    // The components must exist before clearInformation writes default text and selections into
    // them. Calling it here makes the first display match the state after the Clear button is
    // pressed.
    this.addPanelComponent();
    this.clearInformation();
  }

  /**
   * FileReqPanel部品の配置をします。
   */
  private void addPanelComponent() {

    //  Layoutの設定をします。
    this.setLayout(new BorderLayout());

    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    // Row labels come from the db.FdJFTFileMngTable resource, and requestFocusArea reads the same
    // keys so that an area name can match a label.
    FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

    GridBagLayout      gbLayout;     //レイアウト
    GridBagConstraints gbCon;        //レイアウトの制約
    gbLayout = new GridBagLayout();
    gbCon    = new GridBagConstraints();

    // One gbCon is reused for every cell, and only the fields changed before each setConstraints
    // call differ. GridBagLayout keeps its own clone of the constraints at that call, so later
    // edits do not affect cells already placed.
    gbCon.anchor  = GridBagConstraints.WEST;
    gbCon.ipadx   = 20;
    this.insets   = new Insets(0, 0, 10, 0);
    // gbCon.insets refers to this same Insets object, so changing insets.bottom further down
    // changes the gap for every cell set after that point.
    gbCon.insets  = insets;

    // All rows go into layoutPanel, which is finally framed and placed in the centre of this
    // panel.
    JPanel layoutPanel=new JPanel(gbLayout);

    //JPanelをGridLayoutで初期化
    JPanel pnlLayoutL = new JPanel(new GridLayout(10, 1));
    JPanel pnlLayoutR = new JPanel(new GridLayout(10, 1));
    //時間フィールドのlayout
    JPanel layoutDateFromPanel = new JPanel(new BorderLayout());
    JPanel layoutDateToPanel = new JPanel(new BorderLayout());
    JPanel layoutSpnDspCntPanel = new JPanel(new BorderLayout());


    // 業務IDSelectPanel
    this.gmIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    // Each select field passes one list key both as its dialog title and to its
    // FSelectDialogControlPanel.
    this.gmIdSelectPanel.setDialogTitle("BUSI_LIST");
    this.gmIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("BUSI_LIST"));

    // 運用IDSelectPanel
    this.unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    this.unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
    this.unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));

    // 端末IDSelectPanel
    this.termIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    // On top of the ENGLISH_NUMBER class, the terminal ID field also gets "_" and "-" as check
    // elements.
    this.termIdSelectPanel.addCheckElement("_-");
    this.termIdSelectPanel.setDialogTitle("TERM_LIST");
    this.termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

    // 端末グループIDSelectPanel
    this.groupIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    this.groupIdSTP.setDialogTitle("TERMGRP_LIST");
    this.groupIdSTP.setControlPanel(new FSelectDialogControlPanel("TERMGRP_LIST"));

    // 申請区分コンボボックス
    this.cboShGmKbn = new JComboBox();
    // 定義クラスから申請区分の内容を取得し、selectItem設定します。
    for(int i = 0; i < FMonitorFileRequestInfo.SHGMKBN.length; i++) {
      // Each combo item pairs a code string with its localized message. The message is what is
      // displayed, and getInformation later reads back only the code.
      String stringCode = FMonitorFileRequestInfo.SHGMKBN[i].getStringCode();
      String message = FMonitorFileRequestInfo.SHGMKBN[i].getMessage();
      // 取得したメッセージを変換する
      message = FrRes.getValue("monitor.LocalStrings", message);

      FdiInfoItem comboItem = new FdiInfoItem(stringCode, message);
      this.cboShGmKbn.addItem(comboItem);
    }

    // 開始日時パネル
    try {
      this.strYmdhmsFromPanel = new SpinDatePanel(5, "SYSTEM_YYYYMMDD_BEGINNING");
      this.strYmdhmsToPanel   = new SpinDatePanel(5, "SYSTEM_YYYYMMDD_END");
    } catch (DateValueException e) {
      //  異常の場合はエラーコードを出力します。
      System.out.println( "* FFileReqPanel SpinDatePanel constructor Exception errorCode : " + e.getErrorCode() + " *" );
    }

    // Each date row wraps its spin panel between localized left and right labels in a
    // BorderLayout.
    layoutDateFromPanel.add( new JLabel(frMonitor.getValue("LBL_FROM_L")),BorderLayout.WEST );
    layoutDateFromPanel.add( this.strYmdhmsFromPanel,BorderLayout.CENTER );
    layoutDateFromPanel.add( new JLabel(frMonitor.getValue("LBL_FROM_R")),BorderLayout.EAST );

    layoutDateToPanel.add( new JLabel(frMonitor.getValue("LBL_TO_L")),BorderLayout.WEST );
    layoutDateToPanel.add( this.strYmdhmsToPanel,BorderLayout.CENTER );
    layoutDateToPanel.add( new JLabel(frMonitor.getValue("LBL_TO_R")),BorderLayout.EAST );

    // ファイルステータスコンボボックス
    this.cboFlSts = new JComboBox();
    // 定義クラスからファイルステータスの内容を取得し、selectItem設定します。
    for (int i = 0; i < FMonitorFileRequestInfo.FLSTS.length; i++) {
      String stringCode = FMonitorFileRequestInfo.FLSTS[i].getStringCode();
      String message = FMonitorFileRequestInfo.FLSTS[i].getMessage();
      // 取得したメッセージを変換する
      message = FrRes.getValue("monitor.LocalStrings", message);

      FdiInfoItem comboItem = new FdiInfoItem(stringCode, message);
      this.cboFlSts.addItem(comboItem);
    }
    // ジョブチェインステータスコンボボックス
    this.jobChnSts = new JComboBox();
    // 定義クラスからジョブチェインステータスの内容を取得し、selectItem設定します。
    for (int i = 0; i < FMonitorFileRequestInfo.JOBCHNSTS.length; i++) {
      String stringCode = FMonitorFileRequestInfo.JOBCHNSTS[i].getStringCode();
      String message = FMonitorFileRequestInfo.JOBCHNSTS[i].getMessage();
      // 取得したメッセージを変換する
      message = FrRes.getValue("monitor.LocalStrings", message);

      FdiInfoItem chnItem = new FdiInfoItem(stringCode, message);
      this.jobChnSts.addItem(chnItem);
    }
    //表示件数フィールド
    this.spnDspCnt = new SpinTextField( FSystemUtil.getMonitorProp().getIntValue("file.list.count", DEFAULT_DSPCNT), 10000, 1);
    layoutSpnDspCntPanel.add(this.spnDspCnt, BorderLayout.WEST);
    layoutSpnDspCntPanel.add(new JLabel(frMonitor.getValue("LBL_RECCNT") + "    (MAX    10000)"), BorderLayout.CENTER);

    //  業務ID
    JLabel ttlGmId=new JLabel(frDbFilemng.getValue("GMID"));
    // Every row follows one pattern: the label sits in column 0 with width 1 and weight 1.0, and
    // the field sits in column 1, spanning two columns with weight 2.0. Fields therefore take
    // twice the spare width that labels take.
    gbCon.gridx     = 0;
    gbCon.gridy     = 0;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlGmId,gbCon);
    layoutPanel.add(ttlGmId);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(this.gmIdSelectPanel,gbCon);
    layoutPanel.add(this.gmIdSelectPanel);

    //  運用ID
    JLabel ttlUnyoId=new JLabel(frDbFilemng.getValue("UNYOID"));
    gbCon.gridx     = 0;
    gbCon.gridy     = 1;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlUnyoId,gbCon);
    layoutPanel.add(ttlUnyoId);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(this.unyoIdSelectPanel,gbCon);
    layoutPanel.add(this.unyoIdSelectPanel);

    //  端末ID
    JLabel ttlTermId=new JLabel(frDbFilemng.getValue("TERMID"));
    gbCon.gridx     = 0;
    gbCon.gridy     = 2;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlTermId,gbCon);
    layoutPanel.add(ttlTermId);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(this.termIdSelectPanel,gbCon);
    layoutPanel.add(this.termIdSelectPanel);

    //  端末グループID
    JLabel ttlGroupId = new JLabel(FrRes.getValue("db.FdJFTTermGrpTable", "GROUPID"));
    gbCon.gridx = 0;
    gbCon.gridy = 3;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1.0;
    gbLayout.setConstraints(ttlGroupId,gbCon);
    layoutPanel.add(ttlGroupId);

    gbCon.gridx = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2.0;
    gbLayout.setConstraints(this.groupIdSTP, gbCon);
    layoutPanel.add(this.groupIdSTP);

    //  申請区分 ttlKbn
    JLabel ttlKbn=new JLabel(frDbFilemng.getValue("SHGMKBN"));
    gbCon.gridx     = 0;
    gbCon.gridy     = 4;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints( ttlKbn, gbCon );
    layoutPanel.add( ttlKbn );

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints( this.cboShGmKbn, gbCon );
    layoutPanel.add( this.cboShGmKbn );

    //  受付日時From HH24MISS
    JLabel ttlStrYmdhmsFrom=new JLabel(frMonitor.getValue("LBL_STRCOMDA"));
    // The bottom gap shrinks to 3 for the From row so that the To row sits closer below it as one
    // date range group. It is set back to 10 before the To row.
    insets.bottom   = 3;
    gbCon.gridx     = 0;
    gbCon.gridy     = 5;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlStrYmdhmsFrom,gbCon);
    layoutPanel.add(ttlStrYmdhmsFrom);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(layoutDateFromPanel,gbCon);
    layoutPanel.add(layoutDateFromPanel);

    //  受付日時To   YYYYMMDDHH24MISS
    insets.bottom   = 10;
    // The To row has no label of its own. It sits in column 1 of row 6, under the From row's
    // label.
    gbCon.gridx     = 1;
    gbCon.gridy     = 6;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(layoutDateToPanel,gbCon);
    layoutPanel.add(layoutDateToPanel);
    //ファイルステータス
    JLabel ttlFlSts=new JLabel(frDbFilemng.getValue("FLSTS"));

    gbCon.gridx     = 0;
    gbCon.gridy     = 7;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlFlSts,gbCon);
    layoutPanel.add(ttlFlSts);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(this.cboFlSts,gbCon);
    layoutPanel.add(this.cboFlSts);
    //  ジョブチェインステータス
    JLabel ttlChnSts=new JLabel(frDbFilemng.getValue("JOBCHNSTS"));
    gbCon.gridx     = 0;
    gbCon.gridy     = 8;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlChnSts,gbCon);
    layoutPanel.add(ttlChnSts);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(this.jobChnSts,gbCon);
    layoutPanel.add(this.jobChnSts);

    //  最大表示件数
    JLabel ttlDspCnt=new JLabel(frMonitor.getValue("LBL_MAXDCNT"));
    gbCon.gridx     = 0;
    gbCon.gridy     = 9;
    gbCon.gridwidth = 1;
    gbCon.weightx   = 1.0;
    gbLayout.setConstraints(ttlDspCnt,gbCon);
    layoutPanel.add(ttlDspCnt);

    gbCon.gridx     = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx   = 2.0;
    gbLayout.setConstraints(layoutSpnDspCntPanel,gbCon);
    layoutPanel.add(layoutSpnDspCntPanel);

    //枠追加
    this.add(new ObjectMarginBorderPanel( STR_EMPTY, layoutPanel), BorderLayout.CENTER );
  }

  /**
   * フレームから情報を受け取り、パネルの情報を設定します。
   * このメソッドはI/F上空実装です。
   * @param object 設定情報
   */
  public void setInformation(Object object) {
  }

  /**
   * パネルの情報をフレーム側に送ります。
   * @return フレーム側からユーザが入力した値を取得します。
   * @throws OutOfRangeException 範囲エラー例外
   */
  public Object getInformation() throws OutOfRangeException {

    FMonitorFileRequestInfo fMonitorFileRequestInfo = new FMonitorFileRequestInfo();
    // The request stays between onCheck and offCheck while its fields are set. offCheck runs both
    // on the normal path and before the exception is rethrown, so the object leaves in the same
    // state either way.
    fMonitorFileRequestInfo.onCheck();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    try{
      //  業務ID
      fMonitorFileRequestInfo.setGmId( FSystemUtil.convNull( this.gmIdSelectPanel.getText() ) );

      //  運用ID
      fMonitorFileRequestInfo.setUnyoId( FSystemUtil.convNull( this.unyoIdSelectPanel.getText() ) );

      //  端末ID
      fMonitorFileRequestInfo.setTermId( FSystemUtil.convNull( this.termIdSelectPanel.getText() ) );

      //  端末グループID
      fMonitorFileRequestInfo.setGroupId(FSystemUtil.convNull( this.groupIdSTP.getText()));

      //  申請区分
      fMonitorFileRequestInfo.setShGmKbn( FSystemUtil.convNull( ( ( FdiInfoItem )this.cboShGmKbn.getSelectedItem() ).getStringCode() ) );

      //  受付開始日時 From
      String dateValue;
      try {
        dateValue = this.strYmdhmsFromPanel.getDateValue();
      } catch (DateValueException e) {
        // The localized message itself becomes the area name, which requestFocusArea matches in
        // order to focus the From date panel.
        throw new OutOfRangeException(fr.getValue("START_FROM_MSG"));
      }
      // Two seconds digits are appended only to a non-empty value. "00" is added here so the From
      // bound starts at the first second of its minute, and "59" is added below so the To bound
      // ends at the last second. An empty value is passed on unchanged.
      dateValue = (dateValue.length() == 0) ? dateValue : dateValue + FFileReqPanel.SECOND_MIN;
      fMonitorFileRequestInfo.setFromStartDate( FSystemUtil.convNull( dateValue ) );

      //  受付開始日時 To
      try {
        dateValue = this.strYmdhmsToPanel.getDateValue();
      } catch (DateValueException e) {
        throw new OutOfRangeException(fr.getValue("START_TO_MSG"));
      }
      dateValue = (dateValue.length() == 0) ? dateValue : dateValue + FFileReqPanel.SECOND_MAX;
      fMonitorFileRequestInfo.setToStartDate( FSystemUtil.convNull( dateValue ) );

      //  ファイルステータス
      fMonitorFileRequestInfo.setFlSts( FSystemUtil.convNull( ( ( FdiInfoItem )this.cboFlSts.getSelectedItem() ).getStringCode() ) );

      //  ジョブチェインステータス
      fMonitorFileRequestInfo.setChnSts( FSystemUtil.convNull( ( ( FdiInfoItem )this.jobChnSts.getSelectedItem() ).getStringCode() ) );

      //  最大表示件数
      fMonitorFileRequestInfo.setLimit(FSystemUtil.convNull (this.spnDspCnt.getTextStringValue()));

    }catch(OutOfRangeException outOfRangeException){
      fMonitorFileRequestInfo.offCheck();
      throw outOfRangeException;
    }
    // Reaching this point means every field was read without error, and the filled request is
    // returned with checking switched off.
    fMonitorFileRequestInfo.offCheck();
    return fMonitorFileRequestInfo;
  }

  /**
   * 画面上の入力項目をクリアします。
   */
  public void clearInformation() {

    // 業務ID
    this.gmIdSelectPanel.setText("");

    // 運用ID
    this.unyoIdSelectPanel.setText("");

    // 端末ID
    this.termIdSelectPanel.setText("");

    //  端末グループID
    this.groupIdSTP.setText("");

    //  申請区分(コンボボックス)
    int countShGmKbn = this.cboShGmKbn.getItemCount();
    // The combo is searched item by item until an item's code equals the default code, "0" here.
    // If no item matches, the last item examined is selected. An empty combo gets null.
    String shGmKnbn = "0";
    FdiInfoItem itemshGmKbn = null;
    for (int i = 0; i < countShGmKbn; i++) {
      itemshGmKbn = (FdiInfoItem)this.cboShGmKbn.getItemAt(i);
      String gmkbn = itemshGmKbn.getStringCode();
      if (gmkbn.equals(shGmKnbn)) {
        break;
      }
    }
    this.cboShGmKbn.setSelectedItem(itemshGmKbn);

    //  受付日時From (テキスト入力 DATEエディット)
    this.strYmdhmsFromPanel.setDefaultDateValue();

    //  受付日時To   (テキスト入力 DATEエディット)
    this.strYmdhmsToPanel.setDefaultDateValue();

    //  ファイルステータス(コンボボックス)
    int coutFlsts = this.cboFlSts.getItemCount();
    // The file status default uses code "010" and is found by the same search as the class default
    // above.
    String flSts = "010";
    FdiInfoItem itemflSts = null;
    for (int i = 0; i < coutFlsts; i++) {
      itemflSts = (FdiInfoItem)this.cboFlSts.getItemAt(i);
      String flsts = itemflSts.getStringCode();
      if (flsts.equals(flSts)) {
        break;
      }
    }
    this.cboFlSts.setSelectedItem(itemflSts);

    //  ジョブチェインステータス（コンボボックス）
    int countChnSts = this.jobChnSts.getItemCount();
    // Job chain status falls back to code "0", using the same search again.
    String chnSts = "0";
    FdiInfoItem itemChnSts = null;
    for (int i = 0; i < countChnSts; i++) {
      itemChnSts = (FdiInfoItem)this.jobChnSts.getItemAt(i);
      String chnStr = itemChnSts.getStringCode();
      if (chnStr.equals(chnSts)) {
        break;
      }
    }
    this.jobChnSts.setSelectedItem(itemChnSts);

    //  最大表示件数  (テキスト入力 SPIN)
    this.spnDspCnt.setTextValue( FSystemUtil.getMonitorProp().getIntValue( "file.list.count", DEFAULT_DSPCNT ) );
  }

  /**
   * 該当する文字列があるエリアにフォーカスをあてます。
   *
   * @param areaName    フォーカスをあてる対象となるエリア名
   */
  void requestFocusArea( String areaName ){
    // The area name is compared with localized column labels. The date fields match the localized
    // START_FROM_MSG and START_TO_MSG texts. A name matching nothing leaves focus
    // unchanged.
    FrRes frMonitor  = FrRes.get("monitor.LocalStrings");
    // Each branch uses the same resource key as its row label in addPanelComponent. A key changed
    // there must be changed here as well, or focus requests for that row will no longer match.
    FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");
    //  業務ID指定にフォーカスをあてます。
    if( areaName.equals( frDbFilemng.getValue("GMID")  ) ){
      this.gmIdSelectPanel.requestFocus();
    }
    //  運用ID
    else if( areaName.equals( frDbFilemng.getValue("UNYOID")  ) ){
      this.unyoIdSelectPanel.requestFocus();
    }
    //  端末ID
    else if( areaName.equals( frDbFilemng.getValue("TERMID")  ) ){
      this.termIdSelectPanel.requestFocus();
    }
    //  端末グループID
    else if( areaName.equals( FrRes.getValue("db.FdJFTTermGrpTable", "GROUPID") ) ){
      this.groupIdSTP.requestFocus();
    }
    else if( areaName.equals( frDbFilemng.getValue("SHGMKBN") ) ){
      this.cboShGmKbn.requestFocus();
    }
    // ファイルステータス
    else if( areaName.equals( frDbFilemng.getValue("FLSTS") ) ){
      this.cboFlSts.requestFocus();
    }
    //ジョブチェンステータス
    else if (areaName.equals(frDbFilemng.getValue("JOBCHNSTS"))) {
      this.jobChnSts.requestFocus();
    }
    //  最大表示件数
    else if( areaName.equals( frMonitor.getValue("LBL_MAXDCNT")  ) ){
      this.spnDspCnt.requestFocus();
    }
    // 開始日時  From
    else if( areaName.equals( frMonitor.getValue("START_FROM_MSG") ) ){
      this.strYmdhmsFromPanel.requestFocus();
    }
    // 開始日時  To
    else if( areaName.equals( frMonitor.getValue("START_TO_MSG") ) ){
      this.strYmdhmsToPanel.requestFocus();
    }
  }

}
