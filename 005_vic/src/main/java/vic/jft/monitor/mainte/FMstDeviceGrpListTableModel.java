package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * The table model that handles a device group information in the table.<br>
 */
public class FMstDeviceGrpListTableModel extends AbstractInfoTableModel {

  //--------------------------------------------------------------------------------
  /**
   * Add the device group information into the table.<br>
   * @param infoObj the FdiDeviceGrpStatusInfo object.
   */
  //--------------------------------------------------------------------------------
  @Override
  public void addTableRecord(Object infoObj) {

    // The record must be an FdiDeviceGrpStatusInfo, or the cast fails. The ID and short name are
    // read between onCheck and offCheck, and convEmp is applied to each.
    FdiDeviceGrpStatusInfo info = (FdiDeviceGrpStatusInfo)infoObj;
    info.onCheck();
    Vector v = new Vector();
    v.addElement(FSystemUtil.convEmp(info.getEGrpId()));
    v.addElement(FSystemUtil.convEmp(info.getEGrpSNm()));
    addRow(v);
    info.offCheck();
  }

}
