/*
 * Builds and drives a Swing detail panel holding two command-ID fields for a file entry, each a
 * text field with a selection dialog. start loads the table resource, builds the fields and
 * applies the enabling rule, so it must run before the other methods. setInformation fills the
 * fields from an FdiViewFileHulInfo, getInformation writes them back and clearInformation empties
 * them. The second ID is editable and saved only when the parent control panel reports both
 * isTermAct and isSend.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * ファイル管理＞ファイル詳細（ファイル実行情報）パネルクラスです。
 * <BR>
 *
 */
public class FMstDtlFileHULTaskPanel extends FAbstractFileHULDtlPanel {
    // コンポーネント定数

    /** 追加可能文字群 */
    private final String ADDCHAR_MARK_ID                        = "_-";

    /** 実行コマンド */
    public static final String EXEID                            = "EXEID";
    /** ポストコマンドID */
    public static final String PLCEXEID                         = "PLCEXEID";

    /** コントロールパネル */
    private FAbstractDtlControlPanel parentCp;

    /** リソース */
    private FrRes frResFileHul;

    /** 実行コマンドテキストパネル */
    private FSelectTextPanel exeIdSTP;
    /** ポストコマンドIDテキストパネル */
    private FSelectTextPanel plcExeIdSTP;

    /**
     * ファイル管理＞ファイル詳細（ファイル実行情報）パネルを作成します。
     * <BR>
     *
     * @param cp 親コントロールパネル
     */
    public FMstDtlFileHULTaskPanel(FAbstractDtlControlPanel cp) {
        // The panel is only stored here; isTermAct and isSend are called again on every save and
        // enabling pass.
        parentCp = cp;
    }

    /**
     * パネルの開始時に呼び出されます。
     * <BR>
     */
    @Override
    public void start() {
        // リソース取得
        frResFileHul                = FrRes.get("db.FdJFTFileHulTable");
        // パネル作成
        make();
        // 画面制御
        setStrDrcKbn();
    }
    // コンポーネント制御メソッド
    /**
     * ファイル管理＞ファイル詳細（ファイル実行情報）パネルを作成します。
     * <BR>
     */
    private void make() {
        // The single child is pinned top-left and stretched across the width, with 10 pixels added
        // to its height and a 10/15 pixel empty border, the same as in FMstDtlFileHULExtPanel's
        // make.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        setLayout(layout);

        JPanel basePanel = makeBasePanel();
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        con.weightx = 1.0;
        con.ipady = 10;
        layout.setConstraints(basePanel, con);
        setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        add(basePanel);
    }

    /**
     * 基本パネルを作成します。
     * <BR>
     *
     * @return JPanel 基本パネル
     */
    private JPanel makeBasePanel() {
        // A single-column grid with 5-pixel gaps stacks the two labelled fields.
        JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 5, 5));
        // 実行コマンドテキスト
        exeIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        // Both fields also take "_" and "-" on top of the ENGLISH_NUMBER class. They differ only
        // in the dialog title key; both dialogs use the SKYEXE_LIST control panel key.
        exeIdSTP.addCheckElement(ADDCHAR_MARK_ID);
        exeIdSTP.setDialogTitle("EXEID_LIST");
        exeIdSTP.setControlPanel(new FSelectDialogControlPanel("SKYEXE_LIST"));
        layoutPanel.add(new ObjectLabelPanel(frResFileHul.getValue(EXEID), exeIdSTP, true));
        // ポストコマンドIDテキスト
        plcExeIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        plcExeIdSTP.addCheckElement(ADDCHAR_MARK_ID);
        plcExeIdSTP.setDialogTitle("PLCEXEID_LIST");
        plcExeIdSTP.setControlPanel(new FSelectDialogControlPanel("SKYEXE_LIST"));
        layoutPanel.add(new ObjectLabelPanel(frResFileHul.getValue(PLCEXEID), plcExeIdSTP, true));
        return layoutPanel;
    }

    /**
     * ファイル情報を設定します。
     * <BR>
     *
     * @param o オブジェクト(ファイル情報)
     */
    @Override
    public void setInformation(Object o) {
        FdiViewFileHulInfo setFileInfo = (FdiViewFileHulInfo) o;
        // Both getters run between onCheck and offCheck, and null values become text through
        // convEmp.
        setFileInfo.onCheck();

        exeIdSTP.setText(FSystemUtil.convEmp(setFileInfo.getExeId()));
        plcExeIdSTP.setText(FSystemUtil.convEmp(setFileInfo.getPlcExeId()));

        setFileInfo.offCheck();
        setStrDrcKbn();
    }

    /**
     * ファイル情報を取得します。
     * <BR>
     *
     * @param o オブジェクト(ファイル情報)
     * @return Object オブジェクト(ファイル情報)
     * @throws OutOfRangeException 範囲外例外
     */
    @Override
    public Object getInformation(Object o) throws OutOfRangeException {
        FdiViewFileHulInfo getFileInfo = (FdiViewFileHulInfo) o;
        // The execute ID is written on every call. The post-command ID is written only when
        // isTermAct and isSend both hold; otherwise the object keeps its previous value, matching
        // the enabling in setStrDrcKbn.
        getFileInfo.setExeId                   (FSystemUtil.convNull(exeIdSTP.getText()));
        if (parentCp.isTermAct() && parentCp.isSend()) {
            getFileInfo.setPlcExeId            (FSystemUtil.convNull(plcExeIdSTP.getText()));
        }
        return getFileInfo;
    }

    /**
     * 入力情報をクリア（初期化）します。
     * <BR>
     */
    @Override
    public void clearInformation() {
        // Both fields are emptied even when the second is disabled; setStrDrcKbn then reapplies
        // the enabling.
        exeIdSTP.setText                    ("");
        plcExeIdSTP.setText                 ("");
        setStrDrcKbn();
    }

    /**
     * 編集に伴い入力項目の操作可否制御を行います。
     * <BR>
     */
    @Override
    public void setStrDrcKbn() {
        // The first field is always enabled and editable; the second follows the same two-flag
        // condition that getInformation uses.
        exeIdSTP.setEnabled(true);
        exeIdSTP.setEditable(true);
        plcExeIdSTP.setEnabled(parentCp.isTermAct() && parentCp.isSend());
        plcExeIdSTP.setEditable(parentCp.isTermAct() && parentCp.isSend());
    }
}
