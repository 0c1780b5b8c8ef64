/*
 * Wraps JOptionPane's static dialogs: the overloads that take a label merge it with the message
 * through join, and every showObject path ends in one showOptionDialog call, whose result is
 * returned unchanged.
 */
package vic.jplan.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * JOptionPane のダイアログを、ラベルと任意のオブジェクトを並べて出すための簡易メソッド集.
 * 戻り値は JOptionPane と同じです(押されたボタンの番号、閉じた場合は CLOSED_OPTION)。
 */
public class OptPane extends JOptionPane {

    /**
     * The simplest form passes no icon, no custom options and an index of -1, so no initial button
     * is chosen.
     */
    public static int showObject(Component parent, Object message, String title,
                                 int optionType, int messageType) {
        return showObject(parent, message, title, optionType, messageType, null, null, -1);
    }

    /**
     * ラベルを上に、オブジェクトをその下に表示します。
     */
    public static int showObject(Component parent, Object label, Object message, String title,
                                 int optionType, int messageType) {
        return showObject(parent, label, message, title, optionType, messageType, null, null, -1);
    }

    public static int showObject(Component parent, Object label, Object message, String title,
                                 int optionType, int messageType, Icon icon,
                                 Object[] options, int defaultIndex) {
        return showObject(parent, join(label, message), title, optionType, messageType,
                          icon, options, defaultIndex);
    }

    /**
     * @param options ボタンのラベル(nullなら optionType のボタン)
     * @param defaultIndex 初期選択のボタン番号
     */
    public static int showObject(Component parent, Object message, String title,
                                 int optionType, int messageType, Icon icon,
                                 Object[] options, int defaultIndex) {
        // initial stays null unless options exist and defaultIndex lies inside them; for example,
        // with three options, an index of 3 or -1 leaves initial null.
        Object initial = null;
        if (options != null && defaultIndex >= 0 && defaultIndex < options.length) {
            initial = options[defaultIndex];
        }
        return showOptionDialog(parent, message, title, optionType, messageType, icon, options, initial);
    }

    public static void showMessage(Component parent, Object message, String title, int messageType) {
        showMessageDialog(parent, message, title, messageType);
    }

    public static void showMessage(Component parent, Object label, Object message, String title,
                                   int messageType) {
        showMessageDialog(parent, join(label, message), title, messageType);
    }

    /**
     * Returns the other side alone when either side is null, and otherwise a two-element array,
     * which JOptionPane shows as stacked rows with the label above; when both sides are null the
     * result is null.
     */
    private static Object join(Object label, Object message) {
        if (label == null) return message;
        if (message == null) return label;
        return new Object[] { label, message };
    }
}
