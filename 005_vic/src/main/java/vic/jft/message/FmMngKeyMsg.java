/*
 * Builds a file-key reply message. Its constructors chain down to one that sets the command, marks
 * the message complete and stores the key.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/*************************************************************
			MANからINに対し送信されるプリント情報メッセージ
*************************************************************/
public class FmMngKeyMsg extends FmFileKeyBase {
	private static final long serialVersionUID = 7558490515894679816L;

	/*************** 定数定義  ******************************/
	public static final String		SKY_KANSI_RES	= "SKY_KANSI_RES";		/* コマンド */
	public static final String		SKY_RECEIVE_RES = "SKY_RECEIVE_RES";	/* コマンド */

	/**
	 * クラスの作成を行います。
	 */
	public FmMngKeyMsg() {
		// Chains through the one-argument constructor, so the defaults are the SKY_KANSI_RES
		// command and a null key.
		this (null);
	}
	/**
	 * プリント情報応答メッセージを作成します。
	 *
	 * @param	fileKeyInfo		ファイルキー情報
	 */
	public FmMngKeyMsg(FdiFileKeyInfo fileKeyInfo) {
		this (SKY_KANSI_RES, fileKeyInfo);
	}

	/**
	 * プリント情報応答メッセージを作成します。
	 *
	 * @param	command			コマンド情報
	 * @param	fileKeyInfo			ファイルキー情報
	 */
	public FmMngKeyMsg(String command, FdiFileKeyInfo fileKeyInfo){
		super();

		// Any command string is accepted here, including SKY_RECEIVE_RES or null.
		setCommand( command );
		setComplete( true );
		setFileKeyInfo( fileKeyInfo );
	}
}
