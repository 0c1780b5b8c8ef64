/*
 * Adapts a tree-table model to a JTable by letting a JTree decide which nodes are visible. The row
 * count comes from the tree, and each row resolves to its node through the tree path. Column data,
 * editability and edits are passed to the tree-table model for that node. The table is always
 * refreshed as a whole: at once on expand or collapse, and later for model changes.
 */
package vic.jft.monitor.mainte;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * ツリーの表示行をテーブルの行として見せるテーブルモデル.
 * 行 r はツリーの r 行目に表示されているノードで、列の値はツリーテーブルモデルから得ます。
 * ツリーの展開・折畳み・モデルの変更でテーブル全体の変更を通知します。
 */
public class FMstTreeTableModelAdapter extends AbstractTableModel {

    private JTree tree;

    private FMstTreeTableModel treeTableModel;

    public FMstTreeTableModelAdapter(FMstTreeTableModel treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;
        // Expanding or collapsing shifts every row below the node, so only a full data-changed
        // event keeps the table in step.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) { fireTableDataChanged(); }
            public void treeCollapsed(TreeExpansionEvent event) { fireTableDataChanged(); }
        });
        treeTableModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { delayedFireTableDataChanged(); }
            public void treeNodesInserted(TreeModelEvent e) { delayedFireTableDataChanged(); }
            public void treeNodesRemoved(TreeModelEvent e) { delayedFireTableDataChanged(); }
            public void treeStructureChanged(TreeModelEvent e) { delayedFireTableDataChanged(); }
        });
    }

    /**
     * ツリーが自分の行を更新した後でテーブルに通知します。
     */
    protected void delayedFireTableDataChanged() {
        // Running later lets the tree finish reacting to the same model event. Every model change,
        // whatever its kind, becomes one full refresh.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { fireTableDataChanged(); }
        });
    }

    public int getColumnCount() { return treeTableModel.getColumnCount(); }

    public String getColumnName(int column) { return treeTableModel.getColumnName(column); }

    public Class getColumnClass(int column) { return treeTableModel.getColumnClass(column); }

    public int getRowCount() { return tree.getRowCount(); }

    protected Object nodeForRow(int row) {
        // getPathForRow gives null for a row outside the visible range, so getValueAt returns
        // null, isCellEditable returns false and setValueAt does nothing for such a row.
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
        Object node = nodeForRow(row);
        return node == null ? null : treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = nodeForRow(row);
        return node != null && treeTableModel.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        Object node = nodeForRow(row);
        if (node != null) treeTableModel.setValueAt(value, node, column);
    }
}
