/*
 * Form for a file send instruction with three entries: an operation ID text field with a selection
 * dialog, a terminal selector and a start date-time selector. getInformation reads them into an
 * FMonitorSSijiRequestInfo and turns each invalid entry into an OutOfRangeException named by its
 * localized label, which requestFocusArea maps back to the field. The term and group lists pushed
 * in by the control panel are kept so clearInformation can refill the selector after clearing it.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorSSijiRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.ObjectMarginBorderPanel;

/**
 * ファイル送信指示パネルクラス
 */
public class FSSijiPanel extends FAbstractInfoPanel {
    private FSelectTextPanel unyoIdSTP;
    private FTermSelectPanel termTSP;
    private FDateSelectPanel strYmdhmDSP;

    /**
     * Last lists received; kept only so clearInformation can put them back into the selector.
     */
    private Vector termList;
    private Vector termGrpList;

    FSSijiPanel() {
        make();
    }

    /**
     * 画面作成
     */
    private void make() {
        // GUI部品の表示サイズ制御時に使用する値.
        final int TITLE_PERCENTAGE = 1;
        final int DATA_PERCENTAGE = 2;

        // フォームエントリ表示用文字列
        FrRes frDbSjsche = FrRes.get("db.FdJFTSjSchTable");

        unyoIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        unyoIdSTP.setControlPanel(
                new FSelectDialogControlPanel("UNYOF_LIST"));
        unyoIdSTP.setDialogTitle("UNYOF_LIST");
        termTSP = new FTermSelectPanel();
        strYmdhmDSP = new FDateSelectPanel("SYSTEM_YYYYMMDDHHMI", false);

        // レイアウトマネージャを保持するlayoutPanel
        GridBagLayout gbLayout = new GridBagLayout();
        // One constraints object is reused for every cell; GridBagLayout.setConstraints stores a
        // copy, so later changes do not affect components already added.
        GridBagConstraints gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.NORTHWEST;
        gbCon.ipadx = 20;
        JPanel layoutPanel = new JPanel(gbLayout);

        // 1行目(運用ＩＤ)
        JLabel unyoIdLBL = new JLabel(frDbSjsche.getValue("UNYOID"));
        // Labels get 10 pixels of extra height and the field beside them none, so ipady is reset
        // before each field; labels sit in column 0 with weight 1 and fields span columns 1 and 2
        // with weight 2, giving fields the larger share of spare width.
        gbCon.ipady = 10;
        gbCon.gridy = 0;
        gbCon.gridx = 0;
        gbCon.gridwidth = 1;
        gbCon.weightx = TITLE_PERCENTAGE;
        gbLayout.setConstraints(unyoIdLBL, gbCon);
        layoutPanel.add(unyoIdLBL);
        gbCon.ipady = 0;
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = DATA_PERCENTAGE;
        gbLayout.setConstraints(unyoIdSTP, gbCon);
        layoutPanel.add(unyoIdSTP);

        // 1行の空行
        JLabel dummy1 = new JLabel(" ");
        // Rows 1 and 3 hold blank labels only to put space between the entry rows.
        gbCon.gridy = 1;
        gbCon.gridx = 0;
        gbCon.gridwidth = 1;
        gbCon.weightx = TITLE_PERCENTAGE;
        gbLayout.setConstraints(dummy1, gbCon);
        layoutPanel.add(dummy1);

        // 2行目(端末ID)
        JLabel termIdLBL = new JLabel(frDbSjsche.getValue("TERMID"));
        gbCon.ipady = 10;
        gbCon.gridy = 2;
        gbCon.gridx = 0;
        gbCon.gridwidth = 1;
        gbCon.weightx = TITLE_PERCENTAGE;
        gbLayout.setConstraints(termIdLBL, gbCon);
        layoutPanel.add(termIdLBL);
        gbCon.ipady = 0;
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = DATA_PERCENTAGE;
        gbLayout.setConstraints(termTSP, gbCon);
        layoutPanel.add(termTSP);

        // 1行の空行
        JLabel dummy2 = new JLabel(" ");
        gbCon.gridy = 3;
        gbCon.gridx = 0;
        gbCon.gridwidth = 1;
        gbCon.weightx = TITLE_PERCENTAGE;
        gbCon.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(dummy2, gbCon);
        layoutPanel.add(dummy2);

        // 3行目(開始日時)
        JLabel ttlDspCnt = new JLabel(frDbSjsche.getValue("STRHM"));
        gbCon.ipady = 10;
        gbCon.gridy = 4;
        gbCon.gridx = 0;
        gbCon.gridwidth = 1;
        gbCon.weightx = TITLE_PERCENTAGE;
        gbLayout.setConstraints(ttlDspCnt, gbCon);
        layoutPanel.add(ttlDspCnt);
        gbCon.ipady = 0;
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = DATA_PERCENTAGE;
        gbLayout.setConstraints(strYmdhmDSP, gbCon);
        layoutPanel.add(strYmdhmDSP);

        // レイアウトパネルを配置
        setLayout(new BorderLayout());
        add(new ObjectMarginBorderPanel(null, layoutPanel), BorderLayout.CENTER);
    }


    /**
     * 端末一覧をセット
     *
     * @param list 一覧
     */
    public void setTermList(Vector list) {
        termList = list;

        termTSP.setTermList(list);
    }

    /**
     * 端末グループ一覧をセット
     *
     * @param list 一覧
     */
    public void setTermGrpList(Vector list) {
        termGrpList = list;

        termTSP.setTermGrpList(list);
    }

    
    /**
     * このJPanel内に表示されている情報をFMonitorSSijiRequestInfoに格納して、戻します.<BR>
     *
     * @return 情報に対応したFMonitorSSijiRequestInfo
     * @throws OutOfRangeException 文字の不整合などの場合
     */
    public Object getInformation() throws OutOfRangeException {
        // フォームエントリ表示用文字列
        FrRes frDbSjsche = FrRes.get("db.FdJFTSjSchTable");
        FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

        FMonitorSSijiRequestInfo sSijiInfo = new FMonitorSSijiRequestInfo();
        // onCheck here is paired with offCheck on both the normal return and the exception path,
        // so this method never returns or throws with the info still in the on state.
        sSijiInfo.onCheck();

        try {
            // 運用ＩＤ
            sSijiInfo.setUnyoId(FSystemUtil.convNull(unyoIdSTP.getText()));

            // 端末区分/端末ＩＤ
            String termKbn = termTSP.getTermKbn();
            // The selector reports its radio button text, so the localized TERM_SPCFY label is
            // compared and mapped to the code "2"; any other selection becomes "1".
            if (termKbn.equals(FrRes.getValue("monitor.LocalStrings", "TERM_SPCFY"))) {
                sSijiInfo.setTermKbn("2");  // 端末指定
                // getTermIds returns null when the chosen-terminal list is empty, so an empty
                // choice counts as not specified in the check below; choosing only groups is
                // enough to pass.
                sSijiInfo.setTermIds(termTSP.getTermIds());
                // Group IDs are read only when isPurchase(1) holds, since only then does the
                // selector build group lists.
                if (FPurchaseBit.isPurchase(1)) {
                    sSijiInfo.setTermGrpIds(termTSP.getTermGrpIds());
                }

                // 端末一覧・端末グループ未指定チェック
                if (sSijiInfo.getTermIds() == null && sSijiInfo.getTermGrpIds() == null) {
                    // 端末ＩＤを設定して例外をスローする
                    throw new OutOfRangeException(frDbSjsche.getValue("TERMID"));
                }
            } else {
                sSijiInfo.setTermKbn("1");  // 全端末指定
            }

            // 開始日時
            try {
                // convNull is applied to the selected date; a malformed date raises
                // DateValueException, rethrown as OutOfRangeException labelled with STRYMDHM from
                // the file management resources, which requestFocusArea also recognizes.
                sSijiInfo.setStrYmdhm(FSystemUtil.convNull(strYmdhmDSP.getSelectDate()));
            } catch (DateValueException e) {
                // 日付入力に誤りがあったことを示す例外をスローする
                throw new OutOfRangeException(frDbFilemng.getValue("STRYMDHM"));
            }
        } catch (OutOfRangeException e) {
            // Rethrows after offCheck so the caller still gets the area name of the failing entry.
            sSijiInfo.offCheck();
            throw e;
        }

        sSijiInfo.offCheck();
        return sSijiInfo;
    }

    /**
     * 何もしません. (使用されていない)
     *
     * @param info ＦＭｏｎｉｔｏｒＳＳｉｊｉＲｅｑｕｅｓｔＩｎｆｏクラス
     */
    public void setInformation(Object info) { }

    /**
     * このJPanel内の情報をクリアします.<BR>
     */
    public void clearInformation() {
        unyoIdSTP.setText("");
        // After termTSP.clear(), the stored lists are added again to the selector's source lists;
        // a list that never arrived is null and the selector skips it.
        termTSP.clear();

        // 端末一覧/端末グループ一覧再セット
        termTSP.setTermList(termList);
        if (FPurchaseBit.isPurchase(1)) {
            termTSP.setTermGrpList(termGrpList);
        }
        strYmdhmDSP.doClickRButton(
                FrRes.getValue("monitor.LocalStrings", "SELECT_INSTANT"));
        strYmdhmDSP.clearDateValue();
    }

    /**
     * エリア名より、JPanel内にフォーカスを置きます.<BR>
     *
     * @param area フォーカスを置くエリア名
     */
    void requestFocusArea(String area) {
        FrRes frDbSjsche = FrRes.get("db.FdJFTSjSchTable");
        FrRes frDbFilemng = FrRes.get("db.FdJFTFileMngTable");

        // Area names are the same localized labels getInformation puts into OutOfRangeException;
        // TERMKBN and TERMID both lead to the terminal selector, which picks its own focus target,
        // and a name matching none moves no focus.
        if (area.equals(frDbSjsche.getValue("UNYOID"))) {
            unyoIdSTP.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("TERMKBN"))) {
            termTSP.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("TERMID"))) {
            termTSP.requestFocus();
        } else if (area.equals(frDbFilemng.getValue("STRYMDHM"))) {
            strYmdhmDSP.requestFocus();
        }
    }
}
