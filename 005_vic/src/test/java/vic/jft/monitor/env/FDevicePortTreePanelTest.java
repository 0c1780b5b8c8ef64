/*
 * Calls setInformation twice on one FDevicePortTreePanel. It checks that the panel holds a single
 * scroll pane whose JTree shows the second root, so the old tree is replaced, not stacked.
 */
package vic.jft.monitor.env;

import static org.junit.Assert.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** Showing the device/port tree (FDevicePortTreePanel.setInformation). */
public class FDevicePortTreePanelTest {

	@Test
	public void newTreeReplacesThePreviousOne() {
		FDevicePortTreePanel panel = new FDevicePortTreePanel();
		panel.setInformation(new DefaultMutableTreeNode("old"));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("new");
		panel.setInformation(root);

		assertEquals(1, panel.getComponentCount());
		JTree tree = (JTree)((JScrollPane)panel.getComponent(0)).getViewport().getView();
		assertEquals(root, tree.getModel().getRoot());
	}
}
