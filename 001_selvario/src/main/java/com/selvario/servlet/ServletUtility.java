/*
 * Static servlet helpers that re-decode a parameter in a given charset, require a non-empty
 * parameter and reject file names containing path parts; each failure becomes an
 * ErrorPageException whose detail shows the offending text entity-encoded.
 */
package com.selvario.servlet;

import com.selvario.text.EntityRefEncoder;

import java.io.UnsupportedEncodingException;

import javax.servlet.ServletRequest;

/**
 * サーブレットのためのユーティリティ。
 */
public class ServletUtility {

  /**
   * リクエストパラメータを取得します。
   * @param encoding ISO-8859-1として受け取ったパラメータを読み直す文字コード。nullなら変換しない。
   * @return パラメータの値。指定されていなければnull。
   */
  public static String getParameter(ServletRequest request, String name, String encoding) {
    String value = request.getParameter(name);
    if (value == null || encoding == null) {
      return value;
    }
    try {
      // The parameter is taken to have been decoded as ISO-8859-1, so its bytes are recovered and
      // decoded again; two UTF-8 bytes read as two Latin-1 characters become one character.
      return new String(value.getBytes("ISO-8859-1"), encoding);
    } catch (UnsupportedEncodingException e) {
      // An unknown charset name falls back to the undecoded value instead of failing.
      return value;
    }
  }

  /**
   * 必須のリクエストパラメータを取得します。
   * @throws ErrorPageException パラメータが指定されていないか空の場合
   */
  public static String getRequiredParameter(ServletRequest request, String name, String encoding)
      throws ErrorPageException {
    String value = getParameter(request, name, encoding);
    if (value == null || value.length() == 0) {
      throw new ErrorPageException("パラメータが不足しています",
                                   "パラメータ["+EntityRefEncoder.encode(name)+"]を指定して下さい。");
    }
    return value;
  }

  /**
   * ディレクトリの外を指さないファイル名であることを確認します。
   * @throws ErrorPageException 区切り文字を含むか"."で始まる場合
   */
  public static void checkFileName(String name) throws ErrorPageException {
    // A leading "." rejects both hidden names and "..", while '/', backslash and NUL reject path
    // separators; "a/b" and "..x" are refused and "a.b" passes.
    if (name.startsWith(".") || name.indexOf('/') > -1 || name.indexOf('\\') > -1
        || name.indexOf('\0') > -1) {
      throw new ErrorPageException("名前が不正です",
                                   "["+EntityRefEncoder.encode(name)+"]は使えません。");
    }
  }

}
