/*
 * Hosts the four-tab edit form for an AS2 term record and coordinates its sub-panels. The
 * constructor keeps the record, its sndRcvKbn and shGmSts. start() then builds the tabs and the
 * OK/Cancel bar and pushes shGmSts to every sub-panel. setInformation, getInformation and
 * clearInformation fan out to the whole, certificate, MDN and security panels in that fixed order,
 * and getInformation collects into a new FdiViewTermAs2Info. OK closes the parent frame only when
 * collection succeeds, while Cancel clears all panels and closes it. The certificate panel is
 * shared: the MDN panel fetches it through getCryptPanel(), and the whole tab asks it for its
 * signing state whenever that tab is selected.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.db.info.FdiTermAs2Default;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;

public class FMstDtlTermAS2ControlPanel extends FAbstractDtlControlPanel {
    private FMstDtlTermAS2WholePanel wholePanel;  // 全体
    private FMstDtlTermAS2SignPanel cryptPanel;   // 証明書情報
    private FAbstractTermAS2DtlPanel mdnPanel;    // MDN情報
    private FAbstractTermAS2DtlPanel scPanel;     // セキュリティ情報

    private ButtonPanel button;
    /**
     * Set by getInformation when a resource lookup fails; the OK handler reads it right afterwards
     * to decide whether the frame may close.
     */
    private boolean infoFailed;

    /**
     * Localized button labels; the action handler compares the event's command with these strings,
     * so index 0 must stay OK and index 1 Cancel.
     */
    private final String[] BTN = {
        FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
        FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL")
    };

    //タブプロパティキー
    private final String[] TAB_KEY =
                { "TAB_WHOLE",      // 全体
                  "TAB_CERT",       // 証明書情報
                  "TAB_MDN",        // MDN情報
                  "TAB_SEC"};       // セキュリティ情報

    /**
     * Screen state code, replaced in the constructor from the record and resent to every sub-panel
     * at the end of start().
     */
    private String shGmSts = "";

    public FMstDtlTermAS2ControlPanel(FdiViewTermAs2Info viewTermAS2Info) {
        helpDocument = "term_reg.html";
        termInfo  = viewTermAS2Info;
        sndRcvKbn = termInfo.getSndRcvKbn();
        shGmSts = termInfo.getShGmSts();
    }

    /**
     * The sub-panels exist only after makeTabPanel has run, which is why the state is pushed to
     * them last.
     */
    public void start() {
        JPanel top = makeBtnPanel();
        JPanel tab = makeTabPanel();

        this.add(tab, BorderLayout.CENTER);
        this.add(top, BorderLayout.SOUTH);
        // 全パネルへ送信する。
        setShGmSts(shGmSts);
    }

    //*******************************************************
    // ボタンパネルを作る。
    //*******************************************************
    private JPanel makeBtnPanel(){
        button = new ButtonPanel(BTN);
        button.addButtonActionListener( new _ButtonActionAdapter());
        // 配置パネル
        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.add(button, BorderLayout.CENTER);
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));
        return layoutPanel;
    }

    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            // An OutOfRangeException from any sub-panel skips the close, so the user can correct
            // the field named by getAreaName() and press OK again.
            if (command.equals(BTN[0])) { // ok
                try {
                    // 画面の値を取得する。
                    getInformation();
                    // 画面を閉じる。
                    if (!infoFailed) {
                        closeParentFrame();
                    }
                }
                catch (OutOfRangeException ex) {
                    showErrDlg("ERR_INPUT_DATA", ex.getAreaName());
                }
            }
            else if (command.equals(BTN[1])) { // cancel
                // Every sub-panel is reset through clearInformation before the frame closes, so
                // the edits are discarded.
                clearInformation();
                closeParentFrame();
            }
        }
    }
    //*******************************************************
    // タブにパネルを追加する。作る。
    //*******************************************************
    private JPanel makeTabPanel() {
        // A null record is replaced with defaults for the current sndRcvKbn, so the sub-panels
        // always have a record to work from.
        if (this.termInfo == null) {
            FdiTermAs2Default def = new FdiTermAs2Default();
            termInfo = def.setDefault(this.sndRcvKbn);
        }
        // 全体タブパネル
        wholePanel = new FMstDtlTermAS2WholePanel(this);
        wholePanel.startControl();
        // 証明書情報タブパネル
        cryptPanel = new FMstDtlTermAS2SignPanel(this);
        mdnPanel   = new FMstDtlTermAS2MdnPanel(this);
        // 全体タブ内に証明書のイベントを設定する。
        cryptPanel.startControl();
        mdnPanel.startControl();
        // セキュリティ情報タブパネル
        scPanel  = new FMstDtlTermAS2SecPanel(this);
        scPanel.startControl();

        JPanel tab0 = new JPanel(new BorderLayout());
        JPanel tab1 = new JPanel(new BorderLayout());
        JPanel tab2 = new JPanel(new BorderLayout());
        JPanel tab3 = new JPanel(new BorderLayout());

        tab0.add(wholePanel, BorderLayout.NORTH);
        tab1.add(cryptPanel, BorderLayout.NORTH);
        tab2.add(mdnPanel, BorderLayout.NORTH);
        tab3.add(scPanel, BorderLayout.NORTH);

        tab = new JTabbedPane();
        tab.addTab(FrRes.getValue("db.FdJFTTermAs2Table", TAB_KEY[0]), tab0);
        tab.addTab(FrRes.getValue("db.FdJFTTermAs2Table", TAB_KEY[1]), tab1);
        tab.addTab(FrRes.getValue("db.FdJFTTermAs2Table", TAB_KEY[2]), tab2);
        tab.addTab(FrRes.getValue("db.FdJFTTermAs2Table", TAB_KEY[3]), tab3);
        //有効コントロール情報を取得する。
        //TODO: リソースを取得する場合、リソース無いの場合の処理をすべき
        String[] tabEnab = {
                FrRes.getValue("db.default.TermAs2InfoDefault", TAB_KEY[0]),
                FrRes.getValue("db.default.TermAs2InfoDefault", TAB_KEY[1]),
                FrRes.getValue("db.default.TermAs2InfoDefault", TAB_KEY[2]),
                FrRes.getValue("db.default.TermAs2InfoDefault", TAB_KEY[3])
        };

        //TODO:タブの個数と有効コントロール情報の個数が取れる場合のみ設定を有効にする
        int tabDef = 0;
        // Walking from the last tab to the first leaves tabDef at the lowest enabled index.
        // Example: flags {false, true, false, true} disable tabs 0 and 2, move tabDef to 3 and
        // then to 1, and tab 1 is selected. Only the exact string "false" disables a tab. If every
        // flag is "false", tabDef stays 0 and the disabled first tab is selected.
        for ( int t = tab.getTabCount() - 1; t >= 0; t--) {
            if ("false".equals(tabEnab[t])) {
                tab.setEnabledAt(t, false);
            } else {
                tabDef = t;     // 一つ目の有効なタブを保持
            }
        }
        // 一つ目の有効なタブを表示対象とする。
        tab.setSelectedIndex(tabDef);

        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        layoutPanel.add(tab, BorderLayout.CENTER);

        // 全体タブ選択時、署名状態を反映する。
        tab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The signing state is read again each time the whole tab is shown, so a change
                // made on the certificate tab is reflected there.
                if (tab.getSelectedIndex() == 0) {
                    wholePanel.setChkKbnEnabled(cryptPanel.isSign());
                }
            }
        });
        return layoutPanel;
    }

    //*******************************************************
    // 画面の値を取得する。
    //*******************************************************
    public void getInformation() {
        // 全項目の画面の値を取得する。
        termInfo = new FdiViewTermAs2Info();
        // Reset on every call, so a resource failure from an earlier press does not keep blocking
        // the close.
        infoFailed = false;
        // Each panel writes its own fields into a freshly created object. sndRcvKbn is copied in
        // from this panel's field. An OutOfRangeException from a panel propagates to the OK
        // handler and leaves termInfo partly filled. An InvalidResourceException is handled here,
        // and the OK handler then keeps the frame open.
        try {
            wholePanel.getInformation(termInfo);
            cryptPanel.getInformation(termInfo);
            mdnPanel.getInformation(termInfo);
            scPanel.getInformation(termInfo);
            // 送受信区分を設定
            ((FdiViewTermAs2Info)termInfo).setSndRcvKbn(sndRcvKbn);
        }
        catch (InvalidResourceException e) {
            infoFailed = true;
            showErrDlg(getResourceErrMsg(e));
        }
    }

    //*******************************************************
    // 画面の値を設定する。
    //*******************************************************
    public void setInformation(Object o) {
        // 全項目の画面の値を設定する。
        termInfo = (FdiViewTermAs2Info) o;
        // Every panel reads the same record that was just stored as termInfo. The cast above
        // throws ClassCastException for any other type.
        wholePanel.setInformation(termInfo);
        cryptPanel.setInformation(termInfo);
        mdnPanel.setInformation(termInfo);
        scPanel.setInformation(termInfo);
    }

    //*******************************************************
    // 画面の情報をクリアする。
    //*******************************************************
    public void clearInformation(){
        // 全項目の画面の値をクリアする。
        wholePanel.clearInformation();
        cryptPanel.clearInformation();
        mdnPanel.clearInformation();
        scPanel.clearInformation();
    }

    /**
     * Names are taken from the db.FdJFTTermAs2Table bundle, the same bundle that supplies the tab
     * titles.
     */
    protected String getResourceErrName(String key) {
        return FrRes.getValue("db.FdJFTTermAs2Table", key);
    }

    /**
     * The null checks let this run before makeTabPanel has created the panels. The value is still
     * stored, and start() resends it once the panels exist.
     */
    public void setShGmSts(String item){
        shGmSts = item;

        if (wholePanel != null)
            wholePanel.setShGmSts(shGmSts);
        if (cryptPanel != null)
             cryptPanel.setShGmSts(shGmSts);
        if (mdnPanel != null)
             mdnPanel.setShGmSts(shGmSts);
        if (scPanel != null)
            scPanel.setShGmSts(shGmSts);
    }

    /**
     * Returned as the abstract type; the MDN panel casts it back to FMstDtlTermAS2SignPanel.
     */
    public FAbstractTermAS2DtlPanel getCryptPanel() {
        return cryptPanel;
    }

    public FAbstractTermAS2DtlPanel getSecPanel() {
        return scPanel;
    }

    public FAbstractTermAS2DtlPanel getMdnPanel() {
        return mdnPanel;
    }
}
