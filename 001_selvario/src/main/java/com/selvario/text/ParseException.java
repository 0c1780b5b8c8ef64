/*
 * Checked exception that reports a template syntax error through its message.
 */
package com.selvario.text;

/**
 * テンプレートの構文エラー。
 */
public class ParseException extends Exception {

  public ParseException(String message) {
    super(message);
  }

}
