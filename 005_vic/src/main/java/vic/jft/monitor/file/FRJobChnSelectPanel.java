/*
 * Builds the option panel for a job-chain selection dialog. It holds a radio pair choosing the
 * last or the failed node and a priority combo filled from FMonitorFileMngInfo.PRIORITY. When the
 * given info reports isSGyom, it adds a second combo of option codes whose entries depend on
 * FPurchaseBit checks. The getters turn the current choices into string codes, and
 * getRJobChnMonitorFileMngInfo hands back the info given to the constructor. The constructor ends
 * by calling setCompEnabled with the info's job-chain status, which can disable the failed-node
 * choice.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jplan.swing.RadioPanel;

/**
 * <br>[機 能] ファイル管理ID選択時のカウント一覧の凍結JOBチェーン選択ダイアログ選択パネルクラス
 * <br>[解 説]
 * <br>[備 考]
 */
public class FRJobChnSelectPanel extends JPanel
{
    private static final String HIGH       = "HIGH";
    private static final String MID        = "MID";
    private static final String LOW        = "LOW";

    private JComboBox priorCB = null;
    private JComboBox sTypCB = null;

    private JRadioButton rootJobRb = null;
    private JRadioButton failJobRb = null;

    private RadioPanel radioPanel = null;

    /** ファイル管理情報 */
    private FMonitorFileMngInfo monitorFileMngInfo = null;

    /**
     * <br>[機 能] コンストラクタ
     * <br>[解 説]
     * <br>[備 考]
     */
    FRJobChnSelectPanel(FMonitorFileMngInfo monitorFileMngInfo)
    {
        // The info is stored first and read again below for isSGyom and getJobChnSts, so it must
        // not be null.
        this.monitorFileMngInfo = monitorFileMngInfo;
        //リソース
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        //最終ノード・失敗ノードラジオパネル作成
        final String[] SELECT_STRINGS
            = {frMonitor.getValue("ROOTJOB"),    //最終ノード
               frMonitor.getValue("FAILJOB")     //失敗ノード
        };
        radioPanel = new RadioPanel(SELECT_STRINGS);

        //　優先実行指示有無ラベル作成
        JLabel lblPrior = new JLabel(frMonitor.getValue("LBL_PRIORITY"));

        //　優先実行指示有無ラベル設定
        final String[] PRIORITY
            = {frMonitor.getValue("HIGH"),     //高
               frMonitor.getValue("MID") ,     //通常
               frMonitor.getValue("LOW") ,     //低
        };

        //優先実行指示コンボボックス作成
        priorCB = new JComboBox();
        String str1 = "";
        String str2 = "";
        // Each combo item pairs a priority code with its message key resolved through
        // monitor.LocalStrings. The combo selects the first item added, so getPriority returns
        // that item's code until the user picks another.
        for (int i = 0; i < FMonitorFileMngInfo.PRIORITY.length; i++) {
            str1 = FMonitorFileMngInfo.PRIORITY[i].getStringCode();
            str2 = FMonitorFileMngInfo.PRIORITY[i].getMessage();
            str2 = FrRes.getValue("monitor.LocalStrings", str2);
            FdiInfoItem comboItem = new FdiInfoItem(str1,str2);
            priorCB.addItem(comboItem);
        }

        JPanel inPanel = new JPanel(new FlowLayout());
        inPanel.add(lblPrior);
        inPanel.add(priorCB);
        inPanel.add(new JLabel(""));

        //SGyomがかかっている場合のみ、優先実行オプションのセレクトコンボを追加する。
        if (monitorFileMngInfo.isSGyom()) {
            //種＆オプション追加
            sTypCB = new JComboBox();

            FrRes frm = FrRes.get("message.LocalStrings");

            FdiInfoItem cbItem = null;

            //00 規定値　オリジナル
            cbItem = new FdiInfoItem("1", frm.getValue("INFORM_APL"));
            sTypCB.addItem(cbItem);

            // Code 1 is always offered, codes 2 and 4 only when isPurchase(4) holds, and codes 8
            // and 9 only when isPurchase(128) holds. With neither check passing, the combo holds
            // code 1 alone.
            if (FPurchaseBit.isPurchase(4)) {
                //02 合併可ファイル添付
                cbItem = new FdiInfoItem("2", frm.getValue("INFORM_MERGE"));
                sTypCB.addItem(cbItem);
                //04 合併不可ファイル添付_現用系
                cbItem = new FdiInfoItem("4", frm.getValue("INFORM_MERGE_APL"));
                sTypCB.addItem(cbItem);
            }
            if (FPurchaseBit.isPurchase(128)) {
                //08 本番退避
                cbItem = new FdiInfoItem("8", frm.getValue("INFORM_DB"));
                sTypCB.addItem(cbItem);
                //09 本番退避_現用系
                cbItem = new FdiInfoItem("9", frm.getValue("INFORM_DB_APL"));
                sTypCB.addItem(cbItem);
            }
        }

        //優先実行指示パネル作成
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c  = new GridBagConstraints();
        c.insets = new Insets(0,0,3,0);        //下方向へのInsets指定
        c.anchor = GridBagConstraints.WEST;  //左寄せ
        // REMAINDER ends the row after each component, so inPanel and the optional sTypCB stack
        // vertically, aligned to the left.
        c.gridwidth = GridBagConstraints.REMAINDER;  //Componentは横のライン終わり
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;

        JPanel outPanel = new JPanel(gb);
        gb.setConstraints(inPanel, c);
        outPanel.add(inPanel);

        //SGyomがかかっている場合のみ、優先実行オプションのセレクトコンボを追加する。
        if (sTypCB != null) {
            // sTypCB is non-null exactly when isSGyom was true above, so this test repeats that
            // choice without calling isSGyom again.
            gb.setConstraints(sTypCB, c);
            outPanel.add(sTypCB);
        }

        //パネル作成
        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(radioPanel, BorderLayout.NORTH);
        basePanel.add(outPanel, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(basePanel, BorderLayout.NORTH);

        // This runs after radioPanel is built, because setCompEnabled changes one of its buttons.
        setCompEnabled(monitorFileMngInfo.getJobChnSts());
        return;
    }

    /**
     * <br>[機 能] 最終/失敗ノードの値を取得します。
     * <br>[解 説]
     * <br>[備 考]
     * @return
     */
    public String getRJobChnKbn()
    {
        // The selected button's text is compared with the ROOTJOB label: that choice yields "0",
        // and any other choice, the failed node included, yields "-1".
        if (radioPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "ROOTJOB"))) {
           return "0";
        } else {
           return "-1";
        }
    }

    /**
     * <br>[機 能] 優先実行指示の値を取得します。
     * <br>[解 説]
     * <br>[備 考]
     * @return ユーザが入力した値
     */
    public String getPriority()
    {
        // Returns the code of the chosen FdiInfoItem, not its displayed message.
        return ((FdiInfoItem)priorCB.getSelectedItem()).getStringCode();
    }

    /**
     * <br>[機 能] 種の値を取得します。
     * <br>[解 説]
     * <br>[備 考]
     * @return ユーザが選択した値
     */
    public String getSTyp()
    {
        // Without the option combo the result is "1", the same code as that combo's first entry.
        if (sTypCB == null) {
            return "1";
        } else {
            return ((FdiInfoItem)sTypCB.getSelectedItem()).getStringCode();
        }
    }

    /**
     * <br>[機 能] 情報を取得します。
     * <br>[解 説]
     * <br>[備 考]
     * @return ファイル管理情報
     */
    public FMonitorFileMngInfo getRJobChnMonitorFileMngInfo()
    {
        return monitorFileMngInfo;
    }

    /**
     * 一覧最終/失敗ノードをdisabledにします。<BR>
     * @param sts 稼動状態
     */
    public void setCompEnabled(String sts)
    {
        // 状態が4,6,7の場合
        if ("4".equals(sts) || "6".equals(sts) || "7".equals(sts)) {
            //　最終／失敗ノードラジオ失敗ノード
            radioPanel.setRButtonEnabled(FrRes.getValue(
                    "monitor.LocalStrings", "FAILJOB"), false);
        }
    }

}
