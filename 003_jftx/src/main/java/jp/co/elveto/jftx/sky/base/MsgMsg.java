/*
 * Returns message text by key. A redefined entry is checked first, then the built-in defaults, and
 * the key itself is the last fallback. The overloads fill {0}-style placeholders through
 * MessageFormat. Both tables are static and shared process-wide.
 */
package jp.co.elveto.jftx.sky.base;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * メッセージを管理（提供)するクラス
 */
public class MsgMsg {
  private static Hashtable defaultMsg   = new Hashtable();
  private static Hashtable redefineMsg  = new Hashtable();

  static {
    defaultMsg.put("sky.m.001","initialize ConfigurationLoaderServlet");
    // {0} is filled by getMsg(k, String), e.g. with the name of the missing init parameter.
    defaultMsg.put("sky.m.002","the {0} undefiled. start service failed.");
    defaultMsg.put("sky.m.003"," property file definition error. [{0}]");
    defaultMsg.put("sky.m.004","log4j property file error.");
    defaultMsg.put("sky.m.005","initialize ConfigurationLoaderServlet end.");
    defaultMsg.put("sky.m.006","ConfigurationLoaderServlet normal ended.");

    // 名前定義系
    defaultMsg.put("sky.d.001","app-config-file");


    defaultMsg.put("ConfigurationLoaderServlet.title","Property List");
    defaultMsg.put("ConfigurationLoaderServlet.display","true");
  }

  /**
   * メッセージの取得
   *
   * @param k キー
   * @return メッセージ
   */
  public static String getMsg(String k) {
    String v = null;

    if (k == null) {
      return null;
    }

    // 再定義messageを確認
    v = (String)redefineMsg.get(k);
    if (v == null) {
      // 再定義が無ければデフォルトのmessageを設定
      v = (String)defaultMsg.get(k);
    }

    // An unknown key comes back as itself; for example, getMsg("x.y") returns "x.y". So a non-null
    // key never yields null.
    if (v == null) {
      // 何もなければ、keyを返す
      return k;
    }
    return v;
  }

  /**
   * メッセージの取得(&#123;0&#125;に置き換わる)
   *
   * @param k キー
   * @param msg(置換コード:&#123;0&#125;で指定されるもの)
   * @return メッセージ
   */
  public static String getMsg(String k, String  msg) {
    // A null argument skips formatting, so any "{0}" stays literal in the text.
    if (msg == null) {
      return getMsg(k);
    }
    return getMsg(k, new String[] {msg});
  }

  /**
   * メッセージの取得(引数で指定されたコードに応じて書き換わる)
   *
   * @param k キー
   * @param msg(各種置換ﾃﾞｰﾀ)
   * @return メッセージ
   */
  public static String getMsg(String k, Object[] msg) {
    String m = getMsg(k);

    if (m == null) {
      return null;
    }

    if (msg == null) {
      return m;
    } else {
      // For example, getMsg("sky.m.003", "a.xml") yields " property file definition error.
      // [a.xml]".
      return MessageFormat.format(m, msg);
    }
  }
}
