/*
 * Edits the MDN settings of an AS2 term: whether an MDN is requested, the reply method, whether
 * the reply is signed, and the signing algorithm. start() turns the FdiTermAs2Info code tables
 * into combo items with localized labels, fetches the sibling certificate panel from the parent
 * control panel, and then builds the layout. The three dependent combos start disabled. Choosing
 * the second MDNREQ code enables method and signature request, and choosing the second MDNSIGNREQ
 * code enables the algorithm; each such change also calls the certificate panel's setSignCrypt().
 * setInformation selects items by code, and getInformation writes the codes back, storing null for
 * each disabled combo.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.resource.FrRes;

/**
 * <p>
 * Title:             FMstDtlTermAS2MdnPanel
 * </p>
 * <p>
 * Description: MDN情報
 * </p>
 */

public class FMstDtlTermAS2MdnPanel extends FAbstractTermAS2DtlPanel {

    private String eventKbn;  // イベント種別

    // コンボボックス
    private JComboBox mdnreqCB;
    private JComboBox mdnmthdCB;
    private JComboBox mdnsignreqCB;
    private JComboBox signalgCB;

    // labels
    private JLabel mdnreqLAL;    // 問い合わせ
    private JLabel mdnmthdLAL;    // 回答方式
    private JLabel mdnsignreqLAL;    // 回答署名
    private JLabel signalgLAL;    // 署名アルゴリズム
    // コンボボックス項目セット
    private FdiInfoItem[] mdnreqCBItemList;
    private FdiInfoItem[] mdnmthdCBItemList;
    private FdiInfoItem[] mdnsignreqCBItemList;
    private FdiInfoItem[] signalgCBItemList;

    /**
     * start() casts this to FMstDtlTermAS2ControlPanel, so this panel only works under that
     * parent.
     */
    private FAbstractDtlControlPanel parentCp;  // 親コントロールエリア
    // コンストラクタ
    public FMstDtlTermAS2MdnPanel(FAbstractDtlControlPanel cp) {
        parentCp = cp;
    }

    private boolean enableFlag = false;
    /**
     * Sibling certificate panel, set in start(). The item listeners call its setSignCrypt() after
     * every enable change, and isSign here mirrors the signature request state it may consult.
     */
    private FMstDtlTermAS2SignPanel cryptPanel;
    /**
     * 初期化する
     */
    public void start() {
        // 問い合わせ(MDN要求)
        Vector v = new Vector();
        // Each item pairs a table entry's code with the label looked up by that entry's message
        // key, keeping the code table's order. Index 0 of each combo is therefore the first table
        // entry, which is what clearInformation falls back to.
        for (int i = 0; i < FdiTermAs2Info.MDNREQ.length; i++) {
            v.add(
                new FdiInfoItem(
                    FdiTermAs2Info.MDNREQ[i].getStringCode(),
                    FrRes.getValue(
                        "db.info.FdiTermAs2Info",
                        FdiTermAs2Info.MDNREQ[i].getMessage())));
        }
        // One Vector is reused for all four tables and cleared after each copy, so items never
        // carry over from one combo to the next.
        mdnreqCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();

        // 回答方式
        for (int i = 0; i < FdiTermAs2Info.MDNMTHD.length; i++) {
            v.add(
                new FdiInfoItem(
                    FdiTermAs2Info.MDNMTHD[i].getStringCode(),
                    FrRes.getValue(
                        "db.info.FdiTermAs2Info",
                        FdiTermAs2Info.MDNMTHD[i].getMessage())));
        }
        mdnmthdCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();

        // 回答署名
        for (int i = 0; i < FdiTermAs2Info.MDNSIGNREQ.length; i++) {
            v.add(
                new FdiInfoItem(
                    FdiTermAs2Info.MDNSIGNREQ[i].getStringCode(),
                    FrRes.getValue(
                        "db.info.FdiTermAs2Info",
                        FdiTermAs2Info.MDNSIGNREQ[i].getMessage())));
        }
        mdnsignreqCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();

        // 署名アルゴリズム
        for (int i = 0; i < FdiTermAs2Info.SIGNALG.length; i++) {
            v.add(
                new FdiInfoItem(
                    FdiTermAs2Info.SIGNALG[i].getStringCode(),
                    FrRes.getValue(
                        "db.info.FdiTermAs2Info",
                        FdiTermAs2Info.SIGNALG[i].getMessage())));
        }
        signalgCBItemList = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();
        
        // Read before make() registers the listeners, so the listeners never see a null
        // cryptPanel. The parent must already have assigned its cryptPanel field when this runs.
        cryptPanel = (FMstDtlTermAS2SignPanel)(((FMstDtlTermAS2ControlPanel)parentCp).getCryptPanel());

        make();

    }

    /**
     * 組み立てる
     *
     */
    private void make() {
        FrRes.get("monitor.LocalStrings");
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");

        // ラベルを取得する。
        mdnreqLAL    = new JLabel(frTERMAS2.getValue("MDNREQ"));
        mdnreqCB = new JComboBox();
        for(int i=0;i<mdnreqCBItemList.length;i++){
            mdnreqCB.addItem(mdnreqCBItemList[i]);
        }

        mdnmthdLAL    = new JLabel(frTERMAS2.getValue("MDNMTHD"));
        mdnmthdCB = new JComboBox();
        for(int i=0;i<mdnmthdCBItemList.length;i++){
            mdnmthdCB.addItem(mdnmthdCBItemList[i]);
        }
        mdnsignreqLAL    = new JLabel(frTERMAS2.getValue("MDNSIGNREQ"));
        mdnsignreqCB = new JComboBox();
        for(int i=0;i<mdnsignreqCBItemList.length;i++){
            mdnsignreqCB.addItem(mdnsignreqCBItemList[i]);
        }
        signalgLAL    = new JLabel(frTERMAS2.getValue("MDNSIGNALG"));
        signalgCB = new JComboBox();
        for(int i=0;i<signalgCBItemList.length;i++){
            signalgCB.addItem(signalgCBItemList[i]);
        }
        
        JPanel mdnPanel = createMdnPanel();

        this.setLayout(new  BorderLayout());
        this.add(mdnPanel,BorderLayout.CENTER);
        // Listeners are added only after every combo is filled, so the automatic selection of the
        // first added item does not run setMdnValue or setSignCrypt during construction.
        // makeEnabControl then applies the initial disabled state.
        itemListener();
        makeEnabControl();
    }

    private JPanel createMdnPanel(){
        JPanel mdnPanel = new JPanel();
        mdnPanel.setLayout(new GridBagLayout());
        mdnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 30));
        GridBagConstraints con = new GridBagConstraints();
        con.fill = GridBagConstraints.NONE;
        con.anchor = GridBagConstraints.WEST;

        con.insets = new Insets(10, 20, 0, 0);
        con.weightx = 0.5; // 横幅比率
        con.gridx = 0;
        con.gridy = 0;
        mdnPanel.add(mdnreqLAL, con);
        con.insets = new Insets(10, 0, 0, 0);
        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 1.0;
        con.gridx = 1;
        mdnPanel.add(mdnreqCB, con);

        con.insets = new Insets(10, 20, 0, 0);
        con.fill = GridBagConstraints.NONE;
        con.weightx = 0.5;
        con.gridx = 0;
        con.gridy = 1;
        mdnPanel.add(mdnmthdLAL, con);
        con.insets = new Insets(10, 0, 0, 0);
        con.gridx = 1;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 1.0;
        mdnPanel.add(mdnmthdCB, con);

        con.insets = new Insets(10, 20, 0, 0);
        con.fill = GridBagConstraints.NONE;
        con.weightx = 0.5;
        con.gridx = 0;
        con.gridy = 2;
        mdnPanel.add(mdnsignreqLAL, con);
        con.insets = new Insets(10, 0, 0, 0);
        con.gridx = 1;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.weightx = 1.0;
        mdnPanel.add(mdnsignreqCB, con);

        // The signature algorithm stays on row 2, in columns 2 and 3, beside the signature request
        // it depends on. The wider left inset separates the two pairs.
        con.insets = new Insets(10, 50, 0, 0);
        con.fill = GridBagConstraints.NONE;
        con.weightx = 0.5;
        con.gridx = 2;
        mdnPanel.add(signalgLAL, con);
        con.insets = new Insets(10, 0, 0, 0);
        con.weightx = 1.0;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridx = 3;
        mdnPanel.add(signalgCB, con);
        
        return mdnPanel;
    }
    
    /**
     * 設定された値を画面に入れる。
     *
     * @param o
     * @see vic.jft.monitor.mainte.detail.FAbstractTermAS2DtlPanel#setInformation(java.lang.Object)
     */
    public void setInformation(Object o) {
        FdiViewTermAs2Info setAs2Info = (FdiViewTermAs2Info) o;
        setAs2Info.onCheck();
        // 問い合わせ
        String mdnReq = setAs2Info.getMdnReq();
        // Selects the item whose code matches; a null or unknown code matches nothing and leaves
        // the current selection. A changed selection fires the item listener, so setting the
        // request first enables the method and signature combos before their values are applied.
        // If the matching item is already selected, no event fires and the enable states stay as
        // they were.
        for(int i=0;i<mdnreqCBItemList.length;i++){
            if(mdnreqCBItemList[i].getStringCode().equals(mdnReq))
            {
                mdnreqCB.setSelectedItem(mdnreqCBItemList[i]);
                break;
            }
        }
        // 回答方式
        String mdnMthd = setAs2Info.getMdnMthd();
        for(int i=0;i<mdnmthdCBItemList.length;i++){
            if(mdnmthdCBItemList[i].getStringCode().equals(mdnMthd))
            {
                mdnmthdCB.setSelectedItem(mdnmthdCBItemList[i]);
                break;
            }
        }
        // 回答署名
        String mdnSignReq = setAs2Info.getMdnSignReq();
        // When this selection changes, its listener runs setMdnSig, which brings the algorithm
        // combo in line with the stored signature request.
        for(int i=0;i<mdnsignreqCBItemList.length;i++){
            if(mdnsignreqCBItemList[i].getStringCode().equals(mdnSignReq))
            {
                mdnsignreqCB.setSelectedItem(mdnsignreqCBItemList[i]);
                break;
            }
        }
        // 署名アルゴリズム
        String mdnSignAlg = setAs2Info.getMdnSignAlg();
        for(int i=0;i<signalgCBItemList.length;i++){
            if(signalgCBItemList[i].getStringCode().equals(mdnSignAlg))
            {
                signalgCB.setSelectedItem(signalgCBItemList[i]);
                break;
            }
        }
        setAs2Info.offCheck();
    }
    /**
     * 画面から値を取得する。
     *
     * @param o
     * @return Object
     * @see vic.jft.monitor.mainte.detail.FAbstractTermAS2DtlPanel#getInformation(java.lang.Object)
     */
    public Object getInformation(Object o) {
        FdiViewTermAs2Info getAs2Info = (FdiViewTermAs2Info) o;
        // 問い合わせ
        FdiInfoItem mdnreqItem = (FdiInfoItem) mdnreqCB.getSelectedItem();
        // The request code is always stored. The other three fields are stored only when their
        // combo is enabled, so a record with no MDN requested carries null method, signature
        // request and algorithm.
        getAs2Info.setMdnReq(mdnreqItem.getStringCode());
        // 回答方式
        if (mdnmthdCB.isEnabled()) {
            FdiInfoItem mdnmthdItem = (FdiInfoItem) mdnmthdCB.getSelectedItem();
            getAs2Info.setMdnMthd(mdnmthdItem.getStringCode());
        } else {
            // 無効の場合NULLを設定する。
            getAs2Info.setMdnMthd(null);
        }
        // 回答署名
        if (mdnsignreqCB.isEnabled()) {
            FdiInfoItem signreqItem = (FdiInfoItem) mdnsignreqCB.getSelectedItem();
            getAs2Info.setMdnSignReq(signreqItem.getStringCode());
        } else {
            // 無効の場合NULLを設定する。
            getAs2Info.setMdnSignReq(null);
        }

        // 署名アルゴリズム
        if (signalgCB.isEnabled()) {
            FdiInfoItem signalgItem = (FdiInfoItem) signalgCB.getSelectedItem();
            getAs2Info.setMdnSignAlg(signalgItem.getStringCode());
        } else {
            // 無効の場合NULLを設定する。
            getAs2Info.setMdnSignAlg(null);
        }
        return getAs2Info;
    }
    /**
     * 画面の情報をクリアする。
     *
     * @see vic.jft.monitor.mainte.detail.FAbstractTermAS2DtlPanel#clearInformation()
     */
    public void clearInformation() {
        // Resetting the request first fires its listener when the selection actually changes,
        // which re-applies the enable rules to the other combos. setSelectedIndex(0) throws
        // IllegalArgumentException on an empty combo.
        mdnreqCB.setSelectedIndex(0);
        mdnmthdCB.setSelectedIndex(0);
        mdnsignreqCB.setSelectedIndex(0);
        signalgCB.setSelectedIndex(0);
    }

    /**
     *  コンボボックス無効化.
     */
    private void makeEnabControl() {
    	// 回答方式
        mdnmthdCB.setEnabled(false);
        // This is both the initial state and the fallback state: getInformation writes null for
        // each combo disabled here until an MDN is requested.
        mdnmthdCB.setEditable(false);
        
        // 回答署名
        mdnsignreqCB.setEnabled(false);
        mdnsignreqCB.setEditable(false);
        
        // 署名アルゴリズム
        signalgCB.setEnabled(false);
        signalgCB.setEditable(false);
    }

    /**
     *  コンボボックスにイベントリスナーを設定する。<br>
     *  選択値により関連項目を有効または無効にする。
     */
    private void itemListener() {
        mdnreqCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events act. The DESELECTED event that JComboBox fires first for
                // the old item is ignored, so each change is handled once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setMdnValue(((FdiInfoItem)e.getItem()).getStringCode());
                    cryptPanel.setSignCrypt();
                }
            }
        });

        // 回答署名
        mdnsignreqCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setMdnSig(((FdiInfoItem)e.getItem()).getStringCode());
                    cryptPanel.setSignCrypt();
                }
            }
        });
    }
    
    /**
     * @return  true：署名あり、false：署名なし
     */
    public boolean isSign(){
        // The null check allows calls before make(). Because this combo is disabled whenever no
        // MDN is requested, the result is false in that case even if the second item is still
        // shown.
        if(mdnsignreqCB != null && mdnsignreqCB.isEnabled()){
            FdiInfoItem signItem = (FdiInfoItem) mdnsignreqCB.getSelectedItem();
            String signCode = signItem.getStringCode();
            if (FdiTermAs2Info.MDNSIGNREQ[1].getStringCode().equals(
            signCode)) {
                return true;
            }
        }
        return false;
    }
    

    /**
     *  回答要求が「含む」の場合、回答方式・回答署名を有効にする。<br>
     *  それ以外の場合、全て無効にする。
     */
    private void setMdnValue(String setMdnValue) {
        // Only the second MDNREQ entry counts as requesting an MDN; any other code, including
        // null, disables all three dependent combos.
        if (FdiTermAs2Info.MDNREQ[1].getStringCode().equals(setMdnValue)) {
            // 回答方式が有効
            mdnmthdCB.setEnabled(true);
            mdnmthdCB.setEditable(false);
            // 回答署名が有効
            mdnsignreqCB.setEnabled(true);
            mdnsignreqCB.setEditable(false);

            // The signature request combo may already show the second MDNSIGNREQ code without
            // firing an event, so its current value is applied again to set the algorithm combo's
            // state.
            FdiInfoItem signreqItem = (FdiInfoItem) mdnsignreqCB.getSelectedItem();
            // 回答署名の選択値に応じて署名アルゴリズムを切り替える
            setMdnSig(signreqItem.getStringCode());
        } else {
            //all 無効
            makeEnabControl();
        }
    }
    
    /**
     *  setMdnSig 回答要求--MDN署名
     *
     *  <p>
     *   回答署名が「含む」の場合、署名アルゴリズムを有効にする。<br>
     */
    private void setMdnSig(String setMdnSig) {
        // Any code other than the second MDNSIGNREQ entry, null included, disables the algorithm
        // combo, and getInformation then stores null for it.
        if (FdiTermAs2Info.MDNSIGNREQ[1].getStringCode().equals(setMdnSig))
        {
            // 署名アルゴリズムが有効
            signalgCB.setEnabled(true);
            signalgCB.setEditable(false);
        }else{
            // 署名アルゴリズムが無効
            signalgCB.setEnabled(false);
            signalgCB.setEditable(false);
        }
    }

    public void setShGmSts(String shGmSts){
        // "1" and "3" set enableFlag and "2" clears it. Any other code leaves the flag as it was.
        if(shGmSts.equals("3")){
            enableFlag = true;
        }
        if(shGmSts.equals("2")){
            enableFlag = false;

        }
        if(shGmSts.equals("1")){
            enableFlag = true;
        }
    }

}
