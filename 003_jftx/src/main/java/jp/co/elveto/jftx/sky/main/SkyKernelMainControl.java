package jp.co.elveto.jftx.sky.main;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.folder.FolderMng;

/**
 * SkyKernelMain が提供するメソッドインタフェースです。<BR>
 */
public interface SkyKernelMainControl
{
  /**
   * この kernel process を停止させます。<BR>
   * 通常停止、及び強制停止の両方に対応します。<BR>
   * RMIの定義とはせずに、一般のメソッドとインタフェース定義とします。<BR>
   * @param force true 強制（force-mode）で停止be done , false 通常（normal-mode）での停止。<BR>
   */
  public void destroy(boolean force);

  /**
   * この kernel process を停止させます。<BR>
   * 通常停止、及び強制停止の両方に対応します。<BR>
   * 停止は内部から行われるため、exit_codeを受け取ります。<BR>
   * @param force true 強制（force-mode）で停止be done , false 通常（normal-mode）での停止。<BR>
   * @param exit_code このプロセスの停止のexit_codeです。<BR>
   */
  public void destroy(boolean force, int exit_code);


  /**
   * システムのフォルダ管理を返します。
   */
  public FolderMng getFolderManager();

  /**
   * AntEngine を返します。
   */
  public AntEngine getAntEngine();
}
