/*
 * Keeps a text field and an inverted vertical scroll bar showing the same int. Text changes made
 * through setTextValue, setTextStringValue or spin push the clamped value onto the bar via
 * syncScrollBar, and bar moves write the value back as text in adjustmentValueChanged, with the
 * adjusting flag breaking the loop between the two. Blank or non-numeric text is read as
 * defaultValue, and out-of-range text is left as typed; only the bar is clamped.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * 数値入力フィールドとスピン用の縦スクロールバーを並べたパネル.
 * <p>
 * 範囲の2つの値はどちらの順に渡してもよく、小さい方が最小値、大きい方が最大値です。
 * スクロールバーの上矢印(またはフィールドでの↑キー)で値が増分だけ増え、下矢印で減ります。
 * フィールドには範囲の桁数までの数字(最小値が負なら '-' も)しか入力できません。
 * 範囲外の値が入力されたかどうかは isValidRange で調べます。
 * </p>
 */
public class SpinTextField extends JPanel implements AdjustmentListener {

    private LimitedTextField textField;
    private JScrollBar scrollBar;
    private int minValue;
    private int maxValue;
    private int step;
    private int defaultValue;

    /** スクロールバーの値を更新している間は adjustmentValueChanged を無視します。 */
    private boolean adjusting = false;

    /**
     * @param value 初期値
     * @param range1 範囲の一方
     * @param range2 範囲の他方
     */
    public SpinTextField(int value, int range1, int range2) {
        this(value, range1, range2, 1);
    }

    /**
     * @param value 初期値
     * @param range1 範囲の一方
     * @param range2 範囲の他方
     * @param step 増分
     */
    public SpinTextField(int value, int range1, int range2, int step) {
        // A step of zero or less becomes 1 so spinning cannot stall; the same step drives the
        // bar's arrow and block clicks.
        this.step = step > 0 ? step : 1;
        this.defaultValue = value;
        textField = new LimitedTextField(-1, 0, LimitedTextField.NUMBER);
        scrollBar = new JScrollBar(JScrollBar.VERTICAL);
        scrollBar.setUnitIncrement(this.step);
        scrollBar.setBlockIncrement(this.step);
        // The field must exist before this call, because setRangeValue sets its limit, and the
        // range must be set before the first setTextValue, whose sync clamps against it.
        setRangeValue(range1, range2);
        setLayout(new BorderLayout());
        add(textField, BorderLayout.CENTER);
        add(scrollBar, BorderLayout.EAST);
        // A width of 16 and the field's preferred height keep the bar as tall as the field.
        scrollBar.setPreferredSize(new Dimension(16, textField.getPreferredSize().height));
        scrollBar.addAdjustmentListener(this);
        textField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (!textField.isEditable() || !textField.isEnabled()) return;
                if (e.getKeyCode() == KeyEvent.VK_UP) spin(SpinTextField.this.step);
                else if (e.getKeyCode() == KeyEvent.VK_DOWN) spin(-SpinTextField.this.step);
            }
        });
        setTextValue(value);
    }

    /**
     * 値を増減します。空欄または数値でない場合は既定値から始め、範囲内に収めます。
     */
    void spin(int delta) {
        // From blank or non-numeric text the result is defaultValue itself, not defaultValue plus
        // delta; for example, blank text with default 5 and range 0..10 gives 5, and text 10
        // stepped up by 1 stays 10.
        int v = isNumber() ? parse() + delta : defaultValue;
        if (v > maxValue) v = maxValue;
        if (v < minValue) v = minValue;
        setTextValue(v);
    }

    /**
     * スクロールバーの値は上が最小なので、表示値は (最小+最大-バーの値) です。
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Events are ignored while syncScrollBar or setRangeValue move the bar themselves, so
        // those moves cannot rewrite the text.
        if (adjusting) return;
        // When the field cannot be edited, the bar is pushed back to match the text, undoing the
        // user's drag.
        if (!textField.isEditable() || !textField.isEnabled()) {
            syncScrollBar();
            return;
        }
        // For example, with range 0..10 and the bar at 3, the field gets 7; the bar's up arrow
        // lowers its value, which raises the number.
        setTextValue(minValue + maxValue - scrollBar.getValue());
    }

    private void syncScrollBar() {
        int v = isNumber() ? parse() : defaultValue;
        if (v > maxValue) v = maxValue;
        if (v < minValue) v = minValue;
        adjusting = true;
        // Out-of-range text is clamped only here, on the bar: text 99 with maximum 10 puts the bar
        // at value 0 and leaves 99 in the field for isValidRange to reject.
        scrollBar.setValue(minValue + maxValue - v);
        adjusting = false;
    }

    private boolean isNumber() {
        try {
            parse();
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private int parse() {
        return Integer.parseInt(textField.getText().trim());
    }

    public void setRangeValue(int range1, int range2) {
        minValue = Math.min(range1, range2);
        maxValue = Math.max(range1, range2);
        // The digit count includes the sign; for example, -5 and 100 give a limit of 3.
        int digits = Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
        textField.setLimit(digits);
        // The minus sign is removed first, so narrowing the range to non-negative values stops
        // accepting it.
        textField.removeCheckElement("-");
        if (minValue < 0) textField.addCheckElement("-");
        adjusting = true;
        // An extent of 0 lets the bar's value reach maxValue itself, so every number in the range
        // has a bar position.
        scrollBar.setValues(scrollBar.getValue(), 0, minValue, maxValue);
        adjusting = false;
        syncScrollBar();
    }

    /**
     * @return width に最小値、height に最大値
     */
    public Dimension getRangeValue() {
        return new Dimension(minValue, maxValue);
    }

    public boolean isValidRange() {
        if (!isNumber()) return false;
        int v = parse();
        return v >= minValue && v <= maxValue;
    }

    /**
     * 入力値を返します。空欄または数値でなければ既定値を返します。
     */
    public int getTextValue() {
        return isNumber() ? parse() : defaultValue;
    }

    public void setTextValue(int value) {
        textField.setText(String.valueOf(value));
        syncScrollBar();
    }

    public String getTextStringValue() {
        return textField.getText().trim();
    }

    public void setTextStringValue(String value) {
        textField.setText(value == null ? "" : value);
        syncScrollBar();
    }

    public void clearTextValue() {
        textField.setText("");
    }

    public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }

    public int getDefaultValue() { return defaultValue; }

    public String getDefaultValueByString() { return String.valueOf(defaultValue); }

    public String getText() { return textField.getText(); }

    public void setText(String text) { setTextStringValue(text); }

    public void setColumns(int columns) { textField.setColumns(columns); }

    public void setEditable(boolean editable) { textField.setEditable(editable); }

    public boolean isEditable() { return textField.isEditable(); }

    public void addCheckElement(String elements) { textField.addCheckElement(elements); }

    public void addActionListener(ActionListener l) { textField.addActionListener(l); }

    public void removeActionListener(ActionListener l) { textField.removeActionListener(l); }

    /** キーリスナはフィールドに付けます(最初の1つは↑↓キーのスピン用)。 */
    public synchronized void addKeyListener(KeyListener l) { textField.addKeyListener(l); }

    public synchronized void removeKeyListener(KeyListener l) { textField.removeKeyListener(l); }

    public synchronized KeyListener[] getKeyListeners() { return textField.getKeyListeners(); }

    public LimitedTextField getTextField() { return textField; }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (textField != null) {
            textField.setEnabled(enabled);
            scrollBar.setEnabled(enabled);
        }
    }

    public void requestFocus() { textField.requestFocus(); }

    public boolean requestFocusInWindow() { return textField.requestFocusInWindow(); }
}
