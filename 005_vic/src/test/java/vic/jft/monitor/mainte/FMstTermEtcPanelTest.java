/*
 * Fills the extra settings list of an ADD-mode FMstTermEtcPanel with rows of type A and B through
 * its private typeLTF field, then edits row 0 and reads both types back with getEtcInformation. A
 * blank type must leave "AB", while type B, already used by row 1, must throw OutOfRangeException.
 */
package vic.jft.monitor.mainte;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ScrollTablePanel;

/** Updating a row of the terminal's extra settings list (FMstTermEtcPanel.updateRowInfo). */
public class FMstTermEtcPanelTest {

	private final FMstTermEtcPanel panel = new FMstTermEtcPanel("ADD");

	/**
	 * Reads a private field of panel by reflection, so these tests depend on the field names
	 * typeLTF and table.
	 */
	private Object field(String name) throws Exception {
		Field f = FMstTermEtcPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	private String editRow0(String type) throws Exception {
		for (String t : new String[] {"A", "B"}) {
			((LimitedTextField)field("typeLTF")).setText(t);
			panel.insertRowInfo();
		}
		((ScrollTablePanel)field("table")).setRowSelectionInterval(0, 0);
		((LimitedTextField)field("typeLTF")).setText(type);
		panel.updateRowInfo();
		Vector rows = panel.getEtcInformation("T1");
		return ((FdiTermEtcInfo)rows.elementAt(0)).getType() + ((FdiTermEtcInfo)rows.elementAt(1)).getType();
	}

	@Test
	public void blankTypeLeavesTheRowAsItWas() throws Exception {
		assertEquals("AB", editRow0(""));
	}

	@Test(expected = OutOfRangeException.class)
	public void typeOfAnotherRowIsRefused() throws Exception {
		editRow0("B");
	}
}
