/*
 * Builds one radio button per label, all in one ButtonGroup so that at most one is selected, and
 * keeps them in an array indexed by label position; the lookups by label scan that array, and the
 * bulk methods apply enabling or listeners to each button in turn.
 */
package vic.jplan.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * ラベルの配列からラジオボタンのグループを並べたパネル. ボタンのアクションコマンドはラベルです。
 */
public class RadioPanel extends JPanel {

    private JRadioButton[] buttons;

    /**
     * Shared by all the buttons; it deselects the previous button whenever the user or setSelected
     * picks another.
     */
    private ButtonGroup group = new ButtonGroup();

    /**
     * 横一列に並べ、最初のボタンを選択します。
     */
    public RadioPanel(String[] labels) {
        this(labels, 0, null, false);
    }

    public RadioPanel(String[] labels, int selected) {
        this(labels, selected, null, false);
    }

    public RadioPanel(String[] labels, int selected, boolean[] enabled) {
        this(labels, selected, enabled, false);
    }

    /**
     * @param labels ラベル
     * @param selected 選択するボタンの番号(範囲外なら選択なし)
     * @param enabled 各ボタンの使用可否(nullならすべて使用可)
     * @param vertical trueなら縦一列、falseなら横一列
     */
    public RadioPanel(String[] labels, int selected, boolean[] enabled, boolean vertical) {
        // A GridLayout with 0 rows gives one column of any length, and one with 0 columns gives
        // one row of any length; either way, each button gets an equal cell.
        if (vertical) setLayout(new GridLayout(0, 1));
        else setLayout(new GridLayout(1, 0));
        buttons = new JRadioButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new JRadioButton(labels[i], i == selected);
            buttons[i].setActionCommand(labels[i]);
            // When the enabled array is shorter than labels, the remaining buttons keep their
            // default enabled state.
            if (enabled != null && i < enabled.length) buttons[i].setEnabled(enabled[i]);
            group.add(buttons[i]);
            add(buttons[i]);
        }
    }

    public int getRButtonCount() { return buttons.length; }

    public JRadioButton getRButton(int index) { return buttons[index]; }

    /**
     * @return ラベルが一致するボタン、無ければnull
     */
    public JRadioButton getRButton(String label) {
        for (int i = 0; i < buttons.length; i++) {
            // With duplicate labels the first match wins, so later buttons with the same text can
            // only be reached by index.
            if (buttons[i].getText().equals(label)) return buttons[i];
        }
        return null;
    }

    /**
     * @return 選択されているボタンのラベル、選択が無ければnull
     */
    public String getSelectedRButtonText() {
        int i = getSelectedRButtonIndex();
        return i < 0 ? null : buttons[i].getText();
    }

    /**
     * @return 選択されているボタンの番号、選択が無ければ-1
     */
    public int getSelectedRButtonIndex() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) return i;
        }
        return -1;
    }

    /**
     * Returns false both when the label is unknown and when its button is not selected.
     */
    public boolean getRButtonValue(String label) {
        JRadioButton b = getRButton(label);
        return b != null && b.isSelected();
    }

    /**
     * ラベルのボタンを選択します(アクションイベントは起きません)。
     */
    public void setRButtonValueOn(String label) {
        JRadioButton b = getRButton(label);
        if (b != null) b.setSelected(true);
    }

    public void setRButtonValueOn(int index) {
        // Unlike the label form, an index outside the array throws instead of being ignored.
        buttons[index].setSelected(true);
    }

    /**
     * ラベルのボタンをクリックします(選択され、アクションリスナが呼ばれます)。
     */
    public void doClickRButton(String label) {
        JRadioButton b = getRButton(label);
        if (b != null) b.doClick();
    }

    public void setRButtonEnabled(String label, boolean enabled) {
        JRadioButton b = getRButton(label);
        if (b != null) b.setEnabled(enabled);
    }

    public void setRButtonEnabled(boolean enabled) {
        setAllRButtonsEnabled(enabled);
    }

    public void setAllRButtonsEnabled(boolean enabled) {
        for (int i = 0; i < buttons.length; i++) buttons[i].setEnabled(enabled);
    }

    /**
     * Listeners are added to each button separately, so a listener added twice runs twice per
     * click and must be removed once for each add.
     */
    public void addAllRButtonsActionListener(ActionListener l) {
        for (int i = 0; i < buttons.length; i++) buttons[i].addActionListener(l);
    }

    public void removeAllRButtonsActionListener(ActionListener l) {
        for (int i = 0; i < buttons.length; i++) buttons[i].removeActionListener(l);
    }
}
