/*
 * Caches one message-resource object per base name in a shared static map, building it
 * reflectively from a named subclass or as a FuBundleResource, and layers default, int and boolean
 * getters over the subclass's getValue. The first getInstance call for a base name fixes the
 * instance: later calls with another locale or class name get the cached one.
 */
package vic.jft.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;

/**
 * メッセージ資源を取得するためのクラス。
 * 
 */
public abstract class FuResource {

  /**
   * 資源クラスのリスト
   */
  private static HashMap resources = new HashMap();

  /**
   * コンストラクタ
   */
  protected FuResource() {

  }

  /**
   * 資源クラスのインスタンスを取得する。
   * <p>
   * <li>ロケールを指定せずにbundleを取得する。</li>
   * </p>
   */
  public static FuResource getInstance(final String baseName) throws Exception {
    return getInstance(baseName, null, null);
  }

  /**
   * 資源クラスのインスタンスを取得する。
   *
   * @param baseName
   *          bundle のベース名
   * @param locale
   *          ロケール
   */
  public static FuResource getInstance(final String baseName, final Locale locale)
      throws Exception {
    return getInstance(baseName, locale, null);
  }

  /**
   * 資源クラスのインスタンスを取得する。
   *
   * @param baseName
   *          bundle のベース名
   * @param locale
   *          ロケール
   * @param type
   *          クラス名
   */
  public static FuResource getInstance(final String baseName, final Locale locale,
      final String type) throws Exception {
    if (baseName == null)
      return null;

    FuResource resource = null;
    // Lookup, construction and put all happen under the map's lock, so concurrent first calls for
    // one base name build a single instance.
    synchronized (resources) {
      resource = (FuResource) resources.get(baseName);
      if (resource == null) {
        if (type != null) {
          final Class clazz = Class.forName(type);
          Class[] params = null;
          Object[] args = null;
          Constructor ctor = null;
          // The named class needs a public constructor taking (String), or (String, Locale) when a
          // locale is given; otherwise getConstructor throws NoSuchMethodException to the caller
          // and nothing is cached.
          if (locale != null) {
            params = new Class[] { String.class, Locale.class };
            args = new Object[] { baseName, locale };
          } else {
            params = new Class[] { String.class };
            args = new Object[] { baseName };
          }
          try {
            ctor = clazz.getConstructor(params);
            resource = (FuResource) ctor.newInstance(args);
          } catch (InvocationTargetException ite) {
            // Unwraps the constructor's own exception so the caller sees it rather than the
            // reflection wrapper.
            throw (Exception) ite.getCause();
          }

        } else {
          resource = new FuBundleResource(baseName, locale);
        }
        resources.put(baseName, resource);
      }
    }
    return resource;
  }

  /**
   * 資源から、指定されたキーに対する文字列情報を取得する。
   *
   * @param キー
   */
  public abstract String getValue(String key);

  /**
   * 資源から、指定されたキーに対する文字列情報を取得する。
   *
   * @param キー
   * @param 取得できない場合に使用するデフォルト値
   */
  public String getValue(String key, String def) {
    String str = getValue(key);
    // Only null falls back to def; an empty string is returned as is.
    if (str == null) {
      str = def;
    }
    return str;
  }

  /**
   * 資源から、指定されたキーに対するint情報を取得する。
   *
   * @param キー
   */
  public int getIntValue(String key) {
    String str = getValue(key);
    // A missing key and a non-numeric value both give 0, e.g. "12a" gives 0.
    int value = 0;
    if (str != null) {
      try {
        value = Integer.parseInt(str);
      } catch (NumberFormatException e) {
        // value stays 0
      }
    }
    return value;
  }

  /**
   * 資源から、指定されたキーに対するint情報を取得する。
   *
   * @param キー
   * @param 数値に変換できない場合に使用するデフォルト値
   */
  public int getIntValue(String key, int def) {
    String str = getValue(key);
    // def is used only when parsing fails; a missing key still returns 0, so getIntValue("k", 5)
    // gives 0 when k is absent and 5 when it is "abc".
    int value = 0;
    if (str != null) {
      try {
        value = Integer.parseInt(str);
      } catch (NumberFormatException nfe) {
        value = def;
      }
    }
    return value;
  }

  /**
   * 資源から、指定されたキーに対するboolean情報を取得する。
   *
   * @param キー
   */
  public boolean getBooleanValue(String key) {
    String str = getValue(key);
    // Case-sensitive: only exactly "true" yields true; "TRUE", a missing key and anything else
    // give false.
    return ("true".equals(str));
  }

  /**
   * 設定ファイルをリロードする。
   */
  public abstract void reload() throws Exception;

  /**
   * ベースネームを取得する。
   */
  public abstract String getBaseName();

}
