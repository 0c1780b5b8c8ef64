package jp.co.elveto.jftx.sky.folder;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.Manager;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;

import org.apache.axis2.AxisFault;

/**
  * The Interface FolderMng.
  */
public interface FolderMng extends Manager
{

  /**
   * Operate folder or getting folder information.
   *
   * @param folderOprReq the folder opr req
   * @return the folder opr result type
   * @throws AxisFault the axis fault
   */
  public FolderOprResultType operateFolder(FolderOprReqType folderOprReq) throws AxisFault;

  /**
   * operate file. file zip download.
   *
   * @param fileOprReq the file opr req
   * @return the file opr result type
   * @throws AxisFault the axis fault
   */
  public FileOprResultType operateFile(FileOprReqType fileOprReq) throws AxisFault;

  /**
   * setter of antExecCtrl.
   *
   * @param antExecCtrl the new ant exec ctrl
   * @throws AxisFault the axis fault
   */
  public void setAntExecCtrl(AntExecCtrl antExecCtrl) throws AxisFault;

  /**
   * setter of antEngine.
   *
   * @param antEngine the new ant engine
   */
  public void setAntEngine(AntEngine antEngine);

}
