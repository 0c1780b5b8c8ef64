/*
 * Turns each job record into one table row of job ID, job kind label and job name, the same column
 * order as the header set by the list panel. The kind label is found by looking up the record's
 * kind name in the monitor resource strings. Each value goes through FSystemUtil.convEmp before
 * the row is added, and the record's onCheck and offCheck calls wrap the reads.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 
 * <p>Title: ジョブマスタ一覧表テーブルモデル</p>
 * <p>Description: ジョブマスタ一覧表テーブルモデル</p>
 */
public class FMstJobListTableModel extends AbstractInfoTableModel
{
  /**
   * ジョブ区分
   */
  private String jobKbn;

  /**
   * テーブルモデルにレコードを追加する
   *
   * @param obj レコード
   */
  public void addTableRecord(Object obj)
  {
    FMonitorJobInfo monitorJobInfo = (FMonitorJobInfo)obj;
    monitorJobInfo.onCheck();
    
    FrRes frM = FrRes.get("monitor.LocalStrings");
    Vector currentVector = new Vector();
    currentVector.addElement(FSystemUtil.convEmp(monitorJobInfo.getJobId()));
    currentVector
    .addElement(FSystemUtil.convEmp(frM.getValue(monitorJobInfo.getJobKbnByName())));
    currentVector.addElement(FSystemUtil.convEmp(monitorJobInfo.getJobNm()));
    addRow(currentVector);
    monitorJobInfo.offCheck();
  }
  
  /**
   * ジョブ区分設定
   *
   * @param str ジョブ区分
   */
  public void setJobKbn(String str)
  {
    jobKbn = str;
  }
}
