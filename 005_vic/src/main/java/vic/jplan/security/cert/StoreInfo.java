/*
 * Serializable description of one certificate store, passed between the RMI client and server and
 * mapped to JSON by Jackson. A store is identified by mode, kind, usage and id codes, which the
 * name constructor parses from a store file name and getStoreName turns back into one. The
 * password travels alongside them. The ...ByName getters turn codes into display labels through
 * the static maps and the "security" resource bundle, and Jackson ignores them.
 */
package vic.jplan.security.cert;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.HashMap;

import vic.jplan.resource.FrRes;

public class StoreInfo implements Serializable {

	/** Serial Version UID */
	static final long serialVersionUID = 8414998058999072640L;
	
	private static FrRes fr = FrRes.get("security");

	/** サーバ・モード　スカイ */
	public static final String NOSKY = "NOSKY";
	
	/** サーバ・モード　スカイ */
	public static final String SKY = "SKY";
	
	/** サーバ・モード　クライアント */
	public static final String CLIENT = "C";
	private static final String STR_CLIENT = "CLIENT";
	
	/** サーバ・モード　サーバ */
	public static final String SERVER = "S";
	private static final String STR_SERVER = "SERVER";
	
	/**
	 * Codes repeat across fields: C means both client mode and common usage, and T means both
	 * trust kind and term usage. Each field therefore has its own code-to-key map.
	 */
	private static final HashMap STOREMODE = new HashMap();
	
	/** ストア区分　信頼ストア */
	public static final String TRUST = "T";
	private static final String STR_TRUST = "TRUST";
	
	/** ストア区分　鍵ストア */
	public static final String KEY = "K";
	private static final String STR_KEY = "KEY";
	private static final HashMap STOREKBN;
	
	/** ストア使用区分　JDK専用 */
	public static final String JDK = "J";
	private static final String STR_JDK = "JDK";
	
	/** ストア使用区分　共用 */
	public static final String COMMON = "C";
	private static final String STR_COMMON = "COMMON";
	
	/** ストア使用区分　拠点共用 */
	public static final String GROUP = "G";
	private static final String STR_GROUP = "GROUP";
	
	/** ストア使用区分　端末専用 */
	public static final String TERM = "T";
	private static final String STR_TERM = "TERM";
	private static final HashMap USEKBN;
	
	static {
		
		STOREMODE.put(CLIENT, STR_CLIENT);
		STOREMODE.put(SERVER, STR_SERVER);
		
		STOREKBN = new HashMap();
		STOREKBN.put(TRUST, STR_TRUST);
		STOREKBN.put(KEY, STR_KEY);
		
		USEKBN = new HashMap();
		USEKBN.put(JDK, STR_JDK);
		USEKBN.put(COMMON, STR_COMMON);
		USEKBN.put(GROUP, STR_GROUP);
		USEKBN.put(TERM, STR_TERM);
	}
	
	/** サーバ・モード */
	private String storeMode = null;
	
	/** ストア区分 */
	private String storeKbn = null;
	
	/** ストア使用区分 */
	private String useKbn = null;
	
	/** ストアID
	 * 		C：業務拠点ID／デバイスID
	 * 		S：コネクトID
	 *   	JDK：JDK
	 */
	private String storeId = null;
	
	/** パスワード */
	private String passwd = null;
	
	public StoreInfo() { }
	
	/**
	 * オブジェクトを構成します。<br>
	 * ストアファイル名からプロパティを設定する。
	 * @param name ストアファイル名
	 */
	public StoreInfo(final String name) {
		// The layout is mode, kind, one skipped character, usage, one skipped character, then the
		// id. "CT_C" sets mode C, kind T and usage C with no id. Names shorter than 4 leave every
		// field null, and the skipped characters are never checked.
		if (name == null || name.length() < 4) return;
		this.storeMode = name.substring(0,1);
		this.storeKbn = name.substring(1,2);
		this.useKbn = name.substring(3,4);
		if (name.length() < 6) return;
		this.storeId = name.substring(5);
	}
	
	public void setStoreMode(final String mode) {
		this.storeMode = mode;
	}
	
	public String getStoreMode() {
		return this.storeMode;
	}
	
	@JsonIgnore
	public String getStoreModeByName() {
		if (fr != null && STOREMODE != null) {
			return fr.getValue((String)STOREMODE.get(this.storeMode));
		}
		return null;
	}
	
	public void setStoreKbn(final String kbn) {
		this.storeKbn = kbn;
	}
	
	public String getStoreKbn() {
		return this.storeKbn;
	}

	@JsonIgnore
	public String getStoreKbnByName() {
		if (fr != null && STOREKBN != null) {
			return fr.getValue((String)STOREKBN.get(this.storeKbn));
		}
		return null;
	}

	public void setUseKbn(final String kbn) {
		this.useKbn = kbn;
	}
	
	public String getUseKbn() {
		return this.useKbn;
	}

	@JsonIgnore
	public String getUseKbnByName() {
		if (fr != null && USEKBN != null) {
			return fr.getValue((String)USEKBN.get(this.useKbn));
		}
		return null;
	}

	public void setStoreId(final String id) {
		this.storeId = id;
	}
	
	public String getStoreId() {
		return this.storeId;
	}

	@JsonSetter("passwd")
	public void setPassword(final String pass) {
		// An empty password is normalised to null, so getPassword never returns an empty string.
		if (pass == null || pass.length() == 0) this.passwd = null;
		else this.passwd = pass;
	}
	
	@JsonGetter("passwd")
	public String getPassword() {
		return this.passwd;
	}
	
	public String getStoreName() {
		// This reverses the name constructor. JDK and common stores have no id part; all others
		// append "_" and the id, so S, K, T, X1 gives "SK_T_X1". Null fields become the text
		// "null".
		String name = this.storeMode + this.storeKbn + "_" + this.useKbn;
		if (isJDKStore() || isCommonStore()) {
			return name;
		} else {
			return name + "_" + this.storeId;
		}
	}

	@JsonIgnore
	public String getStoreNameByName() {
		// The label comes from the usage code. Common stores show the label alone, and JDK stores
		// show it only when they are trust stores. Other stores show "label(id)", or an empty
		// string when the id is null. A missing label also gives an empty string, and null is
		// returned only when fr is null.
		if (fr != null && USEKBN != null) {
			String name = fr.getValue((String)USEKBN.get(this.useKbn));
			if (name == null || name.length() == 0) return "";
			if (isCommonStore()) return name;
			if (isJDKStore()) {
				if (isTrustStore()) {
					return name;
				} else {
					return "";
				}
			}
			if (this.storeId == null) return "";
			return name + "(" + this.storeId + ")";
		}
		return null;
	}
	
	public boolean isClientMode() {
		return CLIENT.equals(this.storeMode);
	}

	public boolean isServerMode() {
		return SERVER.equals(this.storeMode);
	}

	public boolean isTrustStore() {
		return TRUST.equals(this.storeKbn);
	}

	public boolean isKeyStore() {
		return KEY.equals(this.storeKbn);
	}

	public boolean isJDKStore() {
		return JDK.equals(this.useKbn);
	}

	public boolean isCommonStore() {
		return COMMON.equals(this.useKbn);
	}

	public boolean isGroupStore() {
		return GROUP.equals(this.useKbn);
	}

	public boolean isTermStore() {
		return TERM.equals(this.useKbn);
	}

	public void clear() {
		this.storeMode = null;
		this.storeKbn = null;
		this.useKbn = null;
		this.storeId = null;
		this.passwd = null;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Writes four quoted, comma-separated fields with null fields left empty, for example
		// "C","T","C","". getKeyString instead joins the fields with slashes and writes nulls as
		// "null".
		sb.append("\"");
		if (this.storeMode != null) sb.append(this.storeMode);
		sb.append("\",\"");
		if (this.storeKbn != null) sb.append(this.storeKbn);
		sb.append("\",\"");
		if (this.useKbn != null) sb.append(this.useKbn);
		sb.append("\",\"");
		if (this.storeId != null) sb.append(this.storeId);
		sb.append("\"");
		return new String(sb);
	}
	
	public String getKeyString() {
		
		StringBuffer sb = new StringBuffer();
		sb.append(this.storeMode);
		sb.append("/");
		sb.append(this.storeKbn);
		sb.append("/");
		sb.append(this.useKbn);
		sb.append("/");
		sb.append(this.storeId);
		return new String(sb);
	}
	
}
