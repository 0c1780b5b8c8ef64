/*
 * Servlet exception that carries a title, passed to the superclass as the message, and a separate
 * HTML body for an error page.
 */
package com.selvario.servlet;

import javax.servlet.ServletException;

/**
 * エラーページとして利用者に見せる内容を持つ例外。
 * getMessage()はタイトル、getDetailMessage()は本文(HTML)を返します。
 */
public class ErrorPageException extends ServletException {

  private String detail_;

  /**
   * タイトルと本文を指定してErrorPageExceptionを構築します。
   * @param title タイトル
   * @param detail 本文
   */
  public ErrorPageException(String title, String detail) {
    super(title);
    // The body is stored as given; any escaping is the caller's job.
    detail_ = detail;
  }

  public String getDetailMessage() {
    return detail_;
  }

}
