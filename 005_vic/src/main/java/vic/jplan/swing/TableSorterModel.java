/*
 * Presents another TableModel's rows in a sorted order held in indexes, an array that maps each
 * displayed row to a model row; every cell read, write and editability check goes through
 * getMoveIndex. It listens to the model, resets indexes to identity on any change, and then
 * forwards the event.
 */
package vic.jplan.swing;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * 元のモデルの行を並べ替えて見せるテーブルモデル.
 * getMoveIndex(表示行) が元のモデルの行番号を返します。元のモデルが変わると並びは元の順に戻ります。
 */
public class TableSorterModel extends AbstractTableModel implements TableModelListener {

    private TableModel model;

    private Integer[] indexes = new Integer[0];

    public TableSorterModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    private void reallocateIndexes() {
        indexes = new Integer[model.getRowCount()];
        for (int i = 0; i < indexes.length; i++) indexes[i] = Integer.valueOf(i);
    }

    public TableModel getModel() { return model; }

    /**
     * @return 表示行に対応する元のモデルの行
     */
    public int getMoveIndex(int row) {
        // If the model's row count changed without an event, the order is reset to identity first,
        // which drops the sort.
        if (indexes.length != model.getRowCount()) reallocateIndexes();
        return indexes[row].intValue();
    }

    /**
     * 列の値で並べ替えます(安定ソート、null は先頭)。
     *
     * @param column 列
     * @param ascending trueなら昇順
     */
    public void sortByColumn(final int column, final boolean ascending) {
        reallocateIndexes();
        // Arrays.sort on objects is a stable merge sort, so rows with equal values keep their
        // model order; descending order negates the result, which also moves nulls to the end.
        Arrays.sort(indexes, new Comparator() {
            public int compare(Object a, Object b) {
                int r = compareValues(model.getValueAt(((Integer)a).intValue(), column),
                                      model.getValueAt(((Integer)b).intValue(), column));
                return ascending ? r : -r;
            }
        });
        fireTableDataChanged();
    }

    /**
     * Numbers of different classes are compared as doubles, so Integer 2 against Long 3 gives -1;
     * other values use compareTo only when both share a class, and otherwise their toString texts.
     */
    int compareValues(Object a, Object b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable)a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        fireTableChanged(e);
    }

    public int getRowCount() { return model.getRowCount(); }

    public int getColumnCount() { return model.getColumnCount(); }

    public String getColumnName(int column) { return model.getColumnName(column); }

    public Class getColumnClass(int column) { return model.getColumnClass(column); }

    /**
     * After sorting model values 3, 1, 2 in ascending order, indexes holds 1, 2, 0, so display row
     * 0 reads model row 1.
     */
    public Object getValueAt(int row, int column) { return model.getValueAt(getMoveIndex(row), column); }

    public void setValueAt(Object value, int row, int column) { model.setValueAt(value, getMoveIndex(row), column); }

    public boolean isCellEditable(int row, int column) { return model.isCellEditable(getMoveIndex(row), column); }
}
