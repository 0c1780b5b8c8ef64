/*
 * Provides a Swing form for viewing, adding and editing one FdiPortInfo record as an
 * FAbstractInfoPanel. The constructor builds and lays out the widgets, then either fills defaults
 * or locks some fields, depending on its mode string. setInformation copies a record into the
 * widgets. getInformation validates the widgets and writes them back into that same record.
 * clearInformation starts a fresh record with default values. The equipment-kind and function-kind
 * boxes control which fields are editable, both through item listeners and through direct calls to
 * setEquipKnd and setExpFncKbn.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class FMstPortMaintePanel extends FAbstractInfoPanel {

    /**
     * Record shown in the form. setInformation or clearInformation replaces it, and getInformation
     * updates it in place and returns it, so a caller of setInformation gets back the very object
     * it passed in.
     */
    private FdiPortInfo portInfo;

    /**
     * Creation time, last-update time and update count are shown as labels, not edit fields, yet
     * getInformation parses their text back into the record.
     */
    private JLabel newYmdhmLbl;
    private JLabel lstYmdhmLbl;
    private JLabel updCntLbl;
    private JComboBox equipKndCB;
    private LimitedTextField comAoNmLTF;
    private LimitedTextField prtIdLTF;
    private LimitedTextField prtNmLTF;
    private LimitedTextField prtSNmLTF;
    private FSelectTextPanel equipIdSTP;
    private JComboBox sndRcvKbnCB;
    private JComboBox prtStsCB;
    /**
     * Holds localized text rather than a code; getInformation maps that text back to a code.
     */
    private JLabel prtUseStsLbl;
    private LimitedTextField sesConTmrLTF;
    private LimitedTextField sesRelTmrLTF;
    private LimitedTextField nonComTmrLTF;
    private JComboBox expFncKbnCB;
    private LimitedTextField cntRcvCntLTF;

    /**
     * eventkbn selects the mode. "ADD" fills defaults and "REFER" locks some fields; any other
     * value leaves the widgets as built, and null throws at the first equals call in make.
     */
    FMstPortMaintePanel(String eventkbn) {
        make(eventkbn);
    }

    private void make(String eventkbn) {
        newYmdhmLbl = new JLabel(" ");
        lstYmdhmLbl = new JLabel(" ");
        updCntLbl = new JLabel(" ");
        equipKndCB = new JComboBox();
        // When any of the three purchase checks passes, the full equipment-kind list is offered.
        // Otherwise the only item is code "2", so the code "1" path of setEquipKnd can never be
        // picked from the box.
        if (FPurchaseBit.isPurchase(16) ||
            FPurchaseBit.isPurchase(32) ||
            FPurchaseBit.isPurchase(256)) {
            for (int i = 0; i < FdiDeviceStatusInfo.EQUIPKND.length; i++) {
                String code = FdiDeviceStatusInfo.EQUIPKND[i].getStringCode();
                String text = FdiDeviceStatusInfo.EQUIPKND[i].getMessage();
                text = FrRes.getValue("db.info.FdiDeviceInfo", text);
                FdiInfoItem comboItem = new FdiInfoItem(code, text);
                equipKndCB.addItem(comboItem);
            }
        }
        else {
            String code = "2";
            String text = "ROOTER";
            text = FrRes.getValue("db.info.FdiDeviceInfo", text);
            FdiInfoItem comboItem = new FdiInfoItem(code, text);
            equipKndCB.addItem(comboItem);
        }
        comAoNmLTF = new LimitedTextField(50, 50, LimitedTextField.NOT_CHECK);
        prtIdLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
        // Port IDs take letters and digits plus the characters . / _ -, up to 12 of them.
        prtIdLTF.addCheckElement("./_-");
        prtNmLTF = new LimitedTextField(32, 32, LimitedTextField.NOT_CHECK);
        prtSNmLTF = new LimitedTextField(16, 16, LimitedTextField.NOT_CHECK);
        equipIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        equipIdSTP.setControlPanel(new FSelectDialogControlPanel("DEVICE_LIST"));
        equipIdSTP.setDialogTitle("DEVICE_LIST");
        sndRcvKbnCB = new JComboBox();
        for (int i = 0; i < FdiPortInfo.SNDRCVKBN.length; i++) {
            String code = FdiPortInfo.SNDRCVKBN[i].getStringCode();
            String text = FdiPortInfo.SNDRCVKBN[i].getMessage();
            text = FrRes.getValue("db.info.FdiPortInfo", text);
            FdiInfoItem comboItem = new FdiInfoItem(code, text);
            sndRcvKbnCB.addItem(comboItem);
        }
        prtStsCB = new JComboBox();
        for (int i = 0; i < FdiPortInfo.PRTSTS.length; i++) {
            String code = FdiPortInfo.PRTSTS[i].getStringCode();
            String text = FdiPortInfo.PRTSTS[i].getMessage();
            text = FrRes.getValue("db.info.FdiPortInfo", text);
            FdiInfoItem comboItem = new FdiInfoItem(code, text);
            prtStsCB.addItem(comboItem);
        }
        prtUseStsLbl = new JLabel(" ");
        sesConTmrLTF = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
        sesRelTmrLTF = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
        nonComTmrLTF = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
        expFncKbnCB = new JComboBox();
        for (int i = 0; i < FdiPortInfo.EXPFNCKBN.length; i++) {
            String code = FdiPortInfo.EXPFNCKBN[i].getStringCode();
            String text = FdiPortInfo.EXPFNCKBN[i].getMessage();
            text = FrRes.getValue("db.info.FdiPortInfo", text);
            FdiInfoItem comboItem = new FdiInfoItem(code, text);
            expFncKbnCB.addItem(comboItem);
        }
        cntRcvCntLTF = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
        // Listeners are attached only after the boxes are filled, so the automatic selection of
        // each box's first added item fires nothing. After this point, any selection change,
        // including setSelectedItem from code, reruns setEquipKnd or setExpFncKbn. Only SELECTED
        // events are used, since a change also fires DESELECTED for the old item.
        equipKndCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setEquipKnd(((FdiInfoItem)e.getItem()).getStringCode());
                }
            }
        });
        expFncKbnCB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setExpFncKbn(((FdiInfoItem)e.getItem()).getStringCode());
                }
            }
        });
        FrRes frP = FrRes.get("db.FdJFTPortTable");
        FrRes frM = FrRes.get("monitor.LocalStrings");
        // Six rows of four cells. The blank panels leave the first cell of row one empty, and the
        // three cells after equipment kind too. The record's metadata and the equipment kind thus
        // each get their own row, and the 13 port fields fill rows three to six.
        JPanel panel = new JPanel(new GridLayout(6, 4, 10, 10));
        panel.add(new JPanel());
        panel.add(new ObjectBorderPanel(frP.getValue("NEWYMDHM"), newYmdhmLbl));
        panel.add(new ObjectBorderPanel(frP.getValue("LSTYMDHM"), lstYmdhmLbl));
        panel.add(new ObjectBorderPanel(frP.getValue("UPDCNT"), updCntLbl));
        panel.add(new ObjectLabelPanel(frM.getValue("LBL_EQUIPKND"), equipKndCB, true));
        panel.add(new JPanel());
        panel.add(new JPanel());
        panel.add(new JPanel());

        panel.add(new ObjectLabelPanel(frP.getValue("COMAONM"), comAoNmLTF, false));
        panel.add(new ObjectLabelPanel(frP.getValue("PRTID"), prtIdLTF, true));
        panel.add(new ObjectLabelPanel(frP.getValue("PRTNM"), prtNmLTF, false));
        panel.add(new ObjectLabelPanel(frP.getValue("PRTSNM"), prtSNmLTF, false));
        panel.add(new ObjectLabelPanel(frP.getValue("EQUIPID"), equipIdSTP, false));
        panel.add(new ObjectLabelPanel(frP.getValue("SNDRCVKBN"), sndRcvKbnCB, true));
        panel.add(new ObjectLabelPanel(frP.getValue("PRTSTS"), prtStsCB, true));
        panel.add(new ObjectBorderPanel(frP.getValue("PRTUSESTS"), prtUseStsLbl));
        panel.add(new ObjectLabelPanel(frP.getValue("SESCONTMR"), sesConTmrLTF, true));
        panel.add(new ObjectLabelPanel(frP.getValue("SESRELTMR"), sesRelTmrLTF, true));
        panel.add(new ObjectLabelPanel(frP.getValue("NONCOMTMR"), nonComTmrLTF, true));
        panel.add(new ObjectLabelPanel(frP.getValue("EXPFNCKBN"), expFncKbnCB, true));
        panel.add(new ObjectLabelPanel(frP.getValue("CNTRCVCNT"), cntRcvCntLTF, true));

        setLayout(new BorderLayout());
        // NORTH keeps the grid at its preferred height instead of stretching it over the panel.
        add(panel, BorderLayout.NORTH);

        if (eventkbn.equals("ADD")) {
            clearInformation();
        }
        else if (eventkbn.equals("REFER")) {
            comAoNmLTF.setEnabled(false);
            comAoNmLTF.setEditable(false);
            sndRcvKbnCB.setEnabled(false);
            prtStsCB.setEnabled(false);
            setEquipKnd(((FdiInfoItem)equipKndCB.getSelectedItem()).getStringCode());
        }
    }

    /**
     * Null input is ignored and the previous record stays. Each combo box is set by scanning for
     * the item whose code equals the record's code. If none matches, the loop ends holding the
     * last item scanned, which is then selected; an empty box yields null.
     */
    public void setInformation(Object obj) {
        if (obj == null) { return; }
        portInfo = (FdiPortInfo)obj;
        portInfo.onCheck();
        newYmdhmLbl.setText(FSystemUtil.changeFormatDate(portInfo.getNewYmdhm()));
        lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(portInfo.getLstYmdhm()));
        updCntLbl.setText(FSystemUtil.convEmp(portInfo.getUpdCntByString()));
        comAoNmLTF.setText(FSystemUtil.convEmp(portInfo.getComAoNm()));
        prtIdLTF.setText(FSystemUtil.convEmp(portInfo.getPrtId()));
        prtNmLTF.setText(FSystemUtil.convEmp(portInfo.getPrtNm()));
        prtSNmLTF.setText(FSystemUtil.convEmp(portInfo.getPrtSNm()));
        equipIdSTP.setText(FSystemUtil.convEmp(portInfo.getEquipId()));
        int sndRcvKbnCount = sndRcvKbnCB.getItemCount();
        String sndRcvKbn = portInfo.getSndRcvKbn();
        FdiInfoItem sndRcvKbnItem = null;
        for (int i = 0; i < sndRcvKbnCount; i++) {
            sndRcvKbnItem = (FdiInfoItem)sndRcvKbnCB.getItemAt(i);
            if (sndRcvKbn.equals(sndRcvKbnItem.getStringCode())) {
                break;
            }
        }
        sndRcvKbnCB.setSelectedItem(sndRcvKbnItem);
        int prtStsCount = prtStsCB.getItemCount();
        String prtSts = portInfo.getPrtSts();
        FdiInfoItem prtStsItem = null;
        for (int i = 0; i < prtStsCount; i++) {
            prtStsItem = (FdiInfoItem)prtStsCB.getItemAt(i);
            if (prtSts.equals(prtStsItem.getStringCode())) {
                break;
            }
        }
        prtStsCB.setSelectedItem(prtStsItem);
        prtUseStsLbl.setText(FrRes.getValue("db.info.FdiPortInfo", portInfo.getPrtUseStsByName()));
        sesConTmrLTF.setText(FSystemUtil.convEmp(portInfo.getSesConTmrByString()));
        sesRelTmrLTF.setText(FSystemUtil.convEmp(portInfo.getSesRelTmrByString()));
        nonComTmrLTF.setText(FSystemUtil.convEmp(portInfo.getNonComTmrByString()));
        int expFncKbnCount = expFncKbnCB.getItemCount();
        String expFncKbn = portInfo.getExpFncKbn();
        FdiInfoItem expFncKbnItem = null;
        for (int i = 0; i < expFncKbnCount; i++) {
            expFncKbnItem = (FdiInfoItem)expFncKbnCB.getItemAt(i);
            if (expFncKbn.equals(expFncKbnItem.getStringCode())) {
                break;
            }
        }
        expFncKbnCB.setSelectedItem(expFncKbnItem);
        // The receive count is shown only for function kind "1"; any other code blanks the field.
        if (expFncKbn.equals("1")) {
            cntRcvCntLTF.setText(FSystemUtil.convEmp(portInfo.getCntRcvCntByString()));
        }
        else {
            cntRcvCntLTF.setText("");
        }
        if (FPurchaseBit.isPurchase(16) ||
            FPurchaseBit.isPurchase(32) ||
            FPurchaseBit.isPurchase(256)) {
            // Only the exact, case-sensitive text "ROUTER" picks equipment kind "2". Selecting it
            // may fire the listener, which runs setEquipKnd("2") before the explicit lock below.
            if (prtIdLTF.getText().equals("ROUTER")) {
                int equipKndCount = equipKndCB.getItemCount();
                String equipKnd = "2";
                FdiInfoItem equipKndItem = null;
                for (int i = 0; i < equipKndCount; i++) {
                    equipKndItem = (FdiInfoItem)equipKndCB.getItemAt(i);
                    if (equipKnd.equals(equipKndItem.getStringCode())) {
                        break;
                    }
                }
                equipKndCB.setSelectedItem(equipKndItem);
                prtIdLTF.setEnabled(false);
                prtIdLTF.setEditable(false);
            }
            else {
                int equipKndCount = equipKndCB.getItemCount();
                String equipKnd = "1";
                FdiInfoItem equipKndItem = null;
                for (int i = 0; i < equipKndCount; i++) {
                    equipKndItem = (FdiInfoItem)equipKndCB.getItemAt(i);
                    if (equipKnd.equals(equipKndItem.getStringCode())) {
                        break;
                    }
                }
                equipKndCB.setSelectedItem(equipKndItem);
                prtIdLTF.setText(FSystemUtil.convEmp(portInfo.getPrtId()));
                expFncKbnCB.setSelectedItem(expFncKbnItem);
            }
        }
        else {
            int equipKndCount = equipKndCB.getItemCount();
            String equipKnd = "2";
            FdiInfoItem equipKndItem = null;
            for (int i = 0; i < equipKndCount; i++) {
                equipKndItem = (FdiInfoItem)equipKndCB.getItemAt(i);
                if (equipKnd.equals(equipKndItem.getStringCode())) {
                    break;
                }
            }
            equipKndCB.setSelectedItem(equipKndItem);
            prtIdLTF.setEnabled(false);
            prtIdLTF.setEditable(false);
        }
        // Applied directly because none of the selections above has to fire an event, for example
        // when the function kind was already selected. This sets the receive-count field's enabled
        // state from the final choice before offCheck.
        setExpFncKbn(((FdiInfoItem)expFncKbnCB.getSelectedItem()).getStringCode());
        this.portInfo.offCheck();
    }

    /**
     * Precondition: setInformation or clearInformation has run, since portInfo is dereferenced at
     * once. Values are written into the record as each check passes, so a thrown
     * OutOfRangeException leaves the earlier fields already changed. Each exception is built from
     * the same localized label that requestFocusArea compares against.
     */
    public Object getInformation() throws OutOfRangeException {
        this.portInfo.onCheck();
        FrRes frP = FrRes.get("db.FdJFTPortTable");
        try {
            // The displayed label text is parsed back, so the metadata round-trips whatever
            // setInformation or clearInformation last showed.
            this.portInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
            this.portInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
            this.portInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
            if (!FSystemUtil.checkAOName(comAoNmLTF.getText())){
                throw new OutOfRangeException(frP.getValue("COMAONM"));
            }
            this.portInfo.setComAoNm(FSystemUtil.convNull(comAoNmLTF.getText()));
            String equipKnd = ((FdiInfoItem)equipKndCB.getSelectedItem()).getStringCode();
            String prtId = prtIdLTF.getText();
            String equipId = equipIdSTP.getText();
            // Equipment kind "1" rejects "ROUTER" in either the port ID or the equipment ID,
            // case-insensitively. For example, "router" as port ID fails with the PRTID label.
            // Kind "2" skips both checks.
            if (equipKnd.equals("1")) {
                if (prtId.toUpperCase().equals("ROUTER"))
                    throw new OutOfRangeException(frP.getValue("PRTID"));
                if (equipId.toUpperCase().equals("ROUTER"))
                    throw new OutOfRangeException(frP.getValue("EQUIPID"));
            }
            this.portInfo.setPrtId(FSystemUtil.convNull(prtId));
            this.portInfo.setPrtNm(FSystemUtil.convNull(prtNmLTF.getText()));
            this.portInfo.setPrtSNm(FSystemUtil.convNull(prtSNmLTF.getText()));
            this.portInfo.setEquipId(FSystemUtil.convNull(equipId));
            this.portInfo.setSndRcvKbn(FSystemUtil.convNull(((FdiInfoItem)sndRcvKbnCB.getSelectedItem()).getStringCode()));
            this.portInfo.setPrtSts(FSystemUtil.convNull(((FdiInfoItem)prtStsCB.getSelectedItem()).getStringCode()));
            // The label holds localized text, so the code is recovered by comparing with the same
            // resource strings. FREE gives "0", ACTIVE gives "2", and any other text gives "1".
            String prtUseSts = prtUseStsLbl.getText();
            FrRes frPI = FrRes.get("db.info.FdiPortInfo");
            if (prtUseSts.equals(frPI.getValue("FREE"))) {
                portInfo.setPrtUseSts("0");
            }
            else if (prtUseSts.equals(frPI.getValue("ACTIVE"))) {
                portInfo.setPrtUseSts("2");
            }
            else {
                portInfo.setPrtUseSts("1");
            }
            this.portInfo.setSesConTmr(FSystemUtil.convNull(sesConTmrLTF.getText()));
            this.portInfo.setSesRelTmr(FSystemUtil.convNull(sesRelTmrLTF.getText()));
            this.portInfo.setNonComTmr(FSystemUtil.convNull(nonComTmrLTF.getText()));
            String expFncKbn = ((FdiInfoItem)expFncKbnCB.getSelectedItem()).getStringCode();
            this.portInfo.setExpFncKbn(FSystemUtil.convNull(expFncKbn));
            // Function kind "1" makes the receive count mandatory, so an empty field throws. Any
            // other kind stores null, so text left in the disabled field is not saved.
            if (expFncKbn.equals("1")) {
                if (cntRcvCntLTF.getText().length() == 0) {
                    throw new OutOfRangeException(frP.getValue("CNTRCVCNT"));
                }
                this.portInfo.setCntRcvCnt(FSystemUtil.convNull(cntRcvCntLTF.getText()));
            }
            else {
                this.portInfo.setCntRcvCnt(null);
            }
        }
        catch(OutOfRangeException e) {
            this.portInfo.offCheck();
            throw e;
        }
        this.portInfo.offCheck();
        return this.portInfo;
    }

    /**
     * Starts a new record with defaults. Both timestamps come from a new DateTimeObject with
     * pattern yyyy/MM/dd HH:mm, and the update count is "1". Other defaults: equipment kind "2"
     * with port and equipment IDs "ROUTER", sndRcvKbn "A", prtSts "1", use status FREE and
     * function kind "0".
     */
    public void clearInformation() {
        portInfo = new FdiPortInfo();
        DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
        newYmdhmLbl.setText(dto.getDateString());
        lstYmdhmLbl.setText(dto.getDateString());
        updCntLbl.setText("1");
        int equipKndCount = equipKndCB.getItemCount();
        String equipKnd = "2";
        FdiInfoItem equipKndItem = null;
        for (int i = 0; i < equipKndCount; i++) {
            equipKndItem = (FdiInfoItem)equipKndCB.getItemAt(i);
            if (equipKnd.equals(equipKndItem.getStringCode())) {
                break;
            }
        }
        equipKndCB.setSelectedItem(equipKndItem);
        comAoNmLTF.setText("");
        prtIdLTF.setText("ROUTER");
        prtNmLTF.setText("");
        prtSNmLTF.setText("");
        equipIdSTP.setText("ROUTER");
        int sndRcvKbnCount = sndRcvKbnCB.getItemCount();
        String sndRcvKbn = "A";
        FdiInfoItem sndRcvKbnItem = null;
        for (int i = 0; i < sndRcvKbnCount; i++) {
            sndRcvKbnItem = (FdiInfoItem)sndRcvKbnCB.getItemAt(i);
            if (sndRcvKbn.equals(sndRcvKbnItem.getStringCode())) {
                break;
            }
        }
        sndRcvKbnCB.setSelectedItem(sndRcvKbnItem);
        int prtStsCount = prtStsCB.getItemCount();
        String prtSts = "1";
        FdiInfoItem prtStsItem = null;
        for (int i = 0; i < prtStsCount; i++) {
            prtStsItem = (FdiInfoItem)prtStsCB.getItemAt(i);
            if (prtSts.equals(prtStsItem.getStringCode())) {
                break;
            }
        }
        prtStsCB.setSelectedItem(prtStsItem);
        prtUseStsLbl.setText(FrRes.getValue("db.info.FdiPortInfo", "FREE"));
        sesConTmrLTF.setText("");
        sesRelTmrLTF.setText("");
        nonComTmrLTF.setText("");
        FCB.setSelectedCBItem(expFncKbnCB, "0");
        cntRcvCntLTF.setText("");
        // Called directly because the setSelectedItem calls above fire no event when the item was
        // already selected. This brings the port ID lock and the receive-count state in line with
        // the defaults.
        setEquipKnd(((FdiInfoItem)equipKndCB.getSelectedItem()).getStringCode());
        setExpFncKbn(((FdiInfoItem)expFncKbnCB.getSelectedItem()).getStringCode());
    }

    /**
     * Code "1" opens the port ID for typing and clears it, asks FCB to select function kind "0"
     * and disables that box. Code "2" locks the port ID to "ROUTER" and reenables the function
     * kind box. Both branches end by applying the selected function kind to the receive-count
     * field. Any other code changes nothing.
     */
    private void setEquipKnd(String item) {
        if (item.equals("1")) {
            prtIdLTF.setEnabled(true);
            prtIdLTF.setEditable(true);
            prtIdLTF.setText("");
            expFncKbnCB.setEnabled(false);
            FCB.setSelectedCBItem(expFncKbnCB, "0");
            setExpFncKbn(((FdiInfoItem)expFncKbnCB.getSelectedItem()).getStringCode());
        }
        else if (item.equals("2")) {
            prtIdLTF.setEnabled(false);
            prtIdLTF.setEditable(false);
            prtIdLTF.setText("ROUTER");
            expFncKbnCB.setEnabled(true);
            setExpFncKbn(((FdiInfoItem)expFncKbnCB.getSelectedItem()).getStringCode());
        }
    }

    /**
     * Only code "1" makes the receive-count field usable. "0" disables it without clearing its
     * text, and other codes leave it as it was. getInformation ignores that text unless the code
     * is "1".
     */
    private void setExpFncKbn(String item) {
        if (item.equals("0")) {
            cntRcvCntLTF.setEnabled(false);
            cntRcvCntLTF.setEditable(false);
        }
        else if (item.equals("1")) {
            cntRcvCntLTF.setEnabled(true);
            cntRcvCntLTF.setEditable(true);
        }
    }

    /**
     * Matches area against the localized labels of the port table resource, the same strings
     * getInformation puts into its exceptions, and moves focus to that field. A string that
     * matches no label does nothing.
     */
    void requestFocusArea(String area) {
        FrRes frP = FrRes.get("db.FdJFTPortTable");
        if (area.equals(frP.getValue("NEWYMDHM"))) {
            newYmdhmLbl.requestFocus();
        }
        else if (area.equals(frP.getValue("LSTYMDHM"))) {
            lstYmdhmLbl.requestFocus();
        }
        else if (area.equals(frP.getValue("UPDCNT"))) {
            updCntLbl.requestFocus();
        }

        else if (area.equals(frP.getValue("COMAONM"))) {
            comAoNmLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("PRTID"))) {
            prtIdLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("PRTNM"))) {
            prtNmLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("PRTSNM"))) {
            prtSNmLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("EQUIPID"))) {
            equipIdSTP.requestFocus();
        }
        else if (area.equals(frP.getValue("SNDRCVKBN"))) {
            sndRcvKbnCB.requestFocus();
        }
        else if (area.equals(frP.getValue("PRTSTS"))) {
            prtStsCB.requestFocus();
        }
        else if (area.equals(frP.getValue("PRTUSESTS"))) {
            prtUseStsLbl.requestFocus();
        }
        else if (area.equals(frP.getValue("SESCONTMR"))) {
            sesConTmrLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("SESRELTMR"))) {
            sesRelTmrLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("NONCOMTMR"))) {
            nonComTmrLTF.requestFocus();
        }
        else if (area.equals(frP.getValue("EXPFNCKBN"))) {
            expFncKbnCB.requestFocus();
        }
        else if (area.equals(frP.getValue("CNTRCVCNT"))) {
            cntRcvCntLTF.requestFocus();
        }
    }
}
