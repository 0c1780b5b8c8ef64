package com.selvario.servlet.auth;

import com.selvario.servlet.ErrorPageException;

/**
 * 認証の失敗を表す例外。
 */
public class AuthenticationFailedException extends ErrorPageException {

  /**
   * 原因となったErrorPageExceptionからAuthenticationFailedExceptionを構築します。
   * @param cause ErrorPageException
   */
  public AuthenticationFailedException(ErrorPageException cause) {
    this(cause.getMessage(), cause.getDetailMessage());
  }

  /**
   * タイトルと本文を指定してAuthenticationFailedExceptionを構築します。
   * @param title タイトル
   * @param detail 本文
   */
  public AuthenticationFailedException(String title, String detail) {
    super(title, detail);
  }

}
