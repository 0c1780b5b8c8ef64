/*
 * Tree renderer that first lets the default renderer set the text, selection colours and icon. It
 * then overrides the icon and foreground from the node's ExplorerObject.
 */
package vic.jplan.swing.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * ExplorerObject を持つノードをその文字色とアイコンで描くツリーのレンダラ.
 * 子を持てるノードはフォルダのアイコンで描きます。
 */
public class ExplorerCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (!(value instanceof DefaultMutableTreeNode)) return this;
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        // A leaf that may have children is an empty folder, so it gets the closed-folder icon
        // instead of the leaf icon.
        if (leaf && node.getAllowsChildren()) setIcon(getClosedIcon());
        if (node.getUserObject() instanceof ExplorerObject) {
            ExplorerObject object = (ExplorerObject)node.getUserObject();
            if (leaf && !node.getAllowsChildren() && object.getIcon() != null) setIcon(object.getIcon());
            // Only applied when the node is not selected, which keeps the default selected-text
            // colour.
            if (!sel && object.getColor() != null) setForeground(object.getColor());
        }
        return this;
    }
}
