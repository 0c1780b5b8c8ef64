/*
 * Wraps an editable JTree in a scroll pane and offers directory-and-file style editing of its
 * nodes. Each constructor first sets the root, model and tree, then calls the shared setup, so the
 * tree must exist before setup runs. Node creation works on the single selected node: it rejects
 * names already present and inserts the new child in sorted order. Removal acts on every selected
 * path. Changes go through DefaultTreeModel when the model is one, so the tree is told to refresh.
 */
package vic.jplan.swing.tree;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vic.jplan.swing.EventPanel;

/**
 * Subclasses inherit the root, model, tree and scroll pane that the constructors build.
 */
public abstract class ExplorerTreePanel extends EventPanel {
    
    protected MutableTreeNode root;
    public TreeModel treeModel;
    public JTree tree;
    protected JScrollPane scrollPane;
    
    public ExplorerTreePanel(Object rootObject) {
        root = new DefaultMutableTreeNode(rootObject, true);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        createTreePanel();
    }
    
    public ExplorerTreePanel(MutableTreeNode root) {
        this.root = root;
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        createTreePanel();
    }
    
    public ExplorerTreePanel(JTree tree) {
        this.tree = tree;
        treeModel = tree.getModel();
        // The model's root must be a MutableTreeNode, or this cast fails.
        root = (MutableTreeNode)treeModel.getRoot();
        createTreePanel();
    }
    
    private void createTreePanel() {
        tree.setEditable(true);
        tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setShowsRootHandles(false);
        // One renderer instance serves both the view and the editor, so the editor can use its
        // icons, gap and height.
        ExplorerCellRenderer renderer = new ExplorerCellRenderer();
        tree.setCellRenderer(renderer);
        tree.setCellEditor(new ExplorerCellEditor(tree, renderer));
        scrollPane = new JScrollPane();
        // The tree is added to the viewport, so it scrolls in the panel's centre.
        scrollPane.getViewport().add(tree);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    public MutableTreeNode getRoot() {
        return root;
    }
    
    /**
     * Only the field is replaced; the model keeps its own root. The view then expands the nodes at
     * rows 1 and 2.
     */
    public void setRoot(MutableTreeNode root) {
        this.root = root;
        TreePath arriPath = tree.getPathForRow(1);
        TreePath tranPath = tree.getPathForRow(2);
        tree.expandPath(arriPath);
        tree.expandPath(tranPath);
        revalidate();
    }
    
    /**
     * Names are compared via toString without case, so "Docs" matches an existing "docs".
     */
    public boolean checkInclude(TreeNode parent, TreeNode node) {
        int num = parent.getChildCount();
        String nodeName = node.toString();
        for (int index = 0; index < num; index++) {
            String indexName = parent.getChildAt(index).toString();
            if(nodeName.equalsIgnoreCase(indexName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Results: 0 means inserted, -1 means the selection count is not exactly one, -2 means the
     * selected node takes no children, -3 means the name is already present.
     */
    private int createNode(MutableTreeNode child) {
        if(tree.getSelectionCount() != 1)
            return -1;
        MutableTreeNode parent = null;
        TreePath parentPath = tree.getSelectionPath();
        parent = (MutableTreeNode)parentPath.getLastPathComponent();
        if(!parent.getAllowsChildren())
            return -2;
        if(checkInclude(parent, child))
            return -3;
        int num = parent.getChildCount();
        String childName = child.toString();
        // The index left after the loop is the insertion point, or the end if nothing breaks.
        int index;
        for(index = 0; index < num; index++) {
            String indexName = parent.getChildAt(index).toString();
            // Directories go before files, and names in each group run in case-sensitive order.
            // With children [dir a, dir z, file a, file c], file "b" stops at index 3, before "c".
            // Directory "m" stops at index 1, before "z".
            if(childName.compareTo(indexName) < 0 &&
            ((child.getAllowsChildren() == true) ||
            (parent.getChildAt(index).getAllowsChildren() == false))
            ||
            (parent.getChildAt(index).getAllowsChildren() == false &&
            child.getAllowsChildren() == true))
                break;
        }
        if (treeModel instanceof DefaultTreeModel) {
            DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
            dtm.insertNodeInto(child, parent, index);
        }
        else {
            parent.insert(child, index);
        }
        // getPath is only on DefaultMutableTreeNode, so other node types are inserted but not
        // expanded or scrolled to.
        if (parent instanceof DefaultMutableTreeNode
        && child instanceof DefaultMutableTreeNode) {
            tree.expandPath(new TreePath(((DefaultMutableTreeNode)parent).getPath()));
            tree.scrollPathToVisible(new TreePath(((DefaultMutableTreeNode)
            child).getPath()));
        }
        return 0;
    }
    
    public int createDirectoryNode(Object obj) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(obj, true);
        return createNode(child);
    }
    
    public int createFileNode(Object obj) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(obj, false);
        return createNode(child);
    }
    
    /**
     * Returns -1 when nothing is selected, else 0. A selected node with no parent, such as the
     * root, is skipped.
     */
    public int removeNode() {
        int selectnum;
        if((selectnum = tree.getSelectionCount()) == 0)
            return -1;
        // The paths are read once before any removal, so removing nodes does not change the list
        // being walked.
        TreePath[] node = tree.getSelectionPaths();
        for(int i = 0; i < selectnum; i++) {
            MutableTreeNode current =
            (MutableTreeNode)node[i].getLastPathComponent();
            MutableTreeNode parent = (MutableTreeNode)current.getParent();
            if(parent != null) {
                if (treeModel instanceof DefaultTreeModel) {
                    DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
                    dtm.removeNodeFromParent(current);
                }
                else {
                    parent.remove(current);
                }
            }
        }
        return 0;
    }
    
    public void setCellRenderer(TreeCellRenderer renderer) {
        tree.setCellRenderer(renderer);
    } 
    
    public MutableTreeNode getNodeForPath(TreePath path) {
        if(path == null)
            return null;
        return (MutableTreeNode)path.getLastPathComponent();
    }
    
    public TreePath[] getSelectionPaths() {
        return tree.getSelectionPaths();
    }
    
    /**
     * With several paths selected, the path JTree returns as the selection path decides the node.
     */
    public MutableTreeNode getSelectionNode() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        return getNodeForPath(tree.getSelectionPath());
    }
    
    public MutableTreeNode[] getSelectionNodes() {
        TreePath[] paths = tree.getSelectionPaths();
        // Null, not an empty array, when nothing is selected.
        if (paths == null) {
            return null;
        }
        int nSize = paths.length;
        MutableTreeNode[] nodes = new MutableTreeNode[nSize];
        for (int i=0; i<nSize; i++) {
            nodes[i] = (MutableTreeNode)paths[i].getLastPathComponent();
        }
        return nodes;
    }
}
