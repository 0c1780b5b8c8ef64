/*
 * Reads strings from ResourceBundles named "vic.jft.resource." plus the given name, using
 * LocaleManager's locale and falling back to English when that lookup throws. With an alias, the
 * plain bundle becomes the parent and the name plus alias becomes the primary bundle. getValue
 * tries the primary bundle and then the parent. Missing bundles, missing keys and empty values all
 * come back as a new empty string.
 */
package vic.jft.resource;

import java.util.Locale;
import java.util.ResourceBundle;

import vic.jplan.resource.LocaleManager;

/**
 * リソースをプロパティファイルから取得します。
 */
public class FrResProp extends FrRes {
	
	private static String PREFIX = "vic.jft.resource.";
	private ResourceBundle rb = null;
	private ResourceBundle parent = null;
	
	/**
	 * コンストラクタです。ユーザ情報のエイリアスは指定しません。
	 * @param fullName 完全修飾クラス名
	 */
	protected FrResProp(String fullName) {
		String name = PREFIX + fullName;
		try {
			rb = ResourceBundle.getBundle(name, LocaleManager.get());
		} catch (Exception ex) {
			// 見つからない場合は、デフォルトとして英語のリソースを使用してみます
			try {
				rb = ResourceBundle.getBundle(name, Locale.ENGLISH);
			} catch (Exception e) {
				// Prints the first failure rather than the English one, and leaves rb null, so
				// getValue then returns empty strings.
				System.out.println(ex);
			}
		}
	}
	
	/**
	 * コンストラクタ
	 * @param fullName 完全修飾クラス名
	 * @param alias エイリアス
	 */
	protected FrResProp(String fullName, String alias) {
		// 親リソースの読み込み
		String name = PREFIX + fullName;
		try {
			parent = ResourceBundle.getBundle(name, LocaleManager.get());
		} catch (Exception ex) {
			try {
				parent = ResourceBundle.getBundle(name, Locale.ENGLISH);
			} catch (Exception e) {
			}
		}
		// エイリアス付きリソースの読み込み
		try {
			rb = ResourceBundle.getBundle(name + alias, LocaleManager.get());
		} catch (Exception ex) {
			try {
				rb = ResourceBundle.getBundle(name + alias, Locale.ENGLISH);
			} catch (Exception e) {
				// The error is printed only when neither the plain bundle nor the alias bundle
				// loaded, because a parent on its own still answers lookups.
				if (parent == null) {
					System.out.println(ex);
				}
			}
		}
	}
	
	/**
	 * 指定されたキーに対応する文字列を取得します
	 */
	public String getValue(String key) {
		if (rb == null) {
			if (parent == null) {
				return new String();
			}
			
			String val = null;
			try {
				val = parent.getString(key);
			} catch (Exception e) {
			}
			if (val == null || val.length() == 0) {
				return new String();
			}
			return val;
		} else {
			// エイリアス付きリソースに値がある場合はそれを
			// 無い場合は親の値を返します
			String val = null;
			try {
				val = rb.getString(key);
			} catch (Exception e) {
			}
			// An empty value in the alias bundle counts as absent, and the lookup falls through to
			// the parent.
			if (val != null && val.length() > 0) {
				return val;
			} else {
				if (parent == null) {
					return new String();
				}
				
				try {
					val = parent.getString(key);
				} catch (Exception e) {
				}
				if (val == null || val.length() == 0) {
					return new String();
				}
				return val;
			}
		}
	}
}
