package vic.jplan.swing;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * ツールバー用のトグルボタン. アクションコマンドはテキストです。
 */
public class ToolToggleButton extends JToggleButton {

    /**
     * @param icon アイコン(null可)
     * @param text テキスト(アクションコマンド)
     * @param toolTip ツールチップ
     */
    public ToolToggleButton(ImageIcon icon, String text, String toolTip) {
        super(text, icon);
        setActionCommand(text);
        setToolTipText(toolTip);
        setFocusPainted(false);
    }
}
