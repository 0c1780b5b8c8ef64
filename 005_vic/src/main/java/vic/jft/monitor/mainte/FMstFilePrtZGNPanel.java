/*
 * Builds and drives the extra settings block for ZGN printer-file output: converted printer file
 * name, printer info, file access class and key, compression, and a bordered group of cycle-number
 * controls. make() must run first, since every other method uses the widgets it creates.
 * setInformation loads an FdiFileInfo into the widgets, getInformation writes them back into that
 * same object, and clearInformation resets them to defaults. After each load or reset, setShFlKbn,
 * setCycCtrls and setFlAccKbn run in that order to enable or disable fields. The inherited isHex
 * flag decides whether the three text fields show hex codes or display text.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.CodeSwitchTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;

/**
 *  出力ファイル情報設定画面パネル追加クラス（ＺＧＮ用）
 */
public class FMstFilePrtZGNPanel extends FAbstractFilePrtPanel {
/** 変換後プリンタファイル名（ＺＧＮ用） **/
  private CodeSwitchTextField ztPrtFlNmLTF;
/** ファイルアクセス区分（ＺＧＮ用） **/
  private JComboBox flAccKbnCB;
/** プリンタ情報（ＺＧＮ用） **/
  private CodeSwitchTextField prtInfoLTF;
/** ファイルアクセスキー（ＺＧＮ用） **/
  private CodeSwitchTextField flAccKeyLTF;
/** 圧縮区分（ＺＧＮ用） **/
  private JComboBox cmpKbnCB;
/** サイクル管理区分（ＺＧＮ用） **/
  private JComboBox cycMngKbnCB;
/** サイクル番号管理範囲（ＺＧＮ用） **/
  private SpinTextField cycNoMinSTF;
/** サイクル番号管理範囲（ＺＧＮ用） **/
  private SpinTextField cycNoMaxSTF;
/** 連番チェック区分（ＺＧＮ用） **/
  private JComboBox seqChkKbnCB;
/** サイクル番号生成方式（ＺＧＮ用） **/
  private JComboBox cycCryMthCB;
/** Ｆ＆Ｃ番号区分 **/
  private JComboBox fNoCNoKbnCB;
/** ファイル情報 **/
  private FdiFileInfo fileInfo = null;
/** {@link FMstFilePrtZGNPanel} の親パネル **/
  private FMstFileMaintePanel parent = null;
/** ファイルアクセス区分コードとのマッピングテーブル **/
  private FdiInfoItem[] flAccKbnItemList;
/** 圧縮区分コードとのマッピングテーブル **/
  private FdiInfoItem[] cmpKbnItemList;
/** サイクル管理区分コードとのマッピングテーブル **/
  private FdiInfoItem[] cycMngKbnItemList;
/** 連番チェック区分コードとのマッピングテーブル  **/
  private FdiInfoItem[] seqChkKbnItemList;
/** サイクル番号生成方式とのマッピングテーブル  **/
  private FdiInfoItem[] cycCryMthItemList;
/** Ｆ＆Ｃ区分とのマッピングテーブル **/
  private FdiInfoItem[] fNoCNoKbnItemList;
/** 媒体区分との連動コンボボックス **/
  private JComboBox hMrgKbnCB;
/** 媒体方式との連動コンボボックス **/
  private JComboBox hMrgMthCB;
/** 送受区分との連動コンボボックス **/
  private JComboBox strDrcKbnCB;
/** 送信ファイル区分との連動コンボボックス **/
  private JComboBox shFlKbnCB;

//
//
//　【制御系メソッド】
//
  /**
   *  インスタンス生成
   *
   *@param  hMrgKbnCB    媒体区分コンボボックス
   *@param  hMrgMthCB    媒体方式コンボボックス
   *@param  strDrcKbnCB  送受区分コンボボックス
   *@param  shFlKbnCB    送信ファイル区分コンボボックス
   */
  public FMstFilePrtZGNPanel(JComboBox hMrgKbnCB, JComboBox hMrgMthCB,
      JComboBox strDrcKbnCB, JComboBox shFlKbnCB) {
// set object
    this.hMrgMthCB = hMrgMthCB;
    // The send file class and direction class combos belong to the caller; the cycle management
    // listener built in make() reads their current selections.
    this.strDrcKbnCB = strDrcKbnCB;
    this.shFlKbnCB = shFlKbnCB;
    this.hMrgKbnCB = hMrgKbnCB;
    return;
  }
//
//　【パネル生成】
//
  /**
   *  パネル生成
   */
  public void make() {
// local variable
    FrRes frF = FrRes.get("db.FdJFTFileTable");
    // frF supplies the field labels, frM the screen labels, and frFI the code lists and the ZGN
    // heading.
    FrRes frM = FrRes.get("monitor.LocalStrings");
    FrRes frFI = FrRes.get("db.info.FdiFileInfo");
    // コンポーネント生成
    ztPrtFlNmLTF = new CodeSwitchTextField(24, 3);
    // Each combo is filled with the FdiInfoItem list that FCB.makeItemList builds from frFI for
    // one FdiFileInfo code set, and the list is kept in a field next to its combo.
    flAccKbnItemList = FCB.makeItemList(frFI, FdiFileInfo.FLACCKBN);
    flAccKbnCB = new JComboBox(flAccKbnItemList);
    prtInfoLTF = new CodeSwitchTextField(34, 3);
    flAccKeyLTF = new CodeSwitchTextField(12, 3);
    cmpKbnItemList = FCB.makeItemList(frFI, FdiFileInfo.CMPKBN);
    cmpKbnCB = new JComboBox(cmpKbnItemList);
    cycMngKbnItemList = FCB.makeItemList(frFI, FdiFileInfo.CYCMNGKBN);
    cycMngKbnCB = new JComboBox(cycMngKbnItemList);
    cycNoMinSTF = new SpinTextField(1, 99, 0);
    cycNoMinSTF.setColumns(2);
    cycNoMaxSTF = new SpinTextField(99, 99, 0);
    cycNoMaxSTF.setColumns(2);
    seqChkKbnItemList = FCB.makeItemList(frFI, FdiFileInfo.SEQCHKKBN);
    seqChkKbnCB = new JComboBox(seqChkKbnItemList);
    cycCryMthItemList = FCB.makeItemList(frFI, FdiFileInfo.CNOCRYMTH);
    cycCryMthCB = new JComboBox(cycCryMthItemList);
    // Unless FCB.withoutCBValue reports code "0" as absent, the "0" entry is dropped from the
    // generation method choices; the defaults set in setInformation and clearInformation select
    // "1".
    if (!(FCB.withoutCBValue(cycCryMthCB, "0")))
        FCB.removeCBItem(cycCryMthCB, "0");
    fNoCNoKbnItemList = FCB.makeItemList(frFI, FdiFileInfo.FNOCNOKBN);
    fNoCNoKbnCB = new JComboBox(fNoCNoKbnItemList);
    // コールバックメソッド設定
    flAccKbnCB.addItemListener(
        new ItemListener() {
          /**
           *  ファイルアクセス区分のコールバックメソッド
           *
           *@param  e  ItemEvent
           */
          public void itemStateChanged(ItemEvent e) {
            // JComboBox fires DESELECTED for the old item and SELECTED for the new one, so
            // reacting only to SELECTED runs the handler once, for the new code.
            if (e.getStateChange() == ItemEvent.SELECTED) {
              // The new access code decides whether the key field is open; see setFlAccKbn.
              setFlAccKbn(((FdiInfoItem) e.getItem()).getStringCode());
            }
          }

        });
    cycMngKbnCB.addItemListener(
        new ItemListener() {
          /**
           *  サイクル管理区分のコールバックメソッド
           *
           *@param  e  ItemEvent
           */
          public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
              // Uses the live selections of the caller's send file and direction combos, not the
              // stored shFlKbn and strDrcKbn fields, so the enable rules match what is on screen
              // now.
              setCycCtrls(
                  FCB.getSelectedCBValue(shFlKbnCB),
                  FCB.getSelectedCBValue(strDrcKbnCB));
            }
          }
        });
    // レイアウト設定（サブ）
    JPanel panel = new JPanel(new GridLayout(0, 4, 10, 5));
    // Rows hold four cells; blank JPanels fill the rest of a row so the next label pair starts a
    // new row, e.g. printer file name and access class, then two blanks.
    panel.add(new ObjectLabelPanel(frF.getValue("ZTPRTFLNM"),
      ztPrtFlNmLTF,
      false));
    panel.add(new ObjectLabelPanel(frF.getValue("FLACCKBN"),
      flAccKbnCB,
      true));
    panel.add(new JPanel());
    panel.add(new JPanel());
    panel.add(new ObjectLabelPanel(frF.getValue("PRTINFO"),
      prtInfoLTF,
      false));
    panel.add(new ObjectLabelPanel(frF.getValue("FLACCKEY"),
      flAccKeyLTF,
      true));
    panel.add(new JPanel());
    panel.add(new JPanel());
    panel.add(new ObjectLabelPanel(frF.getValue("CMPKBN"),
      cmpKbnCB,
      true));
    panel.add(new JPanel());
    // サイクル番号範囲パネル
    JPanel panel1_1 = new JPanel(new BorderLayout());
    // Min field, dash and max field share one cell under the range label.
    panel1_1.add(cycNoMinSTF, BorderLayout.WEST);
    panel1_1.add(new JLabel(" - "), BorderLayout.CENTER);
    panel1_1.add(cycNoMaxSTF, BorderLayout.EAST);
    // レイアウト設定（メイン）
    JPanel panel2 = new JPanel(new GridLayout(0, 4, 10, 5));
    panel2.add(new ObjectLabelPanel(frF.getValue("CYCMNGKBN"),
      cycMngKbnCB,
      true));
    panel2.add(new ObjectLabelPanel(frM.getValue("LBL_CYCNOMNGRNG"),
      panel1_1,
      true));
    panel2.add(new ObjectLabelPanel(frF.getValue("SEQCHKKBN"),
      seqChkKbnCB,
      true));
    panel2.add(new JPanel());
    panel2.add(new ObjectLabelPanel(frF.getValue("FNOCNOKBN"),
      fNoCNoKbnCB,
      true));
    panel2.add(new ObjectLabelPanel(frF.getValue("CNOCRYMTH"),
      cycCryMthCB,
      true));
    JPanel panel3 = new JPanel(new GridLayout(0, 1, 10, 10));
    // The cycle controls get a titled ObjectBorderPanel and are stacked under the file fields in a
    // one-column grid.
    panel3.add(new ObjectBorderPanel(frM.getValue("LBL_CYCNOMNG"),
      panel2));
    JPanel panel4 = new JPanel(new GridLayout(0, 1, 10, 10));
    panel4.add(panel);
    panel4.add(panel3);
    // パネル追加
    JPanel corePanel = new JPanel(new BorderLayout(10, 10));
    corePanel.add(new JLabel(frFI.getValue("ZGN")),
        BorderLayout.NORTH);
    corePanel.add(panel4, BorderLayout.CENTER);
    add(corePanel, BorderLayout.NORTH);
    return;
  }
//
//　【ＧＥＴ＆ＳＥＴ系メソッド】
//
  /**
   *  情報の設定（送受・送信ファイル区分に対応するコンポーネント（の初期化）まで）
   *
   *@param  obj  ファイル情報{@link vic.jft.db.info.FdiFileInfo FdiFileInfo}
   */
  public void setInformation(Object obj) {
// ファイル情報の取得
    fileInfo = (FdiFileInfo) obj;
    // onCheck and offCheck bracket the whole load, from reading the record to the final
    // setFlAccKbn call.
    fileInfo.onCheck();
    // Both codes go into the inherited fields and drive the enable rules at the end of this
    // method.
    shFlKbn = FSystemUtil.convEmp(fileInfo.getShFlKbn());
    strDrcKbn = FSystemUtil.convEmp(fileInfo.getStrDrcKbn());
    // For send file class "T" the stored values are ignored and every widget gets the same
    // defaults as clearInformation, since setShFlKbn and setCycCtrls then disable all of these
    // fields.
    if (shFlKbn.equals("T")) {
      // 追加業務情報のなし
      ztPrtFlNmLTF.setText("");
      FCB.setSelectedCBItem(flAccKbnCB, "0");
      prtInfoLTF.setText("");
      flAccKeyLTF.setText("");
      FCB.setSelectedCBItem(cmpKbnCB, "0");
      FCB.setSelectedCBItem(cycMngKbnCB, "0");
      cycNoMinSTF.setTextStringValue(Integer.toString(1));
      cycNoMaxSTF.setTextStringValue(Integer.toString(99));
      FCB.setSelectedCBItem(seqChkKbnCB, "1");
      FCB.setSelectedCBItem(cycCryMthCB, "1");
      FCB.setSelectedCBItem(fNoCNoKbnCB, "0");
    } else {
      // 表示文字で全て設定
      ztPrtFlNmLTF.setText(getNowString(FSystemUtil.convEmp(
          fileInfo.getZtPrtFlNm())));
      FCB.setSelectedCBItem(flAccKbnCB,
          fileInfo.getFlAccKbn());
      // Read back from the combo rather than from fileInfo, so the key is filled only when the
      // combo actually ended on code "1"; for any other code the key field is emptied.
      String flAccKbn = FCB.getSelectedCBValue(flAccKbnCB);
      prtInfoLTF.setText(getNowString(FSystemUtil.convEmp(
          fileInfo.getPrtInfo())));
      if (flAccKbn.equals("1")) {
        flAccKeyLTF.setText(getNowString(FSystemUtil.convEmp(
        fileInfo.getFlAccKey())));
      } else {
        flAccKeyLTF.setText("");
      }
      FCB.setSelectedCBItem(cmpKbnCB, fileInfo.getCmpKbn());
      String cycMngKbn = FSystemUtil.convEmp(fileInfo.getCycMngKbn());
      // An empty cycle management code is treated as "0", which keeps the cycle controls disabled
      // in setCycCtrls.
      cycMngKbn = cycMngKbn.length() == 0 ? "0" : cycMngKbn;
      FCB.setSelectedCBItem(cycMngKbnCB, cycMngKbn);
      cycNoMinSTF.setTextStringValue(FSystemUtil.convEmp(
          fileInfo.getCycNoMinByString()));
      cycNoMaxSTF.setTextStringValue(FSystemUtil.convEmp(
          fileInfo.getCycNoMaxByString()));
      FCB.setSelectedCBItem(seqChkKbnCB, fileInfo.getSeqChkKbn());
      FCB.setSelectedCBItem(cycCryMthCB, fileInfo.getCNoCryMth());
      FCB.setSelectedCBItem(fNoCNoKbnCB, fileInfo.getFNoCNoKbn());
    }
    // Order matters: setShFlKbn sets the printer file name field's enabled state, setCycCtrls
    // copies it to the cycle management combo, and setFlAccKbn then reapplies the key field's
    // state for the selected access code.
    setShFlKbn(shFlKbn, strDrcKbn);
    setCycCtrls(shFlKbn, strDrcKbn);
    // ＪＦＴ追加業務イベントハンドリングの発生
    setFlAccKbn(FCB.getSelectedCBValue(flAccKbnCB));
    fileInfo.offCheck();
    return;
  }
  /**
   *  情報の取得
   *
   *@param  shFlKbn  送信ファイル区分
   *@param  strDrcKbn  送受区分
   *@return          ファイル情報{@link vic.jft.db.info.FdiFileInfo
   *      FdiFileInfo}
   *@exception  OutOfRangeException  ファイル情報の設定エラー
   */
  public Object getInformation(String shFlKbn,
      String strDrcKbn) throws OutOfRangeException {
// 送受区分、送信ファイル区分の取得
    this.shFlKbn = shFlKbn;
    // The given codes replace the inherited fields. The returned object is the same fileInfo set
    // by setInformation or createInfo, so one of them must have run since the last
    // clearInformation, which sets fileInfo to null.
    this.strDrcKbn = strDrcKbn;
// 表示文字からＨＥＸコードに変換
    fileInfo.setZtPrtFlNm(getHexString(ztPrtFlNmLTF.getText()));
    fileInfo.setFlAccKbn(FCB.getSelectedCBValue(flAccKbnCB));
    fileInfo.setPrtInfo(getHexString(prtInfoLTF.getText()));
    fileInfo.setFlAccKey(getHexString(flAccKeyLTF.getText()));
    fileInfo.setCmpKbn(FCB.getSelectedCBValue(cmpKbnCB));
    fileInfo.setCycMngKbn(FCB.getSelectedCBValue(cycMngKbnCB));
    fileInfo.setCycNoMin(cycNoMinSTF.getTextStringValue());
    fileInfo.setCycNoMax(cycNoMaxSTF.getTextStringValue());
    fileInfo.setSeqChkKbn(FCB.getSelectedCBValue(seqChkKbnCB));
    fileInfo.setCNoCryMth(FCB.getSelectedCBValue(cycCryMthCB));
    fileInfo.setFNoCNoKbn(FCB.getSelectedCBValue(fNoCNoKbnCB));
    return (fileInfo);
  }
  /**
   *  情報のクリア
   *
   *@param  shFlKbn    送信ファイル区分
   *@param  strDrcKbn  送受区分
   *@exception  OutOfRangeException  ファイル情報の設定エラー
   */
  public void clearInformation(String shFlKbn,
      String strDrcKbn) throws OutOfRangeException {
    System.out.println(this.getClass().getName() + " / clearInfo");
// 送受区分、送信ファイル区分の設定
    this.shFlKbn = shFlKbn;
    this.strDrcKbn = strDrcKbn;
    fileInfo = null;
    System.out.println(this.getClass().getName() + " / clearInfo");
    // 全て空で設定
    ztPrtFlNmLTF.setText("");
    FCB.setSelectedCBItem(flAccKbnCB, "0");
    prtInfoLTF.setText("");
    flAccKeyLTF.setText("");
    FCB.setSelectedCBItem(cmpKbnCB, "0");
    FCB.setSelectedCBItem(cycMngKbnCB, "0");
    cycNoMinSTF.setTextStringValue(Integer.toString(1));
    cycNoMaxSTF.setTextStringValue(Integer.toString(99));
    FCB.setSelectedCBItem(seqChkKbnCB, "1");
    FCB.setSelectedCBItem(cycCryMthCB, "1");
    FCB.setSelectedCBItem(fNoCNoKbnCB, "0");
    // Same call order as in setInformation, for the same reason.
    setShFlKbn(shFlKbn, strDrcKbn);
    setCycCtrls(shFlKbn, strDrcKbn);
    // ＪＦＴ追加業務イベントハンドリングの発生
    setFlAccKbn(FCB.getSelectedCBValue(flAccKbnCB));
    return;
  }

  /**
   *  サイクルコントローラの初期設定
   *
   *@param  shFlKbn    送信ファイル区分
   *@param  strDrcKbn  送受区分
   */
  public void setCycCtrls(String shFlKbn, String strDrcKbn) {
    String cycMng = FCB.getSelectedCBValue(cycMngKbnCB);
    // The cycle management combo follows the printer file name field, so this must run after
    // setShFlKbn has set that field; the range, generation method, sequence check and F&C combos
    // open only when that combo is enabled and its code is not "0".
    cycMngKbnCB.setEnabled(ztPrtFlNmLTF.isEnabled());
    if (cycMngKbnCB.isEnabled() && !cycMng.equals("0")) {
      cycNoMinSTF.setEnabled(true);
      cycNoMinSTF.setEditable(true);
      cycNoMaxSTF.setEnabled(true);
      cycNoMaxSTF.setEditable(true);
      cycCryMthCB.setEnabled(true);
      // Sequence check opens only for direction "T", F&C class only for direction "C" with send
      // file class "S"; e.g. "S" and "C" with a non-"0" cycle code give range and method on,
      // sequence check off, F&C on.
      seqChkKbnCB.setEnabled(strDrcKbn.equals("T"));
      fNoCNoKbnCB.setEnabled(strDrcKbn.equals("C") && shFlKbn.equals("S"));
    } else {
      cycNoMinSTF.setEnabled(false);
      cycNoMinSTF.setEditable(false);
      cycNoMaxSTF.setEnabled(false);
      cycNoMaxSTF.setEditable(false);
      seqChkKbnCB.setEnabled(false);
      cycCryMthCB.setEnabled(false);
      fNoCNoKbnCB.setEnabled(false);
    }
    return;
  }

  /**
   *  ファイルアクセス区分選択制御
   *
   *@param  item  ファイルアクセス区分コード
   */
  private void setFlAccKbn(String item) {
    // Code "0" locks the key field and "1" opens it; any other code leaves it as it was.
    if (item.equals("0")) {
      flAccKeyLTF.setEnabled(false);
      flAccKeyLTF.setEditable(false);
    } else if (item.equals("1")) {
      flAccKeyLTF.setEnabled(true);
      flAccKeyLTF.setEditable(true);
    }
    return;
  }

  /**
   *  送信ファイル区分とのコンポーネント初期設定
   *
   *@param  shFlKbn    送信ファイル区分
   *@param  strDrcKbn  送受区分
   */
  public void setShFlKbn(String shFlKbn, String strDrcKbn) {
    super.setShFlKbn(shFlKbn, strDrcKbn);
    // Classes "S" and "H" open the same fields, "T" locks all of them including the cycle
    // management combo, and any other class gets only the base class handling. Opening the cycle
    // management combo is left to setCycCtrls.
    if (shFlKbn.equals("S")) {
      ztPrtFlNmLTF.setEnabled(true);
      ztPrtFlNmLTF.setEditable(true);
      flAccKbnCB.setEnabled(true);
      // The access key field is not opened with the rest; it follows the selected access code.
      setFlAccKbn(FCB.getSelectedCBValue(flAccKbnCB));
      prtInfoLTF.setEnabled(true);
      prtInfoLTF.setEditable(true);
      cmpKbnCB.setEnabled(true);
    } else if (shFlKbn.equals("H")) {
      ztPrtFlNmLTF.setEnabled(true);
      ztPrtFlNmLTF.setEditable(true);
      flAccKbnCB.setEnabled(true);
      setFlAccKbn(FCB.getSelectedCBValue(flAccKbnCB));
      prtInfoLTF.setEnabled(true);
      prtInfoLTF.setEditable(true);
      cmpKbnCB.setEnabled(true);
    } else if (shFlKbn.equals("T")) {
      ztPrtFlNmLTF.setEnabled(false);
      ztPrtFlNmLTF.setEditable(false);
      flAccKbnCB.setEnabled(false);
      flAccKeyLTF.setEnabled(false);
      flAccKeyLTF.setEditable(false);
      prtInfoLTF.setEnabled(false);
      prtInfoLTF.setEditable(false);
      cmpKbnCB.setEnabled(false);
      cycMngKbnCB.setEnabled(false);
    }
    return;
  }

  /**
   *  コード変換（ＨＥＸ⇔ＡＳＣＩＩ）を制御するメソッドの実装
   *
   *@param  isHex  ＨＥＸコードへの変換
   */
  public void changeCode(boolean isHex) {
    // Only the three free-text fields switch, because combos hold codes. isHex is updated after
    // switching, so getHexString and getNowString then treat text in the new mode.
    switchCode(ztPrtFlNmLTF, isHex);
    switchCode(flAccKeyLTF, isHex);
    switchCode(prtInfoLTF, isHex);
    this.isHex = isHex;
    return;
  }
  /**
   *  エラーが発生した時の処理メソッドの実装
   *
   *@param  area  不正のあったエリア（表示元）
   */
  public void requestFocusArea(String area) {
    FrRes frF = FrRes.get("db.FdJFTFileTable");
    // Area names are matched against the field labels from db.FdJFTFileTable; a name with no match
    // moves no focus.
    if (area.equals(frF.getValue("ZTPRTFLNM"))) {
      ztPrtFlNmLTF.requestFocus();
    } else if (area.equals(frF.getValue("FLACCKBN"))) {
      flAccKbnCB.requestFocus();
    } else if (area.equals(frF.getValue("PRTINFO"))) {
      prtInfoLTF.requestFocus();
    } else if (area.equals(frF.getValue("FLACCKEY"))) {
      flAccKeyLTF.requestFocus();
    } else if (area.equals(frF.getValue("CMPKBN"))) {
      cmpKbnCB.requestFocus();
    } else if (area.equals(frF.getValue("CYCMNGKBN"))) {
      cycMngKbnCB.requestFocus();
    } else if (area.equals(frF.getValue("CYCNOMIN"))) {
      cycNoMinSTF.requestFocus();
    } else if (area.equals(frF.getValue("CYCNOMAX"))) {
      cycNoMaxSTF.requestFocus();
    } else if (area.equals(frF.getValue("SEQCHKKBN"))) {
      seqChkKbnCB.requestFocus();
    } else if (area.equals(frF.getValue("CNOCRYMTH"))) {
      cycCryMthCB.requestFocus();
    } else if (area.equals(frF.getValue("FNOCNOKBN"))) {
      fNoCNoKbnCB.requestFocus();
    }
    return;
  }
  /**
   *  ＪＦＴレコード情報の生成
   *
   *@return    任意情報（＝）ＪＦＴレコード情報
   */
  public Object createInfo() {
    // The new empty record becomes fileInfo, which getInformation later fills and returns.
    fileInfo = new FdiFileInfo();
    return fileInfo;
  }
  //
  //  【専用サービス系メソッド】
  //
  /**
   *  表示文字情報からＨＥＸ文字に変換（必要時）
   *
   *@param  now  現在の表示情報
   *@return      ＨＥＸ変換後の表示情報
   */
  private String getHexString(String now) {
    // In display mode the fields show plain text, so it is turned into hex codes for storage; in
    // hex mode the text is already hex and passes through.
    if (!isHex) {
      now = FSimpleConverter.getHexString(now);
    }
    return now;
  }
  /**
   *  ＨＥＸ文字情報から表示文字に変換（必要時）
   *
   *@param  hex  現在のＨＥＸコード情報
   *@return      表示文字変換後の表示情報
   */
  private String getNowString(String hex) {
    // The reverse of getHexString, used when loading values from fileInfo.
    if (!isHex) {
      hex = FSimpleConverter.getAsciiString(hex);
    }
    return hex;
  }
}
