/*
 * A text field whose document refuses, with a beep, any insertion that would exceed the length
 * limit or that contains a disallowed character. The filter sits in the document's insertString,
 * so typing, pasting and setText all pass through it, and each string is accepted or rejected as a
 * whole. isValidChar decides for each character by checking the invalid list, then the extra
 * allowed characters, then the check mode.
 */
package vic.jplan.swing;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 入力できる文字数と文字の種類を制限するテキストフィールド.
 * <p>
 * 文字数が0以下なら長さは無制限です。チェックモードは
 * ENGLISH_NUMBER(0 英数字), ENGLISH(1 英字), NUMBER(2 数字), NOT_CHECK(-1 チェックしない)。
 * addCheckElement で追加した文字はモードに関係なく入力でき、addInvalidElement で登録した文字は
 * 入力できません。制限に合わない入力(キー入力・貼付け・setText)は挿入されません。
 * </p>
 */
public class LimitedTextField extends JTextField {

    public static final int ENGLISH_NUMBER = 0;
    public static final int ENGLISH = 1;
    public static final int NUMBER = 2;
    public static final int NOT_CHECK = -1;

    private int limit;
    private int checkMode;
    private StringBuffer checkElements = new StringBuffer();
    private StringBuffer invalidElements = new StringBuffer();

    /**
     * @param limit 文字数(0以下は無制限)
     * @param columns カラム数(0以下は既定)
     * @param checkMode チェックモード
     */
    public LimitedTextField(int limit, int columns, int checkMode) {
        this(limit, columns, checkMode, null);
    }

    public LimitedTextField(int limit, int columns, int checkMode, String text) {
        super(columns > 0 ? columns : 0);
        this.limit = limit;
        this.checkMode = checkMode;
        // The document is replaced before the initial text is set, so that text is filtered too.
        setDocument(new LimitedDocument());
        if (text != null) setText(text);
    }

    /**
     * 長さ・文字の制限なし.
     */
    public LimitedTextField(String text, int columns) {
        this(-1, columns, NOT_CHECK, text);
    }

    public void setLimit(int limit) { this.limit = limit; }

    public int getLimit() { return limit; }

    public void setCheckMode(int checkMode) { this.checkMode = checkMode; }

    public int getCheckMode() { return checkMode; }

    /**
     * モードの文字以外に入力を許す文字を追加します。
     */
    public void addCheckElement(String elements) {
        if (elements != null) checkElements.append(elements);
    }

    /**
     * addCheckElement で追加した文字を取り除きます。
     */
    public void removeCheckElement(String elements) {
        if (elements == null) return;
        for (int i = 0; i < elements.length(); i++) {
            int idx;
            // The loop runs until none remain, so every occurrence of each given character is
            // removed, not just the first.
            while ((idx = checkElements.toString().indexOf(elements.charAt(i))) >= 0) {
                checkElements.deleteCharAt(idx);
            }
        }
    }

    /**
     * 入力を許さない文字を追加します。
     */
    public void addInvalidElement(String elements) {
        if (elements != null) invalidElements.append(elements);
    }

    /**
     * 文字列が文字の制限に合っているかを返します(長さは見ません)。
     */
    public boolean isValidString(String s) {
        // An empty string counts as valid.
        for (int i = 0; i < s.length(); i++) {
            if (!isValidChar(s.charAt(i))) return false;
        }
        return true;
    }

    protected boolean isValidChar(char c) {
        // The invalid list is checked first, so a character that is in both lists is rejected.
        if (invalidElements.toString().indexOf(c) >= 0) return false;
        if (checkElements.toString().indexOf(c) >= 0) return true;
        boolean digit = c >= '0' && c <= '9';
        boolean alpha = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
        // Only ASCII letters and digits count, so full-width or accented characters are rejected
        // in the first three modes unless they were added with addCheckElement. Any other mode
        // value, including NOT_CHECK, allows everything except control characters.
        switch (checkMode) {
            case ENGLISH_NUMBER: return digit || alpha;
            case ENGLISH: return alpha;
            case NUMBER: return digit;
            default: return !Character.isISOControl(c);
        }
    }

    class LimitedDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null || str.length() == 0) return;
            // Example: with limit 5 and a current length of 4, pasting "ab" would give 6, which is
            // more than 5, so none of the paste is inserted. The beep sounds only when a display
            // is present.
            if ((limit > 0 && getLength() + str.length() > limit) || !isValidString(str)) {
                if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offs, str, a);
        }
    }
}
