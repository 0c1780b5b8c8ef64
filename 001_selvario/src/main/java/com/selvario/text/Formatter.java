package com.selvario.text;

import java.util.Map;

/**
 * テンプレートにMapの値を埋め込んで文字列を作るもの。
 */
public interface Formatter {

  /**
   * テンプレートを設定します。
   */
  public void setSource(String source);

  /**
   * テンプレートにmapの値を埋め込んだ文字列を返します。
   */
  public String format(Map map);

}
