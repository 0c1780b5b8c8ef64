/*
 * Base for localized string lookups, with a static cache of resource objects keyed by bundle name,
 * or by bundle name plus alias. The get factories build an FrResProp on a cache miss and store it.
 * The static getValue helpers combine the lookup with key retrieval and return an empty string
 * when no resource is obtained. A static initializer registers an FrResObserver with
 * LocaleManager, and the observer's clear empties the cache so later lookups rebuild the entries.
 */
package vic.jft.resource;

import java.util.Hashtable;

import vic.jplan.resource.LocaleManager;

/**
 * リソース情報を、アプリケーションから取得する共通部分を定義したクラスです。
 * キャッシュの保持なども担います。
 */
public abstract class FrRes {
	
	/**
	 * Every write happens while holding this table's own monitor, which is the same lock that
	 * clear takes.
	 */
	private static Hashtable resources = new Hashtable();
	
	static {
		// オブザーバを登録
		LocaleManager.addObserver(new FrResObserver());
	}
			
	// ******************************************************
	// abstract methods
	
	/**
	 * リソース#getValue()のためのメソッド
	 */
	public abstract String getValue(String key);
	
	// ******************************************************
	// static methods
	
	/**
	 * キーを指定して、一致する値を返します
	 */
	public static String getValue(String ns, String key) {
		FrRes fr = FrRes.get(ns);
		if (fr == null) {
			return new String();
		}
		return fr.getValue(key);
	}
	
	public static String getValue(String ns, String key, String alias) {
		FrRes fr = FrRes.get(ns, alias);
		if (fr == null) {
			return new String();
		}
		return fr.getValue(key);
	}
	
	/**
	 * リソース取得のためのファクトリメソッドです。
	 * Propertyでの実装を返します。
	 * @param fullName 完全修飾クラス名（パッケージ名とクラス名）
	 * @return リソース（取得できない場合はnull）
	 */
	public static FrRes get(String fullName) {
		// The unlocked check serves the cached case. The re-check inside the lock stops two
		// threads from each building and storing a resource for the same name.
		if (resources.containsKey(fullName)) {
			return (FrRes) resources.get(fullName);
		}
		
		// 二重生成を防ぐ
		synchronized (resources) {
			if (resources.containsKey(fullName)) {
				return (FrRes) resources.get(fullName);
			}
			
			// リソースの取得を試みます。
			FrRes fr = null;
			try {
				fr = new FrResProp(fullName);
			} catch (Exception e) {
			}
			// FrResProp's constructor catches missing-bundle exceptions itself, so a missing
			// bundle normally still yields an object. That object is cached and answers empty
			// strings.
			if (fr == null) {
				return null;
			} else {
				// 成功したらハッシュテーブルに登録
				resources.put(fullName, fr);
				return fr;
			}
		}
	}

	/**
	 * リソースの取得（ファクトリメソッド）
	 * @param fullName 完全修飾クラス名（パッケージ名+クラス名）
	 * @param alias エイリアス
	 * @return リソース（取得できない場合はnull）
	 */
	public static FrRes get(String fullName, String alias) {
		// The cache key is the name with the alias appended, which is the same text FrResProp uses
		// as the alias bundle name.
		String rsKey = fullName + alias;
		if (resources.containsKey(rsKey)) {
			return (FrRes) resources.get(rsKey);
		}
		
		// 二重生成を防ぐ
		synchronized (resources) {
			if (resources.containsKey(rsKey)) {
				return (FrRes) resources.get(rsKey);
			}
			
			FrRes fr = null;
			try {
				fr = new FrResProp(fullName, alias);
			} catch (Exception e) {
			}
			if (fr == null) {
				return null;
			} else {
				resources.put(rsKey, fr);
				return fr;
			}
		}
	}
	
	/**
	 * キャッシュをクリアします。
	 * ロケール変更時に呼ばれます。
	 */
	public static void clear() {
		synchronized (resources) {
			resources.clear();
		}
	}
}
