/*
 * Holds the root and the TreeModelListeners, and finds a child's index by searching. All four
 * kinds of change notification go through one private dispatcher. Replacing the root announces a
 * structure change rooted at the new root. Editing is limited to the tree column and stores
 * nothing.
 */
package vic.jft.monitor.mainte;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * ツリーテーブル用データモデルの基底クラス.
 * ルートの保持、ツリーモデルリスナの管理と通知、子の検索を受け持ちます。
 * サブクラスは子の数・子・列の情報と値を実装します。
 */
public abstract class FAbstractTreeTableModel implements FMstTreeTableModel {

    protected Object root;

    protected EventListenerList listenerList = new EventListenerList();

    protected FAbstractTreeTableModel() {
    }

    protected FAbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() { return root; }

    /**
     * ルートを置き換え、構造の変更を通知します。
     */
    public void setRoot(Object root) {
        this.root = root;
        // A null root is stored but sends no event, so views showing the old tree are not told.
        if (root != null) fireTreeStructureChanged(this, new Object[] { root }, null, null);
    }

    public boolean isLeaf(Object node) {
        // Leaf status is derived only from getChildCount, so any node with zero children counts as
        // a leaf.
        return getChildCount(node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) return -1;
        // Linear search that compares with equals and calls getChildCount on every pass. It
        // returns -1 for a null argument or a child that is not found; a child equal to the third
        // child gives 2.
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) return i;
        }
        return -1;
    }

    /**
     * ツリーのセルは編集で値を変えないので何もしません。
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public Class getColumnClass(int column) { return Object.class; }

    /**
     * ツリーの列だけが編集(展開・折畳みの操作)できます。
     */
    public boolean isCellEditable(Object node, int column) {
        // With the default getColumnClass every column is Object, so nothing is editable until a
        // subclass reports FMstTreeTableModel.class for its tree column.
        return getColumnClass(column) == FMstTreeTableModel.class;
    }

    public void setValueAt(Object aValue, Object node, int column) {
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(0, source, path, childIndices, children);
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(1, source, path, childIndices, children);
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(2, source, path, childIndices, children);
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        fire(3, source, path, childIndices, children);
    }

    /**
     * kind selects the callback: 0 changed, 1 inserted, 2 removed, and any other value structure
     * changed. The event is built once, only when a listener exists, and is shared by all
     * listeners, which are walked backwards in class/listener pairs.
     */
    private void fire(int kind, Object source, Object[] path, int[] childIndices, Object[] children) {
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] != TreeModelListener.class) continue;
            if (e == null) e = new TreeModelEvent(source, path, childIndices, children);
            TreeModelListener l = (TreeModelListener)listeners[i + 1];
            switch (kind) {
                case 0: l.treeNodesChanged(e); break;
                case 1: l.treeNodesInserted(e); break;
                case 2: l.treeNodesRemoved(e); break;
                default: l.treeStructureChanged(e); break;
            }
        }
    }
}
