package com.selvario.text;

import java.util.List;

/**
 * テンプレートの中の1つのコマンド。{@link TextFormatterParser}が作り、{@link TextFormatter}が実行します。
 */
public class FormatCommand {

  /** ${key} 値を出力する。keyが"normalized"で始まれば残りのkeyの値を実体参照にして出力する */
  public static final int VAR = 1;
  /** ${&amp;key} 値を実体参照にして出力する */
  public static final int ENCODED_VAR = 2;
  /** ${%key} 値をTranslatorで変換して出力する */
  public static final int TRANSLATE = 3;
  /** ${if key} 値があればchild、なければchildelse */
  public static final int IF = 4;
  /** ${ifeq key=value} 値がvalueと等しければchild、でなければchildelse */
  public static final int IFEQ = 5;
  /** ${ifne key=value} 値がvalueと等しくなければchild、等しければchildelse */
  public static final int IFNE = 6;
  /** ${while key} Map[]またはMapのListの各要素をMapとしてchildを繰り返す */
  public static final int WHILE = 7;
  /** ${foreach key} Object[]またはListの各要素をkeyの値としてchildを繰り返す */
  public static final int FOREACH = 8;

  public int kind;
  public String key;
  public String value;
  /** 本体。文字列とFormatCommandのList */
  public List child;
  /** ${else}以降。なければnull */
  public List childelse;

  public FormatCommand(int kind, String key, String value) {
    this.kind = kind;
    this.key = key;
    this.value = value;
  }

}
