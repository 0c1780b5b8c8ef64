/*
 * Lets the user pick items by moving rows between two list models: the right-hand source list and
 * the left-hand selected list. The constructor wires the "<" button to move rows from source to
 * selected and ">" to move them back, both through moveSelected, which acts on whatever rows are
 * highlighted. Enabling depends on two flags, the panel's own enabled state and inputEnabled, and
 * the buttons work only when both are true. make builds the layout and can be called again because
 * it removes the old children first.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 一覧(元)のリストから選択済みのリストへ項目を移して選ぶパネル.
 * <p>
 * 左に選択済みリスト、右に一覧リスト、間に追加(&lt;)・削除(&gt;)ボタンを置きます。
 * setListHeader 等の設定のあと make で組み立てます。
 * </p>
 */
public class DualListPanel extends JPanel {

    private AbstractKeyListModel sourceModel;
    private AbstractKeyListModel selectedModel;
    private JList sourceList;
    private JList selectedList;
    private JLabel selectedHeader = new JLabel(" ");
    private JLabel sourceHeader = new JLabel(" ");
    private JButton addButton = new JButton("<");
    private JButton removeButton = new JButton(">");
    /**
     * Starts false, so the move buttons stay disabled until setInputEnabled(true), even when the
     * panel is enabled.
     */
    private boolean inputEnabled = false;

    /**
     * @param sourceModel 一覧のモデル
     * @param selectedModel 選択済みのモデル
     */
    public DualListPanel(AbstractKeyListModel sourceModel, AbstractKeyListModel selectedModel) {
        this.sourceModel = sourceModel;
        this.selectedModel = selectedModel;
        sourceList = new JList(sourceModel);
        selectedList = new JList(selectedModel);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { moveSelected(sourceList, DualListPanel.this.sourceModel, DualListPanel.this.selectedModel); }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { moveSelected(selectedList, DualListPanel.this.selectedModel, DualListPanel.this.sourceModel); }
        });
    }

    /**
     * @param selected 選択済みリストの見出し
     * @param source 一覧リストの見出し
     */
    public void setListHeader(String selected, String source) {
        selectedHeader.setText(selected);
        sourceHeader.setText(source);
    }

    public void setSelectionMode(int mode) {
        sourceList.setSelectionMode(mode);
        selectedList.setSelectionMode(mode);
    }

    /**
     * 項目を移すボタンを使えるかどうかを設定します。
     */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        // Both the input flag and the panel's enabled state must be true; each of the two setters
        // combines its own value with the other's stored one.
        addButton.setEnabled(enabled && isEnabled());
        removeButton.setEnabled(enabled && isEnabled());
    }

    /**
     * リストとボタンの使用可否を設定します。
     */
    public void setDualListEnabled(boolean enabled) {
        setEnabled(enabled);
        sourceList.setEnabled(enabled);
        selectedList.setEnabled(enabled);
        addButton.setEnabled(enabled && inputEnabled);
        removeButton.setEnabled(enabled && inputEnabled);
    }

    public void make() {
        removeAll();
        // Two equal columns: first the selected list with the buttons attached to its right edge,
        // then the source list.
        setLayout(new GridLayout(1, 2, 5, 0));
        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 5));
        buttons.add(addButton);
        buttons.add(removeButton);
        // A GridBagLayout holding one child with default constraints keeps the button column at
        // its preferred size and centred beside the list.
        JPanel center = new JPanel(new GridBagLayout());
        center.add(buttons);
        JPanel left = listPanel(selectedHeader, selectedList);
        left.add(center, BorderLayout.EAST);
        add(left);
        add(listPanel(sourceHeader, sourceList));
    }

    private JPanel listPanel(JLabel header, JList list) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(header, BorderLayout.NORTH);
        p.add(new JScrollPane(list), BorderLayout.CENTER);
        return p;
    }

    /**
     * 一覧から、選択済みリストと同じキーの行を取り除きます。
     */
    public void checkList() {
        // For each selected key, removes only the row that indexOfKey reports. Call it after both
        // models are loaded so that an item does not show on both sides.
        for (int i = 0; i < selectedModel.size(); i++) {
            int row = sourceModel.indexOfKey(selectedModel.getKeyString(i));
            if (row >= 0) sourceModel.removeRecord(row);
        }
    }

    /**
     * 選択済みの項目をすべて一覧に戻します。
     */
    public void clearDualList() {
        while (selectedModel.size() > 0) sourceModel.addRecord(selectedModel.removeRecord(0));
        // The source list's contents have changed, so any old highlight is dropped.
        sourceList.clearSelection();
    }

    void moveSelected(JList list, AbstractKeyListModel from, AbstractKeyListModel to) {
        int[] rows = list.getSelectedIndices();
        // The highlight is cleared first so that no stale indices stay selected once rows are
        // removed.
        list.clearSelection();
        // Removing from the highest index down keeps the lower indices valid. For rows {1, 3}, row
        // 3 goes first and row 1 still names the same record; going upward would make index 3
        // point at the former row 4.
        for (int i = rows.length - 1; i >= 0; i--) {
            Object rec = from.removeRecord(rows[i]);
            // A null result from removeRecord is skipped, so nothing empty is added to the target
            // model.
            if (rec != null) to.addRecord(rec);
        }
    }

    /**
     * Focus goes to the selected list rather than to the panel itself.
     */
    public void requestFocus() {
        selectedList.requestFocus();
    }
}
