package vic.jplan.swing;

/**
 * HEX表示と文字表示を切り替えられる入力フィールド.
 * <p>
 * 作成時はHEX表示で、16進数字(0-9, A-F, a-f)を limit 文字まで入力できます。
 * transratedText が呼ばれるたびに表示が切り替わり、文字表示では任意の文字を limit の半分
 * (1文字が16進2桁)まで入力できます。切替えの後で呼出し側が変換済みの文字列を setText します。
 * </p>
 */
public class CodeSwitchTextField extends LimitedTextField implements CodeSwitchable {

    /** HEX表示のチェックモード. */
    public static final int HEX = 3;

    private int hexLimit;

    private boolean hex = true;

    /**
     * @param hexLimit HEX表示での文字数
     * @param checkMode HEX表示のチェックモード(HEX)
     */
    public CodeSwitchTextField(int hexLimit, int checkMode) {
        super(hexLimit, hexLimit, checkMode);
        this.hexLimit = hexLimit;
    }

    public boolean isHex() { return hex; }

    /**
     * 表示を切り替えます。テキストは消去され、呼出し側が変換後の文字列を設定します。
     */
    public void transratedText() {
        hex = !hex;
        setText("");
        setLimit(hex ? hexLimit : hexLimit / 2);
    }

    protected boolean isValidChar(char c) {
        if (!hex) return !Character.isISOControl(c);
        if (getCheckMode() != HEX) return super.isValidChar(c);
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }
}
