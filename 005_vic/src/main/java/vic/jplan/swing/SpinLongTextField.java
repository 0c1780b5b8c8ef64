/*
 * Provides a long-valued numeric field: the constructor orders the range, sizes the input limit
 * from it and installs an up/down key handler that steps the value by one through spin, which
 * clamps the result to the range.
 */
package vic.jplan.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * long の範囲を扱う数値入力フィールド. ↑↓キーで1ずつ増減します。
 * 範囲の2つの値はどちらの順に渡してもかまいません。
 */
public class SpinLongTextField extends LimitedTextField {

    private long minValue;
    private long maxValue;

    public SpinLongTextField(long value, long range1, long range2) {
        super(-1, 0, NUMBER);
        minValue = Math.min(range1, range2);
        maxValue = Math.max(range1, range2);
        // The limit is the length of the longer printed bound, sign included; for example, -100
        // and 50 give 4.
        setLimit(Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length()));
        // The minus sign is accepted only when the range reaches below zero.
        if (minValue < 0) addCheckElement("-");
        setTextValue(value);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (!isEditable() || !isEnabled()) return;
                if (e.getKeyCode() == KeyEvent.VK_UP) spin(1);
                else if (e.getKeyCode() == KeyEvent.VK_DOWN) spin(-1);
            }
        });
    }

    void spin(long delta) {
        // Blank or non-numeric text counts as minValue, so stepping up from a blank field with
        // range 1..10 yields 2.
        long v = getTextValue() + delta;
        if (v > maxValue) v = maxValue;
        if (v < minValue) v = minValue;
        setTextValue(v);
    }

    /**
     * 入力値を返します。空欄または数値でなければ最小値を返します。
     */
    public long getTextValue() {
        try {
            return Long.parseLong(getText().trim());
        } catch (NumberFormatException e) {
            return minValue;
        }
    }

    public void setTextValue(long value) {
        setText(String.valueOf(value));
    }

    public boolean isValidRange() {
        try {
            long v = Long.parseLong(getText().trim());
            return v >= minValue && v <= maxValue;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
