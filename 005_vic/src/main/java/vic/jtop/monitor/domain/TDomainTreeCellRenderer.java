/*
 * Draws each node of the domain tree. Every node's user object must be a TDomainInfo, and its
 * getName key picks which field becomes the label. Unselected nodes are coloured by status: 0
 * black, 1 red, 2 blue. Icons follow the leaf, allowsChildren and expanded flags. paint fills the
 * background only behind the text, to the right of the icon, and outlines that area when the node
 * is selected.
 */
package vic.jtop.monitor.domain;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import vic.jtop.message.info.TDomainInfo;

public class TDomainTreeCellRenderer extends DefaultTreeCellRenderer
{
	/* constructor */
	public TDomainTreeCellRenderer()
	{
	}

	/* override DefaultTreeCellRenderer */
	@Override
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean isSelected,
			boolean isExpanded,
			boolean isLeaf,
			int row,
			boolean hasFocus)
	{
		// super runs first so that the text, colour and icon set below override its choices.
		super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

		// set node text , color
		selected = isSelected;

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		TDomainInfo info = (TDomainInfo)node.getUserObject();
		// A node whose key is none of these four, such as NAME_AO, keeps the text super built from
		// the user object's toString.
		if(info.getName().equals("NAME_DOMAIN"))
		{
			this.setText(info.getDomain());
		}
		else if(info.getName().equals("NAME_AOM"))
		{
			this.setText(info.getAom());
		}
		else if(info.getName().equals("NAME_GROUP"))
		{
			this.setText(info.getGroup());
		}
		else if(info.getName().equals("NAME_CONTAINER"))
		{
			this.setText(info.getContainer());
		}

		if(isSelected)
		{
			this.setForeground(getTextSelectionColor());
		}
		else
		{
			// set color
			int status = info.getStatus();
			// A status other than 0 to 2 keeps the non-selection text colour that super set.
			switch(status)
			{
				case 0:
				{
					setForeground(java.awt.Color.black);
					break;
				}
				case 1:
				{
					setForeground(java.awt.Color.red);
					break;
				}
				case 2:
				{
					setForeground(java.awt.Color.blue);
					break;
				}
				default:
				{
					// error
					break;
				}
			}
		}

		// icon
		if(isLeaf)
		{
			// A leaf that may hold children but has none gets the closed icon. A leaf that cannot
			// hold children gets the open icon.
			if(node.getAllowsChildren())
			{
				setIcon(closedIcon);
			}
			else
			{
				setIcon(openIcon);
			}
		}
		else
		{
			if(isExpanded)
			{
				setIcon(openIcon);
			}
			else
			{
				setIcon(closedIcon);
			}
		}

		return this;
	}

	@Override
	public void paint(Graphics g)
	{
		if(selected)
		{
			g.setColor(getBackgroundSelectionColor());
		}
		else
		{
			g.setColor(getBackgroundNonSelectionColor());
		}

		Icon currentI = getIcon();
		// For example, a 16-pixel icon with a 4-pixel gap puts the fill at x = 20.
		int offset = currentI.getIconWidth() + getIconTextGap();

		g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);

		if(selected)
		{
			g.setColor(getBorderSelectionColor());
			g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		}
		// The fill is drawn before super.paint so that the label text lands on top of it.
		super.paint(g);
	}
}
