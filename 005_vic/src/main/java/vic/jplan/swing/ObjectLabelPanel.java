/*
 * Lays out a caption, a component and an optional trailing label in one row: the caption sits WEST
 * of an outer BorderLayout, and an inner panel in CENTER holds the rest, arranged according to
 * fill; the shorter constructors default unit to none and fill to true.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 左にラベル、その右にコンポーネント、さらに右に単位などの後置ラベルを並べるパネル.
 */
public class ObjectLabelPanel extends JPanel {

    private JLabel label;

    private JLabel unitLabel = null;

    public ObjectLabelPanel(String text, Component comp) {
        this(text, comp, null, true);
    }

    public ObjectLabelPanel(String text, Component comp, boolean fill) {
        this(text, comp, null, fill);
    }

    public ObjectLabelPanel(String text, Component comp, String unit) {
        this(text, comp, unit, true);
    }

    /**
     * @param text ラベル
     * @param comp コンポーネント
     * @param unit 後置ラベル(nullなら無し)
     * @param fill trueならコンポーネントを残りの幅いっぱいに広げ、falseなら推奨サイズのまま左に寄せる
     */
    public ObjectLabelPanel(String text, Component comp, String unit, boolean fill) {
        super(new BorderLayout(5, 0));
        label = new JLabel(text);
        add(label, BorderLayout.WEST);
        JPanel body;
        // With fill, the inner BorderLayout stretches comp over the remaining width and pins the
        // unit EAST; otherwise a left-aligned FlowLayout keeps both at their preferred size.
        if (fill) {
            body = new JPanel(new BorderLayout(5, 0));
            body.add(comp, BorderLayout.CENTER);
            if (unit != null) body.add(unitLabel = new JLabel(unit), BorderLayout.EAST);
        } else {
            body = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
            body.add(comp);
            if (unit != null) body.add(unitLabel = new JLabel(unit));
        }
        add(body, BorderLayout.CENTER);
    }

    public JLabel getLabel() { return label; }

    /**
     * Returns null when the panel was built with a null unit, because the field is only assigned
     * when a unit label is created.
     */
    public JLabel getUnitLabel() { return unitLabel; }
}
