/*
 * Drives FdhiDragAndDropTable's drop handler directly with a synthetic DropTargetDropEvent rather
 * than a real drag. The transferable throws InvalidDnDOperationException until acceptDrop sets a
 * shared flag. The test therefore passes only if the table accepts the drop before it reads the
 * text. The dropped string must then reach the registered import listener.
 */
package vic.jft.dbhandler.installer;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Drops onto the installer's tables. */
public class FdhiDragAndDropTableTest {

	/**
	 * A text dropped from another application reaches the import listener. As with such a drop,
	 * its data can be read only once the drop is accepted.
	 */
	@Test
	public void textDropFromAnotherApplication() throws Exception {
		final FdhiDragAndDropTable table = new FdhiDragAndDropTable();
		// One-element arrays let the anonymous classes store results that the test method reads
		// afterwards.
		final String[] imported = new String[1];
		table.addImportListener(new FdhiImportListener() {
			public void doImport(String cmd) { imported[0] = cmd; }
		});
		// The DropTarget supplies the DropTargetContext the event constructor needs, with the
		// table as its listener.
		DropTarget dt = new DropTarget(table, table);
		final boolean[] accepted = new boolean[1];
		final Transferable text = new StringSelection("H2B.xml");
		final Transferable remote = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return text.getTransferDataFlavors(); }
			public boolean isDataFlavorSupported(DataFlavor f) { return text.isDataFlavorSupported(f); }
			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
				if (!accepted[0]) {
					throw new InvalidDnDOperationException("No drop current");
				}
				return text.getTransferData(f);
			}
		};
		table.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
				DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() { return remote; }
			public boolean isDataFlavorSupported(DataFlavor f) { return remote.isDataFlavorSupported(f); }
			public void acceptDrop(int action) { accepted[0] = true; }
			// Does nothing, since no native drag session stands behind this event.
			public void dropComplete(boolean success) { }
		});
		// Runs an empty task on the event thread and waits, so any work the table queued there
		// finishes before the assertion.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
		assertEquals("H2B.xml", imported[0]);
	}
}
