/*
 * Shows a single column of check boxes, one per label, kept in an array whose order gives the
 * indices. Label lookups search that array by current text. Each action command is the label, so
 * one shared listener can tell the boxes apart.
 */
package vic.jplan.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * ラベルの配列からチェックボックスを縦一列に並べたパネル. アクションコマンドはラベルです。
 */
public class CheckBoxPanel extends JPanel {

    private JCheckBox[] boxes;

    public CheckBoxPanel(String[] labels) {
        setLayout(new GridLayout(0, 1));
        boxes = new JCheckBox[labels.length];
        for (int i = 0; i < labels.length; i++) {
            boxes[i] = new JCheckBox(labels[i]);
            boxes[i].setActionCommand(labels[i]);
            add(boxes[i]);
        }
    }

    public JCheckBox getCheckBox(int index) { return boxes[index]; }

    /**
     * @return ラベルが一致するチェックボックス、無ければnull
     */
    public JCheckBox getCheckBox(String label) {
        for (int i = 0; i < boxes.length; i++) {
            // Returns the first box whose current text equals the label, so later duplicates are
            // not reachable by label. The label-based getters and setters do nothing for an
            // unknown label.
            if (boxes[i].getText().equals(label)) return boxes[i];
        }
        return null;
    }

    public boolean getCheckBoxValue(int index) { return boxes[index].isSelected(); }

    public boolean getCheckBoxValue(String label) {
        JCheckBox b = getCheckBox(label);
        return b != null && b.isSelected();
    }

    public void setCheckBoxValue(int index, boolean value) { boxes[index].setSelected(value); }

    public void setCheckBoxValue(String label, boolean value) {
        JCheckBox b = getCheckBox(label);
        if (b != null) b.setSelected(value);
    }

    public void setAllCheckBoxesValue(boolean value) {
        for (int i = 0; i < boxes.length; i++) boxes[i].setSelected(value);
    }

    public void setAllCheckBoxesEnabled(boolean enabled) {
        for (int i = 0; i < boxes.length; i++) boxes[i].setEnabled(enabled);
    }

    /**
     * @return 選択されている番号の配列、1つも選択されていなければnull
     */
    public int[] getSelectedCheckBoxIndices() {
        // Makes two passes: the first counts the selected boxes to size the array, and the second
        // fills it in ascending order. With boxes 0 and 2 of three selected, n is 2 and the result
        // is {0, 2}.
        int n = 0;
        for (int i = 0; i < boxes.length; i++) if (boxes[i].isSelected()) n++;
        // No selection gives null, not an empty array.
        if (n == 0) return null;
        int[] idx = new int[n];
        n = 0;
        for (int i = 0; i < boxes.length; i++) if (boxes[i].isSelected()) idx[n++] = i;
        return idx;
    }

    public void addAllCheckBoxesActionListener(ActionListener l) {
        for (int i = 0; i < boxes.length; i++) boxes[i].addActionListener(l);
    }
}
