/*
 * Fixed message codes for an escape into the forwarded directory; the moving and retrying come
 * from FsatFileEscapeTask.
 */
package vic.jft.sky.ant.task;

/**
 * forwardedディレクトリへファイル退避処理を行う。
 * <br><br>
 */
public class FsatFileForwardedEscapeTask extends FsatFileEscapeTask {

	/**
	 * エラーコードの設定
	 * @return エラーコードを返す。
	 */
	protected String getFileNotFoundErrCd(){
		return "JFTFT539W";
	}
	protected String getCreateEscapeDirFailedErrCd(){
		return "JFTFT540W";
	}
	protected String getEscapeFailedAndRetryErrCd(){
		return "JFTFT541W";
	}
	protected String getEscapeFailedErrCd(){
		return "JFTFT542W";
	}
	/**
	 * 成功メッセージの設定
	 */
	protected String getEscapeCompleteMsgCd(){
		return "JFTFT534I";
	}
}
