/*
 * Checks how menus are built from string designs. A load that fails on an unclosed design must not
 * affect the well-formed load that follows it. A design that ends right at its closing tag must
 * still parse into two entries.
 */
package vic.jplan.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.Test;

/** Menus built from string designs (MenuParser, MenuLoader). */
public class MenuLoaderTest {

    @BeforeClass
    public static void headless() {
        // This is set before any test runs, so the Swing menu classes can be made without a
        // display.
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    public void aWrongDesignDoesNotSpoilTheNextLoad() {
        try {
            // This design ends after the opening menu tag. The load must throw FormatException,
            // and the empty catch counts that as a pass.
            MenuLoader.load("<menubar><menu text=File>\n");
            fail("an unclosed menu was taken");
        } catch (MenuParser.FormatException e) {
        }
        assertTrue(MenuLoader.load("<menubar><menu text=File><item text=Open></menu></menubar>\n") instanceof JMenuBar);
    }

    @Test
    public void lastTagIsReadWithoutTextAfterIt() {
        assertEquals(2, MenuParser.parse((Object) "<menubar></menubar>").length);
    }
}
