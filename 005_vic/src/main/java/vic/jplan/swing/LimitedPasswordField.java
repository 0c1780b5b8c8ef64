package vic.jplan.swing;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import vic.jplan.util.StringObject;

/**
 * 入力できる文字数と文字の種類を制限するパスワードフィールド.
 * 文字の制限は LimitedTextField と同じチェックモードで行うか、StringObject のチェックに任せます。
 */
public class LimitedPasswordField extends JPasswordField {

    private int limit;

    /** 文字のチェックに使う LimitedTextField (int の形のコンストラクタ). */
    private LimitedTextField checker = null;

    /** 文字のチェックに使う StringObject. */
    private StringObject strObj = null;

    /**
     * @param limit 文字数(0以下は無制限)
     * @param columns カラム数
     * @param checkMode LimitedTextField のチェックモード
     */
    public LimitedPasswordField(int limit, int columns, int checkMode) {
        this(limit, columns, checkMode, null);
    }

    public LimitedPasswordField(int limit, int columns, int checkMode, String text) {
        super(columns > 0 ? columns : 0);
        this.limit = limit;
        checker = new LimitedTextField(-1, 0, checkMode);
        setDocument(new LimitedDocument());
        if (text != null) setText(text);
    }

    /**
     * @param columns カラム数
     * @param strObj 入力文字をチェックする StringObject(チェックモードと追加文字を設定済みのもの)
     * @param limit 文字数(0以下は無制限)
     */
    public LimitedPasswordField(int columns, StringObject strObj, int limit) {
        super(columns > 0 ? columns : 0);
        this.limit = limit;
        this.strObj = strObj;
        setDocument(new LimitedDocument());
    }

    public void setLimit(int limit) { this.limit = limit; }

    public void addCheckElement(String elements) {
        if (checker != null) checker.addCheckElement(elements);
        else strObj.addCheckElement(elements);
    }

    boolean isValidString(String s) {
        if (checker != null) return checker.isValidString(s);
        // The StringObject may be shared by two fields, so it is checked and read in one step.
        synchronized (strObj) {
            strObj.setString(s);
            return strObj.isValid();
        }
    }

    class LimitedDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null || str.length() == 0) return;
            if ((limit > 0 && getLength() + str.length() > limit) || !isValidString(str)) {
                if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offs, str, a);
        }
    }
}
