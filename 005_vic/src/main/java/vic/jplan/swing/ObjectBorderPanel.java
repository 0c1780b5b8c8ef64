/*
 * Wraps one component in an etched frame, titled when a title is given, inside a BorderLayout
 * panel; the two-argument constructor delegates with CENTER.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * タイトル付きの枠でコンポーネントを囲むパネル.
 * コンポーネントは BorderLayout の指定位置(既定は CENTER)に置かれます。
 */
public class ObjectBorderPanel extends JPanel {

    public ObjectBorderPanel(String title, Component comp) {
        this(title, comp, BorderLayout.CENTER);
    }

    /**
     * @param title 枠のタイトル(nullなら枠だけ)
     * @param comp 囲むコンポーネント
     * @param position BorderLayout の位置
     */
    public ObjectBorderPanel(String title, Component comp, String position) {
        super(new BorderLayout());
        if (title == null) setBorder(BorderFactory.createEtchedBorder());
        else setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
        // A null position falls back to CENTER, so callers can pass null instead of the constant.
        add(comp, position == null ? BorderLayout.CENTER : position);
    }
}
