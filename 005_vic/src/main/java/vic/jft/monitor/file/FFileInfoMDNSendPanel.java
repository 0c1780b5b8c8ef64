/*
 * Builds the MDN send-request form: four titled radio groups for disposition (processed or error),
 * MessageID source, file-name source and whether to send now, plus text fields for a typed
 * MessageID and file name. Choosing a "use the following" option enables its text field, and
 * choosing the JFT option disables it again. Callers then read the choices through the getters,
 * which return typed text only when the second option is selected. The listener compares each
 * event's action command with the localized label texts. checkInput rejects an enabled but empty
 * MessageID field.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;

/**
 * <br>[機  能] MDN送信依頼ボタン時に表示するパネル
 *
 * <br>[解  説]
 *
 * <br>[備  考]
 *
 */

public class FFileInfoMDNSendPanel extends JPanel {
    /**
     * 定数「処理済み」
     */
    private static final String PROCESSED = "LBL_PROCESSED";
    /**
     * 定数「異常終了」
     */
    private static final String ERROR = "LBL_ERROR";
    /**
     * 定数「JFTが発行したMessageIDを用いる」
     */
    private static final String MSGID_JFT = "LBL_MSGID_JFT";
    /**
     * 定数「次のMessageIDを用いる」
     */
    private static final String MSGID_INPUT = "LBL_MSGID_INPUT";
    /**
     * 定数「JFTが発行したファイル名を用いる」
     */
    private static final String FILENAME_JFT = "LBL_FILENAME_JFT";
    /**
     * 定数「次のファイル名を用いる」
     */
    private static final String FILENAME_INPUT = "LBL_FILENAME_INPUT";
    /**
     * 定数「まだMDNを送信しない」
     */
    private static final String NOTSENDMAIL = "LBL_NOTSENDMAIL";
    /**
     * 定数「今すぐMDNを送信する」
     */
    private static final String SENDMAIL = "LBL_SENDMAIL";
    /**
     * 定数「入力可能文字」
     */
    private static final String CHECKPATTERN = "!#$%&'*+-/=?^_`{|}~.@";
    /**
     * 定数「メッセージIDの文字列の長さ」
     */
    private final int LEN_SIZE = 50;
    /**
     * 定数「サブジェクトの文字列の長さ」
     */
    private final int LEN_FILE = 256;
    /**
     * 定数「異常でMDNを返信」
     */
    private static final String ERRORVALUE = "E";
    /**
     * 定数「正常でMDNを返信」
     */
    private static final String PROCESSEDVALUE = "P";
    /**
     * リソース情報
     */
    private FrRes frMonitor;

    /**
     * データ情報
     */
    private RadioPanel msgRadioPanel;

    /**
     * メッセージID
     */
    private RadioPanel msgIdRadioPanel;

    /**
     * ファイル名
     */
    private RadioPanel fNameRadioPanel;

    /**
     * 送信
     */
    private RadioPanel sendRadioPanel;
    //テキストフィールド
    /**
     * メッセージID
     */
    private LimitedTextField    messageId;

    /**
     * サブジェクト
     */
    private LimitedTextField    flNameInput;

    /**
     * コンストラクタ
     */
    public FFileInfoMDNSendPanel() {
        // Builds the whole layout once. Every field the getters and checkInput read is assigned
        // during this call.
        addPanelComponent();    //パネルの部品設定
    }

    /**
     * パネルの部品設定。
     *
     */
    private void addPanelComponent() {
        //全体
        JPanel basepanel    = new JPanel(new BorderLayout());
        //情報
        JPanel panel        = new JPanel(new BorderLayout());
        // dataExersltPl must run first because it loads frMonitor, which msgIdPl, flNamePl and
        // sendPl read to build their labels.
        panel.add(dataExersltPl(), BorderLayout.NORTH);
        panel.add(msgIdPl(), BorderLayout.CENTER);
        panel.add(flNamePl(), BorderLayout.SOUTH);

        //全体の配置
        basepanel.add(panel, BorderLayout.NORTH);
        // The send-choice group sits below the three information groups.
        basepanel.add(sendPl(), BorderLayout.CENTER);

        setLayout(new BorderLayout());
        // The inner panel gets a fixed preferred size of 420 by 370. Placing it NORTH keeps it at
        // its preferred height at the top of this panel.
        basepanel.setPreferredSize(new Dimension(420, 370));
        add(basepanel, BorderLayout.NORTH);
    }

    /**
     * データ情報を設定する。
     * @return パネル
     */
    private JPanel dataExersltPl() {
        // frMonitor is assigned here and shared by the other builders and by the listener.
        frMonitor           = FrRes.get("monitor.LocalStrings");
        String[] SELECT_STRINGS
            = {frMonitor.getValue(PROCESSED), frMonitor.getValue(ERROR)};
        msgRadioPanel       = new RadioPanel(SELECT_STRINGS, 0, null, true);
        // All four radio groups use the same listener class, each with its own instance.
        msgRadioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());
        JPanel mPanel       = new JPanel(new BorderLayout());
        JPanel dPanel       = new JPanel();
        dPanel.setLayout(new BorderLayout());
        dPanel.add(msgRadioPanel, BorderLayout.NORTH);
        mPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_DATAEXERSLT"), dPanel),
                            BorderLayout.NORTH);
        return mPanel;
    }

    /**
     * メッセージIDの情報を設定する。
     * @return パネル
     */
    private JPanel msgIdPl() {
        String[] SELECT_STRINGSID = {frMonitor.getValue(MSGID_JFT), frMonitor.getValue(MSGID_INPUT)};
        JPanel iPanel           = new JPanel(new BorderLayout());
        JPanel msPanel          = new JPanel(new BorderLayout());
        msgIdRadioPanel         = new RadioPanel(SELECT_STRINGSID);
        msgIdRadioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());
        msPanel.add(msgIdRadioPanel, BorderLayout.NORTH);
        messageId               = new LimitedTextField(998, LEN_SIZE, LimitedTextField.ENGLISH_NUMBER);
        messageId.addCheckElement(CHECKPATTERN);
        // Starts disabled and is enabled only through the listener when the manual MessageID
        // option is chosen. checkInput treats "enabled" as meaning that option is active.
        messageId.setEnabled(false);

        GridBagLayout layout    = new GridBagLayout();
        GridBagConstraints con  = new GridBagConstraints();
        JPanel pp               = new JPanel(layout);
        con.anchor = GridBagConstraints.WEST;
        con.insets = new Insets(0, 0, 0, 0);
        // A blank label in column 0 with weightx 0 indents the field. The field in column 1 is the
        // only weighted column, so it takes the extra width.
        JLabel label = new JLabel("       ");
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 0.0;
        con.weighty = 1.0;
        layout.setConstraints(label, con);
        pp.add(label);

        con.gridx = 1;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 0.1;
        con.weighty = 1.0;
        layout.setConstraints(messageId, con);
        pp.add(messageId);

        msPanel.add(pp, BorderLayout.CENTER);
        iPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MSGID"), msPanel),
                            BorderLayout.NORTH);
        return iPanel;
    }

    /**
     * サブジェクトの情報を設定する。
     * @return パネル
     */
    private JPanel flNamePl() {
        String[] SELECT_STRINGSFLN = {frMonitor.getValue(FILENAME_JFT), frMonitor.getValue(FILENAME_INPUT)};
        JPanel fPanel           = new JPanel(new BorderLayout());
        JPanel nPanel           = new JPanel(new BorderLayout());
        fNameRadioPanel         = new RadioPanel(SELECT_STRINGSFLN);
        fNameRadioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());
        nPanel.add(fNameRadioPanel, BorderLayout.NORTH);
        // Unlike the MessageID field, this one uses NOT_CHECK mode with no extra characters, and
        // its first argument is LEN_FILE rather than 998.
        flNameInput             = new LimitedTextField(LEN_FILE, LEN_SIZE, LimitedTextField.NOT_CHECK);
        flNameInput.setEnabled(false);

        GridBagLayout layout    = new GridBagLayout();
        GridBagConstraints con  = new GridBagConstraints();
        JPanel pp               = new JPanel(layout);
        con.anchor = GridBagConstraints.WEST;
        con.insets = new Insets(0, 0, 0, 0);
        JLabel label = new JLabel("       ");
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 0.0;
        con.weighty = 1.0;
        layout.setConstraints(label, con);
        pp.add(label);

        con.gridx = 1;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 0.1;
        con.weighty = 1.0;
        layout.setConstraints(flNameInput, con);
        pp.add(flNameInput);

        nPanel.add(pp, BorderLayout.CENTER);
        fPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_FILENAME_MDN"), nPanel),
                            BorderLayout.NORTH);
        return fPanel;
    }

    /**
     * 送信の情報を設定する。
     * @return パネル
     */
    private JPanel sendPl() {
        String[] SELECT_STRINGSEND = {frMonitor.getValue(NOTSENDMAIL), frMonitor.getValue(SENDMAIL)};
        sendRadioPanel          = new RadioPanel(SELECT_STRINGSEND, 0, null, true);
        sendRadioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());
        JPanel sPanel           = new JPanel(new BorderLayout());
        JPanel dPanel           = new JPanel(new BorderLayout());
        dPanel.add(sendRadioPanel, BorderLayout.NORTH);
        sPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_SENDMAIL_TXT"), dPanel),
                        BorderLayout.NORTH);
        return sPanel;
    }

    /**
     * <tt>ActionListener</tt>インタフェースの<tt>actionPerformed()</tt>
     * メソッドのアダプタクラスをオブジェクトとします。
     */
    class _RButtonActionListenerAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The processed and error choices change no field, so their branches are empty.
            // Matching is by label text, so two labels with the same text would always take the
            // first matching branch.
            if (e.getActionCommand().equals(frMonitor.getValue(PROCESSED))) {
            } else if (e.getActionCommand().equals(frMonitor.getValue(ERROR))) {
            } else if (e.getActionCommand().equals(frMonitor.getValue(MSGID_JFT))) {
                messageId.setEnabled(false);
            } else if (e.getActionCommand().equals(frMonitor.getValue(MSGID_INPUT))) {
                messageId.requestFocus();
                // Once enabled, the field is checked by checkInput. Choosing the JFT option later
                // disables it again and removes it from that check.
                messageId.setEnabled(true);
            } else if (e.getActionCommand().equals(frMonitor.getValue(FILENAME_JFT))) {
                flNameInput.setEnabled(false);
            } else if (e.getActionCommand().equals(frMonitor.getValue(FILENAME_INPUT))) {
                flNameInput.requestFocus();
                flNameInput.setEnabled(true);
            }
        }
    }

    /**
     * <br>[機  能] サブジェクトを取得する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public String getSubjectInformation() {
        // Button 1 is the "use the following file name" option. In any other state, including none
        // selected, null is returned instead of the field text.
        if (fNameRadioPanel.getRButton(1).isSelected()) {

            return flNameInput.getText();
        } else {

            return null;
        }
    }

    /**
     * <br>[機  能] メッセージIDを取得する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public String getMsgIdInformation() {
        // Button 1 is the "use the following MessageID" option. Otherwise null is returned, even
        // if the disabled field still holds text.
        if (msgIdRadioPanel.getRButton(1).isSelected()) {

            return messageId.getText();
        } else {

            return null;
        }
    }

    /**
     * <br>[機  能] 処理実行結果をを取得する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public String getDisposition() {
        // Returns PROCESSEDVALUE "P" only when button 0 is selected. Any other state, including
        // none selected, gives ERRORVALUE "E".
        if (msgRadioPanel.getRButton(0).isSelected()) {

            return PROCESSEDVALUE;
        } else {

            return ERRORVALUE;
        }
    }
    /**
     * <br>[機  能] メール送信の有無を取得する。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public boolean getSendFlag() {
        // Button 0 is the "do not send the MDN yet" option, so any other state, including none
        // selected, yields true.
        if (sendRadioPanel.getRButton(0).isSelected()) {

            return false;
        } else {

            return true;
        }
    }
    /**
     * <br>[機  能] 各部品が空白でないかをチェックする。
     *
     * <br>[解  説]
     *
     * <br>[備  考]
     *
     */
    public void checkInput() throws OutOfRangeException {
        // Only the MessageID field is checked, and only while it is enabled, so the file-name
        // field may be empty. Null or empty text throws OutOfRangeException carrying the localized
        // MessageID label.
        if (messageId.isEnabled()) {
            String text = messageId.getText();
            if (text == null || text.length() == 0) {
                throw new OutOfRangeException(frMonitor.getValue("LBL_MSGID"));
            }
        }
    }
}
