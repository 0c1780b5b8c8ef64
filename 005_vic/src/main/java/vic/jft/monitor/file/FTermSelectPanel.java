/*
 * Terminal chooser with an all-terminals / specify-terminals radio pair above one or two
 * DualListPanels: one for terminals and, when FPurchaseBit.isPurchase(1) holds, one for terminal
 * groups. The radio listener enables the dual lists only in specify mode. Lists fed in go to the
 * first model of each pair, while the choice is read back from the second model as a vector of
 * IDs, or null when empty.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DualListPanel;
import vic.jplan.swing.RadioPanel;

/**
 * 端末選択パネルクラス
 */
public class FTermSelectPanel extends JPanel {
    private RadioPanel termIdRP;

    /**
     * termModel1 receives the server's terminal list and termModel2 is read as the chosen
     * terminals; moving entries between them is left to DualListPanel.
     */
    private FSSijiListModel termModel1;
    private FSSijiListModel termModel2;
    private DualListPanel termDLP;

    /**
     * The group models and grpDLP are created only when isPurchase(1) holds at construction and
     * stay null otherwise.
     */
    private FSSijiListModel grpModel1;
    private FSSijiListModel grpModel2;
    private DualListPanel grpDLP;

    FTermSelectPanel() {
        make();
    }

    /**
     * 画面作成.
     */
    private void make() {
        setLayout(new BorderLayout());

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        String[] rButtonTexts = {
                frMonitor.getValue("ALL_TERM"),  // 0 全端末
                frMonitor.getValue("TERM_SPCFY")  // 1 端末指定
        };
        // Index 0, all terminals, is the initial choice; the click on ALL_TERM at the end of make
        // has to come after termDLP and grpDLP are built, because the listener dereferences them.
        termIdRP = new RadioPanel(rButtonTexts, 0, null, false);
        add(termIdRP, BorderLayout.NORTH);

        termIdRP.addAllRButtonsActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

                        // The selected button is compared by its text rather than an index, so the
                        // listener has to use the same resource keys as rButtonTexts.
                        String btn = termIdRP.getSelectedRButtonText();
                        if (btn.equals(frMonitor.getValue("ALL_TERM"))) {
                            termDLP.setDualListEnabled(false);
                            if (FPurchaseBit.isPurchase(1)) {
                                grpDLP.setDualListEnabled(false);
                            }
                        } else if (btn.equals(frMonitor.getValue("TERM_SPCFY"))) {
                            termDLP.setDualListEnabled(true);
                            if (FPurchaseBit.isPurchase(1)) {
                                grpDLP.setDualListEnabled(true);
                            }
                        }
                    }
                });

        termModel1 = new FSSijiListModel();
        termModel2 = new FSSijiListModel();

        termDLP = new DualListPanel(termModel1, termModel2);
        termDLP.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        termDLP.setListHeader(
                frMonitor.getValue("LBL_TERMSPCFY"),  // 対象端末指定
                frMonitor.getValue("LBL_TERMLST")     // 端末一覧
        );
        termDLP.setInputEnabled(true);
        termDLP.setPreferredSize(new Dimension(300, 100));
        termDLP.make();

        if (FPurchaseBit.isPurchase(1)) {
            grpModel1 = new FSSijiListModel();
            grpModel2 = new FSSijiListModel();

            grpDLP = new DualListPanel(grpModel1, grpModel2);
            grpDLP.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            grpDLP.setListHeader(
                    frMonitor.getValue("LBL_TERMGSPC"),  // 対象端末グループ指定
                    frMonitor.getValue("LBL_TERMGLST")   // 端末グループ一覧
            );
            grpDLP.setInputEnabled(true);
            grpDLP.setPreferredSize(new Dimension(300, 100));
            grpDLP.make();

            // Two rows with 10-pixel gaps: terminals above, groups below.
            JPanel panel = new JPanel(new GridLayout(2, 1, 10, 10));
            panel.add(termDLP);
            panel.add(grpDLP);

            add(panel, BorderLayout.CENTER);
        } else {
            add(termDLP, BorderLayout.CENTER);
        }

        // 全端末選択
        termIdRP.doClickRButton(frMonitor.getValue("ALL_TERM"));
    }

    /**
     * 端末指定区分を選択します。<BR>
     *
     * @param termKbn 端末指定区分
     */
    public void setTermKbn(String termKbn) {
        // Expects a radio button label such as the localized ALL_TERM or TERM_SPCFY text, not the
        // "1"/"2" codes used in the request info.
        termIdRP.doClickRButton(termKbn);
    }

    /**
     * 端末指定区分を取得します。<BR>
     *
     * @return 端末指定区分
     */
    public String getTermKbn() {
        // Returns the label text; FSSijiPanel maps it to the request code.
        return termIdRP.getSelectedRButtonText();
    }

    /**
     * 端末一覧をセット
     *
     * @param list 一覧
     */
    public void setTermList(Vector list) {
        // nullの場合は何もしない
        if (list != null) {
            // Adds to whatever termModel1 already holds; a null list is ignored, which lets
            // clearInformation pass a list that never arrived.
            termModel1.addInformation(list);
        }
    }

    /**
     * 端末グループ一覧をセット
     *
     * @param list 一覧
     */
    public void setTermGrpList(Vector list) {
        // nullの場合は何もしない
        if (list != null) {
            grpModel1.addInformation(list);
        }
    }

    /**
     * このJPanel内に表示されている選択されている端末一覧を取得します。<BR>
     *
     * @return 選択されている端末ＩＤの一覧（未選択の場合はnull）
     */
    public Vector getTermIds() {
        // null when no terminal is chosen, following getKeyList.
        return (termModel2.getKeyList());
    }

    /**
     * このJPanel内に表示されている選択されている端末グループ一覧を取得します。<BR>
     *
     * @return 選択されている端末グループＩＤの一覧（未選択の場合はnull）
     */
    public Vector getTermGrpIds() {
        return (grpModel2.getKeyList());
    }

    /**
     * 端末指定区分に応じて、JPanel内にフォーカスを置きます.<BR>
     */
    public void requestFocus() {
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        // The current mode's label decides the target: the radio buttons in all-terminals mode,
        // the terminal list in specify mode; the group list never receives focus here.
        if (getTermKbn().equals(frMonitor.getValue("ALL_TERM"))) {
            termIdRP.requestFocus();
        } else if (getTermKbn().equals(frMonitor.getValue("TERM_SPCFY"))) {
            termDLP.requestFocus();
        }
    }

    /**
     * パネル内の情報をクリアします.
     */
    public void clear() {
        // Clears the dual lists and reselects all terminals so the panel returns to its initial
        // mode; the source lists have to be added again by the caller.
        termDLP.clearDualList();
        if (FPurchaseBit.isPurchase(1)) {
            grpDLP.clearDualList();
        }

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        termIdRP.doClickRButton(frMonitor.getValue("ALL_TERM"));
    }
}
