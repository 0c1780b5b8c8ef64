/*
 * A styled text pane whose document rejects, with a beep, any insertion that would push the total
 * length past the limit. Unlike LimitedTextField, it does not check characters.
 */
package vic.jplan.swing;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * 入力できる文字数を制限するテキストペイン. 文字数が0以下なら無制限です。
 */
public class LimitedTextPane extends JTextPane {

    private int limit;

    public LimitedTextPane(int limit) {
        this.limit = limit;
        setDocument(new LimitedDocument());
    }

    public void setLimit(int limit) { this.limit = limit; }

    public int getLimit() { return limit; }

    class LimitedDocument extends DefaultStyledDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null || str.length() == 0) return;
            // The check is all or nothing: with limit 10 and 8 characters present, inserting "abc"
            // is dropped entirely rather than cut to "ab".
            if (limit > 0 && getLength() + str.length() > limit) {
                if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offs, str, a);
        }
    }
}
