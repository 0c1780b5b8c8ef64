/*
 * A panel holding a JMenuBar, with helpers that build menus from label arrays, find menus and
 * items by label, and switch them on or off. Action and menu listeners registered here are kept in
 * vectors. They are attached to what is already in the bar and to items or menus that are created
 * or added later, so an item misses a listener if it was created before the listener was
 * registered and was not in the bar at that time. Each item's action command is its label, which
 * lets one listener tell items apart.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.MenuListener;

/**
 * メニューバーを持つパネル. メニューと項目はラベルで探し、項目のアクションコマンドはラベルです。
 * 項目ラベルの配列に SEPARATOR_STRING を置くと区切り線になります。
 */
public class MenuBarPanel extends JPanel {

    public static final String SEPARATOR_STRING = "-";

    private JMenuBar menuBar;

    private Vector actionListeners = new Vector();

    private Vector menuListeners = new Vector();

    public MenuBarPanel() {
        super(new BorderLayout());
        menuBar = new JMenuBar();
        add(menuBar, BorderLayout.CENTER);
    }

    public JMenuBar getMenuBar() { return menuBar; }

    public JMenu createMenu(String title, String[] items) {
        JMenu menu = new JMenu(title);
        for (int i = 0; i < items.length; i++) {
            // A separator entry adds a separator instead of an item, so "-" can never be used as
            // an item label.
            if (SEPARATOR_STRING.equals(items[i])) menu.addSeparator();
            else menu.add(createItem(new JMenuItem(items[i])));
        }
        return menu;
    }

    /**
     * どれか1つだけが選択されるチェックボックス項目のメニューを作ります。
     */
    public JMenu createCheckBoxMenu(String title, String[] items) {
        JMenu menu = new JMenu(title);
        // One ButtonGroup per menu makes its checkbox items mutually exclusive; separators do not
        // split the group.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < items.length; i++) {
            if (SEPARATOR_STRING.equals(items[i])) {
                menu.addSeparator();
                continue;
            }
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(items[i]);
            group.add(item);
            menu.add(createItem(item));
        }
        return menu;
    }

    private JMenuItem createItem(JMenuItem item) {
        item.setActionCommand(item.getText());
        // Attaching the listeners registered so far is how items created later still receive them.
        for (int i = 0; i < actionListeners.size(); i++) {
            item.addActionListener((ActionListener)actionListeners.elementAt(i));
        }
        return item;
    }

    public void addMenu(JMenu menu) {
        // Only menus added through this method or insert get the stored menu listeners.
        for (int i = 0; i < menuListeners.size(); i++) menu.addMenuListener((MenuListener)menuListeners.elementAt(i));
        menuBar.add(menu);
        menuBar.revalidate();
    }

    /**
     * title のメニューから index 個後ろの位置にメニューを挿入します。title が無ければ末尾に加えます。
     */
    public void insert(String title, int index, JMenu menu) {
        JMenu base = searchMenu(title);
        if (base == null) {
            addMenu(menu);
            return;
        }
        for (int i = 0; i < menuListeners.size(); i++) menu.addMenuListener((MenuListener)menuListeners.elementAt(i));
        // Example: with the base menu at index 2 and index 1, the new menu goes to 3, right after
        // the base. A position past the end is clipped to the end.
        int pos = menuBar.getComponentIndex(base) + index;
        menuBar.add(menu, Math.min(pos, menuBar.getComponentCount()));
        menuBar.revalidate();
    }

    /**
     * @return タイトルが一致するメニュー、無ければnull
     */
    public JMenu searchMenu(String title) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu m = menuBar.getMenu(i);
            // getMenu gives null for a component that is not a menu, and such entries are skipped.
            if (m != null && m.getText().equals(title)) return m;
        }
        return null;
    }

    /**
     * @return メニュー内(サブメニューを含む)でラベルが一致する項目、無ければnull
     */
    public JMenuItem searchMenuItem(JMenu menu, String text) {
        if (menu == null) return null;
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item == null) continue;
            // An item is matched before the search goes into it, so the search is depth-first in
            // item order and the first match found wins.
            if (item.getText().equals(text)) return item;
            if (item instanceof JMenu) {
                JMenuItem found = searchMenuItem((JMenu)item, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setMenuEnabled(JMenu menu, boolean enabled) {
        if (menu != null) menu.setEnabled(enabled);
    }

    public void setMenuItemEnabled(JMenu menu, String text, boolean enabled) {
        JMenuItem item = searchMenuItem(menu, text);
        if (item != null) item.setEnabled(enabled);
    }

    /**
     * @param path メニューのタイトル、続いて項目のラベル(サブメニューを辿る場合はそのラベルを順に)
     */
    public void setMenuItemEnabled(String[] path, boolean enabled) {
        JMenuItem item = searchMenu(path[0]);
        // The walk stops once the current item is not a menu. Because searchMenuItem also looks
        // inside submenus, the path does not have to list the intermediate labels.
        for (int i = 1; i < path.length && item instanceof JMenu; i++) {
            item = searchMenuItem((JMenu)item, path[i]);
        }
        if (item != null) item.setEnabled(enabled);
    }

    /**
     * メニューのすべての項目の使用可否を設定します。
     */
    public void setMenuItemsEnabled(JMenu menu, boolean enabled) {
        if (menu == null) return;
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // Only direct items are changed: items inside submenus keep their state, though a
            // submenu itself counts as an item here.
            if (item != null) item.setEnabled(enabled);
        }
    }

    /**
     * 今ある項目と、後から作る項目にアクションリスナを登録します。
     */
    public void addActionListener(ActionListener l) {
        actionListeners.addElement(l);
        for (int i = 0; i < menuBar.getMenuCount(); i++) addActionListener(menuBar.getMenu(i), l);
    }

    private void addActionListener(JMenu menu, ActionListener l) {
        if (menu == null) return;
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // The method recurses into submenus and gives the listener only to leaf items, not to
            // the submenus.
            if (item instanceof JMenu) addActionListener((JMenu)item, l);
            else if (item != null) item.addActionListener(l);
        }
    }

    /**
     * 今あるメニューと、後から加えるメニューにメニューリスナを登録します。
     */
    public void addMenuListener(MenuListener l) {
        menuListeners.addElement(l);
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            Component c = menuBar.getMenu(i);
            // A null entry, meaning a component that is not a menu, gets no listener.
            if (c != null) ((JMenu)c).addMenuListener(l);
        }
    }
}
