/*
 * Wraps a single-selection JTree over a DefaultTreeModel. The root holds the domain record, and
 * every node holds a TDomainInfo. addNode and removeNode change a node's children and reload that
 * subtree. getTreeNode finds a record by walking down from the root, using isPath to choose the
 * branch whose key fields match. Selection, mouse and key listeners and the renderer are attached
 * to the inner tree, not to the panel.
 */
package vic.jtop.monitor.domain;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vic.jtop.message.info.TDomainInfo;

/** tree shows domain information */
public class TDomainTreePanel extends JPanel
{
	/* member data */
	private JTree tree;

	private DefaultMutableTreeNode root;

	private DefaultTreeModel model;

	/* constructor */
	TDomainTreePanel(TDomainInfo domain, Vector aoms)
	{
		root = new DefaultMutableTreeNode(domain);
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		// The initial aom records become the root's children before the scroll pane is built.
		addNode(new TreePath(root), aoms);

		make();
	}

	/* private method */
	private void make()
	{
		// make tree
		JScrollPane scroll = new JScrollPane(tree);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// main panel
		setLayout(new BorderLayout());
		add(scroll, BorderLayout.CENTER);
	}

	/* public tree operation method */
	public void addNode(TreePath base, Vector childList)
	{
		// Children are appended, never replaced, so callers call removeNode first to avoid
		// duplicate nodes. The subtree is then reloaded and base is expanded.
		DefaultMutableTreeNode topNode = getLastPathComponent(base);

		// make tree node
		int count = childList.size();
		for(int inx = 0; inx < count; inx++)
		{
			topNode.add(new DefaultMutableTreeNode(childList.elementAt(inx)));
		}

		model.reload(topNode);
		tree.expandPath(base);
	}

	public void removeNode(TreePath base)
	{
		DefaultMutableTreeNode topNode = getLastPathComponent(base);
		// All children are dropped, the node is reloaded, and base is collapsed.
		topNode.removeAllChildren();

		model.reload(topNode);
		tree.collapsePath(base);
	}

	public void expandPath(TreePath path)
	{
		tree.expandPath(path);
	}

	public void collapsePath(TreePath path)
	{
		tree.collapsePath(path);
	}

	public int getSelectionCount()
	{
		return tree.getSelectionCount();
	}

	public TreePath getSelectionPath()
	{
		return tree.getSelectionPath();
	}

	public void setSelectionPath(TreePath path)
	{
		tree.setSelectionPath(path);
	}

	public void clearSelection()
	{
		tree.clearSelection();
	}

	private DefaultMutableTreeNode getLastPathComponent(TreePath base)
	{
		// The cast holds because every node in this tree is created as a DefaultMutableTreeNode.
		return (DefaultMutableTreeNode)base.getLastPathComponent();
	}

	/* public information method */
	public TDomainInfo getDomainInfo(TreePath path)
	{
		DefaultMutableTreeNode node = getLastPathComponent(path);
		return (TDomainInfo)node.getUserObject();
	}

	public void setDomainInfo(TDomainInfo info)
	{
		root.setUserObject(info);
	}

	/**
	 * This returns an empty Vector when base is not found.
	 */
	public Vector getChildren(TDomainInfo base)
	{
		Vector children = new Vector();

		DefaultMutableTreeNode parent = getTreeNode(base);
		if(parent == null)
		{
			return children;
		}

		int count = parent.getChildCount();
		for(int inx = 0; inx < count; inx++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(inx);
			children.addElement(child.getUserObject());
		}
		return children;
	}

	public TreePath getTreePath(TDomainInfo info)
	{
		DefaultMutableTreeNode node = getTreeNode(info);
		if(node != null)
		{
			return getTreePath(node);
		}
		return null;
	}

	/**
	 * The search starts at the root. If the root's key equals base's key, the root matches only
	 * when isPath agrees. Otherwise each level's children are scanned. A child with base's key and
	 * matching fields is returned, and a same-key child that does not match is skipped. A child of
	 * another kind whose fields match becomes the new parent, and the scan restarts one level
	 * down. For example, group A1/G1 descends through aom node "A1" to its group "G1". A level
	 * with no match gives null.
	 */
	public DefaultMutableTreeNode getTreeNode(TDomainInfo base)
	{
		TDomainInfo inf;
		DefaultMutableTreeNode child = root;

		inf = (TDomainInfo)child.getUserObject();
		if(base.getName().equals(inf.getName()))
		{
			if(isPath(base, inf))
			{
				return child;
			}
			return null;
		}

		// descend into the child that lies on the path to the searched node
		search: while(true)
		{
			DefaultMutableTreeNode parent = child;

			int count = parent.getChildCount();
			for(int inx = 0; inx < count; inx++)
			{
				child = (DefaultMutableTreeNode)parent.getChildAt(inx);

				inf = (TDomainInfo)child.getUserObject();
				if(base.getName().equals(inf.getName()))
				{
					if(isPath(base, inf))
					{
						return child;
					}
				}
				else
				{
					if(isPath(base, inf))
					{
						continue search;
					}
				}
			}

			// no path
			return null;
		}
	}

	/**
	 * Only the fields that identify info's kind are compared, and every kind below the aom also
	 * needs an equal aom. An unknown key gives false, so such nodes are never matched or descended
	 * into.
	 */
	private boolean isPath(TDomainInfo base, TDomainInfo info)
	{
		// Domain
		if(info.getName().equals("NAME_DOMAIN"))
		{
			return info.getDomain().equals(base.getDomain());
		}

		// Aom
		if(info.getName().equals("NAME_AOM"))
		{
			return info.getAom().equals(base.getAom());
		}

		// Group
		if(info.getName().equals("NAME_GROUP"))
		{
			return info.getAom().equals(base.getAom()) && info.getGroup().equals(base.getGroup());
		}

		// Container
		if(info.getName().equals("NAME_CONTAINER"))
		{
			return info.getAom().equals(base.getAom())
					&& info.getContainer().equals(base.getContainer());
		}

		// Ao
		if(info.getName().equals("NAME_AO"))
		{
			return info.getAom().equals(base.getAom()) && info.getAo().equals(base.getAo());
		}
		return false;
	}

	public TreePath getTreePath(DefaultMutableTreeNode node)
	{
		// The path runs from the root down to node.
		return new TreePath(node.getPath());
	}

	/* listener method */
	public void addTreeSelectionListener(TreeSelectionListener l)
	{
		tree.addTreeSelectionListener(l);
	}

	/**
	 * Mouse listeners go to the JTree, which is why TDomainListPanel can cast the event's
	 * component to JTree.
	 */
	@Override
	public void addMouseListener(MouseListener l)
	{
		tree.addMouseListener(l);
	}

	@Override
	public void addKeyListener(KeyListener l)
	{
		// Key listeners also go to the JTree, so key events from the tree reach them.
		tree.addKeyListener(l);
	}

	/* other method */
	public void setCellRenderer(TreeCellRenderer r)
	{
		tree.setCellRenderer(r);
	}
}
