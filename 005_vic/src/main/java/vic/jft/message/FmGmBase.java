package vic.jft.message;

/**
 * グループ関する共通情報のメッセージです。<br>
 * The basic message for group information, Gm* is this group.<br>
 */
public abstract class FmGmBase extends FmBaseMsg {
	private static final long serialVersionUID = 3858960320599792518L;
	/** アクセスさせるグループ管理ID */
	private String gmId;			//Select Key Column.
	
	public void setGmId(String gmId) {
		this.gmId = gmId;
	}
	
	public String getGmId() {
		return gmId;
	}
	
}
