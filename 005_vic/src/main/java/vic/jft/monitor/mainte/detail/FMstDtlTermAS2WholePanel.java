/*
 * Builds and runs the whole-settings tab of the AS2 detail screen: two AS2 name fields, a URL
 * field, and combos for the MIC request code and the compression code. start() first turns the
 * FdiTermAs2Info CMP and MICCHKKBN constant arrays into localized FdiInfoItem lists, and only then
 * builds the layout, because the combos are filled from those lists. setInformation copies a
 * FdiViewTermAs2Info record into the controls and picks combo entries by their string code.
 * getInformation writes the texts and the selected codes back into a record the caller supplies.
 * setShGmSts and setChkKbnEnabled change which controls are enabled and which MIC items the combo
 * offers.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * AS2詳細画面の全体設定用パネルクラス
 */
public class FMstDtlTermAS2WholePanel extends FAbstractTermAS2DtlPanel {
    private static final long serialVersionUID = -3432615302020070910L;

    /** 親コントロールパネル。 */
    private FAbstractDtlControlPanel parentCp = null;

    /** 相手AS2名 */
    private LimitedTextField aiteAs2NmLTF = null;

    /** 自社AS2名 */
    private LimitedTextField touhouAs2NmLTF = null;

    /** URL */
    private LimitedTextField urlAdrLTF = null;

    /** 圧縮設定 */
    private JLabel cmpLable = null;
    private JComboBox cmpCB = null;

    /** 圧縮設定 */
    private FdiInfoItem[] cmpCBItemList = null;

    /** メッセージ整合性情報の要求 */
    private JLabel micChkKbnLab;
    private JComboBox micChkKbnCB;

    /** メッセージ整合性情報の要求 */
    private FdiInfoItem[] micChkKbnCBItemList;

    /** resourceキー */
    private final String AS2TO = "AS2TO";
    private final String AS2FROM = "AS2FROM";
    private final String URL = "URL";
    private final String CMP = "CMP";
    private final String MICCHKKBN= "MICCHKKBN";
    
    /**
     * コンストラクタ
     * @param cp 親のAbstractControlPanel
     */
    public FMstDtlTermAS2WholePanel(FAbstractDtlControlPanel cp) {
        // The send/receive kind and shFlKbn are copied once, when the panel is built, so the
        // parent must have set them before this panel is created; a null cp throws
        // NullPointerException.
        parentCp = cp;
        sndRcvKbn = cp.sndRcvKbn;
        shFlKbn = cp.shFlKbn;
    }

    @Override
    public void start() {
        // クラス定数から圧縮設定のプルダウンメニュー項目を作成
        Vector items = new Vector();
        for (int i = 0; i < FdiTermAs2Info.CMP.length; i++) {
        	// Each item pairs the constant's string code, which is what gets stored, with its
        	// message resolved through the db.info.FdiTermAs2Info bundle, which is what the combo
        	// shows.
        	items.add(new FdiInfoItem(FdiTermAs2Info.CMP[i].getStringCode(), 
                    FrRes.getValue("db.info.FdiTermAs2Info", 
                    		FdiTermAs2Info.CMP[i].getMessage()))); 
        }
        cmpCBItemList = (FdiInfoItem[]) items.toArray(new FdiInfoItem[0]);
        items.clear();
   
        
        // クラス定数からメッセージ整合性情報の要求のプルダウンメニュー項目を作成
        for (int i = 0; i < FdiTermAs2Info.MICCHKKBN.length; i++) {
        	items.add(new FdiInfoItem(FdiTermAs2Info.MICCHKKBN[i].getStringCode(), 
                    FrRes.getValue("db.info.FdiTermAs2Info", 
                    		FdiTermAs2Info.MICCHKKBN[i].getMessage()))); 
        }
        micChkKbnCBItemList = (FdiInfoItem[]) items.toArray(new FdiInfoItem[0]);
        items.clear();
        
        // GUI作成
        make();
    }

    private void make() {
        JPanel wholePanel = makeAs2WholePanel();
        setLayout(new BorderLayout());
        add(wholePanel, BorderLayout.CENTER);

        // Selecting index 0 in both combos needs each constant array to be non-empty, because
        // setSelectedIndex(0) on an empty JComboBox throws IllegalArgumentException.
        clearInformation();
    }

    private JPanel makeAs2WholePanel() {
        FrRes frTermAs2 = FrRes.get("db.FdJFTTermAs2Table");
        ObjectLabelPanel aiteAs2NmOLP = null;
        ObjectLabelPanel touhouAs2NmOLP = null;
        ObjectLabelPanel urlAdrOLP = null;

        // レイアウト
        GridBagLayout layout = new GridBagLayout();
        JPanel layoutPanel = new JPanel(layout);
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints con = new GridBagConstraints();

        // Both AS2 name fields share the length 130 and the same extra symbol set. The URL field
        // below takes 256 and a symbol set that leaves out the space.
        aiteAs2NmLTF = new LimitedTextField(130, 130, LimitedTextField.ENGLISH_NUMBER);
		aiteAs2NmLTF.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\");
        aiteAs2NmOLP = new ObjectLabelPanel(frTermAs2.getValue(AS2TO), aiteAs2NmLTF, false);
        con.fill = GridBagConstraints.HORIZONTAL;
        con.anchor = GridBagConstraints.CENTER;
        con.insets = new Insets(10, 0, 0, 5);
        con.weightx = 1.0;
        // Each name field spans two columns on row 0, so together they cover columns 0 to 3 and
        // line up with the four cells of row 2.
        con.gridwidth = 2;
        con.gridx = 0;
        con.gridy = 0;
        layoutPanel.add(aiteAs2NmOLP, con);

        touhouAs2NmLTF = new LimitedTextField(130, 130, LimitedTextField.ENGLISH_NUMBER);
		touhouAs2NmLTF.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\");        
        touhouAs2NmOLP = new ObjectLabelPanel(frTermAs2.getValue(AS2FROM), touhouAs2NmLTF, false);
        // Only insets, gridx and ipadx change here. fill, weightx, gridwidth 2 and gridy 0 carry
        // over because the same constraints object is reused.
        con.insets = new Insets(10, 5, 0, 0);
        con.gridx = 2;
        con.ipadx = 120;
        layoutPanel.add(touhouAs2NmOLP, con);

        urlAdrLTF = new LimitedTextField(256, 256, LimitedTextField.ENGLISH_NUMBER);
        urlAdrLTF.addCheckElement("!$&'()*+,-./:;=@_~#%<>?[]^`{|}\"\\");
        urlAdrOLP = new ObjectLabelPanel(frTermAs2.getValue(URL), urlAdrLTF, false);
        con.insets = new Insets(10, 0, 0, 0);
        // REMAINDER makes the URL field take all of row 1. weightx and ipadx are reset so that
        // those values do not leak into row 2.
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.weightx = 0;
        con.ipadx = 0;
        con.gridx = 0;
        con.gridy = 1;
        layoutPanel.add(urlAdrOLP, con);

        // Row 2 holds four single-column cells: MIC label, MIC combo, compression label and
        // compression combo. The insets stay at (10,0,0,0) from the URL row until the compression
        // label sets a 5-pixel left gap.
        con.fill = GridBagConstraints.NONE;
        con.anchor = GridBagConstraints.LINE_START;//LINE_START(左寄せ)
        con.ipadx = 10;
        con.gridwidth = 1;
        con.gridy = 2;
        con.gridx = 0;
        
        micChkKbnLab = new JLabel(frTermAs2.getValue(MICCHKKBN));
        layoutPanel.add(micChkKbnLab, con);

        micChkKbnCB = new JComboBox();
        for (int i = 0; i < micChkKbnCBItemList.length; i++) {
            micChkKbnCB.addItem(micChkKbnCBItemList[i]);
        }
        con.gridx = 1;
        con.ipadx = 10;
        layoutPanel.add(micChkKbnCB, con);

        cmpLable = new JLabel(frTermAs2.getValue(CMP));
        con.insets = new Insets(10, 5, 0, 0);
        con.gridx = 2;
        con.ipadx = 10;
        layoutPanel.add(cmpLable, con);

        cmpCB = new JComboBox();
        for (int i = 0; i < cmpCBItemList.length; i++) {
            cmpCB.addItem(cmpCBItemList[i]);
        }
        con.gridx = 3;
        con.ipadx = 10;
        layoutPanel.add(cmpCB, con);

        return layoutPanel;
    }

    @Override
    public void setShGmSts(String shGmSts) {
        // Only the compression combo and the URL field respond. "2" and "3" both enable them, "1"
        // disables them, and any other value leaves them as they are. The name fields and the MIC
        // combo are never touched here, and a null argument throws NullPointerException.
        if (shGmSts.equals("3")) {
            cmpCB.setEnabled(true);
            urlAdrLTF.setEnabled(true);
        }
        if (shGmSts.equals("2")) {
            cmpCB.setEnabled(true);
            urlAdrLTF.setEnabled(true);
        }
        if (shGmSts.equals("1")) {
            cmpCB.setEnabled(false);
            urlAdrLTF.setEnabled(false);
        }
    }

    @Override
    public void setInformation(Object as2DtlInfo) {
        // Any other record type makes the cast throw ClassCastException. All field updates happen
        // between onCheck() and offCheck().
        FdiViewTermAs2Info viewInfo = (FdiViewTermAs2Info) as2DtlInfo;
        viewInfo.onCheck();
        
        aiteAs2NmLTF.setText(FSystemUtil.convEmp(viewInfo.getAs2To()));
        touhouAs2NmLTF.setText(FSystemUtil.convEmp(viewInfo.getAs2From()));
        urlAdrLTF.setText(FSystemUtil.convEmp(viewInfo.getUrl()));

        // メッセージ整合性情報の要求
        String micChkKbn = viewInfo.getMicChkKbn();
        // This runs before the MIC value is selected, so for a signed record item "1" is back in
        // the combo and can be selected.
        setChkKbnEnabled(viewInfo.isSign());
        // If no item matches the code, including a null code, the combo keeps its current
        // selection. For an unsigned record with code "1", the item is found in the list but is no
        // longer in the combo, and a non-editable JComboBox ignores setSelectedItem for an object
        // outside its model, so the selection also stays.
        for (int i = 0; i < micChkKbnCBItemList.length; i++) {
            if (micChkKbnCBItemList[i].getStringCode().equals(micChkKbn)) {
                micChkKbnCB.setSelectedItem(micChkKbnCBItemList[i]);
                break;
            }
        } 
        
        
        /* 圧縮設定設定値 */
        String cmp = viewInfo.getCmp();
        // Same lookup for compression. An unmatched code leaves the previous selection in place,
        // for example index 0 after clearInformation.
        for (int i = 0; i < cmpCBItemList.length; i++) {
            if (cmpCBItemList[i].getStringCode().equals(cmp)) {
                cmpCB.setSelectedItem(cmpCBItemList[i]);
                break;
            }
        } 
        
        viewInfo.offCheck();
    }

    /**
     * 引数はFdiViewTermAs2Infoでなければならない。 {@inheritDoc}
     */
    @Override
    public Object getInformation(Object info) {
        // Fills and returns the same object that was passed in. Texts are stored as typed, while
        // each combo contributes the string code of its selected item, not the message it
        // displays.
        FdiViewTermAs2Info getAs2Info = (FdiViewTermAs2Info) info;

        getAs2Info.setAs2To(aiteAs2NmLTF.getText());
        getAs2Info.setAs2From(touhouAs2NmLTF.getText());
        getAs2Info.setUrl(urlAdrLTF.getText());
        
        
        // メッセージ整合性情報の要求
        FdiInfoItem micChkKbnItem = (FdiInfoItem) micChkKbnCB.getSelectedItem();
        getAs2Info.setMicChkKbn(micChkKbnItem.getStringCode());
        
        
        // 圧縮設定設定値
        FdiInfoItem cmpItem = (FdiInfoItem) cmpCB.getSelectedItem();
        getAs2Info.setCmp(cmpItem.getStringCode());
        return getAs2Info;
    }
    
    /**
     * Offers MIC item "1" only for signed records. When signing, the item is added back from the
     * full list only if FCB.withoutCBValue returns true for the combo; otherwise it is removed.
     */
    public void setChkKbnEnabled(boolean isSign) {
        if (isSign) {
            if (FCB.withoutCBValue(micChkKbnCB, "1")) {
                FCB.addCBItem(micChkKbnCB, micChkKbnCBItemList, "1");
            }
        } else {
            FCB.removeCBItem(micChkKbnCB, "1");
        }
    }
    
    @Override
    public void clearInformation() {

        // Resets the combos to their first items, not to a blank state, so getInformation after a
        // clear still yields the first codes.
        aiteAs2NmLTF.setText("");
        touhouAs2NmLTF.setText("");
        urlAdrLTF.setText("");
        micChkKbnCB.setSelectedIndex(0);
        cmpCB.setSelectedIndex(0);
    }
}
