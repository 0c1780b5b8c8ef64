/*
 * Builds a Swing panel that shows one load-information record and lets the user edit part of it.
 * The top row holds an empty spacer cell and three display labels. A 2x3 grid below holds three
 * restricted text fields and two more labels. Every caption comes from the "db.FdJFTLoadTable"
 * resource. setInformation copies an FdiLoadInfo into these components, and getInformation reads
 * them back into a new FdiLoadInfo. When a read-back value is out of range, a caller can pass the
 * failing caption to requestFocusArea, which matches it against the same resource captions.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * ファイルのロード情報を表示する領域に配置するコンポーネントをまとめたコンテナ
 */
public class FLoadMaintePanel extends FAbstractInfoPanel {
    /**
     * Only the three LimitedTextFields are editable inputs and reset by clearInformation; the
     * labels keep whatever text was last set.
     */
    private JLabel newYmdhmLbl;
    private JLabel lstYmdhmLbl;
    private JLabel updCntLbl;
    private LimitedTextField gmIdTf;
    private LimitedTextField loadCntTf;
    private LimitedTextField phsFlNoTf;
    private JLabel lstModYmdLbl;
    private JLabel lstLoadYmdLbl;

    /**
     * Shown in the update-count label from construction until setInformation replaces it.
     */
    private final String defaultUpdCnt = "1";

    /**
     * FLoadMaintePanel オブジェクトを構築します。
     */
    FLoadMaintePanel() {
        // All components are created here, so every field is non-null before any other method can
        // run.
        make();
    }


    /**
     * GUIのローディングを行います。
     */
    private void make() {
        // ボーダーレイアウトを設定
        setLayout(new BorderLayout());

        /*************************** 北 *****************************/

        // 上側のパネル
        JPanel pnl1 = new JPanel(new GridLayout(1, 4, 10, 10));
        // The caption values fetched here must equal those used by requestFocusArea, or focus
        // lookups will not match.
        FrRes frL = FrRes.get("db.FdJFTLoadTable");

        // 表示ラベル
        newYmdhmLbl = new JLabel();
        lstYmdhmLbl = new JLabel();
        updCntLbl = new JLabel();

        // 上側のパネルに各領域を追加
        pnl1.add(new JPanel());
        // With GridLayout(1, 4), the empty panel added above occupies the first column, pushing
        // these three bordered labels into columns two to four.
        pnl1.add(new ObjectBorderPanel(frL.getValue("NEWYMDHM"),
                newYmdhmLbl));
        pnl1.add(new ObjectBorderPanel(frL.getValue("LSTYMDHM"),
                lstYmdhmLbl));
        pnl1.add(new ObjectBorderPanel(frL.getValue("UPDCNT"),
                updCntLbl));


        // 下側のパネル
        JPanel pnl = new JPanel(new GridLayout(2, 3, 10, 10));

        // テキストフィールド
        gmIdTf = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
        // The id field is built with the ENGLISH_NUMBER kind and arguments 12, 12; both counter
        // fields use NUMBER with 8, 8.
        loadCntTf = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
        phsFlNoTf = new LimitedTextField(8, 8, LimitedTextField.NUMBER);

        // 下側のパネルに各領域を追加
        pnl.add(new ObjectLabelPanel(frL.getValue("GMID"), gmIdTf));
        pnl.add(new ObjectLabelPanel(frL.getValue("LOADCNT"),
                loadCntTf));
        pnl.add(new ObjectLabelPanel(frL.getValue("PHSFLNO"),
                phsFlNoTf));
        // The two day labels are created inline inside the add calls, so these fields are assigned
        // here rather than with the other labels.
        pnl.add(new ObjectBorderPanel(frL.getValue("LSTMODYMD"),
                lstModYmdLbl = new JLabel()));
        pnl.add(new ObjectBorderPanel(frL.getValue("LSTLOADYMD"),
                lstLoadYmdLbl = new JLabel()));

        // 作業用パネル
        JPanel panel = new JPanel(new BorderLayout());

        // デフォルト値を設定する
        DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
        newYmdhmLbl.setText(dto.getDateString());
        lstYmdhmLbl.setText(dto.getDateString());
        // The same DateTimeObject is reformatted, so the two top labels show hours and minutes
        // while these two show only the date.
        dto.setFormat("yyyy/MM/dd");
        lstModYmdLbl.setText(dto.getDateString());
        lstLoadYmdLbl.setText(dto.getDateString());
        updCntLbl.setText(defaultUpdCnt);

        panel.add(pnl1, BorderLayout.NORTH);
        panel.add(pnl, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
    }

    /**
     * ロード情報をセットします。
     *
     * @param obj ロード情報
     */
    public void setInformation(Object obj) {
        // A null argument leaves the panel as it was rather than clearing it; any non-FdiLoadInfo
        // object fails with ClassCastException on the cast.
        if (obj == null) return;
        FdiLoadInfo info = (FdiLoadInfo) obj;
        info.onCheck();
        // Date values pass through changeFormatDate, while count and id values pass through
        // convEmp on their string forms.
        newYmdhmLbl.setText(FSystemUtil.changeFormatDate(info.getNewYmdhm()));
        lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(info.getLstYmdhm()));
        updCntLbl.setText(FSystemUtil.convEmp(info.getUpdCntByString()));
        gmIdTf.setText(FSystemUtil.convEmp(info.getGmId()));
        loadCntTf.setText(FSystemUtil.convEmp(info.getLoadCntByString()));
        phsFlNoTf.setText(FSystemUtil.convEmp(info.getPhsFlNoByString()));
        lstModYmdLbl.setText(FSystemUtil.changeFormatDate(info.getLstModYmd()));
        lstLoadYmdLbl.setText(FSystemUtil.changeFormatDate(info.getLstLoadYmd()));
    }

    /**
     * ロード情報を返します。
     *
     * @return ロード情報をオブジェクトによって返す
     * @exception OutOfRangeException    指定された値が範囲外の場合
     */
    public Object getInformation()
            throws OutOfRangeException {
        FdiLoadInfo info = new FdiLoadInfo();
        info.onCheck();
        try {
            // If one of these setters throws, the setters after it are skipped and the exception
            // leaves through the catch below.
            info.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
            info.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
            info.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
            info.setGmId(FSystemUtil.convNull(gmIdTf.getText()));
            info.setLoadCnt(FSystemUtil.convNull(loadCntTf.getText()));
            info.setPhsFlNo(FSystemUtil.convNull(phsFlNoTf.getText()));
            info.setLstModYmd(FSystemUtil.changeDate(lstModYmdLbl.getText()));
            info.setLstLoadYmd(FSystemUtil.changeDate(lstLoadYmdLbl.getText()));
        } catch (OutOfRangeException e) {
            // offCheck is called on the failure path before rethrowing, matching the success path,
            // so onCheck and offCheck are always paired.
            info.offCheck();
            throw e;
        }
        info.offCheck();
        return info;
    }

    /**
     * 指定された領域にフォーカスを振る。
     * <pre>
     *           範囲外チェックに引っ掛かった項目があった場合に使用する。
     * </pre>
     *
     * @param area 対象領域名
     */
    void requestFocusArea(String area) {
        // Each comparison is against a caption, not a key; an unmatched area does nothing, and a
        // null area throws NullPointerException from equals.
        FrRes frL = FrRes.get("db.FdJFTLoadTable");
        if (area.equals(frL.getValue("NEWYMDHM"))) {
            newYmdhmLbl.requestFocus();
        } else if (area.equals(frL.getValue("LSTYMDHM"))) {
            lstYmdhmLbl.requestFocus();
        } else if (area.equals(frL.getValue("UPDCNT"))) {
            updCntLbl.requestFocus();
        } else if (area.equals(frL.getValue("GMID"))) {
            gmIdTf.requestFocus();
        } else if (area.equals(frL.getValue("LOADCNT"))) {
            loadCntTf.requestFocus();
        } else if (area.equals(frL.getValue("PHSFLNO"))) {
            phsFlNoTf.requestFocus();
        } else if (area.equals(frL.getValue("LSTMODYMD"))) {
            lstModYmdLbl.requestFocus();
        } else if (area.equals(frL.getValue("LSTLOADYMD"))) {
            lstLoadYmdLbl.requestFocus();
        }
    }

    /**
     * ロード情報をクリアします。
     */
    public void clearInformation() {
        // Only the three inputs are emptied; the date and update-count labels are left untouched.
        gmIdTf.setText("");
        loadCntTf.setText("");
        phsFlNoTf.setText("");
    }

    /**
     * GMIDの入力可否を設定する
     * @param b true: 入力可 false: 入力不可
     */
    protected void setGmIdEnabled(boolean b) {
        gmIdTf.setEnabled(b);
    }
}
