/*
 * Callers read getText, call transratedText, then setText with the converted text.
 */
package vic.jplan.swing;

/**
 * CodeSwitchRadioPanel がHEX表示と文字表示を切り替える対象.
 */
public interface CodeSwitchable {

    String getText();

    void setText(String text);

    /**
     * 表示が切り替わる直前(新しい文字列を設定する前)に呼ばれます。
     */
    void transratedText();
}
