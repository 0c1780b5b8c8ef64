package vic.jft.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * プロセス区分： ユーティリティ システムID ： ＦＴ７ 機能ID ： 用途：
 * <ul>
 * バンドル化されたリソースプロパティを読み込む。
 * </ul>
 * パッケージ：vic.jft.util<br>
 * クラス名称：FuBundleResource <br>
 * クラス用途：リソースバンドルから値を取得する <br>
 * メソッド サマリ<br>
 * <ul>
 * java.lang.String getValue(java.lang.String key);<br>
 * // getValueメソッド
 * <ul>
 * <li>リソースから値を取得します。</li>
 * <li>key:key名 ここで指定したkey名から値を取得します。</li>
 * </ul>
 * <br>
 * </ul>
 */
public class FuBundleResource extends FuResource {

	/** Bundle Object */
	private ResourceBundle bundle = null;

	/** リソース名*/
	private String baseName = null;

	/**
	 * コンストラクタ
	 *
	 * @param base リソース名
	 * @param locale Locale値
	 * @throws Exception
	 */
	protected FuBundleResource(String base, Locale locale) throws Exception{
		baseName = base;
		if (locale != null) {
			// A null locale uses the JVM default locale.
			bundle = ResourceBundle.getBundle(base, locale);
		} else {
			bundle = ResourceBundle.getBundle(base);
		}
	}

	/**
	 * 値取得
	 */
	@Override
	public String getValue(String key) {
		// A null or missing key yields null rather than an exception.
		if (key == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	/** リソースリロード
	 *  処理なし
	 */
	@Override
	public void reload() throws Exception {
	}

	/**
	 * リソース名取得
	 */
	@Override
	public String getBaseName() {
		return baseName;
	}
}
