/*
 * Swing panel for editing a list of type, value and comment entries, shown as a sortable table
 * above three text fields and four buttons (add, update, delete, clear list). Selecting a row
 * copies its fields into the text fields through _ModelSelectionAdapter, and _ButtonActionAdapter
 * sends each button press to the matching row method. Those methods check the input, change the
 * FMstTermEtcTableModel, re-sort on the type column and reset which buttons are enabled. Callers
 * load records with setEtcInformation and read them back, stamped with a terminal id and checked,
 * through getEtcInformation. Button labels come from the resource bundle and also serve as action
 * commands, so every enable call and every command match depends on the same lookups.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

//=======================================================================
//
//  JFT単末詳細情報編集用詳細情報リストパネルクラス。
//
//=======================================================================
public class FMstTermEtcPanel extends FAbstractInfoPanel
{

  private LimitedTextField typeLTF, valueLTF, commentLTF;
  private FMstTermEtcTableModel model;
  private ScrollTablePanel table;
  private ButtonPanel button;

//=======================================================================
//
//  初期化。
//
//=======================================================================
  public FMstTermEtcPanel(String eventkbn)
  {
    make(eventkbn);
  }


//=======================================================================
//
//  生成処理。
//
//=======================================================================
  private void make(String eventkbn)
  {
     // Pixel widths of the type, value and comment columns, in the same order as the header labels
     // below.
     int[] WIDTH = { 160, 220, 260 };

    // パネル列情報取得
    model = new FMstTermEtcTableModel();
    FrRes tmEtc = FrRes.get("db.FdJFTTermEtcTable");
    // These header labels are looked up again in requestFocus, where they are matched against an
    // exception's area name to pick the text field to focus.
    String[] THD_FILEETC =
    {
      tmEtc.getValue("TYPE"),
      tmEtc.getValue("VALUE"),
      tmEtc.getValue("COME"),
    };
    model.setHeader(THD_FILEETC);
    table = new ScrollTablePanel(model);
    table.setColumnPreferredWidth(WIDTH);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setPreferredScrollableViewportSize(200,200);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.addModelSelectionListener(new _ModelSelectionAdapter());
    table.make();
    table.setTableEnabled(true);

    // テキストフィールド
    typeLTF = new LimitedTextField(20, 20, LimitedTextField.ENGLISH_NUMBER);
    // The characters '.', '/', '_' and '-' are added to what the ENGLISH_NUMBER mode accepts, so a
    // type such as "a.b_c" can be typed.
    typeLTF.addCheckElement("./_-");
    valueLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);
    commentLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);
    JPanel val_comPanel = new JPanel(new GridLayout(1, 2, 10, 10));
    val_comPanel.add(new ObjectLabelPanel(tmEtc.getValue("VALUE"), valueLTF, false));
    val_comPanel.add(new ObjectLabelPanel(tmEtc.getValue("COME"), commentLTF, false));
    JPanel sidePanel = new JPanel(new BorderLayout(10, 10));
    sidePanel.add(new ObjectLabelPanel(tmEtc.getValue("TYPE"), typeLTF, true), BorderLayout.WEST);
    sidePanel.add(val_comPanel, BorderLayout.CENTER);

    // ボタンパネル
    FrRes fr = FrRes.get("monitor.LocalStrings");
    String[] BTP_FILEETC =
    {
      fr.getValue("BTN_DATAADD"),
      fr.getValue("BTN_DATAUPD"),
      fr.getValue("BTN_DATADEL"),
      fr.getValue("BTN_LISTCLR"),
    };
    button = new ButtonPanel(BTP_FILEETC);
    // All four buttons start disabled, and the event kind below decides which ones come back on.
    button.setButtonEnabled(false);
    button.addButtonActionListener(new _ButtonActionAdapter());

    // 構築
    JPanel subPanel = new JPanel(new BorderLayout(0,10));
    subPanel.add(sidePanel, BorderLayout.NORTH);
    subPanel.add(button, BorderLayout.CENTER);

    JPanel panel = new JPanel(new BorderLayout(0,20));
    panel.add(table, BorderLayout.CENTER);
    panel.add(subPanel, BorderLayout.SOUTH);
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);

//-----------------------------------------------------------------------
// イベント区分はＡＤＤ：新規、ＲＥＦＥＲ：参照となる。
//-----------------------------------------------------------------------

   if (eventkbn.equals("ADD"))
     	clearInformation();
   else if (eventkbn.equals("REFER"))
   {
     // In REFER mode only Add is turned on, and List Clear stays off until setEtcInformation loads
     // rows. The ADD branch clears everything instead, and its call to clearInputField turns Add
     // on.
     button.setButtonEnabled(fr.getValue("BTN_DATAADD"), true);
     button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), false);
     button.setButtonEnabled(fr.getValue("BTN_DATADEL"), false);
   }
  }


  public void setInformation(Object obj)
  {
  }

  /**
   * Replaces the whole list and treats null as an empty list. When rows are loaded they are sorted
   * ascending on column 0 (type), and List Clear is enabled only if at least one row exists. The
   * text fields are cleared on every path, which turns Add on and Update and Delete off.
   */
  public void setEtcInformation(Vector obj)
  {
    model.removeInformation();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    if (obj == null)
    {
      button.setButtonEnabled(fr.getValue("BTN_LISTCLR"), false);
      clearInputField();
      return;
    }
    model.addInformation(obj);
    if (model.getInformation().size() > 0)
      table.sort(0, true);
    if (model.getInformation().size() > 0)
      button.setButtonEnabled(fr.getValue("BTN_LISTCLR"), true);
    else
      button.setButtonEnabled(fr.getValue("BTN_LISTCLR"), false);
    clearInputField();
  }


//=======================================================================
//
//  詳細情報リスト取得処理。
//
//=======================================================================
  public Object getInformation() throws OutOfRangeException
  {
    return null;
  }

  public Vector getEtcInformation(String termId) throws OutOfRangeException
  {
    Vector vec = model.getInformation();
    return makeInfo(vec, termId);
  }

  /**
   * termId is set before getCheckFinishedInfo so that the check sees a complete record. If any
   * record fails, OutOfRangeException leaves the loop and the caller gets no partial vector.
   */
  private Vector makeInfo(Vector vec, String termId) throws OutOfRangeException
  {
    Vector newVec = new Vector();
    for (int i = 0; i < vec.size(); i++)
    {
      FdiTermEtcInfo info = (FdiTermEtcInfo)vec.elementAt(i);
      info.setTermId(termId);
      // 整合チェック
      info = info.getCheckFinishedInfo();
      newVec.addElement(info);
    }
    return newVec;
  }


//=======================================================================
//
//  表示文字列リスト初期化処理。
//
//=======================================================================
  public void clearInformation()
  {
    clearEtcInformation();
  }

  public void clearEtcInformation()
  {
    model.removeInformation();
    clearInputField();
    button.setButtonEnabled(
      FrRes.getValue("monitor.LocalStrings", "BTN_LISTCLR"), false);
  }

  public void requestFocus(String area)
  {
    FrRes tmEtc = FrRes.get("db.FdJFTTermEtcTable");
    if (area.equals(tmEtc.getValue("TYPE")))
      typeLTF.requestFocus();
    else if (area.equals(tmEtc.getValue("VALUE")))
      valueLTF.requestFocus();
    else if (area.equals(tmEtc.getValue("COME")))
      commentLTF.requestFocus();
  }


  /**
   * Builds a record from the three text fields, refuses blank or duplicate types, then appends it
   * and re-sorts.
   */
  public void insertRowInfo() throws OutOfRangeException
  {
    Vector infoData = new Vector();
    FdiTermEtcInfo info = null;
    int weekIdx= 0;
    try
    {
      info = new FdiTermEtcInfo();
      // 追加と変更は別れている
      createRowInfo(info, true);

      // 同一 Type が存在しないかチェック
      if (!isNewType(info.getType(), null))
        return;
      infoData.addElement(info);
    }
    catch (OutOfRangeException ex)
    {
      throw ex;
    }

    // テーブルに設定
    model.addRecord(infoData.elementAt(0));
    table.sort(0, true);
    // After an add the text fields keep their values, unlike after an update or a delete.
    table.clearSelection();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    if (!button.isButtonEnabled(fr.getValue("BTN_LISTCLR")))
      button.setButtonEnabled(fr.getValue("BTN_LISTCLR"), true);
    button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), false);
    button.setButtonEnabled(fr.getValue("BTN_DATADEL"), false);
  }

  /**
   * False for a blank type. A type that a row other than self already has is refused.
   */
  private boolean isNewType(String type, FdiTermEtcInfo self) throws OutOfRangeException
  {
    // The self check uses identity (!=), not equals. This lets updateRowInfo keep a row's own
    // type. With rows "A" and "B", editing "B" to "B" passes, while editing "B" to "A" throws with
    // the TYPE label as the area name, and the button handler then focuses typeLTF.
    if (type == null || type.length() == 0)
      return false;
    Vector list = model.getInformation();
    for (int i=0;i<list.size();i++)
    {
      FdiTermEtcInfo exInfo = (FdiTermEtcInfo)list.elementAt(i);
      if (exInfo != self && type.equals(exInfo.getType()))
      {
        throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermEtcTable", "TYPE"));
      }
    }
    return true;
  }

  /**
   * Works on the first selected row. Update is enabled only by the selection listener once a row
   * is selected.
   */
  public void updateRowInfo() throws OutOfRangeException
  {
    int[] rows = table.getSelectedRows();
    FdiTermEtcInfo info = (FdiTermEtcInfo)model.getRecord(rows[0]);
    try
    {
      FdiTermEtcInfo newInfo = new FdiTermEtcInfo();
      // The fields go into a scratch record first, so a setter or duplicate-type failure leaves
      // the selected record untouched. Only after both checks pass is the real record overwritten.
      createRowInfo(newInfo, false);
      // 同一 Type が存在しないかチェック
      if (!isNewType(newInfo.getType(), info))
        return;
      createRowInfo(info, false);
    }
    catch (OutOfRangeException ex)
    {
      // 値が異常の場合
      throw ex;
    }

    // テーブルに設定
    model.removeRecord(rows[0]);
    model.addRecord(info);
    table.sort(0, true);
    table.clearSelection();
    clearInputField();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), false);
    button.setButtonEnabled(fr.getValue("BTN_DATADEL"), false);
  }

  private void createRowInfo(FdiTermEtcInfo info, boolean isAdd)
                                          throws OutOfRangeException
  {
    info.setType(typeLTF.getText());
    info.setValue(valueLTF.getText());
    info.setComment(commentLTF.getText());
  }

  /**
   * Removes the first selected row. List Clear then follows the remaining row count, for example
   * one row left keeps it on and zero rows turn it off.
   */
  public void deleteRowInfo() throws OutOfRangeException
  {
    int[] rows = table.getSelectedRows();
    model.removeRecord(rows[0]);
    table.sort(0, true);
    clearInputField();
    FrRes fr = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), false);
    button.setButtonEnabled(fr.getValue("BTN_DATADEL"), false);
    if (model.getInformation().size() > 0)
      button.setButtonEnabled(fr.getValue("BTN_LISTCLR"), true);
    else
      button.setButtonEnabled(fr.getValue("BTN_LISTCLR"), false);
  }

  /**
   * Empties the whole list and the text fields and turns List Clear off, exactly as
   * clearEtcInformation does.
   */
  public void clearRowInfo()
  {
    model.removeInformation();
    clearInputField();
    button.setButtonEnabled(
      FrRes.getValue("monitor.LocalStrings", "BTN_LISTCLR"), false);
  }

  /**
   * Besides emptying the fields, this resets the buttons to the no-selection state: Add on, Update
   * and Delete off.
   */
  public void clearInputField() throws OutOfRangeException
  {
    typeLTF.setText("");
    valueLTF.setText("");
    commentLTF.setText("");
    FrRes fr = FrRes.get("monitor.LocalStrings");
    button.setButtonEnabled(fr.getValue("BTN_DATAADD"), true);
    button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), false);
    button.setButtonEnabled(fr.getValue("BTN_DATADEL"), false);
  }


//=======================================================================
//
//  ファイル詳細リスト一覧選択処理。
//
//=======================================================================
  protected void fileEtcListSelected()
  {
    // Copies the first selected record into the text fields, with each field passed through
    // FSystemUtil.convEmp before display.
    int[] rows = table.getSelectedRows();
    FdiTermEtcInfo info = (FdiTermEtcInfo)model.getRecord(rows[0]);
    typeLTF.setText(FSystemUtil.convEmp(info.getType()));
    valueLTF.setText(FSystemUtil.convEmp(info.getValue()));
    commentLTF.setText(FSystemUtil.convEmp(info.getComment()));
  }


  class _ModelSelectionAdapter implements ModelSelectionListener
  {
    public void modelSelected(ModelSelectionEvent e)
    {
      // No selection leaves only Add usable. Any selection loads the fields and turns on Update
      // and Delete, which both read rows[0].
      if (table.getSelectedRowCount() == 0)
      {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(fr.getValue("BTN_DATAADD"), true);
        button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(fr.getValue("BTN_DATADEL"), false);
      }
      else
      {
        fileEtcListSelected();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(fr.getValue("BTN_DATAADD"), true);
        button.setButtonEnabled(fr.getValue("BTN_DATAUPD"), true);
        button.setButtonEnabled(fr.getValue("BTN_DATADEL"), true);
      }
    }
  }


  class _ButtonActionAdapter implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      FrRes fr = FrRes.get("monitor.LocalStrings");
      try
      {
        // The command is matched against the same bundle labels that were used to build the
        // buttons. An OutOfRangeException from any branch shows the ERR_EXIST_SAME_TYPE dialog and
        // focuses the field named by the exception's area name.
        String command = e.getActionCommand();
        if (command.equals(fr.getValue("BTN_DATAADD")))
          insertRowInfo();
        else if (command.equals(fr.getValue("BTN_DATAUPD")))
          updateRowInfo();
        else if (command.equals(fr.getValue("BTN_DATADEL")))
          deleteRowInfo();
        else if (command.equals(fr.getValue("BTN_LISTCLR")))
          clearRowInfo();
      }
      catch (OutOfRangeException ex)
      {
        // ダイアログ表示
        showErrorDialog("ERR_EXIST_SAME_TYPE");
        // フィールドにキャレット設定
        requestFocus(ex.getAreaName());
      }
    }
  }

}
