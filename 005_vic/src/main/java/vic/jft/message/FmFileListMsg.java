/*
 * File list display message carrying common monitor request info and a Vector of electronic file
 * entries, identified by the MST_FILE_INFO command constant. It declares no constructor, so the
 * command is not set here, and both fields stay null until their setters are called.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorRequestInfo;

/**
 * ファイル一覧表示メッセージ
 */
public class FmFileListMsg extends FmJftMonitorMsg{

  private static final long serialVersionUID = 4791997568188904577L;

  private FMonitorRequestInfo monitorRequestInfo;    //共通情報
  private Vector              monitorFileInfo;       //電子ファイルリスト情報

  /* コマンド */
  public static final String MST_FILE_INFO = "MST_FILE_INFO";

//----------
  public void setMonitorRequestInfo(FMonitorRequestInfo monitorRequestInfo){
    this.monitorRequestInfo = monitorRequestInfo;
  }

  public FMonitorRequestInfo getMonitorRequestInfo(){
    return monitorRequestInfo;
  }

//----------
  public void setMonitorFileInfo(Vector monitorFileInfo){
    this.monitorFileInfo = monitorFileInfo;
  }

  public Vector getMonitorFileInfo(){
    return monitorFileInfo;
  }

}
