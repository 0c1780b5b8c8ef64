/*
 * Lays out children at the positions they already have and only fills in a size for a child whose
 * width or height is still zero or less. The container's preferred and minimum sizes are the
 * bounding box from the origin to the farthest child edge, plus the insets.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * コンポーネントを自分で決めた位置に置くレイアウト.
 * 位置は変えず、大きさが未設定(0)のコンポーネントには推奨サイズを与えます。
 * コンテナの推奨サイズはすべてのコンポーネントを囲む大きさです。
 */
public class FreeLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Example: a child at (10, 20) with no size and a preferred size of 100x30 contributes a width
     * of 110 and a height of 50. The largest such values over all children, plus the insets, give
     * the result.
     */
    public Dimension preferredLayoutSize(Container parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = sizeOf(c);
            w = Math.max(w, c.getX() + d.width);
            h = Math.max(h, c.getY() + d.height);
        }
        Insets in = parent.getInsets();
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Dimension d = sizeOf(c);
            // Only the size is set; the location stays where the caller put it.
            c.setSize(d);
        }
    }

    private Dimension sizeOf(Component c) {
        Dimension d = c.getSize();
        // A non-positive width or height makes the whole preferred size apply, so a child that has
        // only one dimension set loses that dimension.
        if (d.width <= 0 || d.height <= 0) d = c.getPreferredSize();
        return d;
    }
}
