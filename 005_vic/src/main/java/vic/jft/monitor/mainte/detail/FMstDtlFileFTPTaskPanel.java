/*
 * Builds the task tab of the file-transfer detail dialog, with an auto-update checkbox and two
 * process-ID selection fields, and moves values between those widgets and an FdiViewFileFtpInfo.
 * The control panel passed to the constructor decides, through isTermAct, isSend and isReceive,
 * which fields are enabled and which values getInformation writes back. start must run first,
 * because make creates every widget the other methods use. clearInformation empties the fields and
 * then reapplies the enable rules through setStrDrcKbn.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * <p>タイトル: MstDtlFileFTPTaskPanel(FAbstractFileFTPDtlPanel)</p>
 * <p>機能: JFileConfigFileFtpMoniterファイル転送ダイアログ用クラス</p>
 * <p>説明: JFileConfigFileFtpMoniterファイル転送ダイアログタスクパネル</p>
 */

public class FMstDtlFileFTPTaskPanel
    extends FAbstractFileFTPDtlPanel {

    /** 自動的に更新するチェックボックス */
    private JCheckBox monSyncChk;
    /** 自動的に更新ラベル */
    private JLabel monSyncLbl;
    /** ファイル転送プロセスIDテキストパネル */
    private FSelectTextPanel excKeySTP;
    /** 運用監視対象の受信側ファイル転送プロセスIDテキストパネル */
    private FSelectTextPanel plcExcKeySTP;
    /** ファイル転送ダイアログコントロールパネル */
    private FAbstractDtlControlPanel parentCp;

    /**
     * コンストラクタ
     * @param cp ファイル転送ダイアログコントロールパネル
     */
    public FMstDtlFileFTPTaskPanel(FAbstractDtlControlPanel cp) {
        // The control panel is only queried later, so its terminal/send/receive state is read at
        // the time of each call, not at construction.
        parentCp = cp;
    }

    /**
     * 処理概要 : 開始処理
     * 処理内容 : 画面を生成して、各種入力変更処理を行う
     */
    @Override
    public void start() {

        make();
        // setStrDrcKbn touches the widgets that make creates, so swapping these two calls would
        // dereference null fields.
        setStrDrcKbn();

    }

    /**
     * 処理概要 : 画面生成処理
     * 処理内容 : 画面を生成して、各種を設定する
     */
    private void make() {

        // Three rows with a column count of zero lets GridLayout derive the columns; the 20-pixel
        // vertical gap separates the checkbox row and the two ID rows.
        JPanel listPanel = new JPanel(new GridLayout(3, 0, 5, 20));

        // 自動的に更新するパネル
        {
            JPanel labelPanel = new JPanel(new BorderLayout());
            monSyncChk = new JCheckBox();
            monSyncLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_MONSYNC"));
            labelPanel.add(monSyncChk, BorderLayout.WEST);
            labelPanel.add(monSyncLbl, BorderLayout.CENTER);
            listPanel.add(labelPanel);
        }
        // ファイル転送プロセスID
        {
            // The same setup is repeated for plcExcKeySTP below; both fields open a selection
            // dialog with the control key SKYEXE_LIST and differ only in dialog title and label.
            excKeySTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
            excKeySTP.addCheckElement("_-");
            excKeySTP.setDialogTitle("EXEID_LIST");
            excKeySTP.setControlPanel(new FSelectDialogControlPanel("SKYEXE_LIST"));
            listPanel.add(new ObjectLabelPanel(FrRes.getValue(
                "db.FdJFTFileFtpTable", "EXEID"), excKeySTP, true));
        }
        // 運用監視対象の受信側ファイル転送プロセスID
        {
            plcExcKeySTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
            plcExcKeySTP.addCheckElement("_-");
            plcExcKeySTP.setDialogTitle("PLCEXEID_LIST");
            plcExcKeySTP.setControlPanel(new FSelectDialogControlPanel("SKYEXE_LIST"));
            listPanel.add(new ObjectLabelPanel(FrRes.getValue(
                "db.FdJFTFileFtpTable", "PLCEXEID"), plcExcKeySTP, true));
        }
        // メインパネル
        {
            JPanel main = new JPanel(new BorderLayout());
            main.add(listPanel, BorderLayout.WEST);
            // Only main is added to this three-row grid, so it gets one column and occupies the
            // top third of the panel's height.
            setLayout(new GridLayout(3, 0));
            setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
            add(main);
        }
    }

    /**
     * 処理概要 : 初期値設定処理
     * 処理内容 : 画面初期値設定を行う
     * @param obj Object 設定対象情報
     * @throws OutOfRangeException
     */
    @Override
    public void setInformation(Object obj) throws OutOfRangeException {

        // A null argument leaves every widget showing its current value.
        if (obj == null) {
            return;
        }

        FdiViewFileFtpInfo viewInfo = (FdiViewFileFtpInfo) obj;
        viewInfo.onCheck();
        // 自動的に更新チェック
        if (getRVal("MON_AUTO_UPDATE").equals(viewInfo.getMonSync())) {
            // The box is ticked only when the stored monSync equals the MON_AUTO_UPDATE value; any
            // other value, including null, clears it.
            monSyncChk.setSelected(true);
        }
        else {
            monSyncChk.setSelected(false);
        }
        // ファイル転送プロセスID
        excKeySTP.setText(FSystemUtil.convEmp(viewInfo.getExeId()));
        // 運用監視対象の受信側ファイル転送プロセスID
        plcExcKeySTP.setText(FSystemUtil.convEmp(viewInfo.getPlcExeId()));

    }

    /**
     * 処理概要 : 取得処理
     * 処理内容 : 画面情報から入力情報を取得する
     * @param obj Object 設定対象情報
     * @return Object 取得結果
     * @throws OutOfRangeException
     */
    @Override
    public Object getInformation(Object obj) throws OutOfRangeException {

        // There is no null check here, so a null obj fails at onCheck with a NullPointerException;
        // callers must pass a view object to fill.
        FdiViewFileFtpInfo viewInfo = (FdiViewFileFtpInfo) obj;
        viewInfo.onCheck();
        viewInfo.addItems();
        // ファイル転送プロセスID
        viewInfo.setExeId(excKeySTP.getText());
        // 端末起動時のみ
        if (parentCp.isTermAct()) {
            //自動的に更新チェック
            if (monSyncChk.isSelected()) {
                // Example: for a terminal-started send task with the box ticked, monSync gets the
                // MON_AUTO_UPDATE value and plcExeId is copied; in platform mode neither field is
                // written and obj keeps what it already held.
                viewInfo.setMonSync(getRVal("MON_AUTO_UPDATE"));
            }
            else {
                viewInfo.setMonSync(getRVal("MON_NOT_UPDATE"));
            }
            // 送信タイプ
            if (parentCp.isSend()) { // 送信時
                // In receive mode the PLC process ID is not copied, which matches setStrDrcKbn
                // disabling that field.
                viewInfo.setPlcExeId(plcExcKeySTP.getText());
            }
        }
        viewInfo.offCheck();
        return viewInfo;
    }

    /**
     * 処理概要 : 初期状態設定処理
     * 処理内容 : 画面初期状態設定を行う
     */
    @Override
    public void setStrDrcKbn() {

        // ファイル転送プロセスID
        excKeySTP.setEnabled(true);
        excKeySTP.setEditable(true);
        // excKeySTP stays editable in every mode; if terminal mode is neither receive nor send,
        // the PLC field keeps whatever state it already had.
        if (parentCp.isTermAct()) { // 端末起動時のみ
            //自動的に更新チェック
            monSyncChk.setEnabled(true);
            if (parentCp.isReceive()) { // 受信時
                plcExcKeySTP.setEnabled(false);
                plcExcKeySTP.setEditable(false);
            }
            else if (parentCp.isSend()) { // 送信時
                plcExcKeySTP.setEnabled(true);
                plcExcKeySTP.setEditable(true);
            }
        }
        else { // プラットフォーム起動
            // Platform mode locks both the checkbox and the PLC process-ID field.
            monSyncChk.setEnabled(false);
            plcExcKeySTP.setEnabled(false);
            plcExcKeySTP.setEditable(false);
        }

    }

    /**
     * 処理概要 : クリア処理
     * 処理内容 : 画面上の表示をクリアする
     */
    @Override
    public void clearInformation() {

        //自動的に更新チェック
        monSyncChk.setSelected(false);
        // ファイル転送プロセスID
        excKeySTP.setText("");
        // 運用監視対象の受信側ファイル転送プロセスID
        plcExcKeySTP.setText("");

        // Clearing text does not change enable state, so the rules are reapplied to match the
        // control panel's current mode.
        setStrDrcKbn(); // 画面状態設定

    }

}
