/*
 * Returns the resend list for a file, pairing the file key with an untyped Vector of AS2 session
 * detail rows. @JsonSetter binds the JSON name as2SesMngDtlInfo to setAs2SesMngDtl; both fields
 * start unset.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * 再送リスト参照レスポンスクラス
 */

public class FmSHFileRetransListMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = -6891801198856138420L;

	/**
	 * Command name for this MDN resend list reply.
	 */
	public static final String   MDNRESEND_INFO  = "MDNRESEND_INFO"; // リスト

	/******** フィールド定義 ********/
	private FdiFileKeyInfo fileKeyInfo;
	private Vector as2SesMngDtlInfo;

	//制御データへのアクセスメソッド
	public void setFileKeyInfo( FdiFileKeyInfo fileKeyInfo ) {
		this.fileKeyInfo = fileKeyInfo;
	}
	public FdiFileKeyInfo getFileKeyInfo() {
		return this.fileKeyInfo;
	}

	@JsonSetter("as2SesMngDtlInfo")
	public void setAs2SesMngDtl( Vector info ) {
		this.as2SesMngDtlInfo = info;
	}
	public Vector getAs2SesMngDtl() {
		return this.as2SesMngDtlInfo;
	}
}
