package vic.jft.user.message;

import vic.jft.message.FmJftMonitorMsg;
import vic.jft.resource.FrRes;

/**
 * プロセス区分： 上り(U) システムID ： FJ 機能ID ： UM コンポーネントID ： 1 コンポーネント(M) リクエスト(req) パッケージ ：
 * vic.jft.user.message <br>
 * クラス名称 ：FumCleanupReq <br>
 * クラス用途 ：クリーンアップ リクエスト・メッセージ <br>
 *
 */
public class FumCleanupReq extends FmJftMonitorMsg {

	/** コンポーネントCOMPO_CLEANUP_REQに対応するメッセージ・コマンド */
	public static final String CLEANUP_REQ = FrRes.getValue("user.LocalStrings",
			"CLEANUP_REQ");

	/**
	 * コンストラクタ
	 */
	public FumCleanupReq() {
		super();
		// The command string is read once, at class load, from the user.LocalStrings bundle under
		// the key CLEANUP_REQ.
		setCommand(CLEANUP_REQ);
	}

}
