/*
 * Writes internal diagnostics to standard error, dropping any message whose level number is above
 * the threshold read once when the class loads.
 */
package com.selvario;

/**
 * ライブラリ内部のログ出力。標準エラー出力に書きます。
 * 出力するレベルの上限はシステムプロパティ"com.selvario.Log.level"で指定します(既定値2)。
 * レベルは 1:エラー 2:警告 3:情報 です。
 */
public class Log {

  private static final int LEVEL = Integer.getInteger("com.selvario.Log.level", 2).intValue();

  /**
   * 例外をエラーとして出力します。
   */
  public static void log(Throwable e) {
    log(e, 1);
  }

  /**
   * 指定されたレベルでオブジェクトを出力します。
   */
  public static void log(Object obj, int level) {
    // With the default threshold of 2, level 3 (information) calls return here.
    if (level > LEVEL) {
      return;
    }
    if (obj instanceof Throwable) {
      ((Throwable)obj).printStackTrace();
    } else {
      System.err.println("[" + level + "] " + obj);
    }
  }

}
