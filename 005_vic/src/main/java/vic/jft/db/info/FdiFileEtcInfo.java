/*
 * Holds one row of the operation registration table (operation ID, terminal ID, type, value and
 * comment) with setters that validate while the inherited checking mode is on and that track null
 * through setNull/isNull. getCheckFinishedInfo re-validates the whole row by copying it field by
 * field through the setters into a new instance that is in checking mode, then returns that copy
 * with checking switched off. Both addItems and removeItems are empty because no field uses a code
 * list.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Jft 運用登録テーブル用データプロファイルクラス
 */
public class FdiFileEtcInfo extends FdiDBInfo {

	private static final long serialVersionUID = -240488057207276945L;

	public static final int	 LEN_TYPE    = 20;  // 種別 の長さ
	/**
	 * LEN_VALUE and LEN_COMMENT limit the Shift_JIS byte length, not the character count; for
	 * example, 64 full-width characters (128 bytes) pass and 65 fail.
	 */
	public static final int	 LEN_VALUE 	 = 128;
	public static final int LEN_COMMENT  = 128;

	/**
     * コンポーネント
     */
	public String  unyoId;		// 運用ID 
	public String  termId;		// 端末ID 
	public String  type;		// 種別 
	public String  value;		// 値 
	/**
	 * The comment text lives in a field named come, and "come" is also the key used for its null
	 * flag.
	 */
	public String  come;		// コメント 
    
	/**
	 * コンストラクタ
	 */
	public FdiFileEtcInfo() {
		
		initialize();
	}

	/**
	 * 個別セッター//ゲッター
	 */

    // 運用ID をセット
    public void setUnyoId(String id) throws OutOfRangeException {
    	// In checking mode, null, an empty string and strings longer than 12 characters are all
    	// rejected; outside it, empty and over-long IDs are stored as given.
    	if (isCheck()) { // チェック処理あり
    		if (id == null) throw new OutOfRangeException(this, "UNYOID");
    		if ((id.length() > 12) || (id.length() == 0)) throw new OutOfRangeException(this, "UNYOID");
    	} else {
    		// チェック処理なし（"null を可能にする"対応）
    		if (id == null) {
    			setNull("unyoId", true);
    			return;
    		}
    	}
    	// トリムは不要であることに注意
    	setNull("unyoId", false);
    	this.unyoId = id;
    }
    /**
     * 運用ID をゲット
     */
    public String getUnyoId() {
    	if (isNull("unyoId")) return null;
    	return unyoId;
    }

    // 端末ID をセット
    public void setTermId(String id) throws OutOfRangeException {
    	if (isCheck()) { // チェック処理あり
    		if (id == null) throw new OutOfRangeException(this, "TERMID");
    		// Follows the same rules and 12-character limit as setUnyoId.
    		if ((id.length() > 12) || (id.length() == 0)) throw new OutOfRangeException(this, "TERMID");
    	} else {
    		// チェック処理なし（"null を可能にする"対応）
    		if (id == null) {
    			setNull("termId", true);
    			return;
    		}
    	}
    	// トリムは不要であることに注意
    	setNull("termId", false);
    	this.termId = id;
    }
    /**
     * 端末ID をゲット
     */
    public String getTermId() {
    	if (isNull("termId")) return null;
    	return termId;
    }

    // 種別 をセット
    public void setType(String type) throws OutOfRangeException {
    	if (isCheck()) { // チェック処理あり
    		if (type == null) throw new OutOfRangeException(this, "TYPE");
    		// Same shape as the ID setters but capped at LEN_TYPE (20) characters.
    		if ((type.length() > LEN_TYPE) || (type.length() == 0)) throw new OutOfRangeException(this, "TYPE");
    	} else {
    		// チェック処理なし（"null を可能にする"対応）
    		if (type == null) {
    			setNull("type", true);
    			return;
    		}
    	}
    	// トリムは不要であることに注意
    	setNull("type", false);
    	this.type = type;
    }
    /**
     * 種別 をゲット
     */
    public String getType() {
    	if (isNull("type")) return null;
    	return type;
    }

    // 値 をセット
    public void setValue(String val) throws OutOfRangeException {
    	// Null is accepted in either mode, unlike the three ID-like setters above.
    	if (val == null) {
    		// "null を可能にする"対応
    		setNull("value", true);
    		return;
    	}
    	if (isCheck()) {
	    	try {
	    		// The throw is caught by the catch just below, so both an oversized value and a
	    		// failed encoding end up as OutOfRangeException("VALUE").
	    		if (val.getBytes("SJIS").length > LEN_VALUE) throw new Exception("");
	    	} catch (Exception e) {
	    		throw new OutOfRangeException(this, "VALUE");
	    	}
    	}
    	setNull("value", false);
    	this.value = val;
    }
    /**
     * 値 をゲット
     */
    public String getValue() {
    	if (isNull("value")) return null;
    	return value;
    }

    // コメント をセット
    public void setComment(String com) throws OutOfRangeException {
    	if (com == null) {
    		// "null を可能にする"対応
    		setNull("come", true);
    		return;
    	}
    	if (isCheck()) {
	    	try {
	    		// Uses the same Shift_JIS byte check as setValue, reported as "COMMENT".
	    		if (com.getBytes("SJIS").length > LEN_COMMENT) throw new Exception("");
	    	} catch (Exception e) {
	    		throw new OutOfRangeException(this, "COMMENT");
	    	}
    	}
    	setNull("come", false);
    	this.come = com;
    }
    /**
     * コメント をゲット
     */
    public String getComment() {
    	if (isNull("come")) return null;
    	return come;
    }

    // 区分の解析とリスト生成
    @Override
    public void addItems() {
    }
    // 区分アイテムリストの解放
    @Override
    public void removeItems() {
    }

    /**
     * 整合性チェックのために自身のコピーを返す
     */
    @JsonIgnore
    public FdiFileEtcInfo getCheckFinishedInfo() throws OutOfRangeException {
    	// (1) 自身の整合性チェック
    	FdiFileEtcInfo destInfo = new FdiFileEtcInfo();
    	// コピー先をチェックモードに設定
    	destInfo.onCheck();
    	// Checking mode is switched off again on both the failure path and the success path before
    	// leaving.
    	try {
    		// Because the copy runs in checking mode, a source built without checks that has a
    		// null or empty unyoId, termId or type fails here; for example, a null unyoId makes
    		// setUnyoId throw "UNYOID".
    		relatedCheck(destInfo, this);
    	} catch (OutOfRangeException e) {
    		destInfo.offCheck();
    		throw e;
    	}
    	destInfo.offCheck();
    	return destInfo;
    }
	/**
	 * Copies in a fixed order and stops at the first setter that throws, so the fields after it
	 * are not copied.
	 */
	private void relatedCheck(FdiFileEtcInfo afterInfo,FdiFileEtcInfo beforeInfo) throws OutOfRangeException {
		// 一旦コンテンツ情報をいったんコピー
		afterInfo.setUnyoId(beforeInfo.getUnyoId());			// 運用ID
		afterInfo.setTermId(beforeInfo.getTermId());			// 端末ID
		afterInfo.setType(beforeInfo.getType());				// 種別
		afterInfo.setValue(beforeInfo.getValue());				// 値
		afterInfo.setComment(beforeInfo.getComment());			// コメント
	}
	
	/**
     * ネームスペースの取得
     */
    @Override
    @JsonIgnore
	public String getNameSpace() {
		// Fixed namespace string returned for this table type.
		return "FdJFTFileEtcTable";
	}
}
