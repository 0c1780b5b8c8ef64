/*
 * Condition entry panel with a message code, a text pattern and a display count. getInformation
 * packs the fields into a TMessageReqInfo, splitting comma-separated code and text entries into
 * arrays. When a value is out of range, it shows an error dialog and rethrows, so the caller can
 * pass the area name to requestFocusArea. setInformation does nothing, and clearInformation
 * restores empty fields and a count of 100.
 */
package vic.jtop.monitor.msg;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinTextField;
import vic.jtop.message.info.TMessageReqInfo;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

public class TMsgReqInfoPanel extends TAbstractInfoPanel {

    private LimitedTextField txtMsgCd;
    private LimitedTextField txtText;
    private SpinTextField    spnDspCnt;

    TMsgReqInfoPanel() {
        addPanelComponent();
    }

    private void addPanelComponent() {
        GridBagLayout   gbLayout = new GridBagLayout();
        GridBagConstraints gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.ipadx  = 3;
        gbCon.ipady  = 3;
        gbCon.fill   = GridBagConstraints.HORIZONTAL;

        JPanel condGBPanel = new JPanel(gbLayout);

        JPanel dspCntBdrPanel = new JPanel(new BorderLayout());

        txtMsgCd = new LimitedTextField(-1, 20, LimitedTextField.ENGLISH_NUMBER);
        // Adds '*' and ',' to the characters the code field accepts, so several patterns can be
        // entered separated by commas.
        txtMsgCd.addCheckElement("*,");
        txtText = new LimitedTextField(-1, 20, LimitedTextField.NOT_CHECK);

        spnDspCnt = new SpinTextField(100, 10000, 1);
        dspCntBdrPanel.add(spnDspCnt, BorderLayout.WEST);
        // The label shows the upper limit of 10000 next to the count field.
        dspCntBdrPanel.add(new JLabel(FrRes.getValue("monitor", "LBL_RECCNT") + "    (MAX    10000)"), BorderLayout.CENTER);

        JLabel lblTtlMsgCd = new JLabel(FrRes.getValue("monitor", "COL_MSGCD"));
        JLabel lblTtlText = new JLabel(FrRes.getValue("monitor", "COL_TEXT"));
        JLabel lblTtlDspCnt = new JLabel(FrRes.getValue("monitor", "COL_DSPCNT"));
        JLabel lblPtnMsgCd = new JLabel(FrRes.getValue("monitor", "LBL_CONDPTN"));
        JLabel lblPtnText = new JLabel(FrRes.getValue("monitor", "LBL_CONDPTN"));
        JLabel lblPtnDspCnt = new JLabel(FrRes.getValue("monitor", "LBL_RECCNT"));

        // One GridBagConstraints object is reused for every cell, so each field it sets must be
        // reset before each setConstraints call. Each row holds a title with gridwidth 1, an input
        // with gridwidth 2, and a pattern label with REMAINDER that ends the row.
        gbCon.weighty = 1;
        gbCon.gridwidth = 1;

        gbCon.weightx = 1;
        gbCon.insets = new Insets(10, 30, 5, 10);
        gbLayout.setConstraints(lblTtlMsgCd, gbCon);
        condGBPanel.add(lblTtlMsgCd);
        gbCon.gridwidth = 2;
        gbCon.weightx = 2;
        gbCon.insets = new Insets(10, 0, 5, 10);
        gbLayout.setConstraints(txtMsgCd, gbCon);
        condGBPanel.add(txtMsgCd);
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbCon.weightx = 2;
        gbCon.insets = new Insets(10, 0, 5, 30);
        gbLayout.setConstraints(lblPtnMsgCd, gbCon);
        condGBPanel.add(lblPtnMsgCd);

        gbCon.gridwidth = 1;
        gbCon.weightx = 1;
        gbCon.insets = new Insets(0, 30, 5, 10);
        gbLayout.setConstraints(lblTtlText, gbCon);
        condGBPanel.add(lblTtlText);
        gbCon.gridwidth = 2;
        gbCon.weightx = 2;
        gbCon.insets = new Insets(0, 0, 5, 10);
        gbLayout.setConstraints(txtText, gbCon);
        condGBPanel.add(txtText);
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbCon.weightx = 2;
        gbCon.insets = new Insets(0, 0, 5, 30);
        gbLayout.setConstraints(lblPtnText, gbCon);
        condGBPanel.add(lblPtnText);

        gbCon.gridwidth = 1;
        gbCon.weightx = 1;
        // The last row has a larger bottom inset, and the count panel takes the rest of the row.
        gbCon.insets = new Insets(0, 30, 20, 10);
        gbLayout.setConstraints(lblTtlDspCnt, gbCon);
        condGBPanel.add(lblTtlDspCnt);
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbCon.weightx = 2;
        gbCon.insets = new Insets(0, 0, 20, 0);
        gbLayout.setConstraints(dspCntBdrPanel, gbCon);
        condGBPanel.add(dspCntBdrPanel);

        add(new ObjectBorderPanel(FrRes.getValue("monitor", "LBL_CONDSPCFY"), condGBPanel), BorderLayout.CENTER);

    }

    public void setInformation(Object data) {}

    /**
     * Builds a new request object on every call, so an earlier result is never changed.
     */
    public Object getInformation() throws TOutOfRangeException {
        TMessageReqInfo tMessageReqInfo = new TMessageReqInfo();

        try {
            tMessageReqInfo.setMsgCd(createArrayCond(TSystemUtil.convNull(txtMsgCd.getText())));
            tMessageReqInfo.setText(createArrayCond(TSystemUtil.convNull(txtText.getText())));
            tMessageReqInfo.setDspCnt(spnDspCnt.getTextValue());

        } catch (TOutOfRangeException e) {
            // The dialog names the field, and the exception is rethrown so the caller can also
            // move the focus there.
            showErrorDialog("COMMON_INPUT_EM", e.getAreaName());
            throw e;
        }

        return tMessageReqInfo;
    }

    /**
     * A null input gives null. Input without a comma gives a one-element array unchanged, for
     * example "A*" gives ["A*"]. Otherwise StringTokenizer splits on commas and skips empty tokens
     * without trimming: "A01,,B02" gives ["A01","B02"], "A, B" gives ["A"," B"], and ",," gives no
     * tokens and returns null.
     */
    private String[] createArrayCond(String cond) {
        if (cond == null) {
            return null;
        }
        if (cond.indexOf(",") == -1) {
            String[] conds = new String[1];
            conds[0] = cond;
            return conds;
        }
        StringTokenizer stCond = new StringTokenizer(cond, ",");
        int condCnt = stCond.countTokens();
        if (condCnt == 0) {
            return null;
        }
        String[] conds = new String[condCnt];

        int index = 0;        
        while (stCond.hasMoreTokens()) {
            conds[index] = stCond.nextToken();
            index++;
        }
        return conds;
    }

    public void clearInformation() {
        txtMsgCd.setText("");
        txtText.setText("");
        spnDspCnt.setTextValue(100);
    }

    public void setComponentEnabled(boolean enabled) {
        txtMsgCd.setEnabled(enabled);
        txtText.setEnabled(enabled);
        spnDspCnt.setEnabled(enabled);
    }

    /**
     * The area names compared here are the same resource strings used as column titles; a name
     * that matches none of them leaves the focus unchanged.
     */
    public void requestFocusArea(String areaName) {
        if (areaName.equals(FrRes.getValue("monitor", "COL_MSGCD"))) {
            txtMsgCd.requestFocus();
        }
        else if (areaName.equals(FrRes.getValue("monitor", "COL_TEXT"))) {
            txtText.requestFocus();
        }
        else if (areaName.equals(FrRes.getValue("monitor", "COL_DSPCNT"))) {
            spnDspCnt.requestFocus();
        }
    }
}
