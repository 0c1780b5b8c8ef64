/*
 * Wraps a non-floating JToolBar and tracks its buttons so that listeners and the display state
 * reach buttons added both before and after them. Each button is redrawn by applyState, which
 * remembers the button's first icon in a client property so the icon survives states that hide it.
 * Instances can join a static list shared by all ToolBarPanels; calling toolBarChange on a member
 * sets the state on every member and records it as sharedState for later joiners, under a lock on
 * that list.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * アイコンボタンを並べるツールバーのパネル.
 * <p>
 * ボタンのアクションコマンドはテキストです。表示状態は ICON(1 アイコンのみ)、TEXT(2 テキストのみ)、
 * ALL(3 両方)。addToolBarChangeListenerList で登録したツールバーどうしは toolBarChange で
 * 同じ表示状態に揃います(開いている画面すべてのツールバーを一度に切り替えるため)。
 * </p>
 */
public class ToolBarPanel extends JPanel {

    public static final int ICON = 1;
    public static final int TEXT = 2;
    public static final int ALL = 3;

    /** 表示状態を共有するツールバー. */
    private static Vector changeList = new Vector();

    /** 登録されたツールバーの現在の表示状態. */
    private static int sharedState = ICON;

    private JToolBar toolBar;

    /**
     * Holds only the AbstractButtons passed to addComponent, in the order they were added;
     * separators and other components are not kept.
     */
    private Vector toolButtons = new Vector();

    /**
     * Kept so that addComponent can attach every listener registered earlier to buttons added
     * later.
     */
    private Vector actionListeners = new Vector();

    private int state = ICON;

    /** ボタンの元のアイコンを覚えておくクライアントプロパティのキー. */
    private static final String ICON_KEY = "ToolBarPanel.icon";

    private static final String NO_ICON = "none";

    public ToolBarPanel() {
        super(new BorderLayout());
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        add(toolBar, BorderLayout.CENTER);
    }

    public JToolBar getToolBar() { return toolBar; }

    public void addToolButton(ImageIcon icon, String text) {
        addToolButton(icon, text, text);
    }

    /**
     * @param icon アイコン(null可)
     * @param text テキスト(アクションコマンド)
     * @param toolTip ツールチップ
     */
    public void addToolButton(ImageIcon icon, String text, String toolTip) {
        JButton b = new JButton(text, icon);
        b.setActionCommand(text);
        b.setToolTipText(toolTip);
        b.setFocusPainted(false);
        addComponent(b);
    }

    /**
     * 任意のコンポーネントを追加します。ボタンならアクションリスナと表示状態の対象になります。
     */
    public void addComponent(Component comp) {
        if (comp instanceof AbstractButton) {
            AbstractButton b = (AbstractButton)comp;
            toolButtons.addElement(b);
            for (int i = 0; i < actionListeners.size(); i++) {
                b.addActionListener((ActionListener)actionListeners.elementAt(i));
            }
            // The state is applied when the button is inserted, so a button added after a switch
            // to TEXT appears as text at once.
            applyState(b);
        }
        toolBar.add(comp);
    }

    public void addSeparator() {
        toolBar.addSeparator();
    }

    /**
     * @return テキストが一致するボタン、無ければnull
     */
    public AbstractButton getToolButton(String text) {
        for (int i = 0; i < toolButtons.size(); i++) {
            AbstractButton b = (AbstractButton)toolButtons.elementAt(i);
            // Matching is on the action command, which addToolButton sets to the text; the first
            // match wins.
            if (text.equals(b.getActionCommand())) return b;
        }
        return null;
    }

    public void setToolButtonEnabled(String text, boolean enabled) {
        AbstractButton b = getToolButton(text);
        if (b != null) b.setEnabled(enabled);
    }

    /**
     * 今あるボタンと、後から追加するボタンにアクションリスナを登録します。
     */
    public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
        for (int i = 0; i < toolButtons.size(); i++) {
            ((AbstractButton)toolButtons.elementAt(i)).addActionListener(l);
        }
    }

    public void removeActionListener(ActionListener l) {
        actionListeners.removeElement(l);
        for (int i = 0; i < toolButtons.size(); i++) {
            ((AbstractButton)toolButtons.elementAt(i)).removeActionListener(l);
        }
    }

    /**
     * このツールバーを表示状態の共有に加え、共有中の状態に合わせます。
     */
    public void addToolBarChangeListenerList() {
        synchronized (changeList) {
            if (!changeList.contains(this)) changeList.addElement(this);
            // Adopting sharedState on joining keeps a new toolbar in line with those already
            // switched.
            setState(sharedState);
        }
    }

    public void removeToolBarChangeListenerList() {
        synchronized (changeList) {
            changeList.removeElement(this);
        }
    }

    /**
     * 表示状態を変えます。共有に加わっていれば共有中のツールバーすべてを変えます。
     */
    public void toolBarChange(int newState) {
        synchronized (changeList) {
            // A toolbar that is not in the list changes only itself and leaves sharedState alone.
            if (changeList.contains(this)) {
                sharedState = newState;
                for (int i = 0; i < changeList.size(); i++) {
                    ((ToolBarPanel)changeList.elementAt(i)).setState(newState);
                }
                return;
            }
        }
        setState(newState);
    }

    public int getState() { return state; }

    private void setState(int newState) {
        state = newState;
        for (int i = 0; i < toolButtons.size(); i++) applyState((AbstractButton)toolButtons.elementAt(i));
        toolBar.revalidate();
        toolBar.repaint();
    }

    /**
     * アイコンの無いボタンは常にテキストを表示します。
     */
    private void applyState(AbstractButton b) {
        if (b.getClientProperty(ICON_KEY) == null) {
            // The NO_ICON marker stands for a button that had no icon; it is compared by reference
            // and stored only once, so later setIcon(null) calls cannot erase the original icon.
            b.putClientProperty(ICON_KEY, b.getIcon() == null ? (Object)NO_ICON : b.getIcon());
        }
        Object icon = b.getClientProperty(ICON_KEY);
        boolean hasIcon = icon != NO_ICON;
        // For a button with an icon, ICON shows the icon without text, TEXT shows the command as
        // text without the icon, and ALL shows both; a button without an icon shows its command
        // text in every state.
        b.setIcon(hasIcon && state != TEXT ? (Icon)icon : null);
        b.setText(hasIcon && state == ICON ? null : b.getActionCommand());
    }
}
