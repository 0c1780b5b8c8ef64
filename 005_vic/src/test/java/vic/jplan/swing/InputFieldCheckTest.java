/*
 * Tests build Swing input components headless and feed them text through setText,
 * replaceSelection, spin and the date setters. Refused input must leave the field empty or
 * unchanged. The tests cover character-kind and length limits on LimitedTextField and
 * LimitedPasswordField, range handling in SpinTextField, date validation codes in SpinDatePanel,
 * and hex input in CodeSwitchTextField.
 */
package vic.jplan.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;

import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.monitor.util.FSimpleConverter;
import vic.jplan.util.StringObject;

/**
 * The input checks the monitor screens rely on: limited fields, spin ranges and date values.
 */
public class InputFieldCheckTest {

    @BeforeClass
    public static void headless() {
        // Set before any component is created, so the tests need no display.
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    public void idFieldRefusesOverLongAndWrongKindInput() {
        // As the terminal id fields of the master screens: 12 alphanumerics plus "*_-".
        LimitedTextField f = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
        // "*_-" is allowed besides letters and digits, but "." is not. "TERM.01" is therefore
        // refused as a whole, leaving the field empty rather than keeping its valid part.
        f.addCheckElement("*_-");
        f.setText("TERM_01-*");
        assertEquals("TERM_01-*", f.getText());
        f.setText("TERM.01");
        assertEquals("", f.getText());
        // With 12 characters already present, one more character typed through replaceSelection is
        // refused and the text stays as it was.
        f.setText("ABCDEFGHIJKL");
        f.replaceSelection("M");
        assertEquals("ABCDEFGHIJKL", f.getText());
    }

    @Test
    public void numberFieldRefusesLettersAndRemovedOrInvalidElements() {
        LimitedTextField n = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
        n.setText("12a");
        assertEquals("", n.getText());

        LimitedTextField any = new LimitedTextField(-1, 10, LimitedTextField.NOT_CHECK);
        // NOT_CHECK accepts any kind of character, but addInvalidElement("()") makes text
        // containing these characters refused.
        any.addInvalidElement("()");
        any.setText("comment (x)");
        assertEquals("", any.getText());
        any.setText("comment x");
        assertEquals("comment x", any.getText());

        LimitedTextField id = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER);
        id.addCheckElement("-_");
        // After "-_" is added and "_" removed, only "-" is allowed besides letters and digits, so
        // "a_b" is refused.
        id.removeCheckElement("_");
        id.setText("a_b");
        assertEquals("", id.getText());
    }

    @Test
    public void passwordFieldChecksThroughItsStringObject() {
        StringObject so = new StringObject("");
        // The field checks through the StringObject passed in. Adding " " to that object
        // afterwards makes the same field accept the space, so the object's elements are read at
        // check time. A 17-character text is refused.
        so.setCheckMode(0);
        LimitedPasswordField p = new LimitedPasswordField(18, so, 16);
        p.setText("pass word");
        assertEquals("", new String(p.getPassword()));
        so.addCheckElement(" ");
        p.setText("pass word");
        assertEquals("pass word", new String(p.getPassword()));
        p.setText("0123456789abcdefg");
        assertEquals("", new String(p.getPassword()));
    }

    @Test
    public void spinRangeTakesBoundsInEitherOrderAndClampsSpinning() {
        // Bounds given in either order give the same range: (99, 1) yields Dimension(1, 99).
        SpinTextField s = new SpinTextField(9999, 1, 65535);
        assertEquals(new Dimension(1, 65535), s.getRangeValue());
        SpinTextField t = new SpinTextField(5, 99, 1);
        assertEquals(new Dimension(1, 99), t.getRangeValue());
        // "100" lies outside 1..99 and clears the text. "0" and "" are both flagged as out of
        // range, and getTextValue then returns 5, the first constructor argument.
        t.setTextStringValue("100");
        assertEquals("", t.getTextStringValue());
        t.setTextStringValue("0");
        assertFalse(t.isValidRange());
        t.setTextStringValue("");
        assertFalse(t.isValidRange());
        assertEquals(5, t.getTextValue());
        t.setTextValue(99);
        // Spinning up from 99, the upper bound, leaves the value at 99.
        t.spin(1);
        assertEquals("99", t.getTextStringValue());
        assertTrue(t.isValidRange());

        // The bounds 255 and -128 give the range -128..255, so -128 is valid.
        SpinTextField neg = new SpinTextField(1, 255, -128);
        neg.setTextStringValue("-128");
        assertTrue(neg.isValidRange());
    }

    @Test
    public void datePanelRejectsImpossibleDates() throws Exception {
        // 2024 is a leap year, so 20240229 is accepted; 20230229 gives error code 1, and the
        // seven-digit "2024022" gives code 2.
        SpinDatePanel d = new SpinDatePanel(SpinDatePanel.FORMAT_YYYYMMDD, "20240229");
        assertEquals("20240229", d.getDateValue());
        try {
            d.setDateValue("20230229");
            fail("no error for 2023-02-29");
        } catch (DateValueException e) {
            assertEquals(1, e.getErrorCode());
        }
        try {
            new SpinDatePanel(SpinDatePanel.FORMAT_YYYYMMDD, "2024022");
            fail("no error for a short date");
        } catch (DateValueException e) {
            assertEquals(2, e.getErrorCode());
        }
    }

    @Test
    public void timePanelRefusesAnEightDigitDate() throws Exception {
        try {
            // An eight-digit value in the hour-and-minute format gives code 2, the same code as a
            // date of the wrong length.
            new SpinDatePanel(SpinDatePanel.FORMAT_HHMI, "20240229");
            fail("a date was taken as hour and minute");
        } catch (DateValueException e) {
            assertEquals(2, e.getErrorCode());
        }
    }

    @Test
    public void codeSwitchFieldTakesHexThenHalfAsManyCharacters() {
        // In HEX mode "F0G7" is refused because G is not a hex digit. After transratedText the
        // field takes "07", two characters or half of the four, and refuses the three-character
        // "070".
        CodeSwitchTextField c = new CodeSwitchTextField(4, CodeSwitchTextField.HEX);
        c.setText("F0G7");
        assertEquals("", c.getText());
        c.setText(FSimpleConverter.getHexString("07"));
        assertEquals("F0F7", c.getText());
        String text = FSimpleConverter.getAsciiString(c.getText());
        c.transratedText();
        c.setText(text);
        assertEquals("07", c.getText());
        c.setText("070");
        assertEquals("", c.getText());
    }
}
