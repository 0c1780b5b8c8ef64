/*
 * Draws table cells with per-row colours kept in two tables keyed by the row index the table
 * passes in, so the colours follow display positions rather than model rows; rows without an entry
 * fall back to the table's colours, and selected rows keep the selection colours applied by the
 * superclass.
 */
package vic.jplan.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 行ごとに文字色・背景色を指定できるセルレンダラ. 選択中の行はテーブルの選択色で描きます。
 */
public class RowColorCellRenderer extends DefaultTableCellRenderer {

    /**
     * Maps an Integer row to a Color; setting a row again replaces its colour, and removing an
     * absent row does nothing.
     */
    private Hashtable foreColors = new Hashtable();

    private Hashtable backColors = new Hashtable();

    private TableModel model = null;

    public RowColorCellRenderer() {
    }

    /**
     * @param model 描くテーブルのモデル
     */
    public RowColorCellRenderer(TableModel model) {
        this.model = model;
    }

    public TableModel getModel() { return model; }

    public void setForeColor(int row, Color color) { foreColors.put(Integer.valueOf(row), color); }

    public void setBackColor(int row, Color color) { backColors.put(Integer.valueOf(row), color); }

    /**
     * @return 行の文字色、指定が無ければnull
     */
    public Color getForeColor(int row) { return (Color)foreColors.get(Integer.valueOf(row)); }

    /**
     * @return 行の背景色、指定が無ければnull
     */
    public Color getBackColor(int row) { return (Color)backColors.get(Integer.valueOf(row)); }

    public void removeForeColor(int row) { foreColors.remove(Integer.valueOf(row)); }

    public void removeBackColor(int row) { backColors.remove(Integer.valueOf(row)); }

    public void removeColor(int row) {
        removeForeColor(row);
        removeBackColor(row);
    }

    public void clearForeColor() { foreColors.clear(); }

    public void clearBackColor() { backColors.clear(); }

    public void clearColor() {
        clearForeColor();
        clearBackColor();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // The colours set on this component persist, so they are reset for every cell.
        setForeground(null);
        setBackground(null);
        // The superclass applies the selection colours, font and value; only unselected cells are
        // recoloured after this call.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            Color fore = getForeColor(row);
            Color back = getBackColor(row);
            // Each missing colour falls back to the table's own colour; for example, a row with
            // only a red background gets the table's foreground on red.
            setForeground(fore != null ? fore : table.getForeground());
            setBackground(back != null ? back : table.getBackground());
        }
        return this;
    }
}
