/*
 * Edits the flag cells of the job tree table in place. A single click starts editing, and
 * getTableCellEditorComponent records the row, column and table, then builds a radio pair or a
 * checkbox inside the panel from FMstJobTreeTable.getCellJPanel. The buttons are kept in jb0, jb1
 * and jcb so the inner listener can read them in editingStopped and write "true" or "false" back
 * with setValueAt. Row 0 has no editor in column 1 and a checkbox in every other column; later
 * rows get radios in column 1 and a checkbox in column 2.
 */
package vic.jft.monitor.mainte;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class FMstJobTreeCellEditor extends DefaultCellEditor {
  private static final long serialVersionUID = -6441469747263654691L;

  /** 編集する行インデックス*/
  int editingRow = 0;
  /** 編集する列インデックス*/
  int editingCol = 0;
  /** 編集するテーブルオブジェクト*/
  JTable editingTable = null;

  /**
   * コンストラクタ
   */
  public FMstJobTreeCellEditor() {
    // The text field only satisfies the DefaultCellEditor constructor; the component handed to the
    // table comes from the helper methods.
    super(new JTextField());
    setClickCountToStart(1);

    addCellEditorListener(new JobTreeCellEditorListener());
  }

  /**
   * カラムコンポーネントの取得
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int r, int c) {
    editingRow = r;
    editingCol = c;
    editingTable = table;

    // Example: row 0, column 1 gets null and so no editor; row 0, column 0 gets a checkbox; row 2,
    // column 0 falls through to null.
    if (r == 0) {
      if (editingCol == 1) {
        // RadioButton用
        return null;
      }

      //CheckBox用
      return this.getTableCellEditorComponent_2(table, value, isSelected, r, c);
    } else {

      if (editingCol == 1) {
        // RadioButton用
        return this.getTableCellEditorComponent_1(table, value, isSelected, r, c);
      } else if (editingCol == 2) {
        //CheckBox用
        return this.getTableCellEditorComponent_2(table, value, isSelected, r, c);
      }
    }
    return null;
  }

  /**
   * カラム１用のコンポーネントの取得(RadioButtonを生成)
   */
  private Component getTableCellEditorComponent_1(JTable table, Object value,
      boolean isSelected, int r, int c) {
    // A new group per call makes the two buttons exclusive; jb0 stands for "true" and jb1 for
    // "false", and any other value leaves both unselected.
    ButtonGroup bg=new ButtonGroup();
    JPanel panel=FMstJobTreeTable.getCellJPanel(r,c);
    this.jb0=new JRadioButton();
    this.jb1=new JRadioButton();
    this.jb0.setHorizontalAlignment(JRadioButton.CENTER);
    this.jb0.setVerticalAlignment(JRadioButton.CENTER);
    this.jb1.setHorizontalAlignment(JRadioButton.CENTER);
    this.jb1.setVerticalAlignment(JRadioButton.CENTER);
    if((value != null)&&(value.toString().equals("true"))){
      this.jb0.setSelected(true);
      this.jb1.setSelected(false);
    }
    if((value != null)&&(value.toString().equals("false"))){
      this.jb0.setSelected(false);
      this.jb1.setSelected(true);
    }
    this.jb0.setAlignmentX(Component.CENTER_ALIGNMENT);
    this.jb1.setAlignmentX(Component.CENTER_ALIGNMENT);
    bg.add(this.jb0);
    bg.add(this.jb1);
    panel.add(this.jb0);
    panel.add(this.jb1);
    // The editor always uses the table's selection background, whatever isSelected is.
    panel.setBackground(table.getSelectionBackground());
    this.jb0.setBackground(table.getSelectionBackground());
    this.jb1.setBackground(table.getSelectionBackground());
    return panel;
  }

  /**
   * カラム２用のコンポーネントの取得(CheckBoxを生成)
   */
  private Component getTableCellEditorComponent_2(JTable table, Object value,
      boolean isSelected, int r, int c) {
    JPanel panel=FMstJobTreeTable.getCellJPanel(r,c);
    this.jcb=new JCheckBox();
    this.jcb.setHorizontalAlignment(JCheckBox.CENTER);
    this.jcb.setVerticalAlignment(JCheckBox.CENTER);
    if((value != null)&&(value.toString().equals("true"))){
      this.jcb.setSelected(true);
    }
    this.jcb.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(this.jcb);
    panel.setBackground(table.getSelectionBackground());
    this.jcb.setBackground(table.getSelectionBackground());
    return panel;
  }

  /**
   * Overwritten each time an editor component is built; the listener reads whichever was built
   * last.
   */
  JRadioButton jb0;
  JRadioButton jb1;
  JCheckBox jcb;

  /*
   * セルエディタ　リスナー
   */
  class JobTreeCellEditorListener implements CellEditorListener {
    /*
     * 編集を止める
     */
    public void editingStopped(ChangeEvent e) {
      boolean cellisCheck = false;

      // Column 1 stores whether the first radio, the "true" one, is selected.
      if (editingCol == 1) {
        // RadioButton用
        cellisCheck = jb0.isSelected();
      }

      // Matches exactly the cells that got a checkbox: column 2 in any row, or any row-0 column
      // other than 1; in other cases cellisCheck stays false.
      if ((editingCol == 2) || ((editingRow == 0) && (editingCol != 1))) {
        //CheckBox用
        cellisCheck = jcb.isSelected();
      }
      // Stored as the text "true" or "false", the same text the editor and renderer compare
      // against.
      editingTable.setValueAt("" + cellisCheck, editingRow, editingCol);
    }

    /**
     * 編集処理を撤回する
     */
    public void editingCanceled(ChangeEvent e) {
    }
  }
}
