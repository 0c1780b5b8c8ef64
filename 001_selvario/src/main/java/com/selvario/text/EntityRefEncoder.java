/*
 * Escapes the five characters that are special in HTML and XML markup and copies every other
 * character unchanged.
 */
package com.selvario.text;

/**
 * HTML/XMLの特殊文字を実体参照に置き換えます。
 */
public class EntityRefEncoder {

  /**
   * &amp; &lt; &gt; &quot; ' を実体参照に置き換えた文字列を返します。
   */
  public static String encode(String s) {
    // There are 16 spare characters for the longer entity forms, and the buffer grows if more are
    // needed; a null s throws NullPointerException here.
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append("&quot;"); break;
      case '\'': sb.append("&#39;"); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
