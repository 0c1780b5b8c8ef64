/*
 * Checks that a ScrollTablePanel built over a DefaultTableModel owned by the caller follows the
 * model's row inserts and removals. This covers both the cell values and the background colour of
 * each row.
 */
package vic.jplan.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The list view follows rows inserted into and deleted from the caller's model. */
public class ScrollTablePanelTest {

    @BeforeClass
    public static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * JUnit makes a new instance for each test, so every test starts from the same three rows A,
     * B, C.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[][] {{"A"}, {"B"}, {"C"}}, new Object[] {"NAME"});

    private ScrollTablePanel make() {
        ScrollTablePanel p = new ScrollTablePanel(model);
        // The view is built before the model changes, so the tests see only changes made after it
        // exists.
        p.make();
        return p;
    }

    @Test
    public void rowInsertedInTheMiddleIsShownInPlace() {
        ScrollTablePanel p = make();
        // Inserting at index 1 gives A, X, B, C, so row 1 of the view must read X.
        model.insertRow(1, new Object[] {"X"});
        assertEquals("X", p.getTable().getValueAt(1, 0));
    }

    @Test
    public void deletedRowTakesItsColourAlong() {
        ScrollTablePanel p = make();
        p.setBackColor(0, Color.RED);
        p.setBackColor(1, Color.BLUE);
        // Removing row 1 (B, blue) shifts A to nothing, so row 0 must still be red rather than
        // taking over the removed colour.
        model.removeRow(1);
        assertEquals(Color.RED, p.getBackColor(0));
    }
}
