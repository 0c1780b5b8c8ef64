/*
 * Builds a split pane with a domain tree on the left and a two-column name and status table on the
 * right, both fed with TDomainInfo records. Each set...Info method finds the tree node that
 * matches a base record, replaces its children, and reloads the table. The table mode it picks
 * decides how each name is formatted. A selection in one view clears the selection in the other
 * and is reported to the single listener as selected or canceled. A double-click or Enter is
 * reported as referDirect. aomInfoList feeds getDomainStatus, getMasterDomainAom and
 * isNormalServer.
 */
package vic.jtop.monitor.domain;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import vic.jtop.message.info.TDomainInfo;
import vic.jtop.monitor.domain.event.TDomainListEvent;
import vic.jtop.monitor.domain.event.TDomainListListener;
import vic.jtop.resource.FrRes;

/**
 * DomainList is display of the domain information.
 */
public class TDomainListPanel extends JPanel
{
	/* member data */
	/* detail data */
	private TDomainInfo domainInfo;

	/**
	 * Only the constructor and setAomInfo replace this list. Its elements are cast to TDomainInfo
	 * wherever they are read.
	 */
	private Vector aomInfoList;

	/* JTree area data */
	private TDomainTreePanel tree;

	/* JTableModel data */
	private ScrollTablePanel table;

	private TDomainTableModel model;

	/* listener */
	private TDomainListListener listener;

	/**
	 * This holds the name of the base record last passed to setGroupInfoInDomain or setGroupInfo.
	 * It is null until one of them runs.
	 */
	private String groupParent;

	/**
	 * This holds the name of the base record last passed to setAoInfoInDomain or setAoInfo. It is
	 * null until one of them runs.
	 */
	private String aoParent;

	/* constructor */
	TDomainListPanel(TDomainInfo domainInfo, Vector aomInfo)
	{
		this.domainInfo = domainInfo;
		this.aomInfoList = aomInfo;

		// make reads domainInfo and aomInfoList, so both fields must be assigned before this call.
		make();
	}

	/* private method */
	private void make()
	{
		// tree
		tree = new TDomainTreePanel(domainInfo, aomInfoList);
		tree.setCellRenderer(new TDomainTreeCellRenderer());
		tree.addTreeSelectionListener(new _TreeSelectionAdapter());
		tree.addMouseListener(new _TreeMouseAdapter());
		tree.addKeyListener(new _TreeKeyAdapter());

		// table
		model = new TDomainTableModel();
		// The header order, name then status, matches the two cells TDomainTableModel adds per row
		// and the column indexes TDomainTableCellRenderer styles.
		final String[] COLS_DOMAIN =
		{ FrRes.getValue("monitor", "COL_NAME"), FrRes.getValue("monitor", "COL_STATUS") };
		model.setHeader(COLS_DOMAIN);
		model.setMode(TDomainTableModel.MODE_DEFAULT);
		model.addInformation(aomInfoList);

		table = new ScrollTablePanel(model);
		table.setColumnPreferredWidth(new int[]
		{ 150, 50 });
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(200, 100);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.make();
		table.setCellRenderer(new TDomainTableCellRenderer());
		table.getTable().getTableHeader().setReorderingAllowed(false);
		table.addModelSelectionListener(new _TableSelectionAdapter());
		table.addMouseListener(new _TableMouseAdapter());
		table.addKeyListener(new _TableKeyAdapter());

		// split panel
		JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, table);
		splitPanel.setDividerLocation(300);

		// main panel
		setLayout(new BorderLayout());
		add(splitPanel, BorderLayout.CENTER);
	}

	/* public method */
	public void setDomainInfo(TDomainInfo domainInfo)
	{
		/* clear status */
		clearInfo(this.domainInfo);

		/* set node */
		this.domainInfo = domainInfo;
		// The table was already emptied by clearInfo. The root now holds the new record, but no
		// child nodes are added here.
		tree.setDomainInfo(domainInfo);
	}

	/**
	 * If base is not in the tree, nothing changes. Otherwise aomList replaces base's children and
	 * the table rows, and becomes aomInfoList, so the status queries follow the new list.
	 */
	public void setAomInfo(TDomainInfo base, Vector aomList)
	{
		// get path
		TreePath path = tree.getTreePath(base);
		if(path == null)
		{
			return;
		}

		// remove node
		tree.removeNode(path);

		// set node
		aomInfoList = aomList;
		tree.addNode(path, aomList);

		// table
		model.removeInformation();
		model.setMode(TDomainTableModel.MODE_DEFAULT);
		model.addInformation(aomList);
	}

	/**
	 * This works like setAomInfo, but aomInfoList is left unchanged.
	 */
	public void setContainerInfo(TDomainInfo base, Vector contList)
	{
		// get path
		TreePath path = tree.getTreePath(base);
		if(path == null)
		{
			return;
		}

		// remove node
		tree.removeNode(path);

		// set node
		tree.addNode(path, contList);

		// table
		model.removeInformation();
		model.setMode(TDomainTableModel.MODE_DEFAULT);
		model.addInformation(contList);
	}

	public void setGroupInfoInDomain(TDomainInfo base, Vector groupList)
	{
		// get path
		TreePath path = tree.getTreePath(base);
		if(path == null)
		{
			return;
		}

		// remove node
		tree.removeNode(path);

		// set node
		tree.addNode(path, groupList);

		// table
		model.removeInformation();
		// MODE_AOM_GRP makes each group row read "aom.group", for example "A1.G1".
		model.setMode(TDomainTableModel.MODE_AOM_GRP);
		model.addInformation(groupList);

		groupParent = base.getName();
	}

	public void setGroupInfo(TDomainInfo base, Vector groupList)
	{
		// get path
		TreePath final_path = tree.getTreePath(base);
		if(final_path == null)
		{
			return;
		}

		// remove node
		tree.removeNode(final_path);

		// set node
		tree.addNode(final_path, groupList);

		// table
		model.removeInformation();
		// The default mode shows only the group name, for example "G1".
		model.setMode(TDomainTableModel.MODE_DEFAULT);
		model.addInformation(groupList);

		groupParent = base.getName();
	}

	public void setAoInfoInDomain(TDomainInfo base, Vector aoList)
	{
		// When base is not in the tree, clearInfo returns before emptying the table, so aoList
		// rows are added after the existing rows. The ao records go only into the table, never
		// into the tree.
		clearInfo(base);

		// set table
		model.setMode(TDomainTableModel.MODE_AOM_AO);
		model.addInformation(aoList);

		aoParent = base.getName();
	}

	/**
	 * The tree is left untouched. base is read only for its name, so it must not be null.
	 */
	public void setAoInfo(TDomainInfo base, Vector aoList)
	{
		// table
		model.removeInformation();
		model.setMode(TDomainTableModel.MODE_DEFAULT);
		model.addInformation(aoList);

		aoParent = base.getName();
	}

	/**
	 * If base is not in the tree, both views stay unchanged.
	 */
	public void clearInfo(TDomainInfo base)
	{
		// get path
		TreePath final_path = tree.getTreePath(base);
		if(final_path == null)
		{
			return;
		}

		// remove node
		tree.removeNode(final_path);

		// remove information
		model.removeInformation();
	}

	public String getGroupParent()
	{
		return groupParent;
	}

	public String getAoParent()
	{
		return aoParent;
	}

	/*
	 *************************************** other method
	 **************************************
	 */
	public void clearSelection()
	{
		tree.clearSelection();
		table.clearSelection();
	}

	public TDomainInfo getDomainInfo()
	{
		// set selection domain
		TDomainInfo selDomain = getTreeDomainInfo(tree.getSelectionPath());
		if(selDomain != null)
		{
			return selDomain;
		}
		selDomain = getTableDomainInfo();
		if(selDomain != null)
		{
			return selDomain;
		}
		return domainInfo;
	}

	/**
	 * The result is 0 when every status in the list is 0. It is 1 when no status is 0 and at least
	 * one is 1 or 2. It is -1 otherwise. For example, {1,2} gives 1, {0,1} gives -1, and an empty
	 * list gives -1.
	 */
	public int getDomainStatus()
	{
		boolean[] flg =
		{ false, false, false };
		for(int inx = 0; inx < aomInfoList.size(); inx++)
		{
			switch(((TDomainInfo)aomInfoList.elementAt(inx)).getStatus())
			{
				case 0:
				{
					flg[0] = true;
					break;
				}
				case 1:
				{
					flg[1] = true;
					break;
				}
				case 2:
				{
					flg[2] = true;
					break;
				}
				// Status codes other than 0 to 2 set no flag and do not affect the result.
				default:
				{
					// error
					break;
				}
			}
		}
		if(flg[0] && (flg[1] == false) && (flg[2] == false))
		{
			return 0;
		}
		if((flg[0] == false) && (flg[1] || flg[2]))
		{
			return 1;
		}
		// error
		return -1;
	}

	/**
	 * First element whose type is not NORMAL_AOM_SERVER. Null when there is none.
	 */
	public String getMasterDomainAom()
	{
		for(int inx = 0; inx < aomInfoList.size(); inx++)
		{
			// When several elements qualify, the list order decides which aom is returned.
			if(((TDomainInfo)aomInfoList.elementAt(inx)).getType() != TDomainInfo.NORMAL_AOM_SERVER)
			{
				return ((TDomainInfo)aomInfoList.elementAt(inx)).getAom();
			}
		}
		return null;
	}

	/**
	 * This returns true if any element has type NORMAL_AOM_SERVER, and false for an empty list.
	 */
	public boolean isNormalServer()
	{
		for(int inx = 0; inx < aomInfoList.size(); inx++)
		{
			if(((TDomainInfo)aomInfoList.elementAt(inx)).getType() == TDomainInfo.NORMAL_AOM_SERVER)
				return true;
		}
		return false;
	}

	/* public method for listeners */
	public void addDomainListListener(TDomainListListener listener)
	{
		// There is only one listener slot, so a second add replaces the first listener.
		this.listener = listener;
	}

	public void removeDomainListListener()
	{
		this.listener = null;
	}

	/* private method for listener */
	private void fireSelected(TDomainInfo selectedDomainInfo)
	{
		// Each fire method does nothing while no listener is set.
		if(listener == null)
		{
			return;
		}

		listener.selected(new TDomainListEvent(this, selectedDomainInfo));
	}

	private void fireCanceled()
	{
		if(listener == null)
		{
			return;
		}

		// A canceled event always carries a null record.
		listener.canceled(new TDomainListEvent(this, null));
	}

	private void fireReferDirect(TDomainInfo selectedDomainInfo)
	{
		if(listener == null)
		{
			return;
		}

		listener.referDirect(new TDomainListEvent(this, selectedDomainInfo));
	}

	/* private class */
	private class _TreeSelectionAdapter implements TreeSelectionListener
	{
		/* TreeSelectionListener */
		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			// check selection
			TDomainInfo selDomain = getTreeDomainInfo(tree.getSelectionPath());
			// An empty tree selection, for example after clearSelection, reports canceled. A
			// non-empty one first clears the table so that getDomainInfo reads the tree.
			if(selDomain == null)
			{
				fireCanceled();
			}
			else
			{
				table.clearSelection();
				fireSelected(selDomain);
			}
		}
	}

	private class _TreeMouseAdapter extends MouseAdapter
	{
		/* MouseAdapter */
		@Override
		public void mouseReleased(MouseEvent e)
		{
			// check
			if(e.getClickCount() == 2)
			{
				// set
				JTree tree = (JTree)e.getComponent();
				// The path under the pointer is used, not the selection, so a double-click on
				// empty space finds no path and fires nothing.
				TDomainInfo selDomain = getTreeDomainInfo(tree.getPathForLocation(e.getX(), e.getY()));
				if(selDomain != null)
				{
					fireReferDirect(selDomain);
				}
			}
		}
	}

	private class _TreeKeyAdapter extends KeyAdapter
	{
		/* KeyAdapter */
		@Override
		public void keyReleased(KeyEvent evt)
		{
			// check
			if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// check
				TDomainInfo selDomain = getTreeDomainInfo(tree.getSelectionPath());
				if(selDomain != null)
				{
					fireReferDirect(selDomain);
				}
			}
		}
	}

	private class _TableSelectionAdapter implements ModelSelectionListener
	{
		@Override
		public void modelSelected(ModelSelectionEvent event)
		{
			// check selection
			TDomainInfo selDomain = getTableDomainInfo();
			if(selDomain == null)
			{
				fireCanceled();
			}
			else
			{
				tree.clearSelection();
				fireSelected(selDomain);
			}
		}
	}

	private class _TableMouseAdapter extends MouseAdapter
	{
		/* MouseAdapter */
		@Override
		public void mouseReleased(MouseEvent evt)
		{
			// check
			if(evt.getClickCount() == 2)
			{
				if(table.isRangeAtModel(evt))
				{
					// set
					TDomainInfo selDomain = getTableDomainInfo();
					if(selDomain != null)
					{
						fireReferDirect(selDomain);
					}
				}
			}
		}
	}

	private class _TableKeyAdapter extends KeyAdapter
	{
		/* KeyAdapter */
		@Override
		public void keyPressed(KeyEvent evt)
		{
			// check
			if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Swing runs a component's key bindings only for key events that its listeners
				// leave unconsumed. Consuming the press therefore stops the Enter binding, and
				// keyReleased reads the selection afterwards.
				evt.consume();
			}
		}

		@Override
		public void keyReleased(KeyEvent evt)
		{
			// check
			if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// set
				TDomainInfo selDomain = getTableDomainInfo();
				if(selDomain != null)
				{
					fireReferDirect(selDomain);
				}
			}
		}
	}

	/* return selection domain */
	private TDomainInfo getTreeDomainInfo(TreePath path)
	{
		if(path == null)
		{
			return null;
		}

		return tree.getDomainInfo(path);
	}

	private TDomainInfo getTableDomainInfo()
	{
		if(table.getSelectedRowCount() == 0)
		{
			return null;
		}

		int[] rows = table.getSelectedRows();
		// The first selected row index is passed straight to model.getRecord as a record index.
		return (TDomainInfo)model.getRecord(rows[0]);
	}
}
