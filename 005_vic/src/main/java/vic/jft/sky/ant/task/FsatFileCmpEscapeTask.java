/*
 * Completion-file variant of FsatFileEscapeTask that overrides only the message codes it reports:
 * file not found, escape directory creation failure, escape failure followed by a retry, final
 * escape failure, and escape completion.
 */
package vic.jft.sky.ant.task;

/**
 * ファイル完了用退避タスククラスです。
 */
public class FsatFileCmpEscapeTask 
	extends FsatFileEscapeTask {

/*-------------------------------------------------------------------------
 * ＜メソッド定義＞
 *-------------------------------------------------------------------------*/

  protected String getFileNotFoundErrCd() {
    return "JFTFT559W";
  }

  protected String getCreateEscapeDirFailedErrCd() {
    return "JFTFT560W";
  }

  protected String getEscapeFailedAndRetryErrCd() {
    return "JFTFT561W";
  }

  protected String getEscapeFailedErrCd() {
    return "JFTFT562W";
  }

  protected String getEscapeCompleteMsgCd() {
    return "JFTFT554I";
  }

}
