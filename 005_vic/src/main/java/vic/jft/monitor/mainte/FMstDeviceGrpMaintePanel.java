package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * The class constructs panel that inputs and outputs a device group information.
 */
public class FMstDeviceGrpMaintePanel extends FAbstractInfoPanel {

  // Maintenance information object
  private FdiDeviceGrpInfo deviceGrpInfo;

  // new date time label
  private JLabel newYmdhmLbl;

  // last updated date time label
  private JLabel lstYmdhmLbl;

  // update count label
  private JLabel updCntLbl;

  // device group ID
  private LimitedTextField eGrpIdLTF;

  // device group name
  private LimitedTextField eGrpNmLTF;

  // device group name (short form)
  private LimitedTextField eGrpSNmLTF;

  // device group status
  private JLabel eGrpStsLbl;

  // alternate device group ID
  private JLabel altEGrpIdLbl;

  // device group status string
  private String eGrpSts;

  // alternate device group ID string
  private String altEGrpId;

  //--------------------------------------------------------------------------------
  /**
   * Constructor.
   */
  //--------------------------------------------------------------------------------
  FMstDeviceGrpMaintePanel() {
    // make() ends with clearInformation(), so deviceGrpInfo is never null once the panel is built.
    make();
  }

  //--------------------------------------------------------------------------------
  /**
   * Creates the panel that inputs and outputs a device group information.
   */
  //--------------------------------------------------------------------------------
  private void make() {

    // Create the labels and text fields.
    newYmdhmLbl   = new JLabel(" ");
    lstYmdhmLbl   = new JLabel(" ");
    updCntLbl     = new JLabel(" ");
    eGrpIdLTF     = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
    eGrpNmLTF     = new LimitedTextField(32, 32, LimitedTextField.NOT_CHECK);
    eGrpSNmLTF    = new LimitedTextField(16, 16, LimitedTextField.NOT_CHECK);
    eGrpStsLbl    = new JLabel(" ");
    altEGrpIdLbl  = new JLabel(" ");

    // Set up a panel.
    FrRes frG = FrRes.get("db.FdJFTDeviceGrpTable");
    // The grid fills left to right, five rows of two. The rows are: created and updated times;
    // count and blank; ID and name; short name and blank; status and alternate ID. The blank
    // panels keep this alignment.
    JPanel panel = new JPanel(new GridLayout(5, 2, 10, 10));
    panel.add(new ObjectBorderPanel(frG.getValue("NEWYMDHM"), newYmdhmLbl));
    panel.add(new ObjectBorderPanel(frG.getValue("LSTYMDHM"), lstYmdhmLbl));
    panel.add(new ObjectBorderPanel(frG.getValue("UPDCNT"),   updCntLbl));
    panel.add(new JPanel());
    panel.add(new ObjectLabelPanel( frG.getValue("EGRPID"),   eGrpIdLTF, true));
    panel.add(new ObjectLabelPanel( frG.getValue("EGRPNM"),   eGrpNmLTF, false));
    panel.add(new ObjectLabelPanel( frG.getValue("EGRPSNM"),  eGrpSNmLTF, false));
    panel.add(new JPanel());
    panel.add(new ObjectBorderPanel(frG.getValue("EGRPSTS"),  eGrpStsLbl));
    panel.add(new ObjectBorderPanel(frG.getValue("ALTEGRPID"),altEGrpIdLbl));

    setLayout(new BorderLayout());
    add(panel, BorderLayout.NORTH);

    // This is called last because it writes to every label and field created above. It also
    // creates the initial deviceGrpInfo that getInformation needs.
    clearInformation();
  }

  //--------------------------------------------------------------------------------
  /**
   * Sets the device group information into the device group information field.
   * @param obj the FdiDeviceGrpInfo object
   */
  //--------------------------------------------------------------------------------
  @Override
  public void setInformation(Object obj) {

    // A null argument is ignored, and the panel keeps its current contents.
    if (obj == null) return;

    deviceGrpInfo = (FdiDeviceGrpInfo)obj;
    deviceGrpInfo.onCheck();

    newYmdhmLbl.setText(FSystemUtil.changeFormatDate(deviceGrpInfo.getNewYmdhm()));
    lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(deviceGrpInfo.getLstYmdhm()));
    updCntLbl.setText(FSystemUtil.convEmp(deviceGrpInfo.getUpdCntByString()));

    eGrpIdLTF.setText(FSystemUtil.convEmp(deviceGrpInfo.getEGrpId()));
    // The ID of a referred record is locked. Only clearInformation unlocks it.
    eGrpIdLTF.setEnabled(false);
    eGrpIdLTF.setEditable(false);

    eGrpNmLTF.setText(FSystemUtil.convEmp(deviceGrpInfo.getEGrpNm()));
    eGrpSNmLTF.setText(FSystemUtil.convEmp(deviceGrpInfo.getEGrpSNm()));
    eGrpStsLbl.setText(FrRes.getValue("db.info.FdiDeviceGrpStatusInfo",
        deviceGrpInfo.getEGrpStsByName()));
    // The status code is kept separately because the label shows localized text. getInformation
    // reads eGrpSts, not the label.
    eGrpSts = deviceGrpInfo.getEGrpSts();
    altEGrpIdLbl.setText(FSystemUtil.convEmp(deviceGrpInfo.getAltEGrpId()));

    deviceGrpInfo.offCheck();
  }

  //--------------------------------------------------------------------------------
  /**
   * Gets the maintenance device group information from the device group information field.
   * @return the FdiDeviceGrpInfo object
   * @throws OutOfRangeException if an input value is invalid.
   */
  //--------------------------------------------------------------------------------
  @Override
  public Object getInformation() throws OutOfRangeException {

    // getInformation writes into whichever object setInformation or clearInformation last stored.
    deviceGrpInfo.onCheck();

    try {
      // The dates are parsed back from label text. clearInformation writes them in yyyy/MM/dd
      // HH:mm form.
      deviceGrpInfo.setNewYmdhm(
          FSystemUtil.changeDate(newYmdhmLbl.getText()));
      deviceGrpInfo.setLstYmdhm(
          FSystemUtil.changeDate(lstYmdhmLbl.getText()));
      deviceGrpInfo.setUpdCnt(
          FSystemUtil.convNull(updCntLbl.getText()));
      deviceGrpInfo.setEGrpId(
          FSystemUtil.convNull(eGrpIdLTF.getText()));
      deviceGrpInfo.setEGrpNm(
          FSystemUtil.convNull(eGrpNmLTF.getText()));
      deviceGrpInfo.setEGrpSNm(
          FSystemUtil.convNull(eGrpSNmLTF.getText()));
      deviceGrpInfo.setEGrpSts(
          FSystemUtil.convNull(eGrpSts));

    } catch (OutOfRangeException e) {

      // If error occurs, the check is reset to complete and throw the exception.
      deviceGrpInfo.offCheck();
      throw e;
    }

    // The check is reset to complete and return the data.
    deviceGrpInfo.offCheck();
    return deviceGrpInfo;
  }

  //--------------------------------------------------------------------------------
  /**
   * Clears the device group information field.
   */
  //--------------------------------------------------------------------------------
  @Override
  public void clearInformation() {

    // A new object is created so values from a previously referred record, such as the alternate
    // ID, are not sent with a new registration.
    deviceGrpInfo = new FdiDeviceGrpInfo();
    DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");

    newYmdhmLbl.setText(dto.getDateString());
    lstYmdhmLbl.setText(dto.getDateString());
    updCntLbl.setText("1"); // Initial value

    eGrpIdLTF.setText("");
    eGrpIdLTF.setEnabled(true);
    eGrpIdLTF.setEditable(true);

    eGrpNmLTF.setText("");
    eGrpSNmLTF.setText("");

    // Initial value
    eGrpStsLbl.setText(
        FrRes.getValue("db.info.FdiDeviceGrpStatusInfo", "CAN_USE"));
    // Status "1" is paired with the CAN_USE label set just above. The two must change together.
    eGrpSts = "1";
    // The alternate ID is display-only. getInformation never reads it back.
    altEGrpIdLbl.setText(" ");
  }

  //--------------------------------------------------------------------------------
  /**
   * Sets cursor.<br>
   * @param area is the area name of input and output field.<br>
   */
  //--------------------------------------------------------------------------------
  void requestFocusArea(String area) {

    FrRes frG = FrRes.get("db.FdJFTDeviceGrpTable");

    // area is compared with the field titles from db.FdJFTDeviceGrpTable. ALTEGRPID or any unknown
    // name moves no focus.
    if (area.equals(frG.getValue("NEWYMDHM"))) {
      newYmdhmLbl.requestFocus();
    } else if (area.equals(frG.getValue("LSTYMDHM"))) {
      lstYmdhmLbl.requestFocus();
    } else if (area.equals(frG.getValue("UPDCNT"))) {
      updCntLbl.requestFocus();
    } else if (area.equals(frG.getValue("EGRPID"))) {
      eGrpIdLTF.requestFocus();
    } else if (area.equals(frG.getValue("EGRPNM"))) {
      eGrpNmLTF.requestFocus();
    } else if (area.equals(frG.getValue("EGRPSNM"))) {
      eGrpSNmLTF.requestFocus();
    } else if (area.equals(frG.getValue("EGRPSTS"))) {
      eGrpStsLbl.requestFocus();
    }
  }
}
