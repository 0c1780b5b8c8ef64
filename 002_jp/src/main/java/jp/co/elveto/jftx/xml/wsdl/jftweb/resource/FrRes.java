/*
 * Supplies localized strings through one cached instance per locale. get picks the locale from the
 * vic.aom.locale property or the platform default, then returns the cached instance or builds and
 * stores a FrResProp. getValue reads a key through that instance, and clear empties the cache.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.resource;

import java.util.Hashtable;
import java.util.Locale;

import vic.jplan.util.SystemManager;

/**
 * <strong>FrRes</strong><br/><br/>
 * <strong>Overview:</strong>
 * FlexRes Base Resource Class.
 */
public abstract class FrRes {
	/** リソースインスタンス管理用Hashtable. */
	private static Hashtable resources = new Hashtable();
	
	/** ロケールシステムプロパティKey. */
	private static final String LOCALE = "vic.aom.locale";
	
	/** リソースファイル名. */
	private static final String LOCAL_FILE_NAME = "LocalStrings";
	
	/** システムロケール. */
	private static Locale locale = null;
	
	/** キーの文字列を取得する. */
	public abstract String getKey(String key);
	
	/** 
	 * キーの文字列を取得する(シンガルトン用). 
	 * @param key キー
	 * @return key対応文字列
	 */
	public static String getValue(String key){
		FrRes fr = FrRes.get();
		if(fr == null){
			// Callers get this text instead of null when no instance exists.
			return new String("Not found key. key="+key);
		}
		return fr.getKey(key);
	}
	
	/** 
	 * キーの値を取得する(Class FrRes 本クラス生成用). 
	 * @return FrRes クラスインスタンス
	 */
	public static FrRes get(){
		Locale locale = null;

		// システムより、Locale指定が存在するか確認
		String lc = SystemManager.getProperty(LOCALE);
		// The whole property value becomes the language of the locale.
		if(lc != null && lc.length() > 0){
			// ロケール情報生成
			locale = new Locale(lc);
		}
		// ロケールがnullの場合、OSのデフォルト値を取得
		if(locale == null){
			// OSのデフォルトLocale情報を取得する
			locale = Locale.getDefault();
		}
		// ファイル名のキーを組み立てる
		String rsKey = LOCAL_FILE_NAME + "_" + locale.getDisplayName();
		
		// 既に、FrResインスタンスが存在するか確認する
		if(resources.containsKey(rsKey)){
			return (FrRes)resources.get(rsKey);
		}
		
		// リソースインスタンスを生成する
		FrRes fr = null;
		// The check is repeated under the lock so that two threads that miss the cache together
		// create only one instance.
		synchronized (resources) {
			if(resources.containsKey(rsKey)){
				fr = (FrRes)resources.get(rsKey);
				return fr;
			}
			// 設定Localeに対するFrResが存在しない場合、リソースファイルから生成
			try {
				fr = new FrResProp(locale);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fr == null){
				// The construction failure was printed above. Null is returned and nothing is
				// cached, so the next call tries again.
				return null;
			}
			resources.put(rsKey, fr);
		} // end of synchronized
		return fr;
	}
	
	/** 保持しているリソース情報をクリアする. */
	public static void clear(){
		synchronized(resources){
			resources.clear();
		}
	}
	
}
