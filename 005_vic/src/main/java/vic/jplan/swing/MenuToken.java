/*
 * Holds the fixed vocabulary of the menu definition format: tag and attribute constants with
 * case-insensitive lookups, and a table that maps lowercase key names to key codes or modifier
 * masks, built once in the static block. The lookups return the shared constants, so tags compare
 * by name and attributes by identity. getTag strips a leading '/' and returns the plain constant,
 * so a caller that needs to know a tag closes a block must check for the '/' itself.
 */
package vic.jplan.swing;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

/**
 * メニュー定義(MenuParser / MenuLoader)で使うタグ・属性・キーの字句.
 * <p>
 * タグ: menubar, popup, menu, item, check, radio, group, separate。先頭に '/' を付けると
 * ブロックの終わり(break)を表します。<br>
 * 属性: text, action, command, icon, mnemonic, enabled, shortcut, selected, mark。<br>
 * キー(shortcut の値を '&' で結ぶ): ctrl, shift, alt, meta と a-z, 0-9, f1-f12 など。
 * </p>
 */
public class MenuToken {

    public static final Tag MENUBAR = new Tag("menubar");
    public static final Tag POPUP = new Tag("popup");
    public static final Tag MENU = new Tag("menu");
    public static final Tag ITEM = new Tag("item");
    public static final Tag CHECK = new Tag("check");
    public static final Tag RADIO = new Tag("radio");
    public static final Tag GROUP = new Tag("group");
    public static final Tag SEPARATE = new Tag("separate");

    /**
     * getTag scans this array and returns the first constant whose name matches.
     */
    public static final Tag[] allTags = { MENUBAR, POPUP, MENU, ITEM, CHECK, RADIO, GROUP, SEPARATE };

    public static final Attribute TEXT = new Attribute("text");
    public static final Attribute ACTION = new Attribute("action");
    public static final Attribute COMMAND = new Attribute("command");
    public static final Attribute ICON = new Attribute("icon");
    public static final Attribute MNEMONIC = new Attribute("mnemonic");
    public static final Attribute ENABLED = new Attribute("enabled");
    public static final Attribute SHORTCUT = new Attribute("shortcut");
    public static final Attribute SELECTED = new Attribute("selected");
    public static final Attribute MARK = new Attribute("mark");

    /**
     * getAttribute scans this array. Attribute has no equals, so an instance not taken from here
     * never matches a constant.
     */
    public static final Attribute[] allAttributes = { TEXT, ACTION, COMMAND, ICON, MNEMONIC, ENABLED,
                                                      SHORTCUT, SELECTED, MARK };

    private static Hashtable keys = new Hashtable();

    static {
        // Modifier entries store an InputEvent mask instead of a key code, and the true flag marks
        // them.
        keys.put("ctrl", new Key(InputEvent.CTRL_DOWN_MASK, true));
        keys.put("shift", new Key(InputEvent.SHIFT_DOWN_MASK, true));
        keys.put("alt", new Key(InputEvent.ALT_DOWN_MASK, true));
        keys.put("meta", new Key(InputEvent.META_DOWN_MASK, true));
        // The virtual key codes for A to Z and for 0 to 9 are consecutive, so each code is the
        // base code plus the offset: "c" maps to VK_A + 2.
        for (char c = 'a'; c <= 'z'; c++) keys.put(String.valueOf(c), new Key(KeyEvent.VK_A + (c - 'a'), false));
        for (char c = '0'; c <= '9'; c++) keys.put(String.valueOf(c), new Key(KeyEvent.VK_0 + (c - '0'), false));
        // "f1" to "f12" map to the consecutive codes VK_F1 to VK_F12; "f13" and above are not in
        // the table.
        for (int i = 1; i <= 12; i++) keys.put("f" + i, new Key(KeyEvent.VK_F1 + (i - 1), false));
        keys.put("enter", new Key(KeyEvent.VK_ENTER, false));
        keys.put("escape", new Key(KeyEvent.VK_ESCAPE, false));
        keys.put("delete", new Key(KeyEvent.VK_DELETE, false));
        keys.put("insert", new Key(KeyEvent.VK_INSERT, false));
        keys.put("space", new Key(KeyEvent.VK_SPACE, false));
        keys.put("tab", new Key(KeyEvent.VK_TAB, false));
    }

    /**
     * Only static members are used, so no instances are made.
     */
    private MenuToken() {}

    /**
     * @param name タグ名(先頭の '/' は無視、大文字小文字を区別しない)
     * @return 該当するタグ定数、無ければnull
     */
    public static Tag getTag(String name) {
        if (name == null) return null;
        // "/menu" and "MENU" both return MENU, whose isBreak is false.
        if (name.startsWith("/")) name = name.substring(1);
        for (int i = 0; i < allTags.length; i++) {
            if (allTags[i].getName().equalsIgnoreCase(name)) return allTags[i];
        }
        return null;
    }

    /**
     * @return 該当する属性定数(同一インスタンス)、無ければnull
     */
    public static Attribute getAttribute(String name) {
        if (name == null) return null;
        for (int i = 0; i < allAttributes.length; i++) {
            if (allAttributes[i].toString().equalsIgnoreCase(name)) return allAttributes[i];
        }
        return null;
    }

    /**
     * @param name 小文字のキー名
     * @return キー、無ければnull
     */
    public static Key getKey(String name) {
        // Names are looked up exactly as given, so "Ctrl" is not found while "ctrl" is; callers
        // must lowercase names first.
        return name == null ? null : (Key)keys.get(name);
    }

    /**
     * タグ. 等価性は名前だけで決まり、break かどうかは問いません。
     */
    public static class Tag {
        private String name;
        private boolean breakTag;

        /**
         * @param name タグ名。先頭が '/' なら break タグ
         */
        public Tag(String name) {
            // "/item" gives the name "item" with breakTag true; the other constructor lowercases
            // the name.
            this(name.startsWith("/") ? name.substring(1) : name, name.startsWith("/"));
        }

        public Tag(String name, boolean breakTag) {
            this.name = name.toLowerCase();
            this.breakTag = breakTag;
        }

        public String getName() { return name; }

        public boolean isBreak() { return breakTag; }

        /**
         * The break state is ignored, so the "/menu" and "menu" tags are equal and have the same
         * hash.
         */
        public boolean equals(Object o) {
            return o instanceof Tag && ((Tag)o).name.equals(name);
        }

        public int hashCode() { return name.hashCode(); }

        /**
         * Adds the leading '/' back for break tags, so the result fed to the one-argument
         * constructor gives an equal tag with the same break state.
         */
        public String toString() { return breakTag ? "/" + name : name; }
    }

    /**
     * 属性. 定数のインスタンスで比較します。
     */
    public static class Attribute {
        private String name;

        Attribute(String name) { this.name = name; }

        public String toString() { return name; }
    }

    /**
     * ショートカットのキー. 修飾キーなら getKey は修飾子のマスク、そうでなければキーコードです。
     */
    public static class Key {
        private int key;
        private boolean modifier;

        Key(int key, boolean modifier) {
            this.key = key;
            this.modifier = modifier;
        }

        public int getKey() { return key; }

        public boolean isModifier() { return modifier; }
    }
}
