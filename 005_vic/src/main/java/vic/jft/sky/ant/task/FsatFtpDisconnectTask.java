/*
 * Runs the inherited disconnect() as its whole action and takes no parameters, so its checkParams
 * returns at once without validating anything.
 */
package vic.jft.sky.ant.task;

import org.apache.tools.ant.BuildException;

/**
 * このクラスは{@link FsatFTPClient}クライアントを切断するためのAPIです.
 */
public class FsatFtpDisconnectTask extends FsatFtpTask {

	/**
	 * このクラスのコンストラクターです.
	 */
	public FsatFtpDisconnectTask() {
		super();
	}

	/**
	 * 切断の中身を実行します.
	 * 
	 * @exception BuildException ビルド例外
	 */
	protected void executeImpl() throws BuildException {
		disconnect();
	}

	/**
	 * このタスクのパラメータをチェックします. チェックするパラメータはありません.
	 */
	protected void checkParams() {
		return;
	}

}
