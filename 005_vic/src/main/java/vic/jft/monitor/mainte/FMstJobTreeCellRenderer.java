/*
 * Draws the flag cells of the job tree table with new Swing components on every call, laid out
 * like the editor. Row 0 shows a blank panel in column 1 and a checkbox elsewhere; other rows show
 * a radio pair in column 1 and a checkbox in column 2. A value counts as set only when its text is
 * "true", and for radios the text "false" selects the second button. The background follows
 * isSelected, using the table's selection or normal background.
 */
package vic.jft.monitor.mainte;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FMstJobTreeCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = -6441469747263654691L;

  /**
   * コンストラクタ
   */
  public FMstJobTreeCellRenderer() {

  }

  /**
   * カラムコンポーネントの取得
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean isFocused, int r, int c) {

    if (r == 0) {
      if (c == 1) {
        // RadioButton用
        return this.getColumnComponent_0(table, isSelected);
      } else {
        //CheckBox用
        return this.getColumnComponent_2(table, value, isSelected, isFocused, r, c);
      }
    } else {
      if (c == 1) {
        // RadioButton用
        return this.getColumnComponent_1(table, value, isSelected, isFocused, r, c);
      } else if (c == 2) {
        //CheckBox用
        return this.getColumnComponent_2(table, value, isSelected, isFocused, r, c);
      }
    }

    // Rows after 0 in columns other than 1 and 2 get null from this renderer.
    return null;
  }

  /**
   * カラム１用のコンポーネントの取得(空白Panelを生成)
   */
  private Component getColumnComponent_0(JTable table, boolean isSelected) {
    // An empty panel, so the row-0 radio column shows only the background.
    JPanel panel=new JPanel();
    if (isSelected) {
      panel.setBackground(table.getSelectionBackground());
    } else {
      panel.setBackground(table.getBackground());
    }
    return panel;
  }

  /**
   * カラム１用のコンポーネントの取得(RadioButtonを生成)
   */
  private Component getColumnComponent_1(JTable table, Object value,
      boolean isSelected, boolean isFocused, int r, int c) {
    // Unlike the editor, the buttons here are locals; a new group and buttons are made per paint,
    // so no state carries between cells.
    ButtonGroup bg=new ButtonGroup();
    JPanel panel=FMstJobTreeTable.getCellJPanel(r,c);
    JRadioButton jb0=new JRadioButton();
    JRadioButton jb1=new JRadioButton();
    jb0.setHorizontalAlignment(JRadioButton.CENTER);
    jb0.setVerticalAlignment(JRadioButton.CENTER);
    jb1.setHorizontalAlignment(JRadioButton.CENTER);
    jb1.setVerticalAlignment(JRadioButton.CENTER);
    // "true" selects the first button and "false" the second; null or any other text leaves both
    // unselected.
    if((value != null)&&(value.toString().equals("true"))){
      jb0.setSelected(true);
      jb1.setSelected(false);
    }
    if((value != null)&&(value.toString().equals("false"))){
      jb0.setSelected(false);
      jb1.setSelected(true);
    }
    bg.add(jb0);
    bg.add(jb1);
    panel.add(jb0);
    panel.add(jb1);
    // The panel and both buttons get the same color, so the cell reads as one block.
    if (isSelected) {
      panel.setBackground(table.getSelectionBackground());
      jb0.setBackground(table.getSelectionBackground());
      jb1.setBackground(table.getSelectionBackground());
    } else {
      panel.setBackground(table.getBackground());
      jb0.setBackground(table.getBackground());
      jb1.setBackground(table.getBackground());
    }
    return panel;
  }

  /**
   * カラム２用のコンポーネントの取得(CheckBoxを生成)
   */
  private Component getColumnComponent_2(JTable table, Object value,
      boolean isSelected, boolean isFocused, int r, int c) {
    JPanel panel=FMstJobTreeTable.getCellJPanel(r,c);
    JCheckBox comp=new JCheckBox();
    comp.setHorizontalAlignment(JCheckBox.CENTER);
    comp.setVerticalAlignment(JCheckBox.CENTER);
    // Only the text "true" checks the box; anything else, including null, leaves it unchecked.
    if((value != null)&&(value.toString().equals("true"))){
      comp.setSelected(true);
    }
    comp.setAlignmentX(Component.CENTER_ALIGNMENT);
    panel.add(comp);
    if (isSelected) {
      panel.setBackground(table.getSelectionBackground());
      comp.setBackground(table.getSelectionBackground());
    } else {
      panel.setBackground(table.getBackground());
      comp.setBackground(table.getBackground());
    }
    return panel;
  }

}
