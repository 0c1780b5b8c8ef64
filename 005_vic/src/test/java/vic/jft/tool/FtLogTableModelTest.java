/*
 * Checks that FtLogTableModel.setValueAt turns a write past the last row into an insertion at the
 * next free index: the listener keeps the first row of each INSERT event, and writing row 0 and
 * then row 5 must give inserts at rows 0 and 1.
 */
package vic.jft.tool;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

/** Adding rows to the log viewer's table (FtLogTableModel.setValueAt). */
public class FtLogTableModelTest {

	@Test
	public void rowAddedPastTheEndIsReportedAsInserted() {
		FtLogTableModel model = new FtLogTableModel(new FtLogSessionUnit(null));
		final List<Integer> inserted = new ArrayList<Integer>();
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.INSERT)
					inserted.add(e.getFirstRow());
			}
		});
		model.setValueAt(new FtLogSessionUnit("a"), 0, 0);
		model.setValueAt(new FtLogSessionUnit("b"), 5, 0);

		assertEquals(Arrays.asList(0, 1), inserted);
	}
}
