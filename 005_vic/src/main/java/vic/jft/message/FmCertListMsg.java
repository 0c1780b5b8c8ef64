package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jplan.security.cert.StoreInfo;

/** 証明書一覧メッセージをバック側とセンター側との間でやり取りする 证书一览消息在后端和中心之间进行交换 */
public class FmCertListMsg extends FmJftMonitorMsg {

	/**
	 * Keep this value fixed so that serialized messages stay compatible.
	 */
	private static final long serialVersionUID = -9127783345089212017L;

	/**
	 * Declared in this class. This message compares its command against the string "REFER".
	 */
	public static final String REFER = "REFER";

	/** 鍵認証局証明書件数情報 秘钥认证局证书件数信息 */
	private StoreInfo keyInfo = null;

	/** JDK認証機関証明書件数情報 JDK认证机关证书件数信息 */
	private StoreInfo jdkInfo = null;

	/** 共通認証機関証明書件数情報 共通认证机关证书件数信息 */
	private StoreInfo commonInfo = null;

	/** グループ証明書件数情報 组证书件数信息 */
	private StoreInfo groupInfo = null;

	/** 端末証明書件数情報 终端证书件数信息 */
	private StoreInfo termInfo = null;

	/** 鍵認証局証明書一覧 秘钥认证局证书一览 */
	private Vector keyList = null;

	/** JDK認証機関証明書一覧 JDK认证机关证书一览 */
	private Vector jdkList = null;

	/** 共通認証機関証明書一覧 共通认证机关证书一览 */
	private Vector commonList = null;

	/** グループ証明書一覧 组证书一览 */
	private Vector groupList = null;

	/** 端末証明書一覧 终端证书一览*/
	private Vector termList = null;

	/** 是否使用 sky communi*/
	private boolean useSky = true;

	/**
	 * A public no-argument constructor is what Jackson needs to build this message from JSON. The
	 * base constructor still tags it with the AO name.
	 */
	public FmCertListMsg() {
	}

	/**
	 * 鍵認証局証明書件数情報を設定する　秘钥认证局证书件数信息设置
	 * @param info 証明書件数情報 证书件数情报
	 */
	@JsonSetter("keyInfo")
	public void setKeyStoreInfo( StoreInfo info){
		this.keyInfo = info;
	}

	/**
	 * 鍵認証局証明書件数情報を取得する 秘钥认证局证书件数信息取得
	 * @return 証明書件数情報 证书件数情报
	 */
	@JsonGetter("keyInfo")
	public StoreInfo getKeyStoreInfo(){
		return this.keyInfo;
	}

	/**
	 * JDK認証機関証明書件数情報を設定する
	 * JDK认证机构证书件数信息设置
	 * @param info 証明書件数情報
	 */
	@JsonSetter("jdkInfo")
	public void setJdkStoreInfo( StoreInfo info){
		this.jdkInfo = info;
	}

	/**
	 * JDK認証機関証明書件数情報を取得する
	 * JDK认证机构证书件数信息取得
	 * @return 証明書件数情報
	 */
	@JsonGetter("jdkInfo")
	public StoreInfo getJdkStoreInfo(){
		return this.jdkInfo;
	}

	/**
	 * 共通認証機関証明書件数情報を設定する
	 * 共通认证机构证书件数信息设置
	 * @param info 証明書件数情報
	 */
	@JsonSetter("commonInfo")
	public void setCommonStoreInfo( StoreInfo info){
		this.commonInfo = info;
	}

	/**
	 * 共通認証機関証明書件数情報を取得する
	 * 共同认证机构证书件数信息取得
	 * @return 証明書件数情報
	 */
	@JsonGetter("commonInfo")
	public StoreInfo getCommonStoreInfo(){
		return this.commonInfo;
	}

	/**
	 * グループ証明書件数情報を設定する
	 * 组证书件数信息设置
	 * @param info 証明書件数情報
	 */
	@JsonSetter("groupInfo")
	public void setGroupStoreInfo( StoreInfo info){
		this.groupInfo = info;
	}

	/**
	 * グループ証明書件数情報を取得する
	 * 组证书件数信息取得
	 * @return 証明書件数情報
	 */
	@JsonGetter("groupInfo")
	public StoreInfo getGroupStoreInfo(){
		return this.groupInfo;
	}

	/**
	 * 端末証明書件数情報を設定する
	 * 终端证书件数信息设置
	 * @param info 証明書件数情報
	 */
	@JsonSetter("termInfo")
	public void setTermStoreInfo( StoreInfo info){
		this.termInfo = info;
	}

	/**
	 * 端末証明書件数情報を取得する
	 * 终端证书件数信息取得
	 * @return 証明書件数情報
	 */
	@JsonGetter("termInfo")
	public StoreInfo getTermStoreInfo(){
		return this.termInfo;
	}

	/**
	 * 鍵認証局証明書一覧を設定する
	 * 秘钥认证局证书一览设置
	 *
	 * @param list 証明書一覧（証明書情報）
	 */
	@JsonSetter("keyList")
	public void setKeyCertList( Vector list){
		this.keyList = list;
	}

	/**
	 * 鍵認証局証明書一覧を取得する
	 * 秘钥认证局证书一览取得
	 * @return 証明書一覧（証明書情報）
	 */
	@JsonGetter("keyList")
	public Vector getKeyCertList(){
		return this.keyList;
	}

	/**
	 * JDK認証機関証明書一覧を設定する
	 * JDK认证机构证书一览设置
	 * @param list 証明書一覧（証明書情報）
	 */
	@JsonSetter("jdkList")
	public void setJdkCertList( Vector list){
		this.jdkList = list;
	}

	/**
	 * JDK認証機関証明書一覧を取得する
	 * JDK认证机构证书一览取得
	 * @return 証明書一覧（証明書情報）
	 */
	@JsonGetter("jdkList")
	public Vector getJdkCertList(){
		return this.jdkList;
	}

	/**
	 * 共通認証機関証明書一覧を設定する
	 * 共通认证机构证书一览设置
	 * @param list 証明書一覧（証明書情報）
	 */
	@JsonSetter("commonList")
	public void setCommonCertList( Vector list){
		this.commonList = list;
	}

	/**
	 * 共通認証機関証明書一覧を取得する
	 * 共同认证机构证书一览取得
	 * @return 証明書一覧（証明書情報）
	 */
	@JsonGetter("commonList")
	public Vector getCommonCertList(){
		return this.commonList;
	}

	/**
	 * グループ証明書一覧を設定する
	 * 组证书一览设置
	 * @param list 証明書一覧（証明書情報）
	 */
	@JsonSetter("groupList")
	public void setGroupCertList( Vector list){
		this.groupList = list;
	}

	/**
	 * グループ証明書一覧を取得する
	 * 组证书一览取得
	 * @return 証明書一覧（証明書情報）
	 */
	@JsonGetter("groupList")
	public Vector getGroupCertList(){
		return this.groupList;
	}

	/**
	 * 端末証明書一覧を設定する
	 * 终端证书一览设置
	 * @param list 証明書一覧（証明書情報）
	 */
	@JsonSetter("termList")
	public void setTermCertList( Vector list){
		this.termList = list;
	}

	/**
	 * 端末証明書一覧を取得する
	 * 终端证书一览取得
	 * @return 証明書一覧（証明書情報）
	 */
	@JsonGetter("termList")
	public Vector getTermCertList(){
		return this.termList;
	}

	/**
	 * Defaults to true. Without an annotation, Jackson names this property after the getter.
	 */
	public boolean isUseSky() {
		return useSky;
	}

	public void setUseSky(boolean useSky) {
		this.useSky = useSky;
	}
}
