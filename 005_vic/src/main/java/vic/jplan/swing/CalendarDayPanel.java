/*
 * One day cell of a calendar: a button with the day number on top and, below it, an optional
 * component from the caller, placed in a BorderLayout. The date string travels as the button's
 * action command. The selected flag is only stored here and does not change how the panel looks.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * カレンダーの1日分のパネル. 日付のボタンと、その下に置く利用者のコンポーネント(任意)から成り、
 * 選択状態を持ちます。
 */
public class CalendarDayPanel extends JPanel {

    private String date;

    private AbstractButton button;

    private Component component = null;

    private boolean selected = false;

    /**
     * @param date 日付(yyyyMMdd)
     * @param day 日
     * @param component ボタンの下に置くコンポーネント(null可)
     */
    public CalendarDayPanel(String date, int day, Component component) {
        super(new BorderLayout());
        this.date = date;
        button = new JButton(String.valueOf(day));
        button.setMargin(new Insets(0, 2, 0, 2));
        // Listeners shared by many day panels read the full yyyyMMdd date from getActionCommand,
        // not the day number shown on the button.
        button.setActionCommand(date);
        add(button, BorderLayout.NORTH);
        // With a null component the CENTER area stays empty and getComponent returns null.
        if (component != null) {
            this.component = component;
            add(component, BorderLayout.CENTER);
        }
    }

    public String getDate() { return date; }

    public AbstractButton getButton() { return button; }

    /**
     * @return ボタンの下に置いたコンポーネント、無ければnull
     */
    public Component getComponent() { return component; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public void setButtonEnabled(boolean enabled) { button.setEnabled(enabled); }
}
