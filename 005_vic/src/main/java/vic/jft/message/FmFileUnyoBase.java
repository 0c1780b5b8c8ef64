package vic.jft.message;

/**
 * 運用ＩＤパラメータを追加したFmFileBaseです。<br>
 * The file-operation base message that has added unyoId parameter.<br><br>
 *
 */
public abstract class FmFileUnyoBase extends FmFileBase {
	private static final long serialVersionUID = -2627362046670311294L;
	
	/** 運用ＩＤ */
	private String unyoId = null;
	
	/**
	 * 運用IDを設定します。
	 * Sets unyoId parameter.
	 * @param id 運用ＩＤ
	 */
	public void setUnyoId(String id) {
		unyoId = id;	
	}
	
	/**
	 * 運用IDを取り出します。
	 * Returns unyoId.
	 * @return 運用ID
	 */
	public String getUnyoId() {
		return unyoId;
	}

}
