/*
 * Places one component in a BorderLayout panel whose border is an empty margin, wrapped in an
 * etched titled frame when a title is given; the shorter constructors fill in DEFAULT_MARGIN on
 * all four sides, CENTER, or both, and delegate to the full one.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * タイトル付きの枠の内側に余白をとってコンポーネントを置くパネル.
 * タイトルが null の場合は枠を描かず余白だけをとります。
 */
public class ObjectMarginBorderPanel extends JPanel {

    /** 余白の既定値. */
    public static final int DEFAULT_MARGIN = 5;

    public ObjectMarginBorderPanel(String title, Component comp) {
        this(title, comp, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, BorderLayout.CENTER);
    }

    public ObjectMarginBorderPanel(String title, Component comp, String position) {
        this(title, comp, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, DEFAULT_MARGIN, position);
    }

    public ObjectMarginBorderPanel(String title, Component comp, int top, int left, int bottom, int right) {
        this(title, comp, top, left, bottom, right, BorderLayout.CENTER);
    }

    /**
     * @param title 枠のタイトル(nullなら枠なし)
     * @param comp 置くコンポーネント
     * @param top 上の余白
     * @param left 左の余白
     * @param bottom 下の余白
     * @param right 右の余白
     * @param position BorderLayout の位置
     */
    public ObjectMarginBorderPanel(String title, Component comp, int top, int left, int bottom, int right,
                                   String position) {
        super(new BorderLayout());
        Border margin = BorderFactory.createEmptyBorder(top, left, bottom, right);
        if (title == null) {
            setBorder(margin);
        } else {
            // The compound border puts the titled frame outside and the margin inside, so the
            // space lies between the frame line and the component; with the default of 5, the
            // component starts 5 pixels inside the frame's inner edge.
            setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title), margin));
        }
        add(comp, position == null ? BorderLayout.CENTER : position);
    }
}
