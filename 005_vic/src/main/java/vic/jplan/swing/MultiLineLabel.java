package vic.jplan.swing;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 改行(\n)ごとに行を分けて表示するラベル.
 */
public class MultiLineLabel extends JPanel {

    private String text;

    public MultiLineLabel(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        removeAll();
        String[] lines = this.text.split("\n", -1);
        setLayout(new GridLayout(lines.length, 1));
        for (int i = 0; i < lines.length; i++) {
            // An empty JLabel has no height, so blank lines are kept with a space.
            add(new JLabel(lines[i].length() == 0 ? " " : lines[i]));
        }
        revalidate();
    }

    public String getText() { return text; }
}
