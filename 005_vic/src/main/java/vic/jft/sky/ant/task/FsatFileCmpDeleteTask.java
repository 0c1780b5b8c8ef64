/*
 * Completion-file variant of FsatFileDeleteTask that overrides only the log message codes for a
 * delete failure followed by a retry and for a final delete failure.
 */
package vic.jft.sky.ant.task;

/**
 * ファイル完了用削除タスククラスです。
 */
public class FsatFileCmpDeleteTask 
	extends FsatFileDeleteTask {

/*-------------------------------------------------------------------------
 * ＜メソッド定義＞
 *-------------------------------------------------------------------------*/

  protected String getFileDeleteFailedAndRetryErrCd() {
    return "JFTFT558W";
  }

  protected String getFileDeleteFailedErrCd() {
    return "JFTFT553W";
  }

}
