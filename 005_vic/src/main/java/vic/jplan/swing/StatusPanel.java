/*
 * Builds a one-row status bar of two bevelled labels, the message on the left and the status on
 * the right, laid out by GridBag when create is called; setPercentage changes their weights and
 * lays them out again, and the text setters replace null or empty text with a space.
 */
package vic.jplan.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 画面下部のステータス行. 左にメッセージ欄、右に状態欄(接続状態のアイコンなど)を並べます。
 * create を呼んでから使います。
 */
public class StatusPanel extends JPanel {

    private JLabel messageLabel;

    private JLabel statusLabel;

    /**
     * GridBag shares out only the extra width by these weights, so the defaults of 8 and 2 give
     * the message 80 percent of the spare space, not of the whole row.
     */
    private int messageWeight = 8;

    private int statusWeight = 2;

    public StatusPanel() {
        messageLabel = new JLabel(" ");
        statusLabel = new JLabel(" ");
    }

    /**
     * 欄を配置します。
     */
    public void create() {
        // Clearing first lets create run again, as setPercentage does, without adding the labels
        // twice.
        removeAll();
        setLayout(new GridBagLayout());
        messageLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        c.gridx = 0;
        c.weightx = messageWeight;
        add(messageLabel, c);
        c.gridx = 1;
        c.weightx = statusWeight;
        add(statusLabel, c);
        revalidate();
    }

    /**
     * メッセージ欄と状態欄の幅の比を設定します。
     */
    public void setPercentage(int message, int status) {
        messageWeight = message;
        statusWeight = status;
        create();
    }

    public void setMessageText(String text) {
        // A single space keeps an empty label at text height; getMessageText trims it back to an
        // empty string.
        messageLabel.setText(text == null || text.length() == 0 ? " " : text);
    }

    public String getMessageText() { return messageLabel.getText().trim(); }

    public void setMessageIcon(Icon icon) { messageLabel.setIcon(icon); }

    public void setStatusText(String text) {
        statusLabel.setText(text == null || text.length() == 0 ? " " : text);
    }

    public String getStatusText() { return statusLabel.getText().trim(); }

    public void setStatusIcon(Icon icon) { statusLabel.setIcon(icon); }
}
