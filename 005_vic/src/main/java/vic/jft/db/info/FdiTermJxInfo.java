/*
 * Holds the JX-specific connection settings of a terminal record as string fields, each paired
 * with a named null flag kept by the inherited isNull/setNull. Setters validate only when
 * isCheck() is true. Sender, receiver, from and to are mandatory and limited to 256 characters;
 * the other fields may be null and are limited either by length or by membership in a code list.
 * The code lists are read from a resource once at class load by getCmpItem, wrapped into
 * FdiInfoItems by addItems and dropped by removeItems. Getters return null whenever a field's flag
 * is set.
 */
package vic.jft.db.info;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * JX 個別情報InfoBeanクラスです
 */
public class FdiTermJxInfo extends FdiTermWebInfo {

	/** シリアル */
	private static final long serialVersionUID = 7610844796271232978L;

	/** TS/C Httpsのコードリスト */
	public static final FdiInfoItem[] TSCHTTPS = getCmpItem("TSCHTTPS");
	/** TS/C Httpsのコードリスト */
	private FdiInfoItems tsCHttpsItems;

	/** KS/C Httpsのコードリスト */
	public static final FdiInfoItem[] KSCHTTPS = getCmpItem("KSCHTTPS");
	/** KS/C Httpsのコードリスト */
	private FdiInfoItems ksCHttpsItems;

	/** セキュリティプロトコルのコードリスト */
	public static final FdiInfoItem[] SECPROT = getCmpItem("SECPROT");
	/** セキュリティプロトコルのコードリスト */
	private FdiInfoItems secProtItems;

	/** SSL証明書有効性チェックのコードリスト */
	public static final FdiInfoItem[] SSLCHKVLD = getCmpItem("SSLCHKVLD");
	/** SSL証明書有効性チェックのコードリスト */
	private FdiInfoItems sslChkVldItems;

	/** SSL証明書履歴有効チェックのコードリスト */
	public static final FdiInfoItem[] SSLVLDHST = getCmpItem("SSLVLDHST");
	/** SSL証明書履歴有効チェックのコードリスト */
	private FdiInfoItems sslVldHstItems;
	
	/** メッセージプロパティファイル名 のプレフィックス */
	private static final String PROBN = "vic.jft.resource.jx_";

	/**
	 * The fields are public, so assigning them directly skips both validation and the null flags;
	 * a flagged field still reads as null through its getter whatever it holds.
	 */
	public String jxFrom;

	public String jxTo;

	public String senderId;

	public String receiverId;

	public String url;

	public String chunked;

	public String authUserId;

	public String authPasswd;

	public String tsCHttps;

	public String ksCHttps;

	public String ksCPwHttps;

	public String secProt;

	public String sslChkVld;

	public String sslVldHst;
	

	/** 入力列の長さ*/
	public static final int LEN_INPUT =256;

	/** チャンク送信の長さ*/
	public static final int LEN_CHUNKED =1;
	
	/** 認証ユーザの長さ*/
	public static final int LEN_AUTHUSERID =64;

	/** 認証パスの長さ*/
	public static final int LEN_AUTHPASSWD =64;

	/** TS/C Httpsの長さ*/
	public static final int LEN_TSCHTTPS =1;

	/** KS/C Httpsの長さ*/
	public static final int LEN_KSCHTTPS =1;

	/** キーストアパスの長さ*/
	public static final int LEN_KSCPWHTTPS =32;

	/** セキュリティプロトコルの長さ*/
	public static final int LEN_SECPROT =12;

	/** SSL証明書有効性チェックの長さ*/
	public static final int LEN_SSLCHKVLD =1;

	/** SSL証明書履歴有効チェックの長さ*/
	public static final int LEN_SSLVLDHST =1;
	
	/**
	 * コンストラクタ
	 */
	public FdiTermJxInfo() {
		initialize();
	}

	/**
	 * 送信側IDを設定します
	 * @param senderId 送信側ID
	 */
	public void setSenderId(final String senderId)
			throws OutOfRangeException {
		// With checking on, null is rejected rather than stored as a null flag, and length is
		// capped at 256, the same as LEN_INPUT; e.g. a 257-character value throws
		// OutOfRangeException tagged SENDERID. With checking off, any non-null length is accepted.
		if (isCheck()) {
			if(senderId == null){
				throw new OutOfRangeException(this, "SENDERID");
			}
			if(senderId.length() > 256){
				throw new OutOfRangeException(this, "SENDERID");
			}
		}else{
			// Only the null flag is set here; the field keeps its previous value, which
			// getSenderId then hides by returning null.
			if(senderId == null){
				setNull("senderId", true);
				return;
			}
		}
		setNull("senderId", false);
		this.senderId = senderId;
	}

	/**
	 * 送信側IDを戻します
	 * @return 送信側ID
	 */
	public String getSenderId(){
		if(isNull("senderId")){
			return null;
		}
		return senderId;
	}

	/**
	 * 受信側IDを設定します
	 * @param receiverId 受信側ID
	 */
	public void setReceiverId(final String receiverId)
			throws OutOfRangeException {
		// Same rule as setSenderId: mandatory and at most 256 characters when checked, flagged
		// null otherwise.
		if (isCheck()) {
			if(receiverId == null){
				throw new OutOfRangeException(this, "RECEIVERID");
			}
			if(receiverId.length() > 256){
				throw new OutOfRangeException(this, "RECEIVERID");
			}
		}else{
			if(receiverId == null){
				setNull("receiverId", true);
				return;
			}
		}
		setNull("receiverId", false);
		this.receiverId = receiverId;
	}

	/**
	 * 受信側IDを戻します
	 * @return 受信側ID
	 */
	public String getReceiverId(){
		if(isNull("receiverId")){
			return null;
		}
		return receiverId;
	}
	
	/**
	 * 送信元を設定します
	 * @param jxFrom 送信元
	 */
	public void setJxFrom(final String jxFrom)
			throws OutOfRangeException {
		// Same mandatory rule and 256-character limit as the sender and receiver IDs.
		if (isCheck()) {
			if(jxFrom == null){
				throw new OutOfRangeException(this, "JXFROM");
			}
			if(jxFrom.length() > 256){
				throw new OutOfRangeException(this, "JXFROM");
			}
		}else{
			if(jxFrom == null){
				setNull("jxFrom", true);
				return;
			}
		}
		setNull("jxFrom", false);
		this.jxFrom = jxFrom;
	}

	/**
	 * 送信元を戻します
	 * @return 送信元
	 */
	public String getJxFrom(){
		if(isNull("jxFrom")){
			return null;
		}
		return jxFrom;
	}

	/**
	 * 送信先を設定します
	 * @param jxTo 送信先
	 */
	public void setJxTo(final String jxTo)
			throws OutOfRangeException {
		// Same mandatory rule and 256-character limit as setJxFrom.
		if (isCheck()) {
			if(jxTo == null){
				throw new OutOfRangeException(this, "JXTO");
			}
			if(jxTo.length() > 256){
				throw new OutOfRangeException(this, "JXTO");
			}
		}else{
			if(jxTo == null){
				setNull("jxTo", true);
				return;
			}
		}
		setNull("jxTo", false);
		this.jxTo = jxTo;
	}

	/**
	 * 送信先を戻します
	 * @return 送信先
	 */
	public String getJxTo(){
		if(isNull("jxTo")){
			return null;
		}
		return jxTo;
	}

	/**
	 * URLを設定します
	 * @param url URL
	 */
	public void setUrl(final String url)
			throws OutOfRangeException{
		// Unlike the mandatory IDs, null is accepted in both modes and only raises the flag; the
		// 256-character limit applies only under isCheck().
		if (url == null) {
			setNull("url", true);
			return;
		}
		if (isCheck() && url.length() > 256) {
			throw new OutOfRangeException(this, "URL");
		}
		setNull("url", false);
		this.url = url;
	}

	/**
	 * URLを戻します
	 * @return URL
	 */
	public String getUrl() {
		if(isNull("url")){
			return null;
		}
		return url;
	}

	/**
	 * チャンク送信の有無を戻します。
	 * @return チャンク送信の有無(0:無、1:有)
	 */
	public String getChunked() {
		// An unset or null-flagged value is reported as "0" (no chunking) rather than null.
		if (isNull("chunked")) {
			return "0";
		}
		return chunked;		
	}

	/**
	 * チャンク送信の有無を設定します。
	 * @param value チャンク送信の有無(0:無、1:有)
	 */
	public void setChunked(final String value){
		if(value == null){
			// Unlike the other setters, the field itself is cleared as well as flagged.
			this.chunked = null;
			setNull("chunked", true);
		}else{
			// Any non-null input other than exactly "1" is normalized to "0", e.g. "yes" or ""
			// both store "0"; this setter never throws and ignores isCheck().
			this.chunked = ("1".equals(value)) ? "1" : "0"; 
			setNull("chunked", false);
		}		
	}
	
	/**
	 * ユーザIDを設定します
	 * @param authUserId ユーザID
	 */
	public void setAuthUserId(final String authUserId)
			throws OutOfRangeException{
		if (authUserId == null) {
			setNull("authUserId", true);
			return;
		}
		// The limit is LEN_AUTHUSERID (64): a 65-character ID throws only when checking is on.
		if (isCheck() && authUserId.length() > LEN_AUTHUSERID) {
			throw new OutOfRangeException(this, "AUTHUSERID");
		}
		setNull("authUserId", false);
		this.authUserId = authUserId;
	}

	/**
	 * ユーザIDを戻します
	 * @return ユーザID
	 */
	public String getAuthUserId() {
		if(isNull("authUserId")){
			return null;
		}
		return authUserId;
	}

	/**
	 * 認証パスを設定します
	 * @param authPasswd 認証パス
	 */
	public void setAuthPasswd(final String authPasswd)
			throws OutOfRangeException{
		if (authPasswd == null) {
			setNull("authPasswd", true);
			return;
		}
		if (isCheck() && authPasswd.length() > LEN_AUTHPASSWD) {
			throw new OutOfRangeException(this, "AUTHPASSWD");
		}
		setNull("authPasswd", false);
		this.authPasswd = authPasswd;
	}

	/**
	 * 認証パスを戻します
	 * @return 認証パス
	 */
	public String getAuthPasswd() {
		if(isNull("authPasswd")){
			return null;
		}
		return authPasswd;
	}

	/**
	 * TS/C Httpsを設定します
	 * @param tsCHttps TS/C Https
	 */
	public void setTsCHttps(final String tsCHttps)
			throws OutOfRangeException{
		if (tsCHttps == null) {
			setNull("tsCHttps", true);
			return;
		}
		// Validity means being one of the codes in tsCHttpsItems, built from TSCHTTPS in addItems.
		// The field is dereferenced only when checking is on, so that path relies on addItems
		// having run since the last removeItems.
		if (isCheck() && !tsCHttpsItems.isStringCode(tsCHttps)) {
			throw new OutOfRangeException(this, "TSCHTTPS");
		}
		setNull("tsCHttps", false);
		this.tsCHttps = tsCHttps;
	}

	/**
	 * TS/C Httpsを戻します
	 * @return tsCHttps TS/C Https
	 */
	public String getTsCHttps() {
		if(isNull("tsCHttps")){
			return null;
		}
		return tsCHttps;
	}

	/**
	 * KS/C Httpsを設定します
	 * @param ksCHttps KS/C Https
	 */
	public void setKsCHttps(final String ksCHttps)
			throws OutOfRangeException{
		if (ksCHttps == null) {
			setNull("ksCHttps", true);
			return;
		}
		// Checked against ksCHttpsItems in the same way as TS/C Https, with the same dependency on
		// addItems.
		if (isCheck() && !ksCHttpsItems.isStringCode(ksCHttps)) {
			throw new OutOfRangeException(this, "KSCHTTPS");
		}
		setNull("ksCHttps", false);
		this.ksCHttps = ksCHttps;
	}

	/**
	 * KS/C Httpsを戻します
	 * @return ksCHttps KS/C Https
	 */
	public String getKsCHttps() {
		if(isNull("ksCHttps")){
			return null;
		}
		return ksCHttps;
	}

	/**
	 * キーストアパスを設定します
	 * @param ksCPwHttps キーストアパス
	 */
	public void setKsCPwHttps(final String ksCPwHttps)
			throws OutOfRangeException{
		if (ksCPwHttps == null) {
			setNull("ksCPwHttps", true);
			return;
		}
		// Limited by length to LEN_KSCPWHTTPS (32) characters, not by a code list.
		if (isCheck() && ksCPwHttps.length() > LEN_KSCPWHTTPS) {
			throw new OutOfRangeException(this, "KSCPWHTTPS");
		}
		setNull("ksCPwHttps", false);
		this.ksCPwHttps = ksCPwHttps;
	}

	/**
	 * キーストアパスを戻します
	 * @return キーストアパス
	 */
	public String getKsCPwHttps() {
		if(isNull("ksCPwHttps")){
			return null;
		}
		return ksCPwHttps;
	}

	/**
	 * セキュリティプロトコルを設定します
	 * @param secProt セキュリティプロトコル
	 */
	public void setSecProt(final String secProt)
			throws OutOfRangeException{
		if (secProt == null) {
			setNull("secProt", true);
			return;
		}
		// Only the length, up to LEN_SECPROT (12), is checked; secProtItems is not consulted here.
		if (isCheck() && secProt.length() > LEN_SECPROT) {
			throw new OutOfRangeException(this, "SECPROT");
		}
		setNull("secProt", false);
		this.secProt = secProt;
	}

	/**
	 * セキュリティプロトコルを戻します
	 * @return セキュリティプロトコル
	 */
	public String getSecProt() {
		if(isNull("secProt")){
			return null;
		}
		return secProt;
	}

	/**
	 * SSL証明書有効性チェックを設定します
	 * @param sslChkVld SSL証明書有効性チェック
	 */
	public void setSslChkVld(final String sslChkVld)
			throws OutOfRangeException{
		if (sslChkVld == null) {
			setNull("sslChkVld", true);
			return;
		}
		// The one-character limit matches LEN_SSLCHKVLD; the content is not compared with
		// sslChkVldItems.
		if (isCheck() && sslChkVld.length() > 1) {
			throw new OutOfRangeException(this, "SSLCHKVLD");
		}
		setNull("sslChkVld", false);
		this.sslChkVld = sslChkVld;
	}

	/**
	 * SSL証明書有効性チェックを戻します
	 * @return SSL証明書有効性チェック
	 */
	public String getSslChkVld() {
		if(isNull("sslChkVld")){
			return null;
		}
		return sslChkVld;
	}

	/**
	 * SSL証明書履歴有効チェックを設定します
	 * @param sslVldHst SSL証明書履歴有効チェック
	 */
	public void setSslVldHst(final String sslVldHst)
			throws OutOfRangeException{
		if (sslVldHst == null) {
			setNull("sslVldHst", true);
			return;
		}
		if (isCheck() && sslVldHst.length() > 1) {
			throw new OutOfRangeException(this, "SSLVLDHST");
		}
		setNull("sslVldHst", false);
		this.sslVldHst = sslVldHst;
	}

	/**
	 * SSL証明書履歴有効チェックを戻します
	 * @return SSL証明書履歴有効チェック
	 */
	public String getSslVldHst() {
		if(isNull("sslVldHst")){
			return null;
		}
		return sslVldHst;
	}

	/**
	 * FrRes⇒プロパティの【vic.jft.resource.jx_**】に定義される定数値を呼び出す
	 * @param constantname 定数名
	 *
	 */
    public static String getConstantValue(String constantname)
    		throws InvalidResourceException {
    	// Passes the fixed PROBN prefix together with the given name to the inherited two-argument
    	// overload, so callers supply only the constant name.
    	return getConstantValue(PROBN, constantname);
    }

	/**
	 * アイテムを追加します
	 */
	@Override
	public void addItems(){
		// The superclass items are created first, then one FdiInfoItems per code list from the
		// static arrays; the TS/C and KS/C setters read two of these when validating.
		super.addItems();
		tsCHttpsItems = new FdiInfoItems(TSCHTTPS);
		ksCHttpsItems = new FdiInfoItems(KSCHTTPS);
		secProtItems = new FdiInfoItems(SECPROT);
		sslChkVldItems = new FdiInfoItems(SSLCHKVLD);
		sslVldHstItems = new FdiInfoItems(SSLVLDHST);
	}

	/**
	 * アイテムを削除します
	 */
	@Override
	public void removeItems(){
		// After this the code-list fields are null, so a checked setTsCHttps or setKsCHttps has no
		// list to consult until addItems runs again.
		super.removeItems();
		tsCHttpsItems = null;
		ksCHttpsItems = null;
		secProtItems = null;
		sslChkVldItems = null;
		sslVldHstItems = null;
	}

	/**
	 * 選択項目を戻します。
	 * @param comp コンポーネント名
	 */
    private static FdiInfoItem[] getCmpItem(String comp) {
		// Called during class initialization, once per static code list, with the value for comp
		// from the TermAs2InfoListItem resource group. Element 0 of the comma split is skipped;
		// each later element with a colon after at least one character becomes an item from its
		// first two colon parts. E.g. "h,1:a,:b,c" yields one item ("1","a"), since ":b" has its
		// colon at index 0 and "c" has none.
		Vector<FdiInfoItem> v = new Vector<FdiInfoItem>();
		String value = FrRes.getValue("db.listItem.TermAs2InfoListItem", comp);
		String[] strArray = value.split(",");
		for (int i=1; i<strArray.length; i++) {
			if(strArray[i].indexOf(":") > 0){
				String[] item = strArray[i].split(":");
				v.add(new FdiInfoItem(item[0], item[1]));
			}
		}
		return v.toArray(new FdiInfoItem[0]);
    }
}
