/*
 * Cleanup request with no payload of its own: just the command CLEANUP_REQ and inherited sender
 * fields.
 */
package vic.jft.message;

/**
 * クリーンアップ要求メッセージ 清理要求信息
 */
public class FmCleanupReq extends FmBaseMsg {
	private static final long serialVersionUID = -6899417588679393592L;

	public static final String CLEANUP_REQ = "CLEANUP_REQ";

	public FmCleanupReq() {
		this.setCommand( FmCleanupReq.CLEANUP_REQ );
	}

}
