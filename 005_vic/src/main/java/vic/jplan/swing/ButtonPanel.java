/*
 * Builds one Swing button per label and keeps them in an array in label order. The index lookups,
 * label lookups and bulk enable and listener methods all walk that same array. The layout is a
 * GridLayout of one row or one column, so every button gets the same size. Each button's action
 * command is its label, so one shared ActionListener can tell the buttons apart with
 * getActionCommand.
 */
package vic.jplan.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * ラベルの配列からボタンを並べたパネル. ボタンは GridLayout で同じ大きさに並びます。
 * ボタンのアクションコマンドはラベルです。
 */
public class ButtonPanel extends JPanel {

    /** ボタンの種類: JButton. */
    public static final int BUTTON = 0;

    /** ボタンの種類: JToggleButton. */
    public static final int TOGGLE_BUTTON = 1;

    private AbstractButton[] buttons;

    /**
     * 横一列に、間隔10で JButton を並べます。
     */
    public ButtonPanel(String[] labels) {
        this(labels, null, 10, BUTTON, false);
    }

    /**
     * @param labels ラベル
     * @param gap ボタンの間隔
     * @param kind ボタンの種類(BUTTON, TOGGLE_BUTTON)
     * @param vertical trueなら縦一列、falseなら横一列
     */
    public ButtonPanel(String[] labels, int gap, int kind, boolean vertical) {
        this(labels, null, gap, kind, vertical);
    }

    /**
     * @param labels ラベル
     * @param icons アイコン(null可、要素数はラベルと同じ)
     * @param gap ボタンの間隔
     * @param kind ボタンの種類(BUTTON, TOGGLE_BUTTON)
     * @param vertical trueなら縦一列、falseなら横一列
     */
    public ButtonPanel(String[] labels, ImageIcon[] icons, int gap, int kind, boolean vertical) {
        // GridLayout with 0 rows and 1 column adds a row for each button and stacks them downward;
        // 1 row and 0 columns places them left to right. The gap applies both across and down.
        if (vertical) setLayout(new GridLayout(0, 1, gap, gap));
        else setLayout(new GridLayout(1, 0, gap, gap));
        buttons = new AbstractButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Any kind other than TOGGLE_BUTTON, unknown values included, gives a plain JButton.
            AbstractButton b = (kind == TOGGLE_BUTTON) ? new JToggleButton(labels[i]) : new JButton(labels[i]);
            // Icons are optional for each button: a null array, an array shorter than the labels
            // or a null entry leaves that button with text only.
            if (icons != null && i < icons.length && icons[i] != null) b.setIcon(icons[i]);
            // The command stays the label even if the button text is changed later, while the
            // label lookups below go by the current text.
            b.setActionCommand(labels[i]);
            buttons[i] = b;
            add(b);
        }
    }

    public int getButtonCount() { return buttons.length; }

    public AbstractButton getButton(int index) { return buttons[index]; }

    /**
     * @return ラベルが一致する最初のボタン、無ければnull
     */
    public AbstractButton getButton(String label) {
        int i = getButtonIndex(label);
        return i < 0 ? null : buttons[i];
    }

    public int getButtonIndex(String label) {
        for (int i = 0; i < buttons.length; i++) {
            // Matches the current button text. With repeated labels the first index wins, and a
            // label not found, null included, gives -1.
            if (buttons[i].getText().equals(label)) return i;
        }
        return -1;
    }

    public int getButtonIndex(AbstractButton button) {
        // Compares by identity, so only this panel's own button instances are found.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == button) return i;
        }
        return -1;
    }

    /**
     * ラベルのボタンの使用可否を設定します。無いラベルは無視します。
     */
    public void setButtonEnabled(String label, boolean enabled) {
        AbstractButton b = getButton(label);
        if (b != null) b.setEnabled(enabled);
    }

    public void setButtonEnabled(int index, boolean enabled) {
        buttons[index].setEnabled(enabled);
    }

    /**
     * すべてのボタンの使用可否を設定します。
     */
    public void setButtonEnabled(boolean enabled) {
        // Same effect as setAllButtonsEnabled.
        setAllButtonsEnabled(enabled);
    }

    public void setAllButtonsEnabled(boolean enabled) {
        for (int i = 0; i < buttons.length; i++) buttons[i].setEnabled(enabled);
    }

    public boolean isButtonEnabled(String label) {
        AbstractButton b = getButton(label);
        return b != null && b.isEnabled();
    }

    /**
     * すべてのボタンにアクションリスナを登録します。
     */
    public void addButtonActionListener(ActionListener l) {
        addAllButtonsActionListener(l);
    }

    public void addAllButtonsActionListener(ActionListener l) {
        // Each call registers the listener on every button again, so calling it twice with one
        // listener gives two notifications per click.
        for (int i = 0; i < buttons.length; i++) buttons[i].addActionListener(l);
    }

    public void removeAllButtonsActionListener(ActionListener l) {
        for (int i = 0; i < buttons.length; i++) buttons[i].removeActionListener(l);
    }

    public void addAllButtonsItemListener(ItemListener l) {
        for (int i = 0; i < buttons.length; i++) buttons[i].addItemListener(l);
    }
}
