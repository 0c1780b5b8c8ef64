/*
 * Immutable holder of a tree node's text, colour and optional icon. toString returns the text,
 * which the tree shows as the node label, and ExplorerCellRenderer reads the colour and icon.
 */
package vic.jplan.swing.tree;

import java.awt.Color;

import javax.swing.Icon;

/**
 * エクスプローラ風ツリーのノードの表示内容(文字列・文字色・アイコン).
 */
public class ExplorerObject {

    private String text;

    private Color color;

    private Icon icon;

    /**
     * Has no icon, so leaves keep the tree's default icon.
     */
    public ExplorerObject(String text, Color color) {
        this(text, color, null);
    }

    /**
     * @param text 表示文字列
     * @param color 文字色(nullならツリーの既定色)
     * @param icon 葉のアイコン(nullならツリーの既定アイコン)
     */
    public ExplorerObject(String text, Color color, Icon icon) {
        this.text = text;
        this.color = color;
        this.icon = icon;
    }

    public String getText() { return text; }

    public Color getColor() { return color; }

    public Icon getIcon() { return icon; }

    public String toString() { return text; }
}
