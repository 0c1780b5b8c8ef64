/*
 * A Swing panel offering a send/resend radio choice, plus optional start-number, end-number and
 * cycle-number spin fields, for one transfer file. Which fields appear, their ranges and whether
 * they may be edited all come from an FResendFileMngHandler built over the same info in the
 * constructor. The fields start disabled and are switched on or off by the radio listener and by
 * setEnabled. A caller validates entries with checkInput, then reads the result through
 * getResendMonitorFileMngInfo, which forwards the radio choice and field texts to the handler.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.SpinTextField;

/**
 * 再送選択用パネル。
 */
public class FResendSelectPanel extends JPanel {

    /**
     * Keys into monitor.LocalStrings. Buttons carry the looked-up label text, and every selection
     * check compares against that text rather than the key.
     */
    private static final String INITIAL = "INITIAL";
    private static final String RESEND = "RESEND";

    private RadioPanel radioPanel;

    private SpinTextField cycNoSTF = null;
    private SpinTextField fromTxtNoSTF = null;
    private SpinTextField toTxtNoSTF = null;

    private FMonitorFileMngInfo monitorFileMngInfo = null;

    private final int DEFAULT_MAX_ZGN = 65535;
    private final int DEFAULT_MAX_JCA = 999999;

    private FResendFileMngHandler fmHandler;
    /**
     * Edit permissions fetched from the handler at construction. They are applied only when
     * enabling, so a field the handler forbids stays off even when RESEND is chosen.
     */
    private boolean toTxtNoEnabled = false;
    private boolean cycNoEnabled = false;

    /**
     * Handler arrays in the order {min, max, initial}. toValue is kept for the extra maximum check
     * in checkInput.
     */
    private int[] fromValue = null;
    private int[] toValue = null;

    /**
     * This class's constructor.
     *
     * @param monitorFileMngInfo FMonitorFileMngInfo
     *
     */
    FResendSelectPanel(FMonitorFileMngInfo monitorFileMngInfo) {

        this.monitorFileMngInfo = monitorFileMngInfo;
        // The handler is built even for null info; its queries then return false or null, no
        // fields are added, and INITIAL is selected.
        this.fmHandler = new FResendFileMngHandler(monitorFileMngInfo);
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        String[] SELECT_STRINGS = new String[] {
                frMonitor.getValue(INITIAL),
                frMonitor.getValue(RESEND) };

        // 送信／再送ラジオボタン
        radioPanel = new RadioPanel(SELECT_STRINGS);
        radioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());

        JPanel rPanel = new JPanel();
        rPanel.setLayout(new GridLayout(0, 1, 2, 2));
        rPanel.add(radioPanel);

        JPanel textPanel = new JPanel();
        // Two-column grid in which each field is added as a label followed by its spinner.
        textPanel.setLayout(new GridLayout(0, 2, 2, 2));

        JPanel rBdrPanel = new JPanel(new BorderLayout());
        rBdrPanel.add(rPanel, BorderLayout.NORTH);

        JPanel textBdrPanel = new JPanel(new BorderLayout());
        textBdrPanel.add(textPanel, BorderLayout.NORTH);

        int addCompCnt = 0;
        if (monitorFileMngInfo != null) {
            // 開始番号
            if (fmHandler.isFromTxtNoDisp()) {
                fromValue = fmHandler.getFromTxtNoValues();
                // The handler array is passed back to front (initial, maximum, minimum), the same
                // argument order as the cycle field's (value, 35, 0).
                fromTxtNoSTF = new SpinTextField(fromValue[2], fromValue[1], fromValue[0]);
                // Two blank labels fill a grid row ahead of the first field.
                textPanel.add(new JLabel(""));
                textPanel.add(new JLabel(""));
                textPanel.add(new JLabel(frMonitor.getValue("LBL_FROMTXTNOPOINT")));
                textPanel.add(fromTxtNoSTF);
                addCompCnt++;
                
                // 終了番号
                if (fmHandler.isToTxtNoDisp()) {
                    toValue = fmHandler.getToTxtNoValues();
                    // The spinner maximum is TXTNO_MAX rather than toValue[1], so the initial
                    // value TXTNO_MAX fits; checkInput enforces toValue[1] separately.
                    toTxtNoSTF = new SpinTextField(toValue[2], FResendFileMngHandler.TXTNO_MAX, toValue[0]);
                    textPanel.add(new JLabel(frMonitor.getValue("LBL_TOTXTNOPOINT")));
                    textPanel.add(toTxtNoSTF);
                    toTxtNoEnabled = fmHandler.isToTxtNoEnabled();
                    addCompCnt++;
                }
            }
            
            // サイクル番号
            if (fmHandler.isCycNoDisp()) {
                if ("HUL".equals(monitorFileMngInfo.getFlShPrt())) {
                    // HULの場合、サイクル番号は0-35まで
                    cycNoSTF = new SpinTextField(monitorFileMngInfo.getCycNo(), 35, 0);
                } else {
                    cycNoSTF = new SpinTextField(monitorFileMngInfo.getCycNo(), 99, 0);
                }
                
                // The blank row is added only when no number field already supplied it.
                if (fromTxtNoSTF == null && toTxtNoSTF == null) {
                    textPanel.add(new JLabel(""));
                    textPanel.add(new JLabel(""));
                }
                textPanel.add(new JLabel(FrRes.getValue("db.FdJFTFileMngTable", "CYCNO")));
                textPanel.add(cycNoSTF);
                cycNoEnabled = fmHandler.isCycNoEnabled();
                addCompCnt++;
            }
            
        }

        // With more than one field row, one blank label per row is added below the radio buttons.
        if (addCompCnt > 1) {
            JPanel rDmyPanel = new JPanel(new GridLayout(0, 1));
            for (int idx = addCompCnt; idx > 0; idx--) {
                rDmyPanel.add(new JLabel(" "));
            }
            rBdrPanel.add(rDmyPanel, BorderLayout.SOUTH);
        }

        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.add(rBdrPanel);
        this.add(textBdrPanel);

        // Both field groups start disabled whatever their permissions; the radio listener enables
        // them when RESEND is chosen.
        setCycNoEnabled(false);
        setTxtNoEnabled(false);

        // Clicks the button returned by setRsndKbnEnabled, which may already have disabled the
        // other button.
        radioPanel.doClickRButton(setRsndKbnEnabled());
    }

    //############################################################
    // private methods
    //############################################################
    /**
     * 開始／再送ボタンの活性／非活性制御を行う。
     * @return String 選択ボタン
     */
    private String setRsndKbnEnabled() {

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        // Send is checked before resend. If both are disallowed, only INITIAL is disabled and
        // RESEND is returned.
        if (fmHandler.isNull()) {
            return frMonitor.getValue(INITIAL);
        } else {

            if (!fmHandler.isSendEnabled()) {
                radioPanel.setRButtonEnabled(frMonitor.getValue(INITIAL), false);
                return frMonitor.getValue(RESEND);
            } else if (!fmHandler.isResendEnabled()) {
                radioPanel.setRButtonEnabled(frMonitor.getValue(RESEND), false);
                return frMonitor.getValue(INITIAL);
            } else {
                 return frMonitor.getValue(INITIAL);
            }
        }
    }

    //############################################################
    // public methods
    //############################################################

    /**
     * 再送後のFMonitorFileMngInfoを取得する。
     *
     * @return FMonitorFileMngInfo
     */
    public FMonitorFileMngInfo getResendMonitorFileMngInfo() {

        // Null is passed for any number field that is absent or disabled; the handler parses the
        // start and end strings only on its resend path.
        return fmHandler.getResendMonitorFileMngInfo(isResend(), getFromTxtNoByString(), getToTxtNoByString(), getCycNoByString());
    }

    /**
     * 入力内容のチェックを行う。
     *
     * @throws OutOfRangeException 範囲外の指定の場合
     */
    public void checkInput() throws OutOfRangeException {
        // 開始番号
        String strFromTxt = getFromTxtNoByString();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // Each range check runs only when the field exists and is enabled, because the getters
        // return null otherwise.
        if (strFromTxt != null) {
            if (!fromTxtNoSTF.isValidRange()) {
                throw new OutOfRangeException(frMonitor.getValue("LBL_FROMTXTNOPOINT"));
            }
        }
        // 終了番号
        String strToTxt = getToTxtNoByString();
        if (strToTxt != null) {
            if (!toTxtNoSTF.isValidRange()) {
                throw new OutOfRangeException(frMonitor.getValue("LBL_TOTXTNOPOINT"));
            }
            // 最大値より大きい場合は、65535以外はエラーとする。
            int intVal = Integer.parseInt(strToTxt);
            // Values above toValue[1] are rejected unless they equal TXTNO_MAX exactly; with a
            // maximum of 500, an entry of 600 fails while 65535 passes.
            if (intVal > toValue[1] && intVal != FResendFileMngHandler.TXTNO_MAX) {
                throw new OutOfRangeException(frMonitor.getValue("LBL_TOTXTNOPOINT"));
            }
        }
        // サイクル番号
        if (getCycNoByString() != null) {
            if (!cycNoSTF.isValidRange()) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileMngTable","CYCNO"));
            }
        }

        // 開始番号と終了番号の相関関係
        if (strFromTxt != null && strToTxt != null) {
            // The order check runs only when both start and end fields are enabled, so the
            // getTextValue calls in isRelation have fields to read.
            if (!isRelation()) {
                throw new OutOfRangeException(frMonitor.getValue("LBL_TXTNORNG"));
            }
        }
    }

    /**
     * 開始番号情報(String型)を取得する。
     *
     * @return 開始番号（欄が無いか無効の場合はnull）
     */
    private String getFromTxtNoByString() {
        // A disabled field yields null just like a missing one, so its value is ignored by both
        // checkInput and the handler.
        if (fromTxtNoSTF != null) {
            if (fromTxtNoSTF.isEnabled()) {
                return fromTxtNoSTF.getTextStringValue();
            }
            return null;
        }
        return null;
    }

    /**
     * 終了番号情報(String型)を取得する。
     *
     * @return 終了番号（欄が無いか無効の場合はnull）
     */
    private String getToTxtNoByString() {
        if (toTxtNoSTF != null) {
            if (toTxtNoSTF.isEnabled()) {
                return toTxtNoSTF.getTextStringValue();
            }
            return null;
        }
        return null;
    }

    /**
     * サイクル番号情報(String型)を取得する。<br>
     * @return サイクル番号（欄が無い場合はnull）
     */
    private String getCycNoByString() {
        if (cycNoSTF != null) {
            // Unlike the number getters, this returns the text even when the field is disabled.
            return cycNoSTF.getTextStringValue();
        }
        return null;
    }

    /**
     * 開始番号と終了番号の相関関係のチェックを行う。<br>
     * @return チェック結果
     */
    private boolean isRelation() {

        // textNoの相関関係をチェック
        int fromTxt = fromTxtNoSTF.getTextValue();
        int toTxt = toTxtNoSTF.getTextValue();

        // Equal values pass; only an end below the start fails, so 10 to 10 is valid and 10 to 9
        // is not.
        if (toTxt < fromTxt) {
            return false;
        }

        return true;
    }

    //############################################################
    // getter/setter
    //############################################################
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    /**
     * 転送選択の取得を行う。
     *
     * @return String 転送選択
     */
    public String getRsndKbn() {
        // Any selection other than the INITIAL label maps to "R".
        if (radioPanel.getSelectedRButtonText().equals(frMonitor.getValue(INITIAL))) {
            return "0";
        } else {
            return "R";
        }
    }

    /**
     * 転送選択の"送信／再送"の判定を行う。
     *
     * @return boolean true:再送、false:送信
     */
    public boolean isResend() {
        if (radioPanel.getSelectedRButtonText().equals(frMonitor.getValue(RESEND))) {
            return true;
        }
        return false;
    }

    /**
     * サイクル番号の設定を行う。
     *
     * @param cycNo サイクル番号
     */
    public void setCycNo(int cycNo) {
        if (cycNoSTF != null) {
            cycNoSTF.setTextValue(cycNo);
        }
    }

    /**
     * サイクル番号の取得を行う。
     *
     * @return int サイクル番号（欄が無い場合は-1）
     */
    public int getCycNo() {
        if (cycNoSTF != null) {
            return cycNoSTF.getTextValue();
        }
        return -1;
    }

    /**
     * 再送選択パネルの活性／非活性制御を行う。
     * @param enable true=有効、false=無効
     */
    @Override
    public void setEnabled(boolean enable) {

        // The number fields follow enable in every mode, but the cycle field is changed only while
        // RESEND is selected.
        radioPanel.setRButtonEnabled(enable);

        if (isResend()) {
            setCycNoEnabled(enable);
        }

        setTxtNoEnabled(enable);
    }

    /**
     * サイクル番号の活性／非活性制御を行う。
     * @param enable true=有効、false=無効
     */
    private void setCycNoEnabled(boolean enable) {
        if (cycNoSTF != null) {
            if (enable) {
                // Enabling applies the stored handler permission; disabling always turns the field
                // off.
                cycNoSTF.setEnabled(cycNoEnabled);
                cycNoSTF.setEditable(cycNoEnabled);
            } else {
                cycNoSTF.setEnabled(enable);
                cycNoSTF.setEditable(enable);
            }
        }
    }

    /**
     * 伝票情報設定（開始番号、終了番号）の活性／非活性制御を行う。
     * @param enable true=有効、false=無効
     */
    private void setTxtNoEnabled(boolean enable) {
        if (fromTxtNoSTF != null) {
            fromTxtNoSTF.setEnabled(enable);
            fromTxtNoSTF.setEditable(enable);
        }
        if (toTxtNoSTF != null) {
            if (enable) {
                toTxtNoSTF.setEnabled(toTxtNoEnabled);
                toTxtNoSTF.setEditable(toTxtNoEnabled);
            } else {
                toTxtNoSTF.setEnabled(enable);
                toTxtNoSTF.setEditable(enable);
            }
        }
    }

    //############################################################
    // inner class
    //############################################################
    /**
     * ActionEvent separates the action in each button.
     */
    class _RButtonActionListenerAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            // INITIAL disables both groups. RESEND enables them, subject to the stored
            // permissions. Any other command changes nothing.
            if (e.getActionCommand().equals(frMonitor.getValue(INITIAL))) {
                setCycNoEnabled(false);
                setTxtNoEnabled(false);
            } else if (e.getActionCommand().equals(frMonitor.getValue(RESEND))) {
                setCycNoEnabled(true);
                setTxtNoEnabled(true);
            }
        }
    }

}
