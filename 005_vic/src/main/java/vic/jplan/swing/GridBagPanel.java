/*
 * Puts components in a single row or column with GridBagLayout, each filling its cell. The weights
 * decide how extra space along the line is shared, and the other axis gets weight 1 for every
 * component.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * コンポーネントを重みの比で一列に並べるパネル.
 */
public class GridBagPanel extends JPanel {

    public GridBagPanel() {
        super(new GridBagLayout());
    }

    public GridBagPanel(int[] weights, boolean horizontal, Object[] comps) {
        this();
        setComponents(weights, horizontal, comps);
    }

    /**
     * 既存のコンポーネントを取り除き、comps を並べ直します。
     *
     * @param weights 各コンポーネントの重み(要素数は comps と同じ)
     * @param horizontal trueなら横(左から右)、falseなら縦(上から下)に並べる
     * @param comps 並べるコンポーネント
     */
    public void setComponents(int[] weights, boolean horizontal, Object[] comps) {
        removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        for (int i = 0; i < comps.length; i++) {
            c.gridx = horizontal ? i : 0;
            c.gridy = horizontal ? 0 : i;
            // Example: weights {1, 2} laid out horizontally give the second component two thirds
            // of any width beyond the preferred sizes. The weights array must be at least as long
            // as comps.
            c.weightx = horizontal ? weights[i] : 1.0;
            c.weighty = horizontal ? 1.0 : weights[i];
            add((Component)comps[i], c);
        }
        revalidate();
    }
}
